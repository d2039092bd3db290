/*
 * Base class for backend tests. Its static backend starts once per test class and stops after it,
 * and both subclasses and static importers use its helpers. The helpers poll a condition until it
 * holds or thirty seconds pass. Between polls they idle the Robolectric main looper, so callbacks
 * that background threads post there get to run. await and startedUser build on that polling.
 */
package com.rendatro;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import backend.BackendStandIn;

import bolts.Task;

import com.rendatro.core.Settings;
import com.rendatro.db.User;

import java.util.function.BooleanSupplier;

import lib.player.Player;

import org.greenrobot.eventbus.EventBus;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.util.ReflectionHelpers;

/**
 * What the backend tests share (they extend it): the backend stand-in where R.string.server_host
 * points (http://127.0.0.1:8090/), started before the class's tests so it listens before
 * App.onCreate runs, and waiting on the app's background work while the main looper is idled.
 */
public class BackendRig {
    /**
     * Shared by every test of the running class; null before start and after stop.
     */
    public static BackendStandIn backend;

    protected BackendRig() {
    }

    /** Binds 127.0.0.1:8090, waiting up to two minutes while another test run on this machine holds the port. */
    @BeforeClass
    public static void start() throws InterruptedException {
        long end = System.currentTimeMillis() + 120_000;
        while (true) {
            try {
                backend = new BackendStandIn("127.0.0.1", 8090);
                backend.start();
                return;
            } catch (java.io.UncheckedIOException busy) {
                // Retries every half second; once the deadline has passed, the last bind failure
                // is rethrown.
                if (System.currentTimeMillis() > end) throw busy;
                Thread.sleep(500);
            }
        }
    }

    @AfterClass
    public static void stop() {
        if (backend != null) backend.stop();
        // Cleared so stop does nothing when called again or when start never bound.
        backend = null;
    }

    /**
     * EventBus hands events posted off the main thread to it through one message at a time. When a
     * test ends before that message runs, Robolectric drops it and the bus delivers no such event
     * again: send it anew, so the events waiting (this start's among them) arrive.
     */
    @Before
    public void resumeEventBusDelivery() {
        // Reads EventBus's private main-thread Handler and its handlerActive flag by reflection,
        // so these field names must match the library's internals.
        Handler poster = ReflectionHelpers.getField(EventBus.getDefault(), "mainThreadPoster");
        // Holds the poster's own lock so the check and the send can't interleave with an event
        // posted from another thread.
        synchronized (poster) {
            // handlerActive true with no message queued is the stuck state: the poster thinks a
            // delivery is pending, but none will run.
            if (ReflectionHelpers.<Boolean>getField(poster, "handlerActive") && !poster.hasMessages(0))
                poster.sendEmptyMessage(0);
        }
    }

    public static void idle() {
        // Runs only what is already due on the main looper; work still running on other threads
        // needs waitFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        // The condition is tested before the deadline, so one that becomes true on the last poll
        // still passes.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // The short sleep gives background threads time to post before the next idle.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static <T> T await(String what, Task<T> task) {
        waitFor(what, task::isCompleted);
        // A faulted task becomes an AssertionError with the task's exception as its cause.
        if (task.isFaulted()) throw new AssertionError(what + " failed", task.getError());
        return task.getResult();
    }

    /** The user that App.onCreate's User.initialize made (stored locally and on the backend), once its default queue is the player's. */
    public static User startedUser() {
        waitFor("the user App.onCreate creates", () -> {
            User row = User.getUser();
            // The local row and the backend must both know the same id, so a user that is still
            // registering isn't returned early.
            return row != null && row._id != null && row._id.equals(User.id()) && backend.getUsers().containsKey(row._id);
        });
        // Settings and the player must agree on the current playlist before the user counts as
        // started.
        waitFor("the default queue", () -> Settings.getCurrentPlaylist() != null && Player.playlist != null
                && Settings.getCurrentPlaylist().equals(Player.playlist.id()));
        return User.getInstance();
    }
}
