/*
 * A clickable span placed over the privacy phrase in the dialog's second message. A tap opens the
 * in-app Privacy page, passing the dialog's privacyUrl and the privacy page title as URI-encoded
 * query values.
 */
package com.huawei.hwmcommonui.ui.popup.dialog.privacy;

import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.huawei.hwmfoundation.utils.route.Router;
import com.mapp.hccommonui.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * Opens the privacy page when the highlighted privacy text is tapped.
 */
@NBSInstrumented
class PrivacyLinkSpan extends ClickableSpan {


    final PrivacyDialog dialog;


    PrivacyLinkSpan(PrivacyDialog dialog) {
        super();
        this.dialog = dialog;
    }


    @Override
    public void updateDrawState(TextPaint ds) {
        // Only the underline is turned off; the color comes from the separate color span on the
        // same range.
        ds.setUnderlineText(false);
    }

    @Override
    @Instrumented
    public void onClick(View widget) {
        VdsAgent.onClick(this, widget);
        NBSActionInstrumentation.onClickEventEnter(widget, this);
        // Uri.encode escapes the URL and title, so characters such as '&' or '=' in them cannot
        // split the query.
        Router.openUrl(
            "cloudlink://hwmeeting/launcher?page=Privacy&requestUrl=" + Uri.encode(
                dialog.privacyUrl) + "&pageTitle=" + Uri.encode(
                dialog.mContext.getString(R.string.hwmconf_privacy_page_privacy_title)));

        NBSActionInstrumentation.onClickEventExit();
    }
}
