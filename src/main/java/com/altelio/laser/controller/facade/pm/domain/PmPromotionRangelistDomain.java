/*
 * Lombok @Data bean of seventeen fields with no logic or validation; promotionCode, goodsCode and
 * skuCode sit beside the row's own id and code.
 */
package com.altelio.laser.controller.facade.pm.domain;

import lombok.Data;

import java.math.BigDecimal;

/** 营销活动商品范围 */
@Data
public class PmPromotionRangelistDomain {

    private Integer promotionRangelistId;
    private String promotionRangelistCode;
    private String promotionCode;
    private String goodsCode;
    private String skuCode;
    private String skuNo;
    private String skuShowno;
    private String pprlOpname;
    private String pprlOpurl;
    private String pprlOpurl3;
    private String pprlOpcode3;
    private String memberCcode;
    /**
     * discountAmount (Integer) and discountAmount1 (BigDecimal) are separate fields, and nothing
     * here keeps them in step.
     */
    private Integer discountAmount;
    private BigDecimal discountAmount1;
    private Integer couponOnceUnum;
    private String tenantCode;
    private Integer dataState;

}
