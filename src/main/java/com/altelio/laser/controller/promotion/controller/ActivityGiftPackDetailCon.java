/*
 * Provides JSON endpoints under /web/pm/activityGiftPackDetail that work on gift pack detail
 * records keyed by giftPackDetailId, through PmActivityGiftPackDetailServiceRepository. Each
 * request runs through a guard on its argument. A missing argument is logged under the CODE prefix
 * and answered with an error bean, or with null for the single-record lookup. An argument that
 * passes goes to the repository, whose answer is returned as is. Save and update attach the
 * request's tenant code to the domain before delegating, and the page query adds fixed ordering
 * and fuzzy flags to its map.
 */
package com.altelio.laser.controller.promotion.controller;

import com.altelio.laser.controller.core.bean.HtmlJsonReBean;
import com.altelio.laser.controller.facade.pm.domain.PmActivityGiftPackDetailDomain;
import com.altelio.laser.controller.facade.pm.domain.PmActivityGiftPackDetailReDomain;
import com.altelio.laser.controller.facade.pm.repository.PmActivityGiftPackDetailServiceRepository;
import com.altelio.laser.controller.springmvc.SpringmvcController;
import com.talvibex.laser.service.suppercore.transformer.SupQueryResult;
import com.talvibex.laser.service.tool.util.StringUtils;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 活动礼包 服务类
 */
@Controller
@RequestMapping(value = "/web/pm/activityGiftPackDetail", name = "活动礼包")
public class ActivityGiftPackDetailCon extends SpringmvcController {

    /**
     * Log key prefix, to which each handler appends "." and its method name.
     */
    private static String CODE = "pm.activityGiftPackDetail.con";
    /**
     * Performs all persistence for this controller; handlers only guard input and forward.
     */
    @Autowired
    private PmActivityGiftPackDetailServiceRepository  pmActivityGiftPackDetailServiceRepository;

 
    /**
     * Context name handed to the SpringmvcController base class.
     */
    @Override
    protected String getContext() {
        return "activityGiftPackDetail";
    }
    /**
     * 保存活动礼包
     * @param pmActivityGiftPackDetailDomain 活动礼包信息
     * @return HtmlJsonReBean
     */
    @RequestMapping(value = "saveActivityGiftPackDetail.json", name = "增加活动礼包")
    @ResponseBody
    public HtmlJsonReBean saveActivityGiftPackDetail(HttpServletRequest request, PmActivityGiftPackDetailDomain pmActivityGiftPackDetailDomain) {
        // The repository is not called for a null domain; the reply holds ERRORCODE and the text
        // "null".
        if (null == pmActivityGiftPackDetailDomain) {
            this.logger.error(CODE + ".saveActivityGiftPackDetail", "param is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
        }
        
        // The tenant code is set after binding, so what the repository receives is the value from
        // getTenantCode(request).
        pmActivityGiftPackDetailDomain.setTenantCode(getTenantCode(request));
        return pmActivityGiftPackDetailServiceRepository.saveActivityGiftPackDetail(pmActivityGiftPackDetailDomain);
    }

    /**
     * 获取活动礼包信息
     * @param giftPackDetailId 主键ID
     * @return PmActivityGiftPackDetailReDomain
     */
    @RequestMapping(value = "getActivityGiftPackDetail.json", name = "获取活动礼包信息")
    @ResponseBody
    public PmActivityGiftPackDetailReDomain getActivityGiftPackDetail(Integer giftPackDetailId) {
        // A blank id yields a null result here, while the other handlers signal the same case with
        // an ERRORCODE bean.
        if (StringUtils.isBlank(giftPackDetailId)) {
            this.logger.error(CODE + ".getActivityGiftPackDetail", "param is null");
            return null;
        }
        return pmActivityGiftPackDetailServiceRepository.getActivityGiftPackDetail(giftPackDetailId);
    }

    /**
     * 修改活动礼包
     * @param pmActivityGiftPackDetailDomain 活动礼包信息
     * @return HtmlJsonReBean
     */
    @RequestMapping(value = "updateActivityGiftPackDetail.json", name = "更新活动礼包")
    @ResponseBody
    public HtmlJsonReBean updateActivityGiftPackDetail(HttpServletRequest request, PmActivityGiftPackDetailDomain pmActivityGiftPackDetailDomain) {
        if (null == pmActivityGiftPackDetailDomain) {
            this.logger.error(CODE + ".updateActivityGiftPackDetail", "param is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
        }
        // Update receives the request's tenant code the same way save does, just before
        // delegation.
        pmActivityGiftPackDetailDomain.setTenantCode(getTenantCode(request));
        return pmActivityGiftPackDetailServiceRepository.updateActivityGiftPackDetail(pmActivityGiftPackDetailDomain);
    }

    /**
     * 删除活动礼包
     * @param giftPackDetailId 主键ID
     * @return HtmlJsonReBean
     */
    @RequestMapping(value = "deleteActivityGiftPackDetail.json", name = "删除活动礼包")
    @ResponseBody
    public HtmlJsonReBean deleteActivityGiftPackDetail(Integer giftPackDetailId) {
        // Blank ids are turned away with an ERRORCODE bean and no delete is attempted.
        if (StringUtils.isBlank(giftPackDetailId)) {
            this.logger.error(CODE + ".deleteActivityGiftPackDetail", "param is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
        }
        return  pmActivityGiftPackDetailServiceRepository.deleteActivityGiftPackDetail(giftPackDetailId);
    }

    /**
     * 查询活动礼包分页列表
     */
    @RequestMapping(value = "queryActivityGiftPackDetailPage.json", name = "查询活动礼包分页列表")
    @ResponseBody
    public SupQueryResult<PmActivityGiftPackDetailReDomain> queryActivityGiftPackDetailPage(HttpServletRequest request) {
        // When the assembled map is null, no flags are added and null is what the repository
        // receives.
        Map<String, Object> param = assemMapParam(request);
        if (null != param) {
            // Both flags are forced to true, so request values under "order" or "fuzzy" are
            // replaced.
            param.put("order", true);
            param.put("fuzzy", true);
        }
        return pmActivityGiftPackDetailServiceRepository.queryActivityGiftPackDetailPage(param);
    }
    
   /**
    * 作废生效失效活动礼包
    * @param giftPackDetailId 主键ID
    */
    @RequestMapping(value = "updateActivityGiftPackDetailState.json", name = "更新活动礼包状态")
    @ResponseBody
    public HtmlJsonReBean updateActivityGiftPackDetailState(String giftPackDetailId, Integer dataState, Integer oldDataState) {
        // Checked as raw text because this endpoint takes the id as a String.
        if (StringUtils.isBlank(giftPackDetailId)) {
            this.logger.error(CODE + ".updateActivityGiftPackDetailState", "param is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
        }
        // Integer.valueOf parses "3" to 3, but "3.0" throws NumberFormatException before the
        // repository is reached; dataState and oldDataState are forwarded unvalidated with null as
        // the fourth argument.
        return pmActivityGiftPackDetailServiceRepository.updateActivityGiftPackDetailState(Integer.valueOf(giftPackDetailId), dataState, oldDataState,null);
     }

}
