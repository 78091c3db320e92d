/*
 * Lombok @Data generates every getter, setter, equals, hashCode and toString for these six fields,
 * and the class adds no logic.
 */
package com.altelio.laser.controller.facade.pm.domain;

import lombok.Data;

/** 营销商家 */
@Data
public class PmPromotionMemDomain {

    private Integer promotionMemId;
    private String promotionMemCode;
    private String promotionCode;
    private String ppmemMemcode;
    private String tenantCode;
    private Integer dataState;

}
