/*
 * Holds one lazily started StandInServer shared by every test in the JVM, plus helpers that drive
 * Robolectric activities. start makes sure the server is up before building ExampleActivity, and
 * await pumps the main looper until a condition holds or 15 s pass. request waits for a matching
 * server log line, and open and deliver pass started-for-result intents down and results back up
 * between a parent and a child screen. open consumes the parent's next started intent, so calls
 * must follow the order in which screens were started.
 */
package com.bravalia.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * The example host under Robolectric, and the stand-in server on the port of the host's settings.
 */
public final class Host {
    /**
     * TrackerTest's URL hard-codes this same port number.
     */
    public static final int PORT = 18731;
    private static StandInServer server;

    private Host() {
    }

    /**
     * synchronized together with stopServer so the null check and the assignment of the shared
     * field cannot interleave; a checked IOException from start is rethrown as
     * IllegalStateException.
     */
    public static synchronized StandInServer server() {
        if (server == null) {
            try {
                server = StandInServer.start(PORT, Paths.get("stubs/standin/data.properties"));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return server;
    }

    public static synchronized void stopServer() {
        if (server != null) {
            server.stop();
            // Clearing the field lets a later server() call start a fresh instance, as
            // BankScreensTest does after stopping it.
            server = null;
        }
    }

    public static ExampleActivity start() {
        server();
        return Robolectric.buildActivity(ExampleActivity.class).setup().get();
    }

    /** Runs the main looper until the condition holds. */
    public static void await(String what, BooleanSupplier condition) {
        // The deadline is checked only between polls, so a condition already true on entry returns
        // at once without idling the looper.
        long deadline = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                fail("timed out waiting for " + what);
            }
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The server's log line for a request whose line holds every part. */
    public static String request(String... parts) {
        // A one-element array lets the lambda hand back the matching line; it stays null only if
        // await fails first.
        String[] found = new String[1];
        await(String.join(" ", parts), () -> {
            for (String line : server().requests()) {
                boolean all = true;
                for (String part : parts) {
                    all &= line.contains(part);
                }
                if (all) {
                    found[0] = line;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Starts the screen that the parent last started for a result. */
    public static <T extends Activity> T open(Activity parent, Class<T> type) {
        // Removes the intent from the queue, so a second open on the same parent needs a second
        // started activity; with none queued, reading .intent from null throws
        // NullPointerException.
        Intent intent = shadowOf(parent).getNextStartedActivityForResult().intent;
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Hands a finished screen's result to the screen that started it. */
    public static void deliver(Activity parent, Activity child) {
        ShadowActivity result = shadowOf(child);
        // Passes the child's own starting intent so the parent's shadow can match the result to
        // the request it made.
        shadowOf(parent).receiveResult(child.getIntent(), result.getResultCode(), result.getResultIntent());
    }
}
