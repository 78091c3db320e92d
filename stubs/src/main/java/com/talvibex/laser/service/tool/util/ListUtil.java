/** Stand-in for the platform framework library's ListUtil: null-safe emptiness tests on collections. */
package com.talvibex.laser.service.tool.util;

import java.util.Collection;

/** 集合判断 */
public final class ListUtil {

    private ListUtil() {
    }

    /** null 或无元素 */
    public static boolean isEmpty(Collection<?> coll) {
        return null == coll || coll.isEmpty();
    }

    /** isEmpty 之反 */
    public static boolean isNotEmpty(Collection<?> coll) {
        return !isEmpty(coll);
    }
}
