/*
 * Forwards distribute-activity requests to HtmlIBaseService, one method per operation. Each builds
 * a new PostParamMap whose route is pm.distribute.<method name>, adds its arguments, and returns
 * the reply as the requested class. Save, get, update and delete work on a distributeId or a
 * PmDistributeDomain. The state change, by contrast, is addressed by tenantCode plus
 * distributeCode rather than by id. No state lives in the class apart from the injected service.
 */
package com.altelio.laser.controller.facade.pm.repository;

import com.altelio.laser.controller.common.send.PostParamMap;
import com.altelio.laser.controller.common.service.HtmlIBaseService;
import com.altelio.laser.controller.core.bean.HtmlJsonReBean;
import com.altelio.laser.controller.facade.pm.domain.PmDistributeDomain;
import com.altelio.laser.controller.facade.pm.domain.PmDistributeReDomain;
import com.talvibex.laser.service.suppercore.transformer.SupQueryResult;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

/** 发券活动服务 */
@Repository
public class PmDistributeServiceRepository {

    /**
     * Spring-injected and used by every method; if it were null, each call would throw.
     */
    @Autowired
    private HtmlIBaseService htmlIBaseService;

    /** 增加发券活动 */
    public HtmlJsonReBean saveDistribute(PmDistributeDomain pmDistributeDomain) {
        // The route tells the service which operation to run; save and update send the same key,
        // pmDistributeDomain, and differ only in this string.
        PostParamMap<String, Object> paramMap = new PostParamMap<String, Object>("pm.distribute.saveDistribute");
        paramMap.putParamToJson("pmDistributeDomain", pmDistributeDomain);
        return this.htmlIBaseService.senReObject(paramMap, HtmlJsonReBean.class);
    }

    /** 获取发券活动信息 */
    public PmDistributeReDomain getDistribute(Integer distributeId) {
        PostParamMap<String, Object> paramMap = new PostParamMap<String, Object>("pm.distribute.getDistribute");
        paramMap.put("distributeId", distributeId);
        // The reply is turned into a PmDistributeReDomain by senReObject, and this method has no
        // fallback of its own if the id is unknown.
        return this.htmlIBaseService.senReObject(paramMap, PmDistributeReDomain.class);
    }

    /** 更新发券活动 */
    public HtmlJsonReBean updateDistribute(PmDistributeDomain pmDistributeDomain) {
        PostParamMap<String, Object> paramMap = new PostParamMap<String, Object>("pm.distribute.updateDistribute");
        paramMap.putParamToJson("pmDistributeDomain", pmDistributeDomain);
        return this.htmlIBaseService.senReObject(paramMap, HtmlJsonReBean.class);
    }

    /** 删除发券活动 */
    public HtmlJsonReBean deleteDistribute(Integer distributeId) {
        PostParamMap<String, Object> paramMap = new PostParamMap<String, Object>("pm.distribute.deleteDistribute");
        // Delete works by id while the state change below works by code, so a caller that needs
        // both must hold both the id and the codes.
        paramMap.put("distributeId", distributeId);
        return this.htmlIBaseService.senReObject(paramMap, HtmlJsonReBean.class);
    }

    /** 查询发券活动分页列表 */
    public SupQueryResult<PmDistributeReDomain> queryDistributePage(Map<String, Object> map) {
        // Any paging values have to be inside the map, the method's sole input.
        PostParamMap<String, Object> paramMap = new PostParamMap<String, Object>("pm.distribute.queryDistributePage");
        paramMap.putParamToJson("map", map);
        return this.htmlIBaseService.senReSupObject(paramMap, PmDistributeReDomain.class);
    }

    /** 按代码更新发券活动状态 */
    public HtmlJsonReBean updateDistributeStateByCode(String tenantCode, String distributeCode, Integer dataState, Integer oldDataState, Map<String, Object> map) {
        // Traced: tenantCode T1, distributeCode D1, dataState 1 and oldDataState 0 produce one
        // request on pm.distribute.updateDistributeStateByCode holding those four values plus the
        // map, with both codes always sent together.
        PostParamMap<String, Object> paramMap = new PostParamMap<String, Object>("pm.distribute.updateDistributeStateByCode");
        paramMap.put("tenantCode", tenantCode);
        paramMap.put("distributeCode", distributeCode);
        paramMap.put("dataState", dataState);
        paramMap.put("oldDataState", oldDataState);
        paramMap.putParamToJson("map", map);
        return this.htmlIBaseService.senReObject(paramMap, HtmlJsonReBean.class);
    }
}
