/*
 * Surveyor registration screen backed by two encrypted POST requests through the shared Volley
 * queue. On open, checkSurveyor sends the app id, device IMEI and a fresh iv and key; a decrypted
 * reply starting with User is allowed disables the register button and shows an alert that closes
 * the screen. Otherwise the user enters name and mobile, and registerSurveyRequest posts them; a
 * decrypted reply starting with Saved closes the screen. Each request shows a ProgressDialog held
 * in one field, which its response or error handler dismisses.
 */
package com.braredex.etech.sarkar;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class SurveyRegistrationActivity extends AppCompatActivity {

    EditText txtName,txtMobile;
    Button btnRegister;
    boolean validSurveyour = false;
    /**
     * getParams reads these fields instead of copies, so the request body carries whatever the
     * most recent request set.
     */
    private String iv, key;
    Context ctx;

    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_survey_registration);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ctx =SurveyRegistrationActivity.this;

        txtName =findViewById(R.id.txtName);
        txtMobile =findViewById(R.id.txtMobile);

        btnRegister =findViewById(R.id.btnRegister);

        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mobile must be non-empty after trimming and at least 10 characters long, so
                // 98765 gets the invalid-number toast; name must be non-empty.
                if (!txtMobile.getText().toString().trim().isEmpty() && !txtName.getText().toString().isEmpty()) {
                    if(txtMobile.getText().toString().trim().length() < 10){
                        Toast.makeText(getApplicationContext(), "Please enter valid Mobile Number", Toast.LENGTH_SHORT).show();
                    }else {
                        registerSurveyRequest();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Please enter Complete Information", Toast.LENGTH_SHORT).show();
                }

            }
        });

        // The registration check runs on every creation of the screen, before any input.
        checkSurveyor();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void registerSurveyRequest() {
        String url = MyConstants.serverUrl + "reqSurveyAuth.php";
        RequestQueue queue = MySingleton.getInstance(getApplicationContext()).getRequestQueue();

        // A new iv and key are fetched for each request and sent with it as parameters.
        iv = MyConstants.getIv();
        key = MyConstants.getKey();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            MCrypt mcrypt = new MCrypt();
                            // The reply body is decrypted before its prefix is checked; a
                            // decryption exception shows its message as a toast.
                            String res = new String(mcrypt.decrypt(response));
                            if (res.startsWith("Saved")) {
                                Toast.makeText(getApplicationContext(), "Request Sent Suucessfully", Toast.LENGTH_LONG).show();
                                finish();
                            } else {
                                Toast.makeText(getApplicationContext(), "Cannot Send Request. Please try again", Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                        // Runs after either outcome, even after finish() was called on success.
                        dismissProgressBar();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dismissProgressBar();
                        Toast.makeText(getApplicationContext(), "Error In Network Communication", Toast.LENGTH_LONG).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("imei", MyConstants.imeiNumber);
                params.put("appid", getString(R.string.app_id));
                params.put("sname", txtName.getText().toString().trim());
                params.put("smobile", txtMobile.getText().toString().trim());
                params.put("iv", iv);
                params.put("key", key);
                return params;
            }
        };
        queue.add(stringRequest);
        // The dialog is shown after the request is queued; the response listener runs later on the
        // main thread and dismisses it.
        showProgressBar("Forwarding Registration Request", SurveyRegistrationActivity.this);
    }

    private void showProgressBar(String Message, Activity act) {
        try {
            // Each call overwrites progressDialog, so dismissProgressBar can reach only the most
            // recently shown dialog.
            progressDialog = new ProgressDialog(act);
            progressDialog.setMessage(Message);
            progressDialog.show();
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }

    }

    private void dismissProgressBar() {
        try {

            if (progressDialog != null) {
                progressDialog.dismiss();
                // Setting it to null makes a later dismiss call do nothing.
                progressDialog = null;

            }
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    private void showAlert() {
        AlertDialog.Builder b = new AlertDialog.Builder(ctx);
        b.setTitle("Already Registed");
        b.setMessage("Your mobile number is already registered");
        b.setPositiveButton("OK",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Pressing OK closes the registration screen, since this device is already
                // registered.
                finish();
            }
        });
        b.show();

    }

    private void checkSurveyor() {
        String url = MyConstants.serverUrl + "checkSurveyor.php";
        RequestQueue queue = MySingleton.getInstance(getApplicationContext()).getRequestQueue();

        iv = MyConstants.getIv();
        key = MyConstants.getKey();


        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            MCrypt mcrypt = new MCrypt();
                            String res = new String(mcrypt.decrypt(response));

                            // A reply starting with User is allowed means the surveyor is already
                            // registered, so the button is disabled and the alert is shown.
                            if (res.startsWith("User is allowed")) {
                                validSurveyour = true;

                                if(validSurveyour){
                                    btnRegister.setEnabled(false);
                                    showAlert();
                                }
                            } else {
                                // Any other reply leaves registration open by enabling the button.
                                btnRegister.setEnabled(true);
                                validSurveyour = false;
                            }
                        } catch (Exception e) {
                            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                        dismissProgressBar();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dismissProgressBar();
                        Toast.makeText(getApplicationContext(), "Error In Network Communication", Toast.LENGTH_LONG).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("appid", getString(R.string.app_id).trim());
                params.put("imei", MyConstants.imeiNumber);
                params.put("iv", iv);
                params.put("key", key);
                return params;
            }
        };

        queue.add(stringRequest);
        // Shown after queueing, the same way as in registerSurveyRequest, and dismissed by either
        // handler above.
        showProgressBar("Forwarding Registration Request", SurveyRegistrationActivity.this);
    }
}
