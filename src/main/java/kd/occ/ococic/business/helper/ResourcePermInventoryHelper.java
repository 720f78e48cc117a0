/*
 * Lists stock that resource stocks can grant. For each resource stock row selected by the channel
 * and id lists, it loads the real-time balances of that stock's organization and warehouse. It
 * merges balance and stock fields into one JSON object and adds available quantity and available
 * base quantity. Rows with available base quantity above zero that pass the optional text search
 * are kept and converted to ResourcePermInvAccResult by field name.
 */
package kd.occ.ococic.business.helper;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.occ.ocbase.common.entity.ResourcePermInvAccResult;
import kd.occ.ococic.util.StringUtils;

/**
 * 可授权库存：资源仓对应组织、仓库的即时结存中可用量大于0的部分
 */
public class ResourcePermInventoryHelper {
    /**
     * Fields copied from the resource stock row into every result.
     */
    private static final String[] STOCK_KEYS = {"channelid", "stockorgid", "ocwarehouseid", "warehouseid", "resourceclassid"};
    /**
     * Fields copied from each balance row; together with the stock fields, resourcestockid and the
     * two available quantities, these are the only keys a search field can hit.
     */
    private static final String[] BALANCE_KEYS = {"materialid", "itemid", "invtypeid", "invtypename", "auxptyid", "unitid",
            "baseunitid", "qty", "baseqty", "reserveqty", "reservebaseqty"};

    public static List<ResourcePermInvAccResult> queryAvailableInventory(String searchValue, String searchFields,
                                                                         List<Long> channelIdList, List<Long> resourceStockIdList) {
        List<QFilter> filters = new ArrayList<>();
        // A null list leaves that dimension open; an empty list is still passed to the filter as
        // it is.
        if (channelIdList != null) {
            filters.add(new QFilter("channelid", "in", channelIdList));
        }
        if (resourceStockIdList != null) {
            filters.add(new QFilter("id", "in", resourceStockIdList));
        }
        //"null" 为服务对缺失参数的取值
        boolean search = !StringUtils.isBlank(searchValue) && !"null".equals(searchValue)
                && !StringUtils.isBlank(searchFields) && !"null".equals(searchFields);
        List<ResourcePermInvAccResult> resultList = new ArrayList<>();
        for (DynamicObject stock : BusinessDataServiceHelper.load("ococic_resourcestock", "*", filters.toArray(new QFilter[0]))) {
            // One balance query per resource stock, so a balance shared by two resource stocks
            // with the same organization and warehouse appears once for each.
            for (DynamicObject balance : BusinessDataServiceHelper.load("im_inv_realbalance", "*", new QFilter[]{
                    new QFilter("stockorgid", "=", stock.get("stockorgid")), new QFilter("warehouseid", "=", stock.get("warehouseid"))})) {
                JSONObject result = new JSONObject();
                for (String key : BALANCE_KEYS) {
                    result.put(key, balance.get(key));
                }
                for (String key : STOCK_KEYS) {
                    result.put(key, stock.get(key));
                }
                result.put("resourcestockid", stock.get("id"));
                result.put("avbqty", balance.getBigDecimal("qty").subtract(balance.getBigDecimal("reserveqty")));
                result.put("avbbaseqty", balance.getBigDecimal("baseqty").subtract(balance.getBigDecimal("reservebaseqty")));
                // Example: baseqty 10 with reservebaseqty 10 gives 0 and the row is dropped; 10
                // with 4 gives 6 and the row is kept if the search matches.
                if (result.getBigDecimal("avbbaseqty").signum() > 0 && (!search || matches(result, searchValue, searchFields))) {
                    resultList.add(result.toJavaObject(ResourcePermInvAccResult.class));
                }
            }
        }
        return resultList;
    }

    /** 任一搜索字段（忽略大小写）的值包含搜索内容 */
    private static boolean matches(JSONObject result, String searchValue, String searchFields) {
        // Field names are split on commas, trimmed and lowercased to match result keys; the value
        // test with contains is case-sensitive.
        for (String field : searchFields.split(",")) {
            Object value = result.get(field.trim().toLowerCase());
            if (value != null && value.toString().contains(searchValue)) {
                return true;
            }
        }
        return false;
    }
}
