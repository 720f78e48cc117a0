// Stand-in for the host program that loads the inventory center's services: reads a run file,
// saves its data rows, calls each service through the dispatcher and prints one line per call.
package host;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.DispatchServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;

public class ServiceHost {
    public static void main(String[] args) throws Exception {
        JSONObject run = JSON.parseObject(new String(Files.readAllBytes(Paths.get(args[0])), StandardCharsets.UTF_8));
        seed(run.getJSONObject("data"));
        for (Object item : run.getJSONArray("calls")) {
            JSONObject call = (JSONObject) item;
            String name = call.getString("service") + "." + call.getString("method");
            JSONArray callArgs = call.getJSONArray("args");
            try {
                Object result = DispatchServiceHelper.invokeBizService("occ", "ococic", call.getString("service"),
                        call.getString("method"), callArgs == null ? new Object[0] : callArgs.toArray());
                System.out.println(name + " -> " + JSON.toJSONString(result));
            } catch (RuntimeException e) {
                System.out.println(name + " !! " + e.getMessage());
            }
        }
    }

    /** Saves the rows of {"<entity>": [{row}, ...]} into the platform's tables. */
    public static void seed(JSONObject data) {
        if (data == null) {
            return;
        }
        for (String entityName : data.keySet()) {
            for (Object item : data.getJSONArray(entityName)) {
                DynamicObject row = BusinessDataServiceHelper.newDynamicObject(entityName);
                ((Map<String, Object>) item).forEach(row::set);
                SaveServiceHelper.save(new DynamicObject[]{row});
            }
        }
    }
}
