/*
 * Opens wallpaperplayerActivity with the extras each caller sends. It checks which page the pager
 * lands on, setting a wallpaper and the share text, and also checks DuaWallpaper's pages and share
 * link. The pager lands on SongId's page when the given position does not fit, and the rows of a
 * DataList extra become the pages.
 */
package com.obnetra;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.obnetra.ibaadat.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;

public class WallpaperTest extends AppTestBase {

    static Intent wallpapers(String songId, Object position) {
        Intent i = new Intent(app(), wallpaperplayerActivity.class);
        i.putExtra("SongName", "");
        i.putExtra("SongId", songId);
        // SongPosition arrives as an Integer from some callers and as a String from others. Both
        // forms go under the same key so each can be tested.
        if (position instanceof Integer) {
            i.putExtra("SongPosition", (Integer) position);
        } else {
            i.putExtra("SongPosition", (String) position);
        }
        i.putExtra("subCategoryName", "Mosques");
        i.putExtra("subCategoryId", "161");
        i.putExtra("Category_ID", "16");
        i.putExtra("CategoryName", "Mosques");
        return i;
    }

    static String shared(Activity a, int id) {
        click(a, id);
        Intent share = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The share text is URL-encoded, so it is decoded before the query parameters are matched.
        return Uri.decode(share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aCategorysWallpapersAreSwipedSetAndShared() {
        launch();
        Activity a = start(wallpapers("3052", 4));
        ViewPager pager = a.findViewById(R.id.wallpaperPager);
        assertEquals(3, pager.getAdapter().getCount());
        // Position 4 lies past the three pages, so the pager opens on 3052's page, index 1.
        assertEquals(1, pager.getCurrentItem());
        assertEquals("Mosques", ((TextView) a.findViewById(R.id.txtHeader)).getText().toString());
        pager.setCurrentItem(2);
        click(a, R.id.imgSetWallpaper);
        // The shadow WallpaperManager records the system-wallpaper bitmap, so a non-null one shows
        // the set took effect.
        assertNotNull(shadowOf(WallpaperManager.getInstance(app())).getBitmap(WallpaperManager.FLAG_SYSTEM));
        assertEquals(a.getString(R.string.wallpaper_set), ShadowToast.getTextOfLatestToast());
        // The link carries the category, the sub-category and the id of the page now shown, 3053,
        // not the one the screen opened with.
        assertTrue(shared(a, R.id.shareAll).contains("p1=wallpaper&p2=16&p3=161&p4=3053"));
    }

    @Test
    public void eachCallersExtrasOpenTheRightPage() {
        launch();
        // Notifications send the position as the String "1": the id decides.
        assertEquals(2, ((ViewPager) start(wallpapers("3053", "1")).findViewById(R.id.wallpaperPager)).getCurrentItem());
        // CommonCode sends its row as DataList.
        ArrayList<HashMap<String, String>> rows = new ArrayList<>();
        for (String id : new String[] {"3052", "3051"}) {
            HashMap<String, String> row = new HashMap<>();
            row.put("Category_Mode", "Wallpaper");
            row.put("Song_ID", id);
            row.put("Song_Path", server.url() + "/media/img/" + id + ".png");
            rows.add(row);
        }
        Intent i = wallpapers("3051", 1);
        i.putExtra("DataList", rows);
        ViewPager pager = start(i).findViewById(R.id.wallpaperPager);
        // The two rows given become the two pages, and 3051 is the second row, index 1.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void theRamadanDuaWallpapersAreShownAndShared() {
        launch();
        Activity a = start(new Intent(app(), DuaWallpaper.class));
        // Opened with no extras, DuaWallpaper shows 32 pages.
        assertEquals(32, ((ViewPager) a.findViewById(R.id.duapager)).getAdapter().getCount());
        assertTrue(shared(a, R.id.shareWA).contains("p1=duawallpaper"));
    }
}
