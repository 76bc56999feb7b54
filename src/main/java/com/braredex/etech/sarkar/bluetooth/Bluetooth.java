/*
 * Keeps one BluetoothService for the app and drives connecting to a printer: first ask to enable
 * Bluetooth, then use the address saved as BTADDRESS or launch device_list to choose one. Results
 * of both launched screens return to the calling activity under PrintActivity's request codes.
 */
package com.braredex.etech.sarkar.bluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.braredex.etech.sarkar.PrintActivity;
import com.braredex.etech.sarkar.device_list;

/**
 * The app's one printer connection: switches Bluetooth on, picks the printer and connects to it.
 */
public class Bluetooth {

    private static BluetoothService mService;

    /**
     * Created lazily; synchronized so callers on different threads share one instance.
     */
    public static synchronized BluetoothService getServiceInstance() {
        if (mService == null)
            mService = new BluetoothService();
        return mService;
    }

    /**
     * The context and activity are not used; only the shared service's state counts.
     */
    public static boolean isPrinterConnected(Context ctx, Activity activity) {
        return getServiceInstance().getState() == BluetoothService.STATE_CONNECTED;
    }

    public static void connectPrinter(Context ctx, Activity activity) {
        if (!BluetoothAdapter.getDefaultAdapter().isEnabled())
            activity.startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), PrintActivity.REQUEST_ENABLE_BT);
        else
            pairPrinter(ctx, activity);
    }

    // Connects to the saved printer, or lets the user choose one
    public static void pairPrinter(Context ctx, Activity activity) {
        String address = PreferenceManager.getDefaultSharedPreferences(ctx).getString("BTADDRESS", "");
        if (address.isEmpty())
            activity.startActivityForResult(new Intent(ctx, device_list.class), PrintActivity.REQUEST_CONNECT_DEVICE);
        else
            pairedPrinterAddress(ctx, activity, address);
    }

    public static void pairedPrinterAddress(Context ctx, Activity activity, String address) {
        // connect returns at once; the state reads STATE_CONNECTING until the background attempt
        // ends in STATE_CONNECTED or STATE_NONE.
        getServiceInstance().connect(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address));
    }
}
