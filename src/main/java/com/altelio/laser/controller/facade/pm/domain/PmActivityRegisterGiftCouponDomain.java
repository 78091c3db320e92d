/*
 * Lombok data holder that pairs one registerGiftCode with one promotionCode, so each coupon of a
 * sign-up gift is a separate row.
 */
package com.altelio.laser.controller.facade.pm.domain;

import lombok.Data;

/** 注册有礼活动礼券 */
@Data
public class PmActivityRegisterGiftCouponDomain {

    private Integer registerGiftCouponId;
    private String registerGiftCouponCode;
    private String registerGiftCode;
    private String promotionCode;
    private String tenantCode;
    private Integer dataState;

}
