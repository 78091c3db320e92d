package com.altelio.laser.controller.facade.pm.domain;

import lombok.Data;
import lombok.EqualsAndHashCode;

/** 采集来源（返回） */
@Data
@EqualsAndHashCode(callSuper = true)
public class PmBiddingSourceReDomain extends PmBiddingSourceDomain {
}
