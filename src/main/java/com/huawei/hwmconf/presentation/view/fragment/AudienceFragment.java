/*
 * Shows the meeting audience as a RecyclerView list and passes user actions to an
 * AudiencePresenter. onCreate creates the presenter. onCreateView then builds the cached view and
 * adapter and notifies the presenter, so the presenter must exist first. The presenter feeds data
 * back through updateAudienceList, which posts to the main thread. Item taps go from the adapter
 * to the presenter, which can answer with showParticipantBottomSheet or showToast. onDestroy tears
 * the presenter down and clears it.
 */
package com.huawei.hwmconf.presentation.view.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.huawei.hwmcommonui.ui.popup.popupwindows.PopWindowItem;
import com.huawei.hwmcommonui.ui.popup.popupwindows.PopupWindowBuilder;
import com.huawei.hwmcommonui.ui.popup.popupwindows.PopupWindowItemCallBack;
import com.huawei.hwmcommonui.ui.popup.toast.ToastBuilder;
import com.huawei.hwmconf.presentation.adapter.AudienceAdapter;
import com.huawei.hwmconf.presentation.model.ParticipantModel;
import com.huawei.hwmconf.presentation.presenter.AudiencePresenter;
import com.huawei.hwmconf.presentation.view.AudienceView;
import com.huawei.hwmconf.presentation.view.component.CustomLayoutManager;
import com.huawei.hwmconf.sdk.util.ConfMsgHandler;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmmobileconfui.R;

import java.util.List;

/**
 * Serves both as the view the presenter drives and as the adapter's click listener, so presenter
 * and adapter are connected through this fragment.
 */
public class AudienceFragment extends Fragment implements AudienceView, View.OnClickListener,
        AudienceAdapter.Listener {
    public static final String TAG = AudienceFragment.class.getSimpleName();
    private AudiencePresenter mAudiencePresenter;
    /**
     * Root view cached for the fragment's lifetime, so the list and adapter are built at most once
     * per instance.
     */
    private View mParentView;
    private RecyclerView mAudienceRecyclerView;
    private AudienceAdapter mAudienceAdapter;
    private LinearLayout mBottomArea;

    /**
     * 创建一个实例
     *
     * @return AudienceFragment
     */
    public static AudienceFragment newInstance() {
        HCLog.i(TAG, " newInstance AudienceFragment ");
        AudienceFragment fragment = new AudienceFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        HCLog.i(TAG, " onCreateView " + this);
        // Inflation only happens the first time. Later onCreateView calls return the same cached
        // view, adapter and list, and do not call the presenter's onCreateView again.
        if (mParentView == null) {
            mParentView = inflater.inflate(R.layout.conf_fragment_audience_layout, container, false);
            mAudienceRecyclerView = (RecyclerView) mParentView.findViewById(R.id.conf_audience_list);
            CustomLayoutManager customLayoutManager = new CustomLayoutManager(getActivity());
            customLayoutManager.setSpeedRatio(0.5);
            if (mAudienceRecyclerView != null) {
                mAudienceRecyclerView.setLayoutManager(customLayoutManager);
                // Tells the RecyclerView that content changes never resize it, so adapter updates
                // skip a full relayout of the list's parent.
                mAudienceRecyclerView.setHasFixedSize(true);
                // Zero change and move durations, plus the disabled change animations below, make
                // refreshed rows redraw in place instead of cross-fading or sliding.
                if (mAudienceRecyclerView.getItemAnimator() != null) {
                    mAudienceRecyclerView.getItemAnimator().setChangeDuration(0);
                    mAudienceRecyclerView.getItemAnimator().setMoveDuration(0);
                }
                if (mAudienceRecyclerView.getItemAnimator() != null) {
                    ((SimpleItemAnimator)mAudienceRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
                }
            }

            mAudienceAdapter = new AudienceAdapter(this);
            if (mAudienceRecyclerView != null) {
                mAudienceRecyclerView.setAdapter(mAudienceAdapter);
            }

            mBottomArea = (LinearLayout) mParentView.findViewById(R.id.conf_participant_bottom_area);

            // Normally non-null here because onCreate runs before onCreateView. The check only
            // matters once onDestroy has cleared the presenter.
            if (null != mAudiencePresenter) {
                mAudiencePresenter.onCreateView();
            }
        }
        return mParentView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        HCLog.i(TAG, " enter onCreate " + this);
        super.onCreate(savedInstanceState);
        // Must run before onCreateView, which reads mAudiencePresenter.
        setPresenter();
        if (null != mAudiencePresenter) {
            mAudiencePresenter.onCreate(savedInstanceState);
        }
    }

    /**
     * 设置Presenter层
     */
    public void setPresenter() {
        HCLog.i(TAG, " setPresenter ");
        mAudiencePresenter = new AudiencePresenter(this);
    }

    @Override
    public void onDestroy() {
        HCLog.i(TAG, " start onDestroy " + this);
        super.onDestroy();
        // Clearing the field after destroy makes later item clicks and view callbacks see null and
        // do nothing, instead of reaching a destroyed presenter.
        if (null != mAudiencePresenter) {
            mAudiencePresenter.onDestroy();
            mAudiencePresenter = null;
        }
    }

    /**
     * 点击事件
     *
     * @param v 监听View
     */
    @Override
    public void onClick(View v) {

    }

    /**
     * 观众item点击
     *
     * @param model
     */
    @Override
    public void onItemClicked(ParticipantModel model) {
        // Taps are ignored once the presenter has been released.
        if (null != mAudiencePresenter) {
            mAudiencePresenter.onParticipantItemClick(model);
        }
    }

    /**
     * 显示Toast
     *
     * @param text
     * @param duration
     * @param gravity
     */
    @Override
    public void showToast(String text, int duration, int gravity) {
        // Builds the toast from Utils.getApp() rather than getActivity(), so it does not rely on
        // this fragment's activity. It allows multiple lines with no truncation and a max text
        // width of 0.
        ToastBuilder.getInstance().setmContextReference(Utils.getApp()).setmText(text)
                .setSingleLine(false).setTruncateAt(null).setMaxTextWidth(0).setmDuration(duration)
                .setmGravity(gravity).showToast();
    }

    /**
     * 更新观众列表
     */
    @Override
    public void updateAudienceList(List<ParticipantModel> list) {
        // The presenter may call this from any thread, so the adapter update is posted to the main
        // thread. The null check covers updates that arrive before onCreateView has created the
        // adapter.
        ConfMsgHandler.getInstance().runOnMainThread(() -> {
            if (mAudienceAdapter != null) {
                mAudienceAdapter.updateAudienceList(list);
            }
        });
    }

    /**
     * 显示参会人ActionSheet
     *
     * @param itemList      item列表
     * @param headStr       标题
     * @param callBack      PopupWindowItemCallBack
     */
    @Override
    public void showParticipantBottomSheet(List<PopWindowItem> itemList,
                                           String headStr,
                                           PopupWindowItemCallBack callBack) {
        // A popup window needs a live activity, so nothing is shown when the fragment is detached
        // or its activity is finishing.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        PopupWindowBuilder mPopupWindowBuilder = new PopupWindowBuilder(getActivity());
        // Opens a full-screen sheet with a header and a darkened outside, anchored to the
        // fragment's root view at the bottom with no offset. Item selections go to the callback
        // the presenter supplied.
        mPopupWindowBuilder.setItemList(itemList).setPopupWindowItemCallBack(callBack).setmWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setmHeight(ViewGroup.LayoutParams.MATCH_PARENT).setHasHeadLayout(true).setHeadStr(headStr)
                .setHasRootLayout(true).setOutsideDark(true)
                .showAtLocation(mParentView, Gravity.BOTTOM, 0, 0);
    }
}
