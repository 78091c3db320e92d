/**
 * Stand-in for the platform framework library's JsonUtil: JSON binders over a Jackson ObjectMapper that read and write
 * dates as "yyyy-MM-dd HH:mm:ss" (JVM time zone) and ignore unknown properties. buildNonDefaultBinder leaves nulls out,
 * buildNonEmptyBinder nulls and empties, buildNormalBinder writes all.
 */
package com.talvibex.laser.service.tool.util;

import java.text.SimpleDateFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;

/** JSON 转换 */
public class JsonUtil {

    private static final String DATE_PATTERN = "yyyy-MM-dd HH:mm:ss";

    private static final JsonUtil NON_DEFAULT = new JsonUtil(JsonInclude.Include.NON_NULL);

    private static final JsonUtil NON_EMPTY = new JsonUtil(JsonInclude.Include.NON_EMPTY);

    private static final JsonUtil NORMAL = new JsonUtil(JsonInclude.Include.ALWAYS);

    private final ObjectMapper mapper;

    private JsonUtil(JsonInclude.Include include) {
        this.mapper = new ObjectMapper();
        this.mapper.setSerializationInclusion(include);
        this.mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        this.mapper.setDateFormat(new SimpleDateFormat(DATE_PATTERN));
        this.mapper.setTimeZone(TimeZone.getDefault());
    }

    /** 不输出 null 属性 */
    public static JsonUtil buildNonDefaultBinder() {
        return NON_DEFAULT;
    }

    /** 不输出 null 与空值属性 */
    public static JsonUtil buildNonEmptyBinder() {
        return NON_EMPTY;
    }

    /** 输出全部属性 */
    public static JsonUtil buildNormalBinder() {
        return NORMAL;
    }

    /** 对象转 JSON，null 得 null */
    public String toJson(Object object) {
        if (null == object) {
            return null;
        }
        try {
            return this.mapper.writeValueAsString(object);
        } catch (JsonProcessingException e) {
            throw new RuntimeException("toJson failed: " + e.getMessage(), e);
        }
    }

    /** 同 toJson */
    public String jsonObject(Object object) {
        return toJson(object);
    }

    /** JSON 转对象，空串得 null */
    public <T> T getJsonToObject(String json, Class<T> clazz) {
        return read(json, this.mapper.getTypeFactory().constructType(clazz));
    }

    /** JSON 数组转 List，空串得 null */
    public <T> List<T> getJsonToList(String json, Class<T> clazz) {
        return read(json, this.mapper.getTypeFactory().constructCollectionType(List.class, clazz));
    }

    /** JSON 对象转 Map，空串得 null */
    public <K, V> Map<K, V> getJsonToMap(String json, Class<K> keyClass, Class<V> valueClass) {
        return read(json, this.mapper.getTypeFactory().constructMapType(LinkedHashMap.class, keyClass, valueClass));
    }

    private <R> R read(String json, JavaType type) {
        if (null == json || json.trim().isEmpty()) {
            return null;
        }
        try {
            return this.mapper.readValue(json, type);
        } catch (JsonProcessingException e) {
            throw new RuntimeException("fromJson failed: " + e.getMessage(), e);
        }
    }
}
