/*
 * Codes for the direction of a channel inventory movement: IN is stored as "1" and OUT as "2".
 */
package kd.occ.ococic.enums;

/**
 * 渠道库存出入类型：入、出
 */
public enum ChannelInvAccInOutTypeEnum {
    IN("1"), OUT("2");

    private final String value;

    ChannelInvAccInOutTypeEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
