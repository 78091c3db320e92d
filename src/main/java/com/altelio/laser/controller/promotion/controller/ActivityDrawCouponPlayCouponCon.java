/*
 * Handles the JSON endpoints under /web/pm/activityDrawCouponPlayCoupon, keyed by
 * drawCouponPlayCouponId, for creating, reading, changing, removing, paging and switching the
 * state of draw-coupon play coupon records. Every handler follows the same path. It guards its
 * input, logs failures under the CODE prefix and otherwise calls
 * PmActivityDrawCouponPlayCouponServiceRepository. Save and update write the tenant code from the
 * request into the domain before delegating. Paging forces two flags into the request-derived
 * parameter map. The state change converts a textual id to Integer before the call.
 */
package com.altelio.laser.controller.promotion.controller;

import com.altelio.laser.controller.core.bean.HtmlJsonReBean;
import com.altelio.laser.controller.facade.pm.domain.PmActivityDrawCouponPlayCouponDomain;
import com.altelio.laser.controller.facade.pm.domain.PmActivityDrawCouponPlayCouponReDomain;
import com.altelio.laser.controller.facade.pm.repository.PmActivityDrawCouponPlayCouponServiceRepository;
import com.altelio.laser.controller.springmvc.SpringmvcController;
import com.talvibex.laser.service.suppercore.transformer.SupQueryResult;
import com.talvibex.laser.service.tool.util.StringUtils;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 抢卷活动场次 服务类
 */
@Controller
@RequestMapping(value = "/web/pm/activityDrawCouponPlayCoupon", name = "抢卷活动场次")
public class ActivityDrawCouponPlayCouponCon extends SpringmvcController {

    /**
     * Log key prefix; each handler joins it with "." and its method name.
     */
    private static String CODE = "pm.activityDrawCouponPlayCoupon.con";
    /**
     * Shared by all handlers; its return values go back to the client without being wrapped or
     * changed.
     */
    @Autowired
    private PmActivityDrawCouponPlayCouponServiceRepository  pmActivityDrawCouponPlayCouponServiceRepository;

 
    /**
     * Context name returned to the SpringmvcController base class.
     */
    @Override
    protected String getContext() {
        return "activityDrawCouponPlayCoupon";
    }
    /**
     * 保存抢卷活动场次
     * @param pmActivityDrawCouponPlayCouponDomain 抢卷活动场次信息
     * @return HtmlJsonReBean
     */
    @RequestMapping(value = "saveActivityDrawCouponPlayCoupon.json", name = "增加抢卷活动场次")
    @ResponseBody
    public HtmlJsonReBean saveActivityDrawCouponPlayCoupon(HttpServletRequest request, PmActivityDrawCouponPlayCouponDomain pmActivityDrawCouponPlayCouponDomain) {
        // A null domain never reaches the repository; the reply is an ERRORCODE bean carrying the
        // text "null".
        if (null == pmActivityDrawCouponPlayCouponDomain) {
            this.logger.error(CODE + ".saveActivityDrawCouponPlayCoupon", "param is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
        }
        
        // The tenant code is set from the request after binding, so the repository receives the
        // value from getTenantCode rather than anything bound from the form.
        pmActivityDrawCouponPlayCouponDomain.setTenantCode(getTenantCode(request));
        return pmActivityDrawCouponPlayCouponServiceRepository.saveActivityDrawCouponPlayCoupon(pmActivityDrawCouponPlayCouponDomain);
    }

    /**
     * 获取抢卷活动场次信息
     * @param drawCouponPlayCouponId 主键Id
     * @return PmActivityDrawCouponPlayCouponReDomain
     */
    @RequestMapping(value = "getActivityDrawCouponPlayCoupon.json", name = "获取抢卷活动场次信息")
    @ResponseBody
    public PmActivityDrawCouponPlayCouponReDomain getActivityDrawCouponPlayCoupon(Integer drawCouponPlayCouponId) {
        // A blank id makes this lookup return null, not an error bean, so a null response is the
        // only sign of a rejected request.
        if (StringUtils.isBlank(drawCouponPlayCouponId)) {
            this.logger.error(CODE + ".getActivityDrawCouponPlayCoupon", "param is null");
            return null;
        }
        return pmActivityDrawCouponPlayCouponServiceRepository.getActivityDrawCouponPlayCoupon(drawCouponPlayCouponId);
    }

    /**
     * 修改抢卷活动场次
     * @param pmActivityDrawCouponPlayCouponDomain 抢卷活动场次信息
     * @return HtmlJsonReBean
     */
    @RequestMapping(value = "updateActivityDrawCouponPlayCoupon.json", name = "更新抢卷活动场次")
    @ResponseBody
    public HtmlJsonReBean updateActivityDrawCouponPlayCoupon(HttpServletRequest request, PmActivityDrawCouponPlayCouponDomain pmActivityDrawCouponPlayCouponDomain) {
        if (null == pmActivityDrawCouponPlayCouponDomain) {
            this.logger.error(CODE + ".updateActivityDrawCouponPlayCoupon", "param is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
        }
        // Update is stamped with the request's tenant code in the same way as save, before the
        // repository sees the domain.
        pmActivityDrawCouponPlayCouponDomain.setTenantCode(getTenantCode(request));
        return pmActivityDrawCouponPlayCouponServiceRepository.updateActivityDrawCouponPlayCoupon(pmActivityDrawCouponPlayCouponDomain);
    }

    /**
     * 删除抢卷活动场次
     * @param drawCouponPlayCouponId 主键Id
     * @return HtmlJsonReBean
     */
    @RequestMapping(value = "deleteActivityDrawCouponPlayCoupon.json", name = "删除抢卷活动场次")
    @ResponseBody
    public HtmlJsonReBean deleteActivityDrawCouponPlayCoupon(Integer drawCouponPlayCouponId) {
        // The delete guard mirrors the lookup, but a blank id gives an ERRORCODE reply here.
        if (StringUtils.isBlank(drawCouponPlayCouponId)) {
            this.logger.error(CODE + ".deleteActivityDrawCouponPlayCoupon", "param is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
        }
        return  pmActivityDrawCouponPlayCouponServiceRepository.deleteActivityDrawCouponPlayCoupon(drawCouponPlayCouponId);
    }

    /**
     * 查询抢卷活动场次分页列表
     */
    @RequestMapping(value = "queryActivityDrawCouponPlayCouponPage.json", name = "查询抢卷活动场次分页列表")
    @ResponseBody
    public SupQueryResult<PmActivityDrawCouponPlayCouponReDomain> queryActivityDrawCouponPlayCouponPage(HttpServletRequest request) {
        // If assemMapParam returns null, the flags are not added and the repository receives null.
        Map<String, Object> param = assemMapParam(request);
        if (null != param) {
            // Both keys are written unconditionally, so any "order" or "fuzzy" sent in the request
            // is replaced by true.
            param.put("order", true);
            param.put("fuzzy", true);
        }
        return pmActivityDrawCouponPlayCouponServiceRepository.queryActivityDrawCouponPlayCouponPage(param);
    }
    
   /**
    * 作废生效失效抢卷活动场次
    * @param drawCouponPlayCouponId 主键Id
    */
    @RequestMapping(value = "updateActivityDrawCouponPlayCouponState.json", name = "更新抢卷活动场次状态")
    @ResponseBody
    public HtmlJsonReBean updateActivityDrawCouponPlayCouponState(String drawCouponPlayCouponId, Integer dataState, Integer oldDataState) {
        // This id is textual, so the blank check looks at the raw string before it is turned into
        // a number.
        if (StringUtils.isBlank(drawCouponPlayCouponId)) {
            this.logger.error(CODE + ".updateActivityDrawCouponPlayCouponState", "param is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
        }
        // For example, "7" becomes 7 via Integer.valueOf, while "7x" throws NumberFormatException
        // and the repository is not called; the two state values are forwarded as given, with null
        // as the last argument.
        return pmActivityDrawCouponPlayCouponServiceRepository.updateActivityDrawCouponPlayCouponState(Integer.valueOf(drawCouponPlayCouponId), dataState, oldDataState,null);
     }

}
