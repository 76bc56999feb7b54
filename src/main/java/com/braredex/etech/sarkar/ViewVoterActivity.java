/*
 * Displays one voter decoded from the VINFO extra, adds caste and occupation from MyDbHelper, and
 * lists the voter's family by name. The print button forwards the original JSON, the family as a
 * JSON array, the family checkbox state and a message from PrintActivity.createMessage to
 * PrintActivity.
 */
package com.braredex.etech.sarkar;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * Shows one voter (extra VINFO) with caste, occupation and family, and prints the slip.
 */
public class ViewVoterActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_voter);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        final Gson gson = new Gson();
        // Kept as received so PrintActivity gets the same JSON this screen decoded.
        final String strInfo = getIntent().getStringExtra("VINFO");
        final VoterInfo vi = gson.fromJson(strInfo, VoterInfo.class);
        final MyDbHelper mydb = new MyDbHelper(this);

        // getOtherData answers "caste#occupation"
        String[] other = mydb.getOtherData(vi).split("#", -1);
        ((TextView) findViewById(R.id.txtVoterDetails)).setText(
                "Name: " + vi.vname + "\nRelative: " + vi.vmname + "\nCard No: " + vi.vcard
                        + "\nPart/Serial: " + vi.psid + "/" + vi.voterno + "\nSex/Age: " + vi.sex + "/" + vi.age
                        + "\nAddress: " + vi.partbname + "\nPolling Station: " + vi.psname + "\nMobile: " + vi.mobile
                        + "\nCaste: " + other[0] + "\nOccupation: " + other[1]);

        // The list holds voterData rows, cast below; a null result is treated as no family and
        // gives an empty array.
        ArrayList family = mydb.getFamily(vi.fid, vi._id);
        // familyInfo always exists, so gson.toJson sends "[]" rather than null when there is no
        // family.
        final VoterInfo[] familyInfo = new VoterInfo[family == null ? 0 : family.size()];
        StringBuilder names = new StringBuilder("Family:");
        for (int i = 0; i < familyInfo.length; i++) {
            familyInfo[i] = ((voterData) family.get(i)).info;
            names.append("\n").append(familyInfo[i].vname);
        }
        ((TextView) findViewById(R.id.txtFamily)).setText(names);

        // Read at tap time, so the box's state at the moment of printing is what PrintActivity
        // receives.
        final CheckBox chkFamily = findViewById(R.id.chkFamily);
        findViewById(R.id.btnPrint).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), PrintActivity.class);
                intent.putExtra("VINFO", strInfo);
                intent.putExtra("VFAMILY", gson.toJson(familyInfo));
                intent.putExtra("USEFAMILY", chkFamily.isChecked());
                // The message is built afresh on each tap from the current database.
                intent.putExtra("MSG", PrintActivity.createMessage(getApplicationContext(), mydb, vi));
                startActivity(intent);
            }
        });
    }
}
