/*
 * Maps each of the ten button looks to an Android style resource id, which callers read through
 * getStyle to theme a button.
 */
package com.huawei.hwmclink.jsbridge.model;

import android.support.annotation.StyleRes;

import com.huawei.hwmclink.R;

/**
 * button style enum
 */
public enum ButtonStyleEnum {
    GRAY_NO_BG(R.style.ClBtnGrayNoBg),
    BLUE_NO_BG(R.style.ClBtnBlueNoBg),
    ORANGE_NO_BG(R.style.ClBtnOrangeNoBg),
    BLUE_BG(R.style.ClBtnBlueBg),
    ORANGE_BG(R.style.ClBtnOrangeBg),
    BLUE_BG_FRAME(R.style.ClBtnBlueBgWithFrame),
    GRAY_BG_FRAME(R.style.ClBtnGrayBgWithFrame),
    ORANGE_BG_FRAME(R.style.ClBtnOrangeBgWithFrame),
    TRANS_BG_BLUE_TXT(R.style.ClBtnTransBgBlueTxt),
    TRANS_BG_GRAY_TXT(R.style.ClBtnTransBgGrayTxt);

    /**
     * Set once by the constructor and never changed afterwards.
     */
    @StyleRes
    private int style;

    ButtonStyleEnum(int style) {
        this.style = style;
    }

    public int getStyle() {
        return style;
    }
}
