/*
 * Tracks three kinds of background work for Screens. RxJava io work is counted by the scheduler
 * that countRxWork installs, Volley requests are seen through FirstGenRequests.pending, and image
 * loads are found by inspecting the image loader's executors. done combines all three, and Screens
 * polls it while pumping the main looper.
 */
package testsupport;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicInteger;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

/**
 * The app's work off the main thread whose results come back to it: the first generation's
 * requests (its Volley queue) and image loads (Universal Image Loader), and the second
 * generation's RxJava io work (its requests, disk and database work). Screens waits until none is
 * left before a test ends, so no answer reaches the main thread after it.
 */
final class BackgroundWork {

    /** RxJava io work handed to the pool and not yet finished. */
    private static final AtomicInteger rxWork = new AtomicInteger();

    /**
     * Daemon threads keep leftover work from holding the JVM open after the tests. A cached pool
     * starts a new thread whenever none is idle, so each piece runs without waiting behind
     * another.
     */
    private static final ExecutorService rxPool = Executors.newCachedThreadPool(work -> {
        Thread thread = new Thread(work, "RxIo");
        thread.setDaemon(true);
        return thread;
    });

    private BackgroundWork() {
    }

    /**
     * From now on Schedulers.io() runs its work on a pool that counts it; the work runs as on
     * RxJava's own io pool, each piece on a thread of its own.
     */
    static void countRxWork() {
        // Every io Scheduler is replaced by one over this counting executor. The counter rises
        // before the work is handed to the pool, so done never sees zero between hand-off and
        // start.
        RxJavaHooks.setOnIOScheduler(io -> Schedulers.from(work -> {
            rxWork.incrementAndGet();
            rxPool.execute(() -> {
                try {
                    work.run();
                } finally {
                    // Lowered in finally, so work that throws still counts as ended.
                    rxWork.decrementAndGet();
                }
            });
        }));
    }

    /** Whether nothing is left: each piece of work has ended and posted what it had for the main thread. */
    static boolean done() {
        return rxWork.get() == 0 && !FirstGenRequests.pending() && !imagesLoading();
    }

    /** Whether the image loader's pools have a load that runs or waits. */
    private static boolean imagesLoading() {
        // The engine is read by reflection. A null engine counts as no loads.
        Object engine = ReflectionHelpers.getField(ImageLoader.getInstance(), "engine");
        if (engine == null) {
            return false;
        }
        // The loader's three executors are checked by field name. A field that is missing or not a
        // ThreadPoolExecutor is skipped.
        for (String pool : new String[] {"taskDistributor", "taskExecutor", "taskExecutorForCachedImages"}) {
            // A pool counts as busy when a thread is running a task or its queue still holds one.
            if (ReflectionHelpers.getField(engine, pool) instanceof ThreadPoolExecutor executor
                    && (executor.getActiveCount() > 0 || !executor.getQueue().isEmpty())) {
                return true;
            }
        }
        return false;
    }
}
