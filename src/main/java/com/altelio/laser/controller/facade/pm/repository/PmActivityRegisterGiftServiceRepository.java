/*
 * Passes requests about register-gift activities through to HtmlIBaseService, one method per
 * remote operation. A method names its operation with a route built from the prefix
 * pm.activityRegisterGift and its own name. It then puts its inputs into a new PostParamMap and
 * returns the service reply as the class it names. The activity object travels under the key
 * pmActivityRegisterGiftDomain, while lookups, deletes and state changes identify the record by
 * registerGiftId. Nothing is cached, so a get right after an update asks the service again.
 */
package com.altelio.laser.controller.facade.pm.repository;

import com.altelio.laser.controller.common.send.PostParamMap;
import com.altelio.laser.controller.common.service.HtmlIBaseService;
import com.altelio.laser.controller.core.bean.HtmlJsonReBean;
import com.altelio.laser.controller.facade.pm.domain.PmActivityRegisterGiftDomain;
import com.altelio.laser.controller.facade.pm.domain.PmActivityRegisterGiftReDomain;
import com.talvibex.laser.service.suppercore.transformer.SupQueryResult;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

/** 注册有礼活动服务 */
@Repository
public class PmActivityRegisterGiftServiceRepository {

    /**
     * Injected dependency shared by all six methods; the class holds no other fields.
     */
    @Autowired
    private HtmlIBaseService htmlIBaseService;

    /** 增加注册有礼活动 */
    public HtmlJsonReBean saveActivityRegisterGift(PmActivityRegisterGiftDomain pmActivityRegisterGiftDomain) {
        // Save and update build the same kind of map under the same key, so the route string is
        // the sole difference between the two requests.
        PostParamMap<String, Object> paramMap = new PostParamMap<String, Object>("pm.activityRegisterGift.saveActivityRegisterGift");
        paramMap.putParamToJson("pmActivityRegisterGiftDomain", pmActivityRegisterGiftDomain);
        return this.htmlIBaseService.senReObject(paramMap, HtmlJsonReBean.class);
    }

    /** 获取注册有礼活动信息 */
    public PmActivityRegisterGiftReDomain getActivityRegisterGift(Integer registerGiftId) {
        PostParamMap<String, Object> paramMap = new PostParamMap<String, Object>("pm.activityRegisterGift.getActivityRegisterGift");
        paramMap.put("registerGiftId", registerGiftId);
        // Unlike the write methods, which expect HtmlJsonReBean, this asks senReObject for a
        // PmActivityRegisterGiftReDomain.
        return this.htmlIBaseService.senReObject(paramMap, PmActivityRegisterGiftReDomain.class);
    }

    /** 更新注册有礼活动 */
    public HtmlJsonReBean updateActivityRegisterGift(PmActivityRegisterGiftDomain pmActivityRegisterGiftDomain) {
        PostParamMap<String, Object> paramMap = new PostParamMap<String, Object>("pm.activityRegisterGift.updateActivityRegisterGift");
        paramMap.putParamToJson("pmActivityRegisterGiftDomain", pmActivityRegisterGiftDomain);
        return this.htmlIBaseService.senReObject(paramMap, HtmlJsonReBean.class);
    }

    /** 删除注册有礼活动 */
    public HtmlJsonReBean deleteActivityRegisterGift(Integer registerGiftId) {
        PostParamMap<String, Object> paramMap = new PostParamMap<String, Object>("pm.activityRegisterGift.deleteActivityRegisterGift");
        // Only the id is sent for a delete, with no state or tenant value alongside it.
        paramMap.put("registerGiftId", registerGiftId);
        return this.htmlIBaseService.senReObject(paramMap, HtmlJsonReBean.class);
    }

    /** 查询注册有礼活动分页列表 */
    public SupQueryResult<PmActivityRegisterGiftReDomain> queryActivityRegisterGiftPage(Map<String, Object> map) {
        PostParamMap<String, Object> paramMap = new PostParamMap<String, Object>("pm.activityRegisterGift.queryActivityRegisterGiftPage");
        paramMap.putParamToJson("map", map);
        // The list call uses senReSupObject, which returns a SupQueryResult of
        // PmActivityRegisterGiftReDomain items; any paging or filter values must already be inside
        // the map.
        return this.htmlIBaseService.senReSupObject(paramMap, PmActivityRegisterGiftReDomain.class);
    }

    /** 更新注册有礼活动状态 */
    public HtmlJsonReBean updateActivityRegisterGiftState(Integer registerGiftId, Integer dataState, Integer oldDataState, Map<String, Object> map) {
        // Traced: registerGiftId 3, dataState 2, oldDataState 1 and a map of extra fields produce
        // one request on pm.activityRegisterGift.updateActivityRegisterGiftState carrying all
        // four, with the map added through putParamToJson.
        PostParamMap<String, Object> paramMap = new PostParamMap<String, Object>("pm.activityRegisterGift.updateActivityRegisterGiftState");
        paramMap.put("registerGiftId", registerGiftId);
        paramMap.put("dataState", dataState);
        paramMap.put("oldDataState", oldDataState);
        paramMap.putParamToJson("map", map);
        return this.htmlIBaseService.senReObject(paramMap, HtmlJsonReBean.class);
    }
}
