/*
 * Exposes JSON endpoints under /web/pm/activityDrawCouponPlay for the sessions of coupon-grab
 * activities: save, get, update, delete, paged listing and state change, plus two member-facing
 * listings of current and earlier sessions. Each handler checks its argument, stamps the request's
 * tenant on saved or updated domains, and forwards to the injected
 * PmActivityDrawCouponPlayServiceRepository, whose result it returns. The two member-facing
 * listings add the logged-in user's member code to the query, or an empty string when no one is
 * logged in.
 */
package com.altelio.laser.controller.promotion.controller;

import com.altelio.laser.controller.core.auth.UserSession;
import com.altelio.laser.controller.core.bean.HtmlJsonReBean;
import com.altelio.laser.controller.facade.pm.domain.PmActivityDrawCouponPlayDomain;
import com.altelio.laser.controller.facade.pm.domain.PmActivityDrawCouponPlayReDomain;
import com.altelio.laser.controller.facade.pm.repository.PmActivityDrawCouponPlayServiceRepository;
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
 * Title: laserController
 * </p>
 * <p>
 * Description:抢卷活动场次控制类
 * </p>
 */
@Controller
@RequestMapping(value = "/web/pm/activityDrawCouponPlay", name = "抢卷活动场次")
public class ActivityDrawCouponPlayCon extends SpringmvcController {

    /**
     * Prefix for the log tags written by this controller's handlers.
     */
    private static String CODE = "pm.activityDrawCouponPlay.con";

    @Autowired
    private PmActivityDrawCouponPlayServiceRepository pmActivityDrawCouponPlayServiceRepository;

    @Override
    protected String getContext() {
        return "activityDrawCouponPlay";
    }

    /**
     * The session is bound from request parameters. Its tenant is replaced with the request's
     * tenant before saving, so a client-sent tenant is ignored.
     */
    @RequestMapping(value = "saveActivityDrawCouponPlay.json", name = "增加抢卷活动场次")
    @ResponseBody
    public HtmlJsonReBean saveActivityDrawCouponPlay(HttpServletRequest request,PmActivityDrawCouponPlayDomain pmActivityDrawCouponPlayDomain) {
        if (null == pmActivityDrawCouponPlayDomain) {
            logger.error(CODE + ".saveActivityDrawCouponPlay", "param is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
        }
        pmActivityDrawCouponPlayDomain.setTenantCode(getTenantCode(request));
        return pmActivityDrawCouponPlayServiceRepository.saveActivityDrawCouponPlay(pmActivityDrawCouponPlayDomain);
    }

    /**
     * A null or blank id returns null rather than an error bean.
     */
    @RequestMapping(value = "getActivityDrawCouponPlay.json", name = "获取抢卷活动场次信息")
    @ResponseBody
    public PmActivityDrawCouponPlayReDomain getActivityDrawCouponPlay(Integer drawCouponPlayId) {
        if (StringUtils.isBlank(drawCouponPlayId)) {
            logger.error(CODE + ".getActivityDrawCouponPlay", "param is null");
            return null;
        }
        return pmActivityDrawCouponPlayServiceRepository.getActivityDrawCouponPlay(drawCouponPlayId);
    }

    /**
     * Like save, this replaces the tenant with the request's tenant and forwards everything else
     * unchanged.
     */
    @RequestMapping(value = "updateActivityDrawCouponPlay.json", name = "更新抢卷活动场次")
    @ResponseBody
    public HtmlJsonReBean updateActivityDrawCouponPlay(HttpServletRequest request,PmActivityDrawCouponPlayDomain pmActivityDrawCouponPlayDomain) {
        if (null == pmActivityDrawCouponPlayDomain) {
            logger.error(CODE + ".updateActivityDrawCouponPlay", "param is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
        }
        pmActivityDrawCouponPlayDomain.setTenantCode(getTenantCode(request));
        return pmActivityDrawCouponPlayServiceRepository.updateActivityDrawCouponPlay(pmActivityDrawCouponPlayDomain);
    }

    /**
     * A missing id is rejected here. Any other id goes straight to the repository delete.
     */
    @RequestMapping(value = "deleteActivityDrawCouponPlay.json", name = "删除抢卷活动场次")
    @ResponseBody
    public HtmlJsonReBean deleteActivityDrawCouponPlay(Integer drawCouponPlayId) {
        if (StringUtils.isBlank(drawCouponPlayId)) {
            logger.error(CODE + ".deleteActivityDrawCouponPlay", "param is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
        }
        return pmActivityDrawCouponPlayServiceRepository.deleteActivityDrawCouponPlay(drawCouponPlayId);
    }

    /**
     * The order and fuzzy flags are added only when assemMapParam returns a map, and a null map is
     * forwarded as is.
     */
    @RequestMapping(value = "queryActivityDrawCouponPlayPage.json", name = "查询抢卷活动场次分页列表")
    @ResponseBody
    public SupQueryResult<PmActivityDrawCouponPlayReDomain> queryActivityDrawCouponPlayPage(HttpServletRequest request) {
        Map<String, Object> param = assemMapParam(request);
        if (null != param) {
            param.put("order", true);
            param.put("fuzzy", true);
        }
        return pmActivityDrawCouponPlayServiceRepository.queryActivityDrawCouponPlayPage(param);
    }

    /**
     * The id is parsed with Integer.valueOf, so a non-numeric string throws NumberFormatException.
     * Both state values are forwarded unchecked, and the final argument is always null.
     */
    @RequestMapping(value = "updateActivityDrawCouponPlayState.json", name = "更新抢卷活动场次状态")
    @ResponseBody
    public HtmlJsonReBean updateActivityDrawCouponPlayState(String drawCouponPlayId, Integer dataState, Integer oldDataState){
        if (StringUtils.isBlank(drawCouponPlayId)) {
            logger.error(CODE + ".updateActivityDrawCouponPlayState", "param is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
        }
        return pmActivityDrawCouponPlayServiceRepository.updateActivityDrawCouponPlayState(Integer.valueOf(drawCouponPlayId), dataState, oldDataState, null);
    }

    /**
     * Always sets memberBcode, to the session's getUserPcode or to an empty string for anonymous
     * callers. The repository therefore receives that key either way.
     */
    @RequestMapping(value = "queryActivityDrawCouponPlayCur.json", name = "获取当前两场的信息")
    @ResponseBody
    public SupQueryResult queryActivityDrawCouponPlayCur(HttpServletRequest request) {
        Map<String, Object> param = assemMapParam(request);
        UserSession userSession=getUserSession(request);
        if (null != userSession) {
            param.put("memberBcode",userSession.getUserPcode()) ;
        } else {
            param.put("memberBcode","");
        }
        return pmActivityDrawCouponPlayServiceRepository.queryActivityDrawCouponPlayCur(param);
    }

    /**
     * Builds its parameters the same way as the current-session listing, including the empty
     * memberBcode for anonymous callers, but queries earlier sessions instead.
     */
    @RequestMapping(value = "queryActivityDrawCouponPlayBefore.json", name = "往期活动场次分页查询")
    @ResponseBody
    public SupQueryResult queryActivityDrawCouponPlayBefore(HttpServletRequest request) {
        Map<String, Object> param = assemMapParam(request);
        UserSession userSession=getUserSession(request);
        if (null != userSession) {
            param.put("memberBcode",userSession.getUserPcode()) ;
        } else {
            param.put("memberBcode","");
        }
        return pmActivityDrawCouponPlayServiceRepository.queryActivityDrawCouponPlayBefore(param);
    }
}
