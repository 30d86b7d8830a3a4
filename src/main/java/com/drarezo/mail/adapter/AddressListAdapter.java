/*
 * Lists one group of addresses in a RecyclerView: a sticky title row at position 0, one row per
 * address, then a 10dp divider row as the last position. The view type is chosen purely by
 * position. onCreateViewHolder branches on that type, and onBindViewHolder branches on the
 * resulting holder class.
 */
package com.drarezo.mail.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melletix.k9.mail.Address;
import com.drarezo.mail.R;
import com.drarezo.util.SizeUtils;
import com.drarezo.widget.sticky.layoutmanager.StickyHeaders;

public class AddressListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements StickyHeaders {

    public static final int TITLE = 0;
    public static final int ITEM = 1;
    public static final int DIVIDING = 2;
    private String titleIndex;
    /**
     * May be null, in which case the list shows no rows at all, not even the title.
     */
    private Address[] addresses;
    private boolean showLengthText;

    public AddressListAdapter(String titleIndex, Address[] addresses, boolean showLengthText) {
        this.titleIndex = titleIndex;
        this.addresses = addresses;
        this.showLengthText = showLengthText;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TITLE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_address_list_header, parent, false);

            return new AddressListHeaderHolder(view);
        } else if (viewType == DIVIDING) {

            return new DivideHolder(createDivisionView(parent.getContext()));
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_address_list, parent, false);


        return new AddressChildItemHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The header shows the title, three spaces and the address count. With showLengthText
        // false, the count becomes an empty string and the trailing spaces remain.
        if (holder instanceof AddressListHeaderHolder) {

            ((AddressListHeaderHolder) holder).text.setText(titleIndex + "   " + (showLengthText ? addresses.length : ""));
        } else if (holder instanceof AddressChildItemHolder) {
            AddressChildItemHolder child = (AddressChildItemHolder) holder;
            // Positions are shifted by one for the title row: with three addresses, positions 1 to
            // 3 read addresses[0] to addresses[2].
            Address address = addresses[position - 1];

            // Falls back to the bare address when the personal name is null or empty.
            String name = TextUtils.isEmpty(address.getPersonal()) ? address.getAddress() : address.getPersonal();
            child.name.setText(name);
            child.address.setText(address.getAddress());
        }
    }


    @Override
    public int getItemViewType(int position) {
        // With three addresses the count is 5: position 0 is TITLE, 4 is DIVIDING and 1 to 3 are
        // ITEM. An empty array gives a count of 2, so only the title and divider show.
        if (position == 0) {

            return TITLE;
        } else if (position == getItemCount() - 1) {

            return DIVIDING;
        }

        return ITEM;
    }


    public class AddressListHeaderHolder extends RecyclerView.ViewHolder {

        public TextView text;

        public AddressListHeaderHolder(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.index);
        }
    }

    public class AddressChildItemHolder extends RecyclerView.ViewHolder {


        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.address)
        TextView address;

        public AddressChildItemHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }
    }


    public class DivideHolder extends RecyclerView.ViewHolder {

        public DivideHolder(View itemView) {
            super(itemView);

        }
    }

    private View createDivisionView(Context context) {
        View view = new View(context);
        view.setBackgroundColor(ContextCompat.getColor(context, R.color.mail_divider));
        // The divider is full width, 10dp tall and filled with the divider colour, and needs no
        // layout to inflate.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(context, 10.0F)));

        return view;
    }

    @Override
    public int getItemCount() {
        // Adds two for the title and divider rows.
        return addresses == null ? 0 : addresses.length + 2;
    }


    @Override
    public boolean isStickyHeader(int position) {
        // Only the title row sticks.
        return position == 0;
    }
}
