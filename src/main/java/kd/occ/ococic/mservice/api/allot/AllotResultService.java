/*
 * Queries, reserves and releases allocation results; each call takes and returns a list of JSON
 * objects.
 */
package kd.occ.ococic.mservice.api.allot;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

public interface AllotResultService {
    List<JSONObject> query(List<JSONObject> paramList);

    List<JSONObject> reserve(List<JSONObject> paramList);

    List<JSONObject> release(List<JSONObject> paramList);
}
