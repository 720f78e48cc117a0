/*
 * Tests allocation results through the dispatcher. Each test seeds its own channel id so it reads
 * only its own rows, and then checks the query sums, a reserve that either succeeds or saves
 * nothing, and release.
 */
package kd.occ.ococic.mservice.allot;

import static kd.occ.ococic.mservice.Calls.call;
import static kd.occ.ococic.mservice.Calls.seed;
import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;

public class AllotResultServiceTest {
    /** 渠道 channelId 有 60 + 40 在有效期内、500 已过期的分配结果，票据 B1 已预留 30 */
    private static void seedChannel(long channelId) {
        // Shared text of a currently valid row for item 11; the two rows differ only in quantity,
        // 60 and 40.
        String row = "{channelid:" + channelId + ",itemid:11,begindate:'2020-01-01',enddate:'2099-12-31',baseqty:";
        seed("{ococic_allotresult:[" + row + "60}," + row + "40},{channelid:" + channelId + ",itemid:11,begindate:'2020-01-01',enddate:'2020-12-31',baseqty:500}]}");
        // The reserve of 30 for B1 is part of every test's starting state.
        assertEquals(true, reserve(channelId, "B1", 30).getBoolean("success"));
    }

    private static JSONObject reserve(long channelId, String billNo, int qty) {
        // billId is billNo's hashCode, so release can rebuild B1's id without storing it.
        return ((JSONArray) call("AllotResultService", "reserve", "[[{billEntity:'so',billNo:'" + billNo + "',billId:" + billNo.hashCode()
                + ",channelId:" + channelId + ",subParamList:[{entryId:1,entrySeq:'1',itemId:11,baseQty:" + qty + "}]}]]")).getJSONObject(0);
    }

    private static JSONObject query(long channelId, String requestTime) {
        return ((JSONArray) call("AllotResultService", "query", "[[{customaryKey:'k',channelId:" + channelId + ",itemId:11,requestTime:"
                + requestTime + "}]]")).getJSONObject(0);
    }

    @Test
    public void queryGivesAllottedReservedAndAvailableOfValidRows() {
        seedChannel(61);
        // A null request time still counts only the current rows.
        JSONObject result = query(61, null);
        assertEquals("k", result.getString("customaryKey"));
        // Only the two current rows count: 60 + 40 = 100 allotted, B1 holds 30, leaving 70; the
        // expired 500 is left out.
        assertEquals("100,30,70", result.get("allotQty") + "," + result.get("reserveQty") + "," + result.get("avbQty"));
        // A request time before every row's start finds no valid row, so allotted is 0.
        assertEquals(0, query(61, "'2019-06-01'").getIntValue("allotQty"));
    }

    @Test
    public void reserveBeyondTheAvailableSavesNothing() {
        seedChannel(62);
        // 80 exceeds the 70 available.
        JSONObject result = reserve(62, "B2", 80);
        assertEquals(false, result.getBoolean("success"));
        // The call fails with a message for the entry, and the unchanged 70 below shows that
        // nothing was reserved.
        assertEquals("第1行：分配结果可用量不足，可用70，需要80", result.getString("message"));
        assertEquals(70, query(62, null).getIntValue("avbQty"));
        // Reserving exactly the available amount succeeds and brings avbQty to 0.
        assertEquals(true, reserve(62, "B3", 70).getBoolean("success"));
        assertEquals(0, query(62, null).getIntValue("avbQty"));
    }

    @Test
    public void releaseGivesTheBillsReservationBack() {
        seedChannel(63);
        // Release by bill id with an empty entry list still frees B1's 30, restoring 100
        // available.
        call("AllotResultService", "release", "[[{billEntity:'so',billId:" + "B1".hashCode() + ",subParamList:[]}]]");
        assertEquals(100, query(63, null).getIntValue("avbQty"));
    }
}
