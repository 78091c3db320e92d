/*
 * Sends each gateway call as a UTF-8 form POST to laser.esb.url and returns the body. Three
 * helpers parse that body as one object, a paged SupQueryResult or a list. All of them share one
 * RestTemplate, which is configured in the constructor before Spring injects esbUrl.
 */
package com.altelio.laser.controller.common.service;

import com.altelio.laser.controller.common.send.PostParamMap;
import com.talvibex.laser.service.suppercore.transformer.SupQueryResult;
import com.talvibex.laser.service.tool.util.JsonUtil;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.stereotype.Service;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestTemplate;

/**
 * 网关调用服务
 */
@Service
public class HtmlIBaseService {

    @Value("${laser.esb.url}")
    private String esbUrl;

    private final RestTemplate restTemplate = new RestTemplate();

    public HtmlIBaseService() {
        // This converter goes in at index 0 so that it is used before the default String
        // converter, which reads bodies without a declared charset as ISO-8859-1 and would garble
        // non-Latin text.
        this.restTemplate.getMessageConverters().add(0, new StringHttpMessageConverter(StandardCharsets.UTF_8));
    }

    /** 调用网关，返回JSON */
    public String senReJson(PostParamMap<String, Object> map) {
        MultiValueMap<String, String> form = new LinkedMultiValueMap<>();
        form.add("apiCode", map.getApiCode());
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            // Null values are dropped, and the others go through String.valueOf. For example,
            // tenantCode T1 with cardpCode null posts
            // apiCode=cd.cardp.getCardpByCode&tenantCode=T1.
            if (null != entry.getValue()) {
                form.add(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(new MediaType(MediaType.APPLICATION_FORM_URLENCODED, StandardCharsets.UTF_8));
        // If the status is not 2xx or the connection fails, this throws RestClientException. An
        // empty body gives null.
        return this.restTemplate.postForObject(this.esbUrl, new HttpEntity<>(form, headers), String.class);
    }

    /** 调用网关，返回对象 */
    public <T> T senReObject(PostParamMap<String, Object> map, Class<T> clazz) {
        return JsonUtil.buildNonDefaultBinder().getJsonToObject(senReJson(map), clazz);
    }

    /** 调用网关，返回分页结果 */
    @SuppressWarnings("unchecked")
    public <T> SupQueryResult<T> senReSupObject(PostParamMap<String, Object> map, Class<T> clazz) {
        SupQueryResult<T> supQueryResult = senReObject(map, SupQueryResult.class);
        if (null != supQueryResult) {
            // The first parse knows only the raw SupQueryResult class, so the list elements are
            // not yet clazz instances. The list is therefore serialized back to JSON and parsed
            // again as clazz. A null result skips this step.
            supQueryResult.setList(JsonUtil.buildNonDefaultBinder().getJsonToList(
                    JsonUtil.buildNonDefaultBinder().toJson(supQueryResult.getList()), clazz));
        }
        return supQueryResult;
    }

    /** 调用网关，返回列表 */
    public <T> List<T> senReList(PostParamMap<String, Object> map, Class<T> clazz) {
        return JsonUtil.buildNonDefaultBinder().getJsonToList(senReJson(map), clazz);
    }
}
