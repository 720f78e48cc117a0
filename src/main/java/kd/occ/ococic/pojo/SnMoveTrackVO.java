/*
 * One movement of a serial number from source to destination channel stock; owner, keeper, stock
 * status and type exist only on the source side. saveSnMainFile stores each instance as a new
 * track row, writes moveDirect as its code and links it through snmainfileid.
 */
package kd.occ.ococic.pojo;

import java.util.Date;

import kd.occ.ococic.enums.MoveDirectEnum;

import lombok.Data;

@Data
public class SnMoveTrackVO {
    private MoveDirectEnum moveDirect;
    private long srcChannelID;
    private long srcChannelStockId;
    private long srcChannelLocationID;
    private long srcSaleOrgID;
    private long srcSaleChannelID;
    private long srcChannelStockStatusID;
    private long srcChannelStockTypeID;
    private long srcOwnerID;
    private String srcOwnerType;
    private long srcKeeperID;
    private String srcKeeperType;
    private long destChannelID;
    private long destChannelStockId;
    private long destChannelLocationID;
    private long destSaleOrgID;
    private long destSaleChannelID;
    private Date moveDate;
    private long billID;
    private String billNo;
    private Date billDate;
    private long billEntryID;
    private long itemID;
    private long materialID;
    private long auxPtyID;
    private String billEntityID;
    private String remark;
}
