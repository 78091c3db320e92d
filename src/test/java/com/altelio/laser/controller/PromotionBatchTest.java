/*
 * Checks that the promotion batch save handler stores a batch stamped with the signed-in member's
 * channel, name, code and tenant, and refuses a call with no parameters. The batch is read back
 * through the promotionSignUpCon handler by the code the save answers.
 */
package com.altelio.laser.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.jupiter.api.Test;

/**
 * /web/pm/promotionBatch through the real controller, repository, HtmlIBaseService and the platform stand-in
 * (its queryCouponBatchPageByOrgin is covered in PromotionSignUpTest).
 */
class PromotionBatchTest extends PmTestSupport {

    @Test
    void savePromotionSeckillBatchSavesTheBatch() throws Exception {
        signIn("M68");
        // Channel cache key is pcode + "-0-" + tenant; the save copies channelCode from this
        // entry.
        putCache("DisChannel-memberCode", "M68-0-00000000", "{\"channelCode\":\"CM68\"}");
        JsonNode saved = json("/web/pm/promotionBatch/savePromotionSeckillBatch.json", "paramStr",
                "{\"couponBatchName\":\"批次68\",\"couponBatchOrgin\":1,\"pbCode\":\"0007\"}");
        assertEquals("success", saved.get("sysRecode").asText());
        JsonNode batch = json("/web/pm/promotionSignUpCon/getCouponBatchByCode.json", "couponBatchCode", saved.get("dataObj").asText());
        assertEquals("批次68", batch.get("couponBatchName").asText());
        assertEquals("CM68", batch.get("channelCode").asText());
        // channelName is the session userName that signIn derives, "user" + pcode.
        assertEquals("userM68", batch.get("channelName").asText());
        assertEquals("M68", batch.get("memberCode").asText());
        assertEquals("00000000", batch.get("tenantCode").asText());
        // Still signed in, but with no paramStr the handler refuses, and msg reads as the text
        // "null".
        assertEquals("null", json("/web/pm/promotionBatch/savePromotionSeckillBatch.json").get("msg").asText());
    }
}
