package liveon.does.com.liveonagent;

import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import liveon.does.com.liveonagent.Activity.ConfirmActivity;
import liveon.does.com.liveonagent.Activity.DactivateActivity;
import liveon.does.com.liveonagent.Activity.HomeActivity;
import liveon.does.com.liveonagent.Activity.MainActivity;
import liveon.does.com.liveonagent.Activity.MpinActivity;
import liveon.does.com.liveonagent.Activity.OtpActivity;
import liveon.does.com.liveonagent.Activity.SetMpinActivity;
import liveon.does.com.liveonagent.Session.SessionManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SignInTest extends StubTest {

    @Test
    public void registeredDeviceSignsInSetsMpinAndReachesHome() throws Exception {
        HomeActivity home = signIn();
        SessionManager session = new SessionManager(home);
        assertEquals(stub.url("/service"), session.getServiceUrl());
        assertEquals("liveon_db", HomeActivity.Database_Name);
        assertEquals("1", session.getUserDetails().get("user_id"));
        assertEquals(DEVICE, session.getDeviceidToken());
        assertEquals("LiveOn Co-op Credit Society", session.getSocietyname());
        // signed in already: the start goes straight to the MPIN
        assertNotNull(follow(open(MainActivity.class), MpinActivity.class));
    }

    @Test
    public void wrongPasswordAndEmptyFieldsAreRefused() throws Exception {
        MainActivity main = open(MainActivity.class);
        type(main, R.id.et_username, "agent1");
        click(main, R.id.btn_login);
        assertEquals("field is required", ((EditText) main.findViewById(R.id.et_password)).getError().toString());
        assertNull(ShadowToast.getTextOfLatestToast());

        type(main, R.id.et_password, "wrong");
        click(main, R.id.btn_login);
        waitForToast("Invalid user name or password");
        assertNull(shadowOf(main).getNextStartedActivity());
        assertFalse(new SessionManager(main).isLoggedIn());

        // with no reply at all the loading dialog closes and says so
        stub.stop();
        click(main, R.id.btn_login);
        waitForToast("Error occured");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void unregisteredDeviceIsRegisteredThroughOtp() throws Exception {
        MainActivity main = open(MainActivity.class);
        type(main, R.id.et_username, "agent2");
        type(main, R.id.et_password, "pass2");
        click(main, R.id.btn_login);
        waitForStart(main);
        OtpActivity otp = follow(main, OtpActivity.class);
        assertTrue(text(otp.getWindow().getDecorView(), R.id.txt_otpmsg).contains("not registered"));

        type(otp, R.id.et_otp, "000000".equals(otp("9876500000")) ? "111111" : "000000");
        click(otp, R.id.btn_verify);
        waitForToast("Invalid OTP");

        type(otp, R.id.et_otp, otp("9876500000"));
        click(otp, R.id.btn_verify);
        waitForStart(otp);
        ConfirmActivity confirm = follow(otp, ConfirmActivity.class);
        waitForToast("Device added to your login");
        assertEquals(1, sql("SELECT * FROM userlogin ul JOIN userdevice d ON d.userdeviceid = ul.userdeviceid"
                + " WHERE d.deviceid = ? AND ul.sysloginid = 2", DEVICE).size());

        click(confirm, R.id.btn_continew);
        main = follow(confirm, MainActivity.class);
        // not signed in until the registered device signs in again
        assertNull(shadowOf(main).getNextStartedActivity());
        type(main, R.id.et_username, "agent2");
        type(main, R.id.et_password, "pass2");
        click(main, R.id.btn_login);
        waitForStart(main);
        assertNotNull(follow(main, MpinActivity.class));
    }

    @Test
    public void wrongMpinIsRefusedAndForgotMpinResetsItThroughOtp() throws Exception {
        HomeActivity home = signIn();
        MpinActivity mpin = open(MpinActivity.class);
        type(mpin, R.id.et_mpin, "9999");
        click(mpin, R.id.btn_submit);
        assertEquals("Invalid MPIN", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(mpin).getNextStartedActivity());

        click(mpin, R.id.tv_forgetmpin);
        waitForStart(mpin);
        OtpActivity otp = follow(mpin, OtpActivity.class);
        type(otp, R.id.et_otp, otp("9876543210"));
        click(otp, R.id.btn_verify);
        waitForStart(otp);
        ConfirmActivity confirm = follow(otp, ConfirmActivity.class);
        click(confirm, R.id.btn_continew);
        SetMpinActivity set = follow(confirm, SetMpinActivity.class);
        type(set, R.id.et_mpin, "4321");
        type(set, R.id.et_confirm_mpin, "4322");
        click(set, R.id.btn_submit);
        assertNull(shadowOf(set).getNextStartedActivity());
        type(set, R.id.et_confirm_mpin, "4321");
        click(set, R.id.btn_submit);
        assertEquals("4321", new SessionManager(home).getMpin());
    }

    @Test
    public void deactivationFreesTheAgentsDevicesAndReturnsToSignIn() throws Exception {
        registerDevice("agent1");
        MainActivity main = open(MainActivity.class);
        click(main, R.id.tv_dactivate);
        DactivateActivity dact = follow(main, DactivateActivity.class);
        type(dact, R.id.et_empid, "agent1");
        type(dact, R.id.et_mobile, "9876543210");
        type(dact, R.id.et_reason, "phone lost");
        click(dact, R.id.btn_sub);
        waitForStart(dact);
        OtpActivity otp = follow(dact, OtpActivity.class);
        type(otp, R.id.et_otp, otp("9876543210"));
        click(otp, R.id.btn_verify);
        waitForStart(otp);
        ConfirmActivity confirm = follow(otp, ConfirmActivity.class);
        assertTrue(text(confirm.getWindow().getDecorView(), R.id.txt_otpcmsg).contains("deactivated"));
        assertEquals(0, sql("SELECT * FROM userlogin WHERE sysloginid = 1").size());
        click(confirm, R.id.btn_continew);
        assertNotNull(follow(confirm, MainActivity.class));
    }

    @Test
    public void checkInThenCheckOutAreStoredWithTheirReadings() throws Exception {
        HomeActivity home = signIn();
        click(home, R.id.btn_checkin);
        assertNull(ShadowToast.getTextOfLatestToast());
        type(home, R.id.et_reading, "12500");
        click(home, R.id.btn_checkin);
        waitForToast("Checked in");
        assertEquals("checkin", HomeActivity.checkinStatus);
        assertEquals("checkin", new SessionManager(home).getEmpAttendance());
        assertEquals("Check Out", text(home.getWindow().getDecorView(), R.id.btn_checkin));

        // logged out while checked in, the agent signs in again still checked in
        click(home, R.id.btn_logout);
        home = signIn(follow(home, MainActivity.class));
        assertEquals("Check Out", text(home.getWindow().getDecorView(), R.id.btn_checkin));
        type(home, R.id.et_reading, "12580");
        click(home, R.id.btn_checkin);
        waitForToast("Checked out");
        assertEquals("checkout", HomeActivity.checkinStatus);
        assertEquals("12500,1 12580,2 ", readings());
        assertNotNull(sql("SELECT outtime FROM attendance WHERE empid = 1").get(0).get("outtime"));
    }

    private String readings() throws Exception {
        StringBuilder b = new StringBuilder();
        for (java.util.Map<String, Object> r : sql("SELECT reading, checkinstatus FROM reading WHERE empid = 1 ORDER BY readingid")) {
            b.append(r.get("reading")).append(',').append(r.get("checkinstatus")).append(' ');
        }
        return b.toString();
    }
}
