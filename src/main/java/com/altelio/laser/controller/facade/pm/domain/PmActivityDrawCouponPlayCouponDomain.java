/*
 * Lombok data holder for one coupon in a grab session. It pairs drawCouponPlayCode with a
 * promotionCode and two per-use count fields.
 */
package com.altelio.laser.controller.facade.pm.domain;

import lombok.Data;

/** 抢券活动场次优惠券 */
@Data
public class PmActivityDrawCouponPlayCouponDomain {

    private Integer drawCouponPlayCouponId;
    private String drawCouponPlayCouponCode;
    private String drawCouponPlayCode;
    private String promotionCode;
    private Integer couponOnceNums;
    private Integer couponOnceNumd;
    private String tenantCode;
    private Integer dataState;

}
