/*
 * Spring MVC controller that exposes create, read, update, delete, paged query and state-change
 * endpoints for the goods lines of discount activities, each passing straight through to
 * PmActivityDiscountGoodsServiceRepository. Each handler makes only a null or blank check on its
 * main input, logs a failure under CODE and answers with an error HtmlJsonReBean, or null for the
 * get endpoint. Save and update set the tenant from the request before delegating, and the paged
 * query adds order and fuzzy flags to the filter map built from the request.
 */
package com.altelio.laser.controller.promotion.controller;

import com.altelio.laser.controller.core.bean.HtmlJsonReBean;
import com.altelio.laser.controller.facade.pm.domain.PmActivityDiscountGoodsDomain;
import com.altelio.laser.controller.facade.pm.domain.PmActivityDiscountGoodsReDomain;
import com.altelio.laser.controller.facade.pm.repository.PmActivityDiscountGoodsServiceRepository;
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
 * 套餐商品管理信息
 */
@Controller
@RequestMapping(value = "/web/pm/activityDiscountGoods", name = "套餐商品表")
public class ActivityDiscountGoodsCon extends SpringmvcController {

	/**
	 * Prefix joined with the method name to form the first argument of each logger.error call
	 * here, e.g. "pm.activityDiscountGoods.con.saveActivityDiscountGoods".
	 */
	private static String CODE = "pm.activityDiscountGoods.con";

	@Autowired
	private PmActivityDiscountGoodsServiceRepository pmActivityDiscountGoodsServiceRepository;

	@Override
	protected String getContext() {
		return "activityDiscountGoods";
	}

	/**
	 * 增加套餐商品表信息
	 * 
	 * @param pmActivityDiscountGoodsDomain PmActivityDiscountGoodsDomain
	 * @return HtmlJsonReBean
	 */
	@RequestMapping(value = "saveActivityDiscountGoods.json", name = "增加套餐商品表")
	@ResponseBody
	public HtmlJsonReBean saveActivityDiscountGoods(HttpServletRequest request, PmActivityDiscountGoodsDomain pmActivityDiscountGoodsDomain) {
		// The domain object is bound from request parameters; only null is rejected and no field
		// checks are made.
		if (null == pmActivityDiscountGoodsDomain) {
			this.logger.error(CODE + ".saveActivityDiscountGoods", "param is null");
			return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
		}
        // The tenant comes from the request, so any bound tenantCode value is replaced.
        pmActivityDiscountGoodsDomain.setTenantCode(getTenantCode(request));
		return pmActivityDiscountGoodsServiceRepository.saveActivityDiscountGoods(pmActivityDiscountGoodsDomain);
	}

	/**
	 * 根据ID获取套餐商品表信息
	 * 
	 * @param activityDiscountGoodsId ID
	 * @return PmActivityDiscountGoodsReDomain
	 */
	@RequestMapping(value = "getActivityDiscountGoods.json", name = "获取套餐商品表信息")
	@ResponseBody
	public PmActivityDiscountGoodsReDomain getActivityDiscountGoods(Integer activityDiscountGoodsId) {

		// A missing id returns null instead of an error bean.
		if (StringUtils.isBlank(activityDiscountGoodsId)) {
			this.logger.error(CODE + ".getActivityDiscountGoods", "param is null");
			return null;
		}

		return pmActivityDiscountGoodsServiceRepository.getActivityDiscountGoods(activityDiscountGoodsId);
	}

	/**
	 * 根据ID修改套餐商品表信息
	 * 
	 * @param pmActivityDiscountGoodsDomain PmActivityDiscountGoodsDomain
	 * @return HtmlJsonReBean
	 */
	@RequestMapping(value = "updateActivityDiscountGoods.json", name = "更新套餐商品表")
	@ResponseBody
	public HtmlJsonReBean updateActivityDiscountGoods(HttpServletRequest request, PmActivityDiscountGoodsDomain pmActivityDiscountGoodsDomain) {
		if (null == pmActivityDiscountGoodsDomain) {
			this.logger.error(CODE + ".updateActivityDiscountGoods", "param is null");
			return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
		}
        // As in save, the tenant is replaced from the request before the update is delegated.
        pmActivityDiscountGoodsDomain.setTenantCode(getTenantCode(request));
		return pmActivityDiscountGoodsServiceRepository.updateActivityDiscountGoods(pmActivityDiscountGoodsDomain);
	}

	/**
	 * 根据ID删除套餐商品表信息
	 * 
	 * @param activityDiscountGoodsId ID
	 * @return HtmlJsonReBean
	 */
	@RequestMapping(value = "deleteActivityDiscountGoods.json", name = "删除套餐商品表")
	@ResponseBody
	public HtmlJsonReBean deleteActivityDiscountGoods(Integer activityDiscountGoodsId) {

		// The id goes to the repository unchanged and its bean is returned as is.
		if (StringUtils.isBlank(activityDiscountGoodsId)) {
			this.logger.error(CODE + ".deleteActivityDiscountGoods", "param is null");

			return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
		}

		return pmActivityDiscountGoodsServiceRepository.deleteActivityDiscountGoods(activityDiscountGoodsId);
	}

	/**
	 * 分页查询套餐商品表信息
	 * 
	 * @param request request
	 * @return SupQueryResult<PmActivityDiscountGoodsReDomain>
	 */
	@RequestMapping(value = "queryActivityDiscountGoodsPage.json", name = "查询套餐商品表分页列表")
	@ResponseBody
	public SupQueryResult<PmActivityDiscountGoodsReDomain> queryActivityDiscountGoodsPage(HttpServletRequest request) {
		Map<String, Object> param = this.assemMapParam(request);
		// The flags are added only when a map was built; otherwise null goes to the repository.
		if (null != param) {
			param.put("order", true);
			param.put("fuzzy", true);
		}
		return pmActivityDiscountGoodsServiceRepository.queryActivityDiscountGoodsPage(param);
	}

	/**
	 * 根据ID修改状态
	 * 
	 * @param activityDiscountGoodsId ID
	 * @param dataState  状态
	 * @param oldDataState 原状态
	 * @return HtmlJsonReBean
	 */
	@RequestMapping(value = "updateActivityDiscountGoodsState.json", name = "更新套餐商品表状态")
	@ResponseBody
	public HtmlJsonReBean updateActivityDiscountGoodsState(String activityDiscountGoodsId, Integer dataState, Integer oldDataState) {

		// The id is a String here, unlike the Integer ids above.
		if (StringUtils.isBlank(activityDiscountGoodsId)) {
			this.logger.error(CODE + ".updateActivityDiscountGoodsState", "param is null");
			return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
		}

		// Integer.valueOf throws NumberFormatException for a non-blank, non-numeric id; the fourth
		// argument is passed as null.
		return pmActivityDiscountGoodsServiceRepository.updateActivityDiscountGoodsState(Integer.valueOf(activityDiscountGoodsId), dataState, oldDataState,null);
	}
}
