/*
 * Lombok data holder for one goods or SKU line under a promotion discount, with display name,
 * links, codes and an Integer discountAmount.
 */
package com.altelio.laser.controller.facade.pm.domain;

import lombok.Data;

/** 营销活动优惠明细 */
@Data
public class PmPromotionDiscountlistDomain {

    private Integer promotionDiscountlistId;
    private String promotionDiscountlistCode;
    private String promotionCode;
    private String discountCode;
    private Integer discountAmount;
    private String goodsCode;
    private String skuCode;
    private String skuNo;
    private String skuShowno;
    private String ppdlOpname;
    private String ppdlOpurl;
    private String ppdlOpurl3;
    private String ppdlOpcode3;
    /**
     * The three cardp counters are independent nullable Integers, and nothing here checks them
     * against each other.
     */
    private Integer cardpPurchased;
    private Integer cardpUnclaimed;
    private Integer cardpUnallocated;
    private String tenantCode;
    private Integer dataState;

}
