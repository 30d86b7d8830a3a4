package com.branoro.events;

/** Changes of the user's own contacts. */
public class ContactChangeEvent {
    /** The contacts list changed. */
    public static class ChangeEvent {
    }

    /** A contact was added to the user's contacts. */
    public static class AddContactEvent {
    }

    /** A contact was removed from the user's contacts. */
    public static class RemoveContactEvent {
    }
}
