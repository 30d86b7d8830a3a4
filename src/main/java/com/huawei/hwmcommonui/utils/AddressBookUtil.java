/*
 * Looks up device contacts, optionally filtered by a keyword, and hands the list to a HwmCallback,
 * asking for READ_CONTACTS first if it is missing. query stores its arguments in fields that the
 * permission callback and doQuery read later, so a second call before the first finishes replaces
 * the context, keyword and handler the first will use. Without permission, the request is started
 * on the UI thread and the search runs from the grant callback. A denial or a cancel reports code
 * -3.
 */
package com.huawei.hwmcommonui.utils;

import android.Manifest;
import android.app.Activity;
import android.text.TextUtils;

import com.huawei.clpermission.CLEasyPermission;
import com.huawei.clpermission.CLGrantResult;
import com.huawei.clpermission.CLPermissionHelper;
import com.huawei.clpermission.CLPermissionRequestListener;
import com.huawei.hwmfoundation.callback.HwmCallback;
import com.huawei.hwmfoundation.utils.contact.Contact;
import com.huawei.hwmfoundation.utils.contact.Contacts;
import com.huawei.hwmfoundation.utils.contact.Query;
import com.huawei.hwmlogger.HCLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AddressBookUtil {
    private static final String TAG = AddressBookUtil.class.getSimpleName();

    /**
     * Request code passed to the permission library; the grant callback does not compare it.
     */
    private final static int requestCode = 13432;

    private Activity mContext;

    private String mKeyword;

    private boolean hasPhoneNumber;

    private HwmCallback<List<Contact>> requestHandler;

    public void query(Activity context, String keyword, boolean hasphoneNumber, HwmCallback<List<Contact>> handler) {
        HCLog.i(TAG, "get contact, enter " + keyword);

        requestHandler = handler;
        mContext = context;
        mKeyword = keyword;
        hasPhoneNumber = hasphoneNumber;
        // When permission is already held, the search runs synchronously on the caller's thread.
        if (permissionsGranted()) {
            doQuery();
        } else {
            context.runOnUiThread(() -> requestContactPermission());
        }
    }

    private void requestContactPermission() {
        CLEasyPermission.with(mContext)
                .addPermission(Manifest.permission.READ_CONTACTS)
                .setRequestCode(requestCode)
                .request(new CLPermissionRequestListener() {
                    @Override
                    public void onGrant(Map<String, CLGrantResult> grantResult, int requestCode) {
                        // The grant result map is not read; a fresh permission check decides, so a
                        // refused grant falls to the failure branch.
                        if (permissionsGranted()) {
                            doQuery();
                        } else {
                            requestHandler.onFailed(-3, "permission denied!");
                        }
                    }

                    @Override
                    public void onCancel(String permission) {
                        requestHandler.onFailed(-3, "permission denied!");
                    }
                });
    }


    private boolean permissionsGranted() {
        return CLPermissionHelper.hasPermissionWithPerm(mContext, Manifest.permission.READ_CONTACTS);
    }

    private void doQuery() {
        // Contacts.initialize runs on every search, not once.
        Contacts.initialize(mContext);
        HCLog.i(TAG, "get contact, keyword "+mKeyword+"");
        Query query = Contacts.getQuery();
        //查找有电话号码的联系人
        if (hasPhoneNumber) {
            HCLog.i(TAG, "get contact, has phone number");
            query.hasPhoneNumber();
        }

        //根据关键词查找所有联系人
        if (!TextUtils.isEmpty(mKeyword)) {
            List<Query> queryList = new ArrayList<>();
            query.include(Contact.Field.ContactId, Contact.Field.DisplayName, Contact.Field.FamilyName, Contact.Field.GivenName, Contact.Field.PhoneNumber, Contact.Field.PhoneNormalizedNumber, Contact.Field.Email);
            for (Contact.Field field : query.getInclude()) {
                // One whereContains query is added per included field, and or is called on each
                // pass with the growing list, so the last call receives one query for every field
                // included above.
                queryList.add(Contacts.getQuery().whereContains(field, mKeyword));
                query.or(queryList);
            }
        }
        List<Contact> listResult = query.find();
        // The result of find is passed on as is, including an empty list.
        requestHandler.onSuccess(listResult);
    }
}
