package liveon.does.com.liveonagent;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.widget.ListView;
import java.io.ByteArrayOutputStream;
import java.io.PipedOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import liveon.does.com.liveonagent.Activity.DeviceListActivity;
import liveon.does.com.liveonagent.Activity.PrinterConnectionActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.sql.SQLException;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import liveon.does.com.liveonagent.Activity.HomeActivity;
import liveon.does.com.liveonagent.Activity.MainActivity;
import liveon.does.com.liveonagent.Activity.MpinActivity;
import liveon.does.com.liveonagent.Activity.SetMpinActivity;
import liveon.does.com.liveonagent.Server.Server;
import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Starts the stub server for each test and drives the app's screens against it. */
@RunWith(RobolectricTestRunner.class)
public abstract class StubTest {

    protected static final String DEVICE = "device-0001";
    protected StubServer stub;

    @Before
    public void startStub() throws Exception {
        stub = new StubServer(0);
        System.setProperty(Server.COMMON_URL_SETTING, stub.url("/common"));
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE);
        // a printer connected in an earlier test (the socket is kept in a static) is gone
        PrinterConnectionActivity.mBluetoothSocket = null;
    }

    @After
    public void stopStub() {
        stub.stop();
    }

    protected <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected <T extends Activity> T open(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    /** Opens the activity that `from` started last, checking its class. */
    protected <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return open(type, next);
    }

    /** Idles the main looper until the condition holds (the stub's reply has been handled). */
    protected void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1500 && !holds(done); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** The condition, taken as not yet met while what it reads is not there. */
    private static boolean holds(BooleanSupplier done) {
        try {
            return done.getAsBoolean();
        } catch (AssertionError | RuntimeException e) {
            return false;
        }
    }

    protected void waitForStart(Activity a) throws InterruptedException {
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
    }

    /** Waits for a toast with the text (later toasts may already stand over it). */
    protected void waitForToast(String text) throws InterruptedException {
        waitFor(() -> ShadowToast.showedToast(text));
    }

    protected static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    protected static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /** The row at a position of a list, laid out as on a tall screen. */
    protected static View row(RecyclerView rv, int position) {
        RecyclerView.ViewHolder holder = null;
        // a layout may start loading the next page, which a second layout then shows
        for (int pass = 0; pass < 3 && holder == null; pass++) {
            rv.requestLayout();
            rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 480, 6000);
            holder = rv.findViewHolderForAdapterPosition(position);
        }
        return holder.itemView;
    }

    /** The intent the activity started for a result (a scan, a picture, a pick). */
    protected static Intent startedForResult(Activity a) {
        shadowOf(a).getNextStartedActivity();
        return shadowOf(a).getNextStartedActivityForResult().intent;
    }

    /** The newest dialog shown that holds the view (progress dialogs come and go above it). */
    protected static View dialog(int id) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            View v = shown.get(i).getWindow().getDecorView();
            if (v.findViewById(id) != null) return v;
        }
        throw new AssertionError("no dialog shows " + id);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected List<Map<String, Object>> sql(String query, Object... args) throws SQLException {
        return stub.rows(query, args);
    }

    protected String otp(String mobile) throws SQLException {
        return (String) sql("SELECT otp FROM otp WHERE mobile = ? ORDER BY otpid DESC LIMIT 1", mobile).get(0).get("otp");
    }

    /** Registers this device for the agent in the stub, as an earlier OTP registration would have. */
    protected void registerDevice(String username) throws SQLException {
        long id = stub.insert("INSERT INTO userdevice (deviceid) VALUES (?)", DEVICE);
        stub.update("INSERT INTO userlogin SELECT ?, sysloginid FROM syslogin WHERE username = ?", id, username);
    }

    /** Signs in agent1 on a registered device, sets MPIN 1234 and answers with the home screen. */
    protected HomeActivity signIn() throws Exception {
        registerDevice("agent1");
        return signIn(open(MainActivity.class));
    }

    /** Signs agent1 in on the sign-in screen, sets MPIN 1234 and answers with the home screen. */
    protected HomeActivity signIn(MainActivity main) throws Exception {
        type(main, R.id.et_username, "agent1");
        type(main, R.id.et_password, "pass1");
        click(main, R.id.btn_login);
        waitForStart(main);
        MpinActivity mpin = follow(main, MpinActivity.class);
        SetMpinActivity set = follow(mpin, SetMpinActivity.class);
        type(set, R.id.et_mpin, "1234");
        type(set, R.id.et_confirm_mpin, "1234");
        click(set, R.id.btn_submit);
        mpin = follow(set, MpinActivity.class);
        type(mpin, R.id.et_mpin, "1234");
        click(mpin, R.id.btn_submit);
        return follow(mpin, HomeActivity.class);
    }

    /** Signed in and checked in for the day, as the member screens need. */
    protected HomeActivity checkedIn() throws Exception {
        HomeActivity home = signIn();
        type(home, R.id.et_reading, "100");
        click(home, R.id.btn_checkin);
        waitForToast("Checked in");
        return home;
    }

    /** Collects what the app writes to the printer's socket. */
    static class Printer extends PipedOutputStream {
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        /** Each print ends with a flush, even one that writes no receipt. */
        volatile int flushes;

        @Override
        public synchronized void flush() {
            flushes++;
        }

        @Override
        public synchronized void write(byte[] b, int off, int len) {
            bytes.write(b, off, len);
        }

        @Override
        public synchronized void write(int b) {
            bytes.write(b);
        }

        synchronized String text() {
            return new String(bytes.toByteArray(), StandardCharsets.ISO_8859_1);
        }
    }

    /** Connects the paired printer through PrinterConnectionActivity and DeviceListActivity. */
    protected Printer connectPrinter(Activity from) throws Exception {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice printer = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(printer).setName("BT Printer");
        shadowOf(adapter).setBondedDevices(Collections.singleton(printer));
        click(from, R.id.img_printer);
        PrinterConnectionActivity connection = follow(from, PrinterConnectionActivity.class);
        click(connection, R.id.btn_connect);
        Intent pick = startedForResult(connection);
        DeviceListActivity devices = open(DeviceListActivity.class, pick);
        ListView lv = devices.findViewById(R.id.paired_devices);
        shadowOf(lv).performItemClick(0);
        shadowOf(connection).receiveResult(pick, Activity.RESULT_OK, shadowOf(devices).getResultIntent());
        waitForToast("DeviceConnected");
        assertEquals("Connected: BT Printer", text(connection.getWindow().getDecorView(), R.id.tv_printer_status));
        Printer out = new Printer();
        shadowOf(PrinterConnectionActivity.mBluetoothSocket).setOutputStream(out);
        return out;
    }
}
