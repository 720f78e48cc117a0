/*
 * One channel inventory movement line: item and stock dimensions, owner and keeper, base unit and
 * quantity, lot, in/out type, and the bill, entry and sequence it came from. Unset long ids
 * default to 0 while inOutType stays null; the tests send inOutType as its code, "1" or "2".
 */
package kd.occ.ococic.pojo;

import java.math.BigDecimal;
import java.util.Date;

import kd.occ.ococic.enums.ChannelInvAccInOutTypeEnum;

import lombok.Data;

@Data
public class ChannelInvAccVO {
    private long itemID;
    private long materialID;
    private long auxPtyID;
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
    private long baseUnitID;
    private BigDecimal baseQty;
    private long lotID;
    private String lotNum;
    private ChannelInvAccInOutTypeEnum inOutType;
    private long billId;
    private long billEntryId;
    private String billEntryKey;
    private long entrySeq;
}
