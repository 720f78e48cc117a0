/*
 * Saves lots given as JSON and deletes lots tied to given bills of one form.
 */
package kd.occ.ococic.mservice.api.lot;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

public interface LotService {
    List<JSONObject> saveLot(List<JSONObject> lotJsonObjList);

    void deleteLot(List<Long> billIds, String billFormId);
}
