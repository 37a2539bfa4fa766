package app.route.overlay.thread;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Settings of a pool with one worker: its tasks run one after another, so a stopped animation
 * loop has ended before the next one starts. Also the pool's thread factory, which makes daemon
 * threads named after the pattern (String.format with the thread's number).
 */
public class ThreadPoolConfig implements ThreadFactory {
    private final String namingPattern;
    private final AtomicInteger count = new AtomicInteger();

    private ThreadPoolConfig(String namingPattern) {
        this.namingPattern = namingPattern;
    }

    public int getCorePoolSize() {
        return 1;
    }

    public int getMaxPoolSize() {
        return 1;
    }

    /**
     * Seconds an idle worker is kept.
     */
    public long getKeepAliveTime() {
        return 30;
    }

    public BlockingQueue<Runnable> getWorkQueue() {
        return new LinkedBlockingQueue<>();
    }

    @Override
    public Thread newThread(Runnable task) {
        Thread thread = new Thread(task, String.format(namingPattern, count.incrementAndGet()));
        thread.setDaemon(true);
        return thread;
    }

    public static class Builder {
        private String namingPattern = "pool-thread-%d";

        public Builder namingPattern(String pattern) {
            this.namingPattern = pattern;
            return this;
        }

        public ThreadPoolConfig build() {
            return new ThreadPoolConfig(namingPattern);
        }
    }
}
