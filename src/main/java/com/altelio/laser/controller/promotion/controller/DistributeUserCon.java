/*
 * Serves the users targeted by a coupon distribution activity as JSON endpoints under
 * /web/pm/distributeUser. Each handler guards its input and, on failure, logs under the CODE
 * prefix and returns early. Valid requests go unchanged to the injected
 * PmDistributeUserServiceRepository, whose return value becomes the response body. Save and update
 * first overwrite the record's tenant code with the one resolved from the request. Nothing is
 * shared between calls except the repository, so no call order is required.
 */
package com.altelio.laser.controller.promotion.controller;

import com.altelio.laser.controller.core.bean.HtmlJsonReBean;
import com.altelio.laser.controller.facade.pm.domain.PmDistributeUserDomain;
import com.altelio.laser.controller.facade.pm.domain.PmDistributeUserReDomain;
import com.altelio.laser.controller.facade.pm.repository.PmDistributeUserServiceRepository;
import com.altelio.laser.controller.springmvc.SpringmvcController;
import com.talvibex.laser.service.suppercore.transformer.SupQueryResult;
import com.talvibex.laser.service.tool.util.StringUtils;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping(value = "/web/pm/distributeUser", name = "发券活动派发用户表")
public class DistributeUserCon extends SpringmvcController {

    /**
     * Log key prefix; for example, a rejected delete is logged as
     * "pm.distributeUser.con.deleteDistributeUser".
     */
    private static String CODE = "pm.distributeUser.con";

    @Autowired
    private PmDistributeUserServiceRepository pmDistributeUserServiceRepository;
    @Override
    protected String getContext() {
        return "distributeUser";
    }

    // 增加发券活动派发用户表
    @RequestMapping(value = "saveDistributeUser.json", name = "增加发券活动派发用户表")
    @ResponseBody
    public HtmlJsonReBean saveDistributeUser(HttpServletRequest request, PmDistributeUserDomain pmDistributeUserDomain) {
        if (null == pmDistributeUserDomain) {
            this.logger.error(CODE + ".saveDistributeUser", "param is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE,"null");
        }
        // Set only after the null check and after request binding, so a tenantCode posted by the
        // client is replaced by the one getTenantCode derives.
        pmDistributeUserDomain.setTenantCode(getTenantCode(request));
        return pmDistributeUserServiceRepository.saveDistributeUser(pmDistributeUserDomain);
    }

    // 获取发券活动派发用户表信息
    @RequestMapping(value = "getDistributeUser.json", name = "获取发券活动派发用户表信息")
    @ResponseBody
    public PmDistributeUserReDomain getDistributeUser(Integer distributeUserId) {
        // Unlike the other guarded handlers, a failed check here yields null instead of an
        // ERRORCODE bean, so clients must handle a null result from getDistributeUser.json.
        if (StringUtils.isBlank(distributeUserId)) {
            this.logger.error(CODE + ".getDistributeUser", "param is null");
            return null;
        }
        return pmDistributeUserServiceRepository.getDistributeUser(distributeUserId);
    }


    // 更新发券活动派发用户表
    @RequestMapping(value = "updateDistributeUser.json", name = "更新发券活动派发用户表")
    @ResponseBody
    public HtmlJsonReBean updateDistributeUser(HttpServletRequest request, PmDistributeUserDomain pmDistributeUserDomain) {
        if (null == pmDistributeUserDomain) {
            this.logger.error(CODE + ".updateDistributeUser", "param is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE,"null");
        }
        pmDistributeUserDomain.setTenantCode(getTenantCode(request));
        return pmDistributeUserServiceRepository.updateDistributeUser(pmDistributeUserDomain);
    }

    // 删除发券活动派发用户表
    @RequestMapping(value = "deleteDistributeUser.json", name = "删除发券活动派发用户表")
    @ResponseBody
    public HtmlJsonReBean deleteDistributeUser(Integer distributeUserId) {
        if (StringUtils.isBlank(distributeUserId)) {
            this.logger.error(CODE + ".deleteDistributeUser", "param is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE,"null");
        }
        return pmDistributeUserServiceRepository.deleteDistributeUser(distributeUserId);
    }

    // 查询发券活动派发用户表分页列表
    @RequestMapping(value = "queryDistributeUserPage.json", name = "查询发券活动派发用户表分页列表")
    @ResponseBody
    public SupQueryResult<PmDistributeUserReDomain> queryDistributeUserPage(HttpServletRequest request) {
        // assemMapParam turns the request into the query filters; a null map skips the flags below
        // and is passed to the repository as is.
        Map<String, Object> param = this.assemMapParam(request);
        if(null != param) {
            // Because put replaces existing keys, client-sent order or fuzzy parameters never
            // reach the repository; both are always true for this endpoint.
            param.put("order", true);
            param.put("fuzzy", true);
        }
        return pmDistributeUserServiceRepository.queryDistributeUserPage(param);
    }

     // 更新发券活动派发用户表状态
    @RequestMapping(value = "updateDistributeUserState.json", name = "更新发券活动派发用户表状态")
    @ResponseBody
    public HtmlJsonReBean updateDistributeUserState(String distributeUserId, Integer dataState, Integer oldDataState) {
        if (StringUtils.isBlank(distributeUserId)) {
            this.logger.error(CODE + ".updateDistributeUserState", "param is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE,"null");
        }
        // The id is a String here but an Integer in get and delete. Integer.valueOf fails with
        // NumberFormatException on a value like "7x" even though it passed the blank check. The
        // two state values go through without checks, and the last argument is always null.
        return pmDistributeUserServiceRepository.updateDistributeUserState(Integer.valueOf(distributeUserId),dataState,oldDataState,null);
    }
	
}
