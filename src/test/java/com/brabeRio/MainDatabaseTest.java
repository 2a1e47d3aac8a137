/*
 * Opens the bundled database through DBAdapter instance 0 and checks that encrypted hadith and
 * Lugat columns decrypt to known text and that query results come back as strings.
 */
package com.brabeRio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;
import android.provider.Settings;

/** The shipped Main database, opened as the screens open it. */
@RunWith(RobolectricTestRunner.class)
public class MainDatabaseTest {
	Context con;

	@Before
	public void device() {
		con = RuntimeEnvironment.getApplication();
		// The fixed ANDROID_ID is set before Common is first created, so the device id Common sees
		// is the same on every run.
		Settings.Secure.putString(con.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
		Common.getCommonInstance(con);
	}

	@Test
	public void readsDecryptedMatanAndLugatWord() {
		DBAdapter Main = DBAdapter.getDBAdapterInstance(con, 0);
		ArrayList<ArrayList<String>> Hadith = Main.selectRecordsFromDBList("SELECT * FROM HBK_Bukhari WHERE InternationalNo=1", null);
		assertTrue(eie_Cryptographer.decryptPlain(Hadith.get(0).get(8)).startsWith("Deeds are only by intentions"));
		ArrayList<ArrayList<String>> Word = Main.selectRecordsFromDBList("select * from Lugat where ID = 2", null);
		assertEquals("اله", eie_Cryptographer.decryptPlain(Word.get(0).get(4)));
		// Every cell comes back as a String, so even the MAX aggregate is compared as "101".
		assertEquals("101", Main.selectRecordsFromDBList("Select MAX(InternationalNo) from HBK_Muslim", null).get(0).get(0));
	}
}
