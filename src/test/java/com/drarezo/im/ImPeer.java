/*
 * Acts as a second IM user over a plain socket. Each frame is one byte 1, a four-byte payload
 * length, the UTF-8 JSON payload and a two-byte zero. A daemon reader thread sorts incoming frames
 * into replies and pushes, which request and nextMessage take from with a five-second limit. The
 * constructor logs in before it returns, so a new peer is already signed in.
 */
package com.drarezo.im;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** Another user's client in tests: speaks the IM frames on a plain socket. */
public class ImPeer implements AutoCloseable {
    private final Socket socket;
    private final BlockingQueue<JsonObject> replies = new LinkedBlockingQueue<>();
    private final BlockingQueue<JsonObject> pushes = new LinkedBlockingQueue<>();
    /**
     * Sequence counter; it is pre-incremented, so the login request goes out with sq 1001 and each
     * later request with one more.
     */
    private int sq = 1000;

    public ImPeer(int port, String username) throws Exception {
        socket = new Socket("127.0.0.1", port);
        Thread reader = new Thread(() -> {
            try {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                // Loops until the socket is closed; the IOException that follows ends the thread.
                while (true) {
                    in.readByte();
                    byte[] payload = new byte[in.readInt()];
                    in.readFully(payload);
                    in.readShort();
                    // After parsing, frames with a positive sq go to replies as answers to this
                    // peer's requests; any other frame, such as a message pushed by the server,
                    // goes to pushes.
                    JsonObject frame = new JsonParser().parse(new String(payload, StandardCharsets.UTF_8)).getAsJsonObject();
                    (frame.has("sq") && frame.get("sq").getAsInt() > 0 ? replies : pushes).add(frame);
                }
            } catch (IOException ignore) {
            }
        });
        reader.setDaemon(true);
        reader.start();
        JsonObject data = new JsonObject();
        data.addProperty("username", username);
        data.addProperty("appKey", "test-app");
        request("login", data);
    }

    /**
     * synchronized allows one request in flight at a time, so the next frame in replies answers
     * the request just sent.
     */
    public synchronized JsonObject request(String cid, JsonObject data) throws Exception {
        JsonObject request = new JsonObject();
        request.addProperty("cid", cid);
        request.addProperty("sid", "talk");
        request.addProperty("sq", ++sq);
        request.add("data", data);
        byte[] payload = request.toString().getBytes(StandardCharsets.UTF_8);
        OutputStream out = socket.getOutputStream();
        // The buffer is the payload length plus 7: 1 marker byte, 4 length bytes and 2 trailer
        // bytes; a 20-byte payload gives a 27-byte frame.
        out.write(ByteBuffer.allocate(payload.length + 7).put((byte) 1).putInt(payload.length).put(payload).putShort((short) 0).array());
        out.flush();
        JsonObject reply = replies.poll(5, TimeUnit.SECONDS);
        if (reply == null) {
            throw new AssertionError("no reply to " + cid);
        }
        return reply;
    }

    /** Sends a chat text to a session. */
    public JsonObject sendText(String sid, String toId, String text) throws Exception {
        JsonObject msg = new JsonObject();
        msg.addProperty("sId", sid);
        msg.addProperty("toId", toId);
        msg.addProperty("type", 1);
        msg.addProperty("subType", 1);
        msg.addProperty("body", text);
        msg.addProperty("fName", "Peer");
        JsonObject data = new JsonObject();
        data.add("msg", msg);
        return request("sendMsg", data);
    }

    /** The next message pushed to this peer. */
    public JsonObject nextMessage() throws InterruptedException {
        JsonObject push = pushes.poll(5, TimeUnit.SECONDS);
        if (push == null) {
            throw new AssertionError("nothing pushed");
        }
        // Returns only the first entry of the push's msgs array.
        return push.getAsJsonObject("data").getAsJsonArray("msgs").get(0).getAsJsonObject();
    }

    @Override
    public void close() throws IOException {
        socket.close();
    }
}
