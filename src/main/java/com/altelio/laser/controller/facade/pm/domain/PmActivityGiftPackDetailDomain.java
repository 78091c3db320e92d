/*
 * Lombok data holder for one detail row, carrying the giftPackCode also held by
 * PmActivityGiftPackDomain.
 */
package com.altelio.laser.controller.facade.pm.domain;

import lombok.Data;

/** 活动礼包明细 */
@Data
public class PmActivityGiftPackDetailDomain {

    private Integer giftPackDetailId;
    private String giftPackDetailCode;
    private String giftPackCode;
    private String tenantCode;
    private Integer dataState;

}
