/*
 * Queries entity inventory; takes and returns lists of JSON objects.
 */
package kd.occ.ococic.mservice.api.entityinv;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

public interface EntityInventoryService {
    List<JSONObject> query(List<JSONObject> paramList);
}
