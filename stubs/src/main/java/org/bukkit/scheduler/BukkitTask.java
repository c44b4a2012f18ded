/* Stand-in for the Bukkit API: Minecraft is the host and is not rebuilt here. */
package org.bukkit.scheduler;

import java.util.concurrent.Future;

public class BukkitTask {
    private final Future<?> future;

    public BukkitTask(Future<?> future) { this.future = future; }

    public void cancel() { future.cancel(false); }
}
