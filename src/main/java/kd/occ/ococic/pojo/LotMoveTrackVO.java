/*
 * One movement of a lot: the direction as the enum, not its code, the source and destination
 * channel, warehouse, location and sale channel, the quantity and unit moved, and the bill entry
 * behind it.
 */
package kd.occ.ococic.pojo;

import java.math.BigDecimal;
import java.util.Date;

import kd.occ.ococic.enums.MoveDirectEnum;

import lombok.Data;

@Data
public class LotMoveTrackVO {
    private MoveDirectEnum moveDirect;
    private long srcChannelID;
    private long srcWarehouseID;
    private long srcLocationID;
    private long srcSaleChannelID;
    private long destChannelID;
    private long destWarehouseID;
    private long destLocationID;
    private long destSaleChannelID;
    private BigDecimal qty;
    private long unitID;
    private Date moveDate;
    private long billID;
    private long billEntryID;
    private String billNo;
    private Date billDate;
    private String billEntityID;
}
