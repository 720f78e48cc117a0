/*
 * Looks up available inventory from a single parameter map, returning JSON rows.
 */
package kd.occ.ococic.mservice.api.resourceperminv;

import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;

public interface ResourcePermInventoryService {
    List<JSONObject> queryAvailableInventory(Map<String, Object> paramMap);
}
