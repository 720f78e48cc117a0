/*
 * Small shared helpers on top of the base CommonUtils: copying a VO into a DynamicObject row,
 * adding optional equality filters, matching wildcard ids, checking date validity and summing a
 * decimal column.
 */
package kd.occ.ococic.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;

public class CommonUtils extends kd.occ.ocbase.common.util.CommonUtils {
    /** 把VO的属性按小写名写入行（集合属性除外），返回该行 */
    public static DynamicObject copyTo(Object vo, DynamicObject row) {
        ((JSONObject) JSON.toJSON(vo)).forEach((key, value) -> {
            // List fields such as snMoveTrackVOList are skipped because they are saved as rows of
            // their own.
            if (!(value instanceof Collection)) {
                // Lowercasing turns bean names into field names, e.g. itemID becomes itemid and
                // snMainFileID becomes snmainfileid.
                row.set(key.toLowerCase(), value);
            }
        });
        return row;
    }

    /** 值大于0时才按该属性过滤 */
    public static void addFilter(List<QFilter> filters, String property, long value) {
        // Zero or negative means no filter, so an unknown id widens the query instead of matching
        // nothing.
        if (value > 0) {
            filters.add(new QFilter(property, "=", value));
        }
    }

    /** 行的属性为0（不限）或等于value */
    public static boolean anyOrEq(DynamicObject row, String property, long value) {
        // A stored 0 acts as a wildcard, e.g. a row with channel 0 matches value 61 just as a row
        // with 61 does.
        return row.getLong(property) == 0 || row.getLong(property) == value;
    }

    /** 行在时间date有效：开始、结束日期为空或包含date */
    public static boolean isValid(DynamicObject row, Date date) {
        Date begin = row.getDate("begindate");
        Date end = row.getDate("enddate");
        // Both bounds are inclusive: a row whose end date equals date is still valid, and one
        // whose start equals date already is.
        return (begin == null || !begin.after(date)) && (end == null || !end.before(date));
    }

    public static BigDecimal sum(DynamicObject[] rows, String property) {
        BigDecimal sum = BigDecimal.ZERO;
        for (DynamicObject row : rows) {
            // An empty array gives ZERO; rows of 60 and 40 add up to 100.
            sum = sum.add(row.getBigDecimal(property));
        }
        return sum;
    }
}
