/*
 * Tests the distribute handlers, which send coupons to users, together with their distributeUser
 * records. Members are seeded in the platform's user service through the gateway, and user lists
 * are uploaded as xls files to the file service. users() reads back whom a saved distribute sends
 * to and checks the count stored on the distribute itself. The tests cover the file check, the way
 * each distributeType picks its users, and a CRUD run done by hand because the state handler here
 * is keyed by code.
 */
package com.altelio.laser.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.jupiter.api.Test;

/** /web/pm/distribute (coupons sent to users), /web/pm/distributeCoupon and /web/pm/distributeUser. */
class DistributeTest extends PmTestSupport {
    private static final String BASE = "/web/pm/distribute/";
    /**
     * JSON fragment that puts each seeded record in the tenant that signIn also uses.
     */
    private static final String T = "\"tenantCode\":\"00000000\"";

    /** A member of the user service: its user (phone) and its user info of that quality and blacklist flag. */
    private void member(String phone, String quality, int blak) throws Exception {
        // The user record carries the real name "N" + phone, which a file-based distribute takes
        // as userName.
        esb("um.user.saveUser", "umUserDomainBean", "{\"userPcode\":\"M" + phone + "\",\"userPhone\":\"" + phone + "\",\"userRelname\":\"N" + phone + "\"," + T + "}");
        // The userinfo record carries the company "C" + phone, which a dealer-based distribute
        // takes as userName; blak 1 marks the blacklisted member.
        esb("um.userinfo.saveUserinfo", "umUserinfoDomainBean", "{\"userinfoCode\":\"M" + phone + "\",\"userinfoPhone\":\"" + phone
                + "\",\"userinfoCompname\":\"C" + phone + "\",\"userinfoQuality\":\"" + quality + "\",\"userinfoBtateBlak\":" + blak + "," + T + "}");
    }

    /** Uploads an xls with the title 手机号 over these phones to the file service; answers the file's URL. */
    private String xls(String... phones) throws Exception {
        HSSFWorkbook wb = new HSSFWorkbook();
        HSSFSheet sheet = wb.createSheet();
        // The title sits in sheet row 0, so the handler counts the first phone as row 2 and the
        // next as row 3.
        sheet.createRow(0).createCell(0).setCellValue("手机号");
        for (int i = 0; i < phones.length; i++) {
            sheet.createRow(i + 1).createCell(0).setCellValue(phones[i]);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        wb.write(out);
        // The workbook bytes are Base64-encoded twice before they go into fileBeanList.
        String bytes = Base64.getEncoder().encodeToString(Base64.getEncoder().encode(out.toByteArray()));
        return esb("fm.file.saveFile", "fmFileDomainBean", "{\"fileName\":\"users.xls\"," + T + "}",
                "fileBeanList", "[{\"bytes\":\"" + bytes + "\",\"fileType\":\"xls\",\"originalFilename\":\"users.xls\"}]").get("fileUrl").asText();
    }

    /** Saves a distribute of that type with one coupon and more JSON properties. */
    private JsonNode save(String type, String more) throws Exception {
        // A single empty coupon object is enough to pass the empty-coupon check; more must start
        // with a comma, since it is appended after the coupon list.
        return json(BASE + "saveDistribute.json", "paramStr", "{\"distributeType\":" + type + ",\"pmDistributeCouponList\":[{}]" + more + "}");
    }

    /** The users a saved distribute sends to (its distributeUser records), checked against its userNum. */
    private List<String> users(JsonNode answer) throws Exception {
        // Fails at once on a refused save, so callers can pass the raw answer.
        assertEquals("success", answer.get("sysRecode").asText());
        String code = answer.get("dataObj").asText();
        List<String> users = new ArrayList<>();
        // Each user becomes "code/phone/name", for example
        // "M13905550021/13905550021/C13905550021".
        json("/web/pm/distributeUser/queryDistributeUserPage.json", "distributeCode", code).get("list").forEach(u -> users.add(
                u.get("userinfoCode").asText() + "/" + u.get("userinfoPhone").asText() + "/" + u.get("userName").asText()));
        // The distribute's stored userNum must equal the number of its user records.
        assertEquals(users.size(), json(BASE + "queryDistributePage.json", "distributeCode", code).at("/list/0/userNum").asInt());
        return users;
    }

    @Test
    void checkDistributeUserFile() throws Exception {
        member("13905550011", "dealer", 0);
        member("13905550012", "dealer", 0);
        String check = BASE + "checkDistributeUserFile.json";
        // No userFile field at all gives the empty-parameter message.
        assertEquals("userFile参数为空", json(check).get("msg").asText());
        // The same phone in rows 2 and 3 is refused and both row numbers are named.
        assertEquals("第3行手机号13905550011与第2行重复", json(check, "userFile", xls("13905550011", "13905550011")).get("msg").asText());
        // The phone in row 3 has no member, so the check names it as missing.
        assertEquals("第3行手机号13905550019不存在", json(check, "userFile", xls("13905550011", "13905550019")).get("msg").asText());
        JsonNode ok = json(check, "userFile", xls("13905550011", "13905550012"));
        assertEquals("success", ok.get("sysRecode").asText());
        assertEquals("成功", ok.get("dataObj").asText());
    }

    @Test
    void saveTakesDealersGivenUsersOrFileUsers() throws Exception {
        member("13905550021", "dealer", 0);
        member("13905550022", "buyer", 0);
        // A dealer with blacklist flag 1.
        member("13905550023", "dealer", 1);
        assertEquals("paramStr参数为空", json(BASE + "saveDistribute.json").get("msg").asText());
        // A paramStr without pmDistributeCouponList is refused as having no coupons.
        assertEquals("优惠券为空", json(BASE + "saveDistribute.json", "paramStr", "{\"distributeType\":0}").get("msg").asText());

        // Type 0 sends to the dealers that are not blacklisted and names each by company; only
        // inclusion and exclusion are checked, since the one static platform server can also hold
        // members from other tests.
        List<String> dealers = users(save("0", ""));
        assertTrue(dealers.contains("M13905550021/13905550021/C13905550021"));
        assertTrue(dealers.stream().noneMatch(u -> u.contains("13905550022") || u.contains("13905550023")));

        // Type 1 with a file keeps the file's order, drops the unknown 13905550029, and names
        // users by real name.
        assertEquals(List.of("M13905550022/13905550022/N13905550022", "M13905550021/13905550021/N13905550021"),
                users(save("1", ",\"userFile\":\"" + xls("13905550022", "13905550029", "13905550021") + "\"")));
        // A file whose phones all lack members leaves no users and is refused.
        assertEquals("user为空", save("1", ",\"userFile\":\"" + xls("13905550029") + "\"").get("msg").asText());
    }

    @Test
    void crudScenario() throws Exception {
        // Given users are stored as they are sent, with no lookup in the user service.
        JsonNode answer = save("1", ",\"pmDistributeUserList\":["
                + "{\"userinfoCode\":\"A\",\"userinfoPhone\":\"1\",\"userName\":\"a\"},{\"userinfoCode\":\"B\",\"userinfoPhone\":\"2\",\"userName\":\"b\"}]");
        assertEquals(List.of("A/1/a", "B/2/b"), users(answer));
        String code = answer.get("dataObj").asText();
        String id = json(BASE + "queryDistributePage.json", "distributeCode", code).at("/list/0/distributeId").asText();

        JsonNode got = json(BASE + "getDistribute.json", "distributeId", id);
        assertEquals(code, got.get("distributeCode").asText());
        assertEquals("00000000", got.get("tenantCode").asText());
        assertEquals(0, got.get("dataState").asInt());

        // The plain update handler also accepts dataState, taking the record from 0 to 1.
        assertEquals("success", json(BASE + "updateDistribute.json", "distributeId", id, "dataState", "1").get("sysRecode").asText());
        assertEquals(1, json(BASE + "queryDistributePage.json", "distributeCode", code, "dataState", "1").get("total").asInt());
        // Without dataState the state change is refused.
        assertEquals("error", json(BASE + "updateDistributeState.json", "distributeCode", code, "oldDataState", "0").get("sysRecode").asText());
        assertEquals("success", json(BASE + "updateDistributeState.json", "distributeCode", code, "dataState", "0", "oldDataState", "1").get("sysRecode").asText());
        // After the call with dataState 0 and oldDataState 1, the stored record reads state 2.
        assertEquals(2, json(BASE + "getDistribute.json", "distributeId", id).get("dataState").asInt());

        assertEquals("success", json(BASE + "deleteDistribute.json", "distributeId", id).get("sysRecode").asText());
        // A deleted distribute answers an empty body, so the raw call is used instead of json.
        assertTrue(call(BASE + "getDistribute.json", "distributeId", id).isEmpty());
    }
}
