/*
 * Handles JSON endpoints under /web/pm/promotionMem for promotion member records, and delegates
 * save, fetch, update, delete, paging and state changes to PmPromotionMemServiceRepository. Save
 * and update first copy the tenant code from the request onto the bound domain object. The
 * store-join query chains two repositories. It pages the member records that match the caller's
 * merchant code, then looks up promotions for each member's promotion code and attaches the member
 * record to each promotion found. Failed input checks log under the CODE prefix and return an
 * error bean or null, without calling a repository.
 */
package com.altelio.laser.controller.promotion.controller;

import com.altelio.laser.controller.core.bean.HtmlJsonReBean;
import com.altelio.laser.controller.facade.pm.domain.PmPromotionMemDomain;
import com.altelio.laser.controller.facade.pm.domain.PmPromotionMemReDomain;
import com.altelio.laser.controller.facade.pm.domain.PmPromotionReDomain;
import com.altelio.laser.controller.facade.pm.repository.PmPromotionMemServiceRepository;
import com.altelio.laser.controller.facade.pm.repository.PmPromotionServiceRepository;
import com.altelio.laser.controller.springmvc.SpringmvcController;
import com.talvibex.laser.service.suppercore.transformer.SupQueryResult;
import com.talvibex.laser.service.tool.util.ListUtil;
import com.talvibex.laser.service.tool.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping(value = "/web/pm/promotionMem", name = "营销商家")
public class PromotionMemCon extends SpringmvcController {

    /**
     * Log key prefix, extended with each method's name.
     */
    private static String CODE = "pm.promotionMem.con";

    @Autowired
    private PmPromotionMemServiceRepository pmPromotionMemServiceRepository;
    /**
     * Used only by the store-join query, to load promotions for each member record.
     */
    @Autowired
    private PmPromotionServiceRepository pmPromotionServiceRepository;

    @Override
    protected String getContext() {
        return "promotionMem";
    }


    @RequestMapping(value = "savePromotionMem.json", name = "增加营销商家")
    @ResponseBody
    public HtmlJsonReBean savePromotionMem(HttpServletRequest request, PmPromotionMemDomain pmPromotionMemDomain) {
        if (null == pmPromotionMemDomain) {
            this.logger.error(CODE + ".savePromotionMem", "param is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
        }
        // Replaces any submitted tenantCode with the tenant resolved from the request.
        pmPromotionMemDomain.setTenantCode(this.getTenantCode(request));
        return pmPromotionMemServiceRepository.savePromotionMem(pmPromotionMemDomain);
    }


    @RequestMapping(value = "getPromotionMem.json", name = "获取营销商家信息")
    @ResponseBody
    public PmPromotionMemReDomain getPromotionMem(Integer promotionMemId) {
        // On a failed check this returns null rather than an error bean.
        if (StringUtils.isBlank(promotionMemId)) {
            this.logger.error(CODE + ".getPromotionMem", "param is null");
            return null;
        }
        return pmPromotionMemServiceRepository.getPromotionMem(promotionMemId);
    }


    @RequestMapping(value = "updatePromotionMem.json", name = "更新营销商家")
    @ResponseBody
    public HtmlJsonReBean updatePromotionMem(HttpServletRequest request, PmPromotionMemDomain pmPromotionMemDomain) {
        if (null == pmPromotionMemDomain) {
            this.logger.error(CODE + ".updatePromotionMem", "param is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
        }
        // Tenant stamping matches save, so the updated domain carries the caller's tenant.
        pmPromotionMemDomain.setTenantCode(this.getTenantCode(request));
        return pmPromotionMemServiceRepository.updatePromotionMem(pmPromotionMemDomain);
    }


    @RequestMapping(value = "deletePromotionMem.json", name = "删除营销商家")
    @ResponseBody
    public HtmlJsonReBean deletePromotionMem(Integer promotionMemId) {
        if (StringUtils.isBlank(promotionMemId)) {
            this.logger.error(CODE + ".deletePromotionMem", "param is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
        }
        return pmPromotionMemServiceRepository.deletePromotionMem(promotionMemId);
    }


    @RequestMapping(value = "queryPromotionMemPage.json", name = "查询营销商家分页列表")
    @ResponseBody
    public SupQueryResult<PmPromotionMemReDomain> queryPromotionMemPage(HttpServletRequest request) {
        // The order and fuzzy flags are added only when the map exists; a null map goes to the
        // repository unchanged.
        Map<String, Object> param = assemMapParam(request);
        if (null != param) {
            param.put("order", true);//排序
            param.put("fuzzy", true);//模糊查询
        }
        return pmPromotionMemServiceRepository.queryPromotionMemPage(param);
    }


    @RequestMapping(value = "queryStoreJoinPromotionMemPage.json", name = "查询加盟营销商家分页列表")
    @ResponseBody
    public SupQueryResult<PmPromotionReDomain> queryStoreJoinPromotionMemPage(HttpServletRequest request, String dataStateStr) {
        // Builds a promotion page out of a member page. The member query is paged, but each member
        // can contribute any number of promotions.
        Map<String, Object> param = assemMapParam(request);
        if (null != param) {
            param.put("order", true);//排序
            param.put("fuzzy", true);//模糊查询
            // Restricts member rows to those whose ppmemMemcode equals the caller's merchant code.
            param.put("ppmemMemcode", this.getMerchantCode(request));
        }
        // A single map is reused across the loop; every key is overwritten on each iteration, so
        // no value carries over between members.
        Map<String, Object> promotionParam = new HashMap<>();
        SupQueryResult<PmPromotionReDomain> pmPromotionReDomainSupQueryResult = new SupQueryResult<>();
        List<PmPromotionReDomain> pmPromotionReDomains = new ArrayList<>();
        SupQueryResult<PmPromotionMemReDomain> pmPromotionMemReDomainSupQueryResult = pmPromotionMemServiceRepository.queryPromotionMemPage(param);
        if (ListUtil.isNotEmpty(pmPromotionMemReDomainSupQueryResult.getList())) {
            for (PmPromotionMemReDomain pmPromotionMemReDomain : pmPromotionMemReDomainSupQueryResult.getList()) {
                // Filters for the promotion query: same tenant, this member's promotion code, the
                // raw dataStateStr from the request, and memo fixed at 0.
                promotionParam.put("tenantCode", this.getTenantCode(request));
                promotionParam.put("promotionCode", pmPromotionMemReDomain.getPromotionCode());
                promotionParam.put("dataState", dataStateStr);
                promotionParam.put("memo", 0);
                SupQueryResult<PmPromotionReDomain> promotionPage = pmPromotionServiceRepository.queryPromotionPage(promotionParam);
                if (ListUtil.isNotEmpty(promotionPage.getList())) {
                    for (PmPromotionReDomain pmPromotionReDomain : promotionPage.getList()) {
                        // Each matching promotion carries the member record it came from. If two
                        // members resolve to the same promotion code, that promotion can appear
                        // twice in the result.
                        pmPromotionReDomain.setPmPromotionMemReDomain(pmPromotionMemReDomain);
                        pmPromotionReDomains.add(pmPromotionReDomain);
                    }
                }

            }
        }
        // list and rows are set to the same list object.
        pmPromotionReDomainSupQueryResult.setList(pmPromotionReDomains);
        pmPromotionReDomainSupQueryResult.setRows(pmPromotionReDomains);
        // The total is the member total, not the number of promotions collected. For example, 2
        // members matching 3 promotions each give 6 rows with total 2.
        pmPromotionReDomainSupQueryResult.setTotal(pmPromotionMemReDomainSupQueryResult.getTotal());
        return pmPromotionReDomainSupQueryResult;
    }


    @RequestMapping(value = "updatePromotionMemState.json", name = "更新营销商家状态")
    @ResponseBody
    public HtmlJsonReBean updatePromotionMemState(String promotionMemId, Integer dataState, Integer oldDataState) {
        // The id is a String and is parsed only after the blank check; non-numeric text makes
        // Integer.valueOf throw NumberFormatException.
        if (StringUtils.isBlank(promotionMemId)) {
            this.logger.error(CODE + ".updatePromotionMemState", "param is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
        }
        // The fourth repository argument is always passed as null here.
        return pmPromotionMemServiceRepository.updatePromotionMemState(Integer.valueOf(promotionMemId), dataState, oldDataState, null);
    }


}
