/*
 * Drives the user-coupon HTTP handlers end to end. Each test seeds records through esb gateway
 * saves, signs in a member, calls handlers under BASE with json or call, and asserts on the JSON
 * returned. seed derives the gateway save API and argument name from a dotted key. stored polls
 * the file service until an export lands, then reads the first sheet of that xls as rows of text.
 * Each test keys its data with its own prefix, uc1 to uc9, and filters its queries by it.
 */
package com.altelio.laser.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import com.altelio.laser.controller.core.auth.UserSession;
import com.altelio.laser.controller.facade.pm.domain.PmUserCouponReDomain;
import com.altelio.laser.controller.promotion.controller.UserCouponCon;
import com.altelio.laser.controller.promotionexceltemplate.ExcelExportTemplate;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.Cookie;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

/**
 * /web/pm/usercoupon through the real controller, repositories, HtmlIBaseService and the platform stand-in.
 */
class UserCouponTest extends PmTestSupport {
    /**
     * Every handler path is BASE, then the handler name, then .json.
     */
    private static final String BASE = "/web/pm/usercoupon/";

    /**
     * Called directly, without HTTP, by the points export test.
     */
    @Autowired
    private UserCouponCon userCouponCon;

    /**
     * Lets that test's mock request carry the running application's servlet context.
     */
    @Autowired
    private ServletContext servletContext;

    /** Saves records (JSON with ' for ", tenant 00000000 unless given) through the gateway's svc.entity.saveEntity. */
    private String seed(String key, String... records) throws Exception {
        // Splits the key on dots, so pm.userCoupon gives module pm and entity userCoupon; a key
        // without a dot fails at k[1].
        String[] k = key.split("\\.");
        // Capitalises the entity, so pm.userCoupon saves through pm.userCoupon.saveUserCoupon with
        // the argument pmUserCouponDomain.
        String e = Character.toUpperCase(k[1].charAt(0)) + k[1].substring(1);
        String code = null;
        for (String r : records) {
            // A record that mentions tenantCode keeps it; others get tenant 00000000 spliced in
            // after the opening brace, so each record must start with {. Single quotes then become
            // double quotes.
            String j = (r.contains("tenantCode") ? r : "{'tenantCode':'00000000'," + r.substring(1)).replace('\'', '"');
            // Keeps the code the gateway answers in dataObj; with several records, only the last
            // one's survives.
            code = esb(key + ".save" + e, k[0] + e + "Domain", j).get("dataObj").asText();
        }
        // Null when no records were given.
        return code;
    }

    /**
     * A missing path yields an empty string and a JSON null yields the text "null", so the "null"
     * messages asserted below can be either.
     */
    private static String at(JsonNode n, String pointer) {
        return n.at(pointer).asText();
    }

    /** Cells of the stored xls matching the fm.file query map (polled while a background export runs). */
    private List<List<String>> stored(String map) throws Exception {
        // Up to 100 tries, 100 ms apart, about ten seconds in all. The sleep sits in the update
        // clause, so the first check is immediate and a found file returns without waiting.
        for (int i = 0; i < 100; i++, Thread.sleep(100)) {
            JsonNode files = esb("fm.file.queryFilePage", "map", map.replace('\'', '"')).get("list");
            if (files.size() > 0) {
                // Only the first matching file is read, so each caller's map must single out one
                // export.
                JsonNode file = esb("fm.file.getFileByCode", "fileCode", at(files, "/0/fileCode"));
                List<List<String>> rows = new ArrayList<>();
                // binaryValue gives the stored bytes, which are parsed as an xls workbook.
                for (Row r : new HSSFWorkbook(new ByteArrayInputStream(file.get("fileContext").binaryValue())).getSheetAt(0)) {
                    List<String> cells = new ArrayList<>();
                    // getStringCellValue throws on numeric cells, so every cell of these exports
                    // must be text.
                    r.forEach(c -> cells.add(c.getStringCellValue()));
                    rows.add(cells);
                }
                return rows;
            }
        }
        // fail throws; its generic return type only lets this line compile.
        return fail("no file stored");
    }

    /**
     * Walks one coupon through save, the three getters, update, paged query, state change and
     * delete.
     */
    @Test
    void crudScenario() throws Exception {
        // With no one signed in, the save is refused with a message.
        assertEquals("请登录", at(json(BASE + "saveUsercoupon.json"), "/msg"));
        signIn("uc1M");
        // dataObj holds the new coupon's code; promotionCode and pbCode come from request
        // parameters.
        String code = at(json(BASE + "saveUsercoupon.json", "promotionCode", "uc1P", "pbCode", "0003"), "/dataObj");
        // Read back through the gateway to learn the id and to check that memberCode was taken
        // from the session.
        JsonNode rec = esb("pm.userCoupon.queryUserCouponPage", "map", "{\"userCouponCode\":\"" + code + "\"}").at("/list/0");
        assertEquals("uc1M", at(rec, "/memberCode"));
        String id = at(rec, "/userCouponId");
        // All three getters must return the same stored record by id, tenant included.
        for (String get : new String[] {"getUsercouponDiscount", "getUsercouponCasheQuivalent", "getUsercouponForSub"}) {
            JsonNode got = json(BASE + get + ".json", "userCouponId", id);
            assertEquals(code, at(got, "/userCouponCode"));
            assertEquals("00000000", at(got, "/tenantCode"));
            assertEquals("0003", at(got, "/pbCode"));
        }

        // After the update, the paged query of promotion uc1P shows one coupon with the new
        // promotionName.
        assertEquals("success", at(json(BASE + "updateUsercoupon.json", "userCouponId", id, "promotionName", "一号"), "/sysRecode"));
        JsonNode page = json(BASE + "queryUsercouponUser.json", "promotionCode", "uc1P");
        assertEquals(1, page.get("total").asInt());
        assertEquals("一号", at(page, "/list/0/promotionName"));

        // oldDataState 0 matches the saved coupon, so it moves to 1.
        assertEquals("success", at(json(BASE + "updateUsercouponState.json", "userCouponId", id, "dataState", "1", "oldDataState", "0"), "/sysRecode"));
        // This call again names oldDataState 0 while the coupon is already at 1, so it must answer
        // error; the read that follows shows dataState still 1.
        assertEquals("error", at(json(BASE + "updateUsercouponState.json", "userCouponId", id, "dataState", "2", "oldDataState", "0"), "/sysRecode"));
        assertEquals(1, json(BASE + "getUsercouponForSub.json", "userCouponId", id).get("dataState").asInt());

        assertEquals("success", at(json(BASE + "deleteUsercoupon.json", "userCouponId", id), "/sysRecode"));
        // After delete, the getter's answer is empty.
        assertTrue(call(BASE + "getUsercouponDiscount.json", "userCouponId", id).isEmpty());
        // A delete without an id answers msg "null".
        assertEquals("null", at(json(BASE + "deleteUsercoupon.json"), "/msg"));
    }

    /** getUsercoupon and queryUsercouponByUser join the user's coupon sends with their cards. */
    @Test
    void sendsJoinedWithCards() throws Exception {
        // One card, uc2C, whose name, remark, url, start, end and price the joined rows must
        // carry.
        seed("cd.cardp", "{'cardpCode':'uc2C','cardpName':'十元券','cardpRemark':'满百可用','cardpUrl':'/c.png',"
                + "'cardpStart':'2024-01-01 00:00:00','cardpEnd':'2030-12-31 23:59:59','pricesetMakeprice':10}");
        // Four sends for uc2M: one of card uc2C with discType 11, one of card uc2X, which has no
        // card record, one of uc2C in dataState 2, and one of uc2C with discType 5.
        seed("pm.userCouponsend", "{'userCode':'uc2M','usercouponCode':'uc2C','discType':11}",
                "{'userCode':'uc2M','usercouponCode':'uc2X','discType':11}",
                "{'userCode':'uc2M','usercouponCode':'uc2C','discType':11,'dataState':2}",
                "{'userCode':'uc2M','usercouponCode':'uc2C','discType':5}");
        signIn("uc2M");
        // With dataState 4, total counts three sends while the list holds two, the second being
        // the send in dataState 2.
        JsonNode mine = json(BASE + "getUsercoupon.json", "dataState", "4");
        assertEquals(3, mine.get("total").asInt());
        assertEquals(2, mine.get("list").size());
        assertEquals(2, mine.at("/list/1/dataState").asInt());
        // The first row's discName, memo, usercouponOcode, appmanageIcode and discEndtime equal
        // the card's cardpName, cardpRemark, cardpCode, cardpUrl and cardpEnd.
        assertEquals("十元券", at(mine, "/list/0/discName"));
        assertEquals("满百可用", at(mine, "/list/0/memo"));
        assertEquals("uc2C", at(mine, "/list/0/usercouponOcode"));
        assertEquals("/c.png", at(mine, "/list/0/appmanageIcode"));
        assertEquals("2030-12-31 23:59:59", at(mine, "/list/0/discEndtime"));
        // dataState 2 leaves one row, matching the single send seeded in that state.
        assertEquals(1, json(BASE + "getUsercoupon.json", "dataState", "2").get("list").size());

        // This handler takes the member from the memberCode parameter; it also counts three.
        JsonNode byUser = json(BASE + "queryUsercouponByUser.json", "memberCode", "uc2M");
        assertEquals(3, byUser.get("total").asInt());
        // The first row reports discType 9, which no seeded send carries, along with couponAmount
        // 10 matching pricesetMakeprice and discBegintime matching cardpStart.
        assertEquals(9, byUser.at("/list/0/discType").asInt());
        assertEquals(10, byUser.at("/list/0/couponAmount").asInt());
        assertEquals("2024-01-01 00:00:00", at(byUser, "/list/0/discBegintime"));
        assertEquals("满百可用", at(byUser, "/list/0/memo"));
        assertEquals(11, byUser.at("/list/1/discType").asInt());
        // The second row keeps discType 11 but has no card fields, so discName is a JSON null.
        assertTrue(byUser.at("/list/1/discName").isNull());
    }

    @Test
    void counts() throws Exception {
        // Seven coupons of uc3M spread over dataStates 0, 1, 2 and -1, channels busBBC and other,
        // and several pbCodes; each counting handler picks its own subset.
        seed("pm.userCoupon", "{'memberBcode':'uc3M','channelCode':'busBBC','pbCode':'0003','dataState':0}",
                "{'memberBcode':'uc3M','channelCode':'busBBC','pbCode':'0004','dataState':1}",
                "{'memberBcode':'uc3M','channelCode':'busBBC','pbCode':'0005','dataState':2}",
                "{'memberBcode':'uc3M','channelCode':'busBBC','pbCode':'0009','dataState':-1}",
                "{'memberBcode':'uc3M','channelCode':'other','pbCode':'0010','dataState':0}",
                "{'memberBcode':'uc3M','channelCode':'busBBC','pbCode':'0021','dataState':2}",
                "{'memberBcode':'uc3M','channelCode':'busBBC','pbCode':'0001','dataState':0}");
        signIn("uc3M");
        // Per handler, the expected notused, alreadyused and expired counts, in that order.
        String[][] expected = {{"queryUsercouponNember", "1", "1", "2"}, {"queryUsercouponNumber", "1", "1", "1"},
            {"queryUsercouponNemberNew", "2", "1", "2"}, {"queryUsercouponRedNember", "0", "0", "1"}};
        for (String[] e : expected) {
            JsonNode m = json(BASE + e[0] + ".json").get("dataMap");
            // The three counts are joined as text, so queryUsercouponNember must give "112"; the
            // handler name serves as the failure message.
            assertEquals(e[1] + e[2] + e[3], at(m, "/notused") + at(m, "/alreadyused") + at(m, "/expired"), e[0]);
        }
    }

    /** The user coupon pages of a buyer, a member, the platform and a channel push. */
    @Test
    void memberPages() throws Exception {
        // Three coupons of promotion uc4P. The first has memberBcode and memberCode both uc4B,
        // with promotionOrgin 1. The second has memberBcode uc4B, memberCode uc4X, channel other
        // and dataState 1. The third has memberBcode uc4C and memberCode uc4B.
        seed("pm.userCoupon", "{'memberBcode':'uc4B','memberCode':'uc4B','channelCode':'busBBC','promotionCode':'uc4P','promotionOrgin':1}",
                "{'memberBcode':'uc4B','memberCode':'uc4X','channelCode':'other','promotionCode':'uc4P','dataState':1}",
                "{'memberBcode':'uc4C','memberCode':'uc4B','channelCode':'busBBC','promotionCode':'uc4P'}");
        seed("um.userinfo", "{'userinfoCode':'uc4B','qualityQtypeCode':'1'}");
        seed("dd.falgSetting", "{'flagSettingCode':'exchangerate','flagSettingPro':'6.5'}");
        signIn("uc4B");
        assertEquals("uc4B", at(json(BASE + "queryUsercouponPageForC.json"), "/list/0/memberCode"));
        // With dataState -1, the page counts one coupon.
        assertEquals(1, json(BASE + "queryUsercouponPageForC.json", "dataState", "-1").get("total").asInt());
        assertEquals("uc4C", at(json(BASE + "queryUsercouponPageForPlat.json", "memberBcode", "uc4C"), "/list/0/memberBcode"));
        // With userinfoCode uc4B, two coupons count; without it, the answer is empty.
        assertEquals(2, json(BASE + "queryUsercouponForUser.json", "userinfoCode", "uc4B").get("total").asInt());
        assertTrue(call(BASE + "queryUsercouponForUser.json").isEmpty());
        assertEquals(2, json(BASE + "queryUsercouponPageByMem.json", "promotionCode", "uc4P").get("total").asInt());
        // Only one coupon, the busBBC one, counts for this handler.
        JsonNode orgin = json(BASE + "queryUsercouponPageByOrgin.json", "promotionCode", "uc4P");
        assertEquals(1, orgin.get("total").asInt());
        assertEquals("busBBC", at(orgin, "/list/0/channelCode"));
        JsonNode rule = json(BASE + "queryUsercouponByUserRule.json", "promotionCode", "uc4P");
        assertEquals(2, rule.get("total").asInt());
        // Both rows show the exchangerate flagSettingPro 6.5 as ppdCode.
        assertEquals("6.5", at(rule, "/list/0/ppdCode"));
        assertEquals("6.5", at(rule, "/list/1/ppdCode"));
    }

    /** queryUsercouponPage, ...Discount and ...Voucher: coupon sends with user info and promotion state; the export. */
    @Test
    void sendsWithUserInfo() throws Exception {
        // Two users named uc5N: one in tenant T2 for uc5Z, and one in the default tenant for uc5M
        // with a phone and a nickname.
        seed("um.user", "{'userName':'uc5N','userPcode':'uc5Z','tenantCode':'T2'}",
                "{'userName':'uc5N','userPcode':'uc5M','userPhone':'139','userNickname':'小五'}");
        // This userinfo supplies the phone and the company name that rows show as memberName.
        seed("um.userinfo", "{'userinfoCode':'uc5M','userinfoPhone':'139','userinfoCompname':'五号店'}");
        // The send sets no dataState, so the 1 asserted below matches this promotion's.
        seed("pm.promotion", "{'promotionCode':'uc5P','dataState':1}");
        seed("pm.userCouponsend", "{'userCode':'uc5M','promotionCode':'uc5P'}");
        signIn("uc5U");
        // All three handlers must find the one send by member name and promotion and join the same
        // data.
        for (String h : new String[] {"queryUsercouponPage", "queryUsercouponPageDiscount", "queryUsercouponVoucherPage"}) {
            JsonNode page = json(BASE + h + ".json", "memberName", "uc5N", "promotionCode", "uc5P");
            assertEquals(1, page.get("total").asInt(), h);
            assertEquals("139", at(page, "/list/0/phone"));
            assertEquals("五号店", at(page, "/list/0/memberName"));
            assertEquals("小五", at(page, "/list/0/userNickName"));
            assertEquals(1, page.at("/list/0/dataState").asInt());
        }
        assertEquals(0, json(BASE + "queryUsercouponPage.json", "memberName", "nobody").get("list").size());

        // With exportFlag set, the page answers total 0 and the file is stored for owner U plus
        // the user code, here Uuc5U.
        assertEquals(0, json(BASE + "queryUsercouponVoucherPage.json", "promotionCode", "uc5P", "exportFlag", "true").get("total").asInt());
        List<List<String>> rows = stored("{'fileOwner':'Uuc5U'}");
        // There are two rows: a header, and one data row of 14 cells that are all empty text.
        assertEquals(2, rows.size());
        assertEquals("下单时间区间", rows.get(0).get(0));
        assertEquals(14, rows.get(1).size());
        assertEquals("", String.join("", rows.get(1)));
        // a sender with no userinfo record gets no other user's nickname
        UserSession t5 = signIn("uc5V");
        // The second user runs in tenant T5, where the only um.user record belongs to uc5Y, not to
        // the sender uc5X.
        t5.setTenantCode("T5");
        // Writes the changed session back to the cache under the current ticket before the T5
        // records are seeded and queried.
        putCache("UserSession-ticket", this.ticket, t5);
        seed("um.user", "{'tenantCode':'T5','userPcode':'uc5Y','userNickname':'别人'}");
        seed("pm.userCouponsend", "{'tenantCode':'T5','userCode':'uc5X','promotionCode':'uc5P'}");
        // uc5X has no userinfo, and the nickname must not come from uc5Y's record, so it is a JSON
        // null.
        assertTrue(json(BASE + "queryUsercouponPage.json", "promotionCode", "uc5P").at("/list/0/userNickName").isNull());
    }

    @Test
    void cashCouponPageAndExport() throws Exception {
        // The receive start and end exist only on the promotion, yet the export row must show
        // them.
        seed("pm.promotion", "{'promotionCode':'uc6P','receiveStart':'2024-01-01 00:00:00','receiveEnd':'2024-12-31 00:00:00'}");
        seed("pm.userCoupon", "{'promotionCode':'uc6P','promotionName':'六六','memberName':'张三','phone':'138','dataState':1}");
        signIn("uc6U");
        assertEquals("张三", at(json(BASE + "queryUsercouponPageCasheQuivalent.json", "promotionCode", "uc6P"), "/list/0/memberName"));
        // With exportFlag and the UserCoupon template, the handler answers an empty body and the
        // file is awaited through stored.
        assertTrue(call(BASE + "queryUsercouponPageCasheQuivalent.json", "promotionCode", "uc6P", "exportFlag", "true",
                "excelTemplate", "UserCoupon").isEmpty());
        List<List<String>> rows = stored("{'fileOwner':'Uuc6U','fileName':'代金优惠券'}");
        assertEquals(List.of("营销编码", "营销名称", "会员名称", "手机号", "领取开始", "领取结束", "状态"), rows.get(0));
        // dataState 1 appears as a status word in the last column.
        assertEquals(List.of("uc6P", "六六", "张三", "138", "2024-01-01 00:00:00", "2024-12-31 00:00:00", "进行中"), rows.get(1));
    }

    /** Online activity statistics: the page, and the export written in the background. */
    @Test
    void onlineActivities() throws Exception {
        // uc7A has a phone and a nickname, uc7B has neither, and no user exists for uc7C.
        seed("um.user", "{'userName':'uc7Na','userPcode':'uc7A','userPhone':'137','userNickname':'七七'}",
                "{'userName':'uc7Nb','userPcode':'uc7B'}");
        seed("pm.promotion", "{'promotionCode':'uc7P','dataState':1}");
        // Three sends of uc7P with pbCodes 102, 101 and 103, each exported as a different
        // condition text.
        seed("pm.userCouponsend", "{'userCode':'uc7A','userName':'ua','promotionCode':'uc7P','promotionName':'七活动','pbCode':'102'}",
                "{'userCode':'uc7B','userName':'ub','promotionCode':'uc7P','pbCode':'101'}",
                "{'userCode':'uc7C','userName':'uc','promotionCode':'uc7P','pbCode':'103'}");
        signIn("uc7U");
        JsonNode page = json(BASE + "queryUsercouponOnlineActivies.json", "promotionCode", "uc7P");
        assertEquals(3, page.get("total").asInt());
        // The first row shows the phone 137 as memberName, the nickname, and dataState 1.
        assertEquals("137 七七 1", at(page, "/list/0/memberName") + " " + at(page, "/list/0/userNickName") + " " + at(page, "/list/0/dataState"));
        // uc7B has no phone, so the row shows the send's userName.
        assertEquals("ub", at(page, "/list/1/memberName"));
        assertEquals("uc", at(page, "/list/2/memberName"));
        // uc7C has no user record, so its nickname is empty text.
        assertEquals("", at(page, "/list/2/userNickName"));
        // memberName uc7N matches the user names uc7Na and uc7Nb, so two of the three count.
        assertEquals(2, json(BASE + "queryUsercouponOnlineActivies.json", "promotionCode", "uc7P", "memberName", "uc7N").get("total").asInt());

        call(BASE + "exportUsercouponOnlineActivies.json", "promotionCode", "uc7P");
        List<List<String>> rows = stored("{'fileOwner':'Uuc7U'}");
        // There are four rows: the header and one per send, in page order.
        assertEquals(4, rows.size());
        assertEquals(List.of("营销编码", "营销名称", "条件", "会员名称", "昵称", "状态", "领取时间"), rows.get(0));
        // The condition column shows the text for pbCode 102.
        assertEquals(List.of("uc7P", "七活动", "参与盲定", "137", "七七", "进行中"), rows.get(1).subList(0, 6));
        // No receive time is seeded, so only its yyyy-MM-dd HH:mm:ss shape is checked.
        assertTrue(rows.get(1).get(6).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertEquals("注册成功", rows.get(2).get(2));
        assertEquals("参与盲定且拉新10位好友", rows.get(3).get(2));
    }

    /** The points list export is stored as the requesting user's file of the request's tenant. */
    @Test
    void pointsExportOwner() throws Exception {
        signIn("uc9U");
        // Bound to the running servlet context and carrying the signed-in ticket as the
        // ticketTokenid cookie.
        MockHttpServletRequest request = new MockHttpServletRequest(this.servletContext);
        request.setCookies(new Cookie("ticketTokenid", this.ticket));
        PmUserCouponReDomain coupon = new PmUserCouponReDomain();
        coupon.setPromotionCode("uc9P");
        // The map sets the file owner Uuc9U, the file name and the header map of the order points
        // template; the one coupon becomes the single data row.
        this.userCouponCon.exportComExcels(request, new HashMap<>(), Map.of("userCode", "Uuc9U", "fileName", "积分列表",
                "headMap", ExcelExportTemplate.covertOrderPointsExcel()), "xs", List.of(coupon), new MockHttpServletResponse());
        // The file is found by owner and tenant 00000000, and its first data cell is the coupon's
        // promotion code.
        assertEquals("uc9P", stored("{'fileOwner':'Uuc9U','tenantCode':'00000000'}").get(1).get(0));
    }

    /** saveForwardUserCoupon hands a coupon to another member; checkUserPm tells whether the member holds one. */
    @Test
    void forwardAndCheck() throws Exception {
        // promotionCode is checked before the session, so a signed-out caller without a code gets
        // the empty-code message.
        assertEquals("promotionCode 为空", at(json(BASE + "checkUserPm.json"), "/msg"));
        assertEquals("未登录", at(json(BASE + "checkUserPm.json", "promotionCode", "uc8P"), "/msg"));
        // The payload names a coupon saved for uc8A and sets uc8M as both memberCode and
        // memberBcode.
        String str = "{\"userCouponCode\":\"" + seed("pm.userCoupon", "{'promotionCode':'uc8P','memberCode':'uc8A'}")
                + "\",\"memberCode\":\"uc8M\",\"memberBcode\":\"uc8M\"}";
        assertEquals("请登录", at(json(BASE + "saveForwardUserCoupon.json", "pmUserCouponDomainStr", str), "/msg"));
        signIn("uc8M");
        // Before the forward, dataObj reports that uc8M holds no coupon of uc8P.
        assertEquals("未领取", at(json(BASE + "checkUserPm.json", "promotionCode", "uc8P"), "/dataObj"));
        // A forward without the payload parameter is refused.
        assertEquals("参数不能为空", at(json(BASE + "saveForwardUserCoupon.json"), "/msg"));
        assertEquals("success", at(json(BASE + "saveForwardUserCoupon.json", "pmUserCouponDomainStr", str), "/sysRecode"));
        // After the forward, the coupon lists uc8M as memberBcode.
        assertEquals("uc8M", at(json(BASE + "queryUsercouponPageByMem.json", "promotionCode", "uc8P"), "/list/0/memberBcode"));
        JsonNode held = json(BASE + "checkUserPm.json", "promotionCode", "uc8P");
        // Once uc8M holds the coupon, checkUserPm answers error, with a message in place of
        // dataObj.
        assertEquals("error", at(held, "/sysRecode"));
        assertEquals("已领取", at(held, "/msg"));
    }
}
