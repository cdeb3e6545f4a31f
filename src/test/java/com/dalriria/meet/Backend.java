package com.dalriria.meet;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;

import server.BackendServer;

/**
 * Starts the stand-in backend server (stubs/) on a free port, once for the JVM, and points
 * APIClient's base-URL setting at it.
 */
final class Backend {

    static void start() throws IOException {
        if (System.getProperty("api.base.url") == null) {
            HttpServer server = BackendServer.start(0);
            System.setProperty("api.base.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        }
    }
}
