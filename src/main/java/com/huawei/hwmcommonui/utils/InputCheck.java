/*
 * Validates connection and login inputs, each check returning an InputCheckType whose getTipMsg
 * gives a string resource id to show. check runs a list of deferred validators in order and stops
 * at the first result that is not Valid. The port and password checks test only for emptiness.
 */
package com.huawei.hwmcommonui.utils;

import android.support.annotation.StringRes;
import android.text.TextUtils;

import com.huawei.cloudlink.permission.R;
import com.huawei.hwmlogger.HCLog;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.regex.Pattern;

public class InputCheck {
    private static final String TAG = InputCheck.class.getSimpleName();


    public static InputCheckType isValideServerAddress(String serverAddress) {
        if (TextUtils.isEmpty(serverAddress)) {
            return InputCheckType.EmptyAddress;
        }

        // Searches the address for any forbidden character, wherever it occurs.
        if (Pattern.compile("[`~!@#$^&*%()+=|\\[\\]\\{}:;'\"<>/?]").matcher(serverAddress).find()) {
            return InputCheckType.InvalidAddress;
        }

        // The last alternative matches any character above U+00FF, which already covers both CJK
        // ranges; Latin-1 letters such as U+00E9 still pass.
        if (Pattern.compile("[\\u4E00-\\u9FA5]|[\\uFE30-\\uFFA0]|[^\\x00-\\xff]").matcher(serverAddress).find()) {
            return InputCheckType.InvalidAddress;
        }

        return InputCheckType.Valid;
    }

    public static InputCheckType isValideServerPort(String serverPort) {
        if (TextUtils.isEmpty(serverPort)) {
            return InputCheckType.EmptyPort;
        }

        return InputCheckType.Valid;
    }


    public static InputCheckType isValidProxyServerAddress(String proxyServerAddress) {
        if (TextUtils.isEmpty(proxyServerAddress)) {
            return InputCheckType.EmptyProxyAddress;
        }

        // String.matches must cover the whole input. The first pattern accepts dotted IPv4 with
        // octets 0 to 255 and no leading zeros. The second accepts hostnames of at least two
        // labels, each up to 63 letters, digits or hyphens and not starting with a hyphen, with an
        // optional trailing dot. So "proxy.example.com" passes and "localhost" fails.
        if (proxyServerAddress.matches(
            "^((25[0-5]|2[0-4][0-9]|1[0-9][0-9]|[1-9]?[0-9])\\.){3}(25[0-5]|2[0-4][0-9]|1[0-9][0-9]|[1-9]?[0-9])$")
            || proxyServerAddress.matches(
            "[a-zA-Z0-9][-a-zA-Z0-9]{0,62}(\\.[a-zA-Z0-9][-a-zA-Z0-9]{0,62})+\\.?$")) {
            return InputCheckType.Valid;
        }

        return InputCheckType.InvalidProxyAddress;
    }

    public static InputCheckType isValidProxyServerPort(String proxyServerPort) {
        if (TextUtils.isEmpty(proxyServerPort)) {
            return InputCheckType.EmptyProxyPort;
        }

        return InputCheckType.Valid;
    }

    public static InputCheckType isValidAccount(String account) {
        if (TextUtils.isEmpty(account)) {
            return InputCheckType.EmptyAccount;
        }

        // Only the ASCII space is detected; tabs and other whitespace pass.
        if (account.indexOf(" ") != -1) {
            return InputCheckType.AccountHasSpace;
        }

        return InputCheckType.Valid;
    }

    public static InputCheckType isValidPassword(String password) {
        if (TextUtils.isEmpty(password)) {
            return InputCheckType.EmptyPassword;
        }

        return InputCheckType.Valid;
    }

    /**
     * A null or empty list returns Valid. A validator that throws is logged and skipped, so it
     * counts as passing.
     */
    public static InputCheckType check(List<Callable<InputCheckType>> list) {
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); ++i) {
                try {
                    InputCheckType inputCheckType = list.get(i).call();
                    if (inputCheckType != InputCheckType.Valid) {
                        return inputCheckType;
                    }
                } catch (Exception e) {
                    HCLog.e(TAG, "[check]: " + e.toString());
                }
            }
        }

        return InputCheckType.Valid;
    }

    /**
     * Pairs a numeric code from 0 to 9 with a message resource; Valid carries 0, meaning no
     * message.
     */
    public enum InputCheckType {
        Valid(0, 0),
        EmptyAddress(1, R.string.hwmconf_server_address_empty),
        EmptyPort(2, R.string.hwmconf_server_port_empty),
        InvalidAddress(3, R.string.hwmconf_server_address_invalid),
        EmptyProxyAddress(4, R.string.hwmconf_proxy_server_address_empty),
        EmptyProxyPort(5, R.string.hwmconf_proxy_server_port_empty),
        InvalidProxyAddress(6, R.string.hwmconf_proxy_server_address_invalid),
        EmptyAccount(7, R.string.hwmconf_account_empty),
        EmptyPassword(8, R.string.hwmconf_password_empty),
        AccountHasSpace(9, R.string.hwmconf_account_has_space);

        private int mType;

        @StringRes
        private int tipMsg;

        InputCheckType(int type, @StringRes int tipMsg) {
            mType = type;
            this.tipMsg = tipMsg;
        }

        public int getType() {
            return mType;
        }

        public int getTipMsg() {
            return tipMsg;
        }
    }
}
