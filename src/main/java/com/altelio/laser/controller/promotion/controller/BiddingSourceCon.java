/*
 * Spring MVC controller for bidding source records, with JSON endpoints to save, fetch, update,
 * delete, page and change the state of records. Each endpoint checks its input, stamps the tenant
 * where needed and forwards to PmBiddingSourceServiceRepository, whose result becomes the response
 * body. On bad input it logs under CODE and returns without calling the repository.
 */
package com.altelio.laser.controller.promotion.controller;

import com.altelio.laser.controller.core.bean.HtmlJsonReBean;
import com.altelio.laser.controller.facade.pm.domain.PmBiddingSourceDomain;
import com.altelio.laser.controller.facade.pm.domain.PmBiddingSourceReDomain;
import com.altelio.laser.controller.facade.pm.repository.PmBiddingSourceServiceRepository;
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
 * 采集来源表
 */
@Controller
@RequestMapping(value="/web/pm/biddingSource", name="采集来源表")
public class BiddingSourceCon extends SpringmvcController {
    /**
     * Prefix for log entries, so an error reads as "pm.biddingSource.con.saveBiddingSource".
     */
    private static String CODE = "pm.biddingSource.con";

    /**
     * Injected repository that does all storage work for every endpoint below.
     */
    @Autowired
    private PmBiddingSourceServiceRepository pmBiddingSourceServiceRepository;

    @Override
    protected String getContext() {
        return "biddingSource";
    }

    @RequestMapping(value="saveBiddingSource.json", name="增加采集来源表")
    @ResponseBody
    public HtmlJsonReBean saveBiddingSource(HttpServletRequest request, PmBiddingSourceDomain pmBiddingSourceDomain) {
        if (null == pmBiddingSourceDomain) {
            this.logger.error(CODE + ".saveBiddingSource", "param is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
        }
        // The tenant always comes from the request, so any tenantCode bound from client parameters
        // is overwritten before saving.
        pmBiddingSourceDomain.setTenantCode(this.getTenantCode(request));
        return this.pmBiddingSourceServiceRepository.saveBiddingSource(pmBiddingSourceDomain);
    }

    @RequestMapping(value="getBiddingSource.json", name="获取采集来源表信息")
    @ResponseBody
    public PmBiddingSourceReDomain getBiddingSource(Integer sourceId) {
        // Unlike the other endpoints, a missing id answers null rather than an error bean.
        if (StringUtils.isBlank(sourceId)) {
            this.logger.error(CODE + ".getBiddingSource", "param is null");
            return null;
        }
        return this.pmBiddingSourceServiceRepository.getBiddingSource(sourceId);
    }

    @RequestMapping(value="updateBiddingSource.json", name="更新采集来源表")
    @ResponseBody
    public HtmlJsonReBean updateBiddingSource(HttpServletRequest request, PmBiddingSourceDomain pmBiddingSourceDomain) {
        if (null == pmBiddingSourceDomain) {
            this.logger.error(CODE + ".updateBiddingSource", "param is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
        }
        // Same tenant stamping as on save, so an update is always made under the caller's tenant.
        pmBiddingSourceDomain.setTenantCode(this.getTenantCode(request));
        return this.pmBiddingSourceServiceRepository.updateBiddingSource(pmBiddingSourceDomain);
    }

    @RequestMapping(value="deleteBiddingSource.json", name="删除采集来源表")
    @ResponseBody
    public HtmlJsonReBean deleteBiddingSource(Integer sourceId) {
        // A rejected id returns ERRORCODE with message "null" and never reaches the repository.
        if (StringUtils.isBlank(sourceId)) {
            this.logger.error(CODE + ".deleteBiddingSource", "param is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
        }
        return this.pmBiddingSourceServiceRepository.deleteBiddingSource(sourceId);
    }

    @RequestMapping(value = "queryBiddingSourcePage.json", name = "查询采集来源表分页列表")
    @ResponseBody
    public SupQueryResult<PmBiddingSourceReDomain> queryBiddingSourcePage(HttpServletRequest request) {
        // The query map is built from the request parameters, and the order and fuzzy flags are
        // added to it.
        Map<String, Object> param = assemMapParam(request);
        if(null != param){
            param.put("order",true);
            param.put("fuzzy",true);
        }
        // dataState is forced to 1 and replaces any dataState sent in the request.
        param.put("dataState",1);
        return this.pmBiddingSourceServiceRepository.queryBiddingSourcePage(param);
    }

    @RequestMapping(value="updateBiddingSourceState.json", name="更新采集来源表状态")
    @ResponseBody
    public HtmlJsonReBean updateBiddingSourceState(String sourceId, Integer dataState, Integer oldDataState) {
        if (StringUtils.isBlank(sourceId)) {
            this.logger.error(CODE + ".updateBiddingSourceState", "param is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
        }
        // sourceId arrives as text and is converted here, so a non-numeric id makes
        // Integer.valueOf throw NumberFormatException; the fourth argument is always null.
        return this.pmBiddingSourceServiceRepository.updateBiddingSourceState(Integer.valueOf(sourceId), dataState, oldDataState, null);
    }

}
