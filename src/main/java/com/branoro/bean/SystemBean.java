/*
 * Gathers phone, SMS and clipboard actions behind one application-wide instance holding the
 * application context. goToCall lists up to two numbers in an ActionSheet and dials the picked
 * one; showCall filters a list of action string ids by the user's phone access, shows them in an
 * McActionSheet, and leaves the tap to SystemBean$2, which calls back into sendSms and copy.
 * Intents are started from that non-activity context with FLAG_ACTIVITY_NEW_TASK.
 */
package com.branoro.bean;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.widget.Toast;

import com.drarezo.util.ToastUtils;
import com.drarezo.widget.dialog.McActionSheet;
import com.branoro.ConnectApplication;
import com.branoro.connect.R;
import com.branoro.utils.AppUtil;
import com.branoro.utils.ArrayUtil;
import com.branoro.widget.ActionSheet;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 系统方法分离类
 */
public class SystemBean {

    /**
     * Package-visible so SystemBean$2 can start activities and read resources through it.
     */
    Context context;
    private static SystemBean instance;

    /**
     * Action ids that showCall hides unless hasMeixinPhoneAccess returns true.
     */
    private static final Integer[] NEED_MEIXIN_PHONE_ACCESS_NUMBER_ACTIONS = new Integer[]{
            R.string.number_action_meixin_call,
            R.string.number_action_special_call,
            R.string.number_action_network_call
    };

    private SystemBean(Context context) {
        this.context = context;
    }

    /**
     * Creates the instance on first use from ConnectApplication's context; later calls return the
     * same object.
     */
    public static SystemBean getInstance() {
        if (instance == null) {
            instance = new SystemBean(ConnectApplication.getAppContext());
        }
        return instance;
    }

    /**
     * Reads the whole stream on the calling thread; any failure, including a malformed URL or an
     * I/O error, yields null instead of an exception.
     */
    public Drawable downloadUrl(String url) {
        try {
            return Drawable.createFromStream(new URL(url).openStream(), "image.jpg");
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
        }
        return null;
    }

    public void goToCall(final FragmentActivity activity, final String mobile, final String telephone) {
        if (activity != null) {
            List<String> tels = new ArrayList<String>();
            // Mobile is added first, so when both numbers are present index 0 is mobile and index
            // 1 is telephone.
            if (!TextUtils.isEmpty(mobile)) {
                tels.add(mobile);
            }
            if (!TextUtils.isEmpty(telephone)) {
                tels.add(telephone);
            }
            // With neither number present a toast replaces the sheet; a null activity skips
            // everything silently.
            if (tels.size() == 0) {
                Toast.makeText(context, R.string.tips_phone_null, Toast.LENGTH_SHORT).show();
                return;
            }
            final String[] tmp = new String[tels.size()];
            for (int i = 0; i < tels.size(); i++) {
                tmp[i] = tels.get(i);
            }

            ArrayList<Integer> drawables = new ArrayList<Integer>();
            drawables.add(R.drawable.cell_phone);
            drawables.add(R.drawable.home_call);

            ActionSheet.ActionSheetListener l = new ActionSheet.ActionSheetListener() {

                @Override
                public void onOtherButtonClick(ActionSheet actionSheet, int index, ActionSheet.ActionItem item) {
                    // The clicked button index addresses tmp directly, since its order is the
                    // order the titles were passed in.
                    AppUtil.doCallAction(tmp[index], context);//去拨打电话
                }

                @Override
                public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

                }
            };
            ActionSheet actionSheet = ActionSheet.createBuilder(context, activity.getSupportFragmentManager())
                    .setCancelButtonTitle(com.branoro.wrap.R.string.cancel)
                    .setOtherButtonTitles(tmp)
                    .setOtherButtonDrawables(drawables)
                    .setCancelableOnTouchOutside(true).setListener(l)
                    .build();
            actionSheet.show();
        }
    }

    /**
     * Unboxes the list into an int array; a null element throws here.
     */
    public void showCall(final FragmentActivity activity, String mobile, String message, @NonNull List<Integer> actions) {
        int[] actions1 = new int[actions.size()];
        for (int i = 0; i < actions.size(); i++) {
            actions1[i] = actions.get(i);
        }
        showCall(activity, mobile, message, actions1);
    }

    public void showCall(final FragmentActivity activity, String mobile, String message, @NonNull int[] actions) {
        // Passes no name, so SystemBean$2 gets a null msg.
        showCall(activity, mobile, null, message, actions);
    }
    public void showCall(@NonNull final FragmentActivity activity, @NonNull final String mobile, @Nullable final String name, String message, @NonNull int[] actions) {

        // An empty or null mobile shows nothing, since every action works on that number.
        if (TextUtils.isEmpty(mobile)) {
            return;
        }

        boolean hasPhoneAccess = UserAppAccess.hasMeixinPhoneAccess();

        final List<Integer> ids = new ArrayList<Integer>(actions.length);
        List<String> items = new ArrayList<String>(actions.length);
        for (int i = 0; i < actions.length; i++) {
            // Example: actions [copy_number, meixin_call, sms] without phone access give ids
            // [copy_number, sms]; ids and items grow together, so row i's label belongs to ids[i].
            if (hasPhoneAccess || !ArrayUtil.contain(NEED_MEIXIN_PHONE_ACCESS_NUMBER_ACTIONS, actions[i])) {//无美信通话权限，需要去除此功能
                ids.add(actions[i]);
                items.add(activity.getResources().getString(actions[i]));
            }
        }

        McActionSheet.ListAdapter<String> adapter = new McActionSheet.ListAdapter<String>(items.toArray(new String[]{}));
        // The listener receives name as its msg and mobile as its number.
        adapter.setOnItemClickListener(new SystemBean$2(this, ids, name, mobile));
        McActionSheet sheet = new McActionSheet.Builder().setAdapter(adapter).build();
        sheet.show(activity.getSupportFragmentManager());
    }

    /**
     * 创建短信
     *
     * @param phone   号码
     * @param content 内容
     */
    public void sendSms(String phone, String content) {
        // Drops numbers that PhoneNumberUtils does not accept as global phone numbers, with no
        // feedback.
        if (!PhoneNumberUtils.isGlobalPhoneNumber(phone)) {
            return;
        }

        try {
            Uri uri = Uri.parse("smsto:" + phone);
            Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
            intent.putExtra("sms_body", content);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            // Shown when starting the compose screen throws, for example when no app handles the
            // smsto intent.
            ToastUtils.showShort(context, R.string.no_support_sms);
        }
    }

    /**
     * 发送短信
     *
     * @param content 内容
     */
    public void sendSms(String content) {
        // Opens the messaging app with a prefilled body but no recipient; unlike the two-argument
        // form it catches nothing, so a missing handler throws to the caller.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.putExtra("sms_body", content);
        intent.setType("vnd.android-dir/mms-sms");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 复制到剪切板
     *
     * @param context
     * @param content
     */
    public void copy(Context context, String content) {
        // 得到剪贴板管理器
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Uses the context passed in rather than the stored one; the clip has no label and
        // replaces the current primary clip.
        ClipData clip = ClipData.newPlainText(null, content);
        cmb.setPrimaryClip(clip);
    }
}
