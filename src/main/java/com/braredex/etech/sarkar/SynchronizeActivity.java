/*
 * Starts an AutoSynch run when the screen is created and appends each message it sends to the log
 * view, one line per message.
 */
package com.braredex.etech.sarkar;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

/**
 * Runs a sync on demand and shows what AutoSynch reports.
 */
public class SynchronizeActivity extends AppCompatActivity {

    TextView txtSynchLog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_synchronize);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        txtSynchLog = findViewById(R.id.txtSynchLog);

        // Bound to the main looper so messages posted from any thread update the TextView on the
        // UI thread; msg.obj must be non-null.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                txtSynchLog.append(msg.obj.toString() + "\n");
            }
        };
        // Runs again whenever the activity is recreated, such as after rotation.
        new AutoSynch(this, handler).synchNow();
    }
}
