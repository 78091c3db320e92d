/*
 * Lombok data holder for a coupon distribution with its coupon rows and user rows. The coupon list
 * takes base domains; the user list takes PmDistributeUserReDomain rows.
 */
package com.altelio.laser.controller.facade.pm.domain;

import lombok.Data;

import java.util.List;

/** 发券活动 */
@Data
public class PmDistributeDomain {

    private Integer distributeId;
    private String distributeCode;
    private Integer distributeType;
    private Integer userNum;
    private String userFile;
    private List<PmDistributeCouponDomain> pmDistributeCouponList;
    private List<PmDistributeUserReDomain> pmDistributeUserList;
    private String tenantCode;
    private Integer dataState;

}
