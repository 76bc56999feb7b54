/*
 * Stand-in for Firebase JobDispatcher (com.firebase:firebase-jobdispatcher), which no registry here
 * serves: only the members the app calls. GooglePlayDriver starts the job's service on this device
 * with the tag, in place of Google Play services' scheduler.
 */
package com.firebase.jobdispatcher;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class JobService extends Service {

    public abstract boolean onStartJob(JobParameters job);

    public abstract boolean onStopJob(JobParameters job);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // false: no work left going on, so the service stops
        if (!onStartJob(new JobParameters(intent.getStringExtra(GooglePlayDriver.EXTRA_TAG))))
            stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
