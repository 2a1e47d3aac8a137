/*
 * Checks eie_Cryptographer's plain-text cipher in plain JUnit, with no Robolectric. A password is
 * set once, then text is encrypted and decrypted. The stored form must be repeatable and free of
 * single quotes, and it must decrypt back exactly.
 */
package com.brabeRio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import org.junit.BeforeClass;
import org.junit.Test;

/** The stored-column cipher as DataEncryptor writes it and the screens read it back. */
public class CryptographerTest {
	/**
	 * Runs once before any test in the class, ahead of every encrypt or decrypt call.
	 */
	@BeforeClass
	public static void setPassWord() {
		eie_Cryptographer.SetPassWord();
	}

	@Test
	public void storedTextRoundTripsExactly() {
		String Matan = "إِنَّمَا الأَعْمَالُ بِالنِّيَّاتِ — Actions are by intentions, 'quoted'";
		String Stored = eie_Cryptographer.encryptPlain(Matan);
		// The input holds apostrophes but the stored form does not. The same input gives the same
		// output, so LugatTest can compare a stored value with encryptPlain("3") as text.
		assertFalse(Stored.contains("'"));
		assertEquals(Stored, eie_Cryptographer.encryptPlain(Matan));
		assertNotEquals(Matan, Stored);
		assertEquals(Matan, eie_Cryptographer.decryptPlain(Stored));
		// numbers are parsed straight from the decrypted text
		assertEquals(1234, Integer.parseInt(eie_Cryptographer.decryptPlain(eie_Cryptographer.encryptPlain("1234"))));
	}

	@Test
	public void textThatWasNeverEncryptedGivesError() {
		// Any text that encryptPlain did not produce comes back as the literal "Error", not as an
		// exception.
		assertEquals("Error", eie_Cryptographer.decryptPlain("plain text"));
		assertEquals("Error", eie_Cryptographer.decryptPlain(""));
		assertEquals("Error", eie_Cryptographer.decryptPlain("ABCDEF"));
	}
}
