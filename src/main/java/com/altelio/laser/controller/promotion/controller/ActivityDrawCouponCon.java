/*
 * Exposes JSON endpoints under /web/pm/activityDrawCoupon that save, read, update, delete, list
 * and change the state of coupon-grab activities, plus a grab endpoint that gives the logged-in
 * user one coupon. Each handler checks its arguments, fills in tenant and user data from the
 * request and session, and passes the rest to the injected PmActivityDrawCouponServiceRepository,
 * whose result it returns. Saving and existActivate run the same query for activities of the
 * current tenant with dataState 1, and saving is refused while that query returns any row. The
 * grab path reads the play-coupon record through SupDisUtil first and stops early when the record
 * is missing or its claimed count has reached its limit.
 */
package com.altelio.laser.controller.promotion.controller;

import com.altelio.laser.controller.core.auth.UserSession;
import com.altelio.laser.controller.core.bean.HtmlJsonReBean;
import com.altelio.laser.controller.facade.pm.domain.PmActivityDrawCouponDomain;
import com.altelio.laser.controller.facade.pm.domain.PmActivityDrawCouponPlayCouponDomain;
import com.altelio.laser.controller.facade.pm.domain.PmActivityDrawCouponReDomain;
import com.altelio.laser.controller.facade.pm.domain.PmCheckBean;
import com.altelio.laser.controller.facade.pm.domain.PmUserBean;
import com.altelio.laser.controller.facade.pm.domain.UserBean;
import com.altelio.laser.controller.facade.pm.repository.PmActivityDrawCouponServiceRepository;
import com.altelio.laser.controller.springmvc.SpringmvcController;
import com.talvibex.laser.service.suppercore.cache.dis.SupDisUtil;
import com.talvibex.laser.service.suppercore.transformer.SupQueryResult;
import com.talvibex.laser.service.tool.util.DateUtils;
import com.talvibex.laser.service.tool.util.JsonUtil;
import com.talvibex.laser.service.tool.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * <p>
 * Title: laserController
 * </p>
 * <p>
 * Description:抢券活动控制类
 * </p>
 */
@Controller
@RequestMapping(value = "/web/pm/activityDrawCoupon", name = "抢券活动")
public class ActivityDrawCouponCon extends SpringmvcController {

    /**
     * Prefix for the log tags written by this controller's handlers.
     */
    private static String CODE = "pm.activityDrawCoupon.con";

    @Autowired
    private PmActivityDrawCouponServiceRepository pmActivityDrawCouponServiceRepository;

    @Override
    protected String getContext() {
        return "activityDrawCoupon";
    }

    /**
     * Takes the activity as a JSON string in paramStr rather than a bound object. The checks run
     * in this order: empty string, missing session, an existing tenant activity with dataState 1,
     * then missing begin or end time. The first check that fails decides the error returned.
     */
    @RequestMapping(value = "saveActivityDrawCoupon.json", name = "增加抢券活动")
    @ResponseBody
    public HtmlJsonReBean saveActivityDrawCoupon(HttpServletRequest request, String paramStr) {
        if (StringUtils.isEmpty(paramStr)) {
            logger.error(CODE + ".saveActivityRegisterGift", "param is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "param is null");
        }
        UserSession userSession = getUserSession(request);
        if (null == userSession) {
            logger.error(CODE + ".saveActivityRegisterGift", "userSession is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "userSession is null");
        }

        // Tenant and creator are overwritten below, so values the client sends for them have no
        // effect.
        PmActivityDrawCouponDomain activityDrawCouponDomain = JsonUtil
                .buildNonDefaultBinder()
                .getJsonToObject(paramStr, PmActivityDrawCouponDomain.class);
        // Runs before the time checks, so a tenant that already has such an activity gets this
        // error even when the submitted times are missing.
        if (checkExistActivity(getTenantCode(request))) {
            logger.error(CODE + ".saveActivityRegisterGift", "存在已生效活动");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "存在已生效活动");
        }
        if (activityDrawCouponDomain.getActivityBeginTime() == null || activityDrawCouponDomain.getActivityEndTime() == null) {
            logger.error(CODE + ".saveActivityRegisterGift", "time is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "请输入有效时间");
        }

        activityDrawCouponDomain.setTenantCode(getTenantCode(request));
        activityDrawCouponDomain.setGmtCreatePer(userSession.getUserCode());
        // Only the end time is normalized, through DateUtils.getEndOfDay. The begin time is stored
        // exactly as sent.
        activityDrawCouponDomain.setActivityEndTime(DateUtils.getEndOfDay(activityDrawCouponDomain.getActivityEndTime()));
        return pmActivityDrawCouponServiceRepository.saveActivityDrawCoupon(activityDrawCouponDomain);
    }

    /**
     * Asks the repository for activities with this tenant code and dataState 1. Returns true only
     * when the result list is non-null and has at least one entry. A null list counts as none.
     */
    private boolean checkExistActivity(String tenantCode) {
        Map<String, Object> param = new HashMap<>();
        param.put("tenantCode", tenantCode);
        param.put("dataState", 1);
        SupQueryResult<PmActivityDrawCouponReDomain> pmActivityDrawCouponReDomainSupQueryResult = pmActivityDrawCouponServiceRepository
                .queryActivityDrawCouponPage(param);
        if (pmActivityDrawCouponReDomainSupQueryResult.getList() != null && pmActivityDrawCouponReDomainSupQueryResult.getList().size() > 0)
            return true;
        return false;
    }

    /**
     * A null or blank id returns null instead of an HtmlJsonReBean error. Callers of this endpoint
     * must therefore handle an empty result.
     */
    @RequestMapping(value = "getActivityDrawCoupon.json", name = "获取抢券活动信息")
    @ResponseBody
    public PmActivityDrawCouponReDomain getActivityDrawCoupon(Integer drawCouponId) {
        if (StringUtils.isBlank(drawCouponId)) {
            logger.error(CODE + ".getActivityDrawCoupon", "param is null");
            return null;
        }
        return pmActivityDrawCouponServiceRepository.getActivityDrawCoupon(drawCouponId);
    }

    /**
     * Apart from the null check, this handler only replaces the tenant with the request's tenant.
     * All other fields go to the repository as bound from the request.
     */
    @RequestMapping(value = "updateActivityDrawCoupon.json", name = "更新抢券活动")
    @ResponseBody
    public HtmlJsonReBean updateActivityDrawCoupon(HttpServletRequest request, PmActivityDrawCouponDomain pmActivityDrawCouponDomain) {
        if (null == pmActivityDrawCouponDomain) {
            logger.error(CODE + ".updateActivityDrawCoupon", "param is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
        }
        pmActivityDrawCouponDomain.setTenantCode(getTenantCode(request));
        return pmActivityDrawCouponServiceRepository.updateActivityDrawCoupon(pmActivityDrawCouponDomain);
    }

    /**
     * A missing id is rejected here. Any other id goes straight to the repository delete.
     */
    @RequestMapping(value = "deleteActivityDrawCoupon.json", name = "删除抢券活动")
    @ResponseBody
    public HtmlJsonReBean deleteActivityDrawCoupon(Integer drawCouponId) {
        if (StringUtils.isBlank(drawCouponId)) {
            logger.error(CODE + ".deleteActivityDrawCoupon", "param is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
        }
        return pmActivityDrawCouponServiceRepository.deleteActivityDrawCoupon(drawCouponId);
    }

    /**
     * assemMapParam builds the query from the request. The order and fuzzy flags are added only
     * when that map is non-null, and a null map is passed on as is.
     */
    @RequestMapping(value = "queryActivityDrawCouponPage.json", name = "查询抢券活动分页列表")
    @ResponseBody
    public SupQueryResult<PmActivityDrawCouponReDomain> queryActivityDrawCouponPage(HttpServletRequest request) {
        Map<String, Object> param = assemMapParam(request);
        if (null != param) {
            param.put("order", true);
            param.put("fuzzy", true);
        }
        return pmActivityDrawCouponServiceRepository.queryActivityDrawCouponPage(param);
    }

    /**
     * The id arrives as a String and is converted with Integer.valueOf, so a non-numeric value
     * throws NumberFormatException. dataState and oldDataState are forwarded without checks, and
     * the last argument is always null.
     */
    @RequestMapping(value = "updateActivityDrawCouponState.json", name = "更新抢券活动状态")
    @ResponseBody
    public HtmlJsonReBean updateActivityDrawCouponState(String drawCouponId, Integer dataState, Integer oldDataState) {
        if (StringUtils.isBlank(drawCouponId)) {
            logger.error(CODE + ".updateActivityDrawCouponState", "param is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "param is null");
        }
        return pmActivityDrawCouponServiceRepository.updateActivityDrawCouponState(Integer.valueOf(drawCouponId), dataState, oldDataState, null);
    }

    /**
     * Passes the fixed values 0 and 1 in the positions where the state-change call takes dataState
     * and oldDataState.
     */
    @RequestMapping(value = "updateActivityDrawCouponStop.json", name = "停用抢券活动")
    @ResponseBody
    public HtmlJsonReBean updateActivityDrawCouponStop(String drawCouponId) {
        if (StringUtils.isBlank(drawCouponId)) {
            logger.error(CODE + ".updateActivityDrawCouponState", "param is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "param is null");
        }
        return pmActivityDrawCouponServiceRepository.updateActivityDrawCouponStop(Integer.valueOf(drawCouponId), 0, 1, null);
    }

    /**
     * Only a null code is rejected, so an empty string continues to the cache lookup. A logged-in
     * session is required before any coupon data is read.
     */
    @RequestMapping(value = "saveUsercoupon.json", name = "抢券服务")
    @ResponseBody
    public HtmlJsonReBean saveUsercoupon(HttpServletRequest request,String drawCouponPlayCouponCode) {
        if (null == drawCouponPlayCouponCode) {
            logger.error(CODE + ".saveUsercoupon", "param is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "参数不能为空");
        }
        UserSession userSession = getUserSession(request);
        if (null == userSession) {
            logger.error(CODE + ".saveUsercoupon.userSession", "userSession is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "请登录");
        }

        //检查优惠券可否领取
        PmActivityDrawCouponPlayCouponDomain pmActivityDrawCouponPlayCouponDomain =
                SupDisUtil.getMapJson("pm-promotionin_playCoupon", drawCouponPlayCouponCode, PmActivityDrawCouponPlayCouponDomain.class);
        // No record for this code under the pm-promotionin_playCoupon map ends the request with an
        // error, and the repository is never called.
        if (pmActivityDrawCouponPlayCouponDomain == null) {
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "活动已结束");
        }

        // Compares the claimed count (CouponOnceNumd) with the limit (CouponOnceNums) from the
        // cached record. For example, with a limit of 100, a count of 99 proceeds and a count of
        // 100 is rejected.
        if (pmActivityDrawCouponPlayCouponDomain.getCouponOnceNumd() >= pmActivityDrawCouponPlayCouponDomain.getCouponOnceNums()) {
            logger.error(CODE + ".saveUsercoupon.couponOnceNumd", "已领完");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "已领完");
        }
            // Requests exactly one coupon (num 1) with a null amount, for the given play-coupon
            // code and the request's tenant.
            PmUserBean pmUserBean =new PmUserBean();
            pmUserBean.setAmonut(null);
            pmUserBean.setNum(1);
            pmUserBean.setDrawCouponPlayCouponCode(drawCouponPlayCouponCode);
            pmUserBean.setTenantCode(getTenantCode(request));
            // The check bean carries the request's channel, proapp and tenant codes together with
            // the session user.
            pmUserBean.setPmCheckBean(getPmCheckBean(getNowChannel(request),getProappCode(request),getTenantCode(request),userSession));
        return  pmActivityDrawCouponServiceRepository.savePromotionUser(pmUserBean);
    }

    /**
     * Returns a bean holding only channel, proapp and tenant when userSession is null. Otherwise
     * it attaches a UserBean whose member code comes from getUserPcode, and whose proapp and
     * tenant are copied from the check bean just filled. The UserBean is attached before its
     * fields are set, so the check bean and the code below share that same instance.
     */
    public PmCheckBean getPmCheckBean(String channelCode, String proappCode, String tenantCode, UserSession userSession) {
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
     * Runs the same tenant and dataState 1 query as checkExistActivity. It answers true when that
     * query finds at least one activity and false otherwise, both wrapped in an HtmlJsonReBean.
     */
    @RequestMapping(value = "existActivate.json", name = "是否存在抢券活动")
    @ResponseBody
    public HtmlJsonReBean existActivate(HttpServletRequest request) {
        Map<String, Object> param = new HashMap<>();
        param.put("tenantCode", getTenantCode(request));
        param.put("dataState", 1);
        SupQueryResult<PmActivityDrawCouponReDomain> pmActivityDrawCouponReDomainSupQueryResult = pmActivityDrawCouponServiceRepository.queryActivityDrawCouponPage(param);
        if(pmActivityDrawCouponReDomainSupQueryResult.getList() != null && pmActivityDrawCouponReDomainSupQueryResult.getList().size() > 0 ){
            return new HtmlJsonReBean(true);
        }
        return new HtmlJsonReBean(false);
    }

}
