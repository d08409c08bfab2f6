/*
 * Starts StubServer by reflection inside the test JVM and records its loopback URLs as system
 * properties; quran.api.url also marks the server as running, so later synchronized calls return
 * the same URL.
 */
package com.zalvorio.quranlearning;

import java.net.ServerSocket;

/**
 * Starts the local stub server (stubs/server, README) once per test JVM on a free loopback port and
 * points the app's config and API settings at it.
 */
public final class LocalServer {

    private LocalServer() {
    }

    /** Returns the server's base URL, e.g. http://127.0.0.1:PORT/ */
    public static synchronized String start() throws Exception {
        if (System.getProperty("quran.api.url") == null) {
            int port;
            // Port 0 makes the OS choose a free port; the socket is closed so the server can bind
            // it.
            try (ServerSocket socket = new ServerSocket(0)) {
                port = socket.getLocalPort();
            }
            Class.forName("StubServer").getMethod("main", String[].class).invoke(null, (Object) new String[] {String.valueOf(port)});
            System.setProperty("quran.config.url", "http://127.0.0.1:" + port + "/config");
            System.setProperty("quran.api.url", "http://127.0.0.1:" + port + "/");
        }
        return System.getProperty("quran.api.url");
    }
}
