package com.branoro.luckymoney.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.drarezo.base.BaseActivity;
import com.branoro.commonui.CommonApplication;
import com.branoro.luckymoney.R;
import com.branoro.luckymoney.type.LMType;

/**
 * The red-packet entry of a chat: send a lucky, common or directional red packet (the last only
 * in a group), a leader's one (only for leaders), and the user's sent and received red packets.
 * The chat's extras ("uid" for a person, "sid" the chat, "isSingle", "members", "limit",
 * "isLeader") go on to CreateActivity.
 */
public class MainActivity extends BaseActivity<CommonApplication> {
    Button lm_main_button_leader;
    String lm_my_send_luckymoney;
    String lm_my_received_luckymoney;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lm_main);
        ButterKnife.bind(this);
        lm_main_button_leader.setVisibility(getIntent().getBooleanExtra("isLeader", false) ? View.VISIBLE : View.GONE);
        boolean single = getIntent().getBooleanExtra("isSingle", false);
        findViewById(R.id.lm_main_button_directional).setVisibility(single ? View.GONE : View.VISIBLE);
        findViewById(R.id.lm_main_directional_luckymoney_introduction).setVisibility(single ? View.GONE : View.VISIBLE);
    }

    private void create(LMType type, boolean leader) {
        Intent intent = new Intent(this, CreateActivity.class);
        if (getIntent().getExtras() != null) {
            intent.putExtras(getIntent().getExtras());
        }
        intent.putExtra("type", type);
        intent.putExtra("isLeader", leader);
        intent.putExtra("change", !leader);
        startActivity(intent);
    }

    void clickLeader() {
        create(LMType.Lucky, true);
    }

    void clickBack() {
        finish();
    }

    /** Asks which of the user's red packets to show. */
    void clickMy() {
        new AlertDialog.Builder(this)
                .setItems(new String[]{lm_my_send_luckymoney, lm_my_received_luckymoney}, (dialog, which) -> {
                    if (which == 0) {
                        clickMySend();
                    } else {
                        clickMyReceive();
                    }
                })
                .show();
    }

    void clickFight() {
        create(LMType.Lucky, false);
    }

    void clickCommon() {
        create(LMType.Common, false);
    }

    void clickDir() {
        create(LMType.Direct, false);
    }

    void clickDirIntroduction() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.lm_directional_luckymoney)
                .setMessage(R.string.lm_directional_introduction)
                .setPositiveButton(R.string.ok, null)
                .show();
    }

    void clickMySend() {
        startActivity(new Intent(this, SendedActivity.class));
    }

    void clickMyReceive() {
        startActivity(new Intent(this, ReceivedActivity.class));
    }
}
