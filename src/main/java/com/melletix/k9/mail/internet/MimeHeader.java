package com.melletix.k9.mail.internet;

public class MimeHeader {
    public static final String HEADER_CONTENT_TYPE = "Content-Type";
    public static final String HEADER_CONTENT_DISPOSITION = "Content-Disposition";

    /**
     * How a sent message relates to the one it answers; carried in the "Reply_Type" header.
     */
    public enum ReplyType {
        REPLY, REPLY_ALL, FORWARD
    }
}
