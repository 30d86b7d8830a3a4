/*
 * Opens the encrypted public database after preparing its key material through a chain of reactive
 * steps. The chain sets the database and log paths, starts key management, reads the stored salt
 * value and migrates it if usable. Otherwise it generates and saves a new random key, then opens
 * the database. Intermediate values pass between steps through the static DBConfig.Temp fields, so
 * every instance shares them. Completion is reported by emitting true through the lock and by a
 * sticky IsPublicDbInitState event, and releaseLock lets the sequence run again on a later
 * subscription.
 */
package com.huawei.cloudlink.db.impl;

import android.app.Application;
import android.text.TextUtils;

import com.huawei.cloudlink.db.DBConfig;
import com.huawei.cloudlink.db.eventbus.IsPublicDbInitState;
import com.huawei.cloudlink.security.impl.KmcManager;
import com.huawei.cloudlink.tup.impl.TupKmc;
import com.huawei.cloudlink.tup.impl.TupPublicDB;
import com.huawei.cloudlink.tup.model.TupResult;
import com.huawei.hwmfoundation.lock.AtomicSyncLock;
import com.huawei.hwmlogger.HCLog;

import io.reactivex.Observable;

import org.greenrobot.eventbus.EventBus;

/**
 * 管理Public.db上电初始化逻辑
 *
 */
public class AbsPublicDB {
    static final String TAG = AbsPublicDB.class.getSimpleName();

    public Application application;

    /**
     * 监听数据库初始化结束
     */
    Observable<Boolean> initPublicDbObservable;

    /**
     * {@link #initPublicDb()}加锁
     */
    AtomicSyncLock initPublicDbLock = new AtomicSyncLock("initPublicDb");

    public AbsPublicDB(Application application) {
        this.application = application;
        // This only builds the cold Observable; the steps run on each subscription, for example
        // from checkInitPublicDb.
        initPublicDbObservable = initPublicDb();

    }

    public void releaseLock(){
        if (initPublicDbLock != null){
            // The current lock is released and then replaced by a fresh one; the create block
            // reads this field each time it runs, so a later subscription to the same Observable
            // sees the new lock.
            initPublicDbLock.tryUnlock();
        }
        HCLog.i(TAG, "<initPublicDb> ---- : releaseLock ======");
        initPublicDbLock = new AtomicSyncLock("initPublicDb");
    }

    public Observable<Boolean> getInitPublicDbObservable() {
        return initPublicDbObservable;
    }
    /**
     * 开始上电检查数据库是否初始化完成
     */
    public void checkInitPublicDb() {
        // An init failure is logged by the error consumer.
        initPublicDbObservable
                .subscribe(aBoolean -> HCLog.i(TAG, "init public success: " + aBoolean),
                        throwable -> HCLog.e(TAG, "init public failed: " + throwable.toString()));
    }

    /**
     * 从数据库获取数据库密钥。
     * 已有旧密钥则处理之，否则生成新的随机密钥并保存到数据库，然后初始化数据库
     *
     * @return 数据库初始化结果
     */
    private Observable<Boolean> initPublicDb() {
        return Observable.create(emitter -> {
            HCLog.i(TAG, "<initPublicDb>0: check start ======" + this.toString());
            if (initPublicDbLock.shouldDoAndTryLockWhenAction()) {
                HCLog.i(TAG, "<initPublicDb>4 initPublicDB start");

                //得到一个kmc随机key并且存入数据库
                TupPublicDB.getInstance().initDBPath(DBConfig.getDbPath(application),
                        DBConfig.getDbLogPath(application))
                        .flatMap(tupResult -> {
                            //保存数据库地址并且启动kmc
                            return KmcManager.getInstance(application).startKmc();
                        })
                        .flatMap(tupResult -> {
                            //从数据库中获取数据库key
                            return TupPublicDB.getInstance().getDbSaltKey();
                        })
                        .flatMap(tupResult -> {
                            // Reset before the stored value is inspected, so a flag left by an
                            // earlier run cannot make this run skip key generation.
                            DBConfig.Temp.hasDecrypt = false;
                            if (tupResult != null && tupResult.getParam() != null && tupResult.getParam().has("secvalue") && !TextUtils.isEmpty(tupResult.getParam().getString("secvalue"))) {
                                String temp = tupResult.getParam().getString("secvalue");
                                // The stored length picks the case: above 60 it is the
                                // cipher|random form written by initDbRandm, and 1 to 59 goes to
                                // oldDbRandomSmall60; exactly 60 matches neither branch, so it
                                // falls through with hasDecrypt false and a new key is generated.
                                if (temp.length() > 60) {
                                    return oldDbRandomLarge60(temp);
                                } else if (temp.length() < 60 && temp.length() > 0) {
                                    return oldDbRandomSmall60(temp);
                                }
                            }
                            return Observable.create(emitter1 -> emitter1.onNext(TupResult.newInstance("{}")));

                        })
                        .flatMap(tupResult -> {
                            // hasDecrypt becomes true only inside the two migration helpers, so a
                            // missing, unsplittable or undecryptable stored value leads to a
                            // freshly generated key here.
                            if (!DBConfig.Temp.hasDecrypt) {
                                return initDbRandm();
                            }

                            return Observable.create(emitter1 -> emitter1.onNext(TupResult.newInstance("{}")));

                        })
                        .flatMap(tupResult -> {
                            return TupPublicDB.getInstance().initPublicDB(DBConfig.getDbPath(application));
                        })
                        .subscribe(tupResult -> {
                            initPublicDbLock.onNext(emitter, true);
                            EventBus.getDefault().postSticky(new IsPublicDbInitState(true));
                        }, throwable -> {
                            // An error from any step lands here; the lock passes it to the
                            // subscriber, and no sticky event is posted.
                            initPublicDbLock.onError(emitter, throwable);
                            HCLog.e(TAG, "<initPublicDb>10 error : " + throwable.toString());
                        });

            } else {
                HCLog.i(TAG, "<initPublicDb>3: already inited");
                initPublicDbLock.onNext(emitter, true);
            }

        });
    }

    /**
     * 旧数据库解密密钥
     *
     * @param temp 数据库随机字符串
     * @return 解密的结果
     */
    private Observable<TupResult> oldDbRandomLarge60(String temp) {
        return Observable.create(emitter -> {
            // For a stored "X|Y", X is decrypted and Y is passed on as the second salt argument;
            // split always yields at least one element, so reading index 0 before the length check
            // does not throw.
            String[] sSplit = temp.split("\\|");
            String localRandom = sSplit[0];


            // Unless the split gives exactly two parts, a placeholder is emitted and hasDecrypt
            // stays false, so the caller generates a new key.
            if (sSplit.length != 2) {
                HCLog.i(TAG, "local random length is not 2");
                emitter.onNext(TupResult.newInstance("{}"));
                return;
            }
            String ranResult = sSplit[1];

            TupKmc.getInstance().decryptKMC(localRandom)
                    .flatMap(tupResult -> {
                        if (tupResult != null && tupResult.getParam() != null && tupResult.getParam().has("PlainText") && !TextUtils.isEmpty(tupResult.getParam().getString("PlainText"))) {
                            HCLog.i(TAG, "[decrypt] localrandom success ");
                            DBConfig.Temp.hasDecrypt = true;
                            return TupPublicDB.getInstance().setDbSaltKey(tupResult.getParam().getString("PlainText"), ranResult, temp);
                        } else {
                            HCLog.i(TAG, "[decrypt] localrandom fail");
                            return Observable.create(emitter1 -> emitter1.onNext(TupResult.newInstance("{}")));
                        }

                    })
                    .subscribe(emitter::onNext, emitter::onError);

        });
    }


    /**
     * 旧数据库解密密钥
     *
     * @param temp 数据库随机字符串
     * @return 解密的结果
     */
    private Observable<TupResult> oldDbRandomSmall60(String temp) {
        return Observable.create(emitter -> {
            HCLog.i(TAG, "local random length less than 60");
            TupKmc.getInstance().encryptKmc(temp)
                    .flatMap(tupResult -> {
                        // hasDecrypt is set before the result check, so once encryption emits
                        // anything the caller skips key generation, even when the save below is
                        // not reached.
                        DBConfig.Temp.hasDecrypt = true;
                        if (tupResult != null && tupResult.getParam() != null && tupResult.has("CiperText")) {
                            return TupPublicDB.getInstance().setDbSaltKey(temp, "", tupResult.getParam().getString("tupResult"));
                        }

                        return Observable.create(emitter1 -> emitter1.onNext(TupResult.newInstance("{}")));

                    })
                    .subscribe(emitter::onNext, emitter::onError);

        });
    }


    /**
     * 初始化数据库随机字符串
     *
     * @return 初始化结果
     */
    private Observable<TupResult> initDbRandm() {
        return Observable.create(emitter -> {
            // The first random becomes the plain key, kept in Temp.dbrandom and then encrypted; if
            // the call fails or lacks realrandom, an empty string is stored and encrypted instead.
            TupKmc.getInstance().getRealRandom(16).flatMap(tupResult -> {
                if (tupResult != null && tupResult.getResult() == 0 && tupResult.getParam().has("realrandom")) {
                    DBConfig.Temp.dbrandom = tupResult.getParam().getString("realrandom");
                    return TupKmc.getInstance().encryptKmc(tupResult.getParam().getString("realrandom"));
                }

                DBConfig.Temp.dbrandom = "";
                return TupKmc.getInstance().encryptKmc("");
            })
                    .flatMap(tupResult -> {
                        // Kept in Temp because the next step's result replaces tupResult in the
                        // chain.
                        DBConfig.Temp.secrandom = tupResult;

                        return TupKmc.getInstance().getRealRandom(16);
                    })
                    .flatMap(tupResult -> {
                        HCLog.i(TAG, "initial dbrandwom ");

                        if (tupResult != null && tupResult.getResult() == 0 && tupResult.getParam().has("realrandom")) {
                            if (DBConfig.Temp.secrandom != null && DBConfig.Temp.secrandom.getParam() != null && DBConfig.Temp.secrandom.getParam().has("CiperText")) {
                                // The saved third value is CiperText + "|" + the second random,
                                // which is the exact form oldDbRandomLarge60 splits on a later
                                // start; if the second random or the cipher text is missing,
                                // setDbSaltKey is not called and a placeholder is emitted.
                                return TupPublicDB.getInstance().setDbSaltKey(DBConfig.Temp.dbrandom, tupResult.getParam().getString("realrandom"), DBConfig.Temp.secrandom.getParam().getString("CiperText") + "|" + tupResult.getParam().getString("realrandom"));
                            }

                        }

                        return Observable.create(emitter1 -> emitter1.onNext(TupResult.newInstance("{}")));

                    })
                    .subscribe(emitter::onNext, emitter::onError);


        });
    }


}
