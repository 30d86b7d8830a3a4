package com.huawei.hwmcommonui.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.huawei.hwmfoundation.utils.ActivityUtil;
import com.huawei.hwmlogger.HCLog;

/**
 * Hands a meeting invitation to the SMS or mail app.
 */
public class ShareUtil {
    private static final String TAG = "ShareUtil";

    private ShareUtil() {
    }

    public static void shareToMessage(String content, Context context) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
        intent.putExtra("sms_body", content);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (ActivityUtil.isIntentAvailable(context, intent)) {
            context.startActivity(intent);
        } else {
            HCLog.e(TAG, "no sms app");
        }
    }

    /**
     * @return false when no mail app answers
     */
    public static boolean shareToMail(String title, String content, Context context) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, content);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (!ActivityUtil.isIntentAvailable(context, intent)) {
            return false;
        }
        context.startActivity(intent);
        return true;
    }

    /**
     * The QR-code share has no screen of its own: the page that draws the code picks up the posted
     * meeting info.
     */
    public static void shareToQRCode() {
        HCLog.i(TAG, "share to qr code");
    }
}
