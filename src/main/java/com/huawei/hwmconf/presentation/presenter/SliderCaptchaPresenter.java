/*
 * Runs the slider-captcha step of joining a conference anonymously by phone. The slider and shadow
 * images are decoded and scaled to the screen width. The result of the verification-code request
 * is shown, a 60-second resend countdown runs, and the typed code is submitted to join. The
 * constructor registers a conference listener and onDestroy removes it; each listener callback is
 * re-posted to the main thread before a handler touches the view. The phone number and country
 * code are shared state: both the retry request and the "code sent" reminder read them. Conference
 * details (id, camera, mic) arrive through a sticky event and are read only when the join
 * succeeds.
 */
package com.huawei.hwmconf.presentation.presenter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.huawei.conflogic.HwmConfOnAnonyEnterConfWithConfIdNotify;
import com.huawei.conflogic.HwmConfOnCheckNeedSliderAuthNotify;
import com.huawei.hwmbiz.eventbus.AnonymousJoinConfInfoState;
import com.huawei.hwmbiz.eventbus.CallState;
import com.huawei.hwmcommonui.utils.DensityUtil;
import com.huawei.hwmconf.presentation.error.ErrorMessageFactory;
import com.huawei.hwmconf.presentation.interactor.SliderCaptchaInteractor;
import com.huawei.hwmconf.presentation.model.ConfRouterParam;
import com.huawei.hwmconf.presentation.router.ConfRouter;
import com.huawei.hwmconf.presentation.view.SliderCaptchaView;
import com.huawei.hwmconf.presentation.view.component.SliderCaptcha;
import com.huawei.hwmconf.sdk.SimpleConfListener;
import com.huawei.hwmconf.sdk.dao.impl.ConfSysDaoImpl;
import com.huawei.hwmconf.sdk.model.conf.entity.JoinConfReturnParam;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.callback.HwmCallback;
import com.huawei.hwmfoundation.utils.BitmapUtil;
import com.huawei.hwmfoundation.utils.DeviceUtil;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmmobileconfui.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rxhttp.wrapper.utils.IOUtil;

/**
 * 滑块验证码界面的presenter
 */
public class SliderCaptchaPresenter implements Presenter, SliderCaptcha.Listener {
    /**
     * Log tag shared by every log call in this presenter, including the nested timer and listener.
     */
    static final String TAG = SliderCaptchaPresenter.class.getSimpleName();

    private SliderCaptchaView mSliderCaptchaView;

    private SliderCaptchaInteractor mSliderCaptchaInteractor;

    /**
     * Resend countdown. It is created on the first successful code request and restarted on later
     * ones. onDestroy cancels it and sets it to null.
     */
    private TimeCount vertifyTime;

    /**
     * Set asynchronously from stored values in initDataWithIntent and overwritten by
     * onClickSendVerification. Together with mCountryCode it forms the account string for
     * checkNeedSliderAuth and the text of the "code sent" reminder.
     */
    private String mPhoneNumber = "";

    private String mCountryCode = "";

    /**
     * Written only by the sticky conference-info subscriber and passed to the router when the join
     * succeeds.
     */
    private String mConfId = "";

    private boolean mIsCameraOn = false;

    private boolean mIsMicOn = false;

    private String mNickName = "";

    private String meetingServer = "";

    /**
     * Starts as true and is replaced by isVideoConf == 1 when the verify-code join notify reports
     * success; the router then receives it.
     */
    private boolean mIsAnonymousVideo = true;

    // 重新发送验证码的倒计时
    class TimeCount extends CountDownTimer {
        /**
         * Called here with 60000 ms in total and a 1000 ms tick.
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {
            mSliderCaptchaView.setTextClickable(false);
            mSliderCaptchaView.setVerifyTimeText(Utils.getApp()
                    .getString(com.huawei.cloudlink.permission.R.string.hwmconf_resend_verify,
                            String.valueOf((l + 30) / 1000)));
            mSliderCaptchaView.setSendVerifyTextColor(Utils.getApp().getResources().getColor(R.color.textThirdly));
            seekbarDrawable = com.huawei.hwmmobileconfui.R.drawable.conf_slider_disable;
            seekbarThumbIsEnable = false;
        }

        @Override
        public void onFinish() {
            mSliderCaptchaView.setTextClickable(true);
            mSliderCaptchaView.setVerifyTimeText(Utils.getApp()
                    .getString(com.huawei.cloudlink.permission.R.string.hwmconf_resend_verification));
            mSliderCaptchaView.setSendVerifyTextColor(Utils.getApp().getResources().getColor(R.color.color_blue));
            mSliderCaptchaView.resetSeekbar(com.huawei.hwmmobileconfui.R.drawable.conf_slider, true);
            seekbarDrawable = com.huawei.hwmmobileconfui.R.drawable.conf_slider;
            seekbarThumbIsEnable = true;
        }
    }

    /**
     * mSimpleConfListener is a field initializer, so it already exists when this body registers
     * it. Each instance must reach onDestroy, or the listener stays registered.
     */
    public SliderCaptchaPresenter(SliderCaptchaView sliderCaptchaView, SliderCaptchaInteractor sliderCaptchaInteractor) {
        mSliderCaptchaView = sliderCaptchaView;
        mSliderCaptchaInteractor = sliderCaptchaInteractor;

        // 初始化回调监听
        mSliderCaptchaInteractor.getConfApi().addListener(mSimpleConfListener);
    }

    /**
     * A missing or non-numeric "pointY" extra makes Integer.parseInt throw NumberFormatException,
     * which is logged, and 0 is used. With a null intent both image names stay empty strings. Each
     * named resource is read with IOUtil.read and decoded by BitmapUtil.stringToBitmap.
     */
    public void initDataWithIntent(Intent intent) {
        int pointY = 0;
        String sliderImageName = "";
        String shadowImageName = "";
        if (intent != null) {
            try {
                pointY = Integer.parseInt(intent.getStringExtra("pointY"));
            } catch (NumberFormatException exception) {
                HCLog.e(TAG, exception.toString());
            }
            sliderImageName = intent.getStringExtra("sliderImageName");
            shadowImageName = intent.getStringExtra("shadowImageName");
        }
        Bitmap sliderBitmapOrigin = BitmapUtil.stringToBitmap(IOUtil.read(sliderImageName));
        Bitmap shadowBitmapOrigin = BitmapUtil.stringToBitmap(IOUtil.read(shadowImageName));
        // Fits the shadow image to the screen width less 32 dp, capped at 2.8. Example: a 1080 px
        // screen at density 3 leaves 1080 − 96 = 984 px. A 400 px shadow gives 2.46, while a 320
        // px shadow gives 3.075, which is capped to 2.8.
        float scale = (float)(DeviceUtil.getScreenWidth() - DensityUtil.dp2px(32.0f)) * 1f / shadowBitmapOrigin.getWidth();
        if (scale > 2.8) {
            scale = 2.8f;
        }
        HCLog.i(TAG, "initDataWithIntent: scale" + scale + " " + shadowBitmapOrigin.getWidth());
        if (mSliderCaptchaView != null) {
            // The sure button stays disabled until onPhoneVerifyEditTextChanged sees a non-empty
            // code.
            mSliderCaptchaView.setSureBtnEnable(false);
            Bitmap resizedShadowBitmap = createBlockBitmap(shadowBitmapOrigin, scale);
            mSliderCaptchaView.setShadowImage(resizedShadowBitmap);
            mSliderCaptchaView.setSliderImage(sliderBitmapOrigin, scale);
            mSliderCaptchaView.setPointY(pointY);
            mSliderCaptchaView.setSliderWidth(resizedShadowBitmap.getWidth());
        }
        // 获取手机号
        ConfSysDaoImpl.getInstance(Utils.getApp()).getPhoneNumber().observeOn(AndroidSchedulers.mainThread()).subscribe(phoneNumber -> mPhoneNumber = phoneNumber,
                throwable -> HCLog.e(TAG, throwable.toString()));
        // 获取国家码
        ConfSysDaoImpl.getInstance(Utils.getApp()).getCountryCode()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(countryCode -> mCountryCode = countryCode,
                        throwable -> HCLog.e(TAG, throwable.toString()));
    }

    /**
     * Applies the same factor to both axes through a Matrix, with filtering on. The new bitmap is
     * about width × scale by height × scale; for example, 400 × 160 at 2.46 gives roughly 984 ×
     * 394.
     */
    private Bitmap createBlockBitmap(Bitmap bitmap, float scale) {
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);

        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    @Override
    public void onStop() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {
        mSliderCaptchaInteractor.getConfApi().removeListener(mSimpleConfListener);
        if (vertifyTime != null) {
            vertifyTime.cancel();
        }
        mSliderCaptchaInteractor = null;
        mSliderCaptchaView = null;
        vertifyTime = null;
    }

    /**
     * Back navigation returns to the phone-verification screen when the view is still attached.
     */
    public void onBackPressed() {
        HCLog.i(TAG, " onBackPressed ");
        if (mSliderCaptchaView != null) {
            mSliderCaptchaView.goRoutePhoneVerificationActivity();
        }
    }

    @Override
    public void onClickRefreshImage() {
        HCLog.i(TAG, " onClickRefreshImage ");
        if (mSliderCaptchaInteractor != null) {
            mSliderCaptchaInteractor.refreshSlider(
                    new HwmCallback<HwmConfOnCheckNeedSliderAuthNotify.Param>() {
                        @Override
                        public void onSuccess(HwmConfOnCheckNeedSliderAuthNotify.Param param) {
                            HCLog.i(TAG, " onClickRefreshImage success");
                            handleCheckNeedSliderSuccess(param);
                        }

                        @Override
                        public void onFailed(int errCode, String content) {
                            HCLog.i(TAG, " onClickRefreshImage failed");
                            handleCheckNeedSliderFailed(errCode);
                        }
                    });
        }
    }

    @Override
    public void onPhoneVerifyTextFocusChangeListener(EditText editText, boolean isFocus) {
        if (mSliderCaptchaView != null && editText != null) {
            mSliderCaptchaView.setPhoneVerifyUnderlineBackground(isFocus);
        }
    }

    @Override
    public void onPhoneVerifyEditTextChanged(EditText editText) {
        if (mSliderCaptchaView != null && editText != null) {
            if (editText.getText().length() == 0) {
                mSliderCaptchaView.setSureBtnEnable(false);
            } else {
                mSliderCaptchaView.setSureBtnEnable(true);
            }
        }
    }

    @Override
    public void onClickSendVerification(String phoneNumber, String countryCode) {
        HCLog.i(TAG, " userClick send phone verification: " + StringUtil.formatString(phoneNumber));
        mPhoneNumber = phoneNumber;
        mCountryCode = countryCode;
        // 检查是否需要滑块验证
        mSliderCaptchaInteractor.checkNeedSliderAuth(countryCode + phoneNumber, countryCode,
                new HwmCallback<HwmConfOnCheckNeedSliderAuthNotify.Param>() {
                    @Override
                    public void onSuccess(HwmConfOnCheckNeedSliderAuthNotify.Param param) {
                        handleCheckNeedSliderSuccess(param);
                    }

                    @Override
                    public void onFailed(int errCode, String content) {
                        handleCheckNeedSliderFailed(errCode);
                    }
                });
    }

    @Override
    public void onClickSureBtn() {
        HCLog.i(TAG, "userClick sure btn");
        if ((mSliderCaptchaView != null)
                && (mSliderCaptchaInteractor != null)) {
            mSliderCaptchaView.showLoadingDialog();
            // 为防止用户频繁点击登录按钮 先将这个按钮设置为不可点击 然后在加入会议逻辑的回调里 会重新设置回来
            mSliderCaptchaView.setSureBtnEnable(false);
            mSliderCaptchaInteractor.joinAnonymousConfByVerifyCode(mSliderCaptchaView.getPhoneVerifyCode(),
                    new HwmCallback<JoinConfReturnParam>() {
                        @Override
                        public void onSuccess(JoinConfReturnParam param) {

                        }

                        @Override
                        public void onFailed(int errCode, String content) {
                            if (errCode == ErrorMessageFactory.CRET_SVN_DETECT_FAILED) { // 侦测端口失败，弹窗提示不能加入会议
                                mSliderCaptchaView.showAlertDialog(Utils.getApp()
                                                .getString(com.huawei.cloudlink.permission.R.string.hwmconf_create_join_detect_port_fail),
                                        (dialog, button, which) -> dialog.dismiss());
                            }
                        }
                    });
        }
    }

    /**
     * The images are replaced only when result is 0 and both names are non-null; anything else is
     * ignored here. Scaling matches initDataWithIntent, except that the scale is logged before the
     * cap. resetSeekbar reapplies the drawable and enabled flag saved by the countdown, so a
     * refresh during the countdown keeps the slider disabled.
     */
    private void handleCheckNeedSliderSuccess(HwmConfOnCheckNeedSliderAuthNotify.Param param) {
        HCLog.i(TAG, " checkNeedSliderAuth success");
        if (param.result == 0 && param.sliderImageName != null && param.shadowImageName != null) {
            // 用返回的图片更新滑块界面
            Bitmap sliderBitmapOrigin = BitmapUtil.stringToBitmap(IOUtil.read(param.sliderImageName));
            Bitmap shadowBitmapOrigin = BitmapUtil.stringToBitmap(IOUtil.read(param.shadowImageName));
            // 根据屏幕大小算一下压缩比例
            float scale =
                    (float)(DeviceUtil.getScreenWidth() - DensityUtil.dp2px(32.0f)) * 1f / shadowBitmapOrigin.getWidth();
            HCLog.i(TAG, "handleCheckNeedSliderAuthNotify: scale:" + scale);
            if (scale > 2.8) {
                scale = 2.8f;
            }
            if (mSliderCaptchaView != null) {
                Bitmap resizedShadowBitmap = createBlockBitmap(shadowBitmapOrigin, scale);
                mSliderCaptchaView.setShadowImage(resizedShadowBitmap);
                mSliderCaptchaView.setSliderImage(sliderBitmapOrigin, scale);
                mSliderCaptchaView.setPointY(param.pointY);
                mSliderCaptchaView.resetSeekbar(seekbarDrawable, seekbarThumbIsEnable);
            }
        }
    }

    /**
     * An invalid-random error sends the user back to the anonymous-join screen once the dialog is
     * dismissed. Any other code is mapped to a message, and the network-abnormal text is used when
     * that message is empty.
     */
    private void handleCheckNeedSliderFailed(int errCode) {
        HCLog.i(TAG, " checkNeedSliderAuth failed: " + errCode);
        if (mSliderCaptchaView != null) {
            if (errCode == ErrorMessageFactory.CRET_ERR_RANDOM_INVAILD) {
                String errorMsg = ErrorMessageFactory.create(Utils.getApp(), ErrorMessageFactory.CRET_ERR_RANDOM_INVAILD);
                mSliderCaptchaView.showAlertDialog(errorMsg, (dialog, button, which) -> {
                    dialog.dismiss();
                    mSliderCaptchaView.goRouteAnonymousJoinConfActivity();
                });
            } else {
                String errorMsg = ErrorMessageFactory.create(Utils.getApp(), errCode);
                if (TextUtils.isEmpty(errorMsg)) {
                    errorMsg = Utils.getApp().getString(com.huawei.cloudlink.permission.R.string.hwmconf_network_abnormal);
                }
                mSliderCaptchaView.showAlertDialog(errorMsg, (dialog, button, which) -> dialog.dismiss());
            }
        }
    }

    /**
     * In both branches the thumb is hidden with a transparent drawable and disabled, and the
     * result image is shown. Result 0 enables code entry, shows a 2000 ms toast, shows the
     * reminder with the stored country code and number, and starts the countdown. Any other result
     * shows the failure image and "drag again" text, then requests new images with the stored
     * number. Only the SMS-send-failed code also raises a dialog.
     */
    final void handleRequestVerifyCodeNotify(int result) {
        HCLog.i(TAG, "handleCheckSliderAndRequestVerifyCodeNotify result: " + result);
        mSliderCaptchaView.setSeekbarThumb(Utils.getApp().getDrawable(com.huawei.hwmmobileconfui.R.drawable.conf_transparent));
        mSliderCaptchaView.setSeekbarThumbEnable(false);
        mSliderCaptchaView.setSliderVerifyResultImageVisibility(View.VISIBLE);
        if (result == 0) {
            mSliderCaptchaView.setPhoneVerifyTextEnabled(true);
            mSliderCaptchaView.showToast(Utils.getApp()
                    .getString(com.huawei.cloudlink.permission.R.string.hwmconf_verification_send_success),
                    2000,
                    -1);
            mSliderCaptchaView.setSliderVerifyResultImage(Utils.getApp()
                    .getDrawable(com.huawei.hwmmobileconfui.R.drawable.conf_slider_vertification_success));
            mSliderCaptchaView.setSliderVerifyResultText(Utils.getApp()
                    .getString(com.huawei.cloudlink.permission.R.string.hwmconf_successful_verification));
            mSliderCaptchaView.setPhoneVerifyHintText(Utils.getApp()
                    .getString(com.huawei.cloudlink.permission.R.string.hwmconf_input_verification_code));
            mSliderCaptchaView.setConfDivideLineVisibility(View.VISIBLE);
            mSliderCaptchaView.setVerifyTimeVisibility(View.VISIBLE);
            mSliderCaptchaView.setVerifySendRemindVisibility(View.VISIBLE);
            mSliderCaptchaView.setVerifySendPhoneText(mCountryCode, mPhoneNumber);
            if (vertifyTime == null) {
                // 60 × 1000 = 60000 ms, with onTick firing about every 1000 ms.
                vertifyTime = new TimeCount(60 * 1000, 1000);
            }
            // Calling start on an existing timer restarts the full 60 seconds.
            vertifyTime.start();
        } else {
            if (result == ErrorMessageFactory.CRET_ERR_SEND_SMS_FAILED) {
                String errorMsg = ErrorMessageFactory.create(Utils.getApp(), result);
                if (TextUtils.isEmpty(errorMsg)) {
                    errorMsg = Utils.getApp()
                            .getString(com.huawei.cloudlink.permission.R.string.hwmconf_send_verification_code_failed);
                }
                mSliderCaptchaView.showAlertDialog(errorMsg, (dialog, button, which) -> dialog.dismiss());
            }
            mSliderCaptchaView.setSliderVerifyResultImage(Utils.getApp()
                    .getDrawable(R.drawable.conf_slider_vertification_failed));
            mSliderCaptchaView.setSliderVerifyResultText(Utils.getApp()
                    .getString(com.huawei.cloudlink.permission.R.string.hwmconf_drag_again));
            // 重新检查是否需要滑块验证并更新滑块图片
            if (mSliderCaptchaInteractor != null) {
                mSliderCaptchaInteractor.checkNeedSliderAuth(mCountryCode + mPhoneNumber, mCountryCode,
                        new HwmCallback<HwmConfOnCheckNeedSliderAuthNotify.Param>() {
                            @Override
                            public void onSuccess(HwmConfOnCheckNeedSliderAuthNotify.Param param) {
                                handleCheckNeedSliderSuccess(param);
                            }

                            @Override
                            public void onFailed(int errCode, String content) {
                                handleCheckNeedSliderFailed(errCode);
                            }
                        });
            }
        }
        // Runs after either branch, so the seekbar area is visible whatever the result.
        mSliderCaptchaView.setSliderSeekbarContentVisibility(View.VISIBLE);
    }

    /**
     * Because the subscription is sticky, the last posted AnonymousJoinConfInfoState is delivered
     * on registration even if it was posted before. The handler runs on the main thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void subscribeAnonymousJoinConfInfoState(AnonymousJoinConfInfoState anonymousJoinConfInfoState) {
        HCLog.i(TAG, " get AnonymousJoinConfInfo");
        mConfId = anonymousJoinConfInfoState.getConfId();
        mNickName = anonymousJoinConfInfoState.getNickName();
        mIsCameraOn = anonymousJoinConfInfoState.isOpenCam();
        mIsMicOn = anonymousJoinConfInfoState.isOpenMic();
        meetingServer = anonymousJoinConfInfoState.getMeetingServer();
    }

    /**
     * On success only the video flag is recorded; navigation waits for
     * onAnonymousJoinConfSuccessNotify. On an invalid-random error, dismissing the dialog returns
     * to the join screen, and the sure button stays disabled. Other errors show a message and
     * re-enable the sure button for another attempt.
     */
    final void handleJoinAnonymousConfByVerifyCodeNotify(HwmConfOnAnonyEnterConfWithConfIdNotify.Param param) {
        HCLog.i(TAG, "handleJoinAnonymousConfByVerifyCodeNotify result: " + param.result);
        mSliderCaptchaView.hideLoadingDialog();
        if (param.result == 0) {
            mIsAnonymousVideo = param.isVideoConf == 1;
        } else {
            if (param.result == ErrorMessageFactory.CRET_ERR_RANDOM_INVAILD) {
                String errorMsg = ErrorMessageFactory.create(Utils.getApp(), ErrorMessageFactory.CRET_ERR_RANDOM_INVAILD);
                mSliderCaptchaView.showAlertDialog(errorMsg, (dialog, button, which) -> {
                    dialog.dismiss();
                    mSliderCaptchaView.goRouteAnonymousJoinConfActivity();
                });
            } else {
                String errorMsg = ErrorMessageFactory.create(Utils.getApp(), param.result);
                if (TextUtils.isEmpty(errorMsg)) {
                    errorMsg = Utils.getApp().getString(com.huawei.cloudlink.permission.R.string.hwmconf_network_abnormal);
                }
                mSliderCaptchaView.showAlertDialog(errorMsg, (dialog, button, which) -> dialog.dismiss());
                mSliderCaptchaView.setSureBtnEnable(true);
            }
        }
    }

    /**
     * Builds the route from the sticky conference details, the video flag set by the earlier
     * verify-code notify (true by default), and the role and type taken from the join result.
     */
    final void handleAnonymousJoinConfSuccessNotify(JoinConfReturnParam param) {
        HCLog.i(TAG, "handleAnonymousJoinConfSuccessNotify ");
        if (mSliderCaptchaView != null) {
            mSliderCaptchaView.hideLoadingDialog();
        }
        ConfRouterParam routerParam = new ConfRouterParam();
        routerParam.setConfId(mConfId);
        routerParam.setOpenCamera(mIsCameraOn);
        routerParam.setOpenMic(mIsMicOn);
        routerParam.setVideo(mIsAnonymousVideo);
        routerParam.setConfRole(param.getConfRole());
        routerParam.setConfType(param.getConfType());
        ConfRouter.actionAnonymousJoinConf(routerParam);
    }

    /**
     * Posts a sticky CallState(true) before any UI work. An IP-locked code replaces the generic
     * message with a lock message built from failReason. An empty message falls back to the
     * network-abnormal text.
     */
    final void handleAnonymousJoinConfFailNotify(int errorCode, String failReason) {
        HCLog.i(TAG, " handleAnonymousJoinConfFailNotify result: " + ErrorMessageFactory.anonyconfErrorLog(errorCode));
        EventBus.getDefault().postSticky(new CallState(true));
        String tip = ErrorMessageFactory.create(Utils.getApp(), errorCode);
        if (errorCode == ErrorMessageFactory.ANONYCONF_E_ERR_IP_LOCKED) {
            tip = ErrorMessageFactory.createPwdLockMsg(Utils.getApp(), failReason);
        }
        if (TextUtils.isEmpty(tip)) {
            tip = Utils.getApp().getString(com.huawei.cloudlink.permission.R.string.hwmconf_network_abnormal);
        }
        if (mSliderCaptchaView != null) {
            mSliderCaptchaView.setSureBtnEnable(true);
            mSliderCaptchaView.hideLoadingDialog();
            mSliderCaptchaView.showAlertDialog(tip, (dialog, button, which) -> dialog.dismiss());
        }
    }

    /**
     * Each callback wraps its arguments in Observable.just and observes on the Android main
     * thread. The handlers then run on that thread whichever thread delivered the notification,
     * and errors are only logged.
     */
    private SimpleConfListener mSimpleConfListener = new SimpleConfListener() {

        @Override
        public void onRequestVerifyCodeNotify(int reason) {
            // The handler receives the captured reason rather than the emitted value; both hold
            // the same number.
            Observable.just(reason)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> handleRequestVerifyCodeNotify(reason),
                            throwable -> HCLog.e(TAG, throwable.toString()));
        }

        @Override
        public void onJoinAnonymousConfByVerifyCodeNotify(HwmConfOnAnonyEnterConfWithConfIdNotify.Param param) {
            Observable.just(param)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(resultParam -> handleJoinAnonymousConfByVerifyCodeNotify(resultParam),
                            throwable -> HCLog.e(TAG, throwable.toString()));
        }

        @Override
        public void onAnonymousJoinConfSuccessNotify(JoinConfReturnParam param) {
            Observable.just(param)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(resultParam -> handleAnonymousJoinConfSuccessNotify(resultParam),
                            throwable -> HCLog.e(TAG, throwable.toString()));
        }

        @Override
        public void onAnonymousJoinConfFailNotify(int errorCode, String failReason) {
            // errorCode is emitted only to trigger the hop to the main thread; the handler uses
            // the captured errorCode and failReason.
            Observable.just(errorCode)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> handleAnonymousJoinConfFailNotify(errorCode, failReason),
                            throwable -> HCLog.e(TAG, throwable.toString()));
        }
    };

    /**
     * Seekbar drawable last set by the countdown, reused by handleCheckNeedSliderSuccess when
     * images are refreshed. It is declared after the listener but initialized during construction.
     */
    private int seekbarDrawable = com.huawei.hwmmobileconfui.R.drawable.conf_slider;

    /**
     * Thumb-enabled state paired with seekbarDrawable. It is false while the countdown ticks and
     * true before the countdown starts and after it finishes.
     */
    private boolean seekbarThumbIsEnable = true;
}
