package com.drarezo.mail.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.drarezo.mail.Account;
import com.drarezo.mail.AccountStats;
import com.drarezo.mail.BaseAccount;
import com.drarezo.mail.Preferences;
import com.drarezo.mail.R;
import com.drarezo.mail.controller.MessagingController;
import com.drarezo.mail.search.LocalSearch;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.melletix.k9.mail.ServerSettings;
import com.melletix.k9.mail.Transport;
import com.melletix.k9.mail.store.RemoteStore;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * The list of mail accounts with their unread counts, and the import of accounts from a settings
 * file: a JSON object whose "accounts" array holds accounts as they are kept here and whose
 * optional "global" object holds settings of the whole module. Passwords are asked for after the
 * import.
 */
public class Accounts extends K9Activity implements AdapterView.OnItemClickListener {
    static final String ACTION_IMPORT_SETTINGS = "com.drarezo.mail.action.IMPORT_SETTINGS";
    private static final int REQUEST_PICK_SETTINGS_FILE = 1;
    private static final String GLOBAL_PREFS = "mail_global";
    private static JoinPoint.StaticPart ajc$tjp_0;
    private static JoinPoint.StaticPart ajc$tjp_1;

    final ActivityHandler mHandler = new ActivityHandler();
    final Map<String, AccountStats> accountStats = new ConcurrentHashMap<>();
    final Set<BaseAccount> pendingWork = Collections.newSetFromMap(new ConcurrentHashMap<>());
    int mUnreadMessageCount;
    AccountsAdapter mAdapter;
    final ActivityListener mListener = new Accounts$1(this);
    private Object mNonConfigurationInstance;
    private ProgressBar mProgress;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("Accounts.java", Accounts.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onCreate",
                "com.drarezo.mail.activity.Accounts", "android.os.Bundle", "icicle", "", "void"), 60);
        ajc$tjp_1 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onItemClick",
                "com.drarezo.mail.activity.Accounts", "android.widget.AdapterView:android.view.View:int:long",
                "parent:view:position:id", "", "void"), 200);
    }

    /** Opens the account list on the import of a settings file. */
    public static void importSettings(Context context) {
        context.startActivity(new Intent(context, Accounts.class).setAction(ACTION_IMPORT_SETTINGS));
    }

    /** Updates the screen from the controller's thread. */
    class ActivityHandler extends Handler {
        ActivityHandler() {
            super(Looper.getMainLooper());
        }

        void refreshTitle() {
            post(() -> setTitle(mUnreadMessageCount > 0
                    ? getString(R.string.accounts_title_unread, mUnreadMessageCount) : getString(R.string.accounts_title)));
        }

        void dataChanged() {
            post(() -> mAdapter.notifyDataSetChanged());
        }

        void progress(int value) {
            post(() -> mProgress.setProgress(value));
        }

        void progress(boolean show) {
            post(() -> mProgress.setVisibility(show ? View.VISIBLE : View.GONE));
        }

        void accountSizeChanged(Account account, long oldSize, long newSize) {
            AccountStats stats = accountStats.get(account.getUuid());
            if (stats != null) {
                stats.size = newSize;
            }
            dataChanged();
        }
    }

    static final void onCreate_aroundBody0(Accounts activity, Bundle icicle, JoinPoint joinPoint) {
        activity.super$onCreate(icicle);
        activity.setContentView(R.layout.accounts);
        activity.mProgress = activity.findViewById(R.id.progress);
        activity.mProgress.setMax(10000);
        ListView list = activity.findViewById(R.id.accounts_list);
        activity.mAdapter = new AccountsAdapter(activity);
        list.setAdapter(activity.mAdapter);
        list.setOnItemClickListener(activity);
        activity.mNonConfigurationInstance = activity.getLastCustomNonConfigurationInstance();
        if (icicle == null && ACTION_IMPORT_SETTINGS.equals(activity.getIntent().getAction())) {
            activity.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("*/*")
                    .addCategory(Intent.CATEGORY_OPENABLE), REQUEST_PICK_SETTINGS_FILE);
        }
    }

    @Override
    public void onCreate(Bundle icicle) {
        try {
            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, icicle);
            UiHook.aspectOf().aroundJoinPageOpenPoint(new Accounts$AjcClosure1(new Object[]{this, icicle, point})
                    .linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private void super$onCreate(Bundle icicle) {
        super.onCreate(icicle);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refresh();
        MessagingController.getInstance(this).addListener(mListener);
        mListener.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MessagingController.getInstance(this).removeListener(mListener);
        mListener.onPause(this);
    }

    /** Lists the accounts again and asks the controller for their counts. */
    void refresh() {
        List<Account> accounts = Preferences.getPreferences(this).getAccounts();
        mAdapter.clear();
        mAdapter.addAll(accounts);
        mUnreadMessageCount = 0;
        accountStats.clear();
        pendingWork.clear();
        pendingWork.addAll(accounts);
        mHandler.progress(!accounts.isEmpty());
        for (Account account : accounts) {
            MessagingController.getInstance(this).getAccountStats(this, account, mListener);
        }
        mHandler.refreshTitle();
    }

    static final void onItemClick_aroundBody2(Accounts activity, AdapterView<?> parent, View view, int position, long id,
                                              JoinPoint joinPoint) {
        FolderList.actionHandleAccount(activity, (Account) activity.mAdapter.getItem(position));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            JoinPoint point = Factory.makeJP(ajc$tjp_1, this, this, new Object[]{parent, view,
                    Conversions.intObject(position), Conversions.longObject(id)});
            UiHook.aspectOf().aroundJoinClickPoint(new Accounts$AjcClosure3(new Object[]{this, parent, view,
                    Conversions.intObject(position), Conversions.longObject(id), point}).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    void setNonConfigurationInstance(Object instance) {
        mNonConfigurationInstance = instance;
    }

    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        return mNonConfigurationInstance;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICK_SETTINGS_FILE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            try {
                ImportSelectionDialog dialog = new ImportSelectionDialog(readContents(this, data.getData()), data.getData());
                setNonConfigurationInstance(dialog);
                dialog.show(this);
            } catch (Exception e) {
                Toast.makeText(this, getString(R.string.settings_import_failed, e.getMessage()), Toast.LENGTH_LONG).show();
            }
        }
    }

    static JsonObject readSettings(Context context, Uri uri) throws Exception {
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            JsonObject json = new Gson().fromJson(reader, JsonObject.class);
            if (json == null || !json.has("accounts") || !json.get("accounts").isJsonArray()) {
                throw new IllegalArgumentException("no accounts in the file");
            }
            return json;
        }
    }

    static ImportContents readContents(Context context, Uri uri) throws Exception {
        JsonObject json = readSettings(context, uri);
        ImportContents contents = new ImportContents();
        contents.globalSettings = json.has("global") && json.get("global").isJsonObject();
        for (JsonElement element : json.getAsJsonArray("accounts")) {
            JsonObject a = element.getAsJsonObject();
            AccountDescription description = new AccountDescription();
            description.uuid = a.get("uuid").getAsString();
            description.name = a.has("email") ? a.get("email").getAsString() : description.uuid;
            contents.accounts.add(description);
        }
        return contents;
    }

    /** What a settings file holds. */
    static class ImportContents {
        boolean globalSettings;
        final List<AccountDescription> accounts = new ArrayList<>();
    }

    static class AccountDescription {
        String uuid;
        String name;
    }

    /** Lets the user choose what to import from a settings file. */
    static class ImportSelectionDialog {
        final ImportContents mImportContents;
        final Uri mUri;

        ImportSelectionDialog(ImportContents contents, Uri uri) {
            mImportContents = contents;
            mUri = uri;
        }

        void show(Accounts activity) {
            List<String> items = new ArrayList<>();
            if (mImportContents.globalSettings) {
                items.add(activity.getString(R.string.settings_import_global_settings));
            }
            for (AccountDescription account : mImportContents.accounts) {
                items.add(account.name);
            }
            boolean[] checked = new boolean[items.size()];
            java.util.Arrays.fill(checked, true);
            android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(activity)
                    .setTitle(R.string.settings_import_selection)
                    .setMultiChoiceItems(items.toArray(new String[0]), checked, new Accounts$ImportSelectionDialog$1(this))
                    .setPositiveButton(R.string.okay_action, new Accounts$ImportSelectionDialog$2(this, activity))
                    .setNegativeButton(R.string.cancel_action, new Accounts$ImportSelectionDialog$3(this, activity))
                    .create();
            dialog.show();
            for (int i = 0; i < checked.length; i++) {
                dialog.getListView().setItemChecked(i, true);
            }
        }
    }

    /** Imports the chosen accounts, and the module's settings when chosen; asks for passwords after. */
    static class ImportAsyncTask extends AsyncTask<Void, Void, List<Account>> {
        private final Accounts mActivity;
        private final boolean mIncludeGlobals;
        private final List<String> mAccountUuids;
        private final boolean mOverwrite;
        private final Uri mUri;
        private Exception mError;

        ImportAsyncTask(Accounts activity, boolean includeGlobals, List<String> accountUuids, boolean overwrite, Uri uri) {
            mActivity = activity;
            mIncludeGlobals = includeGlobals;
            mAccountUuids = accountUuids;
            mOverwrite = overwrite;
            mUri = uri;
        }

        @Override
        protected List<Account> doInBackground(Void... params) {
            List<Account> imported = new ArrayList<>();
            try {
                JsonObject json = readSettings(mActivity, mUri);
                Gson gson = new Gson();
                Preferences preferences = Preferences.getPreferences(mActivity);
                if (mIncludeGlobals && json.has("global")) {
                    SharedPreferences.Editor editor = mActivity.getSharedPreferences(GLOBAL_PREFS, MODE_PRIVATE).edit();
                    for (Map.Entry<String, JsonElement> e : json.getAsJsonObject("global").entrySet()) {
                        editor.putString(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
                    }
                    editor.apply();
                }
                for (JsonElement element : json.getAsJsonArray("accounts")) {
                    Account account = gson.fromJson(element, Account.class);
                    if (!mAccountUuids.contains(account.getUuid())
                            || (!mOverwrite && preferences.getAccount(account.getUuid()) != null)) {
                        continue;
                    }
                    account.setValid(false);
                    account.save(preferences);
                    imported.add(account);
                }
            } catch (Exception e) {
                mError = e;
            }
            return imported;
        }

        @Override
        protected void onPostExecute(List<Account> imported) {
            mActivity.setNonConfigurationInstance(null);
            mActivity.refresh();
            if (mError != null) {
                Toast.makeText(mActivity, mActivity.getString(R.string.settings_import_failed, mError.getMessage()),
                        Toast.LENGTH_LONG).show();
                return;
            }
            Toast.makeText(mActivity, mActivity.getString(R.string.settings_import_success, imported.size()), Toast.LENGTH_SHORT).show();
            for (Account account : imported) {
                new PasswordPromptDialog(account).show(mActivity);
            }
        }
    }

    /** Asks for the password of an imported account and puts it in the account's server settings. */
    static class PasswordPromptDialog {
        final Account mAccount;
        EditText mPasswordView;

        PasswordPromptDialog(Account account) {
            mAccount = account;
        }

        void show(Accounts activity) {
            mPasswordView = new EditText(activity);
            mPasswordView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            new AlertDialog.Builder(activity)
                    .setTitle(activity.getString(R.string.settings_import_activate_account_header, mAccount.getEmail()))
                    .setView(mPasswordView)
                    .setPositiveButton(R.string.okay_action, new Accounts$PasswordPromptDialog$1(this, activity))
                    .setNegativeButton(R.string.cancel_action, null)
                    .show();
        }

        void applyPassword(Accounts activity) {
            String password = mPasswordView.getText().toString();
            ServerSettings store = RemoteStore.decodeStoreUri(mAccount.getStoreUri());
            mAccount.setStoreUri(RemoteStore.createStoreUri(new ServerSettings(store.type, store.host, store.port,
                    store.connectionSecurity, store.authenticationType, store.username, password,
                    store.clientCertificateAlias, store.getExtra())));
            if (mAccount.getTransportUri() != null) {
                ServerSettings transport = Transport.decodeTransportUri(mAccount.getTransportUri());
                mAccount.setTransportUri(Transport.createTransportUri(new ServerSettings(transport.type, transport.host,
                        transport.port, transport.connectionSecurity, transport.authenticationType, transport.username,
                        password, transport.clientCertificateAlias, transport.getExtra())));
            }
            mAccount.setValid(true);
            mAccount.save(Preferences.getPreferences(activity));
            activity.refresh();
        }
    }

    /** Opens the mail of a search, such as an account's unread mail. */
    static class AccountClickListener implements View.OnClickListener {
        private static JoinPoint.StaticPart ajc$tjp_0;
        final LocalSearch search;

        static {
            Factory factory = new Factory("Accounts.java", AccountClickListener.class);
            ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
                    "com.drarezo.mail.activity.Accounts$AccountClickListener", "android.view.View", "v", "", "void"), 1700);
        }

        AccountClickListener(LocalSearch search) {
            this.search = search;
        }

        static final void onClick_aroundBody0(AccountClickListener listener, View v, JoinPoint joinPoint) {
            NewMessageList.start(v.getContext(), listener.search);
        }

        @Override
        public void onClick(View v) {
            try {
                JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, v);
                UiHook.aspectOf().aroundJoinClickPoint(new Accounts$AccountClickListener$AjcClosure1(
                        new Object[]{this, v, point}).linkClosureAndJoinPoint(69648));
            } catch (Throwable thrown) {
                throw rethrow(thrown);
            }
        }
    }

    /** The account rows: address, description and unread count. */
    static class AccountsAdapter extends ArrayAdapter<BaseAccount> {
        final Accounts activity;

        AccountsAdapter(Accounts activity) {
            super(activity, R.layout.accounts_item);
            this.activity = activity;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView != null ? convertView
                    : LayoutInflater.from(activity).inflate(R.layout.accounts_item, parent, false);
            BaseAccount account = getItem(position);
            ((TextView) view.findViewById(R.id.email)).setText(account.getEmail());
            ((TextView) view.findViewById(R.id.description)).setText(account.getDescription());
            AccountStats stats = activity.accountStats.get(account.getUuid());
            TextView unread = view.findViewById(R.id.new_message_count);
            unread.setText(stats == null ? "" : String.valueOf(stats.unreadMessageCount));
            unread.setVisibility(stats != null && stats.unreadMessageCount > 0 ? View.VISIBLE : View.GONE);
            if (account instanceof Account) {
                Account a = (Account) account;
                LocalSearch search = new LocalSearch(a.getInboxFolderName());
                search.addAllowedFolder(a.getInboxFolderName());
                search.addAccountUuid(a.getUuid());
                search.setUnread(true);
                unread.setOnClickListener(new AccountClickListener(search));
            }
            view.findViewById(R.id.folders).setOnClickListener(stats != null && !stats.available
                    ? new Accounts$AccountsAdapter$1(this) : new Accounts$AccountsAdapter$2(this, account));
            return view;
        }
    }

    @SuppressWarnings("unchecked")
    static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
