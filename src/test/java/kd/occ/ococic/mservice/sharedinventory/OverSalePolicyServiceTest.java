/*
 * Checks OverSalePolicyService. matchOverSalePolicy finds a sale org's policy entry for an item
 * and date, and occupancyOverSalePolicy takes part of the entry's over-sale quantity for a bill
 * entry. releaseOverSalePolicy gives a bill's part back. Each test seeds its entry under its own
 * sale org (71, 72, 73), so one test's occupation never changes another's availability.
 */
package kd.occ.ococic.mservice.sharedinventory;

import static kd.occ.ococic.mservice.Calls.call;
import static kd.occ.ococic.mservice.Calls.seed;
import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;

public class OverSalePolicyServiceTest {
    /** 销售组织 saleOrgId 的商品 11 可超卖 10（分录 id 为 saleOrgId * 10） */
    private static JSONArray match(long saleOrgId, String more) {
        // The entry is valid from 2020-01-01 to 2099-12-31.
        seed("{ococic_oversalepolicy:[{id:" + saleOrgId * 10 + ",policyid:3,saleorgid:" + saleOrgId
                + ",itemid:11,begindate:'2020-01-01',enddate:'2099-12-31',oversalebaseqty:10}]}");
        return (JSONArray) call("OverSalePolicyService", "matchOverSalePolicy", "[[{customerKey:'a',saleOrgId:" + saleOrgId + ",itemId:11}" + more + "]]");
    }

    private static JSONObject occupy(long policyEntryId, long billId, int qty) {
        return ((JSONArray) call("OverSalePolicyService", "occupancyOverSalePolicy", "[[{customerKey:1,billentityid:'so',billid:" + billId
                + ",billentryid:1,policyentryid:" + policyEntryId + ",baseqty:" + qty + "}]]")).getJSONObject(0);
    }

    private static int avb(long saleOrgId) {
        return ((JSONArray) call("OverSalePolicyService", "matchOverSalePolicy", "[[{saleOrgId:" + saleOrgId + ",itemId:11}]]"))
                .getJSONObject(0).getIntValue("avbbaseqty");
    }

    @Test
    public void matchOverSalePolicyFindsTheEntryOfItemAndDate() {
        // Org 71 has no entry for item 12, and bizdate 2019-01-01 is before the entry's begindate,
        // so the second and third requests do not match.
        JSONArray results = match(71, ",{customerKey:'b',saleOrgId:71,itemId:12},{customerKey:'c',saleOrgId:71,itemId:11,bizdate:'2019-01-01'}");
        // With nothing occupied, avbbaseqty is oversalebaseqty less occupybaseqty: 10 − 0 = 10.
        assertEquals("{\"customerKey\":\"a\",\"itemid\":11,\"ismatch\":true,\"policyid\":3,\"occupybaseqty\":0,\"policyentryid\":710,"
                + "\"oversalebaseqty\":10,\"avbbaseqty\":10}", results.getJSONObject(0).toJSONString());
        assertEquals(false, results.getJSONObject(1).getBoolean("ismatch"));
        assertEquals(false, results.getJSONObject(2).getBoolean("ismatch"));
    }

    @Test
    public void occupancyOverSalePolicyTakesOnlyWhatIsAvailable() {
        match(72, "");
        // Taking 6 of 10 leaves 4.
        assertEquals(true, occupy(720, 1, 6).getBoolean("issuccess"));
        assertEquals(4, avb(72));
        // Asking for 5 against 4 fails with a message giving both numbers, and avb is still 4
        // afterwards, so a failed occupation takes nothing.
        assertEquals("超卖可用量不足，可用4，需要5", occupy(720, 2, 5).getString("message"));
        assertEquals("超卖策略不存在", occupy(729, 2, 1).getString("message"));
        assertEquals(4, avb(72));
    }

    @Test
    public void releaseOverSalePolicyGivesTheBillsOccupationBack() {
        match(73, "");
        occupy(730, 7301, 6);
        // Bill 7301 is given with an empty entry list, and all of its 6 comes back, restoring 10.
        call("OverSalePolicyService", "releaseOverSalePolicy", "['so',{7301:[]}]");
        assertEquals(10, avb(73));
    }
}
