/*
 * Lombok data holder for one collected bidding record: id, code, tenant and state.
 */
package com.altelio.laser.controller.facade.pm.domain;

import lombok.Data;

/** 采集招标信息 */
@Data
public class PmBiddingInformationDomain {

    private Integer informationId;
    private String informationCode;
    private String tenantCode;
    private Integer dataState;

}
