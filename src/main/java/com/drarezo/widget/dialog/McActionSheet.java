/*
 * Shows a list of options in a RecyclerView inside a bottom-sheet dialog fragment, with an
 * optional cancel button under it. Builder copies an adapter, layout manager, divider and two
 * flags into a new fragment. onViewCreated wires them to the list, filling in a vertical
 * LinearLayoutManager and a one-pixel row gap when none were given. onStart sets a full-screen
 * peek height and, unless draggable is set, pushes the sheet back to expanded whenever it starts
 * to drag or hide. ListAdapter shows each option's toString and reports clicks with the sheet, the
 * row holder and the option.
 */
package com.drarezo.widget.dialog;

import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.drarezo.log.MLog;
import com.drarezo.ui.R;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.Arrays;
import java.util.List;

/**
 * RecyclerView来实现ActionSheet
 */
@NBSInstrumented
public class McActionSheet extends BottomSheetDialogFragment {
    private static final String TAG = "McActionSheet";
    public NBSTraceUnit _nbs_trace;
    private TextView cancelBtn;
    /**
     * Set only by Builder.build; when null, onViewCreated leaves the list without a layout manager
     * or adapter.
     */
    private RecyclerView.Adapter mAdapter;
    private RecyclerView optionList;
    private RecyclerView.LayoutManager mLayoutManager;
    private RecyclerView.ItemDecoration mDivider;
    private DialogInterface.OnDismissListener mOnDismissListener;
    private boolean showCancelButton = true;
    /**
     * Package-private; read inside the state callback each time it fires, so a later change still
     * takes effect.
     */
    boolean draggable = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.drarezo.widget.dialog.McActionSheet");
        View view = inflater.inflate(R.layout.mc_ui_layout_action_sheet, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), container, "com.drarezo.widget.dialog.McActionSheet");
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        optionList = view.findViewById(R.id.option_list);
        cancelBtn = view.findViewById(R.id.cancel_btn);
        // With no adapter the list stays empty, but the cancel button is still wired and shown or
        // hidden below.
        if (mAdapter != null) {
            // ListAdapter needs the sheet reference so its click listener receives the sheet it
            // was shown in; other adapters get nothing.
            if (mAdapter instanceof ListAdapter) {
                ((ListAdapter) mAdapter).setActionSheet(this);
            }
            if (mLayoutManager == null) {
                mLayoutManager = new LinearLayoutManager(getContext());
            }
            if (mDivider == null) {
                mDivider = new SpaceItemDecoration(1);
            }
            optionList.addItemDecoration(mDivider);
            optionList.setLayoutManager(mLayoutManager);
            optionList.setAdapter(mAdapter);
        }

        cancelBtn.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            dismiss();
        });
        // GONE rather than INVISIBLE, so a hidden cancel button takes no space under the list.
        int visibility = showCancelButton ? View.VISIBLE : View.GONE;
        cancelBtn.setVisibility(visibility);
        VdsAgent.onSetViewVisibility(cancelBtn, visibility);
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), "com.drarezo.widget.dialog.McActionSheet");
        super.onStart();
        // design_bottom_sheet is the container view that BottomSheetDialog creates and that
        // carries the BottomSheetBehavior.
        View view = getDialog().findViewById(R.id.design_bottom_sheet);
        // Posting defers the behavior setup until after onStart returns, on the UI thread.
        view.post(() -> {
            BottomSheetBehavior behavior = (BottomSheetBehavior) ((CoordinatorLayout.LayoutParams) view.getLayoutParams()).getBehavior();
            // Peek height equals the screen height in pixels, e.g. 1920 on a 1920-pixel-tall
            // display, so the collapsed state already shows as much of the sheet as fits.
            int peekHeight = getContext().getResources().getDisplayMetrics().heightPixels;
            behavior.setPeekHeight(peekHeight);
            behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {
                    // keeps the sheet expanded unless dragging is allowed
                    if (!draggable && (newState == BottomSheetBehavior.STATE_HIDDEN
                            || newState == BottomSheetBehavior.STATE_DRAGGING)) {
                        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    }
                }

                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                }
            });
            // Color 0 is fully transparent, so only the inflated layout's own background shows.
            view.setBackgroundColor(0);
        });
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.drarezo.widget.dialog.McActionSheet");
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The framework's dismissal runs first; the one stored listener, if any, is told
        // afterwards with the same dialog.
        super.onDismiss(dialog);
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss(dialog);
        }
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        mOnDismissListener = onDismissListener;
    }

    public void show(FragmentManager fragmentManager) {
        try {
            // showNow commits at once and throws IllegalStateException if the host has already
            // saved its state; the catch then adds the fragment through a transaction that can be
            // lost.
            showNow(fragmentManager, "McActionSheet");
        } catch (Exception e) {
            MLog.e(e);
            // fall back to a commit that tolerates state loss
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // The add call runs as an argument here, so the fragment is added even though the
            // result goes to the VdsAgent hook.
            VdsAgent.onFragmentTransactionAdd(fragmentTransaction, this, "McActionSheet",
                    fragmentTransaction.add(this, "McActionSheet"));
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "com.drarezo.widget.dialog.McActionSheet");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.drarezo.widget.dialog.McActionSheet");
    }

    /**
     * The item layout's root view must be a TextView, because the constructor casts it.
     */
    public static class ItemHolder extends RecyclerView.ViewHolder {
        public ItemHolder(View view) {
            super(view);
            option = (TextView) view;
        }

        public TextView option;
    }

    private class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {

            // The first row gets no offset and every other row gets space pixels above it, e.g.
            // space 1 with 4 rows gives 3 one-pixel gaps.
            if (parent.getChildAdapterPosition(view) != 0) {
                outRect.top = space;
            }
        }
    }

    public static class ListAdapter<T> extends RecyclerView.Adapter<ItemHolder> {
        private List<T> options;

        /**
         * The array overload suits fixed option sets, and the list overload keeps the caller's
         * list itself.
         */
        public ListAdapter(T[] options) {
            // Arrays.asList gives a fixed-size list backed by the array, so the options
            // cannot be added to or removed later.
            this.options = Arrays.asList(options);
        }

        public ListAdapter(List<T> options) {
            this.options = options;
        }

        /**
         * Stays null until the adapter is set on a sheet and that sheet's view is created, so a
         * click before then passes null as the sheet.
         */
        protected McActionSheet mActionSheet;

        void setActionSheet(McActionSheet actionSheet) {
            mActionSheet = actionSheet;
        }

        @NonNull
        @Override
        public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mc_ui_recycler_item_action_sheet_option, parent, false);
            return new ItemHolder(view);
        }

        private OnItemClickListener<T> mOnItemClickListener;

        @Override
        public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
            holder.option.setText(options.get(position).toString());
            // The listener field is read at click time, so a listener set after binding still gets
            // clicks.
            holder.option.setOnClickListener(v -> {
                VdsAgent.lambdaOnClick(v);
                if (mOnItemClickListener != null) {
                    // The position is read again at click time, so the option passed matches the
                    // row's current place even after items have moved.
                    mOnItemClickListener.onItemClick(mActionSheet, holder, options.get(holder.getAdapterPosition()));
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null options list shows as zero rows instead of throwing.
            return options == null ? 0 : options.size();
        }

        public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
            mOnItemClickListener = onItemClickListener;
        }
    }

    /**
     * Defaults match the fragment's own fields: cancel button shown, dragging off, and a null
     * layout manager or divider replaced in onViewCreated.
     */
    public static final class Builder {
        private RecyclerView.Adapter mAdapter;
        private RecyclerView.LayoutManager mLayoutManager;
        private RecyclerView.ItemDecoration mDivider;
        private boolean showCancelButton = true;
        private boolean draggable = false;

        public Builder() {
        }


        public Builder setAdapter(RecyclerView.Adapter val) {
            mAdapter = val;
            return this;
        }

        public Builder setLayoutManager(RecyclerView.LayoutManager val) {
            mLayoutManager = val;
            return this;
        }

        public Builder setDivider(RecyclerView.ItemDecoration val) {
            mDivider = val;
            return this;
        }

        public Builder showCancelButton(boolean val) {
            showCancelButton = val;
            return this;
        }

        public Builder draggable(boolean val) {
            draggable = val;
            return this;
        }

        /**
         * Values go straight into fields of a new fragment and are not put into an arguments
         * Bundle.
         */
        public McActionSheet build() {
            McActionSheet fragment = new McActionSheet();
            fragment.mAdapter = mAdapter;
            fragment.mLayoutManager = mLayoutManager;
            fragment.mDivider = mDivider;
            fragment.showCancelButton = showCancelButton;
            fragment.draggable = draggable;
            return fragment;
        }
    }

    /**
     * The holder is passed along with the option, so the caller can reach the row's TextView.
     */
    public interface OnItemClickListener<T> {
        void onItemClick(McActionSheet actionSheet, ItemHolder itemHolder, T option);
    }
}
