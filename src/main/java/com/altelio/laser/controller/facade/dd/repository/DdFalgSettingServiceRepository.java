/*
 * Runs the paged parameter setting query through the gateway. The filter map is sent as one JSON
 * parameter, and each result row is parsed into DdFalgSettingReDomain.
 */
package com.altelio.laser.controller.facade.dd.repository;

import com.altelio.laser.controller.common.send.PostParamMap;
import com.altelio.laser.controller.common.service.HtmlIBaseService;
import com.altelio.laser.controller.facade.dd.domain.DdFalgSettingReDomain;
import com.talvibex.laser.service.suppercore.transformer.SupQueryResult;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

/** 参数设置服务 */
@Repository
public class DdFalgSettingServiceRepository {

    @Autowired
    private HtmlIBaseService htmlIBaseService;

    /** 查询参数设置分页列表 */
    public SupQueryResult<DdFalgSettingReDomain> queryFalgSettingPage(Map<String, Object> map) {
        PostParamMap<String, Object> paramMap = new PostParamMap<String, Object>("dd.falgSetting.queryFalgSettingPage");
        // The whole filter map becomes one JSON string under the key map, not one form field per
        // entry.
        paramMap.putParamToJson("map", map);
        return this.htmlIBaseService.senReSupObject(paramMap, DdFalgSettingReDomain.class);
    }
}
