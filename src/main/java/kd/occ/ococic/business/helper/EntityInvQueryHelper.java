/*
 * Sums real-time balance rows into one total per request. Stock organization always filters and
 * the other dimensions go through CommonUtils.addFilter. The result carries the summed base and
 * reserved quantities and their difference as available, one entry per request in input order.
 */
package kd.occ.ococic.business.helper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.occ.ocbase.common.pojo.ocic.EntityInvQueryParam;
import kd.occ.ocbase.common.pojo.ocic.EntityInvQueryResult;
import kd.occ.ococic.util.CommonUtils;

/**
 * 实体库存查询：按组织及大于0的维度汇总即时结存
 */
public class EntityInvQueryHelper {
    public static List<EntityInvQueryResult> queryEntityInventory(List<EntityInvQueryParam> paramList) {
        List<EntityInvQueryResult> resultList = new ArrayList<>(paramList.size());
        for (EntityInvQueryParam p : paramList) {
            List<QFilter> filters = new ArrayList<>();
            filters.add(new QFilter("stockorgid", "=", p.getStockOrgId()));
            CommonUtils.addFilter(filters, "itemid", p.getItemId());
            CommonUtils.addFilter(filters, "materialid", p.getMaterialId());
            CommonUtils.addFilter(filters, "warehouseid", p.getWarehouseId());
            CommonUtils.addFilter(filters, "baseunitid", p.getBaseUnitId());
            CommonUtils.addFilter(filters, "auxptyid", p.getAuxptyId());
            CommonUtils.addFilter(filters, "invtypeid", p.getInvTypeId());
            // Only the two quantity fields are loaded, as nothing else is read from the rows.
            DynamicObject[] rows = BusinessDataServiceHelper.load("im_inv_realbalance", "baseqty,reservebaseqty", filters.toArray(new QFilter[0]));
            BigDecimal baseQty = CommonUtils.sum(rows, "baseqty");
            BigDecimal reserveBaseQty = CommonUtils.sum(rows, "reservebaseqty");
            // Example: rows of 40/10 and 60/5 give baseqty 100, reserve 15 and available 85.
            resultList.add(new EntityInvQueryResult(p.getCustomaryKey(), p.getItemId(), p.getMaterialId(), p.getStockOrgId(),
                    p.getWarehouseId(), p.getBaseUnitId(), p.getAuxptyId(), p.getInvTypeId(), baseQty, reserveBaseQty,
                    baseQty.subtract(reserveBaseQty)));
        }
        return resultList;
    }
}
