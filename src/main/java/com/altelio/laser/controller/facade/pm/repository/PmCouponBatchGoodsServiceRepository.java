/*
 * Forwards operations on coupon-batch goods entries to HtmlIBaseService and returns the service
 * reply as the requested type. Besides the usual single save, id-based get, update, delete, paged
 * query and state change, it offers a save of a whole list and a delete keyed by tenant code plus
 * entry code. Each method builds a new PostParamMap with a route of the form
 * pm.couponBatchGoods.<method name>. It adds ids and codes with put and objects, lists and maps
 * with putParamToJson, then calls the service once. No state is kept between calls, and no
 * argument is checked before sending.
 */
package com.altelio.laser.controller.facade.pm.repository;

import com.altelio.laser.controller.common.send.PostParamMap;
import com.altelio.laser.controller.common.service.HtmlIBaseService;
import com.altelio.laser.controller.core.bean.HtmlJsonReBean;
import com.altelio.laser.controller.facade.pm.domain.PmCouponBatchGoodsDomain;
import com.altelio.laser.controller.facade.pm.domain.PmCouponBatchGoodsReDomain;
import com.talvibex.laser.service.suppercore.transformer.SupQueryResult;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

/** 营销商品明细服务 */
@Repository
public class PmCouponBatchGoodsServiceRepository {

    /**
     * The one shared dependency, injected by Spring and used by all eight methods.
     */
    @Autowired
    private HtmlIBaseService htmlIBaseService;

    /** 增加营销商品明细 */
    public HtmlJsonReBean saveCouponBatchGoods(PmCouponBatchGoodsDomain pmCouponBatchGoodsDomain) {
        PostParamMap<String, Object> paramMap = new PostParamMap<String, Object>("pm.couponBatchGoods.saveCouponBatchGoods");
        // A single entry goes under pmCouponBatchGoodsDomain; the list variant further down uses a
        // different key, pmCouponBatchGoodsDomainList.
        paramMap.putParamToJson("pmCouponBatchGoodsDomain", pmCouponBatchGoodsDomain);
        return this.htmlIBaseService.senReObject(paramMap, HtmlJsonReBean.class);
    }

    /** 获取营销商品明细信息 */
    public PmCouponBatchGoodsReDomain getCouponBatchGoods(Integer couponBatchGoodsId) {
        PostParamMap<String, Object> paramMap = new PostParamMap<String, Object>("pm.couponBatchGoods.getCouponBatchGoods");
        // Entries can be addressed two ways: by couponBatchGoodsId, as here and in delete and
        // state update, or by tenantCode plus couponBatchGoodsCode in the code-based delete.
        paramMap.put("couponBatchGoodsId", couponBatchGoodsId);
        return this.htmlIBaseService.senReObject(paramMap, PmCouponBatchGoodsReDomain.class);
    }

    /** 更新营销商品明细 */
    public HtmlJsonReBean updateCouponBatchGoods(PmCouponBatchGoodsDomain pmCouponBatchGoodsDomain) {
        PostParamMap<String, Object> paramMap = new PostParamMap<String, Object>("pm.couponBatchGoods.updateCouponBatchGoods");
        paramMap.putParamToJson("pmCouponBatchGoodsDomain", pmCouponBatchGoodsDomain);
        return this.htmlIBaseService.senReObject(paramMap, HtmlJsonReBean.class);
    }

    /** 删除营销商品明细 */
    public HtmlJsonReBean deleteCouponBatchGoods(Integer couponBatchGoodsId) {
        PostParamMap<String, Object> paramMap = new PostParamMap<String, Object>("pm.couponBatchGoods.deleteCouponBatchGoods");
        paramMap.put("couponBatchGoodsId", couponBatchGoodsId);
        return this.htmlIBaseService.senReObject(paramMap, HtmlJsonReBean.class);
    }

    /** 查询营销商品明细分页列表 */
    public SupQueryResult<PmCouponBatchGoodsReDomain> queryCouponBatchGoodsPage(Map<String, Object> map) {
        PostParamMap<String, Object> paramMap = new PostParamMap<String, Object>("pm.couponBatchGoods.queryCouponBatchGoodsPage");
        // Any page number or filter must be put into this map by the caller, since the query takes
        // no other parameter.
        paramMap.putParamToJson("map", map);
        return this.htmlIBaseService.senReSupObject(paramMap, PmCouponBatchGoodsReDomain.class);
    }

    /** 更新营销商品明细状态 */
    public HtmlJsonReBean updateCouponBatchGoodsState(Integer couponBatchGoodsId, Integer dataState, Integer oldDataState, Map<String, Object> map) {
        // For couponBatchGoodsId 9 moving from dataState 0 to 1, the request carries
        // couponBatchGoodsId 9, dataState 1, oldDataState 0 and the map; nothing here compares the
        // two states.
        PostParamMap<String, Object> paramMap = new PostParamMap<String, Object>("pm.couponBatchGoods.updateCouponBatchGoodsState");
        paramMap.put("couponBatchGoodsId", couponBatchGoodsId);
        paramMap.put("dataState", dataState);
        paramMap.put("oldDataState", oldDataState);
        paramMap.putParamToJson("map", map);
        return this.htmlIBaseService.senReObject(paramMap, HtmlJsonReBean.class);
    }

    /** 批量增加营销商品明细 */
    public HtmlJsonReBean saveCouponBatchGoodsBatch(List<PmCouponBatchGoodsDomain> pmCouponBatchGoodsDomainList) {
        // The whole list travels as one parameter in one service call, so n entries cost one
        // request rather than n; the list's size is not checked here.
        PostParamMap<String, Object> paramMap = new PostParamMap<String, Object>("pm.couponBatchGoods.saveCouponBatchGoodsBatch");
        paramMap.putParamToJson("pmCouponBatchGoodsDomainList", pmCouponBatchGoodsDomainList);
        // The reply is one HtmlJsonReBean for the whole list, not one per entry.
        return this.htmlIBaseService.senReObject(paramMap, HtmlJsonReBean.class);
    }

    /** 按代码删除营销商品明细 */
    public HtmlJsonReBean deleteCouponBatchGoodsByCode(String tenantCode, String couponBatchGoodsCode) {
        // The code-based delete sends tenantCode and couponBatchGoodsCode together, so the same
        // entry code under another tenant forms a different pair of values.
        PostParamMap<String, Object> paramMap = new PostParamMap<String, Object>("pm.couponBatchGoods.deleteCouponBatchGoodsByCode");
        paramMap.put("tenantCode", tenantCode);
        paramMap.put("couponBatchGoodsCode", couponBatchGoodsCode);
        return this.htmlIBaseService.senReObject(paramMap, HtmlJsonReBean.class);
    }
}
