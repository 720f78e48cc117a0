/*
 * Test helpers that call services through the platform dispatcher by name, seed data, and read
 * rows back by one property.
 */
package kd.occ.ococic.mservice;

import com.alibaba.fastjson.JSON;

import host.ServiceHost;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.DispatchServiceHelper;

/** 像平台一样按服务名调用；参数、数据都写成 JSON（可用单引号） */
public class Calls {
    public static Object call(String service, String method, String args) {
        // args is a JSON array of the method's arguments, so a list argument needs its own
        // brackets, e.g. "[[5401,5402],'b']" passes a list and a string; the result is turned back
        // into JSON for the asserts.
        return JSON.toJSON(DispatchServiceHelper.invokeBizService("occ", "ococic", service, method, JSON.parseArray(args).toArray()));
    }

    public static void seed(String data) {
        ServiceHost.seed(JSON.parseObject(data));
    }

    public static DynamicObject[] rows(String entityName, String property, Object value) {
        return BusinessDataServiceHelper.load(entityName, "*", new QFilter[]{new QFilter(property, "=", value)});
    }
}
