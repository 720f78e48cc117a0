/*
 * Query key for allocation results; since every field is final, @Data generates a constructor over
 * all of them and getters only.
 */
package kd.occ.ococic.pojo;

import java.util.Date;

import lombok.Data;

@Data
public class AllotResultQueryParamVO {
    private final String customaryKey;
    private final long channelId;
    private final long itemId;
    private final long baseUnitId;
    private final long auxptyId;
    private final long stockOrgId;
    private final long warehouseId;
    private final Date requestTime;
}
