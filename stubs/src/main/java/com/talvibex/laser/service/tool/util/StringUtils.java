/** Stand-in for the platform framework library's StringUtils: emptiness tests on strings and on any value's text. */
package com.talvibex.laser.service.tool.util;

/** 字符串判断 */
public final class StringUtils {

    private StringUtils() {
    }

    /** null 或长度为 0 */
    public static boolean isEmpty(String str) {
        return org.apache.commons.lang3.StringUtils.isEmpty(str);
    }

    /** null，或文字去掉首尾空白后为空 */
    public static boolean isBlank(Object obj) {
        return null == obj || String.valueOf(obj).trim().isEmpty();
    }

    /** isBlank 之反 */
    public static boolean isNotBlank(String str) {
        return !isBlank(str);
    }
}
