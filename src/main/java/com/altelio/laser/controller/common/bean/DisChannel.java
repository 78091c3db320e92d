/*
 * Lombok data holder for one channel; @Data generates getters, setters, equals, hashCode and
 * toString.
 */
package com.altelio.laser.controller.common.bean;

import lombok.Data;

/** 渠道（分布式缓存 DisChannel-memberCode / DisChannel-channelCode） */
@Data
public class DisChannel {
    private String channelCode;
    private String channelName;
    /** 渠道经营的商品分类 */
    private String goodsClass;
    private String memberCode;
    private String tenantCode;
}
