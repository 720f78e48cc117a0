/*
 * Free-form map for an over-sale policy result; only a named HashMap.
 */
package kd.occ.ococic.pojo;

import java.util.HashMap;

public class OverSalePolicyResultVO extends HashMap<Object, Object> {
}
