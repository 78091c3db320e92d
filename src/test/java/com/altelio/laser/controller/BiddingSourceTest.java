package com.altelio.laser.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.jupiter.api.Test;

/**
 * /web/pm/biddingSource through the real controller, repository, HtmlIBaseService and the platform stand-in.
 */
class BiddingSourceTest extends PmTestSupport {
    private static final String BASE = "/web/pm/biddingSource/";

    @Test
    void crudScenario() throws Exception {
        JsonNode saved = json(BASE + "saveBiddingSource.json");
        assertEquals("success", saved.get("sysRecode").asText());
        String code = saved.get("dataObj").asText();
        String id = esb("pm.biddingSource.queryBiddingSourcePage", "map", "{\"sourceCode\":\"" + code + "\"}")
                .at("/list/0/sourceId").asText();

        JsonNode got = json(BASE + "getBiddingSource.json", "sourceId", id);
        assertEquals(code, got.get("sourceCode").asText());
        assertEquals("00000000", got.get("tenantCode").asText());
        assertEquals(0, got.get("dataState").asInt());
        assertEquals(0, json(BASE + "queryBiddingSourcePage.json", "sourceCode", code).get("total").asInt());

        assertEquals("success", json(BASE + "updateBiddingSourceState.json", "sourceId", id, "dataState", "1", "oldDataState", "0").get("sysRecode").asText());
        JsonNode page = json(BASE + "queryBiddingSourcePage.json", "sourceCode", code);
        assertEquals(1, page.get("total").asInt());
        assertEquals(id, page.at("/list/0/sourceId").asText());
        assertEquals("error", json(BASE + "updateBiddingSourceState.json", "sourceId", id, "dataState", "2", "oldDataState", "0").get("sysRecode").asText());

        assertEquals("success", json(BASE + "updateBiddingSource.json", "sourceId", id, "dataState", "0").get("sysRecode").asText());
        assertEquals(0, json(BASE + "getBiddingSource.json", "sourceId", id).get("dataState").asInt());

        assertEquals("success", json(BASE + "deleteBiddingSource.json", "sourceId", id).get("sysRecode").asText());
        assertTrue(call(BASE + "getBiddingSource.json", "sourceId", id).isEmpty());
        assertEquals("null", json(BASE + "deleteBiddingSource.json").get("msg").asText());
    }
}
