/*
 * Per-bill parameter holding its entry lines; the final fields go into the generated constructor,
 * while success and message stay settable so a call can report its outcome.
 */
package kd.occ.ococic.pojo;

import java.util.Date;
import java.util.List;

import lombok.Data;

@Data
public class AllotResultRRParamVO {
    private final Date requestTime;
    private final String billEntity;
    private final String billNo;
    private final long billId;
    private final long saleOrgId;
    private final long channelId;
    private final List<AllotResultRRSubParamVO> subParamList;
    private boolean success;
    private String message;
}
