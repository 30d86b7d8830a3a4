package com.drarezo.im.api.manager;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.drarezo.im.api.MIMClient;
import com.drarezo.im.api.utils.Md5Util;

import java.io.File;
import java.util.Random;

/**
 * What the IM client asks of the Android device: strings, network, folders.
 */
public class AndroidManager {
    private static final AndroidManager INSTANCE = new AndroidManager();
    private static final String CONSOLE_PREFIX = "im_console";
    private volatile boolean emm;

    public static AndroidManager get() {
        return INSTANCE;
    }

    /** True when frames are to be sent encrypted and compressed. */
    public boolean emm() {
        return emm;
    }

    public void setEmm(boolean emm) {
        this.emm = emm;
    }

    /** A string resource of the app by name; the name itself when there is none. */
    public String string(String name) {
        Context context = MIMClient.getContext();
        int id = context != null ? context.getResources().getIdentifier(name, "string", context.getPackageName()) : 0;
        return id != 0 ? context.getString(id) : name;
    }

    /** The console's accounts carry a prefix; this gives the account without it. */
    public String filterImConsole(String account) {
        if (account != null && account.startsWith(CONSOLE_PREFIX)) {
            return account.substring(CONSOLE_PREFIX.length());
        }
        return account;
    }

    public boolean networkAvailable() {
        Context context = MIMClient.getContext();
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        return info != null && info.isConnected();
    }

    /** The folder that received files are kept in. */
    public File recFileDir() {
        File dir = new File(MIMClient.getContext().getExternalFilesDir(null), "im_files");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** MD5 of the app's first signing certificate ("" when unknown). */
    @SuppressWarnings("deprecation")
    public String getSignature() {
        try {
            Context context = MIMClient.getContext();
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (info.signatures != null && info.signatures.length > 0) {
                return Md5Util.getMd5(info.signatures[0].toCharsString());
            }
        } catch (Exception ignore) {
        }
        return "";
    }

    /** A random three-digit string. */
    public String r123() {
        return String.valueOf(100 + new Random().nextInt(900));
    }
}
