package com.melletix.k9.mail;

import java.util.ArrayList;

/**
 * The parts of messages that a fetch should bring from the server.
 */
public class FetchProfile extends ArrayList<FetchProfile.Item> {
    public enum Item {
        FLAGS, ENVELOPE, STRUCTURE, BODY_SANE, BODY
    }
}
