/*
 * Schedules plugin work and teleports entities on either the regular Bukkit scheduler or the Folia
 * region and async schedulers, choosing the path once by checking whether a Folia-only server
 * class exists. Each public scheduling method returns a TaskHandle. On Bukkit the handle wraps
 * BukkitTask.cancel; on Folia it wraps the returned scheduled-task object. Folia APIs are reached
 * only through reflection, and a failed reflective call is logged and answered with a no-op handle
 * instead of an exception.
 */
package com.galravia.folia;

import com.galravia.Liba;

import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitTask;

public final class PluginScheduler {

    /**
     * Evaluated once at class initialization; every public method branches on it rather than
     * probing the server again.
     */
    private static final boolean FOLIA = classExists("io.papermc.paper.threadedregions.RegionizedServer");
    /**
     * No-op handle returned when a Folia call fails, so callers can call cancel without a null
     * check; also the placeholder in runAtLocationTimer before the real handle exists.
     */
    private static final TaskHandle EMPTY_TASK = () -> {
    };

    private PluginScheduler() {
    }

    public static boolean isFolia() {
        return FOLIA;
    }

    public static TaskHandle runAsync(Runnable task) {
        if (FOLIA) {
            return runFoliaAsync(task);
        }

        BukkitTask bukkitTask = Bukkit.getScheduler().runTaskAsynchronously(plugin(), task);
        return bukkitTask::cancel;
    }

    public static void teleport(Entity entity, Location location) {
        // teleportAsync is looked up by reflection. Any exception, whether the method is missing
        // or its invocation throws, falls back to the blocking teleport, and the async call's
        // return value is discarded.
        try {
            Method method = entity.getClass().getMethod("teleportAsync", Location.class);
            method.invoke(entity, location);
        } catch (Exception ignored) {
            entity.teleport(location);
        }
    }

    public static TaskHandle runAsyncTimer(Runnable task, long initialDelayTicks, long periodTicks) {
        if (FOLIA) {
            return runFoliaAsyncTimer(task, initialDelayTicks, periodTicks);
        }

        BukkitTask bukkitTask = Bukkit.getScheduler()
                .runTaskTimerAsynchronously(plugin(), task, initialDelayTicks, periodTicks);
        return bukkitTask::cancel;
    }

    public static TaskHandle runAtLocation(Location location, Runnable task) {
        if (FOLIA) {
            return runFoliaRegion(location, task);
        }

        // Outside Folia the location is unused: the task runs on the main thread on the next
        // server tick.
        BukkitTask bukkitTask = Bukkit.getScheduler().runTask(plugin(), task);
        return bukkitTask::cancel;
    }

    public static TaskHandle runAtLocationLater(Location location, Runnable task, long delayTicks) {
        if (FOLIA) {
            return runFoliaRegionLater(location, task, delayTicks);
        }

        BukkitTask bukkitTask = Bukkit.getScheduler().runTaskLater(plugin(), task, delayTicks);
        return bukkitTask::cancel;
    }

    public static TaskHandle runAtLocationTimer(Location location, Consumer<TaskHandle> task, long initialDelayTicks, long periodTicks) {
        if (FOLIA) {
            return runFoliaRegionTimer(location, task, initialDelayTicks, periodTicks);
        }

        // The task receives its own handle so it can cancel itself. The reference starts as the
        // no-op handle and is swapped for the real one right after scheduling; the lambda reads it
        // at each run, so runs after the swap get the working handle.
        AtomicReference<TaskHandle> handle = new AtomicReference<>(EMPTY_TASK);
        BukkitTask bukkitTask = Bukkit.getScheduler().runTaskTimer(plugin(), () -> task.accept(handle.get()), initialDelayTicks, periodTicks);
        handle.set(bukkitTask::cancel);
        return handle.get();
    }

    private static TaskHandle runFoliaAsync(Runnable task) {
        try {
            // Each Folia path fetches the scheduler from Bukkit and resolves the method on the
            // scheduler's runtime class, then adapts the task to the Consumer it expects, ignoring
            // the scheduled-task argument.
            Object scheduler = Bukkit.class.getMethod("getAsyncScheduler").invoke(null);
            Object scheduledTask = scheduler.getClass()
                    .getMethod("runNow", Plugin.class, Consumer.class)
                    .invoke(scheduler, plugin(), (Consumer<Object>) ignored -> task.run());
            return new ReflectionTaskHandle(scheduledTask);
        } catch (ReflectiveOperationException | LinkageError ex) {
            logSchedulerFailure("async task", ex);
            // A failed call leaves nothing scheduled; the caller gets the no-op handle and the
            // cause only reaches the log.
            return EMPTY_TASK;
        }
    }

    private static TaskHandle runFoliaAsyncTimer(Runnable task, long initialDelayTicks, long periodTicks) {
        try {
            Object scheduler = Bukkit.class.getMethod("getAsyncScheduler").invoke(null);
            // Folia's async scheduler takes a TimeUnit, so delay and period are converted from
            // ticks; 20 ticks becomes 1000 ms.
            Object scheduledTask = scheduler.getClass()
                    .getMethod("runAtFixedRate", Plugin.class, Consumer.class, long.class, long.class, TimeUnit.class)
                    .invoke(scheduler,
                            plugin(),
                            (Consumer<Object>) ignored -> task.run(),
                            ticksToMillis(initialDelayTicks),
                            ticksToMillis(periodTicks),
                            TimeUnit.MILLISECONDS);
            return new ReflectionTaskHandle(scheduledTask);
        } catch (ReflectiveOperationException | LinkageError ex) {
            logSchedulerFailure("async timer", ex);
            return EMPTY_TASK;
        }
    }

    private static TaskHandle runFoliaRegion(Location location, Runnable task) {
        try {
            Object scheduler = Bukkit.class.getMethod("getRegionScheduler").invoke(null);
            Object scheduledTask = scheduler.getClass()
                    .getMethod("run", Plugin.class, Location.class, Consumer.class)
                    .invoke(scheduler, plugin(), location, (Consumer<Object>) ignored -> task.run());
            return new ReflectionTaskHandle(scheduledTask);
        } catch (ReflectiveOperationException | LinkageError ex) {
            logSchedulerFailure("region task", ex);
            return EMPTY_TASK;
        }
    }

    private static TaskHandle runFoliaRegionLater(Location location, Runnable task, long delayTicks) {
        try {
            Object scheduler = Bukkit.class.getMethod("getRegionScheduler").invoke(null);
            Object scheduledTask = scheduler.getClass()
                    .getMethod("runDelayed", Plugin.class, Location.class, Consumer.class, long.class)
                    .invoke(scheduler, plugin(), location, (Consumer<Object>) ignored -> task.run(), normalizeTicks(delayTicks));
            return new ReflectionTaskHandle(scheduledTask);
        } catch (ReflectiveOperationException | LinkageError ex) {
            logSchedulerFailure("delayed region task", ex);
            return EMPTY_TASK;
        }
    }

    private static TaskHandle runFoliaRegionTimer(Location location, Consumer<TaskHandle> task, long initialDelayTicks, long periodTicks) {
        try {
            Object scheduler = Bukkit.class.getMethod("getRegionScheduler").invoke(null);
            Object scheduledTask = scheduler.getClass()
                    .getMethod("runAtFixedRate", Plugin.class, Location.class, Consumer.class, long.class, long.class)
                    .invoke(scheduler,
                            plugin(),
                            location,
                            (Consumer<Object>) nativeTask -> task.accept(new ReflectionTaskHandle(nativeTask)),
                            normalizeTicks(initialDelayTicks),
                            normalizeTicks(periodTicks));
            return new ReflectionTaskHandle(scheduledTask);
        } catch (ReflectiveOperationException | LinkageError ex) {
            logSchedulerFailure("region timer", ex);
            return EMPTY_TASK;
        }
    }

    /**
     * Uses 50 ms per tick and clamps to at least 1 ms: 3 ticks gives 150 ms, while 0 or a negative
     * count gives 1 ms.
     */
    private static long ticksToMillis(long ticks) {
        return Math.max(1L, ticks * 50L);
    }

    /**
     * Raises zero or negative tick counts to 1, so a delay of 0 still waits one tick on the region
     * scheduler.
     */
    private static long normalizeTicks(long ticks) {
        return Math.max(1L, ticks);
    }

    private static Plugin plugin() {
        return Liba.getPlugin();
    }

    /**
     * Only ClassNotFoundException counts as absence; a class that is found is also initialized by
     * Class.forName.
     */
    private static boolean classExists(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException ignored) {
            return false;
        }
    }

    /**
     * taskType completes the warning text, e.g. "Could not schedule Folia region timer."
     */
    private static void logSchedulerFailure(String taskType, Throwable throwable) {
        Liba.getPlugin().getLogger().log(Level.WARNING, "Could not schedule Folia " + taskType + ".", throwable);
    }

    /**
     * Holds the Folia task only as Object, so this class needs no compile-time reference to Folia
     * types.
     */
    private static final class ReflectionTaskHandle implements TaskHandle {

        private final Object scheduledTask;

        private ReflectionTaskHandle(Object scheduledTask) {
            this.scheduledTask = scheduledTask;
        }

        @Override
        public void cancel() {
            if (scheduledTask == null) {
                return;
            }

            // The no-arg cancel is resolved on the runtime class. A missing method, or an
            // exception thrown by cancel itself and wrapped as InvocationTargetException, is
            // swallowed silently.
            try {
                Method cancel = scheduledTask.getClass().getMethod("cancel");
                cancel.invoke(scheduledTask);
            } catch (ReflectiveOperationException | LinkageError ignored) {
            }
        }
    }
}
