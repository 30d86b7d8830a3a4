/*
 * Passes a payment channel through a Parcel by writing and reading its constant name.
 */
package com.branoro.type;

import android.os.Parcel;
import android.os.Parcelable;

/** The channel a wallet payment goes through; handed between processes over IWallet. */
public enum PayChannelType implements Parcelable {
    /**
     * Constant order does not matter to parcelling, but renaming a constant does.
     */
    WALLET, ECARD;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PayChannelType> CREATOR = new Creator<PayChannelType>() {
        @Override
        public PayChannelType createFromParcel(Parcel in) {
            // Enum.valueOf throws IllegalArgumentException for a name this build lacks, and
            // NullPointerException for a null string.
            return PayChannelType.valueOf(in.readString());
        }

        @Override
        public PayChannelType[] newArray(int size) {
            return new PayChannelType[size];
        }
    };
}
