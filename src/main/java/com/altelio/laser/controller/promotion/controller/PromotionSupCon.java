/*
 * Handles promotions for a Spring MVC controller layer: it creates, edits, lists, changes the
 * state of, deletes and exports them, and hands all storage to injected repository facades. Save
 * and update bind a JSON string into PmPromotionDomain. They pick the owning member code and name
 * from the session according to a type string (blank, plat, bus, user or store), then call
 * savePromotion or updatePromotion; edits pass only from certain dataState values. Reads by id go
 * through getPromotionplus, which attaches tasks and coupon stock figures. The string-based save
 * and update first pass the JSON through makeRangeList, which expands each goods row into one row
 * per SKU. promotionPage either returns a query page or, when exportFlag is set, starts an Excel
 * export whose rows are built by makeExcelData.
 */
package com.altelio.laser.controller.promotion.controller;

import com.altelio.laser.controller.core.auth.UserSession;
import com.altelio.laser.controller.core.bean.HtmlJsonReBean;
import com.altelio.laser.controller.facade.cd.domain.CdCardpReDomain;
import com.altelio.laser.controller.facade.cd.repository.CdCardpServiceRepository;
import com.altelio.laser.controller.facade.cd.repository.CdCardplistServiceRepository;
import com.altelio.laser.controller.facade.pm.domain.PmPromotionConditionDomain;
import com.altelio.laser.controller.facade.pm.domain.PmPromotionDisDomain;
import com.altelio.laser.controller.facade.pm.domain.PmPromotionDiscountDomain;
import com.altelio.laser.controller.facade.pm.domain.PmPromotionDiscountlistDomain;
import com.altelio.laser.controller.facade.pm.domain.PmPromotionDiscountlistReDomain;
import com.altelio.laser.controller.facade.pm.domain.PmPromotionDomain;
import com.altelio.laser.controller.facade.pm.domain.PmPromotionRangelistDomain;
import com.altelio.laser.controller.facade.pm.domain.PmPromotionReDomain;
import com.altelio.laser.controller.facade.pm.domain.PmPromotionSupDomain;
import com.altelio.laser.controller.facade.pm.domain.PmPtaskReDomain;
import com.altelio.laser.controller.facade.pm.domain.PmUserCouponReDomain;
import com.altelio.laser.controller.facade.pm.repository.PmPromotionDiscountlistServiceRepository;
import com.altelio.laser.controller.facade.pm.repository.PmPromotionServiceRepository;
import com.altelio.laser.controller.facade.pm.repository.PmPtaskServiceRepository;
import com.altelio.laser.controller.facade.pm.repository.PmUserCouponServiceRepository;
import com.altelio.laser.controller.facade.pm.repository.PmUserCouponsendServiceRepository;
import com.altelio.laser.controller.facade.rs.domain.RsSkuReDomain;
import com.altelio.laser.controller.facade.rs.repository.RsGoodsClassServiceRepository;
import com.altelio.laser.controller.facade.rs.repository.RsSkuServiceRepository;
import com.altelio.laser.controller.facade.tm.domain.TmProappEnvReDomain;
import com.altelio.laser.controller.facade.tm.repository.TmProappServiceRepository;
import com.altelio.laser.controller.promotionexceltemplate.ExcelExportTemplate;
import com.altelio.laser.controller.springmvc.SpringmvnNewController;
import com.talvibex.laser.service.suppercore.transformer.SupQueryResult;
import com.talvibex.laser.service.tool.util.BeanUtils;
import com.talvibex.laser.service.tool.util.JsonUtil;
import com.talvibex.laser.service.tool.util.ListUtil;
import com.talvibex.laser.service.tool.util.MapUtil;
import com.talvibex.laser.service.tool.util.StringUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;

public class PromotionSupCon extends SpringmvnNewController {

    /**
     * Prefix for every log key written here, followed by the method-specific suffix.
     */
    private static String CODE = "pm.promotionsup.con";

    /**
     * All repository fields are filled by Spring field injection. An instance made with new, as
     * main does, has every one of them null.
     */
    @Autowired
    private PmPromotionServiceRepository pmPromotionServiceRepository;
    @Autowired
    private RsGoodsClassServiceRepository rsGoodsClassServiceRepository;
    @Autowired
    private RsSkuServiceRepository rsSkuServiceRepository;
    @Autowired
    private TmProappServiceRepository tmProappServiceRepository;
    @Autowired
    private PmUserCouponServiceRepository pmUserCouponServiceRepository;
    @Autowired
    private CdCardplistServiceRepository cdCardplistServiceRepository;
    @Autowired
    private CdCardpServiceRepository cdCardpServiceRepository;
    @Autowired
    private PmPtaskServiceRepository pmPtaskServiceRepository;
    @Autowired
    private PmUserCouponsendServiceRepository pmUserCouponsendServiceRepository;
    @Autowired
    private PmPromotionDiscountlistServiceRepository pmPromotionDiscountlistServiceRepository;

    /**
     * Fixed context name this controller reports.
     */
    protected String getContext() {
        return "promotionsup";
    }

    /**
     * The request is ignored. The result comes from getPromotionplus, so it already carries tasks
     * and coupon stock figures.
     */
    protected PmPromotionReDomain getPromotionPro(HttpServletRequest request, Integer promotionId) {
        return getPromotionplus(promotionId);
    }

    /**
     * A blank code is logged and gives null. Otherwise the lookup is scoped to the tenant resolved
     * from the request.
     */
    protected PmPromotionReDomain getPromotionByCodePro(HttpServletRequest request, String promotionCode) {
        if (StringUtils.isBlank(promotionCode)) {
            logger.error(CODE + ".getPromotionByCode", "param is null");
            return null;
        }
        return pmPromotionServiceRepository.getPromotionByCode(getTenantCode(request), promotionCode);
    }

    /**
     * The id arrives as text and is parsed with Integer.valueOf, so non-numeric text throws
     * NumberFormatException instead of returning an error bean.
     */
    protected HtmlJsonReBean updatePromotionStatePro(String promotionId, Integer dataState, Integer oldDataState) {
        if (StringUtils.isBlank(promotionId)) {
            logger.error(CODE + ".updatePromotionState", "param is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
        }
        return pmPromotionServiceRepository.updatePromotionState(Integer.valueOf(promotionId), dataState, oldDataState, null);
    }

    /**
     * 删除营销
     *
     * @param promotionId
     * @return
     */
    protected HtmlJsonReBean deletePromotionPlus(String promotionId) {
        // Accepts a comma-separated list of ids and works through them in order. Each id is
        // checked and deleted before the next is looked at. For "3,7", if 3 is in state 0 and 7 is
        // in state 1, then 3 is already deleted when the error for 7 comes back.
        if (StringUtils.isBlank(promotionId)) {
            logger.error(CODE + ".deletePromotion", "param is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
        }
        String[] pidStrArray = promotionId.split(",");
        for (String pidStr : pidStrArray) {
            PmPromotionReDomain promotion = pmPromotionServiceRepository.getPromotion(Integer.parseInt(pidStr));
            // Only a promotion whose dataState is 0 (labelled 未审核, not reviewed, in
            // coverPromotionDiscountState) may be deleted. A missing promotion gets the same
            // error.
            if (null == promotion || promotion.getDataState() != 0 ) {
                logger.error(CODE + ".updatePromotion", " datastate canot update");
                return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "营销活动已经开始或结束了，不能修改");
            }
            pmPromotionServiceRepository.deletePromotion(Integer.parseInt(pidStr));
        }
        return new HtmlJsonReBean();
    }

    /**
     * Passes 1 (进行中, in progress) as the new state and 3 (已终止, terminated) as the old state to the
     * repository.
     */
    protected HtmlJsonReBean promotionStateStart(String promotionId) {
        if (StringUtils.isBlank(promotionId)) {
            logger.error(CODE + ".updatePromotionState", "param is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
        }
        return pmPromotionServiceRepository.updatePromotionState(Integer.valueOf(promotionId), 1, 3, null);
    }

    /**
     * The reverse of promotionStateStart: new state 3 (terminated), old state 1 (in progress).
     */
    protected HtmlJsonReBean promotionStateStop(String promotionId) {
        if (StringUtils.isBlank(promotionId)) {
            logger.error(CODE + ".updatePromotionState", "param is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
        }
        return pmPromotionServiceRepository.updatePromotionState(Integer.valueOf(promotionId), 3, 1, null);
    }

    /**
     * 获取类型营销
     *
     * @param request
     * @param pbCode
     * @return
     */
    protected SupQueryResult<PmPromotionReDomain> promotionPageAll(HttpServletRequest request, String pbCode, String promotionType, String promotionPcode) {
        // Request parameters are always queried with order and fuzzy set to true. Each filter is
        // added only when non-blank. If assemMapParam gives null, the repository receives null.
        Map<String, Object> param = assemMapParam(request);
        if (null != param) {
            param.put("order", true);
            param.put("fuzzy", true);
            if (StringUtils.isNotBlank(pbCode)) {
                param.put("pbCode", pbCode);
            }
            if (StringUtils.isNotBlank(promotionType)) {
                param.put("promotionType", promotionType);
            }
            if (StringUtils.isNotBlank(promotionPcode)) {
                param.put("promotionPcode", promotionPcode);
            }
        }
        return pmPromotionServiceRepository.queryPromotionPage(param);
    }
    /**
     * 获取类型营销
     *
     * @param request
     * @param pbCode
     * @return
     */
    protected SupQueryResult<PmPromotionReDomain> promotionPage(HttpServletRequest request, String pbCode , String promotionType , String promotionPcode,  Integer promotionOrgin, String type, Map<String, Object> map) {
        // Returns null with no session and also in export mode. Otherwise it returns the query
        // page, optionally enriched with coupon-send counts.
        UserSession userSession = this.getUserSession(request);
        if (null == userSession) {
            return null;
        }
        Map<String, Object> param = assemMapMemberParam(request);
        String  saveMemberCode ="";
        if (StringUtils.isBlank(type)){
            if (this.checkMemquaPlat(request)) {
                saveMemberCode = this.getTeananMemberCode(request);
            }else{
                saveMemberCode = userSession.getUserPcode();
            }
        }else if (TYPE_PLAT.equals(type)){
            saveMemberCode  = this.getTeananMemberCode(request);
        }else if (TYPE_BUS.equals(type)){
            if (StringUtils.isNotBlank(userSession.getUserinfoParentCode())){
                saveMemberCode  = userSession.getUserinfoParentCode();
            }else{
                saveMemberCode = userSession.getUserPcode();
            }
        }else if (TYPE_USER.equals(type)){
            saveMemberCode = userSession.getUserPcode();
        }else if (TYPE_STORE.equals(type)){
            // For the store type the filter is memberCcode set to the user's pcode, and any
            // memberCode key in the map is removed further down.
            param.put("memberCcode",userSession.getUserPcode());
        }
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
            if(null!= promotionOrgin){
                param.put("promotionOrgin", promotionOrgin);
            }

        }

        // Runs after the filters are added, so for store queries memberCode is absent even if
        // assemMapMemberParam put it in.
        if (TYPE_STORE.equals(type)){
            param.remove("memberCode");
        }

        // The caller's map is merged last, so its keys override everything set above, including
        // exportFlag, excelTemplate and gmvFlag.
        if (MapUtil.isNotEmpty(map)) {
            param.putAll(map);
        }

        // These flags must be String values in the map. Boolean.valueOf yields true only for
        // "true" in any case, and an absent flag counts as "false".
        String exportFlag = null != param && null != param.get("exportFlag") ? (String) param.get("exportFlag") : "false";
        String excelTemplate = null != param && null != param.get("excelTemplate") ? (String) param.get("excelTemplate") : "";
        Boolean flag = Boolean.valueOf(exportFlag);
        if (flag) {
            String userCode = null == userSession ? "" : userSession.getUserCode();
            // 1、准备excel导出数据信息
            Map<String, Object> infoMap = new HashMap<>();
            // The template name chooses the column header map. Any other name leaves headMap
            // unset, and makeExcelData then produces no rows for it.
            if ("promotionDiscount".equals(excelTemplate)) {
                infoMap.put("headMap", ExcelExportTemplate.covertPromotionDiscountExcelParam());
            } else if ("promotionPreference".equals(excelTemplate)) {
                infoMap.put("headMap", ExcelExportTemplate.covertPromotionPreferenceExcelParam());
            }else if ("promotionEnvelope".equals(excelTemplate)) {
                infoMap.put("headMap", ExcelExportTemplate.covertPromotionEnvelopeExcelParam());
            }
            infoMap.put("userCode",userCode);
            // Without a fileName parameter the export is named 营销导出 (marketing export).
            infoMap.put("fileName", null == param.get("fileName") ? "营销导出" : (String) param.get("fileName"));
            logger.error(CODE + ".promotionPage.1111",param + "=:="+ infoMap);
            // 调导出方法
            try {
                // The query router name and template are handed to the inherited exporter. Any
                // exception is logged and swallowed, so export mode returns null whether or not
                // the export succeeded.
                exportComExcel(request, param, infoMap, "pm.PmPromotion.queryPromotionPage",excelTemplate);
            } catch (Exception e) {
                logger.error(CODE + ".promotionPage.exportExcel", "导出异常！", e);
            }
            return null;
        }
        SupQueryResult<PmPromotionReDomain> pmPromotionReDomainSupQueryResult = pmPromotionServiceRepository.queryPromotionPage(param);
        // gmvFlag is parsed the same way as exportFlag. The enrichment below runs only on a
        // non-empty page.
        String gmvFlag = null != param && null != param.get("gmvFlag") ? (String) param.get("gmvFlag") : "false";
        Boolean gmvFlagB = Boolean.valueOf(gmvFlag);
        if (gmvFlagB && null != pmPromotionReDomainSupQueryResult && ListUtil.isNotEmpty(pmPromotionReDomainSupQueryResult.getList())){
            for (PmPromotionReDomain pmPromotionReDomain:pmPromotionReDomainSupQueryResult.getList()) {
                String promotionCode = pmPromotionReDomain.getPromotionCode();
                String tenantCode = pmPromotionReDomain.getTenantCode();

                // One page-size-1 query map is reused for both counts; only the total of each
                // result is read. A page of 20 promotions therefore costs 40 extra repository
                // calls.
                Map<String, Object> parMap = new HashMap<>();
                parMap.put("promotionCode",promotionCode);
                parMap.put("tenantCode",tenantCode);
                parMap.put("dataState",1);
                parMap.put("endRow",1);
                parMap.put("page",1);
                parMap.put("startRow",0);
                parMap.put("rows",1);
                parMap.put("pageSize",1);

                // woTotal is the number of coupon sends with dataState 1 for this promotion code
                // and tenant.
                pmPromotionReDomain.setWoTotal( pmUserCouponsendServiceRepository.queryuserCouponsendPage(parMap).getTotal());
                // Only dataState changes, so the second count is of the same sends in state 0.
                parMap.put("dataState",0);
                pmPromotionReDomain.setNotWoTotal( pmUserCouponsendServiceRepository.queryuserCouponsendPage(parMap).getTotal());
            }
        }
        return pmPromotionReDomainSupQueryResult;
    }

    /**
     * 获取优惠列表页面
     *
     * @param request
     * @param pbCode
     * @return
     */
    protected SupQueryResult<PmPromotionReDomain> getpromotionPageForStore(HttpServletRequest request, String pbCode , String promotionType , String promotionPcode,  Integer promotionOrgin, String type) {
        // Returns null when no user session exists. Otherwise it builds the same order/fuzzy query
        // as promotionPageAll, plus promotionOrgin when given.
        UserSession userSession = this.getUserSession(request);
        if (null == userSession) {
            return null;
        }
        Map<String, Object> param = assemMapParam(request);
        if (null != param) {
            param.put("order", true);
            param.put("fuzzy", true);
            if (StringUtils.isNotBlank(pbCode)) {
                param.put("pbCode", pbCode);
            }
            if (StringUtils.isNotBlank(promotionType)) {
                param.put("promotionType", promotionType);
            }
            if (StringUtils.isNotBlank(promotionPcode)) {
                param.put("promotionPcode", promotionPcode);
            }
            if(null!= promotionOrgin){
                param.put("promotionOrgin", promotionOrgin);
            }
        }

        return pmPromotionServiceRepository.queryPromotionPage(param);
    }

    protected PmPromotionReDomain getPromotionplus(Integer promotionId) {
        // An id rejected by StringUtils.isBlank is logged and gives null, as does an id with no
        // stored promotion.
        if (StringUtils.isBlank(promotionId)) {
            logger.error(CODE + ".getPromotionplus", "param is null");
            return null;
        }

        PmPromotionReDomain pmPromotionReDomain = pmPromotionServiceRepository.getPromotion(promotionId);
        if (null == pmPromotionReDomain ) {
            logger.error(CODE + ".getPromotionplus.", promotionId);
            return null;
        }
        return getPromotionplus(pmPromotionReDomain);
    }

    /**
     * Mutates and returns the same domain object. It attaches its task list, then fills purchased,
     * unclaimed and unallocated coupon counts on the discount-list rows.
     */
    protected PmPromotionReDomain getPromotionplus(PmPromotionReDomain pmPromotionReDomain) {
        if (null == pmPromotionReDomain ) {
            logger.error(CODE + ".getPromotionplus.pmPromotionReDomain", "param is null");
            return null;
        }
        Map<String, Object> map = new HashMap();
        map.put("promotionCode", pmPromotionReDomain.getPromotionCode());
        // Tasks are looked up by promotion code alone. The list is attached only when the page
        // carries one, so an existing task list is otherwise left as is.
        SupQueryResult<PmPtaskReDomain> pmPtaskReDomainSupQueryResult = pmPtaskServiceRepository.queryPtaskPage(map);
        List<PmPtaskReDomain> pmPtaskReDomainList = pmPtaskReDomainSupQueryResult.getList();
        if (null != pmPtaskReDomainList) {
            pmPromotionReDomain.setPmPtaskReDomainList(pmPtaskReDomainList);
        }
        //获取优惠券库存
        List<PmPromotionDiscountDomain> pmPromotionDiscountList = pmPromotionReDomain.getPmPromotionDiscountList();
        logger.info("==================pmPromotionDiscountList.size", null == pmPromotionDiscountList ? 0 : pmPromotionDiscountList.size());
        if (pmPromotionDiscountList != null && pmPromotionDiscountList.size() >0){
            for (int i = 0; i< pmPromotionDiscountList.size(); i++){
                // Only discount entries with discType 8 get coupon stock figures; other entries
                // pass through unchanged.
                if (pmPromotionDiscountList.get(i).getDiscType() == 8){
                    List<PmPromotionDiscountlistDomain> pmPromotionDiscountlistList = pmPromotionDiscountList.get(i).getPmPromotionDiscountlistList();
                    logger.info("==================pmPromotionDiscountlistList.size", null == pmPromotionDiscountlistList ? 0 : pmPromotionDiscountlistList.size());
                    if (pmPromotionDiscountlistList != null && pmPromotionDiscountlistList.size() >0) {
                        for (int j = 0; j<pmPromotionDiscountlistList.size(); j++){
                            // The row's discountCode serves as the card batch code (cardpCode) in
                            // every query below.
                            String discountCode = pmPromotionDiscountlistList.get(j).getDiscountCode();
                            //条件 cardpCode  优惠券列表
                            HashMap<String, Object> maps = new HashMap<>();
                            maps.put("cardpCode", discountCode);
                            SupQueryResult<CdCardpReDomain> cdCardpReDomainSupQueryResult = cdCardpServiceRepository.queryCardpPage(maps);
                            List<CdCardpReDomain> cdCardpReDomainList = cdCardpReDomainSupQueryResult.getList();
                            logger.info("==================cdCardpReDomainList.size", null == cdCardpReDomainList ? 0 : cdCardpReDomainList.size());
                            // Total stock is the cardpCnum of the first matching card batch, or 0
                            // when none matches.
                            int sum = 0;
                            if (cdCardpReDomainList != null && cdCardpReDomainList.size() >0 ){
                                sum = cdCardpReDomainList.get(0).getCardpCnum().intValue();
                            }
                            logger.info("==================sum", sum);
                            //条件 stateType  优惠券已领取列表
                            HashMap<String,Object> hashmap = new HashMap<>();
                            // Counts claimed cards (stateType 3) of this batch by the size of the
                            // returned list, not by a total field.
                            hashmap.put("order",true);
                            hashmap.put("fuzzy",false);
                            hashmap.put("stateType",3);
                            hashmap.put("cardpCode", discountCode);
                            int size = cdCardplistServiceRepository.queryCardplistPage(hashmap).getList().size();
                            //设置活动已购数量
                            String promotionCode = pmPromotionDiscountlistList.get(j).getPromotionCode();
                            // Adding cardpOpcode to the same map narrows the second count to
                            // claimed cards tied to this promotion. That count becomes
                            // cardpPurchased.
                            hashmap.put("cardpOpcode", promotionCode);
                            int sizes = cdCardplistServiceRepository.queryCardplistPage(hashmap).getList().size();
                            pmPromotionDiscountlistList.get(j).setCardpPurchased(sizes);
                            //设置优惠券未领取
                            pmPromotionDiscountlistList.get(j).setCardpUnclaimed(sum - size);
                            //条件 discountCode  领取量
                            HashMap<String, Object> hash = new HashMap<>();
                            // Queries discount-list rows by discountCode only, so allocations from
                            // every promotion using the same coupon batch are counted.
                            hash.put("discountCode", discountCode);
                            List<PmPromotionDiscountlistReDomain> pmPromotionDiscountlistReDomainList =
                                    pmPromotionDiscountlistServiceRepository.queryPromotionDiscountlistPage(hash).getList();
                            int k = 0;
                            if (pmPromotionDiscountlistReDomainList != null && pmPromotionDiscountlistReDomainList.size() >0){
                                for  (int f = 0; f<pmPromotionDiscountlistReDomainList.size(); f++){
                                    // Allocated amounts are summed with intValue, which truncates
                                    // decimals. With rows of 20 and 15 and a stock of 100,
                                    // unallocated becomes 65.
                                    k = k + pmPromotionDiscountlistReDomainList.get(f).getDiscountAmount().intValue();
                                }
                                //设置优惠券未分配数量
                                pmPromotionDiscountlistList.get(j).setCardpUnallocated(sum - k);
                            }else{
                                // With no allocation rows the whole stock counts as unallocated.
                                pmPromotionDiscountlistList.get(j).setCardpUnallocated(sum);
                            }
                        }
                        // Sets back the list that was mutated in place; the values above already
                        // live on its elements.
                        pmPromotionDiscountList.get(i).setPmPromotionDiscountlistList(pmPromotionDiscountlistList);
                    }
                }
            }
        }

        pmPromotionReDomain.setPmPromotionDiscountList(pmPromotionDiscountList);
        return pmPromotionReDomain;
    }

    /**
     * 营销修改
     *
     * @param request
     * @param paramStr
     * @param type
     * @return
     */
    protected HtmlJsonReBean updatePromotionPlus(HttpServletRequest request, String paramStr, String type) {
        // Guards run in this order: non-empty JSON, a session, a bound object with a promotionId,
        // then checkPromotionDomain. Each failure returns an error bean.
        if (StringUtils.isEmpty(paramStr)) {
            logger.error(CODE + ".updatePromotion", "param is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
        }
        UserSession userSession = this.getUserSession(request);
        if (null == userSession) {
            logger.error(CODE + ".updatePromotion", "userSession is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
        }
        PmPromotionDomain promotionDomain = JsonUtil.buildNonDefaultBinder().getJsonToObject(paramStr, PmPromotionDomain.class);
        if (null == promotionDomain || null == promotionDomain.getPromotionId()) {
            logger.error(CODE + ".updatePromotion.PromotionId", "promotionId is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "");
        }
        if ( !checkPromotionDomain(promotionDomain)){
            logger.error(CODE + ".updatePromotionPlus.checkPromotionDomain.error");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "参数异常");
        }

        // The tenant always comes from the request, replacing any tenantCode in the JSON.
        promotionDomain.setTenantCode(this.getTenantCode(request));
        String saveMemberCode = "";
        String saveMemberName = "";
        // Blank type: the platform member code with name 平台 (platform) when checkMemquaPlat holds,
        // otherwise the user's own pcode and company name.
        if (StringUtils.isBlank(type)) {
            if (this.checkMemquaPlat(request)) {
                saveMemberCode = this.getTeananMemberCode(request);
                saveMemberName = "平台";
            }else{
                saveMemberCode = userSession.getUserPcode();
                saveMemberName = userSession.getMerberCompname();
            }
        } else if (TYPE_PLAT.equals(type)) {
            saveMemberCode = this.getTeananMemberCode(request);
            saveMemberName = "平台";
        } else if (TYPE_BUS.equals(type)) {
            if (StringUtils.isNotBlank(userSession.getUserinfoParentCode())) {
                saveMemberCode = userSession.getUserinfoParentCode();
                saveMemberName = userSession.getUserinfoParentName();
            } else {
                saveMemberCode = userSession.getUserPcode();
                saveMemberName = userSession.getMerberCompname();
            }
            promotionDomain.setChannelCode(this.getChannelByMem(userSession.getUserPcode(), request));
            promotionDomain.setChannelName(this.getChannelName(promotionDomain.getChannelCode(),request));
        } else if (TYPE_USER.equals(type)) {
            saveMemberCode = userSession.getUserPcode();
            saveMemberName = userSession.getMerberCompname();
        }
        // For a type outside blank, plat, bus and user, both values stay empty strings and are
        // still written.
        promotionDomain.setMemberCode(saveMemberCode);
        promotionDomain.setMemberName(saveMemberName);
        PmPromotionReDomain pmPromotionReDomain = pmPromotionServiceRepository.getPromotion(promotionDomain.getPromotionId());
        // Edits are allowed only from state 0 (not reviewed) or 4 (未开始, not started). Any other
        // state, or a missing promotion, gets the "already started or ended" error.
        if (null != pmPromotionReDomain
                && (pmPromotionReDomain.getDataState() == 0
                || pmPromotionReDomain.getDataState() == 4
                )) {
            if (null != pmPromotionReDomain && 4 == pmPromotionReDomain.getDataState()){
                // A state-4 promotion is first moved back to 0 before the update is stored.
                pmPromotionServiceRepository.updatePromotionState(pmPromotionReDomain.getPromotionId(),0,4,null);
            }
            // 更新
            return pmPromotionServiceRepository.updatePromotion(promotionDomain);
        }

        logger.error(CODE + ".updatePromotion", " datastate canot update");
        return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "营销活动已经开始或结束了，不能修改");
    }

    /**
     * 创建营销
     *
     * @param request
     * @param paramStr
     * @param channelCode
     * @param memberCode
     * @return
     */
    protected HtmlJsonReBean savePromotionPlus(HttpServletRequest request, String paramStr, String channelCode, String memberCode, String pbCode, String type) {
        // Same guards as the update minus the id and validation checks. The pbCode argument
        // overrides any pbCode in the JSON.
        if (StringUtils.isEmpty(paramStr)) {
            logger.error(CODE + ".savePromotionPlus", "param is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
        }
        UserSession userSession = this.getUserSession(request);
        if (null == userSession) {
            logger.error(CODE + ".savePromotionPlus", "userSession is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
        }
        PmPromotionDomain promotionDomain = JsonUtil.buildNonDefaultBinder().getJsonToObject(paramStr, PmPromotionDomain.class);
        if (null == promotionDomain) {
            logger.error(CODE + ".savePromotionPlus", "promotionDomain is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
        }

        promotionDomain.setPbCode(pbCode);
        String saveMemberCode = "";
        String  saveMemberName = "";
        // Owner selection matches updatePromotionPlus. In addition, the user type also resolves
        // the goods class from the member's channel.
        if (StringUtils.isBlank(type)){
            if (this.checkMemquaPlat(request)) {
                saveMemberCode = this.getTeananMemberCode(request);
                saveMemberName = "平台";
            }else{
                saveMemberCode = userSession.getUserPcode();
                saveMemberName = userSession.getMerberCompname();
            }
        }else if (TYPE_PLAT.equals(type)){
            saveMemberCode  = this.getTeananMemberCode(request);
            saveMemberName ="平台";
        }else if (TYPE_BUS.equals(type)){
            if (StringUtils.isNotBlank(userSession.getUserinfoParentCode())){
                saveMemberCode  = userSession.getUserinfoParentCode();
                saveMemberName = userSession.getUserinfoParentName();
            }else{
                saveMemberCode = userSession.getUserPcode();
                saveMemberName = userSession.getMerberCompname();
            }
            promotionDomain.setChannelCode(this.getChannelByMem(userSession.getUserPcode(),request));
            promotionDomain.setChannelName(this.getChannelName(promotionDomain.getChannelCode(),request));
        }else if (TYPE_USER.equals(type)){
            saveMemberCode = userSession.getUserPcode();
            saveMemberName = userSession.getMerberCompname();

            promotionDomain.setChannelCode(this.getChannelByMem(userSession.getUserPcode(),request));
            promotionDomain.setChannelName(this.getChannelName(promotionDomain.getChannelCode(),request));
            promotionDomain.setGoodsClass(this.getGoodsClassByMem(promotionDomain.getChannelCode(),request));
        }

        // A non-blank channelCode only switches this on. The added distribution entry takes its
        // channel from the session user's pcode, not from the argument, and its channel name is
        // the user's name.
        if (StringUtils.isNotBlank(channelCode)) {
            // 通道信息
            List<PmPromotionDisDomain> pmPromotionDisLists = promotionDomain.getPmPromotionDisList();
            if (null == pmPromotionDisLists) {
                pmPromotionDisLists = new ArrayList<PmPromotionDisDomain>();
                promotionDomain.setPmPromotionDisList(pmPromotionDisLists);
            }
            PmPromotionDisDomain pmPromotionDisDomain = new PmPromotionDisDomain();
            pmPromotionDisDomain.setChannelCode(this.getChannelByMem(userSession.getUserPcode(),request));
            pmPromotionDisDomain.setChannelName(userSession.getUserName());
            pmPromotionDisDomain.setMemberCode(saveMemberCode);
            pmPromotionDisDomain.setMemberName(saveMemberName);
            pmPromotionDisLists.add(pmPromotionDisDomain);
        }
        // memberCode is likewise only a switch: the supplier entry records the owner code and name
        // chosen above.
        if (StringUtils.isNotBlank(memberCode)) {
            // 供应商信息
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
        // App code, tenant and member are set last, so they replace any values the JSON carried.
        promotionDomain.setAppmanageIcode(this.getProappCode(request));
        // 中心
        promotionDomain.setTenantCode(this.getTenantCode(request));
        // 会员
        promotionDomain.setMemberCode(saveMemberCode);
        promotionDomain.setMemberName(saveMemberName);
        // 添加
        return pmPromotionServiceRepository.savePromotion(promotionDomain);
    }

    /**
     * Values compared against the type argument. A blank type falls back to checkMemquaPlat to
     * choose between platform and own-member scope.
     */
    protected static String TYPE_PLAT = "plat";
    protected static String TYPE_BUS = "bus";
    protected static String TYPE_USER = "user";
    protected static String TYPE_STORE = "store";

    /**
     * 获取一级
     *
     * @param request
     * @param type
     * @param userMemberCode
     * @return
     */
    protected SupQueryResult<RsSkuReDomain> querySkuMotherPage(HttpServletRequest request, String type, String userMemberCode) {
        // Blank type with an explicit userMemberCode queries that member. None of the later
        // branches match in that case, so that map is kept. Any other unknown type leaves param
        // null.
        Map<String, Object> param = null;
        if (StringUtils.isBlank(type) && StringUtils.isNotBlank(userMemberCode)) {
            param = assemMapParam(request);
            if (null != param) {
                param.put("memberCode", userMemberCode);
            }
        }
        if (StringUtils.isBlank(type) && StringUtils.isBlank(userMemberCode)) {
            if (this.checkMemquaPlat(request)) {
                param = getPlatMemberCodeQueryMapParams(request);
            } else {
                param = getMemberCodeQueryMapParams(request);
            }
        } else if (TYPE_PLAT.equals(type)) {
            param = getPlatMemberCodeQueryMapParams(request);
        } else if (TYPE_BUS.equals(type)) {
            param = getBusMemberCodeQueryMapParams(request);
        } else if (TYPE_USER.equals(type)) {
            param = getMemberCodeQueryMapParams(request);
        }
        // A non-blank goodsClassParentcode is replaced by the class tree codes below it. If none
        // are found, the method returns null instead of querying.
        if (null != param && null != param.get("goodsClassParentcode")
                && StringUtils.isNotBlank(param.get("goodsClassParentcode").toString())) {
            List<String> classList = rsGoodsClassServiceRepository.getGoodsClass(
                    (String) param.get("goodsClassParentcode"), (String) param.get("goodsClassType"),
                    getPmChannel(request), getTenantCode(request));
            if (!ListUtil.isNotEmpty(classList)) {
                return null;
            }
            // Joins the codes with commas: ["A","B","C"] becomes "A,B,C".
            String classtreeCode = "";
            for (String string : classList) {
                if (StringUtils.isNotBlank(classtreeCode)) {
                    classtreeCode = classtreeCode + ",";
                }
                classtreeCode = classtreeCode + string;
            }
            param.put("classtreeCode", classtreeCode);
        }
        return querySkuMain(param);
    }

    /**
     * Adds order and fuzzy to a non-null map in place and queries first-level SKUs. A null map is
     * passed through as null.
     */
    protected SupQueryResult<RsSkuReDomain> querySkuMain(Map<String, Object> param) {
        if (null != param) {
            param.put("order", true);
            param.put("fuzzy", true);
        }
        return rsSkuServiceRepository.querySkuOnePage(param);
    }

    /**
     * 前台展示分页信息
     *
     * @param request
     * @return
     */
    public SupQueryResult<TmProappEnvReDomain> queryProappEnvPageUser(HttpServletRequest request, String type, String userMemberCode) {
        // Blank type with a non-blank userMemberCode matches no branch, so the repository receives
        // a null map. Bus queries filter tginfoCode by the user's own pcode.
        Map<String, Object> param = null;
        if (StringUtils.isBlank(type) && StringUtils.isBlank(userMemberCode)) {
            if (this.checkMemquaPlat(request)) {
                param = getPlatMemberCodeQueryMapParams(request);
            } else {
                param = getMemberCodeQueryMapParams(request);
            }
        } else if (TYPE_PLAT.equals(type)) {
            param = getPlatMemberCodeQueryMapParams(request);
        } else if (TYPE_BUS.equals(type)) {
            UserSession userSession = getUserSession(request);
            param = assemMapParam(request);
            param.put("tginfoCode", userSession.getUserPcode());
        } else if (TYPE_USER.equals(type)) {
            param = getMemberCodeQueryMapParams(request);
        }
        return tmProappServiceRepository.queryProappEnvPage(param);
    }

    /**
     * 发送营销
     *
     * @param promotionId
     * @return
     */
    public HtmlJsonReBean sendPromotion(Integer promotionId) {
        // The lookup only checks that the promotion exists. A missing id or promotion returns
        // null, not an error bean, so callers must handle null.
        if (StringUtils.isBlank(promotionId)) {
            logger.error(CODE + ".getPromotion", "param is null");
            return null;
        }
        PmPromotionReDomain pmPromotionReDomain = pmPromotionServiceRepository.getPromotion(promotionId);
        if (null == pmPromotionReDomain ) {
            return null;
        }
        return  pmPromotionServiceRepository.sendPromotionById(promotionId);
    }
    /**
     * 删除商品发送营销
     *
     * @param promotionId
     * @return
     */
    public HtmlJsonReBean sendPromotionDeleteGoods(Integer promotionId) {
        // Same existence check and null results as sendPromotion, but it calls the repository's
        // goods-deletion send.
        if (StringUtils.isBlank(promotionId)) {
            logger.error(CODE + ".getPromotion", "param is null");
            return null;
        }
        PmPromotionReDomain pmPromotionReDomain = pmPromotionServiceRepository.getPromotion(promotionId);
        if (null == pmPromotionReDomain ) {
            return null;
        }
        return  pmPromotionServiceRepository.sendPromotionDeleteGoods(promotionId);
    }

    /**
     * 获取平台优惠券
     *
     * @param request
     * @return
     */
    public SupQueryResult<PmUserCouponReDomain> queryUsercouponPagePlus(HttpServletRequest request, String pbCode, String type, String userMemberCode) {
        // The assemMapBuyParam map survives only for a non-blank type outside plat, bus and user;
        // every other path replaces it.
        Map<String, Object> param = assemMapBuyParam(request);
        if (StringUtils.isBlank(type) && StringUtils.isNotBlank(userMemberCode)) {
            param = assemMapParam(request);
            if (null != param) {
                param.put("memberCode", userMemberCode);
            }
        }
        if (StringUtils.isBlank(type) && StringUtils.isBlank(userMemberCode)) {
            if (this.checkMemquaPlat(request)) {
                param = getPlatMemberCodeQueryMapParams(request);
            } else {
                param = getMemberCodeQueryMapParams(request);
            }
        } else if (TYPE_PLAT.equals(type)) {
            // Plat uses the plain request map with no member filter. Bus adds a channelCode
            // derived from the user's pcode.
            param = assemMapParam(request);
        } else if (TYPE_BUS.equals(type)) {
            param = assemMapParam(request);
            UserSession userSession = getUserSession(request);
            param.put("channelCode", getChannelByMem(userSession.getUserPcode(), request));
        } else if (TYPE_USER.equals(type)) {
            param = getMemberCodeQueryMapParams(request);
        }
        // order and fuzzy are added to whatever map was chosen, and pbCode only when non-blank.
        if (null != param) {
            param.put("order", true);
            param.put("fuzzy", true);
            if (StringUtils.isNotBlank(pbCode)) {
                param.put("pbCode", pbCode);
            }
        }
        return pmUserCouponServiceRepository.queryUserCouponPage(param);
    }

    /**
     * 平台终止和作废
     *
     * @param promotionId
     * @param oldDataState
     * @return
     */
    public HtmlJsonReBean promotionStateStopAndDelete(String promotionId, Integer oldDataState) {
        if (StringUtils.isBlank(promotionId)) {
            logger.error(CODE + ".updatePromotionState", "param is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
        }
        // The new state is always -1 (已取消, cancelled). The expected old state comes from the
        // caller.
        return pmPromotionServiceRepository.updatePromotionState(Integer.valueOf(promotionId), -1, oldDataState, null);
    }

    /**
     * 更新
     * @param request
     * @param paramStr
     * @return
     */
    public HtmlJsonReBean updatePromotionRangelist(HttpServletRequest request, String paramStr) {
        // No session, id or state check happens here. The bound domain goes straight to the
        // repository, and only a null bind is rejected.
        PmPromotionDomain promotionDomain = JsonUtil.buildNonDefaultBinder().getJsonToObject(paramStr, PmPromotionDomain.class);
        if (null == promotionDomain) {
            logger.error(CODE + ".savePromotionPlus", "promotionDomain is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
        }
       return pmPromotionServiceRepository.updatePromotionRangelist(promotionDomain);
    }
    protected List<Map<String, Object>> makeExcelData(String json,String apiRouter, String excelTemplate) {

        // The JSON is a serialized SupQueryResult. Its list is serialized again and bound to
        // PmPromotionReDomain to get typed elements, and an empty list gives null.
        SupQueryResult supQueryResult = JsonUtil.buildNormalBinder().getJsonToObject(json, SupQueryResult.class);

        List<PmPromotionReDomain> pmPromotionReDomainList = JsonUtil.buildNormalBinder().getJsonToList(JsonUtil.buildNormalBinder().toJson(supQueryResult.getList()), PmPromotionReDomain.class);

        if (ListUtil.isEmpty(pmPromotionReDomainList)) {
            return null;
        }
        // 将数据进行转换
        List<Map<String, Object>> mapList = new ArrayList<>();
        // Discount and preference exports give one row per discount. Only the first row also
        // carries the promotion fields, so a promotion with 3 discounts yields 3 rows and only the
        // first shows dates and state.
        if ("promotionDiscount".equals(excelTemplate) || "promotionPreference".equals(excelTemplate)) {
            for (PmPromotionReDomain oc : pmPromotionReDomainList) {
                List<PmPromotionDiscountDomain> pmPromotionDiscountList = oc.getPmPromotionDiscountList();
                boolean flag = false;
                if (ListUtil.isNotEmpty(pmPromotionDiscountList)) {
                    for (PmPromotionDiscountDomain pmPromotionDiscountDomain : pmPromotionDiscountList) {
                        Map<String, Object> objectDetailToMap = covertMapWtite(pmPromotionDiscountDomain);
                        if (!flag) {
                            Map<String, Object> objectToMap = JsonUtil.buildNonDefaultBinder().getJsonToMap(JsonUtil.buildNonDefaultBinder().toJson(oc), String.class, Object.class);
                            Map<String, Object> stringObjectMap = coverPromotionDiscountState(objectToMap);
                            objectDetailToMap.putAll(stringObjectMap);
                            flag = true;
                        }
                        mapList.add(objectDetailToMap);
                    }
                }else{
                    Map<String, Object> objectToMap = JsonUtil.buildNonDefaultBinder().getJsonToMap(JsonUtil.buildNonDefaultBinder().toJson(oc), String.class, Object.class);
                    Map<String, Object> stringObjectMap = coverPromotionDiscountState(objectToMap);
                    mapList.add(stringObjectMap);
                }
            }
        }else if ("promotionEnvelope".equals(excelTemplate)) {
            // Envelope exports give exactly one row per promotion. An unrecognised template leaves
            // the list empty.
            for (PmPromotionReDomain oc : pmPromotionReDomainList) {
                    Map<String, Object> objectToMap =
                            JsonUtil.buildNonDefaultBinder().getJsonToMap(JsonUtil.buildNonDefaultBinder().toJson(oc), String.class, Object.class);
                    Map<String, Object> stringObjectMap = coverPromotionDiscountState(objectToMap);
                    mapList.add(stringObjectMap);
            }
        }
        return mapList;
    }

    /**
     * The detail row holds only the discount name.
     */
    protected Map<String , Object > covertMapWtite(PmPromotionDiscountDomain pmPromotionDiscountDomain){
        Map<String , Object > orderMaps = new HashMap<>();
        orderMaps.put("discName",pmPromotionDiscountDomain.getDiscName());

        return orderMaps;
    }
     /**
      * Mutates the given map and returns it. It fills the two contract date columns, the lTime and
      * YTime ranges, and a text label in place of the numeric dataState.
      */
     protected Map<String , Object >  coverPromotionDiscountState(Map<String , Object > map ){
        // contractDepositdate falls back to gmtModified only when absent. contractValidate is
        // always overwritten with gmtCreate.
        if (null == map.get("contractDepositdate")) {
            map.put("contractDepositdate", map.get("gmtModified"));
        }
        map.put("contractValidate", map.get("gmtCreate"));
        // Missing ends become empty strings, so a promotion with neither time shows "-".
        String lTime =  Objects.toString(map.get("promotionBegintime"), "") + "-" + Objects.toString(map.get("promotionEndtime"), "");
        String YTime =  Objects.toString(map.get("receiveStart"), "") + "-" + Objects.toString(map.get("receiveEnd"), "");
        map.put("lTime", lTime);
        map.put("YTime", YTime);

        // A missing state maps to 8888 and so to the default label "未知状态:null". A non-numeric
        // state string throws NumberFormatException.
        Integer dataState = null == map.get("dataState")?8888:Integer.valueOf(map.get("dataState").toString());
        switch (dataState) {
        case -1:
            map.put("dataState", "已取消");
            break;
        case 0:
            map.put("dataState", "未审核");
            break;
        case 1:
            map.put("dataState", "进行中");
            break;
        case 2:
            map.put("dataState", "已结束");
            break;
        case 3:
            map.put("dataState", "已终止");
            break;
        case 4:
            map.put("dataState", "未开始");
            break;
        case 5:
            map.put("dataState", "审核失败");
            break;
        default:
            map.put("dataState", "未知状态:"+ map.get("dataState"));
            break;
    }
        return map;
    }

    /**
     * 营销保存（可以传字符串）
     *
     * @param request
     * @param paramStr
     * @param channelCode
     * @param memberCode
     * @return
     */
    protected HtmlJsonReBean savePromotionPlusStr(HttpServletRequest request, String paramStr, String channelCode, String memberCode, String pbCode, String type) {
        // Differs from savePromotionPlus only in building the domain through makeRangeList, so
        // goods rows are expanded to SKU rows before save. The rest is the same: owner selection,
        // distribution and supplier entries, and the final overrides.
        if (StringUtils.isEmpty(paramStr)) {
            logger.error(CODE + ".savePromotionPlus", "param is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
        }
        UserSession userSession = this.getUserSession(request);
        if (null == userSession) {
            logger.error(CODE + ".savePromotionPlus", "userSession is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
        }

        PmPromotionDomain promotionDomain = makeRangeList(request, paramStr);
        if (null == promotionDomain) {
            logger.error(CODE + ".savePromotionPlus", "promotionDomain is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
        }
        // Set after makeRangeList, so that method's "0001" check saw the pbCode from the JSON, not
        // this argument.
        promotionDomain.setPbCode(pbCode);
        String saveMemberCode = "";
        String  saveMemberName = "";
        if (StringUtils.isBlank(type)){
            if (this.checkMemquaPlat(request)) {
                saveMemberCode = this.getTeananMemberCode(request);
                saveMemberName = "平台";
            }else{
                saveMemberCode = userSession.getUserPcode();
                saveMemberName = userSession.getMerberCompname();
            }
        }else if (TYPE_PLAT.equals(type)){
            saveMemberCode  = this.getTeananMemberCode(request);
            saveMemberName ="平台";
        }else if (TYPE_BUS.equals(type)){
            if (StringUtils.isNotBlank(userSession.getUserinfoParentCode())){
                saveMemberCode  = userSession.getUserinfoParentCode();
                saveMemberName = userSession.getUserinfoParentName();
            }else{
                saveMemberCode = userSession.getUserPcode();
                saveMemberName = userSession.getMerberCompname();
            }
            promotionDomain.setChannelCode(this.getChannelByMem(userSession.getUserPcode(),request));
            promotionDomain.setChannelName(this.getChannelName(promotionDomain.getChannelCode(),request));
        }else if (TYPE_USER.equals(type)){
            saveMemberCode = userSession.getUserPcode();
            saveMemberName = userSession.getMerberCompname();

            promotionDomain.setChannelCode(this.getChannelByMem(userSession.getUserPcode(),request));
            promotionDomain.setChannelName(this.getChannelName(promotionDomain.getChannelCode(),request));
            promotionDomain.setGoodsClass(this.getGoodsClassByMem(promotionDomain.getChannelCode(),request));
        }

        if (StringUtils.isNotBlank(channelCode)) {
            // 通道信息
            List<PmPromotionDisDomain> pmPromotionDisLists = promotionDomain.getPmPromotionDisList();
            if (null == pmPromotionDisLists) {
                pmPromotionDisLists = new ArrayList<PmPromotionDisDomain>();
                promotionDomain.setPmPromotionDisList(pmPromotionDisLists);
            }
            PmPromotionDisDomain pmPromotionDisDomain = new PmPromotionDisDomain();
            pmPromotionDisDomain.setChannelCode(this.getChannelByMem(userSession.getUserPcode(),request));
            pmPromotionDisDomain.setChannelName(userSession.getUserName());
            pmPromotionDisDomain.setMemberCode(saveMemberCode);
            pmPromotionDisDomain.setMemberName(saveMemberName);
            pmPromotionDisLists.add(pmPromotionDisDomain);
        }
        if (StringUtils.isNotBlank(memberCode)) {
            // 供应商信息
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
        promotionDomain.setAppmanageIcode(this.getProappCode(request));
        // 中心
        promotionDomain.setTenantCode(this.getTenantCode(request));
        // 会员
        promotionDomain.setMemberCode(saveMemberCode);
        promotionDomain.setMemberName(saveMemberName);
        // 添加
        return pmPromotionServiceRepository.savePromotion(promotionDomain);
    }
    /**
     * Rewrites the bound domain in place. Each goods row in the range list, and in the first
     * discount entry's list when pbCode is "0001", becomes one row per SKU of that goods. Goods
     * with no SKU drop out.
     */
    public PmPromotionDomain makeRangeList(HttpServletRequest request, String paramStr){
        PmPromotionDomain promotionDomain = JsonUtil.buildNonDefaultBinder().getJsonToObject(paramStr, PmPromotionDomain.class);
        if (null == promotionDomain){
            return null;
        }
        UserSession userSession = getUserSession(request);
        // Reads the session without a null check and records the user code as classtreeShopcode.
        promotionDomain.setClasstreeShopcode(userSession.getUserCode());
        List<PmPromotionRangelistDomain> pmPromotionRangelistDomains = promotionDomain.getPmPromotionRangeList();
        /*
            如果是优惠
         */
        List<PmPromotionDiscountDomain> pmPromotionDiscountList = promotionDomain.getPmPromotionDiscountList();
        if (ListUtil.isNotEmpty(pmPromotionDiscountList)){
            // Only the first discount entry is expanded, and only when the JSON's pbCode is
            // "0001".
            if (ListUtil.isNotEmpty(pmPromotionDiscountList.get(0).getPmPromotionDiscountlistList()) && "0001".equals(promotionDomain.getPbCode())  ){
                Map<String, Object> para = new HashMap<>();
                para.put("tenantCode",this.getTenantCode(request));
                List<PmPromotionDiscountlistDomain> discountlist = new ArrayList<>();
                List<PmPromotionDiscountlistDomain> removeDiscountlist = new ArrayList<>();
                for (PmPromotionDiscountlistDomain pmDiscountlistDomain : pmPromotionDiscountList.get(0).getPmPromotionDiscountlistList() ){
                    // The query map is reused; goodsCode and spuCode are overwritten on each pass.
                    // The SPU code travels in ppdlOpurl3 and is cleared once read.
                    para.put("goodsCode",pmDiscountlistDomain.getGoodsCode());
                    para.put("spuCode", pmDiscountlistDomain.getPpdlOpurl3());
                    SupQueryResult<RsSkuReDomain> skuPage = rsSkuServiceRepository.querySkuPage(para);
                    pmDiscountlistDomain.setPpdlOpurl3(null);
                    if (null != skuPage && ListUtil.isNotEmpty(skuPage.getList())){
                        for (RsSkuReDomain skuReDomain : skuPage.getList()){
                            PmPromotionDiscountlistDomain promotionDiscountlistDomain = new PmPromotionDiscountlistDomain();
                            if (StringUtils.isNotBlank(skuReDomain.getSkuCode())){
                                try {
                                    // Copies the goods row first and then the SKU, so SKU values
                                    // win for any shared property name. A copy failure is printed
                                    // and the row is still added with the explicit fields below.
                                    BeanUtils.copyAllPropertys(promotionDiscountlistDomain, pmDiscountlistDomain);
                                    BeanUtils.copyAllPropertys(promotionDiscountlistDomain, skuReDomain);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                promotionDiscountlistDomain.setPpdlOpurl(skuReDomain.getDataPic());
                                promotionDiscountlistDomain.setPpdlOpname(skuReDomain.getSkuName());
                                promotionDiscountlistDomain.setSkuNo(skuReDomain.getSkuNo());
                                promotionDiscountlistDomain.setSkuShowno(skuReDomain.getSkuShowno());
                                promotionDiscountlistDomain.setGoodsCode(skuReDomain.getGoodsCode());
                                discountlist.add(promotionDiscountlistDomain);
                            }
                        }
                    }
                    // Every original row is marked for removal whether or not SKUs were found. A
                    // goods with 3 SKUs becomes 3 rows, and one with none vanishes.
                    removeDiscountlist.add(pmDiscountlistDomain);
                }
                // removeAll empties the original list, which is then replaced outright by the
                // expanded list.
                promotionDomain.getPmPromotionDiscountList().get(0).getPmPromotionDiscountlistList().removeAll(removeDiscountlist);
                promotionDomain.getPmPromotionDiscountList().get(0).setPmPromotionDiscountlistList(discountlist);
            }

        }
        // The range list is always expanded when non-empty, whatever the pbCode.
        if (ListUtil.isNotEmpty(pmPromotionRangelistDomains)){
            Map<String, Object> param  = new HashMap<>();
            param.put("tenantCode",this.getTenantCode(request));
            List<PmPromotionRangelistDomain> rengelist = new ArrayList<>();
            List<PmPromotionRangelistDomain> removeRengelist = new ArrayList<>();
            for (PmPromotionRangelistDomain pmProRangelist: pmPromotionRangelistDomains){
                param.put("goodsCode",pmProRangelist.getGoodsCode());
                // Here the SPU code travels in pprlOpurl3 and is cleared after the query.
                param.put("spuCode", pmProRangelist.getPprlOpurl3());
                SupQueryResult<RsSkuReDomain> skuPage = rsSkuServiceRepository.querySkuPage(param);
                pmProRangelist.setPprlOpurl3(null);
                if (null != skuPage && ListUtil.isNotEmpty(skuPage.getList())){
                    for (RsSkuReDomain skuReDomain : skuPage.getList()){
                        PmPromotionRangelistDomain pmProRangelistDomain = new PmPromotionRangelistDomain();
                        if (StringUtils.isNotBlank(skuReDomain.getSkuCode())){
                            try {
                                // Same copy order: the goods row first, then the SKU, whose values
                                // override shared names.
                                BeanUtils.copyAllPropertys(pmProRangelistDomain, pmProRangelist);
                                BeanUtils.copyAllPropertys(pmProRangelistDomain, skuReDomain);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            pmProRangelistDomain.setPprlOpurl(skuReDomain.getDataPic());
                            pmProRangelistDomain.setPprlOpname(skuReDomain.getSkuName());
                            pmProRangelistDomain.setSkuCode(skuReDomain.getSkuCode());
                            pmProRangelistDomain.setSkuNo(skuReDomain.getSkuNo());
                            pmProRangelistDomain.setSkuShowno(skuReDomain.getSkuShowno());
                            rengelist.add(pmProRangelistDomain);
                        }
                    }
                }
                removeRengelist.add(pmProRangelist);
            }
            logger.error("removeRengelist:"+ JsonUtil.buildNonEmptyBinder().jsonObject(removeRengelist));
            logger.error("rengelist:"+ JsonUtil.buildNonEmptyBinder().jsonObject(rengelist));
            // Every original range row is removed and the list replaced by the SKU rows.
            promotionDomain.getPmPromotionRangeList().removeAll(removeRengelist);
            promotionDomain.setPmPromotionRangeList(rengelist);
            logger.error("promotionDomain:"+ JsonUtil.buildNonEmptyBinder().toJson(promotionDomain));
        }
        return promotionDomain;
    }

    /**
     * 营销修改（可以传字符串）
     *
     * @param request
     * @param paramStr
     * @param type
     * @return
     */
    protected HtmlJsonReBean updatePromotionPlusStr(HttpServletRequest request, String paramStr, String type) {
        // Builds the domain through makeRangeList, then applies the same owner selection as
        // updatePromotionPlus. Only a promotion in state 5 (审核失败, review failed) may be edited
        // here.
        if (StringUtils.isEmpty(paramStr)) {
            logger.error(CODE + ".updatePromotion", "param is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
        }
        UserSession userSession = this.getUserSession(request);
        if (null == userSession) {
            logger.error(CODE + ".updatePromotion", "userSession is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
        }
        PmPromotionDomain promotionDomain = makeRangeList(request, paramStr);
        if (null == promotionDomain) {
            logger.error(CODE + ".updatePromotionPlusStr.promotionDomain", "promotionDomain is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "修改数据为空");
        }
        if (null == promotionDomain.getPromotionId()) {
            logger.error(CODE + ".updatePromotion.PromotionId", "promotionId is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "");
        }

        promotionDomain.setTenantCode(this.getTenantCode(request));
        String saveMemberCode = "";
        String saveMemberName = "";
        if (StringUtils.isBlank(type)) {
            if (this.checkMemquaPlat(request)) {
                saveMemberCode = this.getTeananMemberCode(request);
                saveMemberName = "平台";
            }else{
                saveMemberCode = userSession.getUserPcode();
                saveMemberName = userSession.getMerberCompname();
            }
        } else if (TYPE_PLAT.equals(type)) {
            saveMemberCode = this.getTeananMemberCode(request);
            saveMemberName = "平台";
        } else if (TYPE_BUS.equals(type)) {
            if (StringUtils.isNotBlank(userSession.getUserinfoParentCode())) {
                saveMemberCode = userSession.getUserinfoParentCode();
                saveMemberName = userSession.getUserinfoParentName();
            } else {
                saveMemberCode = userSession.getUserPcode();
                saveMemberName = userSession.getMerberCompname();
            }
            promotionDomain.setChannelCode(this.getChannelByMem(userSession.getUserPcode(), request));
            promotionDomain.setChannelName(this.getChannelName(promotionDomain.getChannelCode(),request));
        } else if (TYPE_USER.equals(type)) {
            saveMemberCode = userSession.getUserPcode();
            saveMemberName = userSession.getMerberCompname();
        }
        promotionDomain.setMemberCode(saveMemberCode);
        promotionDomain.setMemberName(saveMemberName);
        PmPromotionReDomain pmPromotionReDomain = pmPromotionServiceRepository.getPromotion(promotionDomain.getPromotionId());
        if (null != pmPromotionReDomain && pmPromotionReDomain.getDataState() == 5 ) {
            // 更新
            HtmlJsonReBean htmlJsonReBean = pmPromotionServiceRepository.updatePromotion(promotionDomain);
            // After a successful update the promotion is read again, and its current state is
            // passed as the old state when moving it to 0 (not reviewed).
            if (htmlJsonReBean.isSuccess()) {
                PmPromotionReDomain pmPromotionReDo = pmPromotionServiceRepository.getPromotion(promotionDomain.getPromotionId());
                return pmPromotionServiceRepository.updatePromotionState(promotionDomain.getPromotionId(), 0, pmPromotionReDo.getDataState(), null);
            }else{
                logger.error(CODE + ".updatePromotion", "htmlJsonReBean.getSysRecode() is error");
                // A failed update returns 修改失败 (update failed) and leaves the state unchanged.
                return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "修改失败");
            }
        }
        logger.error(CODE + ".updatePromotion", " datastate canot update");
        return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "营销活动已经开始或结束了，不能修改");
    }

    /**
     * 参数校验
     * @param promotionDomain
     * @return
     */
    Boolean checkPromotionDomain(PmPromotionDomain promotionDomain){
        // Returns false on the first bad value and true otherwise. Negative promotionFrequency or
        // couponOnceNums always fail, while null values are skipped.
        if (null != promotionDomain.getPromotionFrequency() && 0 >  promotionDomain.getPromotionFrequency()){
            logger.error(CODE + ".checkPromotionDomain.promotionFrequency", "参与次数异常" + promotionDomain.getPromotionFrequency() );
            return false;
        }
        if ( null != promotionDomain.getCouponOnceNums() && 0 >  promotionDomain.getCouponOnceNums() ){
            logger.error(CODE + ".checkPromotionDomain.promotionFrequency", "优惠券单次总张数" + promotionDomain.getCouponOnceNums() );
            return false;
        }
        // Discount and condition amounts are checked only for pbCode 0002 or 0004. Other codes
        // pass once the two counters are non-negative.
        if ("0002".equals(promotionDomain.getPbCode()) || "0004".equals(promotionDomain.getPbCode()) ){
            List<PmPromotionDiscountDomain>  pmPromotionDiscountList = promotionDomain.getPmPromotionDiscountList();
            if (ListUtil.isNotEmpty(pmPromotionDiscountList)){
                for (PmPromotionDiscountDomain pmPromotionDiscountDomain : pmPromotionDiscountList){
                    if (null != pmPromotionDiscountDomain.getDiscAmount() && 0> pmPromotionDiscountDomain.getDiscAmount().compareTo(BigDecimal.ZERO) ){
                        logger.error(CODE + ".checkPromotionDomain.discAmount", "优惠数目异常" + pmPromotionDiscountDomain.getDiscAmount() );
                        return false;
                    }
                    // Start and end bounds may go down to -1 but not below, so -1 passes and -2
                    // fails. Discount and condition amounts must be at least zero.
                    if (null != pmPromotionDiscountDomain.getDiscStart() && 0 > pmPromotionDiscountDomain.getDiscStart().compareTo(new BigDecimal(-1)) ){
                        logger.error(CODE + ".checkPromotionDomain.discStart", "优惠开始区间异常" + pmPromotionDiscountDomain.getDiscStart());
                        return false;
                    }
                    if (null != pmPromotionDiscountDomain.getDiscEnd() &&   0 > pmPromotionDiscountDomain.getDiscEnd().compareTo(new BigDecimal(-1))   ){
                        logger.error(CODE + ".checkPromotionDomain.discStart", "优惠结束区间" + pmPromotionDiscountDomain.getDiscEnd());
                        return false;
                    }
                }
            }
            if (ListUtil.isNotEmpty(promotionDomain.getPmPromotionConditionList())){
                for (PmPromotionConditionDomain pmPromotionConditionDomain : promotionDomain.getPmPromotionConditionList()){
                    if (null != pmPromotionConditionDomain.getCondAmount() &&   0 > pmPromotionConditionDomain.getCondAmount().compareTo(BigDecimal.ZERO) ){
                        logger.error(CODE + ".checkPromotionDomain.condAmount", "条件数目异常" + pmPromotionConditionDomain.getCondAmount());
                        return false;
                    }
                }
            }

        }
        return true;
    }

    /**
     * Binds a sample promotion JSON and runs the validation, discarding the result. The sample's
     * pbCode is 0001, so only the frequency and couponOnceNums checks apply, and its frequency of
     * 11 passes.
     */
    public static void main(String[] args) {
         String json = "{\"promotionUrl\":\"\",\"pbCode\":\"0001\",\"promotionName\":\"测试111\",\"promotionBegintime\":\"2020-12-18 15:22:48\",\"promotionEndtime\":\"2020-12-19 15:22:49\",\"promotionFrequency\":\"11\",\"promotionMoling\":\"0\",\"activationMode\":1,\"checked2\":\"0\",\"rangeType\":0,\"targetType\":0,\"refundtype\":1,\"promotionOrgin\":0,\"returngoodstype\":1,\"sendtype\":3,\"memo\":\"\",\"promotionTer\":\"0\",\"promotionDis\":\"0\",\"promotionMem\":\"0\",\"promotionSup\":\"0\",\"pmPromotionTargetList\":[],\"pmPromotionRangeList\":[],\"pmPromotionTerminalList\":[],\"pmPromotionConditionList\":[{\"condType\":\"0\",\"condConstraint\":\"0\",\"condAdditional\":\"-1\",\"condAmount\":\"111\"}],\"pmPromotionDiscountList\":[{\"discType\":\"5\",\"discAmount\":\"0\",\"discName\":\"满111元\",\"discStart\":\"-1\",\"discEnd\":\"-1\",\"pmPromotionDiscountlistList\":[{\"discountCode\":\"13\",\"discountAmount\":1,\"ppdlOpurl\":\"https://files.example/public/sample.jpg\",\"ppdlOpname\":\"test1218\",\"ppdlOpcode3\":\"yy\"}]}],\"checkedid\":false,\"checked1\":true,\"dataState\":0,\"pmPromotionMemList\":[],\"pmPromotionDisList\":[],\"pmPromotionSupList\":[]}";
        PromotionSupCon promotionCon = new PromotionSupCon();
        PmPromotionDomain promotionDomain = JsonUtil.buildNonDefaultBinder().getJsonToObject(json, PmPromotionDomain.class);
        promotionCon.checkPromotionDomain(promotionDomain);
    }
}
