/*
 * Saves lot masters and their move tracks. saveLot reuses the lot with the same number and item or
 * creates one, overwrites its attributes and saves it. It writes the new id back into the VO and
 * then stores each track with that lot id, so the lot save must come before the tracks. deleteLot
 * removes the tracks recorded for the given bills but leaves the lot masters.
 */
package kd.occ.ococic.business.helper;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.operation.DeleteServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.occ.ococic.pojo.LotMoveTrackVO;
import kd.occ.ococic.pojo.LotVO;
import kd.occ.ococic.util.CommonUtils;

/**
 * 批号主档及移动轨迹
 */
public class LotHelper {
    private static final String LOT = "ococic_lot";
    private static final String TRACK = "ococic_lotmovetrack";

    public static List<LotVO> saveLot(List<LotVO> lotVOList) {
        for (LotVO lotVO : lotVOList) {
            //同批号同商品的主档复用
            DynamicObject[] lots = BusinessDataServiceHelper.load(LOT, "id", new QFilter[]{
                    new QFilter("number", "=", lotVO.getNumber()), new QFilter("itemid", "=", lotVO.getItemID())});
            // Only the first match is used when several lots share number and item.
            DynamicObject lot = lots.length > 0 ? lots[0] : BusinessDataServiceHelper.newDynamicObject(LOT);
            lot.set("number", lotVO.getNumber());
            lot.set("itemid", lotVO.getItemID());
            lot.set("materialid", lotVO.getMaterialID());
            lot.set("auxptyid", lotVO.getAuxPtyID());
            lot.set("productdate", lotVO.getProductDate());
            lot.set("effectivedate", lotVO.getEffectiveDate());
            lot.set("scmlotid", lotVO.getScmLotId());
            // Saved on its own so its id exists for the tracks below.
            SaveServiceHelper.save(new DynamicObject[]{lot});
            // The caller gets the same list back with lot ids filled in.
            lotVO.setLotID(lot.getLong("id"));

            // Each track is saved separately; tracks already stored for a reused lot are not
            // removed here.
            for (LotMoveTrackVO trackVO : lotVO.getLotMoveTrackVOList()) {
                DynamicObject track = CommonUtils.copyTo(trackVO, BusinessDataServiceHelper.newDynamicObject(TRACK));
                // Direction and lot id are set after copyTo, so these values replace anything it
                // copied into those fields.
                track.set("movedirect", trackVO.getMoveDirect().getValue());
                track.set("lotid", lotVO.getLotID());
                SaveServiceHelper.save(new DynamicObject[]{track});
            }
        }
        return lotVOList;
    }

    public static void deleteLot(List<Long> billIds, String billFormId) {
        // Matches tracks by bill ids and form id; lot master rows stay.
        DeleteServiceHelper.delete(TRACK, new QFilter[]{new QFilter("billid", "in", billIds), new QFilter("billentityid", "=", billFormId)});
    }
}
