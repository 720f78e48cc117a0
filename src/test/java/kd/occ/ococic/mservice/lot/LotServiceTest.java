/*
 * Checks LotService's saveLot and deleteLot through the call helper, judging each by counts of
 * ococic_lotmovetrack rows. Each test uses its own bill ids, so the tracks counted by billid
 * belong only to that test.
 */
package kd.occ.ococic.mservice.lot;

import static kd.occ.ococic.mservice.Calls.call;
import static kd.occ.ococic.mservice.Calls.rows;
import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONArray;

import org.junit.Test;

public class LotServiceTest {
    /**
     * Builds a one-bill argument of four rows for item 11 and entity 'tb': two L1 rows on entry 1
     * (a 'src' row with qty 2 and a 'dest' row), one L2 row on entry 2, and a row on entry 3 with
     * no number.
     */
    private static String bill(long billId) {
        String row = "{itemid:11,billid:" + billId + ",billentityid:'tb',";
        return "[[" + row + "number:'L1',billentryid:1,movedirect:'src',qty:2}," + row + "number:'L1',billentryid:1,movedirect:'dest'},"
                + row + "number:'L2',billentryid:2}," + row + "billentryid:3}]]";
    }

    @Test
    public void saveLotJoinsTracksOfOneNumberAndReplacesThemOnResave() {
        JSONArray lots = (JSONArray) call("LotService", "saveLot", bill(9301));
        // Two lots come back, L1 and L2; the numberless row gives no lot and no track, so the bill
        // holds three tracks, not four.
        assertEquals(2, lots.size());
        assertEquals("L1", lots.getJSONObject(0).getString("lotnumber"));
        assertEquals(2, rows("ococic_lotmovetrack", "lotid", lots.getJSONObject(0).get("lotid")).length);

        // Saving the same bill again returns equal lots and still leaves three tracks, so the old
        // tracks are replaced rather than added to.
        assertEquals(lots, call("LotService", "saveLot", bill(9301)));
        assertEquals(3, rows("ococic_lotmovetrack", "billid", 9301).length);
    }

    @Test
    public void resaveReplacesTheTracksOfEveryBill() {
        String twoBills = "[[{itemid:11,number:'L3',billid:9303,billentityid:'tb'},{itemid:11,number:'L4',billid:9304,billentityid:'tb'}]]";
        call("LotService", "saveLot", twoBills);
        // With two bills in one call, the resave must clear the tracks of both bills, leaving bill
        // 9303 with one.
        call("LotService", "saveLot", twoBills);
        assertEquals(1, rows("ococic_lotmovetrack", "billid", 9303).length);
    }

    @Test
    public void deleteLotRemovesTheBillsTracks() {
        call("LotService", "saveLot", bill(9302));
        call("LotService", "deleteLot", "[[9302],'tb']");
        assertEquals(0, rows("ococic_lotmovetrack", "billid", 9302).length);
    }
}
