/*
 * Calls PromotionSupCon's promotion methods directly on an autowired subclass instance, and calls
 * PmTaskService's check. Each test gets a fresh instance and a signed-in member code m, made
 * unique by System.nanoTime, and keys its records by m. Records are saved through esb under tenant
 * T and read back through the controller's own getters. sign puts the flag setting and channel
 * cache entries whose values several results must echo. f and col flatten results to JSON and pick
 * values by pointer, so most assertions compare one comma-joined string.
 */
package com.altelio.laser.controller.promotion.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.altelio.laser.controller.PmTestSupport;
import com.altelio.laser.controller.core.auth.UserSession;
import com.altelio.laser.controller.facade.pm.domain.PmPromotionReDomain;
import com.altelio.laser.controller.promotion.controller.task.PmTaskService;
import com.talvibex.laser.service.tool.util.JsonUtil;

import java.net.URL;
import java.util.Map;
import java.util.StringJoiner;

import javax.servlet.http.Cookie;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.config.AutowireCapableBeanFactory;
import org.springframework.mock.web.MockHttpServletRequest;

/** PromotionSupCon's (protected) calls through a subclass, and PmTaskService, over the repositories and the stand-in. */
class PromotionSupTest extends PmTestSupport {
    /**
     * Tenant code written into every record saved here.
     */
    private static final String T = "00000000";
    /**
     * Message expected when an update or delete is refused because of the promotion's state, such
     * as dataState 1.
     */
    private static final String DONE = "营销活动已经开始或结束了，不能修改";

    /** The subclass part: a promotion controller of the wider platform. */
    static class Sup extends PromotionSupCon {
    }

    /**
     * createBean builds and injects Sup, which is a plain nested class.
     */
    @Autowired
    AutowireCapableBeanFactory beans;
    @Autowired
    PmTaskService task;
    Sup s;
    /**
     * Member code of the current test; the nanoTime suffix keeps each test's records and cache
     * keys apart.
     */
    String m;

    @BeforeEach
    void init() throws Exception {
        s = beans.createBean(Sup.class);
        m = "M" + System.nanoTime();
        // Every test starts signed in as m, so rq() carries a valid ticket unless a test clears
        // it.
        signIn(m);
    }

    static String q(String json) {
        // Lets JSON be written inline with single quotes.
        return json.replace('\'', '"');
    }

    /** The values at the JSON paths of o (nulls left out), joined by ",". */
    static String f(Object o, String... paths) throws Exception {
        // Each path is read from a fresh serialization of o, and a missing path adds an empty
        // string; for example, f(p, "/a", "/b") with only a set to x gives "x,".
        StringJoiner j = new StringJoiner(",");
        for (String p : paths) {
            j.add(MAPPER.readTree(JsonUtil.buildNonDefaultBinder().toJson(o)).at(p).asText());
        }
        return j.toString();
    }

    static String col(Object list, String name) throws Exception {
        StringJoiner j = new StringJoiner(",");
        // Expects a JSON array; each element adds its name field in list order, or an empty string
        // when the field is absent.
        MAPPER.readTree(JsonUtil.buildNonDefaultBinder().toJson(list)).forEach(n -> j.add(n.path(name).asText()));
        return j.toString();
    }

    /**
     * kv holds name and value pairs, so its length must be even. The cookie takes the ticket
     * field's value at call time, which is null after a test clears it.
     */
    MockHttpServletRequest rq(String... kv) {
        MockHttpServletRequest r = new MockHttpServletRequest();
        r.setCookies(new Cookie("ticketTokenid", ticket));
        for (int i = 0; i < kv.length; i += 2) {
            r.setParameter(kv[i], kv[i + 1]);
        }
        return r;
    }

    /** Saves a record of the tenant through the gateway; answers its code. */
    String save(String api, String arg, String json) throws Exception {
        // Wraps the fields in an object led by tenant T; dataObj is the new record's code.
        return esb(api, arg, q("{'tenantCode':'" + T + "'," + json + "}")).get("dataObj").asText();
    }

    PmPromotionReDomain seed(String json) throws Exception {
        // Saves, then reloads by code through the controller, so tests hold the stored domain with
        // its id and child lists.
        return s.getPromotionByCodePro(rq(), save("pm.promotion.savePromotion", "pmPromotionDomain", json));
    }

    Integer state(PmPromotionReDomain p, Integer dataState) throws Exception {
        // A null dataState skips the change and only reads the current state back.
        if (null != dataState) {
            esb("pm.promotion.updatePromotionState", "promotionId", "" + p.getPromotionId(), "dataState", "" + dataState);
        }
        return s.getPromotionplus(p.getPromotionId()).getDataState();
    }

    void sign() throws Exception {
        // Tenant T's memberCode flag setting maps to P plus m, the member that the plat type must
        // take.
        putCache("DdFalgSetting-key", T + "-0-memberCode", "P" + m);
        // Member m belongs to channel C plus m.
        putCache("DisChannel-memberCode", m + "-0-" + T, q("{'channelCode':'C" + m + "'}"));
        // That channel has name CN and goods class GC.
        putCache("DisChannel-channelCode", "C" + m + "-" + T, q("{'channelName':'CN','goodsClass':'GC'}"));
    }

    @Test
    void savePromotionPlusByType() throws Exception {
        sign();
        UserSession us = signIn(m);
        // The parent userinfo code and name, B plus m and BN, are what the bus type must use.
        us.setUserinfoParentCode("B" + m);
        us.setUserinfoParentName("BN");
        // Writes the altered session back under the ticket before any call.
        putCache("UserSession-ticket", ticket, us);
        String c = ",C" + m + ",";
        // Per type, the expected member, name, channel, channel name, goods class, dis channel and
        // sup member. For bus these are B plus m, BN, C plus m, CN, an empty goods class, C plus
        // m, and B plus m. The plat and empty types keep the request's channelName x and get no
        // channel code.
        Map<String, String> want = Map.of("plat", "P" + m + ",平台,,x," + c + "P" + m, "bus", "B" + m + ",BN,C" + m + ",CN," + c + "B" + m,
                "user", m + ",company" + m + ",C" + m + ",CN,GC" + c + m, "", m + ",company" + m + ",,x," + c + m);
        for (String type : want.keySet()) {
            // The ch and mem arguments appear in no expected value.
            Object code = s.savePromotionPlus(rq(), q("{'channelName':'x'}"), "ch", "mem", "0001", type).getDataObj();
            // pbCode 0001 comes from the argument; appmanageIcode 001 is expected for every type.
            assertEquals(want.get(type) + ",0001,001", f(s.getPromotionByCodePro(rq(), (String) code), "/memberCode", "/memberName",
                    "/channelCode", "/channelName", "/goodsClass", "/pmPromotionDisList/0/channelCode",
                    "/pmPromotionSupList/0/ppsupMemcode", "/pbCode", "/appmanageIcode"));
        }
        // the promotion's own fields of PromotionSupCon.main's sample, its members kept as member records
        String sample = q("{'promotionUrl':'u','promotionMoling':'0','activationMode':1,'rangeType':0,'refundtype':1,'returngoodstype':1,"
                + "'sendtype':3,'promotionTer':'0','promotionDis':'0','promotionMem':'1','promotionSup':'0','pmPromotionMemList':[{'ppmemMemcode':'pm'}],"
                + "'pmPromotionConditionList':[{'condType':'0','condConstraint':'2','condAdditional':'-1','condAmount':'111'}],"
                + "'pmPromotionDiscountList':[{'discType':'5','pmPromotionDiscountlistList':[{'ppdlOpcode3':'yy'}]}]}");
        Object code = s.savePromotionPlus(rq(), sample, null, null, "0001", "plat").getDataObj();
        // Every scalar and nested value of the sample survives the save and reload.
        assertEquals("u,0,1,0,1,1,3,0,0,1,0,pm,0,2,-1,yy", f(s.getPromotionByCodePro(rq(), (String) code), "/promotionUrl",
                "/promotionMoling", "/activationMode", "/rangeType", "/refundtype", "/returngoodstype", "/sendtype", "/promotionTer",
                "/promotionDis", "/promotionMem", "/promotionSup", "/pmPromotionMemList/0/ppmemMemcode", "/pmPromotionConditionList/0/condType",
                "/pmPromotionConditionList/0/condConstraint", "/pmPromotionConditionList/0/condAdditional",
                "/pmPromotionDiscountList/0/pmPromotionDiscountlistList/0/ppdlOpcode3"));
        // The single pmPromotionMemList entry is also stored as one promotion member record.
        assertEquals(1, esb("pm.promotionMem.queryPromotionMemPage", "map", q("{'promotionCode':'" + code + "'}")).get("total").asInt());
        // With the ticket cleared, rq() sends no session and the save answers msg "null".
        ticket = null;
        assertEquals("null", s.savePromotionPlus(rq(), "{}", null, null, null, null).getMsg());
    }

    @Test
    void savePromotionPlusStrAndUpdate() throws Exception {
        // S1 and S2 belong to goods G plus m and S3 to goods H, so only the first two match the
        // promotion's goods.
        for (String sku : new String[] {"S1','goodsCode':'G" + m, "S2','goodsCode':'G" + m, "S3','goodsCode':'H"}) {
            save("rs.sku.saveSku", "rsSkuDomain", "'skuCode':'" + sku + "'");
        }
        String lists = "'pbCode':'0001','pmPromotionRangeList':[{'goodsCode':'G" + m + "'}],"
                + "'pmPromotionDiscountList':[{'discType':1,'pmPromotionDiscountlistList':[{'goodsCode':'G" + m + "','discountAmount':2}]}]";
        Object code = s.savePromotionPlusStr(rq(), q("{" + lists + "}"), null, null, "0001", "user").getDataObj();
        var p = s.getPromotionByCodePro(rq(), (String) code);
        String d = "/pmPromotionDiscountList/0/pmPromotionDiscountlistList/";
        // The range and discount lines name goods, and the save must expand both to S1 and S2,
        // copying discountAmount 2 to each line; classtreeShopcode becomes U plus m.
        assertEquals("S1,S2,S1,S2,2,U" + m, f(p, "/pmPromotionRangeList/0/skuCode", "/pmPromotionRangeList/1/skuCode",
                d + "0/skuCode", d + "1/skuCode", d + "1/discountAmount", "/classtreeShopcode"));

        String upd = q("{'promotionId':" + p.getPromotionId() + ",'promotionName':'n2'," + lists + "}");
        // A promotion just saved this way is refused for update; at dataState 5, the same update
        // succeeds.
        assertEquals(DONE, s.updatePromotionPlusStr(rq(), upd, "user").getMsg());
        state(p, 5);
        assertTrue(s.updatePromotionPlusStr(rq(), upd, "user").isSuccess());
        // The update renames it, resets dataState to 0 and expands the range again.
        assertEquals("n2,0,S2", f(s.getPromotionplus(p.getPromotionId()), "/promotionName", "/dataState", "/pmPromotionRangeList/1/skuCode"));
    }

    @Test
    void updatePromotionPlus() throws Exception {
        var p = seed("'promotionName':'n'");
        String id = "{'promotionId':" + p.getPromotionId() + ",";
        // Each case carries one -1, in a frequency, a count, a discount amount or a condition
        // amount, and each must be refused with the same message.
        for (String bad : new String[] {"'promotionFrequency':-1", "'couponOnceNums':-1",
                "'pbCode':'0002','pmPromotionDiscountList':[{'discAmount':-1}]", "'pbCode':'0004','pmPromotionConditionList':[{'condAmount':-1}]"}) {
            assertEquals("参数异常", s.updatePromotionPlus(rq(), q(id + bad + "}"), "user").getMsg());
        }
        assertTrue(s.updatePromotionPlus(rq(), q(id + "'promotionName':'u1'}"), "user").isSuccess());
        // The update also writes the signed-in m as memberCode.
        assertEquals("u1," + m, f(s.getPromotionplus(p.getPromotionId()), "/promotionName", "/memberCode"));
        // At dataState 4 the update is allowed and puts the promotion back to 0; at 1 it is
        // refused with DONE.
        state(p, 4);
        assertTrue(s.updatePromotionPlus(rq(), q(id + "'promotionName':'u2'}"), "user").isSuccess());
        assertEquals(0, state(p, null));
        state(p, 1);
        assertEquals(DONE, s.updatePromotionPlus(rq(), q(id + "'promotionName':'u3'}"), "user").getMsg());
    }

    @Test
    void getPromotionPro() throws Exception {
        // Shared start of a discType 8 discount line on card CP plus m; each seed closes it with
        // its own discountAmount.
        String cp = "8,'pmPromotionDiscountlistList':[{'discountCode':'CP" + m + "','discountAmount':";
        // p takes 4 of the card and a second promotion takes 1.
        var p = seed("'pmPromotionDiscountList':[{'discType':" + cp + "4}]}]");
        seed("'pmPromotionDiscountList':[{'discType':" + cp + "1}]}]");
        save("pm.ptask.savePtask", "pmPtaskDomain", "'promotionCode':'" + p.getPromotionCode() + "'");
        save("cd.cardp.saveCardp", "cdCardpDomain", "'cardpCode':'CP" + m + "','cardpCnum':10");
        // Three card list rows: stateType 3 for p, stateType 3 for another opcode, and stateType
        // 1.
        for (String l : new String[] {"3,'cardpOpcode':'" + p.getPromotionCode() + "'", "3,'cardpOpcode':'x'", "1"}) {
            save("cd.cardplist.saveCardplist", "cdCardplistDomain", "'cardpCode':'CP" + m + "','stateType':" + l);
        }
        String d = "/pmPromotionDiscountList/0/pmPromotionDiscountlistList/0/";
        // Expects one task of p, and cardpPurchased 1, cardpUnclaimed 8 and cardpUnallocated 5; 5
        // equals cardpCnum 10 less the amounts 4 and 1.
        assertEquals(p.getPromotionCode() + ",1,8,5", f(s.getPromotionPro(rq(), p.getPromotionId()), "/pmPtaskReDomainList/0/promotionCode",
                d + "cardpPurchased", d + "cardpUnclaimed", d + "cardpUnallocated"));
        // An unknown id and an empty code both answer null.
        assertNull(s.getPromotionPro(rq(), -1));
        assertNull(s.getPromotionByCodePro(rq(), ""));
    }

    @Test
    void deletePromotionPlus() throws Exception {
        var a = seed("'promotionName':'a'");
        var b = seed("'promotionName':'b'");
        state(b, 1);
        // Ids go comma-joined. a is deleted, while b at dataState 1 is kept and the call answers
        // DONE.
        assertEquals(DONE, s.deletePromotionPlus(a.getPromotionId() + "," + b.getPromotionId()).getMsg());
        assertNull(s.getPromotionplus(a.getPromotionId()));
        assertEquals(1, state(b, null));
    }

    @Test
    void stateCalls() throws Exception {
        var p = seed("'promotionName':'s'");
        String id = "" + p.getPromotionId();
        // A fresh promotion cannot be started; once moved from 0 to 1, a stop gives 3 and a start
        // gives 1 again.
        assertFalse(s.promotionStateStart(id).isSuccess());
        assertTrue(s.updatePromotionStatePro(id, 1, 0).isSuccess());
        assertTrue(s.promotionStateStop(id).isSuccess());
        assertEquals(3, state(p, null));
        assertTrue(s.promotionStateStart(id).isSuccess());
        assertEquals(1, state(p, null));
        // With 3, stop-and-delete is refused while the state is 1; with 1, it succeeds and leaves
        // state -1.
        assertFalse(s.promotionStateStopAndDelete(id, 3).isSuccess());
        assertTrue(s.promotionStateStopAndDelete(id, 1).isSuccess());
        assertEquals(-1, state(p, null));
        assertEquals("null", s.promotionStateStop("").getMsg());
    }

    /** Two promotions of pbCode m: the member's own, and another member's sold by the member's store. */
    PmPromotionReDomain seedPage() throws Exception {
        // Owned by member O, with memberCcode m and promotionOrgin 2; the store pages must list
        // it.
        seed("'pbCode':'" + m + "','memberCode':'O','memberCcode':'" + m + "','promotionOrgin':2");
        // m's own promotion, with times and a discount name that the export row must show.
        return seed("'pbCode':'" + m + "','memberCode':'" + m + "','promotionName':'pn','promotionBegintime':'2024-01-01 00:00:00',"
                + "'promotionEndtime':'2024-01-02 00:00:00','pmPromotionDiscountList':[{'discName':'d1'}]");
    }

    @Test
    void promotionPage() throws Exception {
        var p = seedPage();
        // Splitting "110" gives three sends, in states 1, 1 and 0.
        for (String st : "110".split("")) {
            save("pm.userCouponsend.saveUserCouponsend", "pmUserCouponsendDomain", "'promotionCode':'" + p.getPromotionCode() + "','dataState':" + st);
        }
        // With gmvFlag, the plat page lists one promotion whose woTotal 2 and notWoTotal 1 count
        // those sends; the empty "/1" shows there is no second row.
        assertEquals("pn,2,1,", f(s.promotionPage(rq("gmvFlag", "true"), m, null, null, null, "plat", null).getList(),
                "/0/promotionName", "/0/woTotal", "/0/notWoTotal", "/1"));
        assertEquals("O", col(s.promotionPage(rq(), m, null, null, null, "store", null).getList(), "memberCode"));

        // With exportFlag, the call answers null and stores a file under the given name.
        assertNull(s.promotionPage(rq(), m, null, null, null, "user", Map.of("exportFlag", "true", "excelTemplate", "promotionDiscount", "fileName", "f" + m)));
        String url = esb("fm.file.queryFilePage", "map", q("{'fileName':'f" + m + "'}")).at("/list/0/fileUrl").asText();
        StringJoiner j = new StringJoiner(",");
        // Downloads the file from PLATFORM_URL plus its fileUrl and joins every cell, header
        // first.
        new HSSFWorkbook(new URL(PLATFORM_URL + url).openStream()).getSheetAt(0).forEach(r -> r.forEach(c -> j.add(c.getStringCellValue())));
        // The period is begin and end joined by "-", the fresh state appears as a status word, and
        // the creation time equals p's gmtCreate.
        assertEquals("营销编码,营销名称,优惠名称,活动时间,状态,创建时间," + p.getPromotionCode()
                + ",pn,d1,2024-01-01 00:00:00-2024-01-02 00:00:00,未审核," + f(p, "/gmtCreate"), j.toString());
    }

    @Test
    void promotionPageAllAndForStore() throws Exception {
        seedPage();
        assertEquals(2, s.promotionPageAll(rq(), m, null, null).getTotal());
        // The store type with state argument 2 again lists only O's promotion; without a session
        // it answers null.
        assertEquals("O", col(s.getpromotionPageForStore(rq(), m, null, null, 2, "store").getList(), "memberCode"));
        ticket = null;
        assertNull(s.getpromotionPageForStore(rq(), m, null, null, null, null));
    }

    @Test
    void querySkuMotherPage() throws Exception {
        sign();
        // K1 is the parent of K2, K2 the parent of K3, and K9 stands apart, all in channel C plus
        // m.
        for (String c : new String[] {"K1", "K2','goodsClassParentcode':'K1", "K3','goodsClassParentcode':'K2", "K9"}) {
            save("rs.goodsClass.saveGoodsClass", "rsGoodsClassDomain", "'channelCode':'C" + m + "','goodsClassCode':'" + c + "'");
        }
        // Each entry packs skuCode, goodsCode and classtreeCode, so "S1G1K2" is SKU S1 of goods G1
        // in class K2.
        for (String k : "S1G1K2,S2G1K3,S3G2K3,S4G3K9".split(",")) {
            save("rs.sku.saveSku", "rsSkuDomain", "'memberCode':'" + m + "','skuCode':'" + k.substring(0, 2) + "','goodsCode':'"
                    + k.substring(2, 4) + "','classtreeCode':'" + k.substring(4) + "'");
        }
        // Under K1 the page lists S1 and S3; S2, which shares goods G1 with S1, and S4 of class K9
        // are not listed. An unknown parent answers null.
        assertEquals("S1,S3", col(s.querySkuMotherPage(rq("goodsClassParentcode", "K1"), "user", null).getList(), "skuCode"));
        assertNull(s.querySkuMotherPage(rq("goodsClassParentcode", "K0"), "user", null));
    }

    @Test
    void queryProappEnvPageUser() throws Exception {
        sign();
        // E1 has memberCode m, E2 has tginfoCode m, and E3 has the platform member P plus m.
        for (String e : new String[] {"E1','memberCode':'" + m, "E2','tginfoCode':'" + m, "E3','memberCode':'P" + m}) {
            save("tm.proapp.saveProappEnv", "tmProappEnvDomain", "'proappEnvCode':'" + e + "'");
        }
        String r = "";
        for (String type : "user,bus,plat".split(",")) {
            // Each type must list exactly its own environment, giving E1E2E3 in user, bus, plat
            // order.
            r += col(s.queryProappEnvPageUser(rq(), type, null).getList(), "proappEnvCode");
        }
        assertEquals("E1E2E3", r);
    }

    @Test
    void sendPromotion() throws Exception {
        var p = seed("'promotionName':'s'");
        // Both send calls answer the promotion's code; an unknown or null id answers null.
        assertEquals(p.getPromotionCode(), s.sendPromotion(p.getPromotionId()).getDataObj());
        assertEquals(p.getPromotionCode(), s.sendPromotionDeleteGoods(p.getPromotionId()).getDataObj());
        assertNull(s.sendPromotion(-1));
        assertNull(s.sendPromotionDeleteGoods(null));
    }

    @Test
    void queryUsercouponPagePlus() throws Exception {
        sign();
        for (String u : new String[] {"memberCode':'" + m, "channelCode':'C" + m, "memberCode':'O"}) {
            save("pm.userCoupon.saveUserCoupon", "pmUserCouponDomain", "'pbCode':'" + m + "','" + u + "'");
        }
        // user lists m's coupon, bus the C plus m channel's, and plat all three; a null type with
        // member O lists O's.
        assertEquals(m + ",C" + m + ",3,O", col(s.queryUsercouponPagePlus(rq(), m, "user", null).getList(), "memberCode") + ","
                + col(s.queryUsercouponPagePlus(rq(), m, "bus", null).getList(), "channelCode") + ","
                + s.queryUsercouponPagePlus(rq(), m, "plat", null).getTotal() + ","
                + col(s.queryUsercouponPagePlus(rq(), m, null, "O").getList(), "memberCode"));
    }

    @Test
    void updatePromotionRangelist() throws Exception {
        var p = seed("'pmPromotionRangeList':[{'goodsCode':'A'}]");
        // The new range list replaces A outright; an empty payload answers msg "null".
        assertTrue(s.updatePromotionRangelist(rq(), q("{'promotionId':" + p.getPromotionId() + ",'pmPromotionRangeList':[{'goodsCode':'B'},{'goodsCode':'C'}]}")).isSuccess());
        assertEquals("B,C", col(s.getPromotionplus(p.getPromotionId()).getPmPromotionRangeList(), "goodsCode"));
        assertEquals("null", s.updatePromotionRangelist(rq(), "").getMsg());
    }

    @Test
    void main() {
        // Passes if the static main runs without throwing.
        PromotionSupCon.main(new String[0]);
    }

    @Test
    void pmTaskService() throws Exception {
        // a targets parent userinfo m plus m; b also names dis channel C1 and targets n plus m.
        var a = seed("'pmPromotionTargetList':[{'userinfoParentCode':'m" + m + "'}]");
        var b = seed("'pmPromotionDisList':[{'channelCode':'C1'}],'pmPromotionTargetList':[{'userinfoParentCode':'n" + m + "'}]");
        // Each case packs promotion a or b, a targetType digit, a two-character code, a prefix
        // letter and the expected 1 or 0; for example, "b2C1n1" checks promotion b with targetType
        // 2, code C1 and n plus m, and expects true.
        for (String c : "a0C1x1,a2C1m1,a2C1x0,a2C1n0,b0C1x1,b0C2x0,b2C1n1,b2C1m0,b2C1x0,b2C2n0".split(",")) {
            PmPromotionReDomain p = c.startsWith("a") ? a : b;
            // '2' - '0' gives 2; the same domain is reused, so each case overwrites targetType.
            p.setTargetType(c.charAt(1) - '0');
            // charAt(4) + m prefixes the letter to m, and the case string is the failure message.
            assertEquals(c.endsWith("1"), task.queryPromotionAllCompanyAllUser(p, c.substring(2, 4), T, c.charAt(4) + m).get().isPmCheckResult(), c);
        }
    }
}
