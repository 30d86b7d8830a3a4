// Stands in for the IM file server: on 127.0.0.1 it keeps the files it is sent (in memory) and
// hands them out again, over the IM file socket (frames whose payload is sq, command and a
// protobuf message, see FileTaskHelper) and over HTTP for the V5 file SDK
// (POST <base>/file, GET <base>/file/<fileKey>).
package com.drarezo.imfile.server;

import com.google.protobuf.ByteString;
import com.google.protobuf.BytesValue;
import com.google.protobuf.MessageLite;
import com.google.protobuf.Struct;
import com.google.protobuf.Value;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class FileServer {
    private static final int UPLOAD_START = 1;
    private static final int UPLOAD_DATA = 2;
    private static final int UPLOAD_END = 3;
    private static final int DOWNLOAD = 4;
    private static final int DOWNLOAD_DATA = 5;
    private static final int ERROR = 6;
    /** The file server's code for a file it does not have (kept too long or never sent). */
    public static final int ERROR_EXPIRE = 18008;

    private final Map<String, byte[]> files = new LinkedHashMap<>();
    private final Map<String, String> fileNames = new LinkedHashMap<>();
    private final AtomicInteger ids = new AtomicInteger();
    private ServerSocket serverSocket;

    /** The files kept, by file key. */
    public synchronized Map<String, byte[]> getFiles() {
        return new LinkedHashMap<>(files);
    }

    public synchronized String getFileName(String fileKey) {
        return fileNames.get(fileKey);
    }

    /** Keeps a file as if it had been sent; gives its file key. */
    public synchronized String put(String name, byte[] data) {
        String fileKey = "f" + ids.incrementAndGet();
        files.put(fileKey, data);
        fileNames.put(fileKey, name);
        return fileKey;
    }

    // ---- socket ----

    /** Starts the file socket on the port (0 for any free one); gives the port. */
    public int start(int port) throws IOException {
        serverSocket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        Thread accept = new Thread(() -> {
            while (!serverSocket.isClosed()) {
                try {
                    Socket socket = serverSocket.accept();
                    Thread reader = new Thread(() -> serve(socket), "file-server-conn");
                    reader.setDaemon(true);
                    reader.start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "file-server");
        accept.setDaemon(true);
        accept.start();
        return serverSocket.getLocalPort();
    }

    public void stop() throws IOException {
        serverSocket.close();
    }

    private static class Upload {
        String name;
        final ByteArrayOutputStream data = new ByteArrayOutputStream();
    }

    private void serve(Socket socket) {
        Map<Integer, Upload> uploads = new LinkedHashMap<>();
        try {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            OutputStream out = socket.getOutputStream();
            while (true) {
                in.readByte();
                byte[] payload = new byte[in.readInt()];
                in.readFully(payload);
                in.readShort();
                ByteBuffer buffer = ByteBuffer.wrap(payload);
                int sq = buffer.getInt();
                int cmd = buffer.get();
                byte[] body = Arrays.copyOfRange(payload, 5, payload.length);
                switch (cmd) {
                    case UPLOAD_START: {
                        Upload upload = new Upload();
                        upload.name = Struct.parseFrom(body).getFieldsOrDefault("fName", Value.getDefaultInstance()).getStringValue();
                        uploads.put(sq, upload);
                        break;
                    }
                    case UPLOAD_DATA: {
                        Upload upload = uploads.get(sq);
                        if (upload != null) {
                            upload.data.write(BytesValue.parseFrom(body).getValue().toByteArray());
                        }
                        break;
                    }
                    case UPLOAD_END: {
                        Upload upload = uploads.remove(sq);
                        if (upload == null) {
                            send(out, sq, ERROR, struct("code", 400, "msg", "no upload started"));
                        } else {
                            send(out, sq, UPLOAD_END, struct("fileKey", put(upload.name, upload.data.toByteArray())));
                        }
                        break;
                    }
                    case DOWNLOAD: {
                        String fileKey = Struct.parseFrom(body).getFieldsOrDefault("fileKey", Value.getDefaultInstance()).getStringValue();
                        byte[] data;
                        synchronized (this) {
                            data = files.get(fileKey);
                        }
                        if (data == null) {
                            send(out, sq, ERROR, struct("code", ERROR_EXPIRE, "msg", "no such file"));
                            break;
                        }
                        send(out, sq, DOWNLOAD, struct("fSize", data.length));
                        for (int offset = 0; offset < data.length; offset += 32 * 1024) {
                            byte[] chunk = Arrays.copyOfRange(data, offset, Math.min(data.length, offset + 32 * 1024));
                            send(out, sq, DOWNLOAD_DATA, BytesValue.newBuilder().setValue(ByteString.copyFrom(chunk)).build());
                        }
                        send(out, sq, DOWNLOAD, struct("done", true));
                        break;
                    }
                    default:
                        break;
                }
            }
        } catch (IOException e) {
            try {
                socket.close();
            } catch (IOException ignore) {
            }
        }
    }

    private static Struct struct(Object... keyValues) {
        Struct.Builder builder = Struct.newBuilder();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            Object v = keyValues[i + 1];
            builder.putFields((String) keyValues[i], v instanceof Number ? Value.newBuilder().setNumberValue(((Number) v).doubleValue()).build()
                    : v instanceof Boolean ? Value.newBuilder().setBoolValue((Boolean) v).build()
                    : Value.newBuilder().setStringValue(String.valueOf(v)).build());
        }
        return builder.build();
    }

    private static synchronized void send(OutputStream out, int sq, int cmd, MessageLite message) throws IOException {
        byte[] body = message.toByteArray();
        byte[] payload = ByteBuffer.allocate(5 + body.length).putInt(sq).put((byte) cmd).put(body).array();
        byte[] frame = ByteBuffer.allocate(payload.length + 7).put((byte) 1).putInt(payload.length).put(payload).putShort((short) 0).array();
        out.write(frame);
        out.flush();
    }

    // ---- HTTP (V5) ----

    /** Serves POST &lt;path&gt;file and GET &lt;path&gt;file/&lt;fileKey&gt; on the HTTP server. */
    public void attach(HttpServer http, String path) {
        http.createContext(path + "file", exchange -> {
            try {
                answer(exchange, path + "file");
            } finally {
                exchange.close();
            }
        });
    }

    private void answer(HttpExchange exchange, String base) throws IOException {
        if ("POST".equals(exchange.getRequestMethod())) {
            byte[] body = read(exchange.getRequestBody());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            String boundary = type != null && type.contains("boundary=") ? type.substring(type.indexOf("boundary=") + 9) : null;
            String[] part = boundary != null ? filePart(body, boundary) : null;
            if (part == null) {
                reply(exchange, 400, "{\"msg\":\"no file part\"}".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String fileKey = put(part[0], part[1].getBytes(StandardCharsets.ISO_8859_1));
            reply(exchange, 200, ("{\"fileKey\":\"" + fileKey + "\"}").getBytes(StandardCharsets.UTF_8));
            return;
        }
        String key = exchange.getRequestURI().getPath().substring(base.length()).replaceFirst("^/", "");
        byte[] data;
        synchronized (this) {
            data = files.get(key);
        }
        if (data == null) {
            reply(exchange, 404, new byte[0]);
        } else {
            reply(exchange, 200, data);
        }
    }

    /** The name and bytes (as ISO-8859-1 text) of the part named "file". */
    private static String[] filePart(byte[] body, String boundary) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary)) {
            int header = part.indexOf("\r\n\r\n");
            if (header < 0 || !part.contains("name=\"file\"")) {
                continue;
            }
            String headers = part.substring(0, header);
            String name = headers.contains("filename=\"") ? headers.substring(headers.indexOf("filename=\"") + 10, headers.indexOf('"', headers.indexOf("filename=\"") + 10)) : "file";
            String content = part.substring(header + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            return new String[]{name, content};
        }
        return null;
    }

    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    static void reply(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }
}
