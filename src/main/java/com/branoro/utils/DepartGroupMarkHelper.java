/*
 * Builds a small rounded text badge that marks department groups and attaches it to the right side
 * of a TextView. The badge text and colours come from resources. Its size is converted from dp and
 * sp per context, so it scales with screen density.
 */
package com.branoro.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.drarezo.drawable.TextDrawable;
import com.drarezo.util.SizeUtils;
import com.branoro.commonui.util.ScreenUtil;
import com.branoro.connect.R;

public class DepartGroupMarkHelper {
    /**
     * Each call builds a new drawable; it is 18 dp high with 12 sp text and corner radius 5.
     */
    public static Drawable getGroupMarkDrawable(Context context) {
        return TextDrawable.builder().beginConfig()
                .width(0)  // width in px
                .height(SizeUtils.dp2px(context, 18))// height in px
                .textColor(ContextCompat.getColor(context, com.branoro.connect.R.color.p_contact_depart_group_mart_text))
                .fontSize(ScreenUtil.sp2px(context, 12)) /* size in px */
                .endConfig()
                .buildRoundRect(context.getString(R.string.p_contacts_depart_group_mark), ContextCompat.getColor(context, R.color.p_contact_depart_group_mart_bg), 5);
    }


    public static void setDepartMark(TextView textView) {
        // Replaces all four compound drawables and sets the badge at right; 3 dp separates it from
        // the text.
        textView.setCompoundDrawablesWithIntrinsicBounds(null, null, getGroupMarkDrawable(textView.getContext()), null);
        textView.setCompoundDrawablePadding(SizeUtils.dp2px(textView.getContext(), 3));
    }

    /**
     * Resets every compound drawable and the padding when false, so a reused TextView does not
     * keep a badge from earlier use.
     */
    public static void setDepartMark(TextView textView, boolean isDeptGroup) {
        if (isDeptGroup) {
            setDepartMark(textView);
        } else {
            textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            textView.setCompoundDrawablePadding(0);
        }
    }
}
