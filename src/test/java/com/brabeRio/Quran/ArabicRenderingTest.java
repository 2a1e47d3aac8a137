package com.brabeRio.Quran;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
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
	@Test
	public void ayahTextIsDrawn() {
		QuranExplorerActivity a = AppTest.start(QuranExplorerActivity.class, "Command", "OpenQuranSurahAyah", "Surah", "112", "Ayah", "1");
		View arabic = QuranExplorerTest.firstAyahText(a);
		Bitmap drawn = Bitmap.createBitmap(arabic.getWidth(), arabic.getHeight(), Bitmap.Config.ARGB_8888);
		drawn.eraseColor(Color.WHITE);
		arabic.draw(new Canvas(drawn));
		int ink = 0;
		for (int y = 0; y < drawn.getHeight(); y++)
			for (int x = 0; x < drawn.getWidth(); x++)
				if (Color.red(drawn.getPixel(x, y)) < 128) ink++;
		// far more than the placeholder lam bars alone
		assertTrue("ink " + ink, ink > 1000);
	}
}
