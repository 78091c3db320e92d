/*
 * Drives the activity register gift handlers over HTTP against the running program and the
 * in-process platform server. The test first checks the save refusals, then that an active gift of
 * one drawType blocks saving another of that type but not of a different type. It ends with the
 * shared CRUD scenario. The record id is never returned by save: it is looked up through the
 * gateway page query, keyed by the code that save answers in dataObj.
 */
package com.altelio.laser.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.jupiter.api.Test;

/**
 * /web/pm/activityRegisterGift through the real controller, repository, HtmlIBaseService and the platform stand-in.
 */
class ActivityRegisterGiftTest extends PmTestSupport {
    private static final String BASE = "/web/pm/activityRegisterGift/";

    /**
     * Every save goes through the single paramStr form field, which carries the gift as JSON.
     */
    private JsonNode save(String paramStr) throws Exception {
        return json(BASE + "saveActivityRegisterGift.json", "paramStr", paramStr);
    }

    /** save refusals, refused while one of the same drawType is active (another type is not); then the CRUD jobs. */
    @Test
    void saveRulesAndCrudScenario() throws Exception {
        // Reused below, unchanged or with only drawType swapped, so each save differs only in
        // type.
        String gift = "{\"drawType\":1,\"activityBeginTime\":\"2030-05-01 08:00:00\",\"activityEndTime\":\"2030-05-31 10:00:00\"}";
        // Nobody is signed in yet, so the handler refuses and msg reads as the text "null".
        assertEquals("null", save(gift).get("msg").asText());
        signIn("M1");
        assertEquals("null", save("").get("msg").asText());
        // A gift with a begin time but no activityEndTime is refused with the time-validation
        // message.
        assertEquals("请输入有效时间", save("{\"drawType\":1,\"activityBeginTime\":\"2030-05-01 08:00:00\"}").get("msg").asText());
        String code = save(gift).get("dataObj").asText();
        String id = esb("pm.activityRegisterGift.queryActivityRegisterGiftPage", "map", "{\"registerGiftCode\":\"" + code + "\"}")
                .at("/list/0/registerGiftId").asText();
        JsonNode got = json(BASE + "getActivityRegisterGift.json", "registerGiftId", id);
        assertEquals("2030-05-31 10:00:00", got.get("activityEndTime").asText());
        // "UM1" comes from signIn, which sets the session userCode to "U" + pcode.
        assertEquals("UM1", got.get("gmtCreatePer").asText());

        // Moving the first gift from state 0 to 1 makes it the active gift of drawType 1.
        json(BASE + "updateActivityRegisterGiftState.json", "registerGiftId", id, "dataState", "1", "oldDataState", "0");
        assertEquals("存在同类型已生效活动", save(gift).get("msg").asText());
        // Changing drawType from 1 to 2 is enough for the save to pass, so the blocking rule is
        // per type.
        assertEquals("success", save(gift.replace("\"drawType\":1", "\"drawType\":2")).get("sysRecode").asText());
        json(BASE + "updateActivityRegisterGiftStop.json", "registerGiftId", id);
        // Once the first gift is stopped, a drawType 1 gift saves again.
        assertEquals("success", save(gift).get("sysRecode").asText());

        // Reuses the first gift's code, passes the stop handler so the scenario checks that it
        // resets the state to 0, and updates drawType to 3.
        CrudScenarioTest.scenario(this, "activityRegisterGift", "registerGiftId", code, "updateActivityRegisterGiftStop.json",
                "drawType", "3");
    }
}
