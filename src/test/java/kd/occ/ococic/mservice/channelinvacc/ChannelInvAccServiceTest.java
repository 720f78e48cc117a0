package kd.occ.ococic.mservice.channelinvacc;

import static kd.occ.ococic.mservice.Calls.call;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ChannelInvAccServiceTest {
    /**
     * inOut 1 is an in and 2 an out; billId is the key under which check messages come back.
     */
    private static String row(long channelId, long itemId, int qty, int inOut, long billId) {
        return "{channelID:" + channelId + ",itemID:" + itemId + ",baseUnitID:9,baseQty:" + qty + ",inOutType:'" + inOut
                + "',billId:" + billId + ",entrySeq:1}";
    }

    private static String query(long channelId) {
        // With null as the item list, every item of the channel comes back, as the first test
        // shows.
        return call("ChannelInvAccService", "queryChannelAvailableInventory", "[[" + channelId + "],null]").toString();
    }

    @Test
    public void updateChannelInvAccMovesStockPerKey() {
        call("ChannelInvAccService", "updateChannelInvAcc", "[[" + row(51, 1, 10, 1, 1) + "," + row(51, 2, 4, 1, 1) + "]]");
        // Without cover, an out of 3 is taken from item 1's 10, giving 7, while item 2 keeps its
        // 4.
        call("ChannelInvAccService", "updateChannelInvAcc", "[[" + row(51, 1, 3, 2, 2) + "],false]");
        assertEquals("[{\"itemid\":1,\"avbbaseqty\":7,\"channelid\":51,\"baseunitid\":9},"
                + "{\"itemid\":2,\"avbbaseqty\":4,\"channelid\":51,\"baseunitid\":9}]", query(51));
    }

    @Test
    public void updateChannelInvAccWithCoverOverwrites() {
        call("ChannelInvAccService", "updateChannelInvAcc", "[[" + row(52, 1, 10, 1, 1) + "]]");
        // A covering out of 5 on a balance of 10; the test expects 5 to be read back.
        call("ChannelInvAccService", "updateChannelInvAcc", "[[" + row(52, 1, 5, 2, 2) + "],true]");
        assertEquals("[{\"itemid\":1,\"avbbaseqty\":5,\"channelid\":52,\"baseunitid\":9}]", query(52));
    }

    @Test
    public void checkChannelInvAccDataSumsTheOutsOfOneKey() {
        call("ChannelInvAccService", "updateChannelInvAcc", "[[" + row(53, 1, 5, 1, 1) + "]]");
        // An out of 6 against a balance of 5 fails; the message is filed under the row's billId 7
        // and quotes balance and need.
        assertEquals("{\"7\":[\"第1行：渠道库存不足，结存5，需要6\"]}",
                call("ChannelInvAccService", "checkChannelInvAccData", "[[" + row(53, 1, 6, 2, 7) + "]]").toString());
        // An out equal to the balance passes, giving an empty map.
        assertEquals("{}", call("ChannelInvAccService", "checkChannelInvAccData", "[[" + row(53, 1, 5, 2, 7) + "]]").toString());
        // Outs of one key are summed, 3 + 3 = 6 against 5, and the in of 3 in the same call does
        // not count; each out row gets its own message quoting the summed need.
        assertEquals("{\"7\":[\"第1行：渠道库存不足，结存5，需要6\",\"第1行：渠道库存不足，结存5，需要6\"]}", call("ChannelInvAccService",
                "checkChannelInvAccData", "[[" + row(53, 1, 3, 2, 7) + "," + row(53, 1, 3, 2, 7) + "," + row(53, 1, 3, 1, 7) + "]]").toString());
    }

    @Test
    public void checkByBillAuditNamesBillsAlreadyMoved() {
        call("ChannelInvAccService", "updateChannelInvAcc", "[[" + row(54, 1, 5, 1, 5401) + "]]");
        // Bill 5401 already moved stock, so only it gets a message; 5402 is absent from the map.
        assertEquals("{\"5401\":[\"单据已更新渠道库存，不能重复审核\"]}",
                call("ChannelInvAccService", "checkChannelInvAccDataByBillAudit", "[[5401,5402],'b']").toString());
    }

    @Test
    public void checkByBillUnAuditWantsTheInStillInStock() {
        call("ChannelInvAccService", "updateChannelInvAcc", "[[" + row(55, 1, 10, 1, 5501) + "]]");
        // Un-auditing 5501 would take back its in of 10 from a balance of 10, which is allowed.
        assertEquals("{}", call("ChannelInvAccService", "checkChannelInvAccDataByBillUnAudit", "[[5501],'b']").toString());
        call("ChannelInvAccService", "updateChannelInvAcc", "[[" + row(55, 1, 3, 2, 5502) + "]]");
        // After bill 5502 takes 3 out, the balance is 7, less than the 10 that un-auditing 5501
        // would remove.
        assertEquals("{\"5501\":[\"第1行：反审核后渠道库存不足，结存7，需要10\"]}",
                call("ChannelInvAccService", "checkChannelInvAccDataByBillUnAudit", "[[5501],'b']").toString());
    }
}
