/** Stand-in for the platform framework library's DateUtil: formats a date with a pattern, as DateUtils does. */
package com.talvibex.laser.service.tool.util;

import java.util.Date;

/** 日期格式化 */
public final class DateUtil {

    private DateUtil() {
    }

    /** 按 pattern 格式化，null 得 null */
    public static String getDateString(Date date, String pattern) {
        return DateUtils.getDateString(date, pattern);
    }
}
