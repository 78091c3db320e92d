/*
 * Wraps one remote call, the application environment page query, which sends the caller's filter
 * map as JSON under the key map through the shared HtmlIBaseService and returns a typed page
 * result.
 */
package com.altelio.laser.controller.facade.tm.repository;

import com.altelio.laser.controller.common.send.PostParamMap;
import com.altelio.laser.controller.common.service.HtmlIBaseService;
import com.altelio.laser.controller.facade.tm.domain.TmProappEnvReDomain;
import com.talvibex.laser.service.suppercore.transformer.SupQueryResult;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

/** 应用服务 */
@Repository
public class TmProappServiceRepository {

    @Autowired
    private HtmlIBaseService htmlIBaseService;

    /** 查询应用环境分页列表 */
    public SupQueryResult<TmProappEnvReDomain> queryProappEnvPage(Map<String, Object> map) {
        // The string names the remote API the request is routed to, and nothing checks it at
        // compile time.
        PostParamMap<String, Object> paramMap = new PostParamMap<String, Object>("tm.proapp.queryProappEnvPage");
        paramMap.putParamToJson("map", map);
        return this.htmlIBaseService.senReSupObject(paramMap, TmProappEnvReDomain.class);
    }
}
