/*
 * One matched distribution rule: the request keys plus the mode, delivery channel, warehouses and
 * stock org it resolves to, with an int priority.
 */
package kd.occ.ococic.pojo;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class DistributionRulesResultVO {
    private long saleOrgId;
    private long saleChannelId;
    private long itemId;
    private long adminDivisionId;
    private long distributionModeId;
    private long deliveryChannelId;
    private long channelWarehouseId;
    private long stockOrgId;
    private long warehouseId;
    private int priority;
}
