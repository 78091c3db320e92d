/*
 * Lombok data holder for one channel assigned to a promotion, with channel and member codes and
 * their names.
 */
package com.altelio.laser.controller.facade.pm.domain;

import lombok.Data;

/** 营销活动渠道 */
@Data
public class PmPromotionDisDomain {

    private Integer promotionDisId;
    private String promotionDisCode;
    private String promotionCode;
    private String channelCode;
    private String channelName;
    private String memberCode;
    private String memberName;
    private String tenantCode;
    private Integer dataState;

}
