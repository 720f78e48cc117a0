/*
 * Wraps OverSalePolicyHelper for three oversell steps: matching an oversell immediate-payment
 * policy, occupying quantity under a policy, and releasing occupations by bill. The first two
 * convert each input JSONObject to a parameter VO, send the batch in one helper call, and copy
 * every entry of each map-like result VO into a new JSONObject. Release passes its arguments
 * straight through. The class holds no state of its own.
 */
package kd.occ.ococic.mservice.sharedinventory;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kd.occ.ococic.business.helper.OverSalePolicyHelper;
import kd.occ.ococic.mservice.api.sharedinventory.OverSalePolicyService;
import kd.occ.ococic.pojo.OccupancyPolicyParamVO;
import kd.occ.ococic.pojo.OccupancyPolicyResultVO;
import kd.occ.ococic.pojo.OverSalePolicyParamVO;
import kd.occ.ococic.pojo.OverSalePolicyResultVO;
import kd.occ.ococic.util.CommonUtils;

/**
 * <className>OverSalePolicyServiceImpl</className>
 * <desc>匹配超卖立即付款规则方案</desc>
 */
public class OverSalePolicyServiceImpl implements OverSalePolicyService {
    /**
     * 匹配超卖立即付款
     *
     * @param jsonObjList 查询参数集合
     * @return 规则结果
     */
    @Override
    public List<JSONObject> matchOverSalePolicy(List<JSONObject> jsonObjList) {
        // Null or empty input returns an empty list without reaching the helper.
        if (CommonUtils.isNull(jsonObjList)) {
            return new ArrayList<>(0);
        }

        List<OverSalePolicyParamVO> policyParamVOList = new ArrayList<>(jsonObjList.size());
        for (JSONObject jsonObject : jsonObjList) {
            OverSalePolicyParamVO paramVo = new OverSalePolicyParamVO();
            // Ids use getLongValue, so a missing key becomes 0; quantities and dates use
            // getBigDecimal and getDate, which give null when the key is absent. Key spelling
            // matters: saleChannelID and baseUnitID end in capital ID, while bizdate and invtypeid
            // are lower-case.
            paramVo.setSaleOrgId(jsonObject.getLongValue("saleOrgId"));
            paramVo.setSaleChannelID(jsonObject.getLongValue("saleChannelID"));
            paramVo.setItemId(jsonObject.getLongValue("itemId"));
            paramVo.setMaterialId(jsonObject.getLongValue("materialId"));
            paramVo.setBaseUnitID(jsonObject.getLongValue("baseUnitID"));
            paramVo.setBaseUnitQty(jsonObject.getBigDecimal("baseUnitQty"));
            paramVo.setUnitId(jsonObject.getLongValue("unitId"));
            paramVo.setUnitQty(jsonObject.getBigDecimal("unitQty"));
            paramVo.setDistributionModeId(jsonObject.getLongValue("distributionModeId"));
            paramVo.setDeliveryDate(jsonObject.getDate("deliveryDate"));
            paramVo.setBizDate(jsonObject.getDate("bizdate"));

            paramVo.setStockOrgId(jsonObject.getLongValue("stockOrgId"));
            paramVo.setStockId(jsonObject.getLongValue("stockId"));

            paramVo.setInvtypeId(jsonObject.getLongValue("invtypeid"));
            paramVo.setCustomerKey(jsonObject.getString("customerKey"));

            paramVo.setSource(jsonObject.getString("source"));

            policyParamVOList.add(paramVo);
        }

        List<OverSalePolicyResultVO> resultVoList = OverSalePolicyHelper.matchOverSalePolicy(policyParamVOList);

        List<JSONObject> resultObjList = new ArrayList<>(policyParamVOList.size());
        if (!CommonUtils.isNull(resultVoList)) {
            for (OverSalePolicyResultVO resultVO : resultVoList) {
                JSONObject resultJsonObj = new JSONObject();
                // Every key is stringified with toString and every value stored unchanged, so the
                // output mirrors whatever fields the helper put into the result VO.
                for (Map.Entry<Object, Object> entry : resultVO.entrySet()) {
                    resultJsonObj.put(entry.getKey().toString(), entry.getValue());
                }
                resultObjList.add(resultJsonObj);
            }
        }
        return resultObjList;
    }

    /**
     * 超卖占用
     *
     * @param jsonObjList 占用参数集合
     * @return 占用结果
     */
    @Override
    public List<JSONObject> occupancyOverSalePolicy(List<JSONObject> jsonObjList) {
        // Same empty-input rule as matchOverSalePolicy.
        if (CommonUtils.isNull(jsonObjList)) {
            return new ArrayList<>(0);
        }

        List<OccupancyPolicyParamVO> policyParamVOList = new ArrayList<>(jsonObjList.size());
        for (JSONObject jsonObject : jsonObjList) {
            OccupancyPolicyParamVO policyParamVo = new OccupancyPolicyParamVO();
            // These ids use getLong, which returns a boxed Long and so keeps a missing key as null
            // instead of 0; the helper may therefore receive null ids. Input keys are lower-case,
            // and itemclass and brand carry no id suffix.
            policyParamVo.setBillFormId(jsonObject.getString("billentityid"));
            policyParamVo.setBillId(jsonObject.getLong("billid"));
            policyParamVo.setBillEntryId(jsonObject.getLong("billentryid"));
            policyParamVo.setBillNumber(jsonObject.getString("billno"));
            policyParamVo.setPolicyId(jsonObject.getLong("policyid"));
            policyParamVo.setPolicyEntryId(jsonObject.getLong("policyentryid"));
            policyParamVo.setItemId(jsonObject.getLong("itemid"));
            policyParamVo.setItemClassId(jsonObject.getLong("itemclass"));
            policyParamVo.setBrandId(jsonObject.getLong("brand"));
            policyParamVo.setMaterialId(jsonObject.getLong("materialid"));
            policyParamVo.setAuxptyId(jsonObject.getLong("auxptyid"));
            policyParamVo.setUnitId(jsonObject.getLong("unitid"));
            policyParamVo.setBaseUnitId(jsonObject.getLong("baseunitid"));
            policyParamVo.setQty(jsonObject.getBigDecimal("qty"));
            policyParamVo.setBaseQty(jsonObject.getBigDecimal("baseqty"));
            policyParamVo.setActualQty(jsonObject.getBigDecimal("actualqty"));
            policyParamVo.setActualBaseQty(jsonObject.getBigDecimal("actualbaseqty"));
            // customerKey is read as an Integer here, whereas matchOverSalePolicy reads the same
            // key as a String.
            policyParamVo.setCustomerKey(jsonObject.getInteger("customerKey"));

            policyParamVOList.add(policyParamVo);
        }

        List<OccupancyPolicyResultVO> resultVoList = OverSalePolicyHelper.occupancyOverSalePolicy(policyParamVOList);

        // A null or empty result from the helper leaves this list empty; otherwise there is one
        // JSONObject per result VO in the helper's order.
        List<JSONObject> resultObjList = new ArrayList<>(policyParamVOList.size());
        if (!CommonUtils.isNull(resultVoList)) {
            for (OccupancyPolicyResultVO resultVO : resultVoList) {
                JSONObject resultJsonObj = new JSONObject();
                for (Map.Entry<Object, Object> entry : resultVO.entrySet()) {
                    resultJsonObj.put(entry.getKey().toString(), entry.getValue());
                }
                resultObjList.add(resultJsonObj);
            }
        }
        return resultObjList;
    }

    /**
     * 超卖释放
     *
     * @param billFormId 单据标识
     * @param billIdMap  单据ID Map集合
     */
    @Override
    public void releaseOverSalePolicy(String billFormId, Map<Long, List<Long>> billIdMap) {
        // Passes billFormId and billIdMap to the helper as given, with no checks or conversion at
        // this layer.
        OverSalePolicyHelper.releaseOverSalePolicy(billFormId, billIdMap);
    }
}
