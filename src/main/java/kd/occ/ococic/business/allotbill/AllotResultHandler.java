/*
 * Answers queries against allocation results and records or removes reservations on them. match
 * loads the results for a channel and item that are valid at the request time. reserved totals the
 * reservation rows linked to one result by its id. Both feed queryAllotResult, which reports
 * allotted, reserved and remaining quantity per query, and reserveAllotResult, which spreads each
 * entry's needed quantity across the matching results. releaseAllotResult deletes the reservation
 * rows of a bill, so that quantity shows as available on the next query.
 */
package kd.occ.ococic.business.allotbill;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.TimeServiceHelper;
import kd.bos.servicehelper.operation.DeleteServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.occ.ococic.pojo.AllotResultQueryParamVO;
import kd.occ.ococic.pojo.AllotResultQueryResultVO;
import kd.occ.ococic.pojo.AllotResultRRParamVO;
import kd.occ.ococic.pojo.AllotResultRRSubParamVO;
import kd.occ.ococic.util.CommonUtils;

/**
 * 分配结果：查询可用量、预留、释放
 */
public class AllotResultHandler {
    /**
     * Allocation result rows; each carries a base quantity, plus begindate and enddate that are
     * loaded for the validity check.
     */
    private static final String RESULT = "ococic_allotresult";
    /**
     * Reservation rows; each points to one allocation result through allotresultid and to the bill
     * entry that took the quantity.
     */
    private static final String RESERVE = "ococic_allotreserve";

    /** 时间 requestTime（为空取当前）有效且维度匹配的分配结果 */
    private static List<DynamicObject> match(long channelId, long itemId, long baseUnitId, long auxptyId, long stockOrgId,
                                             long warehouseId, Date requestTime) {
        // Channel and item always filter; the other four dimensions are passed to
        // CommonUtils.addFilter rather than added directly.
        List<QFilter> filters = new ArrayList<>();
        filters.add(new QFilter("channelid", "=", channelId));
        filters.add(new QFilter("itemid", "=", itemId));
        CommonUtils.addFilter(filters, "baseunitid", baseUnitId);
        CommonUtils.addFilter(filters, "auxptyid", auxptyId);
        CommonUtils.addFilter(filters, "stockorgid", stockOrgId);
        CommonUtils.addFilter(filters, "warehouseid", warehouseId);
        // A null request time means results valid at the current server time are wanted.
        Date date = requestTime == null ? TimeServiceHelper.now() : requestTime;
        // Validity is checked in memory after loading, so the database query filters only on the
        // dimensions.
        return Arrays.stream(BusinessDataServiceHelper.load(RESULT, "id,baseqty,begindate,enddate", filters.toArray(new QFilter[0])))
                .filter(row -> CommonUtils.isValid(row, date)).collect(Collectors.toList());
    }

    /**
     * Sums baseqty over every reservation row pointing at this result, with one query per result
     * row.
     */
    private static BigDecimal reserved(DynamicObject row) {
        return CommonUtils.sum(BusinessDataServiceHelper.load(RESERVE, "baseqty",
                new QFilter[]{new QFilter("allotresultid", "=", row.get("id"))}), "baseqty");
    }

    public static List<AllotResultQueryResultVO> queryAllotResult(List<AllotResultQueryParamVO> paramList) {
        // One output per query, in input order, even when nothing matches.
        List<AllotResultQueryResultVO> resultList = new ArrayList<>(paramList.size());
        for (AllotResultQueryParamVO p : paramList) {
            BigDecimal allotQty = BigDecimal.ZERO;
            BigDecimal reserveQty = BigDecimal.ZERO;
            for (DynamicObject row : match(p.getChannelId(), p.getItemId(), p.getBaseUnitId(), p.getAuxptyId(),
                    p.getStockOrgId(), p.getWarehouseId(), p.getRequestTime())) {
                allotQty = allotQty.add(row.getBigDecimal("baseqty"));
                reserveQty = reserveQty.add(reserved(row));
            }
            // Example: two matching results of 100 and 50, with 30 reserved against the first,
            // give allotted 150, reserved 30 and available 120.
            resultList.add(new AllotResultQueryResultVO(p.getCustomaryKey(), p.getChannelId(), p.getItemId(), p.getBaseUnitId(),
                    p.getAuxptyId(), p.getStockOrgId(), p.getWarehouseId(), allotQty, reserveQty, allotQty.subtract(reserveQty)));
        }
        return resultList;
    }

    /**
     * 各分录按分配结果顺序占用可用量；任一分录不足则整单不预留
     */
    public static void reserveAllotResult(AllotResultRRParamVO param) {
        // Quantity already taken during this call, per allocation result id. New reservations are
        // saved only at the end, so reserved() cannot see them yet; this map stops a later entry
        // from claiming the same quantity again.
        Map<Object, BigDecimal> takenMap = new HashMap<>();
        // New reservation rows, held back until every entry has passed the availability check.
        List<DynamicObject> reserveList = new ArrayList<>();
        for (AllotResultRRSubParamVO sub : param.getSubParamList()) {
            List<DynamicObject> rows = match(param.getChannelId(), sub.getItemId(), sub.getBaseUnitId(), sub.getAuxptyId(),
                    sub.getStockOrgId(), sub.getWarehouseId(), param.getRequestTime());
            Map<DynamicObject, BigDecimal> avbMap = new HashMap<>();
            BigDecimal avbQty = BigDecimal.ZERO;
            for (DynamicObject row : rows) {
                // Available on one result = its baseqty, minus stored reservations, minus what
                // earlier entries of this same call took.
                BigDecimal avb = row.getBigDecimal("baseqty").subtract(reserved(row)).subtract(takenMap.getOrDefault(row.get("id"), BigDecimal.ZERO));
                avbMap.put(row, avb);
                avbQty = avbQty.add(avb);
            }
            // Stops the whole bill before anything is saved; rows already built for earlier
            // entries are dropped, so no partial reservation is written.
            if (avbQty.compareTo(sub.getBaseQty()) < 0) {
                param.setSuccess(false);
                param.setMessage("第" + sub.getEntrySeq() + "行：分配结果可用量不足，可用" + avbQty + "，需要" + sub.getBaseQty());
                return;
            }
            BigDecimal need = sub.getBaseQty();
            for (DynamicObject row : rows) {
                // Takes quantity greedily in the order match returned. Example: availabilities 20
                // and 50 with need 40 take 20 from the first and 20 from the second, leaving 30 on
                // the second for later entries.
                BigDecimal qty = avbMap.get(row).min(need);
                // Skips results with nothing left or negative availability, and every result once
                // need has reached zero.
                if (qty.signum() <= 0) {
                    continue;
                }
                need = need.subtract(qty);
                takenMap.merge(row.get("id"), qty, BigDecimal::add);
                DynamicObject reserve = BusinessDataServiceHelper.newDynamicObject(RESERVE);
                reserve.set("allotresultid", row.get("id"));
                reserve.set("billentity", param.getBillEntity());
                reserve.set("billno", param.getBillNo());
                reserve.set("billid", param.getBillId());
                reserve.set("entryid", sub.getEntryId());
                reserve.set("entryseq", sub.getEntrySeq());
                reserve.set("subentryid", sub.getSubEntryId());
                reserve.set("subentryseq", sub.getSubEntrySeq());
                reserve.set("baseqty", qty);
                reserveList.add(reserve);
            }
        }
        // One save for all entries; it is reached only when every entry was fully covered.
        SaveServiceHelper.save(reserveList.toArray(new DynamicObject[0]));
        param.setSuccess(true);
    }

    /**
     * Deletes reservations by bill entity and bill id. When CommonUtils.isNull is false for the
     * sub-parameter list, only the listed entry ids are deleted; otherwise every reservation of
     * the bill is removed.
     */
    public static void releaseAllotResult(AllotResultRRParamVO param) {
        List<QFilter> filters = new ArrayList<>();
        filters.add(new QFilter("billentity", "=", param.getBillEntity()));
        filters.add(new QFilter("billid", "=", param.getBillId()));
        if (!CommonUtils.isNull(param.getSubParamList())) {
            filters.add(new QFilter("entryid", "in", param.getSubParamList().stream().map(AllotResultRRSubParamVO::getEntryId)
                    .collect(Collectors.toList())));
        }
        DeleteServiceHelper.delete(RESERVE, filters.toArray(new QFilter[0]));
        // Success is set without checking how many rows were deleted, so releasing a bill with no
        // reservations also succeeds.
        param.setSuccess(true);
    }
}
