/*
 * For each request, builds a list of candidate warehouses, checks real-time availability in each
 * and chooses the first whose available base quantity covers the request. A given warehouse id
 * makes that warehouse the only candidate. Otherwise candidates come from DistributionRulesHelper
 * in priority order, limited to the requested delivery mode when one is set. Every candidate is
 * queried and added to the detail list, even after a match.
 */
package kd.occ.ococic.business.helper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.occ.ococic.pojo.DistributionRulesParamVO;
import kd.occ.ococic.pojo.DistributionRulesResultVO;
import kd.occ.ococic.pojo.InventoryDetailInfoVO;
import kd.occ.ococic.pojo.InventoryMatchResultVO;
import kd.occ.ococic.pojo.InventoryParamVO;
import kd.occ.ococic.util.CommonUtils;

/**
 * 匹配分配仓库：指定仓库或按分配规则的优先级，取第一个可用量足够的仓库
 */
public class SharedInventoryHelper {
    public static List<InventoryMatchResultVO> matchDistributionWarehouse(List<InventoryParamVO> paramList) {
        List<InventoryMatchResultVO> resultList = new ArrayList<>(paramList.size());
        for (InventoryParamVO p : paramList) {
            //候选仓库：{货源组织, 仓库, 配送方式}
            List<long[]> candidates = new ArrayList<>();
            // Any positive warehouse id skips the rules, and their delivery mode check, entirely.
            if (p.getWarehouseId() > 0) {
                candidates.add(new long[]{p.getStockOrgId(), p.getWarehouseId(), p.getDistributionModeId()});
            } else {
                for (DistributionRulesResultVO rule : DistributionRulesHelper.matchDistributionRules(Collections.singletonList(
                        new DistributionRulesParamVO(p.getSaleOrgId(), p.getSaleChannelID(), p.getItemId(), p.getAdminDivisionId())))) {
                    // A delivery mode of zero or less accepts every rule; with mode 5 requested,
                    // only rules with mode 5 stay.
                    if (p.getDistributionModeId() <= 0 || rule.getDistributionModeId() == p.getDistributionModeId()) {
                        candidates.add(new long[]{rule.getStockOrgId(), rule.getWarehouseId(), rule.getDistributionModeId()});
                    }
                }
            }
            // These defaults mean no match: ismatch false and zero ids. They remain when no
            // candidate has enough or there are no candidates.
            InventoryMatchResultVO result = new InventoryMatchResultVO();
            result.put("customerKey", p.getCustomerKey());
            result.put("itemid", p.getItemId());
            result.put("ismatch", false);
            result.put("stockorgid", 0L);
            result.put("warehouseid", 0L);
            result.put("distributionmodeid", 0L);
            ArrayList<InventoryDetailInfoVO> detailList = new ArrayList<>();
            for (long[] candidate : candidates) {
                List<QFilter> filters = new ArrayList<>();
                filters.add(new QFilter("stockorgid", "=", candidate[0]));
                filters.add(new QFilter("warehouseid", "=", candidate[1]));
                filters.add(new QFilter("itemid", "=", p.getItemId()));
                CommonUtils.addFilter(filters, "auxptyid", p.getAuxPtyID());
                // Balance rows that differ in dimensions not filtered here, such as unit, are
                // summed into one figure.
                DynamicObject[] rows = BusinessDataServiceHelper.load("im_inv_realbalance", "baseqty,reservebaseqty", filters.toArray(new QFilter[0]));
                // Example: rows 30/10 and 20/0 give 40 available.
                BigDecimal avbQty = CommonUtils.sum(rows, "baseqty").subtract(CommonUtils.sum(rows, "reservebaseqty"));
                InventoryDetailInfoVO detail = new InventoryDetailInfoVO();
                detail.put("stockorgid", candidate[0]);
                detail.put("warehouseid", candidate[1]);
                detail.put("avbbaseqty", avbQty);
                detailList.add(detail);
                // Only the first sufficient candidate is recorded, and a later one with more stock
                // does not replace it. Example: need 35 with candidates of 20, 40 and 50 picks the
                // second.
                if (!Boolean.TRUE.equals(result.get("ismatch")) && avbQty.compareTo(p.getBaseUnitQty()) >= 0) {
                    result.put("ismatch", true);
                    result.put("stockorgid", candidate[0]);
                    result.put("warehouseid", candidate[1]);
                    result.put("distributionmodeid", candidate[2]);
                }
            }
            result.put("invdetailinfolist", detailList);
            resultList.add(result);
        }
        return resultList;
    }
}
