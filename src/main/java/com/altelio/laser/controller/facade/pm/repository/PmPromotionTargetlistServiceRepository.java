/*
 * Fetches paged lists of promotion target-user records. The caller's filter map is wrapped in a
 * PostParamMap for the "pm.promotionTargetlist" operation and sent through senReSupObject, which
 * returns a SupQueryResult of PmPromotionTargetlistReDomain.
 */
package com.altelio.laser.controller.facade.pm.repository;

import com.altelio.laser.controller.common.send.PostParamMap;
import com.altelio.laser.controller.common.service.HtmlIBaseService;
import com.altelio.laser.controller.facade.pm.domain.PmPromotionTargetlistReDomain;
import com.talvibex.laser.service.suppercore.transformer.SupQueryResult;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

/** 营销目标用户服务 */
@Repository
public class PmPromotionTargetlistServiceRepository {

    /**
     * Spring-injected sender, the class's only field.
     */
    @Autowired
    private HtmlIBaseService htmlIBaseService;

    /** 查询营销目标用户分页列表 */
    public SupQueryResult<PmPromotionTargetlistReDomain> queryPromotionTargetlistPage(Map<String, Object> map) {
        PostParamMap<String, Object> paramMap = new PostParamMap<String, Object>("pm.promotionTargetlist.queryPromotionTargetlistPage");
        // The filter map is sent whole under "map". Paging keys come from the caller.
        paramMap.putParamToJson("map", map);
        return this.htmlIBaseService.senReSupObject(paramMap, PmPromotionTargetlistReDomain.class);
    }
}
