/**
 * Stand-in for the platform back-end service calls that are not plain CRUD (promotion sending, range-list replacement,
 * coupon grabbing and forwarding, current and past draw-coupon plays, the goods-class tree, one SKU per goods, the file
 * service), each doing its own work on the records of PlatformServer.
 */
package standin.platform;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

/** 非增删改查的服务调用 */
class PlatformCalls {

    /** Begin and end time of a draw-coupon play (PmActivityDrawCouponPlayDomain.playBeginTime/playEndTime). */
    static final String PLAY_BEGIN = "playBeginTime";
    static final String PLAY_END = "playEndTime";

    private static final Set<String> SERVED = Set.of("pm.promotion.sendPromotionById",
            "pm.promotion.sendPromotionDeleteGoods", "pm.promotion.updatePromotionRangelist",
            "pm.couponBatch.updateCouponSelectiveBatch", "pm.activityDrawCoupon.savePromotionUser",
            "pm.activityDrawCouponPlay.queryActivityDrawCouponPlayCur",
            "pm.activityDrawCouponPlay.queryActivityDrawCouponPlayBefore", "pm.userCoupon.saveForwardUserCoupon",
            "rs.goodsClass.getGoodsClass", "rs.sku.querySkuOnePage", "fm.file.saveFile", "fm.file.getFileByCode");

    private final PlatformServer server;
    private final RecordStore store;

    PlatformCalls(PlatformServer server) {
        this.server = server;
        this.store = server.store;
    }

    boolean serves(String call) {
        return SERVED.contains(call);
    }

    Object call(String key, String method, Map<String, String> form) throws IOException {
        JsonNode found = PlatformServer.firstJson(form, false);
        JsonNode arg = null == found ? PlatformServer.MAPPER.createObjectNode() : found;
        JsonNode map = PlatformServer.json(form.get("map"));
        switch (method) {
            case "sendPromotionById":
            case "sendPromotionDeleteGoods":
                ObjectNode promotion = this.server.find(key, Map.of("promotionId", form.getOrDefault("promotionId", "")));
                return null == promotion ? PlatformServer.error("营销不存在") : PlatformServer.ok(promotion.get("promotionCode"));
            case "updatePromotionRangelist":
                return update(key, arg, this.store.findFor(key, (ObjectNode) arg), "pmPromotionRangeList");
            case "updateCouponSelectiveBatch":
                Map<String, JsonNode> by = new HashMap<>();
                by.put("couponBatchCode", arg.get("couponBatchCode"));
                by.put("tenantCode", arg.get("tenantCode"));
                return update(key, arg, RecordStore.blank(arg.get("couponBatchCode")) ? null : this.store.find(key, by), null);
            case "saveForwardUserCoupon":
                return update(key, arg, this.store.findFor(key, (ObjectNode) arg), null);
            case "savePromotionUser":
                return savePromotionUser(arg);
            case "queryActivityDrawCouponPlayCur":
                return playCur(key, map);
            case "queryActivityDrawCouponPlayBefore":
                List<ObjectNode> before = this.store.query(key, map).stream()
                        .filter(p -> null != time(p, PLAY_END) && time(p, PLAY_END).before(new Date()))
                        .sorted(Comparator.comparing((ObjectNode p) -> time(p, PLAY_END)).reversed())
                        .collect(Collectors.toList());
                return PlatformServer.page(before, map);
            case "getGoodsClass":
                return goodsClassTree(key, form);
            case "querySkuOnePage":
                Set<String> goods = new LinkedHashSet<>();
                return PlatformServer.page(this.store.query(key, map).stream()
                        .filter(sku -> goods.add(sku.path("goodsCode").asText())).collect(Collectors.toList()), map);
            case "saveFile":
                return saveFile(key, form);
            default:
                ObjectNode file = this.server.find(key, form);
                return null == file ? null
                        : file.deepCopy().put("fileContext", this.server.files.get(file.path("fileCode").asText()));
        }
    }

    /**
     * Updates the record found: a coupon batch by couponBatchCode, a forwarded user coupon that becomes the receiver's
     * (the sent member/user properties are set on it), or, with a list name, only that list of a promotion is replaced.
     */
    private ObjectNode update(String key, JsonNode patch, ObjectNode rec, String list) {
        if (null == rec) {
            return PlatformServer.error("记录不存在");
        }
        if (null == list) {
            this.store.patch(key, rec, (ObjectNode) patch);
        } else {
            this.store.replaceChildren(key, rec, list, PlatformServer.array(patch.get(list)));
            rec.put("gmtModified", RecordStore.now());
        }
        return PlatformServer.ok(rec.get(RecordStore.codeName(key)));
    }

    /** Grabs a draw coupon: counts it on the play coupon and gives the user a pm.userCoupon carrying the coupon. */
    private ObjectNode savePromotionUser(JsonNode bean) {
        JsonNode check = bean.path("pmCheckBean");
        JsonNode user = check.path("userBean");
        if (!user.isObject()) {
            return PlatformServer.error("请登录");
        }
        Map<String, JsonNode> by = new HashMap<>();
        by.put("drawCouponPlayCouponCode", bean.get("drawCouponPlayCouponCode"));
        by.put("tenantCode", bean.get("tenantCode"));
        ObjectNode coupon = RecordStore.blank(bean.get("drawCouponPlayCouponCode")) ? null
                : this.store.find(PlatformServer.PLAY_COUPON, by);
        if (null == coupon) {
            return PlatformServer.error("活动已结束");
        }
        int numd = coupon.path("couponOnceNumd").asInt(0);
        if (numd >= coupon.path("couponOnceNums").asInt(0)) {
            return PlatformServer.error("已领完");
        }
        int num = Math.max(1, bean.path("num").asInt(1));
        coupon.put("couponOnceNumd", numd + num).put("gmtModified", RecordStore.now());
        JsonNode code = null;
        for (int i = 0; i < num; i++) {
            ObjectNode userCoupon = coupon.deepCopy();
            userCoupon.remove(List.of(RecordStore.idName(PlatformServer.PLAY_COUPON), "dataState", "gmtCreate",
                    "gmtModified", "couponOnceNums", "couponOnceNumd"));
            userCoupon.set("memberCode", user.get("memberCode"));
            userCoupon.set("memberBcode", user.get("memberCode"));
            userCoupon.set("memberName", user.get("memberName"));
            userCoupon.set("userName", user.get("userName"));
            userCoupon.set("tenantCode", user.hasNonNull("tenantCode") ? user.get("tenantCode") : bean.get("tenantCode"));
            if (check.hasNonNull("channelCode")) {
                userCoupon.set("channelCode", check.get("channelCode"));
            }
            code = this.store.save("pm.userCoupon", userCoupon, Map.of()).get("userCouponCode");
        }
        this.server.written(PlatformServer.PLAY_COUPON, coupon);
        return PlatformServer.ok(code);
    }

    /** The play whose time window holds now, and the next one by begin time. */
    private ObjectNode playCur(String key, JsonNode map) {
        Date now = new Date();
        Comparator<ObjectNode> byBegin = Comparator.comparing(p -> time(p, PLAY_BEGIN));
        List<ObjectNode> plays = this.store.query(key, map).stream().filter(p -> null != time(p, PLAY_BEGIN))
                .collect(Collectors.toList());
        List<ObjectNode> answer = new ArrayList<>();
        plays.stream().filter(p -> !time(p, PLAY_BEGIN).after(now) && (null == time(p, PLAY_END) || !time(p, PLAY_END).before(now)))
                .min(byBegin).ifPresent(answer::add);
        plays.stream().filter(p -> time(p, PLAY_BEGIN).after(now)).min(byBegin).ifPresent(answer::add);
        return PlatformServer.page(answer, null);
    }

    private static Date time(ObjectNode rec, String name) {
        return RecordStore.blank(rec.get(name)) ? null : RecordStore.date(rec.get(name).asText());
    }

    /** goodsClassCode of every goods class in the tree under goodsClassParentcode, the parent included. */
    private ArrayNode goodsClassTree(String key, Map<String, String> form) {
        ObjectNode filter = PlatformServer.MAPPER.createObjectNode().put("goodsClassType", form.get("goodsClassType"))
                .put("channelCode", form.get("pmChannel")).put("tenantCode", form.get("tenantCode"));
        List<ObjectNode> classes = this.store.query(key, filter);
        String parent = form.getOrDefault("goodsClassParentcode", "");
        Set<String> tree = new LinkedHashSet<>();
        classes.stream().filter(c -> parent.equals(c.path("goodsClassCode").asText())).findFirst().ifPresent(c -> tree.add(parent));
        for (int size = -1; size != tree.size(); ) {
            size = tree.size();
            for (ObjectNode c : classes) {
                String up = c.path("goodsClassParentcode").asText();
                if ((parent.equals(up) || tree.contains(up)) && !c.path("goodsClassCode").asText().isEmpty()) {
                    tree.add(c.path("goodsClassCode").asText());
                }
            }
        }
        ArrayNode codes = PlatformServer.MAPPER.createArrayNode();
        tree.forEach(codes::add);
        return codes;
    }

    /** Keeps each sent file (FileBean bytes: JSON base64 of base64 text) and answers the file record with code and URL. */
    private ObjectNode saveFile(String key, Map<String, String> form) throws IOException {
        JsonNode domain = PlatformServer.json(form.get("fmFileDomainBean"));
        ArrayNode beans = PlatformServer.array(PlatformServer.json(form.get("fileBeanList")));
        if (null == domain || !domain.isObject() || beans.isEmpty()) {
            return PlatformServer.error("file is null");
        }
        ObjectNode first = null;
        for (JsonNode bean : beans) {
            ObjectNode file = ((ObjectNode) domain).deepCopy();
            file.remove(List.of("fileContext", "fileCode", "fileUrl"));
            if (RecordStore.blank(file.get("fileName"))) {
                file.set("fileName", bean.get("originalFilename"));
            }
            String code = this.store.save(key, file, Map.of()).get("fileCode").asText();
            String name = bean.path("originalFilename").asText();
            String ext = bean.hasNonNull("fileType") ? bean.get("fileType").asText()
                    : name.contains(".") ? name.substring(name.lastIndexOf('.') + 1) : "bin";
            file.put("fileUrl", "/file/" + code + "." + ext);
            this.server.files.put(code, Base64.getMimeDecoder().decode(bean.path("bytes").binaryValue()));
            first = null == first ? file : first;
        }
        return first;
    }
}
