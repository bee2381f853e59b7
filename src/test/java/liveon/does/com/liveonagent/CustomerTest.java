package liveon.does.com.liveonagent;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import liveon.does.com.liveonagent.Activity.AddCustomer2Activity;
import liveon.does.com.liveonagent.Activity.AddCustomerActivity;
import liveon.does.com.liveonagent.Activity.CustomerDetailActivity;
import liveon.does.com.liveonagent.Activity.CustomerListSearchActivity;
import liveon.does.com.liveonagent.Activity.NonKYCMemListActivity;
import liveon.does.com.liveonagent.Session.SessionManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class CustomerTest extends StubTest {

    private static String names(Activity a) {
        RecyclerView rv = a.findViewById(R.id.memmerRv);
        StringBuilder b = new StringBuilder();
        for (int i = 0; rv.getAdapter() != null && i < rv.getAdapter().getItemCount(); i++) {
            View row = row(rv, i);
            if (row.findViewById(R.id.nameEng) != null) b.append(text(row, R.id.nameEng)).append(", ");
        }
        return b.toString();
    }

    private static View button(View root, String label) {
        if (root instanceof Button && ((Button) root).getText().toString().equals(label)) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = button(((ViewGroup) root).getChildAt(i), label);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** A phone with its permissions given and a network location fix. */
    private void located() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Application.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(26.9124);
        fix.setLongitude(75.7873);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
    }

    private AddCustomerActivity form(Intent intent) throws Exception {
        AddCustomerActivity form = open(AddCustomerActivity.class, intent);
        waitFor(() -> ((Spinner) form.findViewById(R.id.gender_spinner)).getCount() == 4
                && ((Spinner) form.findViewById(R.id.relation_spinner)).getCount() == 5);
        return form;
    }

    @Test
    public void searchFindsOnlyMatchingCustomersAndARowOpensTheirDetails() throws Exception {
        checkedIn();
        CustomerListSearchActivity list = open(CustomerListSearchActivity.class);
        waitFor(() -> names(list).equals("Asha Sharma, Bharat Meena, Chetan Sharma, Deepa Jain, "));
        waitForToast("More Data not Found");
        type(list, R.id.searchMemEt, "sh");
        click(list, R.id.searchMemIv);
        assertEquals("Enter minimum three character for search!", ((EditText) list.findViewById(R.id.searchMemEt)).getError().toString());
        type(list, R.id.searchMemEt, "sharma");
        click(list, R.id.searchMemIv);
        waitFor(() -> names(list).equals("Asha Sharma, Chetan Sharma, "));

        row(list.findViewById(R.id.memmerRv), 1).findViewById(R.id.card_view_2).performClick();
        CustomerDetailActivity detail = follow(list, CustomerDetailActivity.class);
        waitFor(() -> text(detail.getWindow().getDecorView(), R.id.city).equals("Ajmer"));
        assertEquals("9800000103", text(detail.getWindow().getDecorView(), R.id.mobileno));
    }

    @Test
    public void anEmptyNameOrAShortMobileIsRefusedBeforePosting() throws Exception {
        checkedIn();
        located();
        AddCustomerActivity form = form(null);
        click(form, R.id.btn_sub);
        assertEquals("Enter Name", ((EditText) form.findViewById(R.id.etMemName)).getError().toString());
        type(form, R.id.etMemName, "Kavita");
        type(form, R.id.etFname, "Suresh");
        type(form, R.id.etMob_no, "98765");
        click(form, R.id.btn_sub);
        assertEquals("Enter 10 Digits Mobile No.", ((EditText) form.findViewById(R.id.etMob_no)).getError().toString());
        assertNull(shadowOf(form).getNextStartedActivity());
        assertEquals("0", one("SELECT COUNT(*) FROM member WHERE memberid > 104"));
    }

    @Test
    public void addingAScannedCustomerStoresTheFieldsTheLocationAndThePhotos() throws Exception {
        checkedIn();
        located();
        AddCustomerActivity form = form(null);
        button(form.getWindow().getDecorView(), "Scan Aadhaar QR").performClick();
        Intent scan = startedForResult(form);
        assertEquals("com.google.zxing.client.android.SCAN", scan.getAction());
        shadowOf(form).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT",
                "<?xml version=\"1.0\" encoding=\"UTF-8\"?><PrintLetterBarcodeData uid=\"123456789012\" name=\"Kavita Verma\""
                        + " gender=\"F\" yob=\"1990\" co=\"D/O: Suresh Verma\" vtc=\"Sanganer\" po=\"Sanganer\" dist=\"Jaipur\""
                        + " state=\"Rajasthan\" pc=\"302029\" loc=\"Ward 5\"/>"));
        waitFor(() -> ((Spinner) form.findViewById(R.id.gender_spinner)).getSelectedItemPosition() == 2);
        assertEquals("Suresh Verma", ((EditText) form.findViewById(R.id.etFname)).getText().toString());
        type(form, R.id.etMob_no, "9811122233");
        click(form, R.id.btn_sub);
        waitForStart(form);
        AddCustomer2Activity photos = follow(form, AddCustomer2Activity.class);
        assertEquals("Kavita Verma 123456789012 302029 2 26.9124 75.7873",
                one("SELECT membername || ' ' || aadharno || ' ' || pincode || ' ' || genderid || ' ' || loc_lat || ' ' || loc_lng FROM member WHERE memberid = 105"));

        click(photos, R.id.btn_upload);
        assertEquals("Take the customer's photos first", ShadowToast.getTextOfLatestToast());
        click(photos, R.id.memImg);
        Intent camera = startedForResult(photos);
        shadowOf(photos).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));
        click(photos, R.id.btn_upload);
        waitForStart(photos);
        assertEquals("105", new SessionManager(photos).getMemberId());
        assertEquals("pedimemberpic", one("SELECT formelementid FROM media WHERE memberid = 105"));
    }

    @Test
    public void editingChangesTheStoredMember() throws Exception {
        checkedIn();
        located();
        new SessionManager(RuntimeEnvironment.getApplication()).setMemberId("101");
        CustomerDetailActivity detail = open(CustomerDetailActivity.class);
        waitFor(() -> text(detail.getWindow().getDecorView(), R.id.city).equals("Jaipur"));
        click(detail, R.id.editImg);
        AddCustomerActivity form = form(shadowOf(detail).getNextStartedActivity());
        assertEquals("Ramesh Sharma", ((EditText) form.findViewById(R.id.etFname)).getText().toString());
        waitFor(() -> ((Spinner) form.findViewById(R.id.gender_spinner)).getSelectedItemPosition() == 2);
        type(form, R.id.etMob_no, "9000000001");
        click(form, R.id.btn_update);
        waitForStart(form);
        assertEquals("activity_type2", follow(form, AddCustomer2Activity.class).getIntent().getExtras().keySet().iterator().next());
        assertEquals("9000000001 Ramesh Sharma 2", one("SELECT mobno || ' ' || f_name || ' ' || genderid FROM member WHERE memberid = 101"));
    }

    @Test
    public void nonKycListPagesAndFilters() throws Exception {
        checkedIn();
        for (int i = 0; i < 12; i++) {
            stub.update("INSERT INTO member (memberid, memberno, membername, sname, hmembername, hsname, mobno, territoryid) VALUES (?, ?, ?, 'Rao', '', '', '9700000000', 2)",
                    200 + i, "M" + (200 + i), "Guest" + i);
        }
        NonKYCMemListActivity list = open(NonKYCMemListActivity.class);
        waitFor(() -> names(list).split(", ").length == 16);
        // the search starts once the paging has come to its end (a late page would land in it)
        waitForToast("More Data not Found");
        type(list, R.id.searchMemEt, "guest1");
        click(list, R.id.searchMemIv);
        waitFor(() -> names(list).equals("Guest1 Rao, Guest10 Rao, Guest11 Rao, "));
    }

    private String one(String query) throws Exception {
        return String.valueOf(sql(query).get(0).values().iterator().next());
    }
}
