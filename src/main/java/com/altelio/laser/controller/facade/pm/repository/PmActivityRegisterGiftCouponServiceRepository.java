/*
 * Relays every operation on register-gift coupons (save, fetch by id, update, delete, paged list
 * and state change) to HtmlIBaseService. Each method creates its own PostParamMap with a route of
 * the form pm.activityRegisterGiftCoupon.<method name>, loads the arguments, and hands the map and
 * an expected result class to the service. Writes come back as HtmlJsonReBean, single reads as
 * PmActivityRegisterGiftCouponReDomain, and the paged list as a SupQueryResult of those. No
 * argument is validated or altered here, and no data is kept between calls.
 */
package com.altelio.laser.controller.facade.pm.repository;

import com.altelio.laser.controller.common.send.PostParamMap;
import com.altelio.laser.controller.common.service.HtmlIBaseService;
import com.altelio.laser.controller.core.bean.HtmlJsonReBean;
import com.altelio.laser.controller.facade.pm.domain.PmActivityRegisterGiftCouponDomain;
import com.altelio.laser.controller.facade.pm.domain.PmActivityRegisterGiftCouponReDomain;
import com.talvibex.laser.service.suppercore.transformer.SupQueryResult;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

/** 注册有礼活动礼券服务 */
@Repository
public class PmActivityRegisterGiftCouponServiceRepository {

    /**
     * This is the sole shared member: Spring fills it in, and every method in the class depends on
     * it being present.
     */
    @Autowired
    private HtmlIBaseService htmlIBaseService;

    /** 增加注册有礼活动礼券 */
    public HtmlJsonReBean saveActivityRegisterGiftCoupon(PmActivityRegisterGiftCouponDomain pmActivityRegisterGiftCouponDomain) {
        PostParamMap<String, Object> paramMap = new PostParamMap<String, Object>("pm.activityRegisterGiftCoupon.saveActivityRegisterGiftCoupon");
        // The key string is the name the value is sent under, and the Java parameter name has no
        // effect on it, so renaming the parameter leaves the request unchanged while renaming this
        // key changes it.
        paramMap.putParamToJson("pmActivityRegisterGiftCouponDomain", pmActivityRegisterGiftCouponDomain);
        return this.htmlIBaseService.senReObject(paramMap, HtmlJsonReBean.class);
    }

    /** 获取注册有礼活动礼券信息 */
    public PmActivityRegisterGiftCouponReDomain getActivityRegisterGiftCoupon(Integer registerGiftCouponId) {
        PostParamMap<String, Object> paramMap = new PostParamMap<String, Object>("pm.activityRegisterGiftCoupon.getActivityRegisterGiftCoupon");
        // The id is stored as a plain value with put, unlike objects and maps, which go through
        // putParamToJson; nothing here checks the id before it is sent.
        paramMap.put("registerGiftCouponId", registerGiftCouponId);
        return this.htmlIBaseService.senReObject(paramMap, PmActivityRegisterGiftCouponReDomain.class);
    }

    /** 更新注册有礼活动礼券 */
    public HtmlJsonReBean updateActivityRegisterGiftCoupon(PmActivityRegisterGiftCouponDomain pmActivityRegisterGiftCouponDomain) {
        PostParamMap<String, Object> paramMap = new PostParamMap<String, Object>("pm.activityRegisterGiftCoupon.updateActivityRegisterGiftCoupon");
        paramMap.putParamToJson("pmActivityRegisterGiftCouponDomain", pmActivityRegisterGiftCouponDomain);
        return this.htmlIBaseService.senReObject(paramMap, HtmlJsonReBean.class);
    }

    /** 删除注册有礼活动礼券 */
    public HtmlJsonReBean deleteActivityRegisterGiftCoupon(Integer registerGiftCouponId) {
        // Delete is sent by id alone, under the same key name the get method uses,
        // registerGiftCouponId.
        PostParamMap<String, Object> paramMap = new PostParamMap<String, Object>("pm.activityRegisterGiftCoupon.deleteActivityRegisterGiftCoupon");
        paramMap.put("registerGiftCouponId", registerGiftCouponId);
        return this.htmlIBaseService.senReObject(paramMap, HtmlJsonReBean.class);
    }

    /** 查询注册有礼活动礼券分页列表 */
    public SupQueryResult<PmActivityRegisterGiftCouponReDomain> queryActivityRegisterGiftCouponPage(Map<String, Object> map) {
        PostParamMap<String, Object> paramMap = new PostParamMap<String, Object>("pm.activityRegisterGiftCoupon.queryActivityRegisterGiftCouponPage");
        // The caller's map goes in whole under the key map, and any paging values must travel
        // inside it, since the method takes no other argument.
        paramMap.putParamToJson("map", map);
        return this.htmlIBaseService.senReSupObject(paramMap, PmActivityRegisterGiftCouponReDomain.class);
    }

    /** 更新注册有礼活动礼券状态 */
    public HtmlJsonReBean updateActivityRegisterGiftCouponState(Integer registerGiftCouponId, Integer dataState, Integer oldDataState, Map<String, Object> map) {
        // For registerGiftCouponId 8 moving from state 0 to 1, the request holds
        // registerGiftCouponId 8, dataState 1, oldDataState 0 and the extra map; no comparison of
        // old and new state is made here.
        PostParamMap<String, Object> paramMap = new PostParamMap<String, Object>("pm.activityRegisterGiftCoupon.updateActivityRegisterGiftCouponState");
        paramMap.put("registerGiftCouponId", registerGiftCouponId);
        paramMap.put("dataState", dataState);
        paramMap.put("oldDataState", oldDataState);
        paramMap.putParamToJson("map", map);
        return this.htmlIBaseService.senReObject(paramMap, HtmlJsonReBean.class);
    }
}
