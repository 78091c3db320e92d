/*
 * Tests the coupon batch handlers of promotionSignUpCon against the real program and platform. A
 * seckill batch save fans out into one promotion per range plus batch goods rows. Batch state
 * changes carry over to its promotions, and the page queries filter and order by state, begin
 * time, app and channel. Batch goods rows are saved, paged per member, platform or app, and moved
 * through state changes. Helpers sign in with a channel, save batches and look promotions up
 * through the gateway, since the handlers answer only codes.
 */
package com.altelio.laser.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.altelio.laser.controller.core.auth.UserSession;
import com.fasterxml.jackson.databind.JsonNode;

import org.junit.jupiter.api.Test;

/**
 * /web/pm/promotionSignUpCon (coupon batches: sign-up and seckill) through the real controller, repositories,
 * HtmlIBaseService and the platform stand-in.
 */
class PromotionSignUpTest extends PmTestSupport {
    private static final String BASE = "/web/pm/promotionSignUpCon/";

    /** Signs in as a company member whose channel is "C" + pcode. */
    private void signInWithChannel(String pcode) throws Exception {
        // signIn already cached the session; setting the quality to company and putting it again
        // under the same ticket replaces it.
        UserSession u = signIn(pcode);
        u.setUserinfoQuality("company");
        putCache("UserSession-ticket", this.ticket, u);
        // Channel cache key is pcode + "-0-" + tenant, so pcode "M61" maps to channel "CM61".
        putCache("DisChannel-memberCode", pcode + "-0-00000000", "{\"channelCode\":\"C" + pcode + "\"}");
    }

    /** Saves a batch with one range per skuNo (skuCode "S" + skuNo); answers its code. */
    private String saveBatch(String name, int orgin, String... skuNos) throws Exception {
        StringBuilder ranges = new StringBuilder();
        for (String n : skuNos) {
            // Builds the ranges without a leading comma; skuNo "N61" gives skuCode "SN61" and
            // goodsCode "GN61", each with discount 5 and couponOnceUnum 2. No skuNos gives an
            // empty range list.
            ranges.append(ranges.length() == 0 ? "" : ",").append("{\"skuCode\":\"S").append(n).append("\",\"skuNo\":\"")
                    .append(n).append("\",\"goodsCode\":\"G").append(n).append("\",\"discountAmount\":5,\"couponOnceUnum\":2}");
        }
        JsonNode saved = json(BASE + "savePromotionSeckillBatch.json", "paramStr", "{\"promotionName\":\"" + name
                + "\",\"promotionOrgin\":" + orgin + ",\"targetType\":0,\"couponOnceNumd\":1,\"pmPromotionRangeList\":[" + ranges + "]}");
        // The whole answer is the failure message, so a refusal shows its msg.
        assertEquals("success", saved.get("sysRecode").asText(), saved.toString());
        return saved.get("dataObj").asText();
    }

    private JsonNode promotions(String batchCode) throws Exception {
        // Promotions come from the gateway by batch code, because no handler shown lists them.
        return esb("pm.promotion.queryPromotionPage", "map", "{\"couponBatchCode\":\"" + batchCode + "\"}");
    }

    private String batchId(String code) throws Exception {
        return json(BASE + "getCouponBatchByCode.json", "couponBatchCode", code).get("couponBatchId").asText();
    }

    private String state(String code, int dataState) throws Exception {
        // Sends no oldDataState, so the change is not tied to the current state.
        return json(BASE + "updateCouponBatchState.json", "couponBatchId", batchId(code), "dataState", "" + dataState)
                .get("sysRecode").asText();
    }

    @Test
    void saveSeckillBatchSavesBatchPromotionsAndGoods() throws Exception {
        signInWithChannel("M61");
        // Only the first range's skuCode SN61 gets a sku with a merchant.
        esb("rs.sku.saveSku", "rsSkuDomain", "{\"skuCode\":\"SN61\",\"memberCcode\":\"MC61\",\"memberCname\":\"商家61\",\"tenantCode\":\"00000000\"}");
        String code = saveBatch("秒杀61", 0, "N61", "N62");

        JsonNode batch = json(BASE + "getCouponBatchByCode.json", "couponBatchCode", code);
        assertEquals("秒杀61", batch.get("couponBatchName").asText());
        // The batch gets pbCode "0007" from the save path, since the request sends none.
        assertEquals("0007", batch.get("pbCode").asText());
        assertEquals("CM61", batch.get("channelCode").asText());
        assertEquals("userM61", batch.get("channelName").asText());
        assertEquals("M61", batch.get("memberCode").asText());
        // promotionTerstr holds the request's terms as a JSON string, so it is parsed a second
        // time.
        JsonNode terms = MAPPER.readTree(batch.get("promotionTerstr").asText());
        assertEquals(2, terms.get("pmPromotionRangeList").size());
        assertEquals(5, terms.get("couponOnceNums").asInt());

        JsonNode page = promotions(code);
        // Two ranges make two promotions, each carrying only its own range.
        assertEquals(2, page.get("total").asInt());
        assertEquals("N62", page.at("/list/1/pmPromotionRangeList/0/skuNo").asText());
        assertEquals(1, page.at("/list/1/pmPromotionRangeList").size());
        // Each promotion's frequency comes from its range's couponOnceUnum 2.
        assertEquals(2, page.at("/list/1/promotionFrequency").asInt());
        assertEquals("CM61", page.at("/list/1/channelCode").asText());

        JsonNode goods = json(BASE + "queryCouponBatchGoodsPage.json", "couponBatchCode", code);
        assertEquals(2, goods.get("total").asInt());
        // The first goods line takes its merchant from the SN61 sku.
        assertEquals("MC61", goods.at("/list/0/memberCode").asText());
        assertEquals("商家61", goods.at("/list/0/memberName").asText());
        // The N62 line has no sku, so its memberCode stays null.
        assertNull(goods.at("/list/1/memberCode").textValue());
    }

    @Test
    void updateCouponBatchReplacesGoods() throws Exception {
        signInWithChannel("M62");
        // The batch starts with one goods line, N63, which the update must replace.
        String code = saveBatch("批次62", 0, "N63");
        esb("rs.resourceGoods.saveResourceGoods", "rsResourceGoodsDomain", "{\"goodsCode\":\"G64\",\"memberCname\":\"商家64\",\"tenantCode\":\"00000000\"}");
        // G65 has no resource goods: its line is kept without a merchant name
        String terms = "{\\\"pmPromotionRangeList\\\":[{\\\"goodsCode\\\":\\\"G64\\\",\\\"skuNo\\\":\\\"N64\\\",\\\"memberCcode\\\":\\\"MC64\\\"},"
                + "{\\\"goodsCode\\\":\\\"G65\\\",\\\"skuNo\\\":\\\"N65\\\"}]}";
        // Sending a new promotionTerstr replaces the batch goods with its ranges: N63 is gone and
        // two lines remain.
        JsonNode r = json(BASE + "updateCouponBatch.json", "paramStr",
                "{\"couponBatchCode\":\"" + code + "\",\"couponBatchName\":\"改62\",\"promotionTerstr\":\"" + terms + "\"}");
        assertEquals("success", r.get("sysRecode").asText());
        assertEquals("改62", json(BASE + "getCouponBatchByCode.json", "couponBatchCode", code).get("couponBatchName").asText());
        JsonNode goods = json(BASE + "queryCouponBatchGoodsPage.json", "couponBatchCode", code);
        assertEquals(2, goods.get("total").asInt());
        assertEquals("N65", goods.at("/list/1/skuNo").asText());
        assertEquals("N64", goods.at("/list/0/skuNo").asText());
        // memberCode comes from the range's memberCcode, while memberName comes from the resource
        // goods of G64.
        assertEquals("MC64", goods.at("/list/0/memberCode").asText());
        assertEquals("商家64", goods.at("/list/0/memberName").asText());

        // A paramStr that is not whole JSON gives the conversion error message.
        assertEquals("JSON 格式转换错误", json(BASE + "updateCouponBatch.json", "paramStr", "{\"couponBatchCode\":").get("msg").asText());
    }

    @Test
    void updateCouponBatchStateMovesPromotions() throws Exception {
        signInWithChannel("M63");
        String code = saveBatch("批次63", 0, "N65", "N66");
        // The state goes from 0 to 4, with memo sent along.
        JsonNode r = json(BASE + "updateCouponBatchState.json", "couponBatchId", batchId(code), "dataState", "4",
                "oldDataState", "0", "memo", "开始");
        assertEquals("success", r.get("sysRecode").asText());
        assertEquals(4, json(BASE + "getCouponBatchByCode.json", "couponBatchCode", code).get("dataState").asInt());
        for (JsonNode p : promotions(code).get("list")) {
            // Every promotion of the batch follows the batch to state 4.
            assertEquals(4, p.get("dataState").asInt());
        }
        // The batch is now 4, so a change still claiming oldDataState 0 is refused.
        assertEquals("error", json(BASE + "updateCouponBatchState.json", "couponBatchId", batchId(code), "dataState", "1",
                "oldDataState", "0").get("sysRecode").asText());
        // An unknown batch id gives the data error message.
        assertEquals("数据异常", json(BASE + "updateCouponBatchState.json", "couponBatchId", "99999", "dataState", "1").get("msg").asText());
    }

    @Test
    void queryCouponBatchPagePlainAndOrdered() throws Exception {
        signInWithChannel("M64");
        String a = saveBatch("排序64A", 0, "N67");
        String b = saveBatch("排序64B", 0, "N68");
        String d = saveBatch("排序64D", 0, "N69");
        String e = saveBatch("排序64E", 0, "N6E");
        // The name filter matches part of a name: all four batches contain "排序64".
        assertEquals(4, json(BASE + "queryCouponBatchPage.json", "couponBatchName", "排序64").get("total").asInt());
        // a goes to state 1 while b, d and e go to 4; the begin times are set only on b and e.
        assertEquals("success", state(a, 1));
        assertEquals("success", state(b, 4));
        assertEquals("success", state(d, 4));
        assertEquals("success", state(e, 4));
        // the started batches come by begin time: e before b
        for (String[] begin : new String[][] {{b, "2030-02-01"}, {e, "2030-01-01"}}) {
            esb("pm.couponBatch.updateCouponBatch", "pmCouponBatchDomain", "{\"couponBatchCode\":\"" + begin[0]
                    + "\",\"tenantCode\":\"00000000\",\"promotionBegintime\":\"" + begin[1] + " 00:00:00\"}");
        }
        // a running promotion's goods by promotion and channel; a not-yet-started one's by skuNo; none for d
        String pa = promotions(a).at("/list/0/promotionCode").asText();
        // The sku ties a's promotion to channel CM64 through ginfoCode.
        esb("rs.sku.saveSku", "rsSkuDomain", "{\"ginfoCode\":\"" + pa + "\",\"channelCode\":\"CM64\",\"tenantCode\":\"00000000\"}");
        // N68 and N6E get skus of member 20000210365967, but N69 (batch d) does not.
        esb("rs.sku.saveSku", "rsSkuDomain", "{\"skuNo\":\"N68\",\"memberCode\":\"20000210365967\",\"tenantCode\":\"00000000\"}");
        esb("rs.sku.saveSku", "rsSkuDomain", "{\"skuNo\":\"N6E\",\"memberCode\":\"20000210365967\",\"tenantCode\":\"00000000\"}");

        JsonNode page = json(BASE + "queryCouponBatchPage.json", "couponBatchName", "排序64", "orderFlag", "true", "proappCode", "032");
        // The ordered query leaves out d, the batch with no matching goods, so the total is 3.
        assertEquals(3, page.get("total").asInt(), page.toString());
        // a, in state 1, comes before the state 4 batches, which follow by begin time.
        assertEquals(a, page.at("/list/0/couponBatchCode").asText());
        assertEquals(e, page.at("/list/1/couponBatchCode").asText());
        assertEquals(b, page.at("/list/2/couponBatchCode").asText());
        // another app (the default one) checks the same promotions, the running one's goods by the channel asked
        assertEquals(page.get("list"), json(BASE + "queryCouponBatchPage.json", "couponBatchName", "排序64", "orderFlag", "true",
                "channelCode", "CM64").get("list"));
    }

    @Test
    void originQueries() throws Exception {
        signInWithChannel("M65");
        // A batch with origin 1 and no ranges makes no promotions.
        String code = saveBatch("报名65", 1);
        assertEquals(0, promotions(code).get("total").asInt());
        // While the batch is still in state 0, neither promotionSignUpCon query lists it.
        assertEquals(0, json(BASE + "queryCouponBatchPageNew.json", "couponBatchName", "报名65").get("total").asInt());
        assertEquals(0, json(BASE + "queryCouponBatchPageByOrgin.json", "couponBatchName", "报名65").get("total").asInt());
        // The promotionBatch query with the same name already counts it in state 0.
        assertEquals(1, json("/web/pm/promotionBatch/queryCouponBatchPageByOrgin.json", "couponBatchName", "报名65").get("total").asInt());
        assertEquals("success", state(code, 4));
        // After the move to state 4, both origin queries find it.
        assertEquals(code, json(BASE + "queryCouponBatchPageNew.json", "couponBatchName", "报名65").at("/list/0/couponBatchCode").asText());
        assertEquals(1, json(BASE + "queryCouponBatchPageByOrgin.json", "couponBatchName", "报名65").get("total").asInt());
    }

    @Test
    void couponBatchGoodsJobs() throws Exception {
        // Plain signIn, without the channel cache, is enough for the goods handlers.
        signIn("M66");
        // A goods line of another member, M67, marked supplier in pprlOpcode3.
        esb("pm.couponBatchGoods.saveCouponBatchGoods", "pmCouponBatchGoodsDomain",
                "{\"couponBatchCode\":\"CB66\",\"memberCode\":\"M67\",\"pprlOpcode3\":\"supplier\",\"tenantCode\":\"00000000\"}");
        esb("pm.couponBatchGoods.saveCouponBatchGoods", "pmCouponBatchGoodsDomain",
                "{\"couponBatchCode\":\"CB66\",\"memberCode\":\"M66\",\"tenantCode\":\"00000000\"}");
        // codes match exactly: another batch's goods of another member stay out
        esb("pm.couponBatchGoods.saveCouponBatchGoods", "pmCouponBatchGoodsDomain",
                "{\"couponBatchCode\":\"CB661\",\"memberCode\":\"M661\",\"tenantCode\":\"00000000\"}");
        // The handler saves a third CB66 line, for the signed-in member.
        JsonNode r = json(BASE + "saveCouponBatchGoods.json", "paramStr", "[{\"couponBatchCode\":\"CB66\",\"skuNo\":\"N70\"}]");
        assertEquals("success", r.get("sysRecode").asText());

        // All three CB66 lines count; CB661's line does not.
        assertEquals(3, json(BASE + "queryCouponBatchGoodsPage.json", "couponBatchCode", "CB66").get("total").asInt());
        // App "006" keeps only the line saved through the handler, which carries the session
        // company name.
        JsonNode mine = json(BASE + "queryCouponBatchGoodsPage.json", "couponBatchCode", "CB66", "proappCode", "006");
        assertEquals(1, mine.get("total").asInt());
        assertEquals("N70", mine.at("/list/0/skuNo").asText());
        assertEquals("companyM66", mine.at("/list/0/memberName").asText());
        // The per-user query answers the same list as the app "006" query.
        assertEquals(mine.get("list"), json(BASE + "queryCouponBatchGoodsPageByuser.json", "couponBatchCode", "CB66").get("list"));
        JsonNode plat = json(BASE + "queryCouponBatchGoodsPagePlat.json", "couponBatchCode", "CB66");
        // The platform query answers two of the three CB66 lines.
        assertEquals(2, plat.get("total").asInt());

        String id0 = plat.at("/list/0/couponBatchGoodsId").asText();
        String id1 = plat.at("/list/1/couponBatchGoodsId").asText();
        // Moves the first platform line from 0 to 1.
        assertEquals("success", json(BASE + "updateCouponBatchGoodsState.json", "couponBatchGoodsId", id0, "dataState", "1", "oldDataState", "0").get("sysRecode").asText());
        // id1 is first in the id string and moves from 0 to 2, but id0 is already 1 and is
        // refused, so the call answers error.
        assertEquals("error", json(BASE + "updateCouponGoodsStateBatch.json", "couponBatchGoodsIdStr", id1 + "," + id0, "dataState", "2", "oldDataState", "0").get("sysRecode").asText());
        JsonNode states = json(BASE + "queryCouponBatchGoodsPagePlat.json", "couponBatchCode", "CB66");
        assertEquals(1, states.at("/list/0/dataState").asInt());
        // id1's change stays in place after the refusal.
        assertEquals(2, states.at("/list/1/dataState").asInt());
        // With no parameters, msg reads as the text "null".
        assertEquals("null", json(BASE + "updateCouponGoodsStateBatch.json").get("msg").asText());
    }
}
