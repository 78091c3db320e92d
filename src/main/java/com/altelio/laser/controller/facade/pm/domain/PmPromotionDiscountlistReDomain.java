package com.altelio.laser.controller.facade.pm.domain;

import lombok.Data;
import lombok.EqualsAndHashCode;

/** 营销活动优惠明细（返回） */
@Data
@EqualsAndHashCode(callSuper = true)
public class PmPromotionDiscountlistReDomain extends PmPromotionDiscountlistDomain {
}
