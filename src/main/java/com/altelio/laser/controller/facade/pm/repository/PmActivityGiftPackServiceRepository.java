/*
 * Forwards create, read, update, delete, paged-query and state-change requests for activity gift
 * packs to the shared HtmlIBaseService rather than touching storage itself. Every method follows
 * one pattern. It builds a new PostParamMap named by a dotted route that ends in the method's own
 * name, adds its arguments under fixed keys, and returns the service reply as the class it asks
 * for. Ids and state values go in with put, while domain objects and filter maps go through
 * putParamToJson. The class keeps no state besides the injected service, so calls are independent
 * and may come in any order.
 */
package com.altelio.laser.controller.facade.pm.repository;

import com.altelio.laser.controller.common.send.PostParamMap;
import com.altelio.laser.controller.common.service.HtmlIBaseService;
import com.altelio.laser.controller.core.bean.HtmlJsonReBean;
import com.altelio.laser.controller.facade.pm.domain.PmActivityGiftPackDomain;
import com.altelio.laser.controller.facade.pm.domain.PmActivityGiftPackReDomain;
import com.talvibex.laser.service.suppercore.transformer.SupQueryResult;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

/** 活动礼包服务 */
@Repository
public class PmActivityGiftPackServiceRepository {

    /**
     * Injected by Spring, this is the one collaborator every method sends through; nothing here
     * checks it, catches what it throws or retries a call.
     */
    @Autowired
    private HtmlIBaseService htmlIBaseService;

    /** 增加活动礼包 */
    public HtmlJsonReBean saveActivityGiftPack(PmActivityGiftPackDomain pmActivityGiftPackDomain) {
        // The route string selects the remote operation, and its last segment equals this method's
        // name, so keep the two in step when renaming.
        PostParamMap<String, Object> paramMap = new PostParamMap<String, Object>("pm.activityGiftPack.saveActivityGiftPack");
        // The whole domain object is passed as one value under a single key, and the update method
        // uses the same key, pmActivityGiftPackDomain.
        paramMap.putParamToJson("pmActivityGiftPackDomain", pmActivityGiftPackDomain);
        return this.htmlIBaseService.senReObject(paramMap, HtmlJsonReBean.class);
    }

    /** 获取活动礼包信息 */
    public PmActivityGiftPackReDomain getActivityGiftPack(Integer giftPackId) {
        PostParamMap<String, Object> paramMap = new PostParamMap<String, Object>("pm.activityGiftPack.getActivityGiftPack");
        paramMap.put("giftPackId", giftPackId);
        // The target class tells senReObject what type to produce: here the
        // PmActivityGiftPackReDomain type, rather than the HtmlJsonReBean that the write methods
        // ask for.
        return this.htmlIBaseService.senReObject(paramMap, PmActivityGiftPackReDomain.class);
    }

    /** 更新活动礼包 */
    public HtmlJsonReBean updateActivityGiftPack(PmActivityGiftPackDomain pmActivityGiftPackDomain) {
        PostParamMap<String, Object> paramMap = new PostParamMap<String, Object>("pm.activityGiftPack.updateActivityGiftPack");
        paramMap.putParamToJson("pmActivityGiftPackDomain", pmActivityGiftPackDomain);
        return this.htmlIBaseService.senReObject(paramMap, HtmlJsonReBean.class);
    }

    /** 删除活动礼包 */
    public HtmlJsonReBean deleteActivityGiftPack(Integer giftPackId) {
        PostParamMap<String, Object> paramMap = new PostParamMap<String, Object>("pm.activityGiftPack.deleteActivityGiftPack");
        paramMap.put("giftPackId", giftPackId);
        return this.htmlIBaseService.senReObject(paramMap, HtmlJsonReBean.class);
    }

    /** 查询活动礼包分页列表 */
    public SupQueryResult<PmActivityGiftPackReDomain> queryActivityGiftPackPage(Map<String, Object> map) {
        PostParamMap<String, Object> paramMap = new PostParamMap<String, Object>("pm.activityGiftPack.queryActivityGiftPackPage");
        paramMap.putParamToJson("map", map);
        // Paged queries use senReSupObject, which yields a SupQueryResult of
        // PmActivityGiftPackReDomain items instead of a single object; the filter map is passed on
        // unexamined, so any paging values must travel inside it.
        return this.htmlIBaseService.senReSupObject(paramMap, PmActivityGiftPackReDomain.class);
    }

    /** 更新活动礼包状态 */
    public HtmlJsonReBean updateActivityGiftPackState(Integer giftPackId, Integer dataState, Integer oldDataState, Map<String, Object> map) {
        // For example, giftPackId 5, dataState 1 and oldDataState 0 send route
        // pm.activityGiftPack.updateActivityGiftPackState with those three values under their own
        // keys plus the map; the old state travels alongside the new one, and the two are not
        // compared here.
        PostParamMap<String, Object> paramMap = new PostParamMap<String, Object>("pm.activityGiftPack.updateActivityGiftPackState");
        paramMap.put("giftPackId", giftPackId);
        paramMap.put("dataState", dataState);
        paramMap.put("oldDataState", oldDataState);
        paramMap.putParamToJson("map", map);
        return this.htmlIBaseService.senReObject(paramMap, HtmlJsonReBean.class);
    }
}
