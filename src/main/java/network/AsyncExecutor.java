/*
 * Holds one shared cached thread pool, created when the class loads.
 */
package network;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AsyncExecutor {
    /**
     * 在此处设置线程池类型
     */
    public static ExecutorService executor=Executors.newCachedThreadPool();
}
