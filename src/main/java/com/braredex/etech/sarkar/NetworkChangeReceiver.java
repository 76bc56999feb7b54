package com.braredex.etech.sarkar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

public class NetworkChangeReceiver extends BroadcastReceiver {

    int count = 0;
    static Handler mHandler;
    static Runnable  mRunnable;

    @Override
    public void onReceive(final Context context, final Intent intent) {

        // Every broadcast takes the last loop off the old handler and replaces it. Messages posted
        // to it by AutoSynch appear as toasts built from msg.obj.
        if (mHandler != null) mHandler.removeCallbacks(mRunnable);
        mHandler = new Handler(Looper.getMainLooper()) {

            @Override
            public void handleMessage(Message msg) {
                Toast.makeText(context,msg.obj.toString(), Toast.LENGTH_SHORT).show();
            }

        };

        String status = NetworkUtil.getConnectivityStatusString(context);
        if(status.equals("enabled"))
        {
            Toast.makeText(context, "Enabling Callback", Toast.LENGTH_LONG).show();
            // Repeatedly synchronise while no sync is running
            mRunnable = new Runnable() {
                @Override
                public void run() {
                    if(!MyConstants.synchInProgress) {
                        new AutoSynch(context,mHandler).synchNow();
                    }
                    // The next run is queued on every tick, so a tick that finds a sync running
                    // only skips its turn.
                    mHandler.postDelayed(mRunnable, 20000);
                }
            };
            // The first sync starts after 1 s, then repeats every 20 s (20000 ms).
            mHandler.postDelayed(mRunnable, 1000);
        }
        else
        {
            try {
                mHandler.removeCallbacks(mRunnable);
                Toast.makeText(context, "Removing Callback", Toast.LENGTH_LONG).show();
            } catch (Exception e)
            {
                Toast.makeText(context, "Exception", Toast.LENGTH_SHORT).show();
            }
            Toast.makeText(context, status, Toast.LENGTH_LONG).show();
        }
    }

}
