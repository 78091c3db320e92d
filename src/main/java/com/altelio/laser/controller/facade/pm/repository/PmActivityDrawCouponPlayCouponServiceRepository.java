/*
 * Provides the six operations also found in the neighbouring repositories, here for the record
 * type PmActivityDrawCouponPlayCouponDomain. Each method creates a PostParamMap whose constructor
 * string is pm.activityDrawCouponPlayCoupon plus the method name. It adds its arguments and asks
 * HtmlIBaseService for an answer read as the class it passes. save, update, delete and the state
 * change expect HtmlJsonReBean, and get expects PmActivityDrawCouponPlayCouponReDomain. The paged
 * query expects a SupQueryResult of that type via senReSupObject. No method reads another's
 * result, so they may run in any order.
 */
package com.altelio.laser.controller.facade.pm.repository;

import com.altelio.laser.controller.common.send.PostParamMap;
import com.altelio.laser.controller.common.service.HtmlIBaseService;
import com.altelio.laser.controller.core.bean.HtmlJsonReBean;
import com.altelio.laser.controller.facade.pm.domain.PmActivityDrawCouponPlayCouponDomain;
import com.altelio.laser.controller.facade.pm.domain.PmActivityDrawCouponPlayCouponReDomain;
import com.talvibex.laser.service.suppercore.transformer.SupQueryResult;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

/** 抢券活动场次优惠券服务 */
@Repository
public class PmActivityDrawCouponPlayCouponServiceRepository {

    @Autowired
    private HtmlIBaseService htmlIBaseService;

    /** 增加抢券活动场次优惠券 */
    public HtmlJsonReBean saveActivityDrawCouponPlayCoupon(PmActivityDrawCouponPlayCouponDomain pmActivityDrawCouponPlayCouponDomain) {
        PostParamMap<String, Object> paramMap = new PostParamMap<String, Object>("pm.activityDrawCouponPlayCoupon.saveActivityDrawCouponPlayCoupon");
        // The domain object is handed over whole through putParamToJson. No field is read or
        // checked here, so an incomplete object goes on as it is.
        paramMap.putParamToJson("pmActivityDrawCouponPlayCouponDomain", pmActivityDrawCouponPlayCouponDomain);
        return this.htmlIBaseService.senReObject(paramMap, HtmlJsonReBean.class);
    }

    /** 获取抢券活动场次优惠券信息 */
    public PmActivityDrawCouponPlayCouponReDomain getActivityDrawCouponPlayCoupon(Integer drawCouponPlayCouponId) {
        PostParamMap<String, Object> paramMap = new PostParamMap<String, Object>("pm.activityDrawCouponPlayCoupon.getActivityDrawCouponPlayCoupon");
        // The Integer id is put directly, so get and delete take a null id without any check here.
        paramMap.put("drawCouponPlayCouponId", drawCouponPlayCouponId);
        return this.htmlIBaseService.senReObject(paramMap, PmActivityDrawCouponPlayCouponReDomain.class);
    }

    /** 更新抢券活动场次优惠券 */
    public HtmlJsonReBean updateActivityDrawCouponPlayCoupon(PmActivityDrawCouponPlayCouponDomain pmActivityDrawCouponPlayCouponDomain) {
        PostParamMap<String, Object> paramMap = new PostParamMap<String, Object>("pm.activityDrawCouponPlayCoupon.updateActivityDrawCouponPlayCoupon");
        paramMap.putParamToJson("pmActivityDrawCouponPlayCouponDomain", pmActivityDrawCouponPlayCouponDomain);
        return this.htmlIBaseService.senReObject(paramMap, HtmlJsonReBean.class);
    }

    /** 删除抢券活动场次优惠券 */
    public HtmlJsonReBean deleteActivityDrawCouponPlayCoupon(Integer drawCouponPlayCouponId) {
        PostParamMap<String, Object> paramMap = new PostParamMap<String, Object>("pm.activityDrawCouponPlayCoupon.deleteActivityDrawCouponPlayCoupon");
        paramMap.put("drawCouponPlayCouponId", drawCouponPlayCouponId);
        return this.htmlIBaseService.senReObject(paramMap, HtmlJsonReBean.class);
    }

    /** 查询抢券活动场次优惠券分页列表 */
    public SupQueryResult<PmActivityDrawCouponPlayCouponReDomain> queryActivityDrawCouponPlayCouponPage(Map<String, Object> map) {
        PostParamMap<String, Object> paramMap = new PostParamMap<String, Object>("pm.activityDrawCouponPlayCoupon.queryActivityDrawCouponPlayCouponPage");
        paramMap.putParamToJson("map", map);
        // Unlike the other five methods, this one calls senReSupObject, so the result is a
        // SupQueryResult rather than a single object.
        return this.htmlIBaseService.senReSupObject(paramMap, PmActivityDrawCouponPlayCouponReDomain.class);
    }

    /** 更新抢券活动场次优惠券状态 */
    public HtmlJsonReBean updateActivityDrawCouponPlayCouponState(Integer drawCouponPlayCouponId, Integer dataState, Integer oldDataState, Map<String, Object> map) {
        // oldDataState travels beside dataState under its own key; this method neither reads nor
        // compares them.
        PostParamMap<String, Object> paramMap = new PostParamMap<String, Object>("pm.activityDrawCouponPlayCoupon.updateActivityDrawCouponPlayCouponState");
        paramMap.put("drawCouponPlayCouponId", drawCouponPlayCouponId);
        paramMap.put("dataState", dataState);
        paramMap.put("oldDataState", oldDataState);
        paramMap.putParamToJson("map", map);
        return this.htmlIBaseService.senReObject(paramMap, HtmlJsonReBean.class);
    }
}
