/*
 * Stand-in for the Play licensing library's AESObfuscator. The licence server stand-in keeps no
 * cached answer, so nothing is obfuscated.
 */
package com.google.android.vending.licensing;

public class AESObfuscator {
	public AESObfuscator(byte[] salt, String applicationId, String deviceId) {
	}
}
