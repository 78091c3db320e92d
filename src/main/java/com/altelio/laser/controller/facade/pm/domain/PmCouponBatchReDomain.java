package com.altelio.laser.controller.facade.pm.domain;

import lombok.Data;
import lombok.EqualsAndHashCode;

/** 营销批次（返回） */
@Data
@EqualsAndHashCode(callSuper = true)
public class PmCouponBatchReDomain extends PmCouponBatchDomain {
}
