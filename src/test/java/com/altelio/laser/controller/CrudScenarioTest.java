/*
 * Runs create, get, state change, page, update and delete for each plain /web/pm entity, deriving
 * every URL and gateway api code from the entity name. Each parameterized row saves a record with
 * the listed properties set, checks them on the stored record, and hands the answered code to
 * scenario. scenario is static and takes the test instance, so other test classes reuse it with
 * their own stop handler and changed properties. Handler names follow a fixed pattern: for entity
 * "promotionIn" they are savePromotionIn.json, getPromotionIn.json, updatePromotionInState.json
 * and so on.
 */
package com.altelio.laser.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fasterxml.jackson.databind.JsonNode;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/**
 * The six CRUD jobs of each plain /web/pm controller as one scenario; the scenario that the other tests share.
 */
class CrudScenarioTest extends PmTestSupport {

    /** Saves with the properties named in kept (each set to its name + "1") and finds them on the stored record. */
    @ParameterizedTest
    @CsvSource({"activityDiscountGoods,activityDiscountGoodsId,activityDiscountCode goodsCode",
            "activityDrawCouponPlay,drawCouponPlayId,drawCouponCode", "activityDrawCouponPlayConfig,drawCouponPlayConfigId,drawCouponCode",
            "activityDrawCouponPlayCoupon,drawCouponPlayCouponId,drawCouponPlayCode promotionCode",
            "activityGiftPack,giftPackId,", "activityGiftPackDetail,giftPackDetailId,giftPackCode",
            "activityRegisterGiftCoupon,registerGiftCouponId,registerGiftCode promotionCode", "biddingSource,sourceId,",
            "biddingInformation,informationId,", "couponBatchGoods,couponBatchGoodsId,",
            "distributeCoupon,distributeCouponId,distributeCode promotionCode", "distributeUser,distributeUserId,distributeCode",
            "promotionCoupon,promotioncouponId,promotionCode", "promotionIn,promotionInId,promotionCode",
            "promotionMem,promotionMemId,promotionCode"})
    void crudScenario(String entity, String idName, String kept) throws Exception {
        // Flat name/value pairs, the same layout form() expects.
        List<String> param = new ArrayList<>();
        // CsvSource turns an empty last column into null, so "biddingSource,sourceId," saves with
        // no properties; "drawCouponPlayCode promotionCode" gives [drawCouponPlayCode,
        // drawCouponPlayCode1, promotionCode, promotionCode1].
        for (String name : null == kept ? new String[0] : kept.split(" ")) {
            param.addAll(List.of(name, name + "1"));
        }
        JsonNode saved = json("/web/pm/" + entity + "/save" + cap(entity) + ".json", param.toArray(new String[0]));
        assertEquals("success", saved.get("sysRecode").asText());
        String code = saved.get("dataObj").asText();
        // The code property is named by swapping a trailing "Id" for "Code": "distributeUserId"
        // gives "distributeUserCode" and "promotioncouponId" gives "promotioncouponCode".
        JsonNode stored = esb("pm." + entity + ".query" + cap(entity) + "Page", "map",
                "{\"" + idName.replaceAll("Id$", "Code") + "\":\"" + code + "\"}").at("/list/0");
        for (int i = 0; i < param.size(); i += 2) {
            // The third argument names the property in a failure message.
            assertEquals(param.get(i + 1), stored.path(param.get(i)).asText(), param.get(i));
        }
        // No stop handler here; the update step sets dataState to 2 and reads it back.
        scenario(this, entity, idName, code, null, "dataState", "2");
    }

    /**
     * From a saved record (code): id through the gateway, get by id, state 0 → 1, page, a state change from a stale
     * state refused, the stop handler (when given), update of the changed properties, delete.
     */
    static void scenario(PmTestSupport t, String entity, String idName, String code, String stop, String... change)
            throws Exception {
        String base = "/web/pm/" + entity + "/";
        String n = cap(entity);
        String codeName = idName.replaceAll("Id$", "Code");
        // The id is found through the gateway page query by code, since save only answers the
        // code.
        String id = t.esb("pm." + entity + ".query" + n + "Page", "map", "{\"" + codeName + "\":\"" + code + "\"}")
                .at("/list/0/" + idName).asText();
        JsonNode got = t.json(base + "get" + n + ".json", idName, id);
        assertEquals(code, got.get(codeName).asText());
        // Both the tenant and the starting state 0 are filled in by the save path, not by the
        // caller.
        assertEquals("00000000", got.get("tenantCode").asText());
        assertEquals(0, got.get("dataState").asInt());

        // The state moves only when oldDataState matches the stored state, here 0 to 1.
        assertEquals("success", t.json(base + "update" + n + "State.json", idName, id, "dataState", "1", "oldDataState", "0").get("sysRecode").asText());
        JsonNode page = t.json(base + "query" + n + "Page.json", codeName, code);
        assertEquals(1, page.get("total").asInt());
        assertEquals(1, page.at("/list/0/dataState").asInt());
        // The record is now 1, but the request still claims oldDataState 0, so it is refused and
        // the message reports the current state 1.
        assertEquals("状态已变更，当前状态：1", t.json(base + "update" + n + "State.json", idName, id, "dataState", "2", "oldDataState", "0").get("msg").asText());
        // stop is a handler file name under base; when given, the stopped record must read state 0
        // again.
        if (null != stop) {
            assertEquals("success", t.json(base + stop, idName, id).get("sysRecode").asText());
            assertEquals(0, t.json(base + "get" + n + ".json", idName, id).get("dataState").asInt());
        }

        // The id pair goes first, then the change pairs, so change needs an even length or form()
        // and the loop below run past the array.
        List<String> update = new ArrayList<>(List.of(idName, id));
        update.addAll(List.of(change));
        assertEquals("success", t.json(base + "update" + n + ".json", update.toArray(new String[0])).get("sysRecode").asText());
        got = t.json(base + "get" + n + ".json", idName, id);
        for (int i = 0; i < change.length; i += 2) {
            // Each changed property is compared as text, so "2" matches a numeric dataState of 2.
            assertEquals(change[i + 1], got.get(change[i]).asText());
        }

        assertEquals("success", t.json(base + "delete" + n + ".json", idName, id).get("sysRecode").asText());
        // After the delete, the page query by code finds nothing.
        assertEquals(0, t.json(base + "query" + n + "Page.json", codeName, code).get("total").asInt());
    }

    /**
     * "promotionMem" becomes "PromotionMem"; an empty name throws StringIndexOutOfBoundsException.
     */
    static String cap(String entity) {
        return Character.toUpperCase(entity.charAt(0)) + entity.substring(1);
    }

    /** Now plus the given hours, as the handlers bind dates. */
    static String time(double hours) {
        // Fractional hours are allowed: time(1.5) adds 5400000 ms, and the long cast drops
        // anything below a millisecond; the default time zone formats the result.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + (long) (hours * 3600000)));
    }
}
