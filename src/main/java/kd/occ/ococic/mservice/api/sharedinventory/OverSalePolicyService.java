/*
 * Matches, occupies and releases over-sale policies; release takes the bill form id and a map from
 * bill id to a list of ids instead of JSON.
 */
package kd.occ.ococic.mservice.api.sharedinventory;

import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;

public interface OverSalePolicyService {
    List<JSONObject> matchOverSalePolicy(List<JSONObject> jsonObjList);

    List<JSONObject> occupancyOverSalePolicy(List<JSONObject> jsonObjList);

    void releaseOverSalePolicy(String billFormId, Map<Long, List<Long>> billIdMap);
}
