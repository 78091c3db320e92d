/*
 * Lombok data holder for one card coupon. CdCardpServiceRepository parses the getCardpByCode reply
 * into it and uses it as the row type of queryCardpPage.
 */
package com.altelio.laser.controller.facade.cd.domain;

import java.math.BigDecimal;
import java.util.Date;

import lombok.Data;

/** 卡券 */
@Data
public class CdCardpReDomain {
    private Integer cardpId;
    private String cardpCode;
    /** 卡券名称 */
    private String cardpName;
    /** 卡券说明 */
    private String cardpRemark;
    /** 卡券链接 */
    private String cardpUrl;
    /** 发放总数 */
    private Integer cardpCnum;
    /** 有效期开始 */
    private Date cardpStart;
    /** 有效期结束 */
    private Date cardpEnd;
    /** 面额 */
    private BigDecimal pricesetMakeprice;
    private String tenantCode;
    private Integer dataState;
}
