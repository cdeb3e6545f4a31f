package com.dalriria.meet;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.time.Duration;
import java.util.function.Supplier;

import server.BackendServer;

/**
 * Starts the stand-in backend server (stubs/) on a free port, once for the JVM, and points
 * APIClient's base-URL setting at it.
 */
public final class Backend {

    public static void start() throws IOException {
        if (System.getProperty("api.base.url") == null) {
            HttpServer server = BackendServer.start(0);
            System.setProperty("api.base.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        }
    }

    /**
     * Runs the main looper, where the server's answers arrive, until value gives something other
     * than null or false, and returns that.
     */
    public static <T> T await(Supplier<T> value) throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            T result = value.get();
            if (result != null && !Boolean.FALSE.equals(result)) return result;
            Thread.sleep(10);
        }
        fail("no answer in 10 s");
        return null;
    }
}
