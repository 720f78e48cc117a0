/*
 * Reads real-time balance rows for a set of items, narrowed by stock organization and warehouse
 * through CommonUtils.addFilter. It returns one result per row with its dimensions, base quantity,
 * reserved quantity, and their difference as available quantity.
 */
package kd.occ.ococic.business.helper;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.occ.ococic.pojo.AvailableInventoryResultVO;
import kd.occ.ococic.util.CommonUtils;

/**
 * 可用库存 = 即时结存 - 预留
 */
public class AvailableInventoryHelper {
    public static List<AvailableInventoryResultVO> queryAvailableInventory(long stockOrgId, long warehouseId, Set<Long> itemIdSet) {
        List<QFilter> filters = new ArrayList<>();
        // The item set always filters; rows are not combined, so one item can give several results
        // that differ in auxiliary property or unit.
        filters.add(new QFilter("itemid", "in", itemIdSet));
        CommonUtils.addFilter(filters, "stockorgid", stockOrgId);
        CommonUtils.addFilter(filters, "warehouseid", warehouseId);
        List<AvailableInventoryResultVO> resultList = new ArrayList<>();
        for (DynamicObject row : BusinessDataServiceHelper.load("im_inv_realbalance",
                "stockorgid,warehouseid,itemid,auxptyid,baseunitid,baseqty,reservebaseqty", filters.toArray(new QFilter[0]))) {
            AvailableInventoryResultVO result = new AvailableInventoryResultVO();
            for (String key : new String[]{"stockorgid", "warehouseid", "itemid", "auxptyid", "baseunitid"}) {
                result.put(key, row.getLong(key));
            }
            result.put("baseqty", row.getBigDecimal("baseqty"));
            result.put("reservebaseqty", row.getBigDecimal("reservebaseqty"));
            // Example: baseqty 100 and reservebaseqty 30 give avbbaseqty 70; the value goes
            // negative when the reservation exceeds the balance.
            result.put("avbbaseqty", row.getBigDecimal("baseqty").subtract(row.getBigDecimal("reservebaseqty")));
            resultList.add(result);
        }
        return resultList;
    }
}
