// Stand-in for the platform's microservice call: finds kd.<cloudId>.<appId>.servicehelper.ServiceFactory,
// takes the service it names, converts the params to the method's parameter types and invokes it.
package kd.bos.servicehelper;

import com.alibaba.fastjson.JSON;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;

public class DispatchServiceHelper {
    public static Object invokeBizService(String cloudId, String appId, String serviceName, String methodName, Object... params) {
        try {
            // The service is found in this JVM by loading the app's ServiceFactory class by name
            // and called by reflection, where the platform's call goes to the app's microservice.
            Object service = Class.forName("kd." + cloudId + "." + appId + ".servicehelper.ServiceFactory")
                    .getMethod("getService", String.class).invoke(null, serviceName);
            for (Method method : service.getClass().getMethods()) {
                if (method.getName().equals(methodName) && method.getParameterCount() == params.length) {
                    Object[] args = new Object[params.length];
                    for (int i = 0; i < params.length; i++) {
                        args[i] = convert(params[i], method.getParameterTypes()[i], method.getGenericParameterTypes()[i]);
                    }
                    return method.invoke(service, args);
                }
            }
            throw new IllegalArgumentException("no method " + serviceName + "." + methodName + " with " + params.length + " params");
        } catch (InvocationTargetException e) {
            throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new RuntimeException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    private static Object convert(Object param, Class<?> type, Type genericType) {
        if (param == null || (type.isInstance(param) && !(param instanceof JSON))) {
            return param;
        }
        if (type == DynamicObject.class && param instanceof Map) {
            return toDynamicObject((Map<?, ?>) param);
        }
        return JSON.parseObject(JSON.toJSONString(param), genericType);
    }

    private static DynamicObject toDynamicObject(Map<?, ?> map) {
        DynamicObject row = new DynamicObject(null);
        map.forEach((key, value) -> {
            if (value instanceof List && !((List<?>) value).isEmpty() && ((List<?>) value).get(0) instanceof Map) {
                DynamicObjectCollection rows = new DynamicObjectCollection();
                ((List<?>) value).forEach(v -> rows.add(toDynamicObject((Map<?, ?>) v)));
                row.set(key.toString(), rows);
            } else {
                row.set(key.toString(), value);
            }
        });
        return row;
    }
}
