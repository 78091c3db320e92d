/*
 * Serves the user records of a distribution activity as JSON endpoints under
 * /web/pm/distributeCoupon. There is one handler each for create, read, update, delete, paged
 * query and state change. Each handler checks its input and, if the check fails, logs and returns
 * early. Otherwise it passes the request straight to the injected
 * PmDistributeCouponServiceRepository and writes that result back as the response body. The
 * handlers share no state beyond the repository and the CODE log prefix, so they can be called in
 * any order.
 */
package com.altelio.laser.controller.promotion.controller;

import com.altelio.laser.controller.core.bean.HtmlJsonReBean;
import com.altelio.laser.controller.facade.pm.domain.PmDistributeCouponDomain;
import com.altelio.laser.controller.facade.pm.domain.PmDistributeCouponReDomain;
import com.altelio.laser.controller.facade.pm.repository.PmDistributeCouponServiceRepository;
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
@RequestMapping(value = "/web/pm/distributeCoupon", name = "发券活动优惠券表")
public class DistributeCouponCon extends SpringmvcController {

    /**
     * Prefix for log keys; each handler appends its own name, so a failed save logs under
     * "pm.distributeCoupon.con.saveDistributeCoupon".
     */
    private static String CODE = "pm.distributeCoupon.con";

    @Autowired
    private PmDistributeCouponServiceRepository pmDistributeCouponServiceRepository;
    @Override
    protected String getContext() {
        return "distributeCoupon";
    }

    // 增加发券活动优惠券表
    @RequestMapping(value = "saveDistributeCoupon.json", name = "增加发券活动优惠券表")
    @ResponseBody
    public HtmlJsonReBean saveDistributeCoupon(HttpServletRequest request, PmDistributeCouponDomain pmDistributeCouponDomain) {
        if (null == pmDistributeCouponDomain) {
            this.logger.error(CODE + ".saveDistributeCoupon", "param is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE,"null");
        }
        // Spring binds the domain before this runs, so the value from getTenantCode replaces any
        // tenantCode the client sent as a request parameter.
        pmDistributeCouponDomain.setTenantCode(getTenantCode(request));
        return pmDistributeCouponServiceRepository.saveDistributeCoupon(pmDistributeCouponDomain);
    }

    // 获取发券活动优惠券表信息
    @RequestMapping(value = "getDistributeCoupon.json", name = "获取发券活动优惠券表信息")
    @ResponseBody
    public PmDistributeCouponReDomain getDistributeCoupon(Integer distributeCouponId) {
        // When this check fails the handler returns null rather than an error HtmlJsonReBean, so
        // callers of getDistributeCoupon.json must treat a null result as the failure case.
        if (StringUtils.isBlank(distributeCouponId)) {
            this.logger.error(CODE + ".getDistributeCoupon", "param is null");
            return null;
        }
        return pmDistributeCouponServiceRepository.getDistributeCoupon(distributeCouponId);
    }


    // 更新发券活动优惠券表
    @RequestMapping(value = "updateDistributeCoupon.json", name = "更新发券活动优惠券表")
    @ResponseBody
    public HtmlJsonReBean updateDistributeCoupon(HttpServletRequest request, PmDistributeCouponDomain pmDistributeCouponDomain) {
        if (null == pmDistributeCouponDomain) {
            this.logger.error(CODE + ".updateDistributeCoupon", "param is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE,"null");
        }
        pmDistributeCouponDomain.setTenantCode(getTenantCode(request));
        return pmDistributeCouponServiceRepository.updateDistributeCoupon(pmDistributeCouponDomain);
    }

    // 删除发券活动优惠券表
    @RequestMapping(value = "deleteDistributeCoupon.json", name = "删除发券活动优惠券表")
    @ResponseBody
    public HtmlJsonReBean deleteDistributeCoupon(Integer distributeCouponId) {
        if (StringUtils.isBlank(distributeCouponId)) {
            this.logger.error(CODE + ".deleteDistributeCoupon", "param is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE,"null");
        }
        return pmDistributeCouponServiceRepository.deleteDistributeCoupon(distributeCouponId);
    }

    // 查询发券活动优惠券表分页列表
    @RequestMapping(value = "queryDistributeCouponPage.json", name = "查询发券活动优惠券表分页列表")
    @ResponseBody
    public SupQueryResult<PmDistributeCouponReDomain> queryDistributeCouponPage(HttpServletRequest request) {
        // The filter map is built from the request by the base class; if it comes back null it is
        // forwarded as null, without the two flags below.
        Map<String, Object> param = this.assemMapParam(request);
        if(null != param) {
            // put overwrites any order or fuzzy value the client supplied, so every page query
            // from this endpoint reaches the repository with both set to true.
            param.put("order", true);
            param.put("fuzzy", true);
        }
        return pmDistributeCouponServiceRepository.queryDistributeCouponPage(param);
    }

     // 更新发券活动优惠券表状态
    @RequestMapping(value = "updateDistributeCouponState.json", name = "更新发券活动优惠券表状态")
    @ResponseBody
    public HtmlJsonReBean updateDistributeCouponState(String distributeCouponId, Integer dataState, Integer oldDataState) {
        if (StringUtils.isBlank(distributeCouponId)) {
            this.logger.error(CODE + ".updateDistributeCouponState", "param is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE,"null");
        }
        // The id arrives as a String, unlike the Integer ids of get and delete. Integer.valueOf
        // throws NumberFormatException for a non-numeric value such as "12a", which the blank
        // check above does not catch. dataState and oldDataState are forwarded unchecked and may
        // be null, and the fourth argument is always null.
        return pmDistributeCouponServiceRepository.updateDistributeCouponState(Integer.valueOf(distributeCouponId),dataState,oldDataState,null);
    }
	
}
