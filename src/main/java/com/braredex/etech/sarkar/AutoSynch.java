/*
 * Runs one synchronization pass against the server as a fixed chain of five POST requests. A
 * background AsyncTask starts each request and spins until the shared completedReq counter reaches
 * that step's number. The steps check app status, check the surveyor and its part ids, upload
 * pending local rows and delete the ones acknowledged, check master rights and the start id, then
 * download queued records. Each record is applied as an insert or update through MyDbHelper, and
 * the id reached is stored in tbl_settings row 7. Progress text goes to the Handler, and
 * MyConstants.synchInProgress marks a running pass.
 */
package com.braredex.etech.sarkar;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.os.AsyncTask;
import android.os.Handler;
import android.preference.PreferenceManager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class AutoSynch {

    SharedPreferences pref;
    Context ctx;
    Handler mHandler;
    MyDbHelper mydb=null;
    /**
     * Filled by getRemoteData from the reply split on "$$". Each element is one '#'-separated
     * record.
     */
    String[] queries;
    /**
     * Set by checkSurveyor. When false, the upload step is skipped.
     */
    boolean validSurveyour=false;
    /**
     * Set by checkSynchMaster. It decides whether records may update tbl_voters.
     */
    boolean validMaster=false;
    boolean validApp=true;
    // the background task waits on this while the network callbacks set it on the main thread
    volatile int completedReq=0;
    /**
     * key and iv are fetched from MyConstants just before each encrypted request and read back in
     * that request's getParams.
     */
    private String key;
    private String iv;
    Activity activity;
    /**
     * Static, so it holds the task of the most recent synchNow call.
     */
    private static getSynched backgroundTask;
    /**
     * lastQid starts at the requested start id and moves to each processed record's id. frmID is
     * the start id read from the local database after the master check.
     */
    int lastQid,frmID=0;

    public AutoSynch(Context mCtx,Handler mHandler){
        ctx=mCtx;
        mydb=new MyDbHelper(ctx);
        this.mHandler=mHandler;
    }
    public void synchNow(){
        // Set before the task starts. It is cleared at the end of a finished pass and again in
        // onPostExecute.
        MyConstants.synchInProgress=true;
        // Messages use what=0 and carry the progress text as obj.
        mHandler.obtainMessage(0, "Starting up... For ID "+ctx.getString(R.string.app_id).trim()).sendToTarget();
        backgroundTask = new getSynched(ctx);
        backgroundTask.execute();
    }
    private void checkSurveyor() {
        String url = MyConstants.serverUrl + "checkSurveyor.php";
        RequestQueue requestQueue = MySingleton.getInstance(ctx.getApplicationContext()).getRequestQueue();
        iv= MyConstants.getIv();
        key=MyConstants.getKey();
        // The reply is decrypted with MCrypt before it is inspected.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try{
                    MCrypt mcrypt = new MCrypt();
                    String resp=new String( mcrypt.decrypt( response ) );

                    // For example, "User is allowed 3,4" marks settings row 5 active and saves
                    // "3,4" under partids.
                    if(resp.startsWith("User is allowed")){
                        markValidSurveyor(true);
                        resp=resp.replace("User is allowed","").trim();
                        pref = PreferenceManager.getDefaultSharedPreferences(ctx.getApplicationContext());
                        SharedPreferences.Editor edit = pref.edit();
                        edit.putString("partids", resp).commit();
                        validSurveyour=true;
                        // Every path here, including errors, sets completedReq to 2, so the
                        // waiting task always moves on.
                        completedReq=2;

                    }else{
                        validSurveyour=false;
                        markValidSurveyor(false);
                        completedReq=2;

                    }
                }catch(Exception e){
                    // A failed decrypt or preference write still releases the waiting task, with
                    // validSurveyour unchanged.
                    completedReq=2;

                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                completedReq=2;
            }

        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("appid", ctx.getString(R.string.app_id).trim());
                params.put("imei", MyConstants.imeiNumber);
                params.put("iv", iv);
                params.put("key", key);

                return params;
            }

        };
        requestQueue.add(stringRequest);

    }
    /**
     * Writes "1" or "0" into vale of settings row _id=5. Failures are ignored so the response
     * handler can still finish.
     */
    private void markValidSurveyor(boolean isactive){
        try{
            HashMap<String, String> settings = new HashMap<String, String>();
            if(isactive){
                settings.put("vale", "1");

            }else{
                settings.put("vale", "0");

            }
            mydb.updateRecord(settings,"tbl_settings","_id=5");
        }catch(Exception e){
        }
    }
    private void sendSynchData() {
        // An empty string means nothing is pending, so no request is made and step 3 is marked
        // done at once.
        final String synchData=mydb.getLocalSynch();
        if(!synchData.equals("")){
            String url = MyConstants.serverUrl + "saveSynch1.php";
            RequestQueue requestQueue = MySingleton.getInstance(ctx.getApplicationContext()).getRequestQueue();
            iv= MyConstants.getIv();
            key=MyConstants.getKey();
            StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try{
                        MCrypt mcrypt = new MCrypt();
                        String resp=new String( mcrypt.decrypt( response ) );
                        // For example, "Saved ,12,15," is trimmed to "12,15" and deletes the
                        // tbl_sync rows whose qid is 12 or 15.
                        if(resp.startsWith("Saved")){
                            resp=resp.replace("Saved","").trim();
                            if(resp.startsWith(",")){
                                resp=resp.substring(1);
                            }
                            if(resp.endsWith(",")){
                                resp=resp.substring(0,resp.length()-1);
                            }
                            StringBuilder ids = new StringBuilder();
                            for (String id : resp.split(",")) {
                                if (ids.length() > 0) {
                                    ids.append(",");
                                }
                                // Each id is parsed as a long, so only numbers reach the SQL. One
                                // non-numeric id throws and nothing is deleted.
                                ids.append(Long.parseLong(id.trim()));
                            }
                            mydb.deleteRecord("tbl_sync", "qid IN ("+ids+")");
                        }
                    }catch(Exception e){
                    }
                    // Set after success and failure alike. Rows not acknowledged stay in tbl_sync.
                    completedReq=3;

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    completedReq=3;
                }

            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("appid", ctx.getString(R.string.app_id).trim());
                    params.put("imei", MyConstants.imeiNumber);
                    params.put("iv", iv);
                    params.put("key", key);
                    // The whole pending payload goes in one form field named ques.
                    params.put("ques", synchData);

                    return params;
                }

            };
            requestQueue.add(stringRequest);
        }else{
            completedReq=3;
        }

    }
    private void checkSynchMaster() {
        String url = MyConstants.serverUrl + "checkMaster.php";
        RequestQueue requestQueue = MySingleton.getInstance(ctx.getApplicationContext()).getRequestQueue();
        iv= MyConstants.getIv();
        key=MyConstants.getKey();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try{
                    MCrypt mcrypt = new MCrypt();
                    String resp=new String( mcrypt.decrypt( response ) );
                    if(resp.startsWith("Master is allowed")){
                        validMaster=true;
                    }
                    // frmID is read only when decryption succeeds. Otherwise it keeps its previous
                    // value, 0 at first.
                    frmID =mydb.getMasterGuyID();
                }catch(Exception e){
                }
                completedReq=4;
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                completedReq=4;
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("appid", ctx.getString(R.string.app_id).trim());
                params.put("imei", MyConstants.imeiNumber);
                params.put("iv", iv);
                params.put("key", key);

                return params;
            }
        };
        requestQueue.add(stringRequest);

    }
    private void checkAppValidity() {
        // This reply is plain text, with no decryption and no key or iv parameters.
        String url = MyConstants.serverUrl + "getstat.php";
        RequestQueue requestQueue = MySingleton.getInstance(ctx.getApplicationContext()).getRequestQueue();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try{
                    // The prefix and suffix are tested independently. For example, "Active" sets
                    // row 3 to Active and isMachine true, while "Inactive" sets row 3 to Inactive
                    // and isMachine false.
                    if(response.startsWith("Inactive")){
                        validApp=false;
                        markAppValidity("Inactive");
                    }else{
                        markAppValidity("Active");
                    }
                    if(response.endsWith("Active")){
                        pref = PreferenceManager.getDefaultSharedPreferences(ctx.getApplicationContext());
                        SharedPreferences.Editor edit = pref.edit();
                        edit.putBoolean("isMachine", true).commit();
                        MyConstants.forMachine=true;

                    }else{
                        pref = PreferenceManager.getDefaultSharedPreferences(ctx.getApplicationContext());
                        SharedPreferences.Editor edit = pref.edit();
                        edit.putBoolean("isMachine", false).commit();
                        MyConstants.forMachine=false;

                    }
                }catch(Exception e){}
                // Step 1 is marked done even if handling the reply threw.
                completedReq=1;
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                completedReq=1;
            }

        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("appid", ctx.getString(R.string.app_id).trim());
                return params;
            }

        };
        requestQueue.add(stringRequest);

    }

    /**
     * Leaves integer keys unquoted and quotes anything else. For example, "42" stays 42, while
     * "A12" becomes 'A12' with inner quotes doubled.
     */
    private static String keyLiteral(String value){
        try{
            Integer.parseInt(value);
            return value;
        }catch (NumberFormatException e){
            return DatabaseUtils.sqlEscapeString(value);
        }
    }

    private void markAppValidity(String stat){
        try{
            HashMap<String, String> settings = new HashMap<String, String>();
            settings.put("vale", stat);
            // The status string is stored in vale of settings row _id=3.
            mydb.updateRecord(settings,"tbl_settings","_id=3");
        }catch(Exception e){
        }
    }
    private void getRemoteData(int aftr) {
        String url = MyConstants.serverUrl + "getSynch.php";
        RequestQueue requestQueue = MySingleton.getInstance(ctx.getApplicationContext()).getRequestQueue();
        iv= MyConstants.getIv();
        key=MyConstants.getKey();
        final int frm=aftr;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try{
                    // Volley decodes the body with the header charset, ISO-8859-1 by default.
                    // Re-encoding with ISO-8859-1 recovers the raw bytes, which are then decoded
                    // as UTF-8 so multibyte text survives.
                    String reply = new String(response.getBytes("ISO-8859-1"), "UTF-8");
                    MCrypt mcrypt = new MCrypt();
                    String resp=new String( mcrypt.decrypt( reply ) );
                    if(!resp.equals("Error")){
                        // The split is on the literal "$$", since both dollar signs are escaped.
                        queries=resp.split("\\$\\$");
                        // lastQid restarts at the requested id, so that id is what gets saved if
                        // no record advances it.
                        lastQid=frm;
                    }
                    completedReq=5;
                }catch(Exception e){
                    completedReq=5;
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                completedReq=5;
            }

        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("appid", ctx.getString(R.string.app_id).trim());
                params.put("qid", String.valueOf(frm));
                params.put("iv", iv);
                params.put("key", key);

                return params;
            }

        };
        // Large downloads get 30 seconds per attempt, with default retries and backoff.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        requestQueue.add(stringRequest);

    }

    private class getSynched extends AsyncTask<String, String, String> {
        private boolean completed;
        private Context activity;
        private Object _response;

        public getSynched(Context activity){
            this.activity = activity;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected String doInBackground(String... params) {

            try {
                try {
                    checkAppValidity();
                    // The callbacks run on the main thread and raise completedReq, and this thread
                    // yields until the value reaches the current step. Every callback path sets
                    // its step number, so each wait ends once its request completes.
                    while (completedReq <1){
                        Thread.yield();
                    }
                    checkSurveyor();
                    while (completedReq <2){
                        Thread.yield();
                    }

                    if(validSurveyour){
                        sendSynchData();
                    }else{
                        // With no surveyor rights, step 3 is marked done here instead of
                        // uploading.
                        completedReq=3;

                    }

                    while (completedReq <3){
                        Thread.yield();
                    }

                    checkSynchMaster();
                    while (completedReq <4){
                        Thread.yield();
                    }

                    // frmID from the master check is the id sent as qid, so records are requested
                    // from that point.
                    getRemoteData(frmID);
                    while (completedReq <5){
                        Thread.yield();
                    }

                    mHandler.obtainMessage(0, "Found "+queries.length+" Queries").sendToTarget();
                    for (int i = 0; i < queries.length; i++) {
                        try {
                            // Each record needs 13 '#' parts. Part 0 is the id and part 2 the
                            // table. Parts 3 and 4 are '*'-separated fields and values. Parts 5 to
                            // 7 are base keys, 10 and 11 the key column and value, and 12 is
                            // "Update" or else an insert.
                            String[] query_parts = queries[i].trim().split("\\#");
                            if(query_parts.length==13){
                                HashMap<String,String> queryVals=new HashMap<>();

                                String[] fields=query_parts[3].trim().split("\\*");
                                String[] vales=query_parts[4].trim().split("\\*");
                                // If the field and value counts differ, the record is not applied,
                                // but lastQid still moves to its id.
                                if(fields.length==vales.length){
                                    for(int fl=0;fl<fields.length;fl++){
                                        // Empty field names and values spelled NULL are left out,
                                        // so those columns keep their current value on update.
                                        if(!fields[fl].trim().equals("") && !vales[fl].trim().equals("NULL")){
                                            if(vales[fl].trim().equals("")){
                                                queryVals.put(fields[fl].trim(),"");
                                            }else{
                                                queryVals.put(fields[fl].trim(),vales[fl].trim());
                                            }

                                        }
                                    }
                                    if(query_parts[12].trim().equals("Update")){
                                        if(validMaster){
                                            if(query_parts[2].trim().equals("tbl_voters")){
                                                // When the three base keys are all "0", the row is
                                                // matched by key column and value. Otherwise it is
                                                // matched on baselaid, basepartid and baseserial.
                                                if(query_parts[5].trim().equals("0") && query_parts[6].trim().equals("0") && query_parts[7].trim().equals("0")){
                                                    // numeric keys are compared unquoted, anything else as a string literal
                                                    try{
                                                        // The same test as keyLiteral: an integer is used
                                                        // bare, anything else is quoted.
                                                        Integer.parseInt(query_parts[11].trim());
                                                        mydb.updateRecord(queryVals, query_parts[2].trim(), query_parts[10].trim() + "=" + query_parts[11].trim());

                                                    }catch (Exception e){
                                                        mydb.updateRecord(queryVals, query_parts[2].trim(), query_parts[10].trim() + "=" + DatabaseUtils.sqlEscapeString(query_parts[11].trim()));

                                                    }
                                                }else{
                                                    mydb.updateRecord(queryVals, query_parts[2].trim(), "baselaid="+keyLiteral(query_parts[5].trim())+" AND basepartid="+keyLiteral(query_parts[6].trim()) +" AND baseserial="+keyLiteral(query_parts[7].trim()));
                                                }
                                            }else{
                                                mydb.updateRecord(queryVals, query_parts[2].trim(), query_parts[10].trim() + "=" + keyLiteral(query_parts[11].trim()));
                                            }
                                        }else{
                                            // Without master rights, updates to tbl_voters are
                                            // skipped while updates to other tables still apply.
                                            if(!query_parts[2].trim().equals("tbl_voters")){
                                                mydb.updateRecord(queryVals, query_parts[2].trim(), query_parts[10].trim() + "=" + keyLiteral(query_parts[11].trim()));
                                            }
                                        }
                                    }else{
                                        // Any part 12 other than "Update" becomes an insert,
                                        // whatever the master rights.
                                        mydb.insertRecord(queryVals,query_parts[2].trim());
                                    }


                                }
                                // Reached only when a 13-part record got through without an
                                // exception. Failed or short records leave lastQid where it was.
                                lastQid = Integer.parseInt(query_parts[0].trim());
                                queryVals.clear();
                            }

                        } catch (Exception e) {
                        }
                        // Written after every record, including skipped or failed ones, holding
                        // the latest lastQid.
                        HashMap<String, String> settings = new HashMap<String, String>();
                        settings.put("vale", String.valueOf(lastQid));
                        mydb.updateRecord(settings,"tbl_settings","_id=7");
                    }
                    // Reached only when the whole loop finishes. onPostExecute clears the flag on
                    // every ending.
                    MyConstants.synchInProgress=false;
                } catch (SQLException sqlEx) {
                    // The rethrown exception goes to the outer catch, which prints the trace, and
                    // the method returns null either way.
                    throw sqlEx;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Runs on the main thread after doInBackground, so the in-progress flag clears even when
         * the pass failed.
         */
        protected void onPostExecute(String _response){
            this.completed = true;
            MyConstants.synchInProgress=false;

            if(activity != null){
                notifyActivityTaskCompleted();
            }
        }

        /**
         * If the task has already finished, it notifies at once; otherwise onPostExecute will do
         * so.
         */
        public void setActivity(SynchronizeActivity activity){
            this.activity = activity;
            if(completed){
                notifyActivityTaskCompleted();
            }
        }
        private void notifyActivityTaskCompleted(){
        }
    }
}
