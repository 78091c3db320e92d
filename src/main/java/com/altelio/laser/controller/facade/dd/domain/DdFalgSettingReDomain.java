/*
 * Lombok data holder for one parameter setting row, the row type of the paged setting query.
 */
package com.altelio.laser.controller.facade.dd.domain;

import lombok.Data;

/** 参数设置 */
@Data
public class DdFalgSettingReDomain {
    private Integer flagSettingId;
    /** 参数代码（查询条件 flagSettingCode） */
    private String flagSettingCode;
    /** 参数值 */
    private String flagSettingPro;
    private String tenantCode;
    private Integer dataState;
}
