/*
 * Uniform response wrapper. The one-argument constructor wraps data as a success, and the
 * two-argument constructor marks an error with a code and a message.
 */
package com.altelio.laser.controller.core.bean;

import lombok.Data;

/**
 * 接口返回结果
 */
@Data
public class HtmlJsonReBean {
    private static final String SUCCESS = "success";
    public static final String ERRORCODE = "error";

    /**
     * This default makes both the no-argument and the data constructor report success.
     */
    private String sysRecode = SUCCESS;
    private String errorCode;
    private String msg;
    private Object dataObj;

    public HtmlJsonReBean() {
    }

    public HtmlJsonReBean(Object dataObj) {
        this.dataObj = dataObj;
    }

    public HtmlJsonReBean(String errorCode, String msg) {
        this.sysRecode = ERRORCODE;
        this.errorCode = errorCode;
        this.msg = msg;
    }

    public boolean isSuccess() {
        return SUCCESS.equals(this.sysRecode);
    }
}
