/*
 * Queries available inventory for one stock org and one warehouse, limited to a set of item ids.
 */
package kd.occ.ococic.mservice.api.sharedinventory;

import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Set;

public interface AvailableInventoryService {
    List<JSONObject> queryAvailableInventory(long stockOrgId, long warehouseId, Set<Long> itemIdSet);
}
