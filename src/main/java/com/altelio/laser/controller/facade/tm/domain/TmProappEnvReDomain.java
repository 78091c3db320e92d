/*
 * Lombok-generated accessors carry one application environment row as the environment page query
 * returns it.
 */
package com.altelio.laser.controller.facade.tm.domain;

import lombok.Data;

/** 应用环境 */
@Data
public class TmProappEnvReDomain {
    private Integer proappEnvId;
    private String proappEnvCode;
    private String tenantCode;
    private Integer dataState;
}
