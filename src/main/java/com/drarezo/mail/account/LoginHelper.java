/*
 * Drives an automatic login from the SDK config. login checks that an email is configured, and
 * getMultiConfig fetches the list of mail configs and picks the default one. It then builds an
 * account with AccountCreator and verifies the incoming and then the outgoing server. Finally it
 * lists folders, and only after that saves the account and opens the message list. Any error
 * raised in the chain, such as an empty config list or a failed check, ends in onError, which
 * opens AddMailActivity for manual setup.
 */
package com.drarezo.mail.account;

import android.content.Intent;
import android.text.TextUtils;

import com.melletix.k9.mail.CertificateValidationException;
import com.melletix.k9.mail.MessagingException;
import com.melletix.k9.mail.Store;
import com.melletix.k9.mail.Transport;
import com.melletix.k9.mail.store.exchange.ExchangeStore;
import com.melletix.k9.mail.store.webdav.WebDavStore;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.drarezo.base.BaseActivity;
import com.drarezo.log.MLog;
import com.drarezo.mail.Account;
import com.drarezo.mail.Config;
import com.drarezo.mail.MailConfig;
import com.drarezo.mail.MailSDK;
import com.drarezo.mail.Preferences;
import com.drarezo.mail.R;
import com.drarezo.mail.activity.AddMailActivity;
import com.drarezo.mail.activity.NewMessageList;
import com.drarezo.mail.activity.setup.AccountSetupCheckSettings;
import com.drarezo.mail.controller.MessagingController;
import com.drarezo.mail.controller.MessagingListener;
import com.drarezo.mail.search.LocalSearch;
import com.drarezo.util.ToastUtils;
import com.branoro.commonui.CommonApplication;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class LoginHelper {

    /**
     * Without an email there is nothing to log in with, so the user goes straight to manual setup.
     */
    public void login(BaseActivity activity){
        if(TextUtils.isEmpty(MailSDK.getConfig().getEmail())){
            onError(activity);
        }else {
            getMultiConfig(activity);
        }
     }
    private void getMultiConfig(BaseActivity baseActivity){
        Config config=MailSDK.getConfig();

        // Parsing, account creation and the server checks run on the io scheduler. The final
        // subscriber also runs on io, so screen navigation there is posted with runOnUiThread. The
        // chain is bound to the activity lifecycle and shows a loading indicator on subscribe.
        config.multiConfig()
                .observeOn(Schedulers.io())
                .map(jsonStr->(List<MailConfig>)new Gson().fromJson(jsonStr,new TypeToken<List<MailConfig>>(){}.getType()))
                .compose(baseActivity.bindToLifecycle())
                .doOnSubscribe(disposable -> baseActivity.showLoading())
                .map(configs -> {
                    // An empty list shows a toast and throws; the error consumer turns that into
                    // onError.
                    if(configs.isEmpty()){
                        ToastUtils.showShort(baseActivity,R.string.mail_login_tips_fetch_config_empty);
                        throw new RuntimeException("mailConfigs is Empty");
                    }
                    // The first config flagged isDefaultX wins, and if none is flagged the first
                    // entry is used. For example, [A, B(default), C(default)] picks B.
                    MailConfig single=configs.get(0);
                    for(MailConfig item:configs){
                        if(item.isDefaultX()){
                            single=item;
                            break;
                        }
                    }
                    return single;
                })
                .map(item-> AccountCreator.createAccount(config.getEmail(),config.getPassword(),item))
                .map(account -> {
                    //3. 测试登陆
                    MessagingController messagingController=MessagingController.getInstance(CommonApplication.getApp());
                    //验证收件配置
                    messagingController.clearCertificateErrorNotifications(account,AccountSetupCheckSettings.CheckDirection.INCOMING);
                    // Called with false, so a certificate error is logged and rethrown rather than
                    // trusted, which stops the chain before the account is saved.
                    checkIncoming(account,false);//incoming

                    //验证发件配置
                    messagingController.clearCertificateErrorNotifications(account, AccountSetupCheckSettings.CheckDirection.OUTGOING);
                    // Runs only after the incoming check passed. A successful open also uploads
                    // the account info through the config.
                    checkOutgoing(account,false);//outgoing

                    return account;
                })
                .doOnTerminate(baseActivity::hideTipsDialog)
                .observeOn(Schedulers.io())
                .subscribe(account -> {
                    //4. 同步邮箱目录，成功了则保存账号信息
                    MessagingController.getInstance(CommonApplication.getApp())
                            .listFoldersSynchronous(account,true,new MessagingListener(){
                                @Override
                                public void listFoldersFinished(Account account) {
                                    // Saving and navigation happen only in this callback, so this
                                    // path saves an account only once its folders have been
                                    // listed.
                                    super.listFoldersFinished(account);
                                    //5. 保存账号
                                    setUpOptions(account);
                                    //6. 跳转列表
                                    baseActivity.runOnUiThread(() -> gotoMailList(baseActivity,account));
                                    MLog.e("设置信息",account.toString());
                                }

                            });

                },new Consumer<Throwable>(){
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Receives any error from the chain, including the empty-config
                        // RuntimeException, MalformedURLException and failed server checks.
                        MLog.e(throwable);
                        onError(baseActivity);
                    }
                });
    }

    private void onError(BaseActivity activity){
        activity.startActivity(new Intent(activity,AddMailActivity.class));
    }

    /**
     * Opens the message list limited to this account's auto-expand folder.
     */
    final void gotoMailList(BaseActivity activity, Account account){
        LocalSearch search =new LocalSearch(account.getAutoExpandFolderName());
        search.addAllowedFolder(account.getAutoExpandFolderName());
        search.addAccountUuid(account.getUuid());
        NewMessageList.start(activity, search);
    }
    /**
     * Applies fixed defaults: no new-mail or ongoing notifications, automatic checks off via -1,
     * 50 messages shown and no push. It then makes the account the default, enables services,
     * marks it valid and saves it.
     */
    final void setUpOptions(Account account){
        account.setDescription(account.getEmail());
        account.setNotifyNewMail(false);
        account.setShowOngoing(false);
        account.setAutomaticCheckIntervalMinutes(-1);
        account.setDisplayCount(50);
        account.setFolderPushMode(Account.FolderMode.NONE);
        Preferences p = Preferences.getPreferences(CommonApplication.getApp());
        Account defaulAcount=account;
        p.setDefaultAccount(defaulAcount);
        MailSDK.setServicesEnabled(CommonApplication.getApp());

        // 保存账户名称
        account.setName(account.getEmail());
        account.setValid(true);
        // Saving comes after every setter so the stored account includes all of them.
        account.save(Preferences.getPreferences(CommonApplication.getApp()));
        LocalSearch search =new LocalSearch(account.getAutoExpandFolderName());
        search.addAllowedFolder(account.getAutoExpandFolderName());
        search.addAccountUuid(account.getUuid());
    }
    // On a certificate error, trust the server certificate and retry once when allowed; else the error is thrown
    private void checkIncoming(Account account, boolean allowAutodiscover)throws Exception {
        try{
            checkIncoming(account);
        }catch (CertificateValidationException e) {
            if(allowAutodiscover){
                // Trusts the first certificate in the chain for both directions, then retries with
                // false so that at most one retry happens.
                account.addCertificate(AccountSetupCheckSettings.CheckDirection.INCOMING, e.getCertChain()[0]);
                account.addCertificate(AccountSetupCheckSettings.CheckDirection.OUTGOING, e.getCertChain()[0]);
                checkIncoming(account,false);
                return;
            }
            MLog.e(e);
            throw e;
        }
    }

    private void checkIncoming(Account account)throws Exception{
        Store store = account.getRemoteStore();
        // Any failure propagates to the wrapper, and from there up the login chain.
        store.checkSettings();
    }

    /**
     * 验证邮件发件配置并且保存用户配置信息到自己的服务器
     */
    private void checkOutgoing(Account account, boolean allowAutodiscover)throws Exception{

        try{
            checkOutgoing(account);
        }catch (CertificateValidationException e) {
            if(allowAutodiscover){
                account.addCertificate(AccountSetupCheckSettings.CheckDirection.INCOMING, e.getCertChain()[0]);
                account.addCertificate(AccountSetupCheckSettings.CheckDirection.OUTGOING, e.getCertChain()[0]);
                checkOutgoing(account,false);
                return;
            }
            MLog.e(e);
            throw e;
        }

    }
    /**
     * Proves the outgoing server accepts a connection by opening and closing a transport built
     * from the account. close runs first to drop any earlier connection, and again in finally so a
     * failed open does not leave it open.
     */
    private void checkOutgoing(Account account) throws MessagingException {
        final boolean usesAutoconfig = !(
                account.getRemoteStore() instanceof WebDavStore
                        || account.getRemoteStore() instanceof ExchangeStore
        );

        Transport transport = Transport.getInstance(MailSDK.getAppContext(), account);

        transport.close();
        try {
            transport.open();
        } finally {
            transport.close();
        }

        //保存在自己的服务器
        try {
            // Reached only after the transport opened. Exceptions thrown while subscribing are
            // printed rather than failing the login.
            MailSDK.getConfig().uploadEmailAccountInfo(account).subscribe();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
