/*
 * Serves the JSON endpoints under /web/pm/activityDrawCouponPlayConfig that save, read, update,
 * delete, page and change the state of draw-coupon play config records. Each handler first checks
 * its argument. A missing value is logged and answered with an ERRORCODE reply, or with null for
 * the lookup. Otherwise the handler passes the work to the injected repository and returns its
 * result unchanged. Save and update set the request's tenant code on the domain first, and the
 * page query adds two fixed flags to the map built from the request. No field is written per
 * request, so the handlers can run in any order.
 */
package com.altelio.laser.controller.promotion.controller;

import com.altelio.laser.controller.core.bean.HtmlJsonReBean;
import com.altelio.laser.controller.facade.pm.domain.PmActivityDrawCouponPlayConfigDomain;
import com.altelio.laser.controller.facade.pm.domain.PmActivityDrawCouponPlayConfigReDomain;
import com.altelio.laser.controller.facade.pm.repository.PmActivityDrawCouponPlayConfigServiceRepository;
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
 * 抢券活动场次配置 服务类
 */
@Controller
@RequestMapping(value = "/web/pm/activityDrawCouponPlayConfig", name = "抢券活动场次配置")
public class ActivityDrawCouponPlayConfigCon extends SpringmvcController {

    /**
     * Prefix for log keys; each handler appends its own method name, giving for example
     * "pm.activityDrawCouponPlayConfig.con.saveActivityDrawCouponPlayConfig".
     */
    private static String CODE = "pm.activityDrawCouponPlayConfig.con";
    /**
     * Does the persistence work; every handler that gets past its guard returns this repository's
     * answer directly.
     */
    @Autowired
    private PmActivityDrawCouponPlayConfigServiceRepository  pmActivityDrawCouponPlayConfigServiceRepository;

 
    /**
     * Supplies the context name that the SpringmvcController base class asks for.
     */
    @Override
    protected String getContext() {
        return "activityDrawCouponPlayConfig";
    }
    /**
     * 保存抢券活动场次配置
     * @param pmActivityDrawCouponPlayConfigDomain 抢券活动场次配置信息
     * @return HtmlJsonReBean
     */
    @RequestMapping(value = "saveActivityDrawCouponPlayConfig.json", name = "增加抢券活动场次配置")
    @ResponseBody
    public HtmlJsonReBean saveActivityDrawCouponPlayConfig(HttpServletRequest request, PmActivityDrawCouponPlayConfigDomain pmActivityDrawCouponPlayConfigDomain) {
        // The repository is never reached here; the reply carries ERRORCODE with the message text
        // "null".
        if (null == pmActivityDrawCouponPlayConfigDomain) {
            this.logger.error(CODE + ".saveActivityDrawCouponPlayConfig", "param is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
        }
        
        // Runs after request binding and before the repository call, so the repository gets the
        // tenant code that getTenantCode derives from the request.
        pmActivityDrawCouponPlayConfigDomain.setTenantCode(getTenantCode(request));
        return pmActivityDrawCouponPlayConfigServiceRepository.saveActivityDrawCouponPlayConfig(pmActivityDrawCouponPlayConfigDomain);
    }

    /**
     * 获取抢券活动场次配置信息
     * @param drawCouponPlayConfigId 主键ID
     * @return PmActivityDrawCouponPlayConfigReDomain
     */
    @RequestMapping(value = "getActivityDrawCouponPlayConfig.json", name = "获取抢券活动场次配置信息")
    @ResponseBody
    public PmActivityDrawCouponPlayConfigReDomain getActivityDrawCouponPlayConfig(Integer drawCouponPlayConfigId) {
        // Unlike the other guards, this one returns null instead of an HtmlJsonReBean, so callers
        // must treat a null result as the failure case.
        if (StringUtils.isBlank(drawCouponPlayConfigId)) {
            this.logger.error(CODE + ".getActivityDrawCouponPlayConfig", "param is null");
            return null;
        }
        return pmActivityDrawCouponPlayConfigServiceRepository.getActivityDrawCouponPlayConfig(drawCouponPlayConfigId);
    }

    /**
     * 修改抢券活动场次配置
     * @param pmActivityDrawCouponPlayConfigDomain 抢券活动场次配置信息
     * @return HtmlJsonReBean
     */
    @RequestMapping(value = "updateActivityDrawCouponPlayConfig.json", name = "更新抢券活动场次配置")
    @ResponseBody
    public HtmlJsonReBean updateActivityDrawCouponPlayConfig(HttpServletRequest request, PmActivityDrawCouponPlayConfigDomain pmActivityDrawCouponPlayConfigDomain) {
        if (null == pmActivityDrawCouponPlayConfigDomain) {
            this.logger.error(CODE + ".updateActivityDrawCouponPlayConfig", "param is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
        }
        pmActivityDrawCouponPlayConfigDomain.setTenantCode(getTenantCode(request));
        return pmActivityDrawCouponPlayConfigServiceRepository.updateActivityDrawCouponPlayConfig(pmActivityDrawCouponPlayConfigDomain);
    }

    /**
     * 删除抢券活动场次配置
     * @param drawCouponPlayConfigId 主键ID
     * @return HtmlJsonReBean
     */
    @RequestMapping(value = "deleteActivityDrawCouponPlayConfig.json", name = "删除抢券活动场次配置")
    @ResponseBody
    public HtmlJsonReBean deleteActivityDrawCouponPlayConfig(Integer drawCouponPlayConfigId) {
        // Same blank-id guard as the lookup, but the caller gets an ERRORCODE reply rather than
        // null.
        if (StringUtils.isBlank(drawCouponPlayConfigId)) {
            this.logger.error(CODE + ".deleteActivityDrawCouponPlayConfig", "param is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
        }
        return  pmActivityDrawCouponPlayConfigServiceRepository.deleteActivityDrawCouponPlayConfig(drawCouponPlayConfigId);
    }

    /**
     * 查询抢券活动场次配置分页列表
     */
    @RequestMapping(value = "queryActivityDrawCouponPlayConfigPage.json", name = "查询抢券活动场次配置分页列表")
    @ResponseBody
    public SupQueryResult<PmActivityDrawCouponPlayConfigReDomain> queryActivityDrawCouponPlayConfigPage(HttpServletRequest request) {
        // When assemMapParam yields null, both flags are skipped and null is passed to the
        // repository as is.
        Map<String, Object> param = assemMapParam(request);
        if (null != param) {
            // Map.put replaces any "order" or "fuzzy" value the request supplied, so both are true
            // on every non-null query map.
            param.put("order", true);
            param.put("fuzzy", true);
        }
        return pmActivityDrawCouponPlayConfigServiceRepository.queryActivityDrawCouponPlayConfigPage(param);
    }
    
   /**
    * 作废生效失效抢券活动场次配置
    * @param drawCouponPlayConfigId 主键ID
    */
    @RequestMapping(value = "updateActivityDrawCouponPlayConfigState.json", name = "更新抢券活动场次配置状态")
    @ResponseBody
    public HtmlJsonReBean updateActivityDrawCouponPlayConfigState(String drawCouponPlayConfigId, Integer dataState, Integer oldDataState) {
        // The id is a String here, unlike the Integer ids elsewhere, so the guard runs on the raw
        // text before any conversion.
        if (StringUtils.isBlank(drawCouponPlayConfigId)) {
            this.logger.error(CODE + ".updateActivityDrawCouponPlayConfigState", "param is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
        }
        // Integer.valueOf turns "42" into 42, while "4a" or " 42" throws NumberFormatException
        // before the repository is called; dataState and oldDataState are passed on unchecked and
        // the fourth argument is always null.
        return pmActivityDrawCouponPlayConfigServiceRepository.updateActivityDrawCouponPlayConfigState(Integer.valueOf(drawCouponPlayConfigId), dataState, oldDataState,null);
     }

}
