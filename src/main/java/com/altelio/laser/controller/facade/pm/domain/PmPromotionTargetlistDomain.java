/*
 * Lombok @Data bean over seven fields; PmPromotionTargetlistReDomain extends it without adding
 * any, so both carry the same data.
 */
package com.altelio.laser.controller.facade.pm.domain;

import lombok.Data;

/** 营销活动目标人群 */
@Data
public class PmPromotionTargetlistDomain {

    private Integer promotionTargetlistId;
    private String promotionTargetlistCode;
    private String promotionCode;
    private String targetCode;
    private String userinfoParentCode;
    private String tenantCode;
    private Integer dataState;

}
