/*
 * The newest app version offered by the module server. It is compared with this build and parceled
 * field by field, in a fixed order.
 */
package com.branoro.map.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.branoro.connect.BuildConfig;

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

    /**
     * Reads in exactly the order writeToParcel writes. Moving one line in either place would shift
     * every later field.
     */
    private VersionInfo(Parcel in) {
        versionName = in.readString();
        versionCode = in.readInt();
        downloadUrl = in.readString();
        releaseNote = in.readString();
        // Parcel has no boolean call here, so force travels as an int: 1 for true, 0 for false,
        // and any nonzero value reads as true.
        force = in.readInt() != 0;
    }

    /** Whether the offered version is newer than this build. */
    public boolean hasNewVersion() {
        // BuildConfig.VERSION_CODE is fixed when the app is built. Offered 42 against build 41
        // gives true; 41 against 41 gives false; an object from the empty constructor has 0 and
        // gives false.
        return versionCode > BuildConfig.VERSION_CODE;
    }

    public String getVersion() {
        return versionName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    /** The address (full or on the file server) of the offered app package. */
    public String getBundle() {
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
        // Pairs with the int read in the parcel constructor.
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
