/*
 * Bridges web-page calls to native contact pickers and user services. execute matches the action
 * name, builds an intent for the shared chooser activity and starts it for a result, and
 * onActivityResult turns the chooser's extras into JSON for the page. The callback of the latest
 * execute call is kept in one field, so whichever call ran last receives the chooser result.
 * Password lookup and business-card opening answer at once without an activity result, and any
 * action not matched here is passed to the parent class.
 */
package com.branoro.web.plugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.drarezo.log.MLog;
import com.drarezo.util.AlgorithmUtils;
import com.branoro.model.OrganizationNode;
import com.branoro.web.WebAidlManger;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;

import java.util.ArrayList;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选人插件
 */
@NBSInstrumented
public class ConnectUserPlugin extends MideaUserPlugin {

    /**
     * Request code for the person chooser; onActivityResult uses it to parse the chosen-users
     * payload.
     */
    private static final int FLAG_GET_USER_LIST = 0;
    /**
     * Request code for the department chooser, whose result carries a serialized list of
     * organization nodes.
     */
    private static final int FLAG_DEPART_CHOOSE = 1;
    /**
     * Upper bound on selectable people, passed as maxSelectedCount by all three person-choosing
     * actions.
     */
    private static final int DEFAULT_MAX_USER_COUNT = 3000;

    /**
     * Overwritten on every execute call and read later in onActivityResult, so a second call made
     * before the chooser returns redirects the reply to the newer callback.
     */
    private CallbackContext mCallbackContext;

    @Override
    public boolean execute(String action, JSONArray data, CallbackContext callbackContext) throws JSONException {
        mCallbackContext = callbackContext;

        // Stays null when no preselection is given, and buildContactChooser then adds no uids
        // extra.
        ArrayList<String> uids = null;
        switch (action) {
            // Multi-select chooser with the array entries as preselected uids and cancelAble true.
            case "orgMuChoose":
                if (data != null) {
                    try {
                        // Sized to the array length; each entry is read with optString, so
                        // non-string entries become their string form and missing ones an empty
                        // string.
                        uids = new ArrayList<>(data.length());
                        for (int i = 0; i < data.length(); i++) {
                            uids.add(data.optString(i));
                        }
                    } catch (Exception e) {
                        // A failure while copying is only logged; the chooser still opens with
                        // whatever uids were added before it.
                        MLog.e(e);
                    }
                }

                // Registers this plugin as the result receiver before starting, so
                // onActivityResult here gets the chooser's answer.
                cordova.setActivityResultCallback(this);
                cordova.startActivityForResult(ConnectUserPlugin.this, buildContactChooser(false, true, uids, DEFAULT_MAX_USER_COUNT), FLAG_GET_USER_LIST);
                return true;
            // Same as orgMuChoose except that ids are lowercased and the chooser opens with
            // cancelAble false.
            case "orgMuChooseNotDel":
                if (data != null) {
                    try {
                        uids = new ArrayList<>(data.length());
                        for (int i = 0; i < data.length(); i++) {
                            uids.add(data.optString(i).toLowerCase());
                        }
                    } catch (Exception e) {
                        MLog.e(e);
                    }
                }
                cordova.setActivityResultCallback(this);
                cordova.startActivityForResult(ConnectUserPlugin.this, buildContactChooser(false, false, uids, DEFAULT_MAX_USER_COUNT), FLAG_GET_USER_LIST);
                return true;
            // Single choice with no preselection; isSingle true also sets forceMulti false in
            // buildContactChooser.
            case "orgChoose":
                cordova.setActivityResultCallback(this);
                cordova.startActivityForResult(ConnectUserPlugin.this, buildContactChooser(true, true, null, DEFAULT_MAX_USER_COUNT), FLAG_GET_USER_LIST);
                return true;
            case "departmentChoose":
                // The default of 20 applies when no argument is given or the first argument is not
                // a JSON object; for example [{"limit":5}] gives 5, while ["x"] keeps 20.
                int limit = 20;
                try {
                    if (data.length() > 0) {
                        JSONObject jsonObject = data.optJSONObject(0);
                        if (jsonObject == null) {
                            limit = 20;
                        } else {
                            // optInt yields 0 when the key is missing or not numeric, so [{}]
                            // falls into the error below and no chooser opens.
                            limit = jsonObject.optInt("limit");
                            if (limit <= 0) {
                                mCallbackContext.error("error: limit must > 0");
                                return true;
                            }
                        }
                    }
                } catch (Exception e) {
                    // A null data array throws on length() and is only printed here, leaving limit
                    // at 20.
                    e.printStackTrace();
                }
                cordova.setActivityResultCallback(this);
                // The limit becomes the chooser's maxSelectedCount.
                cordova.startActivityForResult(ConnectUserPlugin.this, buildDepartChooser(limit), FLAG_DEPART_CHOOSE);
                return true;
            case "getUserPassword":
                try {
                    //截取的用户密码将替换掉“\n”,解密是应该先将“\n”替换回来；
                    String packageName = WebAidlManger.getInterface().getIPlugin().getOpenIdentifier();
                    // Both values come over the AIDL interface; a RemoteException or any other
                    // failure ends in the catch below with an empty error.
                    String password = WebAidlManger.getInterface().getIApplication().getUserPassword();
                    // The caller's identifier selects one of three replies: for the first list the
                    // stored password is decrypted and returned, for the second it is decrypted
                    // and then DES-encrypted, and for any other caller an empty success string is
                    // sent.
                    if (TextUtils.equals(packageName, "com.branoro.global.mail") ||
                            TextUtils.equals(packageName, "com.branoro.mlearning.in") ||
                            TextUtils.equals(packageName, "M-Learning-in-test") ||
                            TextUtils.equals(packageName, "com.branoro.financeNewAppDependence") ||
                            TextUtils.equals(packageName, "com.cnd.jffc.asms") ||
                            TextUtils.equals(packageName, "com.cnd.jffc.lqmp") ||
                            TextUtils.equals(packageName, "com.cnd.jff") ||
                            TextUtils.equals(packageName, "com.cnd.jffc.tyypt") ||
                            TextUtils.equals(packageName, "com.cnd.jffc.roomcheck") ||
                            TextUtils.equals(packageName, "com.branoro.financeContract") ||
                            TextUtils.equals(packageName, "com.drarezo.consult")) {
                        if (!TextUtils.isEmpty(password)) {
                            // If decryption yields an empty string, the stored value is returned
                            // unchanged; otherwise the decrypted text is returned.
                            if (TextUtils.isEmpty(AlgorithmUtils.MdCipher.decryptString(password))) {
                                mCallbackContext.success(password);
                            } else {
                                mCallbackContext.success(AlgorithmUtils.MdCipher.decryptString(password));
                            }
                        } else {
                            // An empty stored password is reported as an error with an empty
                            // message.
                            mCallbackContext.error("");
                        }
                    } else if (TextUtils.equals(packageName, "com.branoro.msd.meixinCourse")
                            || TextUtils.equals(packageName, "com.branoro.msd.shoppingExam")
                            || TextUtils.equals(packageName, "com.branoro.msd.shoppingCourse")
                            || TextUtils.equals(packageName, "com.branoro.msd.shoppingResearch")
                            || TextUtils.equals(packageName, "com.branoro.msd.learning")
                            || TextUtils.equals(packageName, "com.branoro.msd.iSales.survey")) {
                        if (!TextUtils.isEmpty(password)) {
                            String encrPassword = AlgorithmUtils.DES.encryptString("CHANGEME", "CHANGEME".getBytes(), AlgorithmUtils.MdCipher.decryptString(password));
                            // Drops the line breaks the encoded output may contain, so the reply
                            // is a single line.
                            encrPassword = encrPassword.replaceAll("\\n", "");
                            mCallbackContext.success(encrPassword);
                        } else {
                            mCallbackContext.error("");
                        }
                    } else {
                        // Callers not listed get success with an empty string rather than an
                        // error.
                        mCallbackContext.success("");
                    }
                } catch (Exception e) {
                    MLog.e(e.getLocalizedMessage());
                    mCallbackContext.error("");
                }
                return true;
            case "vcard":
                // One argument gives just the uid, with appKey left null (e.g. ["u1"]); two add an
                // appKey; zero or more than two arguments are rejected.
                String uid;
                String appKey = null;
                switch (data.length()) {
                    case 2:
                        uid = data.optString(0);
                        appKey = data.optString(1);
                        break;
                    case 1:
                        uid = data.optString(0);
                        break;
                    case 0:
                    default:
                        mCallbackContext.error("参数错误");
                        return true;
                }

                // The activity is started by an action string built from the host package name
                // plus .VCardActivity, not by class name, and success is replied as soon as it is
                // started.
                Intent intent = new Intent(cordova.getActivity().getPackageName() + ".VCardActivity");
                intent.putExtra("uid", uid);
                intent.putExtra("appkey", appKey);
                this.cordova.getActivity().startActivity(intent);
                mCallbackContext.success();
                return true;
        }
        // Unmatched actions fall through to the parent class.
        return super.execute(action, data, callbackContext);
    }

    // 获取选人结果
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Parent result handling runs first; only RESULT_OK is handled here, so a cancelled
        // chooser sends no reply from this method.
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == FLAG_GET_USER_LIST) {
                JSONObject object;
                try {
                    object = new JSONObject();
                    Bundle values = intent.getExtras();
                    // result defaults to false when the chooser did not set it.
                    boolean result = intent.getBooleanExtra("EXTRA_CHOOSE_RESULT", false);
                    if (values != null && values.containsKey("EXTRA_CHOOSE_USER")) {
                        String chooseUser = intent.getStringExtra("EXTRA_CHOOSE_USER");
                        object.put("result", result);
                        // EXTRA_CHOOSE_USER is a JSON array string parsed into a JSONArray; a
                        // malformed string throws JSONException and is reported through error.
                        object.put("array", NBSJSONArrayInstrumentation.init(chooseUser));
                    } else {
                        object.put("result", result);
                        // When no users were chosen, array is an empty string, not an empty JSON
                        // array.
                        object.put("array", "");
                    }
                    if (mCallbackContext != null) {
                        mCallbackContext.success(object);
                    }
                } catch (JSONException e) {
                    MLog.e(e.getLocalizedMessage());
                    mCallbackContext.error(e.getMessage());
                }
            } else if (requestCode == FLAG_DEPART_CHOOSE) {//选择
                try {
                    // The extra is cast to a list of OrganizationNode; any failure here or in the
                    // loop lands in the catch and is returned as an error message.
                    ArrayList<OrganizationNode> departNodes = (ArrayList<OrganizationNode>) intent.getSerializableExtra("chooseDepart");
                    JSONObject object;
                    if (departNodes != null && departNodes.size() > 0) {
                        JSONArray array = new JSONArray();
                        // Each node becomes {orgId, orgName}; for two nodes the reply is
                        // {array:[{...},{...}], result:true}.
                        for (OrganizationNode node : departNodes) {
                            object = new JSONObject();
                            object.put("orgId", node.getOrgId());
                            object.put("orgName", node.getName());
                            array.put(object);
                        }
                        object = new JSONObject();
                        object.put("array", array);
                        object.put("result", true);
                        mCallbackContext.success(object);
                        MLog.i("chooseDepart : " + object.toString());
                    } else {
                        object = new JSONObject();
                        // An empty or absent selection is sent through error with result false.
                        object.put("array", new String[]{});
                        object.put("result", false);
                        mCallbackContext.error(object);
                        MLog.i("chooseDepart : " + "empty");
                    }
                } catch (Exception e) {
                    JSONObject object = new JSONObject();
                    mCallbackContext.error("error occurred:" + e.getMessage());
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Builds the intent for the shared chooser activity; isSingle and forceMulti are always
     * opposite, and uids is attached only when non-null and non-empty.
     */
    private Intent buildContactChooser(boolean isSingle, boolean cancelAble, ArrayList<String> uids, int defaultMaxUserCount) {
        Intent intent = new Intent().setClassName(cordova.getActivity(), "com.drarezo.contacts.choose.ChooseActivity");
        intent.putExtra("isSingle", isSingle);
        intent.putExtra("forceMulti", !isSingle);
        intent.putExtra("actionType", 9);
        intent.putExtra("cancelAble", cancelAble);
        intent.putExtra("canChooseOwn", true);
        intent.putExtra("maxSelectedCount", defaultMaxUserCount);
        if (uids != null && !uids.isEmpty()) {
            intent.putStringArrayListExtra("uids", uids);
        }
        return intent;
    }

    /**
     * Opens the same chooser in department mode; the parameter carries the department limit, not a
     * user count.
     */
    private Intent buildDepartChooser(int defaultMaxUserCount) {
        Intent intent = new Intent().setClassName(cordova.getActivity(), "com.drarezo.contacts.choose.ChooseActivity");
        intent.putExtra("actionType", 9);
        intent.putExtra("chooseDepart", true);
        intent.putExtra("maxSelectedCount", defaultMaxUserCount);
        return intent;
    }
}
