/*
 * Lombok @Data bean of twenty fields that, unlike PmUserCouponReDomain, extends nothing, so names
 * such as memberName, discName and memo are declared again here.
 */
package com.altelio.laser.controller.facade.pm.domain;

import lombok.Data;

import java.math.BigDecimal;
import java.util.Date;

/** 营销用户优惠券发放（返回） */
@Data
public class PmUserCouponsendReDomain {

    private Integer userCouponsendId;
    private String userCouponsendCode;
    private String usercouponCode;
    private String promotionCode;
    private String promotionName;
    private String pbCode;
    private String userCode;
    private String userName;
    private String memberName;
    private String userNickName;
    private String companyShortname;
    private String discName;
    private Integer discType;
    private BigDecimal couponAmount;
    /**
     * discBegintime and discEndtime are independent Date fields, and nothing here checks that the
     * start comes before the end.
     */
    private Date discBegintime;
    private Date discEndtime;
    private String memo;
    private Date gmtCreate;
    private String tenantCode;
    private Integer dataState;

}
