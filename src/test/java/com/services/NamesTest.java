/*
 * Opens the 99 Names screen from the home screen's utility list and checks every adapter row, then
 * the share-all intent. Each row is bound directly through the adapter, not by scrolling, and only
 * the first row's transliteration and Arabic are compared exactly.
 */
package com.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewParent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obnetra.AppTestBase;
import com.obnetra.ibaadat.R;

import org.junit.Test;

import java.util.ArrayList;

public class NamesTest extends AppTestBase {

    /**
     * Reads the text of the TextView with the given id inside one row; a view of any other type
     * throws ClassCastException.
     */
    private static String cell(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void theNamesOpenFromHomeInOrderWithTheirMeaningsAndCanBeShared() {
        Activity home = home();
        ArrayList<View> found = new ArrayList<>();
        // The text match finds the label view, which need not be the clickable tile, so the loop
        // climbs parents until it reaches one with a click listener.
        home.findViewById(R.id.listUtility).findViewsWithText(found, "99 Names", View.FIND_VIEWS_WITH_TEXT);
        View tile = found.get(0);
        while (!tile.hasOnClickListeners()) {
            ViewParent parent = tile.getParent();
            tile = (View) parent;
        }
        tile.performClick();
        idle();
        Activity names = next(home);
        assertTrue(names instanceof ANameActivity);

        RecyclerView list = names.findViewById(R.id.recyclerView);
        RecyclerView.Adapter adapter = list.getAdapter();
        assertEquals(99, adapter.getItemCount());
        for (int i = 0; i < 99; i++) {
            // A fresh holder of view type 0 is bound for each position, so all 99 rows are checked
            // even though the screen could not show them all at once.
            RecyclerView.ViewHolder row = adapter.createViewHolder(list, 0);
            adapter.bindViewHolder(row, i);
            assertEquals((i + 1) + ".", cell(row.itemView, R.id.txtNameNumber));
            assertTrue(i + "", cell(row.itemView, R.id.txtNameMeaning).length() > 5);
            if (i == 0) {
                assertEquals("Ar-Rahman", cell(row.itemView, R.id.txtNameTransliteration));
                assertEquals("الرحمن", cell(row.itemView, R.id.txtNameArabic));
            }
        }

        click(names, R.id.shareAll);
        Intent share = shadowOf(names).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        // The shared text must carry the heading and a URL-encoded parameter, p1=99names.
        assertTrue(text, text.contains("99 Name of Allah") && text.contains("p1%3D99names"));
    }
}
