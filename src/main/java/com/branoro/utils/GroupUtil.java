/*
 * Builds the text line shown for group notification messages, plus the preset picture number a new
 * group starts with. prepareForNotice collects the sender and any "fromArr" uids and asks the
 * application to preload them. A later getNotice can then find their names in the
 * organization-user cache. getNotice picks a string resource by the message subtype and fills it
 * with names from getDisplayName. getDisplayName tries, in order: "you" for the signed-in user,
 * the cached user's name, the given nick, then the raw uid. The private helpers body and string
 * return null rather than throw when the body is missing, is not an object, or lacks a usable key.
 */
package com.branoro.utils;

import android.content.Context;
import android.text.TextUtils;

import com.drarezo.im.api.MIMClient;
import com.drarezo.im.api.model.IMMessage;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.branoro.commonui.CommonApplication;
import com.branoro.connect.R;
import com.branoro.database.dao.OrganizationUserDao;
import com.branoro.model.OrganizationUser;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Group helpers: the line a group notification shows in the chat and in notifications, the
 * names in it, and the picture of a new group.
 */
public final class GroupUtil {
    /** Number of preset group pictures a new group picks from. */
    private static final int HEAD_PIC_COUNT = 6;
    private static final Random RANDOM = new Random();

    private GroupUtil() {
    }

    /** The preset picture a new group gets. */
    public static String randomHeadPic() {
        // nextInt(6) yields 0 to 5, so the result is always one of "1" to "6"; for example, a draw
        // of 0 gives "1".
        return String.valueOf(RANDOM.nextInt(HEAD_PIC_COUNT) + 1);
    }

    /** How a person is called: "you", the name kept here, the given nick, or the uid. */
    public static String getDisplayName(Context context, String uid, String appKey, String nick) {
        // The null check matters because TextUtils.equals(null, null) is true, so a null uid would
        // otherwise show as "you" whenever the username is also null.
        if (uid != null && TextUtils.equals(uid, MIMClient.getUsername())) {
            return context.getString(R.string.shell_group_notice_you);
        }
        // An empty uid skips the cache lookup. appKey may be null, and getNotice passes null for
        // added members.
        OrganizationUser user = TextUtils.isEmpty(uid) ? null : OrganizationUserDao.getInstance(context).getUserFromCache(uid, appKey);
        if (user != null && !TextUtils.isEmpty(user.getName())) return user.getName();
        if (!TextUtils.isEmpty(nick)) return nick;
        // Empty text comes back only when uid is null and neither the cache nor the nick gave a
        // name; an empty uid is returned as itself.
        return uid == null ? "" : uid;
    }

    /** Looks up the people a group notification names, so its line shows their names. */
    public static void prepareForNotice(Context context, IMMessage message) {
        List<String> uids = new ArrayList<>();
        // The sender goes first and each "fromArr" entry follows; duplicates are not removed
        // before preloading.
        if (message.getFId() != null) uids.add(message.getFId());
        JsonObject body = body(message);
        JsonArray from = body == null || !body.has("fromArr") ? null : body.getAsJsonArray("fromArr");
        if (from != null) for (JsonElement e : from) uids.add(e.getAsString());
        CommonApplication app = CommonApplication.getAppContext();
        if (app != null && !uids.isEmpty()) {
            // Both the result and any error are dropped; names show in getNotice only once the
            // cache holds them.
            app.preLoadUsers(uids.toArray(new String[0])).subscribe(o -> { }, e -> { });
        }
    }

    private static JsonObject body(IMMessage message) {
        JsonElement body = message.getBodyElement();
        // A missing body and a non-object body both become null, so callers handle the two cases
        // the same way.
        return body != null && body.isJsonObject() ? body.getAsJsonObject() : null;
    }

    private static String string(JsonObject body, String key) {
        // Returns null for an absent key and for arrays, objects or JSON null, since none of those
        // is a primitive.
        return body != null && body.has(key) && body.get(key).isJsonPrimitive() ? body.get(key).getAsString() : null;
    }

    /** The line of a group notification; empty for notifications that show nothing. */
    public static String getNotice(Context context, IMMessage message) {
        JsonObject body = body(message);
        // The sender's name is resolved once for every subtype, although the removed case names a
        // member taken from the body instead.
        String from = getDisplayName(context, message.getFId(), message.getfApp(), message.getFName());
        switch (message.getMessageSubType()) {
            case MESSAGE_NOTIFICATION_GROUP_CREATE:
                return context.getString(R.string.shell_group_notice_create, from);
            case MESSAGE_NOTIFICATION_GROUP_MEMBER_ADDED: {
                // Missing arrays become empty ones, so the loop runs zero times and the "joined"
                // text is chosen.
                JsonArray uids = body == null || !body.has("fromArr") ? new JsonArray() : body.getAsJsonArray("fromArr");
                JsonArray nicks = body == null || !body.has("nick_in_teamArr") ? new JsonArray() : body.getAsJsonArray("nick_in_teamArr");
                List<String> names = new ArrayList<>();
                for (int i = 0; i < uids.size(); i++) {
                    String uid = uids.get(i).getAsString();
                    // The sender is skipped, but nicks are still read by the same index i.
                    // Example: fId "a", fromArr ["a","b","c"], nick_in_teamArr ["A","B","C"] gives
                    // the names B and C, joined by the separator into the "invited" text.
                    if (TextUtils.equals(uid, message.getFId())) continue;
                    names.add(getDisplayName(context, uid, null, i < nicks.size() ? nicks.get(i).getAsString() : null));
                }
                return names.isEmpty() ? context.getString(R.string.shell_group_notice_joined, from)
                        : context.getString(R.string.shell_group_notice_invited, from, TextUtils.join(context.getString(R.string.shell_group_notice_separator), names));
            }
            case MESSAGE_NOTIFICATION_GROUP_MEMBER_REMOVED: {
                // The member who left is read from the body's "from", "fApp" and "nick_in_team",
                // not from the message's sender fields.
                String left = getDisplayName(context, string(body, "from"), string(body, "fApp"), string(body, "nick_in_team"));
                return context.getString(R.string.shell_group_notice_left, left);
            }
            case MESSAGE_NOTIFICATION_GROUP_INFO_CHANGED:
                return context.getString(R.string.shell_group_notice_info_changed, from);
            case MESSAGE_NOTIFICATION_GROUP_DISMISSED:
                return context.getString(R.string.shell_group_notice_dismissed, from);
            case MESSAGE_NOTIFICATION_GROUP_CREATOR_CHANGED:
                return context.getString(R.string.shell_group_notice_creator_changed, from);
            case MESSAGE_NOTIFICATION_GROUP_MANAGER_ADDED:
                return context.getString(R.string.shell_group_notice_manager_added, from);
            case MESSAGE_NOTIFICATION_GROUP_MANAGER_REMOVED:
                return context.getString(R.string.shell_group_notice_manager_removed, from);
            default:
                return "";
        }
    }
}
