/*
 * Turns a decoded scan into an action on the host activity. Both the text path and the image path
 * parse the text with ResultParser, pick a ResultHandler by parsed type, and pass it to
 * handleDecode. That method switches on the handler's type to open a chat, group, service, wallet,
 * web or result screen, or to return the text to the caller as an activity result. Most branches
 * end with finishActivity, and any exception inside handleDecode becomes a format-error toast plus
 * a log entry.
 */
package com.branoro.brcode.result;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.zxing.Result;
import com.drarezo.log.MLog;
import com.drarezo.util.ToastUtils;
import com.branoro.brcode.BRCode;
import com.branoro.brcode.R;
import com.branoro.brcode.activity.CaptureActivity;
import com.branoro.brcode.activity.ResultActivity;
import com.branoro.brcode.event.GetTrafficbusAndMeetingEvent;
import com.branoro.brcode.handler.UnFinishAfterHandlerScan;
import com.branoro.commonui.type.From;
import com.branoro.commonui.util.PluginUtil;
import com.branoro.commonui.util.WebHelper;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.HashMap;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class MideaScanCallback implements AnalyzeCallback {

    /**
     * Serves as the context for every intent and as the screen that finishActivity closes.
     */
    private Activity activity;

    public MideaScanCallback(@NonNull Activity activity) {
        this.activity = activity;
    }

    /**
     * Handles text that comes without an image; the Result has no raw bytes, points or format, so
     * later SCAN_RESULT_TYPE extras fall back to an empty string, and unlike onAnalyzeSuccess the
     * shuttle and meeting check is skipped.
     */
    public void onAnalyzeText(String content) {
        Result result = new Result(content, null, null, null);
        ParsedResult parsedResult = parseResult(result);
        ResultHandler resultHandler = null;
        // Address-book codes get their own handler, the MIDEA-family and MXP types share
        // MideaDefaultResultHandler, both SiGe types get SiGeCodeResultHandler, and any other type
        // gets the plain ResultHandler.
        switch (parsedResult.getType()) {
            case MIDEA_ADDRESS_BOOK:
                resultHandler = new MideaAddressBookResultHandler(activity, parsedResult);
                break;
            case MIDEA:
            case MIDEA_WALLET:
            case MXP:
            case MIDEA_CLOUD:
            case MIDEA_JSON:
                resultHandler = new MideaDefaultResultHandler(activity, parsedResult);
                break;
            case SIGE_JSON:
            case SIGE_URL:
                resultHandler = new SiGeCodeResultHandler(activity, parsedResult);
                break;
            default:
                resultHandler = new ResultHandler(activity, parsedResult);
                break;
        }

        this.handleDecode(resultHandler, result);
    }

    @Override
    public void onAnalyzeSuccess(Bitmap mBitmap, Result result) {
        // 班车及会议二维码：发送事件并关闭页面
        String contents = result.getText().toLowerCase();
        // Matching ignores case because the text is lowercased, but the event carries the original
        // text; a match finishes the activity without parsing, so these codes never reach
        // handleDecode.
        if(contents.contains("trafficbus") || contents.contains("/cameap/qrcode/meeting/") || contents.contains("2016q4mmc")){
            EventBus.getDefault().post(new GetTrafficbusAndMeetingEvent(result.getText()));
            finishActivity(false);
            return;
        }

        ParsedResult parsedResult = parseResult(result);
        ResultHandler resultHandler = null;
        // Same type-to-handler mapping as in onAnalyzeText; the two switches must be kept in step
        // or the two paths will handle the same code differently.
        switch (parsedResult.getType()) {
            case MIDEA_ADDRESS_BOOK:
                resultHandler = new MideaAddressBookResultHandler(activity, parsedResult);
                break;
            case MIDEA:
            case MIDEA_WALLET:
            case MXP:
            case MIDEA_CLOUD:
            case MIDEA_JSON:
                resultHandler = new MideaDefaultResultHandler(activity, parsedResult);
                break;
            case SIGE_JSON:
            case SIGE_URL:
                resultHandler = new SiGeCodeResultHandler(activity, parsedResult);
                break;
            default:
                resultHandler = new ResultHandler(activity, parsedResult);
                break;
        }

        this.handleDecode(resultHandler, result);
    }

    @Override
    public void onAnalyzeFailed() {
        // Posted to the UI thread so the toast is shown on the main thread whichever thread
        // reports the failure.
        activity.runOnUiThread(() -> ToastUtils.showShort(activity, R.string.scan_fail));
    }

    private static ParsedResult parseResult(Result theResult) {
        return ResultParser.parseResult(theResult);
    }

    /**
     * 选择不同的结果处理器进行处理
     */
    private void handleDecode(ResultHandler resultHandler, Result result) {
        if (resultHandler == null) {
            return;
        }
        try {
            // Cases that break without calling finishActivity, such as MIDEA_CLOUD or an unmatched
            // sub-case, leave the scan screen open.
            switch (resultHandler.getType()) {
                case MIDEA_ADDRESS_BOOK:
                    MideaAddressBookParsedResult vCardResult = (MideaAddressBookParsedResult) resultHandler.getResult();
                    if (null != vCardResult) {
                        String xIdentify = vCardResult.getXIdentify();// 格式：类型#方式#ID
                        // A null xIdentify, or one with fewer than three '#' parts, throws here,
                        // outside the inner try, so the outer catch shows the format-error toast;
                        // for example "user#chat#42" gives how "chat" and id "42".
                        String type = xIdentify.split("#")[0];
                        String how = xIdentify.split("#")[1];
                        String id = xIdentify.split("#")[2];
                        try {
                            // An empty method opens nothing and the activity stays open.
                            if (!TextUtils.isEmpty(how)) {
                                switch (how) {
                                    case "chat":
                                        // Candidate screens are tried in order; the first class
                                        // that loads is opened with the id as "uid", and the break
                                        // stops the loop so only one opens. If none loads, nothing
                                        // opens and the activity stays open.
                                        String[] chat = new String[] {
                                                "com.drarezo.contacts.activity.V5VCardActivity",//v5名片
                                                "com.branoro.activity.VCardActivity"//v4名片
                                        };
                                        Intent intent1;
                                        for (String item : chat) {
                                            if (isPresent(item)) {
                                                intent1 = new Intent();
                                                intent1.putExtra("uid", id);
                                                intent1.setClassName(activity, item);
                                                activity.startActivity(intent1);
                                                finishActivity(false);
                                                break;
                                            }
                                        }

                                        break;
                                    case "groupchat":
                                        // Same lookup as for chat, passing the id as "sid" to the
                                        // first group-join screen that loads.
                                        String[] groupchat = new String[] {
                                                "com.drarezo.session.activity.GroupJoinActivity",// 群聊列表
                                                "com.branoro.activity.GroupJoinActivity"// 群聊列表
                                        };
                                        Intent intent2;
                                        for (String aGroupchat : groupchat) {
                                            if (isPresent(aGroupchat)) {
                                                intent2 = new Intent();
                                                intent2.setClassName(activity, aGroupchat);
                                                intent2.putExtra("sid", id);
                                                activity.startActivity(intent2);
                                                finishActivity(false);
                                                break;
                                            }
                                        }
                                        break;
                                    default:
                                        // Any other method saves the card as a contact instead of
                                        // opening a screen.
                                        handleDefaultVcard(resultHandler);
                                        break;
                                }
                            }
                        } catch (Exception e) {
                            // A failure while opening a chat or group screen also falls back to
                            // saving the contact; a failure inside that fallback reaches the outer
                            // catch.
                            handleDefaultVcard(resultHandler);
                        }
                    }
                    break;
                case MIDEA:
                    MideaParsedResult mideaResult = (MideaParsedResult) resultHandler.getResult();
                    if (mideaResult != null) {
                        // A null option throws here and reaches the outer catch, which shows the
                        // format-error toast.
                        if (mideaResult.getOption().equals("ow")) {
                            // When the scan was started from an H5 page, the text goes back to the
                            // caller as an activity result with an empty type instead of being
                            // opened.
                            if (activity instanceof CaptureActivity && ((CaptureActivity) activity).mFromType == CaptureActivity.FromType.H5) {
                                Intent intent = new Intent();
                                intent.putExtra("SCAN_RESULT", mideaResult.getText());
                                intent.putExtra("SCAN_RESULT_TYPE", "");
                                activity.setResult(Activity.RESULT_OK, intent);
                                finishActivity(false);
                                return;
                            }
                            // Without a w_id the case breaks and the activity stays open; with
                            // one, the whole value map is handed to PluginUtil as extras before
                            // the web screen is opened by identifier with an empty title and url.
                            String w_id = mideaResult.getValue().get("w_id");
                            if (!TextUtils.isEmpty(w_id)) {
                                PluginUtil mPluginUtil = PluginUtil.getInstance(activity);
                                if (mPluginUtil != null) {
                                    mPluginUtil.createExtra(mideaResult.getValue());
                                }
                                WebHelper.intent(activity)
                                        .from(From.MAIN)
                                        .identifier(w_id)
                                        .title("")
                                        .url("")
                                        .defTitle("")
                                        .shareFlag(false)
                                        .start();
                                finishActivity(false);
                                return;
                            }
                        }
                    }
                    break;
                case MXP:
                    String text = result.getText();
                    // Only text naming ServiceNumber is parsed; any other text, an empty action,
                    // or an action other than open_detail leaves the activity open.
                    if (text.contains("ServiceNumber")) {
                        try {
                            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(text);
                            String action = jsonObject.optString("action");
                            if (TextUtils.isEmpty(action)) {
                                return;
                            }
                            if (TextUtils.equals(action, "open_detail")) {
                                String param = jsonObject.optString("param");
                                // param holds a nested JSON object encoded as a string, so it is
                                // parsed a second time.
                                JSONObject obj = NBSJSONObjectInstrumentation.init(param);
                                String service_id = obj.optString("service_id");
                                if (TextUtils.isEmpty(service_id)) {
                                    return;
                                }


                                Intent intent2;

                                intent2 = new Intent();
                                // service_id is passed as an int; a non-numeric value throws
                                // NumberFormatException, which is not a JSONException and so
                                // reaches the outer catch and its format-error toast.
                                intent2.putExtra("sid", Integer.parseInt(service_id));
                                intent2.putExtra("from_scan", true);
                                intent2.setClassName(activity, "com.branoro.serviceno.ServiceDetailActivity");

                                activity.startActivity(intent2);
                                finishActivity(false);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                    break;
                case MIDEA_CLOUD:
                    // Nothing is done for this type, and the activity stays open.
                    break;
                case MIDEA_JSON:
                    String result_recode = result.getText();

                    // Three actions are handled: a scan_login aimed at the task target opens the
                    // native login screen, any other scan_login with a param opens a web login URL
                    // built by PluginUtil, and open_h5 or scan_open_h5 opens a web app by target.
                    // The finally block calls finishActivity(false) on every path, including parse
                    // failures and unknown actions.
                    try {
                        PluginUtil pluginUtil = PluginUtil.getInstance(activity);
                        JSONObject jsonObject = NBSJSONObjectInstrumentation.init(result_recode);
                        String target = jsonObject.optString("target");
                        String action = jsonObject.optString("action");
                        JSONObject obj = jsonObject.optJSONObject("param");
                        if (obj != null && TextUtils.equals(action, "scan_login") && TextUtils.equals(target, "com.branoro.msd.taskScanLogin")) {
                            String uuid = obj.optString("uuid");
                            Intent intent = new Intent();
                            intent.putExtra("uuid", uuid);
                            intent.setClassName(activity, "com.branoro.activity.ScanLoginActivity");
                            activity.startActivity(intent);
                            // Passing true closes the activity even when it implements
                            // UnFinishAfterHandlerScan.
                            finishActivity(true);

                        } else if (obj != null && TextUtils.equals(action, "scan_login")) {
                            String url = obj.optString("url");
                            // The url from the code is handed to PluginUtil, which returns the
                            // address actually opened.
                            url = pluginUtil.getScanLoginUrl(url);
                            WebHelper.intent(activity)
                                    .from(From.WEB)
                                    .url(url)
                                    .shareFlag(false)
                                    .start();
                        } else if (TextUtils.equals(action, "open_h5") || TextUtils.equals(action, "scan_open_h5")) {
                            // An H5 caller gets the whole JSON text back, and unlike the other H5
                            // branches no SCAN_RESULT_TYPE extra is set.
                            if (activity instanceof CaptureActivity && ((CaptureActivity) activity).mFromType == CaptureActivity.FromType.H5) {
                                Intent intent = new Intent();
                                intent.putExtra("SCAN_RESULT", result_recode);
                                activity.setResult(Activity.RESULT_OK, intent);
                                finishActivity(false);
                                return;
                            }

                            // The raw text is given to PluginUtil before the web screen starts.
                            pluginUtil.setScanExtras(result_recode);

                            WebHelper.intent(activity)
                                    .from(From.MAIN)
                                    .identifier(target)
                                    .skipInstallDialog(true)
                                    .shareFlag(false)
                                    .start();

                            finishActivity(false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        finishActivity(false);
                    }
                    break;
                case MIDEA_KIT_QRCODE:
                    // Kit codes always go back to the caller as the handler's display text plus
                    // the format name, or an empty type when the Result has no format, as with
                    // text from onAnalyzeText.
                    CharSequence resultHandlerDisplayContents = resultHandler.getDisplayContents();
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("SCAN_RESULT", resultHandlerDisplayContents);
                    resultIntent.putExtra("SCAN_RESULT_TYPE", result.getBarcodeFormat() == null ? "" : result.getBarcodeFormat().toString());
                    activity.setResult(Activity.RESULT_OK, resultIntent);
                    finishActivity(false);
                    break;
                case URI:
                    String resultText = result.getText();

                    if (!resultText.contains("http://") && !resultText.contains("https://") && !resultText.contains("ftp://")) {
                        resultText = "http://" + resultText;
                    }
                    // An H5 caller gets the original text back, not the prefixed resultText.
                    if (activity instanceof CaptureActivity && ((CaptureActivity) activity).mFromType == CaptureActivity.FromType.H5) {
                        Intent intent = new Intent();
                        intent.putExtra("SCAN_RESULT", result.getText());
                        intent.putExtra("SCAN_RESULT_TYPE", "");
                        activity.setResult(Activity.RESULT_OK, intent);
                    } else {
                        WebHelper.intent(activity).url(resultText).from(From.WEB).start();
                    }
                    finishActivity(false);
                    break;
                case MIDEA_WALLET:
                    MideaWalletParsedResult formResult = (MideaWalletParsedResult) resultHandler.getResult();
                    // Only receipt codes are handled; other wallet codes break and leave the
                    // activity open.
                    if (null != formResult && MideaWalletParsedResult.MideaWalletQRCodeType.RECEIPT == formResult.getMideaWalletQRCodeType()) {
                        Intent walletIntent = new Intent();
                        HashMap<String, String> params = formResult.getValue();
                        Set<String> keys = params.keySet();
                        // Each extra is copied only when its key is present, so the transfer
                        // screen receives only what the code carried.
                        if (keys.contains("action")) {
                            walletIntent.putExtra("action", params.get("action"));
                        }
                        if (keys.contains("money")) {
                            // money is converted to a double; a non-numeric value throws
                            // NumberFormatException into the outer catch.
                            walletIntent.putExtra("money", Double.parseDouble(params.get("money")));
                        }
                        if (keys.contains("jid")) {
                            walletIntent.putExtra("jid", params.get("jid"));
                        }
                        walletIntent.setClassName(activity, "com.branoro.wallet.activity.TransferActivity_");
                        activity.startActivity(walletIntent);
                        finishActivity(false);
                        return;
                    }
                    break;

                default:
                    // Fallback for the remaining types: an H5 caller gets the display text back,
                    // else a registered default handler gets the raw text, else ResultActivity
                    // shows it.
                    if (activity instanceof CaptureActivity && ((CaptureActivity) activity).mFromType == CaptureActivity.FromType.H5) {
                        Intent intent = new Intent();
                        intent.putExtra("SCAN_RESULT", resultHandler.getDisplayContents());
                        intent.putExtra("SCAN_RESULT_TYPE", result.getBarcodeFormat() == null ? "" : result.getBarcodeFormat().toString());
                        activity.setResult(Activity.RESULT_OK, intent);
                        finishActivity(false);
                        return;
                    }
                    if (BRCode.getDefaultHandler() != null) {
                        // This path does not call finishActivity, so the scan screen stays open
                        // after the default handler runs.
                        BRCode.getDefaultHandler().handler(result.getText());
                    } else {
                        Intent intent = new Intent(activity, ResultActivity.class);
                        intent.putExtra("result", resultHandler.getDisplayContents());
                        activity.startActivity(intent);
                        finishActivity(false);

                    }
                    break;
            }

        } catch (Exception e) {
            activity.runOnUiThread(() -> ToastUtils.showShort(activity, R.string.mc_err_format));
            MLog.e(e);
        }
    }

    /**
     * Reports whether a class can be loaded by name; it is used to choose between alternative
     * screens, and any exception while loading counts as absent.
     */
    private boolean isPresent(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 处理默认的名片
     */
    private void handleDefaultVcard(ResultHandler resultHandler) {
        // Only the first address and address type are passed on, with null for a null or empty
        // array; every other card field goes to the handler's addContact unchanged.
        MideaAddressBookParsedResult vCard = (MideaAddressBookParsedResult) resultHandler.getResult();
        String[] addresses = vCard.getAddresses();
        String address = addresses == null || addresses.length < 1 ? null : addresses[0];
        String[] addressTypes = vCard.getAddressTypes();
        String addressType = addressTypes == null || addressTypes.length < 1 ? null : addressTypes[0];


        resultHandler.addContact(vCard.getNames(),
                vCard.getNicknames(),
                vCard.getPronunciation(),
                vCard.getPhoneNumbers(),
                vCard.getPhoneTypes(),
                vCard.getEmails(),
                vCard.getEmailTypes(),
                vCard.getNote(),
                vCard.getInstantMessenger(),
                address,
                addressType,
                vCard.getOrg(),
                vCard.getTitle(),
                vCard.getURLs(),
                vCard.getBirthday(),
                vCard.getGeo());
    }


    /**
     * With true the activity is always finished; with false it is finished unless it implements
     * UnFinishAfterHandlerScan. A null activity does nothing.
     */
    private void finishActivity(boolean isLogin) {
        if (activity == null) {
            return;
        }
        if (isLogin) {
            activity.finish();
        } else {
            if (activity instanceof UnFinishAfterHandlerScan) {
            } else {
                activity.finish();
            }
        }
    }
}
