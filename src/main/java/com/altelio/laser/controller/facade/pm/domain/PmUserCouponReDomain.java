/*
 * Adds twelve fields to PmUserCouponDomain; callSuper = true means two objects that differ only in
 * an inherited field are unequal.
 */
package com.altelio.laser.controller.facade.pm.domain;

import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.Date;

/** 营销用户优惠券（返回） */
@Data
@EqualsAndHashCode(callSuper = true)
public class PmUserCouponReDomain extends PmUserCouponDomain {

    private String memberName;
    private String phone;
    private String userNickName;
    private String companyShortname;
    private String discName;
    private Date discEndtime;
    private String appmanageIcode;
    private String memo;
    private String ppdCode;
    private String usercouponOcode;
    /**
     * A String, unlike the Integer promotionOrgin inherited from PmUserCouponDomain.
     */
    private String usercouponOrgin;
    private String conditions;

}
