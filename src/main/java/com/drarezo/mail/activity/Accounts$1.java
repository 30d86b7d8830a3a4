/*
 * Listens for messaging-controller events for the Accounts activity and turns them into
 * per-account stats, a running unread total and progress updates on its handler. Folder changes
 * and finished syncs both lead to fresh stats. accountStatusChanged stores those stats in
 * activity.accountStats, keyed by UUID, and removes the account from activity.pendingWork.
 * Progress is on a 0–10000 scale, based on how many adapter rows are no longer pending, and the
 * title is refreshed once pendingWork is empty.
 */
package com.drarezo.mail.activity;

import com.drarezo.mail.Account;
import com.drarezo.mail.AccountStats;
import com.drarezo.mail.BaseAccount;
import com.drarezo.mail.controller.MessagingController;

class Accounts$1 extends ActivityListener
{
    final Accounts activity;

    Accounts$1(Accounts paramAccounts)
    {
        activity = paramAccounts;
    }

    @Override
    public void informUserOfStatus()
    {
        activity.mHandler.refreshTitle();
    }

    @Override
    public void folderStatusChanged(Account paramAccount, String paramString, int paramInt)
    {
        try
        {
            // Any exception from fetching or applying the stats is dropped. A null stats result
            // leaves the stored entry untouched.
            AccountStats localAccountStats = paramAccount.getStats(activity);
            if (localAccountStats != null)
                accountStatusChanged(paramAccount, localAccountStats);
            return;
        }
        catch (Exception localException)
        {
            // ignored
        }
    }

    @Override
    public void accountStatusChanged(BaseAccount paramBaseAccount, AccountStats paramAccountStats)
    {
        // The stats stored earlier for this UUID give the old unread count, so the total is
        // adjusted by the difference instead of being recounted. An account seen for the first
        // time counts as 0 old unread.
        AccountStats localAccountStats = (AccountStats)activity.accountStats.get(paramBaseAccount.getUuid());
        int i;
        if (localAccountStats != null){
            i = localAccountStats.unreadMessageCount;
        }else {
            i = 0;
        }

        if (paramAccountStats == null)
        {
            // A null report still replaces the entry, marking the account unavailable instead of
            // keeping stale numbers.
            paramAccountStats = new AccountStats();
            paramAccountStats.available = false;
        }
        activity.accountStats.put(paramBaseAccount.getUuid(), paramAccountStats);
        if ((paramBaseAccount instanceof Account)) {
            // Only Account instances feed the unread total. For example, old 5 and new 8 add 3.
            // Other BaseAccount entries are stored but not counted.
            activity.mUnreadMessageCount += paramAccountStats.unreadMessageCount - i;
        }
        activity.mHandler.dataChanged();
        activity.pendingWork.remove(paramBaseAccount);
        
        if(activity.pendingWork.isEmpty())
        {
        	activity.mHandler.progress(10000);
        	activity.mHandler.refreshTitle();
        }
        else {
        	// Example: 4 adapter rows with 1 still pending give (10000 / 4) * 3 = 7500. The
        	// integer division truncates first, so 3 rows with 1 pending give 3333 * 2 = 6666.
        	int imp = (10000 / activity.mAdapter.getCount()) * (activity.mAdapter.getCount() - activity.pendingWork.size());
            activity.mHandler.progress(imp);
		}
    }

    @Override
    public void accountSizeChanged(Account paramAccount, long paramLong1, long paramLong2)
    {
        activity.mHandler.accountSizeChanged(paramAccount, paramLong1, paramLong2);
    }


    @Override
    public void synchronizeMailboxFinished(Account paramAccount, String paramString, int paramInt1, int paramInt2)
    {
        // Requests new stats after a sync; they come back through activity.mListener into
        // accountStatusChanged.
        MessagingController.getInstance(activity.getApplication()).getAccountStats(activity, paramAccount, activity.mListener);
        super.synchronizeMailboxFinished(paramAccount, paramString, paramInt1, paramInt2);
        activity.mHandler.progress(false);
    }

    @Override
    public void synchronizeMailboxStarted(Account paramAccount, String paramString)
    {
        super.synchronizeMailboxStarted(paramAccount, paramString);
        activity.mHandler.progress(true);
    }

    @Override
    public void synchronizeMailboxFailed(Account paramAccount, String paramString1, String paramString2)
    {
        super.synchronizeMailboxFailed(paramAccount, paramString1, paramString2);
        activity.mHandler.progress(false);
    }
}
