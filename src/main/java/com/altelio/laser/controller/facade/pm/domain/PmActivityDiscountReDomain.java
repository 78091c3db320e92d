/*
 * Adds minNum and maxNum to the activity; callSuper makes equals and hashCode compare the
 * inherited fields as well.
 */
package com.altelio.laser.controller.facade.pm.domain;

import lombok.Data;
import lombok.EqualsAndHashCode;

import java.math.BigDecimal;

/** 套餐活动（返回） */
@Data
@EqualsAndHashCode(callSuper = true)
public class PmActivityDiscountReDomain extends PmActivityDiscountDomain {

    private BigDecimal minNum;
    private BigDecimal maxNum;

}
