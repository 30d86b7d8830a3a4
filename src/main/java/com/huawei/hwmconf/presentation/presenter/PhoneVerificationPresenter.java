/*
 * Runs the phone-number check that comes before joining a conference anonymously. It restores the
 * saved country code and number, asks the interactor whether a slider captcha is needed before an
 * SMS code is sent, and runs a 60-second resend countdown. For Chinese country codes it then joins
 * with the typed verification code. Conference SDK callbacks arrive through mSimpleConfListener
 * and are moved to the main thread before the handle* methods update the view. The conference id
 * and camera/mic choices come from a sticky EventBus event. onDestroy must end the presenter's
 * life, because it nulls the view and interactor fields.
 */
package com.huawei.hwmconf.presentation.presenter;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.huawei.cloudlink.permission.R;
import com.huawei.conflogic.HwmConfOnAnonyEnterConfWithConfIdNotify;
import com.huawei.conflogic.HwmConfOnCheckNeedSliderAuthNotify;
import com.huawei.hwmbiz.eventbus.AnonymousJoinConfInfoState;
import com.huawei.hwmbiz.eventbus.CallState;
import com.huawei.hwmconf.presentation.error.ErrorMessageFactory;
import com.huawei.hwmconf.presentation.interactor.PhoneVerificationInteractor;
import com.huawei.hwmconf.presentation.model.ConfRouterParam;
import com.huawei.hwmconf.presentation.router.ConfRouter;
import com.huawei.hwmconf.presentation.view.PhoneVerificationView;
import com.huawei.hwmconf.presentation.view.component.CountryCode;
import com.huawei.hwmconf.presentation.view.component.PhoneVerification;
import com.huawei.hwmconf.sdk.SimpleConfListener;
import com.huawei.hwmconf.sdk.dao.impl.ConfSysDaoImpl;
import com.huawei.hwmconf.sdk.model.conf.entity.JoinConfReturnParam;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.callback.HwmCallback;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmlogger.HCLog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One view hosts two pages, the phone form and the country code list, and isPhoneVerificationPage
 * records which one is showing so back presses and page switches stay consistent.
 */
public class PhoneVerificationPresenter implements Presenter, PhoneVerification.Listener, CountryCode.Listener {
    static final String TAG = PhoneVerificationPresenter.class.getSimpleName();

    /**
     * Holds the number and code last sent or restored; they are joined as country code plus number
     * to form the account for slider checks, e.g. "+44" and "7700900000" give "+447700900000".
     */
    private String mPhoneNumber = "";
    private String mCountryCode = "";
    private PhoneVerificationView mPhoneVerificationView;
    /**
     * Holds the running resend countdown, or null when none is running; TimeCount.onFinish sets it
     * back to null.
     */
    private TimeCount vertifyTime;
    private boolean isPhoneVerificationPage = true;
    /**
     * Set by subscribeAnonymousJoinConfInfoState; used as the target for back navigation and as
     * the routing parameter after a successful join.
     */
    private String mConfId = "";
    private boolean mIsCameraOn = false;
    private boolean mIsMicOn = false;
    private String mNickName = "";
    private String meetingServer = "";
    /**
     * Starts as true and is replaced only when a verify-code join notify reports result 0;
     * handleAnonymousJoinConfSuccessNotify passes it to the router.
     */
    private boolean mIsAnonymousVideo = true;

    private PhoneVerificationInteractor mPhoneVerificationInteractor;

    public PhoneVerificationPresenter(PhoneVerificationView view, PhoneVerificationInteractor interactor) {
        mPhoneVerificationView = view;
        mPhoneVerificationInteractor = interactor;
        // Paired with removeListener in onDestroy so SDK callbacks stop reaching this presenter
        // once it is torn down.
        mPhoneVerificationInteractor.getConfApi().addListener(mSimpleConfListener);
        // Registering also delivers any sticky AnonymousJoinConfInfoState already posted, which
        // fills the conference fields.
        EventBus.getDefault().register(this);
    }

    /**
     * The intent's contents are not read; a null intent only skips all setup. Both storage reads
     * deliver later through the main-thread scheduler, so the Next-button check below sees the
     * field values from before those reads finish.
     */
    public void initDataWithIntent(Intent intent) {
        if (null == intent) {
            return;
        }
        initCountryCode();
        initPhoneNumber();
        if (mPhoneVerificationView != null) {
            mPhoneVerificationView.setNextBtnEnable(!StringUtil.isChineseCountryCode(mCountryCode));
            mPhoneVerificationView.getCountryList();
        }
    }

    @Override
    public void onDestroy() {
        // The listener is removed and the timer cancelled before the fields are nulled, so no tick
        // or SDK notify should run against a null view afterwards.
        mPhoneVerificationInteractor.getConfApi().removeListener(mSimpleConfListener);
        if (null != vertifyTime) {
            vertifyTime.cancel();
        }
        mPhoneVerificationInteractor = null;
        mPhoneVerificationView = null;
        vertifyTime = null;
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onStop() {

    }

    /**
     * On the phone page, back leaves for the anonymous-join screen with the current conference id;
     * on the country list, it only returns to the phone page.
     */
    public void onBackPressed() {
        HCLog.i(TAG, " onBackPressed ");
        if (null != mPhoneVerificationView) {
            if (isPhoneVerificationPage) {
                mPhoneVerificationView.goRouteAnonymousJoinConfActivity(mConfId);
            } else {
                mPhoneVerificationView.setCountryCodePageVisibility(View.GONE);
                setPhoneVerificationPageVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The flag changes only when a view exists, so it cannot disagree with a page switch that
     * never happened.
     */
    private void setPhoneVerificationPageVisibility(int visibility) {
        if (null != mPhoneVerificationView) {
            mPhoneVerificationView.setPhoneVerificationPageVisibility(visibility);
            if (visibility == View.VISIBLE) {
                isPhoneVerificationPage = true;
            } else {
                isPhoneVerificationPage = false;
            }
        }
    }

    @Override
    public void onPhoneNumberTextFocusChangeListener(EditText editText, boolean hasFocus) {
        if (null == mPhoneVerificationView || null == editText) {
            return;
        }
        mPhoneVerificationView.setPhoneNumberUnderlineBackground(hasFocus);
    }

    @Override
    public void onPhoneVerifyTextFocusChangeListener(EditText editText, boolean hasFocus) {
        if (null == mPhoneVerificationView || null == editText ) {
            return;
        }
        mPhoneVerificationView.setPhoneVerifyUnderlineBackground(hasFocus);
    }

    /**
     * Next is enabled exactly when the verification code field has at least one character.
     */
    @Override
    public void onPhoneVerifyEditTextChanged(EditText editText) {
        if (null == mPhoneVerificationView || null == editText) {
            return;
        }
        if (editText.getText().length() == 0) {
            mPhoneVerificationView.setNextBtnEnable(false);
        } else {
            mPhoneVerificationView.setNextBtnEnable(true);
        }
    }

    /**
     * Hides the phone page (flag set to false) and the soft keyboard before showing the country
     * list.
     */
    @Override
    public void onClickSelectCountryCode() {
        if (null == mPhoneVerificationView) {
            return;
        }
        setPhoneVerificationPageVisibility(View.GONE);
        mPhoneVerificationView.hideSoftInput();
        mPhoneVerificationView.setCountryCodePageVisibility(View.VISIBLE);
    }

    @Override
    public void onClickSendVerification(String phoneNumber, String countryCode) {
        // The stored fields are updated first so the "sent to" text and any later SMS retry use
        // these values.
        HCLog.i(TAG, " userClick send phone verification: " + StringUtil.formatString(phoneNumber));
        this.mPhoneNumber = phoneNumber;
        this.mCountryCode = countryCode;
        //保存手机号
        ConfSysDaoImpl.getInstance(Utils.getApp()).savePhoneNumber(phoneNumber).subscribe(
            result -> HCLog.i(TAG, "savePhoneNumber result: " + result),
            throwable -> HCLog.e(TAG, throwable.toString()));
        //保存电话区号
        ConfSysDaoImpl.getInstance(Utils.getApp()).saveCountryCode(countryCode).subscribe(
            result -> HCLog.i(TAG, "saveCountryCode result: " + result),
            throwable -> HCLog.e(TAG, throwable.toString()));

        // Both save requests above are already made even when the interactor is null, so storage
        // still receives the values after onDestroy.
        if (null == mPhoneVerificationInteractor) {
            return;
        }
        // The account argument is the country code directly followed by the number; the result
        // goes to the shared success and failure handlers.
        mPhoneVerificationInteractor.checkNeedSliderAuth(countryCode + phoneNumber, countryCode,
            new HwmCallback<HwmConfOnCheckNeedSliderAuthNotify.Param>() {
                @Override
                public void onSuccess(HwmConfOnCheckNeedSliderAuthNotify.Param result) {
                    handleCheckNeedSliderSuccess(result);
                }

                @Override
                public void onFailed(int code, String message) {
                    handleCheckNeedSliderFailed(code);
                }
        });
    }

    /**
     * For Chinese codes, Next submits the typed verification code. For other codes it re-runs the
     * slider check with the values in the view and then saves them.
     */
    @Override
    public void onClickNextBtn() {
        HCLog.i(TAG, " userClick next btn");
        if (null == mPhoneVerificationView || null == mPhoneVerificationInteractor) {
            return;
        }
        //点击下一步 开始加入中国会议
        if (StringUtil.isChineseCountryCode(mPhoneVerificationView.getCountryCode())) {
            mPhoneVerificationView.showLoadingDialog();
            // Next stays disabled while the join is in progress; the fail notify handlers turn it
            // back on.
            mPhoneVerificationView.setNextBtnEnable(false);
            String verifyCode = mPhoneVerificationView.getPhoneVerifyCode();
            mPhoneVerificationInteractor.joinAnonymousConfByVerifyCode(verifyCode, new HwmCallback<JoinConfReturnParam>() {
                @Override
                public void onSuccess(JoinConfReturnParam object) {
                    // Success only logs here; leaving this screen is handled by
                    // handleAnonymousJoinConfSuccessNotify through the listener.
                    HCLog.i(TAG, "joinAnonymousConfByVerifyCode onSuccess");
                }

                @Override
                public void onFailed(int code, String message) {
                    HCLog.i(TAG, "joinAnonymousConfByVerifyCode onFailed");
                    // Only the port-detection failure shows a dialog in this callback; every other
                    // failure code is just logged here.
                    if (code == ErrorMessageFactory.CRET_SVN_DETECT_FAILED) {
                        mPhoneVerificationView.showAlertDialog(Utils.getApp()
                            .getString(R.string.hwmconf_create_join_detect_port_fail), (dialog, n, m) -> {
                            dialog.dismiss();
                        });
                    }
                }
            });
        } else {
            // This branch reads the code and number from the view, not the stored fields, so the
            // fields keep their older values.
            mPhoneVerificationInteractor.checkNeedSliderAuth(
                mPhoneVerificationView.getCountryCode() + mPhoneVerificationView.getPhoneNumber(),
                mPhoneVerificationView.getCountryCode(), new HwmCallback<HwmConfOnCheckNeedSliderAuthNotify.Param>() {
                @Override
                public void onSuccess(HwmConfOnCheckNeedSliderAuthNotify.Param result) {
                    handleCheckNeedSliderSuccess(result);
                }

                @Override
                public void onFailed(int code, String message) {
                    handleCheckNeedSliderFailed(code);
                }
            });
            //保存手机号
            ConfSysDaoImpl.getInstance(Utils.getApp()).savePhoneNumber(mPhoneVerificationView.getPhoneNumber())
                .subscribe(result -> HCLog.i(TAG, "savePhoneNumber result: " + result),
                    throwable -> HCLog.e(TAG, throwable.toString()));
            //保存电话区号
            ConfSysDaoImpl.getInstance(Utils.getApp()).saveCountryCode(mPhoneVerificationView.getCountryCode())
                .subscribe(result -> HCLog.i(TAG, "saveCountryCode result: " + result),
                    throwable -> HCLog.e(TAG, throwable.toString()));
        }
    }

    /**
     * A result of 0 with no image names means the SMS was sent; a result of 0 with any image name
     * means a captcha is needed first. Any non-zero result, or a null view, does nothing here.
     */
    final void handleCheckNeedSliderSuccess(HwmConfOnCheckNeedSliderAuthNotify.Param object) {
        HCLog.i(TAG, " checkNeedSliderAuth success");
        if (object.result == 0 && mPhoneVerificationView != null) {
            if (object.sliderImageName == null && object.shadowImageName == null) {
                //获取验证码成功
                mPhoneVerificationView.showToast(Utils.getApp().getString(R.string.hwmconf_verification_send_success),
                    2000, -1);
                // The countdown is created when none is live and is reset to null when it
                // finishes. A second successful send while the timer is live does not
                // restart it.
                if (vertifyTime == null) {
                    vertifyTime = new TimeCount(60000L, 1000L);
                    vertifyTime.start();
                }
                //展示获取验证码发送消息
                mPhoneVerificationView.setVerifySendRemindVisibility(View.VISIBLE);
                // The "sent to" text uses the stored fields, which only onClickSendVerification
                // and the storage reads update.
                mPhoneVerificationView.setVerifySendPhoneText(mCountryCode, mPhoneNumber);
            } else {
                // Opens the slider captcha with its vertical offset and both image names taken
                // from the notify.
                mPhoneVerificationView.goRouteSliderCaptchaActivity(object.pointY, object.sliderImageName, object.shadowImageName);
            }
        }
    }

    /**
     * Like the success path, this does nothing once mPhoneVerificationView is null.
     */
    final void handleCheckNeedSliderFailed(int code) {
        HCLog.i(TAG, " checkNeedSliderAuth failed");
        if (mPhoneVerificationView == null) {
            return;
        }
        // An invalid-random error sends the user back to the join screen once the dialog is
        // dismissed. Any other code shows its mapped message, or the generic network message when
        // the factory returns an empty string.
        if (code == ErrorMessageFactory.CRET_ERR_RANDOM_INVAILD) {
            String message = ErrorMessageFactory.create(Utils.getApp(), ErrorMessageFactory.CRET_ERR_RANDOM_INVAILD);
            mPhoneVerificationView.showAlertDialog(message, (dialog, n, m) -> {
                dialog.dismiss();
                mPhoneVerificationView.goRouteAnonymousJoinConfActivity(mConfId);
            });
        } else {
            String message = ErrorMessageFactory.create(Utils.getApp(), code);
            if (TextUtils.isEmpty(message)) {
                message = Utils.getApp().getString(R.string.hwmconf_network_abnormal);
            }
            mPhoneVerificationView.showAlertDialog(message, (dialog, n, m) -> {
                dialog.dismiss();
            });
        }
    }

    /**
     * An empty stored number leaves the field blank; the field is set to the result as delivered.
     */
    private void initPhoneNumber() {
        ConfSysDaoImpl.getInstance(Utils.getApp()).getPhoneNumber().observeOn(AndroidSchedulers.mainThread()).subscribe(
            result -> {
                if (TextUtils.isEmpty(result)) {
                    mPhoneVerificationView.setPhoneNumber("");
                } else {
                    mPhoneVerificationView.setPhoneNumber(result);
                }
                mPhoneNumber = result;
            }, throwable -> HCLog.e(TAG, throwable.toString()));
    }

    /**
     * When nothing is stored the view shows "+86" but mCountryCode keeps its current value, so the
     * account and the "sent to" text use the old code until a send.
     */
    private void initCountryCode() {
        ConfSysDaoImpl.getInstance(Utils.getApp()).getCountryCode().observeOn(AndroidSchedulers.mainThread()).subscribe(
            result -> {
                if (TextUtils.isEmpty(result)) {
                    mPhoneVerificationView.setCountryCode("+86");
                } else {
                    mCountryCode = result;
                    mPhoneVerificationView.setCountryCode(mCountryCode);
                }
            }, throwable -> HCLog.e(TAG, throwable.toString()));
    }

    @Override
    public void onSelectCountryCode(String countryCode) {
        if (null == mPhoneVerificationView) {
            return;
        }
        mPhoneVerificationView.setCountryCode(countryCode);
        mPhoneVerificationView.setCountryCodePageVisibility(View.GONE);
        if (!StringUtil.isChineseCountryCode(countryCode)) {
            if ("".equals(mPhoneVerificationView.getPhoneNumber())) {
                mPhoneVerificationView.setNextBtnEnable(false);
            } else {
                mPhoneVerificationView.setNextBtnEnable(true);
            }
        } else {
            mPhoneVerificationView.setNextBtnEnable(false);
        }
        setPhoneVerificationPageVisibility(View.VISIBLE);
    }

    /**
     * TimeCount 倒计时期间禁用重新发送验证码，倒计时结束后恢复
     */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // disable用于控制防止连续点击，在millisDuration回调中不允许点击
            mPhoneVerificationView.setTextClickable(false);
            mPhoneVerificationView.setSendVerifyText(String.format(
                Utils.getApp().getString(R.string.hwmconf_resend_verify), String.valueOf((millisUntilFinished / 1000))));
            mPhoneVerificationView.setSendVerifyTextColor(Utils.getApp().getResources()
                .getColor(com.huawei.hwmmobileconfui.R.color.textThirdly));
        }

        @Override
        public void onFinish() {
            // Clearing the field lets the next successful send in handleCheckNeedSliderSuccess
            // start a new countdown.
            vertifyTime = null;
            mPhoneVerificationView.setTextClickable(true);
            mPhoneVerificationView.setSendVerifyText(Utils.getApp().getString(R.string.hwmconf_resend_verification));
            mPhoneVerificationView.setSendVerifyTextColor(Utils.getApp().getResources().getColor(com.huawei.hwmmobileconfui.R.color.color_blue));
        }
    }


    /**
     * Handles the verify-code join notify on the main thread. Result 0 only records the conference
     * type. The invalid-random and too-many-SMS results show dialogs with follow-up actions. Any
     * other result shows a message and turns Next back on.
     */
    final void handleJoinAnonymousConfByVerifyCodeNotify(HwmConfOnAnonyEnterConfWithConfIdNotify.Param object) {
        HCLog.i(TAG, "handleJoinAnonymousConfByVerifyCodeNotify result: " + object.result);
        mPhoneVerificationView.hideLoadingDialog();
        if (object.result == 0) {
            //调用根据校验码加入中国会议成功
            mIsAnonymousVideo = 1 == object.isVideoConf;
        } else if (object.result == ErrorMessageFactory.CRET_ERR_RANDOM_INVAILD) {
            String message = ErrorMessageFactory.create(Utils.getApp(), ErrorMessageFactory.CRET_ERR_RANDOM_INVAILD);
            mPhoneVerificationView.showAlertDialog(message, (dialog, n, m) -> {
                dialog.dismiss();
                mPhoneVerificationView.goRouteAnonymousJoinConfActivity(mConfId);
            });
        } else if (object.result == ErrorMessageFactory.CRET_ERR_SMS_TOO_MUCH) {
            String message = ErrorMessageFactory
                .create(Utils.getApp(), ErrorMessageFactory.CRET_ERR_SMS_TOO_MUCH);
            mPhoneVerificationView.showAlertDialog(message, (dialog, n, m) -> {
                dialog.dismiss();
                // After too many SMS, dismissing the dialog asks again for a slider check with the
                // stored code and number, which can lead to the captcha screen.
                mPhoneVerificationInteractor.checkNeedSliderAuth(mCountryCode + mPhoneNumber, mCountryCode,
                    new HwmCallback<HwmConfOnCheckNeedSliderAuthNotify.Param>() {
                        @Override
                        public void onSuccess(HwmConfOnCheckNeedSliderAuthNotify.Param result) {
                            handleCheckNeedSliderSuccess(result);
                        }

                        @Override
                        public void onFailed(int code, String message) {
                            handleCheckNeedSliderFailed(code);
                        }
                    });
            });
        } else {
            String message = ErrorMessageFactory.create(Utils.getApp(), object.result);
            if (TextUtils.isEmpty(message)) {
                message = Utils.getApp().getString(R.string.hwmconf_network_abnormal);
            }
            mPhoneVerificationView.showAlertDialog(message, (dialog, n, m) -> {
                dialog.dismiss();
            });
            mPhoneVerificationView.setNextBtnEnable(true);
        }
    }

    /**
     * Closes this screen first, then routes into the conference using the camera and mic choices
     * from the sticky event and the type and role from the SDK result.
     */
    final void handleAnonymousJoinConfSuccessNotify(JoinConfReturnParam object) {
        HCLog.i(TAG, "handleAnonymousJoinConfSuccessNotify ");
        mPhoneVerificationView.hideLoadingDialog();
        mPhoneVerificationView.justFinish();
        ConfRouterParam params = new ConfRouterParam();
        params.setConfId(mConfId);
        params.setOpenCamera(mIsCameraOn);
        params.setOpenMic(mIsMicOn);
        params.setVideo(mIsAnonymousVideo);
        params.setConfType(object.getConfType());
        params.setConfRole(object.getConfRole());
        ConfRouter.actionAnonymousJoinConf(params);
    }

    final void handleAnonymousJoinConfFailNotify(int reason, String reasonParam) {
        HCLog
            .i(TAG, " handleAnonymousJoinConfFailNotify result: " + ErrorMessageFactory.anonyconfErrorLog(reason));
        // CallState(true) is posted as a sticky event whether or not the view still exists.
        EventBus.getDefault().postSticky(new CallState(true));
        String errorMessage = ErrorMessageFactory.create(Utils.getApp(), reason);
        // 密码锁定时使用专门的提示
        if (reason == ErrorMessageFactory.ANONYCONF_E_ERR_IP_LOCKED) {
            errorMessage = ErrorMessageFactory.createPwdLockMsg(Utils.getApp(), reasonParam);
        }
        if (TextUtils.isEmpty(errorMessage)) {
            errorMessage = Utils.getApp().getString(R.string.hwmconf_network_abnormal);
        }
        if (mPhoneVerificationView != null) {
            mPhoneVerificationView.hideLoadingDialog();
            mPhoneVerificationView.setNextBtnEnable(true);
            mPhoneVerificationView.showAlertDialog(errorMessage, (dialog, n, m) -> {
                dialog.dismiss();
            });
        }
    }

    /**
     * A result of 0 is ignored. For an error, Next is turned back on only after the user dismisses
     * the dialog.
     */
    final void handleAnonyEnterConfWithConfIdNotify(HwmConfOnAnonyEnterConfWithConfIdNotify.Param object) {
        HCLog.i(TAG, " handleAnonyEnterConfWithConfIdNotify " + object.result);
        if (null != mPhoneVerificationView && object.result != 0) {

            String errorMessage = ErrorMessageFactory.create(Utils.getApp(), object.result);
            if (TextUtils.isEmpty(errorMessage)) {
                errorMessage = Utils.getApp().getString(R.string.hwmconf_network_abnormal);
            }
            mPhoneVerificationView.hideLoadingDialog();
            mPhoneVerificationView.showAlertDialog(errorMessage, (dialog, n, m) -> {
                dialog.dismiss();
                mPhoneVerificationView.setNextBtnEnable(true);
            });
        }
    }

    /**
     * As a sticky main-thread subscriber it also receives the last event posted before
     * registration, and each later event overwrites all five fields.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void subscribeAnonymousJoinConfInfoState(AnonymousJoinConfInfoState object) {
        HCLog.i(TAG, " get AnonymousJoinConfInfo");
        mConfId = object.getConfId();
        mNickName = object.getNickName();
        mIsCameraOn = object.isOpenCam();
        mIsMicOn = object.isOpenMic();
        meetingServer = object.getMeetingServer();
    }

    /**
     * Each callback is moved onto the Android main thread with Observable.just and observeOn
     * before a handler runs. An exception thrown inside a handler goes to the error consumer and
     * is logged.
     */
    private SimpleConfListener mSimpleConfListener = new SimpleConfListener() {
        @Override
        public void onJoinAnonymousConfByVerifyCodeNotify(HwmConfOnAnonyEnterConfWithConfIdNotify.Param param) {
            Observable.just(param)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    PhoneVerificationPresenter.this::handleJoinAnonymousConfByVerifyCodeNotify,
                    throwable -> HCLog.e(TAG, throwable.toString())
                );
        }

        @Override
        public void onAnonymousJoinConfSuccessNotify(JoinConfReturnParam object) {
            Observable.just(object)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    PhoneVerificationPresenter.this::handleAnonymousJoinConfSuccessNotify,
                    throwable -> HCLog.e(TAG, throwable.toString())
                );
        }

        @Override
        public void onAnonymousJoinConfFailNotify(int reason, String reasonParam) {
            // The emitted value only triggers the handler; the lambda captures both reason and
            // reasonParam directly.
            Observable.just(reason)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    it -> handleAnonymousJoinConfFailNotify(reason, reasonParam),
                    throwable -> HCLog.e(TAG, throwable.toString())
                );
        }

        @Override
        public void onAnonyEnterConfWithConfIdNotify(HwmConfOnAnonyEnterConfWithConfIdNotify.Param object) {
            Observable.just(object)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    PhoneVerificationPresenter.this::handleAnonyEnterConfWithConfIdNotify,
                    throwable -> HCLog.e(TAG, throwable.toString())
                );
        }
    };
}
