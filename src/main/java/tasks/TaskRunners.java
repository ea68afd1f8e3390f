/*
 * mainThread queues each task on the main looper through a Handler, in posting order. get lazily
 * creates one process-wide runner over a fixed pool of two threads.
 */
package tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shared executors: a background runner for work off the main thread, and the main thread itself
 * for the view updates that follow it.
 */
public final class TaskRunners {

    public static final Executor mainThread = new Executor() {
        public final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            handler.post(command);
        }
    };

    public static ExecutorRunner runner;

    /**
     * The background runner, created on the first call.
     */
    public static synchronized Executor get() {
        // The method is synchronized, so two first callers on different threads cannot each create
        // a pool. Later calls return the same runner.
        if (runner == null) {
            runner = new ExecutorRunner();
        }
        return runner;
    }

    public static class ExecutorRunner implements Executor {
        /**
         * At most two tasks run at once, and further tasks wait in the pool's queue.
         */
        public final ExecutorService pool = Executors.newFixedThreadPool(2);

        @Override
        public void execute(Runnable command) {
            pool.execute(command);
        }
    }
}
