/*
 * Immutable event holding a single final flag that is set once in the constructor and only read
 * back, so a posted instance never changes.
 */
package com.huawei.hwmconf.presentation.eventbus;

/**
 * A participant shares (true) or stopped sharing.
 */
public class ParticipantShareState {
    private final boolean participantShare;

    public ParticipantShareState(boolean participantShare) {
        this.participantShare = participantShare;
    }

    public boolean isParticipantShare() {
        return participantShare;
    }
}
