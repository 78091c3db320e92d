/*
 * Exposes JSON endpoints under /web/pm/promotionCoupon that save, fetch, update, delete,
 * page-query and change the state of promotion coupon records, each by delegating to
 * PmPromotionCouponServiceRepository. Save and update stamp the request's tenant code onto the
 * bound domain object before passing it on. Each endpoint first checks its main input; if the
 * check fails, it logs under the CODE prefix and returns an error bean or null without calling the
 * repository. The injected repository is the only state the calls share, so they can be made in
 * any order.
 */
package com.altelio.laser.controller.promotion.controller;

import com.altelio.laser.controller.core.bean.HtmlJsonReBean;
import com.altelio.laser.controller.facade.pm.domain.PmPromotionCouponDomain;
import com.altelio.laser.controller.facade.pm.domain.PmPromotionCouponReDomain;
import com.altelio.laser.controller.facade.pm.repository.PmPromotionCouponServiceRepository;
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
@RequestMapping(value = "/web/pm/promotionCoupon", name = "营销优惠券批次服务")
public class PromotionCouponCon extends SpringmvcController {

    /**
     * Log key prefix: each method appends its own name, giving keys such as
     * pm.promotionCoupon.con.savePromotionCoupon.
     */
    private static String CODE = "pm.promotionCoupon.con";

    @Autowired
    private PmPromotionCouponServiceRepository pmPromotionCouponServiceRepository;

    /**
     * Context name supplied to the SpringmvcController base class.
     */
    @Override
    protected String getContext() {
        return "promotionCoupon";
    }


    @RequestMapping(value = "savePromotionCoupon.json", name = "增加营销优惠券批次服务")
    @ResponseBody
    public HtmlJsonReBean savePromotionCoupon(HttpServletRequest request, PmPromotionCouponDomain pmPromotionCouponDomain) {
        // A null domain gets an ERRORCODE bean with message "null", and the repository is not
        // called.
        if (null == pmPromotionCouponDomain) {
            this.logger.error(CODE + ".savePromotionCoupon", "param is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
        }
        // The tenant comes from the request and overwrites any tenantCode bound from submitted
        // parameters.
        pmPromotionCouponDomain.setTenantCode(this.getTenantCode(request));
        return pmPromotionCouponServiceRepository.savePromotionCoupon(pmPromotionCouponDomain);
    }


    @RequestMapping(value = "getPromotionCoupon.json", name = "获取营销优惠券批次服务信息")
    @ResponseBody
    public PmPromotionCouponReDomain getPromotionCoupon(Integer promotioncouponId) {
        // Unlike the other guards, a failed check here returns null rather than an error bean, so
        // callers must handle an empty result.
        if (StringUtils.isBlank(promotioncouponId)) {
            this.logger.error(CODE + ".getPromotionCoupon", "param is null");
            return null;
        }
        return pmPromotionCouponServiceRepository.getPromotionCoupon(promotioncouponId);
    }


    @RequestMapping(value = "updatePromotionCoupon.json", name = "更新营销优惠券批次服务")
    @ResponseBody
    public HtmlJsonReBean updatePromotionCoupon(HttpServletRequest request, PmPromotionCouponDomain pmPromotionCouponDomain) {
        if (null == pmPromotionCouponDomain) {
            this.logger.error(CODE + ".updatePromotionCoupon", "param is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
        }
        // Stamped the same way as save, so the domain sent on always carries the caller's tenant.
        pmPromotionCouponDomain.setTenantCode(this.getTenantCode(request));
        return pmPromotionCouponServiceRepository.updatePromotionCoupon(pmPromotionCouponDomain);
    }


    @RequestMapping(value = "deletePromotionCoupon.json", name = "删除营销优惠券批次服务")
    @ResponseBody
    public HtmlJsonReBean deletePromotionCoupon(Integer promotioncouponId) {
        if (StringUtils.isBlank(promotioncouponId)) {
            this.logger.error(CODE + ".deletePromotionCoupon", "param is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
        }
        return pmPromotionCouponServiceRepository.deletePromotionCoupon(promotioncouponId);
    }


    @RequestMapping(value = "queryPromotionCouponPage.json", name = "查询营销优惠券批次服务分页列表")
    @ResponseBody
    public SupQueryResult<PmPromotionCouponReDomain> queryPromotionCouponPage(HttpServletRequest request) {
        // The order and fuzzy flags are added only when parameter assembly produced a map; a null
        // map is still passed to the repository unchanged.
        Map<String, Object> param = assemMapParam(request);
        if (null != param) {
            param.put("order", true);//排序
            param.put("fuzzy", true);//模糊查询
        }
        return pmPromotionCouponServiceRepository.queryPromotionCouponPage(param);
    }


    @RequestMapping(value = "updatePromotionCouponState.json", name = "更新营销优惠券批次服务状态")
    @ResponseBody
    public HtmlJsonReBean updatePromotionCouponState(String promotioncouponId, Integer dataState, Integer oldDataState) {
        // The id arrives as a String and is parsed only after the blank check; a non-numeric value
        // such as "12a" makes Integer.valueOf throw NumberFormatException. dataState and
        // oldDataState are forwarded unchecked.
        if (StringUtils.isBlank(promotioncouponId)) {
            this.logger.error(CODE + ".updatePromotionCouponState", "param is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
        }
        return pmPromotionCouponServiceRepository.updatePromotionCouponState(Integer.valueOf(promotioncouponId), dataState, oldDataState);
    }


}
