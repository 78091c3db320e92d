/*
 * Serves JSON endpoints under /web/pm/promotionIn that save, fetch, update, delete, page-query and
 * change the state of promotion-in records through PmPromotionInServiceRepository. Before save and
 * update, the caller's tenant code from the request is written onto the bound domain object. Every
 * method checks its input first; if the check fails, it logs under the CODE prefix and answers
 * with an ERRORCODE bean, or with null in the fetch endpoint. Only the injected repositories are
 * shared, and no call depends on another having run first.
 */
package com.altelio.laser.controller.promotion.controller;

import com.altelio.laser.controller.core.bean.HtmlJsonReBean;
import com.altelio.laser.controller.facade.pm.domain.PmPromotionInDomain;
import com.altelio.laser.controller.facade.pm.domain.PmPromotionInReDomain;
import com.altelio.laser.controller.facade.pm.repository.PmPromotionInServiceRepository;
import com.altelio.laser.controller.facade.pm.repository.PmUserCouponlistServiceRepository;
import com.altelio.laser.controller.springmvc.SpringmvcController;
import com.talvibex.laser.service.suppercore.transformer.SupQueryResult;
import com.talvibex.laser.service.tool.util.StringUtils;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping(value = "/web/pm/promotionIn", name = "营销优惠券批次服务")
public class PromotionInCon extends SpringmvcController {

    /**
     * Prefix for log keys; each method appends ".methodName" to it.
     */
    private static String CODE = "pm.promotionIn.con";

    @Autowired
    private PmPromotionInServiceRepository pmPromotionInServiceRepository;
    @Autowired
    private PmUserCouponlistServiceRepository pmUserCouponlistServiceRepository;

    @Override
    protected String getContext() {
        // Context name supplied to the SpringmvcController base class.
        return "promotionIn";
    }


    @RequestMapping(value = "savePromotionIn.json", name = "增加营销优惠券批次服务")
    @ResponseBody
    public HtmlJsonReBean savePromotionIn(HttpServletRequest request, PmPromotionInDomain pmPromotionInDomain) {
        // Guard before delegation: a null domain produces an error bean with message "null"
        // instead of a save.
        if (null == pmPromotionInDomain) {
            this.logger.error(CODE + ".savePromotionIn", "param is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
        }
        // Overwrites any tenantCode bound from form fields with the tenant resolved from the
        // request.
        pmPromotionInDomain.setTenantCode(this.getTenantCode(request));
        return pmPromotionInServiceRepository.savePromotionIn(pmPromotionInDomain);
    }


    @RequestMapping(value = "getPromotionIn.json", name = "获取营销优惠券批次服务信息")
    @ResponseBody
    public PmPromotionInReDomain getPromotionIn(Integer promotionInId) {
        // On a failed check this returns null rather than an error bean, so the response carries
        // no record.
        if (StringUtils.isBlank(promotionInId)) {
            this.logger.error(CODE + ".getPromotionIn", "param is null");
            return null;
        }
        return pmPromotionInServiceRepository.getPromotionIn(promotionInId);
    }


    @RequestMapping(value = "updatePromotionIn.json", name = "更新营销优惠券批次服务")
    @ResponseBody
    public HtmlJsonReBean updatePromotionIn(HttpServletRequest request, PmPromotionInDomain pmPromotionInDomain) {
        if (null == pmPromotionInDomain) {
            this.logger.error(CODE + ".updatePromotionIn", "param is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
        }
        // Same tenant stamping as save, applied before the update is passed on.
        pmPromotionInDomain.setTenantCode(this.getTenantCode(request));
        return pmPromotionInServiceRepository.updatePromotionIn(pmPromotionInDomain);
    }


    @RequestMapping(value = "deletePromotionIn.json", name = "删除营销优惠券批次服务")
    @ResponseBody
    public HtmlJsonReBean deletePromotionIn(Integer promotionInId) {
        if (StringUtils.isBlank(promotionInId)) {
            this.logger.error(CODE + ".deletePromotionIn", "param is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
        }
        return pmPromotionInServiceRepository.deletePromotionIn(promotionInId);
    }


    @RequestMapping(value = "queryPromotionInPage.json", name = "查询营销优惠券批次服务分页列表")
    @ResponseBody
    public SupQueryResult<PmPromotionInReDomain> queryPromotionInPage(HttpServletRequest request) {
        // Sorting and fuzzy-match flags are set only on a non-null map; a null map is forwarded as
        // is.
        Map<String, Object> param = assemMapParam(request);
        if (null != param) {
            param.put("order", true);//排序
            param.put("fuzzy", true);//模糊查询
        }
        return pmPromotionInServiceRepository.queryPromotionInPage(param);
    }


    @RequestMapping(value = "updatePromotionInState.json", name = "更新营销优惠券批次服务状态")
    @ResponseBody
    public HtmlJsonReBean updatePromotionInState(String promotionInId, Integer dataState, Integer oldDataState) {
        // The id is taken as a String and is parsed only after it passes the blank check; input
        // such as "abc" throws NumberFormatException from Integer.valueOf.
        if (StringUtils.isBlank(promotionInId)) {
            this.logger.error(CODE + ".updatePromotionInState", "param is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
        }
        // The repository takes a fourth argument, which this endpoint always passes as null.
        return pmPromotionInServiceRepository.updatePromotionInState(Integer.valueOf(promotionInId), dataState, oldDataState, null);
    }


}
