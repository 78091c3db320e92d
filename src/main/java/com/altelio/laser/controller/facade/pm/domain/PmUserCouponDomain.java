/*
 * Lombok @Data bean of eleven fields and no logic; PmUserCouponReDomain extends it, and its equals
 * and hashCode include these fields.
 */
package com.altelio.laser.controller.facade.pm.domain;

import lombok.Data;

/** 营销用户优惠券 */
@Data
public class PmUserCouponDomain {

    private Integer userCouponId;
    private String userCouponCode;
    private String promotionCode;
    private String promotionName;
    private String pbCode;
    private Integer promotionOrgin;
    private String channelCode;
    private String memberCode;
    private String memberBcode;
    private String tenantCode;
    private Integer dataState;

}
