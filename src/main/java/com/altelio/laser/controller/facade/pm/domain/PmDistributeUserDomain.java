/*
 * Lombok data holder for one target user of a distribution under distributeCode, with
 * userinfoCode, phone and name.
 */
package com.altelio.laser.controller.facade.pm.domain;

import lombok.Data;

/** 发券活动派发用户 */
@Data
public class PmDistributeUserDomain {

    private Integer distributeUserId;
    private String distributeUserCode;
    private String distributeCode;
    private String userinfoCode;
    private String userinfoPhone;
    private String userName;
    private String tenantCode;
    private Integer dataState;

}
