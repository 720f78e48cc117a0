/*
 * Keeps channel stock balances: one balance row per combination of the seventeen KEYS dimensions,
 * and one flow row per change recording the bill, direction and quantity. update finds or creates
 * the balance through findAccount and adds, subtracts or overwrites the quantity. It saves the
 * balance first, then writes a flow linked to the saved balance id. The check methods run before
 * posting: outgoing quantities are summed per key and compared with balances, audit is refused
 * once flows exist for the bill, and unaudit is refused when a balance is below an incoming flow.
 * queryChannelAvailableInventory sums balances per channel, item and base unit.
 */
package kd.occ.ococic.business.channelinv;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.occ.ococic.enums.ChannelInvAccInOutTypeEnum;
import kd.occ.ococic.pojo.ChannelInvAccVO;
import kd.occ.ococic.util.CommonUtils;

/**
 * 渠道库存账：每个维度一行结存，每次变动一行流水
 */
public class ChannelInvAccHelper {
    private static final String ACC = "ococic_channelinvacc";
    private static final String FLOW = "ococic_channelinvaccflow";
    /**
     * Dimensions that identify one balance row; findAccount matches on all of them, and key()
     * builds the grouping key from them in the same order.
     */
    private static final String[] KEYS = {"channelid", "saleorgid", "salechannelid", "channelstockid", "channellocationid",
            "channelstockstatusid", "channelstocktypeid", "ownertype", "ownerid", "keepertype", "keeperid", "itemid",
            "materialid", "auxptyid", "projectid", "lotnum", "baseunitid"};

    /**
     * Applies each change as a delta to the balance.
     */
    public static void updateChannelInvAccByService(List<ChannelInvAccVO> invAccVOList) {
        update(invAccVOList, false);
    }

    /**
     * Sets each balance to the given quantity instead of adjusting it; the flow still records that
     * quantity.
     */
    public static void updateChannelInvAccByServiceCover(List<ChannelInvAccVO> invAccVOList) {
        update(invAccVOList, true);
    }

    private static void update(List<ChannelInvAccVO> invAccVOList, boolean cover) {
        for (ChannelInvAccVO invAccVO : invAccVOList) {
            // Copies the VO into a fresh balance object so its dimensions can be read by field
            // name.
            DynamicObject vo = CommonUtils.copyTo(invAccVO, BusinessDataServiceHelper.newDynamicObject(ACC));
            DynamicObject[] accs = findAccount(vo);
            // Only the first match is used; with no match, a new balance row is started.
            DynamicObject acc = accs.length > 0 ? accs[0] : BusinessDataServiceHelper.newDynamicObject(ACC);
            // Dimension values are written even on an existing row, where they equal the values it
            // was found by.
            for (String key : KEYS) {
                acc.set(key, vo.get(key));
            }
            acc.set("lotid", invAccVO.getLotID());
            acc.set("productdate", invAccVO.getProductDate());
            acc.set("effectivedate", invAccVO.getEffectiveDate());
            BigDecimal qty = vo.getBigDecimal("baseqty");
            // Example: balance 10 with IN 3 gives 13, and with OUT 3 gives 7; in cover mode the
            // result is 3 either way. Any direction other than IN subtracts.
            if (!cover) {
                qty = invAccVO.getInOutType() == ChannelInvAccInOutTypeEnum.IN ? acc.getBigDecimal("baseqty").add(qty)
                        : acc.getBigDecimal("baseqty").subtract(qty);
            }
            acc.set("baseqty", qty);
            // Saved before the flow so the flow can take the balance id; each VO makes two
            // separate saves.
            SaveServiceHelper.save(new DynamicObject[]{acc});

            DynamicObject flow = BusinessDataServiceHelper.newDynamicObject(FLOW);
            flow.set("accountid", acc.get("id"));
            flow.set("billid", invAccVO.getBillId());
            flow.set("billentryid", invAccVO.getBillEntryId());
            flow.set("billentrykey", invAccVO.getBillEntryKey());
            flow.set("entryseq", invAccVO.getEntrySeq());
            flow.set("inouttype", invAccVO.getInOutType().getValue());
            // The flow stores the change quantity, not the resulting balance.
            flow.set("baseqty", vo.getBigDecimal("baseqty"));
            SaveServiceHelper.save(new DynamicObject[]{flow});
        }
    }

    private static DynamicObject[] findAccount(DynamicObject vo) {
        // Every KEYS field is compared with equality, so a row matches only when all seventeen
        // dimensions are equal.
        return BusinessDataServiceHelper.load(ACC, "id,baseqty",
                Arrays.stream(KEYS).map(key -> new QFilter(key, "=", vo.get(key))).toArray(QFilter[]::new));
    }

    /**
     * 出库数量按维度汇总后与结存比较
     */
    public static Map<Long, List<String>> checkChannelInvAccData(List<ChannelInvAccVO> invAccVOList) {
        // Total outgoing quantity per dimension key, so several lines drawing on one balance are
        // checked together.
        Map<List<Object>, BigDecimal> outQtyMap = new HashMap<>();
        List<DynamicObject> outList = new ArrayList<>();
        for (ChannelInvAccVO invAccVO : invAccVOList) {
            if (invAccVO.getInOutType() == ChannelInvAccInOutTypeEnum.OUT) {
                DynamicObject vo = CommonUtils.copyTo(invAccVO, BusinessDataServiceHelper.newDynamicObject(ACC));
                outList.add(vo);
                outQtyMap.merge(key(vo), vo.getBigDecimal("baseqty"), BigDecimal::add);
            }
        }
        Map<Long, List<String>> result = new HashMap<>();
        // Example: two OUT lines of 6 and 5 on a balance of 10 need 11 together, so both lines are
        // reported, each showing need 11.
        for (DynamicObject vo : outList) {
            DynamicObject[] accs = findAccount(vo);
            // A missing balance counts as zero.
            BigDecimal balance = accs.length > 0 ? accs[0].getBigDecimal("baseqty") : BigDecimal.ZERO;
            BigDecimal need = outQtyMap.get(key(vo));
            if (balance.compareTo(need) < 0) {
                // Errors are grouped by the bill id read from the copied VO.
                result.computeIfAbsent(vo.getLong("billid"), k -> new ArrayList<>())
                        .add("第" + vo.get("entryseq") + "行：渠道库存不足，结存" + balance + "，需要" + need);
            }
        }
        return result;
    }

    private static List<Object> key(DynamicObject vo) {
        return Arrays.stream(KEYS).map(vo::get).collect(Collectors.toList());
    }

    public static Map<Long, List<String>> checkChannelInvAccDataByBillAudit(List<Long> billIdList, String billFormId) {
        Map<Long, List<String>> result = new HashMap<>();
        for (Long billId : billIdList) {
            // A bill counts as already applied when any flow row carries its bill id; billFormId
            // plays no part in the lookup.
            if (BusinessDataServiceHelper.load(FLOW, "id", new QFilter[]{new QFilter("billid", "=", billId)}).length > 0) {
                result.computeIfAbsent(billId, k -> new ArrayList<>()).add("单据已更新渠道库存，不能重复审核");
            }
        }
        return result;
    }

    /**
     * 反审核时撤回入库：结存须不少于入库数量
     */
    public static Map<Long, List<String>> checkChannelInvAccDataByBillUnAudit(List<Long> billIdList, String billFormId) {
        Map<Long, List<String>> result = new HashMap<>();
        for (Long billId : billIdList) {
            // Each incoming flow of the bill is compared on its own with the balance it was posted
            // to; flows to the same balance are not added together.
            for (DynamicObject flow : BusinessDataServiceHelper.load(FLOW, "accountid,entryseq,baseqty", new QFilter[]{
                    new QFilter("billid", "=", billId), new QFilter("inouttype", "=", ChannelInvAccInOutTypeEnum.IN.getValue())})) {
                // Loads the balance row whose id is the flow's account id.
                BigDecimal balance = CommonUtils.sum(BusinessDataServiceHelper.load(ACC, "baseqty",
                        new QFilter[]{new QFilter("id", "=", flow.get("accountid"))}), "baseqty");
                if (balance.compareTo(flow.getBigDecimal("baseqty")) < 0) {
                    result.computeIfAbsent(billId, k -> new ArrayList<>()).add("第" + flow.get("entryseq") + "行：反审核后渠道库存不足，结存"
                            + balance + "，需要" + flow.getBigDecimal("baseqty"));
                }
            }
        }
        return result;
    }

    /**
     * 按渠道、商品、基本单位汇总可用量
     */
    public static List<JSONObject> queryChannelAvailableInventory(List<Long> channelIdList, List<Long> itemIdList) {
        List<QFilter> filters = new ArrayList<>();
        // Each list narrows the query only when CommonUtils.isNull is false for it; otherwise that
        // dimension is not restricted.
        if (!CommonUtils.isNull(channelIdList)) {
            filters.add(new QFilter("channelid", "in", channelIdList));
        }
        if (!CommonUtils.isNull(itemIdList)) {
            filters.add(new QFilter("itemid", "in", itemIdList));
        }
        // LinkedHashMap keeps the groups in the order their first balance row was loaded.
        Map<List<Object>, JSONObject> resultMap = new LinkedHashMap<>();
        for (DynamicObject acc : BusinessDataServiceHelper.load(ACC, "channelid,itemid,baseunitid,baseqty", filters.toArray(new QFilter[0]))) {
            // Example: rows of 5 and 7 for the same channel, item and unit give one object with
            // avbbaseqty 12; stock, lot and the other dimensions are summed over.
            JSONObject result = resultMap.computeIfAbsent(Arrays.asList(acc.get("channelid"), acc.get("itemid"), acc.get("baseunitid")),
                    k -> new JSONObject().fluentPut("channelid", k.get(0)).fluentPut("itemid", k.get(1))
                            .fluentPut("baseunitid", k.get(2)).fluentPut("avbbaseqty", BigDecimal.ZERO));
            result.put("avbbaseqty", result.getBigDecimal("avbbaseqty").add(acc.getBigDecimal("baseqty")));
        }
        return new ArrayList<>(resultMap.values());
    }
}
