/*
 * Spring MVC controller that serves JSON endpoints under /web/pm/biddingInformation and passes
 * create, read, update, delete, paged query and state-change requests to
 * PmBiddingInformationServiceRepository. Each endpoint checks only that its input is present, then
 * hands off. Save and update replace the tenant code with the one derived from the request. The
 * paged query always asks for ordered, fuzzy matching when request parameters are gathered.
 */
package com.altelio.laser.controller.promotion.controller;

import com.altelio.laser.controller.core.bean.HtmlJsonReBean;
import com.altelio.laser.controller.facade.pm.domain.PmBiddingInformationDomain;
import com.altelio.laser.controller.facade.pm.domain.PmBiddingInformationReDomain;
import com.altelio.laser.controller.facade.pm.repository.PmBiddingInformationServiceRepository;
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
 * Description: BiddingInformationCon s
 * </p>
 **/
@Controller
@RequestMapping(value = "/web/pm/biddingInformation", name = "采集招标信息表")
public class BiddingInformationCon extends SpringmvcController {
    /**
     * Log key prefix, combined with the method name in each error entry.
     */
    private static String CODE = "pm.biddingInformation.con";

    @Autowired
    private PmBiddingInformationServiceRepository pmBiddingInformationServiceRepository;

    @Override
    protected String getContext() {
        // Context name supplied to the SpringmvcController base.
        return "biddingInformation";
    }

    /**
     * 增加采集招标信息表
     *
     * @param request
     * @param pmBiddingInformationDomain 模型对象（PmBiddingInformationDomain）
     * @return HtmlJsonReBean
     */
    @RequestMapping(value = "saveBiddingInformation.json", name = "增加采集招标信息表")
    @ResponseBody
    public HtmlJsonReBean saveBiddingInformation(HttpServletRequest request, PmBiddingInformationDomain pmBiddingInformationDomain) {
        // Only a null domain is rejected; field contents are left for the repository to judge.
        if (null == pmBiddingInformationDomain) {
            logger.error(CODE + ".saveBiddingInformation", "param is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
        }
        // The tenant code from the request overrides any value bound from parameters before the
        // save.
        pmBiddingInformationDomain.setTenantCode(getTenantCode(request));
        return pmBiddingInformationServiceRepository.saveBiddingInformation(pmBiddingInformationDomain);
    }

    /**
     * 获取采集招标信息表信息
     *
     * @param informationId informationId
     * @return PmBiddingInformationReDomain
     */
    @RequestMapping(value = "getBiddingInformation.json", name = "获取采集招标信息表信息")
    @ResponseBody
    public PmBiddingInformationReDomain getBiddingInformation(Integer informationId) {
        // A blank id per StringUtils.isBlank returns null rather than an error bean.
        if (StringUtils.isBlank(informationId)) {
            logger.error(CODE + ".getBiddingInformation", "param is null");
            return null;
        }
        return pmBiddingInformationServiceRepository.getBiddingInformation(informationId);
    }

    /**
     * 更新采集招标信息表
     *
     * @param request
     * @param pmBiddingInformationDomain 模型对象（PmBiddingInformationDomain）
     * @return HtmlJsonReBean
     */
    @RequestMapping(value = "updateBiddingInformation.json", name = "更新采集招标信息表")
    @ResponseBody
    public HtmlJsonReBean updateBiddingInformation(HttpServletRequest request, PmBiddingInformationDomain pmBiddingInformationDomain) {
        if (null == pmBiddingInformationDomain) {
            logger.error(CODE + ".updateBiddingInformation", "param is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
        }
        // Same tenant override as save, so updates are always sent with the request's tenant.
        pmBiddingInformationDomain.setTenantCode(getTenantCode(request));
        return pmBiddingInformationServiceRepository.updateBiddingInformation(pmBiddingInformationDomain);
    }

    /**
     * 删除采集招标信息表
     *
     * @param informationId informationId
     * @return HtmlJsonReBean
     */
    @RequestMapping(value = "deleteBiddingInformation.json", name = "删除采集招标信息表")
    @ResponseBody
    public HtmlJsonReBean deleteBiddingInformation(Integer informationId) {
        // A blank id returns an error bean with message "null"; otherwise the repository decides
        // the outcome.
        if (StringUtils.isBlank(informationId)) {
            logger.error(CODE + ".deleteBiddingInformation", "param is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
        }
        return pmBiddingInformationServiceRepository.deleteBiddingInformation(informationId);
    }

    /**
     * 查询采集招标信息表分页列表
     *
     * @param request
     * @return SupQueryResult<PmBiddingInformationReDomain>
     */
    @RequestMapping(value = "queryBiddingInformationPage.json", name = "查询采集招标信息表分页列表")
    @ResponseBody
    public SupQueryResult<PmBiddingInformationReDomain> queryBiddingInformationPage(HttpServletRequest request) {
        // When assemMapParam returns a map, order and fuzzy are set to true; a null map reaches
        // the repository as null.
        Map<String, Object> param = assemMapParam(request);
        if (null != param) {
            param.put("order", true);
            param.put("fuzzy", true);
        }
        return pmBiddingInformationServiceRepository.queryBiddingInformationPage(param);
    }

    /**
     * 更新采集招标信息表状态
     *
     * @param informationId 主键ID
     * @param dataState 状态
     * @param oldDataState 老状态
     * @return HtmlJsonReBean
     */
    @RequestMapping(value = "updateBiddingInformationState.json", name = "更新采集招标信息表状态")
    @ResponseBody
    public HtmlJsonReBean updateBiddingInformationState(String informationId, Integer dataState, Integer oldDataState) {
        if (StringUtils.isBlank(informationId)) {
            logger.error(CODE + ".updateBiddingInformationState", "param is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
        }
        // Integer.valueOf converts the String id after the blank check, so non-numeric input
        // raises NumberFormatException; the final null argument is passed through unchanged.
        return pmBiddingInformationServiceRepository.updateBiddingInformationState(Integer.valueOf(informationId), dataState, oldDataState, null);
    }
}
