package com.lanvilor.telugu.saamethalu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;

import com.lanvilor.db.BejuSQLiteHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainPageActivityTest {

	@Before
	public void setUp() {
		AppTestSupport.resetStatics();
	}

	@Test
	public void startLoadsProverbsAndDefaultPreferences() throws Exception {
		MainPageActivity page = AppTestSupport.startMainPage().get();

		assertEquals("1.0", ((TextView) page.findViewById(R.id.bufferSpace)).getText().toString());
		assertEquals(48, MainPageActivity.quotes.size());
		TeluguQuote first = MainPageActivity.quotes.get(0);
		assertTrue(first.isBeaconFlag());
		assertEquals("A", MainPageActivity.shortQuotesArray[0]);
		assertEquals("Aadaleka maddela odu", MainPageActivity.quoteArray[1]);
		assertEquals("ఆడలేక మద్దెల ఓడు", MainPageActivity.quotes.get(1).getTelugu());
		assertEquals(1, MainPageActivity.quotes.get(1).getIndex());
		assertEquals("true", MainPageActivity.readPreference(BejuSQLiteHelper.DB_SOUND_PREF_NAME));
		assertEquals("4", MainPageActivity.readPreference(BejuSQLiteHelper.DB_THEME_INDEX_NAME));
		assertEquals("", MainPageActivity.readPreference(BejuSQLiteHelper.DB_FAVORITE_QUOTES_NAME));
		assertEquals(CustomThemeActivity.colorValues[4].intValue(),
				((ColorDrawable) page.findViewById(R.id.full_layout).getBackground()).getColor());
	}
}
