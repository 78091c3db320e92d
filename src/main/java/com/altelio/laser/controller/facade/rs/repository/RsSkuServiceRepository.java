/*
 * Reads SKU data through the injected HtmlIBaseService: one lookup returning a single
 * RsSkuReDomain and two paged queries returning SupQueryResult. Every method wraps the caller's
 * map in a PostParamMap under the key "map". The two paged methods send the same shape and differ
 * only in operation string, so the choice of method alone selects the listing.
 */
package com.altelio.laser.controller.facade.rs.repository;

import com.altelio.laser.controller.common.send.PostParamMap;
import com.altelio.laser.controller.common.service.HtmlIBaseService;
import com.altelio.laser.controller.facade.rs.domain.RsSkuReDomain;
import com.talvibex.laser.service.suppercore.transformer.SupQueryResult;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

/** 商品SKU服务 */
@Repository
public class RsSkuServiceRepository {

    /**
     * Spring-injected sender shared by the three methods.
     */
    @Autowired
    private HtmlIBaseService htmlIBaseService;

    /** 按条件获取商品SKU信息 */
    public RsSkuReDomain getSkuByCode(Map<String, Object> map) {
        // Despite the method name, no code argument is taken. The lookup criteria are whatever
        // keys the caller puts in the map, and the result is typed as RsSkuReDomain.
        PostParamMap<String, Object> paramMap = new PostParamMap<String, Object>("rs.sku.getSkuByCode");
        paramMap.putParamToJson("map", map);
        return this.htmlIBaseService.senReObject(paramMap, RsSkuReDomain.class);
    }

    /** 查询商品SKU分页列表 */
    public SupQueryResult<RsSkuReDomain> querySkuPage(Map<String, Object> map) {
        // Paged SKU listing: senReSupObject returns a SupQueryResult of RsSkuReDomain.
        PostParamMap<String, Object> paramMap = new PostParamMap<String, Object>("rs.sku.querySkuPage");
        paramMap.putParamToJson("map", map);
        return this.htmlIBaseService.senReSupObject(paramMap, RsSkuReDomain.class);
    }

    /** 查询商品SKU分页列表（每个商品一条） */
    public SupQueryResult<RsSkuReDomain> querySkuOnePage(Map<String, Object> map) {
        // Identical request shape to querySkuPage. Only the "rs.sku.querySkuOnePage" operation
        // string differs, so the same map gives the one-per-goods listing described in the
        // method's comment.
        PostParamMap<String, Object> paramMap = new PostParamMap<String, Object>("rs.sku.querySkuOnePage");
        paramMap.putParamToJson("map", map);
        return this.htmlIBaseService.senReSupObject(paramMap, RsSkuReDomain.class);
    }
}
