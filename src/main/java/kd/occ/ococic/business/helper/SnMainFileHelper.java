/*
 * Persists serial-number main files with their movement tracks, checks a bill's serial numbers
 * against stock status, and removes tracks and orphaned main files when bills are deleted. Saving
 * writes or reuses one main-file row per serial number and item, then adds each track as a new row
 * linked by snmainfileid. Both delete methods remove tracks first and then, through
 * deleteWithoutTrack, drop only those main files of the given bills that no track points to any
 * more.
 */
package kd.occ.ococic.business.helper;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.util.TypeUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.operation.DeleteServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.occ.ococic.enums.MoveDirectEnum;
import kd.occ.ococic.enums.SnStatusEnum;
import kd.occ.ococic.pojo.SnMainFileVO;
import kd.occ.ococic.pojo.SnMoveTrackVO;
import kd.occ.ococic.util.CommonUtils;

/**
 * 串号主档及移动轨迹
 */
public class SnMainFileHelper {
    /**
     * Entity names for the main-file rows and the track rows.
     */
    private static final String SN = "ococic_snmainfile";
    private static final String TRACK = "ococic_snmovetrack";

    /**
     * Saves row by row, one save call per main file and per track, and fills snMainFileID into
     * each VO of the returned list.
     */
    public static List<SnMainFileVO> saveSnMainFile(List<SnMainFileVO> snMainFileVOList) {
        for (SnMainFileVO snVO : snMainFileVOList) {
            //同串号同商品的主档复用
            DynamicObject[] sns = BusinessDataServiceHelper.load(SN, "id", new QFilter[]{
                    new QFilter("number", "=", snVO.getNumber()), new QFilter("itemid", "=", snVO.getItemID())});
            // Only the id is loaded, then copyTo overwrites every non-list field on that row, so a
            // reused main file takes the newest VO's values.
            DynamicObject sn = CommonUtils.copyTo(snVO, sns.length > 0 ? sns[0] : BusinessDataServiceHelper.newDynamicObject(SN));
            // copyTo wrote the enum in whatever form JSON conversion gave it; this replaces that
            // with its code, e.g. IN_STOCK is stored as "1", or with null.
            sn.set("snstatus", snVO.getSnStatus() == null ? null : snVO.getSnStatus().getValue());
            SaveServiceHelper.save(new DynamicObject[]{sn});
            // Read back after saving so new rows also carry their id; the tracks below depend on
            // it.
            snVO.setSnMainFileID(sn.getLong("id"));

            for (SnMoveTrackVO trackVO : snVO.getSnMoveTrackVOList()) {
                DynamicObject track = CommonUtils.copyTo(trackVO, BusinessDataServiceHelper.newDynamicObject(TRACK));
                track.set("movedirect", trackVO.getMoveDirect() == null ? null : trackVO.getMoveDirect().getValue());
                // Links each track to the main file saved just above.
                track.set("snmainfileid", snVO.getSnMainFileID());
                SaveServiceHelper.save(new DynamicObject[]{track});
            }
        }
        return snMainFileVOList;
    }

    /**
     * 校验单据分录的串号：出库（来源）须在库，入库须不在库
     */
    public static Map<Long, List<String>> apicheckSnByBill(List<Map<Object, Object>> billEntryList, String billFormId) {
        // Maps bill id to its messages; entries without a problem add nothing, so an empty map
        // means every entry passed.
        Map<Long, List<String>> result = new HashMap<>();
        for (Map<Object, Object> entry : billEntryList) {
            String snNumber = TypeUtils.castToString(entry.get("snnumber"));
            String message = null;
            if (CommonUtils.isNull(snNumber)) {
                message = "第" + entry.get("seq") + "行：串号不能为空";
            } else {
                List<QFilter> filters = new ArrayList<>();
                filters.add(new QFilter("number", "=", snNumber));
                // Only rows with status "1" (IN_STOCK) count as in stock.
                filters.add(new QFilter("snstatus", "=", SnStatusEnum.IN_STOCK.getValue()));
                Long itemId = TypeUtils.castToLong(entry.get("billitemid"));
                // A missing or zero item id adds no item filter, so this serial number then
                // matches under any item.
                CommonUtils.addFilter(filters, "itemid", itemId == null ? 0L : itemId);
                boolean inStock = BusinessDataServiceHelper.load(SN, "id", filters.toArray(new QFilter[0])).length > 0;
                // Any moveDirect other than "src", including null, is treated as incoming.
                boolean leaving = MoveDirectEnum.MOVEDIRECT_SRC.getValue().equals(entry.get("moveDirect"));
                // An outgoing line whose number is not in stock gets the not-in-stock message; an
                // incoming line whose number is already in stock gets the already-in-stock
                // message.
                if (leaving && !inStock) {
                    message = "第" + entry.get("seq") + "行：串号" + snNumber + "不在库";
                } else if (!leaving && inStock) {
                    message = "第" + entry.get("seq") + "行：串号" + snNumber + "已在库";
                }
            }
            if (message != null) {
                result.computeIfAbsent(TypeUtils.castToLong(entry.get("billid")), k -> new ArrayList<>()).add(message);
            }
        }
        return result;
    }

    public static void deleteSnMainFile(List<Long> billIds, String billFormId) {
        // Tracks are deleted first so deleteWithoutTrack sees which main files are left with none.
        DeleteServiceHelper.delete(TRACK, new QFilter[]{new QFilter("billid", "in", billIds), new QFilter("billentityid", "=", billFormId)});
        deleteWithoutTrack(billIds);
    }

    /**
     * 按单据分录删除移动轨迹，billIds 的每个对象为 {"billid", "billentryid"}
     */
    public static void deleteSnMainFileCover(List<JSONObject> billIds, String billFormId) {
        // A set so a bill listed with several entries is checked only once.
        Set<Long> billIdSet = new HashSet<>();
        for (JSONObject billEntry : billIds) {
            DeleteServiceHelper.delete(TRACK, new QFilter[]{new QFilter("billid", "=", billEntry.getLong("billid")),
                    new QFilter("billentryid", "=", billEntry.getLong("billentryid")), new QFilter("billentityid", "=", billFormId)});
            billIdSet.add(billEntry.getLong("billid"));
        }
        deleteWithoutTrack(billIdSet);
    }

    /** 删除这些单据已无移动轨迹的串号主档 */
    private static void deleteWithoutTrack(Collection<Long> billIds) {
        // Main files are chosen by their own billid, yet a main file is kept while any track still
        // refers to it, even a track from another bill or form.
        for (DynamicObject sn : BusinessDataServiceHelper.load(SN, "id", new QFilter[]{new QFilter("billid", "in", billIds)})) {
            QFilter[] byId = new QFilter[]{new QFilter("snmainfileid", "=", sn.get("id"))};
            if (BusinessDataServiceHelper.load(TRACK, "id", byId).length == 0) {
                DeleteServiceHelper.delete(SN, new QFilter[]{new QFilter("id", "=", sn.get("id"))});
            }
        }
    }
}
