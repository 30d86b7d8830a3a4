/*
 * A store module that is both an ORMLite row of ModuleTable and a JSON-mapped server object. It is
 * passed between components as a Parcelable. Every @DatabaseField is a column, and the two
 * transient fields exist only in memory. Parceling goes through Gson, so the same field rules
 * apply as for server JSON. isUpdatable and isBusy derive their answers from the stored build
 * numbers, upgrade flag and state.
 */
package com.branoro.map.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A module (web app, native app or widget) of the module store, as the module server lists it and
 * the module database keeps it. State: 0 not downloaded, 1 download failed, 2 installing,
 * 3 installed, 4 stopped, 5 downloading, 6 waiting.
 */
@DatabaseTable(tableName = "ModuleTable")
public class ModuleInfo implements Parcelable {
    /**
     * Codes held in state and passed as the state argument of the module events; isBusy treats 2,
     * 5 and 6 as busy.
     */
    public static final int STATE_NONE = 0;
    public static final int STATE_FAILED = 1;
    public static final int STATE_INSTALLING = 2;
    public static final int STATE_INSTALLED = 3;
    public static final int STATE_STOPPED = 4;
    public static final int STATE_DOWNLOADING = 5;
    public static final int STATE_WAITING = 6;

    /**
     * Primary key of ModuleTable: saving a module with the same identifier targets the same row.
     */
    @DatabaseField(id = true)
    private String identifier;
    @DatabaseField
    private String name;
    @DatabaseField
    private String icon;
    @DatabaseField
    private String version;
    /**
     * The build number offered now; isUpdatable compares it with oldBuildNo.
     */
    @DatabaseField
    private int buildNo;
    /**
     * The build recorded for the copy on the device. A value of 0 or less is read as unknown, so
     * isUpdatable then depends on upgrade alone.
     */
    @DatabaseField
    private int oldBuildNo;
    @DatabaseField
    private String releaseNote;
    @DatabaseField
    private long size;
    @DatabaseField
    private String summary;
    /**
     * One of the STATE_* codes. It is saved with the row, so whatever was last saved comes back on
     * the next read.
     */
    @DatabaseField
    private int state;
    @DatabaseField
    private int modType;
    @DatabaseField
    private int platform;
    @DatabaseField
    private int widgetType;
    @DatabaseField
    private long widgetId;
    @DatabaseField
    private String androidPackage;
    @DatabaseField
    private String appDownloadUrl;
    @DatabaseField
    private String foreignUrl;
    @DatabaseField
    private String downloadUrl;
    @DatabaseField
    private int taskCount;
    @DatabaseField
    private String taskCountUrl;
    @DatabaseField
    private String categoryName;
    @DatabaseField
    private int seq;
    /**
     * These setters only change the object. Saving needs a database write, and the server side is
     * changed through the favourite and card calls in MapRestClient.
     */
    @DatabaseField
    private boolean favorite;
    @DatabaseField
    private boolean favCard;
    @DatabaseField
    private boolean showCard;
    @DatabaseField
    private int cardStatus;
    @DatabaseField
    private int cardSeq;
    @DatabaseField
    private boolean hidden;
    @DatabaseField
    private boolean deprecated;
    /**
     * When set, isUpdatable is true whatever the build numbers say.
     */
    @DatabaseField
    private boolean upgrade;
    /**
     * native is a Java keyword, so the field cannot have that name; columnName keeps the column
     * called native.
     */
    @DatabaseField(columnName = "native")
    private boolean isNative;
    @DatabaseField
    private String extras;
    /** Page that introduces the module in the store, opened from its name. */
    @DatabaseField
    private String h5GuideUrl;
    /** Place of the module within its category in the store. */
    @DatabaseField
    private int seqShopping;
    /** Shown on lists while a download runs: its progress, not stored. */
    private transient Object tag;
    /** How a list shows the module (1 plain, 2 with progress), not stored. */
    private transient int displayType;

    /**
     * ORMLite needs this empty constructor to build rows when it reads them.
     */
    public ModuleInfo() {
    }

    /**
     * Example: upgrade false, oldBuildNo 12, buildNo 15 gives true; buildNo 12 gives false;
     * oldBuildNo 0 gives false for any buildNo unless upgrade is set.
     */
    public boolean isUpdatable() {
        return upgrade || (oldBuildNo > 0 && buildNo > oldBuildNo);
    }

    /**
     * True for states 2, 5 and 6. It is false for 0, 1, 3 and 4, and for any code outside the
     * constants.
     */
    public boolean isBusy() {
        return state == STATE_INSTALLING || state == STATE_DOWNLOADING || state == STATE_WAITING;
    }

    public boolean isNative() {
        return isNative;
    }

    public void setNative(boolean isNative) {
        this.isNative = isNative;
    }

    /**
     * Transient, so the tag is neither stored nor parceled: Gson skips transient fields, and
     * ORMLite only stores annotated ones.
     */
    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public int getDisplayType() {
        return displayType;
    }

    /**
     * Transient like tag, so the display type is lost when the module crosses a parcel and must be
     * set again.
     */
    public void setDisplayType(int displayType) {
        this.displayType = displayType;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getBuildNo() {
        return buildNo;
    }

    public void setBuildNo(int buildNo) {
        this.buildNo = buildNo;
    }

    public int getOldBuildNo() {
        return oldBuildNo;
    }

    public void setOldBuildNo(int oldBuildNo) {
        this.oldBuildNo = oldBuildNo;
    }

    public String getReleaseNote() {
        return releaseNote;
    }

    public void setReleaseNote(String releaseNote) {
        this.releaseNote = releaseNote;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getModType() {
        return modType;
    }

    public void setModType(int modType) {
        this.modType = modType;
    }

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public int getWidgetType() {
        return widgetType;
    }

    public void setWidgetType(int widgetType) {
        this.widgetType = widgetType;
    }

    public long getWidgetId() {
        return widgetId;
    }

    public void setWidgetId(long widgetId) {
        this.widgetId = widgetId;
    }

    public String getAndroidPackage() {
        return androidPackage;
    }

    public void setAndroidPackage(String androidPackage) {
        this.androidPackage = androidPackage;
    }

    public String getAppDownloadUrl() {
        return appDownloadUrl;
    }

    public void setAppDownloadUrl(String appDownloadUrl) {
        this.appDownloadUrl = appDownloadUrl;
    }

    public String getForeignUrl() {
        return foreignUrl;
    }

    public void setForeignUrl(String foreignUrl) {
        this.foreignUrl = foreignUrl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public int getTaskCount() {
        return taskCount;
    }

    public void setTaskCount(int taskCount) {
        this.taskCount = taskCount;
    }

    public String getTaskCountUrl() {
        return taskCountUrl;
    }

    public void setTaskCountUrl(String taskCountUrl) {
        this.taskCountUrl = taskCountUrl;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public boolean isFavCard() {
        return favCard;
    }

    public void setFavCard(boolean favCard) {
        this.favCard = favCard;
    }

    public boolean isShowCard() {
        return showCard;
    }

    public void setShowCard(boolean showCard) {
        this.showCard = showCard;
    }

    public int getCardStatus() {
        return cardStatus;
    }

    public void setCardStatus(int cardStatus) {
        this.cardStatus = cardStatus;
    }

    public int getCardSeq() {
        return cardSeq;
    }

    public void setCardSeq(int cardSeq) {
        this.cardSeq = cardSeq;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public boolean isDeprecated() {
        return deprecated;
    }

    public void setDeprecated(boolean deprecated) {
        this.deprecated = deprecated;
    }

    public boolean isUpgrade() {
        return upgrade;
    }

    public void setUpgrade(boolean upgrade) {
        this.upgrade = upgrade;
    }

    public String getExtras() {
        return extras;
    }

    public void setExtras(String extras) {
        this.extras = extras;
    }

    /**
     * h5GuideUrl and seqShopping have getters only, so they are filled by ORMLite or Gson, never
     * by app code.
     */
    public String getH5GuideUrl() {
        return h5GuideUrl;
    }

    public int getSeqShopping() {
        return seqShopping;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the whole object as one JSON string. It uses the runtime type, so a subclass such
        // as ModuleHeader also writes its own fields; tag and displayType are skipped.
        dest.writeString(new Gson().toJson(this));
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds only a string and no file descriptors.
        return 0;
    }

    public static final Creator<ModuleInfo> CREATOR = new Creator<ModuleInfo>() {
        @Override
        public ModuleInfo createFromParcel(Parcel in) {
            // Always rebuilds a plain ModuleInfo. A parceled ModuleHeader comes back without its
            // class or its tips, and the transient fields keep their defaults.
            return new Gson().fromJson(in.readString(), ModuleInfo.class);
        }

        @Override
        public ModuleInfo[] newArray(int size) {
            return new ModuleInfo[size];
        }
    };
}
