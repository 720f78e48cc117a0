/*
 * Checks ResourcePermInventoryService.queryAvailableInventory against resource stocks of channels
 * 87 and 88 and balance rows of stock org 87, all seeded once for the class. Each result's
 * available quantity is its balance less its reservation. The filters tried are the channel list,
 * a resource stock id list and a search value over named fields.
 */
package kd.occ.ococic.mservice.resourceperminv;

import static kd.occ.ococic.mservice.Calls.call;
import static kd.occ.ococic.mservice.Calls.seed;
import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONArray;

import org.junit.BeforeClass;
import org.junit.Test;

public class ResourcePermInventoryServiceTest {
    @BeforeClass
    public static void seedStocks() {
        // Each balance row starts from this template: qty 5 less reserveqty 1 gives avbqty 4, and
        // baseqty 10 less reservebaseqty 2 gives avbbaseqty 8. The last row gives reservebaseqty
        // again as 10, leaving nothing available. Warehouse 2 is shared by stocks 8702 and 8703,
        // so the counts asserted below (2 for channel 87, 3 for both channels) hold only if that
        // fully reserved row yields no result.
        String row = "{stockorgid:87,itemid:11,qty:5,reserveqty:1,baseqty:10,reservebaseqty:2,";
        seed("{ococic_resourcestock:[{id:8701,channelid:87,stockorgid:87,warehouseid:1},{id:8702,channelid:87,stockorgid:87,warehouseid:2},"
                + "{id:8703,channelid:88,stockorgid:87,warehouseid:2}],im_inv_realbalance:[" + row + "warehouseid:1,invtypename:'良品'},"
                + row + "warehouseid:2,invtypename:'次品'}," + row + "warehouseid:2,invtypename:'良品',reservebaseqty:10}]}");
    }

    private static JSONArray query(String param) {
        return (JSONArray) call("ResourcePermInventoryService", "queryAvailableInventory", "[{" + param + "}]");
    }

    @Test
    public void queryAvailableInventoryGivesTheChannelsStocksWithAvailable() {
        JSONArray results = query("channelidlist:[87]");
        assertEquals(2, results.size());
        assertEquals("8701,4,8", results.getJSONObject(0).get("resourcestockid") + "," + results.getJSONObject(0).get("avbqty") + ","
                + results.getJSONObject(0).get("avbbaseqty"));
        // resourcestockidlist narrows channel 87's two stocks to 8702 alone.
        assertEquals(8702, query("channelidlist:[87],resourcestockidlist:[8702]").getJSONObject(0).getIntValue("resourcestockid"));
    }

    @Test
    public void queryAvailableInventorySearchesTheNamedFields() {
        // 'InvTypeName' is given in mixed case and still matches; of the three results for both
        // channels, only stock 8701's has invtypename '良品'.
        JSONArray results = query("channelidlist:[87,88],searchvalue:'良品',searchfields:'warehouseid,InvTypeName'");
        assertEquals(1, results.size());
        assertEquals("良品", results.getJSONObject(0).getString("invtypename"));
        // searchfields without a searchvalue filters nothing out, so all three stocks come back.
        assertEquals(3, query("channelidlist:[87,88],searchfields:'invtypename'").size());
    }
}
