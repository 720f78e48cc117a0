/*
 * Allocation result row echoing the key and dimensions with allotted, reserved and available
 * quantities; the tests expect avbQty to be allotQty minus reserveQty, e.g. 100 − 30 = 70.
 */
package kd.occ.ococic.pojo;

import java.math.BigDecimal;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class AllotResultQueryResultVO {
    private String customaryKey;
    private long channelId;
    private long itemId;
    private long baseUnitId;
    private long auxptyId;
    private long stockOrgId;
    private long warehouseId;
    private BigDecimal allotQty;
    private BigDecimal reserveQty;
    private BigDecimal avbQty;
}
