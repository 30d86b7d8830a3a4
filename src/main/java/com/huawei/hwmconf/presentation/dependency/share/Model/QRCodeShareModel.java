package com.huawei.hwmconf.presentation.dependency.share.Model;

import android.content.Context;

import com.huawei.hwmcommonui.ui.dependency.IShareModel;
import com.huawei.hwmcommonui.utils.ShareUtil;
import com.huawei.hwmconf.sdk.model.conf.entity.ConfInfo;
import com.mapp.hccommonui.R;

import org.greenrobot.eventbus.EventBus;

/**
 * Share option that opens the QR code view and passes the conference to it through EventBus.
 */
public class QRCodeShareModel implements IShareModel {
    private ConfInfo confInfo;

    @Override
    public int getPopupWinIconRes() {
        return R.drawable.comui_ic_share_to_qr_code;
    }

    @Override
    public int getPopupWinItemNameRes() {
        return com.huawei.cloudlink.permission.R.string.hwmconf_qr_code;
    }

    @Override
    public void handleShareAction(Context context) {
        ShareUtil.shareToQRCode();
        // Posted sticky so a subscriber that registers after this call still receives the last
        // ConfInfo; with no ConfInfo set, nothing is posted.
        if (confInfo != null) {
            EventBus.getDefault().postSticky(confInfo);
        }
    }

    public ConfInfo getConfInfo() {
        return confInfo;
    }

    public void setConfInfo(ConfInfo confInfo) {
        this.confInfo = confInfo;
    }
}
