/*
 * Wraps two card coupon gateway calls. One looks up a coupon by tenant and code and parses it into
 * CdCardpReDomain. The other runs a paged query whose filter map travels as a single JSON
 * parameter named map.
 */
package com.altelio.laser.controller.facade.cd.repository;

import com.altelio.laser.controller.common.send.PostParamMap;
import com.altelio.laser.controller.common.service.HtmlIBaseService;
import com.altelio.laser.controller.facade.cd.domain.CdCardpReDomain;
import com.talvibex.laser.service.suppercore.transformer.SupQueryResult;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

/** 卡券服务 */
@Repository
public class CdCardpServiceRepository {

    @Autowired
    private HtmlIBaseService htmlIBaseService;

    /** 按代码获取卡券信息 */
    public CdCardpReDomain getCardpByCode(String tenantCode, String cardpCode) {
        PostParamMap<String, Object> paramMap = new PostParamMap<String, Object>("cd.cardp.getCardpByCode");
        // senReJson leaves null arguments out of the form instead of sending them as empty values.
        paramMap.put("tenantCode", tenantCode);
        paramMap.put("cardpCode", cardpCode);
        return this.htmlIBaseService.senReObject(paramMap, CdCardpReDomain.class);
    }

    /** 查询卡券分页列表 */
    public SupQueryResult<CdCardpReDomain> queryCardpPage(Map<String, Object> map) {
        PostParamMap<String, Object> paramMap = new PostParamMap<String, Object>("cd.cardp.queryCardpPage");
        // The map is sent as JSON because senReJson would otherwise send its toString form.
        paramMap.putParamToJson("map", map);
        return this.htmlIBaseService.senReSupObject(paramMap, CdCardpReDomain.class);
    }
}
