/*
 * Free-form map for an occupancy result; only a named HashMap.
 */
package kd.occ.ococic.pojo;

import java.util.HashMap;

public class OccupancyPolicyResultVO extends HashMap<Object, Object> {
}
