/*
 * Checks SharedInventoryService against im_inv_realbalance rows. matchDistributionWarehouse picks
 * a warehouse by rule priority and stock, and reserve takes all of a bill's entries or none.
 * reserveRemove releases one entry or the whole bill. Each test uses its own stock org (81, 82,
 * 83), and availability is read back through AvailableInventoryService.
 */
package kd.occ.ococic.mservice.sharedinventory;

import static kd.occ.ococic.mservice.Calls.call;
import static kd.occ.ococic.mservice.Calls.seed;
import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;

public class SharedInventoryServiceTest {
    /**
     * Builds one bill with id billId and two entries, ids 1 and 2, for item 11 in warehouse 1 of
     * stock org billId, needing qty1 and qty2.
     */
    private static String bill(long billId, int qty1, int qty2) {
        String entry = "itemid:11,stockorgid:" + billId + ",warehouseid:1,baseqty:";
        return "[{id:" + billId + ",billentry:[{id:1," + entry + qty1 + "},{id:2," + entry + qty2 + "}]}]";
    }

    private static int avb(long stockOrgId) {
        return ((JSONArray) call("AvailableInventoryService", "queryAvailableInventory", "[" + stockOrgId + ",1,[11]]"))
                .getJSONObject(0).getIntValue("avbbaseqty");
    }

    @Test
    public void matchDistributionWarehouseTakesTheFirstRuleWithStockEnough() {
        // Warehouse 1 has 5 − 1 = 4 available and warehouse 2 has 50. For 'x', which needs 10, the
        // priority 1 rule falls short, so the priority 2 rule wins with warehouse 2 and mode 7.
        // 'y' needs 100, more than either has, so it does not match.
        seed("{im_inv_realbalance:[{stockorgid:81,warehouseid:1,itemid:11,baseqty:5,reservebaseqty:1},{stockorgid:81,warehouseid:2,itemid:11,baseqty:50}],"
                + "ococic_distributionrule:[{saleorgid:81,distributionmodeid:7,stockorgid:81,warehouseid:1,priority:1},"
                + "{saleorgid:81,distributionmodeid:7,stockorgid:81,warehouseid:2,priority:2}]}");
        JSONArray results = (JSONArray) call("SharedInventoryService", "matchDistributionWarehouse",
                "[[{customerKey:'x',saleOrgId:81,itemId:11,baseUnitQty:10},{customerKey:'y',saleOrgId:81,itemId:11,baseUnitQty:100}]]");
        JSONObject result = results.getJSONObject(0);
        assertEquals("true,2,7", result.get("ismatch") + "," + result.get("warehouseid") + "," + result.get("distributionmodeid"));
        // The detail lists every rule's warehouse with its availability, including the one passed
        // over.
        assertEquals("[{\"warehouseid\":1,\"avbbaseqty\":4,\"stockorgid\":81},{\"warehouseid\":2,\"avbbaseqty\":50,\"stockorgid\":81}]",
                result.getJSONArray("invdetailinfolist").toJSONString());
        assertEquals(false, results.getJSONObject(1).getBoolean("ismatch"));
    }

    @Test
    public void reserveTakesTheBillsQuantitiesOrNothing() {
        seed("{im_inv_realbalance:[{id:8201,stockorgid:82,warehouseid:1,itemid:11,baseqty:50}]}");
        // Entries of 20 and 10 take 30 of 50, leaving 20; the first result is entry 1's, with its
        // 20.
        JSONArray results = (JSONArray) call("SharedInventoryService", "reserve", bill(82, 20, 10));
        assertEquals("true,20,1", results.getJSONObject(0).get("issuccess") + "," + results.getJSONObject(0).get("reserveQty") + ","
                + results.getJSONObject(0).get("entryId"));
        assertEquals(20, results.getJSONObject(0).getJSONArray("data").getJSONObject(0).getIntValue("baseqty"));
        assertEquals(20, avb(82));

        // The new bill id keeps this bill apart from the first one, while its entries point back
        // at org 82. Entry 1 takes 10 of the 20 left, and entry 2 finds only 10 for its 30, so 20
        // is missing. The whole bill fails and availability stays 20.
        results = (JSONArray) call("SharedInventoryService", "reserve", bill(8202, 10, 30).replace("stockorgid:8202", "stockorgid:82"));
        assertEquals("[{\"issuccess\":false,\"message\":\"物料11可用库存不足，缺少20\",\"reserveQty\":0,\"entryId\":0}]", results.toJSONString());
        assertEquals(20, avb(82));
    }

    @Test
    public void reserveRemoveGivesAnEntryOrTheWholeBillBack() {
        seed("{im_inv_realbalance:[{stockorgid:83,warehouseid:1,itemid:11,baseqty:50}]}");
        call("SharedInventoryService", "reserve", bill(83, 20, 10));
        // Removing entry 2 returns its 10 (50 − 20 = 30); removing by bill alone then returns
        // entry 1's 20.
        call("SharedInventoryService", "reserveRemove", "[83,2]");
        assertEquals(30, avb(83));
        call("SharedInventoryService", "reserveRemove", "[83]");
        assertEquals(50, avb(83));
    }
}
