/*
 * Drives a RecyclerView list for editing a set of ModuleInfo cards, with an optional header row at
 * the top and an optional empty-state row shown when there are no cards. Whether each of these
 * rows exists depends only on whether its resource id was passed to the constructor. Item count,
 * view type, item lookup and moves all shift positions by one when a header exists. Binding a card
 * row sets its add, delete and drag controls by card status and sends taps and drag touches to the
 * one OnClickListener field. Reordering arrives through onItemMove, which moves the entry in the
 * backing list and notifies the adapter.
 */
package com.drarezo.app.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.jakewharton.rxbinding2.view.RxView;
import com.drarezo.log.MLog;
import com.branoro.connect.R;
import com.branoro.map.sdk.model.ModuleInfo;
import com.branoro.widget.itemtouch.ItemTouchHelperAdapter;

import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class WorkplaceCardEditAdapter extends RecyclerView.Adapter<WorkplaceCardEditAdapter.CardEditViewHolder> implements ItemTouchHelperAdapter {

    /**
     * Row type ids 1, 2 and 3; getItemViewType picks one per position and onCreateViewHolder maps
     * each to its layout.
     */
    private static final int VIEW_TYPE_HEADER = 1;
    private static final int VIEW_TYPE_CARD = VIEW_TYPE_HEADER+1;
    private static final int VIEW_TYPE_EMPTY = VIEW_TYPE_HEADER+2;

    /**
     * When non-null, position 0 is the header row and every card's data index is its adapter
     * position minus one.
     */
    @StringRes
    private Integer headerRes;
    /**
     * Only whether this is null matters here; the empty row is always inflated from the fixed
     * empty layout, not from this id.
     */
    @LayoutRes
    private Integer emptyRes;
    /**
     * Held by reference, so onItemMove reorders this same list and getData hands it back.
     */
    private List<ModuleInfo> data;

    public WorkplaceCardEditAdapter(){
    }

    public WorkplaceCardEditAdapter(@StringRes Integer headerRes){
        this.headerRes = headerRes;
    }

    public WorkplaceCardEditAdapter(@StringRes Integer headerRes, @LayoutRes Integer emptyRes){
        this.headerRes = headerRes;
        this.emptyRes = emptyRes;
    }

    public WorkplaceCardEditAdapter(@StringRes Integer headerRes, @LayoutRes Integer emptyRes,List<ModuleInfo> data){
        this.headerRes = headerRes;
        this.emptyRes = emptyRes;
        this.data = data;
    }

    @NonNull
    @Override
    public CardEditViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Unknown view types fall back to the header layout, so a holder is still returned.
        switch (viewType){
            case VIEW_TYPE_HEADER:
                return new CardEditViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.p_card_edit_header,parent,false));
            case VIEW_TYPE_CARD:
                return new CardEditViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.p_card_edit_card,parent,false));
            case VIEW_TYPE_EMPTY:
                return new CardEditViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.p_card_edit_empty,parent,false));
            default:
                return new CardEditViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.p_card_edit_header,parent,false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull CardEditViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        switch (viewType){
            case VIEW_TYPE_HEADER:
                if(headerRes!=null)
                    holder.header.setText(headerRes);
                break;
            case VIEW_TYPE_CARD:
                final ModuleInfo moduleInfo = getItem(position);
                holder.cardName.setText(moduleInfo.getName());
                // Only a card whose identifier equals this exact string gets the tip text. Every
                // other card's tip is set to empty, because a recycled holder would otherwise keep
                // the tip of the card it showed before.
                if("com.drarezo.native.ad".equals(moduleInfo.getIdentifier())){
                    holder.cardTips.setText(R.string.p_app_card_tips);
                }else {
                    holder.cardTips.setText("");
                }
                // Status 1 shows delete, status 2 shows neither button, and any other value shows
                // add and dims the drag handle to 0.3. Each branch sets both buttons and the
                // alpha, so a recycled holder never keeps a previous card's state.
                switch (moduleInfo.getCardStatus()){
                    case 1:
                        holder.deleteBtn.setVisibility(View.VISIBLE);
                        VdsAgent.onSetViewVisibility(holder.deleteBtn, View.VISIBLE);
                        holder.addBtn.setVisibility(View.GONE);
                        VdsAgent.onSetViewVisibility(holder.addBtn, View.GONE);
                        holder.sortDrag.setAlpha(1.0f);//设置排序view透明度
                        break;
                    case 2:
                        holder.deleteBtn.setVisibility(View.GONE);
                        VdsAgent.onSetViewVisibility(holder.deleteBtn, View.GONE);
                        holder.addBtn.setVisibility(View.GONE);
                        VdsAgent.onSetViewVisibility(holder.addBtn, View.GONE);
                        holder.sortDrag.setAlpha(1.0f);//设置排序view透明度
                        break;
                    default:
                        holder.deleteBtn.setVisibility(View.GONE);
                        VdsAgent.onSetViewVisibility(holder.deleteBtn, View.GONE);
                        holder.addBtn.setVisibility(View.VISIBLE);
                        VdsAgent.onSetViewVisibility(holder.addBtn, View.VISIBLE);
                        holder.sortDrag.setAlpha(0.3f);//设置排序view透明度
                        break;
                }
                // throttleFirst passes the first click and drops clicks for the next 500 ms. For
                // example, taps at 0, 200 and 600 ms deliver only those at 0 and 600. The listener
                // is read at click time, so one set after binding is still used, and errors go to
                // MLog.e.
                RxView.clicks(holder.addBtn)
                        .throttleFirst(500,TimeUnit.MILLISECONDS)
                        .subscribe(new Consumer<Object>() {
                            @Override
                            public void accept(Object o) throws Exception {
                                if(onClickListener!=null){
                                    onClickListener.onClickAdd(moduleInfo,holder);
                                }
                            }
                        },MLog::e);
                RxView.clicks(holder.deleteBtn)
                        .throttleFirst(500,TimeUnit.MILLISECONDS)
                        .subscribe(new Consumer<Object>() {
                            @Override
                            public void accept(Object o) throws Exception {
                                if(onClickListener!=null){
                                    onClickListener.onClickDelete(moduleInfo,holder);
                                }
                            }
                        }, MLog::e);
                // A press on the handle calls onDragStart and a release or cancel calls onDragEnd,
                // both consuming the event. Any other action, or any action while no listener is
                // set, returns false and the touch is not consumed.
                holder.sortDrag.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN && onClickListener!=null) {
                            onClickListener.onDragStart(moduleInfo,holder);
                            return true;
                        }else if ((event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) && onClickListener!=null) {
                            onClickListener.onDragEnd(moduleInfo,holder);
                            return true;
                        }
                        return false;
                    }
                });
                break;
            case VIEW_TYPE_EMPTY:
                if(holder.emptyTv!=null)
                    holder.emptyTv.setText(R.string.p_app_card_empty_2);
                break;
        }
    }

    /**
     * Removes the header offset, then returns null for any index outside the list. With a header,
     * position 0 becomes -1 and gives null, and position 3 gives data[2].
     */
    public ModuleInfo getItem(int position){
        if(headerRes!=null){
            position--;
        }
        if(position>=0&&position<data.size()){
            return data.get(position);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        // Cards, plus one empty row when there are no cards and emptyRes is set, plus one header.
        // With header and emptyRes set and no cards this is 0, then 1, then 2. With a header and
        // three cards it is 4.
        int count = data==null ? 0 : data.size();
        if(count==0&&emptyRes!=null)
            count++;
        return headerRes == null ? count : count +1 ;
    }

    @Override
    public int getItemViewType(int position) {
        // The header test comes first, so position 0 is the header even in an empty list. The
        // empty row is only ever the last position and only while there are no cards.
        if(headerRes!=null && position == 0){
            return VIEW_TYPE_HEADER;
        }else if(emptyRes!=null && isEmpty()&&position==(getItemCount()-1)){
            return VIEW_TYPE_EMPTY;
        }
        return VIEW_TYPE_CARD;
    }

    private boolean isEmpty(){
        return data==null||data.isEmpty();
    }

    public void setData(List<ModuleInfo> data) {
        // An empty list leaves the current data in place and only refreshes the rows; a non-empty
        // list replaces the held reference.
        if(data.isEmpty()){
            notifyDataSetChanged();
        }else{
            this.data = data;
            notifyDataSetChanged();
        }
    }

    /**
     * All three row types share this holder. A field whose id the inflated layout lacks stays
     * null, which is why the empty text is null-checked before use.
     */
    public static class CardEditViewHolder extends RecyclerView.ViewHolder{
        public View deleteBtn;
        public View sortDrag;
        public TextView cardName;
        public TextView cardTips;
        public View addBtn;
        public TextView header;
        public TextView emptyTv;
        public CardEditViewHolder(View itemView) {
            super(itemView);
            deleteBtn = itemView.findViewById(R.id.delete_btn);
            sortDrag = itemView.findViewById(R.id.sort_drag);
            cardName = itemView.findViewById(R.id.card_name);
            cardTips = itemView.findViewById(R.id.card_tips);
            addBtn = itemView.findViewById(R.id.add_btn);
            header = itemView.findViewById(R.id.header);
            emptyTv = itemView.findViewById(R.id.empty_tv);
        }
    }

    /**
     * The single receiver for add, delete and drag events from every card row; when null those
     * events are ignored.
     */
    private OnClickListener onClickListener;

    public OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public interface OnClickListener{
        void onClickAdd(ModuleInfo moduleInfo,CardEditViewHolder holder);
        void onClickDelete(ModuleInfo moduleInfo,CardEditViewHolder holder);
        void onDragStart(ModuleInfo moduleInfo,CardEditViewHolder holder);
        void onDragEnd(ModuleInfo moduleInfo,CardEditViewHolder holder);
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        try {
            ModuleInfo item = data.remove(fromPosition-getHeaderCount());
            data.add(toPosition-getHeaderCount(),item);
            notifyItemMoved(fromPosition,toPosition);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private int getHeaderCount(){
        if(headerRes!=null){
            return 1;
        }
        return 0;
    }

    @Override
    public void onItemDismiss(int position) {
    }

    /**
     * Returns the live list, so it reflects any order changed by drags.
     */
    public List<ModuleInfo> getData() {
        return data;
    }
}
