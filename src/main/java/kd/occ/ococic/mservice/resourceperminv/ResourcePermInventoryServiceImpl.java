/*
 * Serves the available-inventory query for resource permission stock. It pulls search text, search
 * fields and two optional id lists out of a loose parameter map, passes them to
 * ResourcePermInventoryHelper, and flattens each ResourcePermInvAccResult it gets back into a
 * JSONObject with lower-case keys. No state is kept between calls.
 */
package kd.occ.ococic.mservice.resourceperminv;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kd.bos.orm.util.CollectionUtils;
import kd.occ.ocbase.common.entity.ResourcePermInvAccResult;
import kd.occ.ococic.business.helper.ResourcePermInventoryHelper;
import kd.occ.ococic.mservice.api.resourceperminv.ResourcePermInventoryService;

/**
 * <className>ResourcePermInventoryServiceImpl</className>
 * <desc>授权库存服务接口实现类</desc>
 */
public class ResourcePermInventoryServiceImpl implements ResourcePermInventoryService {
    /**
     * 查询可授权库存（可用库存）
     *
     * @param paramMap 库存查询条件 key-fieldName, value-fieldValue
     * @return 可授权库存（可用库存）
     */
    @Override
    public List<JSONObject> queryAvailableInventory(Map<String, Object> paramMap) {
        // String.valueOf turns a missing key into the text "null" rather than a null reference, so
        // the helper always receives a non-null String for both values.
        String searchValue = String.valueOf(paramMap.get("searchvalue"));
        String searchFields = String.valueOf(paramMap.get("searchfields"));

        List<Long> channelIdList = null;
        Object channelObject = paramMap.get("channelidlist");
        // Only a List value is taken; an absent key or any other type leaves the list null. The
        // cast is unchecked, so element types are not verified here.
        if (channelObject instanceof List) {
            channelIdList = (List<Long>) channelObject;
        }

        List<Long> resourceStockIdList = null;
        Object resourceStockObject = paramMap.get("resourcestockidlist");
        if (resourceStockObject instanceof List) {
            resourceStockIdList = (List<Long>) resourceStockObject;
        }

        //查询可授权库存
        List<ResourcePermInvAccResult> resourcePermInvAccList = ResourcePermInventoryHelper.queryAvailableInventory(searchValue, searchFields, channelIdList, resourceStockIdList);

        // An empty result from the helper short-circuits to a fresh empty list instead of building
        // JSON.
        if (CollectionUtils.isEmpty(resourcePermInvAccList)) {
            return new ArrayList<>(0);
        }

        // One JSONObject per result, in the helper's order; the keys below are what callers
        // receive, so renaming one changes the service output.
        List<JSONObject> invAccJsonResults = new ArrayList<>(resourcePermInvAccList.size());
        for (ResourcePermInvAccResult resourcePermInvAccResult : resourcePermInvAccList) {
            JSONObject invAccJson = new JSONObject();
            invAccJson.put("resourcestockid", resourcePermInvAccResult.getResourceStockId());
            invAccJson.put("channelid", resourcePermInvAccResult.getChannelId());
            invAccJson.put("stockorgid", resourcePermInvAccResult.getStockOrgId());
            invAccJson.put("ocwarehouseid", resourcePermInvAccResult.getOcWarehouseId());
            invAccJson.put("warehouseid", resourcePermInvAccResult.getWarehouseId());
            invAccJson.put("resourceclassid", resourcePermInvAccResult.getResourceClassId());
            invAccJson.put("materialid", resourcePermInvAccResult.getMaterialId());
            invAccJson.put("itemid", resourcePermInvAccResult.getItemId());
            invAccJson.put("invtypeid", resourcePermInvAccResult.getInvTypeId());
            invAccJson.put("invtypename", resourcePermInvAccResult.getInvTypeName());
            invAccJson.put("auxptyid", resourcePermInvAccResult.getAuxptyId());
            invAccJson.put("unitid", resourcePermInvAccResult.getUnitId());
            invAccJson.put("baseunitid", resourcePermInvAccResult.getBaseUnitId());
            // Quantities are copied from the result as is; nothing is computed or converted here.
            invAccJson.put("qty", resourcePermInvAccResult.getQty());
            invAccJson.put("baseqty", resourcePermInvAccResult.getBaseQty());
            invAccJson.put("reserveqty", resourcePermInvAccResult.getReserveQty());
            invAccJson.put("reservebaseqty", resourcePermInvAccResult.getReserveBaseQty());
            invAccJson.put("avbqty", resourcePermInvAccResult.getAvbQty());
            invAccJson.put("avbbaseqty", resourcePermInvAccResult.getAvbBaseQty());
            invAccJsonResults.add(invAccJson);
        }
        return invAccJsonResults;
    }
}
