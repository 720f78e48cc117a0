/*
 * Direction of a track record with the string code each constant stores; getMoveDirectEnum maps a
 * code back and returns null for an unknown or null code.
 */
package kd.occ.ococic.enums;

/**
 * 移动方向：来源、目标
 */
public enum MoveDirectEnum {
    MOVEDIRECT_SRC("src"), MOVEDIRECT_DES("dest");

    private final String value;

    MoveDirectEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public static MoveDirectEnum getMoveDirectEnum(String value) {
        for (MoveDirectEnum e : values()) {
            if (e.value.equals(value)) {
                return e;
            }
        }
        return null;
    }
}
