// Stand-in for the platform's save operation: gives new rows an id and keeps them in their table.
package kd.bos.servicehelper.operation;

import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.servicehelper.BusinessDataServiceHelper;

public class SaveServiceHelper {
    private static final AtomicLong IDS = new AtomicLong(1000000);

    public static void save(DynamicObject[] rows) {
        for (DynamicObject row : rows) {
            if (row.getLong("id") == 0) {
                row.set("id", IDS.getAndIncrement());
            }
            List<DynamicObject> table = BusinessDataServiceHelper.table(row.getEntityName());
            if (!table.contains(row)) {
                table.add(row);
            }
        }
    }
}
