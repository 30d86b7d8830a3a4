/*
 * Abstract mail store that hands out folders by name and checks its settings; copy and move report
 * unsupported and sending throws unless a subclass overrides them.
 */
package com.melletix.k9.mail;

import java.util.List;

public abstract class Store {
    public abstract Folder getFolder(String name);

    public abstract List<? extends Folder> getPersonalNamespaces(boolean forceListAll) throws MessagingException;

    public abstract void checkSettings() throws MessagingException;

    public boolean isCopyCapable() {
        return false;
    }

    public boolean isMoveCapable() {
        return false;
    }

    public void sendMessages(List<? extends Message> messages) throws MessagingException {
        throw new MessagingException("This store cannot send messages.");
    }
}
