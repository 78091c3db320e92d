/*
 * Sends requests about promotion campaigns through the injected HtmlIBaseService: create, read by
 * id or by tenant and code, update, update of the range list, delete, paged query, state change,
 * and two "send" operations. Each method builds a PostParamMap named by a "pm.promotion" operation
 * string, adds its arguments, and returns the result of senReObject or senReSupObject typed as the
 * requested class. The repository keeps no state besides the injected service.
 */
package com.altelio.laser.controller.facade.pm.repository;

import com.altelio.laser.controller.common.send.PostParamMap;
import com.altelio.laser.controller.common.service.HtmlIBaseService;
import com.altelio.laser.controller.core.bean.HtmlJsonReBean;
import com.altelio.laser.controller.facade.pm.domain.PmPromotionDomain;
import com.altelio.laser.controller.facade.pm.domain.PmPromotionReDomain;
import com.talvibex.laser.service.suppercore.transformer.SupQueryResult;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

/** 营销活动服务 */
@Repository
public class PmPromotionServiceRepository {

    /**
     * Spring-injected sender used by every method.
     */
    @Autowired
    private HtmlIBaseService htmlIBaseService;

    /** 增加营销活动 */
    public HtmlJsonReBean savePromotion(PmPromotionDomain pmPromotionDomain) {
        PostParamMap<String, Object> paramMap = new PostParamMap<String, Object>("pm.promotion.savePromotion");
        // The full PmPromotionDomain is sent as one parameter through putParamToJson.
        paramMap.putParamToJson("pmPromotionDomain", pmPromotionDomain);
        return this.htmlIBaseService.senReObject(paramMap, HtmlJsonReBean.class);
    }

    /** 获取营销活动信息 */
    public PmPromotionReDomain getPromotion(Integer promotionId) {
        PostParamMap<String, Object> paramMap = new PostParamMap<String, Object>("pm.promotion.getPromotion");
        // Lookup by numeric id. getPromotionByCode offers the same lookup by tenant and code.
        paramMap.put("promotionId", promotionId);
        return this.htmlIBaseService.senReObject(paramMap, PmPromotionReDomain.class);
    }

    /** 按代码获取营销活动信息 */
    public PmPromotionReDomain getPromotionByCode(String tenantCode, String promotionCode) {
        PostParamMap<String, Object> paramMap = new PostParamMap<String, Object>("pm.promotion.getPromotionByCode");
        // Lookup by code sends both the tenant code and the promotion code, so the same
        // promotionCode under two tenants gives two separate requests.
        paramMap.put("tenantCode", tenantCode);
        paramMap.put("promotionCode", promotionCode);
        return this.htmlIBaseService.senReObject(paramMap, PmPromotionReDomain.class);
    }

    /** 更新营销活动 */
    public HtmlJsonReBean updatePromotion(PmPromotionDomain pmPromotionDomain) {
        PostParamMap<String, Object> paramMap = new PostParamMap<String, Object>("pm.promotion.updatePromotion");
        paramMap.putParamToJson("pmPromotionDomain", pmPromotionDomain);
        return this.htmlIBaseService.senReObject(paramMap, HtmlJsonReBean.class);
    }

    /** 更新营销活动范围 */
    public HtmlJsonReBean updatePromotionRangelist(PmPromotionDomain pmPromotionDomain) {
        // Takes the same PmPromotionDomain under the same key as updatePromotion. Only the
        // operation string differs, so which update happens depends on the method called, not on
        // the object's contents.
        PostParamMap<String, Object> paramMap = new PostParamMap<String, Object>("pm.promotion.updatePromotionRangelist");
        paramMap.putParamToJson("pmPromotionDomain", pmPromotionDomain);
        return this.htmlIBaseService.senReObject(paramMap, HtmlJsonReBean.class);
    }

    /** 删除营销活动 */
    public HtmlJsonReBean deletePromotion(Integer promotionId) {
        PostParamMap<String, Object> paramMap = new PostParamMap<String, Object>("pm.promotion.deletePromotion");
        // The id is added with put, and the result is an HtmlJsonReBean.
        paramMap.put("promotionId", promotionId);
        return this.htmlIBaseService.senReObject(paramMap, HtmlJsonReBean.class);
    }

    /** 查询营销活动分页列表 */
    public SupQueryResult<PmPromotionReDomain> queryPromotionPage(Map<String, Object> map) {
        PostParamMap<String, Object> paramMap = new PostParamMap<String, Object>("pm.promotion.queryPromotionPage");
        // Returns a SupQueryResult of PmPromotionReDomain for the caller's filter map.
        paramMap.putParamToJson("map", map);
        return this.htmlIBaseService.senReSupObject(paramMap, PmPromotionReDomain.class);
    }

    /** 更新营销活动状态 */
    public HtmlJsonReBean updatePromotionState(Integer promotionId, Integer dataState, Integer oldDataState, Map<String, Object> map) {
        // Sends the id, the target dataState and the expected oldDataState as scalars, so the
        // transition is explicit, for example 0 to 1.
        PostParamMap<String, Object> paramMap = new PostParamMap<String, Object>("pm.promotion.updatePromotionState");
        paramMap.put("promotionId", promotionId);
        paramMap.put("dataState", dataState);
        paramMap.put("oldDataState", oldDataState);
        // Extra values for the state change travel as one map parameter.
        paramMap.putParamToJson("map", map);
        return this.htmlIBaseService.senReObject(paramMap, HtmlJsonReBean.class);
    }

    /** 发布营销活动 */
    public HtmlJsonReBean sendPromotionById(Integer promotionId) {
        // Sends only the promotion id under the "sendPromotionById" operation. No domain object
        // goes with it.
        PostParamMap<String, Object> paramMap = new PostParamMap<String, Object>("pm.promotion.sendPromotionById");
        paramMap.put("promotionId", promotionId);
        return this.htmlIBaseService.senReObject(paramMap, HtmlJsonReBean.class);
    }

    /** 发布营销活动的商品删除 */
    public HtmlJsonReBean sendPromotionDeleteGoods(Integer promotionId) {
        // Same single-id request shape as sendPromotionById, under a different operation string.
        PostParamMap<String, Object> paramMap = new PostParamMap<String, Object>("pm.promotion.sendPromotionDeleteGoods");
        paramMap.put("promotionId", promotionId);
        return this.htmlIBaseService.senReObject(paramMap, HtmlJsonReBean.class);
    }
}
