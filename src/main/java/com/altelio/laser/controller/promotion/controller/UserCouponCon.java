/*
 * Spring MVC controller under /web/pm/usercoupon that saves, updates, deletes and reads user
 * coupon records, builds paged lists and per-state counts, and exports lists to Excel. Most list
 * endpoints start from assemMapParam(request), add flags such as order and fuzzy, and pass the map
 * to queryUserCouponPage or queryuserCouponsendPage. Several of them then fill in each row with
 * card, user or promotion data, either one lookup per row or one batched query per kind of record.
 * The Excel paths build an HSSF workbook from a list of showName/dataName header maps, write it to
 * a temp file, read the bytes back and store them through saveExcel and saveFile, which posts to
 * the fm.file.saveFile service. The online-activity export runs on a pool from ThreadPoolFactory
 * and uses only the parameter map and session captured before the task is submitted.
 */
package com.altelio.laser.controller.promotion.controller;

import com.altelio.laser.controller.common.bean.FmFileDomainBean;
import com.altelio.laser.controller.common.bean.FmFileReDomainBean;
import com.altelio.laser.controller.common.send.PostParamMap;
import com.altelio.laser.controller.common.service.HtmlIBaseService;
import com.altelio.laser.controller.common.util.ExportExcelUtlis;
import com.altelio.laser.controller.core.auth.UserSession;
import com.altelio.laser.controller.core.bean.HtmlJsonReBean;
import com.altelio.laser.controller.facade.cd.domain.CdCardpReDomain;
import com.altelio.laser.controller.facade.cd.repository.CdCardpServiceRepository;
import com.altelio.laser.controller.facade.dd.domain.DdFalgSettingReDomain;
import com.altelio.laser.controller.facade.dd.repository.DdFalgSettingServiceRepository;
import com.altelio.laser.controller.facade.pm.domain.PmCheckBean;
import com.altelio.laser.controller.facade.pm.domain.PmPromotionReDomain;
import com.altelio.laser.controller.facade.pm.domain.PmUserCouponDomain;
import com.altelio.laser.controller.facade.pm.domain.PmUserCouponReDomain;
import com.altelio.laser.controller.facade.pm.domain.PmUserCouponsendReDomain;
import com.altelio.laser.controller.facade.pm.domain.UserBean;
import com.altelio.laser.controller.facade.pm.repository.PmPromotionCouponServiceRepository;
import com.altelio.laser.controller.facade.pm.repository.PmPromotionDiscountlistServiceRepository;
import com.altelio.laser.controller.facade.pm.repository.PmPromotionServiceRepository;
import com.altelio.laser.controller.facade.pm.repository.PmUserCouponServiceRepository;
import com.altelio.laser.controller.facade.pm.repository.PmUserCouponsendServiceRepository;
import com.altelio.laser.controller.facade.um.domain.UmUserReDomainBean;
import com.altelio.laser.controller.facade.um.domain.UmUserinfoReDomainBean;
import com.altelio.laser.controller.facade.um.repository.UserServiceRepository;
import com.altelio.laser.controller.promotionexceltemplate.ExcelExportTemplate;
import com.altelio.laser.controller.springmvc.SpringmvnNewController;
import com.altelio.laser.controller.springmvc.thread.ThreadPoolFactory;
import com.talvibex.laser.service.suppercore.cache.dis.SupDisUtil;
import com.talvibex.laser.service.suppercore.file.FileBean;
import com.talvibex.laser.service.suppercore.transformer.SupQueryResult;
import com.talvibex.laser.service.tool.codec.Base64;
import com.talvibex.laser.service.tool.util.BeanUtils;
import com.talvibex.laser.service.tool.util.DateUtil;
import com.talvibex.laser.service.tool.util.DateUtils;
import com.talvibex.laser.service.tool.util.JsonUtil;
import com.talvibex.laser.service.tool.util.ListUtil;
import com.talvibex.laser.service.tool.util.MapUtil;
import com.talvibex.laser.service.tool.util.StringUtils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFRichTextString;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 营销用户优惠券服务服务 contrller类定义<br>
 */
@Controller
@RequestMapping(value = "/web/pm/usercoupon",name="营销用户优惠券服务")
public class UserCouponCon extends SpringmvnNewController{
    /**
     * Prefix for every log key written by this controller, for example CODE + ".saveUsercoupon".
     */
    private static String CODE = "pm.usercoupon.con";

    @Autowired
    private PmUserCouponServiceRepository pmUserCouponServiceRepository;
    @Autowired
    private PmUserCouponsendServiceRepository pmUserCouponsendServiceRepository;
    @Autowired
    private PmPromotionServiceRepository pmPromotionServiceRepository;  
    @Autowired
    private PmPromotionCouponServiceRepository pmPromotionCouponServiceRepository;
	@Autowired
	private UserServiceRepository userServiceRepository;
	@Autowired
	private DdFalgSettingServiceRepository ddFalgSettingServiceRepository;
	@Autowired
	private CdCardpServiceRepository cdCardpServiceRepository;
	/**
	 * Used by saveFile to send the file-save request and read back the stored file's URL.
	 */
	@Autowired
	public HtmlIBaseService htmlIBaseService;
	@Autowired
	private PmPromotionDiscountlistServiceRepository pmPromotionDiscountlistServiceRepository;
    @Override
    protected String getContext() {
        return "usercoupon";
    }
    
    /**
     * 增加营销用户优惠券服务
     *
     * @param pmUserCouponDomain
     * @return HtmlJsonReBean
     */
    @RequestMapping(value = "saveUsercoupon.json", name = "增加营销用户优惠券服务")
    @ResponseBody
    public HtmlJsonReBean saveUsercoupon(HttpServletRequest request, PmUserCouponDomain pmUserCouponDomain) {

        // A null domain is rejected before the session is read, so the "参数不能为空" error wins over
        // the login error when both apply.
        if (null == pmUserCouponDomain) {
             this.logger.error(CODE + ".saveUsercoupon", "param is null");
             return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "参数不能为空");
        }
        UserSession userSession = this.getUserSession(request);
        if (null == userSession) {
            this.logger.error(CODE + ".saveUsercoupon.userSession", "userSession is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "请登录");
        }
        // Tenant and member code come from the request and session and overwrite whatever was
        // bound from the form fields, so the saved coupon is always owned by the logged-in member
        // of the current tenant.
        String tenantCode = this.getTenantCode(request);
        String userPcode = userSession.getUserPcode();
        pmUserCouponDomain.setTenantCode(tenantCode);
        pmUserCouponDomain.setMemberCode(userPcode);
        return pmUserCouponServiceRepository.saveUserCoupon(pmUserCouponDomain);
    }

    /**
     * Builds the check bean a promotion check needs: channel, app and tenant are always set, but
     * the UserBean is attached only when a session exists, so callers must expect getUserBean() to
     * be null for anonymous requests. The UserBean is attached before it is filled; the later
     * setters still show because the bean holds the same reference.
     */
    public PmCheckBean getPmCheckBean(String channelCode,String proappCode,String tenantCode,UserSession userSession) {
        PmCheckBean pmCheckBean = new PmCheckBean();
        pmCheckBean.setChannelCode(channelCode);
        pmCheckBean.setProappCode(proappCode);
        pmCheckBean.setTenantCode(tenantCode);
        if (null == userSession) {
            return pmCheckBean;
        }
        UserBean userBean = new UserBean();
        pmCheckBean.setUserBean(userBean);
        userBean.setMemberCode(userSession.getUserPcode());
        userBean.setMemberName(userSession.getMerberCompname());
        userBean.setProappCode(pmCheckBean.getProappCode());
        userBean.setTenantCode(pmCheckBean.getTenantCode());
        userBean.setUserName(userSession.getUserName());
        return pmCheckBean;
    }


    /**
     * 获取满减营销用户优惠券服务信息（优惠券列表）
     *
     * @param request
     * @return SupQueryResult
     */
    @RequestMapping(value = "getUsercoupon.json", name = "获取满减营销用户优惠券服务信息")
    @ResponseBody
    public SupQueryResult<PmUserCouponReDomain> getUsercoupon(HttpServletRequest request) {
    	// The session is dereferenced at once, so this endpoint relies on a logged-in user being
    	// present.
    	UserSession userSession = this.getUserSession(request);
        String userPcode = userSession.getUserPcode();
        Map<String, Object> param = assemMapParam(request);
		param.put("userCode", userPcode);
        
        // A dataState of "4" removes the key, so the send-record query runs with no state filter;
        // any other value, such as "1", is passed on unchanged.
        Object dataState=param.get("dataState");
        String tenantCode=this.getTenantCode(request);
        if(dataState!=null && "4".equals(dataState.toString())) {
            param.remove("dataState");
        }
        // discType defaults to "11" when the key is absent or its string form is empty; a value
        // the caller supplied is kept.
        if (!param.containsKey("discType")||StringUtils.isEmpty(String.valueOf(param.get("discType")))) {
            param.put("discType","11");
        }
        this.logger.error(CODE + ".getUsercoupon.param", param.toString());
        this.logger.error(CODE + ".getUsercoupon.param", 111);
		// Reads coupon send records rather than user coupon records; the rows are converted to
		// PmUserCouponReDomain below.
		SupQueryResult<PmUserCouponsendReDomain> supQueryResult = pmUserCouponsendServiceRepository.queryuserCouponsendPage(param);
		// Both a null result and an empty list give back a fresh empty SupQueryResult, never null,
		// so the client always gets an object.
		if(null==supQueryResult ||ListUtil.isEmpty(supQueryResult.getList())){
            this.logger.error(CODE + ".getUsercoupon.supQueryResult.", param);
			return new SupQueryResult<>();
		}
        List<PmUserCouponReDomain> pmUserCouponReDomains=new ArrayList<>();
        for (PmUserCouponsendReDomain pmUserCouponsendReDomain:supQueryResult.getList()){
            // Each row costs one card lookup by its usercouponCode. Rows without a card are
            // skipped, so list and rows can be shorter than total: with 10 send records and 2
            // unknown cards, the page holds 8 rows while total still reports the repository's
            // count.
            CdCardpReDomain cdCardpReDomain = cdCardpServiceRepository.getCardpByCode(tenantCode, pmUserCouponsendReDomain.getUsercouponCode());
            if(null==cdCardpReDomain){
                this.logger.error(CODE + ".getUsercoupon.", tenantCode + "=:=" + pmUserCouponsendReDomain.getUsercouponCode());
                continue;
            }
            // The card remark is written onto the source row before the copy so the copied domain
            // carries it as its memo.
            pmUserCouponsendReDomain.setMemo(cdCardpReDomain.getCardpRemark());
            PmUserCouponReDomain pmUserCouponReDomain = new PmUserCouponReDomain();
            // A failed property copy abandons the whole page and returns null instead of a partial
            // list.
            try {
                BeanUtils.copyAllPropertys(pmUserCouponReDomain, pmUserCouponsendReDomain);
            } catch (Exception e) {
                this.logger.error(CODE + ".queryUsercouponPageByMem", "error");
                return null;
            }
            // Card values are applied after the copy so they win over copied fields: card name,
            // card URL into appmanageIcode and card end time, while the send record's coupon code
            // is kept as usercouponOcode.
            pmUserCouponReDomain.setDiscName(cdCardpReDomain.getCardpName());
            pmUserCouponReDomain.setUsercouponOcode(pmUserCouponsendReDomain.getUsercouponCode());
            pmUserCouponReDomain.setAppmanageIcode(cdCardpReDomain.getCardpUrl());
            pmUserCouponReDomain.setDiscEndtime(cdCardpReDomain.getCardpEnd());
            pmUserCouponReDomains.add(pmUserCouponReDomain);
        }
        // The same list goes into both list and rows, and paging tools and total are taken from
        // the send-record query, not from the filtered list.
        SupQueryResult<PmUserCouponReDomain> supQueryResultRe=new SupQueryResult<>();
        supQueryResultRe.setList(pmUserCouponReDomains);
        supQueryResultRe.setPageTools(supQueryResult.getPageTools());
        supQueryResultRe.setTotal(supQueryResult.getTotal());
        supQueryResultRe.setRows(pmUserCouponReDomains);
        this.logger.error(CODE + ".getUsercoupon.result", supQueryResult.getTotal());
        this.logger.error(CODE + ".getUsercoupon.sup2", JsonUtil.buildNormalBinder().toJson(supQueryResultRe));
        return supQueryResultRe;
    }

    /**
     * 获取折扣营销用户优惠券服务信息
     *
     * @param userCouponId
     * @return PmUserCouponReDomain
     */
    @RequestMapping(value = "getUsercouponDiscount.json", name = "获取折扣营销用户优惠券服务信息")
    @ResponseBody
    public PmUserCouponReDomain getUsercouponDiscount(Integer userCouponId) {
        // Same lookup as the cash and operations-side variants; the separate URLs only differ in
        // their mapping names.
        return getUsercouponPlus(userCouponId);
    }

    /**
     * 获取代金营销用户优惠券服务信息
     *
     * @param userCouponId
     * @return PmUserCouponReDomain
     */
    @RequestMapping(value = "getUsercouponCasheQuivalent.json", name = "获取代金营销用户优惠券服务信息")
    @ResponseBody
    public PmUserCouponReDomain getUsercouponCasheQuivalent(Integer userCouponId) {
        return getUsercouponPlus(userCouponId);
    }

    /**
     * Returns null both for a blank id and for an id with no record, after logging; callers pass
     * this null on as the response body.
     */
    private PmUserCouponReDomain getUsercouponPlus(Integer userCouponId) {
        if (StringUtils.isBlank(userCouponId)) {
            this.logger.error(CODE + ".getUsercoupon", "param is null");
            return null;
        }
        PmUserCouponReDomain usercouponReDomain = pmUserCouponServiceRepository.getUserCoupon(userCouponId);

        if (null == usercouponReDomain) {
            this.logger.error(CODE + ".getUsercoupon", "用户优惠券 is null");
            return null;
        }
        return usercouponReDomain;
    }

    /**
     * 更新营销用户优惠券服务
     *
     * @param pmUserCouponDomain
     * @return HtmlJsonReBean
     */
    @RequestMapping(value = "updateUsercoupon.json", name = "更新营销用户优惠券服务")
    @ResponseBody
    public HtmlJsonReBean updateUsercoupon(HttpServletRequest request, PmUserCouponDomain pmUserCouponDomain) {
        // Only the tenant is overwritten from the request; the member and every other field are
        // updated as bound.
        if (null == pmUserCouponDomain) {
            this.logger.error(CODE + ".updateUsercoupon", "param is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
        }
        pmUserCouponDomain.setTenantCode(this.getTenantCode(request));
        return pmUserCouponServiceRepository.updateUserCoupon(pmUserCouponDomain);
    }

    /**
     * 删除营销用户优惠券服务
     *
     * @param userCouponId
     * @return HtmlJsonReBean
     */
    @RequestMapping(value = "deleteUsercoupon.json", name = "删除营销用户优惠券服务")
    @ResponseBody
    public HtmlJsonReBean deleteUsercoupon(Integer userCouponId) {
        // A null id is refused with an error bean; the deletion result comes straight from the
        // repository.
        if (StringUtils.isBlank(userCouponId)) {
            this.logger.error(CODE + ".deleteUsercoupon", "param is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
        }
        return pmUserCouponServiceRepository.deleteUserCoupon(userCouponId);
    }

    /**
     * 查询用户优惠券领用分页列表
     *
     * @return
     */
    @RequestMapping(value = "queryUsercouponPageForC.json", name = "查询用户优惠券领用分页列表")
    @ResponseBody
    public SupQueryResult<PmUserCouponReDomain> queryUsercouponPageForC(HttpServletRequest request, Integer dataState) {
        // The request's channel is added only when it is non-blank, and memberBcode always comes
        // from the session, so a client can list only its own coupons.
        Map<String, Object> param = assemMapParam(request);
        String pmChannel = this.getPmChannel(request);
        if (StringUtils.isNotBlank(pmChannel)) {
            param.put("channelCode", pmChannel);
        }
        param.put("memberBcode", this.getUserSession(request).getUserPcode());
        this.logger.error(CODE + "queryUsercouponPageForC.json", JsonUtil.buildNormalBinder().toJson(param));
        // Any negative dataState, such as -1, removes the dataState key so all states are listed;
        // zero and positive values stay in the map as bound.
        if (null != dataState && dataState < 0) {
            param.remove("dataState");
        }
        return pmUserCouponServiceRepository.queryUserCouponPage(param);
    }

    /**
     * 中台查询用户优惠券领用分页列表
     *
     * @return
     */
    @RequestMapping(value = "queryUsercouponPageForPlat.json", name = "中台查询用户优惠券领用分页列表")
    @ResponseBody
    public SupQueryResult<PmUserCouponReDomain> queryUsercouponPageForPlat(HttpServletRequest request, Integer dataState, String memberBcode) {
        // Operator-side listing: memberBcode comes from the request parameter and the channel is
        // put even when getPmChannel returns null, overwriting any channelCode in the request.
        Map<String, Object> param = assemMapParam(request);
        param.put("channelCode", this.getPmChannel(request));
        param.put("memberBcode", memberBcode);
        if (null != dataState && dataState < 0) {
            param.remove("dataState");
        }
        return pmUserCouponServiceRepository.queryUserCouponPage(param);
    }

    /**
     * 查询用户优惠券工作流统计信息
     *
     * @return
     */
    @RequestMapping(value = "queryUsercouponNember.json", name = "查询用户优惠券领用分页列表")
    @ResponseBody
    public PmBean queryUsercouponNember(HttpServletRequest request) {
        // Three counts are taken by reusing and mutating one map, so the order of the puts
        // matters: dataState 0 gives notused, dataState 1 gives alreadyused, then dataState is
        // removed and dataStateStr "2,-1" gives expired. Only getTotal() of each page is used.
        Map<String, Object> param = assemMapParam(request);
        if (null != param) {
            param.put("order", true);
        }
        PmBean pmBean = new PmBean();

        Map<String, Object> paramap = new HashMap<>();
        param.put("memberBcode", this.getUserSession(request).getUserPcode());
        param.put("channelCode", this.getPmChannel(request));
        // The pbCode list restricts all three counts to the same fixed set of codes.
        param.put("pbCode", "0003,0004,0005,0009,0010");
        param.put("dataState", 0);
        paramap.put("notused", pmUserCouponServiceRepository.queryUserCouponPage(param).getTotal());
        param.put("dataState", 1);
        paramap.put("alreadyused", pmUserCouponServiceRepository.queryUserCouponPage(param).getTotal());
        // dataState must be removed before dataStateStr is set, or the expired count would still
        // be filtered by the previous value 1.
        param.remove("dataState");
        param.put("dataStateStr", "2,-1");
        paramap.put("expired", pmUserCouponServiceRepository.queryUserCouponPage(param).getTotal());
        pmBean.setDataMap(paramap);
        return pmBean;
    }

    /**
     * 用户优惠券工作流切换统计
     *
     * @return
     */
    @RequestMapping(value = "queryUsercouponNumber.json", name = "查询用户优惠券数量")
    @ResponseBody
    public PmBean queryUsercouponNumber(HttpServletRequest request) {
        // Same three counts as queryUsercouponNember, except expired uses dataState 2 alone;
        // records with state -1 are counted as expired there but not here.
        Map<String, Object> param = assemMapParam(request);
        if (null != param) {
            param.put("order", true);
        }
        PmBean pmBean = new PmBean();

        Map<String, Object> paramap = new HashMap<>();
        param.put("memberBcode", this.getUserSession(request).getUserPcode());
        param.put("channelCode", this.getPmChannel(request));
        param.put("pbCode", "0003,0004,0005,0009,0010");
        param.put("dataState", 0);
        paramap.put("notused", pmUserCouponServiceRepository.queryUserCouponPage(param).getTotal());
        param.put("dataState", 1);
        paramap.put("alreadyused", pmUserCouponServiceRepository.queryUserCouponPage(param).getTotal());
        param.put("dataState", 2);
        paramap.put("expired", pmUserCouponServiceRepository.queryUserCouponPage(param).getTotal());
        pmBean.setDataMap(paramap);
        return pmBean;
    }

    /**
     * 查询用户优惠券领用分页列表
     *
     * @return
     */
    @RequestMapping(value = "queryUsercouponNemberNew.json", name = "查询用户优惠券领用分页列表")
    @ResponseBody
    public PmBean queryUsercouponNemberNew(HttpServletRequest request) {
        // Same counting as queryUsercouponNember, but the controller does not set channelCode, so
        // the counts span every channel unless the request itself passes one.
        Map<String, Object> param = assemMapParam(request);
        if (null != param) {
            param.put("order", true);
        }
        PmBean pmBean = new PmBean();

        Map<String, Object> paramap = new HashMap<>();
        param.put("memberBcode", this.getUserSession(request).getUserPcode());
        param.put("pbCode", "0003,0004,0005,0009,0010");
        param.put("dataState", 0);
        paramap.put("notused", pmUserCouponServiceRepository.queryUserCouponPage(param).getTotal());
        param.put("dataState", 1);
        paramap.put("alreadyused", pmUserCouponServiceRepository.queryUserCouponPage(param).getTotal());
        param.remove("dataState");
        param.put("dataStateStr", "2,-1");
        paramap.put("expired", pmUserCouponServiceRepository.queryUserCouponPage(param).getTotal());
        pmBean.setDataMap(paramap);
        return pmBean;
    }

    /**
     * 查询用户红包领用分页列表
     *
     * @return
     */
    @RequestMapping(value = "queryUsercouponRedNember.json", name = "查询用户红包领用分页列表")
    @ResponseBody
    public PmBean queryUsercouponRedNember(HttpServletRequest request) {
        // Counts for pbCode "0021" only, with expired meaning dataState 2.
        Map<String, Object> param = assemMapParam(request);
        if (null != param) {
            param.put("order", true);
        }
        PmBean pmBean = new PmBean();

        Map<String, Object> paramap = new HashMap<>();
        // channelCode is replaced by the session channel only when the request already carried
        // one; without it the counts cover all channels.
        if (null != param.get("channelCode")) {
            param.put("channelCode", this.getPmChannel(request));
        }
        param.put("memberBcode", this.getUserSession(request).getUserPcode());
        param.put("pbCode", "0021");
        param.put("dataState", 0);
        paramap.put("notused", pmUserCouponServiceRepository.queryUserCouponPage(param).getTotal());
        param.put("dataState", 1);
        paramap.put("alreadyused", pmUserCouponServiceRepository.queryUserCouponPage(param).getTotal());
        param.put("dataState", 2);
        paramap.put("expired", pmUserCouponServiceRepository.queryUserCouponPage(param).getTotal());
        pmBean.setDataMap(paramap);
        return pmBean;
    }

    /**
     * 查询满减优惠券领用分页列表
     *
     * @return
     */
    @RequestMapping(value = "queryUsercouponPage.json", name = "查询满减优惠券领用分页列表")
    @ResponseBody
    public SupQueryResult<PmUserCouponReDomain> queryUsercouponPage(HttpServletRequest request) {
        // Full-reduction list; shares queryUsercouponPagePlus with the discount and voucher lists.
        return queryUsercouponPagePlus(request);
    }

    /**
     * 查询折扣优惠券领用分页列表
     *
     * @return
     */
    @RequestMapping(value = "queryUsercouponPageDiscount.json", name = "查询折扣优惠券领用分页列表")
    @ResponseBody
    public SupQueryResult<PmUserCouponReDomain> queryUsercouponPageDiscount(HttpServletRequest request) {
        // Discount list; the pb or disc type filter, if any, has to come from the request
        // parameters.
        return queryUsercouponPagePlus(request);
    }

    /**
     * 查询代金优惠券领用分页列表
     *
     * @return
     */
    @RequestMapping(value = "queryUsercouponPageCasheQuivalent.json", name = "查询代金优惠券领用分页列表")
    @ResponseBody
    public SupQueryResult<PmUserCouponReDomain> queryUsercouponPageCasheQuivalent(HttpServletRequest request) {
        // Cash-coupon list goes through queryUsercouponPagePlusStr, which can either return the
        // page or export it when exportFlag is set.
        Map<String, Object> param = assemMapParam(request);
        if (null != param) {
            param.put("order", true);
            param.put("fuzzy", true);
        }
        return queryUsercouponPagePlusStr(request,null, param);
    }

    protected SupQueryResult<PmUserCouponReDomain> queryUsercouponPagePlusStr(HttpServletRequest request,String fileName, Map<String, Object> param) {
        // exportFlag and excelTemplate are read with a String cast and defaulted to "false" and ""
        // when absent.
        String exportFlag=null!=param && null != param.get("exportFlag")?(String) param.get("exportFlag"):"false";
        String excelTemplate=null!=param && null != param.get("excelTemplate")?(String) param.get("excelTemplate"):"";
        // Boolean.valueOf is true only for "true" in any case, so "TRUE" exports while "1" or
        // "yes" just runs the query.
        Boolean flag=Boolean.valueOf(exportFlag);
        if(flag){
            UserSession userSession=this.getUserSession(request);
            String userCode = (null == userSession) ? "":userSession.getUserCode();
            Map<String,Object> infoMap=new HashMap<>();
            // Only the "UserCoupon" template sets a head map and the name "代金优惠券"; for any other
            // template infoMap has no headMap and fileName keeps the caller's value, which here is
            // null.
            if(excelTemplate.equals("UserCoupon")){
                infoMap.put("headMap", ExcelExportTemplate.covertreExcelParam());
                fileName="代金优惠券";
            }

            infoMap.put("userCode",userCode);
            infoMap.put("fileName",fileName);
            try {
                // Hands the export to the inherited exportComExcel with the repository router
                // name; rows are turned into cells by makeExcelData below. Both success and
                // failure return null, so the client gets no page when exporting.
                this.exportComExcel(request, param, infoMap, "pm.PmUserCoupon.queryUserCouponPage",excelTemplate);
                return null;
            } catch (Exception e) {
                this.logger.error(CODE + ".queryUsercouponPagePlusStr.exportExcel","导出异常！",e);
                return null;
            }
        }else{
            return pmUserCouponServiceRepository.queryUserCouponPage(param);
        }
    }

    @Override
    protected List<Map<String, Object>> makeExcelData(String json,String apiRouter,String excelTemplate){
        List<Map<String, Object>> mapList = new ArrayList<>();
        if("UserCoupon".equals(excelTemplate)) {
            SupQueryResult<PmUserCouponReDomain> supQueryResult = JsonUtil.buildNormalBinder().getJsonToObject(json, SupQueryResult.class);
            // The page is bound with a raw SupQueryResult class, so its list is serialized again
            // and re-read as PmUserCouponReDomain to get typed rows.
            List<PmUserCouponReDomain> pmPromotionReDomains = JsonUtil.buildNormalBinder().getJsonToList(JsonUtil.buildNormalBinder().toJson(supQueryResult.getList()), PmUserCouponReDomain.class);
            if (ListUtil.isEmpty(pmPromotionReDomains)) return null;
            for (PmUserCouponReDomain oc : pmPromotionReDomains) {
                // One promotion lookup per coupon row supplies the receive window; a missing
                // promotion leaves receiveStart and receiveEnd out of that row's map.
                PmPromotionReDomain promotionByCode = pmPromotionServiceRepository.getPromotionByCode(oc.getTenantCode(), oc.getPromotionCode());
//            提供数据转换处理
                Map<String, Object> objectToMap = JsonUtil.buildNonDefaultBinder().getJsonToMap(JsonUtil.buildNonDefaultBinder().toJson(oc), String.class, Object.class);
                // dataState is swapped for its label in place, so the exported column shows text
                // such as "已结束" instead of 2.
                Map<String, Object> objectDetailToMap = covertMapWtite(objectToMap);
                if(null != promotionByCode){
                    objectDetailToMap.put("receiveStart", DateUtil.getDateString(promotionByCode.getReceiveStart(),"yyyy-MM-dd HH:mm:ss"));
                    objectDetailToMap.put("receiveEnd", DateUtil.getDateString(promotionByCode.getReceiveEnd(),"yyyy-MM-dd HH:mm:ss"));
                }
                mapList.add(objectDetailToMap);
            }
        }
        return mapList;
    }

    /**
     * Replaces the numeric dataState in the given map with a Chinese label and returns the same
     * map. A missing state becomes the sentinel 8888 and falls into the default branch, giving
     * "未知状态:null"; a non-numeric value makes Integer.valueOf throw NumberFormatException. Example:
     * dataState "5" maps to "审核失败", and 7 becomes "未知状态:7".
     */
    protected Map<String, Object> covertMapWtite(Map<String,Object> map){
        Integer dataState = null == map.get("dataState") ? 8888 : Integer.valueOf(map.get("dataState").toString());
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
                map.put("dataState", "未知状态:" + map.get("dataState"));
                break;
        }
        return map;
    }

    /**
     * Shared list for the full-reduction, discount and voucher endpoints: it resolves an optional
     * member name, reads send records, fills each row with user, promotion and nickname data, and
     * either returns the page or exports it.
     */
    private SupQueryResult<PmUserCouponReDomain> queryUsercouponPagePlus(HttpServletRequest request) {
        Map<String, Object> param = assemMapParam(request);
        if (null != param) {
            param.put("order", true);
            param.put("fuzzy", true);
        }
        // A member name is turned into a user code through a user search by name and tenant, and
        // only the first match's userPcode is used; no match returns an empty page without
        // querying coupons.
        if (param.containsKey("memberName") && StringUtils.isNotBlank(String.valueOf(param.get("memberName")))) {
            Map map = new HashMap<>();
            map.put("userName", String.valueOf(param.get("memberName")));
            map.put("tenantCode", this.getTenantCode(request));
            SupQueryResult<UmUserReDomainBean> supQueryResult = userServiceRepository.queryUserPage(map);
            if (null == supQueryResult || ListUtil.isEmpty(supQueryResult.getList())) {
                this.logger.error(CODE + ".UmUserReDomainBean.UmUserReDomainBean", map.toString());
                return new SupQueryResult<PmUserCouponReDomain>();
            }
            param.put("userCode", supQueryResult.getList().get(0).getUserPcode());
        }
        // memberName is always removed so the send-record query filters by userCode only, never by
        // name.
        param.remove("memberName");
        this.logger.error(CODE + ".UmUserReDomainBean.param", param.toString());
	PmUserCouponReDomain pmUserCouponReDomain = null;
	SupQueryResult<PmUserCouponsendReDomain> pmUserSupQueryResult = pmUserCouponsendServiceRepository.queryuserCouponsendPage(param);
	if(null!=pmUserSupQueryResult && !ListUtil.isEmpty(pmUserSupQueryResult.getList())) {
	String tenantCode = this.getTenantCode(request);
	List<PmUserCouponReDomain> pmList = new ArrayList<PmUserCouponReDomain>();
	// Each row costs up to three remote calls: user info by user code, promotion by code, and user
	// by phone for the nickname.
	for (PmUserCouponsendReDomain pmUserCouponsendReDomain : pmUserSupQueryResult.getList()) {
        pmUserCouponReDomain = new PmUserCouponReDomain();
        try {
            // A failed copy is only printed, and the row is still enriched and returned with
            // whatever fields were copied.
            BeanUtils.copyAllPropertys(pmUserCouponReDomain, pmUserCouponsendReDomain);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String memberCode = pmUserCouponsendReDomain.getUserCode();
        UmUserinfoReDomainBean userinfoByCode = userServiceRepository.getUserinfoByCode(memberCode, this.getTenantCode(request));
        // The phone used for the nickname lookup starts from companyShortname and falls back to
        // the user info phone only when that is blank.
        String userPhone = pmUserCouponReDomain.getCompanyShortname();
        if (null != userinfoByCode) {
            pmUserCouponReDomain.setPhone(userinfoByCode.getUserinfoPhone());
            pmUserCouponReDomain.setMemberName(userinfoByCode.getUserinfoCompname());
            if (StringUtils.isBlank(userPhone)) {
                userPhone = userinfoByCode.getUserinfoPhone();
            }
        }
        // When the promotion exists its dataState replaces the row's own, so the listed state is
        // the promotion's, not the coupon's.
        PmPromotionReDomain promotion = pmPromotionServiceRepository.getPromotionByCode(tenantCode, pmUserCouponReDomain.getPromotionCode());
        if (null != promotion) {
            pmUserCouponReDomain.setDataState(promotion.getDataState());
        }
        // The lookup runs even when no phone was found, passing a blank or null phone to the
        // repository.
        UmUserReDomainBean userByUserPhone = userServiceRepository.getUserByUserPhone(userPhone, this.getTenantCode(request));
        if (userByUserPhone != null) {
            pmUserCouponReDomain.setUserNickName(userByUserPhone.getUserNickname());
        }
        pmList.add(pmUserCouponReDomain);
    }
    //判断是否存在导出的条件
	if(param.containsKey("exportFlag") && param.get("exportFlag").equals("true")){
		logger.error(CODE + ".queryUsercouponPagePlus.pmUserSupQueryResult.export");
		Map infoMap = new HashMap<String,Object>();
		// Cells are looked up in the coupon maps by each header's dataName, and a key absent from
		// those maps is written as an empty string.
		infoMap.put("headMap",covertbusinessDatarRetailerExcelParam());
		infoMap.put("userCode",this.getUserSession(request).getUserCode());
		// A JSON round trip turns the typed rows into plain maps keyed by property name, which is
		// what exportExcel reads.
		List<Map<String, Object>> jsonToList = (List) JsonUtil.buildNormalBinder().getJsonToList(JsonUtil.buildNormalBinder().toJson(pmList), Map.class);
		 exportExcel(request,infoMap,jsonToList);
		return new  SupQueryResult<>();
	}
    // total comes from the send-record query, so it reports the repository's full count rather
    // than the size of this page.
    SupQueryResult<PmUserCouponReDomain> sup = new SupQueryResult<>();
    sup.setList(pmList);
    sup.setTotal(pmUserSupQueryResult.getTotal());
	return sup;
	}
	return  new SupQueryResult<PmUserCouponReDomain>();
    }
    /**
     * Builds the export header list: fourteen maps, each pairing a column title (showName) with
     * the row key to read (dataName). The list order is the column order in the sheet.
     */
    public static List<Map<String, Object>> covertbusinessDatarRetailerExcelParam() {
		List<Map<String, Object>> mapList = new ArrayList<>();
		Map<String, Object> paramMap = new HashMap<String, Object>();
		//下单时间区间
		paramMap.put("showName", "下单时间区间");
		paramMap.put("dataName", "dataTime");
		mapList.add(paramMap);
		// A fresh map is needed for every column; reusing the previous one would make every list
		// entry the same object holding only the last pair.
		paramMap = new HashMap<String, Object>();
		paramMap.put("showName", "品类");
		paramMap.put("dataName", "userinfoCompname");
		mapList.add(paramMap);
		paramMap = new HashMap<String, Object>();
		paramMap.put("showName", "品牌");
		paramMap.put("dataName", "qualityQtypeName");
		mapList.add(paramMap);
		paramMap = new HashMap<String, Object>();
		paramMap.put("showName", "门店类型");
		paramMap.put("dataName", "userinfoConPhone");
		mapList.add(paramMap);
		paramMap = new HashMap<String, Object>();
		paramMap.put("showName", "DSR");
		paramMap.put("dataName", "address");
		mapList.add(paramMap);
		paramMap = new HashMap<String, Object>();
		paramMap.put("showName", "下单门店数");
		paramMap.put("dataName", "orderStoreAll");
		mapList.add(paramMap);
		paramMap = new HashMap<String, Object>();
		paramMap.put("showName", "回购门店");
		paramMap.put("dataName", "backStoreAll");
		mapList.add(paramMap);
		paramMap = new HashMap<String, Object>();
		paramMap.put("showName", "订单总金额");
		paramMap.put("dataName", "contractMoneyAll");
		mapList.add(paramMap);
		paramMap = new HashMap<String, Object>();
		paramMap.put("showName", "订单总数 ");
		paramMap.put("dataName", "orderNumAll");
		mapList.add(paramMap);
		paramMap = new HashMap<String, Object>();
		paramMap.put("showName", "优惠总金额");
		paramMap.put("dataName", "discountMoneyAll");
		mapList.add(paramMap);
		paramMap = new HashMap<String, Object>();
		paramMap.put("showName", "实收总金额");
		paramMap.put("dataName", "actualContractMoneyAll");
		mapList.add(paramMap);
		paramMap = new HashMap<String, Object>();
		paramMap.put("showName", "GIV");
		paramMap.put("dataName", "allGiv");
		mapList.add(paramMap);
		paramMap = new HashMap<String, Object>();
		paramMap.put("showName", "有效分销数");
		paramMap.put("dataName", "retailStoreCount");
		mapList.add(paramMap);
		paramMap = new HashMap<String, Object>();
		paramMap.put("showName", "门店单产");
		paramMap.put("dataName", "storefront");
		mapList.add(paramMap);
		return mapList;
	}

    /**
     * Writes the rows to an .xls temp file and stores it through saveExcel. It returns quietly,
     * with only a log line, when infoMap is empty, userCode or headMap is missing, the header list
     * is empty, or any later step fails.
     */
    public void exportExcel(HttpServletRequest request, Map<String, Object> infoMap, List<Map<String, Object>> fromDataList) {
		if (MapUtil.isEmpty(infoMap)) {
			this.logger.error("SpringmvnNewController.exportComExcel", "param is null");
			return;
		}
		String tenantCode = this.getTenantCode(request);
		if (null == infoMap.get("userCode")) {
			this.logger.error("SpringmvnNewController.exportComExcel", "userCode is null");
			return;
		}
		String userCode = (String) infoMap.get("userCode");
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		long timeMillis = System.currentTimeMillis();
		// The name becomes the yyyyMMdd stamp, a dash and the given name; with no fileName it is
		// just the stamp and a dash. The same string names the sheet and the temp file.
		String formatData = sdf.format(timeMillis);
		//文件名
		String fileName = null == infoMap.get("fileName") ? "" : (String) infoMap.get("fileName");
		fileName = formatData + "-" + fileName;
		//列名
		ArrayList<String> excelHeader = new ArrayList<String>();
		Object headMap = infoMap.get("headMap");
		if (null == headMap) {
			this.logger.error("SpringmvnNewController.exportComExcel.headMap", " =:= " + infoMap);
			return;
		}
		// The head map is serialized and read back as a list of maps, so a header list given as
		// maps or as beans is handled the same way.
		List<Map<String, Object>> headMapList = (List) JsonUtil.buildNormalBinder().getJsonToList(JsonUtil.buildNormalBinder().toJson(headMap), Map.class);
		if (ListUtil.isEmpty(headMapList)) {
			this.logger.error("SpringmvnNewController.exportComExcel.headMapList", " is null " + JsonUtil.buildNormalBinder().toJson(headMap));
			return;
		}
		for (Map<String, Object> map : headMapList) {
			// Every header map needs a showName; a null one makes toString() throw before the
			// workbook is created.
			String showName = map.get("showName").toString();
			excelHeader.add(showName);
		}
		String[] headers = excelHeader.toArray(new String[excelHeader.size()]);
		HSSFWorkbook workbook = new HSSFWorkbook();
		HSSFSheet sheet = workbook.createSheet(fileName);
		HSSFRow row = sheet.createRow(0);
		// Row 0 holds the headers. Each cell gets its own style and font, bold 10-point 仿宋_GB2312;
		// the short index limits the header to 32767 columns.
		for (short i = 0; i < headers.length; i++) {
			HSSFCell cell = row.createCell(i);
			HSSFRichTextString text = new HSSFRichTextString(headers[i]);
			cell.setCellValue(text);
			HSSFCellStyle setBorder = workbook.createCellStyle();
			HSSFFont font = workbook.createFont();
			font.setFontName("仿宋_GB2312");
			font.setFontHeightInPoints((short) 10);
			font.setBold(true);
			setBorder.setFont(font);
			cell.setCellStyle(setBorder);
		}
		//数据
		List<Object[]> dataList = new ArrayList<Object[]>();
		ArrayList<String> data = null;
		// One String array per data row, in header order. A null value and the literal string
		// "null" both become "", and a header with a blank dataName always gives an empty cell.
		for (Map<String, Object> map : fromDataList) {
			data = new ArrayList<String>();
			for (Map<String, Object> map1 : headMapList) {
				String beanName = map1.get("dataName").toString();
				String value = "";
				if (StringUtils.isNotBlank(beanName)) {
					value = null == map.get(beanName) ? "" : String.valueOf(map.get(beanName));
					if ("null".equals(value)) {
						value = "";
					}
				}
				data.add(value);
			}
			Object[] array = data.toArray(new String[data.size()]);
			dataList.add(array);
		}
		try {
			//导出excel
			ExportExcelUtlis.exportExcel(sheet, row, headers, dataList, "yyyy-MM-dd HH:mm:ss", 0);
		} catch (Exception e) {
			this.logger.error("SpringmvnNewController.exportComExcel.exportExcel", "Exception");
			return;
		}
		String fileType = "xls";
		//创建临时文件位置
		String tempPath = request.getSession().getServletContext().getRealPath("/") + "../../temp/" + fileName + "." + fileType;
		if (StringUtils.isBlank(tempPath)) {
			this.logger.error("SpringmvnNewController.exportComExcel.tempPath", tempPath);
			return;
		}
		OutputStream outputStream = null;
		try {
			// The stream is closed in finally whatever happens; a failed close is ignored, while a
			// failed write or flush stops the export.
			outputStream = new FileOutputStream(tempPath);
			workbook.write(outputStream);
			outputStream.flush();
		} catch (IOException e) {
			this.logger.error("SpringmvnNewController.exportComExcel.close", e);
			return;
		} finally {
			if (null != outputStream) {
				try {
					outputStream.close();
				} catch (IOException e) {}
			}
		}
		//文件
		byte[] bytes = null;
		try {
			// The file is read back from disk rather than taken from the workbook in memory, so
			// the stored bytes are exactly what was written.
			bytes = ExportExcelUtlis.InputStreamByteArray(tempPath);
		} catch (Exception e) {
			this.logger.error("SpringmvnNewController.exportComExcel.InputStreamByteArray", "Exception");
			return;
		}
		saveExcel(bytes, fileName, userCode, fileType, tenantCode);
	}

    /**
     * Stores the bytes only when they are non-empty and fileName and tenantCode are non-blank;
     * otherwise it logs length, name, user, type and tenant joined by dashes. The file bean
     * carries the Base64-encoded bytes with sort "FILE_11", and the result of saveFile is not used
     * here.
     */
    public void saveExcel(byte[] bytes, String fileName, String userCode, String fileType, String tenantCode) {
		if (bytes != null && bytes.length > 0 && !StringUtils.isBlank(fileName) && !StringUtils.isBlank(tenantCode)) {
			FmFileReDomainBean fmFileReDomainBean = new FmFileReDomainBean();
			fmFileReDomainBean.setFileName(fileName);
			fmFileReDomainBean.setFileOwner(userCode);
			fmFileReDomainBean.setFileType("0");
			fmFileReDomainBean.setFileContext(bytes);
			FileBean fileBean = new FileBean();
			fileBean.setBytes(Base64.encodeBase64(bytes));
			fileBean.setFileType(fileType);
			fileBean.setOriginalFilename(fileName);
			fileBean.setSize(1L);
			saveFile(fileBean, tenantCode, "FILE_11", fmFileReDomainBean);
			return;
		}
		this.logger.error("SpringmvnNewController.exportComExcel.saveExcel",
				new StringBuilder().append(null == bytes ? 0 : bytes.length).append("-").append(fileName).append("-").append(userCode)
				.append("-").append("-").append(fileType).append("-").append(tenantCode).toString());
	}

    /**
     * Posts the file to the fm.file.saveFile service and returns the stored file description with
     * an absolute URL, or null when an argument is null or any exception occurs.
     */
    private FmFileReDomainBean saveFile(FileBean fileBean, String tenantCode, String fileSort, FmFileDomainBean fmFileDomainBean) {
		if (null != fmFileDomainBean && null != fileBean) {
			FmFileReDomainBean fmFileReDomainBean = null;
			try {
				PostParamMap<String, Object> pmap = new PostParamMap<String, Object>("fm.file.saveFile");
				fmFileDomainBean.setFileType("0");
				// fileType is forced to "0" and a blank fileSort falls back to "FILE_02"; the root
				// path is the tenant code followed by "/".
				fmFileDomainBean.setFileSort(StringUtils.isBlank(fileSort) ? "FILE_02" : fileSort);
				fmFileDomainBean.setTenantCode(tenantCode);
				fmFileDomainBean.setRootPath(tenantCode + "/");
				List<FileBean> fileBeanList = new ArrayList<FileBean>();
				fileBeanList.add(fileBean);
				pmap.putParamToJson("fmFileDomainBean", fmFileDomainBean);
				pmap.putParamToJson("fileBeanList", fileBeanList);
				String key = "filePath";
				String settingType = "0";
				// If the service returns null, getFileUrl below throws, and the catch turns that
				// into a null return.
				fmFileReDomainBean = htmlIBaseService.senReObject(pmap, FmFileReDomainBean.class);
				//租户未配置访问路径时使用默认配置
				String httpPath = SupDisUtil.getMap("DdFalgSetting-key", tenantCode + "-" + settingType + "-" + key);
				if (StringUtils.isBlank(httpPath)) {
					httpPath = SupDisUtil.getMap("DdFalgSetting-key", "00000000-" + settingType + "-" + key);
				}
				String fileUrl = fmFileReDomainBean.getFileUrl();
				this.logger.error(CODE + "saveFile.httpPath", httpPath);
				if (StringUtils.isNotBlank(fileUrl)) {
					String separator = System.getProperties().getProperty("file.separator");
					// No separator is added when fileUrl already starts with a slash or backslash.
					// Example: prefix "H" and "a/b.xls" give "H/a/b.xls" on a system whose
					// separator is "/", and "/a/b.xls" also gives "H/a/b.xls".
					if (fileUrl.startsWith("/") || fileUrl.startsWith("\\")) {
						separator = "";
					}
					fmFileReDomainBean.setFileUrl(httpPath + separator + fileUrl);
				}
				// rootPath keeps the service's relative URL while fileUrl now holds the prefixed
				// one.
				fmFileReDomainBean.setRootPath(fileUrl);
				return fmFileReDomainBean;
			} catch (Exception e) {
				this.logger.error("SpringmvnNewController.exportComExcel.saveFile", "Exception", e);
				return null;
			}
		}
		this.logger.error("SpringmvnNewController.exportComExcel.saveFile", "param is null");
		return null;
	}


    /**
     * 更新营销用户优惠券服务状态
     *
     * @param userCouponId
     * @return HtmlJsonReBean
     */
    @RequestMapping(value = "updateUsercouponState.json", name = "更新营销用户优惠券服务状态")
    @ResponseBody
    public HtmlJsonReBean updateUsercouponState(String userCouponId, Integer dataState, Integer oldDataState) {
        // The id arrives as a string and is parsed with Integer.valueOf, so a non-numeric id
        // throws NumberFormatException. Both states are passed to the repository as given, nulls
        // included.
        if (StringUtils.isBlank(userCouponId)) {
            this.logger.error(CODE + ".updateUsercouponState", "param is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
        }
        return pmUserCouponServiceRepository.updateUserCouponState(Integer.valueOf(userCouponId), dataState, oldDataState);
    }

    /**
     * 查询代金优惠券领用分页列表
     *
     * @return
     */
    @RequestMapping(value = "queryUsercouponByUser.json", name = "查询代金优惠券领用分页列表")
    @ResponseBody
    public SupQueryResult<PmUserCouponsendReDomain> queryUsercouponByUser(HttpServletRequest request) {
        // memberCode from the request is renamed to userCode and discType is forced to "11",
        // overwriting any value the client sent.
        Map<String, Object> param = assemMapParam(request);
        String tenantCode=this.getTenantCode(request);
        param.put("userCode", param.get("memberCode"));
        param.remove("memberCode");
        param.put("discType","11");

        if (null != param) {
            param.put("order", true);
            param.put("fuzzy", false);
        }
        // The send-record page is returned itself, so the card values written in the loop end up
        // in the response; rows with no card keep their stored values.
        SupQueryResult<PmUserCouponsendReDomain> result = pmUserCouponsendServiceRepository.queryuserCouponsendPage(param);
        List<PmUserCouponReDomain> pmUserCouponReDomains=new ArrayList<>();
        for (PmUserCouponsendReDomain pmUserCouponsendReDomain:result.getList()){
            // One card lookup per row by usercouponCode, in the request's tenant.
            CdCardpReDomain cdCardpReDomain = cdCardpServiceRepository.getCardpByCode(tenantCode, pmUserCouponsendReDomain.getUsercouponCode());
            if(null==cdCardpReDomain){
                this.logger.error(CODE + ".queryUsercouponByUser.", tenantCode + "=:=" + pmUserCouponsendReDomain.getUsercouponCode());
                continue;
            }
            pmUserCouponsendReDomain.setMemo(cdCardpReDomain.getCardpRemark());
            PmUserCouponsendReDomain pmUserCouponReDomain = new PmUserCouponsendReDomain();
            // A failed property copy returns null for the whole request.
            try {
                BeanUtils.copyAllPropertys(pmUserCouponReDomain, pmUserCouponsendReDomain);
            } catch (Exception e) {
                this.logger.error(CODE + ".queryUsercouponPageByMem", "error");
                return null;
            }
            // Card name, card price as coupon amount, discType 9 and the card's start and end
            // times are written onto the row.
            pmUserCouponsendReDomain.setDiscName(cdCardpReDomain.getCardpName());
            pmUserCouponsendReDomain.setCouponAmount(cdCardpReDomain.getPricesetMakeprice());
            pmUserCouponsendReDomain.setDiscType(9);
            pmUserCouponsendReDomain.setDiscBegintime(cdCardpReDomain.getCardpStart());
            pmUserCouponsendReDomain.setDiscEndtime(cdCardpReDomain.getCardpEnd());
        }
        return result;
    }
    /**
     * 查询代金优惠券领用分页列表
     *
     * @return
     */
    @RequestMapping(value = "queryUsercouponForUser.json", name = "查询代金优惠券领用分页列表")
    @ResponseBody
    public SupQueryResult<PmUserCouponReDomain> queryUsercouponForUser(HttpServletRequest request, String userinfoCode) {
        // A blank userinfoCode returns null rather than an empty page.
        if (StringUtils.isBlank(userinfoCode)) {
            return null;
        }
        Map<String, Object> param = assemMapParam(request);
        param.put("memberBcode", userinfoCode);
        if (null != param) {
            param.put("order", true);
            param.put("fuzzy", true);
        }
        return pmUserCouponServiceRepository.queryUserCouponPage(param);
    }
    /**
     * 运营端获取满减营销用户优惠券服务信息
     *
     * @param userCouponId
     * @return PmUserCouponReDomain
     */
    @RequestMapping(value = "getUsercouponForSub.json", name = "运营端获取满减营销用户优惠券服务信息")
    @ResponseBody
    public PmUserCouponReDomain getUsercouponForSub(Integer userCouponId) {
        return getUsercouponPlus(userCouponId);
    }

    /**
     * 查询用户优惠分页列表
     *
     * @return
     */
    @RequestMapping(value = "queryUsercouponUser.json", name = "查询用户优惠分页列表")
    @ResponseBody
    public SupQueryResult<PmUserCouponReDomain> queryUsercouponUser(HttpServletRequest request) {
        // The controller adds no member or channel filter, so the rows are limited only by what
        // the request passes.
        Map<String, Object> param = assemMapParam(request);
        if (null != param) {
            param.put("order", true);
            param.put("fuzzy", true);
        }
        return pmUserCouponServiceRepository.queryUserCouponPage(param);
    }
      
    /**
     * 查询线上活动统计
     * 
     * @return
     */
	@RequestMapping(value = "queryUsercouponOnlineActivies.json", name = "查询线上活动统计分页列表")
	@ResponseBody
	public SupQueryResult<PmUserCouponsendReDomain> queryUsercouponOnlineActivies(HttpServletRequest request) {
		// Page mode of the online-activity statistics; the export endpoint uses
		// queryUserCouponStat instead.
		return this.queryUserCouponStatistical(request,true);
	} 
	
    /**
     * 增加营销用户优惠券转发服务
     *
     * @param pmUserCouponDomainStr
     * @return HtmlJsonReBean
     */
    @RequestMapping(value = "saveForwardUserCoupon.json", name = "增加营销用户优惠券转发服务")
    @ResponseBody
    public HtmlJsonReBean saveForwardUserCoupon(HttpServletRequest request, String pmUserCouponDomainStr) {

        // The coupon arrives as a JSON string and is parsed before the session check; only the
        // tenant is overwritten, and unlike saveUsercoupon the member code is kept as sent.
        if (StringUtils.isBlank(pmUserCouponDomainStr)) {
             this.logger.error(CODE + ".saveForwardUserCoupon", "param is null");
             return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "参数不能为空");
        }
        PmUserCouponDomain pmUserCouponDomain = JsonUtil.buildNormalBinder().getJsonToObject(pmUserCouponDomainStr,PmUserCouponDomain.class);

        UserSession userSession = this.getUserSession(request);
        if (null == userSession) {
            this.logger.error(CODE + ".saveForwardUserCoupon", "userSession is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "请登录");
        }
        String tenantCode = this.getTenantCode(request);
        pmUserCouponDomain.setTenantCode(tenantCode);
        return pmUserCouponServiceRepository.saveForwardUserCoupon(pmUserCouponDomain);
    }

	 /**
	 * 查询代金优惠券领用分页列表
	 *
	 * @return
	 */
	@RequestMapping(value = "queryUsercouponByUserRule.json", name = "查询代金优惠券领用分页列表")
	@ResponseBody
	public SupQueryResult<PmUserCouponReDomain> queryUsercouponByUserRule(HttpServletRequest request) {
		// Reads the page through assemMapBuyParam, then sets ppdCode on each coupon whose member
		// has qualityQtypeCode "1".
		Map<String, Object> param = assemMapBuyParam(request);
		if (null != param) {
			param.put("order", true);
			param.put("fuzzy", true);
		}
		SupQueryResult<PmUserCouponReDomain> pmUserCouponReDomainSupQueryResult = pmUserCouponServiceRepository.queryUserCouponPage(param);
		List<PmUserCouponReDomain> usercouponReDomains = pmUserCouponReDomainSupQueryResult.getList();
		UserSession userSession=this.getUserSession(request);
		for (PmUserCouponReDomain oc : usercouponReDomains) {
			// One user info query per coupon, keyed by the coupon's memberBcode and the session's
			// tenant; coupons without a match are left unchanged.
			SupQueryResult<UmUserinfoReDomainBean> umUser = userServiceRepository.queryUserinfoPage(this.getQueryMapParam("userinfoCode,tenantCode",new Object[]{oc.getMemberBcode(),userSession.getTenantCode()}));
			if (null==umUser || ListUtil.isEmpty(umUser.getList())){
				continue;
			}
			UmUserinfoReDomainBean umUserinfoReDomainBean=umUser.getList().get(0);
			if("1".equals(umUserinfoReDomainBean.getQualityQtypeCode())){
				Map ddmap=new HashMap();
				ddmap.put("flagSettingCode","exchangerate");
				// The exchangerate flag setting is queried again for every matching coupon, and
				// the flagSettingPro of the first setting becomes ppdCode.
				SupQueryResult<DdFalgSettingReDomain> ddFalgSettingReDomainSupQueryResult=ddFalgSettingServiceRepository.queryFalgSettingPage(ddmap);
				DdFalgSettingReDomain ddFalgSettingReDomain =ddFalgSettingReDomainSupQueryResult.getList().get(0);
				oc.setPpdCode(ddFalgSettingReDomain.getFlagSettingPro());
			}
		}
		return pmUserCouponReDomainSupQueryResult;
	}

    /**
     * 查询渠道推送卷列表
     *
     * @return
     */
    @RequestMapping(value = "queryUsercouponPageByOrgin.json", name = "查询渠道推送卷列表")
    @ResponseBody
    public SupQueryResult<PmUserCouponReDomain> queryUsercouponPageByOrgin(HttpServletRequest request) {

        // channelCode is replaced by the session channel only when the request already has one,
        // and promotionOrgin is fixed to 1.
        Map<String, Object> param = assemMapParam(request);
        if (null != param.get("channelCode")) {
            param.put("channelCode", this.getPmChannel(request));
        }
        param.put("promotionOrgin", 1);
        return pmUserCouponServiceRepository.queryUserCouponPage(param);
    }

    /**
     * 查询抵扣券领用分页列表
     *
     * @return
     */
    @RequestMapping(value = "queryUsercouponVoucherPage.json", name = "查询抵扣券领用分页列表")
    @ResponseBody
    public SupQueryResult<PmUserCouponReDomain> queryUsercouponVoucherPage(HttpServletRequest request) {
         // Voucher list; the same enrichment and export rules as the full-reduction list apply.
         return queryUsercouponPagePlus(request);
    }

    /**
     * 查询满减优惠券领用分页列表
     *
     * @return
     */
    @RequestMapping(value = "queryUsercouponPageByMem.json", name = "查询满减优惠券领用分页列表")
    @ResponseBody
    public SupQueryResult<PmUserCouponReDomain> queryUsercouponPageByMem(HttpServletRequest request) {
        // Unlike the other lists, the map comes from assemMapMemberParam.
        Map<String, Object> param = assemMapMemberParam(request);
        if (null != param) {
            param.put("order", true);
            param.put("fuzzy", true);
        }
        this.logger.error(CODE + ".queryUsercouponPageByMem.param", param.toString());
        return pmUserCouponServiceRepository.queryUserCouponPage(param);
    }

    /**
     * 导出线上活动统计列表
     *
     * @return
    */
    @RequestMapping(value = "exportUsercouponOnlineActivies.json", name = "导出线上活动统计列表")
    @ResponseBody
    public void exportUsercouponOnlineActivies(HttpServletRequest request, HttpServletResponse response) {
        // Parameters, tenant and session are captured on the request thread because the task runs
        // after the request has returned. The method returns at once and writes nothing to the
        // response; the export is stored by exportExcelByDataNew.
        Map<String, Object> param = assemMapParam(request);
        String tenantCode = this.getTenantCode(request);
        UserSession userSession = this.getUserSession(request);

        ExecutorService exService = ThreadPoolFactory.createStoreToDepartThreadPoo();
        exService.execute(new Runnable() {
            @Override
            public void run() {
                // isPage false leaves fuzzy true for the coupon query; queryUserCouponStat reads
                // tenantCode from this map, so it must be present in the request parameters.
                SupQueryResult<PmUserCouponsendReDomain> pmUserCouponReDomainSupQueryResult = queryUserCouponStat(param,false);

                if (pmUserCouponReDomainSupQueryResult.getList().size() > 0) {
                    List<PmUserCouponReDomain> data = new ArrayList<>();

                    String strDateFormat = "yyyy-MM-dd HH:mm:ss";
                    SimpleDateFormat sdf = new SimpleDateFormat(strDateFormat);
                    logger.error("pmUserCouponReDomainSupQueryResult.pmUserCouponReDomainSupQueryResult====走导出");


                    List<PmUserCouponsendReDomain> list = pmUserCouponReDomainSupQueryResult.getList();
                    if (ListUtil.isEmpty(list)) logger.error("exportUsercouponOnlineActivies.list)====数据不存在");

                    for (PmUserCouponsendReDomain pmUserCouponReDomain : list) {
                        logger.error("exportUsercouponOnlineActivies.pmUserCouponReDomain====循环数据");

                        PmUserCouponReDomain couponReDomain = new PmUserCouponReDomain();
                        // Spring's copyProperties takes source then target, the reverse of the
                        // project BeanUtils.copyAllPropertys calls above.
                        org.springframework.beans.BeanUtils.copyProperties(pmUserCouponReDomain, couponReDomain);
                        // 创建时间
                        Date gmtCreate = pmUserCouponReDomain.getGmtCreate();
                        // 1.1 状态
                        Integer dataState = pmUserCouponReDomain.getDataState();
                        // 1.2 类型
                        Integer conditions = Integer.parseInt(pmUserCouponReDomain.getPbCode());

                        // The creation time, formatted as yyyy-MM-dd HH:mm:ss, is written into
                        // usercouponOrgin for use as an export column.
                        if (gmtCreate != null) {
                            String format = sdf.format(gmtCreate);
                            couponReDomain.setUsercouponOrgin(format);
                        }

                        // 转换状态
                        if (dataState != null) {
                            // 4, 1 and 2 get their own labels in usercouponOcode; every other
                            // non-null state, including 0 and -1, is shown as "待审核".
                            if (4 == dataState) {
                                couponReDomain.setUsercouponOcode("待开始");
                            } else if (1 == dataState) {
                                couponReDomain.setUsercouponOcode("进行中");
                            } else if (2 == dataState) {
                                couponReDomain.setUsercouponOcode("已结束");
                            } else {
                                couponReDomain.setUsercouponOcode("待审核");
                            }
                        }
                        // Only codes 101, 102 and 103 get a condition label; other codes keep the
                        // conditions copied from the send record.
                        if (conditions != null) {
                            if (102 == conditions) {
                                couponReDomain.setConditions("参与盲定");
                            } else if (103 == conditions) {
                                couponReDomain.setConditions("参与盲定且拉新10位好友");
                            } else if (101 == conditions) {
                                couponReDomain.setConditions("注册成功");
                            }
                        }
                        data.add(couponReDomain);
                    }

                    // Rows become plain maps by JSON round trip. The file name ends with a
                    // yyyyMMddHHmm stamp, and "pmUser" is the template passed to the exporter.
                    List<Map<String, Object>> jsonToList = (List) JsonUtil.buildNormalBinder().getJsonToList(JsonUtil.buildNormalBinder().toJson(data), Map.class);
                    if (ListUtil.isEmpty(jsonToList)) logger.error("exportUsercouponOnlineActivies.jsonToList====数据不存在");
                    logger.info("营销中心-线上活动统计导出jsonToList==========="+jsonToList.size());

                    exportExcelByDataNew(userSession, "营销中心-线上活动统计-" + DateUtils.getDateString(new Date(), "yyyyMMddHHmm"), "pmUser", jsonToList, param);
                } else logger.error("exportUsercouponOnlineActivies.pmUserCouponReDomainSupQueryResult.list)====数据不存在");
            }
        });
    }

    /**
     * Has no request mapping. Paging keys rows and page are removed so the repository receives no
     * page size, then each row gets phone and member name from user info and dataState from its
     * promotion, with one lookup each per row.
     */
    public SupQueryResult<PmUserCouponReDomain> queryUsercouponOnlineActiviesx(HttpServletRequest request) {
        Map<String, Object> param = assemMapParam(request);
        if (param.get("rows") != null) {
            param.remove("rows");
        }
        if (param.get("page") != null) {
            param.remove("page");
        }
        if (null != param) {
            param.put("order", true);
            param.put("fuzzy", true);
        }
        SupQueryResult<PmUserCouponReDomain> pmUserSupQueryResult = pmUserCouponServiceRepository.queryUserCouponPage(param);
        List<PmUserCouponReDomain> list = pmUserSupQueryResult.getList();
        if (list == null || list.size() <= 0) return new SupQueryResult<PmUserCouponReDomain>();
        String tenantCode = this.getTenantCode(request);
        for (PmUserCouponReDomain pmUserCouponReDomain : list) {
            String memberCode = pmUserCouponReDomain.getMemberCode();
            UmUserinfoReDomainBean userinfoByCode = userServiceRepository.getUserinfoByCode(memberCode, this.getTenantCode(request));
            if (null != userinfoByCode) {
                pmUserCouponReDomain.setPhone(userinfoByCode.getUserinfoPhone());
                pmUserCouponReDomain.setMemberName(userinfoByCode.getUserinfoCompname());
            }
            PmPromotionReDomain promotion = pmPromotionServiceRepository.getPromotionByCode(tenantCode, pmUserCouponReDomain.getPromotionCode());
            if (null != promotion) {
                pmUserCouponReDomain.setDataState(promotion.getDataState());
            }
        }
        return pmUserSupQueryResult;
    }

    /**
     * Export helper for an already loaded list. The name always ends up as "积分列表" with template
     * "xs" and the points head map, whatever fileName was passed; errors from exportComExcels are
     * only logged.
     */
    protected void queryContractPageComHy(HttpServletRequest request, String fileName, Map<String, Object> param, List<PmUserCouponReDomain> list, HttpServletResponse response) {
        logger.info("进入queryContractPageComHy===========");
        logger.info("进入queryContractPageComHy====a=======");
        String excelTemplate="";
        logger.info("进入queryContractPageComHy====b=======");
        logger.info("进入queryContractPageComHy====c=======");
        logger.info("进入queryContractPageComHy====b=======");
        if(StringUtils.isBlank(fileName)){
            fileName="积分列表";
        }
        UserSession userSession=this.getUserSession(request);
        logger.info("进入queryContractPageComHy====e=======");
        String userCode = null == userSession?"":userSession.getUserCode();
        Map<String,Object> infoMap = new HashMap<>();
        logger.info("进入queryContractPageComHy====f=======");
        infoMap.put("headMap", ExcelExportTemplate.covertOrderPointsExcel());

        excelTemplate="xs";
        fileName="积分列表";

        logger.info("进入queryContractPageComHy====g=======");
        infoMap.put("userCode",userCode);
        infoMap.put("fileName",fileName);
        try {
            logger.info("进入queryContractPageComHy====h=======");
            this.exportComExcels(request, param, infoMap, excelTemplate, list,response);
        } catch (Exception e) {
            this.logger.error(CODE + ".queryContractPageComHy.exportExcel","导出异常！",e);
        }

    }

    /**
     * Builds the workbook from the given beans, writes it both to a temp file and to the HTTP
     * response, then stores the temp file through saveExcel. Unlike exportExcel, a missing headMap
     * or failed export is only logged and the method carries on.
     */
    public void exportComExcels(HttpServletRequest request,Map<String, Object> paramMap,Map<String, Object> infoMap,String excelTemplate,List<PmUserCouponReDomain> list,HttpServletResponse response){
        logger.info("进入exportComExcels=====================");

		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        logger.info("进入exportComExcels===========a==========");
		long timeMillis = System.currentTimeMillis();
		String formatData = sdf.format(timeMillis);
        logger.info("进入exportComExcels=========b============");
		//文件名
		String fileName =  null == infoMap.get("fileName")?"":(String)infoMap.get("fileName");
        logger.info("进入exportComExcels=========c============");
		String endDate =  null == infoMap.get("endDate")?"":(String)infoMap.get("endDate");
        logger.info("进入exportComExcels=========d============");
		String startDate =  null == infoMap.get("startDate")?"":(String)infoMap.get("startDate");
		// For the "lr" template the name is startDate-endDate-name from infoMap; otherwise it is
		// the yyyyMMdd stamp, a dash and the name.
		if("lr".equals(excelTemplate)) {
			fileName = startDate+"-"+endDate+"-"+fileName;
            logger.info("进入exportComExcels====e=================");
        }else{
			fileName = formatData+"-"+fileName;
            logger.info("进入exportComExcels=======f==============");
        }

        logger.info("进入exportComExcels======11111111===============");
		//列名
		ArrayList<String> excelHeader = new ArrayList<String>();
		Object headMap = infoMap.get("headMap");
		if(null == headMap){this.logger.error("SpringmvnNewController.exportComExcel.headMap"," =:= "+infoMap);}
		// A null headMap serializes to null and gives no header list, and the loop below then has
		// nothing to iterate or fails, depending on what the binder returns.
		List<Map<String, Object>> headMapList = (List) JsonUtil.buildNormalBinder().getJsonToList(JsonUtil.buildNormalBinder().toJson(headMap), Map.class);
		if(ListUtil.isEmpty(headMapList))this.logger.error("SpringmvnNewController.exportComExcel.headMapList"," is null "+JsonUtil.buildNormalBinder().toJson(headMap));
		
		//列名
        logger.info("进入exportComExcels======2222222===============");
		for (Map<String, Object> map : headMapList) {
			String showName = map.get("showName").toString();
			excelHeader.add(showName);
		}
        logger.info("进入exportComExcels======333333333===============",excelHeader);
		//创建标题行
		//标题数据
        String[] headers = new String[excelHeader.size()];
        headers = excelHeader.toArray(headers);
		HSSFWorkbook workbook =  new HSSFWorkbook();
		HSSFSheet sheet  =  workbook.createSheet(fileName);
		HSSFRow row = sheet.createRow(0);
		
		// Same header row as in exportExcel, but bold is set through the older setBoldweight call.
		for (short i =  0;i < headers.length; i++){  
	         HSSFCell cell = row.createCell(i);  
	         HSSFRichTextString text =  new HSSFRichTextString(headers[i]);  
	         cell.setCellValue(text);  
	         HSSFCellStyle setBorder = workbook.createCellStyle();
	         HSSFFont font = workbook.createFont();
	           //字体为仿宋
	         font.setFontName("仿宋_GB2312");
	           //字体大小
	         short size = 10;
	         font.setFontHeightInPoints(size);
	           //加粗
	         font.setBoldweight(HSSFFont.BOLDWEIGHT_BOLD);
	           //加载字体
	         setBorder.setFont(font);
	         cell.setCellStyle(setBorder);
	         }  
		//数据开始行下标
		int index = 0;
		//数据
		List<Object[]> dataList = new ArrayList<Object[]>();
		ArrayList<String> data = null;
		//该处  通过反射  获取一个list的所有字段的值
        List<Map<String, Object>> fromDataList = getAllFields(list);
        logger.info("进入exportComExcels======4444444444===============",fromDataList);
		// Same cell rule as exportExcel: null and the literal "null" become empty strings, in
		// header order.
		for (Map<String, Object> map : fromDataList) {
			data = new ArrayList<String>();
			for (Map<String, Object> map1 : headMapList) {
				String beanName = map1.get("dataName").toString();
				String value = "";
				if(StringUtils.isNotBlank(beanName)) {
					value = null == map.get(beanName)? "" : String.valueOf(map.get(beanName));
					if("null".equals(value)){value = "";}
				}
				data.add(value);
			}
            Object[] array =data.toArray(new String[data.size()]);
			dataList.add(array);
            logger.info("进入exportComExcels======5555555===============",dataList);
		}
		try {
			//导出excel
			ExportExcelUtlis.exportExcel(sheet, row,headers, dataList, "yyyy-MM-dd HH:mm:ss",index);
		} catch (Exception e) {
			this.logger.error("SpringmvnNewController.exportComExcel.exportExcel", "Exception");
		}
        logger.info("进入exportComExcels======666666===============");



		String fileType = "xls";
		//创建临时文件位置
		String tempPath = request.getSession().getServletContext().getRealPath("/")+"../../temp/" + fileName +"."+ fileType;
		//如果临时文件位置没有值 则记录日志
		if(StringUtils.isBlank(tempPath))this.logger.error("SpringmvnNewController.exportComExcel.tempPath", tempPath);
		OutputStream outputStream = null;
		try {
			// The workbook is written twice, first to the temp file and then to the response, so
			// saveExcel later stores the same content the browser downloads.
			outputStream = new FileOutputStream(tempPath);
			workbook.write(outputStream);
			outputStream.flush();

            logger.info("success=====================la");
            // The download name is always "活动统计.xls", URL-encoded as UTF-8, regardless of
            // fileName.
            response.setContentType("application/vnd.ms-excel");

            //输出excel文件
            response.setHeader("content-Disposition", "attachment;filename="+ URLEncoder.encode("活动统计.xls", "utf-8"));
            // Lets browser scripts on another origin read the content-disposition header, and so
            // the file name.
            response.setHeader("Access-Control-Expose-Headers", "content-Disposition");

            OutputStream outputStreams =response.getOutputStream();

            // The response stream is closed here; anything written to the response afterwards is
            // lost.
            workbook.write(outputStreams);
            outputStreams.flush();
            outputStreams.close();

            logger.info("success==========D:\\1.xls -----===========la");
		} catch (IOException  e) {
			this.logger.error("SpringmvnNewController.exportComExcel.close", e);
		} finally{
			if(null != outputStream){
				try {
					outputStream.close();
				} catch (IOException e) {}
			}
		}
		//文件
		byte[] bytes = null;
		try {
			// Reading the bytes and saving them share one try, so a failed read skips saveExcel
			// and only logs.
			bytes = ExportExcelUtlis.InputStreamByteArray(tempPath);
			logger.info("success==========bytes-----===========la");
			saveExcel(bytes, fileName, (String) infoMap.get("userCode"), fileType, this.getTenantCode(request));
		} catch (Exception e) {
			this.logger.error("SpringmvnNewController.exportComExcel.InputStreamByteArray", "Exception");
		}
	
	}

//获取一个list的所有字段的值
    public List<Map<String, Object>> getAllFields(List<PmUserCouponReDomain> list) {
        // Walks the class and all superclasses collecting declared fields, but values are read
        // through getters, not from the fields. Only seven names are copied: promotionCode,
        // conditions, promotionName, phone, memberName, usercouponOcode and usercouponOrgin. A
        // bean with no such field gives an empty map, and a name declared at two levels just
        // writes the same value twice.
        List<Map<String, Object>> datamap = new ArrayList<Map<String, Object>>();
        List<Field> fieldList;

        for (PmUserCouponReDomain couponReDomain : list) {
            fieldList = new ArrayList<>();
            Class<?> tempClass = couponReDomain.getClass();

            while (tempClass != null) {
                fieldList.addAll(new ArrayList(Arrays.asList(tempClass.getDeclaredFields())));
                tempClass = tempClass.getSuperclass();
            }
            Map<String, Object> maps = new HashMap<>();
            logger.info("fieldList.size()-----------",fieldList.size());
            for (Field field : fieldList) {
                logger.info("field.getName()-----------",field.getName());

                if ("promotionCode".equals(field.getName())) {
                    maps.put("promotionCode", couponReDomain.getPromotionCode());
                    continue;
                }
                if ("conditions".equals(field.getName())) {
                    maps.put("conditions", couponReDomain.getConditions());
                    continue;
                }
                if ("promotionName".equals(field.getName())) {
                    maps.put("promotionName", couponReDomain.getPromotionName());
                    continue;
                }
                if ("phone".equals(field.getName())) {
                    maps.put("phone", couponReDomain.getPhone());
                    continue;
                }
                if ("memberName".equals(field.getName())) {
                    maps.put("memberName", couponReDomain.getMemberName());
                    continue;
                }
                if ("usercouponOcode".equals(field.getName())) {
                    maps.put("usercouponOcode", couponReDomain.getUsercouponOcode());
                    continue;
                }
                if ("usercouponOrgin".equals(field.getName())) {
                    maps.put("usercouponOrgin", couponReDomain.getUsercouponOrgin());
                }
            }
            datamap.add(maps);
            logger.info("datamap----------",datamap);
        }
        return datamap;
    }


    /**
     * Reports whether the session member holds a coupon of the given promotion in the session's
     * tenant.
     */
    @RequestMapping(value = "checkUserPm.json", name = "判断用户是否已经领券")
    @ResponseBody
    public HtmlJsonReBean checkUserPm(HttpServletRequest request, String promotionCode) {
        if (StringUtils.isEmpty(promotionCode)) {
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "promotionCode 为空");
        }
        UserSession userSession=this.getUserSession(request);
        if (null == userSession) {
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "未登录");
        }
        Map map = new HashMap();
        map.put("memberCode",userSession.getUserPcode());
        map.put("promotionCode",promotionCode);
        map.put("tenantCode",userSession.getTenantCode());
        SupQueryResult<PmUserCouponReDomain> supQueryResult = pmUserCouponServiceRepository.queryUserCouponPage(map);
        if(null==supQueryResult || ListUtil.isEmpty(supQueryResult.getList())){
            this.logger.error(CODE + ".checkUserPm.supQueryResult", map.toString());
            // Not having the coupon is the success answer "未领取"; already having it comes back with
            // ERRORCODE and "已领取", so callers treat an existing coupon as the error case.
            return new HtmlJsonReBean("未领取");
        }
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE,"已领取");
    }


    /**
     * 查询线上活动统计列表
     *
     * @return
     */
    private SupQueryResult<PmUserCouponsendReDomain> queryUserCouponStatistical(HttpServletRequest request,Boolean isPage) {
        // Page-mode statistics: it reads send records, then fills member name, nickname and
        // promotion state with two batched queries, one for promotions and one for users, instead
        // of one lookup per row.
        Map<String, Object> param = assemMapParam(request);
        if (null != param) {
            param.put("order", true);
            param.put("fuzzy", true);
        }
        if(!isPage) {
        	param.put("order", true);
            param.put("fuzzy", true);
        }
        // A member name matches users fuzzily, and all matching user codes are joined with commas
        // into userCode; no match returns an empty page.
        if (param.containsKey("memberName") && StringUtils.isNotBlank(String.valueOf(param.get("memberName")))) {
            Map map = new HashMap();
            map.put("userName", String.valueOf(param.get("memberName")));
            map.put("tenantCode", this.getTenantCode(request));
            map.put("fuzzy", true);
            Set<String> userCodes = new HashSet<>();
            SupQueryResult<UmUserReDomainBean> supQueryResult = userServiceRepository.queryUserPage(map);
            if (null == supQueryResult || ListUtil.isEmpty(supQueryResult.getList())) {
                this.logger.error(CODE + ".queryUserCouponStatistical.UmUserReDomainBean", map.toString());
                return new SupQueryResult<PmUserCouponsendReDomain>();
            }
            for (UmUserReDomainBean umUserReDomainBean : supQueryResult.getList()) {
                userCodes.add(umUserReDomainBean.getUserPcode());
            }
            // Example: users "U1" and "U2" give "U1,U2"; the order follows the HashSet and is not
            // fixed.
            param.put("userCode", org.apache.commons.lang3.StringUtils.join(userCodes.toArray(), ","));
        }
        param.remove("memberName");
        this.logger.error(CODE + ".queryUserCouponStatistical.param", param.toString());
        
    	SupQueryResult<PmUserCouponsendReDomain> pmUserSupQueryResult = pmUserCouponsendServiceRepository.queryuserCouponsendPage(param);
    	if(null!=pmUserSupQueryResult && !ListUtil.isEmpty(pmUserSupQueryResult.getList())) {
    	String tenantCode = this.getTenantCode(request);
    	List<PmUserCouponsendReDomain> list = pmUserSupQueryResult.getList();
    	
    	String promotionCodes = "";
    	String memberCodes ="";
    	Set<String> promotionCodeSet =new HashSet<>();
    	Set<String> memberCodeSet =new HashSet<>();
    	for (PmUserCouponsendReDomain couponsendReDomain : list) {
			promotionCodeSet.add(couponsendReDomain.getPromotionCode());
			memberCodeSet.add(couponsendReDomain.getUserCode());
		}
    	
    	Map<String,PmPromotionReDomain> pmMap = new HashMap<String,PmPromotionReDomain>();
    	// All distinct promotion codes go into one comma-joined query, and the results are indexed
    	// by code for the loop below.
    	if(promotionCodeSet.size()>0) {
    		 promotionCodes = org.apache.commons.lang3.StringUtils.join(promotionCodeSet.toArray(), ",");
    		Map<String,Object> onlineMap = new HashMap<String,Object>();
    		onlineMap.put("promotionCode", promotionCodes);
    		onlineMap.put("tenantCode", tenantCode);
    		SupQueryResult<PmPromotionReDomain> result = pmPromotionServiceRepository.queryPromotionPage(onlineMap);
    		List<PmPromotionReDomain> pmList = result.getList();
    		for (PmPromotionReDomain pm : pmList) {
    			pmMap.put(pm.getPromotionCode(), pm);
			}
    	}

    //存放用户map
    	Map<String,UmUserReDomainBean> userMap = new HashMap<String,UmUserReDomainBean>();
    	// All distinct user codes are looked up in one query and indexed by userPcode.
    	if(memberCodeSet.size()>0) {
    		memberCodes = org.apache.commons.lang3.StringUtils.join(memberCodeSet.toArray(), ",");
    		Map<String,Object> mp = new HashMap<String,Object>();
    		mp.put("userPcode", memberCodes);
    		mp.put("tenantCode",  this.getTenantCode(request));
    		SupQueryResult<UmUserReDomainBean> supQueryResult = userServiceRepository.queryUserPage(mp);
    		List<UmUserReDomainBean> userList = supQueryResult.getList();
    		for (UmUserReDomainBean user : userList) {
    			userMap.put(user.getUserPcode(), user);
			}
    	}
    	// A known user's phone becomes memberName, falling back to the send record's userName when
    	// the phone is empty; unknown users get userName and an empty nickname. A found
    	// promotion's dataState replaces the row's own.
    	for (PmUserCouponsendReDomain pmUserCouponsendReDomain : list) {
    		if(userMap.containsKey(pmUserCouponsendReDomain.getUserCode())) {
    			UmUserReDomainBean umUserReDomainBean = userMap.get(pmUserCouponsendReDomain.getUserCode());
    			if(null != umUserReDomainBean) {
    				logger.info("umUserReDomainBean====获取人员信息========"+JsonUtil.buildNormalBinder().toJson(umUserReDomainBean));
    				if(StringUtils.isEmpty(umUserReDomainBean.getUserPhone())){
    					pmUserCouponsendReDomain.setMemberName(pmUserCouponsendReDomain.getUserName());
    				}else {
    					pmUserCouponsendReDomain.setMemberName(umUserReDomainBean.getUserPhone());
    				}
    				pmUserCouponsendReDomain.setUserNickName(umUserReDomainBean.getUserNickname());
					
				}
    		}else {
    			pmUserCouponsendReDomain.setMemberName(pmUserCouponsendReDomain.getUserName());
    			pmUserCouponsendReDomain.setUserNickName("");
    		}
    		if(pmMap.containsKey(pmUserCouponsendReDomain.getPromotionCode())){
    			PmPromotionReDomain pmPromotionReDomain = pmMap.get(pmUserCouponsendReDomain.getPromotionCode());
    			if(pmPromotionReDomain!=null){
    				pmUserCouponsendReDomain.setDataState(pmPromotionReDomain.getDataState());
    			}
    		}
    	}
    	pmUserSupQueryResult.setList(list);
    	return pmUserSupQueryResult;
    	}
    	return new SupQueryResult<PmUserCouponsendReDomain>();
    }
    
    
    /**
     * 查询线上活动统计列表（导出用）
     *
     * @return
     */
    private SupQueryResult<PmUserCouponsendReDomain> queryUserCouponStat(Map<String, Object> param,Boolean isPage) {
        // Export-mode twin of queryUserCouponStatistical that works only from the given map, so it
        // can run off the request thread. The tenant must be in the map under tenantCode, and the
        // member name lookup is exact (fuzzy false), not fuzzy.
        if (null != param) {
            param.put("order", true);
            param.put("fuzzy", false);
        }
		String tenantCode = param.get("tenantCode").toString();
        // With isPage false, as the export passes, fuzzy is switched back to true for the coupon
        // query.
        if(!isPage) {
        	param.put("order", true);
            param.put("fuzzy", true);
        }
        if (param.containsKey("memberName") && StringUtils.isNotBlank(String.valueOf(param.get("memberName")))) {
            Map map = new HashMap();
            map.put("userName", String.valueOf(param.get("memberName")));
            map.put("tenantCode", tenantCode);
            map.put("fuzzy", false);
            Set<String> userCodes = new HashSet<>();
            SupQueryResult<UmUserReDomainBean> supQueryResult = userServiceRepository.queryUserPage(map);
            if (null == supQueryResult || ListUtil.isEmpty(supQueryResult.getList())) {
                this.logger.error(CODE + ".UmUserReDomainBean.UmUserReDomainBean", map.toString());
                return new SupQueryResult<PmUserCouponsendReDomain>();
            }
            for (UmUserReDomainBean umUserReDomainBean : supQueryResult.getList()) {
                userCodes.add(umUserReDomainBean.getUserPcode());
            }
            param.put("userCode", org.apache.commons.lang3.StringUtils.join(userCodes.toArray(), ","));
        }
        param.remove("memberName");
        this.logger.error(CODE + ".UmUserReDomainBean.param", param.toString());
        
    	// From here on the steps match queryUserCouponStatistical: batched promotion and user
    	// lookups, then the same memberName, nickname and dataState rules for each row.
    	SupQueryResult<PmUserCouponsendReDomain> pmUserSupQueryResult = pmUserCouponsendServiceRepository.queryuserCouponsendPage(param);
    	if(null!=pmUserSupQueryResult && !ListUtil.isEmpty(pmUserSupQueryResult.getList())) {
    	List<PmUserCouponsendReDomain> list = pmUserSupQueryResult.getList();
    	
    	String promotionCodes = "";
    	String memberCodes ="";
    	Set<String> promotionCodeSet =new HashSet<>();
    	Set<String> memberCodeSet =new HashSet<>();
    	for (PmUserCouponsendReDomain couponsendReDomain : list) {
			promotionCodeSet.add(couponsendReDomain.getPromotionCode());
			memberCodeSet.add(couponsendReDomain.getUserCode());
		}
    	
    	Map<String,PmPromotionReDomain> pmMap = new HashMap<String,PmPromotionReDomain>();
    	if(promotionCodeSet.size()>0) {
    		 promotionCodes = org.apache.commons.lang3.StringUtils.join(promotionCodeSet.toArray(), ",");
    		Map<String,Object> onlineMap = new HashMap<String,Object>();
    		onlineMap.put("promotionCode", promotionCodes);
    		onlineMap.put("tenantCode", tenantCode);
    		SupQueryResult<PmPromotionReDomain> result = pmPromotionServiceRepository.queryPromotionPage(onlineMap);
    		List<PmPromotionReDomain> pmList = result.getList();
    		for (PmPromotionReDomain pm : pmList) {
    			pmMap.put(pm.getPromotionCode(), pm);
			}
    	}

    //存放用户map
    	Map<String,UmUserReDomainBean> userMap = new HashMap<String,UmUserReDomainBean>();
    	if(memberCodeSet.size()>0) {
    		memberCodes = org.apache.commons.lang3.StringUtils.join(memberCodeSet.toArray(), ",");
    		Map<String,Object> mp = new HashMap<String,Object>();
    		mp.put("userPcode", memberCodes);
    		mp.put("tenantCode", tenantCode);
    		SupQueryResult<UmUserReDomainBean> supQueryResult = userServiceRepository.queryUserPage(mp);
    		List<UmUserReDomainBean> userList = supQueryResult.getList();
    		for (UmUserReDomainBean user : userList) {
    			userMap.put(user.getUserPcode(), user);
			}
    	}
    	for (PmUserCouponsendReDomain pmUserCouponsendReDomain : list) {
    		if(userMap.containsKey(pmUserCouponsendReDomain.getUserCode())) {
    			UmUserReDomainBean umUserReDomainBean = userMap.get(pmUserCouponsendReDomain.getUserCode());
    			if(null != umUserReDomainBean) {
    				logger.info("umUserReDomainBean====获取人员信息========"+JsonUtil.buildNormalBinder().toJson(umUserReDomainBean));
    				if(StringUtils.isEmpty(umUserReDomainBean.getUserPhone())){
    					pmUserCouponsendReDomain.setMemberName(pmUserCouponsendReDomain.getUserName());
    				}else {
    					pmUserCouponsendReDomain.setMemberName(umUserReDomainBean.getUserPhone());
    				}
    				pmUserCouponsendReDomain.setUserNickName(umUserReDomainBean.getUserNickname());
					
				}
    		}else {
    			pmUserCouponsendReDomain.setMemberName(pmUserCouponsendReDomain.getUserName());
    			pmUserCouponsendReDomain.setUserNickName("");
    		}
    		if(pmMap.containsKey(pmUserCouponsendReDomain.getPromotionCode())){
    			PmPromotionReDomain pmPromotionReDomain = pmMap.get(pmUserCouponsendReDomain.getPromotionCode());
    			if(pmPromotionReDomain!=null){
    				pmUserCouponsendReDomain.setDataState(pmPromotionReDomain.getDataState());
    			}
    		}
    	}
    	pmUserSupQueryResult.setList(list);
    	return pmUserSupQueryResult;
    	}
		// Reached when the query returned nothing; the parameters are logged and an empty page is
		// returned.
		logger.error(CODE + ".PmUserCouponsendReDomain.PmUserCouponsendReDomain", param.toString());
    	return new SupQueryResult<PmUserCouponsendReDomain>();
    }

    
}
