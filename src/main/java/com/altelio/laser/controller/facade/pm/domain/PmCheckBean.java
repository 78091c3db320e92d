/*
 * Bundles the channel, proappCode and tenant codes with a UserBean into one check parameter.
 */
package com.altelio.laser.controller.facade.pm.domain;

import lombok.Data;

/** 营销校验参数 */
@Data
public class PmCheckBean {

    private String channelCode;
    private String proappCode;
    private String tenantCode;
    private UserBean userBean;

}
