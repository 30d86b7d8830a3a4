/*
 * Shows one service account's card, first from the ServiceInfo passed in the extras. When an id is
 * known, it then reloads the card from the server, taking the subscribed flag from the local
 * store. The single button either opens the chat of a subscribed account, or subscribes first and
 * then opens the chat asking for a welcome; either way this screen finishes. A link opens the
 * account's history by sid.
 */
package com.branoro.serviceno;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.drarezo.base.BaseActivity;
import com.drarezo.http.result.Result;
import com.drarezo.log.MLog;
import com.drarezo.util.LocaleHelper;
import com.branoro.commonui.CommonApplication;
import com.branoro.serviceno.bean.SNToastBean;
import com.branoro.serviceno.bean.ServiceBean;
import com.branoro.serviceno.dao.ServiceDao;
import com.branoro.serviceno.info.ServiceInfo;
import com.branoro.serviceno.rest.SNRestObserver;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * One service account: icon, name and summary, from the extra "serviceNo" at once and then from
 * the server by the extra "sid". Subscribed or not as the local store says; a subscribed account
 * opens its chat, else the button subscribes and opens the chat with its welcome. History shows
 * the account's past messages.
 */
public class ServiceDetailActivity extends BaseActivity<CommonApplication> {
    /**
     * An Integer, so that a missing extra stays null; the id then falls back to the passed info's
     * sid.
     */
    private Integer sid;
    private ServiceInfo info;
    private ImageView icon;
    private TextView name;
    private TextView summary;
    private Button action;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_detail);
        icon = findViewById(R.id.icon_iv);
        name = findViewById(R.id.name_tv);
        summary = findViewById(R.id.summary_tv);
        action = findViewById(R.id.btn_subscribe);
        // A boxed int put by the chat screen reads back here as an Integer.
        sid = (Integer) getIntent().getSerializableExtra("sid");
        info = (ServiceInfo) getIntent().getSerializableExtra("serviceNo");
        if (sid == null && info != null) {
            sid = info.getSid();
        }
        // Drawn at once from the passed info, so the card shows before the server answers.
        refreshView();
        action.setOnClickListener(v -> {
            // Nothing happens while no info is known; refreshView hides the button then.
            if (info == null) {
                return;
            }
            if (info.isHasSubed()) {
                openChat(false);
            } else {
                // The chat is opened only from addSubscribe's callback, with a welcome requested.
                ServiceBean.getInstance().addSubscribe(info, () -> openChat(true));
            }
        });
        findViewById(R.id.history_tv).setOnClickListener(v -> startActivity(new Intent(this, ServiceHistoryActivity.class)
                .putExtra(ServiceHistoryActivity.SID_EXTRA, sid)));
        // Without an id, the screen keeps only what the extras gave it.
        if (sid != null) {
            load();
        }
    }

    private void load() {
        ServiceBean.getInstance().getSnRestClient().getServiceById(String.valueOf(sid))
                .subscribeOn(Schedulers.io())
                .map(result -> {
                    if (result.getData() != null) {
                        // The server's flag is replaced by the stored one, which is false when the
                        // account is not stored. The store is read on the io scheduler.
                        ServiceInfo local = new ServiceDao(this).queryForSid(sid);
                        result.getData().setHasSubed(local != null && local.isHasSubed());
                    }
                    return result;
                })
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SNRestObserver<Result<ServiceInfo>>() {
                    @Override
                    public void onSuccess(Result<ServiceInfo> result) {
                        // A reply with no data keeps the info already shown.
                        if (result.getData() != null) {
                            info = result.getData();
                            refreshView();
                        }
                    }

                    @Override
                    public void onFailed(Throwable e) {
                        MLog.e(e);
                        SNToastBean.getInstance(ServiceDetailActivity.this).showToast(e.getMessage());
                    }
                });
    }

    private void refreshView() {
        if (info == null) {
            action.setVisibility(View.GONE);
            return;
        }
        String locale = LocaleHelper.getLocale(this).toString();
        setToolbarTitle(info.getServiceTitle(locale));
        name.setText(info.getServiceTitle(locale));
        summary.setText(info.getServiceSubTitle(locale));
        Glide.with(this).load(info.getIcon()).into(icon);
        action.setVisibility(View.VISIBLE);
        action.setText(info.isHasSubed() ? R.string.sn_enter : R.string.sn_subscribe);
    }

    private void openChat(boolean welcome) {
        // Finishing here means that going back from the chat skips this card.
        startActivity(new Intent(this, ServiceChatActivity.class).putExtra("sid", info.getSid()).putExtra("need_welcome", welcome));
        finish();
    }
}
