package com.altelio.laser.controller.facade.pm.domain;

import lombok.Data;
import lombok.EqualsAndHashCode;

/** 采集招标信息（返回） */
@Data
@EqualsAndHashCode(callSuper = true)
public class PmBiddingInformationReDomain extends PmBiddingInformationDomain {
}
