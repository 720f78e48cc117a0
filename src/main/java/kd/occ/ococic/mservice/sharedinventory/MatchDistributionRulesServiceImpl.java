/*
 * Matches distribution rule schemes. Each input JSONObject is turned into a
 * DistributionRulesParamVO, the whole batch goes to DistributionRulesHelper in one call, and each
 * DistributionRulesResultVO comes back as a JSONObject with fixed keys. Null or empty input
 * returns an empty list without reaching the helper.
 */
package kd.occ.ococic.mservice.sharedinventory;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import kd.occ.ococic.business.helper.DistributionRulesHelper;
import kd.occ.ococic.mservice.api.sharedinventory.MatchDistributionRulesService;
import kd.occ.ococic.pojo.DistributionRulesParamVO;
import kd.occ.ococic.pojo.DistributionRulesResultVO;
import kd.occ.ococic.util.CommonUtils;

/**
 * <className>MatchDistributionRulesServiceImpl</className>
 * <desc>匹配综合分配规则方案</desc>
 */
public class MatchDistributionRulesServiceImpl implements MatchDistributionRulesService {
    /**
     * 匹配综合分配规则方案
     *
     * @param jsonObjList 分配规则参数集合
     * @return 分配规则结果
     */
    @Override
    public List<JSONObject> matchDistributionRules(List<JSONObject> jsonObjList) {
        if (CommonUtils.isNull(jsonObjList)) {
            return new ArrayList<>(0);
        }

        List<DistributionRulesParamVO> rulesParamVOList = new ArrayList<>(jsonObjList.size());
        for (JSONObject jsonObject : jsonObjList) {
            DistributionRulesParamVO paramVo = new DistributionRulesParamVO();
            // getLongValue yields 0 for a missing or null key, so an absent id reaches the helper
            // as 0. The input key saleChannelId feeds setChannelId.
            paramVo.setSaleOrgId(jsonObject.getLongValue("saleOrgId"));
            paramVo.setChannelId(jsonObject.getLongValue("saleChannelId"));
            paramVo.setItemId(jsonObject.getLongValue("itemId"));
            paramVo.setAdminDivisionId(jsonObject.getLongValue("adminDivisionId"));

            rulesParamVOList.add(paramVo);
        }

        List<DistributionRulesResultVO> resultVoList = DistributionRulesHelper.matchDistributionRules(rulesParamVOList);

        // The output follows the helper's result list and its order; a null or empty result leaves
        // this list empty.
        List<JSONObject> resultObjList = new ArrayList<>(rulesParamVOList.size());
        if (!CommonUtils.isNull(resultVoList)) {
            for (DistributionRulesResultVO resultVO : resultVoList) {
                JSONObject resultJsonObj = new JSONObject();
                resultJsonObj.put("saleOrgId", resultVO.getSaleOrgId());
                resultJsonObj.put("saleChannelId", resultVO.getSaleChannelId());
                resultJsonObj.put("itemId", resultVO.getItemId());
                resultJsonObj.put("adminDivisionId", resultVO.getAdminDivisionId());
                resultJsonObj.put("distributionModeId", resultVO.getDistributionModeId());
                resultJsonObj.put("deliveryChannelId", resultVO.getDeliveryChannelId());
                // This key is lower-case while its neighbours are camelCase; callers must read it
                // exactly as channelwarehouseid.
                resultJsonObj.put("channelwarehouseid", resultVO.getChannelWarehouseId());
                resultJsonObj.put("stockOrgId", resultVO.getStockOrgId());
                resultJsonObj.put("warehouseId", resultVO.getWarehouseId());
                resultJsonObj.put("priority", resultVO.getPriority());
                resultObjList.add(resultJsonObj);
            }
        }
        return resultObjList;
    }
}
