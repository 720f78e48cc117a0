/*
 * Channel inventory service: updates balances from movement lines, with an overload taking a cover
 * flag, and checks lines or whole bills before audit or un-audit. Each check returns a map from
 * bill id to its messages. The query returns available base quantity per channel and item.
 */
package kd.occ.ococic.mservice.api.channelinv;

import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;

public interface ChannelInvAccService {
    void updateChannelInvAcc(List<JSONObject> invAccJsonObjList);

    void updateChannelInvAcc(List<JSONObject> invAccJsonObjList, boolean whetherCover);

    Map<Long, List<String>> checkChannelInvAccDataByBillAudit(List<Long> billIdList, String billFormId);

    Map<Long, List<String>> checkChannelInvAccDataByBillUnAudit(List<Long> billIdList, String billFormId);

    Map<Long, List<String>> checkChannelInvAccData(List<JSONObject> invAccJsonObjList);

    List<JSONObject> queryChannelAvailableInventory(List<Long> channelIdList, List<Long> itemIdList);
}
