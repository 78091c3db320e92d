/**
 * Stand-in for the data kept by the platform's back-end services (pm, um, rs, cd, dd, fm, tm): their records, held in
 * memory per entity ("svc.entity"), with the save, look-up, update and page-query rules those services apply.
 */
package standin.platform;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.regex.Pattern;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

/** 内存记录库 */
class RecordStore {

    static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /** Id names other than "<entity>Id"; a code name is its id name with "Id" replaced by "Code". */
    private static final Map<String, String> ID_NAMES = Map.ofEntries(
            Map.entry("activityDrawCoupon", "drawCouponId"), Map.entry("activityDrawCouponPlay", "drawCouponPlayId"),
            Map.entry("activityDrawCouponPlayConfig", "drawCouponPlayConfigId"),
            Map.entry("activityDrawCouponPlayCoupon", "drawCouponPlayCouponId"),
            Map.entry("activityGiftPack", "giftPackId"), Map.entry("activityGiftPackDetail", "giftPackDetailId"),
            Map.entry("activityRegisterGift", "registerGiftId"),
            Map.entry("activityRegisterGiftCoupon", "registerGiftCouponId"),
            Map.entry("biddingInformation", "informationId"), Map.entry("biddingSource", "sourceId"),
            Map.entry("promotionCoupon", "promotioncouponId"));

    /** Child lists whose name (without svc prefix and "List") differs from the child entity. */
    private static final Map<String, String> CHILD_ALIASES = Map.of(
            "promotionRange", "promotionRangelist", "promotionTarget", "promotionTargetlist");

    /** Query keys that steer paging and ordering, never filters. */
    private static final Set<String> PAGING_KEYS = Set.of(
            "page", "rows", "order", "orderStr", "fuzzy", "startRow", "endRow", "pageSize", "pageNo");

    private static final Pattern SNAKE = Pattern.compile("_([a-z])");

    private final Map<String, List<ObjectNode>> tables = new HashMap<>();
    private final Map<String, Integer> sequences = new HashMap<>();
    /** Told of every record saved or changed. */
    private final BiConsumer<String, ObjectNode> written;

    RecordStore(BiConsumer<String, ObjectNode> written) {
        this.written = written;
    }

    /** An api code's 2nd segment without a leading svc prefix (PmPromotion → promotion), first letter lower-cased. */
    static String entityName(String svc, String segment) {
        String name = segment;
        if (name.length() > svc.length() && name.regionMatches(true, 0, svc, 0, svc.length())
                && Character.isUpperCase(name.charAt(svc.length()))) {
            name = name.substring(svc.length());
        }
        return name.isEmpty() ? name : Character.toLowerCase(name.charAt(0)) + name.substring(1);
    }

    static String idName(String key) {
        String entity = key.substring(key.indexOf('.') + 1);
        return ID_NAMES.getOrDefault(entity, entity + "Id");
    }

    static String codeName(String key) {
        return idName(key).replaceAll("Id$", "Code");
    }

    static String now() {
        return new SimpleDateFormat(DATE_FORMAT).format(new Date());
    }

    List<ObjectNode> table(String key) {
        return this.tables.computeIfAbsent(key, k -> new ArrayList<>());
    }

    /** Saves a record: new id, code (when absent), dataState 0, gmtCreate, the codes it inherits; then its child lists. */
    ObjectNode save(String key, ObjectNode rec, Map<String, JsonNode> inherited) {
        String entity = key.substring(key.indexOf('.') + 1);
        int id = this.sequences.merge(key, 1, Integer::sum);
        rec.put(idName(key), id);
        String code = entity + String.format("%06d", id);
        while (blank(rec.get(codeName(key))) && null != find(key, Map.of(codeName(key), text(code)))) {
            code = entity + String.format("%06d", this.sequences.merge(key, 1, Integer::sum));
        }
        Map<String, JsonNode> defaults = new LinkedHashMap<>(inherited);
        defaults.put(codeName(key), text(code));
        defaults.put("dataState", PlatformServer.MAPPER.getNodeFactory().numberNode(0));
        defaults.put("gmtCreate", text(now()));
        defaults.forEach((name, value) -> {
            if (blank(rec.get(name))) {
                rec.set(name, value);
            }
        });
        table(key).add(rec);
        List<String> lists = new ArrayList<>();
        rec.fields().forEachRemaining(e -> {
            if (null != childKey(key, e.getKey(), e.getValue())) {
                lists.add(e.getKey());
            }
        });
        lists.forEach(field -> saveChildren(key, rec, field, inherited));
        this.written.accept(key, rec);
        return rec;
    }

    /** Store key of the child entity held by a list of objects named pm<Child>List or <child>List, else null. */
    static String childKey(String key, String field, JsonNode value) {
        if (!field.endsWith("List") || field.endsWith("ReDomainList") || field.length() <= 4 || !value.isArray()) {
            return null;
        }
        for (JsonNode item : value) {
            if (!item.isObject()) {
                return null;
            }
        }
        String svc = key.substring(0, key.indexOf('.'));
        String child = entityName(svc, field.substring(0, field.length() - 4));
        return svc + "." + CHILD_ALIASES.getOrDefault(child, child);
    }

    /** Saves the items of a parent's list as child records carrying its code, tenantCode and the codes it inherited. */
    private void saveChildren(String key, ObjectNode parent, String field, Map<String, JsonNode> inherited) {
        Map<String, JsonNode> carried = new LinkedHashMap<>(inherited);
        carried.put(codeName(key), parent.get(codeName(key)));
        if (!blank(parent.get("tenantCode"))) {
            carried.put("tenantCode", parent.get("tenantCode"));
        }
        String childKey = childKey(key, field, parent.get(field));
        parent.get(field).forEach(item -> save(childKey, (ObjectNode) item, carried));
    }

    /** Replaces a parent's list: drops the child records carrying its code, keeps the new list inline and saves it. */
    void replaceChildren(String key, ObjectNode parent, String field, ArrayNode items) {
        String codeName = codeName(key);
        table(childKey(key, field, items)).removeIf(child -> same(child.get(codeName), parent.get(codeName))
                && (blank(parent.get("tenantCode")) || same(child.get("tenantCode"), parent.get("tenantCode"))));
        parent.set(field, items);
        saveChildren(key, parent, field, Map.of());
    }

    /** A copy of a record whose child lists are read anew from the child records carrying its code (and tenantCode). */
    ObjectNode withChildren(String key, ObjectNode rec) {
        if (null == rec) {
            return null;
        }
        ObjectNode copy = rec.deepCopy();
        String codeName = codeName(key);
        rec.fields().forEachRemaining(e -> {
            String childKey = childKey(key, e.getKey(), e.getValue());
            if (null != childKey) {
                ArrayNode items = copy.putArray(e.getKey());
                table(childKey).stream().filter(child -> same(child.get(codeName), rec.get(codeName))
                        && (blank(rec.get("tenantCode")) || same(child.get("tenantCode"), rec.get("tenantCode"))))
                        .forEach(child -> items.add(child.deepCopy()));
            }
        });
        return copy;
    }

    /** Sets the non-null properties of patch except the id; child lists replace the old ones. */
    void patch(String key, ObjectNode rec, ObjectNode patch) {
        patch.fields().forEachRemaining(e -> {
            if (e.getValue().isNull() || e.getKey().equals(idName(key))) {
                return;
            }
            if (null != childKey(key, e.getKey(), e.getValue())) {
                replaceChildren(key, rec, e.getKey(), (ArrayNode) e.getValue());
            } else {
                rec.set(e.getKey(), e.getValue());
            }
        });
        rec.put("gmtModified", now());
        this.written.accept(key, rec);
    }

    /** The record a patch names: by id, else by code (and tenantCode when given); null when it names none. */
    ObjectNode findFor(String key, ObjectNode patch) {
        Map<String, JsonNode> fields = new HashMap<>();
        if (!blank(patch.get(idName(key)))) {
            fields.put(idName(key), patch.get(idName(key)));
        } else if (!blank(patch.get(codeName(key)))) {
            fields.put(codeName(key), patch.get(codeName(key)));
            fields.put("tenantCode", patch.get("tenantCode"));
        }
        return fields.isEmpty() ? null : find(key, fields);
    }

    /** First record whose properties equal every field (null values ignored). */
    ObjectNode find(String key, Map<String, JsonNode> fields) {
        for (ObjectNode rec : table(key)) {
            if (fields.entrySet().stream().allMatch(e -> null == e.getValue() || e.getValue().isNull()
                    || same(rec.get(e.getKey()), e.getValue()))) {
                return rec;
            }
        }
        return null;
    }

    /**
     * Records matching a query map. A key that is a record property: equal, or in an "a,b" list (contains, for text, when
     * fuzzy); colNameN/colValueN: that property (upper snake → camelCase) equal or in; xxxQstart/xxxQend: xxx at least /
     * at most (dates, numbers); xxxStr: xxx in the list. Empty values, paging/ordering keys and unknown keys are skipped.
     * Codes (keys ending in "Code") match exactly even when fuzzy. Rows carry their children, sorted by orderStr.
     */
    List<ObjectNode> query(String key, JsonNode map) {
        Set<String> props = new HashSet<>();
        table(key).forEach(r -> r.fieldNames().forEachRemaining(props::add));
        boolean fuzzy = null != map && "true".equals(map.path("fuzzy").asText());
        List<ObjectNode> result = new ArrayList<>();
        for (ObjectNode rec : table(key)) {
            if (null == map || !map.isObject() || matches(rec, map, props, fuzzy)) {
                result.add(withChildren(key, rec));
            }
        }
        sort(result, null == map ? "" : text(map.path("orderStr")));
        return result;
    }

    /** Sorts rows by each "COLUMN asc|desc" part of orderStr: dates and numbers by value, blanks last. */
    private static void sort(List<ObjectNode> rows, String orderStr) {
        Comparator<ObjectNode> order = (a, b) -> 0;
        for (String part : orderStr.isEmpty() ? new String[0] : orderStr.split(",")) {
            String[] words = part.trim().split("\\s+");
            String prop = property(words[0]);
            int sign = words.length > 1 && "desc".equalsIgnoreCase(words[1]) ? -1 : 1;
            order = order.thenComparing((a, b) -> blank(a.get(prop)) || blank(b.get(prop))
                    ? Boolean.compare(blank(a.get(prop)), blank(b.get(prop))) : sign * compare(a.get(prop), b.get(prop).asText()));
        }
        rows.sort(order);
    }

    /** A column name in upper snake case as its property (PROMOTION_ENDTIME → promotionEndtime); others as they are. */
    private static String property(String column) {
        return column.equals(column.toUpperCase()) ? SNAKE.matcher(column.toLowerCase()).replaceAll(m -> m.group(1).toUpperCase()) : column;
    }

    private static boolean matches(ObjectNode rec, JsonNode map, Set<String> props, boolean fuzzy) {
        for (Map.Entry<String, JsonNode> e : (Iterable<Map.Entry<String, JsonNode>>) map::fields) {
            String k = e.getKey();
            String v = text(e.getValue());
            if (v.isEmpty() || PAGING_KEYS.contains(k) || k.startsWith("colValue")) {
                continue;
            }
            String base = k.replaceAll("(Qstart|Qend|Str)$", "");
            boolean ok = true;
            if (k.startsWith("colName")) {
                String prop = property(v);
                String value = text(map.path("colValue" + k.substring(7)));
                ok = value.isEmpty() || !props.contains(prop) || equalOrIn(rec.get(prop), value, false);
            } else if (props.contains(k)) {
                ok = equalOrIn(rec.get(k), v, fuzzy && !k.endsWith("Code"));
            } else if (props.contains(base) && k.endsWith("Str")) {
                ok = equalOrIn(rec.get(base), v + ",", false);
            } else if (props.contains(base)) {
                ok = !blank(rec.get(base)) && (k.endsWith("Qstart") ? compare(rec.get(base), v) >= 0 : compare(rec.get(base), v) <= 0);
            }
            if (!ok) {
                return false;
            }
        }
        return true;
    }

    private static boolean equalOrIn(JsonNode actual, String value, boolean fuzzy) {
        if (value.contains(",")) {
            for (String one : value.split(",")) {
                if (same(actual, text(one.trim()))) {
                    return true;
                }
            }
            return false;
        }
        if (fuzzy && null != actual && actual.isTextual()) {
            return actual.asText().contains(value);
        }
        return same(actual, text(value));
    }

    /** Equal as strings, or as numbers. */
    static boolean same(JsonNode a, JsonNode b) {
        if (null == a || null == b || a.isNull() || b.isNull() || a.isContainerNode() || b.isContainerNode()) {
            return false;
        }
        BigDecimal x = number(a.asText());
        BigDecimal y = number(b.asText());
        return a.asText().equals(b.asText()) || null != x && null != y && x.compareTo(y) == 0;
    }

    /** Compares a value with a bound: as dates, else as numbers, else as text. */
    private static int compare(JsonNode actual, String bound) {
        Date a = date(actual.asText());
        Date b = date(bound);
        BigDecimal x = number(actual.asText());
        BigDecimal y = number(bound);
        return null != a && null != b ? a.compareTo(b) : null != x && null != y ? x.compareTo(y) : actual.asText().compareTo(bound);
    }

    static Date date(String s) {
        for (String pattern : new String[] {DATE_FORMAT, "yyyy-MM-dd"}) {
            try {
                return new SimpleDateFormat(pattern).parse(s);
            } catch (ParseException e) {
                // try the next pattern
            }
        }
        return null;
    }

    private static BigDecimal number(String s) {
        try {
            return new BigDecimal(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** A query value as text; arrays as "a,b", null as "". */
    private static String text(JsonNode value) {
        if (value.isArray()) {
            List<String> parts = new ArrayList<>();
            value.forEach(n -> parts.add(n.asText()));
            return String.join(",", parts);
        }
        return value.isNull() || value.isMissingNode() ? "" : value.asText();
    }

    static boolean blank(JsonNode n) {
        return null == n || n.isNull() || n.isTextual() && n.asText().isEmpty();
    }

    static JsonNode text(String s) {
        return PlatformServer.MAPPER.getNodeFactory().textNode(s);
    }
}
