/*
 * Lombok data holder for a sign-up gift activity: drawType, begin and end times, creator, tenant
 * and data state.
 */
package com.altelio.laser.controller.facade.pm.domain;

import lombok.Data;

import java.util.Date;

/** 注册有礼活动 */
@Data
public class PmActivityRegisterGiftDomain {

    private Integer registerGiftId;
    private String registerGiftCode;
    private Integer drawType;
    private Date activityBeginTime;
    private Date activityEndTime;
    private String gmtCreatePer;
    private String tenantCode;
    private Integer dataState;

}
