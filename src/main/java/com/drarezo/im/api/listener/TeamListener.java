package com.drarezo.im.api.listener;

import com.drarezo.im.api.model.IMMessage;
import com.drarezo.im.api.model.TeamInfo;

import java.util.List;

/**
 * Told of group changes. Every method has an empty default.
 */
public interface TeamListener {
    default void created(TeamInfo teamInfo) {
    }

    default void creatorChange(String fromAccount, String toAccount, String teamId) {
    }

    default void dismissed(String from, String teamId, String teamName) {
    }

    default void infoChange(TeamInfo teamInfo) {
    }

    default void membersAdded(List<String> accounts, String teamId, String teamName, List<String> appKeys, List<String> nicks) {
    }

    default void p2pJoined(TeamInfo teamInfo, IMMessage message) {
    }

    /** The current user is no longer in the group (left or was removed). */
    default void quit(String teamId, String from, String teamName, String nickInTeam) {
    }

    /** Another member left or was removed. */
    default void memberLeaved(String from, String teamId, String account, String nickInTeam, String teamName) {
    }
}
