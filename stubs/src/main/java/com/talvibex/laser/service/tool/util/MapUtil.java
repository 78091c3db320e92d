/** Stand-in for the platform framework library's MapUtil: null-safe emptiness tests on maps. */
package com.talvibex.laser.service.tool.util;

import java.util.Map;

/** Map 判断 */
public final class MapUtil {

    private MapUtil() {
    }

    /** null 或无元素 */
    public static boolean isEmpty(Map<?, ?> map) {
        return null == map || map.isEmpty();
    }

    /** isEmpty 之反 */
    public static boolean isNotEmpty(Map<?, ?> map) {
        return !isEmpty(map);
    }
}
