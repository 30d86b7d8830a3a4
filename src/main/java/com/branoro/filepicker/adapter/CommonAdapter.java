/*
 * Binds a list of FileInfo entries to rows showing file name, type icon, size and modification
 * time. Each row also has a checkbox showing whether the attached FilePickerAcitivty already holds
 * the path. setActivity must be called before any row binds, since onBindViewHolder calls the
 * activity directly; a list that was never set just gives zero rows. Each bind attaches fresh
 * listeners. The checkbox listener forwards to the row, and the row listener toggles the selection
 * in the activity. The long-click listener reports the position and entry to an optional
 * OnItemLongClickListener.
 */
package com.branoro.filepicker.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.branoro.filepicker.R;
import com.branoro.filepicker.activity.FilePickerAcitivty;
import com.branoro.filepicker.model.FileInfo;
import com.branoro.filepicker.utils.PickerUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 普通类型适配器
 */
public class CommonAdapter extends RecyclerView.Adapter<CommonHolder> {
    /**
     * 数据列表
     */
    private List<FileInfo> list;

    /**
     * Sets the data list.
     *
     * @param list 数据列表 data list
     */
    public void setList(List<FileInfo> list) {
        this.list = list;
    }

    private LayoutInflater inflater;
    private Context context;

    //desc text
    private String descStr;

    /**
     * Package-private so the row listeners in this package can call handleFilePath, isPickerMax
     * and getApplicationContext on it.
     */
    FilePickerAcitivty activity;

    private OnItemLongClickListener onItemLongClickListener;

    /**
     * Instantiates a new Common adapter.
     *
     * @param context 上下文
     */
    public CommonAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // Format pattern read once. onBindViewHolder fills it with the formatted size, then the
        // formatted date.
        descStr = context.getString(R.string.file_picker_desc);
    }

    @Override
    public CommonHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CommonHolder(inflater.inflate(R.layout.file_picker_common_item, parent, false));
    }

    @Override
    public void onBindViewHolder(CommonHolder holder, final int position) {
        final FileInfo fileInfo = list.get(position);
        // A null entry returns early and leaves the row showing whatever it displayed last.
        if (fileInfo == null)
            return;
        // getData is used as a filesystem path. Size and date come from the file on disk; File
        // gives 0 for both if the file does not exist.
        final File file = new File(fileInfo.getData());
        holder.file_picker_item_name.setText(file.getName());
        String extensionName = PickerUtil.getExtensionName(file.getName());
        holder.file_picker_item_icon.setImageResource(PickerUtil.getFileIcon(extensionName));
        // The selection is read from the activity on every bind rather than kept in the holder, so
        // recycled rows show the correct check.
        holder.file_picker_item_check.setChecked(activity.containsPath(file.getPath()));
        holder.file_picker_item_desc.setText(String.format(descStr, PickerUtil.formatFileSize(file.length()), formatDateToYMDHM(file.lastModified())));
        // Listeners are replaced on every bind so they capture this row's holder and file instead
        // of a recycled row's.
        holder.file_picker_item_check.setOnClickListener(new CommonAdapter$1(this, holder));
        holder.itemView.setOnClickListener(new CommonAdapter$2(this, holder, file));
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                NBSActionInstrumentation.onLongClickEventEnter(v, this);
                if (onItemLongClickListener != null) {
                    onItemLongClickListener.onLongClick(position, fileInfo);
                }
                NBSActionInstrumentation.onLongClickEventExit();
                // Returning true consumes the long press even when no listener is set.
                return true;
            }
        });
    }

    /**
     * 格式化日期
     *
     * @param data the data
     * @return the string
     */
    public String formatDateToYMDHM(long data) {
        // Formats the epoch-millisecond value to minute precision in the default time zone. A new
        // formatter per call means no SimpleDateFormat instance is shared.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(data);
    }

    @Override
    public int getItemCount() {
        // A list that was never set yields zero rows instead of failing.
        return list != null ? list.size() : 0;
    }

    /**
     * 设置 activity
     *
     * @param activity the activity
     */
    public void setActivity(FilePickerAcitivty activity) {
        this.activity = activity;
    }

    public interface OnItemLongClickListener {
        void onLongClick(int position, FileInfo fileInfo);
    }

    /**
     * Sets on item long click listener.
     *
     * @param onItemLongClickListener the on item long click listener
     */
    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }
    
}
