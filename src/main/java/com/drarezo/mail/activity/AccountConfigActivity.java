/*
 * Lets the user change an existing mail account's address and password, then checks them against
 * the incoming and outgoing servers before saving. onCreate takes the Account from the intent and
 * setup fills the form from its decoded store and transport URIs. The toolbar OK item is enabled
 * only while the address and password are both non-empty. Pressing OK validates the fields and
 * rewrites both server URIs with the new credentials, then runs a CheckAccountTask for INCOMING;
 * its onPostExecute chains an OUTGOING check and then saves through setUpOptions. A certificate
 * failure opens a dialog that can accept the certificate and rerun that direction, and any other
 * failure shows an error dialog.
 */
package com.drarezo.mail.activity;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.melletix.k9.mail.AuthenticationFailedException;
import com.melletix.k9.mail.CertificateValidationException;
import com.melletix.k9.mail.MessagingException;
import com.melletix.k9.mail.ServerSettings;
import com.melletix.k9.mail.Store;
import com.melletix.k9.mail.Transport;
import com.melletix.k9.mail.store.RemoteStore;
import com.melletix.k9.mail.store.exchange.ExchangeStore;
import com.melletix.k9.mail.store.webdav.WebDavStore;
import com.google.gson.Gson;
import com.drarezo.mail.Account;
import com.drarezo.mail.MailConfig;
import com.drarezo.mail.MailSDK;
import com.drarezo.mail.Preferences;
import com.drarezo.mail.R;
import com.drarezo.mail.activity.setup.AccountSetupCheckSettings.CheckDirection;
import com.drarezo.mail.controller.MessagingController;
import com.drarezo.mail.controller.MessagingListener;
import com.drarezo.util.ToastUtils;
import com.drarezo.widget.dialog.McTipsDialogDelegate;
import com.branoro.fragment.McDialogFragment;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.regex.Pattern;

public class AccountConfigActivity extends BaseMailActivity {

    /**
     * Markers carried in ReturnObj.result; onPostExecute treats SUCCESS and FAILED alike, and any
     * string other than these three is shown to the user as an error message.
     */
    private static final String CERTIFICATE_VALIDATION = "CertificateValidation";
    private static final String FAILED = "failed";
    private static final String SUCCESS = "success";

    /**
     * Never typed into directly here: setup and validEmailConfig both overwrite it with the
     * address text.
     */
    EditText mailUsername;
    EditText mailPassword;
    TextView mailReceiveServer;
    TextView mailReceivePort;
    TextView incomingSecurityType;
    TextView mailSendServer;
    TextView mailSendPort;
    TextView outgoingSecurityType;
    TextView mailAddress;
    TextView mailConfigProtocol;
    TextView mailConfigName;

    /**
     * Only the most recently started check is kept, because each chained or retried step replaces
     * it; onDestroy cancels just this one.
     */
    private CheckAccountTask mTask;
    /**
     * Stays null until the runnable posted in onCreateOptionsMenu runs, which is why the text
     * watcher checks for null.
     */
    TextView tvMenu;
    /**
     * Last progress message; a later task's onPreExecute reuses it as loading text, and it is null
     * on the first run.
     */
    private String tips;
    private Account mAccount;
    public static final String EXTRA_ACCOUNT = "extra_account";


    @Override
    @SuppressLint("CheckResult")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_config);
        setToolbarTitle(R.string.mail_account_settings_title);
        mailUsername = (EditText) findViewById(R.id.mail_username);
        mailPassword = (EditText) findViewById(R.id.mail_password);
        mailReceiveServer = (TextView) findViewById(R.id.mail_receive_server);
        mailReceivePort = (TextView) findViewById(R.id.mail_receive_port);
        incomingSecurityType = (TextView) findViewById(R.id.incoming_security_type);
        mailSendServer = (TextView) findViewById(R.id.mail_send_server);
        mailSendPort = (TextView) findViewById(R.id.mail_send_port);
        outgoingSecurityType = (TextView) findViewById(R.id.outgoing_security_type);
        mailAddress = (TextView) findViewById(R.id.mail_address);
        mailConfigProtocol = (TextView) findViewById(R.id.mail_config_protocol);
        mailConfigName = (TextView) findViewById(R.id.mail_config_name);
        // Without an account there is nothing to edit or decode in setup, so the screen closes at
        // once.
        mAccount = (Account) getIntent().getSerializableExtra(EXTRA_ACCOUNT);
        if (mAccount == null) {
            ToastUtils.showShort(this, "account empty");
            finish();
            return;
        }
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Both address and password must be non-empty; the OK view itself is not looked up
                // until after the menu is laid out.
                if (tvMenu != null) {
                    tvMenu.setEnabled(!TextUtils.isEmpty(mailAddress.getText()) && !TextUtils.isEmpty(mailPassword.getText()));
                }
            }
        };
        mailAddress.addTextChangedListener(textWatcher);
        mailPassword.addTextChangedListener(textWatcher);
        setup();
    }

    @Override
    protected void onDestroy() {
        // cancel(true) may interrupt the background thread; doInBackground also polls cancelled(),
        // which reads isDestroyed.
        if (mTask != null) {
            mTask.cancel(true);
        }
        super.onDestroy();
    }

    private void setup() {
        // The store and transport URIs are decoded separately; the password field is filled only
        // from the store settings.
        ServerSettings store = RemoteStore.decodeStoreUri(mAccount.getStoreUri());
        ServerSettings transport = Transport.decodeTransportUri(mAccount.getTransportUri());
        mailAddress.setText(mAccount.getEmail());
        mailUsername.setText(mailAddress.getText().toString());
        mailPassword.setText(store.password);
        mailReceiveServer.setText(store.host);
        mailReceivePort.setText(store.port + "");
        incomingSecurityType.setText(store.connectionSecurity.toString());
        mailSendServer.setText(transport.host);
        mailSendPort.setText(transport.port + "");
        outgoingSecurityType.setText(transport.connectionSecurity.toString());
        mailConfigProtocol.setText(store.type.toString());
        // The stored JSON is optional, and the config name is shown only when Gson returns a
        // non-null object.
        String json = mAccount.getExtra("extra_config");
        if (json != null) {
            Gson gson = new Gson();
            MailConfig mailConfig = gson.fromJson(json, MailConfig.class);
            if (mailConfig != null) {
                mailConfigName.setText(mailConfig.getName());
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.accounts_setting, menu);
        // Posting defers the lookup until the toolbar has created the action view for
        // R.id.action_ok.
        getToolbar().post(new Runnable() {
            @Override
            public void run() {
                tvMenu = (TextView) getToolbar().findViewById(R.id.action_ok);
                tvMenu.setTextColor(getResources().getColorStateList(R.color.mail_menu_color));
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_ok) {
            // With pre set to true, a toast names the first field that fails; nothing else happens
            // until the input passes.
            if (validEmailConfig(true)) {
                updateAccount(mailAddress.getText().toString().trim(), mailPassword.getText().toString().trim());
                mTask = new CheckAccountTask(mAccount);
                mTask.execute(CheckDirection.INCOMING);
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The checks run in order (empty address, address format, username, password) and return false
     * at the first failure; pre only decides whether a toast is shown.
     */
    private boolean validEmailConfig(boolean pre) {
        if (TextUtils.isEmpty(mailAddress.getText().toString().trim())) {
            if (pre) {
                ToastUtils.showShort(this, getString(R.string.mail_input) + ((TextView) findViewById(R.id.mail_address_title)).getText().toString());
            }
            return false;
        }
        if (!Pattern.matches("^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$", mailAddress.getText().toString().trim())) {
            if (pre) {
                ToastUtils.showShort(this, getString(R.string.mail_input_right_email));
            }
            return false;
        }
        // The username is copied from the untrimmed address, so the emptiness check below repeats
        // the address check.
        mailUsername.setText(mailAddress.getText().toString());
        if (TextUtils.isEmpty(mailUsername.getText().toString().trim())) {
            if (pre) {
                ToastUtils.showShort(this, getString(R.string.mail_input) + ((TextView) findViewById(R.id.mail_username_title)).getText().toString());
            }
            return false;
        }
        if (TextUtils.isEmpty(mailPassword.getText().toString().trim())) {
            if (pre) {
                ToastUtils.showShort(this, getString(R.string.mail_input) + ((TextView) findViewById(R.id.mail_password_title)).getText().toString());
            }
            return false;
        }
        return true;
    }

    /**
     * Both the store and the transport get the same username and password, and every other server
     * setting is copied unchanged; the account name and email both become the username.
     */
    private void updateAccount(String username, String password) {
        mAccount.setName(username);
        mAccount.setEmail(username);
        ServerSettings store = RemoteStore.decodeStoreUri(mAccount.getStoreUri());
        ServerSettings transport = Transport.decodeTransportUri(mAccount.getTransportUri());
        ServerSettings newStoreSettings = new ServerSettings(store.type, store.host, store.port,
                store.connectionSecurity, store.authenticationType, username, password,
                store.clientCertificateAlias,store.getExtra());

        ServerSettings newTransportSettings = new ServerSettings(transport.type,
                transport.host, transport.port, transport.connectionSecurity, transport.authenticationType,
                username, password, transport.clientCertificateAlias,transport.getExtra());

        // Create the store and transport settings strings
        String newStoreUri = RemoteStore.createStoreUri(newStoreSettings);
        String newTransportUri = Transport.createTransportUri(newTransportSettings);

        // These changes stay in memory until mAccount.save runs, either in checkIncoming's folder
        // listener or in setUpOptions.
        mAccount.setStoreUri(newStoreUri);
        mAccount.setTransportUri(newTransportUri);
    }

    /**
     * 保存账户信息
     */
    private void setUpOptions() {
        // Setup local pieces of the account
        mAccount.setDescription(mAccount.getEmail());
        mAccount.setNotifyNewMail(false);
        mAccount.setShowOngoing(false);
        // The check interval, display count and push mode are reset to fixed values whatever the
        // account held before.
        mAccount.setAutomaticCheckIntervalMinutes(-1);
        mAccount.setDisplayCount(50);
        mAccount.setFolderPushMode(Account.FolderMode.NONE);
        // The account is made the default and services are enabled before the final save.
        Preferences.getPreferences(this).setDefaultAccount(mAccount);
        MailSDK.setServicesEnabled(this);
        // Name the account
        mAccount.setName(mAccount.getEmail());
        mAccount.setValid(true);
        mAccount.save(Preferences.getPreferences(this));
        ToastUtils.showShort(this, R.string.mail_account_config_success);
        finish();
        // Passing 0 for both animations removes the closing transition.
        overridePendingTransition(0, 0);
    }

    private void showCertificateDialog(final CheckDirection direction, final X509Certificate certificate) {
        StringBuilder details = new StringBuilder();
        details.append(certificate.getSubjectX500Principal().getName()).append('\n')
                .append(certificate.getIssuerX500Principal().getName());
        try {
            // The fingerprint is a SHA-256 digest of the DER encoding, and each byte is written as
            // a space plus two uppercase hex digits; for example 0x0A becomes " 0A".
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(certificate.getEncoded());
            details.append("\nSHA-256:");
            for (byte b : digest) {
                details.append(String.format(" %02X", b));
            }
        } catch (GeneralSecurityException e) {
            // the fingerprint is informational only
        }
        String message = String.format(getResources().getString(R.string.account_setup_failed_dlg_certificate_message_fmt),
                details.toString());
        McDialogFragment dialogFragment = McDialogFragment.newInstance(new AlertDialog.Builder(this)
                .setTitle(R.string.mail_login_fail)
                .setMessage(message)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    // Accepting the certificate reruns only the failed direction; a rerun of
                    // INCOMING still chains on to OUTGOING through onPostExecute.
                    try {
                        mAccount.addCertificate(direction, certificate);
                        mTask = new CheckAccountTask(mAccount);
                        mTask.execute(direction);
                    } catch (CertificateException e) {
                        // If the certificate cannot be added, a toast reports it and no new check
                        // starts.
                        String errorMessage = String.format(getResources().getString(R.string.account_setup_failed_dlg_certificate_message_fmt),
                                (e.getMessage() == null ? "" : e.getMessage()));
                        Toast.makeText(getApplicationContext(), errorMessage , Toast.LENGTH_SHORT).show();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null).create());
        dialogFragment.show(getSupportFragmentManager());
    }


    /**
     * Each instance checks one direction; mDirection records it so onPostExecute knows whether to
     * chain the outgoing check or finish.
     */
    private class CheckAccountTask extends AsyncTask<CheckDirection, Integer, ReturnObj> {

        private final Account account;
        private CheckDirection mDirection;

        private CheckAccountTask(Account account) {
            this.account = account;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The loading dialog is reused when the outgoing check follows the incoming one, so a
            // second dialog is not stacked.
            if (!getDialogDelegate().isShowing()) {
                showLoading(tips, false);
            }
        }

        @Override
        protected ReturnObj doInBackground(CheckDirection... params) {
            // Only the first direction passed to execute is used.
            CheckDirection direction = params[0];
            mDirection = direction;
            try {

                // The destroyed check runs before and after the network work, so a closed screen
                // yields FAILED instead of touching the servers again.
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
                String message = getResources().getString(R.string.mail_account_login_fail);
                return new ReturnObj(message, null, null);
            } catch (CertificateValidationException cve) {
                X509Certificate cert = cve.getCertChain()[0];
                return new ReturnObj(CERTIFICATE_VALIDATION, direction, cert);
            } catch (Exception e) {
                String message = getResources().getString(R.string.mail_account_login_fail);
                return new ReturnObj(message, null, null);
            }
        }

        private void clearCertificateErrorNotifications(CheckDirection direction) {
            MessagingController.getInstance(getApplication()).clearCertificateErrorNotifications(account, direction);
        }

        private boolean cancelled() {
            // isDestroyed is only available above JELLY_BEAN, so on older versions the task never
            // reports itself cancelled.
            if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.JELLY_BEAN) {
                return isDestroyed();
            }
            return false;
        }

        private void checkServerSettings(CheckDirection direction) throws MessagingException {
            // Any direction other than INCOMING or OUTGOING checks nothing and ends as SUCCESS.
            switch (direction) {
                case INCOMING:
                    checkIncoming();
                    break;
                case OUTGOING:
                    checkOutgoing();
                    break;
            }
        }

        private void checkOutgoing() throws MessagingException {
            // For WebDAV or Exchange stores the outgoing progress message is skipped, but the
            // transport is still opened.
            boolean isExternalService = (account.getRemoteStore() instanceof WebDavStore
                    || account.getRemoteStore() instanceof ExchangeStore);


            if (!isExternalService) {
                publishProgress(R.string.account_setup_check_settings_check_outgoing_msg);
            }
            Transport transport = Transport.getInstance(MailSDK.getAppContext(), account);
            // Closing first drops any earlier connection; the finally closes it again even when
            // open throws on bad settings.
            transport.close();
            try {
                transport.open();
            } finally {
                transport.close();
            }
        }

        private void checkIncoming() throws MessagingException {
            Store store = account.getRemoteStore();
            boolean isExternalService = (store instanceof WebDavStore || store instanceof ExchangeStore);
            if (isExternalService) {
                publishProgress(R.string.account_setup_check_settings_authenticate);
            } else {
                publishProgress(R.string.account_setup_check_settings_check_incoming_msg);
            }

            // Failures surface as MessagingException subclasses, which doInBackground turns into
            // result markers or messages.
            store.checkSettings();

            if (isExternalService) {
                publishProgress(R.string.account_setup_check_settings_fetch);
            }

            // After the folders are listed, the listener saves mAccount and starts a sync of the
            // inbox folder.
            MessagingController.getInstance(getApplication()).
                    listFoldersSynchronous(account, true, new MessagingListener() {
                        @Override
                        public void listFoldersFinished(Account account) {
                            super.listFoldersFinished(account);
                            mAccount.save(Preferences.getPreferences(MailSDK.getAppContext()));
                            MessagingController.getInstance(MailSDK.getAppContext()).synchronizeMailbox(account, account.getInboxFolderName(), null, null);
                        }
                    });
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // Storing the message in tips lets a following task's onPreExecute show the same text.
            tips = getString(values[0]);
            // The tip text changes only when the dialog delegate is a McTipsDialogDelegate;
            // otherwise the filter drops the item and nothing is updated.
            Observable.just(getDialogDelegate())
                    .filter(tipsDialogDelegate -> tipsDialogDelegate instanceof McTipsDialogDelegate)
                    .map(tipsDialogDelegate -> (TextView) ((McTipsDialogDelegate) getDialogDelegate()).getDialog().findViewById(R.id.dialog_tip))
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(textView -> textView.setText(tips)).subscribe();
        }

        @Override
        protected void onPostExecute(ReturnObj returnObj) {
            if (TextUtils.equals(SUCCESS, returnObj.result)
                    || TextUtils.equals(FAILED, returnObj.result)) {
                // A finished INCOMING check starts the OUTGOING one, and a finished OUTGOING check
                // saves the account and closes the screen.
                if (mDirection == CheckDirection.INCOMING) {
                    mTask = new CheckAccountTask(mAccount);
                    mTask.execute(CheckDirection.OUTGOING);
                } else {
                    setUpOptions();

                }
            } else if (TextUtils.equals(CERTIFICATE_VALIDATION, returnObj.result)) {
                // The loading dialog is hidden before the certificate prompt, whose OK starts a
                // fresh task for the same direction.
                hideTipsDialog();
                showCertificateDialog(returnObj.direction, returnObj.certificate);
            } else {
                // Any other result is the message text built in doInBackground and is shown as the
                // dialog body.
                hideTipsDialog();
                McDialogFragment dialogFragment = McDialogFragment.newInstance(new AlertDialog.Builder(AccountConfigActivity.this)
                        .setTitle(R.string.mail_login_fail)
                        .setMessage(returnObj.result)
                        .setPositiveButton(R.string.ok, null).create());
                dialogFragment.show(getSupportFragmentManager());
            }
        }
    }

    /**
     * Result of one check: direction and certificate are set only for the certificate-validation
     * case and are null otherwise.
     */
    private class ReturnObj {
        public ReturnObj(String result, CheckDirection direction, X509Certificate certificate) {
            this.result = result;
            this.direction = direction;
            this.certificate = certificate;
        }

        public X509Certificate certificate;
        public CheckDirection direction;
        public String result;
    }
}
