// Stand-in for the shared base library's CommonUtils.
package kd.occ.ocbase.common.util;

import java.util.Collection;

public class CommonUtils {
    public static boolean isNull(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isNull(String value) {
        return StringUtils.isBlank(value);
    }
}
