/*
 * Wraps each subclass's layout in a shared root view with an optional title bar, and reports
 * lifecycle and click events to the tracing agents. onCreateView inflates the base layout and
 * builds the title bar from the overridable getTitle* hooks. It then inflates the subclass layout
 * from getLayoutResId below that bar and calls initViewAndEventListeners, followed by initData.
 * needEventBus is read in both onCreate and onDestroy to register and unregister with the default
 * EventBus, so it must return the same non-null value both times. The title hooks are read once,
 * at view creation; the refresh* methods change the bar afterwards.
 */
package com.huawei.hwmcommonui.ui.view.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.huawei.hwmcommonui.ui.view.title.HCTitleWidget;
import com.huawei.hwmfoundation.utils.reflect.ReflectUtil;
import com.huawei.hwmlogger.HCLog;
import com.mapp.hccommonui.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import org.greenrobot.eventbus.EventBus;

@Instrumented
@NBSInstrumented
public abstract class HCBaseFragment extends Fragment implements View.OnClickListener {

    public NBSTraceUnit _nbs_trace;
    /**
     * log TAG
     */
    private static final String TAG = HCBaseFragment.class.getSimpleName();

    /**
     * 标题view
     */
    protected HCTitleWidget titleWidget;

    /**
     * root layout
     */
    private RelativeLayout baseView;

    /**
     * title view
     */
    private View titleView;

    /**
     * method onCreate
     *
     * @param savedInstanceState savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so the traced span includes the framework's own
        // creation work.
        NBSTraceEngine.startTracingInFragment(this.getClass().getName());
        super.onCreate(savedInstanceState);
        // needEventBus returns a boxed Boolean, so a null result would throw when it is unboxed
        // here and again in onDestroy.
        if (needEventBus()) {
            EventBus.getDefault().register(this);
        }
        NBSFragmentSession.fragmentOnCreateEnd(this.getClass().getName());
    }

    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this,isVisibleToUser);
    }

    protected abstract Boolean needEventBus();

    /**
     * @param inflater           inflater
     * @param container          container
     * @param savedInstanceState savedInstanceState
     * @return view
     */
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this.getClass().getName(), "com.huawei.hwmcommonui.ui.view.activity.HCBaseFragment");
        // attachToRoot is false because the fragment manager attaches the returned view; passing
        // the container still gives the root its layout params.
        View view = inflater.inflate(R.layout.activity_base_layout, container, false);
        baseView = (RelativeLayout) view.findViewById(R.id.music_base_layout);
        // The title is built before the content so that titleView already exists when the content
        // is positioned below it.
        if (isShowTitleBar()) {
            initTitleLayout();
        }
        int layoutResId = this.getLayoutResId();
        // Only positive resource ids count as a layout; with 0 or a negative id no content is
        // added and initViewAndEventListeners is skipped, but initData still runs.
        if (isValidLayout(layoutResId)) {
            // With a null parent the layout's own root params are dropped, so match-parent params
            // are supplied explicitly below.
            View contentView = inflater.inflate(layoutResId, null);
            RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

            if (titleView != null) {
                // The BELOW rule works by view id, which is why initTitleLayout assigns one to the
                // title view.
                contentParams.addRule(RelativeLayout.BELOW, titleView.getId());
            }

            baseView.addView(contentView, contentParams);
            initViews(contentView);
        }
        initData();
        NBSFragmentSession.fragmentOnCreateViewEnd(this.getClass().getName(), container, "com.huawei.hwmcommonui.ui.view.activity.HCBaseFragment");
        return view;
    }

    /**
     * method onStart
     */
    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(this.getClass().getName(), "com.huawei.hwmcommonui.ui.view.activity.HCBaseFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(this.getClass().getName(), "com.huawei.hwmcommonui.ui.view.activity.HCBaseFragment");
    }

    /**
     * method onResume
     */
    @Override
    public void onResume() {
        VdsAgent.onFragmentResume(this);
        NBSFragmentSession.fragmentSessionResumeBegin(this.getClass().getName(), "com.huawei.hwmcommonui.ui.view.activity.HCBaseFragment");
        super.onResume();
        // resumeData runs after super.onResume on every resume, not just the first.
        resumeData();
        NBSFragmentSession.fragmentSessionResumeEnd(this.getClass().getName(), "com.huawei.hwmcommonui.ui.view.activity.HCBaseFragment");
    }

    /**
     * method onPause
     */
    @Override
    public void onPause() {
        VdsAgent.onFragmentPause(this);
        // The current visibility is passed so the agent can tell a visible pause from a hidden
        // one.
        NBSFragmentSession.getInstance().fragmentSessionPause(this.getClass().getName(), this.isVisible());
        super.onPause();
    }

    /**
     * method onDestroy
     */
    @Override
    public void onDestroy() {
        HCLog.d(TAG, "fragment on onDestroy:" + this);
        super.onDestroy();
        ReflectUtil.setFieldsNull(this);
        // Unregistering is paired with the registration in onCreate and uses the same needEventBus
        // check.
        if (needEventBus()) {
            EventBus.getDefault().unregister(this);
        }
    }

    private boolean isValidLayout(int layoutResId) {
        return layoutResId > 0;
    }

    private void initTitleLayout() {

        titleWidget = new HCTitleWidget();
        titleView = titleWidget.createView(getActivity(), new HCTitleWidget.TitleWidgetClickListener() {
            @Override
            public void onRightBtnClick() {
                HCBaseFragment.this.onRightIconClick();
            }

            @Override
            public void onMenuBtnClick() {
                HCBaseFragment.this.onMenuClick();
            }

            @Override
            public void onLeftBtnClick() {
                // First-level screens ignore the left button; otherwise onBackClick runs, and by
                // default it finishes the host activity.
                if (!isFirstLevelActivity()) {
                    HCLog.d(getTAG(), "onBackClick");
                    HCBaseFragment.this.onBackClick();
                }
            }
        });
        // The fixed id is the anchor for the content's BELOW rule in onCreateView.
        titleView.setId(R.id.widget_titlebar_common_layout);
        titleWidget.setLayoutColor(getTitleLayoutColor());
        titleWidget.setLeftBtnResId(getTitleLeftIconResId());
        titleWidget.setTitleText(getTitleContentText());
        titleWidget.setTitleColor(getTitleContentColor());
        // The hook values, by default -1 for the icon and an empty string for the text, are passed
        // to the widget unchanged.
        titleWidget.showRightBtnResId(getTitleRightIconResId());
        titleWidget.showRightTextStr(getTitleRightTextStr());
        titleWidget.showSmartProgramBtn(isSmartProgram());

        baseView.addView(titleView);
    }

    private void initViews(View contentView) {
        long beginTimestamp = System.currentTimeMillis();
        initViewAndEventListeners(contentView);
        long endTimestamp = System.currentTimeMillis();
        long intervalTimestamp = endTimestamp - beginTimestamp;
        // Setup taking over 20 ms is logged as a warning, e.g. 35 ms logs "too long time: 35"; it
        // is only measured, never cut short.
        if (intervalTimestamp > 20) {
            HCLog.w(getTAG(), "initViewAndEventListeners, too long time: " + intervalTimestamp);
        }
    }

    /**
     * 返回状态栏颜色
     *
     * @return int
     */
    protected int getStatusBarColor() {
        return getResources().getColor(R.color.hc_color_c5);
    }

    protected abstract int getLayoutResId();

    protected int getTitleContentTextResId() {
        return com.huawei.cloudlink.permission.R.string.hwmconf_new_app_name;
    }

    protected abstract String getTAG();

    protected int getInstructionResId() {
        return 0;
    }

    protected int getTitleContentColor() {
        return getResources().getColor(R.color.hc_color_c4);
    }

    protected int getTitleLayoutColor() {
        return getResources().getColor(R.color.hc_color_c5);
    }

    protected String getTitleContentText() {
        return getString(getTitleContentTextResId());
    }

    protected void refreshTitleContentText() {
        // titleWidget is only created when isShowTitleBar returned true during onCreateView.
        titleWidget.setTitleText(getTitleContentText());
    }

    protected void refreshTitleContentText(String titleText) {
        // This overload finds the title text by id in the host activity, not through titleWidget,
        // and does nothing if the view is not found.
        TextView textView = (TextView) getActivity().findViewById(R.id.title_text);
        if (textView != null) {
            textView.setText(titleText);
        }
    }

    protected int getTitleLeftIconResId() {
        return R.mipmap.title_bar_navi_back;
    }

    protected int getTitleRightIconResId() {
        return -1;
    }

    protected String getTitleRightTextStr() {
        return "";
    }

    protected void refreshTitleRightIconResId(int resId) {
        titleWidget.showRightBtnResId(resId);
    }

    protected void refreshTitleRightTextStr(String resStr) {
        titleWidget.showRightTextStr(resStr);
    }

    protected int getTitleTipIconResId() {
        return 0;
    }

    protected void refreshTitleLeftIconResId(int resId) {
        titleWidget.setLeftBtnResId(resId);
    }

    protected void refreshTitleLeftIconResId() {
    }

    protected boolean isShowTitleTipView() {
        return false;
    }

    protected boolean isShowTitleBar() {
        return true;
    }

    protected boolean isSmartProgram() {
        return false;
    }

    protected String getSmartProgramID() {
        return null;
    }

    protected void onRightIconClick() {
    }

    protected void onMenuClick() {
    }

    protected abstract void initViewAndEventListeners(View contentView);

    protected abstract void initData();

    protected void resumeData() {
    }

    /**
     * onClick
     *
     * @param v view
     */
    @Override
    @Instrumented
    public void onClick(View v) {
        // Only reports the click to the agents; subclasses that handle clicks override this.
        VdsAgent.onClick(this, v);
        NBSActionInstrumentation.onClickEventEnter(v, this);
        NBSActionInstrumentation.onClickEventExit();
    }

    protected void onBackClick() {
        getActivity().finish();
    }

    public boolean isFirstLevelActivity() {
        return false;
    }

    public void finishActivityDelay() {
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one, normally the main thread.
        new Handler().postDelayed(() -> {
            FragmentActivity activity = HCBaseFragment.this.getActivity();
            // After the 2000 ms delay the fragment may have been detached, in which case
            // getActivity returns null and nothing is finished.
            if (activity != null) {
                activity.finish();
            }
        }, 2000L);
    }
}
