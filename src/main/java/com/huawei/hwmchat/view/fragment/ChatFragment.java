/*
 * Shows a conference chat screen: it inflates its layout once, wires a message list, a text input
 * and a send button, and hands user actions to a ChatPresenter that calls back through the
 * ChatView methods. The presenter is created in onCreate, told about view creation after the views
 * are built, and destroyed and nulled in onDestroy, so every callback checks it for null first.
 * onDestroy and onClick run their real bodies inside UiHook around-advice, using join-point parts
 * built once in the static initializer. A global layout listener keeps isSoftBoardShow current,
 * and touches on the list read it to hide the keyboard when the finger lifts. The navigation bar
 * colour depends on whether the list sits at its top.
 */
package com.huawei.hwmchat.view.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.huawei.hwmbiz.setting.api.impl.UsgConfigImpl;
import com.huawei.hwmchat.interactor.ChatInteractorImpl;
import com.huawei.hwmchat.model.ChatItemModel;
import com.huawei.hwmchat.presenter.ChatPresenter;
import com.huawei.hwmchat.util.SoftBoardModeC;
import com.huawei.hwmchat.util.SoftBoardUtil;
import com.huawei.hwmchat.util.SoftInputUtil;
import com.huawei.hwmchat.view.ChatView;
import com.huawei.hwmchat.view.activity.ConfMsgActivity;
import com.huawei.hwmchat.view.adapter.ChatAdapter;
import com.huawei.hwmchat.view.adapter.ChatAdapterListener;
import com.huawei.hwmchat.view.widget.ForbidShareActionMode;
import com.huawei.hwmchat.view.widget.OnSoftBoardGLListener;
import com.huawei.hwmchat.view.widget.PopupWindowList;
import com.huawei.hwmchat.view.widget.SpanPasteEditText;
import com.huawei.hwmchat.view.widget.pulltorefresh.SoftDownListView;
import com.huawei.hwmcommonui.ui.popup.toast.ToastBuilder;
import com.huawei.hwmcommonui.utils.KeyboardListener;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.huawei.hwmfoundation.utils.LayoutUtil;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmmobileconfui.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@Instrumented
@NBSInstrumented
public class ChatFragment extends Fragment implements ChatView, View.OnClickListener {
    /**
     * Static join-point part for executing onDestroy; filled by ajc$preClinit and read on every
     * onDestroy call.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;

    /**
     * Static join-point part for executing onClick(View); filled by ajc$preClinit and read on
     * every click.
     */
    private static JoinPoint.StaticPart ajc$tjp_1;

    static {
        // Runs when the class loads, so both static parts are set before any instance can be
        // destroyed or clicked.
        ajc$preClinit();
    }

    private static final String TAG = ChatFragment.class.getSimpleName();

    public NBSTraceUnit _nbs_trace;

    /**
     * Input length limit; starts at 3000 and is replaced by any non-zero value from the IM
     * text-limit config, while a zero from config keeps the current value.
     */
    private int maxWordCount = 3000;

    private TextView mSendTxtBtn;

    private SpanPasteEditText mInputEt;

    protected SoftDownListView mChatContentLv;

    private ChatPresenter mChatPresenter;

    /**
     * Written only by the onSoftBoardGLListener callbacks and read by disappearListener to decide
     * whether a touch should hide the keyboard.
     */
    private boolean isSoftBoardShow = false;

    protected ChatAdapter mChatAdapter;

    private ViewGroup mBottomArea = null;

    /**
     * 注册切面调用点：onDestroy 与 onClick
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("ChatFragment.java", ChatFragment.class);
        // Describes the execution of the public, no-argument, void onDestroy of this class.
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onDestroy", "com.huawei.hwmchat.view.fragment.ChatFragment", "", "", "",
                "void"), 164);
        // Describes the execution of onClick, which takes one View parameter named view.
        ajc$tjp_1 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.huawei.hwmchat.view.fragment.ChatFragment",
                "android.view.View", "view", "", "void"), 174);
    }

    /**
     * Takes no arguments; the presenter is built later, in onCreate, not here.
     */
    public static ChatFragment newInstance() {
        ChatFragment chatFragment = new ChatFragment();
        HCLog.i(TAG, " newInstance chatFragment " + chatFragment);
        return chatFragment;
    }

    private PopupWindowList mPopupWindowList = null;

    /**
     * Hides the keyboard only on ACTION_UP while it is shown, so a tap or drag ends with the
     * keyboard closed, while ACTION_DOWN and MOVE do nothing. Returning false leaves the event
     * unconsumed, so the list still scrolls and handles clicks.
     */
    private View.OnTouchListener disappearListener = new View.OnTouchListener() {
        public boolean onTouch(View v, MotionEvent event) {
            if (isSoftBoardShow) {
                if (MotionEvent.ACTION_UP == event.getAction()) {
                    hideSoftBoard();
                }
            }
            return false;
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        HCLog.i(TAG, " enter onCreate " + this);
        super.onCreate(savedInstanceState);
        // The presenter must exist before it gets onCreate here and onCreateView later; if it were
        // missing, both null checks would skip it.
        setPresenter();
        if (mChatPresenter != null) {
            mChatPresenter.onCreate(savedInstanceState);
        }
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    private View mParentView;

    private View mSpaceView;

    private int mSoftBoardHeight;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.huawei.hwmchat.view.fragment.ChatFragment");
        HCLog.i(TAG, " onCreateView " + this);
        // The inflated view is cached, so a second onCreateView returns the same view without
        // building the adapter or registering the listeners again.
        if (mParentView == null) {
            mParentView = inflater.inflate(R.layout.conf_fragment_chat_layout, container, false);
            // First estimate of the keyboard height, used to size underArea before the keyboard
            // has appeared; onSoftBoardShown replaces it with the measured height.
            mSoftBoardHeight = SoftBoardUtil.getSoftBoardHeight(getActivity());
            // Order matters: initBottomLayout finds mInputEt, which initUnderLayout then focuses
            // through clearUnderFocus, and the presenter hears onCreateView only after all views
            // exist.
            initChatContentLayout();
            initBottomLayout();
            initUnderLayout();
            if (mChatPresenter != null) {
                mChatPresenter.onCreateView();
            }
        }
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), container, "com.huawei.hwmchat.view.fragment.ChatFragment");
        return mParentView;
    }

    /**
     * Each call builds a new presenter bound to this fragment as its ChatView.
     */
    public void setPresenter() {
        HCLog.i(TAG, " setPresenter ");
        mChatPresenter = new ChatPresenter(this, new ChatInteractorImpl());
    }

    /**
     * onDestroy 的实际逻辑，由页面关闭切面包裹执行
     */
    static final void onDestroy_aroundBody0(ChatFragment fragment, JoinPoint joinPoint) {
        HCLog.i(TAG, " start onDestroy " + fragment);
        // Fragment.onDestroy runs first; the presenter is then destroyed and nulled, so later
        // adapter or click callbacks that check mChatPresenter do nothing.
        fragment.super$onDestroy();
        if (fragment.mChatPresenter != null) {
            fragment.mChatPresenter.onDestroy();
            fragment.mChatPresenter = null;
        }
    }

    @Override
    public void onDestroy() {
        try {
            // The join point uses this as both caller and target; the closure carries the fragment
            // and join point so the page-close advice can run onDestroy_aroundBody0.
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this);
            UiHook.aspectOf().aroundJoinPageClosePoint(
                    new ChatFragment$AjcClosure1(new Object[]{this, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any Throwable from the advice or the body is thrown again unchanged through rethrow.
            throw rethrow(throwable);
        }
    }

    /**
     * onClick 的实际逻辑，由点击切面包裹执行
     */
    static final void onClick_aroundBody2(ChatFragment fragment, View v, JoinPoint joinPoint) {
        // Dispatches on view id: a tap on the input focuses it and shows the cursor, a tap on send
        // submits the text, and any other id is ignored.
        int viewId = v.getId();
        if (viewId == R.id.et_txt_input) {
            if (fragment.mInputEt != null) {
                fragment.mInputEt.requestFocus();
                fragment.mInputEt.setCursorVisible(true);
            }
        } else if (viewId == R.id.tv_chat_send) {
            fragment.onSendBtnClick();
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        try {
            // Both analytics hooks run before the advice; onClickEventExit runs only when the
            // advice finishes without throwing.
            VdsAgent.onClick(this, v);
            NBSActionInstrumentation.onClickEventEnter(v, this);
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_1, this, this, v);
            // The click logic in onClick_aroundBody2 runs inside the click aspect. Any Throwable
            // it throws is passed through unchanged by rethrow.
            UiHook.aspectOf().aroundJoinClickPoint(
                    new ChatFragment$AjcClosure3(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
            NBSActionInstrumentation.onClickEventExit();
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * 横竖屏切换标记
     */
    protected boolean isConfigureChanged;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        isConfigureChanged = true; // 横竖屏切换标记置为true，在onSizeChangeListener的第一次回调中忽略刷新上屏的动作
        mInputEt.getLineCount();
        // underArea is null until onCreateView has run; after a rotation its height is reset to
        // the keyboard height measured for the new orientation.
        if (underArea != null) {
            ViewGroup.LayoutParams layout = underArea.getLayoutParams();
            layout.height = SoftBoardUtil.getSoftBoardHeight(getActivity());
            underArea.setLayoutParams(layout);
        }
    }

    private int mOldFirstVisibleItem = 0; // 此成员变量用于记录上一次listView滑动时的第一个子项index，默认为0

    private void initChatContentLayout() {
        if (mParentView != null) {
            mChatContentLv = (SoftDownListView) mParentView.findViewById(R.id.lvChatHistory);
            mChatContentLv.savePullLoadEnable(true);
            initChatAdapter(); // 在layout被初始化后初始化Adapter
        }
    }

    private void initChatAdapter() {
        // The adapter's long-click and failure-tip callbacks go to the presenter, and each checks
        // for null because onDestroy clears it.
        mChatAdapter = new ChatAdapter(getActivity());
        mChatAdapter.setListView(mChatContentLv);
        mChatAdapter.setChatListener(new ChatAdapterListener() {
            public void onLongClick(View view, ChatItemModel model) {
                if (mChatPresenter != null) {
                    mChatPresenter.onLongClick(view, model);
                }
            }

            public void onFailTipClick(View view, ChatItemModel model) {
                if (mChatPresenter != null) {
                    mChatPresenter.onFailTipClick(view, model);
                }
            }
        });
        mChatContentLv.setAdapter(mChatAdapter);
        // Touches on the list go through disappearListener with the list as the view, and false is
        // returned so the list keeps its own touch handling.
        mChatContentLv.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                final View.OnTouchListener listener = disappearListener;
                listener.onTouch(mChatContentLv, event);
                return false;
            }
        });
        mChatContentLv.setOnSizeChangeListener(new SoftDownListView.OnSizeChangeListener() {
            public void onSizeChange() {
                // Only the first size change after a rotation is skipped: the flag is cleared
                // here, so the next size change refreshes as usual.
                if (isConfigureChanged) { // 横竖屏切换时不刷新布局
                    isConfigureChanged = false;
                    return;
                }

                if (mChatContentLv != null) {
                    // Selects position Integer.MAX_VALUE on every size change that was not
                    // skipped, before the delayed colour update.
                    mChatContentLv.setSelection(Integer.MAX_VALUE);
                    mChatContentLv.postDelayed(new Runnable() { // 延迟0.1s修改背景色
                        public void run() {
                            // Chosen after the delay, so the list's final position decides: white
                            // while at the top or with no adapter, otherwise the operation-area
                            // background.
                            final int sysTransBarColor = isLocatedAtTop()
                                                         ? R.color.conf_white : R.color.conf_participant_oper_area_bg;
                            ChatFragment.this.setNavigationBackgroundColor(sysTransBarColor);
                        }
                    }, 100);
                }
            }
        });
        mChatContentLv.setOnXScrollListener(new SoftDownListView.OnXScrollListener() {
            public void onXScrollStateChanged(AbsListView view, int scrollState) {

            }

            public void onXScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The colour changes only when the first visible item crosses zero. For example,
                // 0→3 sets the operation-area colour, 3→5 does nothing, and 5→0 sets white.
                if (mOldFirstVisibleItem == 0 && firstVisibleItem > 0) {
                    final int sysTransBarColor = R.color.conf_participant_oper_area_bg;
                    ChatFragment.this.setNavigationBackgroundColor(sysTransBarColor);
                }

                if (mOldFirstVisibleItem > 0 && firstVisibleItem == 0) {
                    setNavigationBackgroundColor(R.color.conf_white);
                }
                // Saved after both checks so the next callback compares with this scroll's value.
                mOldFirstVisibleItem = firstVisibleItem;
            }
        });
        // Touches that the adapter reports from its item views also go to disappearListener, so
        // tapping a message hides the keyboard too.
        mChatAdapter.setTouchListener(new ChatAdapter.TouchListener() {
            public void onTouch(MotionEvent event) {
                final View.OnTouchListener listener = disappearListener;
                listener.onTouch(mChatContentLv, event);
            }
        });
    }

    private void initBottomLayout() {
        if (mParentView != null) {
            mBottomArea = (ViewGroup) mParentView.findViewById(R.id.chat_bottom_layout);
            mSpaceView = mParentView.findViewById(R.id.chat_bottom_space);
            mSendTxtBtn = (TextView) mParentView.findViewById(R.id.tv_chat_send);
            mSendTxtBtn.setOnClickListener(this);
            mInputEt = (SpanPasteEditText) mParentView.findViewById(R.id.et_txt_input);
            mInputEt.setOnClickListener(this);

            // The limit comes through an observable; observeOn moves delivery to the main thread
            // because the callback changes the EditText. For example, a limit of 500 sets both the
            // max message length and a 500-character LengthFilter, while an error is only logged
            // and leaves 3000.
            UsgConfigImpl.getInstance(Utils.getApp())
                    .getImTextLimit()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Integer>() {
                        public void accept(Integer imTextLimit) throws Exception {
                            if (mInputEt != null) {
                                HCLog.i(TAG, " maxWordCount is " + imTextLimit);
                                maxWordCount = (imTextLimit != 0) ? imTextLimit : maxWordCount;
                                mInputEt.setMaxMessageLength(maxWordCount);
                                // setFilters replaces the whole filter array, so this LengthFilter
                                // becomes the only input filter on mInputEt.
                                mInputEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxWordCount)});
                            }
                        }
                    }, new Consumer<Throwable>() {
                        public void accept(Throwable throwable) throws Exception {
                            HCLog.e(TAG, " ChatPresenter on error ");
                        }
                    });

            mInputEt.addTextChangedListener(new TextWatcher() {
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                public void afterTextChanged(Editable s) {
                    String input = s.toString();
                    // Whitespace-only text counts as empty: "   " trims to empty, gives 0 and
                    // disables send, while " a" gives length 2 and enables it. The length is taken
                    // from the untrimmed text.
                    int len = TextUtils.isEmpty(input.trim()) ? 0 : input.length();
                    switchSendMsgBtn((len <= 0));
                }
            });

            // The bottom spacer is hidden while the keyboard is up and shown again when it closes;
            // the reported height is not used.
            KeyboardListener.setListener(getActivity(), new KeyboardListener.OnSoftKeyBoardChangeListener() {
                public void keyBoardShow(int height) {
                    mSpaceView.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(mSpaceView, View.GONE);
                }

                public void keyBoardHide(int height) {
                    mSpaceView.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(mSpaceView, View.VISIBLE);
                }
            });
            mInputEt.setCustomSelectionActionModeCallback(new ForbidShareActionMode());

        }
    }

    /**
     * 监听输入法布局的动作
     */
    private OnSoftBoardGLListener onSoftBoardGLListener;

    /**
     * 在底部布局和输入法之间显示的view
     */
    private ViewGroup underArea;

    /**
     * 键盘模式C
     */
    private SoftBoardModeC softBoardModeC;

    private void initUnderLayout() {
        if (mParentView != null) {
            underArea = (ViewGroup) mParentView.findViewById(R.id.more_layout);
            // Before any keyboard has been measured, underArea is sized to the estimated keyboard
            // height.
            ViewGroup.LayoutParams layout = underArea.getLayoutParams();
            layout.height = SoftBoardUtil.getSoftBoardHeight(getActivity());
            underArea.setLayoutParams(layout);
            underArea.setBackgroundColor(getResources().getColor(R.color.dial_title_txt_color));
            // Hidden only clears the flag. Shown sets it, resizes underArea to the measured
            // height, hides it, reapplies the resize mode and keeps the new height in
            // mSoftBoardHeight.
            onSoftBoardGLListener = new OnSoftBoardGLListener(getActivity(),
                    new OnSoftBoardGLListener.OnSoftBoardListener() {
                        public void onSoftBoardHidden() {
                            isSoftBoardShow = false;
                        }

                        public void onSoftBoardShown(int softBoardHeight) {
                            isSoftBoardShow = true;
                            ViewGroup.LayoutParams p = underArea.getLayoutParams();
                            p.height = softBoardHeight;
                            underArea.setLayoutParams(p);
                            underArea.setVisibility(View.GONE);
                            VdsAgent.onSetViewVisibility(underArea, View.GONE);
                            softBoardModeC.setResizeHidden();
                            if (softBoardHeight != mSoftBoardHeight) {
                                mSoftBoardHeight = softBoardHeight;
                            }
                        }
                    });
            // Registered on underArea's view tree, so the listener runs on every global layout
            // pass of that tree.
            underArea.getViewTreeObserver().addOnGlobalLayoutListener(onSoftBoardGLListener);
            softBoardModeC = new SoftBoardModeC(getActivity());
            softBoardModeC.setResizeHidden();
            // Makes the input visible and focused; nothing else is cleared.
            clearUnderFocus();
        }
    }

    private void showInputEt() {
        if (mInputEt != null) {
            mInputEt.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(mInputEt, View.VISIBLE);
            mInputEt.requestFocus();
        }
    }

    private void clearUnderFocus() {
        showInputEt();
    }

    public void showSoftBoard() {
        // Opens the keyboard with mInputEt as the target view.
        SoftInputUtil.showSoftInput(getActivity(), mInputEt);
    }

    public void hideSoftBoard() {
        // Called from disappearListener on finger-up while the keyboard is shown.
        SoftInputUtil.hideSoftInput(getActivity(), mInputEt);
    }

    @Override
    public void setSendBtnEnabled(boolean isEnable) {
        if (mSendTxtBtn != null) {
            mSendTxtBtn.setEnabled(isEnable);
        }
    }

    @Override
    public String getEditViewInput() {
        if (mInputEt != null) {
            return mInputEt.getText().toString();
        }
        return "";
    }

    @Override
    public void setEditTextSelection(int selection) {
        if (mInputEt != null) {
            mInputEt.setSelection(selection);
        }
    }

    @Override
    public void requestEditTextFocus() {
        if (mInputEt != null) {
            mInputEt.requestFocus();
        }
    }

    @Override
    public boolean isLocatedAtBottom() {
        // Reports false when there is no adapter yet.
        return mChatAdapter != null && mChatAdapter.isLocatedAtBottom();
    }

    public boolean isLocatedAtTop() {
        // Reports true when there is no adapter, unlike isLocatedAtBottom, so the delayed colour
        // check picks white in that case.
        return mChatAdapter == null || mChatAdapter.isLocatedAtTop();
    }

    @Override
    public void showPopupWindow(View anchor, List<String> titleList, AdapterView.OnItemClickListener onItemClickListener) {
        // With no activity, or one that is finishing, nothing is shown and the call only logs.
        if (getActivity() == null || getActivity().isFinishing()) {
            HCLog.e(TAG, " showPopupWindow activity is null or activity is finishing ");
            return;
        }
        // One popup is reused across calls until hidePopupWindow drops it.
        if (mPopupWindowList == null) {
            mPopupWindowList = new PopupWindowList(getActivity());
        }
        // The navigation bar height is passed on only when that view is found in the decor view.
        View nativeBar = getActivity().getWindow().getDecorView().findViewById(R.id.navigation_back_container);
        if (nativeBar != null) {
            mPopupWindowList.setNativeBarHeight(nativeBar.getHeight());
        }
        mPopupWindowList.setAnchorView(anchor);
        // The width is 80 dp converted to pixels for the application's display.
        mPopupWindowList.setPopupWindowWidth(LayoutUtil.dip2px(Utils.getApp(), 80f));
        mPopupWindowList.setItemData(titleList);
        mPopupWindowList.setModal(false);
        mPopupWindowList.show();
        // The item listener is set after show and replaces any listener from an earlier call.
        mPopupWindowList.setOnItemClickListener(onItemClickListener);
    }

    @Override
    public void hidePopupWindow() {
        if (mPopupWindowList != null) {
            mPopupWindowList.hide();
            // Nulled after hiding, so the next showPopupWindow builds a new popup.
            mPopupWindowList = null;
        }
    }

    public void setNavigationBackgroundColor(int color) {
        HCLog.i(TAG, " setNavigationBackgroundColor: " + color);
        // The colour is applied only when the host is a ConfMsgActivity; with any other host the
        // call only logs.
        if (getActivity() instanceof ConfMsgActivity) {
            ((ConfMsgActivity) getActivity()).setNavigationBackgroundColor(color);
        }
    }

    private void switchSendMsgBtn(boolean isInputEmpty) {
        if (isInputEmpty) {
            mSendTxtBtn.setEnabled(false);
        } else {
            mSendTxtBtn.setEnabled(true);
        }
    }

    private void onSendBtnClick() {
        String input;
        if (mInputEt == null) {
            HCLog.e(TAG, " onSendBtnClick inputEt is null ");
            return;
        }
        // The raw text, untrimmed, goes to the presenter; the text watcher has already disabled
        // send for blank input.
        input = mInputEt.getText().toString();
        if (mChatPresenter != null) {
            mChatPresenter.processMessageToSend(input);
        }
    }

    public void setInputText(String inputMessage) {
        // Null text is ignored here, while setEditTextInput passes its argument to setText
        // unchecked.
        if (mInputEt != null && inputMessage != null) {
            mInputEt.setText(inputMessage);
        }
    }

    public void setMessageData(List<ChatItemModel> dataList) {
        if (mChatAdapter != null) {
            mChatAdapter.setMessageData(dataList);
        }
    }

    public void select(final int pos, final int top) {
        // The selection is applied now, again in a posted runnable after layout, and then the list
        // smooth-scrolls to pos. For example, select(12, 0) queues setSelection(12) twice and
        // starts a smooth scroll to 12.
        setListSelection(pos, top);
        if (mChatContentLv != null) {
            mChatContentLv.post(new Runnable() {
                @Override
                public void run() {
                    setListSelection(pos, top);
                }
            });
            mChatContentLv.smoothScrollToPosition(pos);
        }
    }

    public void showToast(String toastInfo, int type, int time) {
        // The toast uses the application context, and the type argument is used as its duration.
        ToastBuilder.getInstance()
                .setmContextReference(Utils.getApp())
                .setmText(toastInfo)
                .setmDuration(type)
                .setmGravity(-1)
                .showToast();
    }

    public SoftDownListView getListView() {
        return mChatContentLv;
    }

    /**
     * The status object goes to the adapter unchanged; before the adapter exists the call does
     * nothing.
     */
    public void updateMessageStatus(Object o) {
        if (mChatAdapter != null) {
            mChatAdapter.updateMessageStatus(o);
        }
    }

    public void setEditTextHint(String hintTxt) {
        if (mInputEt != null) {
            mInputEt.setHint(hintTxt);
        }
    }

    @Override
    public void setEditTextEnabled(boolean isEnabled) {
        if (mInputEt != null) {
            mInputEt.setEnabled(isEnabled);
        }
    }

    @Override
    public void setEditTextInput(String text) {
        if (mInputEt != null) {
            mInputEt.setText(text);
        }
    }

    private void setListSelection(final int pos, final int top) {
        // A top of zero or less posts a plain setSelection(pos) to run after layout; a positive
        // top places pos that many pixels below the list's top, at once.
        if (top <= 0) {
            mChatContentLv.post(new Runnable() {
                @Override
                public void run() {
                    mChatContentLv.setSelection(pos);
                }
            });
        } else {
            setSelectionFromTop(pos, top);
        }
    }

    /**
     * Package-private and null-checked, unlike setListSelection, which posts to mChatContentLv
     * without checking it.
     */
    final void setSelectionFromTop(int position, int y) {
        if (mChatContentLv != null) {
            mChatContentLv.setSelectionFromTop(position, y);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The visibility change is reported to VdsAgent after the framework has handled it.
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        // Analytics pause hooks run before the framework's onPause.
        VdsAgent.onFragmentPause(this);
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        VdsAgent.onFragmentResume(this);
        // The resume begin and end hooks surround super.onResume.
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "com.huawei.hwmchat.view.fragment.ChatFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.huawei.hwmchat.view.fragment.ChatFragment");
    }

    @Override
    public void onStart() {
        // The session start and end hooks surround super.onStart.
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), "com.huawei.hwmchat.view.fragment.ChatFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.huawei.hwmchat.view.fragment.ChatFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The new visibility hint goes to VdsAgent after Fragment has stored it.
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }

    /**
     * 以非受检方式重新抛出异常
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so checked exceptions escape without being
        // declared or wrapped. Declaring RuntimeException as the return type lets callers write
        // "throw rethrow(...)" so the compiler sees the branch end.
        throw (T) thrown;
    }

    /**
     * Lets the static onDestroy_aroundBody0 reach Fragment.onDestroy for an instance, since a
     * static method cannot call super.
     */
    private void super$onDestroy() {
        super.onDestroy();
    }
}
