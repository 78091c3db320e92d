/*
 * Looks up goods-class codes under a parent class. The one method puts four string filters into a
 * PostParamMap and returns the list that senReList yields, typed as String.
 */
package com.altelio.laser.controller.facade.rs.repository;

import com.altelio.laser.controller.common.send.PostParamMap;
import com.altelio.laser.controller.common.service.HtmlIBaseService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

/** 商品分类服务 */
@Repository
public class RsGoodsClassServiceRepository {

    /**
     * Spring-injected sender, the class's only field.
     */
    @Autowired
    private HtmlIBaseService htmlIBaseService;

    /** 查询上级分类下的商品分类代码 */
    public List<String> getGoodsClass(String goodsClassParentcode, String goodsClassType, String pmChannel, String tenantCode) {
        PostParamMap<String, Object> paramMap = new PostParamMap<String, Object>("rs.goodsClass.getGoodsClass");
        // Each filter is added separately with put, not as one JSON map, so all four keys are
        // always present in the request, even when a value is null.
        paramMap.put("goodsClassParentcode", goodsClassParentcode);
        paramMap.put("goodsClassType", goodsClassType);
        paramMap.put("pmChannel", pmChannel);
        paramMap.put("tenantCode", tenantCode);
        // senReList returns a List typed as String rather than a domain class, so callers get bare
        // class codes.
        return this.htmlIBaseService.senReList(paramMap, String.class);
    }
}
