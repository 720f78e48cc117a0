/*
 * Returns shared available inventory for one stock organisation, one warehouse and a set of items
 * by calling AvailableInventoryHelper, then copying every entry of each map-like result VO into a
 * JSONObject.
 */
package kd.occ.ococic.mservice.sharedinventory;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.occ.ococic.business.helper.AvailableInventoryHelper;
import kd.occ.ococic.mservice.api.sharedinventory.AvailableInventoryService;
import kd.occ.ococic.pojo.AvailableInventoryResultVO;
import kd.occ.ococic.util.CommonUtils;

/**
 * <className>AvailableInventoryServiceImpl</className>
 * <desc>计算可用库存</desc>
 */
public class AvailableInventoryServiceImpl implements AvailableInventoryService {
    /**
     * 查询品牌共享库存（可用库存）
     *
     * @param stockOrgId  货源组织Id
     * @param warehouseId 仓库Id
     * @param itemIdSet   商品Id集合
     * @return 品牌共享库存（可用库存）
     */
    public List<JSONObject> queryAvailableInventory(long stockOrgId, long warehouseId, Set<Long> itemIdSet) {
        // A set judged empty by CommonUtils.isNull returns an empty list without calling the
        // helper.
        if (CommonUtils.isNull(itemIdSet)) {
            return new ArrayList<>(0);
        }

        List<AvailableInventoryResultVO> invResultList = AvailableInventoryHelper.queryAvailableInventory(stockOrgId, warehouseId, itemIdSet);

        // Sized by item count only as a capacity hint; a null result from the helper still yields
        // this empty list.
        List<JSONObject> resultObjList = new ArrayList<>(itemIdSet.size());
        if (!CommonUtils.isNull(invResultList)) {
            for (AvailableInventoryResultVO invResultVO : invResultList) {
                JSONObject resultObj = new JSONObject();
                // Keys are turned into Strings with toString and values are stored unchanged, so
                // nested objects are shared with the VO.
                for (Map.Entry<Object, Object> entry : invResultVO.entrySet()) {
                    resultObj.put(entry.getKey().toString(), entry.getValue());
                }
                resultObjList.add(resultObj);
            }
        }
        return resultObjList;
    }
}
