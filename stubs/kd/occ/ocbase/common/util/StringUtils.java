// Stand-in for the shared base library's StringUtils: commons-lang3 does the work.
package kd.occ.ocbase.common.util;

public class StringUtils extends org.apache.commons.lang3.StringUtils {
}
