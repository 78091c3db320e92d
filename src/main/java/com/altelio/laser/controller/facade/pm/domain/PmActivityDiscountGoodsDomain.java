/*
 * Lombok data holder for one goods row of a package activity. It shares activityDiscountCode with
 * PmActivityDiscountDomain, whose goods list holds this type's returned subclass.
 */
package com.altelio.laser.controller.facade.pm.domain;

import lombok.Data;

import java.math.BigDecimal;

/** 套餐活动商品 */
@Data
public class PmActivityDiscountGoodsDomain {

    private Integer activityDiscountGoodsId;
    private String activityDiscountGoodsCode;
    private String activityDiscountCode;
    private String goodsCode;
    private BigDecimal goodsOrdnum;
    private BigDecimal goodsOrdnumMax;
    private BigDecimal goodsOrdnumRemainder;
    private BigDecimal minNum;
    private BigDecimal maxNum;
    private String tenantCode;
    private Integer dataState;

}
