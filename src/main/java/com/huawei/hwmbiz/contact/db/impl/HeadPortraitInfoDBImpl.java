/*
 * Stores and reads avatar tag records in the per-user PrivateDB, wrapping each call in an RxJava
 * Observable. Each record holds an account plus small, medium and large etags. Every method first
 * resolves the logged-in user's uuid through LoginInfoCache.getUserUuidBlock(), then opens
 * PrivateDB for that uuid and runs the add, delete or query, so results are scoped to the current
 * user. All methods read the static mApplication, which getInstance sets and which must be set
 * before they run. queryHeadPortraitInfo also checks for the image file on disk and calls
 * deleteHeadPortraitInfo to drop the record when no image exists.
 */
package com.huawei.hwmbiz.contact.db.impl;

import android.app.Application;

import com.huawei.cloudlink.db.impl.PrivateDB;
import com.huawei.cloudlink.tup.model.TupResult;
import com.huawei.hwmbiz.contact.cache.model.HeadPortraitInfoModel;
import com.huawei.hwmbiz.contact.db.HeadPortraitInfoDB;
import com.huawei.hwmbiz.login.cache.LoginInfoCache;
import com.huawei.hwmfoundation.hook.api.ApiFactory;
import com.huawei.hwmfoundation.utils.FileUtil;
import com.huawei.hwmlogger.HCLog;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HeadPortraitInfoDBImpl implements HeadPortraitInfoDB {

    private static final String TAG = "HeadPortraitInfoDBImpl";

    /**
     * Shared by every instance and every call. It stays null until getInstance first runs, and
     * each later getInstance call overwrites it.
     */
    private static Application mApplication;

    /**
     * Records the application before asking ApiFactory for the instance, so the instance's later
     * calls can use it. The method is synchronized on the class, so concurrent callers run this
     * write and lookup one at a time.
     */
    public static synchronized HeadPortraitInfoDB getInstance(Application context) {
        mApplication = context;
        return ApiFactory.getInstance().getApiInstance(HeadPortraitInfoDBImpl.class, false);
    }

    @Override
    public Observable<Boolean> saveHeadPortraitInfo(HeadPortraitInfoModel headPortraitInfoModel) {
        HCLog.i(TAG, "[saveHeadPortraitInfo] " + headPortraitInfoModel.getUuid());
        // Failures are reported as a false value rather than as an error, so subscribers see both
        // outcomes through onNext. A result of 0 or below (with its reason logged) gives false, as
        // does any exception in the uuid lookup or the insert; a positive result gives true.
        return Observable.create(emitter -> LoginInfoCache.getInstance(mApplication)
                .getUserUuidBlock()
                .flatMap((Function<String, Observable<TupResult>>) uuid -> PrivateDB.getInstance(mApplication, uuid)
                        .addAvatarTag(headPortraitInfoModel.getUuid(), headPortraitInfoModel.getEtagSmall(),
                                headPortraitInfoModel.getEtagMiddle(),
                                headPortraitInfoModel.getEtagLarge()))
                .subscribe(resultInfo -> {
                    // The TupResult's "result" field decides the outcome; for example 1 gives
                    // true, while 0 or -1 gives false.
                    int result = resultInfo.getInt("result");
                    if (result <= 0) {
                        HCLog.w(TAG, "[saveHeadPortraitInfo] failed: " + resultInfo.getString("reason"));
                        emitter.onNext(false);
                    } else {
                        HCLog.i(TAG, "[saveHeadPortraitInfo] succeed.");
                        emitter.onNext(true);
                    }
                }, throwable -> {
                    HCLog.e(TAG, "[saveHeadPortraitInfo] failed: " + throwable.toString());
                    emitter.onNext(false);
                }));
    }

    @Override
    public Observable<Integer> deleteHeadPortraitInfo(String account) {
        HCLog.i(TAG, "[deleteHeadPortraitInfo] " + account);
        // Passes 1 with the account to delAvatarTag, whereas deleteAllHeadPortraitInfo passes 2
        // with an empty string. The integer result is passed through unchanged, and unlike
        // saveHeadPortraitInfo, failures reach subscribers as errors.
        return Observable.create(emitter -> LoginInfoCache.getInstance(mApplication)
                .getUserUuidBlock()
                .flatMap((Function<String, Observable<TupResult>>) uuid -> PrivateDB.getInstance(mApplication, uuid)
                        .delAvatarTag(1, account))
                .subscribe(deleteResult -> {
                    HCLog.i(TAG, "[deleteHeadPortraitInfo] succeed.");
                    emitter.onNext(deleteResult.getResult());
                }, throwable -> {
                    HCLog.e(TAG, "[deleteHeadPortraitInfo] failed: " + throwable.toString());
                    emitter.onError(throwable);
                }));
    }

    @Override
    public Observable<Integer> deleteAllHeadPortraitInfo() {
        HCLog.i(TAG, "[deleteAllHeadPortraitInfo] start.");
        // Uses the same chain as deleteHeadPortraitInfo but passes 2 and an empty account; the
        // integer result is emitted as delAvatarTag returns it.
        return Observable.create(emitter -> LoginInfoCache.getInstance(mApplication)
                .getUserUuidBlock()
                .flatMap((Function<String, Observable<TupResult>>) uuid -> PrivateDB.getInstance(mApplication,
                        uuid).delAvatarTag(2, ""))
                .subscribe(deleteResult -> {
                    HCLog.i(TAG, "[deleteAllHeadPortraitInfo] succeed.");
                    emitter.onNext(deleteResult.getResult());
                }, throwable -> {
                    HCLog.e(TAG, "[deleteAllHeadPortraitInfo] failed: " + throwable.toString());
                    emitter.onError(throwable);
                }));
    }

    @Override
    public Observable<HeadPortraitInfoModel> queryHeadPortraitInfo(String account) {
        HCLog.d(TAG, "[queryHeadPortraitInfo] " + account);
        // This one-slot array lets the uuid resolved inside flatMap reach the subscribe callback,
        // because lambdas can capture only effectively final locals. The callback reads it only
        // after flatMap has stored it.
        final String[] uuids = new String[1];
        return Observable.create(emitter -> LoginInfoCache.getInstance(mApplication)
                .getUserUuidBlock()
                .flatMap((Function<String, Observable<TupResult>>) uuid -> {
                    uuids[0] = uuid;
                    return PrivateDB.getInstance(mApplication, uuid)
                            .queryAvatarTag(1, account);
                })
                .subscribe(tupResult -> {
                    // The model starts empty and is emitted as-is unless exactly one record
                    // matches and an image file exists. For no match, several matches or a missing
                    // file, callers get a model with no uuid or path rather than an error.
                    HeadPortraitInfoModel headPortraitInfoModel = new HeadPortraitInfoModel();
                    JSONObject json = tupResult.getParam();
                    int retLen = json.getInt("_retlen");
                    // _retlen counts the matched records: 0 means none and above 1 means
                    // duplicates, so only exactly 1 is read.
                    if (retLen == 0) {
                        HCLog.i(TAG, "[queryHeadPortraitInfo] failed: No Result.");
                    } else if (retLen > 1) {
                        HCLog.w(TAG, "[queryHeadPortraitInfo] failed: reduplicated Result: " + retLen);
                    } else {
                        // The candidate images sit under the external files dir in a folder named
                        // by the user's uuid. For example, uuid u1 and account alice give
                        // <dir>/u1/alice.png, with .jpg and .jpeg as the alternatives.
                        String png = FileUtil.getExternalFilesDir(mApplication) + "/" + uuids[0] + "/" + account + ".png";
                        String jpg = FileUtil.getExternalFilesDir(mApplication) + "/" + uuids[0] + "/" + account + ".jpg";
                        String jpeg = FileUtil.getExternalFilesDir(mApplication) + "/" + uuids[0] + "/" + account + ".jpeg";
                        if (!new File(png).exists() && !new File(jpg).exists() && !new File(jpeg).exists()) {
                            HCLog.i(TAG, "[queryHeadPortraitInfo] headportrait not exist: " + account);
                            // The record has no image behind it, so it is deleted in the
                            // background. The deletion is not awaited, its outcome is only logged,
                            // and the empty model is still emitted below.
                            deleteHeadPortraitInfo(account)
                                    .subscribe(integer -> HCLog.i(TAG, "deleteHeadPortraitInfo"),
                                            error -> HCLog.e(TAG, error.toString()));
                        } else {
                            HCLog.i(TAG, "[queryHeadPortraitInfo] succeed.");
                            JSONArray headPortraitArray = json.getJSONArray("_avatartaglist");
                            // Only the first element is read, because _retlen was checked to be
                            // exactly 1.
                            JSONObject headPortraitInfoJson = (JSONObject) headPortraitArray.get(0);
                            headPortraitInfoModel.setUuid(headPortraitInfoJson.getString("account"));
                            headPortraitInfoModel.setEtagLarge(headPortraitInfoJson.getString("etag_large"));
                            headPortraitInfoModel.setEtagMiddle(headPortraitInfoJson.getString("etag_medium"));
                            headPortraitInfoModel.setEtagSmall(headPortraitInfoJson.getString("etag_small"));
                            // The path names the file that exists, preferring .png, then .jpg,
                            // then .jpeg.
                            headPortraitInfoModel.setPath(new File(png).exists() ? png : (new File(jpg).exists() ? jpg : jpeg));
                        }
                    }
                    emitter.onNext(headPortraitInfoModel);
                }, throwable -> {
                    HCLog.e(TAG, "[queryHeadPortraitInfo] failed: " + throwable.toString());
                    emitter.onError(throwable);
                }));
    }

    @Override
    public Observable<List<HeadPortraitInfoModel>> queryAllHeadPortraitInfo() {
        HCLog.d(TAG, "[queryAllHeadPortraitInfo]");
        return Observable.create(emitter -> LoginInfoCache.getInstance(mApplication)
                .getUserUuidBlock()
                .flatMap((Function<String, Observable<TupResult>>) uuid -> PrivateDB.getInstance(mApplication,
                        uuid).queryAvatarTag(2, ""))
                .subscribe(queryResult -> {
                    HCLog.i(TAG, "[queryAllHeadPortraitInfo] got response.");
                    List<HeadPortraitInfoModel> list = new ArrayList<>();
                    JSONObject json = queryResult.getParam();
                    // A _retlen of 0 or less yields an empty list, not an error. Otherwise each
                    // entry of _avatartaglist becomes a model with the account and the three
                    // etags; unlike the single query, no path is set and no file is checked.
                    if (json.getInt("_retlen") > 0) {
                        HCLog.i(TAG, "[queryAllHeadPortraitInfo] got results: " + json.getInt("_retlen"));
                        JSONArray jsonArray = json.getJSONArray("_avatartaglist");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                            HeadPortraitInfoModel model = new HeadPortraitInfoModel();
                            model.setUuid(jsonObject.getString("account"));
                            model.setEtagLarge(jsonObject.getString("etag_large"));
                            model.setEtagMiddle(jsonObject.getString("etag_medium"));
                            model.setEtagSmall(jsonObject.getString("etag_small"));
                            list.add(model);
                        }
                    } else {
                        HCLog.i(TAG, "[queryAllHeadPortraitInfo] got no result.");
                    }
                    emitter.onNext(list);
                }, throwable -> {
                    HCLog.e(TAG, "[queryAllHeadPortraitInfo] failed: " + throwable.toString());
                    emitter.onError(throwable);
                }));
    }
}
