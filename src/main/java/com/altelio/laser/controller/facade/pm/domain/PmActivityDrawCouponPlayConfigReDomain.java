package com.altelio.laser.controller.facade.pm.domain;

import lombok.Data;
import lombok.EqualsAndHashCode;

/** 抢券活动场次配置（返回） */
@Data
@EqualsAndHashCode(callSuper = true)
public class PmActivityDrawCouponPlayConfigReDomain extends PmActivityDrawCouponPlayConfigDomain {
}
