/*
 * Shows an organization tree one department level at a time: a horizontal breadcrumb of
 * departments sits in a list header above the children of the current department, which are loaded
 * as a Cursor. fetchData starts from either a department id or a user and hands an Rx chain from
 * navigateObservable to navigateObservableSubscribe; that chain resolves the department path,
 * fills the breadcrumb and then loads the children of the deepest department. Later taps on a
 * breadcrumb, a department row or back go through spreadDept, which reloads children without
 * rebuilding the path. currentNode is the shared record of the department on screen, and it also
 * keys the select-all state held in selectAllDeptIdSet. mMode decides whether users and
 * departments or only departments are loaded, and which search screen the search view opens.
 */
package com.drarezo.contacts.fragment;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding2.view.RxView;
import com.drarezo.base.annotation.McAspect;
import com.drarezo.contacts.adapter.OrganizationAdapter;
import com.drarezo.contacts.adapter.OrganizationTitleAdapter;
import com.drarezo.contacts.choose.McChooseFragment;
import com.drarezo.contacts.choose.item.SelectedItem;
import com.drarezo.decorate.WaterMarkHelperKt;
import com.drarezo.log.MLog;
import com.drarezo.muc.api.MucSdk;
import com.drarezo.search.V5SearchActivity;
import com.drarezo.widget.McCheckBox;
import com.drarezo.widget.McSearchView;
import com.branoro.ConnectApplication;
import com.branoro.adapter.HeaderAdapter;
import com.branoro.bean.DifferentBean;
import com.branoro.bean.UserAppAccess;
import com.branoro.connect.R;
import com.branoro.core.impl.Organization;
import com.branoro.events.HideSyncLoadingEvent;
import com.branoro.model.OrganizationDepart;
import com.branoro.model.OrganizationNode;
import com.branoro.model.OrganizationUser;
import com.branoro.rest.OrgRequestHeaderBuilder;
import com.branoro.rest.result.OrgObserver;
import com.branoro.widget.watermark.WaterContainer;
import com.branoro.widget.watermark.WaterMarkDrawable;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 组织机构列表
 */
public class OrganizationFragment extends McChooseFragment {
    /**
     * Modes below MODE_SELECT_DEPT load users and departments, and MODE_SELECT_DEPT loads
     * departments only, because spreadDept and navigateObservable test mMode < MODE_SELECT_DEPT;
     * keep this numeric order when adding modes.
     */
    public static final int MODE_NORMAL = 0;

    public static final int MODE_SELECT_SINGLE_USER = 1;
    public static final int MODE_SELECT_USER = 2;
    public static final int MODE_SELECT_DEPT = 3;

    @BindView(R.id.org_list)
    RecyclerView orgList;

    @BindView(com.drarezo.contacts.R.id.search)
    McSearchView searchView;

    /**
     * Both views are inflated in doOnViewCreated rather than bound; selectLayout stays null in
     * MODE_SELECT_DEPT, and OrganizationItemClickListener checks for that.
     */
    RecyclerView nodeTitle;
    View selectLayout;

    OrganizationAdapter mAdapter;
    OrganizationTitleAdapter mTitleAdapter;
    LinearLayoutManager mLinearLayoutManager;
    /**
     * Department whose children are on screen; it is set by spreadDept and navigateObservable and
     * is the key for select-all and scroll state.
     */
    private OrganizationNode currentNode;
    private OrganizationUser currentUser;
    /**
     * When non-empty, fetchData opens this department instead of the one found from currentUser.
     */
    private String navDeptId;
    private HeaderAdapter.HeaderViewAdapter selectAllAdapter;
    /**
     * Org ids of departments whose select-all box was ticked, so the box shows as ticked again
     * when that department is reloaded.
     */
    private HashSet<String> selectAllDeptIdSet = new HashSet<>();

    /**
     * Created in fetchData; spreadDept and navigateObservable both pass it to the loads, so it
     * must be set before either runs.
     */
    private OrgRequestHeaderBuilder mBuilder;

    //滚动位置的恢复记录
    ArrayMap<String,Parcelable> stateMap=new ArrayMap<>(8);

    public int mMode = MODE_NORMAL; //组织架构选择类型（普通，单独，多选）

    /**
     * Keeps MODE_NORMAL; a null user, or one with a uid, makes navigateObservable look up the
     * signed-in user instead.
     */
    public static OrganizationFragment newInstance(OrganizationUser currentUser) {
        OrganizationFragment organizationFragment = new OrganizationFragment();
        organizationFragment.currentUser = currentUser;
        organizationFragment.setUserVisibleHint(true);
        return organizationFragment;
    }

    /**
     * For picking; chain deptId to open a specific department first.
     */
    public static OrganizationFragment newInstance(int mode) {
        OrganizationFragment organizationFragment = new OrganizationFragment();
        organizationFragment.mMode = mode;
        return organizationFragment;
    }

    /**
     * Returns this for chaining; it only takes effect if it is called before fetchData.
     */
    public OrganizationFragment deptId(String deptId) {
        this.navDeptId = deptId;
        return this;
    }

    @Nullable
    @Override
    protected View createView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                              @Nullable Bundle savedInstanceState) {
        // Reuses the view that was already inflated, so inflation and binding happen only once.
        if (fragmentView == null) {
            fragmentView = inflater.inflate(R.layout.p_contacts_fragment_organization, container, false);
            ButterKnife.bind(this, fragmentView);
        }
        return fragmentView;
    }

    @Override
    public void doOnViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        //设置内容view
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        // Kept so spreadDept can save this list's scroll state before switching departments.
        mLinearLayoutManager=linearLayoutManager;
        orgList.setLayoutManager(linearLayoutManager);
        //标题过滤栏
        View headerView = getLayoutInflater().inflate(R.layout.p_contacts_recycle_header_organization, orgList, false);
        nodeTitle = headerView.findViewById(R.id.node_title);
        mTitleAdapter = new OrganizationTitleAdapter();
        mTitleAdapter.setOnItemClickListener((view1, position, obj) -> {
            // The breadcrumb is trimmed only when it has more than one entry, so a lone root entry
            // stays; the tapped department is then reloaded with no success action.
            if (mTitleAdapter.getItemCount() > 1) {
                mTitleAdapter.remove(position);//距离根目录多个层级，则删除
            }
            spreadDept((OrganizationDepart) obj, null);
        });
        nodeTitle.setAdapter(mTitleAdapter);
        LinearLayoutManager nodeTitleLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        nodeTitle.setLayoutManager(nodeTitleLayoutManager);

        // Runs whenever app access changes during this lifecycle, and wraps the list in a
        // watermark container if the organization watermark is on.
        UserAppAccess.addObserver(getLifecycle(), () -> {
            if (DifferentBean.getInstance().showOrgWaterMark()) {
                WaterContainer.wrap(orgList, WaterMarkHelperKt.getWaterMarkOrg());
            }
        });

        // In department-select mode selectAllAdapter stays null, and that null goes into the
        // HeaderAdapter array below.
        if (mMode != MODE_SELECT_DEPT) {
            selectLayout = getLayoutInflater().inflate(R.layout.p_contacts_recycle_organization_select_all, orgList, false);
            selectAllAdapter = new HeaderAdapter.HeaderViewAdapter(selectLayout);
            selectAllAdapter.setVisible(env() != null && env().isMultiple());
            // Ticking records currentNode's org id and selects every row, and unticking reverses
            // both; onChanged later reads the same id to restore the box.
            selectLayout.findViewById(com.drarezo.contacts.R.id.checkbox).setOnClickListener(v -> {
                if (mAdapter != null) {
                    if (((McCheckBox) v).isChecked()) {
                        selectAllDeptIdSet.add(currentNode.getOrgId());
                        mAdapter.selectAll(true);
                    } else {
                        selectAllDeptIdSet.remove(currentNode.getOrgId());
                        mAdapter.selectAll(false);
                    }
                }
            });
            // A tap anywhere on the row is forwarded to the checkbox; throttleFirst drops repeat
            // taps within 100 ms, and bindToLifecycle ends the stream with the fragment.
            RxView.clicks(selectLayout)
                    .throttleFirst(100, TimeUnit.MILLISECONDS)
                    .compose(bindToLifecycle())
                    .subscribe(aVoid -> selectLayout.findViewById(com.drarezo.contacts.R.id.checkbox).performClick());
        }

        //设置内容列表
        mAdapter = new OrganizationAdapter(mMode, env());
        mAdapter.setOnItemClickListener(new OrganizationItemClickListener(this));
        mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // After each full data change, the select-all row is shown only in multiple mode
                // with at least one item, and its tick is restored from selectAllDeptIdSet for the
                // current department.
                if ((selectAllAdapter != null) && (mMode != MODE_SELECT_DEPT)) {
                    selectAllAdapter.setVisible(env() != null && env().isMultiple() && mAdapter.getItemCount() > 0);
                    if (selectAllAdapter.getHeader() != null) {
                        boolean check = currentNode != null && selectAllDeptIdSet.contains(currentNode.getOrgId());
                        McCheckBox checkBox = selectAllAdapter.getHeader().findViewById(com.drarezo.contacts.R.id.checkbox);
                        checkBox.setChecked(check, false);
                    }
                }
            }
        });
        // Order on screen: the breadcrumb header, then the select-all row, then the organization
        // items.
        orgList.setAdapter(new HeaderAdapter(headerView, new RecyclerView.Adapter[]{selectAllAdapter, mAdapter}));

        // Turns off animations so that cursor swaps and breadcrumb changes show at once.
        closeAnim(nodeTitle);
        closeAnim(orgList);
        //NOTE 行政架构搜索
        RxView.clicks(searchView).throttleFirst(100, TimeUnit.MILLISECONDS).compose(bindToLifecycle()).subscribe(aVoid -> {
            // Normal mode opens search type 3 for browsing. Picking modes pass the environment's
            // limits and use type 2 in department mode and 1 otherwise; request code 1 goes to the
            // hosting activity, so the activity receives the result.
            if (mMode == MODE_NORMAL) {
                new V5SearchActivity.IntentBuilder(getContext()).type(3).start();
            } else {
                int type;
                if (mMode == MODE_SELECT_DEPT) {
                    type = 2;
                } else {
                    type = 1;
                }
                Intent intent = new V5SearchActivity.IntentBuilder(getContext())
                        .minSelectedCount(env().minSelectedCount())
                        .maxSelectedCount(env().maxSelectedCount())
                        .selectActionType(env().getActionType())
                        .canChooseOwn(env().canChooseOwn())
                        .toSelect()
                        .multiSelect(env().isMultiple())
                        .type(type)
                        .get();
                getActivity().startActivityForResult(intent, 1);
            }
        });

        // Switches the environment to multiple selection once the view is built.
        if (env() != null) {
            env().forceMultiple();
        }
    }

    @Override
    public void fetchData() {
        // A new builder is made on every fetch, including the refetch after a sync event.
        mBuilder = OrgRequestHeaderBuilder.max();

        // A department id wins over the user; in department mode excludeLast stops the breadcrumb
        // at the parent, so the target appears among the children.
        if (!TextUtils.isEmpty(navDeptId)) {
            navigateTo(navDeptId, mMode == MODE_SELECT_DEPT);
        } else {
            navigateTo(currentUser, mMode == MODE_SELECT_DEPT);
        }
        // Also sets the watermark as a foreground, but only when the list's direct parent is a
        // FrameLayout.
        if (DifferentBean.getInstance().showOrgWaterMark() && orgList.getParent() instanceof FrameLayout) {
            WaterMarkDrawable differentDrawable = new WaterMarkDrawable(WaterMarkHelperKt.getWaterMarkOrg());
            ((FrameLayout) orgList.getParent()).setForeground(differentDrawable);
        }
    }

    @Override
    public void onDestroyView() {
        // Leaving department-select mode clears whatever was chosen in the environment.
        if (mMode == MODE_SELECT_DEPT) {
            if (env() != null) {
                env().clearSelected();
            }
        }
        super.onDestroyView();
    }


    /**
     * 展开部门
     *
     * @param item
     */
    final void spreadDept(@NonNull OrganizationDepart item, @Nullable Action onSuccessAction) {
        //save state if had first
        if(currentNode!=null){
            // Saves the outgoing department's scroll position under its id before currentNode is
            // replaced.
            stateMap.put(String.valueOf(currentNode.getId()),mLinearLayoutManager.onSaveInstanceState());
        }
        // 缓存当前层级
        currentNode = item;

        Observable<Cursor> observable;
        // Same split as in navigateObservable: the builder-based load for user modes, a
        // departments-only load for MODE_SELECT_DEPT.
        if (mMode < MODE_SELECT_DEPT) {
            observable = Organization.getInstance(getContext()).getChildrenCursor(mBuilder, item);
        } else {
            //部门选择模式
            observable = Organization.getInstance(getContext()).getChildrenDeptCursor(item);
        }
        // Shows loading on subscribe, delivers on the main thread and drops the subscription with
        // the lifecycle.
        observable.
                doOnSubscribe(disposable -> showLoading())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new OrgObserver<Cursor>(getContext()) {
                    @Override
                    public void onSuccess(Cursor cursor) throws Exception {
                        // The success action runs only after the new cursor is in place, so a
                        // department tap adds its breadcrumb only on success; an exception from
                        // the action is printed, not passed on.
                        mAdapter.changeCursor(cursor);
                        hideTipsDialog();
                        if(onSuccessAction!=null){
                            try {
                                onSuccessAction.run();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailed(Throwable e) {
                        // On failure it shows the load-failed tip, logs the error and reports it
                        // to the selection handler when an environment exists.
                        showTips(3, getString(R.string.p_contacts_load_failed));
                        MLog.e(e);
                        if (env() != null) {
                            env().getSelectHandler().onError(e);
                        }
                    }
                });
    }

    /**
     * 显示当前目录下的用户
     *
     * @param deptid 用户部门id
     */
    @SuppressWarnings("unchecked")
    public void navigateTo(String deptid,boolean excludeLast) {
        //noinspection ConstantConditions
        navigateObservableSubscribe(Organization.getInstance(getContext()).getDepartments(deptid)
                .concatMap(organizationDeparts ->{
                    // An empty department list is turned into an error, so onFailed shows the tip
                    // instead of navigating.
                    if(organizationDeparts.isEmpty()){
                        return Observable.error(new Exception("organizationDeparts.isEmpty()"));
                    }else{
                        return Observable.just(organizationDeparts);
                    }

                }).concatMap(organizationDeparts -> {
                    // Beyond the empty check the list is not used; a user holding only this
                    // department id, with no uid, lets navigateObservable skip the current-user
                    // lookup.
                    OrganizationUser organizationUser=new OrganizationUser();
                    organizationUser.setDeptId(deptid);
                    return navigateObservable(organizationUser, excludeLast);
                })
        );
    }

    /**
     * 显示当前目录下的用户
     *
     * @param user
     */
    @SuppressWarnings("unchecked")
    public void navigateTo(OrganizationUser user, boolean excludeLast) {
        // Subscribes to the chain from navigateObservable unchanged.
        navigateObservableSubscribe(navigateObservable(user, excludeLast));
    }

    /**
     * 显示当前目录下的用户
     *
     * @param user
     */
    public Observable<Cursor> navigateObservable(OrganizationUser user, boolean excludeLast) {
        //当user为空或者userId不为空，需要去获取当前用户的部门信息
        boolean initDeptData = user == null || !TextUtils.isEmpty(user.getUid());
        //noinspection ConstantConditions
        return Observable.just(initDeptData
                )
                .subscribeOn(Schedulers.io())
                .concatMap(isInit -> {
                    // When a lookup is needed and a signed-in user exists, that user's record is
                    // fetched. If its department id is empty, it falls back to the first
                    // department in the signed-in user's info; any exception there is printed and
                    // leaves the id empty. Otherwise the given user is passed on.
                    if (isInit && MucSdk.curUserInfo() != null) {//当前本地账户为空的情况下（这很不正常，但还是防止崩溃）
                        return Organization.getInstance(getContext()).getUser5(mBuilder, MucSdk.empId(), MucSdk.appKey(), null).map(organizationUser -> {
                            if (TextUtils.isEmpty(organizationUser.getDeptId())) {
                                try {
                                    organizationUser.setDeptId(MucSdk.curUserInfo().getUserDeptInfoList().get(0).getDeptId());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            return organizationUser;
                        });
                    } else {
                        return Observable.just(user);
                    }

                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> showLoading())
                .concatMap(organizationUser -> {
                    // Loads the department path for the user; if the configured contact access
                    // differs from the loaded one, accessFilter runs first and the path loads only
                    // after it emits.
                    Observable<List<OrganizationDepart>> thisObservable = Organization.getInstance(getContext()).deptsAndEmpsInit(mBuilder, organizationUser);
                    //如果当前通讯录权限配置和已加载的不一致需要过滤一次
                    if (!TextUtils.equals(ConnectApplication.getInstance().getContactAccessList(), Organization.getInstance(getContext()).getConfigContactAccess())) {
                        //通讯录过滤
                        return Organization.getInstance(getContext()).accessFilter().concatMap(aVoid -> thisObservable);
                    }
                    return thisObservable;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .map(organizationDeparts -> {
                    // Example: path [A, B] with both flags false gives [Root, A, B], and
                    // excludeLast cuts it to [Root, A], so A is opened. An empty result still
                    // yields [Root], and the size > 1 check means the root alone is never removed.
                    List<OrganizationDepart> titleList = new ArrayList<>();
                    if (removeRoot()) {
                        //删除根目录显示
                        titleList.addAll(organizationDeparts);
                    } else {
                        titleList.add(Organization.getInstance(getContext()).getRoot());
                        if (!onlyRoot()) {
                            titleList.addAll(organizationDeparts);
                        }
                    }
                    //顶部显示用户权限问题
                    if (titleList.isEmpty()) {
                        titleList.add(Organization.getInstance(getContext()).getRoot());
                    }

                    //处理界面属性
                    if (excludeLast && titleList.size() > 1) {
                        titleList.remove(titleList.size() - 1);
                    }
                    // This runs on the main thread because of the observeOn above; the last
                    // breadcrumb entry becomes the department whose children load next.
                    mTitleAdapter.setData(titleList);
                    mTitleAdapter.notifyDataSetChanged();
                    nodeTitle.smoothScrollToPosition(titleList.size());
                    return titleList.get(titleList.size() - 1);
                })
                .observeOn(Schedulers.io())
                .flatMap(organizationDepart -> {
                    // currentNode is set here on an io thread, and then children load with the
                    // same mode split as spreadDept.
                    currentNode = organizationDepart;
                    if (mMode < MODE_SELECT_DEPT) {
                        return Organization.getInstance(getContext()).getChildrenCursor(mBuilder, currentNode);
                    } else {
                        return Organization.getInstance(getContext()).getChildrenDeptCursor(currentNode);
                    }
                });
    }


    /**
     * Unlike spreadDept, it runs no extra action on success; loading is shown by the chain's own
     * doOnSubscribe.
     */
    public void navigateObservableSubscribe(Observable<Cursor> navigateObservable) {
        navigateObservable
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OrgObserver<Cursor>(getContext()) {
                    @Override
                    public void onSuccess(Cursor cursor) throws Exception {
                        mAdapter.changeCursor(cursor);
                        hideTipsDialog();
                    }

                    @Override
                    public void onFailed(Throwable e) {
                        showTips(3, getString(R.string.p_contacts_load_failed));
                        MLog.e(e);
                        if (env() != null) {
                            env().getSelectHandler().onError(e);
                        }
                    }
                });
    }

    /**
     * Zero durations and no change animations mean changeCursor redraws rows at once.
     */
    private void closeAnim(RecyclerView recyclerView) {
        RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
        itemAnimator.setAddDuration(0);
        itemAnimator.setChangeDuration(0);
        itemAnimator.setMoveDuration(0);
        itemAnimator.setRemoveDuration(0);
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
    }

    /**
     * Moves up one level. With breadcrumb [Root, A, B] (count 3) it removes index 1 and reloads
     * whatever entry is then last. At the root it returns false so the caller handles back itself.
     */
    public boolean goBack() {
        if (mTitleAdapter != null && mTitleAdapter.getItemCount() > 1) {
            int index = mTitleAdapter.getItemCount() - 2;
            mTitleAdapter.remove(index);
            spreadDept((OrganizationDepart) mTitleAdapter.getItem(mTitleAdapter.getItemCount() - 1), null);
            return true;
        }
        return false;
    }


    @Override
    public void notifyDataSetChanged() {
        // Only sizes are compared: when the selection is back to the size of the original set (0
        // if there is none), the remembered select-all departments are cleared.
        if (env().getSelectedItemSet().size() == (env().getOriginalSelectedItemSet() == null ? 0 : env().getOriginalSelectedItemSet().size())) {
            selectAllDeptIdSet.clear();
        }
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void notifyItemChange(@NonNull SelectedItem selectedItem) {
        // Redraws the whole list, not just the row of the changed item.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setMultiMode(boolean multi) {
        // The flag is not read; it just refreshes through notifyDataSetChanged.
        notifyDataSetChanged();
    }

    /**
     * Each sync-finished event on the main thread restarts from fetchData, rebuilding the
     * breadcrumb and the children.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSyncFinish(HideSyncLoadingEvent event) {
        // 继续刷新一下
        fetchData();
    }

    @McAspect
    private boolean onlyRoot() {
        return false;
    }

    @McAspect
    private boolean removeRoot() {
        return false;
    }

    /**
     * 时候需要显示部门人数，默认不需要
     *
     * @return boolean
     */
    @McAspect
    private boolean showDepartmentCount() {
        return false;
    }
    @McAspect
    public boolean showSearchLayout(){
        return false;
    }

}
