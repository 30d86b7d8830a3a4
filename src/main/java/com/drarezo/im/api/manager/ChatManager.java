package com.drarezo.im.api.manager;

import com.drarezo.im.api.exception.ImSocketException;
import com.drarezo.im.api.model.IMMessage;
import com.drarezo.im.impl.ChatManagerImpl;
import com.drarezo.im.network.ImResponse;

/**
 * Sending over the IM socket.
 */
public abstract class ChatManager {

    public static ChatManager get() {
        return ChatManagerImpl.INSTANCE;
    }

    /** Writes a frame to the socket. */
    public abstract void sendBytes(byte[] data) throws ImSocketException;

    /**
     * Sends a message (blocking until the server answers): it is stored at once as sending,
     * then as sent with the server's mid, or as failed.
     */
    public abstract IMMessage sendMsg(IMMessage message);

    /**
     * Sends a message with a file (blocking): it is shown at once as uploading, the file goes to
     * the file server, then the message goes out with the file's key in its body.
     */
    public abstract IMMessage sendFileMsg(IMMessage message, java.io.File file);

    /** Sends a notice (not stored, not shown) and waits for the server to take it. */
    public abstract ImResponse sendNotice(IMMessage notice) throws Exception;

    /** Tells the sender of a message that the user read it. */
    public abstract void hasRead(IMMessage message, String account, String toAppKey);

    /** Marks a message as a to-do (or not) on the server. */
    public abstract ImResponse markAsTodo(boolean todo, IMMessage message) throws Exception;
}
