/*
 * Fetches paged lists of user coupon-claim records. The caller's filter map is wrapped in a
 * PostParamMap and sent through senReSupObject, which returns a SupQueryResult of
 * PmUserCouponsendReDomain.
 */
package com.altelio.laser.controller.facade.pm.repository;

import com.altelio.laser.controller.common.send.PostParamMap;
import com.altelio.laser.controller.common.service.HtmlIBaseService;
import com.altelio.laser.controller.facade.pm.domain.PmUserCouponsendReDomain;
import com.talvibex.laser.service.suppercore.transformer.SupQueryResult;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

/** 用户领券记录服务 */
@Repository
public class PmUserCouponsendServiceRepository {

    /**
     * Spring-injected sender, the class's only state.
     */
    @Autowired
    private HtmlIBaseService htmlIBaseService;

    /** 查询用户领券记录分页列表 */
    public SupQueryResult<PmUserCouponsendReDomain> queryuserCouponsendPage(Map<String, Object> map) {
        // The operation string uses a lowercase "queryuserCouponsendPage", matching the method
        // name. Keep that case when editing, since the string decides the request.
        PostParamMap<String, Object> paramMap = new PostParamMap<String, Object>("pm.userCouponsend.queryuserCouponsendPage");
        paramMap.putParamToJson("map", map);
        return this.htmlIBaseService.senReSupObject(paramMap, PmUserCouponsendReDomain.class);
    }
}
