/*
 * Backs a two-level list in which each group is a CourseInfo and each child one of its
 * CourseEntityInfo files, drawing each file's download progress and wiring its click listeners.
 * Binding records each child's row in cacheItemsView and an expanded flag in cacheExpandedMap,
 * both keyed by file ID. Download events arriving through EventBus go through handleEvent to
 * updateProgressAndStatusView, which redraws only rows found in those maps. The constructor
 * registers with EventBus, so onDestroy must be called to unregister. Group checkboxes appear only
 * in group-select mode and keep their choice in groupSelectedSet.
 */
package com.branoro.course.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.drarezo.log.MLog;
import com.drarezo.util.FileUtils;
import com.branoro.course.R;
import com.branoro.course.bean.DownloadBean;
import com.branoro.course.event.CourseEvent;
import com.branoro.course.model.CourseEntityInfo;
import com.branoro.course.model.CourseInfo;
import com.branoro.course.model.DownloadStateType;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@NBSInstrumented
public class ExpandableListAdapter extends BaseExpandableListAdapter {
    /**
     * Package-visible because the click listener classes read it to reach CourseEntityDao.
     */
    Context context;
    private List<CourseInfo> courseInfoList;
    private Set<Integer> groupSelectedSet;
    private Set<Integer> childSelectedSet;
    /**
     * Maps a file ID to the row view last bound for it. It is read by updateProgressAndStatusView
     * and emptied on every notifyDataSetChanged.
     */
    private ConcurrentHashMap<String, View> cacheItemsView;
    /**
     * Holds two kinds of key: course ID joined with group position, for a group's expanded state,
     * and file ID, for the state a child inherited from its group. A child is redrawn only when
     * its entry is true.
     */
    private ConcurrentHashMap<String, Boolean> cacheExpandedMap;
    private boolean isGroupSelectMode;
    /**
     * Package-visible so the pause and download listeners can call it.
     */
    DownloadBean downloadBean;
    private Gson gson;
    /**
     * Format strings are read once here. out_size_down takes the downloaded and total sizes,
     * out_size the total size, and out_total_course the child count.
     */
    String out_size_down;
    String out_size;
    String out_total_course;
    private CheckListener checkListener;
    /**
     * Package-visible for the DONE-state listeners, which skip the call when this is null.
     */
    PlayListener playListener;



    public ExpandableListAdapter(Context context) {
        this.context = context;
        this.courseInfoList = new ArrayList();
        this.cacheItemsView = new ConcurrentHashMap();
        this.cacheExpandedMap = new ConcurrentHashMap();
        this.groupSelectedSet = new HashSet();
        this.childSelectedSet = new HashSet();
        this.downloadBean = DownloadBean.getInstance(context);
        this.gson = new Gson();
        this.out_size_down = context.getString(R.string.out_size_down);
        this.out_size = context.getString(R.string.out_size);
        this.out_total_course = context.getString(R.string.out_total_course);
        // Keeps this adapter referenced by EventBus until onDestroy unregisters it. The three
        // onEvent methods are its subscribers.
        EventBus.getDefault().register(this);
    }

    public void onDestroy() {
        EventBus.getDefault().unregister(this);
    }

    public void setCourseInfoList(List<CourseInfo> courseInfoList) {
        this.courseInfoList = courseInfoList;
    }

    /**
     * Emptying both caches means no event redraws any row until getChildView binds it again, so
     * views left from the old data are never drawn on.
     */
    public void notifyDataSetChanged() {
        if (this.cacheItemsView != null) {
            this.cacheItemsView.clear();
        }

        if (this.cacheExpandedMap != null) {
            this.cacheExpandedMap.clear();
        }

        super.notifyDataSetChanged();
    }

    public int getGroupCount() {
        return this.courseInfoList != null ? this.courseInfoList.size() : 0;
    }

    /**
     * A null group or a null or empty child list counts as zero. An out-of-range groupPosition
     * still throws from List.get.
     */
    public int getChildrenCount(int groupPosition) {
        if (this.courseInfoList != null) {
            CourseInfo item = this.courseInfoList.get(groupPosition);
            if (item != null) {
                List<CourseEntityInfo> list = item.getList();
                if (list != null && !list.isEmpty()) {
                    return list.size();
                }
            }
        }

        return 0;
    }

    public CourseInfo getGroup(int groupPosition) {
        // An empty list yields null instead of throwing, but an out-of-range position in a
        // non-empty list still throws.
        return this.courseInfoList != null && !this.courseInfoList.isEmpty() ? this.courseInfoList.get(groupPosition) : null;
    }

    public CourseEntityInfo getChild(int groupPosition, int childPosition) {
        if (this.courseInfoList != null) {
            CourseInfo item = this.courseInfoList.get(groupPosition);
            if (item != null) {
                List<CourseEntityInfo> list = item.getList();
                if (list != null && !list.isEmpty()) {
                    return list.get(childPosition);
                }
            }
        }

        return null;
    }

    /**
     * Ids are plain positions, which is why hasStableIds reports false: an id changes whenever
     * rows are inserted or removed before it.
     */
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    public boolean hasStableIds() {
        return false;
    }

    public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_out_lesson_header, null);
            convertView.setTag(new ExpandableListAdapter.GroupViewHolder(convertView));
        }

        ExpandableListAdapter.GroupViewHolder holder = (ExpandableListAdapter.GroupViewHolder)convertView.getTag();

        try {
            // Selection is stored by position, so after the data changes it refers to whatever
            // group now holds that position.
            boolean hasChecked = this.groupSelectedSet.contains(groupPosition);
            if (this.isGroupSelectMode) {
                // The listener is replaced before setChecked so that a state change fires this
                // group's listener, not one left from the group this recycled view last showed;
                // that call also reaches checkListener. Example: a box left checked for group 0,
                // now bound to unselected group 3, runs remove(3), a no-op, then
                // checkListener.onClick(false, 3).
                holder.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Instrumented
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                        if (isChecked) {
                            ExpandableListAdapter.this.groupSelectedSet.add(groupPosition);
                        } else {
                            ExpandableListAdapter.this.groupSelectedSet.remove(groupPosition);
                        }

                        if (ExpandableListAdapter.this.checkListener != null) {
                            ExpandableListAdapter.this.checkListener.onClick(isChecked, groupPosition);
                        }
                    }
                });
                holder.checkbox.setChecked(hasChecked);
                holder.checkbox.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(holder.checkbox, View.VISIBLE);
            } else {
                // Outside select mode, the selection of each group being bound is dropped, so
                // leaving select mode clears selections only as groups are redrawn.
                if (hasChecked) {
                    this.groupSelectedSet.remove(groupPosition);
                }

                holder.checkbox.setChecked(false);
                holder.checkbox.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(holder.checkbox, View.GONE);
            }

            // A new listener is created on every bind. It only logs, and the check change itself
            // goes through the listener above.
            holder.checkbox.setOnClickListener(new ExpandableListAdapter$2(this));
            CourseInfo gs = this.getGroup(groupPosition);
            if (gs != null) {
                // The key is the course ID followed by the position; course "abc" at group 2 gives
                // "abc2". getChildView reads the same key so its children take this group's
                // expanded state.
                this.cacheExpandedMap.put(gs.getCourseID() + groupPosition, isExpanded);
                holder.header.setText(gs.getName());
                holder.count.setTextColor(Color.DKGRAY);
                // The Chinese format already carries the measure word; other languages get an English noun appended
                if (this.out_total_course.contains("个")) {
                    holder.count.setText(String.format(this.out_total_course, new Object[]{this.getChildrenCount(groupPosition)}));
                } else {
                    // With 3 children the formatted text gets " Coursewares" appended; with 1 or 0
                    // it gets " Courseware".
                    holder.count.setText(String.format(this.out_total_course, new Object[]{this.getChildrenCount(groupPosition)}) + (this.getChildrenCount(groupPosition) > 1 ? " Coursewares" : " Courseware"));
                }
            }

            ImageView expandTag = (ImageView)convertView.findViewById(R.id.expandTag);
            if (isExpanded) {
                expandTag.setImageResource(R.drawable.out_arrow_down);
            } else {
                expandTag.setImageResource(R.drawable.out_arrow_right);
            }
        } catch (Exception e) {
            MLog.e(e.getMessage());
        }

        return convertView;
    }

    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_out_lesson_item, null);
            convertView.setTag(new ExpandableListAdapter.ChildViewHolder(convertView));
        }

        ExpandableListAdapter.ChildViewHolder holder = (ExpandableListAdapter.ChildViewHolder)convertView.getTag();

        try {
            CourseInfo gs = this.getGroup(groupPosition);
            CourseEntityInfo cs = this.getChild(groupPosition, childPosition);
            // Only the first child of each group shows the top divider.
            holder.topLine.setVisibility(childPosition == 0 ? View.VISIBLE : View.GONE);
            VdsAgent.onSetViewVisibility(holder.topLine, childPosition == 0 ? View.VISIBLE : View.GONE);
            if (cs != null) {
                if (gs != null) {
                    // Children inherit the expanded state recorded for their group
                    Boolean groupExpanded = this.cacheExpandedMap.get(gs.getCourseID() + groupPosition);
                    // Defaults to TRUE when the group key is absent, for example when a child is
                    // bound after the caches were cleared but before its group view.
                    this.cacheExpandedMap.put(cs.getFileID(), groupExpanded != null ? groupExpanded : Boolean.TRUE);
                }

                // A recycled view is first unmapped from any previous file ID, so a later event
                // for that file cannot draw on this row.
                this.cacheItemsView.values().remove(convertView);
                this.cacheItemsView.put(cs.getFileID(), convertView);
                // A file with no extra data is shown as ready to download, with every click
                // handler removed and no progress drawn.
                if (TextUtils.isEmpty(cs.getExtra())) {
                    ((ImageView)convertView.findViewById(R.id.play)).setImageResource(R.drawable.out_ic_pause);
                    ((ImageView)convertView.findViewById(R.id.play)).setOnClickListener(null);
                    convertView.setOnClickListener(null);
                    convertView.setClickable(false);
                    holder.progress.setText(R.string.out_ready_download);
                    holder.progress.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(holder.progress, View.VISIBLE);
                } else {
                    // extra is a JSON map with the keys size, down_length, date and state. A
                    // missing or non-numeric value throws during parsing, the catch below logs it,
                    // and the title is then left unset.
                    Map<String, String> extra = NBSGsonInstrumentation.fromJson(this.gson, cs.getExtra(), HashMap.class);
                    long size = Long.parseLong(extra.get("size"));
                    long downLength = Long.parseLong(extra.get("down_length"));
                    String date = extra.get("date");
                    DownloadStateType state = DownloadStateType.getType(Integer.parseInt(extra.get("state")));
                    // The row was just stored in both caches, so this draws onto convertView
                    // unless the group was recorded as collapsed.
                    this.updateProgressAndStatusView(cs, cs.getFileID(), size, downLength, date, state, cs.isVideoType());
                }

                holder.title.setText(cs.getFilename());
            }
        } catch (Exception e) {
            MLog.e(e.getMessage());
        }

        return convertView;
    }

    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public void setGroupSelectMode(boolean groupSelectMode) {
        this.isGroupSelectMode = groupSelectMode;
    }

    /**
     * Returns the live set, so callers see, and can change, the adapter's selection directly.
     */
    public Set<Integer> getGroupSelectedSet() {
        return this.groupSelectedSet;
    }

    public Set<Integer> getChildSelectedSet() {
        return this.childSelectedSet;
    }

    public void setCheckListener(CheckListener checkListener) {
        this.checkListener = checkListener;
    }

    public void setPlayListener(PlayListener playListener) {
        this.playListener = playListener;
    }

    /**
     * Redraws one file's row from its download state. It does nothing when no row is cached for
     * fileID or that row's expanded entry is missing or false, and it logs any exception instead
     * of throwing.
     */
    void updateProgressAndStatusView(CourseEntityInfo cs, String fileID, long size, long downLength, String date, DownloadStateType state, boolean isVideoType) {
        try {
            if (this.cacheItemsView == null) {
                return;
            }

            View itemView = this.cacheItemsView.get(fileID);
            if (itemView == null) {
                return;
            }

            Boolean expanded = this.cacheExpandedMap.get(fileID);
            if (expanded == null || !expanded) {
                return;
            }

            TextView progress = (TextView)itemView.findViewById(R.id.progress);
            TextView date2 = (TextView)itemView.findViewById(R.id.date);
            date2.setVisibility(View.INVISIBLE);
            VdsAgent.onSetViewVisibility(date2, View.INVISIBLE);
            ImageView play = (ImageView)itemView.findViewById(R.id.play);
            String status = null;
            // Row clicks are reset first, so only the DONE branch leaves the row clickable again
            // by setting a listener.
            itemView.setOnClickListener(null);
            itemView.setClickable(false);
            // For START and DOWNLOADING the icon shows pause and a tap pauses; for PAUSE it shows
            // download and a tap calls download. Any other state leaves status null, which empties
            // the progress text.
            switch(state) {
            case START:
            case DOWNLOADING:
                status = String.format(this.out_size_down, new Object[]{FileUtils.byte2FitMemorySize(downLength), FileUtils.byte2FitMemorySize(size)});
                play.setImageResource(R.drawable.out_ic_pause);
                play.setOnClickListener(new ExpandableListAdapter$3(this, play, fileID));
                break;
            case PAUSE:
                status = String.format(this.out_size_down, new Object[]{FileUtils.byte2FitMemorySize(downLength), FileUtils.byte2FitMemorySize(size)});
                play.setImageResource(R.drawable.out_ic_download);
                play.setOnClickListener(new ExpandableListAdapter$4(this, play, fileID));
                break;
            case DONE:
                status = String.format(this.out_size, new Object[]{FileUtils.byte2FitMemorySize(size)});
                // In the DONE state the icon depends on the file type, and both the row and the
                // icon then hand the file's entity to playListener.
                if (isVideoType) {
                    play.setImageResource(R.drawable.out_ic_play);
                } else {
                    play.setImageResource(R.drawable.out_ic_open_file);
                }

                itemView.setOnClickListener(new ExpandableListAdapter$5(this, fileID));
                play.setOnClickListener(new ExpandableListAdapter$6(this, fileID));
            }

            progress.setText(status);
            date2.setText(date);
        } catch (Exception e) {
            MLog.e(e.getMessage());
        }

    }

    /**
     * All three subscribers run on the main thread, because handleEvent ends in view updates.
     */
    @Subscribe(
        threadMode = ThreadMode.MAIN
    )
    public void onEvent(CourseEvent.DownLoadingEvent event) {
        this.handleEvent(event.getItem());
    }

    @Subscribe(
        threadMode = ThreadMode.MAIN
    )
    public void onEvent(CourseEvent.DownDoneEvent event) {
        this.handleEvent(event.getItem());
    }

    @Subscribe(
        threadMode = ThreadMode.MAIN
    )
    public void onEvent(CourseEvent.DownPauseEvent event) {
        this.handleEvent(event.getItem());
    }

    /**
     * Parses extra the same way getChildView does, but outside any try, so an item whose extra
     * lacks one of these values throws out of the subscriber instead of being logged.
     */
    private void handleEvent(CourseEntityInfo item) {
        if (item != null) {
            Map<String, String> extra = NBSGsonInstrumentation.fromJson(this.gson, item.getExtra(), HashMap.class);
            long size = Long.parseLong(extra.get("size"));
            long downLength = Long.parseLong(extra.get("down_length"));
            String date = extra.get("date");
            DownloadStateType state = DownloadStateType.getType(Integer.parseInt(extra.get("state")));
            this.updateProgressAndStatusView(item, item.getFileID(), size, downLength, date, state, item.isVideoType());
        }

    }

    /**
     * Views of a group row, found once when the row is inflated and kept as its tag.
     */
    static class GroupViewHolder {
        TextView header;
        TextView count;
        LinearLayout headerLayout;
        ImageView expandTag;
        CheckBox checkbox;

        GroupViewHolder(View itemView) {
            this.checkbox = (CheckBox)itemView.findViewById(R.id.checkbox);
            this.header = (TextView)itemView.findViewById(R.id.header);
            this.count = (TextView)itemView.findViewById(R.id.count);
            this.headerLayout = (LinearLayout)itemView.findViewById(R.id.header_layout);
            this.expandTag = (ImageView)itemView.findViewById(R.id.expandTag);
        }
    }

    /**
     * Views of a child row, found once at inflation and kept as its tag. Redrawing code still
     * looks its views up again by id.
     */
    static class ChildViewHolder {
        View topLine;
        TextView title;
        TextView progress;
        TextView date;
        LinearLayout titleLayout;
        ImageView play;
        RelativeLayout itemLayout;

        ChildViewHolder(View itemView) {
            this.topLine = itemView.findViewById(R.id.top_line);
            this.title = (TextView)itemView.findViewById(R.id.title);
            this.progress = (TextView)itemView.findViewById(R.id.progress);
            this.date = (TextView)itemView.findViewById(R.id.date);
            this.titleLayout = (LinearLayout)itemView.findViewById(R.id.title_layout);
            this.play = (ImageView)itemView.findViewById(R.id.play);
            this.itemLayout = (RelativeLayout)itemView.findViewById(R.id.item_layout);
        }
    }

    /**
     * Receives the stored entity of a finished file when its row or its icon is tapped.
     */
    public interface PlayListener {
        void onClick(CourseEntityInfo courseEntityInfo);
    }

    /**
     * Told of every group checkbox change with the new state and position, including changes
     * caused by setChecked while binding.
     */
    public interface CheckListener {
        void onClick(boolean isChecked, int groupPosition);
    }
}
