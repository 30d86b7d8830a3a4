/*
 * Keeps the on-screen keyboard height for tablets, with separate values for portrait and landscape
 * saved in the "mjet_preferences" store. isPortrait picks which value applies to an activity. A
 * save is dropped unless it is positive and at least a floor height for that orientation. A read
 * returns the saved value, or that floor when nothing is saved. Screen heights and floors are
 * computed on first use and cached in instance fields, so they stay fixed for the life of the
 * instance that SoftBoardUtil holds.
 */
package com.huawei.hwmchat.util;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.support.annotation.NonNull;

import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.utils.DeviceUtil;
import com.huawei.hwmfoundation.utils.LayoutUtil;
import com.huawei.hwmfoundation.utils.PreferenceUtils;

public class SoftBoardPad implements SoftBoardStrategy {
    /**
     * Preference keys for the two orientations; each orientation is saved and read on its own, so
     * a landscape save never overwrites the portrait height.
     */
    private static final String SOFT_BOARD_HEIGHT_PORTRAIT = "soft_board_height_portrait";
    private static final String SOFT_BOARD_HEIGHT_LANDSCAPE = "soft_board_height_landscape";
    /**
     * Used both as the default when a key is missing and as the "nothing saved" marker. Saving
     * rejects heights of 0 or less, so a real stored height is never 0.
     */
    private static final int DEFAULT_VALUE = 0;
    /**
     * Caches for screen height; 0 means not measured yet, because the getters cache only a
     * positive result.
     */
    private int screenHeightPortrait;
    private int screenHeightLandscape;

    /**
     * Cached floor heights, derived from the cached screen heights and computed once per instance.
     */
    private int defaultHeightPortrait;
    private int defaultHeightLandscape;

    /**
     * 判断是否为竖屏
     * @param activity 上下文
     * @return 是否为竖屏
     */
    public static boolean isPortrait(Activity activity) {
        // With no activity there is nothing to inspect, so portrait is assumed, as it is for a
        // missing Resources or Configuration below.
        if (activity == null) {
            return true;
        }
        // When LayoutUtil reports a magic window, the activity counts as landscape whatever the
        // configuration says.
        if (LayoutUtil.isUseMagicWindow(activity)) {
            return false;
        }

        Resources resources = activity.getResources();
        if (resources == null) {
            return true;
        }

        Configuration config = resources.getConfiguration();
        if (config == null) {
            return true;
        }

        // Any orientation other than portrait, including undefined, falls to the landscape branch
        // for callers.
        return Configuration.ORIENTATION_PORTRAIT == config.orientation;
    }

    /**
     * 获取竖屏时的屏幕高度
     * @param activity 上下文
     * @return 屏幕高度
     */
    private int getScreenHeightPortrait(@NonNull Activity activity) {
        // If DeviceUtil returns 0, nothing is cached and the next call asks again.
        if (this.screenHeightPortrait > 0) {
            return this.screenHeightPortrait;
        }

        this.screenHeightPortrait = DeviceUtil.getScreenHeight();
        return this.screenHeightPortrait;
    }

    /**
     * 获取横屏时的屏幕高度
     * @param activity 上下文
     * @return 屏幕高度
     */
    private int getScreenHeightLandscape(@NonNull Activity activity) {
        if (this.screenHeightLandscape > 0) {
            return this.screenHeightLandscape;
        }

        this.screenHeightLandscape = DeviceUtil.getScreenHeight();
        return this.screenHeightLandscape;
    }

    /**
     * 获取默认的竖屏软键盘高度
     * @param activity 上下文
     * @return 竖屏软键盘默认高度
     */
    private int getDefaultHeightPortrait(@NonNull Activity activity) {
        if (this.defaultHeightPortrait > 0) {
            return this.defaultHeightPortrait;
        }

        // 竖屏时默认软键盘的高度为竖屏屏幕高度的4分之一
        this.defaultHeightPortrait = getScreenHeightPortrait(activity) >> 2;
        return this.defaultHeightPortrait;
    }

    /**
     * 获取默认的横屏软键盘高度
     * @param activity 上下文
     * @return 横屏软键盘默认高度
     */
    private int getDefaultHeightLandscape(@NonNull Activity activity) {
        if (this.defaultHeightLandscape > 0) {
            return this.defaultHeightLandscape;
        }

        // 横屏时默认软键盘的高度为横屏屏幕高度的3/8
        this.defaultHeightLandscape = (getScreenHeightLandscape(activity) * 3) >> 3;
        return this.defaultHeightLandscape;
    }

    /**
     * Reads through the application context rather than the activity; returns DEFAULT_VALUE when
     * the key was never written.
     */
    private int getSPHeight(String key) {
        return PreferenceUtils.read("mjet_preferences",
                key, DEFAULT_VALUE, Utils.getApp());
    }

    /**
     * 存储软键盘高度
     * @param height 高度值
     * @param activity 上下文
     */
    @Override
    public void saveSoftBoardHeight(int height, @NonNull Activity activity) {
        // Zero and negative heights are ignored, so DEFAULT_VALUE can never be stored.
        if (height <= 0) {
            return;
        }

        if (isPortrait(activity)) {
            // Heights below the floor are dropped; with a 640 floor, a reported 500 leaves the
            // stored value unchanged.
            if (height < getDefaultHeightPortrait(activity)) {
                return;
            }

            // 只有新值和旧值不同才进行存储
            if (getSPHeight(SOFT_BOARD_HEIGHT_PORTRAIT) != height) {
                PreferenceUtils.save("mjet_preferences",
                        SOFT_BOARD_HEIGHT_PORTRAIT, height, Utils.getApp());
            }
        } else {
            if (height < getDefaultHeightLandscape(activity)) {
                return;
            }

            if (getSPHeight(SOFT_BOARD_HEIGHT_LANDSCAPE) != height) {
                PreferenceUtils.save("mjet_preferences",
                        SOFT_BOARD_HEIGHT_LANDSCAPE, height, Utils.getApp());
            }
        }
    }

    /**
     * 获取已存储的软键盘高度，如果未存储，返回默认的（最小的）软键盘高度
     * @param activity 上下文
     * @return 软键盘高度
     */
    @Override
    public int getSoftBoardHeight(@NonNull Activity activity) {
        // Null is handled despite @NonNull. It uses the longer screen side instead of the cached
        // fields: for example 1600x2560 gives 2560 >> 2 = 640. It also reads only the portrait
        // key.
        if (activity == null) {
            // 没有activity时按竖屏处理，默认高度取屏幕长边的4分之一
            int defaultHeight = Math.max(DeviceUtil.getScreenWidth(),
                    DeviceUtil.getScreenHeight()) >> 2;

            int sPHeightPortrait = getSPHeight(SOFT_BOARD_HEIGHT_PORTRAIT);
            return sPHeightPortrait != DEFAULT_VALUE ? sPHeightPortrait : defaultHeight;
        }

        // 竖屏
        if (isPortrait(activity)) {
            int sPHeightPortrait = getSPHeight(SOFT_BOARD_HEIGHT_PORTRAIT);
            int defaultHeightPortrait = getDefaultHeightPortrait(activity);

            // A stored non-zero height wins; otherwise the portrait floor is returned, so the
            // result is never 0 once a positive screen height has been cached.
            return sPHeightPortrait != DEFAULT_VALUE ? sPHeightPortrait : defaultHeightPortrait;
        } else {
            // 横屏
            int sPHeightLandscape = getSPHeight(SOFT_BOARD_HEIGHT_LANDSCAPE);
            int defaultHeightLandscape = getDefaultHeightLandscape(activity);

            return sPHeightLandscape != DEFAULT_VALUE ? sPHeightLandscape : defaultHeightLandscape;
        }
    }
}
