package com.EvveVik.Common;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Symmetric text cipher shared by the app's cryptographer classes. The key is the static PW
 * that a subclass's SetPassWord() sets. The same text and PW always give the same output:
 * upper-case hex of AES, printable and without quote characters.
 */
public class Cryptographer {
	protected static String PW;

	private static Cipher cipher(int Mode) throws Exception {
		byte[] Key = MessageDigest.getInstance("SHA-256").digest(PW.getBytes("UTF-8"));
		Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
		c.init(Mode, new SecretKeySpec(Key, 0, 16, "AES"));
		return c;
	}

	/** Encrypts Plain; "Error" when it cannot be done (no PW set). */
	public static String encryptPlain(String Plain) {
		try {
			byte[] Out = cipher(Cipher.ENCRYPT_MODE).doFinal(Plain.getBytes("UTF-8"));
			StringBuilder Hex = new StringBuilder(Out.length * 2);
			for (byte b : Out) Hex.append(String.format("%02X", b & 0xFF));
			return Hex.toString();
		} catch (Exception e) {
			return "Error";
		}
	}

	/** Decrypts what encryptPlain gave; "Error" for text that is not such output. */
	public static String decryptPlain(String Encrypted) {
		try {
			byte[] In = new byte[Encrypted.length() / 2];
			for (int i = 0; i < In.length; i++)
				In[i] = (byte) Integer.parseInt(Encrypted.substring(2 * i, 2 * i + 2), 16);
			if (In.length == 0 || Encrypted.length() % 2 != 0) return "Error";
			return new String(cipher(Cipher.DECRYPT_MODE).doFinal(In), "UTF-8");
		} catch (Exception e) {
			return "Error";
		}
	}
}
