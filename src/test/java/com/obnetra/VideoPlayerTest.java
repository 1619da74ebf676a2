/*
 * Exercises the video screens: ExoVideoPlayer for catalogue videos and live streams,
 * youtubevideo_player for listed items, and VideoPIP for picture-in-picture playback. Intents are
 * built the way the app's list screens build them. Playback is driven by moving the main looper's
 * clock with advance, since ExoVideoPlayer does not play until five seconds of disclaimer have
 * passed. The playing helper reads the player back from the PlayerView so each test can check
 * start, stop and resume. Counters in the notifyCounter preferences set how many free live seconds
 * remain, and paid items divert to Subscription.
 */
package com.obnetra;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.obnetra.ibaadat.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class VideoPlayerTest extends AppTestBase {

    /** The intent CatMore builds for a tapped video or live row. */
    static Activity video(String songId, String name, String type, String cat, String sub) {
        // SongPath is left empty, yet the video plays below, so the path is not what selects the
        // media here.
        Intent n = new Intent(app(), ExoVideoPlayer.class);
        n.putExtra("SongPath", "");
        n.putExtra("SongName", name);
        n.putExtra("Category_ID", cat);
        n.putExtra("subCategoryId", sub);
        n.putExtra("DisplayType", type);
        n.putExtra("subCategoryName", "Talks");
        n.putExtra("SongId", songId);
        return start(n);
    }

    static void advance(int seconds) {
        // Moves the simulated clock forward by the given seconds and runs every task that falls
        // due; idle then flushes whatever those tasks posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        idle();
    }

    static boolean playing(Activity a) {
        Player p = ((PlayerView) a.findViewById(R.id.player_view)).getPlayer();
        // A player not yet created counts as not playing, so checks made before the disclaimer
        // ends do not throw.
        return p != null && p.isPlaying();
    }

    @Test
    public void theVideoPlaysAfterTheDisclaimerWithItsListAndFullScreen() {
        launch();
        Activity a = video("3021", "The Meaning of Salah", "Video", "13", "131");
        assertEquals("The Meaning of Salah", ((TextView) a.findViewById(R.id.videosongname)).getText().toString());
        // The list under the player holds the three items of sub-category 131.
        assertEquals(3, ((RecyclerView) a.findViewById(R.id.gv_SongList)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, a.findViewById(R.id.disclaimerImage).getVisibility());
        assertFalse(playing(a));
        // Playback must not begin until these five simulated seconds of disclaimer have passed.
        advance(5);
        assertTrue(playing(a));
        click(a, R.id.fav_control);
        // Reopening the same song shows the red heart, so the favourite was stored and not just
        // drawn. The second click turns it back off.
        Activity again = video("3021", "The Meaning of Salah", "Video", "13", "131");
        assertEquals(R.drawable.ico_redheart, shadowOf(again.findViewById(R.id.fav_control).getBackground()).getCreatedFromResId());
        click(again, R.id.fav_control);

        click(a, R.id.fullscreenvideo);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());
        assertEquals(View.GONE, a.findViewById(R.id.gnone).getVisibility());
        // The first back press only leaves full screen: portrait and the hidden views come back,
        // and the activity does not finish.
        a.onBackPressed();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, a.getRequestedOrientation());
        assertEquals(View.VISIBLE, a.findViewById(R.id.gnone).getVisibility());
        assertFalse(a.isFinishing());
        // A row tapped in place shows the disclaimer again; leaving meanwhile must not play on.
        RecyclerView list = a.findViewById(R.id.gv_SongList);
        // Tapping a list row shows the disclaimer again. The back press then finishes the activity
        // before those five seconds end.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.songImageList).performClick();
        idle();
        a.onBackPressed();
        assertTrue(a.isFinishing());
        advance(5);
        // The start that the disclaimer scheduled must not run once the activity has finished.
        assertFalse(playing(a));
    }

    @Test
    public void aLiveStreamOffersTheQualitiesOfItsPlaylist() {
        launch();
        Activity a = video("3031", "Live from Makkah", "Live Stream", "14", "141");
        advance(5);
        click(a, R.id.setting_quality);
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = d.getListView();
        // The quality list comes from the stream's playlist: three entries, with 720p last.
        assertEquals(3, list.getCount());
        assertEquals("720p", list.getItemAtPosition(2));
        shadowOf(list).performItemClick(2);
        idle();
        click(a, R.id.setting_quality);
        // Reopening the dialog shows the third row checked, so the chosen quality is remembered.
        assertEquals(2, ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getCheckedItemPosition());
    }

    @Test
    public void theFreeLiveMinutesRunOneSecondPerSecondThenLeadToSubscription() {
        launch();
        // Allows 8 seconds of free live streaming with none used yet. The keys say minutes, but
        // the counter advances once per second of play.
        prefs("notifyCounter").edit().putInt("stream_Minute", 8).putInt("watched_stream_Minute", 0).commit();
        Activity a = video("3032", "Live from Madinah", "Live Stream", "14", "141");
        advance(5);
        assertTrue(playing(a));
        advance(3);
        int watched = prefs("notifyCounter").getInt("watched_stream_Minute", 0);
        // After three seconds of play the counter reads 3, or 4 when a tick lands on the boundary.
        // The range keeps the test independent of tick alignment.
        assertTrue("watched " + watched, watched >= 3 && watched <= 4);
        // Eight more seconds passes the allowance of 8, so the stream stops and Subscription opens
        // with a toast.
        advance(8);
        assertFalse(playing(a));
        assertEquals(Subscription.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Live Streaming Minutes"));
    }

    @Test
    public void aPaidVideoIsLockedForAnUnpaidUser() {
        launch();
        Activity a = video("3023", "Stories of the Prophets", "Video", "13", "131");
        // Item 3023 is paid content: an unpaid user gets the toast and Subscription at once, and
        // the disclaimer never leads to playback.
        assertEquals("This Video is Paid Content.Subscribe to continue", ShadowToast.getTextOfLatestToast());
        assertEquals(Subscription.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        advance(5);
        assertFalse(playing(a));
    }

    @Test
    public void aYoutubeItemIsCuedWithItsListAndACategoryLaunchOpensToo() {
        launch();
        Intent m = new Intent(app(), youtubevideo_player.class);
        m.putExtra("SongPath", "ytLocal0002");
        m.putExtra("SongName", "How to Perform Umrah");
        m.putExtra("Category_ID", "15");
        m.putExtra("CategoryName", "Videos");
        m.putExtra("subCategoryId", "151");
        m.putExtra("DisplayType", "Youtube");
        m.putExtra("SongId", "3042");
        m.putExtra("subCategoryName", "Ramadan Videos");
        Activity a = start(m);
        // The fragment's view is a TextView that shows the cued item's SongPath after a play sign.
        assertEquals("\u25B6 ytLocal0002", ((TextView) a.getFragmentManager().findFragmentById(R.id.youtube_view).getView()).getText().toString());
        GridView grid = a.findViewById(R.id.gv_SongList);
        assertEquals(3, grid.getAdapter().getCount());
        // getView is called on the adapter directly because the GridView has no laid-out children
        // in the test. Tapping the first row starts the player for item 3041.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.songImageList).performClick();
        assertEquals("3041", shadowOf(a).getNextStartedActivity().getStringExtra("SongId"));

        // CatMore's "YoutubeCategory" launch sends no sub-category, song name or id.
        Intent c = new Intent(app(), youtubevideo_player.class);
        c.putExtra("SongPath", "");
        c.putExtra("Category_ID", "15");
        // With only a path and a category id, the list still fills with the category's three
        // items.
        assertEquals(3, ((GridView) start(c).findViewById(R.id.gv_SongList)).getAdapter().getCount());
    }

    @Test
    public void leavingVideoPipFromTheFeedDockEntersPictureInPicture() {
        // The activity can enter picture-in-picture only when the device reports this feature.
        shadowOf(app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE, true);
        Activity home = home();
        click(home, R.id.linCustom);
        Activity feed = next(home);
        FeedHomeTest.tap(feed, 1, R.id.imgMain);
        FeedHomeTest.tap(feed, 1, R.id.imgDock);
        // Builds VideoPIP from the intent that FeedHomeTest.started returns for the feed, so its
        // extras are the ones the dock tap produced.
        ActivityController<VideoPIP> c = Robolectric.buildActivity(VideoPIP.class, FeedHomeTest.started(feed)).setup();
        idle();
        assertFalse(c.get().isInPictureInPictureMode());
        // userLeaving delivers the user-leave hint, and that hint is what moves the activity into
        // picture-in-picture.
        c.userLeaving();
        assertTrue(c.get().isInPictureInPictureMode());
    }

    @Test
    public void pictureInPicturePlaysTheFeedUrlFromItsPositionAndKeepsIt() {
        launch();
        Intent i = new Intent(app(), VideoPIP.class);
        i.putExtra("VideoActivity.URL", server.url() + "/media/video/3021.wav");
        i.putExtra("ImageUrl", server.url() + "/media/img/3021.png");
        i.putExtra("Title", "The Meaning of Salah");
        i.putExtra("categoryName", "Talks");
        // The duration extra acts as the start position: 20000 ms plus the 10 s advanced below
        // gives the 30000 ms checked at the end, within 500 ms.
        i.putExtra("duration", 20000L);
        ActivityController<VideoPIP> c = Robolectric.buildActivity(VideoPIP.class, i).setup();
        idle();
        VideoPIP a = c.get();
        assertEquals("The Meaning of Salah", ((TextView) a.findViewById(R.id.videosongname)).getText().toString());
        assertTrue(playing(a));
        // The activity reports RESULT_OK to its caller as soon as it starts.
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        advance(10);
        // A full stop and restart must resume playback from where it stood, not from the
        // beginning.
        c.pause().stop();
        c.restart().resume();
        idle();
        Player p = ((PlayerView) a.findViewById(R.id.player_view)).getPlayer();
        assertTrue(p.isPlaying());
        assertEquals(30000, p.getCurrentPosition(), 500);
    }
}
