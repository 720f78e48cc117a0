/*
 * Request for matching distribution rules by sale org, channel, item and administrative division;
 * Lombok generates both the empty and the full constructor.
 */
package kd.occ.ococic.pojo;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class DistributionRulesParamVO {
    private long saleOrgId;
    private long channelId;
    private long itemId;
    private long adminDivisionId;
}
