/*
 * Stand-in for the Play licensing library's ServerManagedPolicy. The licence server stand-in
 * always refuses, so the policy has nothing to keep.
 */
package com.google.android.vending.licensing;

import android.content.Context;

public class ServerManagedPolicy {
	/** The reason a refusal carries. */
	public static final int NOT_LICENSED = 0x0231;

	public ServerManagedPolicy(Context context, AESObfuscator obfuscator) {
	}
}
