/*
 * Configures the app lock: the gesture pattern, the fingerprint and the face unlock. The LOCK_TYPE
 * intent extra chooses which rows are shown. Every switch or checkbox change goes through
 * switchButton, which writes flags to the SettingBean singleton, sometimes only after a password
 * dialog that compares the input with MucSdk's last password. The needDialog and
 * isCurrentOperation fields let code check a switch without opening that dialog again. Face setup
 * asks for camera permission, starts a live-detect activity, parses its JSON reply in
 * onActivityResult and uploads the image URL. A gesture retrain reports back through an EventBus
 * event.
 */
package com.branoro.activity;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drarezo.http.result.Result;
import com.drarezo.http.rx.McFunction;
import com.drarezo.http.rx.McObserver;
import com.drarezo.muc.api.MucSdk;
import com.drarezo.start.activity.LockActivity;
import com.drarezo.start.bean.FingerprintHelper;
import com.drarezo.start.fragment.FingerprintDialogFragment;
import com.drarezo.util.ToastUtils;
import com.branoro.ConnectApplication;
import com.branoro.bean.MucServerListBean;
import com.branoro.bean.SettingBean;
import com.branoro.common.sdk.util.rxpermissions.RxPermissionsUtils;
import com.branoro.commonui.event.FinanceEvent;
import com.branoro.connect.R;
import com.branoro.fragment.McDialogFragment;
import com.branoro.map.sdk.event.MdEvent;
import com.branoro.rest.result.FacePhotoResult;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class SettingLockActivity extends McBaseActivity implements View.OnClickListener {
    /**
     * Intent extra key read by getIntentData. It defaults to 0 when absent, which matches neither
     * TYPE_LOCK_ALL nor TYPE_FACE, so afterViews then sets up no rows and attaches no checkbox
     * listeners.
     */
    public static final String LOCK_TYPE = "lockType";
    /**
     * TYPE_LOCK_ALL and TYPE_FACE select the screen mode. TYPE_GESTURE, TYPE_FINGER, TYPE_FACE and
     * TYPE_RESET_GESTURE are also the action codes that switchButton and confirmPassword dispatch
     * on.
     */
    public static final int TYPE_LOCK_ALL = 101;
    public static final int TYPE_GESTURE = 1001;
    public static final int TYPE_FINGER = 1002;
    public static final int TYPE_FACE = 1003;
    public static final int TYPE_RESET_GESTURE = 1004;

    public int activityType = 0;

    @BindView(R.id.ll_setting_lock)
    LinearLayout llSettingLock;

    @BindView(R.id.ll_setting_gesture)
    LinearLayout llSettingGesture;

    @BindView(R.id.ll_setting_fingerprint)
    LinearLayout llSettingFingerprint;

    @BindView(R.id.ll_setting_face)
    LinearLayout llSettingFace;

    @BindView(R.id.ll_setting_lock_reset)
    View llSettingLockReset;

    @BindView(R.id.cb_setting_lock_switch)
    Switch cbSettingLockSwitch;

    @BindView(R.id.cb_fingerprint_set)
    CheckBox cbFingerprintSet;

    @BindView(R.id.cb_face_set)
    CheckBox cbFaceSet;

    @BindView(R.id.tv_protocol)
    TextView tvProtocol;

    @BindView(R.id.setting_lock_bottom_line)
    View mLineView;

    /**
     * When false, the next switchButton call that turns gesture or face on only sets this back to
     * true and does nothing else, so a switch checked from code does not open a password prompt.
     */
    private boolean needDialog = true;
    /**
     * Once true, turning the gesture switch on enables the lock at once, with no password. It is
     * set when a lock is already on at startup, after a confirmed enable, or after a training
     * success event.
     */
    private boolean isCurrentOperation = false;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_lock);
        // Binding must happen before getIntentData, because afterViews reads and changes the bound
        // views.
        ButterKnife.bind(this);
        getIntentData();
        llSettingLock.setOnClickListener(this);
        llSettingLockReset.setOnClickListener(this);
    }

    private void getIntentData() {
        activityType = getIntent().getIntExtra(LOCK_TYPE, 0);
        afterViews(activityType);
    }

    private void afterViews(int type) {
        if (type == TYPE_LOCK_ALL) {
            // The title depends on an exact match of the running package name. Any other package
            // gets the generic set-lock title.
            if (getPackageName().equals("com.branoro.mission.test")) {
                setToolbarTitle(getString(R.string.setting_lock_all));
            } else {
                setToolbarTitle(getString(R.string.setting_lock_set));
            }
            llSettingGesture.setVisibility(View.VISIBLE);
            llSettingFace.setVisibility(View.GONE);
            // A gesture lock that is already on counts as confirmed, so switching the gesture back
            // on later in this session skips the password.
            if (isGestureOpened()) {
                needDialog = false;
                needDialog = true;
                isCurrentOperation = true;
            }
            // The checkbox state is set before its listener is attached below, so this initial
            // setChecked never reaches switchButton.
            if (isFingerprintOpened()) {
                cbFingerprintSet.setChecked(true);
                if (!needDialog) {
                    needDialog = true;
                }
                isCurrentOperation = true;
            } else {
                cbFingerprintSet.setChecked(false);
            }
            // From here on, both user taps and code-driven changes to the checkbox run
            // switchButton(TYPE_FINGER, ...).
            cbFingerprintSet.setOnCheckedChangeListener((v, isOpen) -> {
                switchButton(TYPE_FINGER, isOpen);
            });
        } else if (type == TYPE_FACE) {
            llSettingGesture.setVisibility(View.GONE);
            llSettingFingerprint.setVisibility(View.GONE);
            llSettingFace.setVisibility(View.VISIBLE);
            tvProtocol.setOnClickListener(this);
            setToolbarTitle(R.string.safe_bioassay);
            // This follows the fingerprint case: the state is set first and the listener is
            // attached after it. That way a face lock that is already on does not trigger the face
            // enable path.
            if (isFaceOpened()) {
                cbFaceSet.setChecked(true);
                needDialog = true;
                isCurrentOperation = true;
            } else {
                cbFaceSet.setChecked(false);
            }
            cbFaceSet.setOnCheckedChangeListener((v, isOpen) -> {
                switchButton(TYPE_FACE, isOpen);
            });
        }
    }

    /**
     * Shows or hides the reset row and its divider. The switch listener is removed before
     * setChecked and attached again after it, so syncing the switch to stored state never calls
     * switchButton(TYPE_GESTURE, ...).
     */
    private void resetViewEnable(boolean enable) {
        if (enable) {
            mLineView.setVisibility(View.VISIBLE);
            llSettingLockReset.setVisibility(View.VISIBLE);
        } else {
            mLineView.setVisibility(View.GONE);
            llSettingLockReset.setVisibility(View.GONE);
        }
        cbSettingLockSwitch.setOnCheckedChangeListener(null);
        cbSettingLockSwitch.setChecked(enable);
        cbSettingLockSwitch.setOnCheckedChangeListener((v, isOpen) -> {
            switchButton(TYPE_GESTURE, isOpen);
        });
    }

    @Override
    protected void onResume() {
        // Stored state is read again on every resume, because gesture training or a change
        // elsewhere may have altered SettingBean while the activity was paused.
        super.onResume();
        refreshFingerEnable();
        resetViewEnable(isGestureOpened());
    }

    private void refreshFingerEnable() {
        FingerprintHelper.checkIdentify(getContext()).subscribe(result -> {
            // The fingerprint row is shown only when all three hold: the hardware is present, a
            // fingerprint is enrolled and the gesture lock is on. Fingerprint unlock therefore
            // depends on the gesture lock.
            if (result.isHardwareEnable && result.isRegisteredFingerprint && isGestureOpened()) {
                llSettingFingerprint.setVisibility(View.VISIBLE);
            } else {
                llSettingFingerprint.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Central handler for switch changes. Turning a lock on may be suppressed or need
     * confirmation; turning it off clears SettingBean flags directly.
     */
    private void switchButton(int type, boolean isOpen) {
        switch (type) {
            case TYPE_GESTURE:
                if (isOpen) {
                    // This consumes a one-shot suppression set by code that checked the switch
                    // itself.
                    if (!needDialog) {
                        needDialog = true;
                    } else if (isCurrentOperation) {
                        SettingBean.getInstance().setLockPatternSet(true);
                        SettingBean.getInstance().setLockPatternEnable(true);
                        resetViewEnable(true);
                        refreshFingerEnable();
                    } else {
                        // With no confirmation yet in this session, the password dialog decides.
                        // Cancelling it or failing it unchecks the switch again.
                        confirmPassword(TYPE_GESTURE);
                    }
                } else {
                    resetViewEnable(false);
                    if (isGestureOpened()) {
                        SettingBean.getInstance().setLockPatternSet(false);
                        SettingBean.getInstance().setLockPatternEnable(false);
                    }
                    // Unchecking the fingerprint box fires its listener, which runs
                    // switchButton(TYPE_FINGER, false) and so clears the fingerprint enable flag
                    // along with the gesture.
                    cbFingerprintSet.setChecked(false);
                    llSettingFingerprint.setVisibility(View.GONE);
                }
                break;
            case TYPE_FINGER:
                if (isOpen) {
                    confirmFinger();
                } else {
                    if (isFingerprintOpened())
                        SettingBean.getInstance().setLockFingerprintEnable(false);
                    // Turning fingerprint off also clears the pattern-set flag whenever the
                    // gesture lock is not enabled.
                    if (!(isGestureOpened())) SettingBean.getInstance().setLockPatternSet(false);
                }
                break;
            case TYPE_FACE:
                if (isOpen) {
                    if (!needDialog) {
                        needDialog = true;
                    } else {
                        confirmPassword(TYPE_FACE);
                    }
                } else {
                    if (isFaceOpened()) {
                        SettingBean.getInstance().setLockFaceSet(false);
                        SettingBean.getInstance().setLockFaceEnable(false);
                    }
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onClick(View v) {
        // Resetting the gesture requires an enabled gesture lock and a correct password. Otherwise
        // only a hint toast is shown.
        switch (v.getId()) {
            case R.id.ll_setting_lock_reset:
                if (isGestureOpened()) {
                    confirmPassword(TYPE_RESET_GESTURE);
                } else {
                    ToastUtils.showShort(getContext(), R.string.gesture_verify_try_tips);
                }
                break;
            case R.id.tv_protocol:
                break;
            default:
                break;

        }
    }

    /**
     * 手势密码启用
     */
    private boolean isGestureOpened() {
        return SettingBean.getInstance().isLockPatternEnable();
    }

    /**
     * 指纹密码启用
     */
    private boolean isFingerprintOpened() {
        return SettingBean.getInstance().isLockFingerprintEnable();
    }

    /**
     * 人脸密码启用
     */
    private boolean isFaceOpened() {
        return SettingBean.getInstance().isLockFaceEnable();
    }

    /**
     * 重新训练手势密码
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true, priority = 6)
    public void onEvent(MdEvent.GestureTrainEvent event) {
        if (event != null && event.getStatus() == MdEvent.Status.Success) {
            // Set needDialog to false before checking the switch: the listener on
            // cbSettingLockSwitch fires switchButton(TYPE_GESTURE, true), which sees needDialog
            // false, sets it back to true and does nothing else. This avoids a second password
            // prompt right after training. A switch already checked fires no listener, so the
            // flag is set back to true here as well.
            needDialog = false;
            cbSettingLockSwitch.setChecked(true);
            needDialog = true;
            // resetViewEnable syncs the switch with its listener detached and shows the reset row.
            // Setting isCurrentOperation lets later gesture toggles skip the password.
            resetViewEnable(true);
            isCurrentOperation = true;
        }
    }

    /**
     * The checkbox is already checked when this runs, so setChecked(true) on success fires no
     * listener. On failure, setChecked(false) fires switchButton(TYPE_FINGER, false), which clears
     * the stored fingerprint flag.
     */
    private void confirmFinger() {
        final FingerprintDialogFragment dialogFragment = FingerprintDialogFragment.newInstance();
        dialogFragment.listener(new FingerprintDialogFragment.IdentifyListener() {
            @Override
            public void onSuccess() {
                dialogFragment.dismiss();
                cbFingerprintSet.setChecked(true);
                FingerprintHelper.open();
            }

            @Override
            public void onFailed() {
                dialogFragment.dismiss();
                FingerprintHelper.close();
                cbFingerprintSet.setChecked(false);
            }
        });
        dialogFragment.show(getActivity());
    }

    /**
     * The dialog is not cancelable, so only its two buttons close it. Each path that rejects the
     * action unchecks the control that matches the type, which in turn runs that control's disable
     * branch in switchButton.
     */
    private void confirmPassword(int type) {
        View rootView = LayoutInflater.from(this).inflate(com.branoro.wrap.R.layout.view_plugin_dialog, null, false);
        EditText passwordView = (EditText) rootView.findViewById(com.branoro.wrap.R.id.input_password);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(com.branoro.wrap.R.string.midea_plugin_auth_password);
        builder.setView(rootView);
        builder.setCancelable(false);
        builder.setNegativeButton(com.branoro.wrap.R.string.cancel, (dialog, which) -> {
            switch (type) {
                case TYPE_GESTURE:
                    cbSettingLockSwitch.setChecked(false);
                    break;
                case TYPE_FINGER:
                    cbFingerprintSet.setChecked(false);
                    break;
                case TYPE_FACE:
                    cbFaceSet.setChecked(false);
                    break;
            }

        });
        builder.setPositiveButton(com.branoro.wrap.R.string.ok, (dialog, which) -> {
            // Without a logged-in uid, no password can be checked, so the attempt fails and the
            // control is reverted.
            if (TextUtils.isEmpty(MucSdk.uid())) {
                ToastUtils.showShort(getContext(), com.branoro.wrap.R.string.tips_auth_fail);
                switch (type) {
                    case TYPE_LOCK_ALL:
                        break;
                    case TYPE_GESTURE:
                        cbSettingLockSwitch.setChecked(false);
                        break;
                    case TYPE_FINGER:
                        cbFingerprintSet.setChecked(false);
                        break;
                    case TYPE_FACE:
                        cbFaceSet.setChecked(false);
                        break;
                    case TYPE_RESET_GESTURE:
                        break;
                }
                return;
            }
            // The input is trimmed before comparison: typing "abc " with a stored "abc" passes.
            // TextUtils.equals also treats two nulls as equal.
            String password = passwordView.getEditableText().toString().trim();
            if (!TextUtils.equals(MucSdk.getInstance().lastPassword(), password)) {
                ToastUtils.showShort(getContext(), com.branoro.wrap.R.string.tips_auth_fail);
                switch (type) {
                    case TYPE_GESTURE:
                        cbSettingLockSwitch.setChecked(false);
                        break;
                    case TYPE_FINGER:
                        cbFingerprintSet.setChecked(false);
                        break;
                    case TYPE_FACE:
                        cbFaceSet.setChecked(false);
                        break;
                }
                return;
            }
            switch (type) {
                case TYPE_GESTURE:
                    // If a pattern is already stored, the gesture lock is enabled again without
                    // retraining. Otherwise LockActivity is started to train a new pattern, and
                    // its result comes back through onEvent.
                    if (!TextUtils.isEmpty(SettingBean.getInstance().getLockPattern())) {
                        SettingBean.getInstance().setLockPatternSet(true);
                        SettingBean.getInstance().setLockPatternEnable(true);
                        resetViewEnable(true);
                        refreshFingerEnable();
                        isCurrentOperation = true;
                    } else {
                        LockActivity.intent(getContext()).mode(3).start();
                    }
                    break;
                case TYPE_FINGER:
                    fingerprintCheck();
                    break;
                case TYPE_FACE:
                    faceCheck();
                    break;
                case TYPE_RESET_GESTURE:
                    // A reset always starts training again, whether or not a pattern is stored.
                    LockActivity.intent(getContext()).mode(3).start();
                    break;
            }
        });
        McDialogFragment mcDialogFragment = McDialogFragment.newInstance(builder.create());
        mcDialogFragment.setCancelable(false);
        mcDialogFragment.show(getSupportFragmentManager());
    }

    private void fingerprintCheck() {
        // The branches run in order. Hardware with no enrolled fingerprint gives a not-set error.
        // No hardware gives a not-supported error. Only when both hold does the confirmation
        // dialog appear, and its buttons open or close FingerprintHelper.
        FingerprintHelper.checkIdentify(getContext()).subscribe(result -> {
            if (result.isHardwareEnable && !result.isRegisteredFingerprint) {
                showErrorDialog(getString(R.string.fingerprint_not_set));
                cbFingerprintSet.setChecked(false);
            } else if (!result.isHardwareEnable) {
                showErrorDialog(getString(R.string.fingerprint_not_support));
                cbFingerprintSet.setChecked(false);
            } else {
                View rootView = LayoutInflater.from(this).inflate(R.layout.view_lock_fingerprint_dialog, null, false);
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setView(rootView);
                builder.setCancelable(false);
                builder.setNegativeButton(com.branoro.wrap.R.string.cancel, (dialog, which) -> {
                    cbFingerprintSet.setChecked(false);
                    FingerprintHelper.close();
                });
                builder.setPositiveButton(com.branoro.wrap.R.string.ok, (dialog, which) -> {
                    cbFingerprintSet.setChecked(true);
                    FingerprintHelper.open();
                });
                McDialogFragment fragment = McDialogFragment.newInstance(builder.create());
                fragment.setCancelable(false);
                fragment.show(getSupportFragmentManager());
            }
        });
    }

    private void faceCheck() {
        // Live detection starts only after camera permission is granted. When permission is
        // refused, only a toast is shown and the face checkbox stays as it is.
        RxPermissionsUtils.getInstance(this).request(Manifest.permission.CAMERA).subscribe(aBoolean -> {
            if (aBoolean) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putBoolean("openSound", false);
                intent.putExtra("comprehensive_set", bundle);
                intent.setComponent(new ComponentName(getContext(), "com.livedetect.LiveDetectActivity"));
                // The request code is matched in onActivityResult. The loading indicator stays up
                // while detection runs.
                startActivityForResult(intent, START_LIVEDETECT);
                showLoading();
            } else {
                ToastUtils.showShort(getContext(), com.branoro.wrap.R.string.permission_camera_failed);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.setting, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Default errCode used when the JSON has none. A failure with this code shows no error dialog.
     * For example, {"isSuccess":false} gives errCode -1000, so the face switch just turns off
     * silently.
     */
    public final int FACE_BACK = -1000;
    private static final int START_LIVEDETECT = 100;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case START_LIVEDETECT:
                // A RESULT_OK reply with null data matches no branch, so the switch and the
                // loading state are left unchanged.
                if (resultCode == RESULT_OK) {
                    if (null != data) {
                        String result = FinanceEvent.handleResult(data);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            boolean isSuccess = jsonObject.optBoolean("isSuccess", false);
                            int errCode = jsonObject.optInt("errCode", FACE_BACK);
                            if (isSuccess) {
                                // A missing imgUrl becomes "". The face is still enabled, but
                                // uploadFacePhotoStr returns early for an empty string and uploads
                                // nothing.
                                String webFace = jsonObject.optString("imgUrl", "");
                                SettingBean.getInstance().setLockFace(webFace);
                                faceControlSwitch(true);
                                uploadFacePhotoStr(webFace);
                            } else {
                                if (errCode != FACE_BACK) {
                                    showErrorDialog(getString(R.string.login_select_face_faile_text));
                                }
                                hideTipsDialog();
                                faceControlSwitch(false);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            faceControlSwitch(false);
                            showErrorDialog(getString(R.string.login_select_face_error_text));
                            hideTipsDialog();
                        }
                    }
                } else {
                    // Any result code other than RESULT_OK, including the user backing out, turns
                    // face off and clears the stored face.
                    faceControlSwitch(false);
                    hideTipsDialog();
                }
                break;
            default:
                break;
        }
    }

    public void showErrorDialog(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(msg);
        builder.setPositiveButton(com.branoro.wrap.R.string.ok, null);
        builder.setCancelable(false);
        McDialogFragment fragment = McDialogFragment.newInstance(builder.create());
        fragment.setCancelable(false);
        fragment.show(getSupportFragmentManager());
    }

    /**
     * 上传人脸照片
     */
    void uploadFacePhotoStr(String img) {
        // An empty image skips the upload, so the face flags just set by onActivityResult stay
        // enabled.
        if (TextUtils.isEmpty(img)) {
            return;
        }


        final String token = MucSdk.accessToken();
        // The request runs on the io scheduler; a result the server refuses counts as a failure.
        // The callbacks touch views through faceControlSwitch and hideTipsDialog, so they run on
        // the main thread.
        MucServerListBean.getMucServerClient(ConnectApplication.getAppContext())
                .uploadFacePhoto(token, img)
                .concatMap(new McFunction<>(ConnectApplication.getAppContext()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new McObserver<Result<FacePhotoResult>>(ConnectApplication.getAppContext()) {
                    @Override
                    public void report(Context app, Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onSuccess(Result<FacePhotoResult> result) {
                        // Success only dismisses the tips dialog, because the face flags were
                        // already set before the upload started.
                        FacePhotoResult body = result.getData();
                        hideTipsDialog();
                    }

                    @Override
                    public void onFailed(Throwable e) {
                        e.printStackTrace();
                        // A failed or refused upload turns face off and clears the stored image,
                        // so no locally stored face stays enabled after it.
                        faceControlSwitch(false);
                        hideTipsDialog();
                    }
                });

    }

    /**
     * The checkbox is changed first. If its state actually changes, its listener runs
     * switchButton(TYPE_FACE, ...) before the SettingBean writes below. After a user toggle, the
     * box is usually already in the target state, so no listener fires.
     */
    private void faceControlSwitch(boolean isFaceOpen) {
        if (isFaceOpen) {
            cbFaceSet.setChecked(true);
            SettingBean.getInstance().setLockFaceSet(true);
            SettingBean.getInstance().setLockFaceEnable(true);
        } else {
            cbFaceSet.setChecked(false);
            // Turning face off also erases the stored face image, so enabling it again needs a new
            // detection.
            SettingBean.getInstance().setLockFace("");
            SettingBean.getInstance().setLockFaceSet(false);
            SettingBean.getInstance().setLockFaceEnable(false);
        }
    }
}
