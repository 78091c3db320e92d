package com.altelio.laser.controller.facade.pm.domain;

import lombok.Data;
import lombok.EqualsAndHashCode;

/** 套餐活动商品（返回） */
@Data
@EqualsAndHashCode(callSuper = true)
public class PmActivityDiscountGoodsReDomain extends PmActivityDiscountGoodsDomain {
}
