/*
 * Builds its screen in code: a pictures entry on top that swaps in PictureFragment, and below it a
 * list of document files. After the view exists, the media store is queried on an I/O thread for
 * files whose path ends in one of the listed extensions, newest first. The rows are then handed to
 * the adapter on the main thread. Query errors are only printed.
 */
package com.branoro.filepicker.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branoro.connect.R;
import com.branoro.filepicker.activity.FilePickerAcitivty;
import com.branoro.filepicker.adapter.CommonAdapter;
import com.branoro.filepicker.model.FileInfo;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The categories of the file picker: the documents of the device (found through the media
 * store), and a way to the pictures.
 */
public class CategoryFragment extends Fragment {
    /**
     * These are LIKE patterns, where % matches any path prefix, so "%.pdf" matches every path
     * ending in .pdf. The array is also passed as the selection arguments, so its length must
     * equal the count of ? placeholders built in queryDocuments.
     */
    private static final String[] DOCUMENTS = {"%.pdf", "%.doc", "%.docx", "%.xls", "%.xlsx", "%.ppt", "%.pptx", "%.txt", "%.zip"};
    private CommonAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        TextView pictures = new TextView(getContext());
        pictures.setId(R.id.file_picker_category_pictures);
        pictures.setText(R.string.file_picker_pictures);
        pictures.setPadding(32, 24, 32, 24);
        // The host must be FilePickerAcitivty; the cast fails under any other activity.
        pictures.setOnClickListener(v -> ((FilePickerAcitivty) getActivity()).replaceFragment(new PictureFragment(), R.id.file_picker_category_layout));
        root.addView(pictures);
        RecyclerView list = new RecyclerView(getContext());
        list.setId(R.id.file_picker_category_list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new CommonAdapter(getContext());
        adapter.setActivity((FilePickerAcitivty) getActivity());
        list.setAdapter(adapter);
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // fromCallable runs queryDocuments on Schedulers.io, so the content resolver query does
        // not block the main thread. The adapter is changed only on the main thread.
        Observable.fromCallable(this::queryDocuments)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(files -> {
                    adapter.setList(files);
                    adapter.notifyDataSetChanged();
                }, Throwable::printStackTrace);
    }

    private List<FileInfo> queryDocuments() {
        List<FileInfo> files = new ArrayList<>();
        StringBuilder selection = new StringBuilder();
        for (int i = 0; i < DOCUMENTS.length; i++) {
            // Adds one term per pattern, joined by OR. With three patterns this reads "_data LIKE
            // ? OR _data LIKE ? OR _data LIKE ?"; here there are nine terms.
            selection.append(i == 0 ? "" : " OR ").append(MediaStore.Files.FileColumns.DATA).append(" LIKE ?");
        }
        // try-with-resources closes the cursor even if reading fails. The query may return null,
        // which the loop treats as no rows.
        try (Cursor cursor = getContext().getContentResolver().query(MediaStore.Files.getContentUri("external"),
                new String[]{MediaStore.Files.FileColumns._ID, MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.SIZE},
                selection.toString(), DOCUMENTS, MediaStore.Files.FileColumns.DATE_MODIFIED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                FileInfo info = new FileInfo();
                // Columns are read by index in the projection's order: 0 is the id, 1 the path, 2
                // the size.
                info.setId(cursor.getInt(0));
                info.setData(cursor.getString(1));
                info.setSize(cursor.getInt(2));
                files.add(info);
            }
        }
        return files;
    }
}
