package com.EvveVik.Common;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Symmetric text cipher shared by the app's cryptographer classes. The key is the static PW
 * that a subclass's SetPassWord() sets; without it both directions throw. The same text and PW
 * always give the same output: upper-case hex of AES, printable and without quote characters.
 */
public class Cryptographer {
	protected static String PW;

	private static final Charset UTF8 = Charset.forName("UTF-8");

	private static byte[] run(int Mode, byte[] In) throws GeneralSecurityException {
		if (PW == null) throw new IllegalStateException("Cryptographer used before SetPassWord");
		byte[] Key = MessageDigest.getInstance("SHA-256").digest(PW.getBytes(UTF8));
		Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
		c.init(Mode, new SecretKeySpec(Key, 0, 16, "AES"));
		return c.doFinal(In);
	}

	public static String encryptPlain(String Plain) {
		try {
			byte[] Out = run(Cipher.ENCRYPT_MODE, Plain.getBytes(UTF8));
			StringBuilder Hex = new StringBuilder(Out.length * 2);
			for (byte b : Out) Hex.append(String.format("%02X", b & 0xFF));
			return Hex.toString();
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Decrypts what encryptPlain gave; "Error" for text that is not such output. */
	public static String decryptPlain(String Encrypted) {
		if (Encrypted.length() == 0 || Encrypted.length() % 2 != 0) return "Error";
		byte[] In = new byte[Encrypted.length() / 2];
		try {
			for (int i = 0; i < In.length; i++)
				In[i] = (byte) Integer.parseInt(Encrypted.substring(2 * i, 2 * i + 2), 16);
			return new String(run(Cipher.DECRYPT_MODE, In), UTF8);
		} catch (NumberFormatException e) {
			return "Error";
		} catch (GeneralSecurityException e) {
			return "Error";
		}
	}
}
