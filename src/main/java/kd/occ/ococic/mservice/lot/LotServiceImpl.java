/*
 * Groups incoming lot records by lot number into LotVO objects, each carrying move tracks, then
 * deletes existing tracks for the source bills and saves the lots through LotHelper. Records
 * without a number are skipped. The lot header is filled from the first record seen for each
 * number. setLotMoveTrackData builds one track per record and picks source or destination fields
 * by movedirect. The result holds one JSON object per saved lot with its id, number, bill entry id
 * and item id.
 */
package kd.occ.ococic.mservice.lot;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.servicehelper.TimeServiceHelper;
import kd.occ.ocbase.common.util.CommonUtils;
import kd.occ.ococic.business.helper.LotHelper;
import kd.occ.ococic.enums.MoveDirectEnum;
import kd.occ.ococic.mservice.api.lot.LotService;
import kd.occ.ococic.pojo.LotMoveTrackVO;
import kd.occ.ococic.pojo.LotVO;
import kd.occ.ococic.util.StringUtils;

public class LotServiceImpl implements LotService {
    @Override
    public List<JSONObject> saveLot(List<JSONObject> lotJsonObjList) {
        if (CommonUtils.isNull(lotJsonObjList)){
            // Returns the input itself rather than a new empty list.
            return lotJsonObjList;
        }

        int size = lotJsonObjList.size();
        List<LotVO> lotVOList =new ArrayList<>(size);//将所有相同批号的移动轨迹聚合
        Set<String> lotNumberSet = new HashSet<>();
        // These variables outlive single iterations: after the loop, billFormId and
        // lotMoveTrackVOList hold the values from the last record that had a number.
        String lotNumber = "";
        List<LotMoveTrackVO> lotMoveTrackVOList = new ArrayList<>(size);
        LotVO lotVO = new LotVO();
        LotMoveTrackVO trackVO = new LotMoveTrackVO();
        String billFormId = "";

        for(JSONObject jsonObject : lotJsonObjList){
            lotNumber = jsonObject.getString("number");
            if(CommonUtils.isNull(lotNumber)){
                continue;
            }
            // Overwritten on every numbered record, so the delete below uses only the last such
            // record's bill entity.
            billFormId = jsonObject.getString("billentityid");

            trackVO = new LotMoveTrackVO();

            //不存在，则创建新的lotVO
            if (!lotNumberSet.contains(lotNumber)){
                // First sighting of a number creates the lot and its header; later records with
                // that number contribute only a track.
                lotVO = new LotVO();
                lotNumberSet.add(lotNumber);
                //设置批号内容
                setLotMainFileData(jsonObject, lotVO);

                //设置移动轨迹内容
                setLotMoveTrackData(jsonObject, trackVO);

                // Each new lot gets its own track list, so tracks of different lots never share
                // one list.
                lotMoveTrackVOList = new ArrayList<>(size);
                lotMoveTrackVOList.add(trackVO);
                lotVO.setLotMoveTrackVOList(lotMoveTrackVOList);
                lotVOList.add(lotVO);
                continue;
            }

            //存在，则仅将该批号的移动轨迹信息添加到lotVO
            setLotMoveTrackData(jsonObject, trackVO);
            lotVO.getLotMoveTrackVOList().add(trackVO);
        }

        List<JSONObject> resultObjList = new ArrayList<>(lotVOList.size());

        //删除原单据原批号的所有移动轨迹
        if (!StringUtils.isBlank(billFormId) && !CommonUtils.isNull(lotMoveTrackVOList)){
            // Runs before the save, and only when a bill entity and a track list exist. It gathers
            // the bill id of every track of every lot, dropping ids of 0 or below, so records
            // without billid do not trigger deletion. Duplicate ids are not removed.
            LotHelper.deleteLot(lotVOList.stream().flatMap(lot -> lot.getLotMoveTrackVOList().stream())
                    .filter(lot -> lot.getBillID() > 0)
                    .map(LotMoveTrackVO::getBillID).collect(Collectors.toList()),billFormId);
        }

        //批量保存
        lotVOList = LotHelper.saveLot(lotVOList);

        // lotVOList now holds what saveLot returned, so the ids written below come from the save.
        JSONObject resultObj = new JSONObject();
        if(!CommonUtils.isNull(lotJsonObjList)){
            for (LotVO lotVo : lotVOList){
                resultObj = new JSONObject();
                resultObj.put("lotid",lotVo.getLotID());
                resultObj.put("lotnumber",lotVo.getNumber());
                // The bill entry id comes from the first record seen for this lot number.
                resultObj.put("billentryid",lotVo.getBillEntryId());
                //返回结果加入ItemID
                resultObj.put("itemid",lotVo.getItemID());

                resultObjList.add(resultObj);
            }
        }

        return resultObjList;
    }

    private void setLotMainFileData(JSONObject jsonObject, LotVO lotVO) {
        lotVO.setScmLotId(jsonObject.getLongValue("scmlotid"));
        lotVO.setNumber(jsonObject.getString("number"));
        // Lot keys are all lowercase, unlike the other services' camel-case keys.
        lotVO.setItemID(jsonObject.getLongValue("itemid"));
        lotVO.setMaterialID(jsonObject.getLongValue("materialid"));
        lotVO.setAuxPtyID(jsonObject.getLongValue("auxptyid"));
        lotVO.setProductDate(jsonObject.getDate("productdate"));
        // The incoming expiredate key fills the lot's effective date.
        lotVO.setEffectiveDate(jsonObject.getDate("expiredate"));
        lotVO.setBillEntryId(jsonObject.getLongValue("billentryid"));
    }

    private void setLotMoveTrackData(JSONObject jsonObject, LotMoveTrackVO trackVO) {
        // Only a movedirect equal to MOVEDIRECT_SRC's value fills the source fields; any other
        // value, including an absent key, fills the destination fields.
        String moveDirect = jsonObject.getString("movedirect");

        //如果是来源
        if(MoveDirectEnum.MOVEDIRECT_SRC.getValue().equals(moveDirect)){
            trackVO.setMoveDirect(MoveDirectEnum.MOVEDIRECT_SRC);
            trackVO.setSrcChannelID(jsonObject.getLongValue("channelid"));
            trackVO.setSrcWarehouseID(jsonObject.getLongValue("channelstockid"));
            trackVO.setSrcLocationID(jsonObject.getLongValue("channellocationid"));

            // The sale channel is set only for a positive channelorgid; 0 or absent leaves it
            // unset.
            if (jsonObject.getLongValue("channelorgid") > 0 ){
                trackVO.setSrcSaleChannelID(jsonObject.getLongValue("channelorgid"));
            }
        }else {
            trackVO.setMoveDirect(MoveDirectEnum.MOVEDIRECT_DES);
            trackVO.setDestChannelID(jsonObject.getLongValue("channelid"));
            trackVO.setDestWarehouseID(jsonObject.getLongValue("channelstockid"));
            trackVO.setDestLocationID(jsonObject.getLongValue("channellocationid"));

            if (jsonObject.getLongValue("channelorgid") > 0 ){
                trackVO.setDestSaleChannelID(jsonObject.getLongValue("channelorgid"));
            }
        }

        trackVO.setQty(jsonObject.getBigDecimal("qty"));
        trackVO.setUnitID(jsonObject.getLongValue("unit"));
        // The move date is the current server time from TimeServiceHelper, not a value from the
        // record.
        trackVO.setMoveDate(TimeServiceHelper.now());

        trackVO.setBillID(jsonObject.getLongValue("billid"));
        trackVO.setBillEntryID(jsonObject.getLongValue("billentryid"));
        trackVO.setBillNo(jsonObject.getString("billno"));
        trackVO.setBillDate(jsonObject.getDate("billdate"));
        trackVO.setBillEntityID(jsonObject.getString("billentityid"));
    }

    @Override
    public void deleteLot(List<Long> billIds, String billFormId) {
        // Forwards to LotHelper.deleteLot, the same call saveLot makes before saving.
        LotHelper.deleteLot(billIds, billFormId);
    }
}
