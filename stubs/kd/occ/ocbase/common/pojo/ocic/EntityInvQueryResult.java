// Stand-in for the shared base library's entity inventory query result.
package kd.occ.ocbase.common.pojo.ocic;

import java.math.BigDecimal;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class EntityInvQueryResult {
    private String customaryKey;
    private long itemId;
    private long materialId;
    private long stockOrgId;
    private long warehouseId;
    private long baseUnitId;
    private long auxptyId;
    private long invTypeId;
    private BigDecimal baseQty;
    private BigDecimal reserveBaseQty;
    private BigDecimal avbBaseQty;
}
