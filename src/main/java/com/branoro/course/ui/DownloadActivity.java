/*
 * Shows the user's downloaded courses as an expandable list, one group per course with its items
 * as children, and lets the user play items or delete whole courses. On creation, a course passed
 * in the intent is saved on an IO thread. The full course list is then reloaded and shown on the
 * main thread, and any missing files of the passed course are queued for download. An edit mode,
 * toggled from the action bar, shows a bar for selecting all groups and deleting them. Selection
 * state lives in the adapter's group selected set, which the click listeners, the select-all
 * button and the delete pipeline all read and change.
 */
package com.branoro.course.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarezo.base.BaseActivity;
import com.drarezo.log.MLog;
import com.branoro.commonui.CommonApplication;
import com.branoro.commonui.type.From;
import com.branoro.commonui.util.WebHelper;
import com.branoro.course.R;
import com.branoro.course.adapter.ExpandableListAdapter;
import com.branoro.course.bean.DownloadBean;
import com.branoro.course.database.CourseDao;
import com.branoro.course.database.CourseEntityDao;
import com.branoro.course.model.CourseEntityInfo;
import com.branoro.course.model.CourseInfo;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.reactivestreams.Subscription;

public class DownloadActivity extends BaseActivity<CommonApplication> {
    public static final String COURSE_INFO_EXTRA = "courseInfo";
    TextView emptyTv;
    RelativeLayout emptyLayout;
    ExpandableListView listView;
    ExpandableListAdapter listAdapter;
    /**
     * True while the select/delete bar is shown; the menu title, the adapter's select mode and the
     * bar's visibility all follow it through pressEditBtn.
     */
    boolean isEditMode = false;
    LinearLayout editLayout;
    TextView checkTv;
    TextView deleteTv;
    private DownloadBean downloadBean;
    /**
     * Course handed in through COURSE_INFO_EXTRA; may be null, in which case nothing is saved or
     * downloaded on start.
     */
    private CourseInfo courseInfo;
    private CourseDao courseDao;
    private CourseEntityDao courseEntityDao;

    @Override
    public int getActionBarTitle() {
        return R.string.out_download;
    }

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_out_download);
        bindView();
        init();
    }

    @Override
    protected void onStop() {
        // Leaves edit mode before stopping, so the activity comes back in normal mode with the bar
        // hidden.
        if (listAdapter != null) listAdapter.onDestroy();
        if (isEditMode) pressEditBtn();
        // Marks the shared download bean as no longer showing this screen.
        downloadBean.setDownloadActivityShown(false);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu( Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.out_download, menu);
        // Rebuilt after each supportInvalidateOptionsMenu call in pressEditBtn, so the title shows
        // cancel while editing and the edit label otherwise.
        menu.findItem(R.id.out_download_edit).setTitle(isEditMode ? android.R.string.cancel : R.string.out_edit);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected( MenuItem item) {
        // Edit mode can only be entered or left while the list has at least one course; otherwise
        // the press falls through to the base handling.
        if (item.getItemId() == R.id.out_download_edit && listAdapter.getGroupCount() > 0) {
            pressEditBtn();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void bindView() {
        emptyTv = (TextView) findViewById(R.id.empty_tv);
        emptyLayout = (RelativeLayout) findViewById(R.id.empty_layout);
        listView = (ExpandableListView) findViewById(R.id.course_listview);
        checkTv = (TextView) findViewById(R.id.course_check_tv);
        deleteTv = (TextView) findViewById(R.id.course_delete_tv);
        editLayout = (LinearLayout) findViewById(R.id.course_edit_layout);
    }

    private void init() {
        // Read before the list loads, because initListData saves this course and refreshUI uses it
        // to pick which course to download.
        this.courseInfo = (CourseInfo) getIntent().getSerializableExtra(COURSE_INFO_EXTRA);
        this.courseDao = CourseDao.getInstance(this);
        this.courseEntityDao = CourseEntityDao.getInstance(this);
        this.downloadBean = DownloadBean.getInstance(this);
        // init listview
        listAdapter = new ExpandableListAdapter(this);
        listView.setAdapter(listAdapter);
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick( ExpandableListView parent,  View v, int groupPosition, long id) {
                if (isEditMode) {
                    CheckBox box = (CheckBox) v.findViewById(R.id.checkbox);
                    box.setChecked(!box.isChecked());
                    listAdapter.notifyDataSetChanged();
                    // An empty selected set means the select-all label should be offered again.
                    boolean isCheckAll = listAdapter.getGroupSelectedSet().isEmpty();
                    setCheckTextView(isCheckAll);
                }
                return false;
            }
        });
        listAdapter.setCheckListener(new ExpandableListAdapter.CheckListener() {
            @Override
            public void onClick(boolean isChecked, int position) {
                // With any group selected, the check label becomes cancel-all and the delete
                // button is shown as selected; with none, both go back to their idle look.
                if (isEditMode) {
                    if (listAdapter.getGroupSelectedSet().size() > 0) {
                        setCheckTextView(false);
                        setDeleteTextView(false);
                    } else {
                        setCheckTextView(true);
                        setDeleteTextView(true);
                    }
                }
            }
        });
        listAdapter.setPlayListener(new ExpandableListAdapter.PlayListener() {
            @Override
            public void onClick( CourseEntityInfo item) {
                onItemClick(item);
            }
        });
        checkTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View v) {
                onClickCheckAll();
            }
        });
        deleteTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View v) {
                deleteSelected();
            }
        });
        initListData();
    }

    private void initListData() {
        // Saving and querying run on an IO thread, and the result is delivered to the main thread
        // for the views.
        Flowable.create(new FlowableOnSubscribe<List<CourseInfo>>() {
            @Override
            public void subscribe( FlowableEmitter<List<CourseInfo>> emitter) throws Exception {
                if (courseInfo != null) {
                    // The incoming course is stamped with the last user id before saving, so it is
                    // stored under the current user.
                    courseInfo.setUid(CommonApplication.getApp().getLastUid());
                    downloadBean.saveCourse(courseInfo);
                }
                List<CourseInfo> infoList = courseDao.queryAll();
                // A null query result is turned into an empty list, so refreshUI shows the empty
                // layout rather than failing.
                if (infoList == null) infoList = new ArrayList<>();
                emitter.onNext(infoList);
                emitter.onComplete();
            }
        }, BackpressureStrategy.LATEST)
                .subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<CourseInfo>>() {
                    @Override
                    public void accept( List<CourseInfo> value) throws Exception {
                        // Passes true so that, after the first load only, the passed course's
                        // missing files are downloaded.
                        refreshUI(value, true);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept( Throwable throwable) throws Exception {
                        MLog.e(throwable);
                    }
                });
    }

    /**
     * Switches between the empty layout and the list and hands the list to the adapter. It then
     * expands every group so each course's items are visible at once. When isDown is true it also
     * starts downloads. Exceptions are logged, not thrown.
     */
    private void refreshUI(List<CourseInfo> infoList, boolean isDown) {
        try {
            if (infoList == null || infoList.isEmpty()) {
                emptyLayout.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            } else {
                emptyLayout.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            }
            listAdapter.setCourseInfoList(infoList);
            listAdapter.notifyDataSetChanged();
            if (infoList != null && !infoList.isEmpty()) {
                for (int i = 0; i < infoList.size(); i++) {
                    listView.expandGroup(i);
                }
            }
            if (isDown) downCourse(infoList, this.courseInfo);
        } catch (Exception e) {
            MLog.e(e);
        }
    }

    /**
     * Finds the first loaded course whose ID equals the passed course's ID and queues a download
     * for each of its items with no existing local file. For example, with items A (file on disk)
     * and B (no file), only B is downloaded. The loop stops after that first match.
     */
    private void downCourse(List<CourseInfo> infoList, CourseInfo courseInfo) {
        if (courseInfo == null || infoList == null) return;
        for (CourseInfo info : infoList) {
            if (info != null && TextUtils.equals(courseInfo.getCourseID(), info.getCourseID()) && info.getList() != null) {
                List<CourseEntityInfo> itemList = info.getList();
                for (CourseEntityInfo itemInfo : itemList) {
                    if (itemInfo != null) {
                        File file = downloadBean.getCourseFile(itemInfo.getFileID());
                        if (file == null || !file.exists()) downloadBean.download(itemInfo);
                    }
                }
                break;
            }
        }
    }

    /**
     * Videos play from the local file when it exists and stream from the item's zip URL otherwise;
     * other types open the local URL in the web helper with the file name as title.
     */
    final void onItemClick( CourseEntityInfo item) {
        if (item != null) {
            try {
                if (item.isVideoType()) {
                    Intent intent = new Intent(this, VideoPlayActivity.class);
                    intent.putExtra(VideoPlayActivity.EXTRA_URL, downloadBean.exitCourseFile(item.getFileID()) ?
                            downloadBean.getFilePath(item.getFileID()) : item.getZipurl());
                    startActivity(intent);
                } else {
                    WebHelper.intent(getActivity()).from(From.WEB).url(downloadBean.getLocalUrl(item.getFileID())).title(item.getFilename()).start();
                }
            } catch ( Exception e) {
                MLog.e(e);
            }

        }
    }

    /**
     * 编辑按钮按下
     */
     void pressEditBtn() {
        // Entering edit mode shows the bar and resets both buttons to their "nothing selected"
        // look.
        if (!isEditMode) {
            editLayout.setVisibility(View.VISIBLE);
            setCheckTextView(true);
            setDeleteTextView(true);
        } else {
            editLayout.setVisibility(View.GONE);
        }
        isEditMode = !isEditMode;
        // Triggers onCreateOptionsMenu again so the edit item's title matches the new mode.
        supportInvalidateOptionsMenu();
        listAdapter.setGroupSelectMode(isEditMode);
        listAdapter.notifyDataSetChanged();
    }

    /**
     * 全选,取消全选按钮
     */
     void onClickCheckAll() {
        // Everything counts as selected only when the set size equals the group count. For
        // example, with 3 courses and 3 selected, the set is cleared and the label goes back to
        // select-all. With 3 courses and 2 selected, indices 0 to 2 are all added and the label
        // becomes cancel-all.
        boolean isCheckAll = (listAdapter.getGroupCount() == listAdapter.getGroupSelectedSet().size());
        if (isCheckAll) {
            listAdapter.getGroupSelectedSet().clear();
            isCheckAll = true;
        } else {
            for (int i = 0; i < listAdapter.getGroupCount(); i++) {
                listAdapter.getGroupSelectedSet().add(i);
            }
        }
        // The same flag drives both buttons: true means nothing is selected now, so select-all is
        // offered and delete is not highlighted.
        setCheckTextView(isCheckAll);
        setDeleteTextView(isCheckAll);
        listAdapter.notifyDataSetChanged();
    }

    /**
     * 删除选中的按钮
     */
     void deleteSelected() {
        // No dialog appears when nothing is selected; deletion only runs after the user confirms.
        if (!listAdapter.getGroupSelectedSet().isEmpty()) {
            new AlertDialog.Builder(DownloadActivity.this)
                    .setTitle(R.string.warmprompt)
                    .setMessage(R.string.out_delete_selected_download)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick( DialogInterface dialog, int whichButton) {
                            delete();
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        }
    }

    /**
     * 设置检查文本视图
     */
     void setCheckTextView(boolean isCheckAll) {
        // True offers "select all"; false offers "cancel all" because every group is already
        // selected.
        if (isCheckAll) checkTv.setText(android.R.string.selectAll);
        else checkTv.setText(R.string.out_cancel_all);
    }

    /**
     * 设置删除文本视图
     */
     void setDeleteTextView(boolean isNoSelected) {
        // The delete button's selected state is the inverse of the flag, so it is only highlighted
        // when something is selected.
        deleteTv.setSelected(!isNoSelected);
    }

    /**
     * 删除选中的
     */
    void delete() {
        // Deletes the selected courses on a background thread, reloads the list and redraws it,
        // showing a loading indicator meanwhile.
        Flowable.just(listAdapter.getGroupSelectedSet())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Subscription>() {
                    @Override
                    public void accept( Subscription subscription) throws Exception {
                        showLoading(false);
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .map(new Function<Set<Integer>, Set<Integer>>() {
                    @Override
                    public Set<Integer> apply( Set<Integer> positions) throws Exception {
                        // Iterates a copy of the positions because the next step removes entries
                        // from the adapter's own set while looping.
                        Set<Integer> array = new HashSet<>();
                        for (int position : positions) {
                            array.add(position);
                        }
                        return array;
                    }
                })
                .doOnNext(new Consumer<Set<Integer>>() {
                    @Override
                    public void accept( Set<Integer> positions) throws Exception {
                        for (int position : positions) {
                            // Groups are read by position from the adapter's current list, so this
                            // step must finish before the list is replaced.
                            CourseInfo courseInfo = listAdapter.getGroup(position);
                            if (courseInfo != null) {
                                listAdapter.getGroupSelectedSet().remove(position);
                                // For each course, the course record, every item record, each
                                // item's downloaded file and its state entry in the download bean
                                // are removed.
                                courseDao.delete(courseInfo);
                                if (courseInfo.getList() != null) {
                                    List<CourseEntityInfo> itemList = courseInfo.getList();
                                    for (CourseEntityInfo itemInfo : itemList) {
                                        if (itemInfo != null) {
                                            courseEntityDao.delete(itemInfo);
                                            File file = downloadBean.getCourseFile(itemInfo.getFileID());
                                            if (file != null && file.exists()) {
                                                file.delete();
                                            }
                                            // Non-video items also have an unpacked directory for
                                            // their file ID, which is removed recursively.
                                            if (!itemInfo.isVideoType()) {
                                                File dir = new File(downloadBean.getZipOutputDir(itemInfo.getFileID()));
                                                if (dir.exists()) deleteDir(dir);
                                            }
                                            downloadBean.getStateMap().remove(itemInfo.getFileID());
                                        }
                                    }
                                }
                            }
                        }
                    }
                })
                .map(new Function<Set<Integer>, List<CourseInfo>>() {
                    @Override
                    public List<CourseInfo> apply( Set<Integer> integers) throws Exception {
                        // The list is queried again after deleting, so the screen shows what is
                        // actually stored.
                        List<CourseInfo> infoList = courseDao.queryAll();
                        if (infoList == null) infoList = new ArrayList<>();
                        return infoList;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnTerminate(new Action() {
                    @Override
                    public void run() throws Exception {
                        hideTipsDialog();
                        setCheckTextView(true);
                        setDeleteTextView(true);
                        // Forcing the flag to true makes the following pressEditBtn toggle it to
                        // false, so the screen always leaves edit mode and hides the bar after a
                        // delete, whether it succeeded or failed.
                        isEditMode = true;
                        pressEditBtn();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<CourseInfo>>() {
                    @Override
                    public void accept( List<CourseInfo> infoList) throws Exception {
                        refreshUI(infoList, false);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept( Throwable throwable) throws Exception {
                        MLog.e(throwable);
                        // On failure the list is cleared on screen and the empty layout is shown.
                        refreshUI(null, false);
                    }
                });
    }

    /**
     * Deletes depth-first: children are removed before their parent, since a non-empty directory
     * cannot be deleted. It stops and returns false at the first child that fails, leaving the
     * parent in place.
     */
    private boolean deleteDir(File dir) {
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return dir.delete();
    }

}
