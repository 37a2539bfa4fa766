package app.route.overlay.thread;

/**
 * A task for a thread pool; its work goes in runTask.
 */
public abstract class ThreadTask implements Runnable {

    public abstract void runTask();

    @Override
    public final void run() {
        runTask();
    }
}
