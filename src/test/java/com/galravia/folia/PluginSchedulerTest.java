/*
 * Runs PluginScheduler tasks on the test server and checks which thread each lands on, that timers
 * stop when cancelled, and that teleport moves the player.
 */
package com.galravia.folia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caltevia.customDrop.ServerTestBase;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.bukkit.Location;
import org.junit.jupiter.api.Test;

class PluginSchedulerTest extends ServerTestBase {

    @Test
    void timerStopsWhenItsOwnTaskCancelsIt() throws Exception {
        AtomicInteger runs = new AtomicInteger();
        // The timer hands its own handle to the task, which cancels it on the third run.
        PluginScheduler.runAtLocationTimer(steve.getLocation(), handle -> {
            if (runs.incrementAndGet() == 3) handle.cancel();
        }, 0, 1);
        await(() -> runs.get() >= 3);
        // The extra 300 ms leaves room for a fourth run, which must not happen.
        Thread.sleep(300);
        assertEquals(3, runs.get());
    }

    @Test
    void tasksRunOnTheirThreadsAndTeleportMoves() throws Exception {
        AtomicReference<Boolean> asyncOnMain = new AtomicReference<>();
        AtomicReference<Boolean> laterOnMain = new AtomicReference<>();
        // Each task records whether it ran on the server's main thread.
        PluginScheduler.runAsync(() -> asyncOnMain.set(server.getScheduler().isMainThread()));
        PluginScheduler.runAtLocationLater(steve.getLocation(), () -> laterOnMain.set(server.getScheduler().isMainThread()), 2);
        AtomicInteger asyncRuns = new AtomicInteger();
        TaskHandle timer = PluginScheduler.runAsyncTimer(asyncRuns::incrementAndGet, 0, 1);
        // Waits for both one-shot tasks and at least two timer runs before cancelling the timer.
        await(() -> asyncOnMain.get() != null && laterOnMain.get() != null && asyncRuns.get() >= 2);
        timer.cancel();
        assertFalse(asyncOnMain.get());
        assertTrue(laterOnMain.get());
        // This server is not Folia, and the location task above ran on the main thread.
        assertFalse(PluginScheduler.isFolia());
        Location target = new Location(server.getWorld(), 5, 70, 5);
        PluginScheduler.teleport(steve, target);
        assertSame(target, steve.getLocation());
    }
}
