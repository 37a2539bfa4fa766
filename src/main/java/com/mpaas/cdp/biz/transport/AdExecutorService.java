/*
 * Holds the module's worker pools and a main-thread handler as one eagerly created singleton, plus
 * a static init-complete flag. All pool threads are daemon threads named "mcdp". The serial and
 * callback pools each run one task at a time in the order submitted, while the concurrent pool
 * grows as needed.
 */
package com.mpaas.cdp.biz.transport;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 广告模块的线程：execute为串行队列（初始化、查询与行为记录依次执行），
 * executeConcurrentTask为并发任务（素材下载等），executeCallback为回调队列，excuteOnUIThread为主线程
 */
public class AdExecutorService {
    /**
     * Volatile so a value set on one worker thread is seen by other threads without locking.
     */
    private static volatile boolean sIsInitCompleted;

    /**
     * 后台线程不阻止进程退出
     */
    private static final ThreadFactory DAEMON = new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "mcdp");
            thread.setDaemon(true);
            return thread;
        }
    };

    private static final AdExecutorService INSTANCE = new AdExecutorService();

    private final ExecutorService serial = Executors.newSingleThreadExecutor(DAEMON);
    private final ExecutorService concurrent = Executors.newCachedThreadPool(DAEMON);
    private final ExecutorService callback = Executors.newSingleThreadExecutor(DAEMON);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static AdExecutorService getInstance() {
        return INSTANCE;
    }

    /**
     * 数据池是否已完成初始化
     */
    public static boolean isInitCompleted() {
        return sIsInitCompleted;
    }

    public static void setIsInitCompleted(boolean isInitCompleted) {
        sIsInitCompleted = isInitCompleted;
    }

    public void execute(Runnable runnable) {
        serial.execute(runnable);
    }

    public void executeConcurrentTask(Runnable runnable) {
        concurrent.execute(runnable);
    }

    public void executeCallback(Runnable runnable) {
        callback.execute(runnable);
    }

    public void excuteOnUIThread(Runnable runnable) {
        // On the main thread the runnable runs inline and finishes before this call returns;
        // otherwise it is queued on the main looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }
}
