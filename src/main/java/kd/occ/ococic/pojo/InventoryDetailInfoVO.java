/*
 * Free-form map of inventory detail; only a named HashMap.
 */
package kd.occ.ococic.pojo;

import java.util.HashMap;

public class InventoryDetailInfoVO extends HashMap<Object, Object> {
}
