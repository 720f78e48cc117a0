/*
 * Adapts JSON calls about allocation results into typed value objects, hands them to
 * AllotResultHandler and turns what comes back into JSON again. The query path builds one query
 * object per incoming JSON object and passes the whole list to the handler in one call. Reserve
 * and release share reserveOrRelease and differ only in which handler method it calls. In each
 * method, when CollectionUtils reports the input empty the handler is not called and an empty list
 * is returned.
 */
package kd.occ.ococic.mservice.allot;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import kd.bos.orm.util.CollectionUtils;
import kd.occ.ococic.business.allotbill.AllotResultHandler;
import kd.occ.ococic.mservice.api.allot.AllotResultService;
import kd.occ.ococic.pojo.AllotResultQueryParamVO;
import kd.occ.ococic.pojo.AllotResultQueryResultVO;
import kd.occ.ococic.pojo.AllotResultRRParamVO;
import kd.occ.ococic.pojo.AllotResultRRSubParamVO;

public class AllotResultServiceImpl implements AllotResultService {
    @Override
    public List<JSONObject> query(List<JSONObject> paramList) {
        // A zero-capacity list lets the final stream step run, and return an empty list, when the
        // input is empty.
        List<AllotResultQueryResultVO> resultVoList = new ArrayList<>(0);

        if (!CollectionUtils.isEmpty(paramList)) {
            List<AllotResultQueryParamVO> paramVoList = new ArrayList<>(paramList.size());
            for (JSONObject param : paramList) {
                // Keys are matched exactly; fastjson's getLongValue gives 0 for an absent key, and
                // getString and getDate give null.
                paramVoList.add(new AllotResultQueryParamVO(param.getString("customaryKey"),
                        param.getLongValue("channelId"), param.getLongValue("itemId"), param.getLongValue("baseUnitId"),
                        param.getLongValue("auxptyId"), param.getLongValue("stockOrgId"), param.getLongValue("warehouseId"),
                        param.getDate("requestTime")));
            }

            resultVoList = AllotResultHandler.queryAllotResult(paramVoList);
        }

        // Writing each result to a JSON string and parsing it back turns the VO into a JSONObject
        // keyed by the properties fastjson serializes.
        return resultVoList.stream().map(r -> JSONObject.parseObject(JSONObject.toJSONString(r))).collect(Collectors.toList());
    }

    @Override
    public List<JSONObject> reserve(List<JSONObject> paramList) {
        return reserveOrRelease(paramList, true);
    }

    @Override
    public List<JSONObject> release(List<JSONObject> paramList) {
        return reserveOrRelease(paramList, false);
    }

    /**
     * Builds one AllotResultRRParamVO per top-level object, with its nested sub-entries, and calls
     * the handler once per object rather than in a batch. The VO is serialized after the handler
     * returns, so the output is the object as it stands after that call.
     */
    private List<JSONObject> reserveOrRelease(List<JSONObject> paramList, boolean isReserve) {
        List<AllotResultRRParamVO> resultList = new ArrayList<>(0);

        if (!CollectionUtils.isEmpty(paramList)) {
            resultList = new ArrayList<>(paramList.size());

            for (JSONObject paramJO : paramList) {
                // Each entry must carry a subParamList array; if the key is absent, getJSONArray
                // returns null and the size call below throws.
                JSONArray subParamArray = paramJO.getJSONArray("subParamList");
                List<AllotResultRRSubParamVO> subParamList = new ArrayList<>(subParamArray.size());
                for (Object subParam : subParamArray) {
                    // The cast relies on fastjson parsing nested objects inside the array as
                    // JSONObject.
                    JSONObject subParamJO = (JSONObject)subParam;
                    subParamList.add(new AllotResultRRSubParamVO(subParamJO.getLongValue("entryId"),
                            subParamJO.getString("entrySeq"), subParamJO.getLongValue("subEntryId"), subParamJO.getString("subEntrySeq"),
                            subParamJO.getLongValue("itemId"), subParamJO.getLongValue("baseUnitId"), subParamJO.getLongValue("auxptyId"),
                            subParamJO.getLongValue("stockOrgId"), subParamJO.getLongValue("warehouseId"),
                            subParamJO.getBigDecimal("baseQty")));
                }

                AllotResultRRParamVO paramVO = new AllotResultRRParamVO(paramJO.getDate("requestTime"), paramJO.getString("billEntity"),
                        paramJO.getString("billNo"), paramJO.getLongValue("billId"), paramJO.getLongValue("saleOrgId"),
                        paramJO.getLongValue("channelId"), subParamList);
                // isReserve is the only difference between the reserve and release paths.
                if (isReserve) {
                    AllotResultHandler.reserveAllotResult(paramVO);
                } else {
                    AllotResultHandler.releaseAllotResult(paramVO);
                }
                resultList.add(paramVO);
            }
        }

        return resultList.stream().map(r -> JSONObject.parseObject(JSONObject.toJSONString(r))).collect(Collectors.toList());
    }
}
