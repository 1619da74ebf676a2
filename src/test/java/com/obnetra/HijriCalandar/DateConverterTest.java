package com.obnetra.HijriCalandar;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DateConverterTest {

    @Test
    public void hijriDateFollowsTheUserDayCorrection() {
        Context context = RuntimeEnvironment.getApplication();
        DateConverter converter = new DateConverter(context);
        assertEquals("1 Rajab 1446", converter.getCompleteHijriDate(1, 1, 2025));

        context.getSharedPreferences("Zakat", Context.MODE_PRIVATE).edit().putString("days", "-1").commit();
        assertEquals("29 Jumada-ul-Thani 1446", converter.getCompleteHijriDate(1, 1, 2025));
    }
}
