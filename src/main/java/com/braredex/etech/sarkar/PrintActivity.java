/*
 * Prints a voter slip on a Bluetooth printer and then closes itself. The voter arrives as JSON in
 * the VINFO extra and the text to print in MSG. The family can come as a JSON array in VFAMILY,
 * and USEFAMILY asks for its slips too. A voter with a positive _id first gets a tbl_printDetails
 * row with today's date. If no printer is connected, nothing prints and a connection is started
 * instead. onActivityResult then carries on the pairing, and the activity stays open.
 */
package com.braredex.etech.sarkar;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.Toast;

import com.braredex.etech.sarkar.bluetooth.Bluetooth;
import com.braredex.etech.sarkar.bluetooth.BluetoothService;
import com.braredex.etech.sarkar.bluetooth.PrintUtils;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;

public class PrintActivity extends AppCompatActivity {

    Context ctx;

    public static final int REQUEST_ENABLE_BT = 4;
    public static final int REQUEST_CONNECT_DEVICE = 6;

    SharedPreferences pref;

    BluetoothService mService = null;

    /**
     * Set from the USEFAMILY extra. Family slips print only when this is true and familyresults is
     * not null.
     */
    boolean famPrint = false;

    MyDbHelper mydb = null;

    VoterInfo[] familyresults;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_print);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ctx = this;

        mydb = new MyDbHelper(ctx);
        Bundle extras = getIntent().getExtras();
        Gson gson = new Gson();

        pref =  PreferenceManager.getDefaultSharedPreferences(ctx.getApplicationContext());
        // Header printing defaults to on when the PRINT_HEADER preference was never set.
        Boolean printHeader = pref.getBoolean("PRINT_HEADER",true);
        String strInfo = extras.getString("VINFO");
        VoterInfo vi = gson.fromJson(strInfo, VoterInfo.class);

        String family = extras.getString("VFAMILY","");

        // An absent or empty VFAMILY leaves familyresults null, which skips family printing below
        // even when USEFAMILY is true.
        if(!family.isEmpty())
            familyresults = gson.fromJson(family, VoterInfo[].class);
        else
            familyresults = null;


        famPrint = extras.getBoolean("USEFAMILY", false);
        String msg = extras.getString("MSG","");


        try {
            if(vi._id > 0) {
                Calendar c = Calendar.getInstance();
                // The pattern gives a two-digit day and month and a four-digit year, separated by
                // dashes.
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                String formattedDate = sdf.format(c.getTime());
                HashMap<String, String> pdata = new HashMap<>();
                pdata.put("pdate", formattedDate);
                pdata.put("voterid", String.valueOf(vi._id));
                // A failure to log the print is caught below and ignored, so it does not stop the
                // slip from printing.
                mydb.insertRecord(pdata, "tbl_printDetails");
            }
        }
        catch (Exception e)
        {
            // Database connectivity not working
        }

        // Family slips are queued only after the voter's own slip has gone to a connected printer.
        if(printerMPT(printHeader, vi, msg))
        {
            if(famPrint && familyresults != null) {
                Handler handler = new Handler();
                long delay = 0;
                for(final VoterInfo vifam : familyresults) {
                    // Each family slip goes 1 s after the one before it, posted so that the main
                    // thread never sleeps while the printer takes them.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            String msgInFam = createMessage(ctx, mydb, vifam);
                            printerMPT(printHeader, vifam, msgInFam);
                        }
                    }, delay);
                    // For example, three members are posted at 0, 1000 and 2000 ms. The finish()
                    // call below does not cancel these posts, so they still run on the main thread
                    // afterwards.
                    delay += 1000;
                }
            }
            finish();
        }
    }

    /**
     * Returns true when a printer was connected and the slip was sent, with two newlines after the
     * message. False means nothing was printed and a connection attempt was started instead.
     */
    public boolean printerMPT(Boolean printHeader, VoterInfo vi, String msg)
    {
        if(Bluetooth.isPrinterConnected(getApplicationContext(), this)) {
            mService = Bluetooth.getServiceInstance();
            PrintUtils.printMpt(mService, null, null, null, vi, msg+"\n\n", this, printHeader);
            return true;
        } else {
            Bluetooth.connectPrinter(getApplicationContext(), this);
            return false;
        }
    }

    /**
     * Handles results for the two request codes declared above. A chosen device address is saved
     * and passed on for pairing, and once Bluetooth is switched on, pairing starts. A cancelled
     * pick gives null data, and the resulting exception is caught and printed.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CONNECT_DEVICE:
                try {
                    Bundle extras = data.getExtras();
                    String address = extras.getString(device_list.EXTRA_DEVICE_ADDRESS);
                    // commit() writes synchronously, so BTADDRESS is stored before pairing starts.
                    pref.edit().putString("BTADDRESS", address).commit();
                    Bluetooth.pairedPrinterAddress(getApplicationContext(), this, address);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case REQUEST_ENABLE_BT:
                try {
                    Toast.makeText(this, "Bluetooth open success", Toast.LENGTH_LONG)
                            .show();
                    Bluetooth.pairPrinter(getApplicationContext(), this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
    /**
     * Fills template 1 with this voter's fields. On any exception it shows a toast and returns an
     * empty string. ViewVoterActivity fills the MSG extra with it too.
     */
    static String createMessage(Context ctx, MyDbHelper mydb, VoterInfo vi)
    {
        String message = "";
        try {
            // message was just set to "", so this branch always runs and template 1 is always
            // loaded.
            if(message.isEmpty()) //  IF message is empty
            {
                message = mydb.getMessage(1);
            }

            // A null voter field or a null template throws here. The catch below then returns an
            // empty message.
            message = message.replace("#NAME#",vi.vname.trim());

            // When the candidateWard resource is empty, #WARD# falls back to the voter's psid, the
            // same value #BOOTHID# gets.
            if(ctx.getResources().getString(R.string.candidateWard).isEmpty())
                message = message.replace("#WARD#",String.valueOf(vi.psid));
            else
                message = message.replace("#WARD#",ctx.getResources().getString(R.string.candidateWard));

            message = message.replace("#CANDIDATE#",ctx.getResources().getString(R.string.candidate_name));
            message = message.replace("#BOOTHID#",String.valueOf(vi.psid));
            message = message.replace("#SRNO#",String.valueOf(vi.voterno));
            message = message.replace("#ADDRESS#",vi.partbname.trim());
            message = message.replace("#CARDNO#",vi.vcard.trim());
            message = message.replace("#POLLINGSTATION#",vi.psname.trim());
            message = message.replace("#SYMBOL#",ctx.getResources().getString(R.string.candidateSymbol));
            // For example, basepartid 12 and baseserial 345 give "12/345".
            message = message.replace("#ASSEMBLY#",String.valueOf(vi.basepartid) + "/" + String.valueOf(vi.baseserial));

        }
        catch (Exception e)
        {
            Toast.makeText(ctx.getApplicationContext(),e.getMessage().trim(),Toast.LENGTH_SHORT).show();
            message = "";
        }

        return message;
    }
}
