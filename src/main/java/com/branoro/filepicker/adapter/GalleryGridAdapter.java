/*
 * Binds a list of FileInfo entries to gallery grid cells. Each cell loads its file's image with
 * Glide, shows a mask and a checked box when the activity's containsPath returns true for that
 * path, and gets fresh click, checkbox and long-click handlers. Selection state lives in the
 * activity, which the click listeners also reach through handleFilePath and isPickerMax, so
 * setActivity must be called before any cell is bound. setList supplies the data, and the
 * long-click callback is optional.
 */
package com.branoro.filepicker.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.branoro.filepicker.R;
import com.branoro.filepicker.activity.FilePickerAcitivty;
import com.branoro.filepicker.model.FileInfo;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.File;
import java.lang.reflect.Method;
import java.util.List;

@NBSInstrumented
public class GalleryGridAdapter extends RecyclerView.Adapter<GalleryHolder> {

    /**
     * Held by reference as given to setList; getItemCount treats null as an empty grid.
     */
    private List<FileInfo> list;
    private LayoutInflater inflater;
    /**
     * A quarter of the display width in pixels, computed once in the constructor, e.g. 1080 / 4 =
     * 270.
     */
    private int sideLength ;
    private OnItemLongClickListener onItemLongClickListener;
    /**
     * Package-private so the click listeners can reach the selection state; null until setActivity
     * is called.
     */
    FilePickerAcitivty activity ;

    private Context context ;
    public GalleryGridAdapter(Context context) {
        sideLength = getDisplayWidth(context) / 4 ;
        inflater = LayoutInflater.from(context);
        this.context = context ;
    }

    @NonNull
    @Override
    public GalleryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GalleryHolder(inflater.inflate(R.layout.file_picker_view_chat_gallery_item , parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull final GalleryHolder holder, int position) {
        // Null entries are skipped, so a recycled holder keeps the image, state and listeners from
        // its previous row.
        final FileInfo info = list.get(position);
        if(info != null){
            final String path = info.getData();
            // Placeholder and error share one drawable, so a file that fails to load looks the
            // same as one still loading.
            Glide.with(context).load(new File(path)).apply(new RequestOptions()
                    .centerCrop()
                    .placeholder(R.drawable.mc_file_downloading)
                    .error(R.drawable.mc_file_downloading))
                    .into(holder.file_picker_item_iv);
            // Mask and checkbox are set on every bind because holders are recycled and would
            // otherwise show another row's selection.
            final boolean containPath = activity.containsPath(path);

            int maskVisibility = containPath ? View.VISIBLE : View.GONE;
            holder.file_picker_item_mask.setVisibility(maskVisibility);
            VdsAgent.onSetViewVisibility(holder.file_picker_item_mask, maskVisibility);
            holder.file_picker_item_check.setChecked(containPath);
            holder.file_picker_item_iv.invalidate();

            // New listeners are created on each bind so they capture this cell's holder and path;
            // listeners from the previous bind would act on the old row's path.
            holder.file_picker_item_check.setOnClickListener(new GalleryCheckClickListener(this , holder));
            holder.itemView.setOnClickListener(new GalleryItemClickListener(this , holder , path));
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    NBSActionInstrumentation.onLongClickEventEnter(v, this);
                    if(onItemLongClickListener != null){
                        // The position is read at press time, so it reflects later moves;
                        // RecyclerView returns NO_POSITION (-1) while a layout update is pending.
                        onItemLongClickListener.onItemLongClick(holder.getAdapterPosition() , info);
                    }
                    NBSActionInstrumentation.onLongClickEventExit();
                    // Returning true consumes the long press even with no callback set, so no
                    // ordinary click fires after it.
                    return true;
                }
            });
        }
    }

    /**
     * 计算图片大小
     */
    private int[] calcGalleryImageSize(String path, int maxSideLength) {
        int result[] = new int[]{360,360};
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        NBSBitmapFactoryInstrumentation.decodeFile(path, options);
        int w = options.outWidth;
        int h = options.outHeight;
        if (h == 0) {
            return result;
        }
        if (w >= h) {
            result[0] = w * maxSideLength / h;
            result[1] = maxSideLength;
        } else {
            result[0] = maxSideLength;
            result[1] = h * maxSideLength / w;
        }
        return result;
    }

    @SuppressWarnings("deprecation")
    private int getDisplayWidth(Context context) {
        int width;
        android.view.Display display =
                ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                        .getDefaultDisplay();
        try {
            Class<?> cls = Display.class;
            Class<?>[] parameterTypes = { Point.class };
            Point parameter = new Point();
            Method method = cls.getMethod("getSize", parameterTypes);
            method.invoke(display, parameter);
            width = parameter.x;
        } catch (Exception ex) {
            width = display.getWidth();
        }
        return width;
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    public void setList(List<FileInfo> list) {
        this.list = list;
    }

    public interface OnItemLongClickListener{

        void onItemLongClick(int position , FileInfo info);
    }
    public void setActivity(FilePickerAcitivty filePickerAcitivty) {
        this.activity = filePickerAcitivty;
    }
}
