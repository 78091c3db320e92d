/*
 * Sends maintenance requests for bidding-information records to HtmlIBaseService and returns its
 * replies unchanged. Each of the six methods builds a fresh PostParamMap whose route is
 * pm.biddingInformation followed by the method name. It fills the map with the record, its
 * informationId or a filter map, then calls the service with the expected result type. The single
 * read gets PmBiddingInformationReDomain and the paged query a SupQueryResult of it, while save,
 * update, delete and state change get HtmlJsonReBean.
 */
package com.altelio.laser.controller.facade.pm.repository;

import com.altelio.laser.controller.common.send.PostParamMap;
import com.altelio.laser.controller.common.service.HtmlIBaseService;
import com.altelio.laser.controller.core.bean.HtmlJsonReBean;
import com.altelio.laser.controller.facade.pm.domain.PmBiddingInformationDomain;
import com.altelio.laser.controller.facade.pm.domain.PmBiddingInformationReDomain;
import com.talvibex.laser.service.suppercore.transformer.SupQueryResult;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

/** 采集招标信息服务 */
@Repository
public class PmBiddingInformationServiceRepository {

    /**
     * The only dependency, injected by Spring; if it were null, every method would throw a
     * NullPointerException on its last line.
     */
    @Autowired
    private HtmlIBaseService htmlIBaseService;

    /** 增加采集招标信息 */
    public HtmlJsonReBean saveBiddingInformation(PmBiddingInformationDomain pmBiddingInformationDomain) {
        PostParamMap<String, Object> paramMap = new PostParamMap<String, Object>("pm.biddingInformation.saveBiddingInformation");
        // The record is added as a single value via putParamToJson under the key
        // pmBiddingInformationDomain, the same key the update method uses.
        paramMap.putParamToJson("pmBiddingInformationDomain", pmBiddingInformationDomain);
        return this.htmlIBaseService.senReObject(paramMap, HtmlJsonReBean.class);
    }

    /** 获取采集招标信息信息 */
    public PmBiddingInformationReDomain getBiddingInformation(Integer informationId) {
        PostParamMap<String, Object> paramMap = new PostParamMap<String, Object>("pm.biddingInformation.getBiddingInformation");
        // The key informationId is shared by get, delete and state update, so a record is
        // addressed the same way in all three.
        paramMap.put("informationId", informationId);
        return this.htmlIBaseService.senReObject(paramMap, PmBiddingInformationReDomain.class);
    }

    /** 更新采集招标信息 */
    public HtmlJsonReBean updateBiddingInformation(PmBiddingInformationDomain pmBiddingInformationDomain) {
        PostParamMap<String, Object> paramMap = new PostParamMap<String, Object>("pm.biddingInformation.updateBiddingInformation");
        paramMap.putParamToJson("pmBiddingInformationDomain", pmBiddingInformationDomain);
        return this.htmlIBaseService.senReObject(paramMap, HtmlJsonReBean.class);
    }

    /** 删除采集招标信息 */
    public HtmlJsonReBean deleteBiddingInformation(Integer informationId) {
        PostParamMap<String, Object> paramMap = new PostParamMap<String, Object>("pm.biddingInformation.deleteBiddingInformation");
        // A delete carries only the id, with no tenant or state value.
        paramMap.put("informationId", informationId);
        return this.htmlIBaseService.senReObject(paramMap, HtmlJsonReBean.class);
    }

    /** 查询采集招标信息分页列表 */
    public SupQueryResult<PmBiddingInformationReDomain> queryBiddingInformationPage(Map<String, Object> map) {
        // Filter and paging values must all be inside this one map, because the method takes
        // nothing else.
        PostParamMap<String, Object> paramMap = new PostParamMap<String, Object>("pm.biddingInformation.queryBiddingInformationPage");
        paramMap.putParamToJson("map", map);
        return this.htmlIBaseService.senReSupObject(paramMap, PmBiddingInformationReDomain.class);
    }

    /** 更新采集招标信息状态 */
    public HtmlJsonReBean updateBiddingInformationState(Integer informationId, Integer dataState, Integer oldDataState, Map<String, Object> map) {
        // For example, informationId 12 with dataState 1 and oldDataState 0 yields a request
        // holding those three values and the extra map; the state values are not compared or
        // range-checked here.
        PostParamMap<String, Object> paramMap = new PostParamMap<String, Object>("pm.biddingInformation.updateBiddingInformationState");
        paramMap.put("informationId", informationId);
        paramMap.put("dataState", dataState);
        paramMap.put("oldDataState", oldDataState);
        paramMap.putParamToJson("map", map);
        return this.htmlIBaseService.senReObject(paramMap, HtmlJsonReBean.class);
    }
}
