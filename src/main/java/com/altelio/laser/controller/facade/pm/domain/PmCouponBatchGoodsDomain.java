/*
 * Lombok data holder for one goods or SKU row in a batch. It keeps discountAmount as an Integer
 * and discountAmount1 as a BigDecimal, and nothing here keeps the two in step.
 */
package com.altelio.laser.controller.facade.pm.domain;

import lombok.Data;

import java.math.BigDecimal;

/** 营销批次商品明细 */
@Data
public class PmCouponBatchGoodsDomain {

    private Integer couponBatchGoodsId;
    private String couponBatchGoodsCode;
    private String couponBatchCode;
    private String goodsCode;
    private String skuCode;
    private String skuNo;
    private Integer discountAmount;
    private BigDecimal discountAmount1;
    private Integer couponOnceUnum;
    private String pprlOpcode3;
    private String memberCode;
    private String memberName;
    private String tenantCode;
    private Integer dataState;

}
