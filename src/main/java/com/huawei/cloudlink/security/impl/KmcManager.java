/*
 * Wraps TupKmc calls in RxJava Observables for starting the KMC store, migrating a stored
 * ciphertext, and encrypting or decrypting proxy passwords. startKmc opens kmcStore.dat and
 * kmcStore_bak.dat under a chosen directory. updateKmc runs only when p4bfcp.txt is missing from
 * the KMC path. It decrypts the asset copy with the store in the APK path, then restarts on the
 * default store and writes the re-encrypted text there. The password methods chain random
 * generation, key derivation and encryption, and report through the outer emitter.
 */
package com.huawei.cloudlink.security.impl;

import android.app.Application;

import com.huawei.cloudlink.security.KmcApi;
import com.huawei.cloudlink.security.KmcConfig;
import com.huawei.cloudlink.security.model.ProxyPassword;
import com.huawei.cloudlink.tup.impl.TupKmc;
import com.huawei.cloudlink.tup.model.TupResult;
import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmfoundation.hook.api.ApiFactory;
import com.huawei.hwmfoundation.utils.FileUtil;
import com.huawei.hwmlogger.HCLog;

import io.reactivex.Observable;

import java.io.File;

import org.json.JSONObject;

/**
 * KMC模块 管理类
 *
 */
public class KmcManager implements KmcApi {
    /**
     * App Tag
     */
    static final String TAG = KmcManager.class.getSimpleName();
    /**
     * Used to resolve every KMC directory through KmcConfig.
     */
    private final Application application;


    /**
     * 获取单例
     *
     * @return 返回 KmcApi 实例
     */
    public static synchronized KmcApi getInstance(Application application) {
        // Static and synchronized, so concurrent callers serialize on the class while ApiFactory
        // supplies the instance.
        return ApiFactory.getInstance().getApiInstance(KmcManager.class, application, true);
    }

    /**
     * 构造函数
     */
    public KmcManager(Application application) {
        this.application = application;
    }

    /**
     * 使用默认KMC目录启动KMC
     */
    @Override
    public Observable<TupResult> startKmc() {
        // The primary and backup store files sit side by side in the default KMC directory.
        return TupKmc.getInstance().startKmc(KmcConfig.getKmcLogPath(application), KmcConfig.getKmcPath(application) + "/kmcStore.dat", KmcConfig.getKmcPath(application) + "/kmcStore_bak.dat");
    }

    @Override
    public Observable<TupResult> startKmc(String kmcCacheDir) {
        // For example, startKmc("/x") opens "/x/kmcStore.dat" and "/x/kmcStore_bak.dat"; a
        // trailing slash on the directory would give a doubled separator.
        return TupKmc.getInstance().startKmc(KmcConfig.getKmcLogPath(application), kmcCacheDir + "/kmcStore.dat", kmcCacheDir + "/kmcStore_bak.dat");
    }

    @Override
    public Observable<Boolean> updateKmc() {
        return Observable.create(emitter -> {
            // An existing file means migration already ran, so the method emits true and completes
            // without touching any store.
            if (FileUtil.isFileExist(KmcConfig.getKmcPath(application) + "/p4bfcp.txt")) {
                emitter.onNext(true);
                emitter.onComplete();
                return;
            }
            // The order matters. The APK-path store must run to decrypt the bundled asset, and it
            // is stopped before the default store starts, so that encryption uses the default
            // store.
            Observable.just(KmcConfig.getKmcApkPath(application))
                    .flatMap(path -> startKmc(path))
                    .flatMap(tupResult -> TupKmc.getInstance().decryptKMC(FileUtil.readAssetsFileContent(application, "p4bfcp.txt")))
                    .map(tupResult -> {
                        if (tupResult != null && tupResult.getParam() != null && tupResult.getParam().has("PlainText")) {
                            // The plaintext is kept in the static KmcConfig.Temp field because the
                            // stages after stopKmc no longer carry it in the stream.
                            KmcConfig.Temp.sKmcPlaintext = tupResult.getParam().getString("PlainText");
                        } else {
                            // A missing PlainText leaves an empty string, and that empty string
                            // still flows on to encryption.
                            KmcConfig.Temp.sKmcPlaintext = "";
                        }
                        return KmcConfig.Temp.sKmcPlaintext;
                    })
                    .flatMap((String ciperText) -> TupKmc.getInstance().stopKmc())
                    .flatMap((TupResult tupResult) -> startKmc())
                    .flatMap(tupResult -> TupKmc.getInstance().encryptKmc(KmcConfig.Temp.sKmcPlaintext))
                    .subscribeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                    .map(tupResult -> {
                        // The file is written only when encryption returned CiperText. Otherwise
                        // the chain still stops the store and reports true.
                        if (tupResult != null && tupResult.getParam() != null && tupResult.getParam().has("CiperText")) {
                            String ciperText = tupResult.getParam().getString("CiperText");
                            final String fileName = KmcConfig.getKmcPath(application) + File.separator + "p4bfcp.txt";
                            File file = new File(fileName);
                            if (file.exists()) {
                                file.deleteOnExit();
                            }
                            FileUtil.writeStringToFile(KmcConfig.getKmcPath(application), "p4bfcp.txt", ciperText);
                        }
                        return "";
                    })
                    .flatMap((String ciperText) -> TupKmc.getInstance().stopKmc())
                    .subscribe(v -> {
                        emitter.onNext(true);
                        emitter.onComplete();
                    }, e -> {
                        HCLog.i(TAG, e.toString());
                        emitter.onError(e);
                    });
        });
    }

    @Override
    public Observable<String> decryptPassword(String proxyPwd, String randomHex, String privKey) {
        return Observable.create(emiter -> {

            // privKey is decrypted first. When the result named iv carries PlainText, that text
            // becomes an extra argument to getDeriveKey.
            TupKmc.getInstance().decryptKMC(privKey)
                    .flatMap(iv -> {
                        if (iv != null && iv.getParam() != null && iv.getParam().has("PlainText")) {
                            HCLog.i(TAG, "<encryptPassword> iv exist!");
                            // Requests a derived key of length 32 from randomHex and its length.
                            // For example, a 32-character randomHex gives the arguments
                            // (randomHex, 32, 32, plaintext).
                            return TupKmc.getInstance().getDeriveKey(randomHex, randomHex.length(), 32, iv.getParam().getString("PlainText"));
                        } else {
                            HCLog.i(TAG, "<encryptPassword> no iv!");
                            return TupKmc.getInstance().getDeriveKey(randomHex, randomHex.length(), 32);
                        }
                    }).flatMap(derivedKey -> {
                JSONObject param = derivedKey.getParam();
                if (param != null && param.has("derivedkey")) {
                    HCLog.i(TAG, "<encryptPassword> derive key created");
                    String derVedkey = param.getString("derivedkey");
                    // Decryption uses the derived key, with randomHex passed again as the third
                    // argument.
                    return TupKmc.getInstance().decrypt(proxyPwd.toString(), derVedkey, randomHex);
                }
                // With no derived key an empty string is emitted directly and the chain emits
                // nothing further.
                emiter.onNext("");
                return Observable.empty();
            }).subscribe(result -> {
                // A missing or JSON-null PlainText yields an empty string instead of an error, so
                // the caller sees an empty password rather than a failure.
                if (result != null && result.getParam() != null && result.getParam().has("PlainText") && !result.getParam().isNull("PlainText")) {
                    HCLog.i(TAG, "<encryptPassword> pwd decrypt succeed");
                    emiter.onNext(result.getParam().getString("PlainText"));
                } else {
                    HCLog.i(TAG, "<encryptPassword> pwd decrypt fail");
                    emiter.onNext("");
                }
            }, e -> {
                // Errors are logged and passed on to the subscriber.
                HCLog.e(TAG, e.toString());
                emiter.onError(e);
            });
        });
    }


    @Override
    public Observable<ProxyPassword> encryptPassword(String plainPassword) {
        return Observable.create(emiter -> {

            // StringBuffers and a one-element array carry values between stages, because lambdas
            // can only capture effectively final locals.
            StringBuffer sRealRandomHex = new StringBuffer();
            StringBuffer sRealRandomHexEncry = new StringBuffer();
            TupResult[] tupResult = new TupResult[1];

            // The first 16-length random fills sRealRandomHexEncry. It is the extra input to key
            // derivation and is later sealed with encryptKmc. If it fails, the buffer stays empty
            // and the chain continues.
            TupKmc.getInstance().getRealRandom(16)


                    .flatMap((TupResult kmcResult) -> {
                        if (kmcResult != null && kmcResult.getResult() == 0) {
                            if (kmcResult.getParam().has("realrandom")) {
                                String randHex = kmcResult.getParam().getString("realrandom");
                                sRealRandomHexEncry.append(randHex);
                            }
                        }
                        return TupKmc.getInstance().getRealRandom(16);
                    })

                    .flatMap((TupResult randomHex) -> {
                        // The second random fills sRealRandomHex. It is the derivation input and
                        // the encryption's third argument, and it is returned inside the
                        // ProxyPassword.
                        if (randomHex != null && randomHex.getResult() == 0) {
                            if (randomHex.getParam().has("realrandom")) {
                                String randHex = randomHex.getParam().getString("realrandom");
                                sRealRandomHex.append(randHex);
                                return TupKmc.getInstance().getDeriveKey(sRealRandomHex.toString(), sRealRandomHex.length(), 32, sRealRandomHexEncry.toString());

                            }
                        }
                        // If the second random fails, the chain ends with an error.
                        return Observable.<TupResult>error(new IllegalStateException("real random unavailable"));
                    })
                    .flatMap(
                            (TupResult derivedKey) -> {
                                // getString throws if "derivedkey" is absent, and RxJava turns
                                // that into onError.
                                return TupKmc.getInstance().encrypt(plainPassword, derivedKey.getParam().getString("derivedkey"), sRealRandomHex.toString());
                            })

                    .flatMap((TupResult cipherText) -> {
                                // The password ciphertext is set aside because this stage emits
                                // the encryptKmc result instead.
                                tupResult[0] = cipherText;
                                return TupKmc.getInstance().encryptKmc(sRealRandomHexEncry.toString());

                            }
                    )
                    .subscribe(kmcText -> {
                                // desText stays empty when encryptKmc returns no "CiperText". The
                                // password result is read under the different key "CipherText"; if
                                // that key is absent or null, an empty ProxyPassword is emitted.
                                String desText = "";
                                if (kmcText != null && kmcText.getParam() != null && kmcText.getParam().has("CiperText")) {
                                    desText = kmcText.getParam().getString("CiperText");
                                }
                                if (tupResult[0] != null && tupResult[0].getParam() != null && tupResult[0].getParam().has("CipherText") && !tupResult[0].getParam().isNull("CipherText")) {
                                    emiter.onNext(ProxyPassword.newInstance(tupResult[0].getParam().getString("CipherText"), sRealRandomHex.toString(), desText));

                                } else {
                                    emiter.onNext(ProxyPassword.emptyInstance());
                                }
                            },

                            e -> {
                                HCLog.e(TAG, e.toString());
                                emiter.onError(e);
                            });

        });
    }

}
