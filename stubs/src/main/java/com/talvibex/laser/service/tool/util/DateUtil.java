/** Stand-in for the platform framework library's DateUtil: formats a date with a pattern (commons-lang3). */
package com.talvibex.laser.service.tool.util;

import java.util.Date;

import org.apache.commons.lang3.time.DateFormatUtils;

/** 日期格式化 */
public final class DateUtil {

    private DateUtil() {
    }

    /** 按 pattern 格式化，null 得 null */
    public static String getDateString(Date date, String pattern) {
        if (null == date) {
            return null;
        }
        return DateFormatUtils.format(date, pattern);
    }
}
