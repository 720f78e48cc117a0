/*
 * Matches distribution warehouses, reserves stock for a whole bill object, and removes
 * reservations either for a bill or for one bill entry; ids are passed as plain Object.
 */
package kd.occ.ococic.mservice.api.sharedinventory;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;

public interface SharedInventoryService {
    List<JSONObject> matchDistributionWarehouse(List<JSONObject> jsonObjList);

    void reserveRemove(Object billId, Object billEntryId);

    void reserveRemove(Object billId);

    List<JSONObject> reserve(DynamicObject billDynObj);
}
