package kd.occ.ococic.util;

/**
 * Adds nothing to the base StringUtils; only gives it a name in this package.
 */
public class StringUtils extends kd.occ.ocbase.common.util.StringUtils {
}
