package com.branoro.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.branoro.common.sdk.util.SystemUtil;
import com.branoro.connect.R;
import com.branoro.model.OrganizationUser;

/**
 * 组织架构帮助类
 */
public class OrgUtils {

    private static final String DEPARTMENT_DIVIDER = "_";

    public enum DisplayField {
        None, PositionName, DepartmentName, Email
    }

    /**
     * 获取显示信息
     * Gets the show name.
     *
     * @param context the context
     * @param cnName  the cn name
     * @param enName  the en name
     * @return the show name
     */
    public static String getShowName(Context context, String cnName, String enName) {
        // If the names are equal or the English name is empty, this is just cnName. Otherwise both
        // are combined, e.g. "张三" and "Zhang San" give "张三(Zhang San)".
        String cn = TextUtils.equals(cnName, enName) ? cnName : (TextUtils.isEmpty(enName)
                ? cnName : cnName + "(" + enName + ")");
        // The resource flag overrides the combined form, so with it off only the Chinese name is
        // ever shown.
        if(!context.getResources().getBoolean(R.bool.access_show_en_name)){
            cn = cnName;
        }
        return cn;
    }

    /**
     * 设置显示subtitle
     * Sets the show subtitle.
     *
     * @param tv  the tv
     * @param str the str
     */
    public static void setShowSubtitle(TextView tv, String str) {
        // An empty or null subtitle hides the view rather than showing a blank line.
        if (TextUtils.isEmpty(str)) {
            tv.setVisibility(View.GONE);
        } else {
            tv.setVisibility(View.VISIBLE);
            tv.setText(str);
        }
    }

    /**
     * 设置显示subtitle,默认显示职务
     * Sets the show subtitle.
     *
     * @param tv   the tv
     * @param user the user
     */
    public static void setShowSubtitle(TextView tv, OrganizationUser user) {
        setShowSubtitle(tv, user, DisplayField.PositionName);
    }

    /**
     * 设置显示subtitle
     * Sets the show subtitle.
     *
     * @param tv      the tv
     * @param user    the user
     * @param display the display
     */
    public static void setShowSubtitle(TextView tv, OrganizationUser user, DisplayField... display) {
        // With no user, the view is hidden. The fields are never read.
        if (user == null) {
            tv.setVisibility(View.GONE);
            return;
        }

        String str = "";
        StringBuilder sb = new StringBuilder();
        for (DisplayField displayField : display) {
            switch (displayField) {
                case DepartmentName:
                    // Uses the Chinese department name in Chinese locales, or when no English name
                    // exists.
                    str = SystemUtil.isCnLanguage(tv.getContext())
                            || TextUtils.isEmpty(user.getDepartmentnameEn())
                            ? user.getDepartmentname() : user.getDepartmentnameEn();
                    break;
                case PositionName:
                    str = user.getPositionname();
                    break;
                case Email:
                    str = user.getMail();
                    break;
            }

            if(!TextUtils.isEmpty(str)) {
                if(sb.length()>0){
                    sb.append(" - ");
                }
                sb.append(str);
            }
        }

        // The view is hidden when no field produced text, including when no fields were passed.
        if (TextUtils.isEmpty(sb)) {
            tv.setVisibility(View.GONE);
        } else {
            tv.setVisibility(View.VISIBLE);
            tv.setText(sb.toString());
        }
    }

}
