/*
 * Holds a promotion statistics result as a free-form key-to-value map.
 */
package com.altelio.laser.controller.promotion.controller;

import java.util.Map;

import lombok.Data;

/**
 * 营销统计结果
 */
@Data
public class PmBean {
    private Map<String, Object> dataMap;
}
