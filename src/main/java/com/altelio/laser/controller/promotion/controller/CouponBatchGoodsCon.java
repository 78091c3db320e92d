/*
 * Exposes JSON endpoints under /web/pm/couponBatchGoods to save, fetch, update, delete, page-query
 * and change the state of coupon batch goods records. Every handler checks its input, fills in a
 * few request-derived fields and then hands off to PmCouponBatchGoodsServiceRepository, returning
 * whatever that repository returns. Save and update take the tenant code from the request rather
 * than the client, and the page query adds fixed order and fuzzy flags to the request parameters.
 * No state is kept between calls apart from the injected repository.
 */
package com.altelio.laser.controller.promotion.controller;

import com.altelio.laser.controller.core.bean.HtmlJsonReBean;
import com.altelio.laser.controller.facade.pm.domain.PmCouponBatchGoodsDomain;
import com.altelio.laser.controller.facade.pm.domain.PmCouponBatchGoodsReDomain;
import com.altelio.laser.controller.facade.pm.repository.PmCouponBatchGoodsServiceRepository;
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
 * 营销商品明细
 */
@Controller
@RequestMapping(value = "/web/pm/couponBatchGoods", name = "营销商品明细")
public class CouponBatchGoodsCon extends SpringmvcController {

	/**
	 * Prefix for log keys; each handler appends its own method name, e.g.
	 * "pm.couponBatchGoods.con.saveCouponBatchGoods".
	 */
	private static String CODE = "pm.couponBatchGoods.con";

	@Autowired
	private PmCouponBatchGoodsServiceRepository pmCouponBatchGoodsServiceRepository;

	/**
	 * Overrides the base-class hook to supply this controller's context name.
	 */
	@Override
	protected String getContext() {
		return "couponBatchGoods";
	}

	/**
	 * 增加营销商品明细
	 * 
	 * @param request
	 * @param pmCouponBatchGoodsDomain
	 * @return
	 */
	@RequestMapping(value = "saveCouponBatchGoods.json", name = "增加营销商品明细")
	@ResponseBody
	public HtmlJsonReBean saveCouponBatchGoods(HttpServletRequest request, PmCouponBatchGoodsDomain pmCouponBatchGoodsDomain) {
		// A null domain object gets an error bean with ERRORCODE and the text "null", and the
		// repository is never called.
		if (null == pmCouponBatchGoodsDomain) {
			this.logger.error(CODE + ".saveCouponBatchGoods", "param is null");
			return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
		}
		// Overwrites any tenantCode bound from request parameters with the one the base class
		// resolves from the request, so the repository sees the caller's tenant.
		pmCouponBatchGoodsDomain.setTenantCode(super.getTenantCode(request));
		return pmCouponBatchGoodsServiceRepository.saveCouponBatchGoods(pmCouponBatchGoodsDomain);
	}
	
    /**
	 * 获取营销商品明细信息
	 * @param couponBatchGoodsId
	 * @return
	 */
    @RequestMapping(value = "getCouponBatchGoods.json", name = "获取营销商品明细信息")
    @ResponseBody
	public PmCouponBatchGoodsReDomain getCouponBatchGoods(Integer couponBatchGoodsId) {
		// If isBlank judges the id blank, the handler logs and returns null without calling the
		// repository.
		if (StringUtils.isBlank(couponBatchGoodsId)) {
			this.logger.error(CODE + ".getCouponBatchGoods", "param is null");
			return null;
		}
		return pmCouponBatchGoodsServiceRepository.getCouponBatchGoods(couponBatchGoodsId);
	}

	/**
	 * 更新营销商品明细
	 * 
	 * @param request
	 * @param pmCouponBatchGoodsDomain
	 * @return
	 */
	@RequestMapping(value = "updateCouponBatchGoods.json", name = "更新营销商品明细")
	@ResponseBody
	public HtmlJsonReBean updateCouponBatchGoods(HttpServletRequest request,
			PmCouponBatchGoodsDomain pmCouponBatchGoodsDomain) {
		if (null == pmCouponBatchGoodsDomain) {
			this.logger.error(CODE + ".updateCouponBatchGoods", "param is null");
			return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
		}
		// Same tenant overwrite as on save, so an update carries the caller's tenant, not a
		// client-supplied one.
		pmCouponBatchGoodsDomain.setTenantCode(super.getTenantCode(request));
		return pmCouponBatchGoodsServiceRepository.updateCouponBatchGoods(pmCouponBatchGoodsDomain);
	}

	/**
	 * 删除营销商品明细
	 * @param couponBatchGoodsId
	 * @return
	 */
	@RequestMapping(value = "deleteCouponBatchGoods.json", name = "删除营销商品明细")
	@ResponseBody
	public HtmlJsonReBean deleteCouponBatchGoods(Integer couponBatchGoodsId) {
		// A blank id returns an error bean, and no delete is attempted.
		if (StringUtils.isBlank(couponBatchGoodsId)) {
			this.logger.error(CODE + ".deleteCouponBatchGoods", "param is null");
			return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
		}
		return pmCouponBatchGoodsServiceRepository.deleteCouponBatchGoods(couponBatchGoodsId);
	}

	/**
	 * 查询营销商品明细分页列表
	 * 
	 * @param request
	 * @return
	 */
	@RequestMapping(value = "queryCouponBatchGoodsPage.json", name = "查询营销商品明细分页列表")
	@ResponseBody
	public SupQueryResult<PmCouponBatchGoodsReDomain> queryCouponBatchGoodsPage(HttpServletRequest request) {
		// The base class builds the query map from the request; when it returns null, the flags
		// below are skipped and null goes straight to the repository.
		Map<String, Object> param = super.assemMapParam(request);
		if (null != param) {
			// Both flags are added on top of the client parameters and replace any entries with
			// the same names.
			param.put("order", true);
			param.put("fuzzy", true);
		}
		return pmCouponBatchGoodsServiceRepository.queryCouponBatchGoodsPage(param);
	}

	/**
	 * 更新营销商品明细状态
	 * 
	 * @param couponBatchGoodsId 主键
	 * @param dataState 数据状态
	 * @param oldDataState 原数据状态
	 * @return 更新状态
	 */
	@RequestMapping(value = "updateCouponBatchGoodsState.json", name = "更新营销商品明细状态")
	@ResponseBody
	public HtmlJsonReBean updateCouponBatchGoodsState(String couponBatchGoodsId, Integer dataState,Integer oldDataState) {
		// Unlike the other handlers, this one takes the id as a String, so it is checked as text
		// here and converted on the next line.
		if (StringUtils.isBlank(couponBatchGoodsId)) {
			this.logger.error(CODE + ".updateCouponBatchGoodsState", "param is null");
			return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
		}
		// Integer.valueOf throws NumberFormatException for non-numeric text such as "abc"; the
		// fourth argument is passed as null.
		return pmCouponBatchGoodsServiceRepository.updateCouponBatchGoodsState(Integer.valueOf(couponBatchGoodsId), dataState,oldDataState,null);
	}


}
