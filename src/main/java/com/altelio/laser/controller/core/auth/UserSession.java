/*
 * Lombok data holder for the logged-in user's codes, names and tenant; every field stays null
 * until it is set.
 */
package com.altelio.laser.controller.core.auth;

import lombok.Data;

/**
 * 登录用户会话
 */
@Data
public class UserSession {
    private String userCode;
    private String userName;
    private String userPcode;
    private String tenantCode;
    private String userinfoParentCode;
    private String userinfoParentName;
    private String merberCompname;
    private String userinfoQuality;
}
