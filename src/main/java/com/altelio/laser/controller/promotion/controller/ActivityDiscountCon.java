/*
 * Spring MVC controller that serves JSON endpoints for discount activities (套餐活动) and hands each
 * request to PmActivityDiscountServiceRepository after checking its input; a failed check is
 * logged under CODE and answered with an error HtmlJsonReBean, or with null for the get endpoint.
 * Saving parses a JSON string, checks the nested goods list and the type-dependent quantities,
 * then stamps the creator from the session and the tenant from the request. Reading an activity
 * derives min and max purchase bounds through getMin, per goods line or per activity depending on
 * the type. queryActivityDiscountCur returns active activities at a reference time and fills each
 * one with its goods from PmActivityDiscountGoodsServiceRepository.
 */
package com.altelio.laser.controller.promotion.controller;

import com.altelio.laser.controller.core.auth.UserSession;
import com.altelio.laser.controller.core.bean.HtmlJsonReBean;
import com.altelio.laser.controller.facade.pm.domain.PmActivityDiscountDomain;
import com.altelio.laser.controller.facade.pm.domain.PmActivityDiscountGoodsDomain;
import com.altelio.laser.controller.facade.pm.domain.PmActivityDiscountGoodsReDomain;
import com.altelio.laser.controller.facade.pm.domain.PmActivityDiscountReDomain;
import com.altelio.laser.controller.facade.pm.repository.PmActivityDiscountGoodsServiceRepository;
import com.altelio.laser.controller.facade.pm.repository.PmActivityDiscountServiceRepository;
import com.altelio.laser.controller.springmvc.SpringmvcController;
import com.talvibex.laser.service.suppercore.transformer.SupQueryResult;
import com.talvibex.laser.service.tool.util.DateUtils;
import com.talvibex.laser.service.tool.util.JsonUtil;
import com.talvibex.laser.service.tool.util.ListUtil;
import com.talvibex.laser.service.tool.util.StringUtils;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 套餐活动管理
 */
@Controller
@RequestMapping(value = "/web/pm/activityDiscount", name = "套餐活动")
public class ActivityDiscountCon extends SpringmvcController {

    /**
     * Prefix joined with the method name to form the first argument of each logger.error call in
     * this class, e.g. "pm.activityDiscount.con.saveActivityDiscount".
     */
    private static String CODE = "pm.activityDiscount.con";

    @Autowired
    private PmActivityDiscountServiceRepository pmActivityDiscountServiceRepository;

    @Autowired
    private PmActivityDiscountGoodsServiceRepository pmActivityDiscountGoodsServiceRepository;

    @Override
    protected String getContext() {
        return "activityDiscount";
    }

    /**
     * 增加套餐活动管理信息
     *
     * @param paramStr PmActivityDiscountDomain json
     * @return HtmlJsonReBean
     */
    @RequestMapping(value = "saveActivityDiscount.json", name = "增加套餐活动")
    @ResponseBody
    public HtmlJsonReBean saveActivityDiscount(HttpServletRequest request, String paramStr) {
        // The checks run in a fixed order: empty string, then session, then parsing, so a caller
        // who is not logged in never has the body parsed.
        if (StringUtils.isEmpty(paramStr)) {
            this.logger.error(CODE + ".saveActivityDiscount", "param is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "参数为空");
        }

        UserSession userSession = getUserSession(request);
        if (null == userSession) {
            this.logger.error(CODE + ".saveActivityDiscount", "userSession is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "未登录");
        }

        // The whole activity, with its goods list, arrives as one JSON string in paramStr and is
        // not bound field by field like the other handlers.
        PmActivityDiscountDomain pmActivityDiscountDomain =
            JsonUtil.buildNonDefaultBinder().getJsonToObject(paramStr, PmActivityDiscountDomain.class);

        List<PmActivityDiscountGoodsReDomain> pmActivityDiscountGoodsList =
            pmActivityDiscountDomain.getPmActivityDiscountGoodsList();
        if (ListUtil.isEmpty(pmActivityDiscountGoodsList)) {
            this.logger.error(CODE + ".saveActivityDiscount", "pmActivityDiscountGoodsList is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "商品为空");
        }

        // Every goods entry must carry goodsOrdnum; the first entry without one ends the request
        // and nothing is saved, even when earlier entries were valid.
        for (PmActivityDiscountGoodsDomain pmActivityDiscountGoodsDomain : pmActivityDiscountGoodsList) {
            if (pmActivityDiscountGoodsDomain.getGoodsOrdnum() == null) {
                this.logger.error(CODE + ".saveActivityDiscount", "pmActivityDiscountGoodsDomain is null");
                return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "商品起订量或者商品数量为空");
            }
        }

        // Only type 1 needs discountNum; a null type or any other value skips this check, so such
        // activities can be saved without it.
        if (pmActivityDiscountDomain.getActivityDiscountType() != null
            && pmActivityDiscountDomain.getActivityDiscountType() == 1 && pmActivityDiscountDomain.getDiscountNum() == null) {
            this.logger.error(CODE + ".saveActivityDiscount", "getDiscountNum is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "订单套餐起订量为空");
        }

        // The creator and tenant are taken from the session and request, so any values sent in the
        // JSON for these fields are replaced.
        pmActivityDiscountDomain.setGmtCreatePer(userSession.getUserCode());
        pmActivityDiscountDomain.setTenantCode(getTenantCode(request));
        return pmActivityDiscountServiceRepository.saveActivityDiscount(pmActivityDiscountDomain);
    }

    /**
     * 根据ID获取套餐活动管理信息
     *
     * @param activityDiscountId ID
     * @return PmActivityDiscountReDomain
     */
    @RequestMapping(value = "getActivityDiscount.json", name = "获取套餐活动信息")
    @ResponseBody
    public PmActivityDiscountReDomain getActivityDiscount(Integer activityDiscountId) {

        // A missing id returns null, not an error bean, matching the null returned when no
        // activity is found.
        if (StringUtils.isBlank(activityDiscountId)) {
            this.logger.error(CODE + ".getActivityDiscount", "param is null");
            return null;
        }

        PmActivityDiscountReDomain pmActivityDiscountReDomain =
            pmActivityDiscountServiceRepository.getActivityDiscount(activityDiscountId);
        if (null == pmActivityDiscountReDomain) {
            this.logger.error(CODE + ".getActivityDiscount", "pmActivityDiscountReDomain is null");
            return null;
        }

        // A null or 0 type puts the bounds on each goods line: minNum = goodsOrdnum and maxNum =
        // min(goodsOrdnumMax, goodsOrdnumRemainder), e.g. max 10 and remainder 4 give maxNum 4.
        // Any other type puts them on the activity itself: minNum = purchaseDiscountNum and maxNum
        // = min(purchaseDiscountNumOnce, purchaseDiscountNumRemainder), e.g. once 3 and remainder
        // null give 3.
        if (null == pmActivityDiscountReDomain.getActivityDiscountType() || pmActivityDiscountReDomain.getActivityDiscountType() == 0) {
            for (PmActivityDiscountGoodsDomain pmActivityDiscountGoodsDomain : pmActivityDiscountReDomain
                .getPmActivityDiscountGoodsList()) {
                pmActivityDiscountGoodsDomain.setMinNum(pmActivityDiscountGoodsDomain.getGoodsOrdnum());
                pmActivityDiscountGoodsDomain
                    .setMaxNum(getMin(pmActivityDiscountGoodsDomain.getGoodsOrdnumMax(), pmActivityDiscountGoodsDomain.getGoodsOrdnumRemainder()));
            }
        } else {
            pmActivityDiscountReDomain.setMinNum(pmActivityDiscountReDomain.getPurchaseDiscountNum());
            pmActivityDiscountReDomain.setMaxNum(getMin(pmActivityDiscountReDomain.getPurchaseDiscountNumOnce(), pmActivityDiscountReDomain.getPurchaseDiscountNumRemainder()));
        }
        return pmActivityDiscountReDomain;
    }

    /**
     * 两数值比较 取小值（null不参与比较）
     */
    private BigDecimal getMin(BigDecimal goodsOrdnumMax, BigDecimal goodsOrdnumRemainder) {
        // A null argument is ignored and the other one is returned, so both null gives null. With
        // two values the smaller wins (5 and 7 give 5); when they are equal the second is
        // returned, which has the same value.
        if (goodsOrdnumMax == null) {
            return goodsOrdnumRemainder;
        }
        if (goodsOrdnumRemainder == null) {
            return goodsOrdnumMax;
        }
        return goodsOrdnumMax.compareTo(goodsOrdnumRemainder) == -1 ? goodsOrdnumMax : goodsOrdnumRemainder;
    }

    /**
     * 根据ID修改套餐活动管理信息
     *
     * @param pmActivityDiscountDomain PmActivityDiscountDomain
     * @return HtmlJsonReBean
     */
    @RequestMapping(value = "updateActivityDiscount.json", name = "更新套餐活动")
    @ResponseBody
    public HtmlJsonReBean updateActivityDiscount(HttpServletRequest request, PmActivityDiscountDomain pmActivityDiscountDomain) {
        // Only a null check is made; unlike save, no goods or quantity checks are done and the
        // creator is not set. Only the tenant is overwritten from the request.
        if (null == pmActivityDiscountDomain) {
            this.logger.error(CODE + ".updateActivityDiscount", "param is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
        }
        pmActivityDiscountDomain.setTenantCode(getTenantCode(request));
        return pmActivityDiscountServiceRepository.updateActivityDiscount(pmActivityDiscountDomain);
    }

    /**
     * 根据ID删除套餐活动管理信息
     *
     * @param activityDiscountId ID
     * @return HtmlJsonReBean
     */
    @RequestMapping(value = "deleteActivityDiscount.json", name = "删除套餐活动")
    @ResponseBody
    public HtmlJsonReBean deleteActivityDiscount(Integer activityDiscountId) {

        // The id goes to the repository unchanged; the result bean comes straight from it.
        if (StringUtils.isBlank(activityDiscountId)) {
            this.logger.error(CODE + ".deleteActivityDiscount", "param is null");

            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
        }

        return pmActivityDiscountServiceRepository.deleteActivityDiscount(activityDiscountId);
    }

    /**
     * 分页查询套餐活动管理信息
     *
     * @param request request
     * @return SupQueryResult<PmActivityDiscountReDomain>
     */
    @RequestMapping(value = "queryActivityDiscountPage.json", name = "查询套餐活动分页列表")
    @ResponseBody
    public SupQueryResult<PmActivityDiscountReDomain> queryActivityDiscountPage(HttpServletRequest request) {
        // The filter map is built from the request; the order and fuzzy flags are added only when
        // a map comes back, otherwise the repository receives null.
        Map<String, Object> param = assemMapParam(request);
        if (null != param) {
            param.put("order", true);
            param.put("fuzzy", true);
        }
        return pmActivityDiscountServiceRepository.queryActivityDiscountPage(param);
    }

    /**
     * 根据ID修改状态
     *
     * @param activityDiscountId ID
     * @param dataState          状态
     * @param oldDataState       原状态
     * @return HtmlJsonReBean
     */
    @RequestMapping(value = "updateActivityDiscountState.json", name = "更新套餐活动状态")
    @ResponseBody
    public HtmlJsonReBean updateActivityDiscountState(String activityDiscountId, Integer dataState,
                                                      Integer oldDataState) {

        // The id arrives as a String and is parsed with Integer.valueOf, which throws
        // NumberFormatException for non-numeric text. The fourth repository argument is passed as
        // null.
        if (StringUtils.isBlank(activityDiscountId)) {
            this.logger.error(CODE + ".updateActivityDiscountState", "param is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
        }

        return pmActivityDiscountServiceRepository.updateActivityDiscountState(Integer.valueOf(activityDiscountId), dataState,
            oldDataState, null);
    }

    /**
     * 停用套餐活动
     *
     * @param activityDiscountId ID
     */
    @RequestMapping(value = "updateActivityDiscountStateStop.json", name = "停用套餐活动")
    @ResponseBody
    public HtmlJsonReBean updateActivityDiscountStateStop(String activityDiscountId) {

        if (StringUtils.isBlank(activityDiscountId)) {
            this.logger.error(CODE + ".updateActivityDiscountState", "param is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
        }
        // Fixed transition: by the argument order used above (dataState, oldDataState), this asks
        // for state 1 to move to state 0.
        return pmActivityDiscountServiceRepository.updateActivityDiscountState(Integer.valueOf(activityDiscountId), 0, 1, null);
    }

    /**
     * 优惠券是否可用
     *
     * @param activityDiscountId ID
     * @return HtmlJsonReBean
     */
    @RequestMapping(value = "useCoupon.json", name = "套餐活动是否使用优惠券")
    @ResponseBody
    public HtmlJsonReBean useCoupon(Integer activityDiscountId) {
        if (StringUtils.isBlank(activityDiscountId)) {
            this.logger.error(CODE + ".useCoupon", "param is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "param is null");
        }

        PmActivityDiscountReDomain pmActivityDiscountReDomain =
            pmActivityDiscountServiceRepository.getActivityDiscount(activityDiscountId);
        // The result is true only when the stored useCoupon is 0; any other value gives false.
        return new HtmlJsonReBean(pmActivityDiscountReDomain.getUseCoupon() == 0);
    }

    /**
     * 查询套餐活动列表
     *
     * @param request request
     * @return SupQueryResult<PmActivityDiscountReDomain>
     */
    @RequestMapping(value = "queryActivityDiscountCur.json", name = "查询套餐活动")
    @ResponseBody
    public SupQueryResult<PmActivityDiscountReDomain> queryActivityDiscountCur(HttpServletRequest request) {
        Map<String, Object> param = assemMapParam(request);
        if (null != param) {
            param.put("order", true);
            param.put("fuzzy", true);
        }

        // Forces dataState 1 whatever the request sent, so only activities in that state are
        // listed.
        param.put("dataState", 1);

        // The reference time is the request's beginTime when it is present and non-blank,
        // otherwise the current time formatted as "yyyy-MM-dd HH:mm:ss".
        String dateString=null;
        if (param.containsKey("beginTime") && param.get("beginTime") != null
            && StringUtils.isNotBlank((String)param.get("beginTime"))) {
            dateString =param.get("beginTime").toString();
        } else {
            dateString = DateUtils.getDateString(new Date(), "yyyy-MM-dd HH:mm:ss");
        }

        // The same instant goes under both keys, so the repository gets one reference time for
        // both the activity begin and end filters.
        param.put("activityBeginTimeQend",dateString);
        param.put("activityEndTimeQstart",dateString);

        // 活动列表
        SupQueryResult<PmActivityDiscountReDomain> pmActivityDiscountReDomainSupQueryResult =
            pmActivityDiscountServiceRepository.queryActivityDiscountPage(param);
        // 套餐活动集合
        List<PmActivityDiscountReDomain> list = pmActivityDiscountReDomainSupQueryResult.getList();

        //查套餐活动下对应的商品集合
        if (ListUtil.isNotEmpty(list)) {
            // Runs one goods query per activity, keyed by activityDiscountCode, so a page of N
            // activities costs N extra repository calls.
            for (PmActivityDiscountReDomain pmActivityDiscountReDomain : list) {
                HashMap<String, Object> paramMap = new HashMap<>();
                paramMap.put("activityDiscountCode", pmActivityDiscountReDomain.getActivityDiscountCode());
                // 商品列表
                SupQueryResult<PmActivityDiscountGoodsReDomain> pmActivityDiscountGoodsReDomainSupQueryResult =
                    pmActivityDiscountGoodsServiceRepository.queryActivityDiscountGoodsPage(paramMap);

                // Replaces whatever goods list the activity query returned with the list from the
                // goods repository.
                pmActivityDiscountReDomain.setPmActivityDiscountGoodsList(pmActivityDiscountGoodsReDomainSupQueryResult.getList());
            }
        }

        // Returns the same result object from the activity query, with its activities' goods lists
        // filled in place.
        return pmActivityDiscountReDomainSupQueryResult;
    }
}
