/*
 * Lombok data holder for one session config row, carrying the drawCouponCode also found on
 * PmActivityDrawCouponDomain.
 */
package com.altelio.laser.controller.facade.pm.domain;

import lombok.Data;

/** 抢券活动场次配置 */
@Data
public class PmActivityDrawCouponPlayConfigDomain {

    private Integer drawCouponPlayConfigId;
    private String drawCouponPlayConfigCode;
    private String drawCouponCode;
    private String tenantCode;
    private Integer dataState;

}
