/*
 * Wraps one SharePopup made in the constructor. addShareItems hands the models over and loads them
 * right away, before show. The click hook is forwarded, show displays and returns the same popup,
 * and dismiss closes it only while it is showing.
 */
package com.huawei.hwmcommonui.ui.popup.share;

import android.content.Context;

import com.huawei.hwmcommonui.ui.dependency.IShareModel;

import java.util.List;

/**
 * Builds and shows the share sheet.
 */
public class SharePopupBuilder {
    private final SharePopup sharePopup;

    public SharePopupBuilder(Context context) {
        sharePopup = new SharePopup(context);
    }

    public SharePopupBuilder addShareItems(List<IShareModel> shareModels) {
        sharePopup.addItems(shareModels);
        sharePopup.loadItems();
        return this;
    }

    public SharePopupBuilder setSharePopupItemClickHook(SharePopup.SharePopupItemClickHook hook) {
        sharePopup.setSharePopupItemClickHook(hook);
        return this;
    }

    public SharePopup show() {
        sharePopup.show();
        return sharePopup;
    }

    public void dismiss() {
        if (sharePopup.isShowing()) {
            sharePopup.dismiss();
        }
    }
}
