/*
 * Lombok @Data bean of five String fields with no logic or validation.
 */
package com.altelio.laser.controller.facade.pm.domain;

import lombok.Data;

/** 营销校验用户 */
@Data
public class UserBean {

    private String memberCode;
    private String memberName;
    private String userName;
    private String proappCode;
    private String tenantCode;

}
