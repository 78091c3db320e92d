package com.altelio.laser.controller.facade.pm.domain;

import lombok.Data;
import lombok.EqualsAndHashCode;

/** 发券活动（返回） */
@Data
@EqualsAndHashCode(callSuper = true)
public class PmDistributeReDomain extends PmDistributeDomain {
}
