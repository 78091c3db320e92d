package com.altelio.laser.controller.facade.pm.domain;

import lombok.Data;
import lombok.EqualsAndHashCode;

/** 活动礼包（返回） */
@Data
@EqualsAndHashCode(callSuper = true)
public class PmActivityGiftPackReDomain extends PmActivityGiftPackDomain {
}
