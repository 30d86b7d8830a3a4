/*
 * Binds a list of File entries to phone-storage rows showing a name, a description built from two
 * format strings, and an icon. Directories show a child count and a "more" marker with the
 * checkbox hidden. Regular files show their formatted size, an icon chosen by extension, and a
 * checkbox set from the activity's containsPath. Each bind installs fresh row and checkbox
 * listeners; directory taps go to the optional OnItemClickListener, while file taps change
 * selection through the activity, so setActivity must precede binding.
 */
package com.branoro.filepicker.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.branoro.filepicker.R;
import com.branoro.filepicker.activity.FilePickerAcitivty;
import com.branoro.filepicker.utils.PickerUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.List;

public class PhoneAdapter extends RecyclerView.Adapter<PhoneHolder> {

    private List<File> files;
    private LayoutInflater inflater;
    /**
     * Package-private so PhoneItemClickListener can call it for directory taps; may be null.
     */
    OnItemClickListener onItemClickListener ;
    FilePickerAcitivty activity ;
    private Context context ;
    /**
     * Format patterns are read once in the constructor: descStr receives a size or count text and
     * a date, and totalStr receives the integer child count.
     */
    private String descStr ;
    private String totalStr ;
    public PhoneAdapter(Context context, List<File> files) {
        this.inflater = LayoutInflater.from(context);
        this.files = files;
        this.context = context ;
        descStr = context.getString(R.string.file_picker_desc);
        totalStr = context.getString(R.string.file_picker_total);
    }

    @NonNull
    @Override
    public PhoneHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PhoneHolder(inflater.inflate(R.layout.file_picker_phone_item , parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull final PhoneHolder holder, int position) {
        File file = files.get(position);
        // Null or missing files are skipped, so a recycled row keeps whatever it showed before.
        if(file != null && file.exists()) {
            holder.file_picker_item_name.setText(file.getName());
            String descContnet ;
            if(file.isDirectory()){
                // list() is null when the directory cannot be read
                String[] children = file.list();
                // An unreadable directory shows a count of 0 instead of throwing.
                int childCount = children != null ? children.length : 0;
                descContnet = String.format(descStr, String.format(totalStr, childCount),formatDateToYMDHM(file.lastModified()));
                holder.file_picker_item_icon.setImageResource(R.drawable.fdr);
                // Directories cannot be selected from the box, so it is hidden and the "more"
                // marker is shown instead.
                holder.file_picker_item_check.setVisibility(View.GONE);
                holder.file_picker_item_more.setVisibility(View.VISIBLE);
            }else{
                descContnet = String.format(descStr, PickerUtil.formatFileSize(file.length()), formatDateToYMDHM(file.lastModified()));
                String ext = PickerUtil.getExtensionName(file.getName());
                holder.file_picker_item_icon.setImageResource(PickerUtil.getFileIcon(ext));
                holder.file_picker_item_check.setVisibility(View.VISIBLE);
                holder.file_picker_item_more.setVisibility(View.GONE);
                // Reset on every bind because holders are recycled between rows.
                holder.file_picker_item_check.setChecked(activity.containsPath(file.getPath()));
            }
            // Set for directories too, although their box is hidden.
            holder.file_picker_item_check.setOnClickListener(new PhoneCheckClickListener(this , holder));
            holder.file_picker_item_desc.setText(descContnet);
            holder.itemView.setOnClickListener(new PhoneItemClickListener( this , file , holder));
        }
    }

    public String formatDateToYMDHM(long timemillis) {
        // The long is boxed and passed to DateFormat.format(Object), which accepts a Number as
        // epoch milliseconds and uses the default time zone; e.g. 0 in UTC gives 1970-01-01 00:00.
        SimpleDateFormat dateFormat              = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return dateFormat.format(timemillis);
    }

    @Override
    public int getItemCount() {
        return files != null ? files.size() : 0;
    }
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setFiles(List<File> files) {
        this.files = files;
    }

    public interface OnItemClickListener{
        void onItemClick(File file , int position);
    }

    public void setActivity(FilePickerAcitivty filePickerAcitivty) {
        this.activity = filePickerAcitivty;
    }
}
