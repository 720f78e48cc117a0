/*
 * Occupancy request for one bill entry against a policy entry; ids are boxed Long, so unset ones
 * stay null rather than 0, and quantities come as requested and actual values in both unit and
 * base unit.
 */
package kd.occ.ococic.pojo;

import java.math.BigDecimal;

import lombok.Data;

@Data
public class OccupancyPolicyParamVO {
    private String billFormId;
    private Long billId;
    private Long billEntryId;
    private String billNumber;
    private Long policyId;
    private Long policyEntryId;
    private Long itemId;
    private Long itemClassId;
    private Long brandId;
    private Long materialId;
    private Long auxptyId;
    private Long unitId;
    private Long baseUnitId;
    private BigDecimal qty;
    private BigDecimal baseQty;
    private BigDecimal actualQty;
    private BigDecimal actualBaseQty;
    private Integer customerKey;
}
