/*
 * Checks server responses for the lucky-money calls and tells the user about failures. A response
 * is good only when its code is 1. Otherwise, if toasts are enabled, the message for that code
 * from LMBean's status map is shown, falling back to the mc_exception_server string when the bean
 * is null or the code has no message.
 */
package com.branoro.luckymoney.bean;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.branoro.commonui.util.SystemUtil;
import com.branoro.luckymoney.R;
import com.branoro.luckymoney.model.LMBase;

import java.util.Locale;

public class LMRestHandlerBean {
    private static String TAG = "LMRestHandlerBean";
    Context mContext;
    static LMRestHandlerBean instance;
    private LMBean lmBean;

    private LMRestHandlerBean(Context context) {
        // Stores the application context, which outlives any activity passed in.
        mContext = context.getApplicationContext();
        lmBean = LMBean.getInstance(mContext);
    }

    public static LMRestHandlerBean getInstance(Context context) {
        if (instance == null) {
            instance = new LMRestHandlerBean(context);
        }
        return instance;
    }

    /**
     * An unknown code gives null from the map, not the empty string; checkResult treats both the
     * same way.
     */
    public String getStatusMsg(int statusCode) {
        try {
            return lmBean.getStatusCodeMap().get(statusCode);
        } catch (Exception e) {
            return "";
        }
    }

    public boolean checkResult(LMBase bean) {
        // Shows toasts by default.
        return checkResult(bean, true);
    }

    public boolean checkResult(LMBase bean, boolean isShowToast) {

        if (bean != null) {
            if (bean.getCode() == 1) {
                return true;
            } else {
                if (isShowToast) {
                    String msg = null;
                    boolean isEnglish = SystemUtil.getCurrentLocale(mContext).getLanguage().equals(Locale.ENGLISH.getLanguage());
                    if (isEnglish) {
                        msg = getStatusMsg(bean.getCode());
                    } else {
                        msg = getStatusMsg(bean.getCode());
                    }
                    // For example, code 10 finds its map entry, while code 99 has none and shows
                    // mc_exception_server instead.
                    msg = TextUtils.isEmpty(msg) ? mContext.getString(R.string.mc_exception_server) : msg;
                    Toast toast = Toast.makeText(mContext, msg, Toast.LENGTH_SHORT);
                    toast.show();
                    VdsAgent.showToast(toast);
                }
                return false;
            }
        } else {
            if (isShowToast) {
                Toast toast = Toast.makeText(mContext, mContext.getString(R.string.mc_exception_server), Toast.LENGTH_SHORT);
                toast.show();
                VdsAgent.showToast(toast);
            }
            return false;
        }
    }
}
