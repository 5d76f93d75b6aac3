package com.dalratia.client.android.component.network.utils;

import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The pool HttpTask runs its requests on: tasks wait in a queue until a worker takes them, and a
 * task still waiting can be taken back out.
 */
public class ThreadPoolManager {

    private static final ThreadPoolManager INSTANCE = new ThreadPoolManager();

    private final LinkedBlockingQueue<Runnable> queue = new LinkedBlockingQueue<>();
    private final ThreadPoolExecutor executor =
            new ThreadPoolExecutor(4, 4, 30, TimeUnit.SECONDS, queue);

    private ThreadPoolManager() {
        executor.allowCoreThreadTimeOut(true);
    }

    public static ThreadPoolManager getInstance() {
        return INSTANCE;
    }

    public void execte(FutureTask<?> task) throws InterruptedException {
        if (Thread.interrupted()) {
            throw new InterruptedException();
        }
        executor.execute(task);
    }

    /**
     * Takes the task out of the queue if it has not started, and cancels it.
     */
    public boolean removeTask(FutureTask<?> task, boolean mayInterruptIfRunning) {
        executor.remove(task);
        return task.cancel(mayInterruptIfRunning);
    }
}
