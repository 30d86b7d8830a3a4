/*
 * Wraps a chat group's TeamInfo as a pick. Its key is the team id, and its name and count come
 * from the team's name and member number. Unlike uniqueKey, getTeam_id passes a null id through
 * unchanged.
 */
package com.drarezo.contacts.choose.item;

import android.support.annotation.NonNull;

import com.drarezo.im.api.model.TeamInfo;

/** A chat group. */
public class GroupSelectedItem extends SelectedItem {
    private final TeamInfo teamInfo;

    public GroupSelectedItem(@NonNull TeamInfo teamInfo) {
        this.teamInfo = teamInfo;
    }

    public TeamInfo getTeamInfo() {
        return teamInfo;
    }

    public String getTeam_id() {
        return teamInfo.getTeam_id();
    }

    @NonNull
    @Override
    public String uniqueKey() {
        return teamInfo.getTeam_id() == null ? "" : teamInfo.getTeam_id();
    }

    @Override
    public String name() {
        return teamInfo.getName();
    }

    @Override
    public int count() {
        return teamInfo.getMember_num();
    }

    @Override
    public int getGroupType() {
        return GROUP_TYPE_GROUP;
    }
}
