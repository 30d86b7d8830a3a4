/*
 * Fragment that browses the device's storage: a vertical list shows the files of the current
 * folder and a horizontal breadcrumb row shows the folders opened so far. Both lists depend on
 * this fragment's roots, sortType, isShowHidden and curPath, and every reload goes through
 * getFiles, which records the folder it read into curPath. Taps on either list are handled by the
 * $2 and $4 listeners, goBack pops one breadcrumb, and the updateFileList overloads re-read
 * curPath after a sort or visibility change. onDestroy is routed through the UiHook page-close
 * advice before the real teardown runs.
 */
package com.branoro.filepicker.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.branoro.filepicker.R;
import com.branoro.filepicker.activity.FilePickerAcitivty;
import com.branoro.filepicker.adapter.DividerLine;
import com.branoro.filepicker.adapter.PhoneAdapter;
import com.branoro.filepicker.adapter.PhoneDirAdapter;
import com.branoro.filepicker.type.SortType;
import com.branoro.filepicker.utils.PickerUtil;
import com.branoro.filepicker.utils.SDCardScanner;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.io.File;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Description: 手机内部
 */
@Instrumented
@NBSInstrumented
public class PhoneFragment extends Fragment {
    /**
     * Static description of onDestroy, filled once by preClinit in the static initializer and read
     * by every onDestroy call.
     */
    private static JoinPoint.StaticPart onDestroyJoinPoint = null;
    /**
     * Package-private so the $2 and $4 listeners can reload it; stays null when no storage root
     * exists.
     */
    PhoneAdapter phoneAdapter;
    PhoneDirAdapter phoneDirAdapter;
    private RecyclerView phone_recycler_view, dir_recycler_view;
    /**
     * Storage root paths from onCreate; index 0 is the start folder and the fallback when the
     * breadcrumbs shrink to one entry.
     */
    List<String> roots;
    /**
     * Folder last passed to getFiles, which the updateFileList overloads reload; null until the
     * first getFiles call.
     */
    private String curPath;
    private boolean isShowHidden = false;
    SortType sortType = SortType.NAME;

    static {
        preClinit();
    }

    private static void preClinit() {
        Factory factory = new Factory("PhoneFragment.java", PhoneFragment.class);
        onDestroyJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onDestroy", "com.branoro.filepicker.fragment.PhoneFragment", "", "", "", "void"), 116);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        // Filled here so it exists before onCreateView builds the lists, since the fragment
        // lifecycle runs onCreate first.
        roots = SDCardScanner.getExtSDCardPaths();
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.branoro.filepicker.fragment.PhoneFragment");
        View contentView = inflater.inflate(R.layout.fragment_phone, null);
        phone_recycler_view = (RecyclerView) contentView.findViewById(R.id.phone_recycler_view);
        dir_recycler_view = (RecyclerView) contentView.findViewById(R.id.dir_recycler_view);
        initPhoneRecyclerView();
        initDirRecyclerView();
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), container, "com.branoro.filepicker.fragment.PhoneFragment");
        return contentView;
    }

    //初始化文件列表
    private void initPhoneRecyclerView() {
        // The host must be a FilePickerAcitivty, or this cast throws ClassCastException.
        final FilePickerAcitivty filePickerAcitivty = (FilePickerAcitivty) getActivity();
        LinearLayoutManager layoutManager = new LinearLayoutManager(filePickerAcitivty) {
            @Override
            public boolean supportsPredictiveItemAnimations() {
                return false;
            }
        };
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        phone_recycler_view.setLayoutManager(layoutManager);
        // With no storage root the adapter stays null, so goBack and updateFileList
        // would then dereference a null phoneAdapter.
        if (roots == null || roots.isEmpty()) {
            return;
        }
        for (String startPath : roots) {
        }
        // Opens the first root sorted by the current sortType; getFiles also sets curPath to that
        // root.
        phoneAdapter = new PhoneAdapter(filePickerAcitivty, getFiles(roots.get(0), sortType));
        phoneAdapter.setActivity(filePickerAcitivty);
        phone_recycler_view.setAdapter(phoneAdapter);
        phoneAdapter.setOnItemClickListener(new PhoneFragment$2(this));
        DividerLine dividerLine = new DividerLine(1);
        dividerLine.setSize(1);
        // ARGB value with full alpha for the row divider.
        dividerLine.setColor(0xffdddddd);
        phone_recycler_view.addItemDecoration(dividerLine);
    }

    //初始化文件夹路径
    private void initDirRecyclerView() {
        final FilePickerAcitivty filePickerAcitivty = (FilePickerAcitivty) getActivity();
        LinearLayoutManager layoutManager = new LinearLayoutManager(filePickerAcitivty) {
            @Override
            public boolean supportsPredictiveItemAnimations() {
                return false;
            }
        };
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // Its paths grow through addDirPath when the file-list listener opens a directory.
        phoneDirAdapter = new PhoneDirAdapter(filePickerAcitivty.getBaseContext());
        dir_recycler_view.setLayoutManager(layoutManager);
        dir_recycler_view.setAdapter(phoneDirAdapter);
        phoneDirAdapter.setOnItemClickListener(new PhoneFragment$4(this));
    }

    //返回上一级
    public boolean goBack() {
        // Returns false when the path list is null or holds one entry or none, so there is nothing
        // to pop.
        if (null != phoneDirAdapter.getPaths() && phoneDirAdapter.getPaths().size() > 1) {
            phoneDirAdapter.removeLast();
            List<String> newPaths = phoneDirAdapter.getPaths();
            int itemCount = newPaths.size();
            // The notified position is the removed last entry; for example, 3 paths become 2
            // after removal and position 2 is notified.
            int positionStart = itemCount;
            phoneDirAdapter.notifyItemRemoved(positionStart);
            String path = null;
            // With one path left the list falls back to the first root, so [root, a] becomes
            // [root] and roots.get(0) loads; with [root, a, b] the new last entry a loads.
            if (itemCount >= 2) {
                path = newPaths.get(itemCount - 1);
            } else {
                path = roots.get(0);
            }
            // getFiles also moves curPath to the folder now shown, so later sort changes reload
            // it.
            phoneAdapter.setFiles(getFiles(path, sortType));
            phoneAdapter.notifyDataSetChanged();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Real teardown, reached from the page-close closure: detaches the activity from the adapter,
     * which is null when no root existed, then runs Fragment.onDestroy.
     */
    static final void onDestroyBody(PhoneFragment fragment, JoinPoint joinPoint) {
        if (fragment.phoneAdapter != null) {
            fragment.phoneAdapter.setActivity(null);
        }
        // A static method cannot call super directly, so the superclass onDestroy is reached
        // through this private helper.
        fragment.superOnDestroy();
    }

    @Override
    public void onDestroy() {
        try {
            JoinPoint joinPoint = Factory.makeJP(onDestroyJoinPoint, this, this);
            // Fragment.onDestroy is reached only through this closure, via onDestroyBody and
            // superOnDestroy.
            UiHook.aspectOf().aroundJoinPageClosePoint(new PhoneFragment$AjcClosure1(new Object[]{this, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    public void updateFileList(SortType sortType) {
        // Stores the new order first so later reloads, such as breadcrumb taps and goBack, keep
        // it.
        this.sortType = sortType;
        phoneAdapter.setFiles(getFiles(curPath, sortType));
        phoneAdapter.notifyDataSetChanged();
    }

    public void updateFileList(boolean isShowHidden) {
        // Read by getFiles on this and every later reload, while the folder shown stays curPath.
        this.isShowHidden = isShowHidden;
        phoneAdapter.setFiles(getFiles(curPath, sortType));
        phoneAdapter.notifyDataSetChanged();
    }

    final List<File> getFiles(String path, SortType sortType) {
        // Every list load records its folder here, which is how updateFileList knows what to
        // reload.
        curPath = path;
        // A null sortType throws NullPointerException at this switch.
        switch (sortType) {
            case NAME:
                return PickerUtil.orderByName(path, isShowHidden);
            case TIME:
                return PickerUtil.orderByDate(path, isShowHidden);
            case SIZE:
                return PickerUtil.orderByLength(path, isShowHidden);
            // Unlisted SortType values fall back to name order.
            default:
                return PickerUtil.orderByName(path, isShowHidden);
        }
    }

    public boolean isShowHidden() {
        return isShowHidden;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        VdsAgent.onFragmentPause(this);
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        VdsAgent.onFragmentResume(this);
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "com.branoro.filepicker.fragment.PhoneFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.branoro.filepicker.fragment.PhoneFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), "com.branoro.filepicker.fragment.PhoneFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.branoro.filepicker.fragment.PhoneFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }

    // rethrows a checked throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
    }

    private void superOnDestroy() {
        super.onDestroy();
    }

    public NBSTraceUnit _nbs_trace;
}
