/*
 * Lombok data holder for a coupon-grab activity: its code, begin and end times, creator, tenant
 * and data state.
 */
package com.altelio.laser.controller.facade.pm.domain;

import lombok.Data;

import java.util.Date;

/** 抢券活动 */
@Data
public class PmActivityDrawCouponDomain {

    private Integer drawCouponId;
    private String drawCouponCode;
    private Date activityBeginTime;
    private Date activityEndTime;
    private String gmtCreatePer;
    private String tenantCode;
    private Integer dataState;

}
