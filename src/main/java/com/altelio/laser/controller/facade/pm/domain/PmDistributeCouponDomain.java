/*
 * Lombok data holder that links a distribution, by distributeCode, to one promotionCode.
 */
package com.altelio.laser.controller.facade.pm.domain;

import lombok.Data;

/** 发券活动优惠券 */
@Data
public class PmDistributeCouponDomain {

    private Integer distributeCouponId;
    private String distributeCouponCode;
    private String distributeCode;
    private String promotionCode;
    private String tenantCode;
    private Integer dataState;

}
