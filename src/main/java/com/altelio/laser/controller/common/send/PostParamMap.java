/*
 * HashMap of gateway parameters that also carries a fixed api code, which HtmlIBaseService sends
 * as the apiCode form field ahead of the entries.
 */
package com.altelio.laser.controller.common.send;

import com.talvibex.laser.service.tool.util.JsonUtil;

import java.util.HashMap;

/**
 * 网关请求参数，带接口编码
 */
public class PostParamMap<K, V> extends HashMap<K, V> {
    private final String apiCode;

    public PostParamMap(String apiCode) {
        this.apiCode = apiCode;
    }

    public String getApiCode() {
        return this.apiCode;
    }

    /** 以JSON存放参数 */
    @SuppressWarnings("unchecked")
    public V putParamToJson(K key, Object value) {
        // Without this, senReJson would send a nested object through String.valueOf, which gives
        // its toString form rather than JSON.
        return put(key, (V) JsonUtil.buildNonDefaultBinder().toJson(value));
    }
}
