/*
 * Lets the user edit message template 1, the msg column of the tbl_msgs row with mid=1, which
 * PrintActivity.createMessage fills in later. The #CANDIDATE# and #SYMBOL# placeholders are
 * removed when the template is loaded and are appended again on their own lines at each save from
 * this screen, so they can't be edited here. Other placeholders are added to the end of the text
 * through a spinner.
 */
package com.braredex.etech.sarkar;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import java.util.HashMap;

public class SMSConfigActivity extends AppCompatActivity {

    Spinner spinnerInsert, spinnerTemplates;
    EditText editor;
    Button btnInsertChunk, btnSaveMsg;
    MyDbHelper mydb = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smsconfig);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mydb = new MyDbHelper(this);

        spinnerInsert = findViewById(R.id.insertData);
        editor = findViewById(R.id.msgEditor);
        btnSaveMsg = findViewById(R.id.btnSaveMsgTemplate);
        btnInsertChunk = findViewById(R.id.btnInsertChunk);

        // The switch below maps spinner entries by position, so entries 0 to 6 of msgElementsEn
        // must follow the order NAME, WARD, BOOTHID, SRNO, ADDRESS, CARDNO, POLLINGSTATION.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.msgElementsEn,android.R.layout.simple_spinner_item);

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerInsert.setAdapter(adapter);

        // If loading throws, the editor stays empty and the user starts a new template.
        try {
            String msg = mydb.getMessage(1);
            // For example, a stored "Vote #NAME#\n#CANDIDATE#\n#SYMBOL#" loads as "Vote #NAME#"
            // after these replaces and the trim.
            msg = msg.replace("#CANDIDATE#","");
            msg = msg.replace("#SYMBOL#","");
            editor.setText(msg.trim());
        }
        catch (Exception e)
        {
        }

        btnInsertChunk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (spinnerInsert.getSelectedItemPosition())
                {
                    case 0:
                        // Trimming first keeps exactly one space before the placeholder, and the
                        // trailing space lets typing go on after it. For example, "Vote #NAME#"
                        // becomes "Vote #NAME# #WARD# ".
                        editor.setText(editor.getText().toString().trim() + " #NAME# ");
                        break;
                    case 1:
                        editor.setText(editor.getText().toString().trim() + " #WARD# ");
                        break;
                    case 2:
                        editor.setText(editor.getText().toString().trim() + " #BOOTHID# ");
                        break;
                    case 3:
                        editor.setText(editor.getText().toString().trim() + " #SRNO# ");
                        break;
                    case 4:
                        editor.setText(editor.getText().toString().trim() + " #ADDRESS# ");
                        break;
                    case 5:
                        editor.setText(editor.getText().toString().trim() + " #CARDNO# ");
                        break;
                    case 6:
                        editor.setText(editor.getText().toString().trim() + " #POLLINGSTATION# ");
                        break;
                }
                // setText leaves the cursor at the start, so it is moved to the end to let typing
                // continue after the inserted placeholder.
                editor.setSelection(editor.getText().length());
            }
        });

        btnSaveMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Save Template in SQLite DB
                // And Finish();

                if(editor.getText().toString().trim().isEmpty())
                {
                    Toast.makeText(getApplicationContext(), "Please Enter Values in Messgae", Toast.LENGTH_SHORT).show();
                }
                else
                {

                    HashMap<String, String> data = new HashMap<>();
                    // The fixed candidate and symbol lines are re-added at the end, matching how
                    // they were removed when the template was loaded.
                    data.put("msg", editor.getText().toString().trim() + "\n#CANDIDATE#\n#SYMBOL#");
                    try {
                        // Only the row with mid=1 is changed. The screen closes only when the
                        // update doesn't throw, so on an error the editor keeps its text.
                        mydb.updateRecord(data, "tbl_msgs", "mid=1");
                        Toast.makeText(getApplicationContext(), "Message template saved to Database", Toast.LENGTH_SHORT).show();
                        finish();
                    } catch (Exception e) {
                        Toast.makeText(getApplicationContext(), e.getMessage().trim(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }
}
