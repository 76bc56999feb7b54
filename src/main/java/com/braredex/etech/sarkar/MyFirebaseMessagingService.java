/*
 * Handles incoming Firebase Cloud Messaging data messages that name this app through an AppId
 * field matching the app_id string resource. An empty AppStatus means the message is a notice for
 * the user, and its title and body are shown as a system notification that opens HomeActivity. A
 * non-empty AppStatus is written into column "vale" of the settings row with _id 3 in
 * tbl_settings. Any status other than "Active" also sets the shared MyConstants.blockedApp flag
 * for the running process.
 */
package com.braredex.etech.sarkar;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.Job;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.HashMap;
import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String>  data = remoteMessage.getData();

        // A message without these keys, such as a plain notification, is not for this app
        if (data.get("AppStatus") == null || data.get("AppId") == null) return;

        // The status is trimmed, so a status of only spaces counts as empty and leads to a
        // notification, not a settings update.
        String appStatus = data.get("AppStatus").trim();

        // Only handle messages addressed to this app
        if (data.get("AppId").trim().equals(getApplicationContext().getString(R.string.app_id))) {
            if (appStatus.equals("")) {
                String body = data.get("body").trim();
                String title = data.get("title").trim();
                sendNotification(body, title);
            } else {
                try {

                    //appStatus
                    MyDbHelper mydb = new MyDbHelper(getApplicationContext());
                    // The status is stored as sent. The check below is exact and case-sensitive,
                    // so "active" also sets blockedApp.
                    HashMap<String, String> udata = new HashMap<>();
                    udata.put("vale", appStatus);
                    mydb.updateRecord(udata, "tbl_settings", "_id=3");
                    // This method only ever sets the flag to true, so an "Active" message leaves
                    // it as it was.
                    if (!appStatus.equals("Active")) MyConstants.blockedApp = true;
                }
                catch (Exception e) { }

            }
        }
    }

    /**
     * Schedule a job using FirebaseJobDispatcher.
     */
    private void scheduleJob(String status) {
        // Builds a one-off job for MyJobService that carries the status as its tag. MyJobService
        // reads the tag back and stores it in the same settings row.
        FirebaseJobDispatcher dispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(this));
        Job myJob = dispatcher.newJobBuilder()
                .setService(MyJobService.class)
                .setTag(status)
                .build();
        dispatcher.schedule(myJob);
    }

    private void handleNow() {
        Log.d(TAG, "Short lived task is done.");
    }

    /**
     * Create and show a simple notification containing the received FCM message.
     *
     * @param messageBody FCM message body received.
     */
    private void sendNotification(String messageBody, String title) {
        Intent intent = new Intent(this, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // CLEAR_TOP closes any activities above an existing HomeActivity instead of stacking a new
        // one, and FLAG_ONE_SHOT lets the pending intent be sent only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT);

        String channelId = getString(R.string.default_notification_channel_id);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, channelId)
                        .setSmallIcon(R.drawable.candidate)
                        .setContentTitle(title)
                        .setContentText(messageBody)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // From Android 8 a notification shows only in a channel that exists
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            notificationManager.createNotificationChannel(new NotificationChannel(channelId,
                    getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));

        // Because the ID is fixed at 0, each new notice replaces the one still shown instead of
        // adding another.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
    }
}
