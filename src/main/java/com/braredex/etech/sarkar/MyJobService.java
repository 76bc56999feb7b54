/*
 * Runs a FirebaseJobDispatcher job whose tag carries an app status, and writes that string into
 * column "vale" of the settings row with _id 3 in tbl_settings, the same row the messaging service
 * updates directly.
 */
package com.braredex.etech.sarkar;

import android.util.Log;

import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;

import java.util.HashMap;

public class MyJobService extends JobService {

    private static final String TAG = "MyJobService";

    @Override
    public boolean onStartJob(JobParameters job) {
        try {

            String status = job.getTag();

            MyDbHelper mydb = new MyDbHelper(getApplicationContext());
            HashMap<String,String> udata = new HashMap<>();
            udata.put("vale", status);
            mydb.updateRecord(udata,"tbl_settings","_id=3");

        }
        catch (Exception e)
        {
            // A failed update is only logged, and the job still reports itself finished.
            Log.d(TAG, e.getMessage());
        }

        return false; // Answers the question: "Is there still work going on?"
    }

    @Override
    public boolean onStopJob(JobParameters job) {
        return false; // Answers the question: "Should this job be retried?"
    }
}
