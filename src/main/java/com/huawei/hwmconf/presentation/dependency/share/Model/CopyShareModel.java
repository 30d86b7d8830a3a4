/*
 * A share option that copies its content text to the clipboard and then shows a toast; the caller
 * sets content, and optionally a toast message, before handleShareAction runs, while the popup
 * icon and label come from fixed resources.
 */
package com.huawei.hwmconf.presentation.dependency.share.Model;

import android.content.Context;

import com.huawei.hwmcommonui.ui.dependency.IShareModel;
import com.huawei.hwmcommonui.ui.popup.toast.ToastBuilder;
import com.huawei.hwmcommonui.utils.ClipboardUtil;
import com.mapp.hccommonui.R;

public class CopyShareModel implements IShareModel {
    private String content;
    private String toastMsg;

    @Override
    public int getPopupWinIconRes() {
        return R.drawable.comui_share_to_clipboard;
    }

    @Override
    public int getPopupWinItemNameRes() {
        return com.huawei.cloudlink.permission.R.string.hwmconf_share_cloudlink_invite_copy;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getToastMsg() {
        return toastMsg;
    }

    public void setToastMsg(String toastMsg) {
        this.toastMsg = toastMsg;
    }

    @Override
    public void handleShareAction(Context context) {
        // With no message set, the default success string is loaded and stored in the field, so
        // later calls reuse it without another lookup.
        if (toastMsg == null) {
            toastMsg = context.getResources().getString(com.huawei.cloudlink.permission.R.string.hwmconf_share_cloudlink_to_copy_success_default);
        }
        ClipboardUtil.doCopy(content, context);
        ToastBuilder.getInstance().setmContextReference(context).setmText(toastMsg).showToast();
    }
}
