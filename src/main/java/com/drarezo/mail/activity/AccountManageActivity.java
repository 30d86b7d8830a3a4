package com.drarezo.mail.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarezo.mail.Account;
import com.drarezo.mail.Preferences;
import com.drarezo.mail.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The list of mail accounts; a tap opens the account's details.
 */
public class AccountManageActivity extends BaseMailActivity {
    private final List<Account> mAccounts = new ArrayList<>();
    private RecyclerView.Adapter<RecyclerView.ViewHolder> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_manage);
        setToolbarTitle(R.string.mail_account_manage);
        RecyclerView list = findViewById(R.id.account_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_account, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                Account account = mAccounts.get(position);
                ((TextView) holder.itemView.findViewById(R.id.name)).setText(account.getEmail());
                holder.itemView.setOnClickListener(v -> startActivity(new Intent(AccountManageActivity.this,
                        AccountDetailActivity.class).putExtra(AccountDetailActivity.EXTRA_ACCOUNT, account)));
            }

            @Override
            public int getItemCount() {
                return mAccounts.size();
            }
        };
        list.setAdapter(mAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mAccounts.clear();
        mAccounts.addAll(Preferences.getPreferences(this).getAccounts());
        mAdapter.notifyDataSetChanged();
    }
}
