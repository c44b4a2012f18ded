/* Stand-in for the Bukkit API: Minecraft is the host and is not rebuilt here. */
package org.bukkit.scheduler;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import org.bukkit.plugin.Plugin;

/** Sync tasks run on the one main thread, async ones on other threads; a tick is 50 ms. */
public class BukkitScheduler {
    private static final long TICK_MS = 50;
    private volatile Thread mainThread;
    private final ScheduledExecutorService main = Executors.newSingleThreadScheduledExecutor(task -> mainThread = daemon(task, "Server thread"));
    private final ScheduledExecutorService async = Executors.newScheduledThreadPool(2, task -> daemon(task, "Async task"));

    private static Thread daemon(Runnable task, String name) {
        Thread thread = new Thread(task, name);
        thread.setDaemon(true);
        return thread;
    }

    /** As in Bukkit, a task that throws is logged and a repeating one keeps its schedule. */
    private Runnable guard(Plugin plugin, Runnable task) {
        return () -> {
            try {
                task.run();
            } catch (Throwable e) {
                plugin.getLogger().log(Level.WARNING, "Task threw an exception", e);
            }
        };
    }

    public BukkitTask runTask(Plugin plugin, Runnable task) { return runTaskLater(plugin, task, 0); }

    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
        return new BukkitTask(main.schedule(guard(plugin, task), delay * TICK_MS, TimeUnit.MILLISECONDS));
    }

    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        return new BukkitTask(main.scheduleAtFixedRate(guard(plugin, task), delay * TICK_MS, Math.max(1, period) * TICK_MS, TimeUnit.MILLISECONDS));
    }

    public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) {
        return new BukkitTask(async.submit(guard(plugin, task)));
    }

    public BukkitTask runTaskTimerAsynchronously(Plugin plugin, Runnable task, long delay, long period) {
        return new BukkitTask(async.scheduleAtFixedRate(guard(plugin, task), delay * TICK_MS, Math.max(1, period) * TICK_MS, TimeUnit.MILLISECONDS));
    }

    public boolean isMainThread() { return Thread.currentThread() == mainThread; }

    /** Runs the call on the main thread, after the tasks already due, and waits for it. */
    public <T> T sync(Callable<T> call) throws Exception {
        if (isMainThread()) return call.call();
        try {
            return main.submit(call).get();
        } catch (ExecutionException e) {
            throw e.getCause() instanceof Exception cause ? cause : e;
        }
    }

    public void shutdown() {
        main.shutdownNow();
        async.shutdownNow();
    }
}
