/*
 * Runs a JDK HttpServer on a fixed local port that answers each path first from feeds added with
 * add, then from files under stubs/still-hungry, else with 404, and records every path asked for.
 * Tests create one before each test and close it after, since a second server cannot bind the same
 * port.
 */
package com.norrivik.lib.icu;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Serves the more-apps feed stand-in, stubs/still-hungry, on 127.0.0.1:8765 (the address its icon
 * links name), plus any feed a test adds, and records the paths asked for.
 */
public final class FeedServer implements AutoCloseable {

    public static final String STAND_IN = "http://127.0.0.1:8765/still_hungry_android.xml";

    private final HttpServer server;
    /**
     * Both collections are written by the server's handler thread and read by the test thread,
     * hence the synchronized map and the copy-on-write list.
     */
    private final Map<String, byte[]> added = Collections.synchronizedMap(new HashMap<>());
    private final List<String> requests = new CopyOnWriteArrayList<>();

    public FeedServer() throws IOException {
        Path folder = Paths.get("stubs", "still-hungry");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8765), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            requests.add(path);
            byte[] body = added.get(path);
            // Normalizing, then checking startsWith, keeps a path such as /../x from reading
            // outside the stub folder.
            Path file = folder.resolve(path.substring(1)).normalize();
            if (body == null && file.startsWith(folder) && Files.isRegularFile(file)) {
                body = Files.readAllBytes(file);
            }
            // A length of -1 sends the 404 with no body.
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            exchange.close();
        });
        server.start();
    }

    /** Serves the given feed at the given path and returns its URL. */
    public String add(String path, String xml) {
        added.put(path, xml.getBytes(StandardCharsets.UTF_8));
        return "http://127.0.0.1:8765" + path;
    }

    public List<String> requests() {
        return requests;
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
