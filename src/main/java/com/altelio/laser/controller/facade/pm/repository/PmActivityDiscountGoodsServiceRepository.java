/*
 * Turns six Java calls into operation requests for one record type. Each method builds a
 * PostParamMap whose constructor string is pm.activityDiscountGoods followed by the method's own
 * name. It fills the map and hands it to the injected HtmlIBaseService, together with the class
 * the answer should be read as. Ids and states go in through put, while domain objects and filter
 * maps go through putParamToJson. Only the page query uses senReSupObject and gets a
 * SupQueryResult; the other five use senReObject. The class keeps no state between calls and
 * validates no argument.
 */
package com.altelio.laser.controller.facade.pm.repository;

import com.altelio.laser.controller.common.send.PostParamMap;
import com.altelio.laser.controller.common.service.HtmlIBaseService;
import com.altelio.laser.controller.core.bean.HtmlJsonReBean;
import com.altelio.laser.controller.facade.pm.domain.PmActivityDiscountGoodsDomain;
import com.altelio.laser.controller.facade.pm.domain.PmActivityDiscountGoodsReDomain;
import com.talvibex.laser.service.suppercore.transformer.SupQueryResult;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

/** 套餐商品服务 */
@Repository
public class PmActivityDiscountGoodsServiceRepository {

    /**
     * Spring injects the single collaborator here, and every method depends on it. An instance
     * built with new instead of taken from the container finds it null.
     */
    @Autowired
    private HtmlIBaseService htmlIBaseService;

    /** 增加套餐商品 */
    public HtmlJsonReBean saveActivityDiscountGoods(PmActivityDiscountGoodsDomain pmActivityDiscountGoodsDomain) {
        PostParamMap<String, Object> paramMap = new PostParamMap<String, Object>("pm.activityDiscountGoods.saveActivityDiscountGoods");
        // The map carries this key string, not the Java parameter name. Renaming the parameter is
        // harmless, but changing the key changes the request.
        paramMap.putParamToJson("pmActivityDiscountGoodsDomain", pmActivityDiscountGoodsDomain);
        return this.htmlIBaseService.senReObject(paramMap, HtmlJsonReBean.class);
    }

    /** 获取套餐商品信息 */
    public PmActivityDiscountGoodsReDomain getActivityDiscountGoods(Integer activityDiscountGoodsId) {
        PostParamMap<String, Object> paramMap = new PostParamMap<String, Object>("pm.activityDiscountGoods.getActivityDiscountGoods");
        paramMap.put("activityDiscountGoodsId", activityDiscountGoodsId);
        return this.htmlIBaseService.senReObject(paramMap, PmActivityDiscountGoodsReDomain.class);
    }

    /** 更新套餐商品 */
    public HtmlJsonReBean updateActivityDiscountGoods(PmActivityDiscountGoodsDomain pmActivityDiscountGoodsDomain) {
        PostParamMap<String, Object> paramMap = new PostParamMap<String, Object>("pm.activityDiscountGoods.updateActivityDiscountGoods");
        paramMap.putParamToJson("pmActivityDiscountGoodsDomain", pmActivityDiscountGoodsDomain);
        return this.htmlIBaseService.senReObject(paramMap, HtmlJsonReBean.class);
    }

    /** 删除套餐商品 */
    public HtmlJsonReBean deleteActivityDiscountGoods(Integer activityDiscountGoodsId) {
        PostParamMap<String, Object> paramMap = new PostParamMap<String, Object>("pm.activityDiscountGoods.deleteActivityDiscountGoods");
        paramMap.put("activityDiscountGoodsId", activityDiscountGoodsId);
        return this.htmlIBaseService.senReObject(paramMap, HtmlJsonReBean.class);
    }

    /** 查询套餐商品分页列表 */
    public SupQueryResult<PmActivityDiscountGoodsReDomain> queryActivityDiscountGoodsPage(Map<String, Object> map) {
        PostParamMap<String, Object> paramMap = new PostParamMap<String, Object>("pm.activityDiscountGoods.queryActivityDiscountGoodsPage");
        paramMap.putParamToJson("map", map);
        // senReSupObject rather than senReObject is called, so the caller gets a SupQueryResult of
        // PmActivityDiscountGoodsReDomain instead of one object.
        return this.htmlIBaseService.senReSupObject(paramMap, PmActivityDiscountGoodsReDomain.class);
    }

    /** 更新套餐商品状态 */
    public HtmlJsonReBean updateActivityDiscountGoodsState(Integer activityDiscountGoodsId, Integer dataState, Integer oldDataState, Map<String, Object> map) {
        // Both states go in as separate keys beside the id. Nothing here compares them, so a call
        // with dataState equal to oldDataState is still built and passed on.
        PostParamMap<String, Object> paramMap = new PostParamMap<String, Object>("pm.activityDiscountGoods.updateActivityDiscountGoodsState");
        paramMap.put("activityDiscountGoodsId", activityDiscountGoodsId);
        paramMap.put("dataState", dataState);
        paramMap.put("oldDataState", oldDataState);
        paramMap.putParamToJson("map", map);
        return this.htmlIBaseService.senReObject(paramMap, HtmlJsonReBean.class);
    }
}
