/*
 * Converts JSON query requests into EntityInvQueryParam objects and runs them through
 * EntityInvQueryHelper.queryEntityInventory in a single call. Each result is then serialized back
 * into a JSONObject. Keys are read exactly as named, so absent numeric keys become 0 and an absent
 * customaryKey becomes null. When CollectionUtils reports the list empty, the helper is skipped
 * and an empty list is returned.
 */
package kd.occ.ococic.mservice.entityinv;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import kd.bos.orm.util.CollectionUtils;
import kd.occ.ocbase.common.pojo.ocic.EntityInvQueryParam;
import kd.occ.ocbase.common.pojo.ocic.EntityInvQueryResult;
import kd.occ.ococic.business.helper.EntityInvQueryHelper;
import kd.occ.ococic.mservice.api.entityinv.EntityInventoryService;

public class EntityInventoryServiceImpl implements EntityInventoryService {
    @Override
    public List<JSONObject> query(List<JSONObject> paramList) {
        List<EntityInvQueryResult> resultVoList = new ArrayList<>(0);

        if (!CollectionUtils.isEmpty(paramList)) {
            List<EntityInvQueryParam> paramVoList = new ArrayList<>(paramList.size());
            for (JSONObject param : paramList) {
                paramVoList.add(new EntityInvQueryParam(param.getString("customaryKey"),
                        param.getLongValue("itemId"), param.getLongValue("materialId"), param.getLongValue("stockOrgId"),
                        param.getLongValue("warehouseId"), param.getLongValue("baseUnitId"), param.getLongValue("auxptyId"),
                        param.getLongValue("invTypeId")));
            }

            resultVoList = EntityInvQueryHelper.queryEntityInventory(paramVoList);
        }

        // The string round trip turns each result object into a JSONObject keyed by its serialized
        // properties.
        return resultVoList.stream().map(r -> JSONObject.parseObject(JSONObject.toJSONString(r))).collect(Collectors.toList());
    }
}
