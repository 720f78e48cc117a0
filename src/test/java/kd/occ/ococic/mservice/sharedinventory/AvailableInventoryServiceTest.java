/*
 * Checks that queryAvailableInventory for stock org 84 and items [11] returns only that row, with
 * avbbaseqty 3, its baseqty 5 less reservebaseqty 2.
 */
package kd.occ.ococic.mservice.sharedinventory;

import static kd.occ.ococic.mservice.Calls.call;
import static kd.occ.ococic.mservice.Calls.seed;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class AvailableInventoryServiceTest {
    @Test
    public void queryAvailableInventoryGivesEachRowLessItsReservation() {
        // The org 84 item 12 row and the org 85 row are there only to be left out.
        seed("{im_inv_realbalance:[{stockorgid:84,warehouseid:1,itemid:11,baseunitid:9,baseqty:5,reservebaseqty:2},"
                + "{stockorgid:84,warehouseid:2,itemid:12,baseqty:1},{stockorgid:85,warehouseid:1,itemid:11,baseqty:1}]}");
        assertEquals("[{\"itemid\":11,\"warehouseid\":1,\"avbbaseqty\":3,\"baseqty\":5,\"reservebaseqty\":2,\"stockorgid\":84,\"auxptyid\":0,"
                + "\"baseunitid\":9}]", call("AvailableInventoryService", "queryAvailableInventory", "[84,0,[11]]").toString());
    }
}
