package com.altelio.laser.controller.facade.pm.domain;

import lombok.Data;

/** 抢券活动场次 */
@Data
public class PmActivityDrawCouponPlayDomain {

    private Integer drawCouponPlayId;
    private String drawCouponPlayCode;
    private String tenantCode;
    private Integer dataState;

}
