// Stand-in for the shared base library's resource-permitted inventory row.
package kd.occ.ocbase.common.entity;

import java.math.BigDecimal;

import lombok.Data;

@Data
public class ResourcePermInvAccResult {
    private long resourceStockId;
    private long channelId;
    private long stockOrgId;
    private long ocWarehouseId;
    private long warehouseId;
    private long resourceClassId;
    private long materialId;
    private long itemId;
    private long invTypeId;
    private String invTypeName;
    private long auxptyId;
    private long unitId;
    private long baseUnitId;
    private BigDecimal qty;
    private BigDecimal baseQty;
    private BigDecimal reserveQty;
    private BigDecimal reserveBaseQty;
    private BigDecimal avbQty;
    private BigDecimal avbBaseQty;
}
