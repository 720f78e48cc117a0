/*
 * A lot with its item dimensions and dates, the bill entry it came from, its lot id and its list
 * of movement tracks.
 */
package kd.occ.ococic.pojo;

import java.util.Date;
import java.util.List;

import lombok.Data;

@Data
public class LotVO {
    private long scmLotId;
    private String number;
    private long itemID;
    private long materialID;
    private long auxPtyID;
    private Date productDate;
    private Date effectiveDate;
    private long billEntryId;
    private long lotID;
    private List<LotMoveTrackVO> lotMoveTrackVOList;
}
