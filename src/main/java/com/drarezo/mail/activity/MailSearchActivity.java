/*
 * onCreate takes the default account, closes the screen if there is none, then puts the suggestion
 * and result fragments in place and watches the keyword field. Every keyword change or suggestion
 * tap builds a fresh LocalSearch and hands it to the result fragment. A new search replaces the
 * one before rather than narrowing it.
 */
package com.drarezo.mail.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.drarezo.mail.Account;
import com.drarezo.mail.Preferences;
import com.drarezo.mail.R;
import com.drarezo.mail.fragment.MessageListFragment;
import com.drarezo.mail.fragment.SearchAdviseFragment;
import com.drarezo.mail.search.LocalSearch;

/**
 * Searches the default account's inbox: typed words, or one of the suggested kinds of mail
 * (unread, starred, with attachments), the found mail listed below.
 */
public class MailSearchActivity extends K9Activity implements SearchAdviseFragment.OnOptionClickListener {
    public static final String ACTION_SEARCH = "com.drarezo.mail.action.SEARCH";
    private Account mAccount;
    private MessageListFragment mResults;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mail_search);
        mAccount = Preferences.getPreferences(this).getDefaultAccount();
        // Returning right after finish keeps the lines below from using a null account.
        if (mAccount == null) {
            finish();
            return;
        }
        mResults = MessageListFragment.newInstance(search());
        // commitNow runs the transaction at once, so both fragments are attached when onCreate
        // returns.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.search_advise, SearchAdviseFragment.newInstance())
                .replace(R.id.search_results, mResults)
                .commitNow();
        ((EditText) findViewById(R.id.search_keyword)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A fresh base search each time, so the keyword replaces any suggestion picked
                // earlier instead of adding to it. The text is trimmed, so "  cat " searches for
                // "cat".
                LocalSearch search = search();
                search.setKeyword(s.toString().trim());
                mResults.setSearch(search);
            }
        });
    }

    /**
     * Base search: the default account's inbox only, with no keyword or filter yet.
     */
    private LocalSearch search() {
        LocalSearch search = new LocalSearch(mAccount.getInboxFolderName());
        search.addAccountUuid(mAccount.getUuid());
        search.addAllowedFolder(mAccount.getInboxFolderName());
        return search;
    }

    @Override
    public void onClick(SearchAdviseFragment.Option option) {
        LocalSearch search;
        switch (option) {
            case Flagged:
                // Unlike the other two options, this one is not limited to the inbox, only to this
                // account.
                search = LocalSearch.newFlaggedSearch();
                search.addAccountUuid(mAccount.getUuid());
                break;
            case Unread:
                search = search();
                search.setUnread(true);
                break;
            // Any option other than Flagged and Unread gets the attachment filter. A typed keyword
            // is not carried over.
            default:
                search = search();
                search.setAttachment(true);
        }
        mResults.setSearch(search);
    }
}
