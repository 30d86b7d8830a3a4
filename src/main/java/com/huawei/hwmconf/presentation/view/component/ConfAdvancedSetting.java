/*
 * Builds a meeting settings panel by inflating one layout into this frame and looking up its rows,
 * switches and time zone label once, at construction. User toggles of the camera, microphone,
 * mail, SMS, email calendar and record switches, and taps on the time zone row, are passed to a
 * single Listener that the caller supplies through setListener; events that arrive while no
 * listener is set are dropped. The owner drives the panel the other way through setters that show
 * or hide rows, check or enable switches and set the time zone text. Each setter does nothing when
 * its view was not found.
 */
package com.huawei.hwmconf.presentation.view.component;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.huawei.hwmbiz.Login;
import com.huawei.hwmcommonui.ui.view.ComponentHelper;
import com.huawei.hwmmobileconfui.R;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class ConfAdvancedSetting extends FrameLayout implements View.OnClickListener {

    /**
     * Callbacks for user actions in the panel; each switch callback receives the switch's new
     * checked state.
     */
    public interface Listener {
        void onCameraSwitchCheckedChanged(boolean isChecked);

        void onMicSwitchCheckedChanged(boolean isChecked);

        void onSmsSwitchCheckedChanged(boolean isChecked);

        void onMailSwitchCheckedChanged(boolean isChecked);

        void onEmailCalendarSwitchCheckedChanged(boolean isChecked);

        void onRecordSwitchCheckedChanged(boolean isChecked);

        void onClickGuestPassword();

        void onClickTimeZone();
    }

    /**
     * Each area is the whole row for one setting. Rows are hidden with GONE so they take no space,
     * while the matching Switch below holds the state.
     */
    private RelativeLayout mCameraArea;

    private RelativeLayout mMicArea;

    private RelativeLayout mRecordArea;

    private RelativeLayout mSMSArea;

    private RelativeLayout mEmailCalendarArea;

    private RelativeLayout mMailArea;

    private RelativeLayout mTimeZoneArea;

    private Switch mMicSwitch;

    private Switch mCameraSwitch;

    private Switch mRecordSwitch;

    private Switch mSMSSwitch;

    private Switch mMailSwitch;

    private Switch mEmailCalendarSwitch;

    private TextView mSelectedTimeZone;

    /**
     * Containers for the local device group and the meeting group; setConfSetting recomputes the
     * meeting container's visibility from the rows inside it.
     */
    private LinearLayout mLocalSettingView;

    private LinearLayout mConfSettingView;

    /**
     * Set after construction through setListener. Until then, or if null is passed, every switch
     * change and click is ignored.
     */
    private Listener mListener;

    /**
     * Created during field initialisation, which runs after the FrameLayout constructor returns
     * and before init, so it wraps this view object.
     */
    private ComponentHelper componentHelper = new ActualHelper(this);

    public void setListener(Listener listener) {
        mListener = listener;
    }

    /**
     * Every constructor chains to the matching FrameLayout constructor and then runs init, so the
     * views are inflated the same way whether the panel is created in code or from XML.
     */
    public ConfAdvancedSetting(@NonNull Context context) {
        super(context);
        init(context);
    }

    public ConfAdvancedSetting(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ConfAdvancedSetting(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public ConfAdvancedSetting(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr,
        int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Inflated with attachToRoot false and then added explicitly, so the root's layout params
        // are generated against this frame; the findViewById calls below search the added subtree.
        View rootView = layoutInflater.inflate(R.layout.conf_advanced_setting_layout, this, false);
        addView(rootView);

        mSelectedTimeZone = findViewById(R.id.conf_selected_time_zone);

        mCameraArea = findViewById(R.id.conf_switch_camera_layout);
        mCameraSwitch = findViewById(R.id.conf_switch_camera);
        // These change listeners fire on user taps and also on the programmatic setChecked calls
        // further down whenever the state actually changes. The owner's callbacks therefore also
        // run when it restores a saved state.
        mCameraSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (mListener != null) {
                mListener.onCameraSwitchCheckedChanged(isChecked);
            }
        });

        mMicArea = findViewById(R.id.conf_switch_mic_layout);
        mMicSwitch = findViewById(R.id.conf_switch_mic);
        mMicSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (mListener != null) {
                mListener.onMicSwitchCheckedChanged(isChecked);
            }
        });

        mMailArea = findViewById(R.id.conf_mail_layout);
        mMailSwitch = findViewById(R.id.conf_switch_mail);
        mMailSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (mListener != null) {
                mListener.onMailSwitchCheckedChanged(isChecked);
            }
        });

        mSMSArea = findViewById(R.id.conf_sms_layout);
        mSMSSwitch = findViewById(R.id.conf_switch_sms);
        mSMSSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (mListener != null) {
                mListener.onSmsSwitchCheckedChanged(isChecked);
            }
        });

        mEmailCalendarArea = findViewById(R.id.conf_email_calendar_layout);
        mEmailCalendarSwitch = findViewById(R.id.conf_switch_email_calendar);
        mEmailCalendarSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (mListener != null) {
                mListener.onEmailCalendarSwitchCheckedChanged(isChecked);
            }
        });

        mRecordArea = findViewById(R.id.conf_record_layout);
        mRecordSwitch = findViewById(R.id.conf_switch_record_meeting);
        mRecordSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (mListener != null) {
                mListener.onRecordSwitchCheckedChanged(isChecked);
            }
        });
        // The record switch also sends plain clicks to onClick, where only the time zone row's id
        // leads to a callback.
        if (mRecordSwitch != null) {
            mRecordSwitch.setOnClickListener(this);
        }

        mLocalSettingView = findViewById(R.id.conf_include_local_include_setting);
        mConfSettingView = findViewById(R.id.conf_include_conf_meeting_setting);

        mTimeZoneArea = findViewById(R.id.conf_set_time_zone_layout);
        if (mTimeZoneArea != null) {
            mTimeZoneArea.setOnClickListener(this);
        }

        // When Login reports this variant, the record row starts hidden. A later setConfSetting or
        // setRecordAreaVisibility call can still make it visible again.
        if (Login.isIsWelinkcVersion()) {
            if (mRecordArea != null) {
                mRecordArea.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Shared click handler: it returns early when there is no listener and dispatches by view
        // id, so only a click from the time zone row reaches onClickTimeZone.
        if (mListener == null) {
            return;
        }
        if (v.getId() == R.id.conf_set_time_zone_layout) {
            mListener.onClickTimeZone();
        }
    }

    /**
     * Sets the local group container directly, independently of the camera and microphone rows
     * inside it.
     */
    public void setLocalSettingVisibility(int visibility) {
        if (mLocalSettingView != null) {
            mLocalSettingView.setVisibility(visibility);
        }
    }

    public void setConfSettingVisibility(int visibility) {
        if (mConfSettingView != null) {
            mConfSettingView.setVisibility(visibility);
        }
    }

    /**
     * Shows or hides only the camera and microphone rows; unlike setConfSetting, it does not
     * update the enclosing container.
     */
    public void setLocalSetting(boolean IsCameraShow, boolean IsMicShow) {
        if (mCameraArea != null) {
            mCameraArea.setVisibility(IsCameraShow ? View.VISIBLE : View.GONE);
        }
        if (mMicArea != null) {
            mMicArea.setVisibility(IsMicShow ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Applies one flag per row, then shows the meeting container only if at least one flag is
     * true, so an empty group is not left on screen.
     */
    public void setConfSetting(boolean isRecordShow, boolean isSMSShow, boolean isMailShow, boolean isEmailCalendarShow, boolean isTimeZoneShow) {
        if (mRecordArea != null) {
            mRecordArea.setVisibility(isRecordShow ? View.VISIBLE : View.GONE);
        }
        if (mSMSArea != null) {
            mSMSArea.setVisibility(isSMSShow ? View.VISIBLE : View.GONE);
        }
        if (mMailArea != null) {
            mMailArea.setVisibility(isMailShow ? View.VISIBLE : View.GONE);
        }
        if (mEmailCalendarArea != null) {
            mEmailCalendarArea.setVisibility(isEmailCalendarShow ? View.VISIBLE : View.GONE);
        }
        if (mTimeZoneArea != null) {
            mTimeZoneArea.setVisibility(isTimeZoneShow ? View.VISIBLE : View.GONE);
        }

        if (mConfSettingView != null) {
            // Example: if all five flags are false, the container collapses to GONE; if only
            // isTimeZoneShow is true, it is VISIBLE with just the time zone row inside.
            if (isRecordShow || isSMSShow || isMailShow || isEmailCalendarShow || isTimeZoneShow) {
                mConfSettingView.setVisibility(View.VISIBLE);
            } else {
                mConfSettingView.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Accepts any View visibility constant, so here the record row can be set to INVISIBLE, a
     * state setConfSetting never produces.
     */
    public void setRecordAreaVisibility(int visibility) {
        if (mRecordArea != null) {
            mRecordArea.setVisibility(visibility);
        }
    }

    /**
     * Displays the string exactly as given; the caller is responsible for formatting the time zone
     * name.
     */
    public void setSelectedTimeZone(String timeZone) {
        if (mSelectedTimeZone != null) {
            mSelectedTimeZone.setText(timeZone);
        }
    }

    /**
     * Setting the checked state here goes through the same change listener as a user tap, so the
     * matching Listener method runs whenever the value changes.
     */
    public void setCameraSwitchChecked(boolean isChecked) {
        if (mCameraSwitch != null) {
            mCameraSwitch.setChecked(isChecked);
        }
    }

    public void setMicSwitchChecked(boolean isChecked) {
        if (mMicSwitch != null) {
            mMicSwitch.setChecked(isChecked);
        }
    }

    public void setRecordSwitchChecked(boolean isChecked) {
        if (mRecordSwitch != null) {
            mRecordSwitch.setChecked(isChecked);
        }
    }

    public void setSmsSwitchChecked(boolean isChecked) {
        if (mSMSSwitch != null) {
            mSMSSwitch.setChecked(isChecked);
        }
    }

    public void setMailSwitchChecked(boolean isChecked) {
        if (mMailSwitch != null) {
            mMailSwitch.setChecked(isChecked);
        }
    }

    public void setEmailCalendarChecked(boolean isChecked) {
        if (mEmailCalendarSwitch != null) {
            mEmailCalendarSwitch.setChecked(isChecked);
        }
    }

    /**
     * Enabling only controls whether the user can toggle the switch. Its checked state is kept and
     * can still be changed through the setters above.
     */
    public void setSmsSwitchEnable(boolean isEnable) {
        if (mSMSSwitch != null) {
            mSMSSwitch.setEnabled(isEnable);
        }
    }

    public void setMailSwitchEnable(boolean isEnable) {
        if (mMailSwitch != null) {
            mMailSwitch.setEnabled(isEnable);
        }
    }

    public void setEmailCalendarEnable(boolean isEnable) {
        if (mEmailCalendarSwitch != null) {
            mEmailCalendarSwitch.setEnabled(isEnable);
        }
    }

    /**
     * Returns the same helper instance for the whole life of the view.
     */
    public ComponentHelper getComponentHelper() {
        return componentHelper;
    }

    /**
     * 自制 Helper 类
     */
    class ActualHelper extends ComponentHelper {

        public ActualHelper(@NonNull View componentView) {
            super(componentView);
        }

        @Override
        public String getTitle() {
            // The title comes from a string resource in the permission module's R class and is
            // resolved against this view's context on each call, so it follows the current locale.
            return ConfAdvancedSetting.this.getContext()
                    .getString(com.huawei.cloudlink.permission.R.string.hwmconf_advanced_settings);
        }
    }
}
