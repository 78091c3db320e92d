package com.altelio.laser.controller.facade.pm.domain;

import lombok.Data;
import lombok.EqualsAndHashCode;

/** 发券活动优惠券（返回） */
@Data
@EqualsAndHashCode(callSuper = true)
public class PmDistributeCouponReDomain extends PmDistributeCouponDomain {
}
