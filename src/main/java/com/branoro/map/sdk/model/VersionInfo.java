package com.branoro.map.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The newest version of this app that the module server offers.
 */
public class VersionInfo implements Parcelable {
    private String versionName;
    private int versionCode;
    private String downloadUrl;
    private String releaseNote;
    private boolean force;

    public VersionInfo() {
    }

    private VersionInfo(Parcel in) {
        versionName = in.readString();
        versionCode = in.readInt();
        downloadUrl = in.readString();
        releaseNote = in.readString();
        force = in.readInt() != 0;
    }

    public String getVersionName() {
        return versionName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getReleaseNote() {
        return releaseNote;
    }

    public boolean isForce() {
        return force;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(versionName);
        dest.writeInt(versionCode);
        dest.writeString(downloadUrl);
        dest.writeString(releaseNote);
        dest.writeInt(force ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<VersionInfo> CREATOR = new Creator<VersionInfo>() {
        @Override
        public VersionInfo createFromParcel(Parcel in) {
            return new VersionInfo(in);
        }

        @Override
        public VersionInfo[] newArray(int size) {
            return new VersionInfo[size];
        }
    };
}
