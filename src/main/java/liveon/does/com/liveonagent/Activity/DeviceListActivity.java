package liveon.does.com.liveonagent.Activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import liveon.does.com.liveonagent.R;

/**
 * Lists the paired Bluetooth devices; the one tapped is handed back in the "DeviceAddress" extra.
 */
public class DeviceListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_list);
        Toolbar mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle("Paired Devices");
        mToolbar.setTitleTextColor(Color.parseColor("#FFFFFF"));
        final List<String> addresses = new ArrayList<>();
        List<String> names = new ArrayList<>();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null) {
            for (BluetoothDevice device : adapter.getBondedDevices()) {
                names.add(device.getName() + "\n" + device.getAddress());
                addresses.add(device.getAddress());
            }
        }
        if (names.isEmpty()) {
            names.add("No paired devices");
        }
        ListView paired_devices = findViewById(R.id.paired_devices);
        paired_devices.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        paired_devices.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position < addresses.size()) {
                    setResult(RESULT_OK, new Intent().putExtra("DeviceAddress", addresses.get(position)));
                    finish();
                }
            }
        });
    }
}
