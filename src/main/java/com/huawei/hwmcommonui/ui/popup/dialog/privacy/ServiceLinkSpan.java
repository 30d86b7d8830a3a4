/*
 * A clickable span placed over the service phrase in the dialog's second message. A tap opens the
 * same Privacy page route as the privacy link, but with the dialog's serviceUrl and the service
 * page title as URI-encoded query values.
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
 * Opens the service page when the highlighted service text is tapped.
 */
@NBSInstrumented
class ServiceLinkSpan extends ClickableSpan {


    final PrivacyDialog dialog;


    ServiceLinkSpan(PrivacyDialog dialog) {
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
        // The page value is Privacy here too; only requestUrl and pageTitle tell this link apart
        // from the privacy one.
        Router.openUrl(
            "cloudlink://hwmeeting/launcher?page=Privacy&requestUrl=" + Uri.encode(
                dialog.serviceUrl) + "&pageTitle=" + Uri.encode(
                dialog.mContext.getString(R.string.hwmconf_privacy_page_service_title)));

        NBSActionInstrumentation.onClickEventExit();
    }
}
