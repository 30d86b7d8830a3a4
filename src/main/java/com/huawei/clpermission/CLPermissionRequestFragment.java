/*
 * Runs one runtime permission request through a headless Fragment and reports the result to a
 * listener. build stores the grant map, listener and request code. go must then be called on the
 * main thread to add the fragment to the activity. Once the activity is created,
 * startRequestPermission requests every entry marked DENIED, or calls the listener at once if
 * there is none. onRequestPermissionsResult writes each result back into the same map, calls the
 * listener and removes the fragment. A first onActivityResult with the matching code starts the
 * request again after 500 ms.
 */
package com.huawei.clpermission;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 针对权限请求所做的fragment
 */
@Instrumented
public final class CLPermissionRequestFragment extends Fragment implements Runnable {

    /**
     * May be null. Then results are still written into the map, but nobody is notified.
     */
    private CLPermissionRequestListener mPermissionRequestListener;//权限返回的回调
    /**
     * Permission string mapped to its grant state. setPermissionGrantMap keeps the caller's own
     * map object, so the updates made here can be seen through the caller's reference.
     */
    private HashMap<String, CLGrantResult> mPermissionGrantMap;//关系表

    /**
     * Set on the first matching onActivityResult and never cleared, so each instance re-requests
     * after an activity result at most once.
     */
    private boolean isBackCall;                                    //是否已进行回调，避免重复处理
    private int mRequestCode;

    /**
     * @param permissionGrantMap 关系map
     * @param requestListener    权限请求回调
     * @param mRequestCode       请求码
     * @return fragment
     */
    public static CLPermissionRequestFragment build(HashMap<String, CLGrantResult> permissionGrantMap,
                                                    CLPermissionRequestListener requestListener, int mRequestCode) {
        // A request code of zero or less is only logged. The fragment is still built with it.
        if (mRequestCode <= 0) {
            Log.e(CLEasyPermission.TAG, "request code is require");
        }
        CLPermissionRequestFragment permissionRequest = new CLPermissionRequestFragment();
        permissionRequest.mRequestCode = mRequestCode;
        permissionRequest.setPermissionGrantMap(permissionGrantMap);
        permissionRequest.setPermissionRequestListener(requestListener);
        return permissionRequest;
    }

    /**
     * Starts with an empty map, so a fragment made without build has nothing to request and calls
     * back at once if a listener is set.
     */
    public CLPermissionRequestFragment() {
        mPermissionGrantMap = new HashMap<>();
    }

    public void setPermissionRequestListener(CLPermissionRequestListener permissionRequestListener) {
        this.mPermissionRequestListener = permissionRequestListener;
    }

    public void setPermissionGrantMap(HashMap<String, CLGrantResult> permissionGrantMap) {
        this.mPermissionGrantMap = permissionGrantMap;
    }

    public void go(Activity activity) {
        if (activity == null) {
            throw new RuntimeException("activity is null!!");
        }
        // Requests must start on the main thread. Looper.myLooper() is null on threads without a
        // looper, which also fails this check.
        if (!Looper.getMainLooper().equals(Looper.myLooper())) {
            throw new RuntimeException("you must request permission in main thread!!");
        }
        // The isAdded check keeps a second go from adding the same instance twice. The tag is the
        // activity's class name.
        if (!isAdded()) {
            FragmentTransaction transaction = activity.getFragmentManager().beginTransaction();
            String tag = activity.getClass().getName();
            FragmentTransaction addTransaction = transaction.add(this, tag);
            // Reports the add transaction to the VdsAgent instrumentation before committing.
            VdsAgent.onFragmentTransactionAdd(transaction, this, tag, addTransaction);

            // Committing with state loss allowed lets the add go through even after the activity
            // saved its state. onActivityCreated then starts the request.
            addTransaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!isBackCall && requestCode == mRequestCode) {
            isBackCall = true;
            //延迟后重新发起权限请求
            Activity activity = getActivity();
            // The delayed post goes onto the decor view, so run() executes on the main thread
            // after 500 ms, if the activity and its window still exist.
            if (activity != null && activity.getWindow() != null && getActivity() != null) {
                getActivity().getWindow().getDecorView().postDelayed(this, 500);
            }
        }
    }

    @Override
    public void run() {
        startRequestPermission();
    }

    /**
     * 开始请求权限
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The request starts as soon as the fragment is attached to a created activity. go
        // therefore starts it indirectly.
        startRequestPermission();
    }

    /**
     * 开始发起请求
     */
    @TargetApi(android.os.Build.VERSION_CODES.M)
    private void startRequestPermission() {
        ArrayList<String> permissionList = new ArrayList<>();
        // Only DENIED entries are requested. For example, {CAMERA: GRANT, RECORD_AUDIO: DENIED}
        // requests just RECORD_AUDIO.
        for (Map.Entry<String, CLGrantResult> entry : mPermissionGrantMap.entrySet()) {
            CLGrantResult tempGrantResult = entry.getValue();
            if (tempGrantResult == CLGrantResult.DENIED) {
                permissionList.add(entry.getKey());
            }
        }

        for (String perm : permissionList) {
            Log.i(CLEasyPermission.TAG, "need request perms：" + perm);
        }

        // With nothing to request, the listener gets the unchanged map. The fragment is not
        // removed on this path.
        if (!permissionList.isEmpty()) {
            String[] perms = new String[permissionList.size()];
            perms = permissionList.toArray(perms);
            // The answer arrives in onRequestPermissionsResult with this same request code.
            requestPermissions(perms, mRequestCode);
        } else {
            //没有需要请求的权限直接回调
            if (mPermissionRequestListener != null) {
                Log.i(CLEasyPermission.TAG, "no need request permission ,callback");
                mPermissionRequestListener.onGrant(mPermissionGrantMap, mRequestCode);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String
            permissions[], int[] grantResults) {
        // Results for other request codes leave the map untouched and trigger no callback.
        if (requestCode != mRequestCode) {
            Log.i(CLEasyPermission.TAG, "requestCode is different, ignore");
            return;
        }

        if (permissions != null) {
            // The same index pairs permissions with grantResults, so both arrays are read as
            // having the same length.
            for (int index = 0; index < permissions.length; index++) {
                Log.i(CLEasyPermission.TAG, "onRequestPermissionsResult return result，perm：" + permissions[index]
                        + "  need perm：" + grantResults[index]);
                // The install-packages permission is decided by
                // CLPermissionUtils.isHasInstallPermission instead of grantResults. Without an
                // activity it counts as DENIED.
                if ("android.permission.REQUEST_INSTALL_PACKAGES".equals(permissions[index])) {
                    if (getActivity() != null && CLPermissionUtils.isHasInstallPermission(
                            getActivity().getApplicationContext())) {
                        mPermissionGrantMap.put(permissions[index], CLGrantResult.GRANT);
                    } else {
                        mPermissionGrantMap.put(permissions[index], CLGrantResult.DENIED);
                    }
                } else {
                    // Any result other than PERMISSION_GRANTED is stored as DENIED.
                    mPermissionGrantMap.put(permissions[index], grantResults[index] == PackageManager
                            .PERMISSION_GRANTED ? CLGrantResult.GRANT : CLGrantResult.DENIED);
                }

            }
        }

        Set<Map.Entry<String, CLGrantResult>> entrys = mPermissionGrantMap.entrySet();
        Log.i(CLEasyPermission.TAG, "result：");
        for (Map.Entry<String, CLGrantResult> entry : entrys) {
            Log.i(CLEasyPermission.TAG, "perm：" + entry.getKey() + "  status：" + entry.getValue());
        }

        //callback
        if (mPermissionRequestListener != null) {
            // The listener receives the whole map, including entries that were GRANT before the
            // request. The fragment then removes itself with a plain commit.
            mPermissionRequestListener.onGrant(mPermissionGrantMap, mRequestCode);
        }

        //remove self
        getFragmentManager().beginTransaction().remove(this).commit();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // This and the lifecycle overrides below only forward events to VdsAgent after the
        // framework call.
        VdsAgent.onFragmentHiddenChanged(this,hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        VdsAgent.onFragmentPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        VdsAgent.onFragmentResume(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this,isVisibleToUser);
    }
}
