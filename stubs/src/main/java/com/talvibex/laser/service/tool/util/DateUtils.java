/** Stand-in for the platform framework library's DateUtils: formats a date with a pattern and gives the end of a day. */
package com.talvibex.laser.service.tool.util;

import java.util.Calendar;
import java.util.Date;

import org.apache.commons.lang3.time.DateFormatUtils;

/** 日期工具 */
public final class DateUtils {

    private DateUtils() {
    }

    /** 按 pattern 格式化，null 得 null */
    public static String getDateString(Date date, String pattern) {
        if (null == date) {
            return null;
        }
        return DateFormatUtils.format(date, pattern);
    }

    /** 当天 23:59:59，null 得 null */
    public static Date getEndOfDay(Date date) {
        if (null == date) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }
}
