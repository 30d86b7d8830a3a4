/*
 * Holds one message both as an ORMLite row and as Gson-mapped JSON. The body text is parsed lazily
 * into a cached JsonElement, which setBody clears; the element getters map that parsed object or
 * array onto small nested classes. The local ext and the read lists are JSON strings that each
 * change rewrites in full. Changes stay in memory until update() hands the object to
 * MessageManager; tags, progress and the parse cache are transient and never stored.
 */
package com.drarezo.im.api.model;

import com.drarezo.im.api.MIMClient;
import com.drarezo.im.api.manager.MessageManager;
import com.drarezo.im.api.type.MessageType;
import com.drarezo.im.api.utils.ImTextUtils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Type;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One IM message as stored in the "Message" table and carried over the socket.
 * The body holds the content (plain text or JSON by sub-type); msgLocalExt holds values that
 * only this device keeps (a JSON object of strings).
 */
@DatabaseTable(tableName = "Message")
public class IMMessage implements Serializable {
    private static final long serialVersionUID = 1L;

    /** Recalled by the console (administrator). */
    public static final int FLAG_CONSOLE_RECALL = 1;
    /** Marked as a to-do. */
    public static final int FLAG_TODO = 1 << 1;

    /**
     * One shared Gson instance serves every message; Gson instances are thread-safe, so concurrent
     * calls can share it.
     */
    private static final Gson GSON = new Gson();

    /**
     * The database assigns this on create; it stays 0 until the message is stored, which is why
     * equals only trusts ids above 0.
     */
    @DatabaseField(generatedId = true)
    private int id;
    /**
     * The unique index makes the store reject a second row with the same mid; messages not yet
     * numbered by the server carry a null or "local"-prefixed mid (see isLocalMsg).
     */
    @DatabaseField(unique = true, index = true)
    private String mid;
    /**
     * Indexed because messages are looked up by session; hashCode also hashes on this field.
     */
    @DatabaseField(index = true)
    private String sId;
    @DatabaseField
    private String scene;
    @DatabaseField
    private String fId;
    @DatabaseField
    private String fName;
    @DatabaseField
    private String toId;
    @DatabaseField
    private String forwardId;
    @DatabaseField
    private int type;
    @DatabaseField
    private int subType;
    @DatabaseField
    private String body;
    @DatabaseField
    private String setting;
    @DatabaseField
    private String push;
    @DatabaseField
    private long timestamp;
    @DatabaseField
    private long timestamp_u;
    @DatabaseField
    private String msgLocalSeq;
    @DatabaseField
    private String atIds;
    @DatabaseField
    private String atAppkeys;
    @DatabaseField
    private String readIds;
    @DatabaseField
    private String readAppkeys;
    @DatabaseField
    private String app_key;
    @DatabaseField
    private String fApp;
    @DatabaseField
    private int msgDeliveryState;
    @DatabaseField
    private int msgIsDeleted;
    @DatabaseField
    private int msgIsRemoteRead;
    @DatabaseField
    private String msgState;
    @DatabaseField
    private String msgLocalExt;
    @DatabaseField
    private int isLocalRead;
    @DatabaseField
    private int isAtMe;
    /**
     * Both the column default and the field initializer are 1, so rows and new objects count as
     * visible unless set to 0.
     */
    @DatabaseField(defaultValue = "1")
    private int visible = 1;
    /**
     * A bit set of the FLAG_ constants: FLAG_CONSOLE_RECALL is 1 and FLAG_TODO is 2, so a message
     * with both holds 3.
     */
    @DatabaseField
    private int flags;
    @DatabaseField
    private int sq;

    /** Upload or download progress, 0..1, only while a file moves. */
    /** Name of the file a file-downloaded tip is about (read from its body by serial()). */
    public transient String elementFilename;
    /**
     * Transient fields have no column, Gson skips them by default and Java serialization restores
     * them as defaults, so a deepClone copy starts with progress 0 and offline and thum false.
     */
    private transient float process;
    private transient boolean offline;
    private transient boolean thum;
    private transient Map<Integer, Object> tags;
    /**
     * Cache of the parsed body; null means not parsed yet, an empty body, or a body that failed to
     * parse.
     */
    private transient JsonElement bodyElement;

    /**
     * Stored as its int value in msgDeliveryState, not by name, so the numbers must not change.
     */
    public enum DeliveryState {
        MSG_SEND_SUCCESS(0), MSG_SENDING(1), MSG_SEND_FAILED(2), MSG_RECALLED(3),
        FILE_UPLOAD_FAILED(4), FILE_DOWNLOADING(5), FILE_REMOTE_DELETE(6), FILE_UPLOADING(7);

        private final int value;

        DeliveryState(int value) {
            this.value = value;
        }

        public int getState() {
            return value;
        }

        /**
         * Linear scan over the constants; an unknown value such as 9 gives null, so callers of
         * getDeliveryStateType must handle null.
         */
        public static DeliveryState valueOf(int value) {
            for (DeliveryState state : values()) {
                if (state.value == value) {
                    return state;
                }
            }
            return null;
        }
    }

    public IMMessage() {
    }

    public static Gson getGson() {
        return GSON;
    }

    /** Messages made on this device that the server never numbered have a "local" mid. */
    public static boolean isLocalMsg(IMMessage message) {
        // A null message is not local, but a null mid counts as local; for example "local_42" is
        // local and any other server mid is not.
        return message != null && (message.mid == null || message.mid.startsWith("local"));
    }

    // ---- content ----

    public JsonElement getBodyElement() {
        // Parses at most once per body; a parse failure returns null without caching, so each
        // later call tries again.
        if (bodyElement == null && !ImTextUtils.isEmpty(body)) {
            try {
                bodyElement = new JsonParser().parse(body);
            } catch (Exception e) {
                return null;
            }
        }
        return bodyElement;
    }

    /** Reads the body once into its parsed form, so later reads on the main thread are cheap. */
    public IMMessage serial() {
        // Only an object body with an fName key fills elementFilename; any other body leaves the
        // field as it was.
        JsonElement element = getBodyElement();
        if (element != null && element.isJsonObject() && element.getAsJsonObject().has("fName")) {
            elementFilename = element.getAsJsonObject().get("fName").getAsString();
        }
        return this;
    }

    /**
     * Gives null for an array, primitive or missing body and for any mapping failure, so every
     * getter below returns null instead of throwing; each call builds a fresh object from the
     * cached element.
     */
    private <T> T element(Class<T> clz) {
        JsonElement element = getBodyElement();
        if (element == null || !element.isJsonObject()) {
            return null;
        }
        try {
            return GSON.fromJson(element, clz);
        } catch (Exception e) {
            return null;
        }
    }

    public ElementLocation getElementLocation() {
        return element(ElementLocation.class);
    }

    public ElementShareInfo getElementShareInfo() {
        return element(ElementShareInfo.class);
    }

    public ElementGroupBulletin getElementGroupBulletin() {
        return element(ElementGroupBulletin.class);
    }

    public ElementLuckyMoney getElementLuckyMoney() {
        return element(ElementLuckyMoney.class);
    }

    public ElementSplitLucyMoney getElementSplitLucyMoney() {
        return element(ElementSplitLucyMoney.class);
    }

    public ElementTaskmng getElementTaskmng() {
        return element(ElementTaskmng.class);
    }

    public ElementMideaCall getElementMideaCall() {
        return element(ElementMideaCall.class);
    }

    public ElementPushInfo getElementPushInfo() {
        return element(ElementPushInfo.class);
    }

    /** The parts of a rich-text body (a JSON array). */
    public List<ElementRichText> getElementContents() {
        // Returns an empty list, never null, for a body that is not an array, unlike
        // getElementMergeMsg, which returns null in that case.
        JsonElement element = getBodyElement();
        if (element == null || !element.isJsonArray()) {
            return new ArrayList<>();
        }
        Type type = new TypeToken<List<ElementRichText>>() {
        }.getType();
        return GSON.fromJson(element, type);
    }

    /** The messages of a merged (forwarded together) body (a JSON array of messages). */
    public List<IMMessage> getElementMergeMsg() {
        JsonElement element = getBodyElement();
        if (element == null || !element.isJsonArray()) {
            return null;
        }
        List<IMMessage> list = new ArrayList<>();
        for (JsonElement item : element.getAsJsonArray()) {
            // An item may be a message object or a string holding a message's JSON; the string
            // case is parsed from its text.
            list.add(item.isJsonObject() ? GSON.fromJson(item, IMMessage.class)
                    : GSON.fromJson(item.getAsString(), IMMessage.class));
        }
        return list;
    }

    // ---- state ----

    public MessageType getMessageType() {
        return MessageType.valueOf(type);
    }

    public MessageType.SubType getMessageSubType() {
        return MessageType.SubType.getSubType(type, subType);
    }

    public void setSubType(MessageType.SubType subType) {
        // Sets type and subType together from the sub-type so they stay consistent; the int
        // overload changes only subType.
        this.type = subType.getType().getValue();
        this.subType = subType.getValue();
    }

    public DeliveryState getDeliveryStateType() {
        return DeliveryState.valueOf(msgDeliveryState);
    }

    /** Sent by the logged-in user (from any of their devices). */
    public boolean isSender() {
        // The account must match, and an empty fApp counts as the user's own app key; for example
        // fId "alice" with fApp null is the sender when logged in as "alice", but not when fApp
        // names another app key.
        return fId != null && ImTextUtils.equals(fId, MIMClient.getUsername())
                && (ImTextUtils.isEmpty(fApp) || ImTextUtils.equals(fApp, MIMClient.getAppKey()));
    }

    public boolean isRecalled() {
        return msgDeliveryState == DeliveryState.MSG_RECALLED.value;
    }

    /** Recalled by the console. */
    public boolean isRecalled3() {
        // Needs both the recalled delivery state (3) and the FLAG_CONSOLE_RECALL bit; the bit
        // alone on a message not recalled gives false.
        return isRecalled() && (flags & FLAG_CONSOLE_RECALL) != 0;
    }

    /** Sent from the desktop client of the user. */
    public boolean isPcMessage() {
        // A plain substring search on the setting text, not a JSON parse; any setting containing
        // the quoted word pc matches.
        return setting != null && setting.contains("\"pc\"");
    }

    public boolean isFromImConsole(String account) {
        // Tests the given account, not a field of this message.
        return account != null && account.startsWith("im_console");
    }

    public boolean isOffline() {
        return offline;
    }

    public void setOffline(boolean offline) {
        this.offline = offline;
    }

    public void addFlags(int flag) {
        // Only sets bits; clearing one takes setFlags with the full new value.
        flags |= flag;
    }

    /**
     * Adds a reader to the JSON arrays of read ids and their app keys.
     *
     * @return true when the reader was not there yet
     */
    public boolean addReadIds(String account, String appKey) {
        // Both arrays are parsed afresh from their JSON text on each call; only the account
        // decides whether the reader is already present, whatever its app key.
        List<String> ids = readIds != null ? new ArrayList<>(Arrays.asList(GSON.fromJson(readIds, String[].class))) : new ArrayList<>();
        if (ids.contains(account)) {
            return false;
        }
        List<String> keys = readAppkeys != null ? new ArrayList<>(Arrays.asList(GSON.fromJson(readAppkeys, String[].class))) : new ArrayList<>();
        ids.add(account);
        // A null app key is stored as "" so the two arrays keep equal length and stay aligned by
        // index; for example ["a"] and ["k1"] plus ("b", null) become ["a","b"] and ["k1",""].
        keys.add(appKey != null ? appKey : "");
        readIds = GSON.toJson(ids);
        readAppkeys = GSON.toJson(keys);
        return true;
    }

    // ---- local ext ----

    private JsonObject localExt() {
        // Returns a new object on each call; an empty, malformed or non-object text gives an empty
        // object, so the next set replaces that text entirely.
        try {
            if (!ImTextUtils.isEmpty(msgLocalExt)) {
                return new JsonParser().parse(msgLocalExt).getAsJsonObject();
            }
        } catch (Exception ignore) {
        }
        return new JsonObject();
    }

    public String getLocalExtValue(String key) {
        JsonObject ext = localExt();
        // A missing key and an explicit JSON null both give null.
        return ext.has(key) && !ext.get(key).isJsonNull() ? ext.get(key).getAsString() : null;
    }

    /** Sets pairs of keys and values: (k1, v1, k2, v2, ...). */
    public void setLocalExtValue(String... keyValues) {
        JsonObject ext = localExt();
        // Steps two at a time; an odd count drops the last key, so ("a","1","b") sets only a. A
        // null value is stored as JSON null, which getLocalExtValue then reads as null.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            ext.addProperty(keyValues[i], keyValues[i + 1]);
        }
        // The text is rewritten even when nothing changed, so calling with no arguments turns an
        // empty ext into "{}".
        msgLocalExt = ext.toString();
    }

    public void removeLocalExtByKey(String... keys) {
        JsonObject ext = localExt();
        for (String key : keys) {
            ext.remove(key);
        }
        msgLocalExt = ext.toString();
    }

    /** Writes this message back to the store. */
    public void update() throws SQLException {
        // Changes made through addFlags, addReadIds or the local ext setters reach the store only
        // through this call.
        MessageManager.get().createOrUpdate(this);
    }

    public IMMessage deepClone() {
        try {
            // Every stored field and element class is Serializable, so a byte round trip copies
            // the whole message; transient fields such as tags and the parse cache come back
            // empty, and the copy parses its body anew. Any failure surfaces as
            // IllegalStateException.
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(this);
            oos.close();
            return (IMMessage) new ObjectInputStream(new ByteArrayInputStream(bos.toByteArray())).readObject();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public Object getTag(int key) {
        return tags != null ? tags.get(key) : null;
    }

    /**
     * The map is created on first use and lives only in memory; it is neither stored nor copied by
     * deepClone.
     */
    public void setTag(int key, Object tag) {
        if (tags == null) {
            tags = new HashMap<>();
        }
        tags.put(key, tag);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof IMMessage)) {
            return false;
        }
        IMMessage other = (IMMessage) o;
        // A stored message keeps its id when the server gives it a mid, so ids decide first.
        if (id > 0 && other.id > 0) {
            return id == other.id;
        }
        // Used when either side is unsaved; two distinct messages that both lack a mid are never
        // equal.
        return mid != null && ImTextUtils.equals(mid, other.mid);
    }

    @Override
    public int hashCode() {
        // Hashing on the session id alone keeps the hash unchanged when id or mid are assigned
        // later, as long as sId stays the same; all messages of one session share a bucket.
        return sId != null ? sId.hashCode() : 0;
    }

    @Override
    public String toString() {
        // Serializes every non-transient field, body included, so the text can be long.
        return GSON.toJson(this);
    }

    // ---- plain accessors ----

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getSId() {
        return sId;
    }

    public void setSId(String sId) {
        this.sId = sId;
    }

    public String getScene() {
        return scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public String getFId() {
        return fId;
    }

    public void setFId(String fId) {
        this.fId = fId;
    }

    public String getFName() {
        return fName;
    }

    public void setFName(String fName) {
        this.fName = fName;
    }

    public String getToId() {
        return toId;
    }

    public void setToId(String toId) {
        this.toId = toId;
    }

    public String getForwardId() {
        return forwardId;
    }

    public void setForwardId(String forwardId) {
        this.forwardId = forwardId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSubType() {
        return subType;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
        // Clearing the cache makes the next getBodyElement parse the new text instead of returning
        // the old parse.
        this.bodyElement = null;
    }

    public String getSetting() {
        return setting;
    }

    public void setSetting(String setting) {
        this.setting = setting;
    }

    public String getPush() {
        return push;
    }

    public void setPush(String push) {
        this.push = push;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /** The send time in milliseconds. */
    public long getMillisTimestamp() {
        // Prefers timestamp_u when positive and otherwise scales the seconds value; for example
        // timestamp_u 0 and timestamp 12 give 12000.
        return getTimestamp_u() > 0 ? getTimestamp_u() : getTimestamp() * 1000;
    }

    public long getTimestamp_u() {
        return timestamp_u;
    }

    public void setTimestamp_u(long timestamp_u) {
        this.timestamp_u = timestamp_u;
    }

    public String getMsgLocalSeq() {
        return msgLocalSeq;
    }

    public void setMsgLocalSeq(String msgLocalSeq) {
        this.msgLocalSeq = msgLocalSeq;
    }

    public String getAtIds() {
        return atIds;
    }

    public void setAtIds(String atIds) {
        this.atIds = atIds;
    }

    public String getAtAppkeys() {
        return atAppkeys;
    }

    public void setAtAppkeys(String atAppkeys) {
        this.atAppkeys = atAppkeys;
    }

    public String getReadIds() {
        return readIds;
    }

    public void setReadIds(String readIds) {
        this.readIds = readIds;
    }

    public String getReadAppkeys() {
        return readAppkeys;
    }

    public void setReadAppkeys(String readAppkeys) {
        this.readAppkeys = readAppkeys;
    }

    public String getApp_key() {
        return app_key;
    }

    public void setApp_key(String app_key) {
        this.app_key = app_key;
    }

    public String getfApp() {
        return fApp;
    }

    public void setfApp(String fApp) {
        this.fApp = fApp;
    }

    public int getMsgDeliveryState() {
        return msgDeliveryState;
    }

    public void setMsgDeliveryState(int msgDeliveryState) {
        this.msgDeliveryState = msgDeliveryState;
    }

    public int getMsgIsDeleted() {
        return msgIsDeleted;
    }

    public void setMsgIsDeleted(int msgIsDeleted) {
        this.msgIsDeleted = msgIsDeleted;
    }

    public int getMsgIsRemoteRead() {
        return msgIsRemoteRead;
    }

    public void setMsgIsRemoteRead(int msgIsRemoteRead) {
        this.msgIsRemoteRead = msgIsRemoteRead;
    }

    public String getMsgState() {
        return msgState;
    }

    public void setMsgState(String msgState) {
        this.msgState = msgState;
    }

    public String getMsgLocalExt() {
        return msgLocalExt;
    }

    public void setMsgLocalExt(String msgLocalExt) {
        this.msgLocalExt = msgLocalExt;
    }

    public int getIsLocalRead() {
        return isLocalRead;
    }

    public void setIsLocalRead(int isLocalRead) {
        this.isLocalRead = isLocalRead;
    }

    public int getIsAtMe() {
        return isAtMe;
    }

    public void setIsAtMe(int isAtMe) {
        this.isAtMe = isAtMe;
    }

    public int getVisible() {
        return visible;
    }

    public void setVisible(int visible) {
        this.visible = visible;
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public int getSq() {
        return sq;
    }

    public void setSq(int sq) {
        this.sq = sq;
    }

    public float getProcess() {
        return process;
    }

    public void setProcess(float process) {
        this.process = process;
    }

    public boolean isThum() {
        return thum;
    }

    public void setThum(boolean thum) {
        this.thum = thum;
    }

    // ---- body elements ----

    public static class ElementLocation implements Serializable {
        /**
         * Gson fills the public fields of these element classes by matching JSON keys to field
         * names exactly, so renaming a field stops existing bodies from mapping onto it.
         */
        public double latitude;
        public double longitude;
        public String desc;
    }

    public static class ElementShareInfo implements Serializable {
        public String title;
        public String subTitle;
        public String imageUrl;
        public String url;
    }

    public static class ElementGroupBulletin implements Serializable {
        public String content;
        public String account;
    }

    public static class ElementLuckyMoney implements Serializable {
        public String message;
        public int lmType;
        public String lmId;
    }

    public static class ElementSplitLucyMoney implements Serializable {
        public String sendToId;
        public String sendToName;
        public String splitName;
    }

    public static class ElementTaskmng implements Serializable {
        public String bus_type;
        public String title1;
        public String title2;
        public String url;
    }

    public static class ElementMideaCall implements Serializable {
        public String messageType;
        public String describe;
    }

    public static class ElementRichText implements Serializable {
        public String type;
        public String text;
        public String fileKey;
        public String taskId;
        public String fname;
        public long fSize;
        public String bucketId;
    }

    /** The push of a service number. */
    public static class ElementPushInfo implements Serializable {
        private String sid;
        private String subTitle;
        private Map<String, String> subTitles;
        private SidInfo sid_info;

        public String getSid() {
            return sid;
        }

        public String getSubTitle(String locale) {
            // Uses the text for the given locale when the map has that key, otherwise the default
            // subTitle; for example a map with only "en" asked for "fr" returns subTitle.
            return subTitles != null && subTitles.containsKey(locale) ? subTitles.get(locale) : subTitle;
        }

        public SidInfo getSid_info() {
            return sid_info;
        }

        public static class SidInfo implements Serializable {
            private String title;
            private Map<String, String> titles;

            public String getServiceTitle(String locale) {
                // Same fallback as getSubTitle: the locale's entry in titles when present,
                // otherwise the default title.
                return titles != null && titles.containsKey(locale) ? titles.get(locale) : title;
            }
        }
    }
}
