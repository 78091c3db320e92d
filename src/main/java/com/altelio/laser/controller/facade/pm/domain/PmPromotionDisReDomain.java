package com.altelio.laser.controller.facade.pm.domain;

import lombok.Data;
import lombok.EqualsAndHashCode;

/** 营销活动渠道（返回） */
@Data
@EqualsAndHashCode(callSuper = true)
public class PmPromotionDisReDomain extends PmPromotionDisDomain {
}
