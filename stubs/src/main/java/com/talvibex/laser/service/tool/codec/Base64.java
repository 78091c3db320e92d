/** Stand-in for the platform framework library's Base64 codec: encodes bytes with java.util.Base64. */
package com.talvibex.laser.service.tool.codec;

/** Base64 编码 */
public final class Base64 {

    private Base64() {
    }

    /** 编码，null 得 null */
    public static byte[] encodeBase64(byte[] bytes) {
        if (null == bytes) {
            return null;
        }
        return java.util.Base64.getEncoder().encode(bytes);
    }
}
