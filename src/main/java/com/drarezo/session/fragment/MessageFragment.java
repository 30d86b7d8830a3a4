package com.drarezo.session.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.jakewharton.rxbinding2.view.RxView;
import com.drarezo.aop.IShowTipsAop;
import com.drarezo.base.StatusBarUtil;
import com.drarezo.base.annotation.McAspect;
import com.drarezo.im.api.MIMClient;
import com.drarezo.im.api.listener.StatusListener;
import com.drarezo.im.api.listener.UnreadListener;
import com.drarezo.im.api.manager.SessionManager;
import com.drarezo.im.api.type.SessionFilterType;
import com.drarezo.im.api.type.StatusCode;
import com.drarezo.log.MLog;
import com.drarezo.main.MainTabHelper;
import com.drarezo.me.events.HeadChangeEvent;
import com.drarezo.session.bean.V5SessionBean;
import com.drarezo.session.utils.SessionFilterHelper;
import com.drarezo.session.widget.sessionshortcut.SessionShortCutView;
import com.drarezo.util.NetworkUtils;
import com.drarezo.util.RotateUtil;
import com.drarezo.util.ScreenUtils;
import com.drarezo.util.SizeUtils;
import com.drarezo.util.ViewUtils;
import com.drarezo.widget.badge.Badge;
import com.branoro.bean.ConfigBean;
import com.branoro.bean.UserAppAccess;
import com.branoro.connect.R;
import com.branoro.fragment.McBaseFragment;
import com.branoro.model.OrganizationUser;
import com.branoro.utils.AppUtil;
import com.branoro.utils.FragmentUtil;
import com.branoro.widget.guideview.GuideBuilder;
import com.branoro.widget.guideview.GuideUiHelper;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.sql.SQLException;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Deprecated
@NBSInstrumented
public class MessageFragment extends McBaseFragment implements IShowTipsAop, UserAppAccess.Observer, Badge.OnDragStateChangedListener {
    public NBSTraceUnit _nbs_trace;
    @BindView(R.id.btn_add)
    public ImageButton btn_add;
    @BindView(R.id.tv_msg_only)
    TextView titleTV;
    @BindView(R.id.session_title_layout)
    RelativeLayout sessionTitleLayout;

    @BindView(R.id.iv_head)
    AppCompatImageView ivHead;

    @BindView(R.id.btn_triangle)
    View btn_triangle;
    @BindView(R.id.im_state_tv)
    TextView imStateTV;

    @BindView(com.branoro.wrap.R.id.title_layout)
    View titleLayout;


    public V5SessionFragment sessionFragment;
    public View view;
    public boolean isSessionFilterOpen = false;
    //第一次进来是否要显示引导
    boolean showGuide = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        UserAppAccess.addObserver(getLifecycle(), this);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.drarezo.session.fragment.MessageFragment");
        view = inflater.inflate(R.layout.fragment_message, container, false);
        ButterKnife.bind(this, view);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), container, "com.drarezo.session.fragment.MessageFragment");
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // A status bar spacer is inserted at index 0 above the title on KitKat and newer; on 5.x
        // (Lollipop up to, but not including, M) it is grey rather than white.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                ((ViewGroup) titleLayout.getParent()).addView(
                        StatusBarUtil.createStatusBarView(getActivity(), Color.rgb(189, 189, 189)), 0);
            } else
                ((ViewGroup) titleLayout.getParent()).addView(StatusBarUtil.createStatusBarView(getActivity(), Color.WHITE), 0);
        }
        bindButtonNav();

        // The session list is a child fragment, so sessionFragment must be assigned here before
        // refreshTitle or any filter callback reaches sessionFragment.sessionLoader.
        sessionFragment = new SessionMessageFragment();
        FragmentUtil.replaceFragment(getChildFragmentManager(), sessionFragment, R.id.container_session);
        btn_add.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            SessionShortCutView.show(MessageFragment.this, btn_add, new SessionShortCutView.OnSessionActionListener() {
                @Override
                public void onSessionAction(SessionAction action) {
                    SessionShortCutView.handlerAction(MessageFragment.this, action);
                }
            }, SessionShortCutView.getSessionActionList());

        });
        refreshTitle(isSessionFilterOpen);
        ViewUtils.expandViewTouchDelegate(sessionTitleLayout, 0, 0, 20, 20);
        // Each tap sends the inverse of the current filter state into refreshTitle, and
        // throttleFirst drops repeat taps within 100 ms. The subscription ends with the lifecycle
        // through bindToLifecycle.
        RxView.clicks(sessionTitleLayout)
                .throttleFirst(100, TimeUnit.MILLISECONDS)
                .compose(this.<Object>bindToLifecycle())
                .map(o -> !isSessionFilterOpen)
                .subscribe(f -> refreshTitle(f));
        btn_triangle.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(btn_triangle, View.VISIBLE);
        // The unread count goes to the tab badge, if there is one. Registration is tied to this
        // fragment's lifecycle, so the listener is removed along with the fragment.
        MIMClient.listener((UnreadListener) count -> {
            Badge badge = MainTabHelper.getBadge(MessageFragment.this);
            if (badge != null) {
                badge.setBadgeNumber(count);
            }
        }).lifecycle(getLifecycle()).register();

        MIMClient.listener((StatusListener) code -> listenStatus(code)).lifecycle(getLifecycle()).register();

        // This one-shot check only shows the offline text when there is no network at creation
        // time. Later changes arrive through listenStatus.
        Observable.just(!NetworkUtils.isConnected(getContext()))
                .filter(flag -> flag)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(flag -> {
                    imStateTV.setText(R.string.p_session_no_connect);
                    imStateTV.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(imStateTV, View.VISIBLE);
                });
        // showGuide is true only until the config flag is stored, which showGuideView does on
        // first display.
        showGuide = !ConfigBean.getInstance().getBoolean("show_first_message_guide");
        showGuideView();
        initCustomHeader(ivHead, btn_triangle, imStateTV, sessionTitleLayout);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(HeadChangeEvent event) {
        refreshHeader(ivHead, event.getUser());


    }

    /**
     * 刷新标题
     */
    private void refreshTitle(boolean b) {
        // Each call flips the arrow in the opposite direction, so refreshTitle(true) and
        // refreshTitle(false) have to alternate to keep the arrow in step with
        // isSessionFilterOpen.
        isSessionFilterOpen = b;
        if (isSessionFilterOpen) {
            RotateUtil.rotate(btn_triangle, 180f, 0f);
            SessionFilterHelper.showView(getActivity(), titleLayout, new SessionFilterHelper.Callback() {
                @Override
                public void onDismiss() {
                    // When the popup closes, the filter state is toggled back, which also rotates
                    // the arrow back.
                    refreshTitle(!isSessionFilterOpen);
                }

                @Override
                public void onSelected(SessionFilterType filterType) {
                    sessionFragment.sessionLoader.load(filterType);
                }
            }, null);
        } else {
            RotateUtil.rotate(btn_triangle, 0f, 180f);
        }
    }

    private void listenStatus(StatusCode s) {
        MLog.i("listenStatus: " + s);
        checkStatus(s, imStateTV);
    }

    @McAspect
    private void checkStatus(StatusCode s, TextView status) {
        MLog.i("listenStatus: " + s);

            // The status text is updated only when this fragment is nested in a parent fragment.
            // CONNECTED still shows "connecting", and only LOGIN_SUCCESS hides the text.
            if (getParentFragment() != null) {
                switch (s) {
                    case DISCONNECT:
                    case LOGIN_FAILED:
                    case NETWORK_ERROR:
                    case CONNECT_FAILED:
                    case TIMEOUT:
                        status.setText(R.string.p_session_no_connect);
                        status.setVisibility(View.VISIBLE);
                        VdsAgent.onSetViewVisibility(status, View.VISIBLE);
                        break;
                    case CONNECTING:
                    case CONNECTED:
                        status.setText(R.string.p_session_connecting);
                        status.setVisibility(View.VISIBLE);
                        VdsAgent.onSetViewVisibility(status, View.VISIBLE);
                        break;
                    case LOGIN_SUCCESS:
                        status.setVisibility(View.GONE);
                        VdsAgent.onSetViewVisibility(status, View.GONE);
                }
             }
        // The queries' results are ignored, and an SQLException here is only printed, never passed
        // to the caller.
        try {
            SessionManager.get().queryByAidType(0, SessionFilterType.ALL);
            SessionManager.get().queryByAidType(0, 0L, 15L);
            SessionManager.get().query("sid");

        } catch (SQLException e) {
            e.printStackTrace();
        }


    }

    @Override
    public void refreshAccess() {
        sessionTitleLayout.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(sessionTitleLayout, View.VISIBLE);
    }

    @McAspect
    private void initCustomHeader(AppCompatImageView view, View btn_triangle, TextView imStateTV, RelativeLayout sessionTitleLayout) {

    }

    @McAspect
    private void refreshHeader(AppCompatImageView view, OrganizationUser user) {
    }

    @Override
    public void showTips(boolean isShow) {
    }

    @SuppressLint("ClickableViewAccessibility")
    private void bindButtonNav() {
        Badge badge = MainTabHelper.getBadge(this);
        if (badge != null) badge.setOnDragStateChangedListener(this);
        View navButton = MainTabHelper.getMenuItem(this);
        if (navButton != null) {
            // The double-tap override only defers to the default handling. Returning the
            // detector's result from the touch listener decides whether the nav button's own touch
            // handling still runs.
            GestureDetector navButtonGestureDetector = new GestureDetector(mActivity, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDoubleTap(MotionEvent event) {
                    return super.onDoubleTap(event);
                }
            });
            navButton.setOnTouchListener((v, event) -> {
                return navButtonGestureDetector.onTouchEvent(event);
            });
        }
    }

    private void clearUnread() {
        // Observable.empty completes at once, so doOnTerminate runs the unread clearing on the app
        // pool thread and not on the main thread.
        Observable.empty()
                .subscribeOn(AppUtil.appPool())
                .compose(bindToLifecycle())
                .doOnTerminate(() -> {
                    V5SessionBean.Companion.getInstance().clearUnread();
                    SessionManager.get().notifyChanged();
                }).subscribe();
    }

    @Override
    public void onDragStateChanged(int dragState, Badge badge, View targetView) {
        // badge dragged away successfully
        if (dragState == 5) {
            clearUnread();
        }
    }

    /**
     * 第一次进入再显示
     */
    private void showGuideView() {
        if (!showGuide) return;
        // The flag is stored before the guide is drawn, so the guide is shown at most once even if
        // the layout listener never fires.
        ConfigBean.getInstance().config("show_first_message_guide", true, true);
        getActivity().getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on its first call, so the guide is set up once,
                // after the first full layout when titleTV has a position. API 16 renamed the
                // remove method.
                if (Build.VERSION.SDK_INT >= 16) {
                    getActivity().getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    getActivity().getWindow().getDecorView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                GuideUiHelper.showGuideView(titleTV, R.layout.layout_main_guide, getActivity(), 0, 10, 16, 4, new GuideBuilder.OnVisibilityChangedListener() {
                    @Override
                    public void onShown() {
                    }

                    @Override
                    public void onDismiss() {
                        // The second guide is shown only after the first is dismissed. It is
                        // offset upward by half the screen height in dp; for example, a 1920 px
                        // screen at density 3 gives 640 dp, so the offset is -320.
                        GuideUiHelper.showGuideView(getActivity().findViewById(R.id.container_session), R.layout.layout_message_guide, getActivity(), 0, -SizeUtils.px2dp(getActivity(), ScreenUtils.getScreenHeight(getActivity())) / 2, 32, 4, null);
                    }
                });
            }
        });
    }

    @Override
    public void onPause() {
        /**
         * 监听fragment可见状态
         */
        NBSFragmentSession.getInstance().fragmentSessionPause(this.getClass().getName(), isVisible());

        super.onPause();

    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(this.getClass().getName(),"com.drarezo.session.fragment.MessageFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(this.getClass().getName(),"com.drarezo.session.fragment.MessageFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(this.getClass().getName(),"com.drarezo.session.fragment.MessageFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(this.getClass().getName(),"com.drarezo.session.fragment.MessageFragment");
    }
}
