/*
 * For each request, loads every distribution rule of the sales organization and keeps the rules
 * whose channel, item and administrative division fit the request through CommonUtils.anyOrEq. It
 * appends them sorted by ascending priority. All requests share one flat list, request after
 * request; each entry copies the request dimensions next to the rule's delivery mode, delivery
 * channel, warehouses and stock organization.
 */
package kd.occ.ococic.business.helper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.occ.ococic.pojo.DistributionRulesParamVO;
import kd.occ.ococic.pojo.DistributionRulesResultVO;
import kd.occ.ococic.util.CommonUtils;

/**
 * 综合分配规则：渠道、商品、行政区划为0表示不限，按优先级从小到大
 */
public class DistributionRulesHelper {
    public static List<DistributionRulesResultVO> matchDistributionRules(List<DistributionRulesParamVO> paramList) {
        List<DistributionRulesResultVO> resultList = new ArrayList<>();
        for (DistributionRulesParamVO p : paramList) {
            // Each request runs its own load, and the rules are filtered in memory.
            Arrays.stream(BusinessDataServiceHelper.load("ococic_distributionrule", "*", new QFilter[]{new QFilter("saleorgid", "=", p.getSaleOrgId())}))
                    .filter(rule -> CommonUtils.anyOrEq(rule, "channelid", p.getChannelId()) && CommonUtils.anyOrEq(rule, "itemid", p.getItemId())
                            && CommonUtils.anyOrEq(rule, "admindivisionid", p.getAdminDivisionId()))
                    .sorted(Comparator.comparingLong(rule -> rule.getLong("priority")))
                    .forEach(rule -> resultList.add(new DistributionRulesResultVO(p.getSaleOrgId(), p.getChannelId(), p.getItemId(),
                            p.getAdminDivisionId(), rule.getLong("distributionmodeid"), rule.getLong("deliverychannelid"),
                            rule.getLong("channelwarehouseid"), rule.getLong("stockorgid"), rule.getLong("warehouseid"),
                            (int) rule.getLong("priority"))));
        }
        return resultList;
    }
}
