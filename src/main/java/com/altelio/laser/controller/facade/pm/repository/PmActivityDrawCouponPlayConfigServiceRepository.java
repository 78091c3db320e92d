/*
 * Gives Java methods for six operations on one record type: create, read by id, update, delete by
 * id, paged query and state change. Each method names its operation in a PostParamMap as
 * pm.activityDrawCouponPlayConfig followed by its own name, so renaming a Java method does not
 * change the operation it requests. Arguments are placed in the map, then HtmlIBaseService is
 * asked for a result of the given class. Only the paged query uses senReSupObject. Nothing is
 * cached or validated, and the methods may be called in any order.
 */
package com.altelio.laser.controller.facade.pm.repository;

import com.altelio.laser.controller.common.send.PostParamMap;
import com.altelio.laser.controller.common.service.HtmlIBaseService;
import com.altelio.laser.controller.core.bean.HtmlJsonReBean;
import com.altelio.laser.controller.facade.pm.domain.PmActivityDrawCouponPlayConfigDomain;
import com.altelio.laser.controller.facade.pm.domain.PmActivityDrawCouponPlayConfigReDomain;
import com.talvibex.laser.service.suppercore.transformer.SupQueryResult;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

/** 抢券活动场次配置服务 */
@Repository
public class PmActivityDrawCouponPlayConfigServiceRepository {

    /**
     * The only field; all six methods call either senReObject or senReSupObject on it.
     */
    @Autowired
    private HtmlIBaseService htmlIBaseService;

    /** 增加抢券活动场次配置 */
    public HtmlJsonReBean saveActivityDrawCouponPlayConfig(PmActivityDrawCouponPlayConfigDomain pmActivityDrawCouponPlayConfigDomain) {
        PostParamMap<String, Object> paramMap = new PostParamMap<String, Object>("pm.activityDrawCouponPlayConfig.saveActivityDrawCouponPlayConfig");
        paramMap.putParamToJson("pmActivityDrawCouponPlayConfigDomain", pmActivityDrawCouponPlayConfigDomain);
        return this.htmlIBaseService.senReObject(paramMap, HtmlJsonReBean.class);
    }

    /** 获取抢券活动场次配置信息 */
    public PmActivityDrawCouponPlayConfigReDomain getActivityDrawCouponPlayConfig(Integer drawCouponPlayConfigId) {
        PostParamMap<String, Object> paramMap = new PostParamMap<String, Object>("pm.activityDrawCouponPlayConfig.getActivityDrawCouponPlayConfig");
        // get, delete and the state update all put the id under drawCouponPlayConfigId.
        paramMap.put("drawCouponPlayConfigId", drawCouponPlayConfigId);
        return this.htmlIBaseService.senReObject(paramMap, PmActivityDrawCouponPlayConfigReDomain.class);
    }

    /** 更新抢券活动场次配置 */
    public HtmlJsonReBean updateActivityDrawCouponPlayConfig(PmActivityDrawCouponPlayConfigDomain pmActivityDrawCouponPlayConfigDomain) {
        PostParamMap<String, Object> paramMap = new PostParamMap<String, Object>("pm.activityDrawCouponPlayConfig.updateActivityDrawCouponPlayConfig");
        paramMap.putParamToJson("pmActivityDrawCouponPlayConfigDomain", pmActivityDrawCouponPlayConfigDomain);
        return this.htmlIBaseService.senReObject(paramMap, HtmlJsonReBean.class);
    }

    /** 删除抢券活动场次配置 */
    public HtmlJsonReBean deleteActivityDrawCouponPlayConfig(Integer drawCouponPlayConfigId) {
        PostParamMap<String, Object> paramMap = new PostParamMap<String, Object>("pm.activityDrawCouponPlayConfig.deleteActivityDrawCouponPlayConfig");
        paramMap.put("drawCouponPlayConfigId", drawCouponPlayConfigId);
        return this.htmlIBaseService.senReObject(paramMap, HtmlJsonReBean.class);
    }

    /** 查询抢券活动场次配置分页列表 */
    public SupQueryResult<PmActivityDrawCouponPlayConfigReDomain> queryActivityDrawCouponPlayConfigPage(Map<String, Object> map) {
        PostParamMap<String, Object> paramMap = new PostParamMap<String, Object>("pm.activityDrawCouponPlayConfig.queryActivityDrawCouponPlayConfigPage");
        paramMap.putParamToJson("map", map);
        // The result is a SupQueryResult typed to PmActivityDrawCouponPlayConfigReDomain because
        // senReSupObject is given that class; a null map is not checked here.
        return this.htmlIBaseService.senReSupObject(paramMap, PmActivityDrawCouponPlayConfigReDomain.class);
    }

    /** 更新抢券活动场次配置状态 */
    public HtmlJsonReBean updateActivityDrawCouponPlayConfigState(Integer drawCouponPlayConfigId, Integer dataState, Integer oldDataState, Map<String, Object> map) {
        // The state update carries four entries: the id and both states through put, and the extra
        // map through putParamToJson. Nothing here guards against a null map or compares the two
        // states.
        PostParamMap<String, Object> paramMap = new PostParamMap<String, Object>("pm.activityDrawCouponPlayConfig.updateActivityDrawCouponPlayConfigState");
        paramMap.put("drawCouponPlayConfigId", drawCouponPlayConfigId);
        paramMap.put("dataState", dataState);
        paramMap.put("oldDataState", oldDataState);
        paramMap.putParamToJson("map", map);
        return this.htmlIBaseService.senReObject(paramMap, HtmlJsonReBean.class);
    }
}
