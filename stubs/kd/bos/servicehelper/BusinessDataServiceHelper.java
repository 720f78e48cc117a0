// Stand-in for the platform's data service: one in-memory table per entity, for the life of the JVM.
package kd.bos.servicehelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;

public class BusinessDataServiceHelper {
    private static final Map<String, List<DynamicObject>> TABLES = new HashMap<>();

    public static List<DynamicObject> table(String entityName) {
        return TABLES.computeIfAbsent(entityName, k -> new ArrayList<>());
    }

    public static DynamicObject newDynamicObject(String entityName) {
        return new DynamicObject(entityName);
    }

    /** Returns the stored rows (whole, whatever selectProperties says) that meet every filter. */
    public static DynamicObject[] load(String entityName, String selectProperties, QFilter[] filters) {
        return table(entityName).stream().filter(row -> Arrays.stream(filters).allMatch(f -> f.test(row)))
                .toArray(DynamicObject[]::new);
    }
}
