/*
 * Lombok data holder for one session under drawCouponCode, with its own begin and end times,
 * separate from the activity's.
 */
package com.altelio.laser.controller.facade.pm.domain;

import lombok.Data;

import java.util.Date;

/** 抢券活动场次 */
@Data
public class PmActivityDrawCouponPlayDomain {

    private Integer drawCouponPlayId;
    private String drawCouponPlayCode;
    private String drawCouponCode;
    private Date playBeginTime;
    private Date playEndTime;
    private String tenantCode;
    private Integer dataState;

}
