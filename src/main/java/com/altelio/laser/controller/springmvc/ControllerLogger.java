/*
 * Wraps an SLF4J logger so callers log a code followed by any values, rendered with
 * Arrays.deepToString.
 */
package com.altelio.laser.controller.springmvc;

import java.util.Arrays;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 控制器日志：编码加任意内容，全部输出
 */
public class ControllerLogger {
    private final Logger logger;

    public ControllerLogger(Class<?> clazz) {
        this.logger = LoggerFactory.getLogger(clazz);
    }

    public void error(String code, Object... msg) {
        this.logger.error(text(code, msg), throwableOf(msg));
    }

    public void info(String code, Object... msg) {
        this.logger.info(text(code, msg), throwableOf(msg));
    }

    private String text(String code, Object[] msg) {
        return msg.length == 0 ? code : code + " " + Arrays.deepToString(msg);
    }

    private Throwable throwableOf(Object[] msg) {
        // A trailing Throwable is also passed separately so SLF4J prints its stack trace, and it
        // still appears in the message text. With no values the throwable is null.
        return msg.length > 0 && msg[msg.length - 1] instanceof Throwable ? (Throwable) msg[msg.length - 1] : null;
    }
}
