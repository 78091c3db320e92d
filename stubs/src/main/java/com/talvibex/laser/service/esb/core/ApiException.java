/** Stand-in for the platform framework library's ApiException: the unchecked error of a service call. */
package com.talvibex.laser.service.esb.core;

/** 服务调用异常 */
public class ApiException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public ApiException(String message) {
        super(message);
    }
}
