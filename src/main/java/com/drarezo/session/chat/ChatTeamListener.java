/*
 * Reacts to team events from the IM client for the group chat shown by the activity, ignoring any
 * event whose team id does not match activity.sid. Membership and info changes refresh the group
 * title, fetching remotely when the activity is resumed and local-then-remote otherwise, while
 * dismissal or the signed-in user quitting closes the chat.
 */
package com.drarezo.session.chat;

import android.text.TextUtils;

import com.drarezo.im.api.MIMClient;
import com.drarezo.im.api.listener.TeamListener;
import com.drarezo.im.api.model.IMMessage;
import com.drarezo.im.api.model.TeamInfo;
import com.drarezo.im.api.type.DataFetchType;

import java.util.List;

class ChatTeamListener implements TeamListener {
    final V5ChatActivity activity;

    ChatTeamListener(V5ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void quit(String teamId, String quitUserName, String reason, String userName) {
        if (TextUtils.equals(teamId, activity.sid)) {
            // A quit by the signed-in user (MIMClient.getUsername()) closes the chat; a quit by
            // anyone else only refreshes the title.
            if (TextUtils.equals(quitUserName, MIMClient.getUsername())) {
                activity.finish();
            } else {
                // A resumed screen asks for REMOTE data only; a paused one asks for LOCAL_REMOTE
                // so cached data can show first.
                activity.refreshTitle4Group(activity.isResumedState() ? DataFetchType.REMOTE : DataFetchType.LOCAL_REMOTE);
            }
        }
    }

    @Override
    public void dismissed(String managerUser, String teamName, String managerName) {
        // The teamName argument is what gets compared with sid here.
        if (TextUtils.equals(teamName, activity.sid)) {
            activity.finish();
        }
    }

    @Override
    public void infoChange(TeamInfo teamInfo) {
        if (TextUtils.equals(teamInfo.getTeam_id(), activity.sid)) {
            activity.refreshTitle4Group(activity.isResumedState() ? DataFetchType.REMOTE : DataFetchType.LOCAL_REMOTE);
        }
    }

    @Override
    public void p2pJoined(TeamInfo teamInfo, IMMessage imMessage) {
        if (TextUtils.equals(teamInfo.getTeam_id(), activity.sid)) {
            activity.refreshTitle4Group(activity.isResumedState() ? DataFetchType.REMOTE : DataFetchType.LOCAL_REMOTE);
        }
    }

    @Override
    public void membersAdded(List<String> list, String team_id, String inviter, List<String> newMembers, List<String> oldMembers) {
        if (TextUtils.equals(team_id, activity.sid)) {
            activity.refreshTitle4Group(activity.isResumedState() ? DataFetchType.REMOTE : DataFetchType.LOCAL_REMOTE);
        }
    }

    @Override
    public void memberLeaved(String managerName, String teamId, String userId, String userName, String teamName) {
        if (TextUtils.equals(teamId, activity.sid)) {
            activity.refreshTitle4Group(activity.isResumedState() ? DataFetchType.REMOTE : DataFetchType.LOCAL_REMOTE);
        }
    }
}
