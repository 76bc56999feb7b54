/*
 * Manages a single serial-port socket: connect drops any old socket and opens a new one on a fresh
 * thread, and write sends bytes only once connected. Every method that touches the state is
 * synchronized on the instance, and an IO failure returns it to STATE_NONE.
 */
package com.braredex.etech.sarkar.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.io.OutputStream;
import java.util.UUID;

/**
 * One RFCOMM connection to the printer, opened on a background thread.
 */
public class BluetoothService {

    public static final int STATE_NONE = 0;
    public static final int STATE_CONNECTING = 1;
    public static final int STATE_CONNECTED = 2;

    // The serial port profile
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private int mState = STATE_NONE;
    private BluetoothSocket mSocket;
    private OutputStream mOutStream;

    public synchronized int getState() {
        return mState;
    }

    public synchronized void connect(final BluetoothDevice device) {
        close();
        // Set before the thread starts so getState reports the attempt at once; socket.connect
        // blocks, which is why it runs off the caller's thread.
        mState = STATE_CONNECTING;
        new Thread() {
            @Override
            public void run() {
                try {
                    BluetoothSocket socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
                    socket.connect();
                    connected(socket);
                } catch (IOException e) {
                    close();
                }
            }
        }.start();
    }

    /**
     * If getOutputStream throws, the IOException reaches the thread's catch and close resets the
     * state and closes the stored socket.
     */
    private synchronized void connected(BluetoothSocket socket) throws IOException {
        mSocket = socket;
        mOutStream = socket.getOutputStream();
        mState = STATE_CONNECTED;
    }

    private synchronized void close() {
        try {
            if (mSocket != null)
                mSocket.close();
        } catch (IOException e) {
        }
        mSocket = null;
        mOutStream = null;
        mState = STATE_NONE;
    }

    public synchronized void write(byte[] out) {
        // Bytes written while not connected are dropped without notice.
        if (mState != STATE_CONNECTED)
            return;
        try {
            mOutStream.write(out);
            mOutStream.flush();
        } catch (IOException e) {
            close();
        }
    }
}
