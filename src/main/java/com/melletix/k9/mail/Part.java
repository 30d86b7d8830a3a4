package com.melletix.k9.mail;

/**
 * A message or one piece of it. The server extra is a value that the store keeps for the part
 * (for the Exchange store: the body sent to the gateway, or an attachment's download link).
 */
public interface Part {
    String getContentType();

    String getDisposition();

    Body getBody();

    void setBody(Body body);

    String[] getHeader(String name);

    void setHeader(String name, String value);

    String getServerExtra();

    void setServerExtra(String serverExtra);
}
