/*
 * Exposes four remote user-service calls, each built the same way: a PostParamMap named by an API
 * code is filled and sent through HtmlIBaseService. The two page queries wrap the whole filter map
 * as JSON under map and expect a page result. The two lookups send plain key values plus the
 * tenant code and expect a single bean. No state is kept beyond the injected service.
 */
package com.altelio.laser.controller.facade.um.repository;

import com.altelio.laser.controller.common.send.PostParamMap;
import com.altelio.laser.controller.common.service.HtmlIBaseService;
import com.altelio.laser.controller.facade.um.domain.UmUserReDomainBean;
import com.altelio.laser.controller.facade.um.domain.UmUserinfoReDomainBean;
import com.talvibex.laser.service.suppercore.transformer.SupQueryResult;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

/** 用户服务 */
@Repository
public class UserServiceRepository {

    @Autowired
    private HtmlIBaseService htmlIBaseService;

    /** 查询用户分页列表 */
    public SupQueryResult<UmUserReDomainBean> queryUserPage(Map<String, Object> map) {
        PostParamMap<String, Object> paramMap = new PostParamMap<String, Object>("um.user.queryUserPage");
        paramMap.putParamToJson("map", map);
        return this.htmlIBaseService.senReSupObject(paramMap, UmUserReDomainBean.class);
    }

    /** 按手机号获取用户 */
    public UmUserReDomainBean getUserByUserPhone(String userPhone, String tenantCode) {
        // Unlike the page queries, the phone and tenant go in as separate plain entries rather
        // than one JSON map, and senReObject maps the reply to one bean rather than a page.
        PostParamMap<String, Object> paramMap = new PostParamMap<String, Object>("um.user.getUserByUserPhone");
        paramMap.put("userPhone", userPhone);
        paramMap.put("tenantCode", tenantCode);
        return this.htmlIBaseService.senReObject(paramMap, UmUserReDomainBean.class);
    }

    /** 按代码获取用户资料 */
    public UmUserinfoReDomainBean getUserinfoByCode(String userinfoCode, String tenantCode) {
        // Uses the same plain-parameter form as the phone lookup, keyed by profile code and
        // tenant.
        PostParamMap<String, Object> paramMap = new PostParamMap<String, Object>("um.userinfo.getUserinfoByCode");
        paramMap.put("userinfoCode", userinfoCode);
        paramMap.put("tenantCode", tenantCode);
        return this.htmlIBaseService.senReObject(paramMap, UmUserinfoReDomainBean.class);
    }

    /** 查询用户资料分页列表 */
    public SupQueryResult<UmUserinfoReDomainBean> queryUserinfoPage(Map<String, Object> map) {
        PostParamMap<String, Object> paramMap = new PostParamMap<String, Object>("um.userinfo.queryUserinfoPage");
        paramMap.putParamToJson("map", map);
        return this.htmlIBaseService.senReSupObject(paramMap, UmUserinfoReDomainBean.class);
    }
}
