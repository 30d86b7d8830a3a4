/*
 * Builds a RecyclerView list of modules grouped under category headers that can stick to the top
 * of the list. setModules flattens the module list through handleData into Wrapper rows, adding a
 * header row wherever the category name changes. getItemViewType then picks the header or content
 * holder from each row's isHeader flag. Content rows show name, icon, size, summary and a progress
 * button, and pass clicks to the registered listener. notifyItemProgress writes a progress event
 * into one module and redraws only that row, while the StickyHeaders methods mark header rows and
 * raise them while stuck.
 */
package com.drarezo.app.adapter;

import android.support.annotation.NonNull;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jakewharton.rxbinding2.view.RxView;
import com.drarezo.base.annotation.McAspect;
import com.drarezo.log.MLog;
import com.drarezo.util.FileUtil;
import com.drarezo.widget.sticky.layoutmanager.StickyHeaders;
import com.branoro.adapter.holder.AppListHolder;
import com.branoro.adapter.holder.AppListStickyHolder;
import com.branoro.bean.ModuleUIHelper;
import com.branoro.commonui.widget.ProgressButton2;
import com.branoro.connect.R;
import com.branoro.glide.GlideUtil;
import com.branoro.map.sdk.event.RefreshModuleProgressEvent;
import com.branoro.map.sdk.model.ModuleInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class AppListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements StickyHeaders, StickyHeaders.ViewSetup {

    String lastHeader = "";
    int headerCount = 0;
    int sectionFirstPosition = 0;
    /**
     * Flat row list whose indexes match adapter positions: header Wrappers hold a category name
     * string, content Wrappers hold a ModuleInfo.
     */
    protected List<Wrapper> itemList = new ArrayList<>();

    protected static final int VIEW_TYPE_CONTENT = 0;
    protected static final int VIEW_TYPE_HEADER = 1;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_HEADER) {
            return new AppListStickyHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_adapter_app_list_sticky_header, parent, false));
        }
        return new AppListHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_adapter_app_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final Wrapper wrapper = itemList.get(position);
        if (holder instanceof AppListStickyHolder) {
            ((AppListStickyHolder) holder).title.setText(wrapper.obj.toString());
        } else {
            // Every non-header row holds a ModuleInfo, as handleData stores it, so this cast
            // matches the header check above.
            final ModuleInfo moduleInfo = (ModuleInfo) wrapper.obj;
            final AppListHolder viewHolder = (AppListHolder) holder;
            viewHolder.itemView.setTag(moduleInfo.getIdentifier());
            viewHolder.appname.setText(moduleInfo.getName());
            GlideUtil.loadModuleIcon(viewHolder.icon, moduleInfo.getIcon());
            moduleState(moduleInfo, viewHolder.button);
            // The size is multiplied by 1024 before formatting, so getSize is read as kilobytes; a
            // size of 0 hides the label.
            viewHolder.appsize.setText(FileUtil.convertFileSize(moduleInfo.getSize() * 1024));
            if (moduleInfo.getSize() == 0) {
                viewHolder.appsize.setVisibility(View.GONE);
            } else {
                viewHolder.appsize.setVisibility(View.VISIBLE);
            }
            // Each click source is throttled so that taps within 500 ms of the first give one
            // callback; the button, the whole row and the name all report the same module, along
            // with the view that was tapped.
            RxView.clicks(viewHolder.button)
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(o -> {
                        if(mOnItemClickListener!=null)
                            mOnItemClickListener.onItemClick(viewHolder.button, moduleInfo);
                    });
            RxView.clicks(viewHolder.itemView)
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(o -> {
                        if(mOnItemClickListener!=null)
                            mOnItemClickListener.onItemClick(viewHolder.itemView, moduleInfo);
                    });
            RxView.clicks(viewHolder.appname)
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(o -> {
                        if(mOnItemClickListener!=null)
                            mOnItemClickListener.onItemClick(viewHolder.appname , moduleInfo);
                    });
            // A null or empty summary hides the description line instead of showing blank text.
            if (TextUtils.isEmpty(moduleInfo.getSummary())) {
                viewHolder.appDesc.setVisibility(View.GONE);
            } else {
                viewHolder.appDesc.setVisibility(View.VISIBLE);
                viewHolder.appDesc.setText(moduleInfo.getSummary());
            }
            if (ModuleUIHelper.needUpdate(viewHolder.itemView.getContext(), moduleInfo)) {//需要更新
                viewHolder.newVersion.setVisibility(View.GONE);
            } else {
                viewHolder.newVersion.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    @McAspect
    private void moduleState(ModuleInfo info, ProgressButton2 button) {
        ModuleUIHelper.updateProgressButton(info, button);
    }

    /**
     * A null or empty list returns early and leaves the rows already shown in place; otherwise the
     * rows are rebuilt from scratch and the whole list is redrawn.
     */
    public void setModules(List<ModuleInfo> modules) {
        if (modules == null || modules.isEmpty())
            return;
        itemList.clear();
        lastHeader = null;
        sectionFirstPosition = 0;
        headerCount = 0;
        handleData(modules);
        notifyDataSetChanged();
    }

    /**
     * Walks the modules once, appending a content row for each one and recording in a SparseArray
     * the final index each header will take, then inserts the headers. position counts final
     * indexes including headers, moving one extra step whenever a header is recorded. For modules
     * A and B in category X and C in category Y, headers are recorded at 0 and 3, so [A,B,C]
     * becomes [X,A,B,C] and then [X,A,B,Y,C].
     */
    protected void handleData(List<ModuleInfo> modules) {
        String lastType = null;
        int position = 0;
        SparseArray<String> sparseArray = new SparseArray<>();
        for (ModuleInfo moduleInfo : modules) {
            itemList.add(new Wrapper(position, false, moduleInfo));
            if (TextUtils.isEmpty(lastType)) {//初始情况添加第一个
                lastType = moduleInfo.getCategoryName();
                sparseArray.put(0, moduleInfo.getCategoryName());
                position++;
            } else {
                if (!TextUtils.equals(lastType, moduleInfo.getCategoryName())) {//说明类型不同 必须换header
                    lastType = moduleInfo.getCategoryName();
                    sparseArray.put(position, lastType);
                    position++;
                }
            }
            position++;
        }
        // SparseArray keeps its keys sorted, so headers go in from the lowest index up; each
        // insert lands at its final index because every earlier header is already in place.
        for (int i = 0; i < sparseArray.size(); i++) {
            int key = sparseArray.keyAt(i);
            itemList.add(sparseArray.keyAt(i), new Wrapper(key, true, sparseArray.get(key)));
        }
    }

    /**
     * Finds the first content row whose module identifier equals the event's module id, writes the
     * event's state and progress into that ModuleInfo and redraws only that row. If no row
     * matches, nothing changes.
     */
    public void notifyItemProgress(RefreshModuleProgressEvent progressEvent) {
        for (int i = 0; i < itemList.size(); i++) {
            Wrapper wrapper = itemList.get(i);
            if (!wrapper.isHeader && TextUtils.equals(((ModuleInfo) wrapper.obj).getIdentifier(), progressEvent.getModuleId())) {
                ModuleInfo moduleInfo = ((ModuleInfo) wrapper.obj);
                moduleInfo.setState(progressEvent.getState());
                moduleInfo.setDisplayType(2);
                moduleInfo.setTag(progressEvent.getProgress());
                if(moduleInfo.getState() == 3){
                    moduleInfo.setOldBuildNo(moduleInfo.getBuildNo());
                }

                MLog.d(String.format(Locale.getDefault(), "%s notify index:%d,state:%d,progress:%d;", moduleInfo.getName(), i, progressEvent.getState(), progressEvent.getProgress()));
                notifyItemChanged(i);
                // Stops after the first match, so one event updates at most one row.
                break;
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Out-of-range positions fall back to the base adapter's type, which is 0 and so equals
        // VIEW_TYPE_CONTENT.
        if (position < 0 || position >= itemList.size())
            return super.getItemViewType(position);
        return itemList.get(position).isHeader ? VIEW_TYPE_HEADER : VIEW_TYPE_CONTENT;
    }

    public interface OnItemClickListener{
        void onItemClick(View v, ModuleInfo moduleInfo);
    }

    private OnItemClickListener mOnItemClickListener;
    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public boolean isStickyHeader(int i) {
        // The bounds check runs first, so positions past the end never count as headers.
        return i < getItemCount() && getItemViewType(i) == VIEW_TYPE_HEADER;
    }

    @Override
    public void setupStickyHeaderView(View view) {
        // A stuck header gets elevation 5 so it draws above the rows scrolling under it; teardown
        // sets it back to 0.
        ViewCompat.setElevation(view, 5);
    }

    @Override
    public void teardownStickyHeaderView(View view) {
        ViewCompat.setElevation(view, 0);
    }

    /**
     * Row entry shared by headers and content: obj is a category name string when isHeader is true
     * and a ModuleInfo otherwise. sectionFirstPosition holds the value of handleData's position
     * counter when the row was made.
     */
    protected static final class Wrapper {
        public int sectionFirstPosition;
        public boolean isHeader;
        public Object obj;

        public Wrapper(int sectionFirstPosition, boolean isHeader, Object obj) {
            this.sectionFirstPosition = sectionFirstPosition;
            this.isHeader = isHeader;
            this.obj = obj;
        }
    }
}
