package com.drarezo.mail.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.provider.MediaStore;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.drarezo.mail.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AttachmentImageAdapter extends RecyclerView.Adapter<AttachmentImageAdapter.ViewHolder> {

    private static final int MAX = 20;
    private static final int LIMIT = 10;
    private Context mContext;
    private Cursor cursor;
    ArrayMap<String, Boolean> selected;
    List<String> selectImageList;
    OnItemCheckChangeListener mOnItemCheckChangeListener;

    public void swapCursor(Cursor cursor) {
        final Cursor old = this.cursor;
        if (old == cursor) {
            return;
        }
        this.cursor = cursor;
        notifyDataSetChanged();
        if (old != null) {
            old.close();
        }
    }

    public Cursor getCursor() {
        return cursor;
    }

    public Cursor getItem(int position) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.moveToPosition(position);
        }
        return cursor;
    }

    public String getPath(int position) {
        Cursor cursor = getItem(position);
        return cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
    }

    public AttachmentImageAdapter(Context context) {
        mContext = context;
        selected = new ArrayMap<>();
        selectImageList = new ArrayList<>();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.view_attachment_photo_item, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        String path = getPath(position);
        File file = new File(path);
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        if (!file.exists()) {
            layoutParams.width = 0;
            holder.itemView.setLayoutParams(layoutParams);
        } else {
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            holder.itemView.setLayoutParams(layoutParams);
            Glide.with(holder.itemView.getContext())
                    .asBitmap()
                    .load(file)
                    .apply(new RequestOptions()
                            .placeholder(new ColorDrawable(Color.GRAY))
                            .error(R.drawable.image_download_failed)
                            .dontTransform()
                            .dontAnimate())
                    .into(holder.imageView);

            Boolean b = selected.get(path);
            holder.selected.setImageResource(b != null && b ? R.drawable.mc_ic_original_check : R.drawable.mc_ic_original_uncheck);

            holder.itemView.setOnClickListener(new AttachmentItemClickListener(this, holder));
        }
    }

    @Override
    public int getItemCount() {
        int count = cursor == null ? 0 : cursor.getCount();
        return Math.min(MAX, count);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        ImageView selected;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image_item);
            selected = itemView.findViewById(R.id.select_item);
        }
    }


    public void setOnItemCheckChangeListener(OnItemCheckChangeListener lis) {
        mOnItemCheckChangeListener = lis;
    }

    public interface OnItemCheckChangeListener {
        void onCheckChange(View view, int position, boolean checked);
    }

    public int getSelectCount() {
        return selectImageList.size();
    }

    public List<String> getSelectImageList() {
        return selectImageList;
    }

    public void clearSelect() {
        selected.clear();
        selectImageList.clear();
        notifyDataSetChanged();
    }

}
