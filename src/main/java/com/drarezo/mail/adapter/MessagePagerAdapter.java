package com.drarezo.mail.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.drarezo.mail.Account;
import com.drarezo.mail.activity.FolderInfoHolder;
import com.drarezo.mail.fragment.NewMessageListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * One message list page per folder.
 */
public class MessagePagerAdapter extends FragmentStatePagerAdapter {
    private final Account mAccount;
    private final List<FolderInfoHolder> mFolders = new ArrayList<>();
    private NewMessageListFragment mCurrentFragment;
    private MessageDropdownAdapter mDropdownAdapter;

    public MessagePagerAdapter(FragmentManager fm, Account account) {
        super(fm);
        mAccount = account;
    }

    /** The folder dropdown follows the pages. */
    public void attach(MessageDropdownAdapter dropdownAdapter) {
        mDropdownAdapter = dropdownAdapter;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        if (mDropdownAdapter != null) {
            mDropdownAdapter.notifyDataSetChanged();
        }
    }

    public void replaceAll(List<FolderInfoHolder> folders) {
        mFolders.clear();
        mFolders.addAll(folders);
        notifyDataSetChanged();
    }

    public int getFolderIndex(String folderName) {
        for (int i = 0; i < mFolders.size(); i++) {
            if (TextUtils.equals(mFolders.get(i).name, folderName)) {
                return i;
            }
        }
        return -1;
    }

    public FolderInfoHolder getFolderInfoHolder(int index) {
        return index >= 0 && index < mFolders.size() ? mFolders.get(index) : null;
    }

    public NewMessageListFragment getCurrentFragment() {
        return mCurrentFragment;
    }

    @Override
    public Fragment getItem(int position) {
        return NewMessageListFragment.newInstance(mAccount, mFolders.get(position).name);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        mCurrentFragment = (NewMessageListFragment) object;
    }

    @Override
    public int getItemPosition(Object object) {
        int index = getFolderIndex(((NewMessageListFragment) object).getFolderName());
        return index >= 0 ? index : POSITION_NONE;
    }

    @Override
    public int getCount() {
        return mFolders.size();
    }
}
