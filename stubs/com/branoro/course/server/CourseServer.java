package com.branoro.course.server;

import com.branoro.other.server.StubServer;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Stands in for the course server's file store: keeps the course files put to it (put, or a POST
 * of a form with "name" and "content") and serves them by the last part of the path.
 */
public class CourseServer extends StubServer {
    private final Map<String, byte[]> files = new HashMap<String, byte[]>();

    public synchronized void put(String name, byte[] content) {
        files.put(name, content);
    }

    @Override
    protected synchronized Object answer(String method, String path, Map<String, String> params, Map<String, String> headers) {
        if ("POST".equals(method) && params.get("name") != null && params.get("content") != null) {
            files.put(params.get("name"), params.get("content").getBytes(StandardCharsets.UTF_8));
            return "{\"code\":0}";
        }
        return files.get(path.substring(path.lastIndexOf('/') + 1));
    }
}
