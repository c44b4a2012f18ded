/*
 * Gives every test its own server running CustomDrop in a temporary folder, with an operator
 * player online, and helpers that push commands, clicks and closures onto that server's main
 * thread. startServer and stopServer bracket each test. The logger handler is attached only
 * between them, and the static drop list is emptied first, so no test inherits another's drops.
 */
package com.caltevia.customDrop;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * Starts CustomDrop in the stand-in server, in a new folder, with the operator Steve online, and keeps what CustomDrop logs.
 */
public abstract class ServerTestBase {
    /**
     * JUnit makes a new folder per test, so every start writes fresh data files.
     */
    @TempDir
    protected Path folder;
    protected Server server;
    protected Player steve;
    /** Each message CustomDrop's logger gets while the server runs. */
    protected final List<String> warnings = new CopyOnWriteArrayList<>();
    private final Handler logged = new Handler() {
        @Override
        public void publish(LogRecord record) {
            warnings.add(record.getMessage());
        }

        @Override
        public void flush() {
        }

        @Override
        public void close() {
        }
    };

    @BeforeEach
    void startServer() throws Exception {
        // DropManager's list is static and outlives the previous server, so it is cleared before
        // the new start loads anything.
        DropManager.getDrops().clear();
        server = new Server(folder.toFile());
        server.start();
        CustomDrop.getPlugin().getLogger().addHandler(logged);
        steve = sync(() -> server.join("Steve", true));
    }

    @AfterEach
    void stopServer() throws Exception {
        // The handler comes off first, so the plugin logger keeps no link to this test instance.
        CustomDrop.getPlugin().getLogger().removeHandler(logged);
        server.stop();
    }

    /** Runs on the main thread after the tasks already due. */
    protected <T> T sync(Callable<T> call) throws Exception {
        return server.getScheduler().sync(call);
    }

    protected void command(Player player, String command) throws Exception {
        sync(() -> player.performCommand(command));
    }

    protected boolean click(int rawSlot, ClickType type) throws Exception {
        // True means the plugin cancelled the click.
        return sync(() -> server.click(steve, rawSlot, type).isCancelled());
    }

    protected File dataFile(String name) {
        return new File(folder.toFile(), "plugins/CustomDrop/" + name);
    }

    protected void write(String name, String text) throws Exception {
        Files.writeString(dataFile(name).toPath(), text);
    }

    protected String read(String name) throws Exception {
        return Files.readString(dataFile(name).toPath());
    }

    /**
     * Polls up to 200 times, 25 ms apart, about five seconds in all, then fails if the condition
     * still doesn't hold.
     */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
        }
        assertTrue(condition.getAsBoolean(), "condition not met in time");
    }
}
