/*
 * Sends create, read, update, delete, paged-query, state-change and forward requests for user
 * coupons through the injected HtmlIBaseService. Every method builds a fresh PostParamMap named by
 * a "pm.userCoupon" operation, adds ids with put or the domain and maps with putParamToJson, and
 * returns the result of senReObject or senReSupObject typed as the given class. The injected
 * service is the only shared state.
 */
package com.altelio.laser.controller.facade.pm.repository;

import com.altelio.laser.controller.common.send.PostParamMap;
import com.altelio.laser.controller.common.service.HtmlIBaseService;
import com.altelio.laser.controller.core.bean.HtmlJsonReBean;
import com.altelio.laser.controller.facade.pm.domain.PmUserCouponDomain;
import com.altelio.laser.controller.facade.pm.domain.PmUserCouponReDomain;
import com.talvibex.laser.service.suppercore.transformer.SupQueryResult;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

/** 用户优惠券服务 */
@Repository
public class PmUserCouponServiceRepository {

    /**
     * Spring-injected sender used by all methods.
     */
    @Autowired
    private HtmlIBaseService htmlIBaseService;

    /** 增加用户优惠券 */
    public HtmlJsonReBean saveUserCoupon(PmUserCouponDomain pmUserCouponDomain) {
        PostParamMap<String, Object> paramMap = new PostParamMap<String, Object>("pm.userCoupon.saveUserCoupon");
        // The domain goes under "pmUserCouponDomain". Update and forward reuse that key with
        // different operation strings.
        paramMap.putParamToJson("pmUserCouponDomain", pmUserCouponDomain);
        return this.htmlIBaseService.senReObject(paramMap, HtmlJsonReBean.class);
    }

    /** 获取用户优惠券信息 */
    public PmUserCouponReDomain getUserCoupon(Integer userCouponId) {
        PostParamMap<String, Object> paramMap = new PostParamMap<String, Object>("pm.userCoupon.getUserCoupon");
        // The key "userCouponId" is shared by get, delete and the state update.
        paramMap.put("userCouponId", userCouponId);
        return this.htmlIBaseService.senReObject(paramMap, PmUserCouponReDomain.class);
    }

    /** 更新用户优惠券 */
    public HtmlJsonReBean updateUserCoupon(PmUserCouponDomain pmUserCouponDomain) {
        PostParamMap<String, Object> paramMap = new PostParamMap<String, Object>("pm.userCoupon.updateUserCoupon");
        paramMap.putParamToJson("pmUserCouponDomain", pmUserCouponDomain);
        return this.htmlIBaseService.senReObject(paramMap, HtmlJsonReBean.class);
    }

    /** 删除用户优惠券 */
    public HtmlJsonReBean deleteUserCoupon(Integer userCouponId) {
        PostParamMap<String, Object> paramMap = new PostParamMap<String, Object>("pm.userCoupon.deleteUserCoupon");
        paramMap.put("userCouponId", userCouponId);
        return this.htmlIBaseService.senReObject(paramMap, HtmlJsonReBean.class);
    }

    /** 查询用户优惠券分页列表 */
    public SupQueryResult<PmUserCouponReDomain> queryUserCouponPage(Map<String, Object> map) {
        PostParamMap<String, Object> paramMap = new PostParamMap<String, Object>("pm.userCoupon.queryUserCouponPage");
        paramMap.putParamToJson("map", map);
        // Returns a SupQueryResult of PmUserCouponReDomain for the caller's filter map.
        return this.htmlIBaseService.senReSupObject(paramMap, PmUserCouponReDomain.class);
    }

    /** 更新用户优惠券状态 */
    public HtmlJsonReBean updateUserCouponState(Integer userCouponId, Integer dataState, Integer oldDataState) {
        // Takes no extra map here. Only the id, the new dataState and the expected oldDataState
        // are sent.
        PostParamMap<String, Object> paramMap = new PostParamMap<String, Object>("pm.userCoupon.updateUserCouponState");
        paramMap.put("userCouponId", userCouponId);
        paramMap.put("dataState", dataState);
        paramMap.put("oldDataState", oldDataState);
        return this.htmlIBaseService.senReObject(paramMap, HtmlJsonReBean.class);
    }

    /** 转赠用户优惠券 */
    public HtmlJsonReBean saveForwardUserCoupon(PmUserCouponDomain pmUserCouponDomain) {
        // Same request shape as saveUserCoupon: the domain goes under "pmUserCouponDomain". Only
        // the "saveForwardUserCoupon" operation string tells the two apart.
        PostParamMap<String, Object> paramMap = new PostParamMap<String, Object>("pm.userCoupon.saveForwardUserCoupon");
        paramMap.putParamToJson("pmUserCouponDomain", pmUserCouponDomain);
        return this.htmlIBaseService.senReObject(paramMap, HtmlJsonReBean.class);
    }
}
