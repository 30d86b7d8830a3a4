/*
 * Stand-in for the native login SDK (libhwm_login behind the SWIG class loginsdkJNI), which is not rebuilt: a
 * Robolectric shadow of loginsdkJNI, named in src/test/resources/robolectric.properties. It answers the login
 * engine's calls the way the native SDK does, through the SWIG director up-calls: a login's CompletedCallback, then
 * the login status on the GlobalCallback given to init; a relogin that the server refuses, and a kick-out, on that
 * GlobalCallback too. Its login server keeps accounts in memory: a password login needs an account added here with
 * that password and not locked; an app-id login needs an app id, user id and signature; a token login a token.
 * The native structs it hands out (login result, login status) are kept as field maps by address.
 */
package loginlogic;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(loginsdkJNI.class)
public class LoginSdkStandIn {
    private static final Map<String, String> ACCOUNTS = new ConcurrentHashMap<>();
    private static final Set<String> LOCKED = ConcurrentHashMap.newKeySet();
    private static final Map<Long, Map<String, Object>> STRUCTS = new ConcurrentHashMap<>();
    private static final AtomicLong ADDRESSES = new AtomicLong(0x1000);

    private static volatile GlobalCallback globalCallback;
    /** The credentials of the signed-in session (null when signed out); a relogin sends them again. */
    private static volatile AuthorizeInfo session;
    private static volatile String token;

    /** The login server gets an account with this password. */
    public static void addAccount(String account, String password) {
        ACCOUNTS.put(account, password);
    }

    /** The login server's administrator locks the account. */
    public static void lockAccount(String account) {
        LOCKED.add(account);
    }

    /** The account signs in on another device: a session of it here is ended and told so. */
    public static void signInElsewhere(String account) {
        AuthorizeInfo current = session;
        if (current != null && account.equals(accountOf(current))) {
            session = null;
            loginsdkJNI.SwigDirector_GlobalCallback_onKickout(globalCallback);
        }
    }

    /** The login server forgets its accounts and the session (tests share one process); the engine keeps its callback. */
    public static void reset() {
        ACCOUNTS.clear();
        LOCKED.clear();
        session = null;
    }

    @Implementation
    protected static long LoginLogic_getInst() {
        return 1;
    }

    @Implementation
    protected static int LoginLogic_init(long self, LoginLogic logic, long cbAddress, GlobalCallback cb) {
        globalCallback = cb;
        return 0;
    }

    @Implementation
    protected static int LoginLogic_login__SWIG_0(long self, LoginLogic logic, long infoAddress, AuthorizeInfo info,
                                                  long cbAddress, CompletedCallback cb) {
        LOGINLOGIC_E_ERR_ID refused = refusal(info);
        if (refused != null) {
            loginsdkJNI.SwigDirector_CompletedCallback_onFailure(cb, refused.swigValue(), refused.name());
            return 0;
        }
        session = info;
        token = UUID.randomUUID().toString();
        Map<String, Object> result = new HashMap<>();
        result.put("uuid", uuidOf(info));
        result.put("hasIm", LOGINLOGIC_E_HAS_IM.LOGINLOGIC_E_HAS_IM_NO.swigValue());
        loginsdkJNI.SwigDirector_CompletedCallback_onSuccess(cb, struct(result));
        reportStatus(info, true);
        return 0;
    }

    @Implementation
    protected static int LoginLogic_login__SWIG_1(long self, LoginLogic logic, long infoAddress, AuthorizeInfo info,
                                                  long proxyAddress, ProxyInfo proxy, long cbAddress, CompletedCallback cb) {
        return LoginLogic_login__SWIG_0(self, logic, infoAddress, info, cbAddress, cb);
    }

    @Implementation
    protected static int LoginLogic_logout(long self, LoginLogic logic, long cbAddress, CompletedCallback cb) {
        AuthorizeInfo ended = session;
        session = null;
        Map<String, Object> result = new HashMap<>();
        result.put("uuid", ended == null ? null : uuidOf(ended));
        loginsdkJNI.SwigDirector_CompletedCallback_onSuccess(cb, struct(result));
        return 0;
    }

    /** No address: SIP is down until the network is back; a new address: the session logs in again. */
    @Implementation
    protected static int LoginLogic_networkChange__SWIG_0(long self, LoginLogic logic, String ip) {
        AuthorizeInfo current = session;
        if (current == null) {
            return 0;
        }
        if (ip == null || ip.isEmpty()) {
            reportStatus(current, false);
            return 0;
        }
        LOGINLOGIC_E_ERR_ID refused = refusal(current);
        if (refused != null) {
            session = null;
            loginsdkJNI.SwigDirector_GlobalCallback_onError(globalCallback, refused.swigValue(), refused.name());
        } else {
            reportStatus(current, true);
        }
        return 0;
    }

    @Implementation
    protected static int LoginLogic_networkChange__SWIG_1(long self, LoginLogic logic, String ip, long proxyAddress,
                                                          ProxyInfo proxy) {
        return LoginLogic_networkChange__SWIG_0(self, logic, ip);
    }

    /** Back in the foreground the session registers again and reports its status. */
    @Implementation
    protected static int LoginLogic_enterForeground(long self, LoginLogic logic) {
        AuthorizeInfo current = session;
        if (current != null) {
            reportStatus(current, true);
        }
        return 0;
    }

    private static LOGINLOGIC_E_ERR_ID refusal(AuthorizeInfo info) {
        if (info.getAuthType() == LOGINLOGIC_E_AUTH_TYPE.LOGINLOGIC_E_AUTH_TYPE_APPID) {
            AppIdAuthorizeInfo appId = info.getAppIdAuthInfo();
            return appId == null || isEmpty(appId.getM_appId()) || isEmpty(appId.getM_userId())
                    || isEmpty(appId.getM_signature()) ? LOGINLOGIC_E_ERR_ID.LOGINLOGIC_E_ERR_PARAM_ERROR : null;
        }
        if (info.getAuthType() == LOGINLOGIC_E_AUTH_TYPE.LOGINLOGIC_E_AUTH_TYPE_ACCESSTOKEN) {
            AccessTokenAuthorizeInfo accessToken = info.getAccessTokenAuthInfo();
            return accessToken == null || isEmpty(accessToken.getM_accessToken())
                    ? LOGINLOGIC_E_ERR_ID.LOGINLOGIC_E_ERR_ACCOUNT_OR_PASSWORD_ERROR : null;
        }
        if (isEmpty(info.getUsername()) || isEmpty(info.getPassword())) {
            return LOGINLOGIC_E_ERR_ID.LOGINLOGIC_E_ERR_PARAM_ERROR;
        }
        if (LOCKED.contains(info.getUsername())) {
            return LOGINLOGIC_E_ERR_ID.LOGINLOGIC_E_ERR_ACCOUNT_LOCKED;
        }
        return info.getPassword().equals(ACCOUNTS.get(info.getUsername()))
                ? null : LOGINLOGIC_E_ERR_ID.LOGINLOGIC_E_ERR_ACCOUNT_OR_PASSWORD_ERROR;
    }

    private static String accountOf(AuthorizeInfo info) {
        if (info.getAuthType() == LOGINLOGIC_E_AUTH_TYPE.LOGINLOGIC_E_AUTH_TYPE_APPID) {
            return info.getAppIdAuthInfo().getM_userId();
        }
        if (info.getAuthType() == LOGINLOGIC_E_AUTH_TYPE.LOGINLOGIC_E_AUTH_TYPE_ACCESSTOKEN) {
            AccessTokenAuthorizeInfo accessToken = info.getAccessTokenAuthInfo();
            return isEmpty(accessToken.getM_userID()) ? accessToken.getM_accessToken() : accessToken.getM_userID();
        }
        return info.getUsername();
    }

    private static String uuidOf(AuthorizeInfo info) {
        return UUID.nameUUIDFromBytes(accountOf(info).getBytes(StandardCharsets.UTF_8)).toString();
    }

    private static void reportStatus(AuthorizeInfo info, boolean registered) {
        Map<String, Object> status = new HashMap<>();
        status.put("enAccessStauts", (registered ? LOGINLOGIC_E_ACCESS_STATUS.LOGINLOGIC_E_ACCESS_STATUS_LOGIN_SUCCESS
                : LOGINLOGIC_E_ACCESS_STATUS.LOGINLOGIC_E_ACCESS_STATUS_LOGINING).swigValue());
        status.put("uuid", uuidOf(info));
        status.put("isCallEnable", registered ? 1 : 0);
        status.put("loginToken", token);
        status.put("serverUri", info.getLoginAddress());
        status.put("serverPort", info.getLoginPort());
        // The directory at the login address also takes the click-to-dial calls.
        status.put("ctdUrl", info.getLoginAddress());
        status.put("sipNumber", accountOf(info) + "@" + info.getLoginAddress());
        status.put("terminalLoginInfo", "");
        status.put("hasIm", LOGINLOGIC_E_HAS_IM.LOGINLOGIC_E_HAS_IM_NO.swigValue());
        if (globalCallback != null) {
            loginsdkJNI.SwigDirector_GlobalCallback_onLoginStatusInfoChange(globalCallback, struct(status));
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static long struct(Map<String, Object> fields) {
        long address = ADDRESSES.incrementAndGet();
        STRUCTS.put(address, fields);
        return address;
    }

    @SuppressWarnings("unchecked")
    private static <T> T field(long address, String name, T absent) {
        Map<String, Object> fields = STRUCTS.get(address);
        Object value = fields == null ? null : fields.get(name);
        return value == null ? absent : (T) value;
    }

    @Implementation
    protected static String LoginCompletedResult_uuid_get(long p, LoginCompletedResult r) {
        return field(p, "uuid", null);
    }

    @Implementation
    protected static int LoginCompletedResult_hasIm_get(long p, LoginCompletedResult r) {
        return field(p, "hasIm", 0);
    }

    @Implementation
    protected static String LoginStatusInfo_uuid_get(long p, LoginStatusInfo s) {
        return field(p, "uuid", null);
    }

    @Implementation
    protected static int LoginStatusInfo_enAccessStauts_get(long p, LoginStatusInfo s) {
        return field(p, "enAccessStauts", 0);
    }

    @Implementation
    protected static int LoginStatusInfo_isCallEnable_get(long p, LoginStatusInfo s) {
        return field(p, "isCallEnable", 0);
    }

    @Implementation
    protected static String LoginStatusInfo_loginToken_get(long p, LoginStatusInfo s) {
        return field(p, "loginToken", null);
    }

    @Implementation
    protected static String LoginStatusInfo_serverUri_get(long p, LoginStatusInfo s) {
        return field(p, "serverUri", null);
    }

    @Implementation
    protected static int LoginStatusInfo_serverPort_get(long p, LoginStatusInfo s) {
        return field(p, "serverPort", 0);
    }

    @Implementation
    protected static String LoginStatusInfo_ctdUrl_get(long p, LoginStatusInfo s) {
        return field(p, "ctdUrl", null);
    }

    @Implementation
    protected static String LoginStatusInfo_sipNumber_get(long p, LoginStatusInfo s) {
        return field(p, "sipNumber", null);
    }

    @Implementation
    protected static String LoginStatusInfo_terminalLoginInfo_get(long p, LoginStatusInfo s) {
        return field(p, "terminalLoginInfo", null);
    }

    @Implementation
    protected static int LoginStatusInfo_hasIm_get(long p, LoginStatusInfo s) {
        return field(p, "hasIm", 0);
    }
}
