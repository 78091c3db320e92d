/*
 * Spring MVC controller that serves JSON endpoints under /web/pm/activityRegisterGift and passes
 * create, read, update, delete, paged query and state changes to
 * PmActivityRegisterGiftServiceRepository. The save path is the strictest. It takes the record as
 * a raw JSON string and requires a user session. It asks the repository for records with the same
 * drawType and dataState 1 and refuses the save if any come back. It also requires both activity
 * times before it stamps the creator and tenant. The other endpoints check only that their input
 * is present, then return the repository result unchanged.
 */
package com.altelio.laser.controller.promotion.controller;

import com.altelio.laser.controller.core.auth.UserSession;
import com.altelio.laser.controller.core.bean.HtmlJsonReBean;
import com.altelio.laser.controller.facade.pm.domain.PmActivityRegisterGiftDomain;
import com.altelio.laser.controller.facade.pm.domain.PmActivityRegisterGiftReDomain;
import com.altelio.laser.controller.facade.pm.repository.PmActivityRegisterGiftServiceRepository;
import com.altelio.laser.controller.springmvc.SpringmvcController;
import com.talvibex.laser.service.suppercore.transformer.SupQueryResult;
import com.talvibex.laser.service.tool.util.JsonUtil;
import com.talvibex.laser.service.tool.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * <p>
 * Description: ActivityRegisterGiftCon s
 * </p>
 **/
@Controller
@RequestMapping(value = "/web/pm/activityRegisterGift", name = "注册有礼活动表")
public class ActivityRegisterGiftCon extends SpringmvcController {
    /**
     * Prefix for log keys, to which each method appends its own name, e.g.
     * "pm.activityRegisterGift.con.saveActivityRegisterGift".
     */
    private static String CODE = "pm.activityRegisterGift.con";

    @Autowired
    private PmActivityRegisterGiftServiceRepository pmActivityRegisterGiftServiceRepository;

    @Override
    protected String getContext() {
        // Context name handed to the SpringmvcController base through this override.
        return "activityRegisterGift";
    }

    /**
     * 增加注册有礼活动表
     *
     * @param request
     * @param paramStr 模型对象（PmActivityRegisterGiftDomain）
     * @return HtmlJsonReBean
     */
    @RequestMapping(value = "saveActivityRegisterGift.json", name = "增加注册有礼活动表")
    @ResponseBody
    public HtmlJsonReBean saveActivityRegisterGift(HttpServletRequest request, String paramStr) {
        // Delegates to the private variant, so the public mapping only fixes the URL and the raw
        // paramStr parameter.
        return saveActivityRegisterGiftPlus(request, paramStr);
    }

    private HtmlJsonReBean saveActivityRegisterGiftPlus(HttpServletRequest request, String paramStr) {
        // An empty paramStr stops before the session lookup or JSON parsing and returns an error
        // bean whose message is "null".
        if (StringUtils.isEmpty(paramStr)) {
            logger.error(CODE + ".saveActivityRegisterGift", "param is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
        }
        UserSession userSession = getUserSession(request);
        // Without a user session there is no user code for the creator field, so the request ends
        // here with an error bean.
        if (null == userSession) {
            logger.error(CODE + ".saveActivityRegisterGift", "userSession is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
        }
        // The order of steps is parse, then the duplicate check on drawType, then the time check.
        // A request with missing times whose drawType already has a dataState-1 record therefore
        // gets the duplicate message, not the time message.
        PmActivityRegisterGiftDomain activityRegisterGiftDomain = JsonUtil.buildNonDefaultBinder().getJsonToObject(paramStr, PmActivityRegisterGiftDomain.class);
        //判断是否已经有生效的活动
        if (checkExistActivity(activityRegisterGiftDomain.getDrawType())) {
            logger.error(CODE + ".saveActivityRegisterGift", "存在同类型已生效活动");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "存在同类型已生效活动");
        }
        // Both begin and end time must be present, but their order is not compared here.
        if (activityRegisterGiftDomain.getActivityBeginTime() == null || activityRegisterGiftDomain.getActivityEndTime() == null) {
            logger.error(CODE + ".saveActivityRegisterGift", "time is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "请输入有效时间");
        }
        // The creator comes from the session and the tenant from the request, overwriting whatever
        // the JSON carried; only this save path sets the creator.
        activityRegisterGiftDomain.setGmtCreatePer(userSession.getUserCode());
        activityRegisterGiftDomain.setTenantCode(getTenantCode(request));
        return pmActivityRegisterGiftServiceRepository.saveActivityRegisterGift(activityRegisterGiftDomain);
    }

    /**
     * 判断是否已经有生效的活动
     *
     * @param drawType
     * @return 存在同类型已生效活动返回true
     */
    private boolean checkExistActivity(Integer drawType) {
        // Builds a filter map for the same repository query the paged endpoint uses: drawType as
        // given (possibly null) and dataState 1, the state the stop endpoint moves records out of.
        Map<String, Object> param = new HashMap<>();
        param.put("drawType", drawType);
        param.put("dataState", 1);
        // 查询同类型已生效活动，不存在返回false
        SupQueryResult<PmActivityRegisterGiftReDomain> pmActivityRegisterGiftReDomainSupQueryResult = pmActivityRegisterGiftServiceRepository.queryActivityRegisterGiftPage(param);
        // 同类型已生效活动存在
        if (pmActivityRegisterGiftReDomainSupQueryResult.getList() != null && pmActivityRegisterGiftReDomainSupQueryResult.getList().size() > 0) {
            return true;
        }
        // 不存在同类型已生效活动
        return false;
    }

    /**
     * 获取注册有礼活动表信息
     *
     * @param registerGiftId registerGiftId
     * @return PmActivityRegisterGiftReDomain
     */
    @RequestMapping(value = "getActivityRegisterGift.json", name = "获取注册有礼活动表信息")
    @ResponseBody
    public PmActivityRegisterGiftReDomain getActivityRegisterGift(Integer registerGiftId) {
        // When StringUtils.isBlank judges the id blank, the endpoint logs and returns null rather
        // than an error bean.
        if (StringUtils.isBlank(registerGiftId)) {
            logger.error(CODE + ".getActivityRegisterGift", "param is null");
            return null;
        }
        return pmActivityRegisterGiftServiceRepository.getActivityRegisterGift(registerGiftId);
    }

    /**
     * 更新注册有礼活动表
     *
     * @param request
     * @param pmActivityRegisterGiftDomain 模型对象（PmActivityRegisterGiftDomain）
     * @return HtmlJsonReBean
     */
    @RequestMapping(value = "updateActivityRegisterGift.json", name = "更新注册有礼活动表")
    @ResponseBody
    public HtmlJsonReBean updateActivityRegisterGift(HttpServletRequest request, PmActivityRegisterGiftDomain pmActivityRegisterGiftDomain) {
        // The domain is bound from request parameters, and only the tenant code is overwritten;
        // none of the session, duplicate or time checks from save run here.
        if (null == pmActivityRegisterGiftDomain) {
            logger.error(CODE + ".updateActivityRegisterGift", "param is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
        }
        pmActivityRegisterGiftDomain.setTenantCode(getTenantCode(request));
        return pmActivityRegisterGiftServiceRepository.updateActivityRegisterGift(pmActivityRegisterGiftDomain);
    }

    /**
     * 删除注册有礼活动表
     *
     * @param registerGiftId registerGiftId
     * @return HtmlJsonReBean
     */
    @RequestMapping(value = "deleteActivityRegisterGift.json", name = "删除注册有礼活动表")
    @ResponseBody
    public HtmlJsonReBean deleteActivityRegisterGift(Integer registerGiftId) {
        // Same blank check as the getter, but on failure this returns an error bean instead of
        // null.
        if (StringUtils.isBlank(registerGiftId)) {
            logger.error(CODE + ".deleteActivityRegisterGift", "param is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
        }
        return pmActivityRegisterGiftServiceRepository.deleteActivityRegisterGift(registerGiftId);
    }

    /**
     * 查询注册有礼活动表分页列表
     *
     * @param request
     * @return SupQueryResult<PmActivityRegisterGiftReDomain>
     */
    @RequestMapping(value = "queryActivityRegisterGiftPage.json", name = "查询注册有礼活动表分页列表")
    @ResponseBody
    public SupQueryResult<PmActivityRegisterGiftReDomain> queryActivityRegisterGiftPage(HttpServletRequest request) {
        // Request parameters are gathered by the base class. When a map comes back, order and
        // fuzzy are forced to true; a null map is passed on unchanged.
        Map<String, Object> param = assemMapParam(request);
        if (null != param) {
            param.put("order", true);
            param.put("fuzzy", true);
        }
        return pmActivityRegisterGiftServiceRepository.queryActivityRegisterGiftPage(param);
    }

    /**
     * 更新注册有礼活动表状态
     *
     * @param registerGiftId 主键ID
     * @param dataState 状态
     * @param oldDataState 老状态
     * @return HtmlJsonReBean
     */
    @RequestMapping(value = "updateActivityRegisterGiftState.json", name = "更新注册有礼活动表状态")
    @ResponseBody
    public HtmlJsonReBean updateActivityRegisterGiftState(String registerGiftId, Integer dataState, Integer oldDataState) {
        // registerGiftId arrives as a String and is converted with Integer.valueOf after the blank
        // check, so a non-numeric value raises NumberFormatException; the trailing null argument
        // goes to the repository as-is.
        if (StringUtils.isBlank(registerGiftId)) {
            logger.error(CODE + ".updateActivityRegisterGiftState", "param is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
        }
        return pmActivityRegisterGiftServiceRepository.updateActivityRegisterGiftState(Integer.valueOf(registerGiftId), dataState, oldDataState, null);
    }

    /**
     * 停用注册有礼活动
     *
     * @param registerGiftId 主键ID
     * @return HtmlJsonReBean
     */
    @RequestMapping(value = "updateActivityRegisterGiftStop.json", name = "停用注册有礼活动")
    @ResponseBody
    public HtmlJsonReBean updateActivityRegisterGiftStop(String registerGiftId) {
        if (StringUtils.isBlank(registerGiftId)) {
            logger.error(CODE + ".updateActivityRegisterGiftState", "param is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
        }
        // Fixed transition with new state 0 and expected old state 1, the same 1 that
        // checkExistActivity treats as active; log entries reuse the state endpoint's key.
        return pmActivityRegisterGiftServiceRepository.updateActivityRegisterGiftState(Integer.valueOf(registerGiftId), 0, 1, null);
    }

}
