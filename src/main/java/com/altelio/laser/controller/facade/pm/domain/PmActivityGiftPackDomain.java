/*
 * Lombok data holder for a gift pack: id, code, tenant and data state.
 */
package com.altelio.laser.controller.facade.pm.domain;

import lombok.Data;

/** 活动礼包 */
@Data
public class PmActivityGiftPackDomain {

    private Integer giftPackId;
    private String giftPackCode;
    private String tenantCode;
    private Integer dataState;

}
