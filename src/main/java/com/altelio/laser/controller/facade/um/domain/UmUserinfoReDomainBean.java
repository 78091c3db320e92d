/*
 * Carries one user profile (member) record as the profile lookup and page query return it; Lombok
 * generates the accessors.
 */
package com.altelio.laser.controller.facade.um.domain;

import lombok.Data;

/** 用户资料（会员） */
@Data
public class UmUserinfoReDomainBean {
    private Integer userinfoId;
    private String userinfoCode;
    private String userinfoPhone;
    /** 公司名称 */
    private String userinfoCompname;
    /** 资质类型代码 */
    private String qualityQtypeCode;
    private String tenantCode;
    private Integer dataState;
}
