/*
 * Drives the meeting SDK through its static HWMSdk calls. init configures it for an app ID, with
 * in-meeting chat and screen sharing on and feedback off, and points it at the server address and
 * port from DBConfig.Default. createMeeting asks the SDK's open API to create a conference with
 * fixed settings and reports the outcome asynchronously through a callback.
 */
package com.branoro.huaweimeeting;

import android.app.Application;
import android.util.Log;

import com.huawei.cloudlink.db.DBConfig;
import com.huawei.cloudlink.openapi.HWMSdk;
import com.huawei.cloudlink.openapi.OpenSDKConfig;
import com.huawei.cloudlink.openapi.api.param.ConfType;
import com.huawei.cloudlink.openapi.api.param.CreateConfParam;
import com.huawei.hwmclink.core.ui.widget.ToastUtil;
import com.huawei.hwmconf.sdk.model.conf.entity.ConfInfo;
import com.huawei.hwmfoundation.callback.HwmCancelableCallBack;

public class MeetingConfig {

    public static void init(Application mContext,String AppID,String AppKey){
        HWMSdk.init(mContext, new OpenSDKConfig(mContext)
                .setAppId(AppID) //申请到的appId
                .setNeedConfChat(true) //是否需要会中聊天功能
                .setNeedScreenShare(true) //是否需要屏幕共享功能
                .setNeedFeedback(false)  //是否需要反馈功能
                .setServerAddress(DBConfig.Default.getServerAddress()) //会控地址
                .setServerPort(DBConfig.Default.getServerPort()));  //端口
        // The toast is shown as soon as HWMSdk.init returns, without checking any result from it.
        ToastUtil.toastShort(mContext, "初始化成功");
    }

    public static void createMeeting(Application context) {
        // Every meeting created here gets the same subject and the video-and-data conference type,
        // with microphone, camera and recording off and no password.
        CreateConfParam createConfParam = new CreateConfParam()
                .setSubject("1111111")
                .setConfType(ConfType.CONF_VIDEO_AND_DATA)
                .setMicOn(false)
                .setCameraOn(false)
                .setRecordOn(false)
                .setNeedPassword(false);

        // createConf reports back through the callback instead of returning a value. Cancel does
        // nothing, success writes to the log, and failure shows a toast.
        HWMSdk.getOpenApi(context).createConf(createConfParam, new HwmCancelableCallBack<ConfInfo>() {

            @Override
            public void onCancel() {
            }

            @Override
            public void onSuccess(ConfInfo result) {
                Log.e("MeetingConfInfo", result.getConfId());
                Log.e("MeetingPwd", result.getConfId());
            }

            @Override
            public void onFailed(int retCode, String error) {

                // Only the numeric retCode is shown. The error text passed in is not included.
                ToastUtil.toastShort(context, "创建失败" + retCode);
            }
        });

    }
}
