// Stand-in for the platform's DynamicObject: one row of an entity, a map of property name -> value.
package kd.bos.dataentity.entity;

import com.alibaba.fastjson.util.TypeUtils;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class DynamicObject {
    private final String entityName;
    private final Map<String, Object> values = new HashMap<>();

    public DynamicObject(String entityName) {
        this.entityName = entityName;
    }

    public String getEntityName() {
        return entityName;
    }

    public Object get(String property) {
        return values.get(property);
    }

    /**
     * Any property name is stored here, whereas the platform's DynamicObject accepts only
     * properties defined on its entity type.
     */
    public void set(String property, Object value) {
        values.put(property, value);
    }

    public long getLong(String property) {
        Long value = TypeUtils.castToLong(values.get(property));
        return value == null ? 0L : value;
    }

    public BigDecimal getBigDecimal(String property) {
        BigDecimal value = TypeUtils.castToBigDecimal(values.get(property));
        return value == null ? BigDecimal.ZERO : value;
    }

    public Date getDate(String property) {
        return TypeUtils.castToDate(values.get(property));
    }

    public DynamicObjectCollection getDynamicObjectCollection(String property) {
        return (DynamicObjectCollection) values.get(property);
    }
}
