package liveon.does.com.liveonagent;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaRecorder;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.lang.reflect.Field;

import liveon.does.com.liveonagent.Activity.AddLeadDocActivity;
import liveon.does.com.liveonagent.Activity.EnquiryDetailActivity;
import liveon.does.com.liveonagent.Activity.LeadActiveMemActivity;
import liveon.does.com.liveonagent.Activity.LeadDocDetailActivity;
import liveon.does.com.liveonagent.Activity.LeadDocVerifyActivity;
import liveon.does.com.liveonagent.Activity.LeadHomeActivity;
import liveon.does.com.liveonagent.Activity.LeadRegistrationActivity;
import liveon.does.com.liveonagent.Adapter.LeadListAdapter;
import liveon.does.com.liveonagent.Custom.CallRecord;
import liveon.does.com.liveonagent.Session.SessionManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LeadTest extends StubTest {

    private static RecyclerView leads(Activity a) {
        return a.findViewById(R.id.recycler_appointment);
    }

    private static String names(Activity a) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; leads(a).getAdapter() != null && i < leads(a).getAdapter().getItemCount(); i++) {
            View row = row(leads(a), i);
            if (row.findViewById(R.id.name) != null) b.append(text(row, R.id.name)).append(", ");
        }
        return b.toString();
    }

    private <T extends Activity> T list(Class<T> type, String expected) throws Exception {
        // A territory saved by an earlier list is preselected with setSelection right after
        // setAdapter; the spinner then reports the selection twice (the lead screens' own comment
        // says so) and the first page comes twice. Each list here starts with none saved.
        new SessionManager(RuntimeEnvironment.getApplication()).setTerritoryId(null);
        T a = open(type);
        waitFor(() -> names(a).equals(expected));
        return a;
    }

    private String one(String query) throws Exception {
        return String.valueOf(sql(query).get(0).values().iterator().next());
    }

    @Test
    public void eachStageListShowsOnlyItsStagesLeadsWithinTheDates() throws Exception {
        checkedIn();
        list(LeadRegistrationActivity.class, "Mohan Lal, Geeta Rani, ");
        list(LeadDocVerifyActivity.class, "Sunita Devi, ");
        list(LeadActiveMemActivity.class, "Ravi Active, ");
    }

    @Test
    public void aTappedLeadShowsItsHistoryAndAFollowUpMovesItToTheNextStage() throws Exception {
        checkedIn();
        stub.update("INSERT INTO followup (leadid, lstageid, lstatusid, remark, add_date, sysloginid) VALUES"
                + " (1, 1, 2, 'call on Monday', LOCALTIMESTAMP(0), 1), (2, 1, 3, 'not now', LOCALTIMESTAMP(0), 1)");
        LeadRegistrationActivity registrations = list(LeadRegistrationActivity.class, "Mohan Lal, Geeta Rani, ");
        row(leads(registrations), 0).findViewById(R.id.lay_card).performClick();
        EnquiryDetailActivity history = follow(registrations, EnquiryDetailActivity.class);
        RecyclerView rv = history.findViewById(R.id.enqRv);
        waitFor(() -> rv.getAdapter().getItemCount() == 1);
        assertEquals("call on Monday", text(row(rv, 0), R.id.eRemark));

        click(history, R.id.fab);
        waitFor(() -> ((Spinner) dialog(R.id.stageSpinner).findViewById(R.id.stageSpinner)).getCount() == 3
                && ((Spinner) dialog(R.id.statusSpinner).findViewById(R.id.statusSpinner)).getCount() == 3);
        View sheet = dialog(R.id.stageSpinner);
        ((Spinner) sheet.findViewById(R.id.stageSpinner)).setSelection(1);
        ((EditText) sheet.findViewById(R.id.et_remark)).setText("documents collected");
        sheet.findViewById(R.id.btn_submit).performClick();
        waitForStart(history);
        follow(history, EnquiryDetailActivity.class);
        assertEquals("2 documents collected", one("SELECT l.lstageid || ' ' || f.remark FROM lead l JOIN followup f ON f.leadid = l.leadid"
                + " WHERE l.leadid = 1 ORDER BY f.followupid DESC LIMIT 1"));
        list(LeadDocVerifyActivity.class, "Mohan Lal, Sunita Devi, ");
    }

    @Test
    public void verifyingDocumentsStoresTheThreeFlags() throws Exception {
        checkedIn();
        LeadDocVerifyActivity verify = list(LeadDocVerifyActivity.class, "Sunita Devi, ");
        row(leads(verify), 0).findViewById(R.id.verify_doc).performClick();
        LeadDocDetailActivity docs = follow(verify, LeadDocDetailActivity.class);
        waitFor(() -> text(docs.getWindow().getDecorView(), R.id.fname).equals("Hari Prasad"));
        ((CheckBox) docs.findViewById(R.id.chkId)).setChecked(true);
        ((CheckBox) docs.findViewById(R.id.chkSign)).setChecked(true);
        click(docs, R.id.btn_sub);
        waitForStart(docs);
        assertEquals("1 0 1", one("SELECT idproofstatus || ' ' || idproofstatusback || ' ' || signstatus FROM lead WHERE leadid = 4"));
    }

    @Test
    public void anAddedLeadIsStoredAndListedAmongRegistrationsAndAnEmptyNameIsRefused() throws Exception {
        checkedIn();
        LeadHomeActivity home = open(LeadHomeActivity.class);
        RecyclerView tiles = home.findViewById(R.id.rv);
        waitFor(() -> tiles.getAdapter().getItemCount() == 4);
        row(tiles, 0).findViewById(R.id.categoryLayout).performClick();
        AddLeadDocActivity form = follow(home, AddLeadDocActivity.class);
        waitFor(() -> ((Spinner) form.findViewById(R.id.city_spinner)).getCount() == 3);

        type(form, R.id.etMob_no, "9822233344");
        click(form, R.id.btn_sub);
        assertEquals("Enter Name", ((EditText) form.findViewById(R.id.etMemName)).getError().toString());
        assertNull(shadowOf(form).getNextStartedActivity());

        type(form, R.id.etMemName, "Naveen Kumar");
        ((Spinner) form.findViewById(R.id.city_spinner)).setSelection(2);
        click(form, R.id.memImg);
        shadowOf(form).receiveResult(startedForResult(form), Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888)));
        click(form, R.id.btn_sub);
        waitForStart(form);
        LeadRegistrationActivity registrations = follow(form, LeadRegistrationActivity.class);
        waitFor(() -> names(registrations).equals("Mohan Lal, Geeta Rani, Naveen Kumar, "));
        assertEquals("Naveen Kumar 12 1 pedimemberpic", one("SELECT l.leadname || ' ' || l.cityid || ' ' || l.lstageid || ' ' || m.formelementid"
                + " FROM lead l JOIN leadmedia m ON m.leadid = l.leadid"));
    }

    @Test
    public void aCallIsRecordedIntoTheNamedFile() throws Exception {
        checkedIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_PHONE_STATE);
        LeadRegistrationActivity registrations = list(LeadRegistrationActivity.class, "Mohan Lal, Geeta Rani, ");
        row(leads(registrations), 1).findViewById(R.id.call).performClick();
        Intent call = shadowOf(registrations).getNextStartedActivity();
        assertEquals("tel:9811000002", call.getDataString());

        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_OFFHOOK));
        waitFor(() -> recorder(registrations) != null);
        ShadowMediaRecorder shadow = shadowOf(recorder(registrations));
        assertTrue(shadow.getOutputPath(), shadow.getOutputPath().matches(".*/SpeedEarnRecording/SpeedReco_\\d{8}_\\d{6}\\.3gp"));
        assertEquals(MediaRecorder.AudioSource.VOICE_COMMUNICATION, shadow.getAudioSource());
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_IDLE));
        waitFor(() -> recorder(registrations) == null);
    }

    /** The recorder of the call the list's adapter started, while it records. */
    private static MediaRecorder recorder(Activity list) {
        try {
            CallRecord record = ((LeadListAdapter) leads(list).getAdapter()).callRecord;
            Field f = CallRecord.class.getDeclaredField("recorder");
            f.setAccessible(true);
            return (MediaRecorder) f.get(record);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
