/*
 * Wraps eight operations on one record type. Each is a PostParamMap named pm.activityDrawCoupon
 * plus the method name, filled with arguments and passed to HtmlIBaseService with the expected
 * result class. Besides save, get, update, delete, paged query and state change, it offers a stop
 * operation and savePromotionUser, which takes a PmUserBean rather than this type's domain object.
 * Only the paged query goes through senReSupObject. The other seven use senReObject, with get
 * returning PmActivityDrawCouponReDomain and the rest HtmlJsonReBean. No state is kept between
 * calls and no argument is validated here.
 */
package com.altelio.laser.controller.facade.pm.repository;

import com.altelio.laser.controller.common.send.PostParamMap;
import com.altelio.laser.controller.common.service.HtmlIBaseService;
import com.altelio.laser.controller.core.bean.HtmlJsonReBean;
import com.altelio.laser.controller.facade.pm.domain.PmActivityDrawCouponDomain;
import com.altelio.laser.controller.facade.pm.domain.PmActivityDrawCouponReDomain;
import com.altelio.laser.controller.facade.pm.domain.PmUserBean;
import com.talvibex.laser.service.suppercore.transformer.SupQueryResult;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

/** 抢券活动服务 */
@Repository
public class PmActivityDrawCouponServiceRepository {

    @Autowired
    private HtmlIBaseService htmlIBaseService;

    /** 增加抢券活动 */
    public HtmlJsonReBean saveActivityDrawCoupon(PmActivityDrawCouponDomain pmActivityDrawCouponDomain) {
        PostParamMap<String, Object> paramMap = new PostParamMap<String, Object>("pm.activityDrawCoupon.saveActivityDrawCoupon");
        paramMap.putParamToJson("pmActivityDrawCouponDomain", pmActivityDrawCouponDomain);
        return this.htmlIBaseService.senReObject(paramMap, HtmlJsonReBean.class);
    }

    /** 获取抢券活动信息 */
    public PmActivityDrawCouponReDomain getActivityDrawCoupon(Integer drawCouponId) {
        PostParamMap<String, Object> paramMap = new PostParamMap<String, Object>("pm.activityDrawCoupon.getActivityDrawCoupon");
        // The id is keyed drawCouponId in get, delete, the state update and the stop call alike.
        paramMap.put("drawCouponId", drawCouponId);
        return this.htmlIBaseService.senReObject(paramMap, PmActivityDrawCouponReDomain.class);
    }

    /** 更新抢券活动 */
    public HtmlJsonReBean updateActivityDrawCoupon(PmActivityDrawCouponDomain pmActivityDrawCouponDomain) {
        PostParamMap<String, Object> paramMap = new PostParamMap<String, Object>("pm.activityDrawCoupon.updateActivityDrawCoupon");
        paramMap.putParamToJson("pmActivityDrawCouponDomain", pmActivityDrawCouponDomain);
        return this.htmlIBaseService.senReObject(paramMap, HtmlJsonReBean.class);
    }

    /** 删除抢券活动 */
    public HtmlJsonReBean deleteActivityDrawCoupon(Integer drawCouponId) {
        PostParamMap<String, Object> paramMap = new PostParamMap<String, Object>("pm.activityDrawCoupon.deleteActivityDrawCoupon");
        paramMap.put("drawCouponId", drawCouponId);
        return this.htmlIBaseService.senReObject(paramMap, HtmlJsonReBean.class);
    }

    /** 查询抢券活动分页列表 */
    public SupQueryResult<PmActivityDrawCouponReDomain> queryActivityDrawCouponPage(Map<String, Object> map) {
        PostParamMap<String, Object> paramMap = new PostParamMap<String, Object>("pm.activityDrawCoupon.queryActivityDrawCouponPage");
        // The filter map is placed under the key map, and its contents, including any paging
        // entries, are entirely the caller's.
        paramMap.putParamToJson("map", map);
        return this.htmlIBaseService.senReSupObject(paramMap, PmActivityDrawCouponReDomain.class);
    }

    /** 更新抢券活动状态 */
    public HtmlJsonReBean updateActivityDrawCouponState(Integer drawCouponId, Integer dataState, Integer oldDataState, Map<String, Object> map) {
        PostParamMap<String, Object> paramMap = new PostParamMap<String, Object>("pm.activityDrawCoupon.updateActivityDrawCouponState");
        paramMap.put("drawCouponId", drawCouponId);
        paramMap.put("dataState", dataState);
        paramMap.put("oldDataState", oldDataState);
        paramMap.putParamToJson("map", map);
        return this.htmlIBaseService.senReObject(paramMap, HtmlJsonReBean.class);
    }

    /** 停止抢券活动 */
    public HtmlJsonReBean updateActivityDrawCouponStop(Integer drawCouponId, Integer dataState, Integer oldDataState, Map<String, Object> map) {
        // Takes the same four arguments as updateActivityDrawCouponState and fills the map the
        // same way. Only the operation string differs, so the caller's choice of method is what
        // selects the stop operation over a plain state change.
        PostParamMap<String, Object> paramMap = new PostParamMap<String, Object>("pm.activityDrawCoupon.updateActivityDrawCouponStop");
        paramMap.put("drawCouponId", drawCouponId);
        paramMap.put("dataState", dataState);
        paramMap.put("oldDataState", oldDataState);
        paramMap.putParamToJson("map", map);
        return this.htmlIBaseService.senReObject(paramMap, HtmlJsonReBean.class);
    }

    /** 抢券：给用户发券 */
    public HtmlJsonReBean savePromotionUser(PmUserBean pmUserBean) {
        PostParamMap<String, Object> paramMap = new PostParamMap<String, Object>("pm.activityDrawCoupon.savePromotionUser");
        // The PmUserBean, which holds drawCouponPlayCouponCode, num, amonut, tenantCode and a
        // PmCheckBean, goes through putParamToJson under pmUserBean. None of its fields are read
        // or checked here.
        paramMap.putParamToJson("pmUserBean", pmUserBean);
        return this.htmlIBaseService.senReObject(paramMap, HtmlJsonReBean.class);
    }
}
