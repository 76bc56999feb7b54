/*
 * Registers the app user with the server. The button handler checks the name, a 10-character
 * contact and the booth numbers, builds an AppUserCls, and registerUser posts it as JSON. On a
 * non-error reply the same JSON is kept in default shared preferences under APP_USER and in
 * MyConstants.appUser, and the screen closes. A progress dialog that cannot be cancelled covers
 * the request and is dismissed on every outcome.
 */
package com.braredex.etech.sarkar;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.braredex.etech.sarkar.onlineCls.AppUserCls;
import com.braredex.etech.sarkar.onlineCls.myResults;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class AppRegistrationActivity extends AppCompatActivity {
    Context ctx;
    Gson gson;
    ProgressDialog progressDialog;
    EditText txt_Name,txt_Contact;
    Button btn_Register;
    CoordinatorLayout coordinatorLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_registration);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        coordinatorLayout= findViewById(R.id.coordinatorLayout);

        // ctx is kept so the response listener can reach the application preferences after
        // onCreate has returned.
        ctx=this;
        gson=new Gson();
        txt_Name=findViewById(R.id.txt_Name);
        txt_Contact=findViewById(R.id.txt_Contact);
        btn_Register=findViewById(R.id.btn_Register);
        txtBoothFrom=findViewById(R.id.txtBoothFrom);


        btn_Register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and stop at the first failure. Both fields are trimmed, so a
                // name of only spaces counts as empty.
                if (txt_Contact.getText().toString().trim().isEmpty() || txt_Name.getText().toString().trim().isEmpty()){
                    Toast.makeText(getApplicationContext(), "Please Enter Your name and Contact Number", Toast.LENGTH_LONG).show();
                }else  if (txt_Contact.getText().toString().trim().length()!=10){
                    Toast.makeText(getApplicationContext(), "Mobile Number should be 10 digits", Toast.LENGTH_LONG).show();
                }else if (txtBoothFrom.getText().toString().replace(",","").trim().isEmpty()){
                    Toast.makeText(getApplicationContext(), "Please Enter Booth Numbers", Toast.LENGTH_LONG).show();
                }

                else{
                    AppUserCls appUser=new AppUserCls();
                    appUser.allDetails="";
                    appUser.allowedParts=txtBoothFrom.getText().toString().trim();
                    // The app_id string resource must hold an integer, because Integer.parseInt
                    // throws on anything else.
                    appUser.appid=Integer.parseInt(getResources().getString(R.string.app_id).trim());
                    appUser.imei=MyConstants.imeiNumber;
                    appUser.mobileNumber=txt_Contact.getText().toString().trim();
                    appUser.status="Active";
                    appUser.uname=txt_Name.getText().toString().trim();
                    // The serialized JSON is passed on so the exact same text is posted and, on
                    // success, stored.
                    registerUser(gson.toJson(appUser));
                }
            }
        });
    }
    /**
     * Declared here but assigned in onCreate before the click handler can ever run.
     */
    EditText txtBoothFrom;
    private void registerUser(final String appuser){
        // The dialog is not cancelable, so only the two response callbacks below close it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        progressDialog.show();

        String login_url = MyConstants.loginUrl + "Android/AddUser";
        RequestQueue requestQueue = MySingleton.getInstance(getApplicationContext()).getRequestQueue();
        // Volley delivers both listeners on the main thread, so they can show toasts and touch the
        // dialog directly.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, login_url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // The reply must be JSON matching myResults. A parse failure lands in the
                    // catch and its message is shown instead.
                    myResults resp = gson.fromJson(response, myResults.class);
                    if (resp.isException) {
                        Toast.makeText(getApplicationContext(), "Error: " + resp.result, Toast.LENGTH_SHORT).show();
                    } else {
                        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ctx.getApplicationContext());
                        SharedPreferences.Editor edit = pref.edit();
                        // commit writes synchronously, so the stored user is on disk before the
                        // activity finishes.
                        edit.putString("APP_USER", appuser).commit();
                        // Re-parsing the posted JSON makes MyConstants.appUser match exactly what
                        // was saved under APP_USER.
                        MyConstants.appUser = gson.fromJson(appuser, AppUserCls.class);
                        Toast.makeText(getApplicationContext(), "User Registration Completed Successfully", Toast.LENGTH_LONG).show();
                        finish();
                    }
                } catch (Exception exp) {
                    Toast.makeText(getApplicationContext(), exp.getMessage(), Toast.LENGTH_SHORT).show();
                }
                // Reached after both the error and success branches, including after finish(), so
                // the dialog never outlives the request.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                Toast.makeText(getApplicationContext(), "Error In Network Communication", Toast.LENGTH_LONG).show();
            }

        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // The whole user JSON travels as one form field named appuser.
                params.put("appuser", appuser);
                return params;
            }
        };
        // Each attempt times out after 5000 ms, and Volley's default retry count and backoff
        // multiplier apply.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                5000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        requestQueue.add(stringRequest);

    }
}
