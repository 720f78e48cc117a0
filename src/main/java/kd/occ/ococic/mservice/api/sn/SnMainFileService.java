/*
 * Service face of the serial-number main file: checks a bill's serial numbers, returning messages
 * per bill id, saves main files, and deletes them per bill or per bill entry.
 */
package kd.occ.ococic.mservice.api.sn;

import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;

public interface SnMainFileService {
    Map<Long, List<String>> checkSnByBill(List<JSONObject> snJsonObjList, String billFormId);

    List<JSONObject> saveSnMainFile(List<JSONObject> snJsonObjList);

    void deleteSnMainFile(List<Long> billIds, String billFormId);

    void deleteSnMainFileCover(List<JSONObject> billIds, String billFormId);
}
