package com.braredex.etech.sarkar.bluetooth;

import android.app.Activity;

import com.braredex.etech.sarkar.R;
import com.braredex.etech.sarkar.VoterInfo;

import java.nio.charset.StandardCharsets;

/**
 * Sends a voter slip to the printer as text.
 */
public class PrintUtils {

    // What the three arguments PrintActivity passes as null would carry is not known: they are unused
    public static void printMpt(BluetoothService mService, Object unused1, Object unused2, Object unused3,
                                VoterInfo vi, String msg, Activity activity, Boolean printHeader) {
        StringBuilder slip = new StringBuilder();
        if (printHeader)
            slip.append(activity.getString(R.string.candidate_name)).append("\n")
                    .append(activity.getString(R.string.candidateSymbol)).append("\n\n");
        slip.append(vi.vname).append("\n")
                .append("Part/Serial: ").append(vi.psid).append("/").append(vi.voterno).append("\n")
                .append("Card No: ").append(vi.vcard).append("\n")
                .append("Age/Sex: ").append(vi.age).append("/").append(vi.sex).append("\n")
                .append("Polling Station: ").append(vi.psname).append("\n\n")
                .append(msg);
        mService.write(slip.toString().getBytes(StandardCharsets.UTF_8));
    }
}
