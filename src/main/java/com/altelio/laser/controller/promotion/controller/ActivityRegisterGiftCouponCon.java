/*
 * Spring MVC controller that serves JSON endpoints under /web/pm/activityRegisterGiftCoupon and
 * forwards create, read, update, delete, paged query and state-change requests to
 * PmActivityRegisterGiftCouponServiceRepository. Each endpoint checks only that its bound input is
 * present. If it is missing, the endpoint logs under the CODE prefix and returns an error bean, or
 * null for the getter. Save and update stamp the tenant code from the request, and no user session
 * is read anywhere in this controller.
 */
package com.altelio.laser.controller.promotion.controller;

import com.altelio.laser.controller.core.bean.HtmlJsonReBean;
import com.altelio.laser.controller.facade.pm.domain.PmActivityRegisterGiftCouponDomain;
import com.altelio.laser.controller.facade.pm.domain.PmActivityRegisterGiftCouponReDomain;
import com.altelio.laser.controller.facade.pm.repository.PmActivityRegisterGiftCouponServiceRepository;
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
 * <p>
 * Description: ActivityRegisterGiftCouponCon s
 * </p>
 **/
@Controller
@RequestMapping(value = "/web/pm/activityRegisterGiftCoupon", name = "注册有礼活动礼券表")
public class ActivityRegisterGiftCouponCon extends SpringmvcController {
    /**
     * Log key prefix to which methods append their names, e.g.
     * "pm.activityRegisterGiftCoupon.con.deleteActivityRegisterGiftCoupon".
     */
    private static String CODE = "pm.activityRegisterGiftCoupon.con";

    @Autowired
    private PmActivityRegisterGiftCouponServiceRepository pmActivityRegisterGiftCouponServiceRepository;

    @Override
    protected String getContext() {
        // Context name supplied to the SpringmvcController base.
        return "activityRegisterGiftCoupon";
    }

    /**
     * 增加注册有礼活动礼券表
     *
     * @param request
     * @param pmActivityRegisterGiftCouponDomain 模型对象（PmActivityRegisterGiftCouponDomain）
     * @return HtmlJsonReBean
     */
    @RequestMapping(value = "saveActivityRegisterGiftCoupon.json", name = "增加注册有礼活动礼券表")
    @ResponseBody
    public HtmlJsonReBean saveActivityRegisterGiftCoupon(HttpServletRequest request, PmActivityRegisterGiftCouponDomain pmActivityRegisterGiftCouponDomain) {
        // The domain is bound from request parameters. A null check is the only validation before
        // the tenant code is overwritten from the request and the repository saves the record.
        if (null == pmActivityRegisterGiftCouponDomain) {
            logger.error(CODE + ".saveActivityRegisterGiftCoupon", "param is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
        }
        pmActivityRegisterGiftCouponDomain.setTenantCode(getTenantCode(request));
        return pmActivityRegisterGiftCouponServiceRepository.saveActivityRegisterGiftCoupon(pmActivityRegisterGiftCouponDomain);
    }

    /**
     * 获取注册有礼活动礼券表信息
     *
     * @param registerGiftCouponId registerGiftCouponId
     * @return PmActivityRegisterGiftCouponReDomain
     */
    @RequestMapping(value = "getActivityRegisterGiftCoupon.json", name = "获取注册有礼活动礼券表信息")
    @ResponseBody
    public PmActivityRegisterGiftCouponReDomain getActivityRegisterGiftCoupon(Integer registerGiftCouponId) {
        // An id that StringUtils.isBlank judges blank yields null instead of an error bean; any
        // other id goes straight to the repository.
        if (StringUtils.isBlank(registerGiftCouponId)) {
            logger.error(CODE + ".getActivityRegisterGiftCoupon", "param is null");
            return null;
        }
        return pmActivityRegisterGiftCouponServiceRepository.getActivityRegisterGiftCoupon(registerGiftCouponId);
    }

    /**
     * 更新注册有礼活动礼券表
     *
     * @param request
     * @param pmActivityRegisterGiftCouponDomain 模型对象（PmActivityRegisterGiftCouponDomain）
     * @return HtmlJsonReBean
     */
    @RequestMapping(value = "updateActivityRegisterGiftCoupon.json", name = "更新注册有礼活动礼券表")
    @ResponseBody
    public HtmlJsonReBean updateActivityRegisterGiftCoupon(HttpServletRequest request, PmActivityRegisterGiftCouponDomain pmActivityRegisterGiftCouponDomain) {
        if (null == pmActivityRegisterGiftCouponDomain) {
            logger.error(CODE + ".updateActivityRegisterGiftCoupon", "param is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
        }
        // The tenant is overwritten on update too, so a tenant code bound from the request never
        // reaches the repository.
        pmActivityRegisterGiftCouponDomain.setTenantCode(getTenantCode(request));
        return pmActivityRegisterGiftCouponServiceRepository.updateActivityRegisterGiftCoupon(pmActivityRegisterGiftCouponDomain);
    }

    /**
     * 删除注册有礼活动礼券表
     *
     * @param registerGiftCouponId registerGiftCouponId
     * @return HtmlJsonReBean
     */
    @RequestMapping(value = "deleteActivityRegisterGiftCoupon.json", name = "删除注册有礼活动礼券表")
    @ResponseBody
    public HtmlJsonReBean deleteActivityRegisterGiftCoupon(Integer registerGiftCouponId) {
        // A blank id returns an error bean with message "null"; otherwise the repository's result
        // is returned unchanged.
        if (StringUtils.isBlank(registerGiftCouponId)) {
            logger.error(CODE + ".deleteActivityRegisterGiftCoupon", "param is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
        }
        return pmActivityRegisterGiftCouponServiceRepository.deleteActivityRegisterGiftCoupon(registerGiftCouponId);
    }

    /**
     * 查询注册有礼活动礼券表分页列表
     *
     * @param request
     * @return SupQueryResult<PmActivityRegisterGiftCouponReDomain>
     */
    @RequestMapping(value = "queryActivityRegisterGiftCouponPage.json", name = "查询注册有礼活动礼券表分页列表")
    @ResponseBody
    public SupQueryResult<PmActivityRegisterGiftCouponReDomain> queryActivityRegisterGiftCouponPage(HttpServletRequest request) {
        // Forces order and fuzzy to true on the map from assemMapParam; a null map skips this step
        // and is handed on as null.
        Map<String, Object> param = assemMapParam(request);
        if (null != param) {
            param.put("order", true);
            param.put("fuzzy", true);
        }
        return pmActivityRegisterGiftCouponServiceRepository.queryActivityRegisterGiftCouponPage(param);
    }

    /**
     * 更新注册有礼活动礼券表状态
     *
     * @param registerGiftCouponId 主键ID
     * @param dataState 状态
     * @param oldDataState 老状态
     * @return HtmlJsonReBean
     */
    @RequestMapping(value = "updateActivityRegisterGiftCouponState.json", name = "更新注册有礼活动礼券表状态")
    @ResponseBody
    public HtmlJsonReBean updateActivityRegisterGiftCouponState(String registerGiftCouponId, Integer dataState, Integer oldDataState) {
        if (StringUtils.isBlank(registerGiftCouponId)) {
            logger.error(CODE + ".updateActivityRegisterGiftCouponState", "param is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
        }
        // The String id is converted with Integer.valueOf after the blank check, so non-numeric
        // input raises NumberFormatException. dataState and oldDataState go through unchecked and
        // may be null.
        return pmActivityRegisterGiftCouponServiceRepository.updateActivityRegisterGiftCouponState(Integer.valueOf(registerGiftCouponId), dataState, oldDataState, null);
    }
}
