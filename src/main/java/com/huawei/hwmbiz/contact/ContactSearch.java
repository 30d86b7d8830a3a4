/*
 * Keeps a lazily created singleton and a replaceable static ISearchUserInfo used for user lookups.
 * getSearchUserInfo returns the injected implementation or, if none was set, creates and caches a
 * default that downloads user details by id through CorporateContactInfoImpl.
 */
package com.huawei.hwmbiz.contact;

import android.app.Application;

import com.huawei.hwmbiz.contact.api.impl.CorporateContactInfoImpl;
import com.huawei.hwmbiz.contact.cache.model.CorporateContactInfoModel;
import com.huawei.hwmbiz.contact.dependency.ISearchUserInfo;
import com.huawei.hwmlogger.HCLog;

import io.reactivex.Observable;

import java.util.List;

import org.json.JSONException;

public class ContactSearch {
    /**
     * Marked volatile so the double-checked locking in getInstance never publishes a partly built
     * object.
     */
    private volatile static ContactSearch mInstance = null;
    private static ISearchUserInfo searchUserInfo;
    private static final String TAG = ContactSearch.class.getSimpleName();

    public static void setSearchUserInfo(ISearchUserInfo searchUserInfo) {
        ContactSearch.searchUserInfo = searchUserInfo;
    }

    public static ContactSearch getInstance() {
        if (mInstance == null) {
            synchronized (ContactSearch.class) {
                if (mInstance == null) {
                    mInstance = new ContactSearch();
                }
            }
        }
        return mInstance;
    }

    public static ISearchUserInfo getSearchUserInfo() {
        // The default is created without a lock, and a later setSearchUserInfo call replaces
        // whatever is cached.
        if (searchUserInfo == null) {
            ISearchUserInfo searchInfo = new ISearchUserInfo() {
                @Override
                public Observable<List<CorporateContactInfoModel>> queryUserDetailById(Application context, List<String> userId) {
                    // On JSONException the default returns null instead of an Observable, so
                    // callers must check for null.
                    try {
                        return CorporateContactInfoImpl.getInstance(context).downloadUserDetailList(userId);
                    } catch (JSONException e) {
                        HCLog.i(TAG, "down load user detail" + e.toString());
                    }
                    return null;
                }
            };
            searchUserInfo = searchInfo;
            return searchInfo;
        } else {
            return searchUserInfo;
        }
    }
}
