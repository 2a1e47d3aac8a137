package com.brabeRio.Quran;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.EvveVik.SlidingMenu.Lib.SlidingMenu;
import com.brabeRio.AppTest;
import com.brabeRio.R;

@RunWith(RobolectricTestRunner.class)
public class QuranExplorerTest {
	@Test
	public void goToFromThePanelIsBoundedBySurahFacts() {
		QuranExplorerActivity a = AppTest.start(QuranExplorerActivity.class, "Command", "OpenQuran");
		SlidingMenu menu = a.SlidingToolbar;
		a.findViewById(R.id.BtnShowToolbar).performClick();
		assertTrue(menu.isMenuShowing());

		AppTest.tapAction(a, "Select Ayah/Surah");
		assertFalse(menu.isMenuShowing());
		Dialog selector = AppTest.dialog("Select Surah/Verse");
		assertEquals("7 max", ((TextView) selector.findViewById(R.id.HeadingTextView)).getText().toString());
		EditText ayah = (EditText) selector.findViewById(R.id.editText);
		ayah.setText("1");
		selector.findViewById(R.id.btnMinus).performClick();
		assertEquals("7", ayah.getText().toString());

		selector.findViewById(R.id.BtnRukuS).performClick();
		ListView rukus = AppTest.dialog("Select Ruku... Surah # 1").getListView();
		assertEquals(1, rukus.getAdapter().getCount());
		assertEquals("Ruku 1 (A1-7)", rukus.getAdapter().getItem(0).toString());
	}
}
