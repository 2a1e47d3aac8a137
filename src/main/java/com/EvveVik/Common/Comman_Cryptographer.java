package com.EvveVik.Common;

public class Comman_Cryptographer extends Cryptographer {
	// Sets the password used by the Cryptographer
	static public void SetPassWord() {
		// Overwrites the inherited static PW, shared by every Cryptographer user.
		PW = "PASSWORD_PLACEHOLDER";
	}
}
