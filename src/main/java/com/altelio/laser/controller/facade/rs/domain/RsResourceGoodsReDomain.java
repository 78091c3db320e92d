/*
 * Holds a goods record with its id, code, merchant name, tenant and data state.
 */
package com.altelio.laser.controller.facade.rs.domain;

import lombok.Data;

/** 商品 */
@Data
public class RsResourceGoodsReDomain {
    private Integer goodsId;
    private String goodsCode;
    /** 商品所属商家名称 */
    private String memberCname;
    private String tenantCode;
    private Integer dataState;
}
