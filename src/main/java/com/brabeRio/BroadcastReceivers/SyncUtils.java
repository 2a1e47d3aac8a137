package com.brabeRio.BroadcastReceivers;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.brabeRio.R;

public class SyncUtils {
    /**
     * addPeriodicSync takes its period in seconds, so 5 * 60 gives a 300 second period.
     */
    private static final long SYNC_FREQUENCY = 5 * 60;  // 5 minutes (in seconds)
    private static final String PREF_SETUP_COMPLETE = "setup_complete";

    public static void CreateSyncAccount(Context context) {
        String Content_Authority = context.getString(R.string.Content_Authority);

        // Create account, if it's needed. This won't actually create a second account if one
        // already exists.
        boolean newAccount = false;
        // This is read before any setup step runs, so it is false on the very first call.
        boolean setupComplete = PreferenceManager.getDefaultSharedPreferences(context).getBoolean(PREF_SETUP_COMPLETE, false);

        Account account = GenericAccountService.GetAccount();
        AccountManager accountManager = (AccountManager) context.getSystemService(Context.ACCOUNT_SERVICE);
        // This returns false and creates nothing when the account already exists, so repeated
        // calls keep a single account.
        if (accountManager.addAccountExplicitly(account, null, null)) {
            // Inform the system that this account supports sync
            ContentResolver.setIsSyncable(account, Content_Authority, 1);
            // Inform the system that this account is eligible for auto sync when the network is up
            ContentResolver.setSyncAutomatically(account, Content_Authority, true);
            // Recommend a schedule for automatic synchronization. The system may modify this
            // based on other scheduled syncs and network utilization.

            ContentResolver.addPeriodicSync(account, Content_Authority, new Bundle(), SYNC_FREQUENCY);
            newAccount = true;
        }

        // Schedule an initial sync and mark the setup as complete
        if (newAccount || !setupComplete) {
            TriggerRefresh(Content_Authority);
            // commit() writes to disk synchronously and returns whether the write succeeded.
            PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(PREF_SETUP_COMPLETE, true).commit();
        }
    }

    /**
     * Helper method to trigger an immediate sync ("refresh").
     *
     * <p>This should only be used when we need to preempt the normal sync schedule.
     *
     * Note that SYNC_EXTRAS_MANUAL will cause an immediate sync, without any optimization to
     * preserve battery life.
     */
    public static void TriggerRefresh(String Content_Authority) {
        Bundle b = new Bundle();
        // Disable sync backoff and ignore sync preferences. In other words...perform sync NOW!
        b.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
        // An expedited request is placed ahead of other pending syncs.
        b.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
        // The sync targets the same account from GenericAccountService.GetAccount() that
        // CreateSyncAccount registers.
        ContentResolver.requestSync(
                GenericAccountService.GetAccount(),
                Content_Authority,
                b);
    }
}
