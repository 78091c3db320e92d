/*
 * Lombok data holder for a marketing batch. It holds the batch's name and origin, its channel and
 * member codes with their names, promotion begin and end times, and promotionTerstr; every field
 * is nullable.
 */
package com.altelio.laser.controller.facade.pm.domain;

import lombok.Data;

import java.util.Date;

/** 营销批次 */
@Data
public class PmCouponBatchDomain {

    private Integer couponBatchId;
    private String couponBatchCode;
    private String couponBatchName;
    private Integer couponBatchOrgin;
    private String pbCode;
    private String channelCode;
    private String channelName;
    private String memberCode;
    private String memberName;
    private String appmanageIcode;
    private Date promotionBegintime;
    private Date promotionEndtime;
    private String promotionTerstr;
    private String tenantCode;
    private Integer dataState;

}
