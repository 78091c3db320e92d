/*
 * Boots the Spring application and registers three beans: an executor for @Async work, a Jackson
 * customizer for date time zones, and a Tomcat customizer that serves static files from under the
 * configured base directory. The bean methods run during context startup, so the folders exist
 * before the embedded server starts.
 */
package com.altelio.laser.controller;

import java.io.File;
import java.util.TimeZone;
import java.util.concurrent.Executor;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.autoconfigure.jackson.Jackson2ObjectMapperBuilderCustomizer;
import org.springframework.boot.web.embedded.tomcat.TomcatServletWebServerFactory;
import org.springframework.boot.web.server.WebServerFactoryCustomizer;
import org.springframework.context.annotation.Bean;
import org.springframework.scheduling.annotation.EnableAsync;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;

/**
 * 营销控制器程序入口
 */
@SpringBootApplication
@EnableAsync
public class PmControllerApplication {

    public static void main(String[] args) {
        SpringApplication.run(PmControllerApplication.class, args);
    }

    /** PmTaskService 使用的线程池 */
    @Bean(name = "taskExecutor")
    public Executor taskExecutor() {
        ThreadPoolTaskExecutor executor = new ThreadPoolTaskExecutor();
        // The default queue is unbounded, so extra tasks wait in line rather than growing the pool
        // past four threads. The name taskExecutor is the one @EnableAsync looks up when several
        // executors exist.
        executor.setCorePoolSize(4);
        executor.setThreadNamePrefix("pm-task-");
        return executor;
    }

    /** 接口日期按本机时区 */
    @Bean
    public Jackson2ObjectMapperBuilderCustomizer jsonTimeZone() {
        return builder -> builder.timeZone(TimeZone.getDefault());
    }

    /** 文档根目录在基础目录下两级，导出临时文件写到基础目录的temp/ */
    @Bean
    public WebServerFactoryCustomizer<TomcatServletWebServerFactory> docRootCustomizer(@Value("${laser.base.dir}") String baseDir) {
        File docRoot = new File(baseDir, "webapps/ROOT");
        // mkdirs returns false when a folder already exists or cannot be made, and the result is
        // not checked, so startup goes on either way.
        docRoot.mkdirs();
        new File(baseDir, "temp").mkdirs();
        return factory -> factory.setDocumentRoot(docRoot);
    }
}
