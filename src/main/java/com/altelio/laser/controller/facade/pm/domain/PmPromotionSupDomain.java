/*
 * Lombok @Data generates all accessors, equals, hashCode and toString for these seven fields; no
 * defaults or checks are applied.
 */
package com.altelio.laser.controller.facade.pm.domain;

import lombok.Data;

/** 营销活动供应商 */
@Data
public class PmPromotionSupDomain {

    private Integer promotionSupId;
    private String promotionSupCode;
    private String promotionCode;
    private String ppsupMemcode;
    private String ppsupName;
    private String tenantCode;
    private Integer dataState;

}
