/*
 * Wraps the bidding-source operations (add, fetch, update, delete, paged list and state change) as
 * calls on HtmlIBaseService. Every method makes its own PostParamMap tagged with a route of the
 * form pm.biddingSource.<method name>, adds arguments under fixed key strings, and returns the
 * service result as the class it passes in. Reads, deletes and state updates identify the source
 * record by sourceId.
 */
package com.altelio.laser.controller.facade.pm.repository;

import com.altelio.laser.controller.common.send.PostParamMap;
import com.altelio.laser.controller.common.service.HtmlIBaseService;
import com.altelio.laser.controller.core.bean.HtmlJsonReBean;
import com.altelio.laser.controller.facade.pm.domain.PmBiddingSourceDomain;
import com.altelio.laser.controller.facade.pm.domain.PmBiddingSourceReDomain;
import com.talvibex.laser.service.suppercore.transformer.SupQueryResult;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

/** 采集来源表服务 */
@Repository
public class PmBiddingSourceServiceRepository {

    /**
     * Spring-injected service that carries every request; the class keeps no further state, so
     * concurrent calls share nothing but this reference.
     */
    @Autowired
    private HtmlIBaseService htmlIBaseService;

    /** 增加采集来源表 */
    public HtmlJsonReBean saveBiddingSource(PmBiddingSourceDomain pmBiddingSourceDomain) {
        // The last segment of the route matches the method name, a pattern held by every method in
        // this class.
        PostParamMap<String, Object> paramMap = new PostParamMap<String, Object>("pm.biddingSource.saveBiddingSource");
        paramMap.putParamToJson("pmBiddingSourceDomain", pmBiddingSourceDomain);
        return this.htmlIBaseService.senReObject(paramMap, HtmlJsonReBean.class);
    }

    /** 获取采集来源表信息 */
    public PmBiddingSourceReDomain getBiddingSource(Integer sourceId) {
        PostParamMap<String, Object> paramMap = new PostParamMap<String, Object>("pm.biddingSource.getBiddingSource");
        paramMap.put("sourceId", sourceId);
        // Returns whatever PmBiddingSourceReDomain senReObject produces from the reply; this
        // method adds no handling of its own for a missing record.
        return this.htmlIBaseService.senReObject(paramMap, PmBiddingSourceReDomain.class);
    }

    /** 更新采集来源表 */
    public HtmlJsonReBean updateBiddingSource(PmBiddingSourceDomain pmBiddingSourceDomain) {
        PostParamMap<String, Object> paramMap = new PostParamMap<String, Object>("pm.biddingSource.updateBiddingSource");
        paramMap.putParamToJson("pmBiddingSourceDomain", pmBiddingSourceDomain);
        return this.htmlIBaseService.senReObject(paramMap, HtmlJsonReBean.class);
    }

    /** 删除采集来源表 */
    public HtmlJsonReBean deleteBiddingSource(Integer sourceId) {
        PostParamMap<String, Object> paramMap = new PostParamMap<String, Object>("pm.biddingSource.deleteBiddingSource");
        // Deleting sends just the sourceId key.
        paramMap.put("sourceId", sourceId);
        return this.htmlIBaseService.senReObject(paramMap, HtmlJsonReBean.class);
    }

    /** 查询采集来源表分页列表 */
    public SupQueryResult<PmBiddingSourceReDomain> queryBiddingSourcePage(Map<String, Object> map) {
        PostParamMap<String, Object> paramMap = new PostParamMap<String, Object>("pm.biddingSource.queryBiddingSourcePage");
        paramMap.putParamToJson("map", map);
        // The paged list comes back through senReSupObject as a SupQueryResult, not a single bean,
        // and its only input is the caller's map.
        return this.htmlIBaseService.senReSupObject(paramMap, PmBiddingSourceReDomain.class);
    }

    /** 更新采集来源表状态 */
    public HtmlJsonReBean updateBiddingSourceState(Integer sourceId, Integer dataState, Integer oldDataState, Map<String, Object> map) {
        // With sourceId 4, dataState 0 and oldDataState 1, the request holds those three values
        // under their own keys plus the map added at the end; both states are forwarded without
        // checks.
        PostParamMap<String, Object> paramMap = new PostParamMap<String, Object>("pm.biddingSource.updateBiddingSourceState");
        paramMap.put("sourceId", sourceId);
        paramMap.put("dataState", dataState);
        paramMap.put("oldDataState", oldDataState);
        paramMap.putParamToJson("map", map);
        return this.htmlIBaseService.senReObject(paramMap, HtmlJsonReBean.class);
    }
}
