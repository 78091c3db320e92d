/*
 * Lombok data holder for a whole promotion. It carries identity, type and origin, Integer mode
 * flags, per-use coupon counts, and promotion and receive time windows. It also holds channel and
 * member owners and seven child lists named after Dis, Sup, Mem, Target, Range, Condition and
 * Discount.
 */
package com.altelio.laser.controller.facade.pm.domain;

import lombok.Data;

import java.util.Date;
import java.util.List;

/** 营销活动 */
@Data
public class PmPromotionDomain {

    private Integer promotionId;
    private String promotionCode;
    private String promotionName;
    private String promotionUrl;
    private String pbCode;
    private String promotionType;
    private String promotionPcode;
    private Integer promotionOrgin;
    private Integer targetType;
    private Integer promotionFrequency;
    private String promotionMoling;
    private Integer activationMode;
    private Integer rangeType;
    private Integer refundtype;
    private Integer returngoodstype;
    private Integer sendtype;
    /**
     * promotionTer, promotionDis, promotionMem and promotionSup are plain strings beside the child
     * lists, and nothing here keeps a string and its list in step.
     */
    private String promotionTer;
    private String promotionDis;
    private String promotionMem;
    private String promotionSup;
    private Integer couponOnceNums;
    private Integer couponOnceNumd;
    /**
     * There are two separate windows: promotionBegintime to promotionEndtime, and receiveStart to
     * receiveEnd. No order between them is enforced here.
     */
    private Date promotionBegintime;
    private Date promotionEndtime;
    private Date receiveStart;
    private Date receiveEnd;
    private String channelCode;
    private String channelName;
    private String memberCode;
    private String memberName;
    private String memberCcode;
    private String goodsClass;
    private String appmanageIcode;
    private String classtreeShopcode;
    private String couponBatchCode;
    private String memo;
    private List<PmPromotionDisDomain> pmPromotionDisList;
    private List<PmPromotionSupDomain> pmPromotionSupList;
    private List<PmPromotionMemDomain> pmPromotionMemList;
    private List<PmPromotionTargetlistDomain> pmPromotionTargetList;
    private List<PmPromotionRangelistDomain> pmPromotionRangeList;
    private List<PmPromotionConditionDomain> pmPromotionConditionList;
    private List<PmPromotionDiscountDomain> pmPromotionDiscountList;
    private String tenantCode;
    private Integer dataState;

}
