/*
 * Sends coupon-batch operations to HtmlIBaseService and hands back its typed replies. Batches are
 * reached either by couponBatchId or by the pair tenantCode and couponBatchCode. The general
 * update goes to a route named updateCouponSelectiveBatch. Each method creates one PostParamMap
 * with a route of the form pm.couponBatch.<method name>, fills it and makes a single service call.
 */
package com.altelio.laser.controller.facade.pm.repository;

import com.altelio.laser.controller.common.send.PostParamMap;
import com.altelio.laser.controller.common.service.HtmlIBaseService;
import com.altelio.laser.controller.core.bean.HtmlJsonReBean;
import com.altelio.laser.controller.facade.pm.domain.PmCouponBatchDomain;
import com.altelio.laser.controller.facade.pm.domain.PmCouponBatchReDomain;
import com.talvibex.laser.service.suppercore.transformer.SupQueryResult;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

/** 营销批次服务 */
@Repository
public class PmCouponBatchServiceRepository {

    /**
     * Spring-injected service shared by the six methods; the class has no other fields.
     */
    @Autowired
    private HtmlIBaseService htmlIBaseService;

    /** 增加营销批次 */
    public HtmlJsonReBean saveCouponBatch(PmCouponBatchDomain pmCouponBatchDomain) {
        PostParamMap<String, Object> paramMap = new PostParamMap<String, Object>("pm.couponBatch.saveCouponBatch");
        paramMap.putParamToJson("pmCouponBatchDomain", pmCouponBatchDomain);
        return this.htmlIBaseService.senReObject(paramMap, HtmlJsonReBean.class);
    }

    /** 获取营销批次信息 */
    public PmCouponBatchReDomain getCouponBatch(Integer couponBatchId) {
        PostParamMap<String, Object> paramMap = new PostParamMap<String, Object>("pm.couponBatch.getCouponBatch");
        paramMap.put("couponBatchId", couponBatchId);
        // A read by id returns a PmCouponBatchReDomain through senReObject, the same type the
        // code-based lookup below returns.
        return this.htmlIBaseService.senReObject(paramMap, PmCouponBatchReDomain.class);
    }

    /** 按代码获取营销批次信息 */
    public PmCouponBatchReDomain getCouponBatchByCode(String tenantCode, String couponBatchCode) {
        // The code lookup sends tenantCode and couponBatchCode together; both come from the
        // caller, and neither is checked for null or blank here.
        PostParamMap<String, Object> paramMap = new PostParamMap<String, Object>("pm.couponBatch.getCouponBatchByCode");
        paramMap.put("tenantCode", tenantCode);
        paramMap.put("couponBatchCode", couponBatchCode);
        return this.htmlIBaseService.senReObject(paramMap, PmCouponBatchReDomain.class);
    }

    /** 更新营销批次（只更新非空属性） */
    public HtmlJsonReBean updateCouponSelectiveBatch(PmCouponBatchDomain pmCouponBatchDomain) {
        // The route and method name here are updateCouponSelectiveBatch, and the domain object
        // still goes under pmCouponBatchDomain, the same key save uses.
        PostParamMap<String, Object> paramMap = new PostParamMap<String, Object>("pm.couponBatch.updateCouponSelectiveBatch");
        paramMap.putParamToJson("pmCouponBatchDomain", pmCouponBatchDomain);
        return this.htmlIBaseService.senReObject(paramMap, HtmlJsonReBean.class);
    }

    /** 查询营销批次分页列表 */
    public SupQueryResult<PmCouponBatchReDomain> queryCouponBatchPage(Map<String, Object> map) {
        PostParamMap<String, Object> paramMap = new PostParamMap<String, Object>("pm.couponBatch.queryCouponBatchPage");
        paramMap.putParamToJson("map", map);
        // The filter map is the only input, so any paging values ride inside it; the result is a
        // SupQueryResult of PmCouponBatchReDomain.
        return this.htmlIBaseService.senReSupObject(paramMap, PmCouponBatchReDomain.class);
    }

    /** 更新营销批次状态 */
    public HtmlJsonReBean updateCouponBatchState(Integer couponBatchId, Integer dataState, Integer oldDataState, Map<String, Object> map) {
        // Traced with couponBatchId 6, dataState 1 and oldDataState 0: the request on
        // pm.couponBatch.updateCouponBatchState carries those three values and the map, and the
        // reply is an HtmlJsonReBean.
        PostParamMap<String, Object> paramMap = new PostParamMap<String, Object>("pm.couponBatch.updateCouponBatchState");
        paramMap.put("couponBatchId", couponBatchId);
        paramMap.put("dataState", dataState);
        paramMap.put("oldDataState", oldDataState);
        paramMap.putParamToJson("map", map);
        return this.htmlIBaseService.senReObject(paramMap, HtmlJsonReBean.class);
    }
}
