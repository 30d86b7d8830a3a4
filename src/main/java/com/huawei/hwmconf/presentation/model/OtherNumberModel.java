/*
 * Pairs a phone number with an int type code and turns the pair into a localized label. getDesc
 * selects a string resource by type, loads it through the application context from Utils.getApp(),
 * and puts the number into it with String.format.
 */
package com.huawei.hwmconf.presentation.model;

import android.text.TextUtils;

import com.huawei.cloudlink.permission.R;
import com.huawei.hwmconf.sdk.util.Utils;

public class OtherNumberModel {
    private String number;
    private int type;   // 0:手机号，1:家庭电话，2:办公电话 3:其他1 4:其他2

    /**
     * No check is made on either argument, so a null number or an unknown type is accepted and is
     * only handled later by getDesc.
     */
    public OtherNumberModel(String number, int type) {
        this.number = number;
        this.type = type;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Builds the label shown for this number, or returns an empty string when no label applies.
     */
    public String getDesc() {
        String desc = "";
        // A null or empty number gives "" whatever the type is, so no resource is loaded.
        if (TextUtils.isEmpty(number)) {
            return desc;
        }
        // Besides the codes 0 to 4 noted on the field, codes 5 and 6 map to the short-number and
        // IP-phone resources. Any other code leaves desc as "", so a type of 7 with number "123"
        // returns "".
        if (type == 1) {
            desc = String.format(Utils.getApp().getString(R.string.hwmconf_home_number), number);
        } else if (type == 0) {
            desc = String.format(Utils.getApp().getString(R.string.hwmconf_phone_mobile), number);
        } else if (type == 2) {
            desc = String.format(Utils.getApp().getString(R.string.hwmconf_phone_office), number);
        } else if (type == 3) {
            desc = String.format(Utils.getApp().getString(R.string.hwmconf_other_phone_number), number);
        } else if (type == 4) {
            desc = String.format(Utils.getApp().getString(R.string.hwmconf_other_phone_number_two), number);
        }  else if (type == 5) {
            desc = String.format(Utils.getApp().getString(R.string.hwmconf_short_number), number);
        }  else if (type == 6) {
            desc = String.format(Utils.getApp().getString(R.string.hwmconf_ip_phone_number), number);
        }
        return desc;
    }

}
