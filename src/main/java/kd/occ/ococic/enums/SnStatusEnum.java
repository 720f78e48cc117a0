/*
 * Serial-number stock status with its stored code, "1" in stock or "2" out; getSnStatusEnum maps a
 * code back, giving null when nothing matches.
 */
package kd.occ.ococic.enums;

/**
 * 串号状态：在库、出库
 */
public enum SnStatusEnum {
    IN_STOCK("1"), OUT_STOCK("2");

    private final String value;

    SnStatusEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public static SnStatusEnum getSnStatusEnum(String value) {
        for (SnStatusEnum e : values()) {
            if (e.value.equals(value)) {
                return e;
            }
        }
        return null;
    }
}
