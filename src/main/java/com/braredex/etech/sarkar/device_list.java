/*
 * Shows the bonded Bluetooth devices in a ListView built in code and finishes with RESULT_OK and
 * the tapped device's address; leaving with back gives the default RESULT_CANCELED with no
 * address.
 */
package com.braredex.etech.sarkar;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * Lists the paired Bluetooth devices; the chosen one's address is returned under
 * EXTRA_DEVICE_ADDRESS.
 */
public class device_list extends AppCompatActivity {

    public static final String EXTRA_DEVICE_ADDRESS = "device_address";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Copying the set into a list fixes an order, so a list position maps to the same device
        // in names and devices.
        final ArrayList<BluetoothDevice> devices = new ArrayList<>(BluetoothAdapter.getDefaultAdapter().getBondedDevices());
        ArrayList<String> names = new ArrayList<>();
        for (BluetoothDevice device : devices)
            names.add(device.getName() + "\n" + device.getAddress());

        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.putExtra(EXTRA_DEVICE_ADDRESS, devices.get(position).getAddress());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        // No layout resource is used: the ListView is the whole content view.
        setContentView(listView);
    }
}
