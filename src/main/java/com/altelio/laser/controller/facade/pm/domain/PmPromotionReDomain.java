/*
 * Extends PmPromotionDomain with seven more fields; callSuper = true makes equals and hashCode
 * compare the inherited fields as well as these.
 */
package com.altelio.laser.controller.facade.pm.domain;

import com.altelio.laser.controller.facade.rs.domain.RsSkuReDomain;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.Date;
import java.util.List;

/** 营销活动（返回） */
@Data
@EqualsAndHashCode(callSuper = true)
public class PmPromotionReDomain extends PmPromotionDomain {

    private Date gmtCreate;
    private Date gmtModified;
    private Long woTotal;
    private Long notWoTotal;
    /**
     * Neither list has an initialiser, so both stay null until a setter fills them.
     */
    private List<PmPtaskReDomain> pmPtaskReDomainList;
    private List<RsSkuReDomain> rsSkuReDomainList;
    private PmPromotionMemReDomain pmPromotionMemReDomain;

}
