/*
 * Checks how push messages become notifications and where tapping them leads. It also covers token
 * registration, and the inbox screen with its unread counter. receive() builds a RemoteMessage
 * from key/value pairs and passes it straight to MyFirebaseMessagingService. It then returns
 * whatever notification was posted, and opens() reads the intent saved in that notification's tap
 * PendingIntent. The inbox tests use two "notifyCounter" values: "current_notifyCounter" is set
 * before a screen opens, and "prev_notifyCounter" is what the inbox writes back.
 */
package com.obnetra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.obnetra.HijriCalandar.IslamicHijriCalandar;
import com.obnetra.azan.PrayerSummery;
import com.obnetra.ibaadat.R;
import com.services.ANameActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PushTest extends AppTestBase {

    private static NotificationManager manager() {
        // Robolectric's shadow of this manager records every notification posted during the test,
        // so the test can read them back.
        return (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** The message as the messaging service receives it; returns the notification it posts. */
    private static Notification receive(String... keyValues) {
        Bundle b = new Bundle();
        // keyValues alternates key and value, so its length must be even. An odd count makes
        // keyValues[i + 1] read past the end and throw.
        for (int i = 0; i < keyValues.length; i += 2) {
            b.putString(keyValues[i], keyValues[i + 1]);
        }
        // Clearing first means a push that posts nothing leaves no earlier notification behind.
        // This is why a dropped message returns null.
        manager().cancelAll();
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(b));
        idle();
        // Reads the notification posted under id 0 with no tag, or null if there is none.
        return shadowOf(manager()).getNotification(0);
    }

    private static Intent opens(Notification n) {
        // Returns the intent stored in the notification's content PendingIntent, which is the
        // screen a tap would open.
        return shadowOf(n.contentIntent).getSavedIntent();
    }

    @Test
    public void aPushBecomesANotificationWhoseTapOpensTheScreenItNames() {
        home();
        // The data values arrive URL-encoded. The checks show that "Names+of+Allah" is shown as
        // "Names of Allah" and that "%21" becomes "!".
        Notification n = receive("Title", "Names+of+Allah", "Message", "Learn+the+99+names+today%21", "Message_For", "99names");
        assertEquals("Names of Allah", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Learn the 99 names today!", n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(MyFirebaseMessagingService.NOTIFICATION_CHANNEL_ID, n.getChannelId());
        assertTrue(start(opens(n)) instanceof ANameActivity);

        // A notification payload (no data text): its title and body are shown.
        n = receive("gcm.notification.title", "Prayer times", "gcm.notification.body", "Your monthly timetable is ready",
                "Message_For", "azancalendar");
        // Here the text comes only from the "gcm.notification.*" keys, and "Message_For" still
        // picks the screen to open: "azancalendar" leads to PrayerSummery.
        assertEquals("Prayer times", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(PrayerSummery.class.getName(), opens(n).getComponent().getClassName());

        // With an image: the picture is fetched and shown large.
        n = receive("Title", "New+naat", "Message", "Listen+to+the+new+naat+now", "Message_For", "audio",
                "Category_Id", "11", "Sub_Category_Id", "111", "Content_Id", "3002", "Image_Url", server.url() + "/media/img/push-naat.png");
        // The image URL points at the test server. A non-null EXTRA_PICTURE shows that the image
        // was downloaded and attached, and "Content_Id" 3002 is passed to the player as "SongId".
        assertTrue(n.extras.get(Notification.EXTRA_PICTURE) != null);
        assertEquals("3002", opens(n).getStringExtra("SongId"));
        assertEquals(ExoAudioPlayer.class.getName(), opens(n).getComponent().getClassName());

        // The same push shown by the system while the app is closed opens the splash with its data.
        Intent tray = new Intent(app(), SplashActivity.class);
        // A push delivered by the system tray starts SplashActivity with its data in the intent
        // extras. The splash then forwards to the screen named by "Message_For".
        tray.putExtra("Message_For", "islamiccalander");
        tray.putExtra("Category_Id", "0");
        assertTrue(next(start(tray)) instanceof IslamicHijriCalandar);
    }

    @Test
    public void shortPushesAreDroppedUpdatesOpenTheStoreAndMutedCommunityPostsAreSilent() {
        launch();
        // A message with only a short body and no title posts nothing.
        assertNull(receive("Message", "Hi"));
        // With this title and body, the tap opens the store link from R.string.APP_LINK instead of
        // an app screen.
        Notification update = receive("Title", "Update", "Message", "New Update Available");
        assertEquals(Intent.ACTION_VIEW, opens(update).getAction());
        assertEquals(app().getString(R.string.APP_LINK), opens(update).getDataString());

        String[] post = {"Title", "Community", "Message", "Someone+replied+to+your+post", "Message_For", "communitypost", "Content_Id", "1"};
        Notification loud = receive(post);
        assertEquals(MyFirebaseMessagingService.NOTIFICATION_CHANNEL_ID, loud.getChannelId());
        assertEquals("1", opens(loud).getStringExtra("postId"));

        // Once community notifications are muted in "MyPrefsFile", the same post goes to a
        // separate "community" channel. That channel has low importance and no sound.
        prefs("MyPrefsFile").edit().putString("CommunityNotification", "mute").commit();
        Notification silent = receive(post);
        assertEquals("community", silent.getChannelId());
        assertEquals(NotificationManager.IMPORTANCE_LOW, manager().getNotificationChannel("community").getImportance());
        assertNull(manager().getNotificationChannel("community").getSound());
    }

    @Test
    public void theDeviceTokenIsRegisteredForTheUser() {
        launch();
        // The first launch must register the device and store a non-empty "UserId".
        String user = prefs("MyPrefsFile").getString("UserId", "");
        assertTrue(user.length() > 0);
        // Started again without its stored user, the app registers again and is known by its token.
        prefs("MyPrefsFile").edit().remove("UserId").commit();
        launch();
        // Registering again without a stored id gives back the same id, so the server recognises
        // the device by its token.
        assertEquals(user, prefs("MyPrefsFile").getString("UserId", ""));
    }

    @Test
    public void theInboxListsTheMessagesOpensOneAndCountsThemAsSeen() {
        launch();
        // The badge count of the last landing is older than the inbox.
        prefs("notifyCounter").edit().putInt("current_notifyCounter", 1).commit();
        Activity account = start(new Intent(app(), MyAccount.class));
        click(account, R.id.img_shop);
        Activity inbox = next(account);
        assertTrue(inbox instanceof MyNotification);
        ListView list = inbox.findViewById(R.id.myNotification);
        int count = list.getAdapter().getCount();
        // The test server's inbox returns four messages, and every row must show a date.
        assertEquals(4, count);
        int timetable = -1;
        for (int i = 0; i < count; i++) {
            View row = list.getAdapter().getView(i, null, list);
            String text = ((TextView) row.findViewById(R.id.tv_noti_msg)).getText().toString();
            assertTrue(((TextView) row.findViewById(R.id.tv_date)).getText().length() > 0);
            // The loop taps every row whose message starts with "Ramadan timetable" and records
            // its index, so a missing row fails the check below.
            if (text.startsWith("Ramadan timetable")) {
                timetable = i;
                row.performClick();
            }
        }
        assertTrue(timetable >= 0);
        idle();
        Intent opened = shadowOf(inbox).getNextStartedActivity();
        // This message opens CatMore with sub-category "121" and a non-empty name.
        assertEquals(CatMore.class.getName(), opened.getComponent().getClassName());
        assertEquals("121", opened.getStringExtra("subCategoryId"));
        assertTrue(opened.getStringExtra("subCategoryName").length() > 0);

        // Loading the inbox stores the number of rows as "prev_notifyCounter". When current and
        // previous are equal (for example 4 and 4), MyAccount hides the badge.
        assertEquals(count, prefs("notifyCounter").getInt("prev_notifyCounter", 0));
        prefs("notifyCounter").edit().putInt("current_notifyCounter", count).commit();
        account = start(new Intent(app(), MyAccount.class));
        assertEquals(View.INVISIBLE, account.findViewById(R.id.txtNCount).getVisibility());
    }

    @Test
    public void withTheServerDownTheInboxIsEmpty() {
        launch();
        // The server property is pointed at an address with no server behind it, so the inbox load
        // fails. The list stays empty and the counter stays at its default of 0.
        System.setProperty("ibaadat.server", "http://127.0.0.1:1");
        Activity inbox = start(new Intent(app(), MyNotification.class));
        assertEquals(0, ((ListView) inbox.findViewById(R.id.myNotification)).getAdapter().getCount());
        assertEquals(0, prefs("notifyCounter").getInt("prev_notifyCounter", 0));
    }
}
