/*
 * Lists users in a RecyclerView whose rows slide left to uncover a delete action. onBindViewHolder
 * fills each row and attaches two listeners: UserAdapter$1 on the delete view reports the position
 * and user to mOnDeleteListener, and UserAdapter$2 on the content container reports the user to
 * mOnItemClickListener. ItemTouchHelperCallback moves viewContainer, capped at the action area's
 * width. Rows are removed only through doDelete, which keeps userList and the RecyclerView in
 * step.
 */
package com.branoro.schedule.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.branoro.commonui.CommonApplication;
import com.branoro.schedule.R;
import com.branoro.schedule.model.User;
import com.branoro.schedule.widget.itemtouch.Extension;
import com.branoro.schedule.widget.itemtouch.ItemTouchHelperExtension;

import java.util.ArrayList;
import java.util.List;

public class UserAdapter extends RecyclerView.Adapter<UserAdapter.ViewHolder> {

    public interface OnItemClickListener{
        void onItemClick(User user);
    }

    public interface OnDeleteListener{
        void onDelete(int position, User user);
    }

    public void setOnDeleteListener(OnDeleteListener onDeleteListener) {
        this.mOnDeleteListener = onDeleteListener;
    }

    OnDeleteListener mOnDeleteListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    OnItemClickListener mOnItemClickListener;


    /**
     * The application context must be a CommonApplication, because onBindViewHolder loads head
     * images through it; otherwise this cast throws.
     */
    public UserAdapter(Context context, int type) {
        this.context = context;
        appContext = (CommonApplication) context.getApplicationContext();
        userList = new ArrayList<>();
        this.type = type;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_adapter_user_with_delete,
                parent, false);
        return new ViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        User user = userList.get(position);
        holder.name.setText(user.getCn());
        // type 1 shows the right arrow on every row; any other value hides it.
        int arrowVisibility = type == 1 ? View.VISIBLE : View.GONE;
        holder.rightArrow.setVisibility(arrowVisibility);
        VdsAgent.onSetViewVisibility(holder.rightArrow, arrowVisibility);
        holder.description.setText(user.getPositionname());
        appContext.loadHeadImage(holder.userHead, user.getUserId(), null);
        // Both listeners are recreated on each bind, so a recycled row never reports the user it
        // showed before.
        holder.delete.setOnClickListener(new UserAdapter$1(this, holder, user));

        holder.viewContainer.setOnClickListener(new UserAdapter$2(this, user));
    }

    @Override
    public int getItemCount() {
        // The constructor and setUserList never leave userList null, so this check only guards the
        // field itself.
        return userList == null ? 0 : userList.size();
    }

    /**
     * getActionWidth reports the width of actionContainer, the area that the slide uncovers.
     */
    static class ViewHolder extends RecyclerView.ViewHolder implements Extension {
        public ImageView userHead;
        public TextView name;
        public TextView description;
        public View rightArrow;
        public View delete;
        public View actionContainer;
        public View viewContainer;

        @Override
        public float getActionWidth() {
            return actionContainer.getWidth();
        }

        public ViewHolder(View itemView) {
            super(itemView);
            userHead = (ImageView) itemView.findViewById(R.id.image);
            name = (TextView) itemView.findViewById(R.id.name);
            description = (TextView) itemView.findViewById(R.id.remark_tv);
            delete = itemView.findViewById(R.id.delete);
            actionContainer = itemView.findViewById(R.id.action_container);
            viewContainer = itemView.findViewById(R.id.view_container);
            rightArrow = itemView.findViewById(R.id.img_right_arrow);
        }
    }

    //对适配器中的数据进行绑定
    public void setUserList(List<User> userList) {
        // A null list is ignored and the current rows stay. A non-null list is kept by reference,
        // so later changes the caller makes to it show up only after another notify.
        if (userList != null) {
            this.userList = userList;
            // The whole list is redrawn, so a changed count is reported too.
            notifyDataSetChanged();
        }
    }

    /**
     * Allows only swipes toward START and no dragging. Because onSwiped is empty, a swipe never
     * removes a row.
     */
    public static class ItemTouchHelperCallback extends ItemTouchHelperExtension.Callback {

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            return makeMovementFlags(0, ItemTouchHelper.START);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            return false;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

        }

        @Override
        public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
            ViewHolder holder = (ViewHolder) viewHolder;
            // Limits the leftward offset to the action area's width. With a 200-pixel container, a
            // dX of -350 becomes -200, while any dX above -200, positive ones included, is used as
            // is. Only viewContainer is translated.
            if (dX < -holder.actionContainer.getWidth()) dX = -holder.actionContainer.getWidth();
            holder.viewContainer.setTranslationX(dX);
        }
    }

    /**
     * A position outside userList throws IndexOutOfBoundsException. notifyItemRemoved removes just
     * this row, and the rows after it move up one position.
     */
    public void doDelete(int pos) {
        userList.remove(pos);
        notifyItemRemoved(pos);
    }

    private List<User> userList;
    private Context context;
    private CommonApplication appContext;
    private int type;
}
