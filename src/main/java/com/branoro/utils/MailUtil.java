/*
 * Sends mail actions two ways: MailAspect.aspectOf() handles setup, teardown, unread counts and
 * opening mail, while sendMail and resetMail start an activity themselves. Those launches build an
 * implicit intent whose action is the caller's package name plus the suffix from
 * getMailClassName(), add string or boolean extras, and show a shared toast if startActivity
 * throws.
 */
package com.branoro.utils;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.drarezo.aop.MailAspect;
import com.drarezo.base.McLifecycleProvider;
import com.drarezo.base.annotation.McAspect;
import com.drarezo.log.MLog;
import com.drarezo.util.ToastUtils;
import com.branoro.mailnotify.info.MailNotifyInfo;

import io.reactivex.functions.Consumer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Mail entry points. MailAspect is woven in by hand: the bodies that call it get the mail SDK
 * behaviour from it; the other bodies are defaults.
 */
public class MailUtil {

    private static final String MAIL_CLASS_NAME = ".AccountValidateActivity";
    /**
     * Suffix that getMailClassName() returns, so every intent launched here targets this action.
     */
    private static final String MAIL_CLASS_NAME_MULTI = ".AddMailActivity";

    /**
     * Callback handed to sync to report whether a sync succeeded or failed.
     */
    public interface MailSyncListener {
        void onSuccess();

        void onFail();
    }

    @McAspect
    public static void init(Context context){
        MailAspect.aspectOf().init(context);
    }

    @McAspect
    public static void clear(){
        MailAspect.aspectOf().clear();
    }

    @McAspect
    private static String getMailClassName() {
        // For a package named com.example.app the resulting intent action is
        // com.example.app.AddMailActivity.
        return MAIL_CLASS_NAME_MULTI;
    }

    @McAspect
    public static void showMailUnreadCount(@NonNull McLifecycleProvider provider, @NonNull Consumer<Integer> onNext){
        MailAspect.aspectOf().showMailUnreadCount(provider, onNext);
    }

    @McAspect
    public static void sync(@NotNull MailSyncListener messagingListener){
    }

    @McAspect
    public static void openMail(Context context){
        MailAspect.aspectOf().openMail(context);
    }

    @NotNull
    public static Integer getUnreadCount() {
        return 0;
    }

    @McAspect
    public static void detail(@Nullable Context context,@Nullable String emailId,@Nullable String accountUuid,@Nullable String folderName) {
    }

    @McAspect
    @Nullable
    public static JSONArray getMailList(int top) {
        return null;
    }

    /**
     * 发送邮件
     *
     * @param context
     * @param personal
     * @param account
     */
    public static void sendMail(Context context, String personal, String account) {
        try {
            // This is an action string rather than an explicit component, so Android resolves it
            // through intent filters; if nothing matches, startActivity throws
            // ActivityNotFoundException, which the catch below handles.
            Intent intent = new Intent(context.getPackageName()+getMailClassName());
            intent.putExtra("personal", personal);
            intent.putExtra("account", account);
            // These key names are the contract with whichever activity handles the action;
            // renaming one here alone changes what that activity receives.
            intent.putExtra("toSend", true);
            context.startActivity(intent);
        } catch (Exception e) {
            // Logs first, then gives the user visible feedback through showError.
            MLog.e(e);
            showError(context);
        }
    }

    /**
     * 发送邮件,只输入邮箱
     *
     * @param context
     * @param addresses
     */
    public static void sendMail(Context context, String addresses) {
        try {
            Intent intent = new Intent(context.getPackageName()+getMailClassName());
            // Same action as the other overload, but it carries only a raw address string instead
            // of a name and account.
            intent.putExtra("addresses", addresses);
            intent.putExtra("toSend", true);
            context.startActivity(intent);
        } catch (Exception e) {
            MLog.e(e);
            showError(context);
        }
    }

    public static void resetMail(Context context){
        try {
            Intent intent = new Intent(context.getPackageName()+getMailClassName());
            intent.putExtra("resetConfig", true);
            context.startActivity(intent);
        }catch (Exception e){
            // A failed reset only shows the toast; unlike the sendMail overloads, it does not log
            // the exception.
            showError(context);
        }
    }
    /**
     * 从通知打开邮件
     *
     * @param mailNotifyInfo
     */
    @McAspect
    public static void openMailFromSN(Context context,MailNotifyInfo mailNotifyInfo) {
        MailAspect.aspectOf().openMailFromSN(context, mailNotifyInfo);
    }

    private static void showError(Context context){
        // Shared feedback for all three intent launches in this class when the activity cannot be
        // started.
        ToastUtils.showShort(context, "Can out find mail sdk");
    }
}
