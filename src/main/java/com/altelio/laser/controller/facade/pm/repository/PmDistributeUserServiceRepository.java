/*
 * Sends create, read, update, delete, paged-query and state-change requests for coupon-campaign
 * distribution users through the injected HtmlIBaseService. Every method builds a PostParamMap
 * named by a "pm.distributeUser" operation string, adds its arguments, and passes the map to
 * senReObject or senReSupObject with the class the result is typed as. The only state is the
 * injected service, so the methods can be called in any order.
 */
package com.altelio.laser.controller.facade.pm.repository;

import com.altelio.laser.controller.common.send.PostParamMap;
import com.altelio.laser.controller.common.service.HtmlIBaseService;
import com.altelio.laser.controller.core.bean.HtmlJsonReBean;
import com.altelio.laser.controller.facade.pm.domain.PmDistributeUserDomain;
import com.altelio.laser.controller.facade.pm.domain.PmDistributeUserReDomain;
import com.talvibex.laser.service.suppercore.transformer.SupQueryResult;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

/** 发券活动派发用户服务 */
@Repository
public class PmDistributeUserServiceRepository {

    /**
     * Spring injects this shared sender. An instance created with new outside the container leaves
     * it null, and every method here would then throw NullPointerException.
     */
    @Autowired
    private HtmlIBaseService htmlIBaseService;

    /** 增加发券活动派发用户 */
    public HtmlJsonReBean saveDistributeUser(PmDistributeUserDomain pmDistributeUserDomain) {
        // The constructor string selects the operation. Changing it, or any parameter key below,
        // changes the request that is sent, so keep the spelling exactly as it is.
        PostParamMap<String, Object> paramMap = new PostParamMap<String, Object>("pm.distributeUser.saveDistributeUser");
        // The whole domain object goes under one parameter name through putParamToJson, not field
        // by field with put.
        paramMap.putParamToJson("pmDistributeUserDomain", pmDistributeUserDomain);
        // The result comes back typed as HtmlJsonReBean, not as a distribution-user domain, so
        // callers do not get the saved record from this call.
        return this.htmlIBaseService.senReObject(paramMap, HtmlJsonReBean.class);
    }

    /** 获取发券活动派发用户信息 */
    public PmDistributeUserReDomain getDistributeUser(Integer distributeUserId) {
        PostParamMap<String, Object> paramMap = new PostParamMap<String, Object>("pm.distributeUser.getDistributeUser");
        // A scalar id is added with plain put, unlike objects and maps, which go through
        // putParamToJson.
        paramMap.put("distributeUserId", distributeUserId);
        return this.htmlIBaseService.senReObject(paramMap, PmDistributeUserReDomain.class);
    }

    /** 更新发券活动派发用户 */
    public HtmlJsonReBean updateDistributeUser(PmDistributeUserDomain pmDistributeUserDomain) {
        PostParamMap<String, Object> paramMap = new PostParamMap<String, Object>("pm.distributeUser.updateDistributeUser");
        paramMap.putParamToJson("pmDistributeUserDomain", pmDistributeUserDomain);
        return this.htmlIBaseService.senReObject(paramMap, HtmlJsonReBean.class);
    }

    /** 删除发券活动派发用户 */
    public HtmlJsonReBean deleteDistributeUser(Integer distributeUserId) {
        PostParamMap<String, Object> paramMap = new PostParamMap<String, Object>("pm.distributeUser.deleteDistributeUser");
        paramMap.put("distributeUserId", distributeUserId);
        return this.htmlIBaseService.senReObject(paramMap, HtmlJsonReBean.class);
    }

    /** 查询发券活动派发用户分页列表 */
    public SupQueryResult<PmDistributeUserReDomain> queryDistributeUserPage(Map<String, Object> map) {
        PostParamMap<String, Object> paramMap = new PostParamMap<String, Object>("pm.distributeUser.queryDistributeUserPage");
        paramMap.putParamToJson("map", map);
        // Paged queries use senReSupObject, which returns a SupQueryResult of the element class
        // instead of a single object. The filter and paging keys are whatever the caller places in
        // the map.
        return this.htmlIBaseService.senReSupObject(paramMap, PmDistributeUserReDomain.class);
    }

    /** 更新发券活动派发用户状态 */
    public HtmlJsonReBean updateDistributeUserState(Integer distributeUserId, Integer dataState, Integer oldDataState, Map<String, Object> map) {
        // Both the target dataState and the current oldDataState are sent, so the request carries
        // the transition, such as 0 to 1, rather than only the new value.
        PostParamMap<String, Object> paramMap = new PostParamMap<String, Object>("pm.distributeUser.updateDistributeUserState");
        paramMap.put("distributeUserId", distributeUserId);
        paramMap.put("dataState", dataState);
        paramMap.put("oldDataState", oldDataState);
        // The extra map travels next to the three scalars as one parameter added with
        // putParamToJson.
        paramMap.putParamToJson("map", map);
        return this.htmlIBaseService.senReObject(paramMap, HtmlJsonReBean.class);
    }
}
