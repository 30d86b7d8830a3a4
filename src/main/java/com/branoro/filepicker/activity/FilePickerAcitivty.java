/*
 * Activity where the user picks up to ten files from either a category view or a phone-browser
 * view, then returns the chosen paths to the caller in the result intent. onCreate, onClick and
 * onDestroy each pass their body to UiHook's around advice through a closure class, and that
 * closure calls a static aroundBody method; the real setup happens in onCreate_aroundBody0.
 * handleFilePath, containsPath and isPickerMax share fileList and pathSet, which are kept in step.
 * The toolbar title works as a dropdown for switching views. The send button returns the list as
 * RESULT_OK, and a back press returns it as RESULT_CANCELED.
 */
package com.branoro.filepicker.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.drarezo.base.BaseActivity;
import com.branoro.filepicker.R;
import com.branoro.filepicker.fragment.CategoryFragment;
import com.branoro.filepicker.fragment.PhoneFragment;
import com.branoro.filepicker.utils.PickerUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@NBSInstrumented
public class FilePickerAcitivty extends BaseActivity implements View.OnClickListener {

    /**
     * Extra key for the ArrayList of selected paths, used on both the OK result and the cancelled
     * result.
     */
    public static final String DATA = "data";
    public static final int FILE_CODE = 0x0001;

    public NBSTraceUnit _nbs_trace;
    
    private TextView file_picker_size;
    private TextView file_picker_send;
    private FrameLayout categoryLayout;
    private FrameLayout phoneLayout;
    /**
     * Selected paths in the order they were added; this list is what gets returned, and it is what
     * updateText sums.
     */
    private ArrayList<String> fileList;
    private String sizeStr, sendStr;

    /**
     * Mirror of fileList for fast membership checks; handleFilePath adds to and removes from both
     * together, so their sizes stay equal.
     */
    private HashSet<String> pathSet;
    
    /**
     * Sort dialog labels; showSortDialog picks one of the two arrays depending on whether
     * phoneFragment currently shows hidden files.
     */
    private String[] file_picker_moreStr;
    private String[] file_picker_more1Str;
    
    private String allTitle;
    private String categoryTitle;
    /**
     * Package-visible so the listener classes can set and restyle it; it stays null until the
     * toolbar stream in onCreate_aroundBody0 delivers it.
     */
    TextView toolbarTitleView;
    private CategoryFragment categoryFragment;
    /**
     * Package-visible so the sort listener can change its ordering and hidden-file flag.
     */
    PhoneFragment phoneFragment;
    private Drawable expandImage;
    /**
     * Arrow shown while the section chooser is closed; expandImage replaces it while the chooser
     * is open.
     */
    Drawable collapseImage;
    static {
        // Builds the three join point descriptions before any instance method can use them.
        ajc$preClinit();
    }
    private static JoinPoint.StaticPart ajc$tjp_0;
    private static JoinPoint.StaticPart ajc$tjp_1;
    private static JoinPoint.StaticPart ajc$tjp_2;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        try {
            NBSTraceEngine.startTracing(this.getClass().getName());
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, savedInstanceState);
            // onCreate's real body runs inside the closure; tracing starts before it, and
            // activityCreateEndIns marks its end.
            UiHook.aspectOf().aroundJoinPageOpenPoint(new FilePickerAcitivty$AjcClosure1(new Object[]{this, savedInstanceState, joinPoint}).linkClosureAndJoinPoint(69648));
            NBSAppInstrumentation.activityCreateEndIns();
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    /**
     * Shows the view whose title matches: category or all. A title that matches neither leaves the
     * visible layout unchanged but is still set as the toolbar text. Either way the arrow is reset
     * to collapse, which needs toolbarTitleView to be set already.
     */
    final void changeTitle(String title) {
        if(TextUtils.equals(title, categoryTitle)) {
            title = categoryTitle;
            showCategory();
        } else if(TextUtils.equals(title, allTitle)) {
            title = allTitle;
            showPhone();
        }
        toolbarTitleView.setCompoundDrawablesWithIntrinsicBounds(null, null, collapseImage, null);
        setToolbarTitle(title);
    }

    /**
     * Each visibility change is applied first and then reported to VdsAgent; showCategory below
     * does the same in reverse.
     */
    private void showPhone() {
        categoryLayout.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(categoryLayout, View.GONE);
        phoneLayout.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(phoneLayout, View.VISIBLE);
    }

    private void showCategory() {
        categoryLayout.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(categoryLayout, View.VISIBLE);
        phoneLayout.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(phoneLayout, View.GONE);
    }
    
    /**
     * Opened from the action_more menu item; FilePickerAcitivty$3 turns the tapped index into a
     * sort order or a hidden-file toggle.
     */
    private void showSortDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(phoneFragment.isShowHidden() ? file_picker_more1Str : file_picker_moreStr, new FilePickerAcitivty$3(this));
        builder.show();
    }
    
    @Override
    @Instrumented
    public void onClick(View view) {
        try {
            VdsAgent.onClick(this, view);
            NBSActionInstrumentation.onClickEventEnter(view, this);
            JoinPoint makeJP = Factory.makeJP(ajc$tjp_1, this, this, view);
            // The work runs in onClick_aroundBody2 through FilePickerAcitivty$AjcClosure3;
            // onClickEventExit is reached only if that call returns normally.
            UiHook.aspectOf().aroundJoinClickPoint(new FilePickerAcitivty$AjcClosure3(new Object[]{this, view, makeJP}).linkClosureAndJoinPoint(69648));
            NBSActionInstrumentation.onClickEventExit();
        } catch (Throwable th) {
            throw rethrow$(th);
        }
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Only the all view gets the more menu. Changing views calls invalidateOptionsMenu, so
        // this check runs again after each switch.
        if(TextUtils.equals(toolbarTitleView.getText(), allTitle)){
            getMenuInflater().inflate(R.menu.file_picker_more, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }
    
    @Override
    @Instrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean onOptionsItemSelected;
        VdsAgent.onOptionsItemSelected(this, item);
        NBSActionInstrumentation.onOptionsItemSelectedEnter(item, this);
        // The item is still passed to super, and super's answer is what this method returns.
        if (item.getItemId() == R.id.action_more) {
            showSortDialog();
        }
        onOptionsItemSelected = super.onOptionsItemSelected(item);
        NBSActionInstrumentation.onOptionsItemSelectedExit();
        VdsAgent.handleClickResult(new Boolean(onOptionsItemSelected));
        return onOptionsItemSelected;
    }

    /**
     * Adds or removes one path, then refreshes the labels. Once ten paths are held, any further
     * add shows a toast, even for a path already selected. Below ten, adding a duplicate is
     * ignored. Removing a path that is not selected changes nothing. updateText runs in every
     * case.
     */
    public void handleFilePath(boolean add, String path) {
        if(add) {
            if(fileList.size() < 10) {
                if(!containsPath(path)) {
                    fileList.add(path);
                    pathSet.add(path);
                }
            } else {
                Toast toast = Toast.makeText(this, R.string.file_picker_max, Toast.LENGTH_LONG);
                toast.show();
                VdsAgent.showToast(toast);
            }
        } else {
            if(containsPath(path)) {
                fileList.remove(path);
                pathSet.remove(path);
            }
        }
        updateText();
    }

    /**
     * Checks pathSet, whose size matches fileList, against the same limit of ten used by
     * handleFilePath.
     */
    public boolean isPickerMax() {
        return pathSet.size() >= 10;
    }

    public boolean containsPath(String path) {
        return pathSet.contains(path);
    }

    /**
     * Adds up the on-disk length of each selected path, skipping empty paths and files that do not
     * exist; such entries still count toward the send label but add zero bytes.
     */
    private void updateText() {
        long size = 0;
        for(String path : fileList) {
            if(!TextUtils.isEmpty(path)) {
                File file = new File(path);
                if (file.exists()) {
                    size += file.length();
                }
            }
        }
        // sizeStr and sendStr are format patterns from resources. The first gets the formatted
        // byte total and the second the path count; for example, three selected files give 3.
        file_picker_size.setText(String.format(sizeStr, PickerUtil.formatFileSize(size)));
        file_picker_send.setText(String.format(sendStr, fileList.size()));
    }
    
    /**
     * Tags the fragment with its class name. commitAllowingStateLoss lets the commit go through
     * even after state is saved, and any exception is printed instead of thrown.
     */
    public void replaceFragment(Fragment fragment, int layoutResId) {
        try {
            String fragmentTag = fragment.getClass().getName();
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            VdsAgent.onFragmentTransactionReplace(fragmentTransaction, layoutResId, fragment, fragmentTag, fragmentTransaction.replace(layoutResId, fragment, fragmentTag));
            fragmentTransaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * super.onDestroy runs only through the closure, by way of onDestroy_aroundBody4.
     */
    protected void onDestroy() {
        try {
            JoinPoint makeJP = Factory.makeJP(ajc$tjp_2, this, this);
            UiHook.aspectOf().aroundJoinPageClosePoint(new FilePickerAcitivty$AjcClosure5(new Object[]{this, makeJP}).linkClosureAndJoinPoint(69648));
        } catch (Throwable th) {
            throw rethrow$(th);
        }
    }
    
    /**
     * In the phone view, phoneFragment gets the first chance to go back, and the activity cancels
     * only when goBack returns false. In the category view it cancels at once. super.onBackPressed
     * is never called, so a back press finishes the activity only through cancel.
     */
    public void onBackPressed() {
        if(phoneLayout.getVisibility() == View.VISIBLE) {
            if(!phoneFragment.goBack()) {
                cancel();
            }
        } else if(categoryLayout.getVisibility() == View.VISIBLE) {
            cancel();
        }
    }

    /**
     * Even a cancelled result carries the current selection under DATA.
     */
    private void cancel() {
        Intent resultIntent = new Intent();
        resultIntent.putStringArrayListExtra(DATA, fileList);
        setResult(RESULT_CANCELED, resultIntent);
        finish();
    }
    
    /**
     * Reports the key code, then keeps the default key handling.
     */
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        NBSActionInstrumentation.onKeyDownAction(i, getClass().getName());
        return super.onKeyDown(i, keyEvent);
    }
    
    /**
     * Restart, resume, start and stop each wrap their super call with the matching NBS
     * instrumentation calls.
     */
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }
    
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }
    
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }
    
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
    
    /**
     * Each static part records a method's modifiers, name, declaring type, parameter types and
     * names, and return type. They are used by onCreate, onClick and onDestroy in that order.
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("FilePickerAcitivty.java", FilePickerAcitivty.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("4", "onCreate", "com.branoro.filepicker.activity.FilePickerAcitivty", "android.os.Bundle", "savedInstanceState", "", "void"), 69);
        ajc$tjp_1 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.branoro.filepicker.activity.FilePickerAcitivty", "android.view.View", "v", "", "void"), 172);
        ajc$tjp_2 = factory.makeSJP("method-execution", factory.makeMethodSig("4", "onDestroy", "com.branoro.filepicker.activity.FilePickerAcitivty", "", "", "", "void"), 270);
    }

    /**
     * Order matters here. fileList, pathSet and the format strings must exist before updateText
     * sets the starting labels. Both fragments are attached before showCategory makes the category
     * view the start screen.
     */
    static final void onCreate_aroundBody0(FilePickerAcitivty filePickerAcitivty, Bundle bundle, JoinPoint joinPoint) {
        filePickerAcitivty.super$onCreate(bundle);
        // The action bar is hidden; titles go through getToolbar and setToolbarTitle instead.
        ActionBar supportActionBar = filePickerAcitivty.getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.hide();
        }
        filePickerAcitivty.setContentView(R.layout.file_picker);
        filePickerAcitivty.file_picker_size = (TextView) filePickerAcitivty.findViewById(R.id.file_picker_size);
        filePickerAcitivty.file_picker_send = (TextView) filePickerAcitivty.findViewById(R.id.file_picker_send);
        filePickerAcitivty.categoryLayout = (FrameLayout) filePickerAcitivty.findViewById(R.id.file_picker_category_layout);
        filePickerAcitivty.phoneLayout = (FrameLayout) filePickerAcitivty.findViewById(R.id.file_picker_phone_layout);
        filePickerAcitivty.file_picker_send.setOnClickListener(filePickerAcitivty);
        filePickerAcitivty.fileList = new ArrayList();
        filePickerAcitivty.pathSet = new HashSet();
        filePickerAcitivty.sizeStr = filePickerAcitivty.getString(R.string.file_picker_size);
        filePickerAcitivty.sendStr = filePickerAcitivty.getString(R.string.file_picker_send);
        filePickerAcitivty.file_picker_moreStr = filePickerAcitivty.getResources().getStringArray(R.array.file_picker_more);
        filePickerAcitivty.file_picker_more1Str = filePickerAcitivty.getResources().getStringArray(R.array.file_picker_more1);
        filePickerAcitivty.updateText();
        filePickerAcitivty.phoneFragment = new PhoneFragment();
        filePickerAcitivty.categoryFragment = new CategoryFragment();
        filePickerAcitivty.replaceFragment(filePickerAcitivty.phoneFragment, R.id.file_picker_phone_layout);
        filePickerAcitivty.replaceFragment(filePickerAcitivty.categoryFragment, R.id.file_picker_category_layout);
        filePickerAcitivty.showCategory();
        filePickerAcitivty.categoryTitle = filePickerAcitivty.getString(R.string.file_picker_category);
        filePickerAcitivty.allTitle = filePickerAcitivty.getString(R.string.file_picker_all);
        filePickerAcitivty.setToolbarTitle(filePickerAcitivty.categoryTitle);
        filePickerAcitivty.collapseImage = ContextCompat.getDrawable(filePickerAcitivty, R.drawable.file_picker_collapse);
        filePickerAcitivty.expandImage = ContextCompat.getDrawable(filePickerAcitivty, R.drawable.file_picker_expand);
        // Emits the toolbar once, subscribed on the main thread. FilePickerAcitivty$2 maps it to
        // its title view, and FilePickerAcitivty$1 stores and styles that view. collapseImage must
        // be loaded first because FilePickerAcitivty$1 uses it. The stream is composed with
        // bindToLifecycle before subscribing.
        Observable.just(filePickerAcitivty.getToolbar()).subscribeOn(AndroidSchedulers.mainThread()).map(new FilePickerAcitivty$2(filePickerAcitivty)).doOnNext(new FilePickerAcitivty$1(filePickerAcitivty)).compose(filePickerAcitivty.bindToLifecycle()).subscribe();
    }
    
    /**
     * Send finishes with RESULT_OK only when at least one path is selected; with an empty list the
     * tap does nothing. A tap on the toolbar title switches its arrow to expand and opens the
     * two-item chooser.
     */
    static final void onClick_aroundBody2(FilePickerAcitivty filePickerAcitivty, View view, JoinPoint joinPoint) {
        if (view.getId() == R.id.file_picker_send) {
            if (!filePickerAcitivty.fileList.isEmpty()) {
                Intent intent = new Intent();
                intent.putStringArrayListExtra(DATA, filePickerAcitivty.fileList);
                filePickerAcitivty.setResult(RESULT_OK, intent);
                filePickerAcitivty.finish();
            }
        } else if (view.getId() == filePickerAcitivty.getToolbarTitleId()) {
            filePickerAcitivty.toolbarTitleView.setCompoundDrawablesWithIntrinsicBounds((Drawable) null, (Drawable) null, filePickerAcitivty.expandImage, (Drawable) null);
            AlertDialog.Builder builder = new AlertDialog.Builder(filePickerAcitivty);
            // The order of this array fixes the index that FilePickerAcitivty$5 receives: 0 is
            // category and 1 is all.
            final CharSequence[] charSequenceArr = {filePickerAcitivty.categoryTitle, filePickerAcitivty.allTitle};
            // A choice goes to FilePickerAcitivty$5, whose changeTitle call resets the arrow; a
            // dismissal goes to FilePickerAcitivty$4, which also resets it.
            AlertDialog create = builder.setItems(charSequenceArr, new FilePickerAcitivty$5(filePickerAcitivty, charSequenceArr))
                    .setOnCancelListener(new FilePickerAcitivty$4(filePickerAcitivty)).create();
            create.show();
            VdsAgent.showDialog(create);
        }
    }

    static final void onDestroy_aroundBody4(FilePickerAcitivty filePickerAcitivty, JoinPoint joinPoint) {
        filePickerAcitivty.super$onDestroy();
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Lets the static body reach the superclass onCreate, which cannot be called with super from a
     * static method; super$onDestroy below serves the same purpose.
     */
    private void super$onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    private void super$onDestroy() {
        super.onDestroy();
    }

}
