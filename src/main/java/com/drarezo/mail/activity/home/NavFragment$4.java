/*
 * RecyclerView adapter for the account drop-down that NavFragment.showAccountDropdown builds. Each
 * account's email is shown on an item_account row, and each row gets its own NavFragment$4$2 click
 * listener. The row whose email matches the default account is coloured differently from the
 * others.
 */
package com.drarezo.mail.activity.home;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarezo.mail.Account;
import com.drarezo.mail.R;

import java.util.List;

class NavFragment$4 extends RecyclerView.Adapter {
    final List accounts;
    /**
     * Default account as it stood when the popup was built; rows are compared to it by email, not
     * by object identity.
     */
    final Account defaultAccount;
    final NavFragment navFragment;

    NavFragment$4(NavFragment navFragment, List list, Account account) {
        super();
        this.navFragment = navFragment;
        this.accounts = list;
        this.defaultAccount = account;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.navFragment.getActivity()).inflate(R.layout.item_account, parent, false);
        return new NavFragment$4$1(this,view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TextView textView = (TextView) holder.itemView.findViewById(R.id.name);
        Account account = (Account) this.accounts.get(position);
        textView.setText(account.getEmail());
        // A new listener is attached on every bind, so a recycled row always switches to the
        // account now at its position.
        textView.setOnClickListener(new NavFragment$4$2(this, account));
        // TextUtils.equals treats two nulls as equal, so an account with no email matches a
        // default that also has no email.
        if (TextUtils.equals(this.defaultAccount.getEmail(), account.getEmail())) {
            textView.setTextColor(0xFF6D8EF2);
        } else {
            textView.setTextColor(0xFF434D54);
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of failing.
        return this.accounts == null ? 0 : this.accounts.size();
    }
}
