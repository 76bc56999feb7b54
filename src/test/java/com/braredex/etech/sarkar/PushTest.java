/*
 * Feeds push messages straight to the messaging service and runs the job service once. Tests check
 * the notification shown and the app status kept in settings row 3, which also drives
 * MyConstants.blockedApp. A blank status gives a notification that opens HomeActivity. Active or
 * Inactive is stored and toggles blocking. A message without AppId and AppStatus changes nothing.
 */
package com.braredex.etech.sarkar;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;

import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PushTest extends AppTest {

    /**
     * Builds a data-only message with AppId, AppStatus, title and body.
     */
    static RemoteMessage message(String appId, String status) {
        return new RemoteMessage.Builder("campaign@fcm.googleapis.com").addData("AppId", appId)
                .addData("AppStatus", status).addData("title", "Rally").addData("body", "Meet at 5 pm").build();
    }

    @Test
    public void pushMessagesNotifyOrSetTheAppStatus() {
        fromHome(R.id.btnSearch);
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        // A blank status posts notification id 0 with the message's title and body.
        service.onMessageReceived(message("101", " "));
        Notification notification = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(0);
        assertEquals("Rally", shadowOf(notification).getContentTitle());
        assertEquals("Meet at 5 pm", shadowOf(notification).getContentText());
        assertEquals(HomeActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        // An Inactive for another app id is followed by an Active for 101, and the app ends Active
        // and unblocked.
        service.onMessageReceived(message("999", "Inactive"));
        service.onMessageReceived(message("101", "Active"));
        assertEquals("Active", setting(3));
        assertFalse(MyConstants.blockedApp);

        service.onMessageReceived(message("101", "Inactive"));
        assertEquals("Inactive", setting(3));
        assertTrue(MyConstants.blockedApp);
        // Once blocked, the home screen's search button starts no screen.
        assertNull(fromHome(R.id.btnSearch));

        // a message without the app's keys is left alone
        service.onMessageReceived(new RemoteMessage.Builder("campaign@fcm.googleapis.com").addData("body", "Hi").build());
        assertEquals("Inactive", setting(3));
    }

    @Test
    public void aScheduledJobStoresItsTagAsTheAppStatus() {
        fromHome(R.id.btnSearch);
        FirebaseJobDispatcher dispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(app));
        // The job's tag is what gets stored as the status; the service intent the dispatcher
        // started is built into MyJobService and run with one start command.
        dispatcher.schedule(dispatcher.newJobBuilder().setService(MyJobService.class).setTag("Inactive").build());
        Robolectric.buildService(MyJobService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        assertEquals("Inactive", setting(3));
    }
}
