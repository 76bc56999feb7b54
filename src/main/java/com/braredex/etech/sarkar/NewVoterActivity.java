/*
 * Offers a form for recording a new voter by name, address and mobile number. A save needs all
 * three fields to be non-blank after trimming. The row goes into the local tbl_newvoters table,
 * and once that insert succeeds, an "Insert" synchData entry with the same three values is handed
 * to MyDbHelper.localSync. The form is cleared only when both steps succeed, so after a failed
 * save the typed values stay for another try.
 */
package com.braredex.etech.sarkar;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.util.HashMap;

public class NewVoterActivity extends AppCompatActivity {

    Context ctx;
    EditText txtNvname, txtNvMobile, txtNvAddress;
    Button btnSaveNvData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_voter);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ctx = this;
        txtNvname = findViewById(R.id.txtNvName);
        txtNvMobile = findViewById(R.id.txtNvMobile);
        txtNvAddress = findViewById(R.id.txtNvaddress);
        btnSaveNvData= findViewById(R.id.btnSaveNewVoter);

        btnSaveNvData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // If any field is blank or holds only spaces, a toast is shown and nothing is
                // written.
                if(txtNvAddress.getText().toString().trim().isEmpty() ||
                        txtNvMobile.getText().toString().trim().isEmpty() ||
                        txtNvname.getText().toString().trim().isEmpty() )
                {
                    Toast.makeText(getApplicationContext(),"Please Fill Complete Information", Toast.LENGTH_SHORT).show();
                    return;
                }

                boolean insertOK = saveNewData();

                if(insertOK)
                {
                    Toast.makeText(getApplicationContext(),"New Voter Saved Successfully", Toast.LENGTH_SHORT).show();
                    txtNvMobile.setText("");
                    txtNvAddress.setText("");
                    txtNvname.setText("");
                }
                else
                {
                    Toast.makeText(getApplicationContext(),"Cannot save New Voter Info", Toast.LENGTH_SHORT).show();
                }
            }
        });

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Returns true only when insertRecord reports success and localSync completes without an
     * exception. A false from insertRecord falls through to the final return false, and an
     * exception from either step is also reported as false.
     */
    private boolean saveNewData()
    {
        MyDbHelper mydb = new MyDbHelper(ctx);
        HashMap<String, String> newdata = new HashMap<>();
        newdata.put("name",txtNvname.getText().toString().trim());
        newdata.put("addr",txtNvAddress.getText().toString().trim());
        newdata.put("mob",txtNvMobile.getText().toString().trim());

        try {
            if(mydb.insertRecord(newdata, "tbl_newvoters"))
            {
                synchData sd = new synchData();
                // No ids and no where field are set for this insert, so the row is described only
                // by tabFields and tabValues.
                sd._id = 0;
                sd.laid = 0;
                sd.partid = 0;
                sd.pdfid = 0;
                sd.queryType = "Insert";
                sd.tbl = "tbl_newvoters";
                sd.whrField = "";

                // tabFields and tabValues are paired by position, so both lists must keep the
                // order name, addr, mob. Swapping one would put a value under the wrong column.
                sd.tabFields.add("name");
                sd.tabFields.add("addr");
                sd.tabFields.add("mob");

                sd.tabValues.add(txtNvname.getText().toString().trim());
                sd.tabValues.add(txtNvAddress.getText().toString().trim());
                sd.tabValues.add(txtNvMobile.getText().toString().trim());

                mydb.localSync(sd);
                return true;
            }
        }
        catch(Exception e)
        {
            return false;
        }
        return false;
    }
}
