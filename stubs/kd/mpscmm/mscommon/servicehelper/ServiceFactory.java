// Stand-in for the supply-chain app's service registry and its ReserveService: a small working
// replacement that reserves against im_inv_realbalance rows and keeps im_reserverecord rows.
package kd.mpscmm.mscommon.servicehelper;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.operation.DeleteServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.occ.ocbase.common.enums.ReserveResultType;

public class ServiceFactory {
    public static Object getService(String serviceName) {
        if ("ReserveService".equals(serviceName)) {
            return new ReserveService();
        }
        throw new IllegalArgumentException("unknown service " + serviceName);
    }

    public static class ReserveService {
        private static final String BALANCE = "im_inv_realbalance";
        private static final String RECORD = "im_reserverecord";

        public String reserveByBills(List<DynamicObject> bills) {
            JSONArray results = new JSONArray();
            for (DynamicObject bill : bills) {
                JSONObject result = new JSONObject();
                result.put("billId", bill.get("id"));
                Map<DynamicObject, BigDecimal> taken = new IdentityHashMap<>();
                List<DynamicObject> records = new ArrayList<>();
                JSONArray entryResults = new JSONArray();
                for (DynamicObject entry : bill.getDynamicObjectCollection("billentry")) {
                    BigDecimal need = entry.getBigDecimal("baseqty");
                    JSONArray invResults = new JSONArray();
                    // This stub's load returns the stored rows themselves with all their
                    // properties, not new rows holding only the listed fields as the platform's
                    // load does. So the reads of stockorgid, warehouseid and itemid below still
                    // find values, and a set on such a row changes the table at once.
                    for (DynamicObject balance : BusinessDataServiceHelper.load(BALANCE, "id,baseqty,reservebaseqty", new QFilter[]{
                            new QFilter("itemid", "=", entry.get("itemid")), new QFilter("stockorgid", "=", entry.get("stockorgid")),
                            new QFilter("warehouseid", "=", entry.get("warehouseid"))})) {
                        BigDecimal avb = balance.getBigDecimal("baseqty").subtract(balance.getBigDecimal("reservebaseqty"))
                                .subtract(taken.getOrDefault(balance, BigDecimal.ZERO));
                        BigDecimal qty = avb.min(need);
                        if (qty.signum() <= 0) {
                            continue;
                        }
                        need = need.subtract(qty);
                        taken.merge(balance, qty, BigDecimal::add);
                        DynamicObject record = BusinessDataServiceHelper.newDynamicObject(RECORD);
                        record.set("billid", bill.get("id"));
                        record.set("entryid", entry.get("id"));
                        record.set("balanceid", balance.get("id"));
                        record.set("baseqty", qty);
                        records.add(record);
                        JSONObject invInfo = new JSONObject();
                        invInfo.put("stockorgid", balance.get("stockorgid"));
                        invInfo.put("warehouseid", balance.get("warehouseid"));
                        invInfo.put("itemid", balance.get("itemid"));
                        invInfo.put("baseqty", qty);
                        invResults.add(new JSONObject().fluentPut("invInfo", invInfo));
                    }
                    if (need.signum() > 0) {
                        result.put("errorMsg", "物料" + entry.get("itemid") + "可用库存不足，缺少" + need);
                        break;
                    }
                    entryResults.add(new JSONObject().fluentPut("entryId", entry.get("id"))
                            .fluentPut("reservedQty", entry.getBigDecimal("baseqty")).fluentPut("stdInvResultList", invResults));
                }
                if (result.containsKey("errorMsg")) {
                    result.put("reserveResultType", ReserveResultType.Failed.toString());
                } else {
                    taken.forEach((balance, qty) -> balance.set("reservebaseqty", balance.getBigDecimal("reservebaseqty").add(qty)));
                    SaveServiceHelper.save(taken.keySet().toArray(new DynamicObject[0]));
                    SaveServiceHelper.save(records.toArray(new DynamicObject[0]));
                    result.put("reserveResultType", ReserveResultType.Success.toString());
                    result.put("entryResultList", entryResults);
                }
                results.add(result);
            }
            return results.toJSONString();
        }

        public void reserveRemove(Object billId, Object billEntryId) {
            List<QFilter> filters = new ArrayList<>();
            filters.add(new QFilter("billid", "=", billId));
            if (billEntryId != null) {
                filters.add(new QFilter("entryid", "=", billEntryId));
            }
            QFilter[] filterArray = filters.toArray(new QFilter[0]);
            for (DynamicObject record : BusinessDataServiceHelper.load(RECORD, "balanceid,baseqty", filterArray)) {
                for (DynamicObject balance : BusinessDataServiceHelper.load(BALANCE, "reservebaseqty",
                        new QFilter[]{new QFilter("id", "=", record.get("balanceid"))})) {
                    balance.set("reservebaseqty", balance.getBigDecimal("reservebaseqty").subtract(record.getBigDecimal("baseqty")));
                    SaveServiceHelper.save(new DynamicObject[]{balance});
                }
            }
            DeleteServiceHelper.delete(RECORD, filterArray);
        }
    }
}
