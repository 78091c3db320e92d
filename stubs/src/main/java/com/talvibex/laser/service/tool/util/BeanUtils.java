/** Stand-in for the platform framework library's BeanUtils: copies same-named properties between beans (Spring BeanUtils). */
package com.talvibex.laser.service.tool.util;

/** Bean 属性复制 */
public final class BeanUtils {

    private BeanUtils() {
    }

    /** 把 orig 的可读属性复制到 dest 同名的可写属性（含 null 值） */
    public static void copyAllPropertys(Object dest, Object orig) {
        org.springframework.beans.BeanUtils.copyProperties(orig, dest);
    }
}
