/*
 * Drives one print, with the family box ticked, from the voter screen through Bluetooth being off,
 * choosing a printer and connecting, reading what the printer socket receives. The first
 * PrintActivity asks for Bluetooth to be enabled but already records the print. Returning OK opens
 * the device list, whose first paired entry is saved under BTADDRESS. A second PrintActivity then
 * finds the printer connected and finishes at once while the slips go out. The extra family slip
 * arrives only after the main looper advances one second.
 */
package com.braredex.etech.sarkar;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;

import com.braredex.etech.sarkar.bluetooth.Bluetooth;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.time.Duration;
import java.util.Collections;
import java.util.UUID;

public class PrintTest extends AppTest {

    @Test
    public void slipsPrintOnThePrinterChosenAndPaired() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        Intent search = fromHome(R.id.btnSearch);
        seedVoters();
        // Adds a fifth voter whose slip is expected to follow the others as a family slip.
        voter("5", "rohit patil", "ramesh patil", "1", "20", "1");
        ViewVoterActivity view = launch(ViewVoterActivity.class, pickVoter(search, "ramesh"));
        ((CheckBox) view.findViewById(R.id.chkFamily)).setChecked(true);
        view.findViewById(R.id.btnPrint).performClick();
        Intent print = shadowOf(view).getNextStartedActivity();

        // Bluetooth off: the user is asked to switch it on; the print is recorded all the same
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // A disabled adapter makes the print screen ask to enable Bluetooth before anything else.
        shadowOf(adapter).setEnabled(false);
        PrintActivity first = launch(PrintActivity.class, print);
        Intent enable = shadowOf(first).getNextStartedActivityForResult().intent;
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, enable.getAction());
        // Voter 1 is the one picked, so the print is logged before any printer exists.
        assertEquals("1", query("select voterid from tbl_printDetails"));
        assertFalse(first.isFinishing());

        // switched on, no printer saved: device_list offers the paired ones
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice printer = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(adapter).setBondedDevices(Collections.singleton(printer));
        // Feeding RESULT_OK back to the pending request moves the screen on to choosing a printer.
        shadowOf(first).receiveResult(enable, Activity.RESULT_OK, null);
        Intent choose = shadowOf(first).getNextStartedActivityForResult().intent;
        device_list devices = launch(device_list.class, choose);
        ((ListView) ((ViewGroup) devices.findViewById(android.R.id.content)).getChildAt(0)).performItemClick(null, 0, 0);
        // Handing device_list's result back is what stores the address in the preferences.
        shadowOf(first).receiveResult(choose, shadowOf(devices).getResultCode(), shadowOf(devices).getResultIntent());
        assertEquals("00:11:22:33:44:55", PreferenceManager.getDefaultSharedPreferences(app).getString("BTADDRESS", ""));
        waitFor(() -> Bluetooth.isPrinterConnected(app, first));

        // connected: the slips go out and the screen closes
        InputStream sink = shadowOf(printer.createRfcommSocketToServiceRecord(UUID.randomUUID())).getOutputStreamSink();
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // A daemon thread copies bytes until end of stream so the test can poll printed while the
        // app writes. An IOException just ends the copy, and the daemon flag keeps it from holding
        // the JVM open.
        Thread reader = new Thread(() -> {
            try {
                for (int b = sink.read(); b >= 0; b = sink.read())
                    printed.write(b);
            } catch (IOException e) {
            }
        });
        reader.setDaemon(true);
        reader.start();
        PrintActivity second = launch(PrintActivity.class, print);
        // With the printer already connected, the screen finishes without waiting for the slips to
        // be sent.
        assertTrue(second.isFinishing());
        // available() at 0 makes sure the first batch is fully drained before the next check.
        waitFor(() -> printed.toString("UTF-8").contains("Dear sunita patil") && sink.available() == 0);
        // the next family slip comes 1 s later, and the screen is not held up meanwhile
        assertFalse(printed.toString("UTF-8").contains("rohit patil"));
        // One second of looper time releases the delayed family slip.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> printed.toString("UTF-8").contains("Dear rohit patil"));
        String slips = printed.toString("UTF-8");
        // The expected slip layout is candidate lines, a blank line, then name, part and serial,
        // card, age and sex, station, another blank line and the message.
        assertTrue(slips.startsWith("Candidate Name\nCandidate Symbol\n\nramesh patil\nPart/Serial: 1/1\nCard No: MH1\n"
                + "Age/Sex: 45/M\nPolling Station: ZP School\n\nDear ramesh patil"));
        assertTrue(slips.contains("sunita patil\nPart/Serial: 1/2\n"));
    }
}
