/*
 * Checks the favourites screen reached from the more screen. Songs are first added as favourites
 * through the web service for the stored user id. The list is then laid out, and each row's first
 * item is clicked to see which player the started intent names and which extras it carries. The
 * helpers chain: row forces a layout, item picks a row's first inner item, and open clicks it and
 * reads the started intent. A third test covers the empty state when nothing was added.
 */
package com.obnetra;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obnetra.ibaadat.R;

import org.junit.Test;

import java.util.ArrayList;

public class FavoriteTest extends AppTestBase {

    /**
     * Forces a fixed 480 by 1600 pixel measure and layout so the RecyclerView creates its
     * children; without a layout pass getChildAt returns null. Child index i matches adapter
     * position only while nothing has scrolled.
     */
    private static View row(RecyclerView rows, int i) {
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 1600);
        return rows.getChildAt(i);
    }

    /**
     * Each row holds a nested horizontal list, and only its first child is taken, so the checks
     * cover one item per row.
     */
    private static View item(RecyclerView rows, int i) {
        return ((RecyclerView) row(rows, i).findViewById(R.id.horizontallist)).getChildAt(0);
    }

    /**
     * getNextStartedActivity removes the intent it returns, so calling open in sequence reads each
     * click's own launch.
     */
    private static Intent open(Activity fav, RecyclerView rows, int row) {
        item(rows, row).findViewById(R.id.mediaimg).performClick();
        return shadowOf(fav).getNextStartedActivity();
    }

    @Test
    public void favouritesAreListedByTypeAndEachOpensItsPlayer() {
        Activity more = more();
        // With the empty default, the add calls would send an empty user id if no id had been
        // stored.
        String user = prefs("MyPrefsFile").getString("UserId", "");
        for (String song : new String[]{"3001", "3021", "3052"}) {
            webservice.invokeHelloWorldWS("{\"songId\":\"" + song + "\",\"userId\":\"" + user + "\",\"flag\":\"true\"}", "wsSongAddInFavourite", "json");
        }
        click(more, R.id.linFav);
        Activity fav = next(more);
        RecyclerView rows = fav.findViewById(R.id.listrelatedcontent);
        // Counts rows, not songs; here each of the three songs lands in its own row.
        assertEquals(3, rows.getAdapter().getItemCount());
        assertEquals("Popular Naats", ((TextView) row(rows, 0).findViewById(R.id.tvtitle)).getText().toString());
        assertEquals("Tala al-Badru Alayna", ((TextView) item(rows, 0).findViewById(R.id.mediatxt)).getText().toString());

        Intent audio = open(fav, rows, 0);
        assertEquals(ExoAudioPlayer.class.getName(), audio.getComponent().getClassName());
        assertEquals("3001", audio.getStringExtra("Clicked_Song_ID"));
        Intent video = open(fav, rows, 1);
        assertEquals(ExoVideoPlayer.class.getName(), video.getComponent().getClassName());
        assertEquals("3021", video.getStringExtra("SongId"));
        Intent wallpaper = open(fav, rows, 2);
        assertEquals(wallpaperplayerActivity.class.getName(), wallpaper.getComponent().getClassName());
        assertEquals("3052", wallpaper.getStringExtra("SongId"));
        // The wallpaper intent carries its row's item list, which has one entry because one
        // wallpaper favourite was added.
        assertEquals(1, ((ArrayList<?>) wallpaper.getSerializableExtra("DataList")).size());
        assertEquals(View.GONE, fav.findViewById(R.id.noorderlay).getVisibility());
    }

    @Test
    public void aFavouriteYoutubeVideoTappedIsCued() {
        Activity more = more();
        String user = prefs("MyPrefsFile").getString("UserId", "");
        webservice.invokeHelloWorldWS("{\"songId\":\"3041\",\"userId\":\"" + user + "\",\"flag\":\"true\"}", "wsSongAddInFavourite", "json");
        click(more, R.id.linFav);
        Activity fav = next(more);
        // start launches the player from the intent that open read.
        Activity player = start(open(fav, fav.findViewById(R.id.listrelatedcontent), 0));
        // The fragment's view is read as a TextView whose text is a play symbol followed by the
        // cued video id.
        assertEquals("\u25B6 ytLocal0001", ((TextView) player.getFragmentManager().findFragmentById(R.id.youtube_view).getView()).getText().toString());
    }

    @Test
    public void noFavouritesShowTheEmptyState() {
        Activity more = more();
        click(more, R.id.linFav);
        Activity fav = next(more);
        assertEquals(View.VISIBLE, fav.findViewById(R.id.noorderlay).getVisibility());
        // With no favourites, the overlay shows and the header keeps the MyFavorite string.
        assertEquals(app().getString(R.string.MyFavorite), ((TextView) fav.findViewById(R.id.txtHeader)).getText().toString());
    }
}
