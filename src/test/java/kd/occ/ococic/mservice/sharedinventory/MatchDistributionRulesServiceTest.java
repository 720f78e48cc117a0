/*
 * Checks that matchDistributionRules returns the rules of a request's sale org that fit its
 * channel and item, ordered by priority.
 */
package kd.occ.ococic.mservice.sharedinventory;

import static kd.occ.ococic.mservice.Calls.call;
import static kd.occ.ococic.mservice.Calls.seed;
import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONArray;

import org.junit.Test;

public class MatchDistributionRulesServiceTest {
    @Test
    public void matchDistributionRulesGivesTheSaleOrgsRulesByPriority() {
        // A channel 5, item 11 request to org 91 should get the channel 5 rule (warehouse 1,
        // priority 1) and then the item 11 rule (warehouse 2, priority 2). The channel 6 rule and
        // org 92's rule should not be returned.
        seed("{ococic_distributionrule:[{saleorgid:91,itemid:11,warehouseid:2,priority:2},{saleorgid:91,channelid:5,warehouseid:1,priority:1},"
                + "{saleorgid:91,channelid:6,warehouseid:3,priority:0},{saleorgid:92,warehouseid:4,priority:0}]}");
        JSONArray rules = (JSONArray) call("MatchDistributionRulesService", "matchDistributionRules", "[[{saleOrgId:91,saleChannelId:5,itemId:11}]]");
        assertEquals(2, rules.size());
        assertEquals("1,2", rules.getJSONObject(0).get("warehouseId") + "," + rules.getJSONObject(1).get("warehouseId"));
        // The item rule names no channel of its own, yet the result carries the request's
        // saleChannelId 5.
        assertEquals(5, rules.getJSONObject(1).getIntValue("saleChannelId"));
    }
}
