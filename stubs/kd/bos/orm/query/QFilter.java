// Stand-in for the platform's ORM filter: "=" or "in" on one property; numbers compare by value.
package kd.bos.orm.query;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Objects;

import kd.bos.dataentity.entity.DynamicObject;

public class QFilter {
    private final String property;
    private final String cp;
    private final Object value;

    public QFilter(String property, String cp, Object value) {
        this.property = property;
        this.cp = cp;
        this.value = value;
    }

    /**
     * Every operator other than "in" is tested here as equality, while the platform's QFilter also
     * evaluates comparisons such as ">".
     */
    public boolean test(DynamicObject row) {
        Object actual = row.get(property);
        if ("in".equals(cp)) {
            return ((Collection<?>) value).stream().anyMatch(v -> same(actual, v));
        }
        return same(actual, value);
    }

    private static boolean same(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            return new BigDecimal(a.toString()).compareTo(new BigDecimal(b.toString())) == 0;
        }
        return Objects.equals(a, b);
    }
}
