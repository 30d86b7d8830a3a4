package com.branoro.other.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of the small HTTP servers that stand in for the services (red packets and
 * wallet, service accounts, news, courses): one JDK HttpServer on 127.0.0.1 answering every path
 * with JSON (or bytes) from what it was sent and keeps. The query and a form body are read as
 * parameters (a JSON body as the parameter "body"); the requests are recorded as "METHOD /path",
 * with their parameters and headers.
 */
public abstract class StubServer {
    private HttpServer server;
    private final List<String> requests = new ArrayList<String>();
    private final List<Map<String, String>> params = new ArrayList<Map<String, String>>();
    private final List<Map<String, String>> headerList = new ArrayList<Map<String, String>>();

    /** Starts on the port (0 for any free one) and returns the base address, ending in "/". */
    public String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The requests received, as "METHOD /path", oldest first. */
    public synchronized List<String> getRequests() {
        return new ArrayList<String>(requests);
    }

    /** The parameters of each request received, oldest first. */
    public synchronized List<Map<String, String>> getParams() {
        return new ArrayList<Map<String, String>>(params);
    }

    /** The headers of each request received (names in lower case), oldest first. */
    public synchronized List<Map<String, String>> getHeaders() {
        return new ArrayList<Map<String, String>>(headerList);
    }

    /** The answer to a request: the last part of its path, its parameters and headers. */
    protected abstract Object answer(String method, String path, Map<String, String> params, Map<String, String> headers) throws IOException;

    private synchronized void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            requests.add(exchange.getRequestMethod() + " " + path);
            Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
            String body = read(exchange.getRequestBody());
            query.putAll(parse(body));
            if (body.startsWith("{") || body.startsWith("[")) query.put("body", body);
            params.add(query);
            Map<String, String> headers = new HashMap<String, String>();
            for (String name : exchange.getRequestHeaders().keySet()) {
                headers.put(name.toLowerCase(), exchange.getRequestHeaders().getFirst(name));
            }
            headerList.add(headers);
            Object answer = answer(exchange.getRequestMethod(), path, query, headers);
            byte[] bytes = answer instanceof byte[] ? (byte[]) answer : String.valueOf(answer).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", answer instanceof byte[] ? "application/octet-stream" : "application/json; charset=utf-8");
            exchange.sendResponseHeaders(answer == null ? 404 : 200, answer == null ? -1 : bytes.length);
            if (answer != null) {
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            }
        } catch (RuntimeException e) {
            exchange.sendResponseHeaders(500, -1);
        } finally {
            exchange.close();
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int count;
        while ((count = in.read(buffer)) != -1) out.write(buffer, 0, count);
        return out.toString("UTF-8");
    }

    private static Map<String, String> parse(String form) throws IOException {
        Map<String, String> map = new HashMap<String, String>();
        if (form == null || form.isEmpty() || form.startsWith("{")) return map;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return map;
    }

    /** The number in the parameter, or the default when it is missing or no number. */
    protected static int intOf(Map<String, String> params, String name, int def) {
        try {
            return Integer.parseInt(params.get(name));
        } catch (RuntimeException e) {
            return def;
        }
    }
}
