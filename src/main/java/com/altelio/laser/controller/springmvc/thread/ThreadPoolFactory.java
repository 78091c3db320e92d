/*
 * Hands out one shared four-thread pool created at class load; every call returns the same
 * executor, never a new one.
 */
package com.altelio.laser.controller.springmvc.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程池工厂
 */
public class ThreadPoolFactory {
    private static final ExecutorService STORE_TO_DEPART_POOL = Executors.newFixedThreadPool(4);

    /** 后台导出等任务的线程池 */
    public static ExecutorService createStoreToDepartThreadPoo() {
        return STORE_TO_DEPART_POOL;
    }
}
