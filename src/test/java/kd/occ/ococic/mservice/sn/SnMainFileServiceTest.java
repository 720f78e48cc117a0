/*
 * Checks SnMainFileService. saveSnMainFile keeps one main file per serial number with a move track
 * for each bill row, and checkSnByBill validates serials by move direction. deleteSnMainFileCover
 * and deleteSnMainFile remove an entry's or a bill's serials. Results are read through
 * checkSnByBill on bill entity 'ob', which maps bill ids to error messages.
 */
package kd.occ.ococic.mservice.sn;

import static kd.occ.ococic.mservice.Calls.call;
import static kd.occ.ococic.mservice.Calls.rows;
import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONArray;

import org.junit.Test;

public class SnMainFileServiceTest {
    /**
     * Saves bill billId of entity 'ib' with two rows, entries 1 and 2, for item 21, carrying
     * serials sn1 and sn2 and scmsnid 77.
     */
    private static JSONArray save(long billId, String sn1, String sn2) {
        String row = "{itemid:21,snstatus:'1',scmsnid:77,billentityid:'ib',billid:" + billId;
        return (JSONArray) call("SnMainFileService", "saveSnMainFile",
                "[[" + row + ",billentryid:1,number:'" + sn1 + "'}," + row + ",billentryid:2,number:'" + sn2 + "'}]]");
    }

    /**
     * Checks whether sn can go out ('src') as bill 1 row 1; "{}" means no errors.
     */
    private static String checkOut(String sn) {
        return String.valueOf(call("SnMainFileService", "checkSnByBill", "[[{billid:1,seq:1,moveDirect:'src',snnumber:'" + sn + "'}],'ob']"));
    }

    @Test
    public void saveSnMainFileKeepsOneMainFilePerNumber() {
        // Both rows carry S1, so one main file comes back with two tracks, and it keeps scmsnid
        // 77; saving the bill again returns the same list.
        JSONArray sns = save(9401, "S1", "S1");
        assertEquals(1, sns.size());
        assertEquals(2, rows("ococic_snmovetrack", "snmainfileid", sns.getJSONObject(0).get("snmainfileid")).length);
        assertEquals(77, rows("ococic_snmainfile", "id", sns.getJSONObject(0).get("snmainfileid"))[0].getLong("scmsnid"));
        assertEquals(sns, save(9401, "S1", "S1"));
    }

    @Test
    public void checkSnByBillWantsOutgoingInStockAndIncomingNot() {
        save(9402, "S5", "S6");
        // Bill 1 row 1 takes saved S5 out and passes, but row 2's S9 was never saved. Bill 2
        // brings S5 in ('dest') while it is still in stock, and bill 3 row 4 has no serial. Errors
        // are grouped by bill id and name the row's seq.
        assertEquals("{\"1\":[\"第2行：串号S9不在库\"],\"2\":[\"第1行：串号S5已在库\"],\"3\":[\"第4行：串号不能为空\"]}",
                call("SnMainFileService", "checkSnByBill", "[[{billid:1,seq:1,billitemid:21,moveDirect:'src',snnumber:'S5'},"
                        + "{billid:1,seq:2,moveDirect:'src',snnumber:'S9'},{billid:2,seq:1,moveDirect:'dest',snnumber:'S5'},"
                        + "{billid:3,seq:4,moveDirect:'src'}],'ob']").toString());
    }

    @Test
    public void deleteSnMainFileCoverDeletesOnlyTheNamedEntry() {
        save(9403, "S7", "S8");
        // Only entry 1's S7 leaves stock; entry 2's S8 still passes.
        call("SnMainFileService", "deleteSnMainFileCover", "[[{billid:9403,billentryid:1}],'ib']");
        assertEquals("{\"1\":[\"第1行：串号S7不在库\"]}", checkOut("S7"));
        assertEquals("{}", checkOut("S8"));
    }

    @Test
    public void deleteSnMainFileDeletesTheBillsSns() {
        save(9404, "S3", "S4");
        // Deleting by bill id takes S4 out of stock too.
        call("SnMainFileService", "deleteSnMainFile", "[[9404],'ib']");
        assertEquals("{\"1\":[\"第1行：串号S4不在库\"]}", checkOut("S4"));
    }
}
