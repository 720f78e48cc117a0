/*
 * Inventory request line carrying both base-unit and unit quantities, item and stock dimensions,
 * distribution mode, delivery date, inventory type and a string customer key; unset long ids
 * default to 0.
 */
package kd.occ.ococic.pojo;

import java.math.BigDecimal;
import java.util.Date;

import lombok.Data;

@Data
public class InventoryParamVO {
    private long saleOrgId;
    private long saleChannelID;
    private long adminDivisionId;
    private long itemId;
    private long materialId;
    private long auxPtyID;
    private long baseUnitID;
    private BigDecimal baseUnitQty;
    private long unitId;
    private BigDecimal unitQty;
    private long stockOrgId;
    private long warehouseId;
    private long distributionModeId;
    private Date deliveryDate;
    private long invtypeId;
    private String customerKey;
}
