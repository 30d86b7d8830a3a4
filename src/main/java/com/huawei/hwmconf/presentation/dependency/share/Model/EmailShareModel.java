/*
 * A share option that passes its title and content to the mail share helper; both are set through
 * setters before handleShareAction, and the popup icon and label come from fixed resources.
 */
package com.huawei.hwmconf.presentation.dependency.share.Model;

import android.content.Context;
import android.widget.Toast;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.huawei.hwmcommonui.ui.dependency.IShareModel;
import com.huawei.hwmcommonui.utils.ShareUtil;
import com.mapp.hccommonui.R;

public class EmailShareModel implements IShareModel {
    private String title;
    private String content;

    @Override
    public int getPopupWinIconRes() {
        return R.drawable.comui_share_to_email;
    }

    @Override
    public int getPopupWinItemNameRes() {
        return com.huawei.cloudlink.permission.R.string.hwmconf_share_cloudlink_invite_email;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public void handleShareAction(Context context) {
        boolean shareSuccess = ShareUtil.shareToMail(title, content, context);
        // A false result from the helper is the only case handled here: a short toast shows the
        // mail-uninstalled string, and on success nothing further happens.
        if (!shareSuccess) {
            Toast toast = Toast.makeText(context, com.huawei.cloudlink.permission.R.string.hwmconf_share_cloudlink_to_email_uninstalled, Toast.LENGTH_SHORT);
            toast.show();
            VdsAgent.showToast((Toast) toast);
        }
    }
}
