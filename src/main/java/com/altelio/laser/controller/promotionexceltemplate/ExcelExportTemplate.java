/*
 * Builds the column layouts for promotion Excel exports. Each public method returns an ordered
 * list of maps, one per column, pairing the header text under showName with the row key under
 * dataName. Every layout goes through columns, which reads its arguments as alternating header and
 * key pairs, so argument order is the column order in the sheet.
 */
package com.altelio.laser.controller.promotionexceltemplate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Excel导出模板：列名showName与数据属性dataName
 */
public class ExcelExportTemplate {

    /** 营销折扣导出 */
    public static List<Map<String, Object>> covertPromotionDiscountExcelParam() {
        return columns("营销编码", "promotionCode", "营销名称", "promotionName", "优惠名称", "discName",
                "活动时间", "lTime", "状态", "dataState", "创建时间", "contractValidate");
    }

    /** 营销优惠导出 */
    public static List<Map<String, Object>> covertPromotionPreferenceExcelParam() {
        return columns("营销编码", "promotionCode", "营销名称", "promotionName", "优惠名称", "discName",
                "活动时间", "lTime", "领取时间", "YTime", "状态", "dataState");
    }

    /** 红包导出 */
    public static List<Map<String, Object>> covertPromotionEnvelopeExcelParam() {
        return columns("营销编码", "promotionCode", "营销名称", "promotionName", "领取时间", "YTime",
                "状态", "dataState", "创建时间", "contractValidate");
    }

    /** 用户优惠券导出 */
    public static List<Map<String, Object>> covertreExcelParam() {
        return columns("营销编码", "promotionCode", "营销名称", "promotionName", "会员名称", "memberName",
                "手机号", "phone", "领取开始", "receiveStart", "领取结束", "receiveEnd", "状态", "dataState");
    }

    /** 积分列表导出 */
    public static List<Map<String, Object>> covertOrderPointsExcel() {
        return columns("营销编码", "promotionCode", "营销名称", "promotionName", "条件", "conditions",
                "手机号", "phone", "会员名称", "memberName", "状态", "usercouponOcode", "创建时间", "usercouponOrgin");
    }

    /** 按模板名取列 */
    public static List<Map<String, Object>> getExcelParam(String templateName) {
        // Only the name pmUser is recognised, and the constant-first equals keeps a null name from
        // throwing. Any other name, null included, yields null rather than an empty list.
        if ("pmUser".equals(templateName)) {
            return columns("营销编码", "promotionCode", "营销名称", "promotionName", "条件", "conditions",
                    "会员名称", "memberName", "昵称", "userNickName", "状态", "usercouponOcode", "领取时间", "usercouponOrgin");
        }
        return null;
    }

    private static List<Map<String, Object>> columns(String... showAndData) {
        List<Map<String, Object>> mapList = new ArrayList<>();
        // Steps by two, so argument i is the header and i+1 its data key; the pair ("营销编码",
        // "promotionCode") becomes one column map. Arguments must come in pairs, because an odd
        // count makes i+1 run past the end and throw.
        for (int i = 0; i < showAndData.length; i += 2) {
            // Each column gets its own map, so changing one column leaves the others untouched.
            Map<String, Object> paramMap = new HashMap<String, Object>();
            paramMap.put("showName", showAndData[i]);
            paramMap.put("dataName", showAndData[i + 1]);
            mapList.add(paramMap);
        }
        return mapList;
    }
}
