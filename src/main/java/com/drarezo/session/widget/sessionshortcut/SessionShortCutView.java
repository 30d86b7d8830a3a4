/*
 * Builds a dropdown popup of session actions under an anchor view and runs the chosen action.
 * getSessionActionList and getContactsActionList each give one menu's three entries, and show
 * turns each entry into a text row. A tap closes the popup and passes the action to the listener
 * or, when there is none, to handlerAction, which opens the matching screen.
 */
package com.drarezo.session.widget.sessionshortcut;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.branoro.connect.R;
import com.drarezo.session.activity.PrivateGroupActivity;
import com.drarezo.util.SizeUtils;

import java.util.Arrays;
import java.util.List;

/**
 * The "+" menu of the conversation and contact lists: start a group chat, a face-to-face group,
 * scan a code, see my groups.
 */
public final class SessionShortCutView {

    /**
     * Receives the tapped action in place of the default handling in handlerAction.
     */
    public interface OnSessionActionListener {
        /** What the menu offers; each names its label. */
        enum SessionAction {
            CREATE_GROUP(R.string.p_session_action_create_group),
            PRIVATE_GROUP(R.string.p_session_action_private_group),
            SCAN(R.string.p_session_action_scan),
            MY_GROUPS(R.string.p_session_action_my_groups);

            /**
             * String resource id shown as the row's text.
             */
            public final int label;

            SessionAction(int label) {
                this.label = label;
            }
        }

        void onSessionAction(SessionAction action);
    }

    private SessionShortCutView() {
    }

    public static List<OnSessionActionListener.SessionAction> getSessionActionList() {
        return Arrays.asList(OnSessionActionListener.SessionAction.CREATE_GROUP, OnSessionActionListener.SessionAction.PRIVATE_GROUP,
                OnSessionActionListener.SessionAction.SCAN);
    }

    public static List<OnSessionActionListener.SessionAction> getContactsActionList() {
        return Arrays.asList(OnSessionActionListener.SessionAction.CREATE_GROUP, OnSessionActionListener.SessionAction.MY_GROUPS,
                OnSessionActionListener.SessionAction.SCAN);
    }

    /** Shows the menu under the anchor; without a listener an action is simply carried out. */
    public static PopupWindow show(Fragment fragment, View anchor, OnSessionActionListener listener, List<OnSessionActionListener.SessionAction> actions) {
        Context context = anchor.getContext();
        LinearLayout menu = new LinearLayout(context);
        menu.setOrientation(LinearLayout.VERTICAL);
        menu.setBackgroundColor(0xFF424242);
        PopupWindow popup = new PopupWindow(menu, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(0));
        int padding = SizeUtils.dp2px(context, 16);
        for (OnSessionActionListener.SessionAction action : actions) {
            TextView item = new TextView(context);
            item.setText(action.label);
            item.setTextColor(0xFFFFFFFF);
            // Rows get three quarters of the 16 dp base at top and bottom and double it on the
            // right: at 3 px per dp, 48 px gives 24 + 12 = 36 px vertically and 96 px on the
            // right.
            item.setPadding(padding, padding / 2 + padding / 4, padding * 2, padding / 2 + padding / 4);
            item.setOnClickListener(v -> {
                // Dismissed first so the menu does not stay over the screen the action opens.
                popup.dismiss();
                if (listener != null) {
                    listener.onSessionAction(action);
                } else {
                    // Default handling reads the fragment's context, so the fragment must still be
                    // attached when the row is tapped.
                    handlerAction(fragment, action);
                }
            });
            menu.addView(item);
        }
        // Gravity.END lines the popup's end edge up with the anchor's end edge, directly below it.
        popup.showAsDropDown(anchor, 0, 0, Gravity.END);
        return popup;
    }

    public static void handlerAction(Fragment fragment, OnSessionActionListener.SessionAction action) {
        handlerAction(fragment.getContext(), action);
    }

    /**
     * Each action starts one activity. Three are named by class string, so a rename is not caught
     * at compile time, and a class missing from the app fails only when it is started.
     */
    public static void handlerAction(Context context, OnSessionActionListener.SessionAction action) {
        switch (action) {
            case CREATE_GROUP:
                // The extras configure the chooser screen and are read there by these exact keys.
                context.startActivity(new Intent().setClassName(context, "com.drarezo.contacts.choose.ChooseActivity")
                        .putExtra("actionType", 4).putExtra("mimSelectedCount", 2).putExtra("forceMulti", true)
                        .putExtra("supportCustomTitle", true));
                break;
            case PRIVATE_GROUP:
                context.startActivity(new Intent(context, PrivateGroupActivity.class));
                break;
            case SCAN:
                context.startActivity(new Intent().setClassName(context, "com.branoro.brcode.activity.CaptureActivity"));
                break;
            case MY_GROUPS:
                context.startActivity(new Intent().setClassName(context, "com.drarezo.session.activity.GroupActivity"));
                break;
        }
    }
}
