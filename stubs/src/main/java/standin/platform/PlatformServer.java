/**
 * Stand-in for the platform's servers behind the program, which are other programs: the ESB gateway with the back-end
 * services behind it (pm, um, rs, cd, dd, fm, tm), the distributed cache, the file store and, through the cache, the
 * sign-in service (a client PUTs a UserSession JSON to /dis/UserSession-ticket/{ticket}). One JDK HttpServer, data in
 * memory:
 * - POST /esb: form fields apiCode = "svc.entity.method" plus the method's arguments (plain text, or JSON text for
 *   domain objects, lists and the query map "map"); answers JSON by the method's verb (save/get/update/delete/state/
 *   query...Page) or, for the calls that are not plain CRUD, by PlatformCalls.
 * - GET/PUT /dis/{map}/{key}: the cache (404 when absent).
 * - GET /file/{fileCode}.{ext}: the stored file's bytes.
 */
package standin.platform;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/** 平台替身服务：网关、分布式缓存、文件服务 */
public class PlatformServer {

    static final ObjectMapper MAPPER = new ObjectMapper()
            .setDateFormat(new SimpleDateFormat(RecordStore.DATE_FORMAT))
            .setTimeZone(TimeZone.getDefault())
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    static final String PLAY_COUPON = "pm.activityDrawCouponPlayCoupon";
    static final String PLAY_COUPON_CACHE = "pm-promotionin_playCoupon";

    final RecordStore store = new RecordStore(this::written);
    final Map<String, Map<String, String>> cache = new ConcurrentHashMap<>();
    final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final PlatformCalls calls = new PlatformCalls(this);
    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();

    private PlatformServer(int port) throws IOException {
        this.server = HttpServer.create(new InetSocketAddress(port), 0);
        this.server.createContext("/esb", this::esb);
        this.server.createContext("/dis/", this::dis);
        this.server.createContext("/file/", this::file);
        this.server.setExecutor(this.executor);
        this.server.start();
    }

    /** Starts the server on port (0 = a free port). */
    public static PlatformServer start(int port) {
        try {
            return new PlatformServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int getPort() {
        return this.server.getAddress().getPort();
    }

    public void stop() {
        this.server.stop(0);
        this.executor.shutdownNow();
    }

    public static void main(String[] args) {
        PlatformServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8091);
        System.out.println("platform stand-in: http://localhost:" + s.getPort() + " (gateway /esb, cache /dis, files /file)");
    }

    // ---------------------------------------------------------------- HTTP

    private void esb(HttpExchange ex) throws IOException {
        Map<String, String> form = new LinkedHashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), form);
        parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), form);
        String answer;
        try {
            Object result;
            synchronized (this.store) {
                result = call(form);
            }
            answer = MAPPER.writeValueAsString(result);
        } catch (Exception e) {
            e.printStackTrace();
            answer = error(form.get("apiCode") + ": " + e).toString();
        }
        reply(ex, 200, answer.getBytes(StandardCharsets.UTF_8), "application/json;charset=UTF-8");
    }

    private void dis(HttpExchange ex) throws IOException {
        String[] path = ex.getRequestURI().getRawPath().substring("/dis/".length()).split("/", 2);
        Map<String, String> map = this.cache.computeIfAbsent(decode(path[0]), m -> new ConcurrentHashMap<>());
        String key = decode(path.length > 1 ? path[1] : "");
        if ("PUT".equals(ex.getRequestMethod())) {
            map.put(key, new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        }
        String value = map.get(key);
        reply(ex, null == value ? 404 : 200, null == value ? new byte[0] : value.getBytes(StandardCharsets.UTF_8),
                "text/plain;charset=UTF-8");
    }

    private void file(HttpExchange ex) throws IOException {
        String name = decode(ex.getRequestURI().getRawPath().substring("/file/".length()));
        byte[] bytes = this.files.get(name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name);
        reply(ex, null == bytes ? 404 : 200, null == bytes ? new byte[0] : bytes, "application/octet-stream");
    }

    private static void reply(HttpExchange ex, int status, byte[] body, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static void parseForm(String raw, Map<String, String> form) {
        for (String pair : null == raw ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
            }
        }
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    // ---------------------------------------------------------------- gateway

    /** Answers one gateway call: a non-CRUD call by name, else by the verb of its method name. */
    private Object call(Map<String, String> form) throws IOException {
        String apiCode = form.getOrDefault("apiCode", "");
        String[] part = apiCode.split("\\.");
        if (part.length != 3) {
            return unknown(apiCode);
        }
        String method = part[2];
        String key = part[0] + "." + RecordStore.entityName(part[0], part[1]);
        if (this.calls.serves(key + "." + method)) {
            return this.calls.call(key, method, form);
        }
        if (method.startsWith("save")) {
            ObjectNode rec = (ObjectNode) firstJson(form, false);
            if (null != rec) {
                return ok(this.store.save(key, rec, Map.of()).get(RecordStore.codeName(key)));
            }
            JsonNode list = firstJson(form, true);
            if (null == list) {
                return error("param is null");
            }
            list.forEach(item -> this.store.save(key, (ObjectNode) item, Map.of()));
            return ok(null);
        }
        if (method.startsWith("get")) {
            return this.store.withChildren(key, find(key, form));
        }
        if (method.startsWith("update") && (method.endsWith("State") || method.endsWith("StateByCode") || method.endsWith("Stop"))) {
            return state(key, form);
        }
        if (method.startsWith("update")) {
            ObjectNode patch = (ObjectNode) firstJson(form, false);
            ObjectNode rec = null == patch ? null : this.store.findFor(key, patch);
            if (null == rec) {
                return error("记录不存在");
            }
            this.store.patch(key, rec, patch);
            return ok(rec.get(RecordStore.codeName(key)));
        }
        if (method.startsWith("delete")) {
            ObjectNode rec = find(key, form);
            if (null == rec) {
                return error("记录不存在");
            }
            this.store.table(key).removeIf(r -> r == rec);
            return ok(rec.get(RecordStore.codeName(key)));
        }
        if (method.startsWith("query") && method.endsWith("Page")) {
            JsonNode map = json(form.get("map"));
            return page(this.store.query(key, map), map);
        }
        return unknown(apiCode);
    }

    /** update...State / ...StateByCode / ...Stop: only from oldDataState when given; map entries are set too. */
    private ObjectNode state(String key, Map<String, String> form) throws IOException {
        Map<String, String> ids = new HashMap<>(form);
        ids.keySet().removeAll(List.of("dataState", "oldDataState", "map"));
        ObjectNode rec = find(key, ids);
        if (null == rec) {
            return error("记录不存在");
        }
        String old = form.get("oldDataState");
        if (null != old && !old.isEmpty() && !RecordStore.same(rec.get("dataState"), RecordStore.text(old))) {
            return error("状态已变更，当前状态：" + rec.path("dataState").asText());
        }
        if (null == form.get("dataState")) {
            return error("dataState is null");
        }
        rec.put("dataState", Integer.valueOf(form.get("dataState")));
        JsonNode map = json(form.get("map"));
        this.store.patch(key, rec, null != map && map.isObject() ? (ObjectNode) map : MAPPER.createObjectNode());
        return ok(rec.get(RecordStore.codeName(key)));
    }

    /** The first record matching every plain field and every entry of the field "map"; null when no key but tenantCode is sent. */
    ObjectNode find(String key, Map<String, String> form) throws IOException {
        Map<String, JsonNode> fields = new HashMap<>();
        form.forEach((name, value) -> {
            if (!"apiCode".equals(name) && !"map".equals(name)) {
                fields.put(name, RecordStore.text(value));
            }
        });
        JsonNode map = json(form.get("map"));
        if (null != map && map.isObject()) {
            map.fields().forEachRemaining(e -> fields.put(e.getKey(), e.getValue()));
        }
        fields.values().removeIf(v -> null == v || v.isNull());
        return fields.keySet().stream().allMatch("tenantCode"::equals) ? null : this.store.find(key, fields);
    }

    /** Writes a play coupon to the cache map the grab handler reads. */
    void written(String key, ObjectNode rec) {
        String code = rec.path(RecordStore.codeName(key)).asText();
        if (PLAY_COUPON.equals(key) && !code.isEmpty()) {
            this.cache.computeIfAbsent(PLAY_COUPON_CACHE, m -> new ConcurrentHashMap<>()).put(code, rec.toString());
        }
    }

    // ---------------------------------------------------------------- answers and arguments

    /** A page of rows by "page" (1-based) and "rows" (default: all). */
    static ObjectNode page(List<ObjectNode> rows, JsonNode map) {
        int total = rows.size();
        int size = null == map ? 0 : map.path("rows").asInt(0);
        int page = Math.max(1, null == map ? 1 : map.path("page").asInt(1));
        List<ObjectNode> slice = size <= 0 ? rows
                : rows.subList(Math.min((page - 1) * size, total), Math.min(page * size, total));
        ObjectNode result = MAPPER.createObjectNode();
        result.putArray("list").addAll(slice);
        result.put("total", total).putObject("pageTools").put("recordCount", total).put("pageNo", size <= 0 ? 1 : page)
                .put("rows", size <= 0 ? total : size);
        return result;
    }

    static ObjectNode ok(Object dataObj) {
        ObjectNode bean = MAPPER.createObjectNode().put("sysRecode", "success");
        return null == dataObj ? bean : bean.set("dataObj", MAPPER.valueToTree(dataObj));
    }

    static ObjectNode error(String msg) {
        return MAPPER.createObjectNode().put("sysRecode", "error").put("errorCode", "error").put("msg", msg);
    }

    private static ObjectNode unknown(String apiCode) {
        System.err.println("platform stand-in: unknown api " + apiCode);
        return error("unknown api " + apiCode);
    }

    /** A form value as JSON when it is a JSON object or array, else null. */
    static JsonNode json(String value) throws IOException {
        return null == value || !(value.startsWith("{") || value.startsWith("[")) ? null : MAPPER.readTree(value);
    }

    /** The first argument that is a JSON array (array = true) or object. */
    static JsonNode firstJson(Map<String, String> form, boolean array) throws IOException {
        for (Map.Entry<String, String> e : form.entrySet()) {
            JsonNode node = "apiCode".equals(e.getKey()) ? null : json(e.getValue());
            if (null != node && node.isArray() == array) {
                return node;
            }
        }
        return null;
    }

    static ArrayNode array(JsonNode node) {
        return null != node && node.isArray() ? (ArrayNode) node : MAPPER.createArrayNode();
    }
}
