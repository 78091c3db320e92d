package com.altelio.laser.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;

/**
 * The six CRUD jobs of a plain /web/pm controller as one scenario, every step asserted:
 * save → page by code → get by id → update → state → delete.
 */
final class CrudScenario {

    private CrudScenario() {
    }

    /** Runs the scenario for entity (e.g. "promotionIn") with its id parameter; fields are saved and read back. */
    static void run(PmTestSupport t, String entity, String id, String... fields) throws Exception {
        String b = "/web/pm/" + entity + "/" + "%s" + entity.substring(0, 1).toUpperCase() + entity.substring(1) + "%s.json";
        String codeName = id.replaceAll("Id$", "Code");
        JsonNode saved = t.json(String.format(b, "save", ""), fields);
        assertEquals("success", saved.get("sysRecode").asText());
        String code = saved.get("dataObj").asText();
        JsonNode page = t.json(String.format(b, "query", "Page"), codeName, code);
        assertEquals(1, page.get("total").asInt());
        String n = page.at("/list/0/" + id).asText();

        JsonNode got = t.json(String.format(b, "get", ""), id, n);
        assertEquals(code, got.get(codeName).asText());
        assertEquals("00000000", got.get("tenantCode").asText());
        assertEquals(0, got.get("dataState").asInt());
        for (int i = 0; i < fields.length; i += 2) {
            assertEquals(fields[i + 1], got.get(fields[i]).asText());
        }

        assertEquals("success", t.json(String.format(b, "update", ""), id, n, "dataState", "1").get("sysRecode").asText());
        assertEquals(1, t.json(String.format(b, "query", "Page"), codeName, code, "dataState", "1").get("total").asInt());
        assertEquals("success", t.json(String.format(b, "update", "State"), id, n, "dataState", "2", "oldDataState", "1").get("sysRecode").asText());
        assertEquals("error", t.json(String.format(b, "update", "State"), id, n, "dataState", "3", "oldDataState", "1").get("sysRecode").asText());
        assertEquals(2, t.json(String.format(b, "get", ""), id, n).get("dataState").asInt());

        assertEquals("success", t.json(String.format(b, "delete", ""), id, n).get("sysRecode").asText());
        assertTrue(t.call(String.format(b, "get", ""), id, n).isEmpty());
        assertEquals("null", t.json(String.format(b, "delete", "")).get("msg").asText());
    }
}
