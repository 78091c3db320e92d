/*
 * Maps eight Java methods onto operations for one record type: create, get, update, delete, paged
 * query and state change, plus two further list queries. Every method builds a PostParamMap named
 * pm.activityDrawCouponPlay followed by its own name, places its arguments in it and passes it to
 * HtmlIBaseService with the class to read the answer as. The three list queries use senReSupObject
 * and return a SupQueryResult of PmActivityDrawCouponPlayReDomain; the other five use senReObject.
 * Only the operation string tells the three list queries apart, since each forwards a filter map
 * the same way.
 */
package com.altelio.laser.controller.facade.pm.repository;

import com.altelio.laser.controller.common.send.PostParamMap;
import com.altelio.laser.controller.common.service.HtmlIBaseService;
import com.altelio.laser.controller.core.bean.HtmlJsonReBean;
import com.altelio.laser.controller.facade.pm.domain.PmActivityDrawCouponPlayDomain;
import com.altelio.laser.controller.facade.pm.domain.PmActivityDrawCouponPlayReDomain;
import com.talvibex.laser.service.suppercore.transformer.SupQueryResult;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

/** 抢券活动场次服务 */
@Repository
public class PmActivityDrawCouponPlayServiceRepository {

    /**
     * The only field; all eight methods call this one injected service.
     */
    @Autowired
    private HtmlIBaseService htmlIBaseService;

    /** 增加抢券活动场次 */
    public HtmlJsonReBean saveActivityDrawCouponPlay(PmActivityDrawCouponPlayDomain pmActivityDrawCouponPlayDomain) {
        PostParamMap<String, Object> paramMap = new PostParamMap<String, Object>("pm.activityDrawCouponPlay.saveActivityDrawCouponPlay");
        paramMap.putParamToJson("pmActivityDrawCouponPlayDomain", pmActivityDrawCouponPlayDomain);
        return this.htmlIBaseService.senReObject(paramMap, HtmlJsonReBean.class);
    }

    /** 获取抢券活动场次信息 */
    public PmActivityDrawCouponPlayReDomain getActivityDrawCouponPlay(Integer drawCouponPlayId) {
        PostParamMap<String, Object> paramMap = new PostParamMap<String, Object>("pm.activityDrawCouponPlay.getActivityDrawCouponPlay");
        // get, delete and the state update put the id under drawCouponPlayId, while save and
        // update put the whole domain object in JSON form.
        paramMap.put("drawCouponPlayId", drawCouponPlayId);
        return this.htmlIBaseService.senReObject(paramMap, PmActivityDrawCouponPlayReDomain.class);
    }

    /** 更新抢券活动场次 */
    public HtmlJsonReBean updateActivityDrawCouponPlay(PmActivityDrawCouponPlayDomain pmActivityDrawCouponPlayDomain) {
        PostParamMap<String, Object> paramMap = new PostParamMap<String, Object>("pm.activityDrawCouponPlay.updateActivityDrawCouponPlay");
        paramMap.putParamToJson("pmActivityDrawCouponPlayDomain", pmActivityDrawCouponPlayDomain);
        return this.htmlIBaseService.senReObject(paramMap, HtmlJsonReBean.class);
    }

    /** 删除抢券活动场次 */
    public HtmlJsonReBean deleteActivityDrawCouponPlay(Integer drawCouponPlayId) {
        PostParamMap<String, Object> paramMap = new PostParamMap<String, Object>("pm.activityDrawCouponPlay.deleteActivityDrawCouponPlay");
        paramMap.put("drawCouponPlayId", drawCouponPlayId);
        return this.htmlIBaseService.senReObject(paramMap, HtmlJsonReBean.class);
    }

    /** 查询抢券活动场次分页列表 */
    public SupQueryResult<PmActivityDrawCouponPlayReDomain> queryActivityDrawCouponPlayPage(Map<String, Object> map) {
        PostParamMap<String, Object> paramMap = new PostParamMap<String, Object>("pm.activityDrawCouponPlay.queryActivityDrawCouponPlayPage");
        paramMap.putParamToJson("map", map);
        return this.htmlIBaseService.senReSupObject(paramMap, PmActivityDrawCouponPlayReDomain.class);
    }

    /** 更新抢券活动场次状态 */
    public HtmlJsonReBean updateActivityDrawCouponPlayState(Integer drawCouponPlayId, Integer dataState, Integer oldDataState, Map<String, Object> map) {
        PostParamMap<String, Object> paramMap = new PostParamMap<String, Object>("pm.activityDrawCouponPlay.updateActivityDrawCouponPlayState");
        paramMap.put("drawCouponPlayId", drawCouponPlayId);
        paramMap.put("dataState", dataState);
        paramMap.put("oldDataState", oldDataState);
        paramMap.putParamToJson("map", map);
        return this.htmlIBaseService.senReObject(paramMap, HtmlJsonReBean.class);
    }

    /** 查询当前抢券活动场次 */
    public SupQueryResult<PmActivityDrawCouponPlayReDomain> queryActivityDrawCouponPlayCur(Map<String, Object> map) {
        // Same shape as queryActivityDrawCouponPlayPage: the filter map goes in under the key map
        // and the result is a SupQueryResult. Only the operation name differs, so which rows come
        // back is decided by that operation, not here.
        PostParamMap<String, Object> paramMap = new PostParamMap<String, Object>("pm.activityDrawCouponPlay.queryActivityDrawCouponPlayCur");
        paramMap.putParamToJson("map", map);
        return this.htmlIBaseService.senReSupObject(paramMap, PmActivityDrawCouponPlayReDomain.class);
    }

    /** 查询往期抢券活动场次 */
    public SupQueryResult<PmActivityDrawCouponPlayReDomain> queryActivityDrawCouponPlayBefore(Map<String, Object> map) {
        // The operation name is the only difference from queryActivityDrawCouponPlayCur, so a slip
        // in either string is not caught by the compiler.
        PostParamMap<String, Object> paramMap = new PostParamMap<String, Object>("pm.activityDrawCouponPlay.queryActivityDrawCouponPlayBefore");
        paramMap.putParamToJson("map", map);
        return this.htmlIBaseService.senReSupObject(paramMap, PmActivityDrawCouponPlayReDomain.class);
    }
}
