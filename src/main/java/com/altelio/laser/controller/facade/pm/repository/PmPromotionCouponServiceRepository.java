/*
 * Sends create, read, update, delete, paged-query and state-change requests for promotion coupons
 * through the injected HtmlIBaseService. Each method fills a PostParamMap named by a
 * "pm.promotionCoupon" operation string and hands it to senReObject, or to senReSupObject for the
 * paged list. The map is built fresh per call, and the injected service is the only shared state.
 */
package com.altelio.laser.controller.facade.pm.repository;

import com.altelio.laser.controller.common.send.PostParamMap;
import com.altelio.laser.controller.common.service.HtmlIBaseService;
import com.altelio.laser.controller.core.bean.HtmlJsonReBean;
import com.altelio.laser.controller.facade.pm.domain.PmPromotionCouponDomain;
import com.altelio.laser.controller.facade.pm.domain.PmPromotionCouponReDomain;
import com.talvibex.laser.service.suppercore.transformer.SupQueryResult;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

/** 营销优惠券服务 */
@Repository
public class PmPromotionCouponServiceRepository {

    /**
     * Spring-injected sender shared by all methods. Without injection it is null and every call
     * fails.
     */
    @Autowired
    private HtmlIBaseService htmlIBaseService;

    /** 增加营销优惠券 */
    public HtmlJsonReBean savePromotionCoupon(PmPromotionCouponDomain pmPromotionCouponDomain) {
        PostParamMap<String, Object> paramMap = new PostParamMap<String, Object>("pm.promotionCoupon.savePromotionCoupon");
        // The coupon domain is added as a single parameter through putParamToJson, under the same
        // key that updatePromotionCoupon uses.
        paramMap.putParamToJson("pmPromotionCouponDomain", pmPromotionCouponDomain);
        return this.htmlIBaseService.senReObject(paramMap, HtmlJsonReBean.class);
    }

    /** 获取营销优惠券信息 */
    public PmPromotionCouponReDomain getPromotionCoupon(Integer promotioncouponId) {
        PostParamMap<String, Object> paramMap = new PostParamMap<String, Object>("pm.promotionCoupon.getPromotionCoupon");
        // The key is spelled "promotioncouponId" with a lowercase c, and it is the same in
        // deletePromotionCoupon and updatePromotionCouponState. Changing the case changes the
        // parameter that is sent.
        paramMap.put("promotioncouponId", promotioncouponId);
        // The result is typed as the read-side PmPromotionCouponReDomain, which differs from the
        // PmPromotionCouponDomain taken by save and update.
        return this.htmlIBaseService.senReObject(paramMap, PmPromotionCouponReDomain.class);
    }

    /** 更新营销优惠券 */
    public HtmlJsonReBean updatePromotionCoupon(PmPromotionCouponDomain pmPromotionCouponDomain) {
        PostParamMap<String, Object> paramMap = new PostParamMap<String, Object>("pm.promotionCoupon.updatePromotionCoupon");
        paramMap.putParamToJson("pmPromotionCouponDomain", pmPromotionCouponDomain);
        return this.htmlIBaseService.senReObject(paramMap, HtmlJsonReBean.class);
    }

    /** 删除营销优惠券 */
    public HtmlJsonReBean deletePromotionCoupon(Integer promotioncouponId) {
        PostParamMap<String, Object> paramMap = new PostParamMap<String, Object>("pm.promotionCoupon.deletePromotionCoupon");
        paramMap.put("promotioncouponId", promotioncouponId);
        return this.htmlIBaseService.senReObject(paramMap, HtmlJsonReBean.class);
    }

    /** 查询营销优惠券分页列表 */
    public SupQueryResult<PmPromotionCouponReDomain> queryPromotionCouponPage(Map<String, Object> map) {
        PostParamMap<String, Object> paramMap = new PostParamMap<String, Object>("pm.promotionCoupon.queryPromotionCouponPage");
        paramMap.putParamToJson("map", map);
        // Returns a SupQueryResult of PmPromotionCouponReDomain built from the caller's filter
        // map.
        return this.htmlIBaseService.senReSupObject(paramMap, PmPromotionCouponReDomain.class);
    }

    /** 更新营销优惠券状态 */
    public HtmlJsonReBean updatePromotionCouponState(Integer promotioncouponId, Integer dataState, Integer oldDataState) {
        // Unlike the state updates in the other promotion repositories, this one takes no extra
        // map. Only the id, the new dataState and the expected oldDataState are sent.
        PostParamMap<String, Object> paramMap = new PostParamMap<String, Object>("pm.promotionCoupon.updatePromotionCouponState");
        paramMap.put("promotioncouponId", promotioncouponId);
        paramMap.put("dataState", dataState);
        paramMap.put("oldDataState", oldDataState);
        return this.htmlIBaseService.senReObject(paramMap, HtmlJsonReBean.class);
    }
}
