/*
 * Provides a popup share option with the same plain-text ACTION_SEND payload as ImChatShareModel.
 * Instead of showing a chooser, it sends the intent straight to one app package. The title,
 * message and url setters must run before handleShareAction, because unset fields are still null.
 */
package com.huawei.hwmconf.presentation.dependency.share.Model;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.huawei.hwmcommonui.ui.dependency.IShareModel;
import com.huawei.hwmcommonui.ui.popup.toast.ToastBuilder;
import com.huawei.hwmmobileconfui.R;

/**
 * Share option that sends the invitation (title, message and link) to WeChat; without WeChat installed it says so.
 */
public class WeChatShareModel implements IShareModel {
    private String title;
    private String message;
    private String url;

    @Override
    public int getPopupWinIconRes() {
        return R.drawable.comui_share_to_wechat;
    }

    @Override
    public int getPopupWinItemNameRes() {
        return R.string.hwmconf_share_cloudlink_invite_wechat;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public void handleShareAction(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        // The title, message and url are joined with newlines. A field that was never set becomes
        // "null" in the text; for example, a missing message gives "T\nnull\nu".
        intent.putExtra(Intent.EXTRA_TEXT, title + "\n" + message + "\n" + url);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            // setPackage limits the intent to the com.tencent.mm package, so startActivity throws
            // ActivityNotFoundException when that app is missing. The catch block turns that
            // exception into the not-installed toast.
            intent.setPackage("com.tencent.mm");
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastBuilder.getInstance().setmContextReference(context)
                    .setmText(context.getString(R.string.hwmconf_share_app_not_installed)).showToast();
        }
    }
}
