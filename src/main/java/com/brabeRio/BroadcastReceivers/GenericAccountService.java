package com.brabeRio.BroadcastReceivers;

import android.accounts.Account;

/** The account that SyncUtils registers for the app's content sync. */
public class GenericAccountService {
	public static Account GetAccount() {
		return new Account("eHadithExplorer", "com.dordeTor.eHadithExplorerLite");
	}
}
