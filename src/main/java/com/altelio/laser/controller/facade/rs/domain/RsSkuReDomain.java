/*
 * Holds one SKU as returned by the SKU repository: identifiers and codes, image, goods type,
 * owning merchant, sale channel, quantities and weights, and current and original prices. Lombok's
 * @Data generates the getters, setters, equals, hashCode and toString.
 */
package com.altelio.laser.controller.facade.rs.domain;

import java.math.BigDecimal;

import lombok.Data;

/** 商品SKU */
@Data
public class RsSkuReDomain {
    private Integer skuId;
    private String skuCode;
    private String skuName;
    private String skuNo;
    private String skuShowno;
    private String dataPic;
    private String goodsCode;
    private String goodsType;
    /** 商品所属商家代码 */
    private String memberCcode;
    /** 商品所属商家名称 */
    private String memberCname;
    private String saleChannel;
    /**
     * Quantities and weights are BigDecimal, not int, so fractional amounts such as 2.5 keep their
     * exact decimal value.
     */
    private BigDecimal goodsNum;
    private BigDecimal goodsWeight;
    private BigDecimal goodsSupplynum;
    private BigDecimal goodsAhnum;
    private BigDecimal goodsSupplyweight;
    /** 现价 */
    private BigDecimal pricesetNprice;
    /** 原价 */
    private BigDecimal pricesetMakeprice;
    private String tenantCode;
    private Integer dataState;
}
