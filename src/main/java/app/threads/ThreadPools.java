/*
 * Builds ThreadPoolExecutor instances whose threads come from NamedThreadFactory. Each thread is
 * named from the pool name, a pool number and a thread number, and is made non-daemon with normal
 * priority. Fixed pools queue tasks without bound and let idle core threads expire; cached pools
 * hand each task straight to a thread.
 */
package app.threads;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPools {

    public static final int KEEP_ALIVE_SECONDS = 15;

    public static ThreadPoolExecutor newFixedThreadPool(int nThreads, String poolName) {
        return newThreadPool(nThreads, new LinkedBlockingQueue<Runnable>(), poolName);
    }

    public static ThreadPoolExecutor newCachedThreadPool(String poolName) {
        // With zero core threads and a SynchronousQueue, each task runs on an idle thread or a new
        // one, and threads idle for 15 seconds end.
        return new ThreadPoolExecutor(0, Integer.MAX_VALUE, KEEP_ALIVE_SECONDS, TimeUnit.SECONDS, new SynchronousQueue<Runnable>(), new NamedThreadFactory(poolName));
    }

    public static ThreadPoolExecutor newThreadPool(int nThreads, LinkedBlockingQueue<Runnable> workQueue, String poolName) {
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(nThreads,
                nThreads, KEEP_ALIVE_SECONDS, TimeUnit.SECONDS, workQueue, new NamedThreadFactory(poolName));
        // idle core threads are released after the keep-alive time as well
        threadPoolExecutor.allowCoreThreadTimeOut(true);
        return threadPoolExecutor;
    }

    public static class NamedThreadFactory implements ThreadFactory {
        /**
         * Static, so all factories share it; each factory takes one number, in its constructor.
         */
        public static final AtomicInteger poolSequence = new AtomicInteger(1);
        public final AtomicInteger threadSequence = new AtomicInteger(1);
        public final ThreadGroup group;
        public final String namePrefix;

        public NamedThreadFactory(String poolName) {
            this.group = Thread.currentThread().getThreadGroup();
            // For example, the first factory made for "io" names its threads io-1-thread-1,
            // io-1-thread-2 and so on.
            this.namePrefix = poolName + "-" + poolSequence.getAndIncrement() + "-thread-";
        }

        @Override
        public Thread newThread(Runnable runnable) {
            // A stack size of 0 leaves the stack size unspecified.
            Thread result = new Thread(group, runnable, namePrefix + threadSequence.getAndIncrement(), 0);
            // A new thread inherits daemon status and priority from the thread that creates it, so
            // both are reset here.
            if (result.isDaemon()) {
                result.setDaemon(false);
            }
            if (result.getPriority() != Thread.NORM_PRIORITY) {
                result.setPriority(Thread.NORM_PRIORITY);
            }
            return result;
        }

    }
}
