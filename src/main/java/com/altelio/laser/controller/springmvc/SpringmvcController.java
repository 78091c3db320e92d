/*
 * Base for the web controllers. Its helpers resolve the logged-in session, tenant, application,
 * channel and member codes for each request and build query maps from request parameters. Each
 * helper reads the session afresh from the shared cache through the ticketTokenid cookie, so a
 * helper that calls others may read the cache several times. Without a session, tenant,
 * application and channel fall back to configured defaults, while member-based values become null.
 * It also sets the date binding format and answers ApiException with an error reply.
 */
package com.altelio.laser.controller.springmvc;

import com.altelio.laser.controller.common.bean.DisChannel;
import com.altelio.laser.controller.core.auth.UserSession;
import com.altelio.laser.controller.core.bean.HtmlJsonReBean;
import com.talvibex.laser.service.esb.core.ApiException;
import com.talvibex.laser.service.suppercore.cache.dis.SupDisUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.beans.propertyeditors.CustomDateEditor;
import org.springframework.web.bind.WebDataBinder;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.InitBinder;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 控制器基类：会话、租户、渠道与请求参数
 */
public abstract class SpringmvcController {
    /**
     * getClass() is the concrete subclass, so log lines carry the real controller's name.
     */
    protected final ControllerLogger logger = new ControllerLogger(getClass());

    @Value("${laser.tenantCode:}")
    private String defaultTenantCode;

    @Value("${laser.proappCode:}")
    private String defaultProappCode;

    @Value("${laser.channelCode:}")
    private String defaultChannelCode;

    protected abstract String getContext();

    /** 请求绑定的日期格式 */
    @InitBinder
    protected void initBinder(WebDataBinder binder) {
        // With allowEmpty true an empty value binds to null; any other value must parse with this
        // pattern or binding fails. A new formatter for each call keeps the SimpleDateFormat from
        // being shared.
        binder.registerCustomEditor(Date.class, new CustomDateEditor(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"), true));
    }

    /** 处理器抛出的业务异常以错误结果应答 */
    @ExceptionHandler(ApiException.class)
    @ResponseBody
    protected HtmlJsonReBean handleApiException(ApiException e) {
        // Only the exception message reaches the client, under the error code, and nothing is
        // logged here.
        return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, e.getMessage());
    }

    /** 登录用户，未登录为null */
    protected UserSession getUserSession(HttpServletRequest request) {
        // The servlet API returns null, not an empty array, when the request has no cookies, and
        // this guard keeps the loop from failing on that.
        if (null == request.getCookies()) {
            return null;
        }
        for (Cookie cookie : request.getCookies()) {
            // The first cookie with this name wins, and its value is the key into the cached
            // UserSession map.
            if ("ticketTokenid".equals(cookie.getName())) {
                return SupDisUtil.getMapJson("UserSession-ticket", cookie.getValue(), UserSession.class);
            }
        }
        return null;
    }

    protected String getTenantCode(HttpServletRequest request) {
        UserSession userSession = getUserSession(request);
        // A logged-in user's tenant always wins over the configured default, even when the
        // session's tenant is null.
        return null == userSession ? this.defaultTenantCode : userSession.getTenantCode();
    }

    protected String getProappCode(HttpServletRequest request) {
        String proappCode = request.getParameter("proappCode");
        return null == proappCode ? this.defaultProappCode : proappCode;
    }

    /** 租户的平台会员编码 */
    protected String getTeananMemberCode(HttpServletRequest request) {
        // The cache key is the tenant followed by -0-memberCode, so tenant T1 reads
        // T1-0-memberCode. With no tenant, string concatenation starts the key with null.
        return SupDisUtil.getMap("DdFalgSetting-key", getTenantCode(request) + "-0-memberCode");
    }

    /** 登录用户是否为平台会员 */
    protected boolean checkMemquaPlat(HttpServletRequest request) {
        UserSession userSession = getUserSession(request);
        // Returns false when no one is logged in or the session has no member code, so an
        // anonymous request never counts as a platform member.
        return null != userSession && null != userSession.getUserPcode()
                && userSession.getUserPcode().equals(getTeananMemberCode(request));
    }

    protected String getChannelByMem(String memberCode, HttpServletRequest request) {
        // The member lookup uses the key shape member-0-tenant, while getDisChannel uses
        // channel-tenant, so the two keys differ in shape.
        DisChannel disChannel = SupDisUtil.getMapJson("DisChannel-memberCode", memberCode + "-0-" + getTenantCode(request), DisChannel.class);
        return null == disChannel ? null : disChannel.getChannelCode();
    }

    protected String getChannelName(String channelCode, HttpServletRequest request) {
        DisChannel disChannel = getDisChannel(channelCode, request);
        return null == disChannel ? channelCode : disChannel.getChannelName();
    }

    protected String getGoodsClassByMem(String channelCode, HttpServletRequest request) {
        DisChannel disChannel = getDisChannel(channelCode, request);
        return null == disChannel ? null : disChannel.getGoodsClass();
    }

    private DisChannel getDisChannel(String channelCode, HttpServletRequest request) {
        return SupDisUtil.getMapJson("DisChannel-channelCode", channelCode + "-" + getTenantCode(request), DisChannel.class);
    }

    protected String getTginfoChannel(HttpServletRequest request) {
        String channelCode = request.getParameter("channelCode");
        return null == channelCode ? this.defaultChannelCode : channelCode;
    }

    /** 登录会员的渠道，否则请求渠道 */
    protected String getPmChannel(HttpServletRequest request) {
        UserSession userSession = getUserSession(request);
        // A logged-in member whose channel is not cached falls through to the request or default
        // channel, the same as an anonymous caller.
        String channelCode = null == userSession ? null : getChannelByMem(userSession.getUserPcode(), request);
        return null == channelCode ? getTginfoChannel(request) : channelCode;
    }

    protected String getNowChannel(HttpServletRequest request) {
        return getPmChannel(request);
    }

    protected String getMerchantCode(HttpServletRequest request) {
        UserSession userSession = getUserSession(request);
        if (null == userSession) {
            return null;
        }
        // A non-null parent profile code takes precedence; otherwise the user's own member code is
        // used.
        return null == userSession.getUserinfoParentCode() ? userSession.getUserPcode() : userSession.getUserinfoParentCode();
    }

    /** 请求参数加租户 */
    protected Map<String, Object> assemMapParam(HttpServletRequest request) {
        Map<String, Object> param = new HashMap<>();
        for (Map.Entry<String, String[]> entry : request.getParameterMap().entrySet()) {
            // Keeps only the first value of each multi-valued parameter.
            param.put(entry.getKey(), entry.getValue()[0]);
        }
        // Put last, so the resolved tenant overrides any tenantCode the client sent.
        param.put("tenantCode", getTenantCode(request));
        return param;
    }

    protected Map<String, Object> assemMapMemberParam(HttpServletRequest request) {
        return getMemberCodeQueryMapParams(request);
    }

    protected Map<String, Object> getMemberCodeQueryMapParams(HttpServletRequest request) {
        UserSession userSession = getUserSession(request);
        // memberCode is always set, to null without a session, which overwrites any memberCode the
        // client sent.
        return putParam(assemMapParam(request), "memberCode", null == userSession ? null : userSession.getUserPcode());
    }

    protected Map<String, Object> assemMapBuyParam(HttpServletRequest request) {
        UserSession userSession = getUserSession(request);
        // Same pattern, but the member goes in as memberBcode, leaving any client memberCode in
        // place.
        return putParam(assemMapParam(request), "memberBcode", null == userSession ? null : userSession.getUserPcode());
    }

    protected Map<String, Object> getPlatMemberCodeQueryMapParams(HttpServletRequest request) {
        return putParam(assemMapParam(request), "memberCode", getTeananMemberCode(request));
    }

    protected Map<String, Object> getBusMemberCodeQueryMapParams(HttpServletRequest request) {
        return putParam(assemMapParam(request), "memberCode", getMerchantCode(request));
    }

    private Map<String, Object> putParam(Map<String, Object> param, String key, Object value) {
        param.put(key, value);
        return param;
    }

    /** 按逗号分隔的键组装参数 */
    protected Map<String, Object> getQueryMapParam(String keys, Object... values) {
        Map<String, Object> param = new HashMap<>();
        // Keys pair with values by position, so getQueryMapParam("a,b", 1, 2) gives {a=1, b=2}.
        // Fewer values than keys throws ArrayIndexOutOfBoundsException, and extra values are
        // ignored.
        String[] keyArr = keys.split(",");
        for (int i = 0; i < keyArr.length; i++) {
            param.put(keyArr[i], values[i]);
        }
        return param;
    }
}
