/*
 * Runs blocking file transfers over one shared file socket and matches replies to callers by
 * sequence number. upload and download register a Transfer under a fresh number, send their
 * requests, then wait on that transfer's latch in await. onFrame runs with each frame payload the
 * socket receives. It finds the transfer by number, fills in its data, size, key or error, and
 * releases the latch. cancelAll and onConnectFail release every registered transfer at once. Each
 * caller's finally block removes its own entry.
 */
package com.drarezo.im.network.file;

import com.drarezo.im.api.MIMClient;
import com.drarezo.im.api.type.FileCmdType;
import com.drarezo.im.core.RequestBytesWrapper;
import com.drarezo.im.utils.FileDataByteUtil;
import com.drarezo.imfile.api.logger.FileLog;
import com.google.protobuf.ByteString;
import com.google.protobuf.BytesValue;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Struct;
import com.google.protobuf.Value;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Transfers over the IM file socket. Each transfer has its own sequence number:
 * <ul>
 * <li>upload: UPLOAD_START {fName, fSize}, UPLOAD_DATA chunks, UPLOAD_END; the server answers
 * UPLOAD_END {fileKey}</li>
 * <li>download: DOWNLOAD {fileKey, thum}; the server answers DOWNLOAD {fSize}, DOWNLOAD_DATA
 * chunks, then DOWNLOAD {done: true}</li>
 * <li>the server answers ERROR {code, msg} when it cannot</li>
 * </ul>
 * Control messages are protobuf Structs, chunks BytesValues.
 */
public class FileTaskHelper {
    /**
     * An upload reads and sends at most this many bytes per UPLOAD_DATA message.
     */
    private static final int CHUNK = 32 * 1024;
    /**
     * Bounds the whole wait in await. A download must finish within it, because its latch opens
     * only on the final DOWNLOAD message.
     */
    private static final long TIMEOUT_SECONDS = 60;
    /**
     * Shared by uploads and downloads; the first number handed out is 1.
     */
    private static final AtomicInteger SQ = new AtomicInteger();
    /**
     * A concurrent map, because callers add and remove entries while the socket's thread reads
     * them.
     */
    private static final Map<Integer, Transfer> TRANSFERS = new ConcurrentHashMap<>();
    /**
     * Created on the first send and reused for all later transfers; access goes through the
     * synchronized client().
     */
    private static FileSocketClient client;

    /** Progress of a transfer, 0..1. */
    public interface Progress {
        void onProgress(float process);
    }

    /** The server's refusal of a transfer. */
    public static class FileTransferException extends IOException {
        private final int code;

        FileTransferException(int code, String msg) {
            super(msg);
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    /**
     * State shared by the blocked caller and the socket thread. The latch opens once, and writes
     * made before countDown are visible to the caller once await returns.
     */
    private static class Transfer {
        final CountDownLatch done = new CountDownLatch(1);
        OutputStream out;
        long received;
        long expected;
        Progress progress;
        String fileKey;
        FileTransferException error;
        volatile boolean cancelled;
    }

    private static synchronized FileSocketClient client() {
        if (client == null) {
            client = new FileSocketClient(MIMClient.getFileServer(), MIMClient.getFilePort());
        }
        return client;
    }

    /**
     * Takes the arguments in key, value pairs. Numbers become number values (as doubles), Booleans
     * become bool values, and anything else becomes its String.valueOf text; an odd trailing key
     * is ignored. For example, struct("fName", "a.txt", "fSize", 10L) gives fName "a.txt" and
     * fSize 10.0.
     */
    private static Struct struct(Object... keyValues) {
        Struct.Builder builder = Struct.newBuilder();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            Object value = keyValues[i + 1];
            Value v = value instanceof Number ? Value.newBuilder().setNumberValue(((Number) value).doubleValue()).build()
                    : value instanceof Boolean ? Value.newBuilder().setBoolValue((Boolean) value).build()
                    : Value.newBuilder().setStringValue(String.valueOf(value)).build();
            builder.putFields((String) keyValues[i], v);
        }
        return builder.build();
    }

    private static void send(int sq, FileCmdType cmd, com.google.protobuf.MessageLite message) {
        client().sendRequest(RequestBytesWrapper.assembleFileRequestBytes(sq, cmd, message));
    }

    /** Uploads a file (blocking); gives the file key the server gave it. */
    public static String upload(File file, Progress progress) throws IOException, InterruptedException {
        // The transfer is registered before the first send, so an early reply from the server
        // already finds it.
        int sq = SQ.incrementAndGet();
        Transfer transfer = new Transfer();
        TRANSFERS.put(sq, transfer);
        try {
            send(sq, FileCmdType.UPLOAD_START, struct("fName", file.getName(), "fSize", file.length()));
            long sent = 0;
            try (InputStream in = new FileInputStream(file)) {
                byte[] buffer = new byte[CHUNK];
                int n;
                // The loop stops at end of file or on cancel. UPLOAD_END is still sent after a
                // cancel, and await then reports the cancellation.
                while ((n = in.read(buffer)) > 0 && !transfer.cancelled) {
                    send(sq, FileCmdType.UPLOAD_DATA, BytesValue.newBuilder().setValue(ByteString.copyFrom(buffer, 0, n)).build());
                    sent += n;
                    // Progress is bytes sent over file length: 64 KiB sent of a 128 KiB file gives
                    // 0.5. An empty file reports no progress at all.
                    if (progress != null && file.length() > 0) {
                        progress.onProgress((float) sent / file.length());
                    }
                }
            }
            send(sq, FileCmdType.UPLOAD_END, Struct.getDefaultInstance());
            await(transfer);
            return transfer.fileKey;
        } finally {
            TRANSFERS.remove(sq);
        }
    }

    /** Downloads a file (blocking) to the target. */
    public static void download(String fileKey, boolean thum, File target, Progress progress) throws IOException, InterruptedException {
        int sq = SQ.incrementAndGet();
        Transfer transfer = new Transfer();
        transfer.progress = progress;
        // Parent folders are created first. If the FileOutputStream constructor then throws,
        // nothing has been registered yet.
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // The stream is opened before the transfer is registered and closed in finally, only after
        // the entry is removed.
        transfer.out = new FileOutputStream(target);
        TRANSFERS.put(sq, transfer);
        try {
            send(sq, FileCmdType.DOWNLOAD, struct("fileKey", fileKey, "thum", thum));
            await(transfer);
        } finally {
            TRANSFERS.remove(sq);
            transfer.out.close();
        }
    }

    /**
     * Checks run in this order: timeout, then an error from the server or connection, then cancel.
     * A transfer that both failed and was cancelled therefore reports the error.
     */
    private static void await(Transfer transfer) throws IOException, InterruptedException {
        if (!transfer.done.await(TIMEOUT_SECONDS, TimeUnit.SECONDS)) {
            throw new IOException("file transfer timed out");
        }
        if (transfer.error != null) {
            throw transfer.error;
        }
        if (transfer.cancelled) {
            throw new IOException("file transfer cancelled");
        }
    }

    /** Stops every transfer running. */
    public static void cancelAll() {
        // The flag is set before the latch opens, so the woken caller sees cancelled.
        for (Transfer transfer : TRANSFERS.values()) {
            transfer.cancelled = true;
            transfer.done.countDown();
        }
    }

    /** A frame of the file socket arrived. */
    static void onFrame(byte[] data) {
        // Frames whose number is no longer registered (finished, timed out or cancelled) are
        // ignored.
        Transfer transfer = TRANSFERS.get(FileDataByteUtil.sq(data));
        if (transfer == null) {
            return;
        }
        byte[] body = FileDataByteUtil.body(data);
        try {
            switch (FileDataByteUtil.cmd(data)) {
                case DOWNLOAD_DATA:
                    // Chunks are written in arrival order. Progress divides by the size from the
                    // earlier DOWNLOAD message, so no progress is reported until that message
                    // arrives.
                    byte[] chunk = BytesValue.parseFrom(body).getValue().toByteArray();
                    transfer.out.write(chunk);
                    transfer.received += chunk.length;
                    if (transfer.progress != null && transfer.expected > 0) {
                        transfer.progress.onProgress((float) transfer.received / transfer.expected);
                    }
                    break;
                case DOWNLOAD: {
                    Struct state = Struct.parseFrom(body);
                    // A DOWNLOAD message is either the final {done: true}, which releases the
                    // caller, or one carrying fSize; a missing fSize reads as 0.
                    if (state.getFieldsOrDefault("done", Value.getDefaultInstance()).getBoolValue()) {
                        transfer.done.countDown();
                    } else {
                        transfer.expected = (long) state.getFieldsOrDefault("fSize", Value.getDefaultInstance()).getNumberValue();
                    }
                    break;
                }
                case UPLOAD_END:
                    transfer.fileKey = Struct.parseFrom(body).getFieldsOrThrow("fileKey").getStringValue();
                    transfer.done.countDown();
                    break;
                // Any command not handled above is read as an ERROR struct, giving code 0 and an
                // empty msg when those fields are absent.
                case ERROR:
                default:
                    Struct error = Struct.parseFrom(body);
                    transfer.error = new FileTransferException((int) error.getFieldsOrDefault("code", Value.getDefaultInstance()).getNumberValue(),
                            error.getFieldsOrDefault("msg", Value.getDefaultInstance()).getStringValue());
                    transfer.done.countDown();
                    break;
            }
        } catch (InvalidProtocolBufferException e) {
            FileLog.e("bad file frame", e);
            transfer.error = new FileTransferException(-1, e.getMessage());
            transfer.done.countDown();
        } catch (IOException e) {
            transfer.error = new FileTransferException(-1, e.getMessage());
            transfer.done.countDown();
        }
    }

    /** The file socket could not connect: every transfer fails. */
    public static void onConnectFail(FileSocketClient socketClient) {
        // Every registered transfer fails, including ones whose requests were already sent; their
        // callers get a FileTransferException with code -1 from await.
        for (Transfer transfer : TRANSFERS.values()) {
            transfer.error = new FileTransferException(-1, "file server not reachable");
            transfer.done.countDown();
        }
    }
}
