/* Stand-in for the GrowingIO analytics SDK (not served): the tracking calls woven into the app report nothing here. */
package com.growingio.android.sdk.autoburry;

/**
 * Each method has an empty body and ignores its arguments, so the calls woven into the app record
 * nothing. The GrowingIO agent would track the clicks, page views and other events these methods
 * are named after.
 */
public class VdsAgent {
    public static void handleClickResult(Object... args) {}
    public static void lambdaOnCheckedChangeRadioGroup(Object... args) {}
    public static void lambdaOnCheckedChangedCompoundButton(Object... args) {}
    public static void lambdaOnClick(Object... args) {}
    public static void lambdaOnDialogClick(Object... args) {}
    public static void lambdaOnItemClick(Object... args) {}
    public static void loadDataWithBaseURL(Object... args) {}
    public static void loadUrl(Object... args) {}
    public static void onBroadcastReceiver(Object... args) {}
    public static void onCheckedChanged(Object... args) {}
    public static void onClick(Object... args) {}
    public static void onFocusChange(Object... args) {}
    public static void onFragmentHiddenChanged(Object... args) {}
    public static void onFragmentPause(Object... args) {}
    public static void onFragmentResume(Object... args) {}
    public static void onFragmentTransactionAdd(Object... args) {}
    public static void onFragmentTransactionReplace(Object... args) {}
    public static void onItemClick(Object... args) {}
    public static void onLocationChanged(Object... args) {}
    public static void onNotify(Object... args) {}
    public static void onOptionsItemSelected(Object... args) {}
    public static void onPendingIntentGetActivityShortAfter(Object... args) {}
    public static void onPendingIntentGetActivityShortBefore(Object... args) {}
    public static void onPendingIntentGetBroadcastAfter(Object... args) {}
    public static void onPendingIntentGetBroadcastBefore(Object... args) {}
    public static void onPendingIntentGetServiceAfter(Object... args) {}
    public static void onPendingIntentGetServiceBefore(Object... args) {}
    public static void onProgressChangedEnd(Object... args) {}
    public static void onProgressChangedStart(Object... args) {}
    public static void onServiceStartCommand(Object... args) {}
    public static void onSetViewVisibility(Object... args) {}
    public static void onStopTrackingTouch(Object... args) {}
    public static void onXiaoMiMessageArrived(Object... args) {}
    public static void onXiaoMiMessageClick(Object... args) {}
    public static void setFragmentUserVisibleHint(Object... args) {}
    public static void setWebChromeClient(Object... args) {}
    public static void showAlertDialogBuilder(Object... args) {}
    public static void showAsDropDown(Object... args) {}
    public static void showAtLocation(Object... args) {}
    public static void showDialog(Object... args) {}
    public static void showDialogFragment(Object... args) {}
    public static void showToast(Object... args) {}
}
