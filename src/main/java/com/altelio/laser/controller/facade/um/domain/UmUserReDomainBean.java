/*
 * Carries one user as the user queries return it, with tenantCode and dataState next to the
 * identity and contact fields; Lombok generates the accessors.
 */
package com.altelio.laser.controller.facade.um.domain;

import lombok.Data;

/** 用户 */
@Data
public class UmUserReDomainBean {
    private Integer userId;
    private String userCode;
    /** 用户所属的用户资料（会员）代码 */
    private String userPcode;
    private String userPhone;
    /** 真实姓名 */
    private String userRelname;
    private String userNickname;
    private String tenantCode;
    private Integer dataState;
}
