/*
 * A share option that hands its content to the message share helper and also copies the same
 * content to the clipboard; content must be set before handleShareAction.
 */
package com.huawei.hwmconf.presentation.dependency.share.Model;

import android.content.Context;

import com.huawei.hwmcommonui.ui.dependency.IShareModel;
import com.huawei.hwmcommonui.utils.ClipboardUtil;
import com.huawei.hwmcommonui.utils.ShareUtil;
import com.mapp.hccommonui.R;

public class SmsShareModel implements IShareModel {
    private String content;

    @Override
    public int getPopupWinIconRes() {
        return R.drawable.comui_share_to_msg;
    }

    @Override
    public int getPopupWinItemNameRes() {
        return com.huawei.cloudlink.permission.R.string.hwmconf_share_cloudlink_invite_sms;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public void handleShareAction(Context context) {
        ShareUtil.shareToMessage(content, context);
        // No result from shareToMessage is read, so the copy always follows the message share and
        // leaves the text in the clipboard.
        ClipboardUtil.doCopy(content, context);
    }
}
