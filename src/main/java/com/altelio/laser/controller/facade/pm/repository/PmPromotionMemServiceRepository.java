/*
 * Sends create, read, update, delete, paged-query and state-change requests for merchant
 * participation in promotions through the injected HtmlIBaseService. Every method fills a fresh
 * PostParamMap keyed by a "pm.promotionMem" operation and returns whatever senReObject or
 * senReSupObject yields for the given class. No state is kept between calls besides the injected
 * service.
 */
package com.altelio.laser.controller.facade.pm.repository;

import com.altelio.laser.controller.common.send.PostParamMap;
import com.altelio.laser.controller.common.service.HtmlIBaseService;
import com.altelio.laser.controller.core.bean.HtmlJsonReBean;
import com.altelio.laser.controller.facade.pm.domain.PmPromotionMemDomain;
import com.altelio.laser.controller.facade.pm.domain.PmPromotionMemReDomain;
import com.talvibex.laser.service.suppercore.transformer.SupQueryResult;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

/** 营销商家服务 */
@Repository
public class PmPromotionMemServiceRepository {

    /**
     * Spring-injected sender. It is null if the repository is constructed manually.
     */
    @Autowired
    private HtmlIBaseService htmlIBaseService;

    /** 增加营销商家 */
    public HtmlJsonReBean savePromotionMem(PmPromotionMemDomain pmPromotionMemDomain) {
        PostParamMap<String, Object> paramMap = new PostParamMap<String, Object>("pm.promotionMem.savePromotionMem");
        // The domain object is added under "pmPromotionMemDomain" through putParamToJson.
        // updatePromotionMem uses the same key.
        paramMap.putParamToJson("pmPromotionMemDomain", pmPromotionMemDomain);
        return this.htmlIBaseService.senReObject(paramMap, HtmlJsonReBean.class);
    }

    /** 获取营销商家信息 */
    public PmPromotionMemReDomain getPromotionMem(Integer promotionMemId) {
        PostParamMap<String, Object> paramMap = new PostParamMap<String, Object>("pm.promotionMem.getPromotionMem");
        // The key "promotionMemId" is shared by get, delete and the state update.
        paramMap.put("promotionMemId", promotionMemId);
        return this.htmlIBaseService.senReObject(paramMap, PmPromotionMemReDomain.class);
    }

    /** 更新营销商家 */
    public HtmlJsonReBean updatePromotionMem(PmPromotionMemDomain pmPromotionMemDomain) {
        PostParamMap<String, Object> paramMap = new PostParamMap<String, Object>("pm.promotionMem.updatePromotionMem");
        paramMap.putParamToJson("pmPromotionMemDomain", pmPromotionMemDomain);
        return this.htmlIBaseService.senReObject(paramMap, HtmlJsonReBean.class);
    }

    /** 删除营销商家 */
    public HtmlJsonReBean deletePromotionMem(Integer promotionMemId) {
        PostParamMap<String, Object> paramMap = new PostParamMap<String, Object>("pm.promotionMem.deletePromotionMem");
        paramMap.put("promotionMemId", promotionMemId);
        // The delete result comes back as HtmlJsonReBean, not as the deleted record.
        return this.htmlIBaseService.senReObject(paramMap, HtmlJsonReBean.class);
    }

    /** 查询营销商家分页列表 */
    public SupQueryResult<PmPromotionMemReDomain> queryPromotionMemPage(Map<String, Object> map) {
        PostParamMap<String, Object> paramMap = new PostParamMap<String, Object>("pm.promotionMem.queryPromotionMemPage");
        paramMap.putParamToJson("map", map);
        // Paged list call: the result is a SupQueryResult of PmPromotionMemReDomain, not a plain
        // list.
        return this.htmlIBaseService.senReSupObject(paramMap, PmPromotionMemReDomain.class);
    }

    /** 更新营销商家状态 */
    public HtmlJsonReBean updatePromotionMemState(Integer promotionMemId, Integer dataState, Integer oldDataState, Map<String, Object> map) {
        // Sends the new dataState and the expected oldDataState side by side, so the transition,
        // such as 1 to 2, is explicit in the request.
        PostParamMap<String, Object> paramMap = new PostParamMap<String, Object>("pm.promotionMem.updatePromotionMemState");
        paramMap.put("promotionMemId", promotionMemId);
        paramMap.put("dataState", dataState);
        paramMap.put("oldDataState", oldDataState);
        // Any extra values go in the map, added as one parameter after the three scalars.
        paramMap.putParamToJson("map", map);
        return this.htmlIBaseService.senReObject(paramMap, HtmlJsonReBean.class);
    }
}
