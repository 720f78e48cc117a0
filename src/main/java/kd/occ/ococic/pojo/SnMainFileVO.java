/*
 * Serial-number main file as saved by SnMainFileHelper.saveSnMainFile: each non-list field goes to
 * the row under its lowercased name, snStatus is then rewritten as its code, snMainFileID is
 * filled after saving, and snMoveTrackVOList is stored as separate track rows.
 */
package kd.occ.ococic.pojo;

import java.util.Date;
import java.util.List;

import kd.occ.ococic.enums.SnStatusEnum;

import lombok.Data;

@Data
public class SnMainFileVO {
    private long snMainFileID;
    private String number;
    private SnStatusEnum snStatus;
    private long scmSnId;
    private long itemID;
    private long materialID;
    private long auxPtyID;
    private long lotID;
    private String lotNum;
    private long projectID;
    private Date productDate;
    private Date effectiveDate;
    private long channelID;
    private long saleOrgID;
    private long saleChannelID;
    private long channelStockId;
    private long channelLocationID;
    private long channelStockStatusID;
    private long channelStockTypeID;
    private long ownerID;
    private String ownerType;
    private long keeperID;
    private String keeperType;
    private long billId;
    private List<SnMoveTrackVO> snMoveTrackVOList;
}
