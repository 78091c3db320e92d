/**
 * Stand-in for the platform framework library's SupDisUtil: the client of the platform's distributed cache. Reads
 * GET {laser.dis.url}/dis/{mapName}/{key} (system property laser.dis.url) and answers the stored string, or null.
 */
package com.talvibex.laser.service.suppercore.cache.dis;

import java.io.IOException;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import com.talvibex.laser.service.tool.util.JsonUtil;

/** 分布式缓存读取 */
public final class SupDisUtil {

    private static final String URL_PROPERTY = "laser.dis.url";

    private static final HttpClient CLIENT = HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(5)).build();

    private SupDisUtil() {
    }

    /** 取缓存值；未配置地址、不存在、为空或读取出错时为 null */
    public static String getMap(String mapName, String key) {
        String base = System.getProperty(URL_PROPERTY);
        if (null == base || base.trim().isEmpty() || null == mapName || null == key) {
            return null;
        }
        base = base.trim();
        while (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        HttpRequest request;
        try {
            request = HttpRequest.newBuilder(URI.create(base + "/dis/" + encode(mapName) + "/" + encode(key)))
                    .timeout(Duration.ofSeconds(10)).GET().build();
        } catch (IllegalArgumentException e) {
            return null;
        }
        try {
            HttpResponse<String> response = CLIENT.send(request, HttpResponse.BodyHandlers.ofString(StandardCharsets.UTF_8));
            if (response.statusCode() != 200) {
                return null;
            }
            String body = response.body();
            return null == body || body.isEmpty() ? null : body;
        } catch (IOException e) {
            return null;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return null;
        }
    }

    /** 取缓存值并按 JSON 转为 clazz；不存在时为 null */
    public static <T> T getMapJson(String mapName, String key, Class<T> clazz) {
        String json = getMap(mapName, key);
        if (null == json) {
            return null;
        }
        return JsonUtil.buildNonDefaultBinder().getJsonToObject(json, clazz);
    }

    private static String encode(String part) {
        return URLEncoder.encode(part, StandardCharsets.UTF_8).replace("+", "%20");
    }
}
