/*
 * A chat-group member as a pick of kind GROUP_TYPE_USER, keyed by the member's account. Because of
 * this, SelectedItem.equals treats it as the same pick as a person item whose uid equals that
 * account. A given organisation user is wrapped in a UserSelectedItem, which getUser reads back.
 */
package com.drarezo.contacts.choose.item;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.drarezo.im.api.model.Member;
import com.branoro.model.OrganizationUser;

/** A member of a chat group, with the person when the organisation knows them; picked as a person. */
public class MemberSelectedItem extends SelectedItem {
    private final Member member;
    private final UserSelectedItem user;

    public MemberSelectedItem(@NonNull Member member, OrganizationUser user) {
        this.member = member;
        this.user = user == null ? null : new UserSelectedItem(user);
    }

    public Member getMember() {
        return member;
    }

    public OrganizationUser getUser() {
        return user == null ? null : user.getUser();
    }

    @NonNull
    @Override
    public String uniqueKey() {
        return member.getAccount() == null ? "" : member.getAccount();
    }

    @Override
    public String name() {
        // Name order is the nick in the group, then the organisation name, then the account. For
        // example, an empty nick and no user shows the account.
        if (!TextUtils.isEmpty(member.getNick_in_team())) return member.getNick_in_team();
        return getUser() != null ? getUser().getName() : member.getAccount();
    }

    @Override
    public String appkey() {
        return member.getAccountApp();
    }

    @Override
    public int getGroupType() {
        return GROUP_TYPE_USER;
    }
}
