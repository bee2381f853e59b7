package liveon.does.com.liveonagent.Activity;

import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.util.UUID;

import liveon.does.com.liveonagent.R;

/**
 * Connects a paired Bluetooth receipt printer over RFCOMM (serial port profile). The socket is
 * kept in mBluetoothSocket, which the member screens write their receipts to.
 */
public class PrinterConnectionActivity extends AppCompatActivity implements Runnable {

    private static final String TAG = "PrinterConnection";
    private static final int REQUEST_CONNECT_DEVICE = 1;
    private static final int REQUEST_ENABLE_BT = 2;
    private static final UUID applicationUUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    public static BluetoothSocket mBluetoothSocket;

    Toolbar mToolbar;
    private TextView tv_printer_status;
    private Button btn_connect;
    BluetoothAdapter mBluetoothAdapter;
    BluetoothDevice mBluetoothDevice;
    private ProgressDialog mBluetoothConnectProgressDialog;

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            mBluetoothConnectProgressDialog.dismiss();
            tv_printer_status.setText("Connected: " + mBluetoothDevice.getName());
            Toast.makeText(PrinterConnectionActivity.this, "DeviceConnected", Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_printer_connection);
        mToolbar = findViewById(R.id.toolbar);
        tv_printer_status = findViewById(R.id.tv_printer_status);
        btn_connect = findViewById(R.id.btn_connect);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle("Printer");
        mToolbar.setTitleTextColor(Color.parseColor("#FFFFFF"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tv_printer_status.setText(mBluetoothSocket != null && mBluetoothSocket.isConnected()
                ? "Connected: " + mBluetoothSocket.getRemoteDevice().getName() : "No printer connected");
        btn_connect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                if (mBluetoothAdapter == null) {
                    Toast.makeText(PrinterConnectionActivity.this, "Printer Not Available", Toast.LENGTH_SHORT).show();
                } else if (!mBluetoothAdapter.isEnabled()) {
                    startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_ENABLE_BT);
                } else {
                    startActivityForResult(new Intent(PrinterConnectionActivity.this, DeviceListActivity.class), REQUEST_CONNECT_DEVICE);
                }
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    public void onActivityResult(int mRequestCode, int mResultCode, Intent mDataIntent) {
        super.onActivityResult(mRequestCode, mResultCode, mDataIntent);
        if (mResultCode != RESULT_OK) {
            return;
        }
        if (mRequestCode == REQUEST_ENABLE_BT) {
            startActivityForResult(new Intent(PrinterConnectionActivity.this, DeviceListActivity.class), REQUEST_CONNECT_DEVICE);
        } else if (mRequestCode == REQUEST_CONNECT_DEVICE) {
            mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            mBluetoothDevice = mBluetoothAdapter.getRemoteDevice(mDataIntent.getStringExtra("DeviceAddress"));
            mBluetoothConnectProgressDialog = ProgressDialog.show(this, "Connecting...",
                    mBluetoothDevice.getName() + " : " + mBluetoothDevice.getAddress(), true, false);
            new Thread(this).start();
        }
    }

    /**
     * Opens the RFCOMM socket on a worker thread; connect() blocks until the printer answers.
     */
    public void run() {
        BluetoothSocket socket = null;
        try {
            socket = mBluetoothDevice.createRfcommSocketToServiceRecord(applicationUUID);
            mBluetoothAdapter.cancelDiscovery();
            socket.connect();
            BluetoothSocket previous = mBluetoothSocket;
            mBluetoothSocket = socket;
            if (previous != null) {
                try {
                    previous.close();
                } catch (IOException closeError) {
                    Log.d(TAG, "CouldNotCloseSocket", closeError);
                }
            }
            mHandler.sendEmptyMessage(0);
        } catch (IOException e) {
            Log.d(TAG, "CouldNotConnectToSocket", e);
            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException closeError) {
                    Log.d(TAG, "CouldNotCloseSocket", closeError);
                }
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mBluetoothConnectProgressDialog.dismiss();
                    Toast.makeText(PrinterConnectionActivity.this, "Could not connect the printer", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
