/*
 * Exercises draw coupon activities: save validation and the one-active-per-tenant rule, grabbing a
 * play coupon into a user coupon until stock runs out, and the current and past play queries.
 * Records are created through the web endpoints and inspected with direct queries by API code.
 * Saves answer with codes, while the get and state endpoints take ids.
 */
package com.altelio.laser.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.altelio.laser.controller.core.auth.UserSession;
import com.fasterxml.jackson.databind.JsonNode;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * /web/pm/activityDrawCoupon (with grabbing a play coupon) and the current and past plays of /web/pm/activityDrawCouponPlay.
 */
class ActivityDrawCouponTest extends PmTestSupport {
    private static final String BASE = "/web/pm/activityDrawCoupon/";

    private JsonNode save(String paramStr) throws Exception {
        return json(BASE + "saveActivityDrawCoupon.json", "paramStr", paramStr);
    }

    private boolean exists() throws Exception {
        return json(BASE + "existActivate.json").get("dataObj").asBoolean();
    }

    /** save refusals, end moved to the end of its day, refused while one is active, existActivate; then the CRUD jobs. */
    @Test
    void saveRulesAndCrudScenario() throws Exception {
        String times = "{\"activityBeginTime\":\"2030-05-01 08:00:00\",\"activityEndTime\":\"2030-05-31 10:00:00\"}";
        // Before signIn the save is refused with the session message.
        assertEquals("userSession is null", save(times).get("msg").asText());
        signIn("M1");
        assertEquals("param is null", save("").get("msg").asText());
        // A begin time without an end time is refused.
        assertEquals("请输入有效时间", save("{\"activityBeginTime\":\"2030-05-01 08:00:00\"}").get("msg").asText());
        String code = save(times).get("dataObj").asText();
        String id = esb("pm.activityDrawCoupon.queryActivityDrawCouponPage", "map", "{\"drawCouponCode\":\"" + code + "\"}")
                .at("/list/0/drawCouponId").asText();
        JsonNode got = json(BASE + "getActivityDrawCoupon.json", "drawCouponId", id);
        // The end time 10:00:00 is stored as 23:59:59 of the same day.
        assertEquals("2030-05-31 23:59:59", got.get("activityEndTime").asText());
        assertEquals("UM1", got.get("gmtCreatePer").asText());

        assertFalse(exists());
        // Moving from state 0 to 1 activates the record; only then does existActivate report true
        // and a further save get refused.
        json(BASE + "updateActivityDrawCouponState.json", "drawCouponId", id, "dataState", "1", "oldDataState", "0");
        assertTrue(exists());
        assertEquals("存在已生效活动", save(times).get("msg").asText());
        // another tenant's active activity neither counts nor blocks
        UserSession other = signIn("M2");
        // Rewrites the cached session under the same ticket, so the next requests run as tenant
        // T2.
        other.setTenantCode("T2");
        putCache("UserSession-ticket", this.ticket, other);
        assertFalse(exists());
        // Under T2 the save succeeds even though T1 has an active activity.
        assertEquals("success", save(times).get("sysRecode").asText());
        signIn("M1");
        // Stopping the activity makes existActivate false again.
        json(BASE + "updateActivityDrawCouponStop.json", "drawCouponId", id);
        assertFalse(exists());

        CrudScenarioTest.scenario(this, "activityDrawCoupon", "drawCouponId", code, "updateActivityDrawCouponStop.json",
                "activityEndTime", "2030-06-30 10:00:00");
    }

    /** Grab: refused without session or cached play coupon, a user coupon and the count taken, then none left. */
    @Test
    void grabPlayCoupon() throws Exception {
        // couponOnceNums 1 with couponOnceNumd 0 allows exactly one grab; after it couponOnceNumd
        // reads 1 and the next grab is refused.
        String coupon = json("/web/pm/activityDrawCouponPlayCoupon/saveActivityDrawCouponPlayCoupon.json", "couponOnceNums", "1",
                "couponOnceNumd", "0", "promotionCode", "P7").get("dataObj").asText();
        assertEquals("请登录", grab(coupon).get("msg").asText());
        signIn("M7");
        // An unknown play coupon code is refused as ended.
        assertEquals("活动已结束", grab("unknown").get("msg").asText());

        String userCoupon = grab(coupon).get("dataObj").asText();
        // The grab answers with the user coupon code, and the row found by that code must carry
        // the member, the play coupon and the promotion.
        JsonNode mine = esb("pm.userCoupon.queryUserCouponPage", "map", "{\"userCouponCode\":\"" + userCoupon + "\"}").at("/list/0");
        assertEquals("M7", mine.get("memberCode").asText());
        assertEquals(coupon, mine.get("drawCouponPlayCouponCode").asText());
        assertEquals("P7", mine.get("promotionCode").asText());
        assertEquals(1, esb("pm.activityDrawCouponPlayCoupon.queryActivityDrawCouponPlayCouponPage", "map",
                "{\"drawCouponPlayCouponCode\":\"" + coupon + "\"}").at("/list/0/couponOnceNumd").asInt());
        assertEquals("已领完", grab(coupon).get("msg").asText());
    }

    private JsonNode grab(String coupon) throws Exception {
        return json(BASE + "saveUsercoupon.json", "drawCouponPlayCouponCode", coupon);
    }

    /** Cur: the activity's play running now and its next one; Before: the ended plays, latest first, paged. */
    @Test
    void currentAndPastPlays() throws Exception {
        // This play belongs to DC2 and runs now, so it must not show in DC1's current list.
        json("/web/pm/activityDrawCouponPlay/saveActivityDrawCouponPlay.json", "drawCouponCode", "DC2",
                "playBeginTime", CrudScenarioTest.time(-2), "playEndTime", CrudScenarioTest.time(2));
        String cur = play(-1, 1);
        String next = play(24, 25);
        play(48, 49);
        String past = play(-48, -47);
        String last = play(-24, -23);
        signIn("M1");
        // Cur returns the running play, then the next future one, and leaves out the one after
        // that.
        assertEquals(List.of(cur, next), plays("queryActivityDrawCouponPlayCur.json", "drawCouponCode", "DC1"));
        // Before lists ended plays latest first: page 1 with one row keeps only the most recent,
        // no paging returns both, and the still-running DC2 play is absent.
        assertEquals(List.of(last), plays("queryActivityDrawCouponPlayBefore.json", "page", "1", "rows", "1"));
        assertEquals(List.of(last, past), plays("queryActivityDrawCouponPlayBefore.json"));
    }

    private String play(int begin, int end) throws Exception {
        return json("/web/pm/activityDrawCouponPlay/saveActivityDrawCouponPlay.json", "drawCouponCode", "DC1", "playBeginTime", CrudScenarioTest.time(begin),
                "playEndTime", CrudScenarioTest.time(end)).get("dataObj").asText();
    }

    private List<String> plays(String job, String... param) throws Exception {
        List<String> codes = new ArrayList<>();
        json("/web/pm/activityDrawCouponPlay/" + job, param).get("list").forEach(p -> codes.add(p.get("drawCouponPlayCode").asText()));
        return codes;
    }
}
