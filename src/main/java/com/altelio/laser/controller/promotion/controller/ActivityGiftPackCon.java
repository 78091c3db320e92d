/*
 * Maps JSON endpoints under /web/pm/activityGiftPack onto PmActivityGiftPackServiceRepository for
 * gift pack records keyed by giftPackId. Each handler rejects a missing argument with a logged
 * error, and otherwise returns the repository's result as it comes. Before save and update, the
 * request's tenant code is written into the domain. The paged query sets two flags on the map
 * assembled from the request. The state endpoint parses a string id before delegating.
 */
package com.altelio.laser.controller.promotion.controller;

import com.altelio.laser.controller.core.bean.HtmlJsonReBean;
import com.altelio.laser.controller.facade.pm.domain.PmActivityGiftPackDomain;
import com.altelio.laser.controller.facade.pm.domain.PmActivityGiftPackReDomain;
import com.altelio.laser.controller.facade.pm.repository.PmActivityGiftPackServiceRepository;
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
@RequestMapping(value = "/web/pm/activityGiftPack", name = "活动礼包")
public class ActivityGiftPackCon extends SpringmvcController {

    /**
     * Prefix for log keys, extended with the handler's method name.
     */
    private static String CODE = "pm.activityGiftPack.con";
    /**
     * Target of every handler's delegation; its result is returned untouched.
     */
    @Autowired
    private PmActivityGiftPackServiceRepository  pmActivityGiftPackServiceRepository;

 
    /**
     * Context name required by the SpringmvcController base class.
     */
    @Override
    protected String getContext() {
        return "activityGiftPack";
    }
    /**
     * 保存活动礼包
     * @param pmActivityGiftPackDomain 活动礼包信息
     * @return HtmlJsonReBean
     */
    @RequestMapping(value = "saveActivityGiftPack.json", name = "增加活动礼包")
    @ResponseBody
    public HtmlJsonReBean saveActivityGiftPack(HttpServletRequest request, PmActivityGiftPackDomain pmActivityGiftPackDomain) {
        // Returns an ERRORCODE bean with message "null" and skips the repository.
        if (null == pmActivityGiftPackDomain) {
            this.logger.error(CODE + ".saveActivityGiftPack", "param is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
        }
        
        // Done after binding, so the repository gets the tenant code that getTenantCode derives
        // from the request.
        pmActivityGiftPackDomain.setTenantCode(getTenantCode(request));
        return pmActivityGiftPackServiceRepository.saveActivityGiftPack(pmActivityGiftPackDomain);
    }

    /**
     * 获取活动礼包信息
     * @param giftPackId 主键ID
     * @return PmActivityGiftPackReDomain
     */
    @RequestMapping(value = "getActivityGiftPack.json", name = "获取活动礼包信息")
    @ResponseBody
    public PmActivityGiftPackReDomain getActivityGiftPack(Integer giftPackId) {
        // On a blank id the lookup answers null rather than an error bean.
        if (StringUtils.isBlank(giftPackId)) {
            this.logger.error(CODE + ".getActivityGiftPack", "param is null");
            return null;
        }
        return pmActivityGiftPackServiceRepository.getActivityGiftPack(giftPackId);
    }

    /**
     * 修改活动礼包
     * @param pmActivityGiftPackDomain 活动礼包信息
     * @return HtmlJsonReBean
     */
    @RequestMapping(value = "updateActivityGiftPack.json", name = "更新活动礼包")
    @ResponseBody
    public HtmlJsonReBean updateActivityGiftPack(HttpServletRequest request, PmActivityGiftPackDomain pmActivityGiftPackDomain) {
        if (null == pmActivityGiftPackDomain) {
            this.logger.error(CODE + ".updateActivityGiftPack", "param is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
        }
        pmActivityGiftPackDomain.setTenantCode(getTenantCode(request));
        return pmActivityGiftPackServiceRepository.updateActivityGiftPack(pmActivityGiftPackDomain);
    }

    /**
     * 删除活动礼包
     * @param giftPackId 主键ID
     * @return HtmlJsonReBean
     */
    @RequestMapping(value = "deleteActivityGiftPack.json", name = "删除活动礼包")
    @ResponseBody
    public HtmlJsonReBean deleteActivityGiftPack(Integer giftPackId) {
        // Same guard as the lookup, but the reply is an ERRORCODE bean.
        if (StringUtils.isBlank(giftPackId)) {
            this.logger.error(CODE + ".deleteActivityGiftPack", "param is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
        }
        return  pmActivityGiftPackServiceRepository.deleteActivityGiftPack(giftPackId);
    }

    /**
     * 查询活动礼包分页列表
     */
    @RequestMapping(value = "queryActivityGiftPackPage.json", name = "查询活动礼包分页列表")
    @ResponseBody
    public SupQueryResult<PmActivityGiftPackReDomain> queryActivityGiftPackPage(HttpServletRequest request) {
        // A null map from assemMapParam skips the flags and goes to the repository unchanged.
        Map<String, Object> param = assemMapParam(request);
        if (null != param) {
            // Map.put overrides request-supplied "order" and "fuzzy" values with true.
            param.put("order", true);
            param.put("fuzzy", true);
        }
        return pmActivityGiftPackServiceRepository.queryActivityGiftPackPage(param);
    }
    
   /**
    * 作废生效失效活动礼包
    * @param giftPackId 主键ID
    */
    @RequestMapping(value = "updateActivityGiftPackState.json", name = "更新活动礼包状态")
    @ResponseBody
    public HtmlJsonReBean updateActivityGiftPackState(String giftPackId, Integer dataState, Integer oldDataState) {
        // The id is a String here, so blankness is checked on the text before parsing.
        if (StringUtils.isBlank(giftPackId)) {
            this.logger.error(CODE + ".updateActivityGiftPackState", "param is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
        }
        // Integer.valueOf turns "15" into 15, while "abc" throws NumberFormatException before the
        // call; dataState and oldDataState pass through unchecked, and null fills the last
        // argument.
        return pmActivityGiftPackServiceRepository.updateActivityGiftPackState(Integer.valueOf(giftPackId), dataState, oldDataState,null);
     }

}
