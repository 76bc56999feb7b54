/*
 * Shows a saved new voter read-only, filling the name, mobile and address views from the "nvName",
 * "nvMobile" and "nvAddress" intent extras.
 */
package com.braredex.etech.sarkar;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

public class NewVoterViewActivity extends AppCompatActivity {


    TextView txtNvname, txtNvMobile, txtNvAddress;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_voter_view);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        txtNvname = findViewById(R.id.txtNvName);
        txtNvMobile = findViewById(R.id.txtNvMobile);
        txtNvAddress = findViewById(R.id.txtNvaddress);

        Bundle extras = getIntent().getExtras();
        // Started without extras, the screen keeps the layout's own text. A single missing key
        // shows as an empty string.
        if(extras != null) {
            String mName = extras.getString("nvName", "");
            String mMob = extras.getString("nvMobile", "");
            String mAdd = extras.getString("nvAddress", "");

            txtNvname.setText(mName);
            txtNvMobile.setText(mMob);
            txtNvAddress.setText(mAdd);
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
}
