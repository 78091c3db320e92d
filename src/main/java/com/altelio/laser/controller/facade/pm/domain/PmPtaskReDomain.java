/*
 * Lombok @Data bean of five fields; PmPromotionReDomain holds a list of these.
 */
package com.altelio.laser.controller.facade.pm.domain;

import lombok.Data;

/** 营销活动任务（返回） */
@Data
public class PmPtaskReDomain {

    private Integer ptaskId;
    private String ptaskCode;
    private String promotionCode;
    private String tenantCode;
    private Integer dataState;

}
