// Stand-in for the shared base library's entity inventory query parameter.
package kd.occ.ocbase.common.pojo.ocic;

import lombok.Data;

@Data
public class EntityInvQueryParam {
    private final String customaryKey;
    private final long itemId;
    private final long materialId;
    private final long stockOrgId;
    private final long warehouseId;
    private final long baseUnitId;
    private final long auxptyId;
    private final long invTypeId;
}
