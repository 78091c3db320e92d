/*
 * Exposes six operations on one record type through a single injected HtmlIBaseService. Each
 * method creates a PostParamMap whose constructor string is pm.activityGiftPackDetail followed by
 * that method's name. It adds the id, states, domain object or filter map, and returns whatever
 * the service produces for the class it is given. The id travels under giftPackDetailId in get,
 * delete and the state update. save and update send PmActivityGiftPackDetailDomain whole through
 * putParamToJson. The paged query alone uses senReSupObject.
 */
package com.altelio.laser.controller.facade.pm.repository;

import com.altelio.laser.controller.common.send.PostParamMap;
import com.altelio.laser.controller.common.service.HtmlIBaseService;
import com.altelio.laser.controller.core.bean.HtmlJsonReBean;
import com.altelio.laser.controller.facade.pm.domain.PmActivityGiftPackDetailDomain;
import com.altelio.laser.controller.facade.pm.domain.PmActivityGiftPackDetailReDomain;
import com.talvibex.laser.service.suppercore.transformer.SupQueryResult;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

/** 活动礼包明细服务 */
@Repository
public class PmActivityGiftPackDetailServiceRepository {

    /**
     * The only field; both senReObject and senReSupObject are called on it.
     */
    @Autowired
    private HtmlIBaseService htmlIBaseService;

    /** 增加活动礼包明细 */
    public HtmlJsonReBean saveActivityGiftPackDetail(PmActivityGiftPackDetailDomain pmActivityGiftPackDetailDomain) {
        PostParamMap<String, Object> paramMap = new PostParamMap<String, Object>("pm.activityGiftPackDetail.saveActivityGiftPackDetail");
        paramMap.putParamToJson("pmActivityGiftPackDetailDomain", pmActivityGiftPackDetailDomain);
        return this.htmlIBaseService.senReObject(paramMap, HtmlJsonReBean.class);
    }

    /** 获取活动礼包明细信息 */
    public PmActivityGiftPackDetailReDomain getActivityGiftPackDetail(Integer giftPackDetailId) {
        PostParamMap<String, Object> paramMap = new PostParamMap<String, Object>("pm.activityGiftPackDetail.getActivityGiftPackDetail");
        paramMap.put("giftPackDetailId", giftPackDetailId);
        // PmActivityGiftPackDetailReDomain.class fixes the return type here, whereas the other
        // single-object calls pass HtmlJsonReBean.class.
        return this.htmlIBaseService.senReObject(paramMap, PmActivityGiftPackDetailReDomain.class);
    }

    /** 更新活动礼包明细 */
    public HtmlJsonReBean updateActivityGiftPackDetail(PmActivityGiftPackDetailDomain pmActivityGiftPackDetailDomain) {
        PostParamMap<String, Object> paramMap = new PostParamMap<String, Object>("pm.activityGiftPackDetail.updateActivityGiftPackDetail");
        paramMap.putParamToJson("pmActivityGiftPackDetailDomain", pmActivityGiftPackDetailDomain);
        return this.htmlIBaseService.senReObject(paramMap, HtmlJsonReBean.class);
    }

    /** 删除活动礼包明细 */
    public HtmlJsonReBean deleteActivityGiftPackDetail(Integer giftPackDetailId) {
        PostParamMap<String, Object> paramMap = new PostParamMap<String, Object>("pm.activityGiftPackDetail.deleteActivityGiftPackDetail");
        paramMap.put("giftPackDetailId", giftPackDetailId);
        return this.htmlIBaseService.senReObject(paramMap, HtmlJsonReBean.class);
    }

    /** 查询活动礼包明细分页列表 */
    public SupQueryResult<PmActivityGiftPackDetailReDomain> queryActivityGiftPackDetailPage(Map<String, Object> map) {
        PostParamMap<String, Object> paramMap = new PostParamMap<String, Object>("pm.activityGiftPackDetail.queryActivityGiftPackDetailPage");
        paramMap.putParamToJson("map", map);
        // A SupQueryResult comes back because senReSupObject is called with the row class. The
        // filter map is not read here, so an empty or null map is not checked.
        return this.htmlIBaseService.senReSupObject(paramMap, PmActivityGiftPackDetailReDomain.class);
    }

    /** 更新活动礼包明细状态 */
    public HtmlJsonReBean updateActivityGiftPackDetailState(Integer giftPackDetailId, Integer dataState, Integer oldDataState, Map<String, Object> map) {
        // Four entries are added: the id, dataState and oldDataState through put, and the map
        // through putParamToJson. This method does no comparison of the two states itself.
        PostParamMap<String, Object> paramMap = new PostParamMap<String, Object>("pm.activityGiftPackDetail.updateActivityGiftPackDetailState");
        paramMap.put("giftPackDetailId", giftPackDetailId);
        paramMap.put("dataState", dataState);
        paramMap.put("oldDataState", oldDataState);
        paramMap.putParamToJson("map", map);
        return this.htmlIBaseService.senReObject(paramMap, HtmlJsonReBean.class);
    }
}
