/*
 * Free-form map for an inventory match result; only a named HashMap.
 */
package kd.occ.ococic.pojo;

import java.util.HashMap;

public class InventoryMatchResultVO extends HashMap<Object, Object> {
}
