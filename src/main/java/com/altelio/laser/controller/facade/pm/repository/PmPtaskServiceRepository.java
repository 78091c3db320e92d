/*
 * Fetches paged lists of promotion task records. The single method wraps the caller's filter map
 * in a PostParamMap for "pm.ptask.queryPtaskPage" and returns a SupQueryResult of PmPtaskReDomain
 * from senReSupObject.
 */
package com.altelio.laser.controller.facade.pm.repository;

import com.altelio.laser.controller.common.send.PostParamMap;
import com.altelio.laser.controller.common.service.HtmlIBaseService;
import com.altelio.laser.controller.facade.pm.domain.PmPtaskReDomain;
import com.talvibex.laser.service.suppercore.transformer.SupQueryResult;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

/** 营销任务服务 */
@Repository
public class PmPtaskServiceRepository {

    /**
     * Spring-injected sender. It is null outside the container.
     */
    @Autowired
    private HtmlIBaseService htmlIBaseService;

    /** 查询营销任务分页列表 */
    public SupQueryResult<PmPtaskReDomain> queryPtaskPage(Map<String, Object> map) {
        PostParamMap<String, Object> paramMap = new PostParamMap<String, Object>("pm.ptask.queryPtaskPage");
        // The whole filter map goes in as one parameter through putParamToJson.
        paramMap.putParamToJson("map", map);
        return this.htmlIBaseService.senReSupObject(paramMap, PmPtaskReDomain.class);
    }
}
