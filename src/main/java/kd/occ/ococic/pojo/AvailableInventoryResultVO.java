/*
 * Untyped result map; adds nothing to HashMap but its type name.
 */
package kd.occ.ococic.pojo;

import java.util.HashMap;

public class AvailableInventoryResultVO extends HashMap<Object, Object> {
}
