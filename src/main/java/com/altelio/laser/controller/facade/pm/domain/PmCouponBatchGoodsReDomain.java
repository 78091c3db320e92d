package com.altelio.laser.controller.facade.pm.domain;

import lombok.Data;
import lombok.EqualsAndHashCode;

/** 营销批次商品明细（返回） */
@Data
@EqualsAndHashCode(callSuper = true)
public class PmCouponBatchGoodsReDomain extends PmCouponBatchGoodsDomain {
}
