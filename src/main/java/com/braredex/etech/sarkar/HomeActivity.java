/*
 * Starts the app: the database helper is opened writable once, the saved app user and machine flag
 * are copied from the default SharedPreferences into MyConstants, and the device id is stored when
 * it can be read. If MyDbHelper reports the app invalid or MyConstants.blockedApp is set, only the
 * blocked notice is shown and no button gets a handler. Otherwise each menu button starts its
 * screen with a prebuilt Intent, and the new-voters button lists rows from MyDbHelper in a dialog.
 */
package com.braredex.etech.sarkar;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Toast;

import com.braredex.etech.sarkar.onlineCls.AppUserCls;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;

/**
 * The launcher: makes sure the local database exists, loads the saved settings and opens the
 * app's screens, unless the app is blocked.
 */
public class HomeActivity extends AppCompatActivity {

    /**
     * Kept after onCreate because getAppValidity and the new-voters dialog use it; close() below
     * only releases the connection opened for the first check, and SQLiteOpenHelper opens one
     * again on the next get*Database call.
     */
    MyDbHelper mydb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Opening through SQLiteOpenHelper runs MyDbHelper.onCreate when sqdb.db3 is missing
        mydb = new MyDbHelper(this);
        mydb.getWritableDatabase();
        mydb.close();

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // An empty string stands for no saved user, so MyConstants.appUser keeps its current
        // value, which is null on a fresh start.
        String appUser = pref.getString("APP_USER", "");
        if (!appUser.isEmpty())
            MyConstants.appUser = new Gson().fromJson(appUser, AppUserCls.class);
        // Defaults to false when the flag was never saved.
        MyConstants.forMachine = pref.getBoolean("isMachine", false);
        try {
            // getDeviceId needs the phone-state permission; without it a SecurityException lands
            // in the catch and imeiNumber keeps its previous value, empty by default. A null id
            // also leaves it unchanged.
            String deviceId = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            if (deviceId != null)
                MyConstants.imeiNumber = deviceId;
        } catch (SecurityException e) {
            Toast.makeText(getApplicationContext(), "Cannot read the device id", Toast.LENGTH_SHORT).show();
        }

        // Either check blocks the app: the menu is hidden, and the early return leaves every
        // button without a listener.
        if (!mydb.getAppValidity() || MyConstants.blockedApp) {
            findViewById(R.id.txtBlocked).setVisibility(View.VISIBLE);
            findViewById(R.id.menuLayout).setVisibility(View.GONE);
            return;
        }

        // Each Intent is built once here and reused on every tap; the same SearchActivity is
        // opened with different extras from four buttons.
        openOnClick(R.id.btnSearch, new Intent(this, SearchActivity.class));
        openOnClick(R.id.btnAlphabetical, new Intent(this, SearchActivity.class).putExtra("InWhr", "ALPHABETICAL"));
        openOnClick(R.id.btnAgewise, new Intent(this, SearchActivity.class).putExtra("InWhr", "AGEWISE"));
        openOnClick(R.id.btnSurvey, new Intent(this, SearchActivity.class).putExtra("nextForm", "Survey"));
        openOnClick(R.id.btnNewVoter, new Intent(this, NewVoterActivity.class));
        openOnClick(R.id.btnMessage, new Intent(this, SMSConfigActivity.class));
        openOnClick(R.id.btnAppUser, new Intent(this, AppRegistrationActivity.class));
        openOnClick(R.id.btnSurveyor, new Intent(this, SurveyRegistrationActivity.class));
        openOnClick(R.id.btnSynch, new Intent(this, SynchronizeActivity.class));

        findViewById(R.id.btnNewVoters).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showNewVoters();
            }
        });
    }

    /**
     * Binds a tap on buttonId to starting the given Intent; the parameter is final so the
     * anonymous listener can capture it.
     */
    private void openOnClick(int buttonId, final Intent intent) {
        findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(intent);
            }
        });
    }

    private void showNewVoters() {
        // Queried on every tap, so voters added since the screen opened are included; a null
        // result is taken to mean there are none.
        final List<HashMap<String, String>> newVoters = mydb.getNewVoterData();
        if (newVoters == null) {
            Toast.makeText(getApplicationContext(), "No New Voters", Toast.LENGTH_SHORT).show();
            return;
        }
        // names[i] and newVoters.get(i) share an index, so the dialog's which argument picks the
        // matching row.
        String[] names = new String[newVoters.size()];
        for (int i = 0; i < names.length; i++)
            names[i] = newVoters.get(i).get(MyDbHelper.KEY_NAME);

        new AlertDialog.Builder(this).setTitle("New Voters").setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                HashMap<String, String> newVoter = newVoters.get(which);
                Intent intent = new Intent(getApplicationContext(), NewVoterViewActivity.class);
                intent.putExtra("nvName", newVoter.get(MyDbHelper.KEY_NAME));
                intent.putExtra("nvMobile", newVoter.get(MyDbHelper.KEY_MALE));
                intent.putExtra("nvAddress", newVoter.get(MyDbHelper.KEY_PARTID));
                startActivity(intent);
            }
        }).show();
    }
}
