/*
 * Serves plugin features to a web page over binder: scan and extras state, shake detection, image
 * picking, tab unread badges, file opening and speech input. Scan and extras values are kept in
 * two app-wide singletons, PluginUtil and PluginBean. initScan moves pending values from
 * PluginUtil into PluginBean, and getScanExtras and the getExtra variants then read from
 * PluginBean. Long-running work (shake, download, speech) reports back through binder callbacks,
 * and RemoteExceptions from those are only logged. openFile downloads a URL into app-private
 * storage and then launches a viewer chosen by the file extension.
 */
package com.branoro.web.impl;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.RemoteException;
import android.text.TextUtils;

import com.iflytek.IFlyTekListener;
import com.iflytek.IFlyTekUtil;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.drarezo.base.AppManager;
import com.drarezo.matisse.Matisse;
import com.drarezo.matisse.MatisseFrom;
import com.drarezo.matisse.MimeType;
import com.branoro.commonui.CommonApplication;
import com.branoro.commonui.util.PluginUtil;
import com.branoro.events.UpdateTabUnreadEvent;
import com.branoro.map.sdk.bean.PluginBean;
import com.branoro.web.IPlugin;
import com.branoro.web.cb.IFlyTekCallBack;
import com.branoro.web.cb.IOpenFileCallBack;
import com.branoro.web.cb.IShakeCallBack;

import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IPluginImpl extends IPlugin.Stub{
    @Override
    public void initScan(String s) throws RemoteException {
        CommonApplication cca = CommonApplication.getApp();
        // The open identifier is set every time, but extras are moved only when present. Clearing
        // the PluginUtil copy afterwards means each pending value is handed over only once.
        PluginBean.getInstance(cca).setOpenIdentifier(s);
        if (null != PluginUtil.getInstance(cca).getExtras()) {
            PluginBean.getInstance(cca).setExtras(PluginUtil.getInstance(cca).getExtras());
            PluginUtil.getInstance(cca).setExtras(null);
        }
        if(!TextUtils.isEmpty(PluginUtil.getInstance(cca).getScanExtras())){
            PluginBean.getInstance(cca).setScanExtras(PluginUtil.getInstance(cca).getScanExtras());
            PluginUtil.getInstance(cca).setScanExtras(null);
        }
    }

    @Override
    public String getUrlExtras(String s) throws RemoteException {
        return PluginBean.getInstance(CommonApplication.getApp()).getUrlExtras(s).toString();
    }

    @Override
    public void shakeStop() throws RemoteException {
        PluginBean.getInstance(CommonApplication.getApp()).shakeStop();
    }

    @Override
    public void shakeStart(final IShakeCallBack back) throws RemoteException {
        // A detected shake is passed on as OnFinish. A null callback is tolerated, and shakeStop
        // ends detection.
        PluginBean.getInstance(CommonApplication.getApp()).shakeStart(new PluginBean.ShakeCallBack() {
            @Override
            public void callBack() {
                if (back != null) {
                    try {
                        back.OnFinish();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public String getOpenIdentifier() throws RemoteException {
        return PluginBean.getInstance(CommonApplication.getApp()).getOpenIdentifier();
    }

    @Override
    public String getScanExtras() throws RemoteException {
        String str = PluginBean.getInstance(CommonApplication.getApp()).getScanExtras();
        try {
            // When PluginBean holds no scan extras, this falls back to PluginUtil's JSON extras.
            // If those are null too, the exception is logged and the empty or null value is
            // returned.
            if (TextUtils.isEmpty(str)) {
                JSONObject o = PluginUtil.getInstance(CommonApplication.getApp()).getExtras();
                str = o.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    @Override
    public void setScanExtras(String s) throws RemoteException {
        PluginBean.getInstance(CommonApplication.getApp()).setScanExtras(s);
    }

    @Override
    public void setExtra(String s) throws RemoteException {
        PluginBean.getInstance(CommonApplication.getApp()).setExtrasStr(s);
    }

    @Override
    public Intent getMatisseIntent(String jsonObject) throws RemoteException {
        // At most 9 images can be picked unless the JSON array's first element gives another
        // limit; for example "[3]" allows 3. Malformed JSON or a non-integer first element keeps
        // 9.
        int maxSelect = 9;
        if (!TextUtils.isEmpty(jsonObject)) {
            try {
                JSONArray array = new JSONArray(jsonObject);
                if (array.length() > 0) {
                    maxSelect = array.getInt(0);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Only the intent is built here, against the current foreground activity. GIFs are
        // excluded and the picker is held in portrait.
        return Matisse.from(AppManager.getCurrentActivity())
                .choose(MimeType.ofImageWithoutGif())
                .countable(true)
                .from(MatisseFrom.Other)
                .maxSelectable(maxSelect)
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.85f)
                .getIntent();
    }

    @Override
    public void setExtraNull() throws RemoteException {
        PluginBean.getInstance(CommonApplication.getApp()).setExtras(null);
    }

    @Override
    public String getExtra1(String jsonObject, Map params) throws RemoteException {
        try {
            // Both getExtra variants parse the argument as a JSON array and return the result as a
            // string, or null if parsing or the lookup throws. getExtra1 also passes the params
            // map.
            JSONObject result = PluginBean.getInstance(CommonApplication.getApp()).getExtra(CommonApplication.getApp(), new JSONArray(jsonObject), params);
            return result.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String getExtra2(String jsonObject) throws RemoteException {
        try {
            JSONObject result = PluginBean.getInstance(CommonApplication.getApp()).getExtra(CommonApplication.getApp(), new JSONArray(jsonObject));
            return result.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String getExtra() throws RemoteException {
        // Returns an empty string regardless of any stored extras.
        return "";
    }

    @Override
    public void updateTabUnread(int index, String unreadStr) throws RemoteException {
        // The index and unread text are posted on the default EventBus for whichever subscriber
        // updates the tab badge.
        EventBus.getDefault().post(new UpdateTabUnreadEvent(index, unreadStr));
    }

    // Downloads the file, then opens it in a viewer chosen by its extension
    @Override
    public void openFile(String fileName, final IOpenFileCallBack callback) throws RemoteException {
        // fileName holds the download URL. The downloader fetches it, and the fallback VIEW intent
        // below parses the same string.
        FileDownloader.getImpl().create(fileName)
                .addHeader("User-Agent", "Mozilla/5.0 (Linux; U; Android 8.0.0; zh-CN; MI 6 Build/OPR1.170623.027) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/57.0.2987.108 UCBrowser/12.1.4.994 Mobile Safari/537.36")
                .setPath(CommonApplication.getApp().getFilesDir().getPath(), true)
                .setSyncCallback(true)
                .setListener(new FileDownloadListener() {
                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    }

                    @Override
                    protected void progress(final BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {

                        // OnFinish fires before any viewer opens, and error fires it too. The
                        // caller therefore learns that the attempt is over, but not whether it
                        // succeeded.
                        if (callback != null) {
                            try {
                                callback.OnFinish();
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }

                        String savedName = task.getFilename();
                        // The extension is taken from the last dot and then lowercased; for
                        // example, report.DOCX gives .docx. A name without a dot gives an empty
                        // extension and ends up in the VIEW branch.
                        String extension = savedName.lastIndexOf('.') >= 0 ? savedName.substring(savedName.lastIndexOf('.')) : "";
                        extension = extension.toLowerCase(Locale.US);

                        final String filePath = task.getTargetFilePath();

                        String className;
                        // Word, spreadsheet, presentation and PDF types pick a viewer class by
                        // name and share the launch code below. Images and unknown types launch on
                        // their own and return early.
                        if (extension.endsWith(".doc") || extension.endsWith(".docx") || extension.endsWith(".txt")) {
                            className = "com.lanrobex.WordActivity";
                        } else if (extension.endsWith(".xls") || extension.endsWith(".xlsx")) {
                            className = "com.lanrobex.SpreadsheetActivity";
                        } else if (extension.endsWith(".ppt") || extension.endsWith(".pptx")) {
                            className = "com.lanrobex.PresentationIMGActivity";
                        } else if (extension.endsWith(".pdf")) {
                            className = "com.lanrobex.PDFActivity";
                        } else if (extension.endsWith(".png") || extension.endsWith(".jpg") || extension.endsWith(".jpeg")
                                || extension.endsWith(".bmp") || extension.endsWith(".gif")) {
                            // The picture viewer takes an array of paths plus a start index; here
                            // that is the single downloaded file at position 0.
                            String[] path = new String[1];
                            path[0] = filePath;

                            final ComponentName name = new ComponentName(CommonApplication.getApp(), "com.branoro.activity.PicViewerActivity");
                            Intent i = new Intent();
                            i.setComponent(name);
                            i.putExtra("urls", path);
                            i.putExtra("url_pos", 0);
                            // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started
                            // from the application context, not from an activity.
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            CommonApplication.getApp().startActivity(i);
                            return;
                        } else {
                            // Unknown types hand the original URL, not the downloaded file, to any
                            // app that handles ACTION_VIEW.
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            Uri uri = Uri.parse(fileName);
                            intent.setData(uri);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            CommonApplication.getApp().startActivity(intent);
                            return;
                        }

                        // Reached only from the office and PDF branches, which are the ones that
                        // set className. The viewer gets the local path in the FILE extra.
                        final ComponentName name = new ComponentName(CommonApplication.getApp(), className);
                        Intent i = new Intent();
                        i.setComponent(name);
                        i.putExtra("FILE", filePath);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        CommonApplication.getApp().startActivity(i);
                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {

                        // A failed download only signals OnFinish. No viewer opens and the error
                        // itself is not passed on.
                        if (callback != null) {
                            try {
                                callback.OnFinish();
                            } catch (RemoteException e1) {
                                e1.printStackTrace();
                            }
                        }
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {
                    }
                }).start();
    }

    @Override
    public void speakAction(String type, String json, String language, final IFlyTekCallBack callback) throws RemoteException {
        // type selects the action. An empty type returns at once, and unrecognised values fall to
        // the default branch and do nothing.
        if (TextUtils.isEmpty(type)){
            return;
        }
        switch (type) {
            case "speakStart":
                // Speech is initialised against the current foreground activity each time it
                // starts, before recognition begins. Results, errors and completion are then
                // relayed to the caller's callback.
                IFlyTekUtil.getInstance().initIflyTek(AppManager.getCurrentActivity(), "YOUR_IFLYTEK_APP_ID");
                IFlyTekUtil.getInstance().startSpeak(AppManager.getCurrentActivity(), json, language, new IFlyTekListener() {
                    @Override
                    public void getIFlyTekResult(String code) {
                        try {
                            callback.getResult(code);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void errorResult(String msg) {
                        try {
                            callback.onError(msg);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void complete() {
                        try {
                            callback.onComplete();
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                });
                break;
            case "speakStop":
                // Stop and cancel act on the shared IFlyTekUtil instance that speakStart set up.
                IFlyTekUtil.getInstance().stopSpeak();
                break;
            case "speakCancel":
                IFlyTekUtil.getInstance().cancelSpeak();
                break;
            default:
                break;
        }
    }

    @Override
    public void joinZoomMeeting(String meetingID, String meetingPwd) throws RemoteException {

    }
}
