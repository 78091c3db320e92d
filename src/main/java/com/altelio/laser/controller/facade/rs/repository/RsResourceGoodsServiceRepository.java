/*
 * Looks up one goods record by goods code and tenant code, sending both through a PostParamMap to
 * senReObject and returning the result typed as RsResourceGoodsReDomain.
 */
package com.altelio.laser.controller.facade.rs.repository;

import com.altelio.laser.controller.common.send.PostParamMap;
import com.altelio.laser.controller.common.service.HtmlIBaseService;
import com.altelio.laser.controller.facade.rs.domain.RsResourceGoodsReDomain;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

/** 商品服务 */
@Repository
public class RsResourceGoodsServiceRepository {

    /**
     * Spring-injected sender. It is null outside the container.
     */
    @Autowired
    private HtmlIBaseService htmlIBaseService;

    /** 按代码获取商品信息 */
    public RsResourceGoodsReDomain getResourceGoodsByCodeStr(String goodsCode, String tenantCode) {
        PostParamMap<String, Object> paramMap = new PostParamMap<String, Object>("rs.resourceGoods.getResourceGoodsByCodeStr");
        // Both codes are sent as separate scalars, so the same goodsCode under different tenants
        // makes different requests.
        paramMap.put("goodsCode", goodsCode);
        paramMap.put("tenantCode", tenantCode);
        return this.htmlIBaseService.senReObject(paramMap, RsResourceGoodsReDomain.class);
    }
}
