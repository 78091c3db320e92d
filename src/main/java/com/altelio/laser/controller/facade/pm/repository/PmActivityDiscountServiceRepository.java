/*
 * Offers six operations on one record type, each built the same way: a PostParamMap named
 * pm.activityDiscount plus the method name, filled with the arguments, then given to
 * HtmlIBaseService with the expected result class. The class argument alone decides the return
 * type. get returns PmActivityDiscountReDomain, while save, update, delete and
 * updateActivityDiscountState return HtmlJsonReBean. The page query differs only in calling
 * senReSupObject, which yields a SupQueryResult. Calls are independent: no state is shared besides
 * the injected service, and no order between methods is enforced here.
 */
package com.altelio.laser.controller.facade.pm.repository;

import com.altelio.laser.controller.common.send.PostParamMap;
import com.altelio.laser.controller.common.service.HtmlIBaseService;
import com.altelio.laser.controller.core.bean.HtmlJsonReBean;
import com.altelio.laser.controller.facade.pm.domain.PmActivityDiscountDomain;
import com.altelio.laser.controller.facade.pm.domain.PmActivityDiscountReDomain;
import com.talvibex.laser.service.suppercore.transformer.SupQueryResult;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

/** 套餐活动服务 */
@Repository
public class PmActivityDiscountServiceRepository {

    @Autowired
    private HtmlIBaseService htmlIBaseService;

    /** 增加套餐活动 */
    public HtmlJsonReBean saveActivityDiscount(PmActivityDiscountDomain pmActivityDiscountDomain) {
        PostParamMap<String, Object> paramMap = new PostParamMap<String, Object>("pm.activityDiscount.saveActivityDiscount");
        // The whole domain object goes through putParamToJson, whereas get and delete place their
        // id with plain put.
        paramMap.putParamToJson("pmActivityDiscountDomain", pmActivityDiscountDomain);
        return this.htmlIBaseService.senReObject(paramMap, HtmlJsonReBean.class);
    }

    /** 获取套餐活动信息 */
    public PmActivityDiscountReDomain getActivityDiscount(Integer activityDiscountId) {
        PostParamMap<String, Object> paramMap = new PostParamMap<String, Object>("pm.activityDiscount.getActivityDiscount");
        paramMap.put("activityDiscountId", activityDiscountId);
        return this.htmlIBaseService.senReObject(paramMap, PmActivityDiscountReDomain.class);
    }

    /** 更新套餐活动 */
    public HtmlJsonReBean updateActivityDiscount(PmActivityDiscountDomain pmActivityDiscountDomain) {
        PostParamMap<String, Object> paramMap = new PostParamMap<String, Object>("pm.activityDiscount.updateActivityDiscount");
        paramMap.putParamToJson("pmActivityDiscountDomain", pmActivityDiscountDomain);
        return this.htmlIBaseService.senReObject(paramMap, HtmlJsonReBean.class);
    }

    /** 删除套餐活动 */
    public HtmlJsonReBean deleteActivityDiscount(Integer activityDiscountId) {
        PostParamMap<String, Object> paramMap = new PostParamMap<String, Object>("pm.activityDiscount.deleteActivityDiscount");
        paramMap.put("activityDiscountId", activityDiscountId);
        return this.htmlIBaseService.senReObject(paramMap, HtmlJsonReBean.class);
    }

    /** 查询套餐活动分页列表 */
    public SupQueryResult<PmActivityDiscountReDomain> queryActivityDiscountPage(Map<String, Object> map) {
        PostParamMap<String, Object> paramMap = new PostParamMap<String, Object>("pm.activityDiscount.queryActivityDiscountPage");
        // The caller's filter map is passed on under the single key map without being read here,
        // so any paging or filter entries are whatever the caller put in it.
        paramMap.putParamToJson("map", map);
        return this.htmlIBaseService.senReSupObject(paramMap, PmActivityDiscountReDomain.class);
    }

    /** 更新套餐活动状态 */
    public HtmlJsonReBean updateActivityDiscountState(Integer activityDiscountId, Integer dataState, Integer oldDataState, Map<String, Object> map) {
        PostParamMap<String, Object> paramMap = new PostParamMap<String, Object>("pm.activityDiscount.updateActivityDiscountState");
        paramMap.put("activityDiscountId", activityDiscountId);
        paramMap.put("dataState", dataState);
        paramMap.put("oldDataState", oldDataState);
        paramMap.putParamToJson("map", map);
        return this.htmlIBaseService.senReObject(paramMap, HtmlJsonReBean.class);
    }
}
