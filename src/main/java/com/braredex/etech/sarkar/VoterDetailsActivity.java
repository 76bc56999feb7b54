/*
 * Edits a voter's survey answers: the voter comes from the VINFO extra, and the mobile field and
 * three spinners are filled from MyDbHelper lists and preselected with the voter's current values.
 * Saving writes the four fields to tbl_voters and queues the same change for sync through
 * localSync. The lists fillSpinner returns are kept so selected can map a spinner position back to
 * an entry's id.
 */
package com.braredex.etech.sarkar;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The survey form: records a voter's mobile, colour, caste and occupation and queues the change
 * for sync.
 */
public class VoterDetailsActivity extends AppCompatActivity {

    VoterInfo vi;
    MyDbHelper mydb;
    EditText txtMobile;
    Spinner spinColor, spinJat, spinOccupation;
    /**
     * Each list lines up index for index with its spinner's adapter.
     */
    List<HashMap<String, String>> colors, jats, occupations;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voter_details);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        vi = new Gson().fromJson(getIntent().getStringExtra("VINFO"), VoterInfo.class);
        mydb = new MyDbHelper(this);

        ((TextView) findViewById(R.id.txtVoterName)).setText(vi.vname + "\n" + vi.vcard);
        txtMobile = findViewById(R.id.txtMobile);
        // The R.string.titleSelect placeholder is shown as an empty field; vi.mobile must be
        // non-null here.
        txtMobile.setText(vi.mobile.equals(getString(R.string.titleSelect)) ? "" : vi.mobile);
        spinColor = findViewById(R.id.spinColor);
        spinJat = findViewById(R.id.spinJat);
        spinOccupation = findViewById(R.id.spinOccupation);
        // Color matches the stored text directly, while jid and oid are ints turned into text to
        // compare with the ids.
        colors = fillSpinner(spinColor, mydb.getColors(), vi.color);
        jats = fillSpinner(spinJat, mydb.getJatData(), String.valueOf(vi.jid));
        occupations = fillSpinner(spinOccupation, mydb.getOccupationData(), String.valueOf(vi.oid));

        findViewById(R.id.btnSaveSurvey).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveSurvey();
            }
        });
    }

    // Lists the names and selects the entry whose id (KEY_PARTID) is the voter's present value
    private List<HashMap<String, String>> fillSpinner(Spinner spinner, List<HashMap<String, String>> data, String current) {
        // A null list becomes empty so the loops and later lookups still work.
        if (data == null)
            data = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (HashMap<String, String> entry : data)
            names.add(entry.get(MyDbHelper.KEY_NAME));
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, names);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        // If several entries match, the last one stays selected; if none matches, the spinner
        // keeps its default first entry, whose id saveSurvey then stores. Each entry needs a
        // non-null KEY_PARTID.
        for (int i = 0; i < data.size(); i++)
            if (data.get(i).get(MyDbHelper.KEY_PARTID).equals(current))
                spinner.setSelection(i);
        return data;
    }

    private String selected(Spinner spinner, List<HashMap<String, String>> data) {
        // An empty spinner reports -1, which yields an empty string instead of indexing the list.
        int position = spinner.getSelectedItemPosition();
        return position < 0 ? "" : data.get(position).get(MyDbHelper.KEY_PARTID);
    }

    private void saveSurvey() {
        // fields and values are parallel: fields[i] names the column values[i] fills, in both the
        // update map and the sync record.
        String[] fields = {"mobile", "color", "jid", "oid"};
        String[] values = {txtMobile.getText().toString().trim(), selected(spinColor, colors),
                selected(spinJat, jats), selected(spinOccupation, occupations)};

        HashMap<String, String> udata = new HashMap<>();
        synchData sd = new synchData();
        for (int i = 0; i < fields.length; i++) {
            udata.put(fields[i], values[i]);
            sd.tabFields.add(fields[i]);
            sd.tabValues.add(values[i]);
        }
        // AutoSynch on another device finds the voter by its base ids
        sd._id = vi._id;
        sd.laid = vi.baselaid;
        sd.partid = vi.basepartid;
        sd.pdfid = vi.baseserial;
        sd.queryType = "Update";
        sd.tbl = "tbl_voters";
        sd.whrField = "_id";
        // The local update runs before the change is queued: if updateRecord throws nothing is
        // queued, but if localSync throws the row stays updated with no queued change. Either
        // failure keeps the screen open.
        try {
            mydb.updateRecord(udata, "tbl_voters", "_id=?", String.valueOf(vi._id));
            mydb.localSync(sd);
            Toast.makeText(getApplicationContext(), "Survey Saved", Toast.LENGTH_SHORT).show();
            finish();
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Cannot save Survey", Toast.LENGTH_SHORT).show();
        }
    }
}
