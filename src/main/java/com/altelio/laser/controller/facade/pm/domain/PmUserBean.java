/*
 * Lombok @Data bean handed to savePromotionUser, which puts it in JSON form under the key
 * pmUserBean.
 */
package com.altelio.laser.controller.facade.pm.domain;

import lombok.Data;

import java.math.BigDecimal;

/** 抢券领券参数 */
@Data
public class PmUserBean {

    private String drawCouponPlayCouponCode;
    private Integer num;
    private BigDecimal amonut;
    private String tenantCode;
    private PmCheckBean pmCheckBean;

}
