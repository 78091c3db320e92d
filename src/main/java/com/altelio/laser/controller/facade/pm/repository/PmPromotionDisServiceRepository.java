/*
 * Fetches paged lists of promotion channel records through the injected HtmlIBaseService. The one
 * method wraps the caller's filter map in a PostParamMap and returns a SupQueryResult of
 * PmPromotionDisReDomain.
 */
package com.altelio.laser.controller.facade.pm.repository;

import com.altelio.laser.controller.common.send.PostParamMap;
import com.altelio.laser.controller.common.service.HtmlIBaseService;
import com.altelio.laser.controller.facade.pm.domain.PmPromotionDisReDomain;
import com.talvibex.laser.service.suppercore.transformer.SupQueryResult;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

/** 营销活动渠道服务 */
@Repository
public class PmPromotionDisServiceRepository {

    /**
     * Spring-injected sender. It is null when the class is created outside the container.
     */
    @Autowired
    private HtmlIBaseService htmlIBaseService;

    /** 查询营销活动渠道分页列表 */
    public SupQueryResult<PmPromotionDisReDomain> queryPromotionDisPage(Map<String, Object> map) {
        PostParamMap<String, Object> paramMap = new PostParamMap<String, Object>("pm.promotionDis.queryPromotionDisPage");
        // The filter map is sent whole as one parameter named "map". Paging and filter keys are
        // the caller's responsibility.
        paramMap.putParamToJson("map", map);
        return this.htmlIBaseService.senReSupObject(paramMap, PmPromotionDisReDomain.class);
    }
}
