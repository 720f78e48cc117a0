/*
 * Turns JSON records into ChannelInvAccVO objects and passes them to ChannelInvAccHelper to update
 * or check channel inventory accounts. The methods without a conversion step forward their
 * arguments to the helper and return its result unchanged. Both updateChannelInvAcc overloads
 * share createInvAccVOList. The two-argument form calls the helper's cover variant when
 * whetherCover is true, and otherwise calls the same helper method as the one-argument form.
 */
package kd.occ.ococic.mservice.channelinvacc;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kd.occ.ococic.business.channelinv.ChannelInvAccHelper;
import kd.occ.ococic.enums.ChannelInvAccInOutTypeEnum;
import kd.occ.ococic.mservice.api.channelinv.ChannelInvAccService;
import kd.occ.ococic.pojo.ChannelInvAccVO;
import kd.occ.ococic.util.CommonUtils;

public class ChannelInvAccServiceImpl implements ChannelInvAccService {
    @Override
    public void updateChannelInvAcc(List<JSONObject> invAccJsonObjList) {
        if (CommonUtils.isNull(invAccJsonObjList)){
            return;
        }

        // Conversion runs only after the null check, so the helper never sees a list built from a
        // null input.
        List<ChannelInvAccVO> invAccVOList = createInvAccVOList(invAccJsonObjList);
        ChannelInvAccHelper.updateChannelInvAccByService(invAccVOList);
    }

    @Override
    public void updateChannelInvAcc(List<JSONObject> invAccJsonObjList, boolean whetherCover) {
        if (CommonUtils.isNull(invAccJsonObjList)){
            return;
        }

        List<ChannelInvAccVO> invAccVOList = createInvAccVOList(invAccJsonObjList);

        // A false whetherCover gives exactly the behaviour of the one-argument overload.
        if(whetherCover){
            ChannelInvAccHelper.updateChannelInvAccByServiceCover(invAccVOList);
        }else{
            ChannelInvAccHelper.updateChannelInvAccByService(invAccVOList);
        }

    }

    /**
     * Produces one VO per JSON object, in input order. Absent long keys become 0, while absent
     * strings, dates and baseQty become null. The input list itself must not be null, because
     * size() is called on it before the loop.
     */
    private List<ChannelInvAccVO> createInvAccVOList(List<JSONObject> invAccJsonObjList) {
        List<ChannelInvAccVO> invAccVOList = new ArrayList<>(invAccJsonObjList.size());
        for(JSONObject jsonObject : invAccJsonObjList){
            ChannelInvAccVO invAccVO = new ChannelInvAccVO();

            invAccVO.setItemID(jsonObject.getLongValue("itemID"));
            invAccVO.setMaterialID(jsonObject.getLongValue("materialID"));
            invAccVO.setAuxPtyID(jsonObject.getLongValue("auxPtyID"));
            invAccVO.setProjectID(jsonObject.getLongValue("projectID"));
            invAccVO.setProductDate(jsonObject.getDate("productDate"));
            invAccVO.setEffectiveDate(jsonObject.getDate("effectiveDate"));

            invAccVO.setChannelID(jsonObject.getLongValue("channelID"));
            invAccVO.setSaleOrgID(jsonObject.getLongValue("saleOrgID"));
            invAccVO.setSaleChannelID(jsonObject.getLongValue("saleChannelID"));

            // Keys are case-sensitive: this one is read as channelStockId while its neighbours end
            // in ID, so senders must use the names exactly as written here.
            invAccVO.setChannelStockId(jsonObject.getLongValue("channelStockId"));
            invAccVO.setChannelLocationID(jsonObject.getLongValue("channelLocationID"));
            invAccVO.setChannelStockStatusID(jsonObject.getLongValue("channelStockStatusID"));
            invAccVO.setChannelStockTypeID(jsonObject.getLongValue("channelStockTypeID"));

            invAccVO.setOwnerID(jsonObject.getLongValue("ownerID"));
            invAccVO.setOwnerType(jsonObject.getString("ownerType"));
            invAccVO.setKeeperID(jsonObject.getLongValue("keeperID"));
            invAccVO.setKeeperType(jsonObject.getString("keeperType"));

            invAccVO.setBaseUnitID(jsonObject.getLongValue("baseUnitID"));
            invAccVO.setBaseQty(jsonObject.getBigDecimal("baseQty"));
            invAccVO.setLotID(jsonObject.getLongValue("lotID"));
            invAccVO.setLotNum(jsonObject.getString("lotNum"));

            // Only the string "1" maps to IN; a numeric 1 also qualifies because getString renders
            // it as "1". Any other value, including an absent key, "0" or "2", maps to OUT.
            if ("1".equals(jsonObject.getString("inOutType"))) {
                invAccVO.setInOutType(ChannelInvAccInOutTypeEnum.IN);
            }else {
                invAccVO.setInOutType(ChannelInvAccInOutTypeEnum.OUT);
            }
            invAccVO.setBillId(jsonObject.getLongValue("billId"));
            invAccVO.setBillEntryId(jsonObject.getLongValue("billEntryId"));
            invAccVO.setBillEntryKey(jsonObject.getString("billEntryKey"));
            invAccVO.setEntrySeq(jsonObject.getLongValue("entrySeq"));

            invAccVOList.add(invAccVO);
        }
        return invAccVOList;
    }

    /**
     * Bill ids and form id pass straight through; the map of bill id to messages is the helper's
     * own result.
     */
    @Override
    public Map<Long, List<String>> checkChannelInvAccDataByBillAudit(List<Long> billIdList, String billFormId) {
        return ChannelInvAccHelper.checkChannelInvAccDataByBillAudit(billIdList,billFormId);
    }

    @Override
    public Map<Long, List<String>> checkChannelInvAccDataByBillUnAudit(List<Long> billIdList, String billFormId) {
        return ChannelInvAccHelper.checkChannelInvAccDataByBillUnAudit(billIdList, billFormId);
    }

    /**
     * Unlike the update methods, this path has no null check before conversion, so a null list
     * fails inside createInvAccVOList.
     */
    @Override
    public Map<Long, List<String>> checkChannelInvAccData(List<JSONObject> invAccJsonObjList) {
        List<ChannelInvAccVO> invAccVOList = createInvAccVOList(invAccJsonObjList);
        return ChannelInvAccHelper.checkChannelInvAccData(invAccVOList);
    }

    /**
     * Passes both id lists through unchanged and returns the helper's JSON list.
     */
    @Override
    public List<JSONObject> queryChannelAvailableInventory(List<Long> channelIdList, List<Long> itemIdList) {
        return ChannelInvAccHelper.queryChannelAvailableInventory(channelIdList, itemIdList);
    }
}
