/*
 * Relays operations on distribute-activity coupons to HtmlIBaseService. Each method creates a
 * fresh PostParamMap with a route of the form pm.distributeCoupon.<method name>. It stores an id
 * with put, or a domain object or filter map with putParamToJson. The service reply comes back as
 * HtmlJsonReBean for writes, PmDistributeCouponReDomain for the single read, or a SupQueryResult
 * for the page query. Records are addressed by distributeCouponId throughout, and calls share
 * nothing but the injected service.
 */
package com.altelio.laser.controller.facade.pm.repository;

import com.altelio.laser.controller.common.send.PostParamMap;
import com.altelio.laser.controller.common.service.HtmlIBaseService;
import com.altelio.laser.controller.core.bean.HtmlJsonReBean;
import com.altelio.laser.controller.facade.pm.domain.PmDistributeCouponDomain;
import com.altelio.laser.controller.facade.pm.domain.PmDistributeCouponReDomain;
import com.talvibex.laser.service.suppercore.transformer.SupQueryResult;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

/** 发券活动优惠券服务 */
@Repository
public class PmDistributeCouponServiceRepository {

    /**
     * Injected by Spring; every method sends through it, and no method catches what it throws.
     */
    @Autowired
    private HtmlIBaseService htmlIBaseService;

    /** 增加发券活动优惠券 */
    public HtmlJsonReBean saveDistributeCoupon(PmDistributeCouponDomain pmDistributeCouponDomain) {
        PostParamMap<String, Object> paramMap = new PostParamMap<String, Object>("pm.distributeCoupon.saveDistributeCoupon");
        // The object goes under the key pmDistributeCouponDomain, which update also uses, so both
        // send the same shape of request with a different route.
        paramMap.putParamToJson("pmDistributeCouponDomain", pmDistributeCouponDomain);
        return this.htmlIBaseService.senReObject(paramMap, HtmlJsonReBean.class);
    }

    /** 获取发券活动优惠券信息 */
    public PmDistributeCouponReDomain getDistributeCoupon(Integer distributeCouponId) {
        PostParamMap<String, Object> paramMap = new PostParamMap<String, Object>("pm.distributeCoupon.getDistributeCoupon");
        // The id key matches the Java parameter name, distributeCouponId, and delete and state
        // update send it under the same key.
        paramMap.put("distributeCouponId", distributeCouponId);
        return this.htmlIBaseService.senReObject(paramMap, PmDistributeCouponReDomain.class);
    }

    /** 更新发券活动优惠券 */
    public HtmlJsonReBean updateDistributeCoupon(PmDistributeCouponDomain pmDistributeCouponDomain) {
        PostParamMap<String, Object> paramMap = new PostParamMap<String, Object>("pm.distributeCoupon.updateDistributeCoupon");
        paramMap.putParamToJson("pmDistributeCouponDomain", pmDistributeCouponDomain);
        return this.htmlIBaseService.senReObject(paramMap, HtmlJsonReBean.class);
    }

    /** 删除发券活动优惠券 */
    public HtmlJsonReBean deleteDistributeCoupon(Integer distributeCouponId) {
        PostParamMap<String, Object> paramMap = new PostParamMap<String, Object>("pm.distributeCoupon.deleteDistributeCoupon");
        // Delete sends only the id and returns the service's HtmlJsonReBean without inspecting it.
        paramMap.put("distributeCouponId", distributeCouponId);
        return this.htmlIBaseService.senReObject(paramMap, HtmlJsonReBean.class);
    }

    /** 查询发券活动优惠券分页列表 */
    public SupQueryResult<PmDistributeCouponReDomain> queryDistributeCouponPage(Map<String, Object> map) {
        PostParamMap<String, Object> paramMap = new PostParamMap<String, Object>("pm.distributeCoupon.queryDistributeCouponPage");
        // Paging and filter values must already be in the map, which is added whole under the key
        // map.
        paramMap.putParamToJson("map", map);
        return this.htmlIBaseService.senReSupObject(paramMap, PmDistributeCouponReDomain.class);
    }

    /** 更新发券活动优惠券状态 */
    public HtmlJsonReBean updateDistributeCouponState(Integer distributeCouponId, Integer dataState, Integer oldDataState, Map<String, Object> map) {
        // For distributeCouponId 2 with dataState 1 and oldDataState 0, the request carries those
        // three keys and the extra map; the states go through unchecked.
        PostParamMap<String, Object> paramMap = new PostParamMap<String, Object>("pm.distributeCoupon.updateDistributeCouponState");
        paramMap.put("distributeCouponId", distributeCouponId);
        paramMap.put("dataState", dataState);
        paramMap.put("oldDataState", oldDataState);
        paramMap.putParamToJson("map", map);
        return this.htmlIBaseService.senReObject(paramMap, HtmlJsonReBean.class);
    }
}
