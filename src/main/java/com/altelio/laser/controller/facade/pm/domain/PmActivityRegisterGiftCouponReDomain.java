package com.altelio.laser.controller.facade.pm.domain;

import lombok.Data;
import lombok.EqualsAndHashCode;

/** 注册有礼活动礼券（返回） */
@Data
@EqualsAndHashCode(callSuper = true)
public class PmActivityRegisterGiftCouponReDomain extends PmActivityRegisterGiftCouponDomain {
}
