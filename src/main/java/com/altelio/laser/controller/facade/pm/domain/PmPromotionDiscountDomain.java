/*
 * Lombok data holder for one discount entry of a promotion: type, name, amount, and a BigDecimal
 * range from discStart to discEnd.
 */
package com.altelio.laser.controller.facade.pm.domain;

import lombok.Data;

import java.math.BigDecimal;
import java.util.List;

/** 营销活动优惠 */
@Data
public class PmPromotionDiscountDomain {

    private Integer promotionDiscountId;
    private String promotionDiscountCode;
    private String promotionCode;
    private Integer discType;
    private String discName;
    private BigDecimal discAmount;
    private BigDecimal discStart;
    private BigDecimal discEnd;
    /**
     * The list is declared with the base type, so it accepts the returned subclass as well.
     */
    private List<PmPromotionDiscountlistDomain> pmPromotionDiscountlistList;
    private String tenantCode;
    private Integer dataState;

}
