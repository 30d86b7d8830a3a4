/*
 * Runs the screen where a user logs in with, adds or edits a mail account by entering an email and
 * password and choosing a server configuration. onCreate reads intent extras, afterView wires the
 * input watchers and throttled clicks, and setup either jumps straight to an existing valid
 * default account or prefills the form and fetches the configuration list. Tapping login validates
 * the form, creates or updates an Account and passes it to checkAccountAuto, which tests incoming
 * and outgoing servers on an IO thread. On success it lists folders, saves the account, starts an
 * inbox sync, applies default options and opens the message list or the composer. mMailConfigs and
 * curMailConfig are shared between the fetch, the picker and the login step.
 */
package com.drarezo.mail.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melletix.k9.mail.Address;
import com.melletix.k9.mail.AuthenticationFailedException;
import com.melletix.k9.mail.CertificateValidationException;
import com.melletix.k9.mail.MessagingException;
import com.melletix.k9.mail.Store;
import com.melletix.k9.mail.Transport;
import com.melletix.k9.mail.store.exchange.ExchangeStore;
import com.melletix.k9.mail.store.webdav.WebDavStore;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jakewharton.rxbinding2.view.RxView;
import com.drarezo.log.MLog;
import com.drarezo.mail.Account;
import com.drarezo.mail.MailConfig;
import com.drarezo.mail.MailSDK;
import com.drarezo.mail.Preferences;
import com.drarezo.mail.R;
import com.drarezo.mail.account.AccountCreator;
import com.drarezo.mail.activity.compose.MessageActions;
import com.drarezo.mail.activity.setup.AccountSetupCheckSettings;
import com.drarezo.mail.controller.MessagingController;
import com.drarezo.mail.controller.MessagingListener;
import com.drarezo.mail.search.LocalSearch;
import com.drarezo.mail.utils.MailUUIDHelper;
import com.drarezo.util.ToastUtils;
import com.drarezo.widget.dialog.McActionSheet;
import com.branoro.fragment.McDialogFragment;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

/**
 * 添加邮箱
 */
public class AddMailActivity extends BaseMailActivity {


    /**
     * Read from EXTRA_MODE, where a missing extra gives 0, so login mode is the default; only
     * login mode may skip the form when a valid default account exists.
     */
    public static final int MODE_LOGIN = 0;

    /**
     * Not tested by name anywhere; it behaves like login mode except that setup neither reuses the
     * default account nor prefills the SDK email.
     */
    public static final int MODE_ADD = 1;

    /**
     * Edit mode relabels the button, prefills the default account's email and updates that account
     * instead of creating a new one.
     */
    public static final int MODE_MODIFY = 2;

    /**
     * Intent key for a recipient email; when present it becomes the compose target after login,
     * paired with PERSONAL as the display name.
     */
    public static final String ACCOUNT = "account";

    /**
     * Display name for the ACCOUNT recipient; when empty the email itself is used as the name.
     */
    public static final String PERSONAL = "personal";

    /**
     * Intent key for the username to prefill; in login mode it also decides whether the existing
     * default account may be reused.
     */
    public static final String ACCOUNT_LOGIN = "account_login";

    public static final String EXTRA_MODE = "EXTRA_MODE";


    /**
     * Intent key for a JSON array of Address objects parsed with Gson; a non-empty list takes
     * precedence over the single ACCOUNT address when composing.
     */
    public static final String EXTRA_ADDRESSES = "addresses";

    /**
     * Views bound by ButterKnife.bind in onCreate; they are null until that call, so afterView and
     * setup must run after it.
     */
    @BindView(R.id.userClearBtn)
    ImageButton userClearBtn;
    @BindView(R.id.usernameET)
    TextInputEditText usernameET;
    @BindView(R.id.pwdClearBtn)
    ImageButton pwdClearBtn;
    @BindView(R.id.pwdShowBtn)
    ImageButton pwdShowBtn;
    @BindView(R.id.passwordET)
    TextInputEditText passwordET;
    /**
     * Shows the name of curMailConfig, refreshed by refreshConfigView.
     */
    @BindView(R.id.curConfigName)
    TextView curConfigName;
    @BindView(R.id.configDropDown)
    ImageView configDropDown;
    /**
     * Tapping this row or the drop-down arrow opens the same configuration picker.
     */
    @BindView(R.id.config_selector)
    View config_selector;
    @BindView(R.id.loginBtn)
    Button loginBtn;

    /**
     * One of the MODE_ constants, set once in onCreate and checked by setup and clickLogin.
     */
    int mode = MODE_LOGIN;

    /**
     * Taken from ACCOUNT_LOGIN; a null value leaves the username field empty and puts the cursor
     * at 0.
     */
    String extraUsername;

    /**
     * Prefills the password field in afterView; when non-empty the password field gets focus
     * instead of the username.
     */
    String extraPassword;

    /**
     * Stays null until the configuration fetch parses its JSON; clickConfigSelector treats null as
     * still loading. It is assigned on the IO thread inside the map step.
     */
    private List<MailConfig> mMailConfigs;

    /**
     * The configuration used to build or update the account; clickLogin refuses to continue while
     * it is null.
     */
    private MailConfig curMailConfig;

    /**
     * From the "toSend" boolean extra; when true, a successful login opens the composer even
     * without any recipient.
     */
    private boolean toSend;

    private Address address;

    private ArrayList<Address> addresses;

    /**
     * Shows the clear button only while the field has text; tapping the button empties the field,
     * which fires this watcher again and hides the button.
     */
    class LoginUserTextWatcher implements TextWatcher {

        private EditText view;

        private ImageButton clearBtn;


        public LoginUserTextWatcher(EditText view, ImageButton clearBtn) {
            this.view = view;
            this.clearBtn = clearBtn;
            this.clearBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Setting empty text also fires the shared watcher that disables the login
                    // button.
                    view.setText("");
                }
            });
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Visibility is changed only when it differs, so each keystroke does not re-set the
            // same state.
            if (TextUtils.isEmpty(s)) {
                if (clearBtn.getVisibility() != View.INVISIBLE) {
                    clearBtn.setVisibility(View.INVISIBLE);
                }
            } else {
                if (clearBtn.getVisibility() != View.VISIBLE) {
                    clearBtn.setVisibility(View.VISIBLE);
                }
            }
        }


        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }


    /**
     * Drives the clear button and the show/hide eye button of the password field, and keeps the
     * field masked whenever it is empty.
     */
    class LoginPwdTextWatcher implements TextWatcher {

        private TextInputEditText passwordET;

        private ImageButton clearBtn;

        private ImageButton showBtn;


        public LoginPwdTextWatcher(TextInputEditText passwordET, ImageButton clearBtn, ImageButton showBtn) {

            this.passwordET = passwordET;

            this.clearBtn = clearBtn;

            this.showBtn = showBtn;

            this.clearBtn.setOnClickListener(view -> passwordET.setText(""));

            this.showBtn.setOnClickListener(view -> togglePassword());
        }

        /**
         * 切换密码的显示或隐藏
         */
        private void togglePassword() {
            // The transformation is compared by identity with the framework singletons; any other
            // transformation leaves the field and icons unchanged.
            if (passwordET.getTransformationMethod() != null) {
                if (passwordET.getTransformationMethod() == PasswordTransformationMethod.getInstance()) {
                    showBtn.setImageResource(R.drawable.p_start_login_invisible);
                    passwordET.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    // Changing the transformation can move the cursor, so it is put back at the
                    // end of the text.
                    passwordET.setSelection(passwordET.getEditableText().length());
                    clearBtn.setVisibility(View.VISIBLE);
                } else if (passwordET.getTransformationMethod() == HideReturnsTransformationMethod.getInstance()) {
                    showBtn.setImageResource(R.drawable.p_start_login_visible);
                    passwordET.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    passwordET.setSelection(passwordET.getEditableText().length());
                    clearBtn.setVisibility(View.VISIBLE);
                }

            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Both buttons are hidden when the field is empty and shown once it has text.
            handleRightBtns(clearBtn, s);
            handleRightBtns(showBtn, s);
            //内容为空时恢复为隐藏密码状态
            if (TextUtils.isEmpty(s)) {
                // Resets the icon too, so the next password typed starts masked and the eye icon
                // matches.
                showBtn.setImageResource(R.drawable.p_start_login_visible);
                passwordET.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        }


        /**
         * @param view clear btn or show btn
         * @param s    user input
         */
        private void handleRightBtns(ImageButton view, CharSequence s) {

            // For the clear button, it is shown only when the transformation is one of the two
            // known singletons; with a null or other transformation its visibility is left as it
            // was.
            if (view != null) {
                if (TextUtils.isEmpty(s)) {
                    if (view.getVisibility() != View.INVISIBLE) {
                        view.setVisibility(View.INVISIBLE);
                    }
                } else {
                    if (view == clearBtn) {
                        if (passwordET.getTransformationMethod() != null) {
                            if (passwordET.getTransformationMethod() == PasswordTransformationMethod.getInstance()) {
                                view.setVisibility(View.VISIBLE);

                            } else if (passwordET.getTransformationMethod() == HideReturnsTransformationMethod.getInstance()) {
                                view.setVisibility(View.VISIBLE);
                            }

                        }
                    } else {
                        //c.输入密码之后，显示小眼睛
                        view.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_add_mail);

        ButterKnife.bind(this);

        // A missing extra yields MODE_LOGIN.
        mode = getIntent().getIntExtra(EXTRA_MODE, 0);
        if (mode == MODE_MODIFY) {
            setToolbarTitle(R.string.mail_title_edit_mail);
            loginBtn.setText(R.string.mail_action_sure);
        } else {
            setToolbarTitle(R.string.mail_add_mail);
        }

        // Uses the literal key "toSend", not one of the declared constants.
        toSend = getIntent().getBooleanExtra("toSend", false);

        String account = getIntent().getStringExtra(ACCOUNT);
        String personal = getIntent().getStringExtra(PERSONAL);
        if (!TextUtils.isEmpty(account)) {
            // The display name falls back to the address when PERSONAL is empty, so the composer
            // always gets a name.
            address = new Address(account, TextUtils.isEmpty(personal) ? account : personal);
        }
        extraUsername = getIntent().getStringExtra(ACCOUNT_LOGIN);
        String addressesStr = getIntent().getStringExtra(EXTRA_ADDRESSES);
        if (!TextUtils.isEmpty(addressesStr)) {
            Gson gson = new Gson();
            Type type = new TypeToken<List<Address>>() {
            }.getType();
            // TypeToken keeps the generic List<Address> type so Gson builds Address objects rather
            // than maps.
            addresses = gson.fromJson(addressesStr, type);
        }

        // afterView must run before setup: setup sets the username text, and the watchers
        // installed here update the buttons in response; setup may also finish the activity at
        // once.
        afterView();

        setup();
    }

    private void afterView() {

        // Starts masked with the singleton instance, which the identity checks in
        // LoginPwdTextWatcher rely on.
        passwordET.setTransformationMethod(PasswordTransformationMethod.getInstance());
        usernameET.addTextChangedListener(new LoginUserTextWatcher(usernameET, userClearBtn));

        passwordET.addTextChangedListener(new LoginPwdTextWatcher(passwordET, pwdClearBtn, pwdShowBtn));

        // Enables login only when both trimmed fields are non-empty; a password of only spaces
        // keeps the button disabled.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String username = usernameET.getText().toString().trim();
                String password = passwordET.getText().toString().trim();
                if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
                    loginBtn.setEnabled(false);
                } else {
                    loginBtn.setEnabled(true);
                }
            }
        };
        // Added after the per-field watchers, so the initial setText calls below update both
        // button visibility and login state.
        usernameET.addTextChangedListener(textWatcher);
        passwordET.addTextChangedListener(textWatcher);

        // These calls fire every watcher, which computes the initial button states; a null value
        // clears the field.
        usernameET.setText(extraUsername);
        passwordET.setText(extraPassword);

        if (!TextUtils.isEmpty(extraPassword)) {
            passwordET.setSelection(TextUtils.isEmpty(extraPassword) ? 0 : extraPassword.length());

            passwordET.requestFocus();
        } else {
            usernameET.setSelection(extraUsername != null ? extraUsername.length() : 0);
            usernameET.requestFocus();
        }

        // throttleFirst drops further taps within one second of the first, so a double tap starts
        // only one login; bindToLifecycle ends the subscription with the activity.
        RxView.clicks(loginBtn).throttleFirst(1, TimeUnit.SECONDS).compose(bindToLifecycle()).subscribe(aVoid -> clickLogin());

        RxView.clicks(configDropDown).throttleFirst(1, TimeUnit.SECONDS).compose(bindToLifecycle()).subscribe(aVoid -> clickConfigSelector());

        RxView.clicks(config_selector).throttleFirst(1, TimeUnit.SECONDS).compose(bindToLifecycle()).subscribe(aVoid -> clickConfigSelector());


    }

    /**
     * In login mode a valid default account is reused when no username was requested or it equals
     * that account's email; for example a requested username different from the default email
     * keeps the form open. The early return also skips the configuration fetch.
     */
    private void setup() {
        if (mode == MODE_LOGIN) {
            Preferences preferences = Preferences.getPreferences(this);
            Account account = preferences.getDefaultAccount();
            if (account != null && account.isValid()) {
                if (TextUtils.isEmpty(extraUsername) || TextUtils.equals(account.getEmail(), extraUsername)) {
                    gotoMailList(account);
                    return;
                }
            }
        }
        // Replaces whatever afterView put in from ACCOUNT_LOGIN with the email held by the SDK
        // config.
        if (mode == MODE_LOGIN) {
            String email = MailSDK.getConfig().getEmail();
            usernameET.setText(email);
        }
        // Prefills the email of the account being edited.
        if (mode == MODE_MODIFY) {
            Preferences preferences = Preferences.getPreferences(this);
            Account account = preferences.getDefaultAccount();
            usernameET.setText(account.getEmail());

        }
        getMultiConfig();
    }

    /**
     * Opens the composer when toSend is set or recipients were given, preferring the address list
     * over the single address; otherwise it opens the message list filtered to this account's
     * auto-expand folder. Either way this screen finishes with no transition animation.
     */
    final void gotoMailList(Account account) {

        if (toSend || address != null || (addresses != null && addresses.size() > 0)) {
            if (addresses != null && addresses.size() > 0)
                MessageActions.actionCompose(this, account, addresses);
            else
                MessageActions.actionCompose(this, account, address);
            finish();
            overridePendingTransition(0, 0);
        } else {
            LocalSearch search = new LocalSearch(account.getAutoExpandFolderName());
            search.addAllowedFolder(account.getAutoExpandFolderName());
            search.addAccountUuid(account.getUuid());
            NewMessageList.start(this, search);
            finish();
            overridePendingTransition(0, 0);
        }
    }

    /**
     * Parses the configuration JSON on an IO thread and, back on the main thread, picks the first
     * entry flagged by isDefaultX, else the first entry; for [A, B flagged, C] it picks B. An
     * empty list shows a toast and leaves curMailConfig null. Errors are only logged, so
     * mMailConfigs stays null and the picker keeps reporting that configurations are loading.
     */
    private void getMultiConfig() {
        MailSDK.getConfig().multiConfig()
                .observeOn(Schedulers.io())
                .map(json -> {

                    Type type = new TypeToken<List<MailConfig>>() {
                    }.getType();

                    mMailConfigs = new Gson().fromJson(json, type);

                    return mMailConfigs;
                })
                .compose(bindToLifecycle())
                .doOnSubscribe(disposable -> showLoading())
                .doOnTerminate(() -> hideTipsDialog())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mailConfigs -> {
                    if (!mailConfigs.isEmpty()) {
                        MailConfig defaultConfig = mailConfigs.get(0);

                        for (MailConfig config : mailConfigs) {
                            if (config.isDefaultX()) {
                                defaultConfig = config;
                                break;
                            }
                        }

                        this.curMailConfig = defaultConfig;
                        refreshConfigView();
                    } else {
                        ToastUtils.showShort(AddMailActivity.this, R.string.mail_login_tips_fetch_config_empty);
                    }
                }, e -> {
                    MLog.e(e);
                });
    }

    /**
     * On an IO thread it clears old certificate-error notifications, then checks the incoming
     * server and after it the outgoing one; any exception stops the chain, so an incoming failure
     * skips the outgoing check. On success it lists folders and the listener saves the account,
     * starts an inbox sync, applies setUpOptions and navigates. A certificate failure leads to
     * confirmCertificate; every other error shows the login-failure dialog.
     */
    private void checkAccountAuto(Account account) {

        Observable.just(account)
                .map(account1 -> {
                    MessagingController messagingController = MessagingController.getInstance(getApplication());
                    messagingController.clearCertificateErrorNotifications(account1, AccountSetupCheckSettings.CheckDirection.INCOMING);
                    checkIncoming(account1);
                    messagingController.clearCertificateErrorNotifications(account1, AccountSetupCheckSettings.CheckDirection.OUTGOING);
                    checkOutgoing(account1);
                    return account1;
                })
                .subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .doOnSubscribe(disposable -> showLoading())
                .doOnTerminate(() -> hideTipsDialog())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(account12 -> {

                    MessagingController.getInstance(getApplication()).listFolders(account, true, new MessagingListener() {
                        @Override
                        public void listFoldersFinished(Account fAccount) {
                            super.listFoldersFinished(fAccount);
                            //创建成功
                            fAccount.save(Preferences.getPreferences(MailSDK.getAppContext()));
                            MessagingController.getInstance(MailSDK.getAppContext()).synchronizeMailbox(fAccount, fAccount.getInboxFolderName(), null, null);
                            // setUpOptions and gotoMailList touch preferences, views and activity
                            // navigation, so they are posted to the UI thread.
                            runOnUiThread(() -> {
                                setUpOptions(fAccount);
                                gotoMailList(fAccount);
                            });
                        }
                    });

                }, e -> {
                    if (e instanceof AuthenticationFailedException) {
                        alert(getResources().getString(R.string.mail_account_login_fail));
                    } else if (e instanceof CertificateValidationException) {
                        confirmCertificate(account, (CertificateValidationException) e);
                    } else {
                        alert(getResources().getString(R.string.mail_account_login_fail));
                    }
                });
    }

    /**
     * Builds a message from the exception text plus the subject and issuer of the first
     * certificate in the chain. Confirming stores that certificate for both incoming and outgoing
     * directions and runs checkAccountAuto again, which can bring this dialog back for another
     * certificate; cancelling does nothing.
     */
    private void confirmCertificate(Account account, CertificateValidationException cve) {
        StringBuilder msg = new StringBuilder();
        if (cve.getMessage() != null) {
            msg.append(cve.getMessage());
        }
        if (cve.getCertChain() != null && cve.getCertChain().length > 0) {
            msg.append("\n\n").append(cve.getCertChain()[0].getSubjectX500Principal().getName())
                    .append("\n").append(cve.getCertChain()[0].getIssuerX500Principal().getName());
        }
        McDialogFragment.newInstance(new AlertDialog.Builder(this)
                .setTitle(R.string.mail_login_fail)
                .setMessage(msg.toString())
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    try {
                        if (cve.getCertChain() != null && cve.getCertChain().length > 0) {
                            // The same leaf certificate is accepted for both directions, so one
                            // confirmation covers both the incoming and outgoing servers.
                            account.addCertificate(AccountSetupCheckSettings.CheckDirection.INCOMING, cve.getCertChain()[0]);
                            account.addCertificate(AccountSetupCheckSettings.CheckDirection.OUTGOING, cve.getCertChain()[0]);
                        } else {
                            account.addCertificate(AccountSetupCheckSettings.CheckDirection.INCOMING, null);
                            account.addCertificate(AccountSetupCheckSettings.CheckDirection.OUTGOING, null);
                        }
                        checkAccountAuto(account);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        alert(getResources().getString(R.string.mail_account_login_fail));
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create())
                .show(getSupportFragmentManager());
    }

    /**
     * Applies this app's fixed defaults: no new-mail notifications, no automatic checks (interval
     * -1), 50 messages shown and no folder push. It makes the account the default and marks it
     * valid, which is what setup checks to skip the form on a later launch.
     */
    final void setUpOptions(Account account) {
        account.setDescription(account.getEmail());
        account.setNotifyNewMail(false);
        account.setShowOngoing(false);

        account.setAutomaticCheckIntervalMinutes(-1);
        account.setDisplayCount(50);
        account.setFolderPushMode(Account.FolderMode.NONE);

        Preferences.getPreferences(this).setDefaultAccount(account);
        MailSDK.setServicesEnabled(this);
        account.setName(account.getEmail());
        account.setValid(true);
        account.save(Preferences.getPreferences(this));
        LocalSearch search = new LocalSearch(account.getAutoExpandFolderName());
        search.addAllowedFolder(account.getAutoExpandFolderName());
        search.addAccountUuid(account.getUuid());
    }

    /**
     * Check incoming configuration.
     */
    private void checkIncoming(Account account) throws Exception {

        // checkSettings throws when the server rejects the settings; the exception reaches the
        // error handler in checkAccountAuto.
        Store store = account.getRemoteStore();

        boolean webDavStore = store instanceof WebDavStore;
        boolean exchangeStore = store instanceof ExchangeStore;

        store.checkSettings();

        // Only WebDAV and Exchange stores show the extra fetch tip after a successful check.
        if (webDavStore || exchangeStore) {
            this.tips(R.string.account_setup_check_settings_fetch);
        }
    }

    /**
     * Opens and closes an outgoing transport to prove it connects; the close in finally releases
     * the connection even when open throws, and that exception then fails the login. The
     * account-info upload is then started, and errors thrown while starting it are printed without
     * failing the login.
     */
    private void checkOutgoing(Account account) throws MessagingException {
        Store store = account.getRemoteStore();
        boolean webDavStore = store instanceof WebDavStore;
        boolean exchangeStore = store instanceof ExchangeStore;
        Transport transport = Transport.getInstance(MailSDK.getAppContext(), account);
        transport.close();
        try {
            transport.open();
        } finally {
            transport.close();
        }

        try {
            MailSDK.getConfig().uploadEmailAccountInfo(account)
                    .subscribe();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void tips(Integer resId) {
        ToastUtils.showShort(this, resId);
    }

    /**
     * Shows a one-button dialog titled as a login failure; used for every failed check except
     * certificate errors.
     */
    private void alert(String msg) {
        McDialogFragment.newInstance(new AlertDialog.Builder(this)
                .setTitle(R.string.mail_login_fail)
                .setMessage(msg)
                .setPositiveButton(R.string.ok, null)
                .create())
                .show(getSupportFragmentManager());
    }

    //  点击配置面板
    private void clickConfigSelector() {
        // Shows a loading toast until the configuration fetch has set mMailConfigs; afterwards it
        // lists the configurations in an action sheet whose selection becomes curMailConfig and
        // updates the label.
        if (mMailConfigs == null) {
            ToastUtils.showShort(AddMailActivity.this, R.string.mail_login_tips_loading_config);
        } else {
            ListAdapter<MailConfig> adapter = new ListAdapter<>(mMailConfigs.toArray(new MailConfig[0]));
            adapter.setOnItemClickListener((actionSheet, view, mailConfig) -> {
                this.curMailConfig = mailConfig;
                actionSheet.dismiss();
                refreshConfigView();
            });
            final McActionSheet actionSheet = new McActionSheet.Builder()
                    .setAdapter(adapter)
                    .build();
            actionSheet.show(getSupportFragmentManager());
            // The sheet is handed to the adapter after it is built, so item clicks can pass it to
            // the listener, which dismisses it.
            adapter.setActionSheet(actionSheet);
        }


    }

    /**
     * An empty label means no configuration is selected yet.
     */
    private void refreshConfigView() {
        if (curMailConfig != null) {
            curConfigName.setText(curMailConfig.getName());
        } else {
            curConfigName.setText("");
        }
    }


    //  登录
    private void clickLogin() {
        // Both values are trimmed, matching the check that enables the login button.
        String username = usernameET.getText().toString().trim();
        String pwd = passwordET.getText().toString().trim();

        if (curMailConfig == null) {
            ToastUtils.showShort(AddMailActivity.this, R.string.mail_login_tips_must_select_config);
            return;
        }

        // Accepts a local part of word characters joined by -, + or ., an @, and a domain of word
        // characters that must contain at least one dot; a domain with no dot after the @ is
        // rejected.
        if (!Pattern.matches("^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$", username)) {
            ToastUtils.showShort(AddMailActivity.this, getString(R.string.mail_input_right_email));
            return;
        }

        // In edit mode a malformed server URL is only printed, and the account is still checked
        // with whatever state updateAccount left.
        if (mode == MODE_MODIFY) {
            Account account = Preferences.getPreferences(this).getDefaultAccount();
            try {
                AccountCreator.updateAccount(account, username, pwd, curMailConfig);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }

            checkAccountAuto(account);

        } else {
            // Account UUIDs are derived from the email, so an existing account for the same
            // address is found and a duplicate is refused.
            if (Preferences.getPreferences(this).getAccount(MailUUIDHelper.getUUid(username)) != null) {
                ToastUtils.showShort(AddMailActivity.this, R.string.mail_account_conflict);
                return;
            }

            try {
                // A malformed server URL from the configuration stops the login and shows the
                // exception message.
                Account account = AccountCreator.createAccount(username, pwd, curMailConfig);

                checkAccountAuto(account);

            } catch (MalformedURLException e) {
                ToastUtils.showShort(this, e.getMessage());
                e.printStackTrace();
            }
        }
    }

    /**
     * Adds a title row at position 0 ahead of the options, so each option sits one row later; with
     * 3 options there are 4 rows and row 2 shows options[1].
     */
    public static class ListAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<T> options;
        private static final int TITLE_TYPE = 100;
        protected McActionSheet mActionSheet;
        private McActionSheet.OnItemClickListener<T> mOnItemClickListener;

        /**
         * Arrays.asList wraps the given array, so the list has a fixed size.
         */
        public ListAdapter(T... mOptions) {
            this.options = Arrays.asList(mOptions);

        }

        public ListAdapter(List<T> options) {
            this.options = options;
        }

        void setActionSheet(McActionSheet mActionSheet) {
            this.mActionSheet = mActionSheet;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Only the title view type gets the title layout; every other row uses the
            // action-sheet option layout.
            if (viewType == TITLE_TYPE) {
                return new TitleHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.mail_config_title, parent, false));
            }
            return new McActionSheet.ItemHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.mc_ui_recycler_item_action_sheet_option, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof McActionSheet.ItemHolder) {
                McActionSheet.ItemHolder itemHolder = (McActionSheet.ItemHolder) holder;
                // Subtracts one to skip the title row.
                itemHolder.option.setText(options.get(position - 1).toString());

                itemHolder.option.setOnClickListener(v -> {
                    if (mOnItemClickListener != null) {
                        // Reads the holder's position at click time rather than the bound
                        // position, so the option matches the row as it stands now.
                        mOnItemClickListener.onItemClick(mActionSheet, (McActionSheet.ItemHolder) holder,
                                options.get(holder.getAdapterPosition() - 1));
                    }
                });
            } else if (holder instanceof TitleHolder) {
                TitleHolder titleHolder = (TitleHolder) holder;
                titleHolder.title.setText(R.string.mail_config_select);
            }
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TITLE_TYPE;
            }
            // Rows after the title use the default view type.
            return super.getItemViewType(position);

        }

        @Override
        public int getItemCount() {
            // A null list yields no rows, not even the title; otherwise one extra row holds the
            // title.
            return options == null ? 0 : options.size() + 1;
        }

        /**
         * Holds the title view found by its id in the title layout.
         */
        public static class TitleHolder extends RecyclerView.ViewHolder {
            TextView title;

            public TitleHolder(View itemView) {
                super(itemView);
                title = (TextView) itemView.findViewById(R.id.title);
            }
        }

        /**
         * The listener receives the sheet set through setActionSheet, the clicked holder and the
         * chosen option.
         */
        public void setOnItemClickListener(McActionSheet.OnItemClickListener<T> listener) {
            mOnItemClickListener = listener;
        }
    }
}
