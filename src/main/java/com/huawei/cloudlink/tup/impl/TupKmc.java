/*
 * Wraps native key-management and crypto commands as RxJava Observables sent on module 4. On
 * subscription, each method builds a JSON argument object and wraps it in a TupParam with an
 * ApiKey constant and a command name. It registers a one-shot callback with TupCallbackManager
 * under the request's response key, then sends the request through TupManager. The callback only
 * parses the raw reply into a TupResult and emits it; it checks no result code and never completes
 * or errors the stream, so callers read the result and dispose of the subscription themselves.
 */
package com.huawei.cloudlink.tup.impl;

import android.util.Base64;

import com.huawei.cloudlink.tup.TupKmcApi;
import com.huawei.cloudlink.tup.TupManager;
import com.huawei.cloudlink.tup.callback.TupCallback;
import com.huawei.cloudlink.tup.callback.TupCallbackManager;
import com.huawei.cloudlink.tup.model.TupParam;
import com.huawei.cloudlink.tup.model.TupResult;
import com.huawei.hwmfoundation.hook.api.ApiFactory;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import org.json.JSONObject;

public class TupKmc implements TupKmcApi {
    static final String TAG = TupKmc.class.getSimpleName();

    /**
     * Module number handed to TupManager with every request from this class.
     */
    public static final int TUP_MODULE_KEY_SUPPORT = 4;

    public static final int RANDOM_NUM_LENGTH = 16;
    public static final int CRYPT_KEY_LENGTH = 32;

    private static volatile TupKmcApi instance = null;

    public static TupKmcApi getInstance() {
        return ApiFactory.getInstance().getApiInstance(TupKmc.class, false);
    }

    /**
     * Command numbers passed as the first TupParam argument; each method below uses one of them.
     */
    public static class ApiKey {
        public static final int DERIVEKEY = 0x00040001;
        public static final int ENCRYPT = 0x00040002;
        public static final int DECRYPT = 0x00040003;
        public static final int GET_REAL_RANDOM = 0x00040004;
        public static final int STARTKMC = 0x00040005;
        public static final int STOP_KMC = 0x00040006;
        public static final int ENCRYPTKMC = 0x00040007;
        public static final int DECRYPTKMC = 0x00040008;
        public static final int DERIVEKEY_EX = 0x00040009;
        public static final int IS_PLAIN_PRIVATE_PEM = 0x0004000A;
        public static final int IS_CIPHER_VALID = 0x0004000B;
        public static final int ENCRYPT_PRIVATE_KEY = 0x0004000C;
    }

    /**
     * Sends salt, saltLen and dklen unchanged as JSON fields of the same names, with no length
     * checks here, so a saltLen that does not match salt is passed on as is.
     */
    @Override
    public Observable<TupResult> getDeriveKey(final String salt, final int saltLen, final int dklen) {
        return Observable.create(
            new ObservableOnSubscribe<TupResult>() {
                @Override
                public void subscribe(final ObservableEmitter<TupResult> emitter) throws Exception {
                    TupCallback callback = new TupCallback() {
                        @Override
                        public void onCallback(int module, String param) {
                            TupResult tupResult = TupResult.newInstance(param);
                            emitter.onNext(tupResult);
                        }
                    };

                    // The callback is built first but registered only after the request exists,
                    // because its key comes from request.getRspKey().
                    TupParam request = new TupParam(ApiKey.DERIVEKEY, "tup_commonlib_crypt_pkcs5_derive_key",
                            new JSONObject().put("salt", salt).put("saltLen", saltLen).put("dklen", dklen));
                    // Registration comes before sending, so a reply that arrives at once still has
                    // a callback to receive it.
                    TupCallbackManager.getInstance().addApiCallback(request.getRspKey(), callback);
                    TupManager.getInstance().sendCmdForNative(TUP_MODULE_KEY_SUPPORT, request);
                }
            }
        );
    }

    /**
     * Same flow as the three-argument form, but it uses DERIVEKEY_EX and a different command name
     * and adds strIV under the field iv.
     */
    @Override
    public Observable<TupResult> getDeriveKey(final String salt, final int saltLen, final int dklen,
        final String strIV) {
        return Observable.create(
            new ObservableOnSubscribe<TupResult>() {
                @Override
                public void subscribe(final ObservableEmitter<TupResult> emitter) throws Exception {
                    TupCallback callback = new TupCallback() {
                        @Override
                        public void onCallback(int module, String param) {
                            TupResult tupResult = TupResult.newInstance(param);
                            emitter.onNext(tupResult);
                        }
                    };

                    TupParam request = new TupParam(ApiKey.DERIVEKEY_EX, "tup_commonlib_crypt_pkcs5_derive_key_ex",
                            new JSONObject().put("salt", salt).put("saltLen", saltLen).put("dklen", dklen).put("iv",
                                    strIV));
                    TupCallbackManager.getInstance().addApiCallback(request.getRspKey(), callback);
                    TupManager.getInstance().sendCmdForNative(TUP_MODULE_KEY_SUPPORT, request);
                }
            }
        );
    }

    /**
     * randLen goes out under the field RandLen; passing RANDOM_NUM_LENGTH, for example, sends
     * {"RandLen":16}.
     */
    @Override
    public Observable<TupResult> getRealRandom(final int randLen) {
        return Observable.create(
            new ObservableOnSubscribe<TupResult>() {
                @Override
                public void subscribe(final ObservableEmitter<TupResult> emitter) throws Exception {
                    TupParam request = TupParam.newInstance(ApiKey.GET_REAL_RANDOM,
                            "tup_commonlib_crypt_realrandom",
                            new JSONObject().put("RandLen", randLen));
                    TupCallback callback = new TupCallback() {
                        @Override
                        public void onCallback(int module, String param) {
                            TupResult tupResult = TupResult.newInstance(param);
                            emitter.onNext(tupResult);
                        }
                    };
                    TupCallbackManager.getInstance().addApiCallback(request.getRspKey(), callback);
                    TupManager.getInstance().sendCmdForNative(TUP_MODULE_KEY_SUPPORT, request);
                }
            }
        );
    }

    /**
     * Passes a log file and a main and backup key-store path to the tup_kmc_start command as
     * LogFile, KeyStoreFile and KeyStoreFileBak.
     */
    @Override
    public Observable<TupResult> startKmc(final String logFile, final String keyStoreFile,
        final String keyStoreFileBak) {
        return Observable.create(
            new ObservableOnSubscribe<TupResult>() {
                @Override
                public void subscribe(final ObservableEmitter<TupResult> emitter) throws Exception {
                    TupParam request = TupParam.newInstance(ApiKey.STARTKMC, "tup_kmc_start",
                            new JSONObject().put("LogFile", logFile).put("KeyStoreFile",
                                    keyStoreFile).put("KeyStoreFileBak", keyStoreFileBak));
                    TupCallback callback = new TupCallback() {
                        @Override
                        public void onCallback(int module, String param) {
                            TupResult tupResult = TupResult.newInstance(param);
                            emitter.onNext(tupResult);
                        }
                    };
                    TupCallbackManager.getInstance().addApiCallback(request.getRspKey(), callback);
                    TupManager.getInstance().sendCmdForNative(TUP_MODULE_KEY_SUPPORT, request);
                }
            }
        );
    }

    @Override
    public Observable<TupResult> stopKmc() {
        return Observable.create(
            new ObservableOnSubscribe<TupResult>() {
                @Override
                public void subscribe(final ObservableEmitter<TupResult> emitter) throws Exception {
                    TupCallback callback = new TupCallback() {
                        @Override
                        public void onCallback(int module, String param) {
                            TupResult tupResult = TupResult.newInstance(param);
                            emitter.onNext(tupResult);
                        }
                    };
                    // This command takes no arguments, so null is passed in place of a JSON
                    // object.
                    TupParam request = TupParam.newInstance(ApiKey.STOP_KMC,
                            "tup_kmc_stop", null);
                    TupCallbackManager.getInstance().addApiCallback(request.getRspKey(), callback);
                    TupManager.getInstance().sendCmdForNative(TUP_MODULE_KEY_SUPPORT, request);
                }
            }
        );
    }

    @Override
    public Observable<TupResult> encryptKmc(final String strText) {
        return Observable.create(
            new ObservableOnSubscribe<TupResult>() {
                @Override
                public void subscribe(final ObservableEmitter<TupResult> emitter) throws Exception {
                    TupCallback callback = new TupCallback() {
                        @Override
                        public void onCallback(int module, String param) {
                            TupResult tupResult = TupResult.newInstance(param);
                            emitter.onNext(tupResult);
                        }
                    };
                    // The text is Base64-encoded before sending, and getBytes() uses the platform
                    // default charset. Base64.DEFAULT wraps long output and appends a line break,
                    // so "abc" goes out as YWJj followed by a newline.
                    String strTextTmp = Base64.encodeToString(strText.getBytes(), Base64.DEFAULT);
                    TupParam request = TupParam.newInstance(ApiKey.ENCRYPTKMC, "tup_kmc_encrypt",
                            new JSONObject().put("PlainText", strTextTmp));
                    TupCallbackManager.getInstance().addApiCallback(request.getRspKey(), callback);
                    TupManager.getInstance().sendCmdForNative(TUP_MODULE_KEY_SUPPORT, request);
                }
            }
        );
    }

    @Override
    public Observable<TupResult> decryptKMC(final String strCipherText) {
        return Observable.create(
            new ObservableOnSubscribe<TupResult>() {
                @Override
                public void subscribe(final ObservableEmitter<TupResult> emitter) throws Exception {
                    // The cipher text is passed as given under the field CiperText, without the
                    // Base64 step that encryptKmc applies.
                    TupParam request =
                            TupParam.newInstance(ApiKey.DECRYPTKMC, "TUP_KMC_DECRYPT",
                                    new JSONObject().put("CiperText", strCipherText));
                    TupCallback callback = new TupCallback() {
                        @Override
                        public void onCallback(int module, String param) {
                            TupResult tupResult = TupResult.newInstance(param);
                            emitter.onNext(tupResult);
                        }
                    };
                    TupCallbackManager.getInstance().addApiCallback(request.getRspKey(), callback);
                    TupManager.getInstance().sendCmdForNative(TUP_MODULE_KEY_SUPPORT, request);
                }
            }
        );
    }

    /**
     * Key, IV and plain text are passed unchanged as Key, IV and PlainText to the
     * tup_commonlib_crypt_encrypt command; no lengths are checked here.
     */
    @Override
    public Observable<TupResult> encrypt(final String plain, final String key, final String iv) {
        return Observable.create(
            new ObservableOnSubscribe<TupResult>() {
                @Override
                public void subscribe(final ObservableEmitter<TupResult> emitter) throws Exception {
                    TupParam request = TupParam.newInstance(ApiKey.ENCRYPT, "tup_commonlib_crypt_encrypt",
                            new JSONObject().put("Key", key).put("IV", iv)
                                    .put("PlainText", plain));
                    TupCallback callback = new TupCallback() {
                        @Override
                        public void onCallback(int module, String param) {
                            TupResult tupResult = TupResult.newInstance(param);
                            emitter.onNext(tupResult);
                        }
                    };
                    TupCallbackManager.getInstance().addApiCallback(request.getRspKey(), callback);
                    TupManager.getInstance().sendCmdForNative(TUP_MODULE_KEY_SUPPORT, request);
                }
            }
        );
    }

    /**
     * Mirrors encrypt with the DECRYPT command, putting the cipher text under the lower-case field
     * cipher.
     */
    @Override
    public Observable<TupResult> decrypt(final String cipher, final String key, final String iv) {
        return Observable.create(
            new ObservableOnSubscribe<TupResult>() {
                @Override
                public void subscribe(final ObservableEmitter<TupResult> emitter) throws Exception {
                    TupParam request = TupParam.newInstance(ApiKey.DECRYPT, "tup_commonlib_crypt_decrypt",
                            new JSONObject().put("Key", key).put("IV", iv)
                                    .put("cipher", cipher));
                    TupCallback callback = new TupCallback() {
                        @Override
                        public void onCallback(int module, String param) {
                            TupResult tupResult = TupResult.newInstance(param);
                            emitter.onNext(tupResult);
                        }
                    };
                    TupCallbackManager.getInstance().addApiCallback(request.getRspKey(), callback);
                    TupManager.getInstance().sendCmdForNative(TUP_MODULE_KEY_SUPPORT, request);
                }
            }
        );
    }
}
