/*
 * Builds a non-cancelable dialog whose body has a title, a first message picked by the first-sign
 * flag, and a second message in which two phrases are colored and made tappable. The constructor
 * stores the flag and both URLs, then runs init, which inflates the privacy layout, fills both
 * messages, hides any first child already in the container and inserts the new layout at its
 * front. The two link spans read serviceUrl, privacyUrl and mContext from this dialog when tapped.
 * Setters change the title and first message on the inflated views after construction.
 */
package com.huawei.hwmcommonui.ui.popup.dialog.privacy;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.huawei.hwmcommonui.ui.popup.dialog.base.BaseDialog;
import com.huawei.hwmcommonui.ui.view.MaxHeightScrollView;
import com.huawei.hwmcommonui.utils.DensityUtil;
import com.mapp.hccommonui.R;

/**
 * Dialog showing the privacy statement with links to the privacy and service pages.
 */
public class PrivacyDialog extends BaseDialog {

    /**
     * Package-private so the link spans can read them at tap time; they are built into a URL
     * there, not checked here.
     */
    String serviceUrl;
    String privacyUrl;

    private TextView mTitle;
    private MaxHeightScrollView mScrollview;
    private TextView mMessage1;
    private TextView mMessage2;

    private String privacyColorStr;
    private String serviceColorStr;
    private String message2Str;

    /**
     * Chooses between the two first-message strings; the choice is applied in init and again in
     * setFirstSign.
     */
    private boolean isFirstSign;
    private LinearLayout mDialogLayout;

    PrivacyDialog(@NonNull Context mContext, boolean isFirstSign, String serviceUrl, String privacyUrl) {
        super(mContext);
        // The dialog starts non-cancelable; the builder's setCancelable can change this later.
        setCancelable(false);
        this.isFirstSign = isFirstSign;
        this.serviceUrl = serviceUrl;
        this.privacyUrl = privacyUrl;
        this.mContext = mContext;
        // Runs after the fields are set, because init reads isFirstSign and builds spans that
        // point back to this dialog.
        init();
    }

    private void init() {
        setContentView(mRootView);
        mDialogLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.comui_dialog_privacy, null);
        mTitle = mDialogLayout.findViewById(R.id.privacy_dialog_title);
        mScrollview = mDialogLayout.findViewById(R.id.privacy_dialog_scrollview);
        mMessage1 = mDialogLayout.findViewById(R.id.privacy_dialog_message1);
        mMessage2 = mDialogLayout.findViewById(R.id.privacy_dialog_message2);
        // The flag selects the string: true gives the first-sign text, false the regular one.
        mMessage1.setText(mContext.getString(
                                  isFirstSign ? com.huawei.cloudlink.permission.R.string.hwmconf_privacy_dialog_message1_first
                                              : com.huawei.cloudlink.permission.R.string.hwmconf_privacy_dialog_message1));
        initMessage2Style();
        // An existing first child of the container is hidden, not removed, so the privacy layout
        // inserted at index 0 is shown in its place.
        if (mDialogContainer.getChildCount() > 0) {
            View dialogContainerView = mDialogContainer.getChildAt(0);
            dialogContainerView.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(dialogContainerView, View.GONE);
        }
        // The cap is 342dp in pixels less the title's layout height; at density 3 with a 120px
        // title, 1026 - 120 gives a 906px scroll area.
        mScrollview.setMaxHeight(DensityUtil.dp2px(342) - mTitle.getLayoutParams().height);
        mDialogContainer.addView(mDialogLayout, 0);
    }

    private void initMessage2Style() {
        privacyColorStr = mContext.getString(com.huawei.cloudlink.permission.R.string.hwmconf_privacy_dialog_privacy_color);
        serviceColorStr = mContext.getString(com.huawei.cloudlink.permission.R.string.hwmconf_privacy_dialog_service_color);
        message2Str = mContext.getString(com.huawei.cloudlink.permission.R.string.hwmconf_privacy_dialog_message2);
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(message2Str);
        ForegroundColorSpan privacyColorSpan = new ForegroundColorSpan(
            mContext.getResources().getColor(R.color.color_blue));
        ForegroundColorSpan serviceColorSpan = new ForegroundColorSpan(
            mContext.getResources().getColor(R.color.color_blue));
        // Each phrase is found by its first occurrence in message2, so both phrase strings must
        // appear in it; the range is [index, index + length), e.g. index 9 and length 17 colors
        // characters 9 to 25.
        ssb.setSpan(privacyColorSpan, message2Str.indexOf(privacyColorStr),
                    message2Str.indexOf(privacyColorStr) + privacyColorStr.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(serviceColorSpan, message2Str.indexOf(serviceColorStr),
                    message2Str.indexOf(serviceColorStr) + serviceColorStr.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Clickable spans cover the same ranges as the color spans, so the blue text is exactly
        // the tappable text.
        ssb.setSpan(new PrivacyLinkSpan(this), message2Str.indexOf(privacyColorStr),
                    message2Str.indexOf(privacyColorStr) + privacyColorStr.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new ServiceLinkSpan(this), message2Str.indexOf(serviceColorStr),
                    message2Str.indexOf(serviceColorStr) + serviceColorStr.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mMessage2.setText(ssb);
        // A transparent highlight removes the tap background; LinkMovementMethod is what routes
        // taps to the clickable spans.
        mMessage2.setHighlightColor(Color.TRANSPARENT);
        mMessage2.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Set the dialog title.
     *
     * @param title the title
     */
    public void setTitle(String title) {
        mTitle.setText(title);
    }

    void setTitleSize(@DimenRes int titleSize) {
        // The resource id is resolved to a dimension and applied as a size in pixels.
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(titleSize));
    }

    @Override
    public void setTitleColor(@ColorRes int titleColor) {
        mTitle.setTextColor(mContext.getResources().getColor(titleColor));
    }

    void setTitleGravity(int gravity) {
        mTitle.setGravity(gravity);
    }

    /**
     * Unlike the constructor, this can switch the first message after the dialog has been built.
     */
    public void setFirstSign(boolean isFirstSign) {
        this.isFirstSign = isFirstSign;
        mMessage1.setText(
            mContext.getString(this.isFirstSign ? com.huawei.cloudlink.permission.R.string.hwmconf_privacy_dialog_message1_first
                                                : com.huawei.cloudlink.permission.R.string.hwmconf_privacy_dialog_message1));
    }
}
