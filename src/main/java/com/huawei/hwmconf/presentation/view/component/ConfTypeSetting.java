/*
 * A conference-type picker view: it inflates a layout holding an audio row and a video row, and
 * turns a tap on either row into a MeetingType passed to the registered Listener. Taps pass
 * through two analytics agents and the UiHook click aspect before the click body maps the view id
 * to a type. A tap does not change the check marks itself. The owner must call setSelectedType
 * once it has handled onSelectConfType. ActualHelper gives the embedding ComponentHelper the
 * view's title string.
 */
package com.huawei.hwmconf.presentation.view.component;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.huawei.hwmcommonui.ui.view.ComponentHelper;
import com.huawei.hwmconf.sdk.model.conf.entity.MeetingType;
import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.huawei.hwmmobileconfui.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@NBSInstrumented
public class ConfTypeSetting extends FrameLayout implements View.OnClickListener {
    /**
     * Static join-point descriptor for onClick, built once by ajc$preClinit from the static
     * initializer and reused for every click's join point.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    /**
     * Created during field initialisation, so it exists before any constructor body runs init.
     */
    private ComponentHelper componentHelper = new ActualHelper(this);

    /**
     * Null until setListener is called; until then taps are dropped by the click body.
     */
    private Listener mListener;
    private RelativeLayout mAudioConfBtn;
    private ImageView mAudioSelectedImg;
    private RelativeLayout mVideoConfBtn;
    private ImageView mVideoSelectedImg;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("ConfTypeSetting.java", ConfTypeSetting.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.huawei.hwmconf.presentation.view.component.ConfTypeSetting",
                        "android.view.View", "v", "", "void"), 70);
    }

    public ConfTypeSetting(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr,
                           int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    public ConfTypeSetting(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public ConfTypeSetting(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ConfTypeSetting(@NonNull Context context) {
        super(context);
        init(context);
    }

    public void setListener(Listener listener) {
        this.mListener = listener;
    }

    private void init(Context context){
        // Inflated with attachToRoot false and then added explicitly, so the layout root becomes
        // this FrameLayout's only child.
        addView(LayoutInflater.from(context).inflate(R.layout.conf_type_setting_layout, this, false));

        mAudioConfBtn = findViewById(R.id.conf_type_audio);
        // Each lookup is null-checked, so a layout without one of these ids leaves that row
        // without a click listener instead of failing.
        if (mAudioConfBtn != null) {
            mAudioConfBtn.setOnClickListener(this);
        }
        mVideoConfBtn = findViewById(R.id.conf_type_video);
        if (mVideoConfBtn != null) {
            mVideoConfBtn.setOnClickListener(this);
        }
        // The check images may also be null; setSelectedType checks them before use.
        mAudioSelectedImg = findViewById(R.id.conf_type_audio_selected_img);
        mVideoSelectedImg = findViewById(R.id.conf_type_video_selected_img);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Both analytics agents are told of the click first, then the click is wrapped with this
        // view, the clicked view and the join point and handed to UiHook's around advice.
        try {
            VdsAgent.onClick(this, v);
            NBSActionInstrumentation.onClickEventEnter(v, this);
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
            UiHook.aspectOf().aroundJoinClickPoint(new ConfTypeSetting$AjcClosure1(new Object[] {
                this, v, joinPoint
            }).linkClosureAndJoinPoint(69648));
            NBSActionInstrumentation.onClickEventExit();
        } catch (Throwable throwable) {
            // Any throwable, checked or not, leaves unchanged through rethrow, and
            // onClickEventExit is skipped in that case.
            throw rethrow(throwable);
        }
    }

    // Click body, invoked through the click aspect closure
    static final void onClick_aroundBody0(ConfTypeSetting setting, View v, JoinPoint joinPoint) {
        if (setting.mListener == null) {
            return;
        }
        // Only the two row ids produce a callback; a click from any other view is ignored.
        int id = v.getId();
        if (id == R.id.conf_type_audio) {
            setting.mListener.onSelectConfType(MeetingType.CONF_AUDIO);
        } else if (id == R.id.conf_type_video) {
            setting.mListener.onSelectConfType(MeetingType.CONF_VIDEO);
        }
    }


    /**
     *
     * @param selectedType is int start with 0
     */
    public void setSelectedType(int selectedType) {
        // 0 shows the audio check and hides the video one; 1 does the reverse; any other value
        // leaves both images as they were.
        if (selectedType == 0) {
            if (mAudioSelectedImg != null) {
                mAudioSelectedImg.setVisibility(View.VISIBLE);
            }
            if (mVideoSelectedImg != null) {
                mVideoSelectedImg.setVisibility(View.GONE);
            }
        } else if (selectedType == 1) {
            if (mAudioSelectedImg != null) {
                mAudioSelectedImg.setVisibility(View.GONE);
            }
            if (mVideoSelectedImg != null) {
                mVideoSelectedImg.setVisibility(View.VISIBLE);
            }
        }
    }

    // Rethrows a checked throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked, so the original throwable is thrown as is. The method never
        // returns, and its RuntimeException return type only lets callers write "throw
        // rethrow(...)".
        throw (T) thrown;
    }

    public interface Listener {
        void onSelectConfType(MeetingType type);
    }

    class ActualHelper extends ComponentHelper {
        public ActualHelper(@NonNull View view) {
            super(view);
        }

        @Override
        public String getTitle() {
            // The title comes from a string resource in the permission module's R class, not this
            // module's R.
            return ConfTypeSetting.this.getContext().getString(com.huawei.cloudlink.permission.R.string.hwmconf_type);
        }
    }

    public ComponentHelper getComponentHelper() {
        return componentHelper;
    }
}
