/*
 * Fetches paged lists of promotion discount detail records. The caller's filter map is wrapped in
 * a PostParamMap for the "pm.promotionDiscountlist" operation and sent through senReSupObject,
 * which returns a SupQueryResult of PmPromotionDiscountlistReDomain.
 */
package com.altelio.laser.controller.facade.pm.repository;

import com.altelio.laser.controller.common.send.PostParamMap;
import com.altelio.laser.controller.common.service.HtmlIBaseService;
import com.altelio.laser.controller.facade.pm.domain.PmPromotionDiscountlistReDomain;
import com.talvibex.laser.service.suppercore.transformer.SupQueryResult;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

/** 营销优惠明细服务 */
@Repository
public class PmPromotionDiscountlistServiceRepository {

    /**
     * Spring-injected sender, the class's only state.
     */
    @Autowired
    private HtmlIBaseService htmlIBaseService;

    /** 查询营销优惠明细分页列表 */
    public SupQueryResult<PmPromotionDiscountlistReDomain> queryPromotionDiscountlistPage(Map<String, Object> map) {
        PostParamMap<String, Object> paramMap = new PostParamMap<String, Object>("pm.promotionDiscountlist.queryPromotionDiscountlistPage");
        // The whole filter map goes in as one parameter through putParamToJson. It is not checked
        // or changed here.
        paramMap.putParamToJson("map", map);
        return this.htmlIBaseService.senReSupObject(paramMap, PmPromotionDiscountlistReDomain.class);
    }
}
