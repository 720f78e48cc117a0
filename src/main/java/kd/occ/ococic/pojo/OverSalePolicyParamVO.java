/*
 * Over-sale policy request line: sale org, channel and item, unit and base-unit quantities,
 * distribution mode, delivery and business dates, stock org and stock, inventory type, customer
 * key and a source string.
 */
package kd.occ.ococic.pojo;

import java.math.BigDecimal;
import java.util.Date;

import lombok.Data;

@Data
public class OverSalePolicyParamVO {
    private long saleOrgId;
    private long saleChannelID;
    private long itemId;
    private long materialId;
    private long baseUnitID;
    private BigDecimal baseUnitQty;
    private long unitId;
    private BigDecimal unitQty;
    private long distributionModeId;
    private Date deliveryDate;
    private Date bizDate;
    private long stockOrgId;
    private long stockId;
    private long invtypeId;
    private String customerKey;
    private String source;
}
