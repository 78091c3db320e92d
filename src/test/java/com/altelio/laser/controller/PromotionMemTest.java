/*
 * Seeds three promotions through the gateway and has two merchants join them, then pages the
 * signed-in merchant's joined promotions with one row per page. The answer must count both of that
 * merchant's records and list the first, with its join record nested, under both list and rows.
 */
package com.altelio.laser.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.jupiter.api.Test;

/** /web/pm/promotionMem: the merchants that join a promotion. */
class PromotionMemTest extends PmTestSupport {

    @Test
    void queryStoreJoinPromotionMemPageAnswersJoinedPromotions() throws Exception {
        // Each entry is promotion code, memo and joining merchant, split on ":".
        for (String p : new String[] {"JP1:0:JM5", "JP2:1:JM5", "JP3:0:JM6"}) {
            String[] v = p.split(":");
            esb("pm.promotion.savePromotion", "pmPromotionDomain", "{\"promotionCode\":\"" + v[0] + "\",\"memo\":\"" + v[1] + "\",\"tenantCode\":\"00000000\"}");
            // The joins are saved before anyone signs in, with the merchant passed as
            // ppmemMemcode.
            json("/web/pm/promotionMem/savePromotionMem.json", "promotionCode", v[0], "ppmemMemcode", v[2]);
        }
        signIn("JM5");
        // paged by the merchant's joined records: the total counts them all, so the client finds page 2
        JsonNode page = json("/web/pm/promotionMem/queryStoreJoinPromotionMemPage.json", "rows", "1", "page", "1");
        assertEquals(2, page.get("total").asInt());
        assertEquals(1, page.get("list").size());
        assertEquals("JP1", page.at("/list/0/promotionCode").asText());
        // Each listed promotion carries the merchant's join record nested under
        // pmPromotionMemReDomain.
        assertEquals("JM5", page.at("/list/0/pmPromotionMemReDomain/ppmemMemcode").asText());
        // The same page is also answered under rows.
        assertEquals("JP1", page.at("/rows/0/pmPromotionMemReDomain/promotionCode").asText());
    }
}
