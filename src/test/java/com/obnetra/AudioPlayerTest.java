/*
 * Drives the audio player screen, its service and the service's notification, starting each test
 * from the same extras a tapped audio row carries, and checks the shared player in
 * PlayerConstants.exoPlayer, the screen's views and the favourite kept on the server. audio()
 * launches the app and then opens song 3002 of a three-song sub-category. Controls are found by
 * content description inside the player view. Every action ends with idle() so server calls and
 * posted main-thread work finish before the assertions. serviceRunning() makes the activity
 * manager report AudioPlayerService as running, and the row-tap and radio-stop checks depend on
 * that state; the service itself runs only when a test builds it with Robolectric.
 */
package com.obnetra;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.obnetra.ibaadat.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

public class AudioPlayerTest extends AppTestBase {

    /** The intent CatMore builds for a tapped audio row. */
    static Activity audio(String songId) {
        // The app is launched first so the splash screen's start-up and server calls have run
        // before the player opens; the returned splash activity is not needed.
        launch();
        Intent n = new Intent(app(), ExoAudioPlayer.class);
        n.putExtra("Direct", "Direct");
        // Song 3002 must be the second of the sub-category's three songs: the first test expects
        // window index 1 right after opening.
        n.putExtra("Clicked_Song_ID", songId);
        n.putExtra("categoryId", "11");
        n.putExtra("songImage", "");
        n.putExtra("CategoryName", "Naat Sharif");
        n.putExtra("subCategoryId", "111");
        n.putExtra("subCategoryName", "Popular Naats");
        return start(n);
    }

    static void control(Activity a, String name) {
        ArrayList<View> found = new ArrayList<>();
        // Buttons are matched by content description. get(0) throws IndexOutOfBoundsException when
        // no control carries the name, which fails the test.
        a.findViewById(R.id.player_view).findViewsWithText(found, name, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        found.get(0).performClick();
        idle();
    }

    @Test
    public void theTappedSongPlaysAndTheControlsMoveThroughTheList() {
        Activity a = audio("3002");
        assertEquals("Ya Nabi Salam Alayka", text(a, R.id.songnameaudio));
        // The rating is a float, so it is compared with a 0.01 tolerance.
        assertEquals(4.6f, ((RatingBar) a.findViewById(R.id.songRating)).getRating(), 0.01f);
        assertEquals(3, ((RecyclerView) a.findViewById(R.id.gv_SongList)).getAdapter().getItemCount());
        // Index 1 shows playback began at the tapped song and not at the top of the list.
        assertEquals(1, PlayerConstants.exoPlayer.getCurrentWindowIndex());
        assertTrue(PlayerConstants.exoPlayer.isPlaying());

        control(a, "Fast forward");
        // Fast forward puts the position at 15000 ms; the 100 ms delta allows for time the player
        // advances between the click and this read.
        assertEquals(15000, PlayerConstants.exoPlayer.getCurrentPosition(), 100);
        // A row tapped while the service plays seeks the service's player to that song.
        serviceRunning();
        RecyclerView list = a.findViewById(R.id.gv_SongList);
        // The tap goes to the row's image view, the view a user touches, and performClick does not
        // wait, hence the idle() after it.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.songImageList).performClick();
        idle();
        assertEquals(0, PlayerConstants.exoPlayer.getCurrentWindowIndex());
        assertEquals("Tala al-Badru Alayna", text(a, R.id.songnameaudio));
        control(a, "Next");
        assertEquals("Ya Nabi Salam Alayka", text(a, R.id.songnameaudio));
        control(a, "Previous");
        assertEquals("Tala al-Badru Alayna", text(a, R.id.songnameaudio));
        control(a, "Repeat");
        // Moving the main looper clock on by 190 seconds lets the song run out with repeat on;
        // window 0 still playing shows it restarted instead of moving on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(190));
        assertEquals(0, PlayerConstants.exoPlayer.getCurrentWindowIndex());
        assertTrue(PlayerConstants.exoPlayer.isPlaying());
    }

    static void serviceRunning() {
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app(), AudioPlayerService.class);
        shadowOf(app().getSystemService(ActivityManager.class)).setServices(Collections.singletonList(running));
    }

    static int heart(Activity a) {
        // The heart is compared by the resource id its background drawable was created from,
        // ico_whiteheart or ico_redheart.
        return shadowOf(a.findViewById(R.id.fav_control).getBackground()).getCreatedFromResId();
    }

    @Test
    public void favouriteIsKeptOnTheServerAndTheShareLinkNamesTheSong() {
        Activity a = audio("3002");
        assertEquals(R.drawable.ico_whiteheart, heart(a));
        click(a, R.id.fav_control);
        // Each audio() call opens a fresh screen, so the red heart here comes from the stored
        // favourite and not from the earlier screen's view state.
        Activity b = audio("3002");
        assertEquals(R.drawable.ico_redheart, heart(b));
        click(b, R.id.fav_control);
        assertEquals(R.drawable.ico_whiteheart, heart(audio("3002")));

        // Share is pressed on screen b, and its next started activity must be the SEND intent.
        click(b, R.id.shareicon);
        Intent share = shadowOf(b).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The text is decoded first so the check holds whether or not the link is percent-encoded;
        // p2, p3 and p4 must equal the category, sub-category and song ids passed by audio().
        String text = Uri.decode(share.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(text, text.contains("listening to Ya Nabi Salam Alayka") && text.contains("p1=audio&p2=11&p3=111&p4=3002"));
    }

    @Test
    public void theServiceNotificationFollowsThePlayerAndItsActionsControlIt() {
        Activity a = audio("3002");
        // Robolectric records the service start without running it, so the test builds
        // AudioPlayerService from the recorded intent and calls create and startCommand itself.
        Intent started = shadowOf(a).getNextStartedService();
        assertEquals(AudioPlayerService.class.getName(), started.getComponent().getClassName());
        AudioPlayerService service = Robolectric.buildService(AudioPlayerService.class, started).create().startCommand(0, 1).get();
        idle();
        NotificationManager nm = app().getSystemService(NotificationManager.class);
        // 124 is the id the service posts under, and the same id must be the one it holds in the
        // foreground.
        Notification n = shadowOf(nm).getNotification(124);
        assertEquals("Ya Nabi Salam Alayka", shadowOf(n).getContentTitle());
        assertEquals(124, shadowOf(service).getLastForegroundNotificationId());

        // After each action the notification is fetched again, because the service posts a new one
        // with the changed title and buttons.
        action(n, "Pause");
        assertFalse(PlayerConstants.exoPlayer.getPlayWhenReady());
        action(shadowOf(nm).getNotification(124), "Previous");
        assertEquals("Tala al-Badru Alayna", shadowOf(shadowOf(nm).getNotification(124)).getContentTitle());
        assertEquals("Tala al-Badru Alayna", text(a, R.id.songnameaudio));
        action(shadowOf(nm).getNotification(124), "Stop");
        // Stop must remove the notification and have the service stop itself.
        assertNull(shadowOf(nm).getNotification(124));
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    static void action(Notification n, String title) {
        // Actions are matched by title text; only the first match is sent, and the method returns
        // at once.
        for (Notification.Action act : n.actions) {
            if (act.title.toString().equals(title)) {
                try {
                    act.actionIntent.send();
                } catch (Exception e) {
                    // PendingIntent.send throws CanceledException if the intent was cancelled;
                    // that becomes a test failure.
                    throw new AssertionError(e);
                }
                idle();
                return;
            }
        }
        throw new AssertionError("no action " + title);
    }

    @Test
    public void theFeedRadioPlaysInTheServiceAndItsStopIsReported() {
        Activity home = home();
        click(home, R.id.linCustom);
        Activity feed = next(home);
        RecyclerView list = feed.findViewById(R.id.listFeed);
        // Position 2 of the feed holds the radio card; scrolling and idling binds it so
        // findViewByPosition returns its view.
        list.scrollToPosition(2);
        idle();
        list.getLayoutManager().findViewByPosition(2).findViewById(R.id.imgRadioPlay).performClick();
        idle();
        Intent started = shadowOf(feed).getNextStartedService();
        // The radio start carries Player set to Radio, and the notification title that follows
        // shows the service took the radio path.
        assertEquals("Radio", started.getStringExtra("Player"));
        AudioPlayerService service = Robolectric.buildService(AudioPlayerService.class, started).create().startCommand(0, 1).get();
        idle();
        Notification n = shadowOf(app().getSystemService(NotificationManager.class)).getNotification(124);
        assertEquals("Live Ibaadat Radio", shadowOf(n).getContentTitle());
        assertTrue(PlayerConstants.exoPlayer.isPlaying());

        serviceRunning();
        // Clearing the recorded analytics events keeps only those logged by the next tap, so the
        // last one must be the radio-stop event.
        FirebaseAnalytics.EVENTS.clear();
        // A second tap while the service is reported running stops the service instead of starting
        // it again.
        list.getLayoutManager().findViewByPosition(2).findViewById(R.id.imgRadioPlay).performClick();
        idle();
        assertFalse(PlayerConstants.isRadioPlaying);
        assertEquals(AudioPlayerService.class.getName(), shadowOf(feed).getNextStoppedService().getComponent().getClassName());
        assertTrue(FirebaseAnalytics.EVENTS.get(FirebaseAnalytics.EVENTS.size() - 1).first.endsWith("_RadioStop"));
    }

    @Test
    public void paidSongsAreLockedForAnUnpaidUser() {
        Activity a = audio("3002");
        RecyclerView list = a.findViewById(R.id.gv_SongList);
        list.scrollToPosition(2);
        idle();
        // Row 2 is a paid song: it shows the red lock, and tapping it opens Subscription while the
        // player stays on window 1.
        View paid = list.findViewHolderForAdapterPosition(2).itemView;
        assertEquals(R.drawable.lockedsmallred, shadowOf(((ImageView) paid.findViewById(R.id.tt1)).getDrawable()).getCreatedFromResId());
        paid.findViewById(R.id.songImageList).performClick();
        idle();
        assertEquals(Subscription.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, PlayerConstants.exoPlayer.getCurrentWindowIndex());

        // Playback reaching the paid song stops there.
        control(a, "Next");
        // Reaching the paid song through Next must show the paid-content toast, open Subscription
        // again and leave the player stopped.
        assertEquals("This Audio is Paid Content.Subscribe to continue", ShadowToast.getTextOfLatestToast());
        assertEquals(Subscription.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertFalse(PlayerConstants.exoPlayer.isPlaying());
    }
}
