/*
 * Exposes two JSON endpoints under /web/pm/promotionBatch for coupon batches: one creates a
 * seckill batch and one pages batches. Creation parses the batch from a JSON string, stamps
 * channel, tenant and member fields from the logged-in user's session, then saves it through
 * PmCouponBatchServiceRepository. The page query forwards the request parameters with fixed order,
 * fuzzy and couponBatchOrgin values added.
 */
package com.altelio.laser.controller.promotion.controller;

import com.altelio.laser.controller.core.auth.UserSession;
import com.altelio.laser.controller.core.bean.HtmlJsonReBean;
import com.altelio.laser.controller.facade.pm.domain.PmCouponBatchDomain;
import com.altelio.laser.controller.facade.pm.domain.PmCouponBatchReDomain;
import com.altelio.laser.controller.facade.pm.repository.PmCouponBatchServiceRepository;
import com.altelio.laser.controller.springmvc.SpringmvcController;
import com.talvibex.laser.service.suppercore.transformer.SupQueryResult;
import com.talvibex.laser.service.tool.util.JsonUtil;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 营销批次
 */
@Controller
@RequestMapping(value = "/web/pm/promotionBatch", name = "营销批次")
public class PromotionBatchCon extends SpringmvcController {

	/**
	 * Prefix for this controller's log keys.
	 */
	private static String CODE = "pm.promotionBatch.con";

	@Autowired
	private PmCouponBatchServiceRepository pmCouponBatchServiceRepository;

	@Override
	protected String getContext() {
		return "promotionBatch";
	}

	/**
	 * 增加秒杀(增加批次)
	 *
	 * @param request
	 * @param paramStr
	 * @return
	 */
	@RequestMapping(value = "savePromotionSeckillBatch.json", name = "增加秒杀(增加批次)")
	@ResponseBody
	public HtmlJsonReBean savePromotionSeckillBatch(HttpServletRequest request, String paramStr) {
		// The batch arrives as one JSON string parameter, paramStr, rather than bound form fields,
		// and is parsed with the non-default binder.
		PmCouponBatchDomain pmCouponBatchDomain = JsonUtil.buildNonDefaultBinder()
				.getJsonToObject(paramStr, PmCouponBatchDomain.class);
		if (null == pmCouponBatchDomain) {
			// The log key suffix stays as written and does not match the method name.
			this.logger.error(CODE + ".savePromotionPlus", "promotionDomain is null");
			return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
		}
		// The session is used without a null check, so the endpoint expects an authenticated
		// request.
		UserSession userSession = super.getUserSession(request);
		// The channel code is resolved from the user's pcode, and the user name is stored as the
		// channel name; these values replace any sent in the JSON.
		pmCouponBatchDomain.setChannelCode(super.getChannelByMem(userSession.getUserPcode(),request));
		pmCouponBatchDomain.setChannelName(userSession.getUserName());
		pmCouponBatchDomain.setTenantCode(userSession.getTenantCode());
		// The member code is the same pcode that is used for the channel lookup above.
		pmCouponBatchDomain.setMemberCode(userSession.getUserPcode());
		return pmCouponBatchServiceRepository.saveCouponBatch(pmCouponBatchDomain);
	}


    /**
	 * 查询营销批次分页列表
	 *
	 * @param request
	 * @return
	 */
	@RequestMapping(value = "queryCouponBatchPageByOrgin.json", name = "查询营销批次分页列表")
	@ResponseBody
	public SupQueryResult<PmCouponBatchReDomain> queryCouponBatchPageByOrgin(HttpServletRequest request) {
		Map<String, Object> param = super.assemMapParam(request);
		if (null != param) {
			param.put("order", true);
			param.put("fuzzy", true);
			// Pins the query to couponBatchOrgin 1 and overwrites any value the client sent under
			// that key.
			param.put("couponBatchOrgin", 1);

		}
		// Receives null unchanged when assemMapParam returns null.
		return pmCouponBatchServiceRepository.queryCouponBatchPage(param);
	}
}
