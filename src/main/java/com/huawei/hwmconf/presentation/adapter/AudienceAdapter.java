/*
 * Shows conference audience members in a RecyclerView, one row each with an avatar, name, optional
 * number, device icon and hand-up icon. updateAudienceList copies the given participants into the
 * adapter's own list and rebinds all rows. Each bind fills the row from one ParticipantModel and
 * then shortens the name or number so the row fits the width of the RecyclerView saved in
 * onCreateViewHolder. Row taps pass the participant at the tapped position to the Listener.
 */
package com.huawei.hwmconf.presentation.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.huawei.hwmbiz.login.model.ConfClientType;
import com.huawei.hwmcommonui.ui.drawable.CircleHeaderDefaultDrawable;
import com.huawei.hwmcommonui.utils.OnSingleClickListener;
import com.huawei.hwmcommonui.utils.TextViewUtil;
import com.huawei.hwmconf.presentation.ConfUI;
import com.huawei.hwmconf.presentation.model.ParticipantModel;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmmobileconfui.R;

import java.util.ArrayList;
import java.util.List;

public class AudienceAdapter extends RecyclerView.Adapter<AudienceAdapter.AudienceViewHolder> {

    /**
     * Owned by the adapter: updateAudienceList replaces its contents rather than keeping the
     * caller's list, and getList hands it out directly.
     */
    private List<ParticipantModel> items = new ArrayList<>();

    private Listener mListener;
    /**
     * Saved on each onCreateViewHolder call; setItemLayout reads its width, which relies on
     * RecyclerView creating a holder before binding it.
     */
    private ViewGroup parent;

    public AudienceAdapter(Listener mListener) {
        this.mListener = mListener;
    }

    @NonNull
    @Override
    public AudienceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.conf_audience_item, parent, false);
        final AudienceViewHolder viewHolder = new AudienceViewHolder(view);
        viewHolder.itemView.setOnClickListener(new OnSingleClickListener() {
            @Override
            protected void onSingleClick(View v) {
                // Read at tap time rather than at bind time, so the item matches the current data;
                // NO_POSITION means the row is being removed or awaits layout.
                int position = viewHolder.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    ParticipantModel item = items.get(position);
                    if (mListener != null) {
                        mListener.onItemClicked(item);
                    }
                }
            }
        });
        this.parent = parent;
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull AudienceViewHolder viewHolder, int position) {

        if (position < 0 || position > items.size() - 1) {
            return;
        }
        ParticipantModel item = items.get(position);
        if (item == null) {
            return;
        }
        // Row fitting runs last because it measures the row after the texts, icons and
        // visibilities are set.
        setHeadPortrait(viewHolder, item);
        setName(viewHolder, item);
        setNumber(viewHolder, item);
        setHandsUpStatus(viewHolder);
        setItemLayout(viewHolder);
    }

    private void setHeadPortrait(@NonNull AudienceViewHolder viewHolder, ParticipantModel item) {
        if (viewHolder == null || item == null) {
            return;
        }
        int deviceType = item.getClientDeviceType();
        // The lettered default avatar is set first and is replaced below only for the other-type
        // case.
        viewHolder.avatarImg.setImageDrawable(
                new CircleHeaderDefaultDrawable(Utils.getApp(), item.getPinin(), item.getDisplayName()));
        // 其他类型终端显示号码及号码头像
        if (ConfClientType.valueOf(deviceType) == ConfClientType.CONF_CLIENT_TYPE_OTHERS &&
                !item.getNumber().startsWith("+99")) {
            // Numbers starting with +99 are excluded, so those rows keep the lettered avatar and
            // hide the number.
            viewHolder.number.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(viewHolder.number, View.VISIBLE);
            viewHolder.number.setText(item.getNumber());
            viewHolder.avatarImg.setImageDrawable(
                    Utils.getApp().getDrawable(confHeaderDrawable(item.getNumber())));
        } else {
            viewHolder.number.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(viewHolder.number, View.GONE);
        }
    }

    private void setName(@NonNull AudienceViewHolder viewHolder, ParticipantModel item) {
        String displayName;
        // Falls back to the number when the display name is null or empty.
        if (TextUtils.isEmpty(item.getDisplayName())) {
            displayName = item.getNumber();
        } else {
            displayName = item.getDisplayName();
        }
        viewHolder.displayName.setText(displayName);
        TextViewUtil.ellipsizeEmoji(viewHolder.displayName, displayName);
        ConfUI.getInstance().getiThmeHandle().setThemeFont(viewHolder.displayName);
    }

    private void setNumber(@NonNull AudienceViewHolder viewHolder, ParticipantModel item) {
        // Despite its name, this sets the device-type icon: type 1 shows the phone drawable, 2 the
        // iPad drawable, and any other type hides the view and sets background resource 0, which
        // clears it.
        int picId = 0;
        int visible = View.VISIBLE;
        // 判断设备类型：1手机；2IPAD
        if (item.getClientDeviceType() == 1) {
            picId = R.drawable.conf_participant_phone;
            visible = View.VISIBLE;
        } else if (item.getClientDeviceType() == 2) {
            picId = R.drawable.conf_ipad;
            visible = View.VISIBLE;
        } else {
            visible = View.GONE;
        }
        viewHolder.deviceType.setVisibility(visible);
        viewHolder.deviceType.setBackgroundResource(picId);
    }

    private void setHandsUpStatus(@NonNull AudienceViewHolder viewHolder) {
        // Every row shows the hand-up icon, whatever the participant.
        viewHolder.stateImgHandsUp.setVisibility(View.VISIBLE);
    }

    private void setItemLayout(@NonNull AudienceViewHolder viewHolder) {
        // measure(0, 0) passes UNSPECIFIED specs, so the measured widths below are the views' full
        // widths before truncation.
        viewHolder.itemView.measure(0, 0);
        int width = parent.getWidth();
        int itemWidth = viewHolder.itemView.getMeasuredWidth();
        if (itemWidth <= width) {
            return;
        }
        // The overflow comes out of one view if it alone is wide enough: parent 300 and row 360
        // give diff 60, and a visible 100-wide number is cut to 40. Otherwise both are cut to half
        // of their combined width minus diff: number 40 and name 50 give (90 - 60) / 2 = 15 each.
        int diff = itemWidth - width;
        if (viewHolder.number.getVisibility() == View.VISIBLE &&
                viewHolder.number.getMeasuredWidth() > diff) {
            updateText(viewHolder.number, viewHolder.number.getMeasuredWidth() - diff);
        } else if (viewHolder.displayName.getMeasuredWidth() > diff) {
            updateText(viewHolder.displayName, viewHolder.displayName.getMeasuredWidth() - diff);
        } else {
            int halfDiff = (viewHolder.number.getMeasuredWidth() + viewHolder.displayName.getMeasuredWidth() - diff) / 2;
            updateText(viewHolder.number, halfDiff);
            updateText(viewHolder.displayName, halfDiff);
        }
    }

    private void updateText(TextView textView, int maxWidth) {
        // Shrinks the text to fit maxWidth pixels with the view's paint, placing the ellipsis per
        // the view's ellipsize setting; text that already fits comes back whole.
        CharSequence text = TextUtils.ellipsize(textView.getText(),
                textView.getPaint(), maxWidth, textView.getEllipsize());
        textView.setText(text);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    static class AudienceViewHolder extends RecyclerView.ViewHolder {
        ImageView avatarImg;
        TextView displayName;
        TextView number;
        ImageView stateImgHandsUp;
        ImageView deviceType;

        AudienceViewHolder(View itemView) {
            super(itemView);
            avatarImg = itemView.findViewById(R.id.audience_avatar);
            displayName = itemView.findViewById(R.id.audience_displayname);
            number = itemView.findViewById(R.id.audience_number);
            stateImgHandsUp = itemView.findViewById(R.id.audience_state_img_handsup);
            deviceType = itemView.findViewById(R.id.audience_device);
        }
    }

    public void updateAudienceList(List<ParticipantModel> audienceList) {
        // A null list is ignored and the current rows stay; an empty list clears them.
        if (audienceList == null) {
            return;
        }
        items.clear();
        items.addAll(audienceList);
        notifyDataSetChanged();
    }

    public List<ParticipantModel>  getList() {
        // Returns the live list, so changing it without notifying the adapter leaves the rows
        // stale.
        return items;
    }

    private int confHeaderDrawable(String value) {
        // The same number always gets the same one of four colors; remainder 3, and any negative
        // remainder, falls to green.
        switch (StringUtil.getUnicode(value) % 4) {
            case 0:
                return R.drawable.conf_participant_header_yellow;
            case 1:
                return R.drawable.conf_participant_header_blue;
            case 2:
                return R.drawable.conf_participant_header_purple;
            default:
                return R.drawable.conf_participant_header_green;
        }
    }

    public interface Listener {
        void onItemClicked(ParticipantModel item);
    }
}
