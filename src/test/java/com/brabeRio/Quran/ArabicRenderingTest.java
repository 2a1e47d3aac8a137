/*
 * Draws the first ayah row of surah 112 into a bitmap using native graphics, then counts pixels by
 * colour. This checks that real glyphs are drawn and that the configured text colour reaches every
 * one of them.
 */
package com.brabeRio.Quran;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.brabeRio.AppTest;

/** The Arabic renderer draws an ayah from the glyphs it renders and stores at run time. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ArabicRenderingTest {
	static Bitmap firstAyahDrawn(QuranExplorerActivity a) {
		View arabic = QuranExplorerTest.firstAyahText(a);
		Bitmap drawn = Bitmap.createBitmap(arabic.getWidth(), arabic.getHeight(), Bitmap.Config.ARGB_8888);
		// Unpainted pixels stay white, so only drawn text counts as dark.
		drawn.eraseColor(Color.WHITE);
		arabic.draw(new Canvas(drawn));
		return drawn;
	}

	@Test
	public void ayahTextIsDrawn() {
		QuranExplorerActivity a = AppTest.start(QuranExplorerActivity.class, "Command", "OpenQuranSurahAyah", "Surah", "112", "Ayah", "1");
		Bitmap drawn = firstAyahDrawn(a);
		int ink = 0;
		for (int y = 0; y < drawn.getHeight(); y++)
			for (int x = 0; x < drawn.getWidth(); x++)
				if (Color.red(drawn.getPixel(x, y)) < 128) ink++;
		// far more than the placeholder lam bars alone
		assertTrue("ink " + ink, ink > 1000);
	}

	@Test
	public void textColourColoursEveryLetter() {
		AppTest.host();
		QuranSettingsActivity.Init(RuntimeEnvironment.getApplication());
		QuranSettingsActivity.get("Color Coded Tajweed").SetValue("false");
		// Tajweed colouring is turned off so one colour applies. FF008000 is opaque ARGB with
		// green 128 and red and blue 0.
		QuranSettingsActivity.get("Text color").SetValue("FF008000");
		QuranExplorerActivity a = AppTest.start(QuranExplorerActivity.class, "Command", "OpenQuranSurahAyah", "Surah", "112", "Ayah", "1");
		Bitmap drawn = firstAyahDrawn(a);
		int green = 0, black = 0;
		for (int y = 0; y < drawn.getHeight(); y++)
			for (int x = 0; x < drawn.getWidth(); x++) {
				int p = drawn.getPixel(x, y);
				// Only pixels with red and blue below 64 are sorted: green above 100 is the text
				// colour, and all three below 64 is black. Anti-aliased edges mixed with white
				// fall outside both counts.
				if (Color.red(p) < 64 && Color.blue(p) < 64) {
					if (Color.green(p) < 64) black++;
					else if (Color.green(p) > 100) green++;
				}
			}
		assertTrue("green " + green + ", black " + black, green > 500 && black == 0);
	}
}
