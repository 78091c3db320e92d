/*
 * Drives the activity discount endpoints through the PmTestSupport HTTP helpers. It checks save
 * refusals, the create-read-stop cycle, how limits and coupon use are derived on read, and which
 * activities the current query returns. save and id turn a saved activity into the record id that
 * the get and state endpoints need, using a direct query by API code. Each test signs in as M1
 * except for the logged-out refusal.
 */
package com.altelio.laser.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * /web/pm/activityDiscount through the real controller, repositories, HtmlIBaseService and the platform stand-in.
 */
class ActivityDiscountTest extends PmTestSupport {
    private static final String BASE = "/web/pm/activityDiscount/";

    private String save(String paramStr) throws Exception {
        return json(BASE + "saveActivityDiscount.json", "paramStr", paramStr).get("dataObj").asText();
    }

    private String id(String code) throws Exception {
        // Save answers with the activity code while get takes the id, so the id is read from the
        // first page row that matches the code.
        return esb("pm.activityDiscount.queryActivityDiscountPage", "map", "{\"activityDiscountCode\":\"" + code + "\"}")
                .at("/list/0/activityDiscountId").asText();
    }

    private String msg(String paramStr) throws Exception {
        return json(BASE + "saveActivityDiscount.json", "paramStr", paramStr).get("msg").asText();
    }

    @Test
    void saveRefusals() throws Exception {
        // This call is made before signIn, so it expects the not-logged-in refusal.
        assertEquals("未登录", msg("{\"activityDiscountType\":0}"));
        signIn("M1");
        assertEquals("参数为空", msg(""));
        assertEquals("商品为空", msg("{\"activityDiscountType\":0}"));
        // The second goods line lacks goodsOrdnum, and that alone gets the whole list refused.
        assertEquals("商品起订量或者商品数量为空", msg("{\"pmActivityDiscountGoodsList\":[{\"goodsOrdnum\":1},{\"goodsOrdnumMax\":3}]}"));
        // Type 1 also needs an order-level minimum, even when every goods line has its own.
        assertEquals("订单套餐起订量为空", msg("{\"activityDiscountType\":1,\"pmActivityDiscountGoodsList\":[{\"goodsOrdnum\":1}]}"));
    }

    @Test
    void crudScenario() throws Exception {
        signIn("M1");
        String code = save("{\"activityDiscountType\":0,\"useCoupon\":0,\"pmActivityDiscountGoodsList\":[{\"goodsOrdnum\":1}]}");
        // The creator must be UM1, the user that signIn("M1") sets up.
        assertEquals("UM1", json(BASE + "getActivityDiscount.json", "activityDiscountId", id(code)).get("gmtCreatePer").asText());
        CrudScenarioTest.scenario(this, "activityDiscount", "activityDiscountId", code, "updateActivityDiscountStateStop.json",
                "useCoupon", "1", "activityEndTime", "2030-01-31 10:00:00");
    }

    /** get: min/max of each goods line (type 0, lines read anew) or of the activity (type 1); useCoupon. */
    @Test
    void getLimitsAndUseCoupon() throws Exception {
        signIn("M1");
        String code = save("{\"activityDiscountType\":0,\"useCoupon\":0,\"pmActivityDiscountGoodsList\":["
                + "{\"goodsCode\":\"G1\",\"goodsOrdnum\":5,\"goodsOrdnumMax\":20,\"goodsOrdnumRemainder\":8},{\"goodsOrdnum\":2,\"goodsOrdnumMax\":3}]}");
        String id = id(code);
        // Adds a third line through the goods endpoint after the save, so get must read the lines
        // anew; this line is expected as 1-4.
        json("/web/pm/activityDiscountGoods/saveActivityDiscountGoods.json", "activityDiscountCode", code, "goodsOrdnum", "1",
                "goodsOrdnumRemainder", "4");
        List<String> limits = new ArrayList<>();
        json(BASE + "getActivityDiscount.json", "activityDiscountId", id).get("pmActivityDiscountGoodsList")
                .forEach(g -> limits.add(g.get("minNum") + "-" + g.get("maxNum")));
        // For type 0, each line's min is goodsOrdnum and its max is goodsOrdnumRemainder when
        // given, else goodsOrdnumMax. So 5/20/8 gives 5-8, 2/3 gives 2-3, and 1/remainder 4 gives
        // 1-4.
        assertEquals(List.of("5-8", "2-3", "1-4"), limits);
        assertEquals("G1", json(BASE + "getActivityDiscount.json", "activityDiscountId", id).at("/pmActivityDiscountGoodsList/0/goodsCode").asText());
        assertEquals(3, json(BASE + "queryActivityDiscountPage.json", "activityDiscountCode", code).at("/list/0/pmActivityDiscountGoodsList").size());
        // useCoupon 0 on save reads back as true here, and useCoupon 1 reads back as false below.
        assertTrue(json(BASE + "useCoupon.json", "activityDiscountId", id).get("dataObj").asBoolean());

        id = id(save("{\"activityDiscountType\":1,\"discountNum\":2,\"purchaseDiscountNum\":4,\"purchaseDiscountNumOnce\":10,"
                + "\"purchaseDiscountNumRemainder\":6,\"useCoupon\":1,\"pmActivityDiscountGoodsList\":[{\"goodsOrdnum\":3}]}"));
        JsonNode got = json(BASE + "getActivityDiscount.json", "activityDiscountId", id);
        // For type 1 the limits come from the activity, not its lines: purchaseDiscountNum 4 and
        // purchaseDiscountNumRemainder 6 give 4-6, and discountNum 2 and purchaseDiscountNumOnce
        // 10 play no part.
        assertEquals("4-6", got.get("minNum") + "-" + got.get("maxNum"));
        assertFalse(json(BASE + "useCoupon.json", "activityDiscountId", id).get("dataObj").asBoolean());

        // no type: the goods lines' limits; no record: an empty answer
        id = id(save("{\"pmActivityDiscountGoodsList\":[{\"goodsOrdnum\":2,\"goodsOrdnumMax\":7}]}"));
        got = json(BASE + "getActivityDiscount.json", "activityDiscountId", id).at("/pmActivityDiscountGoodsList/0");
        assertEquals("2-7", got.get("minNum") + "-" + got.get("maxNum"));
        // An unknown id yields an empty response body, not an error envelope.
        assertEquals("", call(BASE + "getActivityDiscount.json", "activityDiscountId", "987654"));
    }

    /** Cur: the active activities whose time holds beginTime (default now), each with its goods. */
    @Test
    void queryCur() throws Exception {
        signIn("M1");
        // now and off share the same window around the present, but only now is activated, while
        // later starts well ahead; offsets go through CrudScenarioTest.time.
        String now = activity(-1, 1, "1");
        String off = activity(-1, 1, null);
        String later = activity(48, 50, "1");
        List<String> cur = cur();
        // Entries read code:goodsCount, so :1 also checks that the single goods line came back.
        assertTrue(cur.contains(now + ":1") && !cur.contains(off + ":1") && !cur.contains(later + ":1"), cur::toString);
        // A beginTime inside the later window selects later and drops now.
        cur = cur("beginTime", CrudScenarioTest.time(49));
        assertTrue(cur.contains(later + ":1") && !cur.contains(now + ":1"), cur::toString);
    }

    private String activity(int begin, int end, String state) throws Exception {
        String code = save("{\"activityDiscountType\":0,\"activityBeginTime\":\"" + CrudScenarioTest.time(begin)
                + "\",\"activityEndTime\":\"" + CrudScenarioTest.time(end) + "\",\"pmActivityDiscountGoodsList\":[{\"goodsOrdnum\":1}]}");
        // A null state skips the state update, leaving the activity as saved.
        if (null != state) {
            json(BASE + "updateActivityDiscountState.json", "activityDiscountId", id(code), "dataState", state);
        }
        return code;
    }

    /** code:number of goods of each activity that Cur answers. */
    private List<String> cur(String... param) throws Exception {
        List<String> codes = new ArrayList<>();
        json(BASE + "queryActivityDiscountCur.json", param).get("list")
                .forEach(a -> codes.add(a.get("activityDiscountCode").asText() + ":" + a.get("pmActivityDiscountGoodsList").size()));
        return codes;
    }
}
