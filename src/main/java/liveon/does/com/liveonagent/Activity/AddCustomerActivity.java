/*
 * Collects a customer's personal details on one form, either to register a new member or to edit
 * an existing one, and posts them with the device's location and a reverse-geocoded address to the
 * service URL kept in the session. init wires the views, fills the form from the launching
 * intent's extras in edit mode, and starts four requests that fill the gender, city, occupation
 * and relation spinners. Each spinner's listener copies the chosen row's id into a field that
 * sendDetail or sentUpdateDetail later sends. Location arrives through getLocation on each resume
 * and through onLocationChanged, and a save goes ahead only after both coordinates differ from
 * their "0.0" start value. A QR scan can prefill name, id number, father name, address and
 * pincode, and it reloads the gender list so the parsed gender can be selected.
 */
package liveon.does.com.liveonagent.Activity;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.thebrownarrow.permissionhelper.ActivityManagePermission;
import com.thebrownarrow.permissionhelper.PermissionResult;

import cz.msebera.android.httpclient.Header;

import java.io.IOException;
import java.io.StringReader;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import liveon.does.com.liveonagent.Adapter.Spinner_1_Adapter;
import liveon.does.com.liveonagent.Adapter.Spinner_2_Adapter;
import liveon.does.com.liveonagent.Adapter.Spinner_3_Adapter;
import liveon.does.com.liveonagent.Adapter.Spinner_5_Adapter;
import liveon.does.com.liveonagent.Custom.CheckConnection;
import liveon.does.com.liveonagent.Custom.GPSTracker;
import liveon.does.com.liveonagent.R;
import liveon.does.com.liveonagent.Server.Server;
import liveon.does.com.liveonagent.Session.SessionManager;
import liveon.does.com.liveonagent.dao.Spinner_1_DAO;
import liveon.does.com.liveonagent.dao.Spinner_2_DAO;
import liveon.does.com.liveonagent.dao.Spinner_3_DAO;
import liveon.does.com.liveonagent.dao.Spinner_5_DAO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Gets askCompactPermissions and openSettingsApp from the permission-helper base class. Implements
 * OnClickListener for the date picker, submit and update views, and LocationListener so
 * getLocation can register this activity for location updates.
 */
public class AddCustomerActivity extends ActivityManagePermission implements View.OnClickListener ,LocationListener {
    /**
     * Static, so its value outlives this instance. onCreate clears it, edit mode fills it from the
     * "memberid_E" extra, and a successful add stores the server's "lastmemberid" in it.
     * sentUpdateDetail sends it as "memberid".
     */
    public static String Member_id = "";
    /**
     * etDOB is disabled in init, so its text comes only from the date picker or from the edit-mode
     * prefill.
     */
    EditText etMemName, etFname, etMob_no, etPh_no, etAdd1, etEmail, etAadharno, etPanno, etNominee, etPincode,
            etMemHindName, etFHindiname, etDOB;
    /**
     * The launching intent's extras. A null bundle means add mode; any non-null bundle switches
     * the screen to edit mode. The four spinner loaders read it again once their lists arrive, so
     * they can preselect the saved ids.
     */
    Bundle bundle;
    /**
     * lay_submit and lay_update are toggled in init so only one of them shows, which makes only
     * one of btn_sub and btn_update reachable.
     */
    LinearLayout btn_sub, btn_update, lay_submit, lay_update;
    Spinner gender_spinner, city_spinner, occupation_spinner, relation_spinner;
    /**
     * Gender list. Index 0 always holds the "Select Gender" placeholder with id "0". The spinner
     * listener indexes spinner_1_daos by position, so this list and the adapter built from it must
     * stay in the same order.
     */
    Spinner_1_Adapter spinner_1_adapter;
    Spinner_1_DAO spinner_1_dao;
    ArrayList<Spinner_1_DAO> spinner_1_daos;

    /**
     * City list, built the same way as the gender list, with a "Select City" placeholder at index
     * 0.
     */
    Spinner_2_Adapter spinner_2_adapter;
    Spinner_2_DAO spinner_2_dao;
    ArrayList<Spinner_2_DAO> spinner_2_daos;

    /**
     * Relation list, with a "Select Relation" placeholder at index 0.
     */
    Spinner_3_Adapter spinner_3_adapter;
    Spinner_3_DAO spinner_3_dao;
    ArrayList<Spinner_3_DAO> spinner_3_daos;

    /**
     * Occupation list, with a "Select Occupation" placeholder at index 0.
     */
    Spinner_5_Adapter spinner_5_adapter;
    Spinner_5_DAO spinner_5_dao;
    ArrayList<Spinner_5_DAO> spinner_5_daos;


    /**
     * Tapping img_cal2 opens the date-of-birth picker through onClick.
     */
    ImageView img_cal2,imgScan;
    /**
     * Name and id of the current selection in each spinner. The id is "" before any list has
     * loaded and "0" while the placeholder is selected. Of these ids, only idSpinner_1 is checked
     * before a save; the other three are sent as they stand.
     */
    String nameSpinner_1 = "", idSpinner_1 = "";
    String nameSpinner_2 = "", idSpinner_2 = "";
    String nameSpinner_3 = "", idSpinner_3 = "";

    String nameSpinner_5 = "", idSpinner_5 = "";

    /**
     * Supplies the device token, user id, service URL and media path that init copies into the
     * fields below.
     */
    SessionManager sessionManager;
    /**
     * Both deviceid and Empid default to "" and keep that value when the session has none. Every
     * request sends them.
     */
    private String deviceid = "";
    private String Empid = "";
    /**
     * Date of birth in the form sent to the server, kept apart from etDOB's display text. From the
     * picker, month and day are not zero-padded, so 5 March 1990 becomes "1990-3-5". In edit mode
     * the "dob_E" extra is copied unchanged.
     */
    String dob_Send = "";
    SimpleDateFormat sdf,sdf2;
    private String formattedDate;
    /**
     * Set only by processScannedData, to "Male", "Female" or "Other". While it is non-empty,
     * getGender selects the row whose name equals it, ahead of any edit-mode id.
     */
    String gender = "";
    /**
     * Value of the "activity_type" extra. "edit" sends back navigation to CustomerDetailActivity
     * and "" sends it to HomeActivity. sentUpdateDetail forwards it as "activity_type2".
     */
    String Activity_Type = "";
    /**
     * Filled by the geocoder with at most one result when a save starts.
     */
    List<Address> addresses = new ArrayList<>();
    /**
     * gpsTracker reports whether tracking is enabled and shows the settings alert when it is not.
     * onClick replaces it with a fresh instance on each save attempt. The geocoder uses the
     * device's default locale.
     */
    GPSTracker gpsTracker;
    Geocoder geocoder;
    /**
     * Increased by one each time geocoding returns an address during a save.
     */
    int call_Count = 0;
    /**
     * First address line of the last successful geocode. It keeps its earlier value when geocoding
     * fails or finds nothing, and stays "" if geocoding never succeeded. It is sent as
     * "loc_address".
     */
    String address = "";
    /**
     * Coordinates are stored as strings. "0.0" stands for no fix yet, and onClick compares against
     * that exact text before allowing a save.
     */
    private String latitude = "0.0";
    private String longitude = "0.0";
    private Location mylocation;
    private Toolbar mToolbar;
    /**
     * Set by checkLocationPermission. The save paths in onClick send data only while it is true.
     */
    boolean status;

    /**
     * Assigned in getLocation. onPause unregisters this activity from it.
     */
    protected LocationManager locationManager;

    // flag for GPS status
    boolean isGPSEnabled = false;

    // flag for network status
    boolean isNetworkEnabled = false;

    // flag for whether a location can be obtained
    boolean canGetLocation = false;

    /**
     * Last known location found by getLocation. Because the field persists between calls, a
     * non-null value makes later calls skip the GPS branch.
     */
    Location location;

    // The minimum distance to change Updates in meters
    private static final long MIN_DISTANCE_CHANGE_FOR_UPDATES = 10; // 10 meters

    // The minimum time between updates in milliseconds
    private static final long MIN_TIME_BW_UPDATES = 1000 * 60 * 1; // 1 minute
    LocationManager locationmanager;
    private LocationRequest mLocationRequest;
    private static final int REQUEST_CHECK_SETTINGS_GPS = 0x1;
    private static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 2;
    private GoogleApiClient googleApiClient;
    /**
     * Request code used by scanNow when it asks for the camera permission.
     * onRequestPermissionsResult matches on it to restart the scan.
     */
    private static final int MY_CAMERA_REQUEST_CODE = 100;
    /**
     * The same set is requested in onCreate, on submit/update and in checkLocationPermission.
     */
    String[] permissionAsk = {Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.ACCESS_FINE_LOCATION
            ,Manifest.permission.ACCESS_COARSE_LOCATION};
    /**
     * Attribute values that processScannedData reads from the scanned XML; each is null when its
     * attribute is missing. displayScannedData shows name, uid, careOf, villageTehsil, village and
     * postCode.
     */
    String name, uid, yearOfBirth, careOf, villageTehsil, postOffice, district, state, postCode,village;

    /**
     * Every request posts to Service_Url. It stays "" when the session holds no URL.
     */
    String Service_Url = "", Media_Path = "";
    /**
     * Today's date, stored by dob_calendar as the date picker's starting value.
     */
    private int mYear;
    private int mMonth;
    private int mDay;

    /**
     * init runs before the GPS tracker is built, and init already starts the spinner requests. On
     * API 23 and above, permissions are requested at runtime. If they are granted but tracking is
     * off, the settings alert is shown; if they are denied for good, the app settings screen
     * opens.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_customer);
        // Both values must be cleared before init. Member_id is static and may still hold a
        // previous screen's id, and init refills both only in edit mode.
        Member_id = "";
        Activity_Type = "";
        init();
        geocoder = new Geocoder(this, Locale.getDefault());
        gpsTracker = new GPSTracker(AddCustomerActivity.this);
        if (Build.VERSION.SDK_INT >= 23) {
            askCompactPermissions(permissionAsk, new PermissionResult() {
                @Override
                public void permissionGranted() {
                    //permission granted successfully
                    if (gpsTracker.getIsGPSTrackingEnabled()) {

                    } else {
                        gpsTracker.showSettingsAlert();
                    }
                }

                @Override
                public void permissionDenied() {

                }

                @Override
                public void permissionForeverDenied() {
                    openSettingsApp(getApplication());
                }
            });
        } else {
            // Below API 23, permissions are granted at install time, so only the tracking state is
            // checked.
            if (gpsTracker.getIsGPSTrackingEnabled()) {
            } else {
                gpsTracker.showSettingsAlert();
            }
        }
    }

    /**
     * Re-registers for location updates each time the screen returns, because onPause removes
     * them.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getLocation();
    }
    /**
     * If fine location is already granted, sets status to true and returns it. Otherwise it asks
     * for the whole permissionAsk set; the callbacks set status to true or false when the user
     * answers, and the method returns status as it stands when the call ends.
     */
    private boolean checkLocationPermission()
    {
        int res = ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        boolean res_2=(res == PackageManager.PERMISSION_GRANTED);
        if(res_2==true)
        {
            status=true;
            Log.e("permission","yae");
        }
        else
        {
            askCompactPermissions(permissionAsk, new PermissionResult() {
                @Override
                public void permissionGranted() {
                    //permission granted successfully
                    status=true;
                }

                @Override
                public void permissionDenied() {
                    status=false;
                }

                @Override
                public void permissionForeverDenied() {
                    status=false;
                }
            });
        }

        return status;
    }

    /**
     * Order matters here. Views and listeners are set up first, then edit-mode extras fill the
     * form, then session values are read, and only then do the spinner requests start, because
     * those requests send deviceid, Empid and Service_Url.
     */
    public void init() {
        mToolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        // Sets a white toolbar title. The home-as-up arrow enabled next leads to
        // onSupportNavigateUp.
        int color = Color.parseColor("#FFFFFF");
        mToolbar.setTitleTextColor(color);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        btn_sub = (LinearLayout)findViewById(R.id.btn_sub);
        btn_update = (LinearLayout)findViewById(R.id.btn_update);
        lay_update = (LinearLayout)findViewById(R.id.lay_update);
        lay_submit = (LinearLayout)findViewById(R.id.lay_submit);
        gender_spinner = (Spinner)findViewById(R.id.gender_spinner);
        city_spinner = (Spinner)findViewById(R.id.city_spinner);

        occupation_spinner = (Spinner)findViewById(R.id.occupation_spinner);
        relation_spinner = (Spinner)findViewById(R.id.relation_spinner);
        etMemName = (EditText)findViewById(R.id.etMemName);
        etFname = (EditText)findViewById(R.id.etFname);
        etMob_no = (EditText)findViewById(R.id.etMob_no);
        etPh_no = (EditText)findViewById(R.id.etPh_no);
        etAdd1 = (EditText)findViewById(R.id.etAdd1);
        etEmail = (EditText)findViewById(R.id.etEmail);
        etAadharno = (EditText)findViewById(R.id.etAadharno);
        etPanno = (EditText)findViewById(R.id.etPanno);
        etNominee = (EditText)findViewById(R.id.etNominee);
        etPincode = (EditText)findViewById(R.id.etPincode);
        etMemHindName = (EditText)findViewById(R.id.etMemHindName);
        etFHindiname = (EditText)findViewById(R.id.etFHindiname);
        img_cal2 = (ImageView) findViewById(R.id.img_cal2);
        etDOB = (EditText)findViewById(R.id.etDOB);
        // Disabled so the date cannot be typed in. It is set only by the picker or by the
        // edit-mode prefill.
        etDOB.setEnabled(false);

        // The lists start empty. Each loader appends a placeholder and its rows to its list.
        spinner_1_daos = new ArrayList<>();
        spinner_2_daos = new ArrayList<>();
        spinner_3_daos = new ArrayList<>();
        spinner_5_daos = new ArrayList<>();

        img_cal2.setOnClickListener(this);
        etDOB.setOnClickListener(this);
        btn_sub.setOnClickListener(this);
        btn_update.setOnClickListener(this);


        final Calendar c = Calendar.getInstance();
        sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        formattedDate = sdf.format(c.getTime());
        bundle = getIntent().getExtras();
        // Any extras at all switch the screen to edit mode: the update button shows and fields are
        // filled from the "_E" keys.
        if (bundle != null) {
            Activity_Type = bundle.getString("activity_type");
            lay_update.setVisibility(View.VISIBLE);
            lay_submit.setVisibility(View.GONE);
            getSupportActionBar().setTitle("Edit Customer Details");
            Member_id = bundle.getString("memberid_E");
            etMemName.setText(bundle.getString("memName_E"));
            etFname.setText(bundle.getString("fname_E"));
            // Turns the stored "yyyy-MM-dd" date into "dd/MM/yyyy" for display, so "1990-03-05"
            // shows as "05/03/1990". dob_Send keeps the original text for the server. If parsing
            // fails, the field stays blank and dob_Send stays "".
            try {
                DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                DateFormat sdf2 = new SimpleDateFormat("dd/MM/yyyy");
                Date dt = sdf.parse(bundle.getString("dob_E"));
                String date = sdf2.format(dt);
                etDOB.setText(date);
                dob_Send=bundle.getString("dob_E");
            } catch (ParseException e) {
                e.printStackTrace();
            }
            etMob_no.setText(bundle.getString("mobileno_E"));
            etPh_no.setText(bundle.getString("phoneno_E"));
            etAdd1.setText(bundle.getString("address_E"));
            etEmail.setText(bundle.getString("email_E"));
            etAadharno.setText(bundle.getString("aadharno_E"));
            etPanno.setText(bundle.getString("panno_E"));
            etNominee.setText(bundle.getString("nominee_E"));
            etPincode.setText(bundle.getString("pincode_E"));

            // Stores the extras' image values and their ids in static fields of
            // AddCustomer2Activity, the screen opened after a successful update.
            AddCustomer2Activity.memImg2=bundle.getString("imgMem_E");
            AddCustomer2Activity.idImg2=bundle.getString("imgId_E");
            AddCustomer2Activity.idImg2_2=bundle.getString("imgId_E_2");
            AddCustomer2Activity.signImg2=bundle.getString("imgSign_E");
            AddCustomer2Activity.memImgId2=bundle.getString("imgMemId_E");
            AddCustomer2Activity.idImgId2=bundle.getString("imgIdId_E");
            AddCustomer2Activity.idImgId2_2=bundle.getString("imgIdId_E_2");
            AddCustomer2Activity.signImgId2=bundle.getString("imgSignId_E");

        } else {
            // In add mode only the submit button is visible.
            getSupportActionBar().setTitle("Add Customer");
            lay_update.setVisibility(View.GONE);
            lay_submit.setVisibility(View.VISIBLE);
        }

        sessionManager = new SessionManager(this);

        if (sessionManager != null) {
            String devId = sessionManager.getDeviceidToken();
            HashMap<String, String> user = sessionManager.getUserDetails();
            String service = sessionManager.getServiceUrl();
            String Mediapath = sessionManager.getMediaPath();
            // Each session value is copied only when it is non-null, so missing values leave the
            // "" defaults in place.
            if (user != null) {
                String pEmpId = user.get("user_id");
                if (pEmpId != null) {
                    Empid = pEmpId;
                }
            }
            if (devId != null) {
                deviceid = devId;
            }
            if (service != null) {
                Service_Url = service;
            }
            if (Mediapath != null) {
                Media_Path = Mediapath;
            }
        }

        // Position indexes spinner_1_daos directly. When setAdapter installs a list, the spinner
        // reports its first row, so idSpinner_1 becomes the placeholder's "0" until the user or a
        // preselection picks a real row.
        gender_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                nameSpinner_1 = spinner_1_daos.get(position).getName_spinner_1();
                idSpinner_1 = spinner_1_daos.get(position).getId_spinner_1();
                Log.d("Status hai", ".." + idSpinner_1);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Keeps idSpinner_2 in step with the city spinner, which is sent as "cityid".
        city_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                nameSpinner_2 = spinner_2_daos.get(position).getName_spinner_2();
                idSpinner_2 = spinner_2_daos.get(position).getId_spinner_2();
                Log.d("Status hai", ".." + idSpinner_2);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Keeps idSpinner_3 in step with the relation spinner, which is sent as "perrelationid".
        relation_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                nameSpinner_3 = spinner_3_daos.get(position).getName_spinner_3();
                idSpinner_3 = spinner_3_daos.get(position).getId_spinner_3();
                Log.d("Status hai", ".." + idSpinner_3);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Keeps idSpinner_5 in step with the occupation spinner, which is sent as "occupationid".
        occupation_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                nameSpinner_5 = spinner_5_daos.get(position).getName_spinner_5();
                idSpinner_5 = spinner_5_daos.get(position).getId_spinner_5();
                Log.d("Status hai", ".." + idSpinner_5);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The four requests run in parallel, each with its own progress dialog. When offline, the
        // spinners stay empty and their ids stay "", so a submit stops at "Select Gender".
        if (CheckConnection.haveNetworkConnection(this)) {
            getGender();
            getCity();
            getOccupation();
            getRelation();
        } else {
            Toast.makeText(this, "Network is not available", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Posts action "gender". If the response has status "Success" and a non-empty data array, it
     * builds the list with the placeholder at index 0 followed by one row per entry, so two
     * genders give three rows. It then selects a row by scanned name or by edit-mode id. It
     * appends without clearing, which is why displayScannedData clears the list before calling it
     * again.
     */
    public void getGender() {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading.....");
        // The dialog is cancelable, and onStart shows it only if it is not already showing. Every
        // outcome below dismisses it.
        progressDialog.setCancelable(true);
        RequestParams params = new RequestParams();
        params.put("deviceid", deviceid);
        params.put("action", "gender");
        params.put("empid", Empid);
        // The database name comes from HomeActivity's static field and is sent with every request
        // in this class.
        params.put("database", HomeActivity.Database_Name);
        Log.e("para", params.toString());
        Server.post(Service_Url, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.d("terry_res", response.toString());
                try {
                    // The status check ignores case. A missing or different status falls to the
                    // else branch, which shows the server's "msg"; if "msg" is also missing, the
                    // JSONException handler shows "Error occured".
                    if (response.has("status") && response.getString("status").equalsIgnoreCase("Success")) {
                        progressDialog.dismiss();
                        JSONArray jsonArray = response.getJSONArray("data");
                        Log.e("success data length ", String.valueOf(jsonArray.length()));

                        if (jsonArray.length() != 0) {
                            for (int j = 0; j < jsonArray.length(); j++) {
                                // The placeholder is added only on the first pass. An empty data
                                // array therefore gets no placeholder, leaves the adapter as it
                                // was, and shows "Data Not Found".
                                if (j == 0) {
                                    spinner_1_dao = new Spinner_1_DAO();
                                    spinner_1_dao.setId_spinner_1("0");
                                    spinner_1_dao.setName_spinner_1("Select Gender");
                                    spinner_1_daos.add(spinner_1_dao);
                                }
                                spinner_1_dao = new Spinner_1_DAO();
                                spinner_1_dao.setId_spinner_1(jsonArray.getJSONObject(j).getString("genderid"));
                                spinner_1_dao.setName_spinner_1(jsonArray.getJSONObject(j).getString("gendername"));
                                spinner_1_daos.add(spinner_1_dao);
                            }
                            spinner_1_adapter = new Spinner_1_Adapter(AddCustomerActivity.this, spinner_1_daos);
                            gender_spinner.setAdapter(spinner_1_adapter);

                            // gender is non-empty only after a scan. The loop does not stop at the
                            // first hit, so the last row whose name equals gender is selected. For
                            // example, a scanned "M" becomes "Male" and selects the server's row
                            // named exactly "Male".
                            if(gender!="")
                            {
                                for(int i=0;i<spinner_1_daos.size();i++)
                                {

                                    if(gender.equals(spinner_1_daos.get(i).getName_spinner_1()))
                                    {
                                        Log.e("Data..1", "..."+spinner_1_daos.get(i).getName_spinner_1()+ "..."+gender);

                                        gender_spinner.setSelection(i);
                                    }
                                }
                            }
                            else if (bundle != null) {
                                String activity_type = bundle.getString("activity_type");
                                if (activity_type != null) {
                                    if (activity_type.equals("edit")) {
                                        String genderId = bundle.getString("genderid__E");
                                        for (int i = 1; i < spinner_1_daos.size(); i++) {
                                            if (genderId.equals(spinner_1_daos.get(i).getId_spinner_1())) {
                                                gender_spinner.setSelection(i);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        else
                        {
                            Toast.makeText(AddCustomerActivity.this, "Data Not Found", Toast.LENGTH_LONG).show();
                        }
                    }
                    else {
                        progressDialog.dismiss();
                        Toast.makeText(AddCustomerActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    progressDialog.dismiss();
                    Toast.makeText(AddCustomerActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                }
            }

            // Handles HTTP errors that come with a text body: the dialog closes and a generic
            // toast is shown.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                progressDialog.dismiss();
                Toast.makeText(AddCustomerActivity.this, "Error occured", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Same flow as getGender for cities, with a fixed "stateid" of "1". In edit mode, the row
     * whose id equals the "cityid_E" extra is preselected. Nothing clears spinner_2_daos, so each
     * instance loads cities only once, from init.
     */
    public void getCity() {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading.....");
        progressDialog.setCancelable(true);
        RequestParams params = new RequestParams();
        params.put("deviceid", deviceid);
        params.put("action", "city");
        params.put("empid", Empid);
        params.put("stateid", "1");
        params.put("database", HomeActivity.Database_Name);
        Log.e("para", params.toString());
        Server.post(Service_Url, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.d("CIty_res", response.toString());
                try {
                    if (response.has("status") && response.getString("status").equalsIgnoreCase("Success")) {
                        progressDialog.dismiss();
                        JSONArray jsonArray = response.getJSONArray("data");
                        Log.e("success data length ", String.valueOf(jsonArray.length()));
                        if (jsonArray.length() != 0) {
                            for (int j = 0; j < jsonArray.length(); j++) {
                                if (j == 0) {
                                    spinner_2_dao = new Spinner_2_DAO();
                                    spinner_2_dao.setId_spinner_2("0");
                                    spinner_2_dao.setName_spinner_2("Select City");
                                    spinner_2_daos.add(spinner_2_dao);
                                }
                                spinner_2_dao = new Spinner_2_DAO();
                                spinner_2_dao.setId_spinner_2(jsonArray.getJSONObject(j).getString("cityid"));
                                spinner_2_dao.setName_spinner_2(jsonArray.getJSONObject(j).getString("cityname"));
                                spinner_2_daos.add(spinner_2_dao);
                            }
                            spinner_2_adapter = new Spinner_2_Adapter(AddCustomerActivity.this, spinner_2_daos);
                            city_spinner.setAdapter(spinner_2_adapter);
                            // Only the edit-mode id can preselect a city; a scan never changes
                            // this spinner.
                            if (bundle != null) {
                                String activity_type = bundle.getString("activity_type");
                                if (activity_type != null) {
                                    if (activity_type.equals("edit")) {
                                        String cityId = bundle.getString("cityid_E");
                                        for (int i = 1; i < spinner_2_daos.size(); i++) {
                                            if (cityId.equals(spinner_2_daos.get(i).getId_spinner_2())) {
                                                city_spinner.setSelection(i);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        else
                        {
                            Toast.makeText(AddCustomerActivity.this, "Data Not Found", Toast.LENGTH_LONG).show();
                        }
                    }
                    else {
                        progressDialog.dismiss();
                        Toast.makeText(AddCustomerActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    progressDialog.dismiss();
                    Toast.makeText(AddCustomerActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                progressDialog.dismiss();
                Toast.makeText(AddCustomerActivity.this, "Error occured", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Same flow for occupations. The row keys are "occupationid" and "occupationname", and the
     * edit-mode extra is "occupationid_E".
     */
    public void getOccupation() {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading.....");
        progressDialog.setCancelable(true);
        RequestParams params = new RequestParams();
        params.put("deviceid", deviceid);
        params.put("action", "occupation");
        params.put("empid", Empid);
        params.put("database", HomeActivity.Database_Name);
        Log.e("para", params.toString());
        Server.post(Service_Url, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.d("terry_res", response.toString());
                try {
                    if (response.has("status") && response.getString("status").equalsIgnoreCase("Success")) {
                        progressDialog.dismiss();
                        JSONArray jsonArray = response.getJSONArray("data");
                        Log.e("success data length ", String.valueOf(jsonArray.length()));
                        if (jsonArray.length() != 0) {
                            for (int j = 0; j < jsonArray.length(); j++) {
                                if (j == 0) {
                                    spinner_5_dao = new Spinner_5_DAO();
                                    spinner_5_dao.setId_spinner_5("0");
                                    spinner_5_dao.setName_spinner_5("Select Occupation");
                                    spinner_5_daos.add(spinner_5_dao);
                                }
                                spinner_5_dao = new Spinner_5_DAO();
                                spinner_5_dao.setId_spinner_5(jsonArray.getJSONObject(j).getString("occupationid"));
                                spinner_5_dao.setName_spinner_5(jsonArray.getJSONObject(j).getString("occupationname"));
                                spinner_5_daos.add(spinner_5_dao);
                            }
                            spinner_5_adapter = new Spinner_5_Adapter(AddCustomerActivity.this, spinner_5_daos);
                            occupation_spinner.setAdapter(spinner_5_adapter);
                            if (bundle != null) {
                                String activity_type = bundle.getString("activity_type");
                                if (activity_type != null) {
                                    if (activity_type.equals("edit")) {
                                        String occupatioId = bundle.getString("occupationid_E");
                                        for (int i = 1; i < spinner_5_daos.size(); i++) {
                                            if (occupatioId.equals(spinner_5_daos.get(i).getId_spinner_5())) {
                                                occupation_spinner.setSelection(i);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        else
                        {
                            Toast.makeText(AddCustomerActivity.this, "Data Not Found", Toast.LENGTH_LONG).show();
                        }
                    }
                    else {
                        progressDialog.dismiss();
                        Toast.makeText(AddCustomerActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    progressDialog.dismiss();
                    Toast.makeText(AddCustomerActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                progressDialog.dismiss();
                Toast.makeText(AddCustomerActivity.this, "Error occured", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Same flow for relations. The row keys are "perrelationid" and "perrelationname", and the
     * edit-mode extra is "relationid_E".
     */
    public void getRelation() {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading.....");
        progressDialog.setCancelable(true);
        RequestParams params = new RequestParams();
        params.put("deviceid", deviceid);
        params.put("action", "relation");
        params.put("empid", Empid);
        params.put("database", HomeActivity.Database_Name);
        Log.e("para", params.toString());
        Server.post(Service_Url, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.d("terry_res", response.toString());
                try {
                    if (response.has("status") && response.getString("status").equalsIgnoreCase("Success")) {
                        progressDialog.dismiss();
                        JSONArray jsonArray = response.getJSONArray("data");
                        Log.e("success data length ", String.valueOf(jsonArray.length()));
                        if (jsonArray.length() != 0) {
                            for (int j = 0; j < jsonArray.length(); j++) {
                                if (j == 0) {
                                    spinner_3_dao = new Spinner_3_DAO();
                                    spinner_3_dao.setId_spinner_3("0");
                                    spinner_3_dao.setName_spinner_3("Select Relation");
                                    spinner_3_daos.add(spinner_3_dao);
                                }
                                spinner_3_dao = new Spinner_3_DAO();
                                spinner_3_dao.setId_spinner_3(jsonArray.getJSONObject(j).getString("perrelationid"));
                                spinner_3_dao.setName_spinner_3(jsonArray.getJSONObject(j).getString("perrelationname"));
                                spinner_3_daos.add(spinner_3_dao);
                            }
                            spinner_3_adapter = new Spinner_3_Adapter(AddCustomerActivity.this, spinner_3_daos);
                            relation_spinner.setAdapter(spinner_3_adapter);
                            if (bundle != null) {
                                String activity_type = bundle.getString("activity_type");
                                if (activity_type != null) {
                                    if (activity_type.equals("edit")) {
                                        String relationId = bundle.getString("relationid_E");
                                        for (int i = 1; i < spinner_3_daos.size(); i++) {
                                            if (relationId.equals(spinner_3_daos.get(i).getId_spinner_3())) {
                                                relation_spinner.setSelection(i);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        else
                        {
                            Toast.makeText(AddCustomerActivity.this, "Data Not Found", Toast.LENGTH_LONG).show();
                        }
                    }
                    else {
                        progressDialog.dismiss();
                        Toast.makeText(AddCustomerActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    progressDialog.dismiss();
                    Toast.makeText(AddCustomerActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                progressDialog.dismiss();
                Toast.makeText(AddCustomerActivity.this, "Error occured", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Dispatches by view identity. Submit and update run the same checks in the same order: name,
     * father name, a 10-character mobile number, then a gender other than the placeholder. The
     * first failing check sets an error on its field or shows a toast, and the later checks are
     * skipped.
     */
    @Override
    public void onClick(View v) {
        if (v == img_cal2 || v == etDOB) {
            dob_calendar();
        }

        if (v == btn_sub) {
            Log.e("clicked", "..Submit");
            if (!(etMemName.getText().toString().trim().equals("")) && (etMemName.getText().toString().trim() != null)) {
                if (!(etFname.getText().toString().trim().equals("")) && (etFname.getText().toString().trim() != null)) {
                    // The length check uses the untrimmed text, so "9876543210" passes while
                    // "987654321" gets the error.
                    if (!(etMob_no.getText().toString().trim().equals("")) && (etMob_no.getText().toString().trim() != null) && etMob_no.getText().length() == 10) {
                            // idSpinner_1 is "0" while the placeholder is selected and "" if the
                            // gender list never loaded; both stop the save.
                            if (!(idSpinner_1.trim().equalsIgnoreCase("0")) && (!(idSpinner_1.trim().equalsIgnoreCase(""))) && (idSpinner_1.trim() != null)) {
                                if (CheckConnection.haveNetworkConnection(this)) {
                                    // A fresh tracker is built on each attempt so that the
                                    // tracking state is current when it is checked.
                                    gpsTracker = new GPSTracker(this);
                                    if (Build.VERSION.SDK_INT >= 23) {
                                        askCompactPermissions(permissionAsk, new PermissionResult() {
                                            @Override
                                            public void permissionGranted() {
                                                //permission granted successfully
                                                if (gpsTracker.getIsGPSTrackingEnabled()) {
                                                    // Nothing is sent without a fix. While either
                                                    // coordinate still reads "0.0", getLocation is
                                                    // called to try again, and the user has to tap
                                                    // submit again.
                                                    if (!latitude.equalsIgnoreCase("0.0") && !longitude.equalsIgnoreCase("0.0")) {
                                                        if (CheckConnection.haveNetworkConnection(getApplicationContext())) {
                                                            checkLocationPermission();
                                                            if(status==true)
                                                            {

                                                                try {
                                                                    // Reverse-geocodes the stored strings and asks for
                                                                    // at most one result. On success the first address
                                                                    // line goes into address and call_Count rises by
                                                                    // one.
                                                                    addresses = geocoder.getFromLocation(Double.valueOf(latitude),
                                                                            Double.valueOf(longitude), 1);
                                                                    if (addresses.size() != 0) {
                                                                        address = addresses.get(0).getAddressLine(0);
                                                                        call_Count = call_Count + 1;
                                                                    }
                                                                } catch (IOException e) {
                                                                    // address keeps its previous value when geocoding fails
                                                                }
                                                                // sendDetail reads address, latitude and longitude
                                                                // as they are at this moment.
                                                                sendDetail();
                                                            }
                                                        } else {
                                                            Toast.makeText(getApplicationContext(), "Network is not available", Toast.LENGTH_LONG).show();
                                                        }
                                                    } else {
                                                        getLocation();
                                                    }
                                                } else {
                                                    // Tracking is off, so the user is shown the settings
                                                    // alert instead of a save.
                                                    gpsTracker.showSettingsAlert();
                                                }
                                            }

                                            @Override
                                            public void permissionDenied() {

                                            }

                                            @Override
                                            public void permissionForeverDenied() {
                                                openSettingsApp(getApplication());
                                            }
                                        });
                                    } else {
                                        // Below API 23, the same chain runs without a runtime
                                        // permission request.
                                        if (gpsTracker.getIsGPSTrackingEnabled()) {
                                            if (!latitude.equalsIgnoreCase("0.0") && !longitude.equalsIgnoreCase("0.0")) {
                                                if (CheckConnection.haveNetworkConnection(getApplicationContext())) {

                                                    checkLocationPermission();
                                                    if(status==true)
                                                    {
                                                        try {
                                                            addresses = geocoder.getFromLocation(Double.valueOf(latitude),
                                                                    Double.valueOf(longitude), 1);
                                                            if (addresses.size() != 0) {
                                                                address = addresses.get(0).getAddressLine(0);
                                                            call_Count = call_Count + 1;
                                                        }
                                                    } catch (IOException e) {
                                                        // address keeps its previous value when geocoding fails
                                                    }
                                                    sendDetail();
                                                    }
                                                } else {
                                                    Toast.makeText(getApplicationContext(), "Network is not available", Toast.LENGTH_LONG).show();
                                                }
                                            } else {
                                                getLocation();
                                            }
                                        } else {
                                            gpsTracker.showSettingsAlert();
                                        }
                                    }
                                } else {
                                    Toast.makeText(this, "Network is not available", Toast.LENGTH_LONG).show();
                                }
                            } else {
                                Toast.makeText(this, "Select Gender", Toast.LENGTH_LONG).show();
                            }
                    } else {
                        etMob_no.setError("Enter 10 Digits Mobile No.");
                    }
                } else {
                    etFname.setError("Enter Father Name");
                }
            } else {
                etMemName.setError("Enter Name");
            }
        }

        // The same validation and location chain as submit, ending in sentUpdateDetail, which also
        // sends Member_id.
        if (v == btn_update) {
            Log.e("clicked", "..Update");
            if (!(etMemName.getText().toString().trim().equals("")) && (etMemName.getText().toString().trim() != null)) {
                if (!(etFname.getText().toString().trim().equals("")) && (etFname.getText().toString().trim() != null)) {
                    if (!(etMob_no.getText().toString().trim().equals("")) && (etMob_no.getText().toString().trim() != null) && etMob_no.getText().length() == 10) {
                            if (!(idSpinner_1.trim().equalsIgnoreCase("0")) && (!(idSpinner_1.trim().equalsIgnoreCase(""))) && (idSpinner_1.trim() != null)) {
                                if (CheckConnection.haveNetworkConnection(this)) {
                                    gpsTracker = new GPSTracker(this);
                                    if (Build.VERSION.SDK_INT >= 23) {
                                        askCompactPermissions(permissionAsk, new PermissionResult() {
                                            @Override
                                            public void permissionGranted() {
                                                //permission granted successfully
                                                if (gpsTracker.getIsGPSTrackingEnabled()) {
                                                    if (!latitude.equalsIgnoreCase("0.0") && !longitude.equalsIgnoreCase("0.0")) {
                                                        if (CheckConnection.haveNetworkConnection(getApplicationContext())) {

                                                            checkLocationPermission();
                                                            if(status==true)
                                                            {
                                                                try {
                                                                    addresses = geocoder.getFromLocation(Double.valueOf(latitude),
                                                                            Double.valueOf(longitude), 1);
                                                                    if (addresses.size() != 0) {
                                                                        address = addresses.get(0).getAddressLine(0);
                                                                        call_Count = call_Count + 1;
                                                                    }
                                                                } catch (IOException e) {
                                                                    // address keeps its previous value when geocoding fails
                                                                }
                                                                // On success, the update path starts
                                                                // AddCustomer2Activity and passes Activity_Type to
                                                                // it as "activity_type2".
                                                                sentUpdateDetail();
                                                            }
                                                        } else {
                                                            Toast.makeText(getApplicationContext(), "Network is not available", Toast.LENGTH_LONG).show();
                                                        }
                                                    } else {
                                                        getLocation();
                                                    }
                                                } else {
                                                    gpsTracker.showSettingsAlert();
                                                }
                                            }

                                            @Override
                                            public void permissionDenied() {

                                            }

                                            @Override
                                            public void permissionForeverDenied() {
                                                openSettingsApp(getApplication());
                                            }
                                        });
                                    } else {
                                        if (gpsTracker.getIsGPSTrackingEnabled()) {
                                            if (!latitude.equalsIgnoreCase("0.0") && !longitude.equalsIgnoreCase("0.0")) {
                                                if (CheckConnection.haveNetworkConnection(getApplicationContext())) {

                                                    checkLocationPermission();
                                                    if(status==true)
                                                    {
                                                        try {
                                                            addresses = geocoder.getFromLocation(Double.valueOf(latitude),
                                                                    Double.valueOf(longitude), 1);
                                                            if (addresses.size() != 0) {
                                                                address = addresses.get(0).getAddressLine(0);
                                                                call_Count = call_Count + 1;
                                                            }
                                                        } catch (IOException e) {
                                                            // address keeps its previous value when geocoding fails
                                                        }
                                                        sentUpdateDetail();
                                                    }
                                                } else {
                                                    Toast.makeText(getApplicationContext(), "Network is not available", Toast.LENGTH_LONG).show();
                                                }
                                            } else {
                                                getLocation();
                                            }
                                        } else {
                                            gpsTracker.showSettingsAlert();
                                        }
                                    }
                                } else {
                                    Toast.makeText(this, "Network is not available", Toast.LENGTH_LONG).show();
                                }
                            } else {
                                Toast.makeText(this, "Select Gender", Toast.LENGTH_LONG).show();
                            }
                    } else {
                        etMob_no.setError("Enter 10 Digits Mobile No.");
                    }
                } else {
                    etFname.setError("Enter Father Name");
                }
            } else {
                etMemName.setError("Enter Name");
            }
        }
    }

    private boolean isValidEmail(String email) {
        return Pattern.compile("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$").matcher(email).matches();
    }

    /**
     * The picker opens on today's date. Its month is zero-based, hence the +1: picking 5 March
     * 1990 shows "5 / 3 / 1990" and sets dob_Send to "1990-3-5". The display here differs from the
     * edit-mode prefill, which uses the zero-padded "05/03/1990".
     */
    public void dob_calendar() {

        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        monthOfYear = monthOfYear + 1;
                        String date = dayOfMonth + " / " + monthOfYear + " / " + year;
                        dob_Send = year + "-" + monthOfYear + "-" + dayOfMonth;
                        etDOB.setText(date);
                    }
                }, mYear, mMonth, mDay);

        // The latest selectable date is one second before now, so future dates cannot be picked.
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis() - 1000);
        datePickerDialog.show();
    }

    /**
     * Posts action "addmember_new" with every form field, the four spinner ids, the date, and the
     * location fields. Fields left empty are sent as "". On status "Success" it shows the server's
     * message, stores "lastmemberid" in Member_id, and opens AddCustomer2Activity.
     */
    public void sendDetail() {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading.....");
        progressDialog.setCancelable(true);
        RequestParams params = new RequestParams();
        params.put("action", "addmember_new");
        params.put("empid", Empid);
        params.put("deviceid", deviceid);
        params.put("dob", dob_Send);
        params.put("membername", etMemName.getText().toString());
        params.put("f_name", etFname.getText().toString());
        params.put("add1", etAdd1.getText().toString());
        params.put("mobno", etMob_no.getText().toString());
        params.put("phoneno", etPh_no.getText().toString());
        params.put("emailid", etEmail.getText().toString());
        params.put("aadharno", etAadharno.getText().toString());
        params.put("panno", etPanno.getText().toString());
        params.put("nomil", etNominee.getText().toString());
        params.put("memberhname", etMemHindName.getText().toString());
        params.put("fatherhname", etFHindiname.getText().toString());
        params.put("perrelationid", idSpinner_3);
        params.put("genderid", idSpinner_1);
        params.put("cityid", idSpinner_2);
        params.put("occupationid", idSpinner_5);
        params.put("pincode", etPincode.getText().toString());
        params.put("loc_address", address);
        params.put("loc_lat", latitude);
        params.put("loc_lng", longitude);
        params.put("database", HomeActivity.Database_Name);
        Log.e("detail_para", params.toString());
        Server.post(Service_Url, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
            }

            // The annotation only informs lint; it does not change when this callback runs.
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.d("response.", response.toString());
                try {
                    if (response.has("status") && response.getString("status").equalsIgnoreCase("Success")) {
                        progressDialog.dismiss();
                        Toast.makeText(AddCustomerActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(AddCustomerActivity.this, AddCustomer2Activity.class);
                        // Member_id is set before the next screen is started. If "lastmemberid" is
                        // missing, the JSONException handler runs after the success toast and no
                        // screen is started.
                        Member_id = response.getString("lastmemberid");
                        startActivity(intent);
                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(AddCustomerActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    progressDialog.dismiss();
                    Toast.makeText(AddCustomerActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                progressDialog.dismiss();
                Log.e("error..is", ".." + responseString);
                Toast.makeText(AddCustomerActivity.this, "Error occured", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Same request as sendDetail but with action "updatemember_new" and the extra "memberid". On
     * success it opens AddCustomer2Activity with "activity_type2" set to Activity_Type.
     */
    public void sentUpdateDetail() {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading.....");
        progressDialog.setCancelable(true);
        RequestParams params = new RequestParams();
        params.put("action", "updatemember_new");
        params.put("empid", Empid);
        params.put("deviceid", deviceid);
        params.put("dob", dob_Send);
        params.put("membername", etMemName.getText().toString());
        params.put("f_name", etFname.getText().toString());
        params.put("add1", etAdd1.getText().toString());
        params.put("mobno", etMob_no.getText().toString());
        params.put("phoneno", etPh_no.getText().toString());
        params.put("emailid", etEmail.getText().toString());
        params.put("aadharno", etAadharno.getText().toString());
        params.put("panno", etPanno.getText().toString());
        params.put("nomil", etNominee.getText().toString());
        params.put("memberhname", etMemHindName.getText().toString());
        params.put("fatherhname", etFHindiname.getText().toString());
        params.put("perrelationid", idSpinner_3);
        params.put("genderid", idSpinner_1);
        params.put("cityid", idSpinner_2);
        params.put("occupationid", idSpinner_5);
        params.put("pincode", etPincode.getText().toString());
        params.put("memberid", Member_id);
        params.put("loc_address", address);
        params.put("loc_lat", latitude);
        params.put("loc_lng", longitude);
        params.put("database", HomeActivity.Database_Name);
        Log.e("update_detail_para", params.toString());
        Server.post(Service_Url, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
            }

            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.d("response.", response.toString());
                try {
                    if (response.has("status") && response.getString("status").equalsIgnoreCase("Success")) {
                        progressDialog.dismiss();
                        Toast.makeText(AddCustomerActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(AddCustomerActivity.this, AddCustomer2Activity.class);
                        intent.putExtra("activity_type2", Activity_Type);
                        startActivity(intent);
                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(AddCustomerActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    progressDialog.dismiss();
                    Toast.makeText(AddCustomerActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                progressDialog.dismiss();
                Log.e("error..is", ".." + responseString);
                Toast.makeText(AddCustomerActivity.this, "Error occured", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * The view argument is not read, so onRequestPermissionsResult can call this with null. A
     * result of -1 means the camera permission is denied; the request then starts, and a grant
     * restarts the scan. Otherwise the scan is limited to QR codes on camera 0, and its result is
     * shown for 500 ms.
     */
    public void scanNow(View view) {
        if (ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.CAMERA)==-1){
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, MY_CAMERA_REQUEST_CODE);
        }else {
            IntentIntegrator integrator = new IntentIntegrator(this);
            integrator.setDesiredBarcodeFormats(IntentIntegrator.QR_CODE_TYPES);
            integrator.setPrompt("Scan a Aadharcard QR Code");
            integrator.setResultDisplayDuration(500);
            integrator.setCameraId(0);
            integrator.initiateScan();
        }
    }

    /**
     * parseActivityResult returns null for results that do not come from the scanner, which shows
     * "No scan data received!". A scanner result with empty or null content counts as cancelled.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        IntentResult scanningResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
        if (scanningResult != null) {
            String scanContent = scanningResult.getContents();
            scanningResult.getFormatName();
            if (scanContent != null && !scanContent.isEmpty()) {
                processScannedData(scanContent);
            } else {
                Toast.makeText(getApplicationContext(), "Scan Cancelled", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(getApplicationContext(), "No scan data received!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Walks the scanned text with a pull parser. Only a PrintLetterBarcodeData start tag is acted
     * on; its attributes go into the scan fields, and every other event is only logged. Namespace
     * processing is off, so attributes are read with a null namespace. Scan text that is not XML
     * throws XmlPullParserException, and then nothing is displayed.
     */
    protected void processScannedData(String scanData) {
        XmlPullParserFactory pullParserFactory;
        Log.e("AadhaarScan", scanData);
        try {
            // init the parserfactory
            pullParserFactory = XmlPullParserFactory.newInstance();
            // get the parser
            XmlPullParser parser = pullParserFactory.newPullParser();

            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            parser.setInput(new StringReader(scanData));

            // parse the XML
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_DOCUMENT) {
                    Log.d("AadhaarScan", "Start document");
                } else if (eventType == XmlPullParser.START_TAG) {
                    String tag = parser.getName();
                    // If the element appears more than once, the later attributes overwrite the
                    // earlier ones. If it is missing, the fields keep earlier values, and
                    // displayScannedData still runs.
                    if (("PrintLetterBarcodeData").equals(tag)) {
                        uid = parser.getAttributeValue(null, "uid");
                        name = parser.getAttributeValue(null, "name");
                        String genderCode = parser.getAttributeValue(null, "gender");
                        // The gender code is matched without regard to case. Any other code,
                        // including a missing one, becomes "Other", which selects nothing unless
                        // the server has a row with that exact name.
                        if("M".equalsIgnoreCase(genderCode))
                        {
                            gender="Male";
                        }
                        else if("F".equalsIgnoreCase(genderCode))
                        {
                            gender="Female";
                        }
                        else
                        {
                            gender="Other";
                        }
                        yearOfBirth = parser.getAttributeValue(null, "yob");
                        // When the co attribute has at least five characters, the first five are
                        // dropped before it goes into the father-name field.
                        String co = parser.getAttributeValue(null, "co");
                        // For example, "ABCDEFGH" becomes "FGH". A value of exactly five
                        // characters becomes "", and "ABC" is kept as it is.
                        careOf = (co != null && co.length() >= 5) ? co.substring(5) : co;
                        villageTehsil = parser.getAttributeValue(null, "vtc");
                        postOffice = parser.getAttributeValue(null, "po");
                        district = parser.getAttributeValue(null, "dist");
                        state = parser.getAttributeValue(null, "state");
                        postCode = parser.getAttributeValue(null, "pc");
                        village = parser.getAttributeValue(null, "loc");
                    }
                } else if (eventType == XmlPullParser.END_TAG) {
                    Log.d("AadhaarScan", "End tag " + parser.getName());
                } else if (eventType == XmlPullParser.TEXT) {
                    Log.d("AadhaarScan", "Text " + parser.getText());
                }
                // update eventType
                eventType = parser.next();
            }
            displayScannedData();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the gender list and notifies its adapter, then reloads it, so that getGender rebuilds
     * the list once and selects the scanned gender. Without the clear, the placeholder and rows
     * would be added a second time. The text fields are filled whether or not the reload can run.
     */
    public void displayScannedData() {
        if (CheckConnection.haveNetworkConnection(this)) {
            spinner_1_daos.clear();
            if (spinner_1_adapter != null) {
                spinner_1_adapter.notifyDataSetChanged();
            }
            getGender();
        } else {
            Toast.makeText(this, "Network is not available", Toast.LENGTH_LONG).show();
        }
        // Missing attributes are null, and setText(null) leaves the field empty.
        etMemName.setText(name);
        etAadharno.setText(uid);
        etAdd1.setText(villageTehsil);
        etFname.setText(careOf);
        // The address starts as vtc alone. When loc is present it becomes "loc, vtc", or loc alone
        // when vtc is empty: loc "A" with vtc "B" gives "A, B".
        if (village != null && !village.isEmpty()) {
            etAdd1.setText(villageTehsil != null && !villageTehsil.isEmpty() ? village + ", " + villageTehsil : village);
        }
        etPincode.setText(postCode);
    }

    /**
     * Back opens the confirmation dialog instead of finishing the screen at once.
     */
    @Override
    public void onBackPressed() {
        close_Activity();
    }

    /**
     * Returns false so the framework does no navigation of its own; the dialog decides what
     * happens.
     */
    @Override
    public boolean onSupportNavigateUp() {
        close_Activity();
        return false;
    }

    /**
     * Builds the confirmation from a custom layout. Yes opens CustomerDetailActivity in edit mode
     * or HomeActivity in add mode, starts nothing for any other Activity_Type, then finishes this
     * activity and those below it in the task with the same affinity. No only closes the dialog,
     * and a touch outside does not close it.
     */
    private void close_Activity() {
        View alertLayout = LayoutInflater.from(this).inflate(R.layout.on_backpress_popup, null);
        Button notButton = (Button) alertLayout.findViewById(R.id.notButton);
        Button yesButton = (Button) alertLayout.findViewById(R.id.yesButton);
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setView(alertLayout);
        final AlertDialog alertDialog = alert.create();
        alertDialog.setCanceledOnTouchOutside(false);
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Activity_Type.equalsIgnoreCase("edit")) {
                    Intent intent = new Intent(AddCustomerActivity.this, CustomerDetailActivity.class);
                    startActivity(intent);
                } else if (Activity_Type.equalsIgnoreCase("")) {
                    Intent intent = new Intent(AddCustomerActivity.this, HomeActivity.class);
                    startActivity(intent);
                }
                ActivityCompat.finishAffinity(AddCustomerActivity.this);
                alertDialog.dismiss();
            }
        });
        notButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }


    /**
     * Called by the location manager once getLocation has registered this activity, at most about
     * once a minute or per 10 m of movement. The locals shadow the fields, hence the explicit
     * this.
     */
    @Override
    public void onLocationChanged(Location location)
    {
        double latitude = location.getLatitude();
        double longitude = location.getLongitude();
        this.latitude = String.valueOf(latitude);
        this.longitude = String.valueOf(longitude);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    /**
     * The superclass receives the result first. A first grant for MY_CAMERA_REQUEST_CODE restarts
     * the scan through scanNow(null).
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        if (requestCode == MY_CAMERA_REQUEST_CODE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            scanNow(null);
        }
    }

    /**
     * Stops updates while the screen is paused; onResume registers again through getLocation.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
    }

    /**
     * The network provider is tried first: it registers for updates and takes the last known fix.
     * GPS is queried only while location is still null. It returns the location field, which may
     * come from an earlier call. Any exception, such as a missing permission, is printed, and
     * latitude and longitude keep their earlier values.
     */
    public Location getLocation()
    {
        try {
            locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);

            // getting GPS status
            isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

            // getting network status
            isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            // With both providers off, nothing is registered, and canGetLocation keeps its earlier
            // value.
            if (!isGPSEnabled && !isNetworkEnabled) {
                // no network provider is enabled
            } else {
                this.canGetLocation = true;
                // First get location from Network Provider
                if (isNetworkEnabled) {
                    if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION);
                    }
                    locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, MIN_TIME_BW_UPDATES, MIN_DISTANCE_CHANGE_FOR_UPDATES, this);
                    Log.d("Network", "Network");
                    if (locationManager != null) {
                        // A null last-known fix leaves latitude and longitude unchanged, so they
                        // stay "0.0" until onLocationChanged fires.
                        location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                        if (location != null) {
                            latitude = String.valueOf(location.getLatitude());
                            longitude = String.valueOf(location.getLongitude());
                        }
                    }
                }

                // if GPS Enabled get lat/long using GPS Services
                if (isGPSEnabled) {
                    // Runs only when no location has been found yet, including none saved from an
                    // earlier call.
                    if (location == null) {

                        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, MIN_TIME_BW_UPDATES, MIN_DISTANCE_CHANGE_FOR_UPDATES, this);
                        Log.d("GPS Enabled", "GPS Enabled");
                        if (locationManager != null) {
                            location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                            if (location != null) {
                                latitude = String.valueOf(location.getLatitude());
                                longitude = String.valueOf(location.getLongitude());
                            }
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return location;
    }

}
