/*
 * Lombok data holder for a package activity, with its discount amounts, time window and goods
 * rows.
 */
package com.altelio.laser.controller.facade.pm.domain;

import lombok.Data;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/** 套餐活动 */
@Data
public class PmActivityDiscountDomain {

    private Integer activityDiscountId;
    private String activityDiscountCode;
    private Integer activityDiscountType;
    private BigDecimal discountNum;
    private BigDecimal purchaseDiscountNum;
    private BigDecimal purchaseDiscountNumOnce;
    private BigDecimal purchaseDiscountNumRemainder;
    private Integer useCoupon;
    private Date activityBeginTime;
    private Date activityEndTime;
    private String gmtCreatePer;
    /**
     * The list is typed with the returned subclass, so it accepts PmActivityDiscountGoodsReDomain
     * rows but not plain PmActivityDiscountGoodsDomain ones.
     */
    private List<PmActivityDiscountGoodsReDomain> pmActivityDiscountGoodsList;
    private String tenantCode;
    private Integer dataState;

}
