/*
 * Shows one section of a contacts group list in a RecyclerView: a sticky header row at position 0,
 * one swipeable row per TeamInfo, and a divider row at the end. Adapter positions map to list
 * indexes minus one, and collapsing hides every team row, leaving only the header and the divider.
 * Each row's swipe button takes two taps. The first tap stores the team id in delSet and switches
 * to confirmation text, and the second tap dismisses or leaves the group through
 * OnSwipeClickListener. Multi-select mode shows checkboxes whose state is kept by team id in
 * selectedSet. The collapse, isMultiMode, enableSwipe, delSet and selectedSet fields are shared by
 * every bind and click handler.
 */
package com.drarezo.contacts.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.daimajia.swipe.util.Attributes;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.jakewharton.rxbinding2.view.RxView;
import com.drarezo.contacts.choose.item.GroupSelectedItem;
import com.drarezo.contacts.choose.item.SelectedItem;
import com.drarezo.im.api.model.TeamInfo;
import com.drarezo.log.MLog;
import com.drarezo.session.chat.V5ChatActivity;
import com.drarezo.util.RotateUtil;
import com.drarezo.util.SizeUtils;
import com.drarezo.widget.McCheckBox;
import com.drarezo.widget.sticky.layoutmanager.StickyHeaders;
import com.branoro.connect.R;
import com.branoro.glide.GlideUtil;
import com.branoro.utils.DepartGroupMarkHelper;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

@NBSInstrumented
public class GroupListAdapter extends RecyclerSwipeAdapter<RecyclerView.ViewHolder> implements StickyHeaders {
    /**
     * Payload sent by notifyItemChange when a single row's check state changes.
     */
    private static final int CHECK_PAYLOAD = 2;
    private static final int MULTIPLE_PAYLOAD = 1;
    /**
     * View types by position: TITLE at 0, DIVIDING at the last position, ITEM in between.
     */
    public static final int TITLE = 0;
    public static final int ITEM = 1;
    public static final int DIVIDING = 2;
    /**
     * Values of groupId; they pick the dismiss or leave texts and actions.
     */
    public static final int OWNER = 0;
    public static final int PARTNER = 1;
    int groupId;
    /**
     * When true, getItemCount drops to 2 and every team row is hidden.
     */
    private boolean collapse;//折叠
    private List<TeamInfo> groupList;
    private OnItemClickListener mOnItemClickListener;
    private OnSwipeClickListener mOnSwipeClickListener;
    private boolean enableSwipe = true;
    private OnOptionSelectClickListener mOnOptionSelectClickListener;
    private boolean isMultiMode = false;
    /**
     * Team ids whose swipe button has been tapped once and now shows the confirmation text.
     * closeAllOpenItems clears it, and closing that row's swipe removes its entry.
     */
    private Set<String> delSet = new HashSet<>();
    /**
     * Team ids checked in multi-select mode. Leaving multi mode clears it.
     */
    private Set<String> selectedSet = new HashSet<>();

    public GroupListAdapter(int groupId, List<TeamInfo> groupList) {
        this.groupId = groupId;
        this.groupList = groupList;
        // Single mode lets only one row be swiped open at a time.
        this.mItemManger.setMode(Attributes.Mode.Single);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TITLE) {
            return new GroupHeaderHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_group_item_header, parent, false));
        } else if (viewType == DIVIDING) {
            return new DivideHolder(createDivisionView(parent.getContext()));
        } else {
            return new GroupChildHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_group_list_item, parent, false));
        }
    }

    /**
     * Builds the end-of-list divider in code: a full-width view 10 dp tall, filled with the
     * contacts background color.
     */
    private View createDivisionView(Context context) {
        View view = new View(context);
        view.setBackgroundColor(ContextCompat.getColor(context, R.color.p_contacts_bg));
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(context, 10));
        view.setLayoutParams(layoutParams);
        return view;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // The superclass call runs first. The two-argument bind is called again here only when the
        // update carries no payloads.
        super.onBindViewHolder(holder, position, payloads);
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof GroupHeaderHolder) {
            final GroupHeaderHolder holder = (GroupHeaderHolder) viewHolder;
            // The header count uses groupList.size(), so it stays the full count while the section
            // is collapsed.
            holder.indexTV.setText(groupId == OWNER ? R.string.p_contacts_my_created_group : R.string.p_contacts_my_joined_group);
            holder.indexTV.append(holder.indexTV.getContext().getString(R.string.p_contacts_group_member_num, groupList.size()));
            // Arrow at 180 degrees marks the collapsed state. It is set on every bind so a rebound
            // header matches collapse.
            holder.groupArrowIV.setRotation(collapse ? 180 : 0);
            holder.itemView.setOnClickListener(view -> {
                VdsAgent.lambdaOnClick(view);
                if (collapse) {
                    RotateUtil.rotate(holder.groupArrowIV, 180, 0);
                } else {
                    RotateUtil.rotate(holder.groupArrowIV, 0, 180);
                }
                // setCollapse runs before the listener call below, so the listener receives the
                // new collapse value.
                setCollapse(!collapse);
                // The header refresh and the closing of open rows run 200 ms later, after the
                // range insert or remove has been sent.
                view.postDelayed(() -> {
                    notifyItemChanged(0);
                    closeAllOpenItems();
                }, 200);
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onTitleClickListener(this, groupId, collapse, holder.itemView);
                }
            });
        } else if (viewHolder instanceof GroupChildHolder) {

            final GroupChildHolder holder = (GroupChildHolder) viewHolder;
            // Registers the row with the item manager so its open or closed state is tracked by
            // position.
            mItemManger.bindView(holder.itemView, position);
            holder.swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
            // Dragging from the right edge reveals the action panel.
            holder.swipeLayout.addDrag(SwipeLayout.DragEdge.Right, holder.swipe_layout);
            holder.swipeLayout.setClickToClose(true);
            // getItem subtracts one for the header row.
            final TeamInfo teamInfo = getItem(position);
            if (teamInfo != null) {
                holder.swipeSelect.setText(groupId == OWNER ? R.string.p_contacts_group_multi_dismiss_button : R.string.p_contacts_group_multi_exit_button);
                // Swiping is off in multi mode, and also whenever setSwipeEnable(false) was
                // called.
                holder.swipeLayout.setSwipeEnabled(enableSwipe && !isMultiMode);
                if (isMultiMode) {
                    // A row whose client custom JSON has coco.open set to true gets a disabled
                    // checkbox. A parse failure or a missing "coco" object is logged, and the
                    // checkbox stays enabled.
                    holder.checkbox.setEnabled(true);
                    if (!TextUtils.isEmpty(teamInfo.getClientCustom())) {
                        try {
                            JSONObject extJSONObject = NBSJSONObjectInstrumentation.init(teamInfo.getClientCustom());
                            JSONObject cocoJSONObject = extJSONObject.optJSONObject("coco");
                            boolean isOpen = cocoJSONObject.optBoolean("open");
                            holder.checkbox.setEnabled(!isOpen);
                        } catch (Exception e) {
                            MLog.e(e);
                        }
                    }
                    holder.checkboxLayout.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(holder.checkboxLayout, View.VISIBLE);
                    // Holders are recycled, so the checked state is restored from selectedSet on
                    // each bind.
                    holder.checkbox.setChecked(selectedSet.contains(teamInfo.getTeam_id()));
                } else {
                    holder.checkboxLayout.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(holder.checkboxLayout, View.GONE);
                }
                GlideUtil.loadGroupHead(holder.icon, teamInfo);
                // A team named Dev with 12 members shows as "Dev (12)"; a long name is cut in the
                // middle.
                String teamNameAndMemberCount = teamInfo.getName() + " (" + teamInfo.getMember_num() + ")";
                holder.name.setText(teamNameAndMemberCount);
                DepartGroupMarkHelper.setDepartMark(holder.name, teamInfo.isDepartGroup());
                holder.name.setEllipsize(TextUtils.TruncateAt.MIDDLE);
                // A recycled holder shows the confirmation text if this team's button was already
                // tapped once.
                if (isDeleteState(teamInfo.getTeam_id())) {
                    holder.swipeView.setText(groupId == OWNER ? R.string.p_session_dissmiss_group_tip : R.string.p_session_leave_group_tip);
                } else {
                    holder.swipeView.setText(groupId == OWNER ? R.string.p_session_dissmiss_group : R.string.p_session_leave_group);
                }
                holder.swipeLayout.addSwipeListener(new SwipeLayout.SwipeListener() {
                    @Override
                    public void onOpen(SwipeLayout layout) {
                        holder.swipeView.setText(groupId == OWNER ? R.string.p_session_dissmiss_group : R.string.p_session_leave_group);
                    }

                    @Override
                    public void onClose(SwipeLayout layout) {
                        holder.swipeView.setText(groupId == OWNER ? R.string.p_session_dissmiss_group : R.string.p_session_leave_group);
                        // Closing the row resets it, so the next open starts again at the first
                        // tap.
                        removeDeleteState(teamInfo.getTeam_id());
                    }

                    @Override
                    public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {
                    }

                    @Override
                    public void onStartClose(SwipeLayout layout) {
                    }

                    @Override
                    public void onStartOpen(SwipeLayout layout) {
                    }

                    @Override
                    public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {
                    }
                });
                // Tapping the select option notifies the listener, then switches the whole list
                // into multi mode.
                holder.swipeSelect.setOnClickListener(v -> {
                    VdsAgent.lambdaOnClick(v);
                    if (mOnOptionSelectClickListener != null) {
                        mOnOptionSelectClickListener.onOptionClick(holder, teamInfo, groupId);
                    }
                    setMultiMode(true);
                });
                holder.checkbox.setOnClickListener(view -> {
                    VdsAgent.lambdaOnClick(view);
                    if (mOnOptionSelectClickListener != null) {
                        // A true return consumes the click, and the selection is left unchanged.
                        if (mOnOptionSelectClickListener.onCheckClick(holder, teamInfo, groupId)) {
                            return;
                        }
                    }
                    if (selectedSet.contains(teamInfo.getTeam_id())) {
                        selectedSet.remove(teamInfo.getTeam_id());
                        holder.checkbox.setChecked(false);
                    } else {
                        selectedSet.add(teamInfo.getTeam_id());
                        holder.checkbox.setChecked(true);
                    }
                });

                // Swipe button taps are throttled to one per 300 ms to keep a double tap from
                // counting as both taps.
                if (holder.swipeLayout.getCurrentBottomView() != null) {
                    RxView.clicks(holder.swipeView).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(o -> {
                        if (!delSet.contains(teamInfo.getTeam_id())) {
                            // First tap: a true return cancels the action and closes the open
                            // rows. Otherwise the team is marked in delSet and the button text
                            // changes.
                            if (mOnSwipeClickListener.onClick(teamInfo, position)) {
                                closeAllOpenItems();
                                return;
                            }
                            delSet.add(teamInfo.getTeam_id());
                            // Fades the button to half opacity over 60 ms, then restores full
                            // opacity and shows the confirmation text.
                            ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(holder.swipeView, "alpha", 1f, 0.5f);
                            alphaAnim.setDuration(60);
                            alphaAnim.setInterpolator(new DecelerateInterpolator());
                            alphaAnim.addListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    holder.swipeView.setAlpha(1f);
                                    holder.swipeView.setText(groupId == OWNER ? R.string.p_session_dissmiss_group_tip : R.string.p_session_leave_group_tip);
                                }
                            });
                            alphaAnim.start();
                        } else {
                            // Second tap: open rows are closed and delSet is cleared before the
                            // action runs.
                            closeAllOpenItems();
                            switch (groupId) {
                                case OWNER:
                                    if (mOnSwipeClickListener != null) {
                                        // Department groups go through a dialog instead of a
                                        // direct dismiss or leave.
                                        if (teamInfo.isDepartGroup()) {
                                            showDepartGroupDialog(holder.swipeLayout.getSurfaceView().getContext(), groupId, teamInfo);
                                        } else {
                                            mOnSwipeClickListener.dismiss(teamInfo, position);
                                        }
                                    }
                                    break;
                                case PARTNER:
                                    if (mOnSwipeClickListener != null) {
                                        if (teamInfo.isDepartGroup()) {
                                            showDepartGroupDialog(holder.swipeLayout.getSurfaceView().getContext(), groupId, teamInfo);
                                        } else {
                                            mOnSwipeClickListener.leave(teamInfo, position);
                                        }
                                    }
                                    break;
                            }
                        }
                    });
                }
                // In multi mode a tap anywhere on the row goes to the checkbox, so the checkbox's
                // selection logic runs.
                if (isMultiMode) {
                    holder.swipeLayout.getSurfaceView().setOnClickListener(v -> {
                        VdsAgent.lambdaOnClick(v);
                        holder.checkbox.performClick();
                    });
                } else {
                    // Row taps are throttled to one per second.
                    RxView.clicks(holder.swipeLayout.getSurfaceView()).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
                        if (holder.swipeLayout.isSwipeEnabled()) {
                            // While any row is swiped open, a tap only closes it. A first entry of
                            // -1 counts as no open row.
                            if (mItemManger.getOpenItems().size() > 0 && mItemManger.getOpenItems().get(0) != (-1)) {
                                closeAllOpenItems();
                                return;
                            }
                            if (!isMultiMode) {
                                // Opens the team chat, passing the team id as both sid and uid.
                                V5ChatActivity.intent(holder.swipeLayout.getSurfaceView().getContext()).
                                        rollback(1).flags(Intent.FLAG_ACTIVITY_NEW_TASK).sid(teamInfo.getTeam_id()).name(teamInfo.getName()).uid(teamInfo.getTeam_id()).start();

                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * For an owner, asks for confirmation and then calls dismiss with position 0. For a partner,
     * it only shows an information message and never calls leave.
     */
    private void showDepartGroupDialog(Context context, int groupId, TeamInfo info) {
        switch (groupId) {
            case OWNER:
                new AlertDialog.Builder(context)
                        .setTitle(R.string.p_contacts_depart_group_dismiss_title)
                        .setMessage(R.string.p_contacts_depart_group_dismiss_message)
                        .setPositiveButton(R.string.p_session_dissmiss_group_tip, (dialog, which) -> {
                            VdsAgent.lambdaOnDialogClick(dialog, which);
                            mOnSwipeClickListener.dismiss(info, 0);
                        })
                        .setNegativeButton(android.R.string.cancel, null)
                        .show();
                break;
            case PARTNER:
                new AlertDialog.Builder(context)
                        .setMessage(R.string.p_contacts_depart_group_exit_message)
                        .setNegativeButton(R.string.tips_i_known, null)
                        .show();
                break;
        }

    }

    private boolean isDeleteState(String id) {
        return delSet.contains(id);
    }

    private void removeDeleteState(String id) {
        delSet.remove(id);
    }

    /**
     * Closing every row also drops each pending confirmation, so every button returns to its
     * first-tap state.
     */
    private void closeAllOpenItems() {
        mItemManger.closeAllItems();
        delSet.clear();
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Every row uses the same swipe layout id, whatever the position.
        return com.branoro.wrap.R.id.swipe;
    }

    @Override
    public int getItemCount() {
        // With 5 teams the count is 7 when expanded (header, 5 rows, divider) and 2 when
        // collapsed.
        return 2 + (collapse ? 0 : groupList.size());
    }

    @Override
    public int getItemViewType(int position) {
        // With 5 teams expanded: 0 is TITLE, 1 to 5 are ITEM, 6 is DIVIDING. When collapsed, 1 is
        // the last position and becomes DIVIDING.
        if (position == 0)
            return TITLE;
        if (position == getItemCount() - 1)
            return DIVIDING;
        return ITEM;
    }

    @Override
    public boolean isStickyHeader(int position) {
        return position == 0;
    }

    /**
     * Valid only for ITEM positions. Position 1 maps to list index 0.
     */
    public TeamInfo getItem(int position) {
        return groupList.get(position - 1);
    }

    /**
     * The flag changes at once, so getItemCount reflects the new state right away. The range
     * notification is sent at the same time and uses the current list size.
     * Exceptions there are only logged.
     */
    public void setCollapse(boolean collapse) {
        if (this.collapse != collapse) {
            this.collapse = collapse;
            try {
                if (collapse) {
                    // The range starts at 1 because position 0 is the header.
                    notifyItemRangeRemoved(1, this.groupList.size());
                } else {
                    notifyItemRangeInserted(1, this.groupList.size());
                }
            } catch (Exception e) {
                MLog.e(e);
            }
        }
    }

    /**
     * Looks the item up with indexOf, so a match depends on the equals of the list elements. The
     * matching row at position i + 1 is refreshed with CHECK_PAYLOAD. Returns false when the
     * section is collapsed or the item is not found.
     */
    public boolean notifyItemChange(SelectedItem item) {
        if (!collapse) {
            int i = groupList.indexOf(item);
            if (i > -1) {
                notifyItemChanged(i + 1, CHECK_PAYLOAD);
                return true;
            }
        }
        return false;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public boolean isCollapse() {
        return collapse;
    }

    public void setOnSwipeClickListener(OnSwipeClickListener onSwipeClickListener) {
        this.mOnSwipeClickListener = onSwipeClickListener;
    }

    public void remove(String teamId) {
        // The search and removal run on the subscribing thread under a lock on the adapter. Only
        // the first team with a matching id is removed, and -1 for no match is filtered out.
        Observable.just(groupList).map(list -> {
            synchronized (GroupListAdapter.this) {
                if (list != null && !list.isEmpty()) {
                    int size = list.size();
                    for (int i = 0; i < size; i++) {
                        TeamInfo item = list.get(i);
                        if (item != null && TextUtils.equals(item.getTeam_id(), teamId)) {
                            this.groupList.remove(i);
                            return i;
                        }
                    }
                }
            }
            return -1;
        }).filter(integer -> integer >= 0).observeOn(AndroidSchedulers.mainThread()).subscribe(integer -> {
            if (!collapse) {
                notifyItemRemoved(integer + 1);
            }
            notifyItemChanged(0);
        }, MLog::e);
    }

    public void setOnOptionSelectClickListener(OnOptionSelectClickListener onOptionSelectClickListener) {
        mOnOptionSelectClickListener = onOptionSelectClickListener;
    }

    /**
     * The state changes when the mode differs or when swiping was disabled. Leaving multi mode
     * turns swiping back on and clears the selection.
     */
    public void setMultiMode(boolean multiMode) {
        if (isMultiMode != multiMode || !enableSwipe) {
            isMultiMode = multiMode;
            if (!this.isMultiMode) {
                enableSwipe = true;
                selectedSet.clear();
            }
            mItemManger.closeAllItems();
        }
        // Every call posts a full refresh 50 ms later on the calling thread's looper, even when
        // nothing changed.
        new Handler().postDelayed(this::notifyDataSetChanged, 50);
    }

    public Set<String> getSelectedSet() {
        // Returns the set itself, so changes made by a caller affect the adapter's selection.
        return selectedSet;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setSwipeEnable(boolean enable) {
        // Sets the flag only; rows pick it up at their next bind.
        this.enableSwipe = enable;
    }

    /**
     * Title clicks receive the section's groupId as type and the collapse value already updated.
     */
    public interface OnItemClickListener {
        void onItemClick(GroupListAdapter adapter, GroupsAdapter.ItemHolder itemHolder, GroupSelectedItem item);

        void onTitleClickListener(GroupListAdapter adapter, int type, boolean collapse, View itemView);
    }

    public interface OnSwipeClickListener {
        /**
         * onClick runs on the first swipe button tap, and a true return cancels the action.
         * dismiss and leave run on the confirming tap.
         */
        boolean onClick(TeamInfo teamInfo, int pos);

        void dismiss(TeamInfo teamInfo, int pos);

        void leave(TeamInfo teamInfo, int pos);

    }

    /**
     * onCheckClick returning true stops the adapter from toggling selectedSet.
     */
    public interface OnOptionSelectClickListener {
        void onOptionClick(GroupChildHolder holder, TeamInfo teamInfo, int type);

        boolean onCheckClick(GroupChildHolder holder, TeamInfo teamInfo, int type);
    }

    /**
     * Header row: title and count text, plus the collapse arrow.
     */
    public class GroupHeaderHolder extends RecyclerView.ViewHolder {
        public TextView indexTV;
        public AppCompatImageView groupArrowIV;

        public GroupHeaderHolder(View view) {
            super(view);
            indexTV = (TextView) view.findViewById(com.branoro.wrap.R.id.index);
            groupArrowIV = (AppCompatImageView) view.findViewById(R.id.group_arrow);
        }
    }

    /**
     * Team row; the inflated root view is itself the SwipeLayout.
     */
    public class GroupChildHolder extends RecyclerView.ViewHolder {
        public SwipeLayout swipeLayout;
        public ImageView icon;
        public TextView name, swipeView, swipeSelect;
        public McCheckBox checkbox;
        public View checkboxLayout, swipe_layout, rlGroupItem;

        public GroupChildHolder(View view) {
            super(view);
            // The cast needs the inflated layout's root to be a SwipeLayout.
            swipeLayout = (SwipeLayout) view;
            icon = (ImageView) view.findViewById(com.branoro.wrap.R.id.icon_iv);
            name = (TextView) view.findViewById(com.branoro.wrap.R.id.name_tv);
            swipeView = (TextView) view.findViewById(R.id.swipe_tv);
            checkbox = (McCheckBox) view.findViewById(com.drarezo.contacts.R.id.checkbox);
            swipeSelect = (TextView) view.findViewById(R.id.swipe_select);
            swipe_layout = view.findViewById(com.saicmotor.imap.R.id.swipe_layout);
            rlGroupItem = view.findViewById(R.id.rl_group_item);
            checkboxLayout = view.findViewById(R.id.checkbox_wrapper);
        }
    }

    /**
     * Holds the end-of-list divider view, which needs no binding.
     */
    public class DivideHolder extends RecyclerView.ViewHolder {

        public DivideHolder(View itemView) {
            super(itemView);
        }
    }

}
