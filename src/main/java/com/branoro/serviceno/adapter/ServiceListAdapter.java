/*
 * Binds each service account to a row of the sn_item_service_add layout through BaseQuickAdapter.
 * It shows the title and summary in the device's locale and the icon loaded by Glide. The
 * subscribe button is hidden once subscribed, and its taps go to the adapter's child-click
 * listener.
 */
package com.branoro.serviceno.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.drarezo.util.LocaleHelper;
import com.branoro.serviceno.R;
import com.branoro.serviceno.info.ServiceInfo;

import java.util.List;

/** Rows of all service accounts: icon, title, summary, and a subscribe button until subscribed. */
public class ServiceListAdapter extends BaseQuickAdapter<ServiceInfo, BaseViewHolder> {

    public ServiceListAdapter(List<ServiceInfo> data) {
        super(R.layout.sn_item_service_add, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ServiceInfo item) {
        // The locale as text, for example "en_US", picks the title and summary from the account's
        // per-language texts.
        String locale = LocaleHelper.getLocale(helper.itemView.getContext()).toString();
        View row = helper.itemView;
        ((TextView) row.findViewById(R.id.name_tv)).setText(item.getServiceTitle(locale));
        ((TextView) row.findViewById(R.id.summary_tv)).setText(item.getServiceSubTitle(locale));
        Glide.with(row.getContext()).load(item.getIcon()).into((ImageView) row.findViewById(R.id.icon_iv));
        // GONE rather than INVISIBLE, so a subscribed row leaves no gap where the button was.
        row.findViewById(R.id.btn_subscribe).setVisibility(item.isHasSubed() ? View.GONE : View.VISIBLE);
        helper.addOnClickListener(R.id.btn_subscribe);
    }
}
