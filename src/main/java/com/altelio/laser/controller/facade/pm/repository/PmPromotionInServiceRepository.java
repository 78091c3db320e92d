/*
 * Sends create, read, update, delete, paged-query and state-change requests for promotion
 * participation records through the injected HtmlIBaseService. Each method builds a PostParamMap
 * for a "pm.promotionIn" operation, with objects and maps added through putParamToJson and ids and
 * states through put. Single results go through senReObject and the paged list through
 * senReSupObject.
 */
package com.altelio.laser.controller.facade.pm.repository;

import com.altelio.laser.controller.common.send.PostParamMap;
import com.altelio.laser.controller.common.service.HtmlIBaseService;
import com.altelio.laser.controller.core.bean.HtmlJsonReBean;
import com.altelio.laser.controller.facade.pm.domain.PmPromotionInDomain;
import com.altelio.laser.controller.facade.pm.domain.PmPromotionInReDomain;
import com.talvibex.laser.service.suppercore.transformer.SupQueryResult;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

/** 营销参与服务 */
@Repository
public class PmPromotionInServiceRepository {

    /**
     * Spring-injected sender shared by all methods.
     */
    @Autowired
    private HtmlIBaseService htmlIBaseService;

    /** 增加营销参与 */
    public HtmlJsonReBean savePromotionIn(PmPromotionInDomain pmPromotionInDomain) {
        PostParamMap<String, Object> paramMap = new PostParamMap<String, Object>("pm.promotionIn.savePromotionIn");
        // Save and update send the same domain under the same key and differ only in the operation
        // string.
        paramMap.putParamToJson("pmPromotionInDomain", pmPromotionInDomain);
        return this.htmlIBaseService.senReObject(paramMap, HtmlJsonReBean.class);
    }

    /** 获取营销参与信息 */
    public PmPromotionInReDomain getPromotionIn(Integer promotionInId) {
        PostParamMap<String, Object> paramMap = new PostParamMap<String, Object>("pm.promotionIn.getPromotionIn");
        // The id is a boxed Integer added as-is with put, and the read result is typed as
        // PmPromotionInReDomain.
        paramMap.put("promotionInId", promotionInId);
        return this.htmlIBaseService.senReObject(paramMap, PmPromotionInReDomain.class);
    }

    /** 更新营销参与 */
    public HtmlJsonReBean updatePromotionIn(PmPromotionInDomain pmPromotionInDomain) {
        PostParamMap<String, Object> paramMap = new PostParamMap<String, Object>("pm.promotionIn.updatePromotionIn");
        paramMap.putParamToJson("pmPromotionInDomain", pmPromotionInDomain);
        return this.htmlIBaseService.senReObject(paramMap, HtmlJsonReBean.class);
    }

    /** 删除营销参与 */
    public HtmlJsonReBean deletePromotionIn(Integer promotionInId) {
        PostParamMap<String, Object> paramMap = new PostParamMap<String, Object>("pm.promotionIn.deletePromotionIn");
        paramMap.put("promotionInId", promotionInId);
        return this.htmlIBaseService.senReObject(paramMap, HtmlJsonReBean.class);
    }

    /** 查询营销参与分页列表 */
    public SupQueryResult<PmPromotionInReDomain> queryPromotionInPage(Map<String, Object> map) {
        PostParamMap<String, Object> paramMap = new PostParamMap<String, Object>("pm.promotionIn.queryPromotionInPage");
        // Returns a SupQueryResult of PmPromotionInReDomain for the caller's filter map, which is
        // sent under the key "map".
        paramMap.putParamToJson("map", map);
        return this.htmlIBaseService.senReSupObject(paramMap, PmPromotionInReDomain.class);
    }

    /** 更新营销参与状态 */
    public HtmlJsonReBean updatePromotionInState(Integer promotionInId, Integer dataState, Integer oldDataState, Map<String, Object> map) {
        // Sends the id together with the target and expected prior state, so the request names the
        // transition, for example 2 back to 0, rather than only the end state.
        PostParamMap<String, Object> paramMap = new PostParamMap<String, Object>("pm.promotionIn.updatePromotionInState");
        paramMap.put("promotionInId", promotionInId);
        paramMap.put("dataState", dataState);
        paramMap.put("oldDataState", oldDataState);
        // Extra values for the state change are sent as one map parameter through putParamToJson.
        paramMap.putParamToJson("map", map);
        return this.htmlIBaseService.senReObject(paramMap, HtmlJsonReBean.class);
    }
}
