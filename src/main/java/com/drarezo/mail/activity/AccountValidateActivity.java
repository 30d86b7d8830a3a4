/*
 * Builds a mail account from a server configuration supplied by MailSDK, verifies it against the
 * servers, and then opens the message list or a compose screen. onCreate loads the configuration
 * JSON on an IO thread, clears stored accounts when the configuration or signed-in email changed,
 * and calls setup on the main thread. setup either reuses a valid default account, prefills the
 * form and starts an automatic check, or shows the editable form. createAccountAuto and
 * initAccount build mAccount; CheckAccountTask checks the incoming server, then chains a second
 * task for the outgoing server, after which setUpOptions saves the account. Failures lead to
 * showConfig, which deletes the default account if one exists and reveals the form.
 */
package com.drarezo.mail.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melletix.k9.mail.Address;
import com.melletix.k9.mail.AuthType;
import com.melletix.k9.mail.AuthenticationFailedException;
import com.melletix.k9.mail.CertificateValidationException;
import com.melletix.k9.mail.ConnectionSecurity;
import com.melletix.k9.mail.MessagingException;
import com.melletix.k9.mail.NetworkType;
import com.melletix.k9.mail.ServerSettings;
import com.melletix.k9.mail.Store;
import com.melletix.k9.mail.Transport;
import com.melletix.k9.mail.store.RemoteStore;
import com.melletix.k9.mail.store.exchange.ExchangeStore;
import com.melletix.k9.mail.store.webdav.WebDavStore;
import com.google.gson.Gson;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.jakewharton.rxbinding2.view.RxView;
import com.drarezo.log.MLog;
import com.drarezo.mail.Account;
import com.drarezo.mail.Config;
import com.drarezo.mail.MailConfig;
import com.drarezo.mail.MailSDK;
import com.drarezo.mail.Preferences;
import com.drarezo.mail.R;
import com.drarezo.mail.account.AccountCreator;
import com.drarezo.mail.activity.compose.MessageActions;
import com.drarezo.mail.activity.setup.AccountSetupBasics;
import com.drarezo.mail.activity.setup.AccountSetupCheckSettings;
import com.drarezo.mail.controller.MessagingController;
import com.drarezo.mail.controller.MessagingListener;
import com.drarezo.mail.search.LocalSearch;
import com.drarezo.util.ToastUtils;
import com.drarezo.widget.dialog.McTipsDialogDelegate;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.net.MalformedURLException;
import java.net.URL;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Fetches the user configurations for a given email address
 * and set up default server configurations when possible
 */
@NBSInstrumented
public class AccountValidateActivity extends BaseMailActivity {
    /**
     * Intent extra keys read in onCreate: ACCOUNT is an address to compose to, PERSONAL its
     * display name, ACCOUNT_LOGIN a login that replaces the configured one and blanks the
     * password.
     */
    public static final String ACCOUNT = "account";
    public static final String ACCOUNT_LOGIN = "account_login";
    public static final String PERSONAL = "personal";
    public static final String EXTRA_MODE = "EXTRA_MODE";
    /**
     * MODE_LOGIN is also the default when EXTRA_MODE is absent; only in this mode can an existing
     * valid default account skip the form.
     */
    public static final int MODE_LOGIN = 0;
    public static final int MODE_ADD = 1;

    /**
     * When true, stored accounts are deleted on load and setup always shows the form instead of
     * checking automatically.
     */
    public static final String EXTRA_RESET_CONFIG = "resetConfig";
    /**
     * SharedPreferences file holding the email and raw configuration JSON from the last load.
     * onCreate compares them with fresh values to decide whether stored accounts are stale.
     */
    private static final String PREF_NAME = "mail_pref";
    private static final String PREF_USER = "email";
    private static final String PREF_CONFIG = "config";

    private static final String PROTOCOL_POP3 = "pop3";
    private static final String PROTOCOL_IMAP = "imap";
    private static final String PROTOCOL_EXCHANGE = "exchange";
    /**
     * Result markers carried in ReturnObj.result. Any other value is a user-facing error message.
     * FAILED only comes from a check that saw the activity destroyed.
     */
    private static final String SUCCESS = "success";
    private static final String FAILED = "failed";
    private static final String CERTIFICATE_VALIDATION = "CertificateValidation";

    /**
     * Static join point descriptors for onCreate and onDestroy, filled once by ajc$preClinit from
     * the static initializer before any instance exists.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;
    private static JoinPoint.StaticPart ajc$tjp_1;

    @BindView(R.id.mail_address)
    EditText mailAddress;
    @BindView(R.id.mail_username)
    EditText mailUsername;
    @BindView(R.id.mail_password)
    EditText mailPassword;
    @BindView(R.id.pwd_visible_iv)
    AppCompatImageView pwdVisibleIV;
    @BindView(R.id.mail_receive_server)
    EditText mailReceiveServer;
    @BindView(R.id.mail_receive_port)
    EditText mailReceivePort;
    @BindView(R.id.incoming_security_type)
    TextView incomingSecurityType;
    @BindView(R.id.mail_send_server)
    EditText mailSendServer;
    @BindView(R.id.mail_send_port)
    EditText mailSendPort;
    @BindView(R.id.outgoing_security_type)
    TextView outgoingSecurityType;
    @BindView(R.id.config_layout)
    ScrollView configLayout;
    @BindView(R.id.focus_view)
    View focusView;
    /**
     * Parsed on the IO thread in onCreate and read on the main thread in setup; null means loading
     * or parsing failed, which makes setup finish the activity.
     */
    private MailConfig mMailConfig;
    private Address address;
    private String extraUsername;
    /**
     * Account under construction, set by initAccount. The task chain, the certificate retry and
     * setUpOptions all work on this field rather than on a local.
     */
    private Account mAccount;
    /**
     * Latest running check; replaced at each step of the chain so onDestroy cancels only the
     * current one.
     */
    private CheckAccountTask mTask;
    /**
     * Current loading-dialog text, replaced by onProgressUpdate so a chained task's onPreExecute
     * reuses the last step's message.
     */
    private String tips;
    private int mode;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("AccountValidateActivity.java", AccountValidateActivity.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onCreate", "com.drarezo.mail.activity.AccountValidateActivity",
                        "android.os.Bundle", "savedInstanceState", "", "void"), 156);
        ajc$tjp_1 = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onDestroy", "com.drarezo.mail.activity.AccountValidateActivity", "", "",
                        "", "void"), 198);
    }

    /**
     * Real onCreate body, reached through AccountValidateActivity$AjcClosure1. Views must be bound
     * after setContentView, because ButterKnife looks them up in the inflated layout.
     */
    static final void onCreate_aroundBody0(AccountValidateActivity activity, Bundle savedInstanceState, JoinPoint point) {
        activity.super$onCreate(savedInstanceState);
        activity.setContentView(R.layout.activity_account_validate);
        activity.setToolbarTitle(R.string.account_settings_action);
        ButterKnife.bind(activity);
        SharedPreferences prefs = activity.getSharedPreferences(PREF_NAME, MODE_PRIVATE);
        // Values saved by the previous successful load; both are null on first launch, which
        // forces the account reset below.
        String pref_user = prefs.getString(PREF_USER, null);
        String pref_config = prefs.getString(PREF_CONFIG, null);

        String extraAddress = activity.getIntent().getStringExtra(ACCOUNT);
        String personal = activity.getIntent().getStringExtra(PERSONAL);
        if (!TextUtils.isEmpty(extraAddress)) {
            // Without a PERSONAL extra, the address string doubles as its display name.
            activity.address = new Address(extraAddress, TextUtils.isEmpty(personal) ? extraAddress : personal);
        }
        activity.tips = activity.getString(R.string.mail_install_state);
        activity.extraUsername = activity.getIntent().getStringExtra(ACCOUNT_LOGIN);
        activity.mode = activity.getIntent().getIntExtra(EXTRA_MODE, 0);
        // The dialog stays up until setup, the check task or showConfig hides it.
        activity.showLoading(activity.tips, false);
        Config conf = MailSDK.getConfig();
        conf.config()
                .observeOn(Schedulers.io())
                .doOnNext(s -> {
                    // Stale accounts are cleared and the new email and JSON are saved before setup
                    // runs, because setup reads the default account on the main thread afterwards.
                    Gson gson = new Gson();
                    activity.mMailConfig = (MailConfig) NBSGsonInstrumentation.fromJson(gson, s, MailConfig.class);
                    if (activity.getIntent().getBooleanExtra(EXTRA_RESET_CONFIG, false) || TextUtils.isEmpty(pref_user) || !TextUtils.equals(conf.getEmail(), pref_user) || !TextUtils.equals(pref_config, s)) {
//                        相关配置发生变化，重置配置。
                        Preferences.getPreferences(activity).deleteAllAccount();
                    }
                    prefs.edit().putString(PREF_USER, conf.getEmail()).putString(PREF_CONFIG, s).apply();
                })
                .compose(activity.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> activity.setup(), e -> {
                    // An error still runs setup. mMailConfig is then null unless parsing succeeded
                    // before the failure, so setup takes its toast-and-finish branch.
                    MLog.e(e);
                    activity.setup();
                });

    }

    @SuppressLint("CheckResult")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Starts tracing, then packs {this, bundle, join point} into the closure in the same order
        // AccountValidateActivity$AjcClosure1.run reads them. The UiHook advice decides when the
        // real body runs.
        try {
            NBSTraceEngine.startTracing(this.getClass().getName());
            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, savedInstanceState);
            UiHook hook = UiHook.aspectOf();
            Object[] args = {this, savedInstanceState, point};
            hook.aroundJoinPageOpenPoint(new AccountValidateActivity$AjcClosure1(args).linkClosureAndJoinPoint(69648));
            NBSAppInstrumentation.activityCreateEndIns();
        } catch (Throwable throwable) {
            // The advice declares Throwable; rethrow$ passes checked exceptions through unchanged
            // without wrapping them.
            throw rethrow$(throwable);
        }
    }

    /**
     * Cancels the pending check with interruption allowed before the superclass teardown, so a
     * network check in progress is asked to stop.
     */
    static final void onDestroy_aroundBody2(AccountValidateActivity activity, JoinPoint point) {
        if (activity.mTask != null) {
            activity.mTask.cancel(true);
        }
        activity.super$onDestroy();
    }

    @Override
    protected void onDestroy() {
        // Same pattern as onCreate, but the state holds only {this, join point}, matching
        // AccountValidateActivity$AjcClosure3.
        try {
            JoinPoint point = Factory.makeJP(ajc$tjp_1, this, this);
            UiHook hook = UiHook.aspectOf();
            Object[] args = {this, point};
            hook.aroundJoinPageClosePoint(new AccountValidateActivity$AjcClosure3(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    @Override
    public void onBackPressed() {
        // Leaving by Back deletes every stored account, so a half-configured account never
        // survives to the next launch.
        Preferences.getPreferences(this).deleteAllAccount();
        super.onBackPressed();
    }

    /**
     * Returns the email that onCreate last saved, or null if no configuration has ever been
     * stored.
     */
    public static String getPrefMail(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, MODE_PRIVATE);
        return prefs.getString(PREF_USER, null);
    }

    public static Intent intent(Context context) {
        return new Intent(context, AccountValidateActivity.class);
    }

    /**
     * Chooses among three paths. A valid default account in login mode opens compose or the
     * message list directly. A loaded config fills the form and either checks it automatically or
     * shows it. A missing config ends the activity.
     */
    private void setup() {
        try {
            Account defaultAccount = Preferences.getPreferences(this).getDefaultAccount();
            // isValid is set only by setUpOptions, so this shortcut needs a fully checked account
            // from an earlier run.
            if (defaultAccount != null && defaultAccount.isValid() && mode == MODE_LOGIN) {
                if (address != null) {
                    MessageActions.actionCompose(this, defaultAccount, address);
                } else {
                    LocalSearch tmpSearch = new LocalSearch(defaultAccount.getAutoExpandFolderName());
                    tmpSearch.addAllowedFolder(defaultAccount.getAutoExpandFolderName());
                    tmpSearch.addAccountUuid(defaultAccount.getUuid());
                    NewMessageList.start(this, tmpSearch);
                }
                finish();
                // Zero animations make the hand-off look like a direct jump to the next screen.
                overridePendingTransition(0, 0);
            } else {
                if (mMailConfig != null) {
                    String userName = MailSDK.getConfig().getEmail();
                    String password = MailSDK.getConfig().getPassword();
                    // An ACCOUNT_LOGIN extra replaces the configured login and clears the
                    // password. validEmailConfig(false) below then fails on the empty password, so
                    // the user always sees the form to type one.
                    if (!TextUtils.isEmpty(extraUsername)) {
                        userName = extraUsername;
                        password = null;
                    }
                    mailAddress.setText(userName);
                    mailUsername.setText(userName);
                    mailPassword.setText(password);
                    mailReceiveServer.setText(mMailConfig.getStoreServer());
                    mailReceivePort.setText(mMailConfig.getStorePort());
                    incomingSecurityType.setText(mMailConfig.getStoreConnectionSecurity());
                    mailSendServer.setText(mMailConfig.getTransportServer());
                    mailSendPort.setText(mMailConfig.getTransportPort());
                    outgoingSecurityType.setText(mMailConfig.getTransportConnectionSecurity());
                    // Taps faster than one per second are dropped. Each accepted tap swaps between
                    // the password mask and plain text, and puts the cursor back at the end of the
                    // input. A field with no transformation method is left alone.
                    RxView.clicks(pwdVisibleIV)
                            .throttleFirst(1, TimeUnit.SECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(o -> {
                                if (mailPassword.getTransformationMethod() != null) {
                                    if (mailPassword.getTransformationMethod() == PasswordTransformationMethod.getInstance()) {
                                        //明文
                                        pwdVisibleIV.setImageResource(R.drawable.mail_input_invisible);
                                        mailPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                                        mailPassword.setSelection(mailPassword.getEditableText().length());
                                    } else if (mailPassword.getTransformationMethod() == HideReturnsTransformationMethod.getInstance()) {
                                        //暗文
                                        pwdVisibleIV.setImageResource(R.drawable.mail_input_visible);
                                        mailPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                                        mailPassword.setSelection(mailPassword.getEditableText().length());
                                    }
                                }
                            });
                    // Checks automatically only when not told to reset and the prefilled fields
                    // all pass validation without toasts.
                    if (!getIntent().getBooleanExtra(EXTRA_RESET_CONFIG, false) && validEmailConfig(false)) {
                        mTask = new CheckAccountTask(createAccountAuto());
                        mTask.execute(AccountSetupCheckSettings.CheckDirection.INCOMING);
                    } else {
                        hideTipsDialog();
                        showConfig();
                    }
                } else {
                    Toast toast = Toast.makeText(getApplicationContext(), "Fail to get mail config", Toast.LENGTH_SHORT);
                    toast.show();
                    VdsAgent.showToast(toast);
                    finish();
                    overridePendingTransition(0, 0);
                }
            }
        } catch (MalformedURLException e) {
            Toast toast = Toast.makeText(getApplicationContext(), "Invalid server url", Toast.LENGTH_SHORT);
            toast.show();
            VdsAgent.showToast(toast);
            hideTipsDialog();
            showConfig();
        } catch (Exception e) {
            // Any other failure, including the IllegalArgumentException for an empty host or an
            // unknown protocol, is reported through the config and leaves the user on the editable
            // form.
            MailSDK.getConfig().reportException(e);
            Toast toast = Toast.makeText(getApplicationContext(), "Setup mail config failed", Toast.LENGTH_SHORT);
            toast.show();
            VdsAgent.showToast(toast);
            hideTipsDialog();
            showConfig();
        }
    }

    /**
     * Checks the fields in form order and stops at the first failure, toasting "input" plus that
     * field's title label when showMessage is true. The address must match the pattern: a
     * word-character local part, '@', then a domain containing at least one dot, so a bare host
     * after '@' fails. A passing result also means the address contains '@', which initAccount
     * needs for its split.
     */
    private boolean validEmailConfig(boolean showMessage) {
        if (TextUtils.isEmpty(mailAddress.getText().toString().trim())) {
            if (showMessage) {
                ToastUtils.showShort(this, getString(R.string.mail_input) + ((TextView) findViewById(R.id.mail_address_title)).getText().toString());
            }
            return false;
        } else if (!Pattern.matches("^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$", mailAddress.getText().toString().trim())) {
            if (showMessage) {
                ToastUtils.showShort(this, getString(R.string.mail_input_right_email));
            }
            return false;
        }

        // Copies the address into the username field whatever showMessage is. The login used later
        // is therefore always the full address, and the username check below sees that text.
        mailUsername.setText(mailAddress.getText().toString());
        if (TextUtils.isEmpty(mailUsername.getText().toString().trim())) {
            if (showMessage) {
                ToastUtils.showShort(this, getString(R.string.mail_input) + ((TextView) findViewById(R.id.mail_username_title)).getText().toString());
            }
            return false;
        } else if (TextUtils.isEmpty(mailPassword.getText().toString().trim())) {
            if (showMessage) {
                ToastUtils.showShort(this, getString(R.string.mail_input) + ((TextView) findViewById(R.id.mail_password_title)).getText().toString());
            }
            return false;
        } else if (TextUtils.isEmpty(mailReceiveServer.getText().toString().trim())) {
            if (showMessage) {
                ToastUtils.showShort(this, getString(R.string.mail_input) + ((TextView) findViewById(R.id.mail_receive_server_title)).getText().toString());
            }
            return false;
        } else if (TextUtils.isEmpty(mailReceivePort.getText().toString().trim())) {
            if (showMessage) {
                ToastUtils.showShort(this, getString(R.string.mail_input) + ((TextView) findViewById(R.id.mail_receive_port_title)).getText().toString());
            }
            return false;
        } else if (TextUtils.isEmpty(incomingSecurityType.getText().toString().trim())) {
            if (showMessage) {
                ToastUtils.showShort(this, getString(R.string.mail_input) + ((TextView) findViewById(R.id.incoming_security_type_title)).getText().toString());
            }
            return false;
        } else if (TextUtils.isEmpty(mailSendServer.getText().toString().trim())) {
            if (showMessage) {
                ToastUtils.showShort(this, getString(R.string.mail_input) + ((TextView) findViewById(R.id.mail_send_server_title)).getText().toString());
            }
            return false;
        } else if (TextUtils.isEmpty(mailSendPort.getText().toString().trim())) {
            if (showMessage) {
                ToastUtils.showShort(this, getString(R.string.mail_input) + ((TextView) findViewById(R.id.mail_send_port_title)).getText().toString());
            }
            return false;
        } else if (TextUtils.isEmpty(outgoingSecurityType.getText().toString().trim())) {
            if (showMessage) {
                ToastUtils.showShort(this, getString(R.string.mail_input) + ((TextView) findViewById(R.id.outgoing_security_type_title)).getText().toString());
            }
            return false;
        }
        return true;
    }

    /**
     * Deletes every stored account first, then reads the form into the arguments for initAccount.
     * The same login and password serve both the store and the transport. Protocols are matched
     * after lower-casing, so "IMAP" works, but any type outside pop3, imap and exchange throws.
     */
    private Account createAccountAuto() throws MalformedURLException {
        Preferences.getPreferences(this).deleteAllAccount();
        String type = mMailConfig.getEmailType().toLowerCase();
        switch (type) {
            case PROTOCOL_POP3:
            case PROTOCOL_IMAP:
            case PROTOCOL_EXCHANGE: {
                String authLogin = mailUsername.getText().toString().trim();
                String authPass = mailPassword.getText().toString().trim();
                String server = mailReceiveServer.getText().toString().trim();
                int port = -1;
                try {
                    // A blank or non-numeric port leaves -1 instead of failing; for example "abc"
                    // gives port -1.
                    port = Integer.parseInt(mailReceivePort.getText().toString().trim());
                } catch (Exception e) {
                }
                String receiveConnectionSecurity = incomingSecurityType.getText().toString().trim();

                // For exchange the transport host is the literal "mail." prefix instead of the
                // send-server field, and that field is not trimmed for other protocols.
                String transportUri = PROTOCOL_EXCHANGE.equals(type) ? "mail." : mailSendServer.getText().toString();
                int transportPort = -1;
                try {
                    transportPort = Integer.parseInt(mailSendPort.getText().toString().trim());
                } catch (Exception e) {
                }
                String transportConnectionSecurity = outgoingSecurityType.getText().toString().trim();

                String userName = authLogin;
                String password = authPass;

                if (TextUtils.isEmpty(server)) {
                    throw new IllegalArgumentException("Host can not be null");
                }

                // For exchange the receive field must hold a full URL. With an https scheme and no
                // port, this yields the URL's host, port 443 and SSL, whatever the security field
                // says.
                if (PROTOCOL_EXCHANGE.equals(type)) {
                    URL url = new URL(server);
                    if ("https".equals(url.getProtocol())) {
                        receiveConnectionSecurity = "SSL";
                    }
                    server = url.getHost();
                    port = url.getPort() == -1 ? url.getDefaultPort() : url.getPort();
                }

                return initAccount(type, authLogin, authPass, server, port, receiveConnectionSecurity, userName, password, transportUri, transportPort, transportConnectionSecurity);
            }

            default:
                throw new IllegalArgumentException("Unsupported protocol:" + type);
        }
    }

    /**
     * Creates a new account from the given incoming and outgoing server settings.
     */
    public Account initAccount(String type, String email, String password, String server, int port, String connectionSecurity, String userName, String transportPassword, String transportUri, int transportPort, String transportConnectionSecurity) {
        // Index 1 is the part after the first '@'. Callers validate the address first, because an
        // address without '@' would throw here.
        String domain = mailAddress.getText().toString().split("@")[1];
        AuthType authType = AuthType.PLAIN;
        // Creates a fresh account keyed by the login and stores it in mAccount, replacing any
        // earlier attempt. The name set here is overwritten with the email in setUpOptions.
        mAccount = Preferences.getPreferences(this).newAccount(email);
        mAccount.setName(mailUsername.getText().toString().trim());
        mAccount.setEmail(mailAddress.getText().toString().trim());
        ServerSettings.Type serverType = ServerSettings.Type.IMAP;
        ServerSettings.Type transportType = ServerSettings.Type.SMTP;
        Map<String, String> extra = null;
        // IMAP with SMTP is the starting pair. POP3 changes only the store type, and exchange uses
        // one server type for both store and transport.
        if (TextUtils.equals(PROTOCOL_IMAP, type)) {
            serverType = ServerSettings.Type.IMAP;

            // IMAP alone gets extra store settings that turn on namespace auto-detection.
            extra = new HashMap<>(4);
            extra.put("autoDetectNamespace", Boolean.toString(true));
            extra.put("pathPrefix", "");
        } else if (TextUtils.equals(PROTOCOL_POP3, type)) {
            serverType = ServerSettings.Type.POP3;
        } else if (TextUtils.equals(PROTOCOL_EXCHANGE, type)) {
            serverType = ServerSettings.Type.MideaExchange;
            transportType = ServerSettings.Type.MideaExchange;
            mAccount.setSyncRemoteDeletions(false);
        }

        // Security text is matched exactly and case-sensitively. "SSL" requires TLS from the
        // start, "STARTTLS" requires an upgrade, and anything else, such as "ssl" or "TLS", means
        // no encryption.
        ConnectionSecurity cs = ConnectionSecurity.NONE;
        if (TextUtils.equals("SSL", connectionSecurity)) {
            cs = ConnectionSecurity.SSL_TLS_REQUIRED;
        } else if (TextUtils.equals("STARTTLS", connectionSecurity)) {
            cs = ConnectionSecurity.STARTTLS_REQUIRED;
        }
        ConnectionSecurity ts = ConnectionSecurity.NONE;
        if (TextUtils.equals("SSL", transportConnectionSecurity)) {
            ts = ConnectionSecurity.SSL_TLS_REQUIRED;
        } else if (TextUtils.equals("STARTTLS", transportConnectionSecurity)) {
            ts = ConnectionSecurity.STARTTLS_REQUIRED;
        }

        // Both settings use PLAIN authentication. They are turned into URI strings, which is the
        // form the account stores.
        ServerSettings serverSettings = new ServerSettings(serverType, server, port, cs, authType, email, password, null, extra);
        ServerSettings transport = new ServerSettings(transportType, transportUri, transportPort, ts, authType, userName, transportPassword, null);
        String storeUri = RemoteStore.createStoreUri(serverSettings);
        String transportString = Transport.createTransportUri(transport);
        mAccount.setStoreUri(storeUri);
        mAccount.setTransportUri(transportString);
        mAccount.setCompression(NetworkType.MOBILE, true);
        mAccount.setCompression(NetworkType.WIFI, true);
        mAccount.setCompression(NetworkType.OTHER, true);
        mAccount.setSubscribedFoldersOnly(false); // 增加所有文件夹
        // The delete policy depends on the incoming server type, so it must be chosen after
        // serverType is settled.
        mAccount.setDeletePolicy(AccountCreator.getDefaultDeletePolicy(serverType));
        setupFolderNames(domain);
        return mAccount;
    }

    /**
     * Uses localized names for the special folders. The domain is only consulted for the spam
     * folder.
     */
    private void setupFolderNames(String domain) {
        mAccount.setDraftsFolderName(getString(R.string.special_mailbox_name_drafts));
        mAccount.setTrashFolderName(getString(R.string.special_mailbox_name_trash));
        mAccount.setSentFolderName(getString(R.string.special_mailbox_name_sent));
        mAccount.setArchiveFolderName(getString(R.string.special_mailbox_name_archive));

        // Yahoo! has a special folder for Spam, called "Bulk Mail".
        if (domain.endsWith(".yahoo.com")) {
            mAccount.setSpamFolderName("Bulk Mail");
        } else {
            mAccount.setSpamFolderName(getString(R.string.special_mailbox_name_spam));
        }
    }

    /**
     * Finishes a verified account: no new-mail notification or ongoing display, no automatic check
     * interval, 50 messages shown and no folder push. It then makes the account the default, turns
     * services on, marks it valid and saves it. The valid flag is what lets setup skip the form on
     * the next login-mode launch.
     */
    private void setUpOptions() {
        mAccount.setDescription(mAccount.getEmail());
        mAccount.setNotifyNewMail(false);
        mAccount.setShowOngoing(false);
        mAccount.setAutomaticCheckIntervalMinutes(-1);
        mAccount.setDisplayCount(50);
        mAccount.setFolderPushMode(Account.FolderMode.NONE);
        Preferences.getPreferences(AccountValidateActivity.this).setDefaultAccount(mAccount);
        MailSDK.setServicesEnabled(AccountValidateActivity.this);
        mAccount.setName(mAccount.getEmail());
        //保存其他配置
        mAccount.setValid(true);
        mAccount.save(Preferences.getPreferences(this));
        LocalSearch search = new LocalSearch(mAccount.getAutoExpandFolderName());
        search.addAllowedFolder(mAccount.getAutoExpandFolderName());
        search.addAccountUuid(mAccount.getUuid());
        // As in setup, a pending ACCOUNT address opens compose instead of the auto-expand folder's
        // message list.
        if (address != null) {
            MessageActions.actionCompose(this, mAccount, address);
        } else {
            NewMessageList.start(this, search);
        }

        finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Deletes the current default account if one exists. This is the account a failed check left
     * behind, since initAccount created it before the check. A null config instead hands over to
     * the manual setup screen.
     */
    private void showConfig() {
        Account account = Preferences.getPreferences(this).getDefaultAccount();
        if (account != null) {
            Preferences.getPreferences(this).deleteAccount(account);
        }
        if (mMailConfig != null) {
            configLayout.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(configLayout, View.VISIBLE);
            // Re-runs onCreateOptionsMenu so the confirm item appears now that the form is
            // visible.
            invalidateOptionsMenu();

            focusView.requestFocus();
        } else {
            configLayout.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(configLayout, View.GONE);
            AccountSetupBasics.actionNewAccount(this);
            finish();
            overridePendingTransition(0, 0);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.accounts_setting, menu);
        // The first item, the confirm action, is shown only while the form is visible.
        menu.getItem(0).setVisible(configLayout.getVisibility() == View.VISIBLE);
        return true;
    }

    @Override
    @Instrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        VdsAgent.onOptionsItemSelected(this, item);
        NBSActionInstrumentation.onOptionsItemSelectedEnter(item, this);
        // Confirm validates with toasts and, on success, starts the same incoming-then-outgoing
        // chain as the automatic path. It returns true even when validation fails, since the press
        // was handled either way.
        if (item.getItemId() == R.id.action_ok) {
            try {
                if (validEmailConfig(true)) {
                    mTask = new CheckAccountTask(createAccountAuto());
                    mTask.execute(AccountSetupCheckSettings.CheckDirection.INCOMING);
                }
            } catch (MalformedURLException e) {
                Toast toast = Toast.makeText(getApplicationContext(), "Url invalid ", Toast.LENGTH_SHORT);
                toast.show();
                VdsAgent.showToast(toast);
            }
            NBSActionInstrumentation.onOptionsItemSelectedExit();
            VdsAgent.handleClickResult(new Boolean(true));
            return true;
        }
        boolean handled = super.onOptionsItemSelected(item);
        NBSActionInstrumentation.onOptionsItemSelectedExit();
        VdsAgent.handleClickResult(new Boolean(handled));
        return handled;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Checks one direction per run. onPostExecute starts the outgoing run after the incoming one
     * and saves the account after that. Results go back through ReturnObj, so the background
     * thread never touches views.
     */
    private class CheckAccountTask extends AsyncTask<AccountSetupCheckSettings.CheckDirection, Integer, ReturnObj> {
        private AccountSetupCheckSettings.CheckDirection mDirection;
        private final Account account;

        private CheckAccountTask(Account account) {
            this.account = account;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A chained task finds the dialog already open and keeps it, so the user sees one
            // continuous loading state.
            if (!getDialogDelegate().isShowing()) {
                showLoading(tips, false);
            }
        }

        @Override
        protected ReturnObj doInBackground(AccountSetupCheckSettings.CheckDirection... params) {
            // Only the first direction is used, and it is saved for onPostExecute, which needs it
            // to decide the next step.
            AccountSetupCheckSettings.CheckDirection direction = params[0];
            mDirection = direction;
            try {
                // Checks before and after the network work. A destroyed activity ends the run with
                // FAILED and skips the remaining steps.
                if (cancelled()) {
                    return new ReturnObj(FAILED, null, null);
                }
                clearCertificateErrorNotifications(direction);
                checkServerSettings(direction);
                if (cancelled()) {
                    return new ReturnObj(FAILED, null, null);
                }
                return new ReturnObj(SUCCESS, null, null);
            } catch (AuthenticationFailedException afe) {
                String message = getResources().getString(R.string.account_setup_auth_failed);
                return new ReturnObj(message, null, null);
            } catch (CertificateValidationException cve) {
                // Keeps the first certificate of the chain and the failing direction, so the user
                // can trust that certificate and retry the same check.
                X509Certificate chain[] = cve.getCertChain();
                return new ReturnObj(CERTIFICATE_VALIDATION, direction, chain[0]);
            } catch (Exception e) {
                // Any other failure becomes "server failed" text; a null exception message is
                // shown as empty text instead of "null".
                String message = String.format(getResources().getString(R.string.account_setup_failed_dlg_server_message_fmt),
                        (e.getMessage() == null) ? "" : e.getMessage());
                return new ReturnObj(message, null, null);
            }
        }

        /**
         * Clears outstanding certificate error notifications for the transport we're currently checking.
         */
        private void clearCertificateErrorNotifications(final AccountSetupCheckSettings.CheckDirection direction) {
            MessagingController.getInstance(getApplication()).clearCertificateErrorNotifications(account, direction);
        }

        /**
         * isDestroyed exists only above JELLY_BEAN; on older versions the activity is never
         * treated as gone.
         */
        private boolean cancelled() {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                return isDestroyed();
            }
            return false;
        }

        private void checkServerSettings(final AccountSetupCheckSettings.CheckDirection direction) throws MessagingException {
            switch (direction) {
                case INCOMING:
                    checkIncoming();
                    break;
                case OUTGOING:
                    checkOutgoing();
                    break;
            }
        }

        /**
         * Closes the transport before opening it and again in finally, so the test connection is
         * not left open when open throws. A failure reaches doInBackground as an exception.
         */
        private void checkOutgoing() throws MessagingException {
            if (!(account.getRemoteStore() instanceof WebDavStore) && !(account.getRemoteStore() instanceof ExchangeStore)) {
                publishProgress(R.string.account_setup_check_settings_check_outgoing_msg);
            }
            Transport transport = Transport.getInstance(MailSDK.getAppContext(), account);
            transport.close();
            try {
                transport.open();
            } finally {
                transport.close();
            }
            // Uploading account info is started and not awaited. A synchronous error is only
            // printed, so it cannot fail the outgoing check.
            try {
                MailSDK.getConfig().uploadEmailAccountInfo(account).subscribe();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * checkSettings throws on bad credentials or an untrusted certificate, which
         * doInBackground turns into a result. The store type only changes the progress messages.
         */
        private void checkIncoming() throws MessagingException {
            Store store = account.getRemoteStore();
            boolean isWebDav = store instanceof WebDavStore;
            if (!isWebDav && !(store instanceof ExchangeStore)) {
                publishProgress(R.string.account_setup_check_settings_check_incoming_msg);
            } else {
                publishProgress(R.string.account_setup_check_settings_authenticate);
            }
            store.checkSettings();
            if (isWebDav || store instanceof ExchangeStore) {
                publishProgress(R.string.account_setup_check_settings_fetch);
            }
            // After the folder listing finishes, the listener saves mAccount with the fetched
            // folders and starts an inbox sync for the account it receives.
            MessagingController.getInstance(getApplication()).listFoldersSynchronous(account, true, new MessagingListener() {
                @Override
                public void listFoldersFinished(Account account) {
                    super.listFoldersFinished(account);
                    //保存文件夹信息
                    mAccount.save(Preferences.getPreferences(MailSDK.getAppContext()));
                    MessagingController.getInstance(MailSDK.getAppContext()).synchronizeMailbox(account, account.getInboxFolderName(), null, null);

                }
            });
        }

        @Override
        protected void onProgressUpdate(Integer... message) {
            // Saves the text first so a later onPreExecute shows it. The dialog label is updated
            // only when the delegate is McTipsDialogDelegate; other delegates are skipped by the
            // filter.
            tips = getString(message[0]);
            Observable.just(getDialogDelegate())
                    .filter(dialogDelegate -> dialogDelegate instanceof McTipsDialogDelegate)
                    .map(dialogDelegate -> ((TextView) ((McTipsDialogDelegate) getDialogDelegate()).getDialog().findViewById(R.id.dialog_tip)))
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(textView -> textView.setText(tips))
                    .subscribe();
        }

        @Override
        protected void onPostExecute(ReturnObj returnObj) {
            // FAILED is handled the same as SUCCESS here. After INCOMING the chain moves to
            // OUTGOING with mAccount, and after OUTGOING setUpOptions completes the account.
            if (TextUtils.equals(SUCCESS, returnObj.result) || TextUtils.equals(FAILED, returnObj.result)) {
                if (mDirection == AccountSetupCheckSettings.CheckDirection.INCOMING) {
                    mTask = new CheckAccountTask(mAccount);
                    mTask.execute(AccountSetupCheckSettings.CheckDirection.OUTGOING);
                } else {//Outgoing
                    setUpOptions();
                }
            } else if (TextUtils.equals(CERTIFICATE_VALIDATION, returnObj.result)) {
                hideTipsDialog();
                String certMessage = String.format(getResources().getString(R.string.account_setup_failed_dlg_certificate_message_fmt),
                        returnObj.certificate.getSubjectDN().toString());
                // The dialog cannot be dismissed by tapping outside. OK trusts the certificate on
                // mAccount and repeats only the failed direction. Cancel reveals the form if it is
                // still hidden.
                new AlertDialog.Builder(AccountValidateActivity.this)
                        .setMessage(certMessage)
                        .setCancelable(false)
                        .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                            try {
                                mAccount.addCertificate(returnObj.direction, returnObj.certificate);
                                mTask = new CheckAccountTask(mAccount);
                                mTask.execute(returnObj.direction);
                            } catch (CertificateException e) {
                                String message = String.format(getResources().getString(R.string.account_setup_failed_dlg_certificate_message_fmt),
                                        (e.getMessage() == null) ? "" : e.getMessage());
                                Toast toast = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT);
                                toast.show();
                                VdsAgent.showToast(toast);
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, (dialog, which) -> {
                            if (configLayout.getVisibility() != View.VISIBLE) {
                                showConfig();
                            }
                        })
                        .show();
            } else {
                // On an error message, a visible form gets a toast so the user can correct fields.
                // Otherwise the form is shown instead, which also deletes the default account.
                hideTipsDialog();
                if (configLayout.getVisibility() == View.VISIBLE) {
                    Toast toast = Toast.makeText(getApplicationContext(), returnObj.result, Toast.LENGTH_SHORT);
                    toast.show();
                    VdsAgent.showToast(toast);
                } else {
                    showConfig();
                }
            }
        }
    }

    /**
     * result holds a marker constant or an error message. direction and certificate are set only
     * for the certificate-validation case.
     */
    private class ReturnObj {
        public String result;
        public AccountSetupCheckSettings.CheckDirection direction;
        public X509Certificate certificate;

        public ReturnObj(String result, AccountSetupCheckSettings.CheckDirection direction, X509Certificate certificate) {
            this.result = result;
            this.direction = direction;
            this.certificate = certificate;
        }
    }

    /**
     * These lifecycle overrides only bracket the super call with the monitoring agent's begin and
     * end hooks; the super call must stay between them.
     */
    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The unchecked cast lets T be inferred as an unchecked type at the call site, so a
        // checked throwable escapes undeclared. Callers write "throw rethrow$(...)" so the
        // compiler knows the path ends.
        throw (T) thrown;
    }

    /**
     * The static around-bodies get the activity as a parameter and cannot use super themselves, so
     * these bridges run the superclass lifecycle methods for them.
     */
    private void super$onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void super$onDestroy() {
        super.onDestroy();
    }

    public NBSTraceUnit _nbs_trace;
}
