/*
 * One line of AllotResultRRParamVO's subParamList: entry and sub-entry ids with sequences, item
 * dimensions and base quantity, all set once by the constructor.
 */
package kd.occ.ococic.pojo;

import java.math.BigDecimal;

import lombok.Data;

@Data
public class AllotResultRRSubParamVO {
    private final long entryId;
    private final String entrySeq;
    private final long subEntryId;
    private final String subEntrySeq;
    private final long itemId;
    private final long baseUnitId;
    private final long auxptyId;
    private final long stockOrgId;
    private final long warehouseId;
    private final BigDecimal baseQty;
}
