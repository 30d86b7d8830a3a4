/*
 * Receives the result of the crcCode request started by CustomAspect.getData and opens the clicked
 * module with it. Every result first posts HideTipsRunnable to hide the loading tips. On code 0,
 * the code is stored in CrcClientBean and then either passed to a foreign app through
 * CustomAspect.callForeignApp or added to the module's foreign URL, which opens in a web page. Any
 * other code shows a permission error dialog, and a stream error shows a request-failed dialog.
 * The fields stay package-visible because those runnables read them later.
 */
package com.drarezo.aop;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import com.drarezo.client.CrcClientBean;
import com.drarezo.http.result.Result;
import com.branoro.activity.McBaseActivity;
import com.branoro.commonui.type.From;
import com.branoro.commonui.util.WebHelper;
import com.branoro.map.sdk.model.ModuleInfo;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

 class CrcCodeObserver implements Observer<Result<String>> {
    final Activity activity;
    /**
     * Null when the current activity was not an McBaseActivity; both runnables that use it check
     * for null first.
     */
    final McBaseActivity baseActivity;
    final ModuleInfo moduleInfo;
    final FragmentActivity fragmentActivity;
    final CustomAspect aspect;

     CrcCodeObserver(CustomAspect aspect, Activity activity, McBaseActivity baseActivity, ModuleInfo moduleInfo, FragmentActivity fragmentActivity) {
         this.aspect = aspect;
         this.activity = activity;
         this.baseActivity = baseActivity;
         this.moduleInfo = moduleInfo;
         this.fragmentActivity = fragmentActivity;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(Result<String> stringResult) {
         // Posted to the UI thread because the request is subscribed on the io scheduler with no
         // observeOn, so this callback may arrive off the main thread.
         activity.runOnUiThread(new HideTipsRunnable(this));

        if (stringResult.getCode() == 0) {
            CrcClientBean.getInstance().setCrcCode(stringResult.getData());
            // The same test CustomAspect.handleModuleClick used to send a widget type 2 module
            // here, so those modules launch an app instead of a page.
            if ((moduleInfo.getWidgetType() == 2 && moduleInfo.getAndroidPackage().endsWith("_crcCode"))) {
                CustomAspect.callForeignApp(fragmentActivity, moduleInfo,stringResult.getData());
            } else {
                String finalUrl;
                String url = moduleInfo.getForeignUrl();
                // Worked example: url "a?x=1&&crcCode=" with data "K" splits into "a?x=1" and
                // "crcCode=". Only the part containing crcCode gains "K", and the parts are joined
                // without the separator, giving "a?x=1crcCode=K".
                if (url.contains("&&")) {
                    String[] urlTmp = url.split("&&");
                    StringBuffer stringBuffer = new StringBuffer();
                    for (int i = 0; i < urlTmp.length; i++) {
                        String tempUrl = urlTmp[i];
                        if (tempUrl.contains("crcCode")) {
                            tempUrl += stringResult.getData();
                        }
                        stringBuffer.append(tempUrl);
                    }
                    finalUrl = stringBuffer.toString();
                } else {
                    // With no separator, the code is simply appended to the end of the whole URL.
                    finalUrl = url + stringResult.getData();
                }
                WebHelper.intent(fragmentActivity)
                        .from(From.WEB)
                        .title(moduleInfo.getName())
                        .url(finalUrl)
                        .start();
            }

        } else {
            // Any code other than 0 lands here, including when no data came back.
            fragmentActivity.runOnUiThread(new PermissionErrorRunnable(this));

        }

    }

    @Override
    public void onError(Throwable e) {
        activity.runOnUiThread(new RequestFailedRunnable(this));
    }

    @Override
    public void onComplete() {

    }
}
