/*
 * Feeds a sticky-header list of ServiceInfo rows grouped by category, where each row is a swipe
 * layout with a delete button. setData records the categories in the order they first appear, and
 * a row's header id is its category's index in that array. filter narrows the rows to those whose
 * title or summary contains a keyword; getCount and getItem then read filterList instead of the
 * full data. Row clicks go through the shared ItemClickListener to the ServiceAction the caller
 * sets, which also decides the header arrows. The most recently opened swipe layout is remembered,
 * so closeSwipe can shut it.
 */
package com.branoro.serviceno.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.daimajia.swipe.SwipeLayout;
import com.drarezo.util.LocaleHelper;
import com.drarezo.util.SizeUtils;
import com.branoro.serviceno.R;
import com.branoro.serviceno.info.ServiceInfo;
import com.branoro.serviceno.util.SNCateHelper;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * 可折叠的分组的 适配器
 */
public class ServiceGroupAdapter extends MdBaseSwipeAdapter<ServiceInfo> implements StickyListHeadersAdapter {
    /**
     * May be null: clicks then reach no handler and header arrows are hidden.
     */
    ServiceAction action;
    /**
     * Category values in first-seen order; an entry's index is the header id. Both arrays start
     * empty, so getHeaderId returns 0 before any data is set.
     */
    Integer[] sectionsGroup = {};
    Integer[] sectionIndices = {};
    /**
     * Null means no filter is active; a non-null list, even an empty one, replaces the full data
     * in getCount and getItem.
     */
    private List<ServiceInfo> filterList = null;
    /**
     * One listener serves all rows; it finds the row from the position tag on the clicked view.
     */
    View.OnClickListener onClick = new ItemClickListener(this);
    /**
     * The swipe layout that most recently opened; only onOpen writes it.
     */
    private SwipeLayout cur_swipeLayout;
    private SwipeLayout.SwipeListener swipeListener = new SwipeLayout.SwipeListener() {
        @Override
        public void onStartOpen(SwipeLayout swipeLayout) {

        }

        @Override
        public void onOpen(SwipeLayout swipeLayout) {
            cur_swipeLayout = swipeLayout;
        }

        @Override
        public void onStartClose(SwipeLayout swipeLayout) {

        }

        @Override
        public void onClose(SwipeLayout swipeLayout) {

        }

        @Override
        public void onUpdate(SwipeLayout swipeLayout, int i, int i1) {

        }

        @Override
        public void onHandRelease(SwipeLayout swipeLayout, float v, float v1) {

        }
    };
    /**
     * The last filter key; setData reapplies it to new data while a filter is active.
     */
    private String keyword = null;

    public void setAction(ServiceAction action) {
        this.action = action;
    }


    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.swipe;
    }

    @Override
    public View generateView(int position, ViewGroup parent) {
        // The child views are cached in a ViewHolder tagged on the root, so fillValues reaches
        // them without repeated lookups.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_service_list_item_swipe, null);
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.swipe = v.findViewById(R.id.swipe);
        viewHolder.icon_iv = v.findViewById(R.id.icon_iv);
        viewHolder.name_tv = v.findViewById(R.id.name_tv);
        viewHolder.summary_tv = v.findViewById(R.id.summary_tv);
        viewHolder.count_tv = v.findViewById(R.id.count_tv);
        viewHolder.del = v.findViewById(R.id.del_tv);
        viewHolder.container = v.findViewById(R.id.container);
        v.setTag(viewHolder);
        return v;
    }

    @Override
    public void fillValues(int position, View convertView) {
        ViewHolder holder = (ViewHolder) convertView.getTag();
        ServiceInfo item = getItem(position);
        if (null != item) {
            // Title and subtitle come from the item in the variant for the current locale's string
            // form.
            holder.name_tv.setText(item.getServiceTitle(LocaleHelper.getLocale(holder.summary_tv.getContext()).toString()));
            holder.summary_tv.setText(item.getServiceSubTitle(LocaleHelper.getLocale(holder.summary_tv.getContext()).toString()));
            // Glide shows a placeholder until the icon loads, rounds its corners by 8dp converted
            // to pixels, and skips the fade.
            Glide.with(convertView.getContext()).load(item.getIcon())
                    .apply(new RequestOptions().placeholder(R.drawable.sn_default_icon)
                            .transforms(new RoundedCorners((int) SizeUtils.dp2px(convertView.getContext(), 8)))
                            .dontAnimate())
                    .into(holder.icon_iv);
        }
        // Positions are stored as strings and parsed back by ItemClickListener. They are rewritten
        // on every fill, so a recycled row reports its new position.
        holder.del.setTag(String.valueOf(position));
        holder.del.setOnClickListener(onClick);
        holder.container.setTag(String.valueOf(position));
        holder.container.setOnClickListener(onClick);
        holder.swipe.addSwipeListener(swipeListener);
    }

    @Override
    public void setData(Collection<ServiceInfo> data) {
        super.setData(data);
        // The section arrays are rebuilt only when there is data; getSectionIndices reads item 0
        // without a check.
        if (getDatas().size() > 0) {
            sectionsGroup = getSectionsGroup();
            sectionIndices = getSectionIndices();
        }

        // The new data is filtered again with the stored keyword, so an active search survives a
        // refresh.
        if (filterList != null) {
            filter(keyword);
        }
    }


    private Integer[] getSectionsGroup() {
        // Categories A, B, A, C give [A, B, C]; the contains check keeps the first-seen order and
        // drops duplicates.
        ArrayList<Integer> sections = new ArrayList<Integer>();
        for (ServiceInfo rowItem : getDatas()) {
            Integer cate = SNCateHelper.INSTANCE.getCateName(rowItem.getBusinessType());
            if (!sections.contains(cate)) {
                sections.add(cate);
            }
        }
        return sections.toArray(new Integer[sections.size()]);
    }

    private Integer[] getSectionIndices() {
        ArrayList<Integer> sectionIndices = new ArrayList<Integer>();
        Integer lastCate = SNCateHelper.INSTANCE.getCateName(getItem(0).getBusinessType());
        sectionIndices.add(0);
        // Trace for categories A, A, B, C: lastCate is A and the list starts [0]; B adds 1 and C
        // adds 2, giving [0, 1, 2].
        int charIndex = 0;

        for (ServiceInfo rowItem : getDatas()) {
            Integer cate = SNCateHelper.INSTANCE.getCateName(rowItem.getBusinessType());
            if (!cate.equals(lastCate)) {
                lastCate = cate;
                sectionIndices.add(++charIndex);
            }
        }
        return sectionIndices
                .toArray(new Integer[sectionIndices.size()]);
    }


    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder holder;
        if (convertView == null) {
            holder = new HeaderViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.sn_view_group_header, parent, false);
            holder.index = convertView.findViewById(R.id.index);
            holder.ivArrow = convertView.findViewById(R.id.arrow);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }
        ServiceInfo item = getItem(position);
        if (item != null) {
            // getCateName returns an Integer, so setText unboxes it and uses the overload that
            // takes a string resource id.
            holder.index.setText(SNCateHelper.INSTANCE.getCateName(item.getBusinessType()));
        } else {
            holder.index.setText("#");
        }

        if (action != null) {
            holder.ivArrow.setVisibility(View.VISIBLE);
            // The long header id is boxed to the Long that isHeaderCollapsed takes; a collapsed
            // group shows the "open" arrow.
            if (action.isHeaderCollapsed(getHeaderId(position))) {
                holder.ivArrow.setImageResource(R.drawable.p_contacts_arrow_open);
            } else {
                holder.ivArrow.setImageResource(R.drawable.p_contacts_arrow_collapse);
            }
        } else {
            holder.ivArrow.setVisibility(View.GONE);
        }

        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // This is a linear search. With sectionsGroup [A, B], a row in category B gets id 1; a
        // category not in the array falls through to 0.
        for (int i = 0; i < sectionsGroup.length; i++) {
            if (sectionsGroup[i].equals(SNCateHelper.INSTANCE.getCateName(getItem(position).getBusinessType()))) {
                return i;
            }
        }
        return 0;
    }

    public void filter(String key) {
        this.keyword = key;
        // A null or empty key clears the filter, and the full data shows again.
        if (TextUtils.isEmpty(keyword)) {
            filterList = null;
            notifyDataSetChanged();
            return;
        }
        // No scheduler is given, so the chain runs synchronously and filterList is set before
        // filter returns. Matching uses case-sensitive contains on getTitle and getSummary, not
        // the locale titles shown in rows; "pay" matches "Repayment" but not "Pay".
        Observable.fromIterable(mDatas)
                .filter(new Predicate<ServiceInfo>() {
                    @Override
                    public boolean test(ServiceInfo entity) throws Exception {
                        if (entity.getTitle() != null && entity.getTitle().contains(keyword)) {
                            return true;
                        }

                        if (entity.getSummary() != null && entity.getSummary().contains(keyword)) {
                            return true;
                        }

                        return false;
                    }
                }).toList().subscribe(new Consumer<List<ServiceInfo>>() {
            @Override
            public void accept(List<ServiceInfo> results) throws Exception {
                filterList = results;
                notifyDataSetChanged();
            }
        });
    }

    public boolean isFilterMode() {
        return filterList != null;
    }

    public void closeSwipe() {
        if (cur_swipeLayout != null) {
            cur_swipeLayout.close();
        }
    }

    @Override
    public int getCount() {
        // While a filter is active, the filtered size wins, even when it is 0.
        if (filterList != null) {
            return filterList.size();
        }
        return super.getCount();
    }

    @Override
    public ServiceInfo getItem(int position) {
        // A position past the end of filterList falls back to the full data.
        if (filterList != null && filterList.size() > position) {
            return filterList.get(position);
        }
        return super.getItem(position);
    }


    static class HeaderViewHolder {
        TextView index;
        ImageView ivArrow;
    }

    static class ViewHolder {
        SwipeLayout swipe;
        ImageView icon_iv;
        TextView name_tv;
        TextView summary_tv;
        TextView count_tv;
        View container;
        TextView del;
    }

    /**
     * Implemented by the caller: it decides header collapse state and receives delete and row
     * clicks.
     */
    public interface ServiceAction {
        boolean isHeaderCollapsed(Long header);

        void onDel(ServiceInfo info);

        void onClick(ServiceInfo info);
    }
}
