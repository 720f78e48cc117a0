/*
 * Bridges shared-inventory callers to two back ends. matchDistributionWarehouse converts each
 * input JSONObject to an InventoryParamVO, asks SharedInventoryHelper for warehouse matches in one
 * batch, and copies each result VO into a JSONObject, turning its nested detail list into
 * JSONObjects as well. reserveRemove and reserve dispatch to the ReserveService of the mpscmm app
 * through DispatchServiceHelper. reserve also parses the returned JSON text into one result object
 * per bill entry, and the class holds no state.
 */
package kd.occ.ococic.mservice.sharedinventory;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.servicehelper.DispatchServiceHelper;
import kd.occ.ocbase.common.enums.ReserveResultType;
import kd.occ.ocbase.common.util.StringUtils;
import kd.occ.ococic.business.helper.SharedInventoryHelper;
import kd.occ.ococic.mservice.api.sharedinventory.SharedInventoryService;
import kd.occ.ococic.pojo.InventoryDetailInfoVO;
import kd.occ.ococic.pojo.InventoryMatchResultVO;
import kd.occ.ococic.pojo.InventoryParamVO;
import kd.occ.ococic.util.CommonUtils;

/**
 * <className>SharedInventoryServiceImpl</className>
 * <desc>查询品牌共享库存</desc>
 */
public class SharedInventoryServiceImpl implements SharedInventoryService {

    /**
     * 匹配分配仓库
     *
     * @param jsonObjList json对象集合
     * @return 匹配分配仓库结果
     */
    @Override
    public List<JSONObject> matchDistributionWarehouse(List<JSONObject> jsonObjList) {
        // Returns the input list itself, so a null input gives back null and an empty input gives
        // back the same empty list, while the normal path returns a new list.
        if (CommonUtils.isNull(jsonObjList)) {
            return jsonObjList;
        }

        List<InventoryParamVO> invParamVOList = new ArrayList<>(jsonObjList.size());
        for (JSONObject jsonObject : jsonObjList) {
            InventoryParamVO invParam = new InventoryParamVO();
            // Missing id keys become 0 through getLongValue, while quantities and deliveryDate
            // become null. Key casing is mixed: saleChannelID, auxPtyID and baseUnitID end in
            // capital ID, and invtypeid is lower-case.
            invParam.setSaleOrgId(jsonObject.getLongValue("saleOrgId"));
            invParam.setSaleChannelID(jsonObject.getLongValue("saleChannelID"));
            invParam.setAdminDivisionId(jsonObject.getLongValue("adminDivisionId"));
            invParam.setItemId(jsonObject.getLongValue("itemId"));
            invParam.setMaterialId(jsonObject.getLongValue("materialId"));
            invParam.setAuxPtyID(jsonObject.getLongValue("auxPtyID"));
            invParam.setBaseUnitID(jsonObject.getLongValue("baseUnitID"));
            invParam.setBaseUnitQty(jsonObject.getBigDecimal("baseUnitQty"));
            invParam.setUnitId(jsonObject.getLongValue("unitId"));
            invParam.setUnitQty(jsonObject.getBigDecimal("unitQty"));
            invParam.setStockOrgId(jsonObject.getLongValue("stockOrgId"));
            invParam.setWarehouseId(jsonObject.getLongValue("warehouseId"));
            invParam.setDistributionModeId(jsonObject.getLongValue("distributionModeId"));
            invParam.setDeliveryDate(jsonObject.getDate("deliveryDate"));
            invParam.setInvtypeId(jsonObject.getLongValue("invtypeid"));
            invParam.setCustomerKey(jsonObject.getString("customerKey"));

            invParamVOList.add(invParam);
        }

        List<InventoryMatchResultVO> invMatchResultList = SharedInventoryHelper.matchDistributionWarehouse(invParamVOList);

        // Results follow the helper's list and order; a null or empty result leaves this list
        // empty.
        List<JSONObject> resultObjList = new ArrayList<>(invParamVOList.size());
        if (!CommonUtils.isNull(invMatchResultList)) {
            for (InventoryMatchResultVO inventoryMatchResultVO : invMatchResultList) {
                JSONObject resultJsonObj = new JSONObject();
                for (Map.Entry<Object, Object> entry : inventoryMatchResultVO.entrySet()) {
                    // Only the entry keyed invdetailinfolist is expanded. Its value must be an
                    // ArrayList of InventoryDetailInfoVO for the cast to succeed, and each detail
                    // VO is flattened the same way as the outer VO, giving a list of JSONObjects.
                    // Every other entry is copied with its value unchanged.
                    if ("invdetailinfolist".equals(entry.getKey())) {
                        // 10 is only a starting capacity; the list grows to fit however many
                        // details there are.
                        List<JSONObject> detailJsonObjList = new ArrayList<>(10);
                        for (InventoryDetailInfoVO detailInfoVO : (ArrayList<InventoryDetailInfoVO>) entry.getValue()) {
                            JSONObject detailJsonObj = new JSONObject();
                            for (Map.Entry<Object, Object> item : detailInfoVO.entrySet()) {
                                detailJsonObj.put(item.getKey().toString(), item.getValue());
                            }
                            detailJsonObjList.add(detailJsonObj);
                        }
                        resultJsonObj.put(entry.getKey().toString(), detailJsonObjList);
                    } else {
                        resultJsonObj.put(entry.getKey().toString(), entry.getValue());
                    }
                }
                resultObjList.add(resultJsonObj);
            }
        }
        return resultObjList;
    }

    /**
     * <desc>释放库存</desc>
     *
     * @param billId      单据Id
     * @param billEntryId 单据分录id
     */
    @Override
    public void reserveRemove(Object billId, Object billEntryId) {
        // mpscmm：app标识
        // mscommon：form标识
        // ReserveService：serviceName
        // reserveRemove：methodName
        // billId
        // billEntryId
        DispatchServiceHelper.invokeBizService("mpscmm", "mscommon", "ReserveService", "reserveRemove", new Object[]{billId, billEntryId});
    }

    /**
     * <desc>释放库存</desc>
     *
     * @param billId 单据Id
     */
    @Override
    public void reserveRemove(Object billId) {
        // mpscmm：app标识
        // mscommon：form标识
        // ReserveService：serviceName
        // reserveRemove：methodName
        // billId
        // billEntryId 传 null
        DispatchServiceHelper.invokeBizService("mpscmm", "mscommon", "ReserveService", "reserveRemove", new Object[]{billId, null});
    }

    /**
     * <desc>占用（预占）库存</desc>
     *
     * @param billDynObj 单据数据
     * @return 各分录的预占结果
     */
    @Override
    public List<JSONObject> reserve(DynamicObject billDynObj) {
        // 注意：这里必须传list，list中的值为 DynamicObject 类型
        List<DynamicObject> billList = new ArrayList<>(1);
        // The dispatched reserveByBills call takes a list of DynamicObject, so the single bill is
        // wrapped in a one-element list.
        billList.add(billDynObj);

        // 返回 reserveResult 对象的 json字符串
        String resultStr = (String) DispatchServiceHelper.invokeBizService("mpscmm", "mscommon", "ReserveService", "reserveByBills", new Object[]{billList});

        //处理预占结果

        List<JSONObject> resultObjList = new ArrayList<>(1);
        // A null or empty reply skips parsing and returns an empty list.
        if (StringUtils.isNotEmpty(resultStr)) {
            JSONArray jArray = JSONArray.parseArray(resultStr);
            // Only the first element is read, matching the one bill sent; the reply is parsed as a
            // JSON array of reserve results.
            JSONObject resultJsonObj = jArray.getJSONObject(0);
            //预占结果类型
            String resultType = resultJsonObj.getString("reserveResultType");
            //失败
            if (resultType.equals(ReserveResultType.Failed.toString())) {
                // A Failed result type becomes a single failure object carrying the reply's
                // errorMsg, zero quantity, entryId 0 and null data; Collections.singletonList
                // makes this returned list immutable.
                JSONObject invJsonObj = new JSONObject();
                invJsonObj.put("issuccess", Boolean.FALSE);
                invJsonObj.put("message", resultJsonObj.getString("errorMsg"));
                invJsonObj.put("reserveQty", BigDecimal.ZERO);
                invJsonObj.put("entryId", 0L);
                invJsonObj.put("data", null);
                return Collections.singletonList(invJsonObj);
            } else {
                // Any result type other than Failed is treated as success and reported entry by
                // entry.
                JSONArray entryResultArray = resultJsonObj.getJSONArray("entryResultList");
                // A null or empty entry array leaves the returned list empty even though the
                // result was not Failed.
                if (entryResultArray != null && entryResultArray.size() > 0) {
                    for (Object entryResultObj : entryResultArray) {
                        JSONObject entryJsonObj = (JSONObject) entryResultObj;
                        JSONObject invJsonObj = new JSONObject();
                        invJsonObj.put("issuccess", Boolean.TRUE);
                        invJsonObj.put("message", "");
                        // For example, an entry with reservedQty 5, entryId 101 and two
                        // stdInvResultList items yields issuccess true, an empty message,
                        // reserveQty 5, entryId 101 and data holding two detail objects.
                        invJsonObj.put("reserveQty", entryJsonObj.getBigDecimal("reservedQty"));
                        invJsonObj.put("entryId", entryJsonObj.getLong("entryId"));
                        JSONArray detailInfo = new JSONArray();
                        for (Object stdInvResult : entryJsonObj.getJSONArray("stdInvResultList")) {
                            JSONObject stdInvResultObj = (JSONObject) stdInvResult;
                            JSONObject detailItem = new JSONObject();
                            // Each invInfo is converted to a Map and its entries are copied key by
                            // key into a fresh detail object, so the data array holds plain
                            // JSONObjects.
                            Map<String, Object> invInfoMap = stdInvResultObj.getObject("invInfo", Map.class);
                            for (Map.Entry<String, Object> detailEntry : invInfoMap.entrySet()) {
                                detailItem.put(detailEntry.getKey(), detailEntry.getValue());
                            }
                            detailInfo.add(detailItem);
                        }
                        invJsonObj.put("data", detailInfo);
                        resultObjList.add(invJsonObj);
                    }
                }
            }
        }
        // On success this holds one object per reserved entry in the reply's order; it is empty
        // when the reply was empty or had no entries.
        return resultObjList;
    }
}
