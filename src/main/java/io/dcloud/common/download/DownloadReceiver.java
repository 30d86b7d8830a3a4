/*
 * Handles download-status broadcasts for the one stream app held by a WebAppStreamManager, and
 * drops intents whose appid or file path names another app. A string "flag" extra picks the
 * branch. A finished sitemap either refreshes the direct page or tells the window manager to go
 * on. Direct-page progress signals that the index is ready while no manifest exists, then starts
 * the resource download. A finished resource download is unpacked into the cache www directory and
 * applied, or else a retry/exit dialog is shown. The dialogShown field is shared with
 * RetryDialogClickListener, which clears it.
 */
package io.dcloud.common.download;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.growingio.android.sdk.autoburry.VdsAgent;

import io.dcloud.common.DHInterface.IMgr;
import io.dcloud.common.DHInterface.ISysEventListener;
import io.dcloud.common.adapter.util.InvokeExecutorHelper;
import io.dcloud.common.adapter.util.Logger;
import io.dcloud.common.util.BaseInfo;
import io.dcloud.common.util.ZipUtils;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

class DownloadReceiver extends BroadcastReceiver { //BroadcastReceiver 广播接收器
    final WebAppStreamManager manager;
    boolean dialogShown = false;
    DownloadReceiver(WebAppStreamManager manager) {
        this.manager = manager;
    }
    /**
     * Resolves every entry against destPath with canonical paths, so ".." parts and links are
     * followed. For example, with destPath "/c/a/www", the entry "../x" becomes "/c/a/x" and the
     * method returns false. The trailing-separator prefix stops a sibling such as "/c/a/www2/f"
     * from matching. An entry that resolves to the base itself is accepted.
     */
    private static boolean entriesStayInside(File archive, String destPath) throws IOException {
        String base = new File(destPath).getCanonicalPath();
        String basePrefix = base.endsWith(File.separator) ? base : base + File.separator;
        // The finally block closes the archive on both the early false return and a thrown
        // exception.
        ZipFile zf = new ZipFile(archive);
        try {
            Enumeration<? extends ZipEntry> entries = zf.entries();
            while (entries.hasMoreElements()) {
                String target = new File(destPath, entries.nextElement().getName()).getCanonicalPath();
                if (!target.equals(base) && !target.startsWith(basePrefix)) {
                    return false;
                }
            }
            return true;
        } finally {
            zf.close();
        }
    }
    /**
     * Extracts the archive into destPath after the entry check. Returns false when the check
     * fails or the archive cannot be read or extracted.
     */
    private static boolean extractInside(File archive, String destPath) {
        try {
            if (!entriesStayInside(archive, destPath)) {
                return false;
            }
            ZipUtils.upZipFile(archive, destPath);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
    @Override
    public void onReceive(Context ctx, Intent intent) { //onReceive回调方法负责接收 Intent广播
            VdsAgent.onBroadcastReceiver(this, ctx, intent);
            String appid;
            try {
                appid = intent.getStringExtra("appid");
                // A missing or empty appid passes this filter, and only a different non-empty
                // appid stops handling. An exception here, including one from obtainAppId, also
                // stops handling.
                if(!TextUtils.isEmpty(appid) && !manager.obtainAppId().equals(appid)) {
                    return;
                }
            }catch(Exception e) {
                e.printStackTrace();
                return ;
            }
            Bundle bundle = intent.getExtras();
            String flag = intent.getStringExtra("flag");//根据flag值来判断
            // The extra's key name is looked up at runtime through AppStreamUtils and is not
            // hard-coded.
            String action_file = bundle.getString(InvokeExecutorHelper.AppStreamUtils.getString("CONTRACT_INTENT_EXTRA_FILE"));//保存的地址
            String fileUri;
            if(action_file!=null && action_file.startsWith("file://")) { //如果是已file://开头的uri
                fileUri = action_file;
                if(!fileUri.contains(manager.appId)) {
                    return;
                }
            }else {
                if(action_file!=null) {
                    if(!action_file.contains(manager.appId)) {
                        return;
                    }
                    fileUri = "file://"+action_file;//加上前缀
                }
            }
            // Bundle.getInt yields 0 when the key is absent, so a missing status is compared as 0.
            int iType = bundle.getInt(InvokeExecutorHelper.AppStreamUtils.getString("CONTRACT_INTENT_EXTRA_TYPE"));
            int iStatus = bundle.getInt(InvokeExecutorHelper.AppStreamUtils.getString("CONTRACT_INTENT_EXTRA_STATUS"));//判断状态值
            // The status codes are resolved at runtime and compared with iStatus only in the
            // resource branch.
            int SUCCESS = InvokeExecutorHelper.AppStreamUtils.getInt("CONTRACT_STATUS_SUCCESS");//下载成功
            int FAIL = InvokeExecutorHelper.AppStreamUtils.getInt("CONTRACT_STATUS_FAIL");//下载fail
            Logger.e("download_manager", "listenDownloadBroadcast MaskLayer status= " + iStatus + ";flag=" + flag + ";SUCCESS="+SUCCESS);
            if(flag.compareTo("Sitemap") == 0) {
                manager.handleSitemapDownloaded();
                boolean bUpdate = bundle.getBoolean("update");//下载更新的状态
                if (bUpdate) {//true 表示更新操作
                    manager.updateDirectPage(null);
                }else {//表示加载操作
                    // The sitemap wait is cleared before event 49 is sent to the window manager,
                    // with this receiver as the argument.
                    manager.waitingSitemap = false;
                    manager.eventDispatcher.processEvent(IMgr.MgrType.WindowMgr, 49, DownloadReceiver.this);
                }
            }else if(flag.compareTo("direct_page_progressed") == 0) {//独立页面操作
                // The manifest path is built by plain concatenation, so appRootPath supplies its
                // own trailing separator.
                if(!new File(manager.appRootPath + "manifest.json").exists()) {//判断manifest.json存在否？
                    // The progress value, 50 when absent, is only logged.
                    int progress = intent.getIntExtra("progress",50);
                    Logger.i("Direct_page","direct_page_progressed download "+manager.appId+" index.zip rest.zip progress="+progress);
                    Intent intent_progress = new Intent();//发送下载完成广播
                    // The action is the app's package name plus a fixed suffix. The flag tells
                    // listeners that the index part is ready.
                    intent_progress.setAction(ctx.getPackageName()+".streamdownload.downloadfinish");
                    intent_progress.putExtra("appid", manager.appId);
                    intent_progress.putExtra("flag", "StreamDownloadWap2appIndex");
                    ctx.sendBroadcast(intent_progress);//发送广播
                }
                // The resource download starts whenever the completion marker is missing, whether
                // or not the manifest exists.
                if(!BaseInfo.isWap2AppCompleted(manager.appId)) {
                    Logger.d("Direct_page","index.zip 启动下载 "+manager.manifestBeParsed()+ ";STREAMAPP_KEY_WAP2APP_SRC=");
                    manager.startWap2AppDownload();
                }
            }else if(flag.compareTo("wap2app_src") == 0) {//资源下载完成
                Logger.d("Direct_page","rest.zip 下载完毕 "+manager.manifestBeParsed()+ ";STREAMAPP_KEY_WAP2APP_SRC=");
                // A launch that was waiting on resources is resumed before extraction runs.
                if (manager.launchPending) {//延迟启动
                    manager.checkOrLoadlaunchWebview();//启动
                }
                // Cleared before the outcome is known, so a retry from the dialog can start a new
                // download.
                manager.zipDownloading = false;
                try {
                    // The archive is read from the base apps path and unpacked under the cache
                    // apps path.
                    File zipFile = new File(BaseInfo.sBaseFsAppsPath + "/" + manager.appId + "/wap2app__rest.zip");//应用的资源地址
                    String unzipDir = BaseInfo.sCacheFsAppsPath + "/" + manager.appId + "/www";
                    // Extraction happens only for a success status with a non-empty archive whose
                    // entries all stay inside the www cache directory. Any other case, including
                    // an archive that cannot be read or extracted, falls through to the failure dialog.
                    if (iStatus == SUCCESS && zipFile.exists() && zipFile.length()!=0 && extractInside(zipFile, unzipDir)) {//资源下载成功，更新资源 解压
                        // The completed marker is written only after extraction succeeds. A failed
                        // extraction skips this branch and shows the failure dialog.
                        InvokeExecutorHelper.AppStreamUtils.invoke("createCompletedFile", manager.appId);//创建完成标记文件
                        // The archive is deleted only on this success path. A failed extraction
                        // leaves it on disk.
                        zipFile.delete();//清除zip文件
                        manager.applyDownloadedResources(manager);//应用资源
                        manager.smartUpdate();//智能更新
                        Logger.e("download_manager", "download wap2app successful");
                        manager.callSysEventListener(ISysEventListener.SysEventType.onWebAppSrcUpZip,DownloadReceiver.this);
                        try {
                            // Unregistering throws if the receiver is not registered. That
                            // exception is logged and does not block submitTypes5.
                            manager.getActivity().unregisterReceiver(manager.downloadReceiver);//注销downloadReceiver
                        }catch (Exception e) {
                            Logger.e("WebApp", "e.getMessage()==" + e.getMessage());
                        }
                        manager.submitTypes5();
                    } else {
                        // The dialog needs a live Activity context, so an application context or a
                        // finishing activity ends handling silently.
                        if(!(ctx instanceof android.app.Activity) || ((Activity)ctx).isFinishing()) {
                            return;
                        }
                        Logger.e("download_manager", "zipFile.length = " + zipFile.length());
                        // Stops repeated failure broadcasts from stacking dialogs until a button
                        // click resets the flag.
                        if(dialogShown) {
                            return;
                        }
                        // No dialog appears once the completion marker exists, because earlier
                        // resources are already usable.
                        if(!BaseInfo.isWap2AppCompleted(manager.appId)) {
                            AlertDialog b = new AlertDialog.Builder(ctx).create();
                            b.setTitle("提示");
                            b.setCanceledOnTouchOutside(false);
                            String msg = "资源下载失败";
                            // A host check in BaseInfo swaps the failure text for a connection
                            // message.
                            if(BaseInfo.isForQihooBrowser(ctx)) {
                                msg = "连接服务器失败";
                            }
                            b.setMessage(msg);
                            b.setOnDismissListener(new DialogDismissListener(DownloadReceiver.this));
                            RetryDialogClickListener l = new RetryDialogClickListener(DownloadReceiver.this,b);
                            b.setOnKeyListener(new DialogKeyListener(DownloadReceiver.this,b));
                            // One listener serves both buttons and tells them apart by the button
                            // id.
                            b.setButton(AlertDialog.BUTTON_NEUTRAL,"重试",l);
                            b.setButton(AlertDialog.BUTTON_POSITIVE,"退出",l);
                            b.show();
                            VdsAgent.showDialog((Dialog) b);
                            // Set after show, and cleared by RetryDialogClickListener when either
                            // button is pressed.
                            dialogShown = true;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
}
