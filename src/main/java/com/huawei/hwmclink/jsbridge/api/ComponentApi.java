/*
 * Provides static handlers that a JavaScript bridge can call to show native UI from a web page.
 * They cover toasts, anchored and bottom popup menus, modal menus, base, checkbox and edit
 * dialogs, a loading layer, pickers, a dial pad, a share sheet and an audio routing switch. Each
 * handler reads its arguments from a JSONObject, returns early when the controller is null, takes
 * the current Activity from the controller and builds the view with a builder from the common UI
 * library, mostly posting that work to the UI thread. User choices go back to JavaScript through
 * the Callback, usually as a map holding an index and, for dialogs, the id that JS passed in. The
 * three dialog handlers share the static button fields: each resets and refills them before
 * posting, and the posted runnable reads them when it runs.
 */
package com.huawei.hwmclink.jsbridge.api;

import android.app.Activity;
import android.support.annotation.StyleRes;
import android.text.InputType;
import android.view.Gravity;
import android.webkit.WebView;

import com.huawei.hwmbiz.login.LoginConstant;
import com.huawei.hwmclink.jsbridge.bridge.Callback;
import com.huawei.hwmclink.jsbridge.bridge.IBridgeImpl;
import com.huawei.hwmclink.jsbridge.model.ButtonStyleEnum;
import com.huawei.hwmclink.jsbridge.view.GalaxyHybridViewController;
import com.huawei.hwmcommonui.ui.dependency.IShareModel;
import com.huawei.hwmcommonui.ui.popup.dialog.base.BaseDialog;
import com.huawei.hwmcommonui.ui.popup.dialog.base.BaseDialogBuilder;
import com.huawei.hwmcommonui.ui.popup.dialog.checkbox.CheckboxDialog;
import com.huawei.hwmcommonui.ui.popup.dialog.checkbox.CheckboxDialogBuilder;
import com.huawei.hwmcommonui.ui.popup.dialog.edit.EditDialog;
import com.huawei.hwmcommonui.ui.popup.dialog.edit.EditDialogBuilder;
import com.huawei.hwmcommonui.ui.popup.dialpad.DialPadBuilder;
import com.huawei.hwmcommonui.ui.popup.loading.GlobalLoadingBuilder;
import com.huawei.hwmcommonui.ui.popup.loading.GlobalLoadingController;
import com.huawei.hwmcommonui.ui.popup.picker.timePicker.durationPicker.DurationPickerBuilder;
import com.huawei.hwmcommonui.ui.popup.picker.timePicker.timePicker.TimePickerBuilder;
import com.huawei.hwmcommonui.ui.popup.picker.timezonePicker.TimeZonePopupBuilder;
import com.huawei.hwmcommonui.ui.popup.popupwindows.PopWindowItem;
import com.huawei.hwmcommonui.ui.popup.popupwindows.PopupWindowBuilder;
import com.huawei.hwmcommonui.ui.popup.popupwindows.PopupWindowStyle;
import com.huawei.hwmcommonui.ui.popup.share.SharePopupBuilder;
import com.huawei.hwmcommonui.ui.popup.toast.ToastBuilder;
import com.huawei.hwmconf.presentation.ConfUIConfig;
import com.huawei.hwmconf.presentation.dependency.share.Model.CopyShareModel;
import com.huawei.hwmconf.presentation.dependency.share.Model.EmailShareModel;
import com.huawei.hwmconf.presentation.dependency.share.Model.SmsShareModel;
import com.huawei.hwmconf.presentation.dependency.share.Model.WeChatShareModel;
import com.huawei.hwmconf.sdk.HWMConf;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.callback.HwmCallback;
import com.huawei.hwmfoundation.utils.PreferenceUtils;
import com.huawei.hwmlogger.HCLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * component api
 * classes      : com.huawei.hwmclink.jsbridge.api.ComponentApi
 */
public class ComponentApi implements IBridgeImpl {

    /**
     * Public and non-final, so other code can read or reassign it; nothing in this class reads it.
     */
    public static String RegisterName = "component";

    /**
     * Log tag for the handlers that log their exceptions instead of reporting them through the
     * callback.
     */
    private static final String TAG = ComponentApi.class.getSimpleName();

    /**
     * Button text shared by showBaseDialog, showCheckboxDialog and showEditDialog; null means the
     * last parsed call had no leftBtn object.
     */
    private static String leftButtonText;

    /**
     * Same role as leftButtonText, for the right button.
     */
    private static String rightButtonText;

    /**
     * Style resource from getStyleId for the left button; -1 when no leftBtn was given or its
     * style name is not one getStyleId knows.
     */
    private static int leftButtonStyle = -1;

    /**
     * Same role as leftButtonStyle, for the right button.
     */
    private static int rightButtonStyle = -1;

    /**
     * Written only by toast: Gravity.CENTER when position is "center", otherwise -1; the posted
     * toast reads it when the runnable runs.
     */
    private static int mGravity = -1;

    /**
     * 消息提示
     */
    public static void toast(GalaxyHybridViewController controller, WebView view, JSONObject jsonObject, Callback callback) {
        // getString and getInt throw a JSONException when "text", "times" or "position" is missing
        // or has the wrong type, and the catch below only logs it, so this handler never answers
        // through the callback.
        try {
            String text = jsonObject.getString("text");
            int times = jsonObject.getInt("times");
            String position = jsonObject.getString("position");
            // Reset on every call so that an earlier "center" request does not carry over; any
            // other position, e.g. "bottom", leaves -1.
            mGravity = -1;
            if ("center".equals(position)) {
                mGravity = Gravity.CENTER;
            }
            if (controller == null) {
                return;
            }
            Activity curActivity = controller.getCurActivity();
            if (curActivity != null) {
                final Activity activity = curActivity;
                // The toast is built on the UI thread, and times goes straight to setmDuration
                // without conversion.
                curActivity.runOnUiThread(() -> ToastBuilder.getInstance()
                        .setmContextReference(activity)
                        .setmText(text)
                        .setmDuration(times)
                        .setmGravity(mGravity)
                        .showToast());
            }
        } catch (Exception e) {
            // Failures are only logged with the handler name; the same pattern is used by popover,
            // popup and operationModal.
            HCLog.e(TAG, "[toast]: " + e.toString());
        }
    }

    /**
     * 气泡提示
     */
    public static void popover(GalaxyHybridViewController controller, WebView view, JSONObject jsonObject, Callback callback) {
        // All six align keys must be present because getInt throws on a missing one; of them, only
        // width, left and top are handed to the builder below.
        try {
            JSONObject align = jsonObject.getJSONObject("align");
            int left = align.getInt("left");
            int top = align.getInt("top");
            int width = align.getInt("width");
            int height = align.getInt("height");
            int right = align.getInt("right");
            int bottom = align.getInt("bottom");
            JSONArray list = jsonObject.getJSONArray("list");
            List<PopWindowItem> popWindowItemList = new ArrayList<>();
            // Each list entry needs a "title" string, and the popup items keep the order of the JS
            // list.
            for (int i = 0; i < list.length(); i++) {
                JSONObject object = list.getJSONObject(i);
                String title = object.getString("title");
                PopWindowItem popWindowItem = new PopWindowItem(title);
                popWindowItemList.add(popWindowItem);
            }
            String bgCls = jsonObject.getString("bgCls");
            boolean showBackground;
            // Any bgCls value other than "black" turns the background on.
            if ("black".equals(bgCls)) {
                showBackground = false;
            } else {
                showBackground = true;
            }
            String placement = jsonObject.getString("placement");
            final PopupWindowStyle popupWindowStyle = new PopupWindowStyle(showBackground);
            if (controller == null) {
                return;
            }
            Activity curActivity = controller.getCurActivity();
            if (curActivity != null) {
                final Activity activity = curActivity;
                // The popup is anchored to the WebView with gravity 0 at (left, top), with a
                // pointer whose position comes from placement; unlike toast, this call is not
                // posted through runOnUiThread.
                new PopupWindowBuilder(activity)
                        .setItemList(popWindowItemList)
                        .setmStyle(popupWindowStyle)
                        .setmWidth(width)
                        .setPopupWindowItemCallBack((item, which) -> {
                            // which is converted to a string before it goes back to JS, e.g. which
                            // 2 is sent as {"index":"2"}.
                            Map<String, String> returnResult = new HashMap<>();
                            returnResult.put("index", Integer.toString(which));
                            callback.applySuccess(returnResult);
                        })
                        .setHasTrangle(true)
                        .setTranglePosition(placement)
                        .jsPopup(view, 0, left, top);
            }

        } catch (Exception e) {
            HCLog.e(TAG, "[popover]: " + e.toString());
        }
    }

    /**
     * 气泡菜单
     */
    public static void popup(GalaxyHybridViewController controller, WebView view, JSONObject jsonObject, Callback callback) {
        // title and isShowCancelBtn are required: getString and getBoolean throw when they are
        // missing, and the catch only logs.
        try {
            String title = jsonObject.getString("title");
            boolean isShowCancelBtn = jsonObject.getBoolean("isShowCancelBtn");
            JSONArray list = jsonObject.getJSONArray("list");
            List<PopWindowItem> popWindowItemList = new ArrayList<>();
            // color is declared outside the loop, so the last entry that has a "color" key decides
            // the background, even when that entry is later skipped as disabled.
            String color = "";
            for (int i = 0; i < list.length(); i++) {
                boolean disabled = false;
                JSONObject object = list.getJSONObject(i);
                JSONArray text = object.getJSONArray("text");
                if (object.has("color")) {
                    color = object.getString("color");
                }
                if (object.has("disabled")) {
                    disabled = object.getBoolean("disabled");
                }
                // Disabled entries and entries with an empty text array are dropped, so the list
                // given to the builder can be shorter than the JS list and positions can shift;
                // e.g. entries A, disabled B, C give the builder only A and C.
                if (disabled || text.length() == 0) {
                    continue;
                }
                // The first text element becomes the item title and an optional second element its
                // context name; any further elements are ignored.
                PopWindowItem popWindowItem = new PopWindowItem(text.getString(0));
                if (text.length() > 1) {
                    popWindowItem.setItemContextName(text.getString(1));
                }
                popWindowItemList.add(popWindowItem);
            }
            boolean showBackground;
            if ("black".equals(color)) {
                showBackground = false;
            } else {
                showBackground = true;
            }
            final PopupWindowStyle popupWindowStyle = new PopupWindowStyle(showBackground);
            if (controller == null) {
                return;
            }
            Activity curActivity = controller.getCurActivity();
            if (curActivity != null) {
                final Activity activity = curActivity;
                // Shown at the bottom of the WebView with width and height -1 passed to the
                // builder, a header holding title, the root layout only when isShowCancelBtn is
                // true, and a darkened outside.
                new PopupWindowBuilder(activity)
                        .setItemList(popWindowItemList)
                        .setmStyle(popupWindowStyle)
                        .setPopupWindowItemCallBack((item, which) -> {
                            Map<String, String> returnResult = new HashMap<>();
                            returnResult.put("index", Integer.toString(which));
                            callback.applySuccess(returnResult);
                        })
                        .setmWidth(-1)
                        .setmHeight(-1)
                        .setHasHeadLayout(true)
                        .setHeadStr(title)
                        .setHasRootLayout(isShowCancelBtn)
                        .setOutsideDark(true)
                        .jsPopup(view, Gravity.BOTTOM, 0, 0);
            }
        } catch (Exception e) {
            HCLog.e(TAG, "[popup]: " + e.toString());
        }
    }

    /**
     * 操作模态框
     */
    public static void operationModal(GalaxyHybridViewController controller, WebView view, JSONObject jsonObject, Callback callback) {
        try {
            // Each entry needs a "text" string; getString throws otherwise, and the whole call is
            // then only logged.
            JSONArray list = jsonObject.getJSONArray("list");
            List<PopWindowItem> popWindowItemList = new ArrayList<>();
            for (int i = 0; i < list.length(); i++) {
                boolean disabled = false;
                JSONObject object = list.getJSONObject(i);
                String text = object.getString("text");
                if (object.has("disabled")) {
                    disabled = object.getBoolean("disabled");
                }
                // Disabled entries are left out, with the same shift of positions as in popup.
                if (disabled) {
                    continue;
                }
                PopWindowItem popWindowItem = new PopWindowItem(text);
                // Every item gets an empty context name here, whereas popup fills it from the
                // second text element.
                popWindowItem.setItemContextName("");
                popWindowItemList.add(popWindowItem);
            }
            // The background flag is always true here; no JS key controls it.
            final PopupWindowStyle popupWindowStyle = new PopupWindowStyle(true);
            if (controller == null) {
                return;
            }
            Activity curActivity = controller.getCurActivity();
            if (curActivity != null) {
                final Activity activity = curActivity;
                // Shown centered on the WebView with no pointer, padded items and a darkened
                // outside; a tap replies with the position under "index", as in the other menus.
                new PopupWindowBuilder(activity)
                        .setItemList(popWindowItemList)
                        .setmStyle(popupWindowStyle)
                        .setPopupWindowItemCallBack((item, which) -> {
                            Map<String, String> returnResult = new HashMap<>();
                            returnResult.put("index", Integer.toString(which));
                            callback.applySuccess(returnResult);
                        })
                        .setmWidth(-1)
                        .setmHeight(-1)
                        .setOutsideDark(true)
                        .setItemHasPadding(true)
                        .setHasTrangle(false)
                        .jsPopup(view, Gravity.CENTER, 0, 0);
            }
        } catch (Exception e) {
            HCLog.e(TAG, "[operationModal]: " + e.toString());
        }
    }

    /**
     * 基础对话框
     */
    public static void showBaseDialog(GalaxyHybridViewController controller, WebView view,
                                      JSONObject jsonObject, Callback callback) {
        try {
            // optString, optBoolean and optJSONObject do not throw on missing keys, so an absent
            // key gives an empty string, false or null here rather than an exception.
            String id = jsonObject.optString("id");
            String title = jsonObject.optString("title");
            String message = jsonObject.optString("message");
            boolean cancelable = jsonObject.optBoolean("cancelable", false);
            boolean canceledOnTouchOutside = jsonObject.optBoolean("canceledOnTouchOutside", false);
            JSONObject buttons = jsonObject.optJSONObject("buttons");
            // Reset before parsing so that buttons from an earlier dialog call are not reused when
            // this call omits them.
            leftButtonText = null;
            rightButtonText = null;
            leftButtonStyle = -1;
            rightButtonStyle = -1;
            if (buttons != null) {
                JSONObject leftBtn = buttons.optJSONObject("leftBtn");
                if (leftBtn != null) {
                    leftButtonText = leftBtn.optString("title");
                    // For example {"title":"OK","style":"blue_bg"} gives the text "OK" and
                    // ButtonStyleEnum.BLUE_BG's style, while a missing style gives -1.
                    leftButtonStyle = getStyleId(leftBtn.optString("style"));
                }
                JSONObject rightBtn = buttons.optJSONObject("rightBtn");
                if (rightBtn != null) {
                    rightButtonText = rightBtn.optString("title");
                    rightButtonStyle = getStyleId(rightBtn.optString("style"));
                }
            }
            if (controller == null) {
                return;
            }
            Activity curActivity = controller.getCurActivity();
            if (curActivity != null) {
                final Activity activity = curActivity;
                // The runnable reads the static button fields when it runs on the UI thread, not
                // at the moment this method returns.
                curActivity.runOnUiThread(()->
                        new BaseDialogBuilder(activity)
                        .setIdFromJS(id)
                        .setTitle(title)
                        .setMessage(message)
                        .setCancelable(cancelable)
                        .setCanceledOnTouchOutside(canceledOnTouchOutside)
                        .addAction(leftButtonText, leftButtonStyle, (dialog, view1, which) -> {
                            // The id comes back from the dialog, which received it through
                            // setIdFromJS, so JS can tell which dialog answered.
                            String idFromJS = ((BaseDialog) dialog).getIdFromJS();
                            Map<String, Object> returnResult = new HashMap<>();
                            returnResult.put("id", idFromJS);
                            // which is stored as an integer here, whereas the menu handlers send
                            // index as a string.
                            returnResult.put("index", which);
                            callback.applySuccess(returnResult);
                            // The callback fires before the dialog is dismissed.
                            dialog.dismiss();
                        })
                        .addAction(rightButtonText, rightButtonStyle, (dialog, view12, which) -> {
                            String idFromJS = ((BaseDialog) dialog).getIdFromJS();
                            Map<String, Object> returnResult = new HashMap<>();
                            returnResult.put("id", idFromJS);
                            returnResult.put("index", which);
                            callback.applySuccess(returnResult);
                            dialog.dismiss();
                        })
                        .show());
            }
        } catch (Exception e) {
            // Errors raised while parsing or posting are reported to JS with the exception text,
            // not logged.
            callback.applyFail(e.toString());
        }
    }

    /**
     * 带复选框的对话框
     */
    public static void showCheckboxDialog(GalaxyHybridViewController controller, WebView view,
                                          JSONObject jsonObject, Callback callback) {
        try {
            String id = jsonObject.optString("id");
            String title = jsonObject.optString("title");
            String message = jsonObject.optString("message");
            // isChecked defaults to false and sets the initial state of the box handed to the
            // builder.
            boolean isChecked = jsonObject.optBoolean("isChecked");
            boolean cancelable = jsonObject.optBoolean("cancelable", false);
            boolean canceledOnTouchOutside = jsonObject.optBoolean("canceledOnTouchOutside", false);
            JSONObject buttons = jsonObject.optJSONObject("buttons");
            // Same reset as in showBaseDialog, since the three dialog handlers share these fields.
            leftButtonText = null;
            rightButtonText = null;
            leftButtonStyle = -1;
            rightButtonStyle = -1;
            if (buttons != null) {
                JSONObject leftBtn = buttons.optJSONObject("leftBtn");
                if (leftBtn != null) {
                    leftButtonText = leftBtn.optString("title");
                    leftButtonStyle = getStyleId(leftBtn.optString("style"));
                }
                JSONObject rightBtn = buttons.optJSONObject("rightBtn");
                if (rightBtn != null) {
                    rightButtonText = rightBtn.optString("title");
                    rightButtonStyle = getStyleId(rightBtn.optString("style"));
                }
            }
            if (controller == null) {
                return;
            }
            Activity curActivity = controller.getCurActivity();
            if (curActivity != null) {
                final Activity activity = curActivity;
                curActivity.runOnUiThread(()->
                        new CheckboxDialogBuilder(activity, isChecked)
                        .setIdFromJS(id)
                        .setTitle(title)
                        .setCheckboxText(message)
                        .setCancelable(cancelable)
                        .setCanceledOnTouchOutside(canceledOnTouchOutside)
                        .addAction(leftButtonText, leftButtonStyle, (dialog, view1, which) -> {
                            CheckboxDialog checkboxDialog = (CheckboxDialog)dialog;
                            String idFromJS = checkboxDialog.getIdFromJS();
                            Map<String, Object> returnResult = new HashMap<>();
                            returnResult.put("id", idFromJS);
                            returnResult.put("index", which);
                            // The reply carries the box state at the moment the button is pressed,
                            // so JS sees the user's change rather than the initial isChecked.
                            returnResult.put("isChecked", checkboxDialog.isChecked());
                            callback.applySuccess(returnResult);
                            dialog.dismiss();
                        })
                        .addAction(rightButtonText, rightButtonStyle, (dialog, view12, which) -> {
                            CheckboxDialog checkboxDialog = (CheckboxDialog)dialog;
                            String idFromJS = checkboxDialog.getIdFromJS();
                            Map<String, Object> returnResult = new HashMap<>();
                            returnResult.put("id", idFromJS);
                            returnResult.put("index", which);
                            returnResult.put("isChecked", checkboxDialog.isChecked());
                            callback.applySuccess(returnResult);
                            dialog.dismiss();
                        })
                        .show());
            }
        } catch (Exception e) {
            callback.applyFail(e.toString());
        }
    }

    /**
     * 输入框对话框
     */
    public static void showEditDialog(GalaxyHybridViewController controller, WebView view,
                                      JSONObject jsonObject, Callback callback) {
        try {
            String id = jsonObject.optString("id");
            String title = jsonObject.optString("title");
            String placeholder = jsonObject.optString("placeholder");
            // getInputType turns "text", "tel" or "password" into an InputType value; any other
            // string, including the default from a missing key, gives -1.
            int inputType = getInputType(jsonObject.optString("inputType"));
            String defaultValue = jsonObject.optString("defaultValue");
            // optInt returns 0 when maxLength is missing; how 0 is treated is left to
            // EditDialogBuilder.
            int maxLength = jsonObject.optInt("maxLength");
            boolean allowInputNullable = jsonObject.optBoolean("allowInputNullable", false);
            boolean cancelable = jsonObject.optBoolean("cancelable", false);
            boolean canceledOnTouchOutside = jsonObject.optBoolean("canceledOnTouchOutside", false);
            JSONObject buttons = jsonObject.optJSONObject("buttons");
            // Same shared-field reset as in the other dialog handlers.
            leftButtonText = null;
            rightButtonText = null;
            leftButtonStyle = -1;
            rightButtonStyle = -1;
            if (buttons != null) {
                JSONObject leftBtn = buttons.optJSONObject("leftBtn");
                if (leftBtn != null) {
                    leftButtonText = leftBtn.optString("title");
                    leftButtonStyle = getStyleId(leftBtn.optString("style"));
                }
                JSONObject rightBtn = buttons.optJSONObject("rightBtn");
                if (rightBtn != null) {
                    rightButtonText = rightBtn.optString("title");
                    rightButtonStyle = getStyleId(rightBtn.optString("style"));
                }
            }
            if (controller == null) {
                return;
            }
            Activity curActivity = controller.getCurActivity();
            if (curActivity != null) {
                final Activity activity = curActivity;
                curActivity.runOnUiThread(()->
                        new EditDialogBuilder(activity)
                        .setIdFromJS(id)
                        .setTitle(title)
                        .setHint(placeholder)
                        .setInputType(inputType)
                        .setDefaultValue(defaultValue)
                        .setMaxLength(maxLength)
                        .setAllowInputNullable(allowInputNullable)
                        .setCancelable(cancelable)
                        .setCanceledOnTouchOutside(canceledOnTouchOutside)
                        .addAction(leftButtonText, leftButtonStyle, (dialog, view1, which) -> {
                            EditDialog editDialog = (EditDialog)dialog;
                            String idFromJS = editDialog.getIdFromJS();
                            Map<String, Object> returnResult = new HashMap<>();
                            returnResult.put("id", idFromJS);
                            returnResult.put("index", which);
                            // The reply adds the typed text under "input", next to id and index.
                            returnResult.put("input", editDialog.getInput());
                            callback.applySuccess(returnResult);
                            dialog.dismiss();
                        })
                        .addAction(rightButtonText, rightButtonStyle, (dialog, view12, which) -> {
                            EditDialog editDialog = (EditDialog)dialog;
                            String idFromJS = editDialog.getIdFromJS();
                            Map<String, Object> returnResult = new HashMap<>();
                            returnResult.put("id", idFromJS);
                            returnResult.put("index", which);
                            returnResult.put("input", editDialog.getInput());
                            callback.applySuccess(returnResult);
                            dialog.dismiss();
                        })
                        .show());
            }
        } catch (Exception e) {
            callback.applyFail(e.toString());
        }
    }

    /**
     * 显示加载层
     */
    public static void showLoading(GalaxyHybridViewController controller, WebView view,
                                   JSONObject jsonObject, Callback callback) {
        try {
            // A missing loadingDesc becomes an empty string.
            String loadingDesc = jsonObject.optString("loadingDesc");
            if (controller == null) {
                return;
            }
            Activity curActivity = controller.getCurActivity();
            if (curActivity != null) {
                final Activity activity = curActivity;
                curActivity.runOnUiThread(()->{
                    // The third builder argument is false; success is reported only after show()
                    // has run on the UI thread.
                    new GlobalLoadingBuilder(
                        activity, loadingDesc, false).show();
                    callback.applySuccess();
                });
            }
        } catch (Exception e) {
            callback.applyFail(e.toString());
        }
    }

    /**
     * 关闭加载层
     */
    public static void hideLoading(GalaxyHybridViewController controller, WebView view, JSONObject jsonObject,
            Callback callback) {
        // The null check sits outside the try here; a null controller returns without any
        // callback, as in showLoading.
        if (controller == null) {
            return;
        }
        try {
            Activity curActivity = controller.getCurActivity();
            if (curActivity != null) {
                curActivity.runOnUiThread(() -> {
                    // Dismissal goes through the static GlobalLoadingController, so hideLoading
                    // needs no handle from showLoading.
                    GlobalLoadingController.dismissLoading();
                    callback.applySuccess();
                });
            }
        } catch (Exception e) {
            callback.applyFail(e.toString());
        }
    }

    /**
     * 显示日期选择器
     */
    public static void showDatePicker(GalaxyHybridViewController controller, WebView view, JSONObject jsonObject,
            Callback callback) {
        // This handler reads nothing from jsonObject and sends nothing through callback; it only
        // posts the picker to the UI thread.
        if (controller == null) {
            return;
        }
        Activity curActivity = controller.getCurActivity();
        if (curActivity != null) {
            final Activity activity = curActivity;
            curActivity.runOnUiThread(()->
                    new TimePickerBuilder(activity, s -> {}).show());
        }
    }

    /**
     * 显示时长选择器
     */
    public static void showDurationPicker(GalaxyHybridViewController controller, WebView view, JSONObject jsonObject,
            Callback callback) {
        // A missing title becomes an empty string.
        String title = jsonObject.optString("title");
        if (controller == null) {
            return;
        }
        Activity curActivity = controller.getCurActivity();
        if (curActivity != null) {
            curActivity.runOnUiThread(() -> {
                // callback::applySuccess is the picker's result listener, so the chosen value goes
                // straight back to JS; the Activity is fetched again from the controller inside
                // the runnable.
                new DurationPickerBuilder(controller.getCurActivity(), callback::applySuccess).setTitle(title).show();
            });
        }
    }

    /**
     * 显示时区选择器
     */
    public static void showTimezonePicker(GalaxyHybridViewController controller, WebView view, JSONObject jsonObject,
            Callback callback) {
        // checkedPos defaults to 0 and title to the literal on the next line when either key is
        // absent.
        int checkedPos = jsonObject.optInt("checkedPos", 0);
        String title = jsonObject.optString("title", "时区");
        if (controller == null) {
            return;
        }
        Activity curActivity = controller.getCurActivity();
        if (curActivity != null) {
            final Activity activity = curActivity;
            // The popup is shown on the controller's own web view from getGHWebView, not on the
            // view parameter, and is built without runOnUiThread.
            new TimeZonePopupBuilder(activity, (name, value, which) -> {
            }, checkedPos).setTitle(title).show(controller.getGHWebView());
        }
    }

    /**
     * 显示底部键盘
     */
    public static void showDialPad(GalaxyHybridViewController controller, WebView view, JSONObject jsonObject, Callback callback) {
        if (controller == null) {
            return;
        }
        Activity curActivity = controller.getCurActivity();
        if (curActivity != null) {
            // Only the Activity is needed; jsonObject and callback are not used.
            new DialPadBuilder(curActivity).showKeyboard();
        }
    }

    /**
     * 分享
     */
    public static void share(GalaxyHybridViewController controller, WebView view, JSONObject jsonObject,
            Callback callback) {
        // Each key defaults to an empty string when absent.
        String title = jsonObject.optString("title");
        String message = jsonObject.optString("message");
        String url = jsonObject.optString("url");
        if (controller == null) {
            return;
        }
        Activity curActivity = controller.getCurActivity();
        if (curActivity != null) {
            final Activity activity = curActivity;
            // WeChat gets title, message and url as separate fields.
            WeChatShareModel weChat = new WeChatShareModel();
            weChat.setMessage(message);
            weChat.setTitle(title);
            weChat.setUrl(url);
            SmsShareModel sms = new SmsShareModel();
            // SMS and copy join message and url with a newline, e.g. message "Join" and url "u"
            // give "Join\nu".
            sms.setContent(message + "\n" + url);
            EmailShareModel email = new EmailShareModel();
            // Email gets message and title but not url.
            email.setContent(message);
            email.setTitle(title);
            CopyShareModel copy = new CopyShareModel();
            copy.setContent(message + "\n" + url);

            // Share items are added in this order: WeChat, then SMS when allowed, then email, then
            // copy.
            List<IShareModel> shareModels = new ArrayList<>();
            shareModels.add(weChat);
            // SMS sharing is only offered in the China edition
            if (LoginConstant.AppEdition.China.getEdition().equals(
                    PreferenceUtils.read("mjet_preferences",
                            "app_edition",
                            LoginConstant.AppEdition.China.getEdition(), Utils.getApp()))) {
                // When app_edition was never stored, the read falls back to the China edition, so
                // SMS is included.
                shareModels.add(sms);
            }
            shareModels.add(email);
            shareModels.add(copy);

            // No result is sent through callback from this handler.
            new SharePopupBuilder(activity).addShareItems(shareModels).show();
        }
    }

    /**
     * Maps a JS style name to a button style resource from ButtonStyleEnum. Names must match
     * exactly and case-sensitively, and any other name gives -1, the same value the dialog
     * handlers use for no style. A null name would make the String switch throw a
     * NullPointerException; the callers pass optString results, which are never null.
     */
    @StyleRes
    private static int getStyleId(String style) {
        switch (style) {
            case "gray_no_bg":
                return ButtonStyleEnum.GRAY_NO_BG.getStyle();
            case "blue_no_bg":
                return ButtonStyleEnum.BLUE_NO_BG.getStyle();
            case "orange_no_bg":
                return ButtonStyleEnum.ORANGE_NO_BG.getStyle();
            case "orange_bg":
                return ButtonStyleEnum.ORANGE_BG.getStyle();
            case "blue_bg":
                return ButtonStyleEnum.BLUE_BG.getStyle();
            case "blue_bg_frame":
                return ButtonStyleEnum.BLUE_BG_FRAME.getStyle();
            case "gray_bg_frame":
                return ButtonStyleEnum.GRAY_BG_FRAME.getStyle();
            case "orange_bg_frame":
                return ButtonStyleEnum.ORANGE_BG_FRAME.getStyle();
            case "trans_bg_blue_txt":
                return ButtonStyleEnum.TRANS_BG_BLUE_TXT.getStyle();
            case "trans_bg_gray_txt":
                return ButtonStyleEnum.TRANS_BG_GRAY_TXT.getStyle();

            default:
                return -1;
        }
    }

    /**
     * Maps a JS input kind to an Android InputType value: "tel" gives the number class, "password"
     * combines the text class with the password variation, and any other string gives -1.
     */
    private static int getInputType(String s) {
        switch (s) {
            case "text":
                return InputType.TYPE_CLASS_TEXT;
            case "tel":
                return InputType.TYPE_CLASS_NUMBER;
            case "password":
                // TYPE_CLASS_TEXT (1) combined with TYPE_TEXT_VARIATION_PASSWORD (0x80) gives 129.
                return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;

            default:
                return -1;
        }
    }

    /**
     * 切换听筒和免提
     */
    public static void changeAudioRouter(Callback callback) {
        // 1 when ConfUIConfig currently reports speaker, otherwise 0; this value is passed to
        // setAudioRouter as is.
        int audio = ConfUIConfig.getInstance().isSpeaker() ? 1 : 0;
        // The SDK answers asynchronously: success forwards the returned Integer to JS, and failure
        // forwards only the message, not the code.
        HWMConf.getInstance().getConfSdkApi().getDeviceApi().setAudioRouter(audio, new HwmCallback<Integer>() {
            @Override
            public void onSuccess(Integer msg) {
                callback.applySuccess(msg);
            }

            @Override
            public void onFailed(int code, String msg) {
                callback.applyFail(msg);
            }
        });
    }

}
