/*
 * Manages oversell allowances. Policy entry rows set a base quantity that may be sold, and
 * occupation rows record how much of each entry bills have taken. matchOverSalePolicy picks, per
 * request, the valid fitting entry with the smallest id and reports its limit, occupied and
 * remaining quantity. occupancyOverSalePolicy saves an occupation only when the entry's remaining
 * quantity covers the request, and releaseOverSalePolicy deletes occupations by bill. Availability
 * comes from occupied(), which sums stored occupation rows.
 */
package kd.occ.ococic.business.helper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.TimeServiceHelper;
import kd.bos.servicehelper.operation.DeleteServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.occ.ococic.pojo.OccupancyPolicyParamVO;
import kd.occ.ococic.pojo.OccupancyPolicyResultVO;
import kd.occ.ococic.pojo.OverSalePolicyParamVO;
import kd.occ.ococic.pojo.OverSalePolicyResultVO;
import kd.occ.ococic.util.CommonUtils;

/**
 * 超卖策略：匹配、占用、释放
 */
public class OverSalePolicyHelper {
    /**
     * Policy entry rows; the row id serves as the policy entry id, and policyid points to its
     * policy.
     */
    private static final String POLICY = "ococic_oversalepolicy";
    /**
     * One row per bill entry occupation, holding the quantity taken from one policy entry.
     */
    private static final String OCCUPY = "ococic_oversaleoccupy";

    /**
     * Sums baseqty over all occupation rows of the entry, across every bill.
     */
    private static BigDecimal occupied(Object policyEntryId) {
        return CommonUtils.sum(BusinessDataServiceHelper.load(OCCUPY, "baseqty",
                new QFilter[]{new QFilter("policyentryid", "=", policyEntryId)}), "baseqty");
    }

    public static List<OverSalePolicyResultVO> matchOverSalePolicy(List<OverSalePolicyParamVO> paramList) {
        List<OverSalePolicyResultVO> resultList = new ArrayList<>(paramList.size());
        for (OverSalePolicyParamVO p : paramList) {
            // A missing business date means validity at the current server time.
            Date date = p.getBizDate() == null ? TimeServiceHelper.now() : p.getBizDate();
            // Only the sales organization filters in the query; channel, item, stock organization
            // and validity are checked in memory through CommonUtils.
            DynamicObject entry = Arrays.stream(BusinessDataServiceHelper.load(POLICY, "id,policyid,oversalebaseqty",
                            new QFilter[]{new QFilter("saleorgid", "=", p.getSaleOrgId())}))
                    .filter(row -> CommonUtils.anyOrEq(row, "channelid", p.getSaleChannelID()) && CommonUtils.anyOrEq(row, "itemid", p.getItemId())
                            && CommonUtils.anyOrEq(row, "stockorgid", p.getStockOrgId()) && CommonUtils.isValid(row, date))
                    .min(Comparator.comparingLong(row -> row.getLong("id"))).orElse(null);
            OverSalePolicyResultVO result = new OverSalePolicyResultVO();
            result.put("customerKey", p.getCustomerKey());
            result.put("itemid", p.getItemId());
            // ismatch is always set; the quantity fields are present only on a match.
            result.put("ismatch", entry != null);
            if (entry != null) {
                BigDecimal occupyQty = occupied(entry.get("id"));
                result.put("policyid", entry.getLong("policyid"));
                result.put("policyentryid", entry.getLong("id"));
                result.put("oversalebaseqty", entry.getBigDecimal("oversalebaseqty"));
                result.put("occupybaseqty", occupyQty);
                // Example: limit 50 with 20 occupied gives 30 available.
                result.put("avbbaseqty", entry.getBigDecimal("oversalebaseqty").subtract(occupyQty));
            }
            resultList.add(result);
        }
        return resultList;
    }

    public static List<OccupancyPolicyResultVO> occupancyOverSalePolicy(List<OccupancyPolicyParamVO> paramList) {
        List<OccupancyPolicyResultVO> resultList = new ArrayList<>(paramList.size());
        for (OccupancyPolicyParamVO p : paramList) {
            // The actual quantity, when given, takes the place of the planned one.
            BigDecimal qty = p.getActualBaseQty() == null ? p.getBaseQty() : p.getActualBaseQty();
            DynamicObject[] entries = BusinessDataServiceHelper.load(POLICY, "id,oversalebaseqty",
                    new QFilter[]{new QFilter("id", "=", p.getPolicyEntryId())});
            OccupancyPolicyResultVO result = new OccupancyPolicyResultVO();
            result.put("customerKey", p.getCustomerKey());
            result.put("billentryid", p.getBillEntryId());
            // null marks a missing policy entry, so the message below can tell it apart from a
            // shortage.
            BigDecimal avbQty = entries.length == 0 ? null : entries[0].getBigDecimal("oversalebaseqty").subtract(occupied(p.getPolicyEntryId()));
            // Equality passes: available 30 with quantity 30 succeeds and leaves 0, while 31 fails
            // and nothing is saved.
            if (avbQty != null && avbQty.compareTo(qty) >= 0) {
                DynamicObject occupy = BusinessDataServiceHelper.newDynamicObject(OCCUPY);
                occupy.set("billformid", p.getBillFormId());
                occupy.set("billid", p.getBillId());
                occupy.set("billentryid", p.getBillEntryId());
                occupy.set("billno", p.getBillNumber());
                occupy.set("policyid", p.getPolicyId());
                occupy.set("policyentryid", p.getPolicyEntryId());
                occupy.set("itemid", p.getItemId());
                occupy.set("baseqty", qty);
                // Saved per request, so a later request in the same list sees this occupation
                // through occupied().
                SaveServiceHelper.save(new DynamicObject[]{occupy});
                result.put("issuccess", true);
                result.put("occupybaseqty", qty);
            } else {
                result.put("issuccess", false);
                result.put("message", avbQty == null ? "超卖策略不存在" : "超卖可用量不足，可用" + avbQty + "，需要" + qty);
            }
            resultList.add(result);
        }
        return resultList;
    }

    public static void releaseOverSalePolicy(String billFormId, Map<Long, List<Long>> billIdMap) {
        // Per bill, deletes occupations of that form and bill. When CommonUtils.isNull is false
        // for the entry list, only those entries are deleted; otherwise all of the bill's
        // occupations are removed.
        billIdMap.forEach((billId, billEntryIds) -> {
            List<QFilter> filters = new ArrayList<>();
            filters.add(new QFilter("billformid", "=", billFormId));
            filters.add(new QFilter("billid", "=", billId));
            if (!CommonUtils.isNull(billEntryIds)) {
                filters.add(new QFilter("billentryid", "in", billEntryIds));
            }
            DeleteServiceHelper.delete(OCCUPY, filters.toArray(new QFilter[0]));
        });
    }
}
