package com.altelio.laser.controller.facade.pm.domain;

import lombok.Data;
import lombok.EqualsAndHashCode;

/** 注册有礼活动（返回） */
@Data
@EqualsAndHashCode(callSuper = true)
public class PmActivityRegisterGiftReDomain extends PmActivityRegisterGiftDomain {
}
