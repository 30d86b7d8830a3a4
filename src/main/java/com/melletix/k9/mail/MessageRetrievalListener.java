/*
 * Progress callbacks for a fetch, giving each message's start and finish with its position out of
 * the total.
 */
package com.melletix.k9.mail;

public interface MessageRetrievalListener<T extends Message> {
    void messageStarted(String uid, int number, int ofTotal);

    void messageFinished(T message, int number, int ofTotal);
}
