/*
 * Lombok data holder that links one coupon batch row to its promotion through promotionCode.
 */
package com.altelio.laser.controller.facade.pm.domain;

import lombok.Data;

/** 营销优惠券批次 */
@Data
public class PmPromotionCouponDomain {

    private Integer promotioncouponId;
    private String promotioncouponCode;
    private String promotionCode;
    private String tenantCode;
    private Integer dataState;

}
