/*
 * Stand-in for Firebase JobDispatcher (com.firebase:firebase-jobdispatcher), which no registry here
 * serves: only the members the app calls. GooglePlayDriver starts the job's service on this device
 * with the tag, in place of Google Play services' scheduler.
 */
package com.firebase.jobdispatcher;

import android.content.Context;
import android.content.Intent;

public class GooglePlayDriver {

    static final String EXTRA_TAG = "com.firebase.jobdispatcher.TAG";

    private final Context context;

    public GooglePlayDriver(Context context) {
        this.context = context;
    }

    void schedule(Job job) {
        context.startService(new Intent(context, job.service).putExtra(EXTRA_TAG, job.tag));
    }
}
