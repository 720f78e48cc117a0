/*
 * Matches distribution rules for a list of JSON requests, returning JSON results.
 */
package kd.occ.ococic.mservice.api.sharedinventory;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

public interface MatchDistributionRulesService {
    List<JSONObject> matchDistributionRules(List<JSONObject> jsonObjList);
}
