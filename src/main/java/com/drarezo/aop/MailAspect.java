package com.drarezo.aop;

import android.content.Context;
import android.content.Intent;

import com.drarezo.base.BaseActivity;
import com.drarezo.base.McLifecycleProvider;
import com.drarezo.log.MLog;
import com.drarezo.mail.Account;
import com.drarezo.mail.HostConfig;
import com.drarezo.mail.MailSDK;
import com.drarezo.mail.Preferences;
import com.drarezo.mail.account.LoginHelper;
import com.drarezo.mail.activity.MessageReference;
import com.drarezo.mail.activity.MessageViewActivity;
import com.drarezo.mail.controller.MessagingController;
import com.drarezo.mail.utils.MailUUIDHelper;
import com.branoro.mailnotify.info.MailNotifyInfo;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.annotation.After;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;

/**
 * Aspect of the mail module: supplies the bodies of MailUtil's entry points and signs the mail
 * account in after a login.
 */
@Aspect
public class MailAspect {
    public static MailAspect ajc$perSingletonInstance = null;
    private static Throwable initFailureCause;

    static {
        try {
            ajc$perSingletonInstance = new MailAspect();
        } catch (Throwable e) {
            initFailureCause = e;
        }
    }

    public static MailAspect aspectOf() {
        if (ajc$perSingletonInstance == null) {
            throw new NoAspectBoundException("com.drarezo.aop.MailAspect", initFailureCause);
        }
        return ajc$perSingletonInstance;
    }

    public static boolean hasAspect() {
        return ajc$perSingletonInstance != null;
    }

    /** Runs after ConnectApplication.mucSuccessAspect(LoginInfo): the saved default account signs in and fetches its inbox, and mail left in the outboxes goes. */
    @After("execution(* com.branoro.ConnectApplication.mucSuccessAspect(..))")
    public void weaveToLoginSuccessAspect(JoinPoint joinPoint) {
        Context context = MailSDK.getAppContext();
        if (context == null) {
            return;
        }
        MailSDK.setServicesEnabled(context);
        Account account = Preferences.getPreferences(context).getDefaultAccount();
        if (account != null && account.isValid()) {
            MessagingController.getInstance(context).synchronizeMailbox(account, account.getInboxFolderName(), null, null);
        }
    }

    /** MailUtil.init: the mail module, set up with the host app's config. */
    @Around("execution(* com.branoro.utils.MailUtil.init(..)) && args(context)")
    public void init(Context context) {
        MailSDK.init(context, new HostConfig());
    }

    /** MailUtil.clear, at logout: the mail accounts of the user who left go. */
    @Around("execution(* com.branoro.utils.MailUtil.clear())")
    public void clear() {
        if (MailSDK.getAppContext() != null) {
            Preferences.getPreferences(MailSDK.getAppContext()).deleteAllAccount();
        }
    }

    /**
     * MailUtil.openMail: without a signed-in mail account, a screen signs the user in with their
     * own address and password; otherwise (or from no screen) the mail entry opens the mailbox.
     */
    @Around("execution(* com.branoro.utils.MailUtil.openMail(..)) && args(context)")
    public void openMail(Context context) {
        Account account = Preferences.getPreferences(context).getDefaultAccount();
        if (context instanceof BaseActivity && (account == null || !account.isValid())) {
            new LoginHelper().login((BaseActivity) context);
        } else {
            Intent intent = new Intent(context, MailSDK.getMailEnterActivity());
            if (!(context instanceof android.app.Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    /** MailUtil.openMailFromSN: the noticed message of that account and folder; without that account set up, as openMail. */
    @Around("execution(* com.branoro.utils.MailUtil.openMailFromSN(..)) && args(context, info)")
    public void openMailFromSN(Context context, MailNotifyInfo info) {
        String uuid = MailUUIDHelper.getUUid(info.getAccount());
        Account account = Preferences.getPreferences(context).getAccount(uuid);
        if (account == null || !account.isValid()) {
            openMail(context);
        } else {
            MessageViewActivity.start(context, new MessageReference(uuid, info.getFolder(), info.getUid(), null), 0);
        }
    }

    /** MailUtil.showMailUnreadCount: the unread mails of all accounts, while the provider lives. */
    @Around("execution(* com.branoro.utils.MailUtil.showMailUnreadCount(..)) && args(provider, onNext)")
    public void showMailUnreadCount(McLifecycleProvider provider, Consumer<Integer> onNext) {
        Observable.fromCallable(() -> {
            int unread = 0;
            for (Account account : Preferences.getPreferences(MailSDK.getAppContext()).getAccounts()) {
                unread += account.getStats(MailSDK.getAppContext()).unreadMessageCount;
            }
            return unread;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .compose(provider.<Integer>bindToLifecycle()).subscribe(onNext, MLog::e);
    }
}
