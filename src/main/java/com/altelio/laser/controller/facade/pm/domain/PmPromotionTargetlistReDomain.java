package com.altelio.laser.controller.facade.pm.domain;

import lombok.Data;
import lombok.EqualsAndHashCode;

/** 营销活动目标人群（返回） */
@Data
@EqualsAndHashCode(callSuper = true)
public class PmPromotionTargetlistReDomain extends PmPromotionTargetlistDomain {
}
