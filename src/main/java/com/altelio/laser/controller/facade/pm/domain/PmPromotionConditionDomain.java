/*
 * Lombok data holder for one condition of a promotion. Its type, constraint and extra text are
 * strings, and condAmount is a BigDecimal.
 */
package com.altelio.laser.controller.facade.pm.domain;

import lombok.Data;

import java.math.BigDecimal;

/** 营销活动条件 */
@Data
public class PmPromotionConditionDomain {

    private Integer promotionConditionId;
    private String promotionConditionCode;
    private String promotionCode;
    private String condType;
    private String condConstraint;
    private String condAdditional;
    private BigDecimal condAmount;
    private String tenantCode;
    private Integer dataState;

}
