/*
 * Shows the effective app modules in a pull-to-refresh list with sticky headers, or an empty view
 * when there are none. Every load goes through handleData, which may first repair module state,
 * queries the module DAO on an IO thread and delivers the rows to refreshView on the main thread
 * while bound to the fragment lifecycle. @Subscribe handlers for refresh failure, deletion, module
 * refresh and download interruption reload the list, while progress events only update the
 * adapter's items. Item clicks open a guide page, install, update or open a module, or show module
 * details.
 */
package com.drarezo.app.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.drarezo.app.activity.ModuleDetailActivity;
import com.drarezo.app.adapter.AppListAdapter;
import com.drarezo.log.MLog;
import com.drarezo.util.SizeUtils;
import com.drarezo.util.ToastUtils;
import com.drarezo.widget.sticky.layoutmanager.StickyHeadersLinearLayoutManager;
import com.branoro.bean.ModuleUIHelper;
import com.branoro.commonui.type.From;
import com.branoro.commonui.type.UserAgentType;
import com.branoro.commonui.util.WebHelper;
import com.branoro.fragment.McBaseFragment;
import com.branoro.fragment.McDialogFragment;
import com.branoro.map.sdk.bean.ModuleBean;
import com.branoro.map.sdk.database.dao.ModuleDao;
import com.branoro.map.sdk.event.DownloadInterruption;
import com.branoro.map.sdk.event.MdEvent;
import com.branoro.map.sdk.event.RefreshModuleFailEvent;
import com.branoro.map.sdk.event.RefreshModuleProgressEvent;
import com.branoro.map.sdk.model.ModuleInfo;
import com.branoro.map.sdk.util.SystemUtil;
import com.branoro.wrap.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AppStoreFragment extends McBaseFragment implements AppListAdapter.OnItemClickListener {

    /**
     * When the type argument equals this value, the list gets no top padding.
     */
    public static final int TYPE_CATEGORY = 1;
    public static final String TYPE_ARG = "type";
    /**
     * Not bound from the layout; afterViews takes it from the refresh layout.
     */
    RecyclerView mRecyclerView;
    @BindView(R.id.pull_refresh_layout)
    PullToRefreshRecyclerView mRefreshLayout;
    @BindView(R.id.empty_layout)
    View emptyLayout;

    private AppListAdapter mAdapter;
    private ModuleDao moduleDao;
    private ModuleBean moduleBean;
    private int type;

    public AppStoreFragment() {
    }

    /**
     * The type goes into the arguments, which onViewCreated requires to be present; a missing key
     * reads as 0.
     */
    public static AppStoreFragment newInstance(int type) {
        AppStoreFragment fragment = new AppStoreFragment();
        Bundle args = new Bundle();
        args.putInt(TYPE_ARG, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout and the clicked view ids come from the connect R class, while the bound ids
        // come from the wrap R class.
        View inflate = inflater.inflate(com.branoro.connect.R.layout.fragment_app_store, container, false);
        ButterKnife.bind(this, inflate);
        return inflate;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        type = getArguments().getInt(TYPE_ARG);
        afterViews();
    }

    void afterViews() {
        moduleDao = ModuleDao.getInstance(mContext);
        moduleBean = ModuleBean.getInstance(mContext);
        // This must run after binding in onCreateView, because mRefreshLayout is null before that.
        mRecyclerView = mRefreshLayout.getRefreshableView();
        mAdapter = new AppListAdapter();
        mAdapter.setOnItemClickListener(this);
        if (type != TYPE_CATEGORY) {
            mRecyclerView.setPadding(0, SizeUtils.dp2px(getContext(), 5), 0, 0);
        }
        mRecyclerView.setLayoutManager(new StickyHeadersLinearLayoutManager<>(getContext()));
        RecyclerView.ItemAnimator itemAnimator = mRecyclerView.getItemAnimator();
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
        mRecyclerView.setAdapter(mAdapter);

        // Pulling only calls moduleBean.getWidgets(). The spinner stops in refreshView, which runs
        // only when a later handleData call delivers rows.
        mRefreshLayout.setOnRefreshListener(refreshView -> moduleBean.getWidgets());
        handleData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshModuleFailEvent event) {
        handleData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshModuleProgressEvent event) {
        // Progress events update the adapter directly without querying the database again.
        mAdapter.notifyItemProgress(event);
    }

    void handleData() {
        handleData(false);
    }

    /**
     * When fix is true, moduleBean.fixState() runs on the IO thread before the query, so the
     * listed rows already reflect the repaired state.
     */
    void handleData(boolean fix) {
        Observable.<List<ModuleInfo>>create(emitter -> {
            if (fix)
                moduleBean.fixState();
            emitter.onNext(moduleDao.queryForEffective());
            emitter.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(this::refreshView, MLog::e);
    }

    private void refreshView(List<ModuleInfo> moduleInfos) {
        // mRefreshLayout is cleared on unbind, so a result that arrives after the view is gone is
        // dropped here.
        if (mRefreshLayout != null) {
            mRefreshLayout.onRefreshComplete();
            if (moduleInfos == null || moduleInfos.isEmpty()) {
                emptyLayout.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);
            } else {
                emptyLayout.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);
                mAdapter.setModules(moduleInfos);
            }
        }
    }

    @Override
    public void onItemClick(View view, ModuleInfo module) {
        // Clicking the name opens the guide page if it has one and otherwise falls through to
        // details, as any other view does, while the button opens or installs the module instead.
        int id = view.getId();
        if (id == com.branoro.connect.R.id.app_name) {
            if (!TextUtils.isEmpty(module.getH5GuideUrl())) {
                WebHelper.intent(mActivity)
                        .from(From.WEB)
                        .url(module.getH5GuideUrl())
                        .userAgent(UserAgentType.AppStore)
                        .start();
                return;
            }
        } else if (id == com.branoro.connect.R.id.button) {
            openModule(module);
            return;
        }
        ModuleDetailActivity.start(getContext(), module);
    }

    private void openModule(ModuleInfo module) {
        // A busy module only gets a toast, so no second install or update starts while one is
        // running.
        if (module.isBusy()) {
            ToastUtils.showShort(mContext, com.branoro.connect.R.string.app_installing);
            return;
        }
        // A module that is not a favorite is added as one, after a confirmation dialog when not on
        // Wi-Fi. A favorite in state 3 is opened, and a favorite in any other state is updated.
        if (!module.isFavorite()) {
            //如果时点击应用列表中安装按钮，则弹出点击安装弹框
            showUpdateTipsDialog((dialog, which) -> moduleBean.addFavorite(module));
        } else {
            if (module.getState() == 3) {
                ModuleUIHelper.handleModuleClick(mActivity, module);
            } else {
                moduleBean.update(module);
            }
        }
    }


    private void showUpdateTipsDialog(@NonNull DialogInterface.OnClickListener ontick) {
        // On Wi-Fi the listener runs at once with a null dialog and which set to 0, so a listener
        // must not rely on either argument.
        if (SystemUtil.isWifiConnected(getContext())) {
            ontick.onClick(null, 0);
        } else {
            AlertDialog dialog = new AlertDialog.Builder(getContext())
                    .setTitle(com.branoro.connect.R.string.dialog_alert_title)
                    .setMessage(com.branoro.connect.R.string.no_wifi_download_tips)
                    .setNegativeButton(R.string.cancel, null)
                    .setPositiveButton(R.string.download, ontick)
                    .create();
            McDialogFragment.newInstance(dialog).show(getFragmentManager());
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DownloadInterruption event) {
        // Only a download interruption reloads with fix set to true.
        handleData(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MdEvent.ModuleDeleteEvent event) {
        handleData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MdEvent.RefreshModuleEvent event) {
        handleData();
    }
}
