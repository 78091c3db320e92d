/*
 * Lombok data holder for one participation row, tied to its promotion by promotionCode.
 */
package com.altelio.laser.controller.facade.pm.domain;

import lombok.Data;

/** 营销参与 */
@Data
public class PmPromotionInDomain {

    private Integer promotionInId;
    private String promotionInCode;
    private String promotionCode;
    private String tenantCode;
    private Integer dataState;

}
