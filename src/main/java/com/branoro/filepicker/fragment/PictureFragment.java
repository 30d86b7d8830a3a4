/*
 * Shows the device's images from MediaStore in a four-column grid, newest first. onCreate keeps
 * the context, and onCreateView builds the grid with its spacing, wires the long-press listener
 * and starts a background query. On the main thread, the query's results either fill the adapter
 * or replace the grid with a no-data message. The long-press dialog calls back onClickOpenItem or
 * onClickDetailItem with the pressed file. The remaining lifecycle overrides forward events to the
 * VdsAgent and NBS monitoring hooks around the superclass calls.
 */
package com.branoro.filepicker.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.branoro.filepicker.R;
import com.branoro.filepicker.activity.FilePickerAcitivty;
import com.branoro.filepicker.adapter.GalleryGridAdapter;
import com.branoro.filepicker.model.FileInfo;
import com.branoro.filepicker.utils.OpenFilesUtil;
import com.branoro.filepicker.utils.PickerUtil;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

@Instrumented
@NBSInstrumented
public class PictureFragment extends Fragment {
    public NBSTraceUnit _nbs_trace;
    private RecyclerView picture_recycle_view;
    private TextView category_commom_loading;
    private GalleryGridAdapter galleryGridAdapter;
    /**
     * Set in onCreate from getContext(), before onCreateView runs; the adapter, the query and both
     * dialogs read it from here.
     */
    Context context;

    /**
     * Sorts by time added, descending, so the newest image is at position 0 of the grid.
     */
    static final String ORDER_GRID_MEDIA = MediaStore.Images.Media.DATE_ADDED + " DESC";
    /**
     * doInBackground reads these columns by array position, so index 0 must stay the id, 1 the
     * file path and 2 the size.
     */
    public static final String[] COLUMNS_GRID_MEDIA = { MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DATA, MediaStore.Images.Media.SIZE };
    public static final String[] COLUMNS_TYPE_MEDIA = { MediaStore.Images.Media.BUCKET_ID,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DATA };
    static final Uri URI_MEDIA = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The start and end tracing calls bracket super.onCreate and the context capture, so both
        // are timed as one span.
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        context = getContext();
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
                "com.branoro.filepicker.fragment.PictureFragment");
        // Inflated with a null parent, so layout attributes on the root of fragment_picture are
        // not applied from a container.
        View view = inflater.inflate(R.layout.fragment_picture, null);
        // 初始化控件
        picture_recycle_view = (RecyclerView) view.findViewById(R.id.picture_recycle_view);
        category_commom_loading = (TextView) view.findViewById(R.id.category_commom_loading);

        galleryGridAdapter = new GalleryGridAdapter(context);
        // Four columns with 5 px gaps that include the outer edges; this span count must equal the
        // GridLayoutManager's, or column offsets are computed for the wrong width.
        picture_recycle_view.addItemDecoration(new GridSpacingItemDecoration(4, 5, true));
        GridLayoutManager layoutManager = new GridLayoutManager(context, 4);
        picture_recycle_view.setLayoutManager(layoutManager);
        picture_recycle_view.setAdapter(galleryGridAdapter);
        // 添加监听：长按点击
        galleryGridAdapter.setOnItemLongClickListener(new PictureFragment$1(this));
        galleryGridAdapter.setActivity((FilePickerAcitivty) getActivity());
        // Null selection and arguments query every image; the rows arrive asynchronously, so the
        // grid starts empty.
        getData(null, null);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), container,
                "com.branoro.filepicker.fragment.PictureFragment");
        return view;
    }


    /**
     * 长按弹出对话框:打开文件
     */
    final void onClickOpenItem(FileInfo fileInfo) {
        // The path is the DATA column read in getData.
        OpenFilesUtil.open(context, new File(fileInfo.getData()));
    }

    /**
     * 长按弹出对话框:文件详情
     */
    final void onClickDetailItem(FileInfo fileInfo) {
        // Size and modification time are read from the file on disk at this moment, not from the
        // size stored on fileInfo; for a missing file both come back as 0.
        File file = new File(fileInfo.getData());
        // The arguments fill the resource's placeholders in order: path, formatted size, then
        // time.
        String detail = String.format(context.getString(R.string.file_picker_file_detail),
                //名称
                file.getPath(),
                //大小
                PickerUtil.formatFileSize(file.length()),
                //修改时间
                formatDateToYMDHM(file.lastModified()));
        //弹出对话框
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.file_picker_file_info);
        builder.setMessage(detail);
        builder.setPositiveButton(R.string.file_picker_iknow, null);
        builder.show();
    }

    /**
     * 格式化文件时间戳
     */
    public String formatDateToYMDHM(long dateToYMDHM) {
        // The long is boxed and taken as epoch milliseconds, and a new formatter is built on each
        // call in the default locale and time zone, giving 24-hour year-month-day hour:minute
        // text.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(dateToYMDHM);
    }

    @SuppressLint("StaticFieldLeak")
    private void getData(final String selection, final String[] selectionArgs) {
        // The anonymous task captures this fragment, which is how it reaches context and the
        // views; selection and selectionArgs are final so it can capture them too.
        new AsyncTask<Object, Object, List<FileInfo>>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

            }

            @Override
            protected List<FileInfo> doInBackground(Object... params) {
                // A list is returned in every case, empty when there are no rows or the first read
                // fails, so onPostExecute gets null only if this code changes.
                List<FileInfo> fileInfos = new ArrayList<FileInfo>();
                Cursor cursor = null;
                try {
                    cursor = context.getContentResolver().query(URI_MEDIA,
                            COLUMNS_GRID_MEDIA, selection, selectionArgs, ORDER_GRID_MEDIA);
                    // moveToFirst returns false when there are no rows; the do-while reads the
                    // current row before advancing, so the first row is not skipped.
                    if (cursor != null && cursor.moveToFirst()) {
                        do {
                            FileInfo mediaItem = new FileInfo();
                            mediaItem.setId(cursor.getInt(cursor.getColumnIndex(COLUMNS_GRID_MEDIA[0])));
                            mediaItem.setData(cursor.getString(cursor.getColumnIndex(COLUMNS_GRID_MEDIA[1])));
                            mediaItem.setSize(cursor.getInt(cursor.getColumnIndex(COLUMNS_GRID_MEDIA[2])));
                            fileInfos.add(mediaItem);
                        } while (cursor.moveToNext());
                    }
                } catch (Exception e) {
                    // A failure is only logged; rows read before it stay in the list and are still
                    // shown.
                    e.printStackTrace();
                } finally {
                    // Runs on success and on failure, so the cursor is released either way.
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                return fileInfos;
            }

            @Override
            protected void onPostExecute(List<FileInfo> fileInfos) {
                super.onPostExecute(fileInfos);
                // onPostExecute runs on the main thread, which is why views can be changed here.
                if (fileInfos != null && !fileInfos.isEmpty()) {
                    //有图片数据，显示RecycleView,隐藏图片加载
                    galleryGridAdapter.setList(fileInfos);
                    // Called after setList so the grid redraws with the new rows.
                    galleryGridAdapter.notifyDataSetChanged();
                    picture_recycle_view.setVisibility(View.VISIBLE);
                    // Each visibility change is reported to VdsAgent right after it is made.
                    VdsAgent.onSetViewVisibility(picture_recycle_view, View.VISIBLE);
                    category_commom_loading.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(category_commom_loading, View.GONE);
                } else {
                    // 无数据，隐藏RecycleView，显示加载图片
                    picture_recycle_view.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(picture_recycle_view, View.GONE);
                    category_commom_loading.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(category_commom_loading, View.VISIBLE);
                    // The loading text view doubles as the empty-state message.
                    category_commom_loading.setText(R.string.file_picker_no_data);
                }

            }
        }.execute();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        // The agent calls run before super.onPause, while onResume's begin and end calls bracket
        // super.onResume.
        VdsAgent.onFragmentPause(this);
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        VdsAgent.onFragmentResume(this);
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),
                "com.branoro.filepicker.fragment.PictureFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),
                "com.branoro.filepicker.fragment.PictureFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(getClass().getName(), "com.branoro.filepicker.fragment.PictureFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.branoro.filepicker.fragment.PictureFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }


    //设置 grid RecyclerView ItemView 的间距
    private class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
        private int spanCount;
        private int spacing;
        private boolean includeEdge;

        public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);     // item position
            int column = position % spanCount;      // item column

            if (includeEdge) {
                // With spacing 5 and 4 columns, the integer division gives left/right pairs 5/1,
                // 4/2, 3/3 and 2/5, so neighbouring gaps add to 5 and both outer edges get 5.
                outRect.left = spacing - column * spacing / spanCount;  // spacing - column * ((1f / spanCount) *spacing)
                outRect.right = (column + 1) * spacing / spanCount;     // (column + 1) * ((1f / spanCount) * spacing)

                // Only the first row gets a top gap, and every row gets a bottom gap, so the space
                // between rows is spacing rather than double.
                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing;   // item bottom
            } else {
                // Here the same numbers give 0/4, 1/3, 2/2 and 3/0, so the outer edges get no
                // space.
                outRect.left = column * spacing / spanCount;            // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount;       // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                // Rows after the first get a top gap and no row gets a bottom gap, which keeps the
                // space off the grid's top and bottom edges.
                if (position >= spanCount) {
                    outRect.top = spacing;      // item top
                }
            }
        }
    }
}
