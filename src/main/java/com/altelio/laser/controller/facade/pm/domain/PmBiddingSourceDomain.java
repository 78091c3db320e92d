/*
 * Lombok data holder for one collection source: id, code, tenant and state.
 */
package com.altelio.laser.controller.facade.pm.domain;

import lombok.Data;

/** 采集来源 */
@Data
public class PmBiddingSourceDomain {

    private Integer sourceId;
    private String sourceCode;
    private String tenantCode;
    private Integer dataState;

}
