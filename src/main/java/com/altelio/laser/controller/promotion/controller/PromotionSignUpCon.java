/*
 * Handles the admin and storefront endpoints for promotion batches (营销批次): creating a batch
 * together with one promotion and one goods row per range item, updating a batch and replacing its
 * goods, changing batch and goods states, and paged lookups. The batch row stores the whole
 * promotion as JSON in promotionTerstr, which updateCouponBatch parses back to rebuild the goods
 * rows. Changing a batch state also pushes the new state to every promotion sharing the batch code
 * and tenant. When queryCouponBatchPage is called with orderFlag "true", it checks each batch
 * concurrently through queryPromotionPageForC and drops the batches that yield no promotion with
 * SKUs. The request-based queryPromotionPageForC resolves a channel, queries through the protected
 * overload that rewrites the filter map, and attaches SKUs with promotion quantities and prices
 * copied into SKU fields.
 */
package com.altelio.laser.controller.promotion.controller;

import com.altelio.laser.controller.common.bean.DisChannel;
import com.altelio.laser.controller.core.auth.UserSession;
import com.altelio.laser.controller.core.bean.HtmlJsonReBean;
import com.altelio.laser.controller.facade.pm.domain.PmCouponBatchDomain;
import com.altelio.laser.controller.facade.pm.domain.PmCouponBatchGoodsDomain;
import com.altelio.laser.controller.facade.pm.domain.PmCouponBatchGoodsReDomain;
import com.altelio.laser.controller.facade.pm.domain.PmCouponBatchReDomain;
import com.altelio.laser.controller.facade.pm.domain.PmPromotionDisDomain;
import com.altelio.laser.controller.facade.pm.domain.PmPromotionDomain;
import com.altelio.laser.controller.facade.pm.domain.PmPromotionRangelistDomain;
import com.altelio.laser.controller.facade.pm.domain.PmPromotionReDomain;
import com.altelio.laser.controller.facade.pm.domain.PmPromotionSupDomain;
import com.altelio.laser.controller.facade.pm.domain.PmPromotionTargetlistDomain;
import com.altelio.laser.controller.facade.pm.repository.PmCouponBatchGoodsServiceRepository;
import com.altelio.laser.controller.facade.pm.repository.PmCouponBatchServiceRepository;
import com.altelio.laser.controller.facade.pm.repository.PmPromotionRangelistServiceRepository;
import com.altelio.laser.controller.facade.pm.repository.PmPromotionServiceRepository;
import com.altelio.laser.controller.facade.rs.domain.RsResourceGoodsReDomain;
import com.altelio.laser.controller.facade.rs.domain.RsSkuReDomain;
import com.altelio.laser.controller.facade.rs.repository.RsResourceGoodsServiceRepository;
import com.altelio.laser.controller.facade.rs.repository.RsSkuServiceRepository;
import com.altelio.laser.controller.springmvc.SpringmvcController;
import com.talvibex.laser.service.esb.core.ApiException;
import com.talvibex.laser.service.esb.core.transformer.PageTools;
import com.talvibex.laser.service.suppercore.cache.dis.SupDisUtil;
import com.talvibex.laser.service.suppercore.transformer.SupQueryResult;
import com.talvibex.laser.service.tool.util.BeanUtils;
import com.talvibex.laser.service.tool.util.JsonUtil;
import com.talvibex.laser.service.tool.util.ListUtil;
import com.talvibex.laser.service.tool.util.MapUtil;
import com.talvibex.laser.service.tool.util.StringUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * @Title: 营销批次
 * @Package com.altelio.laser.controller.promotion.controller
 */
@Controller
@RequestMapping(value = {"/web/pm/promotionSignUpCon"}, name = "营销批次")
public class PromotionSignUpCon extends SpringmvcController {

    // Prefix for every log key written by this controller.
    private static String CODE = "pm.promotionSignUpCon.con";
    @Autowired
    private PmCouponBatchServiceRepository pmCouponBatchServiceRepository;
    @Autowired
    private PmCouponBatchGoodsServiceRepository pmCouponBatchGoodsServiceRepository;
    @Autowired
    private PmPromotionServiceRepository pmPromotionServiceRepository;
    @Autowired
    private PmPromotionRangelistServiceRepository pmPromotionRangelistServiceRepository;
    @Autowired
    private RsSkuServiceRepository rsSkuServiceRepository;

    @Autowired
    private RsResourceGoodsServiceRepository rsResourceGoodsServiceRepository;

    @Override
    protected String getContext() {
        return "promotionSignUpCon";
    }

    @RequestMapping(value = "savePromotionSeckillBatch.json", name = "增加秒杀(增加批次)")
    @ResponseBody
    public HtmlJsonReBean savePromotionSeckillBatch(HttpServletRequest request, String paramStr) {
        // The literal "channelCode" is only a non-blank marker, so savePromotionPlus makes sure
        // the distribution list is not null. The null memberCode means no supplier entry is added.
        // Seckill batches are always saved with pbCode "0007" and the merchant owner rules.
        return savePromotionPlus(request, paramStr, "channelCode", null, "0007", PromotionSupCon.TYPE_BUS);
    }

    /**
     * 保存营销批次，再用批次返回的dataObj作为批次编码保存营销推广及批次商品
     */
    protected HtmlJsonReBean savePromotionPlus(HttpServletRequest request, String paramStr, String channelCode,
                                               String memberCode, String pbCode, String type) {
        // Each early exit returns an error bean carrying the text "null" and saves nothing.
        if (StringUtils.isEmpty(paramStr)) {
            logger.error(CODE + ".savePromotionPlus", "param is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
        }
        UserSession userSession = getUserSession(request);
        if (null == userSession) {
            logger.error(CODE + ".savePromotionPlus", "userSession is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
        }
        String tenantCode = userSession.getTenantCode();
        PmPromotionDomain promotionDomain = JsonUtil.buildNonDefaultBinder().getJsonToObject(paramStr,
                PmPromotionDomain.class);
        if (null == promotionDomain) {
            logger.error(CODE + ".savePromotionPlus", "promotionDomain is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
        }
        // The pbCode argument overrides any pbCode sent in the JSON.
        promotionDomain.setPbCode(pbCode);
        String saveMemberCode = "";
        String saveMemberName = "";
        // Chooses the owner stored on the promotion. Blank type means platform or the user's own
        // company, plat means platform, bus means the parent account when there is one and
        // otherwise the user. The bus and user types also overwrite the channel from the user's
        // member code, and user also sets the goods class. Any other value, TYPE_STORE included,
        // leaves both owner fields as empty strings.
        if(StringUtils.isBlank(type)){
            if (checkMemquaPlat(request)){
                saveMemberCode = getTeananMemberCode(request);
                saveMemberName = "平台";
            }else{
                saveMemberCode = userSession.getUserPcode();
                saveMemberName = userSession.getMerberCompname();
            }
        }else if (TYPE_PLAT.equals(type)){
            saveMemberCode = getTeananMemberCode(request);
            saveMemberName = "平台";
        }else if(TYPE_BUS.equals(type)){
            if (StringUtils.isNotBlank(userSession.getUserinfoParentCode())){
                saveMemberCode = userSession.getUserinfoParentCode();
                saveMemberName = userSession.getUserinfoParentName();
            }else {
                saveMemberCode = userSession.getUserPcode();
                saveMemberName = userSession.getMerberCompname();
            }
            promotionDomain.setChannelCode(this.getChannelByMem(userSession.getUserPcode(),request));
            promotionDomain.setChannelName(getChannelName(promotionDomain.getChannelCode(),request));
        }else if(TYPE_USER.equals(type)){
            saveMemberCode = userSession.getUserPcode();
            saveMemberName = userSession.getMerberCompname();
            promotionDomain.setChannelCode(this.getChannelByMem(userSession.getUserPcode(),request));
            promotionDomain.setChannelName(getChannelName(promotionDomain.getChannelCode(),request));
            promotionDomain.setGoodsClass(getGoodsClassByMem(promotionDomain.getChannelCode(),request));
        }
        // Only makes sure the distribution list is not null; no channel entry is added here.
        if (StringUtils.isNotBlank(channelCode)) {
            List<PmPromotionDisDomain> pmPromotionDisLists = promotionDomain.getPmPromotionDisList();
            if (null == pmPromotionDisLists) {
                pmPromotionDisLists = new ArrayList<PmPromotionDisDomain>();
                promotionDomain.setPmPromotionDisList(pmPromotionDisLists);
            }
        }

        // A non-blank memberCode adds one supplier entry holding the owner chosen above, not the
        // memberCode argument itself.
        if (StringUtils.isNotBlank(memberCode)) {
            List<PmPromotionSupDomain> pmPromotionSupDomains = promotionDomain.getPmPromotionSupList();
            if (null == pmPromotionSupDomains) {
                pmPromotionSupDomains = new ArrayList<PmPromotionSupDomain>();
                promotionDomain.setPmPromotionSupList(pmPromotionSupDomains);
            }
            PmPromotionSupDomain pmPromotionSupDomain = new PmPromotionSupDomain();
            pmPromotionSupDomain.setPpsupMemcode(saveMemberCode);
            pmPromotionSupDomain.setPpsupName(saveMemberName);
            pmPromotionSupDomains.add(pmPromotionSupDomain);
        }

        promotionDomain.setAppmanageIcode(getProappCode(request));
        promotionDomain.setTenantCode(tenantCode);
        promotionDomain.setMemberCode(saveMemberCode);
        promotionDomain.setMemberName(saveMemberName);
        // The promotion-level couponOnceNums takes the first range item's discountAmount. The
        // per-item loop below overwrites it for each saved promotion.
        List<PmPromotionRangelistDomain> pmPromotionRangeList = promotionDomain.getPmPromotionRangeList();
        if (ListUtil.isNotEmpty(pmPromotionRangeList)) {
            promotionDomain.setCouponOnceNums(pmPromotionRangeList.get(0).getDiscountAmount());
        }
        PmCouponBatchDomain pmCouponBatchDomain = new PmCouponBatchDomain();
        try {
            // A failed copy is only printed, and the batch is saved with whatever fields were
            // filled.
            BeanUtils.copyAllPropertys(pmCouponBatchDomain, promotionDomain);
            pmCouponBatchDomain.setCouponBatchOrgin(promotionDomain.getPromotionOrgin());
            pmCouponBatchDomain.setCouponBatchName(promotionDomain.getPromotionName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Unlike the promotion, the batch always takes its channel and memberCode from the
        // logged-in user's own member code, and its channelName is the user name.
        pmCouponBatchDomain.setChannelCode(this.getChannelByMem(userSession.getUserPcode(),request));
        pmCouponBatchDomain.setChannelName(userSession.getUserName());
        pmCouponBatchDomain.setTenantCode(tenantCode);
        pmCouponBatchDomain.setMemberCode(userSession.getUserPcode());
        // The full promotion, with owner, tenant and ranges, is kept on the batch as JSON so
        // updateCouponBatch can read it back later.
        pmCouponBatchDomain.setPromotionTerstr(JsonUtil.buildNonDefaultBinder().toJson(promotionDomain));
        // If the batch save fails, that failure is returned and no promotions or goods are
        // written.
        HtmlJsonReBean htmlJsonReBean = pmCouponBatchServiceRepository.saveCouponBatch(pmCouponBatchDomain);
        if (!htmlJsonReBean.isSuccess()) {
            return htmlJsonReBean;
        }

        // getPromotionOrgin() must be non-null because intValue() is called on it. Per-item
        // promotions and goods are created only for origin 0 with at least one range item.
        if (0 == promotionDomain.getPromotionOrgin().intValue() && ListUtil.isNotEmpty(promotionDomain.getPmPromotionRangeList())) {
            // The batch save result's dataObj is cast to String and used as the new batch code for
            // every promotion and goods row.
            Object dataObj = htmlJsonReBean.getDataObj();
            List<PmCouponBatchGoodsDomain> pmCouponBatchGoodsDomainList = new ArrayList<>();
            Map<String, Object> rsParam = new HashMap<>();
            rsParam.put("tenantCode", tenantCode);
            // The same promotion object is saved once per range item, each time with a one-item
            // range list and that item's frequency and discount. For example, three range items
            // give three savePromotion calls and one batch call that writes three goods rows.
            for (PmPromotionRangelistDomain pmPromotionRangelistDomain : promotionDomain.getPmPromotionRangeList()) {
                PmCouponBatchGoodsDomain pmCouponBatchGoodsDomain = new PmCouponBatchGoodsDomain();
                try {
                    BeanUtils.copyAllPropertys(pmCouponBatchGoodsDomain, pmPromotionRangelistDomain);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                List<PmPromotionRangelistDomain> goodsRangeList = new ArrayList<>();
                pmCouponBatchGoodsDomain.setCouponBatchCode((String) dataObj);
                pmCouponBatchGoodsDomain.setTenantCode(tenantCode);
                // rsParam is reused, so only skuCode changes between iterations.
                rsParam.put("skuCode", pmPromotionRangelistDomain.getSkuCode());
                RsSkuReDomain sku = rsSkuServiceRepository.getSkuByCode(rsParam);
                // If no SKU is found, the goods row keeps whatever member fields were copied from
                // the range item.
                if (sku != null) {
                    pmCouponBatchGoodsDomain.setMemberCode(sku.getMemberCcode());
                    pmCouponBatchGoodsDomain.setMemberName(sku.getMemberCname());
                }
                pmCouponBatchGoodsDomainList.add(pmCouponBatchGoodsDomain);
                goodsRangeList.add(pmPromotionRangelistDomain);
                promotionDomain.setPmPromotionRangeList(goodsRangeList);
                promotionDomain.setCouponBatchCode((String) dataObj);
                promotionDomain.setPromotionFrequency(pmPromotionRangelistDomain.getCouponOnceUnum());
                promotionDomain.setCouponOnceNums(pmPromotionRangelistDomain.getDiscountAmount());
                HtmlJsonReBean promotionReBean = pmPromotionServiceRepository.savePromotion(promotionDomain);
                // A failed promotion save does not stop the loop. The last failure becomes the
                // response, and a failed goods save below replaces it.
                if (!promotionReBean.isSuccess()) {
                    htmlJsonReBean = promotionReBean;
                }
            }
            HtmlJsonReBean goodsReBean = pmCouponBatchGoodsServiceRepository.saveCouponBatchGoodsBatch(pmCouponBatchGoodsDomainList);
            if (!goodsReBean.isSuccess()) {
                htmlJsonReBean = goodsReBean;
            }
        }
        return htmlJsonReBean;
    }

    @RequestMapping(value = "updateCouponBatch.json", name = "更新营销批次")
    @ResponseBody
    public HtmlJsonReBean updateCouponBatch(HttpServletRequest request, String paramStr) {
        // paramStr is a serialized PmCouponBatchDomain whose promotionTerstr holds the promotion
        // JSON written by savePromotionPlus.
        logger.info(CODE + "*******************************", "paramStr=" + paramStr);
        if (StringUtils.isBlank(paramStr)) {
            logger.error(CODE + ".savePromotionPlus", "promotionDomain is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
        }
        PmCouponBatchDomain pmCouponBatchDomain = null;
        PmPromotionDomain pmPromotionDomain = null;

        /**
         * 获取pmCouponBatchDomain
         */
        try {
            // Any failure in either parse, including a null result, is rethrown as one
            // ApiException "JSON 格式转换错误", so the inner messages never reach the caller.
            pmCouponBatchDomain = JsonUtil.buildNonDefaultBinder().getJsonToObject(paramStr, PmCouponBatchDomain.class);
            if (pmCouponBatchDomain == null) {
                throw new ApiException("paramStr is null");
            } else {
                pmPromotionDomain = JsonUtil.buildNonDefaultBinder().getJsonToObject(pmCouponBatchDomain.getPromotionTerstr(), PmPromotionDomain.class);
                if (pmPromotionDomain == null) {
                    throw new ApiException("paramStr is null");
                }
            }
        } catch (Exception e) {
            throw new ApiException("JSON 格式转换错误");
        }
        // The tenant always comes from the request, replacing any tenantCode in the JSON.
        pmCouponBatchDomain.setTenantCode(getTenantCode(request));
        /**
         * 更新商品
         */
        if (ListUtil.isNotEmpty(pmPromotionDomain.getPmPromotionRangeList()) && pmPromotionDomain.getPmPromotionRangeList().size() != 0) {
            Map<String, Object> cgParam = new HashMap<>();
            cgParam.put("couponBatchCode", pmCouponBatchDomain.getCouponBatchCode());
            cgParam.put("tenantCode", pmCouponBatchDomain.getTenantCode());
            // Every goods row this query returns for the batch code and tenant is deleted by its
            // own goods code before the new rows are written.
            SupQueryResult<PmCouponBatchGoodsReDomain> reDomainSupQueryResult = pmCouponBatchGoodsServiceRepository.queryCouponBatchGoodsPage(cgParam);
            if (reDomainSupQueryResult != null && ListUtil.isNotEmpty(reDomainSupQueryResult.getList())) {
                //清除旧商品
                for (PmCouponBatchGoodsReDomain pmCouponBatchGoodsReDomain : reDomainSupQueryResult.getList()) {
                    pmCouponBatchGoodsServiceRepository.deleteCouponBatchGoodsByCode(
                            pmCouponBatchGoodsReDomain.getTenantCode(), pmCouponBatchGoodsReDomain.getCouponBatchGoodsCode());
                }
            }
            //保存商品
            logger.error(CODE + ".pmPromotionDomain.getPmPromotionRangeList",
                    JsonUtil.buildNormalBinder().toJson(pmPromotionDomain.getPmPromotionRangeList()));
            List<PmCouponBatchGoodsDomain> pmCouponBatchGoodsDomainList = new ArrayList<>();
            for (PmPromotionRangelistDomain pmPromotionRangelistDomain : pmPromotionDomain.getPmPromotionRangeList()) {
                PmCouponBatchGoodsDomain pmCouponBatchGoodsDomain = new PmCouponBatchGoodsDomain();
                try {
                    BeanUtils.copyAllPropertys(pmCouponBatchGoodsDomain, pmPromotionRangelistDomain);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The goods lookup only supplies the member name. The member code comes from the
                // range item's memberCcode.
                RsResourceGoodsReDomain rsResourceGoodsReDomain = rsResourceGoodsServiceRepository.getResourceGoodsByCodeStr(pmPromotionRangelistDomain.getGoodsCode(), pmCouponBatchDomain.getTenantCode());

                pmCouponBatchGoodsDomain.setCouponBatchCode(pmCouponBatchDomain.getCouponBatchCode());
                pmCouponBatchGoodsDomain.setTenantCode(pmCouponBatchDomain.getTenantCode());
                if (rsResourceGoodsReDomain != null) {
                    pmCouponBatchGoodsDomain.setMemberName(rsResourceGoodsReDomain.getMemberCname());
                }
                pmCouponBatchGoodsDomain.setMemberCode(pmPromotionRangelistDomain.getMemberCcode());
                pmCouponBatchGoodsDomainList.add(pmCouponBatchGoodsDomain);
            }
            // The save result is not checked here; the response below reflects only the batch
            // update.
            pmCouponBatchGoodsServiceRepository.saveCouponBatchGoodsBatch(pmCouponBatchGoodsDomainList);
        }

        return pmCouponBatchServiceRepository.updateCouponSelectiveBatch(pmCouponBatchDomain);
    }

    @RequestMapping(value = "updateCouponBatchState.json", name = "更新营销批次状态")
    @ResponseBody
    public HtmlJsonReBean updateCouponBatchState(String couponBatchId, Integer dataState, Integer oldDataState,
                                                 HttpServletRequest request) {
        // couponBatchId must be a numeric string, since Integer.valueOf throws on anything else.
        if (StringUtils.isBlank(couponBatchId)) {
            logger.error(CODE + ".updateCouponBatchState", "param is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
        }
        // The optional memo request parameter is passed to the state update through a map.
        String memo = request.getParameter("memo");
        PmCouponBatchReDomain couponBatch = pmCouponBatchServiceRepository
                .getCouponBatch(Integer.valueOf(couponBatchId));
        // An unknown id returns "数据异常" without changing anything.
        if (couponBatch == null) {
            logger.error(CODE + ".updateCouponBatchState", Integer.valueOf(couponBatchId));
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "数据异常");
        }
        Map<String, Object> map = new HashMap<>();
        map.put("memo", memo);
        HtmlJsonReBean htmlJsonReBean = pmCouponBatchServiceRepository
                .updateCouponBatchState(Integer.valueOf(couponBatchId), dataState, oldDataState, map);
        // After a successful batch update, every promotion with the same batch code and tenant
        // gets the new dataState with no old-state check. The results of those updates are not
        // checked.
        if (htmlJsonReBean != null && htmlJsonReBean.isSuccess()) {
            SupQueryResult<PmPromotionReDomain> promotionPage = pmPromotionServiceRepository
                    .queryPromotionPage(getQueryMapParam("couponBatchCode,tenantCode",
                            new Object[]{couponBatch.getCouponBatchCode(), couponBatch.getTenantCode()}));
            if (promotionPage != null && ListUtil.isNotEmpty(promotionPage.getList())) {
                for (PmPromotionReDomain pmPromotionReDomain : promotionPage.getList()) {
                    pmPromotionServiceRepository.updatePromotionState(pmPromotionReDomain.getPromotionId(), dataState,
                            null, null);
                }
            }
        }
        return htmlJsonReBean;
    }

    @RequestMapping(value = "queryCouponBatchPage.json", name = "查询营销批次分页列表")
    @ResponseBody
    public SupQueryResult<PmCouponBatchReDomain> queryCouponBatchPage(HttpServletRequest request, String orderFlag) {
        // Every query is fixed to pbCode "0007" with ordering and fuzzy matching on.
        Map<String, Object> param = assemMapParam(request);
        if (null != param) {
            param.put("order", true);
            param.put("fuzzy", true);
            param.put("pbCode", "0007");
        }
        String channelCode = "";
        // For app code "032", results are limited to a channel. Anonymous visitors get the channel
        // from getTginfoChannel. Logged-in users are looked up in the distribution cache under
        // "<code>-0-<tenant>", e.g. "M1-0-T1", using the parent code for "buy" users and the own
        // code for "company" users.
        if("032".equals(getProappCode(request))){
            UserSession userSession = this.getUserSession(request);
            if(null == userSession) {
                channelCode = getTginfoChannel(request);
            }else{
                String userinfoCode = "";
                if("buy".equals(userSession.getUserinfoQuality())){
                    userinfoCode = userSession.getUserinfoParentCode();
                }
                if("company".equals(userSession.getUserinfoQuality())){
                    userinfoCode = userSession.getUserPcode();
                }
                String tenantCode = this.getTenantCode(request);
                //查询渠道。
                DisChannel disChannel = SupDisUtil.getMapJson("DisChannel-memberCode", userinfoCode + "-" + "0-" +tenantCode, DisChannel.class);
                // If no channel is cached, the endpoint returns null instead of a result object.
                if (null == disChannel){
                    logger.error(CODE + ".queryPromotionPageForC", " is null"+ userinfoCode);
                    return null;
                }
                channelCode = disChannel.getChannelCode();
            }
            // memberCode is always the parent code when logged in, whatever the user quality, and
            // null for anonymous visitors.
            param.put("memberCode", null == userSession ? null : userSession.getUserinfoParentCode());
            param.put("channelCode", channelCode);
        }
        // Builds one list: state 1 batches by ascending end time, then state 4 batches by
        // ascending begin time. It then removes the batches that have no displayable promotion.
        if("true".equals(orderFlag)){
            List<PmCouponBatchReDomain> couponBatchListOrderByState = new ArrayList<>();
            Map<String, Object> dataStateMap =new HashMap<>();
            dataStateMap.put("dataState",1);
            dataStateMap.put("orderStr","PROMOTION_ENDTIME asc");
            // param is merged after the two entries above, so a dataState or orderStr already in
            // param wins for this first query. The puts below win for the second query.
            dataStateMap.putAll(param);
            SupQueryResult<PmCouponBatchReDomain> pmCouponBatchReDomainSupQueryResult = pmCouponBatchServiceRepository.queryCouponBatchPage(dataStateMap);
            // Both queries assume the repository returns a non-null result object.
            if(ListUtil.isNotEmpty(pmCouponBatchReDomainSupQueryResult.getList())) {
                couponBatchListOrderByState.addAll(pmCouponBatchReDomainSupQueryResult.getList());
            }
            dataStateMap.put("dataState",4);
            dataStateMap.put("orderStr","PROMOTION_BEGINTIME asc");
            SupQueryResult<PmCouponBatchReDomain> pmCouponBatchReDomainSupQueryResult1 = pmCouponBatchServiceRepository.queryCouponBatchPage(dataStateMap);
            if(ListUtil.isNotEmpty(pmCouponBatchReDomainSupQueryResult1.getList())) {
                couponBatchListOrderByState.addAll(pmCouponBatchReDomainSupQueryResult1.getList());
            }

// 创建线程池
            ExecutorService executorService = Executors.newFixedThreadPool(30);
// 创建线程安全的集合
            List<PmCouponBatchReDomain> toRemove = Collections.synchronizedList(new ArrayList<>());
// 创建任务列表
            List<Future<?>> futures = new ArrayList<>();

            // One task per batch runs on a 30-thread pool created for this request. A batch is
            // marked for removal when queryPromotionPageForC with states "1,4" returns null,
            // returns an empty list, or throws.
            for (PmCouponBatchReDomain pmCouponBatchReDomain : couponBatchListOrderByState) {
                Callable<Void> task = new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        try {
                            SupQueryResult<PmPromotionReDomain> result = queryPromotionPageForC(request, pmCouponBatchReDomain.getPbCode(), "1,4", pmCouponBatchReDomain.getCouponBatchCode());
                            if (result == null || !ListUtil.isNotEmpty(result.getList())) {
                                toRemove.add(pmCouponBatchReDomain);
                            }
                        } catch (Exception e) {
                            toRemove.add(pmCouponBatchReDomain);
                        }
                        return null;
                    }
                };
                Future<?> future = executorService.submit(task);
                futures.add(future);
            }
// 等待所有任务完成，并处理超时
            try {
                // Futures are awaited in turn, each for up to 30 seconds from when its get starts.
                // A timed-out task is cancelled with an interrupt and its batch stays in the list
                // unless the task had already marked it.
                for (Future<?> future : futures) {
                    try {
                        future.get(30, TimeUnit.SECONDS); // 设置超时时间
                    } catch (TimeoutException e) {
// 中断任务
                        future.cancel(true);
                    } catch (InterruptedException | ExecutionException e) {
                    }
                }
            } finally {
// 关闭线程池
                executorService.shutdown();
            }
            // The marked batches are removed after all waits, so the order from the two queries is
            // kept.
            couponBatchListOrderByState.removeAll(toRemove);
            // The whole filtered list is returned as one page with total and record count equal to
            // its size. For example, 12 fetched and 3 removed gives total 9.
            SupQueryResult<PmCouponBatchReDomain> returnSupQueryResult = new SupQueryResult<>();
            returnSupQueryResult.setList(couponBatchListOrderByState);
            returnSupQueryResult.setTotal(couponBatchListOrderByState.size());
            PageTools pageTools = new PageTools();
            pageTools.setRecordCount(couponBatchListOrderByState.size());
            returnSupQueryResult.setPageTools(pageTools);
            return returnSupQueryResult;
        }else {
            // Without orderFlag "true" the plain paged repository query is returned.
            return pmCouponBatchServiceRepository.queryCouponBatchPage(param);
        }
    }

    /**
     * C端页面-营销推广分页查询
     * @return
     */
    public SupQueryResult<PmPromotionReDomain> queryPromotionPageForC(HttpServletRequest request,String pbCode,String dataStateStr,String couponBatchCode) {
        // The three time marks are logged at the end to split setup, query and SKU assembly
        // durations.
        long time1 = System.currentTimeMillis();
        SupQueryResult<PmPromotionReDomain> result = null;
        Map<String, Object> param =new HashMap<>();
        param.put("pbCode", pbCode );
        param.put("dataStateStr", dataStateStr);
        // dataStateStr is turned into a DATA_STATE column filter by the overload below.
        param.put("couponBatchCode", couponBatchCode);
        long time2 = System.currentTimeMillis();
        String proappCode = getProappCode(request);

        String channelCode = "";
        // The channel is resolved by the same rules as in queryCouponBatchPage; a missing cached
        // channel returns null here too. Both branches run the same promotion query, and only the
        // "032" branch adds member and channel filters.
        if("032".equals(proappCode)){
            UserSession userSession = this.getUserSession(request);
            if(null == userSession) {
                channelCode = getTginfoChannel(request);
            }else{
                String userinfoCode = "";
                if("buy".equals(userSession.getUserinfoQuality())){
                    userinfoCode = userSession.getUserinfoParentCode();
                }
                if("company".equals(userSession.getUserinfoQuality())){
                    userinfoCode = userSession.getUserPcode();
                }
                String tenantCode = this.getTenantCode(request);
                //查询渠道。
                DisChannel disChannel = SupDisUtil.getMapJson("DisChannel-memberCode", userinfoCode + "-" + "0-" +tenantCode, DisChannel.class);
                if (null == disChannel){
                    logger.error(CODE + ".queryPromotionPageForC", " is null"+ userinfoCode);
                    return null;
                }
                channelCode = disChannel.getChannelCode();
            }
            param.put("memberCode", null == userSession ? null : userSession.getUserinfoParentCode() );
            param.put("channelCode", channelCode );
            result = this.queryPromotionPageForC(param, null, null, null, null, null, null);
        }else {
            channelCode = getTginfoChannel(request);
            result = this.queryPromotionPageForC(param, null, null, null, null, null, null);
        }
        // The "busBBC" default is set after the promotion query, so it only affects the SKU lookup
        // below.
        if (StringUtils.isBlank(channelCode)){
            logger.error(CODE+".queryPromotionPageForC channelCode is null ");
            channelCode = "busBBC";
        }
        if(param.containsKey("channelCode") && "001".equals(proappCode)){
            channelCode = param.get("channelCode").toString();
        }

        long time3 = System.currentTimeMillis();
        List<PmPromotionReDomain> newpmPromotionReDomainList = new ArrayList<>();
        if (result != null && ListUtil.isNotEmpty(result.getList())) {
            for (PmPromotionReDomain pmPromotionReDomain : result.getList()) {
                List<PmPromotionTargetlistDomain> pmPromotionTargetList = pmPromotionReDomain.getPmPromotionTargetList();
                // Promotions with targetType 2 are shown to a logged-in user only when one target
                // code equals the user's member code. An empty target list, or an anonymous
                // caller, lets the promotion through.
                if (pmPromotionReDomain.getTargetType() == 2 && this.getUserSession(request) != null){
                    if (ListUtil.isNotEmpty(pmPromotionTargetList)){
                        String userPcode = getUserSession(request).getUserPcode();
                        boolean flag = false;
                        for(PmPromotionTargetlistDomain domain : pmPromotionTargetList){
                            if (domain.getTargetCode().equals(userPcode)) {
                                flag = true;
                            }
                        }
                        if (!flag){
                            continue;
                        }
                    }
                }

                List<RsSkuReDomain> rsSkuReDomainList = new ArrayList<>();
                List<PmPromotionRangelistDomain> pmPromotionRangeList = pmPromotionReDomain.getPmPromotionRangeList();
                // Each range item triggers one SKU query. The map is shared across items of one
                // promotion, and keys set for earlier items remain.
                if (ListUtil.isNotEmpty(pmPromotionRangeList)) {
                    Map<String, Object> map =new HashMap<>();
                    map.put("tenantCode", pmPromotionReDomain.getTenantCode());
                    for (PmPromotionRangelistDomain pmPromotionRangelistDomain : pmPromotionRangeList) {
                        // Promotions not in state 1 look up SKUs by the item's skuNo and a fixed
                        // member code. State 1 promotions look up SKUs listed under the promotion
                        // code in the resolved channel.
                        if (1 != pmPromotionReDomain.getDataState()){
                            map.put("skuNo", pmPromotionRangelistDomain.getSkuNo());
                            map.put("memberCode","20000210365967");
                        }else if(1 == pmPromotionReDomain.getDataState()){
                            map.put("ginfoCode", pmPromotionReDomain.getPromotionCode());
                            map.put("channelCode", channelCode);
                            map.remove("skuCode");
                        }
                        SupQueryResult<RsSkuReDomain> rsSkuReDomainSupQueryResult = rsSkuServiceRepository.querySkuPage(map);
                        if(ListUtil.isNotEmpty(rsSkuReDomainSupQueryResult.getList())){
                            for (RsSkuReDomain rsSkuDomain : rsSkuReDomainSupQueryResult.getList()) {
                                // For non-state-1 promotions with several matching SKUs, goods
                                // types "24" and "26" are skipped so another SKU is picked.
                                if(1 != pmPromotionReDomain.getDataState() && rsSkuReDomainSupQueryResult.getList().size()>1 && ("24".equals(rsSkuDomain.getGoodsType()) || "26".equals(rsSkuDomain.getGoodsType()))){
                                    continue;
                                }
                                // SKU fields are reused to carry promotion figures to the page.
                                // goodsNum holds the item's discountAmount truncated to int, and
                                // saleChannel is set to "9" when that is 0.
                                rsSkuDomain.setGoodsNum(new BigDecimal(pmPromotionRangelistDomain.getDiscountAmount().intValue()));
                                if(pmPromotionRangelistDomain.getDiscountAmount().intValue()==0){
                                    rsSkuDomain.setSaleChannel("9");
                                }
                                // Weight and ahnum hold couponOnceNums, and the two supply fields
                                // hold couponOnceNums minus couponOnceNumd. For example, 100 and
                                // 30 give 70. Both values must be non-null.
                                rsSkuDomain.setGoodsWeight(new BigDecimal( pmPromotionReDomain.getCouponOnceNums().intValue()));
                                rsSkuDomain.setGoodsSupplynum(new BigDecimal(pmPromotionReDomain.getCouponOnceNums().intValue() - pmPromotionReDomain.getCouponOnceNumd().intValue()));
                                rsSkuDomain.setGoodsAhnum(new BigDecimal( pmPromotionReDomain.getCouponOnceNums().intValue()));
                                rsSkuDomain.setGoodsSupplyweight(new BigDecimal(pmPromotionReDomain.getCouponOnceNums().intValue() - pmPromotionReDomain.getCouponOnceNumd().intValue()));
                                // Outside state 1, the SKU's current price moves into makeprice
                                // and the current price becomes the item's discountAmount1.
                                if(1 != pmPromotionReDomain.getDataState()){
                                    rsSkuDomain.setPricesetMakeprice(rsSkuDomain.getPricesetNprice());
                                    rsSkuDomain.setPricesetNprice(pmPromotionRangelistDomain.getDiscountAmount1());
                                }

                                rsSkuReDomainList.add(rsSkuDomain);
                                //状态不为1时只取第一个匹配的SKU
                                if(1 != pmPromotionReDomain.getDataState()) {
                                    break;
                                }
                            }
                        }
                    }
                }

                pmPromotionReDomain.setRsSkuReDomainList(rsSkuReDomainList);
                // A promotion is returned only if at least one SKU was attached, which is the test
                // queryCouponBatchPage uses to keep a batch.
                if (ListUtil.isNotEmpty(rsSkuReDomainList)){
                    newpmPromotionReDomainList.add(pmPromotionReDomain);
                }
            }
        }
        long time4 = System.currentTimeMillis();
        logger.error(CODE+".queryPromotionPageForC time4-time3", time4 -time3);
        logger.error(CODE+".queryPromotionPageForC time3-time2", time3 -time2);
        logger.error(CODE+".queryPromotionPageForC time2-time1", time2 -time1);
        // Like the batch query, the result is a single unpaged list whose total equals its size.
        SupQueryResult<PmPromotionReDomain> returnSupQueryResult = new SupQueryResult<>();
        returnSupQueryResult.setList(newpmPromotionReDomainList);
        returnSupQueryResult.setTotal(newpmPromotionReDomainList.size());
        PageTools pageTools = new PageTools();
        pageTools.setRecordCount(newpmPromotionReDomainList.size());
        returnSupQueryResult.setPageTools(pageTools);
        return returnSupQueryResult;
    }

    /**
     * 获取所参加的营销活动
     * @return
     */
    protected SupQueryResult<PmPromotionReDomain> queryPromotionPageForC(Map<String,Object> param, String pbCode, String promotionType, String promotionPcode,
                                                                         Integer promotionOrgin, String type, Map<String, Object> map) {
        // Rewrites the caller's map in place, and a null map goes to the repository unchanged.
        // Optional filters are added only when non-blank or non-null. Entries from map are merged
        // before promotionOrgin, so the promotionOrgin argument wins over the same key in map.
        if (null != param) {
            param.put("order", true);
            if (StringUtils.isNotBlank(pbCode)) {
                param.put("pbCode", pbCode);
            }
            if (StringUtils.isNotBlank(promotionType)) {
                param.put("promotionType", promotionType);
            }
            if (StringUtils.isNotBlank(promotionPcode)) {
                param.put("promotionPcode", promotionPcode);
            }
            if (MapUtil.isNotEmpty(map)) {
                param.putAll(map);
            }
            if (null != promotionOrgin) {
                param.put("promotionOrgin", promotionOrgin);
            }
            param.put("list", "list");
            // A dataStateStr such as "1,4" is moved into colName0 DATA_STATE and colValue0, and
            // the original key is removed.
            if(param.get("dataStateStr") != null){
                param.put("colName0","DATA_STATE");
                param.put("colValue0",param.get("dataStateStr"));
                param.remove("dataStateStr");
            }
        }
        logger.error(CODE + ".queryPromotionPageForC.param", param);
        return pmPromotionServiceRepository.queryPromotionPage(param);
    }

    @RequestMapping(value = "queryCouponBatchPageNew.json", name = "查询营销批次分页列表(需要报名且进行中)")
    @ResponseBody
    public SupQueryResult<PmCouponBatchReDomain> queryCouponBatchPageNew(HttpServletRequest request) {
        // Lists only state 4, origin 1 batches under pbCode "0007"; the request cannot widen these
        // filters because they are put after the request parameters.
        Map<String, Object> param = assemMapParam(request);
        if (null != param) {
            param.put("order", true);
            param.put("fuzzy", true);
            param.put("pbCode", "0007");
            param.put("dataState", 4);
            param.put("couponBatchOrgin", 1);
        }
        return pmCouponBatchServiceRepository.queryCouponBatchPage(param);
    }


    /**
     * 查看详情
     *
     * @param request
     * @param couponBatchCode
     * @return
     */
    @RequestMapping(value = "getCouponBatchByCode.json", name = "查看详情")
    @ResponseBody
    public PmCouponBatchReDomain toWithdraw(HttpServletRequest request, String couponBatchCode) {
        // A blank code returns null rather than an error bean. The tenant always comes from the
        // request.
        if (StringUtils.isBlank(couponBatchCode)) {
            logger.error(CODE + ".toWithdraw", "param is null");
            return null;
        }
        return pmCouponBatchServiceRepository.getCouponBatchByCode(getTenantCode(request), couponBatchCode);
    }

    @RequestMapping(value = "queryCouponBatchGoodsPage.json", name = "查询营销商品明细分页列表")
    @ResponseBody
    public SupQueryResult<PmCouponBatchGoodsReDomain> queryCouponBatchGoodsPage(HttpServletRequest request) {
        Map<String, Object> param = assemMapParam(request);
        if (null != param) {
            param.put("order", true);
            param.put("fuzzy", true);
        }
        // For app code "006", results are limited to supplier rows of the logged-in user, so a
        // session and a non-null param are required on that path.
        if("006".equals(this.getProappCode(request))){
            param.put("memberCode", getUserSession(request).getUserPcode());
            param.put("pprlOpcode3", "supplier");
        }
        return pmCouponBatchGoodsServiceRepository.queryCouponBatchGoodsPage(param);
    }

    @RequestMapping(value = "queryCouponBatchGoodsPagePlat.json", name = "查询营销商品明细分页列表")
    @ResponseBody
    public SupQueryResult<PmCouponBatchGoodsReDomain> queryCouponBatchGoodsPagePlat(HttpServletRequest request) {
        Map<String, Object> param = assemMapParam(request);
        if (null != param) {
            param.put("order", true);
            param.put("fuzzy", true);
            // Returns supplier rows for all members; only the request parameters narrow the query.
            param.put("pprlOpcode3", "supplier");
        }
        return pmCouponBatchGoodsServiceRepository.queryCouponBatchGoodsPage(param);
    }
    @RequestMapping(value = "queryCouponBatchGoodsPageByuser.json", name = "查询营销商品明细分页列表")
    @ResponseBody
    public SupQueryResult<PmCouponBatchGoodsReDomain> queryCouponBatchGoodsPageByuser(HttpServletRequest request) {
        Map<String, Object> param = assemMapParam(request);
        UserSession userSession = getUserSession(request);
        if (null != param) {
            param.put("order", true);
            param.put("fuzzy", true);
            // Always limits the query to the current user's supplier rows, so a session is
            // required.
            param.put("memberCode", userSession.getUserPcode());
            param.put("pprlOpcode3", "supplier");
        }

        return pmCouponBatchGoodsServiceRepository.queryCouponBatchGoodsPage(param);
    }

    @RequestMapping(value = "updateCouponBatchGoodsState.json", name = "更新营销商品明细状态")
    @ResponseBody
    public HtmlJsonReBean updateCouponBatchGoodsState(String couponBatchGoodsId, Integer dataState,
                                                      Integer oldDataState) {
        if (StringUtils.isBlank(couponBatchGoodsId)) {
            logger.error(CODE + ".updateCouponBatchGoodsState", "param is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
        }
        // couponBatchGoodsId must be numeric, and the old state is passed through for the
        // repository's own check.
        return pmCouponBatchGoodsServiceRepository.updateCouponBatchGoodsState(Integer.valueOf(couponBatchGoodsId),
                dataState, oldDataState, null);
    }

    @RequestMapping(value = "updateCouponGoodsStateBatch.json", name = "更新营销商品明细状态")
    @ResponseBody
    public HtmlJsonReBean updateCouponGoodsStateBatch(String couponBatchGoodsIdStr, Integer dataState,
                                                      Integer oldDataState) {
        if (StringUtils.isBlank(couponBatchGoodsIdStr)) {
            logger.error(CODE + ".updateCouponBatchGoodsState", "param is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
        }
        // Ids are comma-separated and each must parse as an integer. A bad id throws after the
        // earlier ids have already been updated.
        String[] ids = couponBatchGoodsIdStr.split(",");
        HtmlJsonReBean htmlJsonReBean = new HtmlJsonReBean();
        for (String id : ids) {
            HtmlJsonReBean reBean = pmCouponBatchGoodsServiceRepository.updateCouponBatchGoodsState(Integer.valueOf(id), dataState,
                    oldDataState, null);
            // The held result is replaced only while it reports success, so once a failure is held
            // it is kept while the remaining ids are still updated.
            if (htmlJsonReBean.isSuccess()) {
                htmlJsonReBean = reBean;
            }
        }

        return htmlJsonReBean;
    }

    @RequestMapping(value = "queryCouponBatchPageByOrgin.json", name = "查询营销批次分页列表")
    @ResponseBody
    public SupQueryResult<PmCouponBatchReDomain> queryCouponBatchPageByOrgin(HttpServletRequest request) {
        Map<String, Object> param = assemMapParam(request);
        if (null != param) {
            param.put("order", true);
            param.put("fuzzy", true);
            // Limited to origin 1 batches in states 4, 1, 2 and 6; here dataStateStr goes to the
            // batch repository as given.
            param.put("couponBatchOrgin", 1);
            param.put("dataStateStr", "4,1,2,6");
        }
        return pmCouponBatchServiceRepository.queryCouponBatchPage(param);
    }


    /**
     * 以当前登录用户作为供应商保存营销商品明细
     *
     * @param request
     * @param paramStr
     * @return
     */
    @RequestMapping(value = "saveCouponBatchGoods.json", name = "增加营销商品明细")
    @ResponseBody
    public HtmlJsonReBean saveCouponBatchGoods(HttpServletRequest request, String paramStr) {

        if (StringUtils.isBlank(paramStr)) {
            logger.error(CODE + ".savePromotionPlus", "promotionDomain is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");

        }
        // paramStr is a JSON array of goods rows. Every row is stamped with the session's tenant,
        // member code, company name and the "supplier" marker, so values sent in the JSON are
        // replaced and a session is required.
        List<PmCouponBatchGoodsDomain> pmCouponBatchGoodsDomainList = JsonUtil.buildNonDefaultBinder().getJsonToList(paramStr, PmCouponBatchGoodsDomain.class);
        UserSession userSession = this.getUserSession(request);
        for(PmCouponBatchGoodsDomain pmCouponBatchGoodsDomain : pmCouponBatchGoodsDomainList){
            pmCouponBatchGoodsDomain.setTenantCode(userSession.getTenantCode());
            pmCouponBatchGoodsDomain.setMemberCode(userSession.getUserPcode());
            pmCouponBatchGoodsDomain.setMemberName(userSession.getMerberCompname());
            pmCouponBatchGoodsDomain.setPprlOpcode3("supplier");  //代表是供应商
        }

        return pmCouponBatchGoodsServiceRepository.saveCouponBatchGoodsBatch(pmCouponBatchGoodsDomainList);
    }



    // Owner rules read by savePromotionPlus. TYPE_STORE is not matched by any branch there, so it
    // leaves the owner empty.
    protected static String TYPE_PLAT = "plat";
    protected static String TYPE_BUS = "bus";
    protected static String TYPE_USER = "user";
    protected static String TYPE_STORE = "store";
}
