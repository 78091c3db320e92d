/*
 * Runs the paged card coupon detail query through the gateway and passes the caller's filter map
 * as one JSON parameter.
 */
package com.altelio.laser.controller.facade.cd.repository;

import com.altelio.laser.controller.common.send.PostParamMap;
import com.altelio.laser.controller.common.service.HtmlIBaseService;
import com.talvibex.laser.service.suppercore.transformer.SupQueryResult;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

/** 卡券明细服务 */
@Repository
public class CdCardplistServiceRepository {

    @Autowired
    private HtmlIBaseService htmlIBaseService;

    /** 查询卡券明细分页列表 */
    public SupQueryResult<Map> queryCardplistPage(Map<String, Object> map) {
        PostParamMap<String, Object> paramMap = new PostParamMap<String, Object>("cd.cardplist.queryCardplistPage");
        paramMap.putParamToJson("map", map);
        // Map.class is passed, so each row stays a key-value map whose keys and values the raw Map
        // type leaves unchecked.
        return this.htmlIBaseService.senReSupObject(paramMap, Map.class);
    }
}
