package com.branoro.glide;

import android.net.Uri;

import com.drarezo.im.api.model.IMMessage;
import com.drarezo.im.api.model.TeamInfo;
import com.drarezo.im.api.type.MessageType;

/**
 * The app's own Glide models: mc://im/&lt;type&gt;?id=..&amp;mid=.. for the file of a chat message
 * (IMUriFetcher), mc://user/head and mc://user/info for a person's picture and data
 * (UserUriLoader), mc://group/head for a group's picture (GroupUriLoader).
 */
public final class McUri {
    public static final String SCHEME = "mc";
    public static final String AUTHORITY_IM = "im";
    public static final String AUTHORITY_USER = "user";
    public static final String AUTHORITY_GROUP = "group";
    public static final String PATH_HEAD = "head";
    public static final String PATH_INFO = "info";
    public static final String PARAM_UID = "uid";
    public static final String PARAM_APPKEY = "appkey";
    public static final String PARAM_VERSION = "version";
    public static final String PARAM_URL = "url";

    private McUri() {
    }

    private static Uri.Builder base(String authority, String path) {
        return new Uri.Builder().scheme(SCHEME).authority(authority).appendPath(path);
    }

    /** The file type of a message as IMUriFetcher reads it from the first path segment. */
    static String typeOf(IMMessage message) {
        MessageType.SubType subType = message.getMessageSubType();
        if (subType == MessageType.SubType.MESSAGE_CHAT_AUDIO) return IMUriFetcher.AUDIO_TYPE;
        if (subType == MessageType.SubType.MESSAGE_CHAT_VIDEO) return IMUriFetcher.VIDEO_TYPE;
        if (subType == MessageType.SubType.MESSAGE_CHAT_FILE) return IMUriFetcher.FILE_TYPE;
        return IMUriFetcher.IMAGE_TYPE;
    }

    public static Uri.Builder toImUri(IMMessage message) {
        Uri.Builder builder = base(AUTHORITY_IM, typeOf(message))
                .appendQueryParameter(IMUriFetcher.PARAM_ID, String.valueOf(message.getId()));
        if (message.getMid() != null) builder.appendQueryParameter(IMUriFetcher.PARAM_MID, message.getMid());
        return builder;
    }

    /** Asks only for the transfer state of the message's file (a FileState). */
    public static Uri toGetFileStateUri(IMMessage message) {
        return toImUri(message).appendQueryParameter(IMUriFetcher.PARAM_ONLY_STATE, "true").build();
    }

    /** A picture still on its way up, by its transfer task. */
    public static Uri.Builder toImageTaskIdUri(int id, String taskId) {
        return base(AUTHORITY_IM, IMUriFetcher.IMAGE_TYPE)
                .appendQueryParameter(IMUriFetcher.PARAM_ID, String.valueOf(id))
                .appendQueryParameter(IMUriFetcher.PARAM_TASK_ID, taskId);
    }

    /** A picture on the file server, by its file key. */
    public static Uri.Builder toImageFileKeyUri(int id, String fileKey) {
        return base(AUTHORITY_IM, IMUriFetcher.IMAGE_TYPE)
                .appendQueryParameter(IMUriFetcher.PARAM_ID, String.valueOf(id))
                .appendQueryParameter(IMUriFetcher.PARAM_FILE_KEY, fileKey);
    }

    /** A person's picture. */
    public static Uri.Builder toUserUri(String uid, String appKey) {
        Uri.Builder builder = base(AUTHORITY_USER, PATH_HEAD).appendQueryParameter(PARAM_UID, uid);
        if (appKey != null) builder.appendQueryParameter(PARAM_APPKEY, appKey);
        return builder;
    }

    /** A person's data (decoded to an OrganizationUser); the version keeps old answers apart. */
    public static Uri toGetUserUri(String appKey, String orgVersion, String uid) {
        Uri.Builder builder = base(AUTHORITY_USER, PATH_INFO).appendQueryParameter(PARAM_UID, uid);
        if (appKey != null) builder.appendQueryParameter(PARAM_APPKEY, appKey);
        if (orgVersion != null) builder.appendQueryParameter(PARAM_VERSION, orgVersion);
        return builder.build();
    }

    /** A group's picture (its head info, when that is an address). */
    public static Uri toGroupUri(TeamInfo teamInfo) {
        Uri.Builder builder = base(AUTHORITY_GROUP, PATH_HEAD).appendQueryParameter(PARAM_UID, teamInfo.getTeam_id());
        if (teamInfo.getHeadinfo() != null) builder.appendQueryParameter(PARAM_URL, teamInfo.getHeadinfo());
        return builder.build();
    }

    static boolean is(Uri uri, String authority) {
        return SCHEME.equals(uri.getScheme()) && authority.equals(uri.getAuthority());
    }
}
