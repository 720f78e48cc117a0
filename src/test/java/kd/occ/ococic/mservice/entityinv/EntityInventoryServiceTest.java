/*
 * Seeds three real-balance rows and queries stock org 86 and item 11 without a warehouse, so item
 * 11's rows in both warehouses are summed: 5 + 10 = 15 base quantity. The item 12 row is left out.
 */
package kd.occ.ococic.mservice.entityinv;

import static kd.occ.ococic.mservice.Calls.call;
import static kd.occ.ococic.mservice.Calls.seed;
import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;

public class EntityInventoryServiceTest {
    @Test
    public void querySumsTheOrgsRowsOfTheGivenDimensions() {
        seed("{im_inv_realbalance:[{stockorgid:86,warehouseid:1,itemid:11,baseqty:5,reservebaseqty:2},"
                + "{stockorgid:86,warehouseid:2,itemid:11,baseqty:10},{stockorgid:86,warehouseid:2,itemid:12,baseqty:7}]}");
        JSONObject result = (JSONObject) ((java.util.List<?>) call("EntityInventoryService", "query", "[[{customaryKey:'e',stockOrgId:86,itemId:11}]]")).get(0);
        // Only the first row has a reserve, so 2 is reserved and 15 − 2 = 13 is available.
        assertEquals("e,15,2,13", result.get("customaryKey") + "," + result.get("baseQty") + "," + result.get("reserveBaseQty") + "," + result.get("avbBaseQty"));
    }
}
