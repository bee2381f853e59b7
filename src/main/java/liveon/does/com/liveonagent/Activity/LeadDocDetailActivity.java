/*
 * Shows one lead member's personal details and uploaded document images so they can be verified,
 * then posts three verification flags back to the server. init binds the views and copies the
 * employee id, device id, lead id and service URL from SessionManager into fields. If a network
 * connection exists, it then calls getDetail, which posts "leadmem_viewdetail" and fills the text
 * views, checkboxes and image views from the JSON reply. onClick enlarges a tapped image in a
 * dialog, or on submit turns the checkboxes into "1"/"0" flags and calls updateStatus, which posts
 * "docverifyupdate" and opens LeadDocVerifyActivity on success. Both requests read the session
 * fields, so init must fill them before either request runs.
 */
package liveon.does.com.liveonagent.Activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import liveon.does.com.liveonagent.Custom.CheckConnection;
import liveon.does.com.liveonagent.R;
import liveon.does.com.liveonagent.Server.Server;
import liveon.does.com.liveonagent.Session.SessionManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener itself, so the four image views and the submit layout all route
 * to the single onClick below, which compares the clicked view by reference.
 */
public class LeadDocDetailActivity extends AppCompatActivity implements View.OnClickListener {


    private Toolbar mToolbar;
    private String deviceid = "";
    private String Empid = "";
    /**
     * Raw values copied from the detail response, kept next to what the text views show. The *id_E
     * fields hold server ids rather than display names, and they fall back to "0" when the
     * matching display name is blank or "null".
     */
    String  memName_E= "", fname_E= "", dob_E= "", genderid__E= "", mobileno_E= "", phoneno_E= "", aadharno_E = "", panno_E= "", address_E = "", cityid_E = "", pincode_E = "",   email_E = "" , occupationid_E= "", nominee_E = "", relationid_E = "";
    /**
     * Relative media paths taken from the "media" array of the detail response, one per recognised
     * formelementid; a path stays empty if no matching entry arrives.
     */
    String imgMem_E = "", imgId_E = "",imgId_E_2 = "",   imgSign_E= "";
    String Lead_id = "";
    /**
     * Prefix that getDetail puts in front of every relative "mediapath" before Glide loads it.
     */
    String BASE_URL = "http://media.example/";
    String checkinStatus = "";
    /**
     * Verification flags for the front ID image, the back ID image and the signature. getDetail
     * sets them from the response, and onClick overwrites them with "1"/"0" from the checkboxes
     * just before they are sent.
     */
    String idproofStatus = "", idproofStatus_2 = "", signStatus = "";


    LinearLayout btn_sub, lay_submit;
    ImageView idImg, idImg_2, signImg, memImg, editImg;

    private CheckBox chkId, chkId_2, chkSign;

    /**
     * Endpoint that both requests post to; it stays empty unless the session supplies a value.
     */
    String Service_Url = "";
    String Media_Path = "";

    SessionManager sessionManager;

    Bundle bundle;

    TextView memName, fname, dob, gender, mobileno, phoneno, aadharno, panno, address, city, pincode, email, occupation, nominee, relation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lead_doc_detail);
        init();
    }

    /**
     * Binds every view and registers click listeners before any request starts, because the
     * response callback writes straight into these views. Empty strings are the defaults for
     * session values the manager returns as null, so a missing lead id is sent as "".
     */
    public void init() {
        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle("Document Verify");

        // Makes the toolbar title white; setDisplayHomeAsUpEnabled shows the up arrow that
        // onSupportNavigateUp handles.
        int color = Color.parseColor("#FFFFFF");
        mToolbar.setTitleTextColor(color);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        memImg =  findViewById(R.id.memImg);
        idImg =  findViewById(R.id.idImg);
        idImg_2 =  findViewById(R.id.idImg_2);
        signImg =  findViewById(R.id.signImg);

        btn_sub =  findViewById(R.id.btn_sub);
        lay_submit =  findViewById(R.id.lay_submit);

        chkId =  findViewById(R.id.chkId);
        chkId_2 =  findViewById(R.id.chkId_2);
        chkSign =  findViewById(R.id.chkSign);

        // Each image view is clickable so it can be opened enlarged; the checkboxes get no
        // listener and are only read when submit is pressed.
        memImg.setOnClickListener(this);
        idImg.setOnClickListener(this);
        idImg_2.setOnClickListener(this);
        signImg.setOnClickListener(this);



        btn_sub.setOnClickListener(this);



        memName = findViewById(R.id.memName);
        fname = findViewById(R.id.fname);
        dob = findViewById(R.id.dob);
        gender = findViewById(R.id.gender);
        mobileno = findViewById(R.id.mobileno);
        phoneno = findViewById(R.id.phoneno);
        aadharno = findViewById(R.id.aadharno);
        panno = findViewById(R.id.panno);
        address = findViewById(R.id.address);
        city = findViewById(R.id.city);
        pincode = findViewById(R.id.pincode);
        email = findViewById(R.id.email);
        occupation = findViewById(R.id.occupation);
        nominee = findViewById(R.id.nominee);
        relation = findViewById(R.id.relation);

        // Each session value replaces the field default only when it is non-null; otherwise the
        // field keeps its empty string.
        sessionManager = new SessionManager(LeadDocDetailActivity.this);
        if (sessionManager != null) {
            String myType = sessionManager.getDeviceidToken();
            String myAgenda = sessionManager.getEmpAttendance();
            String myLeadId = sessionManager.getCallEnquiryid();
            HashMap<String, String> user = sessionManager.getUserDetails();
            String url = sessionManager.getServiceUrl();
            String media = sessionManager.getMediaPath();


            if (user != null) {
                // The employee id comes from the "user_id" entry of the user details map and is
                // sent as "empid" in both requests.
                String id = user.get("user_id");
                if (id != null) {
                    Empid = id;

                }
            }
            if (myType != null) {
                deviceid = myType;
            }

            if (myLeadId != null) {
                Lead_id = myLeadId;

            }

            // Any attendance value other than exactly "checkin" (case-sensitive) is recorded as
            // "checkout"; a null value leaves checkinStatus empty.
            if (myAgenda != null) {
                if (myAgenda.equals("checkin")) {
                    checkinStatus = "checkin";

                } else {
                    checkinStatus = "checkout";
                }
            }

            if (url != null) {
                Service_Url = url;
            }

            if (media != null) {
                Media_Path = media;
            }
        }
        // Details are fetched only when a connection is reported; otherwise a toast appears and
        // every field stays blank, though submit still works against the empty lead id.
        if (CheckConnection.haveNetworkConnection(LeadDocDetailActivity.this)) {
            getDetail();
        } else {
            Toast.makeText(LeadDocDetailActivity.this, "Network is not available", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Requests the lead member's details and fills the screen from the first-level "data" array.
     * The progress dialog is dismissed on every outcome: success, a non-success status, a
     * JSONException or an HTTP failure.
     */
    public void getDetail() {

        // Cancelable, so the user can close the spinner by hand while the request goes on in the
        // background.
        final ProgressDialog progressDialog = new ProgressDialog(LeadDocDetailActivity.this);
        progressDialog.setMessage("Loading.....");
        progressDialog.setCancelable(true);


        // The database name is read from HomeActivity's static field at request time, so
        // HomeActivity must have set it earlier in the session.
        RequestParams params = new RequestParams();

        params.put("deviceid", deviceid);
        params.put("action", "leadmem_viewdetail");
        params.put("leadid", Lead_id);
        params.put("empid", Empid);
        params.put("database", HomeActivity.Database_Name);
        Log.e("para", params.toString());

        Server.post(Service_Url, params, new JsonHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
                // Guard against showing the same dialog twice if onStart runs while it is already
                // visible.
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.d("response", response.toString());

                try {
                    // Status is compared case-insensitively, so "success" and "SUCCESS" both
                    // count. A missing "status" key counts as failure and shows the server's "msg"
                    // instead.
                    if (response.has("status") && response.getString("status").equalsIgnoreCase("success"))

                    {
                        // The dialog is dismissed before parsing, so a later JSONException still
                        // lands in the catch, which dismisses it a second time.
                        progressDialog.dismiss();

                        JSONArray data_array = response.getJSONArray("data");
                        Log.e("success data length ", String.valueOf(data_array.length()));
                        // A success reply with an empty "data" array shows "Data Not Found" and
                        // leaves every view blank.
                        if (data_array.length() != 0) {


                            // Every entry writes into the same views and fields, so when the array
                            // holds several entries the last one wins; with one entry this just
                            // fills the screen.
                            for (int i = 0; i < data_array.length(); i++) {
                                // getString throws JSONException for any missing key, so one
                                // absent field such as "f_name" ends the parsing and goes to the
                                // catch below, leaving the fields after it unfilled.
                                JSONObject json = data_array.getJSONObject(i);

                                // empty or "null" values are shown as blank
                                if (json.getString("leadname") .equalsIgnoreCase("") || json.getString("leadname").equalsIgnoreCase("null") ||json.getString("leadname") == null) {
                                    memName.setText("");
                                    memName_E = "";

                                } else {
                                    memName.setText(json.getString("leadname"));
                                    memName_E = json.getString("leadname");
                                }

                                if (json.getString("f_name") .equalsIgnoreCase("") ||json.getString("f_name").equalsIgnoreCase("null") ||json.getString("f_name") == null) {
                                    fname.setText("");
                                    fname_E = "";

                                } else {
                                    fname.setText(json.getString("f_name"));
                                    fname_E = json.getString("f_name");
                                }

                                if (json.getString("dob") .equalsIgnoreCase("") ||json.getString("dob").equalsIgnoreCase("null") || json.getString("dob") == null) {
                                    dob.setText("");
                                    dob_E = "";

                                } else {

                                    // Changes the date from year-month-day to day/month/year for
                                    // display; for example "1990-05-21" becomes "21/05/1990".
                                    try {
                                        DateFormat inputDateTime = new SimpleDateFormat("yyyy-MM-dd");
                                        @SuppressLint("SimpleDateFormat") DateFormat outputDateTime = new SimpleDateFormat("dd/MM/yyyy");
                                        Date date;
                                        String output;

                                        // If parsing fails, the stack trace is printed and the dob
                                        // view keeps its previous text, but dob_E below still
                                        // stores the raw string.
                                        date = inputDateTime.parse(json.getString("dob"));
                                        output = outputDateTime.format(date);

                                        dob.setText(output);


                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }

                                    dob_E = json.getString("dob");
                                }

                                // Blank or "null" gender name shows nothing and stores id "0";
                                // otherwise the id is read from the separate "genderid" key, which
                                // must then be present or JSONException results.
                                if (json.getString("gendername").equalsIgnoreCase("") ||json.getString("gendername").equalsIgnoreCase("null") || json.getString("gendername") == null) {
                                    gender.setText("");
                                    genderid__E = "0";

                                } else {
                                    gender.setText(json.getString("gendername"));
                                    genderid__E = json.getString("genderid");
                                }

                                if (json.getString("mobno") .equalsIgnoreCase("") ||json.getString("mobno").equalsIgnoreCase("null") ||json.getString("mobno") == null) {
                                    mobileno.setText("");
                                    mobileno_E = "";

                                } else {
                                    mobileno.setText(json.getString("mobno"));
                                    mobileno_E = json.getString("mobno");
                                }

                                if (json.getString("phoneno") .equalsIgnoreCase("") ||json.getString("phoneno").equalsIgnoreCase("null") ||json.getString("phoneno") == null) {
                                    phoneno.setText("");
                                    phoneno_E = "";

                                } else {
                                  phoneno.setText(json.getString("phoneno"));
                                    phoneno_E = json.getString("phoneno");
                                }

                                if (json.getString("aadharno") .equalsIgnoreCase("") || json.getString("aadharno").equalsIgnoreCase("null") || json.getString("aadharno") == null) {
                                    aadharno.setText("");
                                    aadharno_E = "";

                                } else {
                                   aadharno.setText(json.getString("aadharno"));
                                    aadharno_E = json.getString("aadharno");
                                }

                                if (json.getString("panno").equalsIgnoreCase("") || json.getString("panno").equalsIgnoreCase("null")|| json.getString("panno") == null) {
                                    panno.setText("");
                                    panno_E = "";
                                } else {
                                    panno.setText(json.getString("panno"));
                                    panno_E = json.getString("panno");
                                }

                                if (json.getString("add1").equalsIgnoreCase("") ||json.getString("add1").equalsIgnoreCase("null") ||json.getString("add1") == null) {
                                    address.setText("");
                                    address_E = "";

                                } else {
                                    address.setText(json.getString("add1"));
                                    address_E = json.getString("add1");
                                }

                                // Same pattern as gender: "cityname" drives the check and the
                                // display, while "cityid" supplies the stored value.
                                if (json.getString("cityname").equalsIgnoreCase("") ||json.getString("cityname").equalsIgnoreCase("null") ||json.getString("cityname") == null) {
                                    city.setText("");
                                    cityid_E = "0";

                                } else {
                                    city.setText(json.getString("cityname"));
                                    cityid_E = json.getString("cityid");
                                }

                                if (json.getString("pincode").equalsIgnoreCase("") ||json.getString("pincode").equalsIgnoreCase("null") ||json.getString("pincode")  == null) {
                                    pincode.setText("");
                                    pincode_E = "";

                                } else {
                                    pincode.setText(json.getString("pincode"));
                                    pincode_E = json.getString("pincode");
                                }

                                if (json.getString("emailid") .equalsIgnoreCase("")||json.getString("emailid").equalsIgnoreCase("null") ||json.getString("emailid")  == null) {
                                    email.setText("");
                                    email_E = "";

                                } else {
                                    email.setText(json.getString("emailid"));
                                    email_E = json.getString("emailid");
                                }

                                if (json.getString("occupationname") .equalsIgnoreCase("") ||json.getString("occupationname").equalsIgnoreCase("null") ||json.getString("occupationname")  == null) {
                                    occupation.setText("");
                                    occupationid_E = "0";

                                } else {
                                   occupation.setText(json.getString("occupationname"));
                                    occupationid_E = json.getString("occupationid");
                                }

                                if (json.getString("nomi1") .equalsIgnoreCase("") ||json.getString("nomi1").equalsIgnoreCase("null") || json.getString("nomi1")  == null) {
                                   nominee.setText("");
                                    nominee_E = "";

                                } else {
                                   nominee.setText(json.getString("nomi1"));
                                    nominee_E = json.getString("nomi1");
                                }

                                if (json.getString("perrelationname").equalsIgnoreCase("")|| json.getString("perrelationname").equalsIgnoreCase("null") || json.getString("perrelationname") == null) {
                                   relation.setText("");
                                    relationid_E = "0";

                                } else {
                                    relation.setText(json.getString("perrelationname"));
                                    relationid_E = json.getString("perrelationid");
                                }

                                // A blank or "null" flag unchecks the box and stores "0". Any
                                // other value is stored as-is, and only "1" checks the box, so "2"
                                // is stored as "2" but shown unchecked.
                                if (json.getString("idproofstatus").equalsIgnoreCase("") || json.getString("idproofstatus").equalsIgnoreCase("null") || json.getString("idproofstatus") == null) {
                                   chkId.setChecked(false);
                                   idproofStatus ="0";

                                } else {
                                    idproofStatus = json.getString("idproofstatus");
                                    if(json.getString("idproofstatus").equalsIgnoreCase("1")) {
                                        chkId.setChecked(true);
                                    }else{
                                        chkId.setChecked(false);
                                    }
                                }

                                if (json.getString("idproofstatusback").equalsIgnoreCase("") || json.getString("idproofstatusback").equalsIgnoreCase("null") || json.getString("idproofstatusback") == null) {
                                    chkId_2.setChecked(false);
                                    idproofStatus_2 ="0";

                                } else {
                                    idproofStatus_2 = json.getString("idproofstatusback");
                                    if(json.getString("idproofstatusback").equalsIgnoreCase("1")) {
                                        chkId_2.setChecked(true);
                                    }else{
                                        chkId_2.setChecked(false);
                                    }
                                }

                                if (json.getString("signstatus").equalsIgnoreCase("") || json.getString("signstatus").equalsIgnoreCase("null") || json.getString("signstatus") == null) {
                                  chkSign.setChecked(false);
                                    signStatus ="0";

                                } else {
                                    signStatus = json.getString("signstatus");
                                    if(json.getString("signstatus").equalsIgnoreCase("1")) {
                                        chkSign.setChecked(true);
                                    }else{
                                        chkSign.setChecked(false);
                                    }
                                }


                                // The "media" array is optional; without it the image views keep
                                // whatever they showed before, and the image path fields stay
                                // empty.
                                if (json.has("media")) {

                                    JSONArray media = json.getJSONArray("media");
                                    if (media.length() != 0) {
                                        for (int j = 0; j < media.length(); j++) {
                                            JSONObject json_m = media.getJSONObject(j);

                                            // Each image slot accepts two formelementid spellings,
                                            // one of them prefixed "Bs", matched without regard to
                                            // case. Entries matching none of the four pairs are
                                            // skipped, and a repeated slot is replaced by the
                                            // later entry.
                                            if (json_m.getString("formelementid").equalsIgnoreCase("pedimemberpic") || json_m.getString("formelementid").equalsIgnoreCase("Bspedimemberpic")) {

                                                imgMem_E = json_m.getString("mediapath");
                                                // Glide loads the image asynchronously, tied to this
                                                // activity's lifecycle, so the view may still be
                                                // empty when the user first taps it.
                                                Glide.with(LeadDocDetailActivity.this)
                                                        .load(BASE_URL + json_m.getString("mediapath"))
                                                        .into(memImg);

                                            } else if (json_m.getString("formelementid").equalsIgnoreCase("pedimemberaadhar") || json_m.getString("formelementid").equalsIgnoreCase("Bspedimemberaadhar")) {

                                                imgId_E = json_m.getString("mediapath");
                                                Glide.with(LeadDocDetailActivity.this)
                                                        .load(BASE_URL + json_m.getString("mediapath"))
                                                        .into(idImg);

                                            }  else if (json_m.getString("formelementid").equalsIgnoreCase("pedimemberaadharback") || json_m.getString("formelementid").equalsIgnoreCase("Bspedimemberaadharback")) {

                                            imgId_E_2 = json_m.getString("mediapath");
                                            Glide.with(LeadDocDetailActivity.this)
                                                    .load(BASE_URL + json_m.getString("mediapath"))
                                                    .into(idImg_2);

                                        } else if (json_m.getString("formelementid").equalsIgnoreCase("pedimemberasign") || json_m.getString("formelementid").equalsIgnoreCase("Bspedimemberasign")) {

                                                imgSign_E = json_m.getString("mediapath");
                                                Glide.with(LeadDocDetailActivity.this)
                                                        .load(BASE_URL + json_m.getString("mediapath"))
                                                        .into(signImg);

                                            }

                                        }



                                    }
                                }

                            }

                        } else {
                            // Progress was already dismissed above, so only the toast is needed
                            // here.
                            Toast.makeText(LeadDocDetailActivity.this, "Data Not Found", Toast.LENGTH_LONG).show();

                        }

                    } else {

                        progressDialog.dismiss();
                        // A non-success reply must carry "msg"; without it getString throws and
                        // the generic error toast from the catch appears instead.
                        Toast.makeText(LeadDocDetailActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    progressDialog.dismiss();
                    Toast.makeText(LeadDocDetailActivity.this, "Error occured...", Toast.LENGTH_LONG).show();

                }


            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                super.onFailure(statusCode, headers, res, t);
                // HTTP or transport failure: the raw body is only logged, and the user sees a
                // generic message.
                progressDialog.dismiss();

                Log.e("error..is..", ".." + res);
                Toast.makeText(LeadDocDetailActivity.this, "Error occured", Toast.LENGTH_LONG).show();


            }
        });

    }


    /**
     * Posts the three flags for the current lead, using the same employee, device, lead and
     * database values as getDetail. The arguments are expected to be "1" or "0", as onClick
     * supplies them.
     */
    public void updateStatus(String id_Stat, String id_2_Stat, String sign_Stat) {

        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading.....");
        progressDialog.setCancelable(true);

        RequestParams params = new RequestParams();
        params.put("action", "docverifyupdate");
        params.put("empid", Empid);
        params.put("deviceid", deviceid);
        params.put("leadid", Lead_id);
        params.put("idproofstatus", id_Stat);
        params.put("idproofstatusback", id_2_Stat);
        params.put("signstatus", sign_Stat);
        params.put("database", HomeActivity.Database_Name);
        Log.e("update_detail_para", params.toString());
        // Any response not parsed as a JSON object reaches onFailure with its text body, which is
        // logged.
        Server.post(Service_Url, params, new JsonHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
            }

            // The annotation only marks the method for lint; the body itself calls no API that
            // needs it.
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.d("response.", response.toString());
                try {
                    // Case-insensitive, so "Success" and "success" both count as success here, as
                    // in getDetail.
                    if (response.has("status") && response.getString("status").equalsIgnoreCase("Success"))

                    {
                        progressDialog.dismiss();

                        Toast.makeText(LeadDocDetailActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();

                        // On success the user returns to the verification list; this activity is
                        // not finished here, so it stays on the back stack.
                        Intent intent = new Intent(LeadDocDetailActivity.this, LeadDocVerifyActivity.class);
                        startActivity(intent);


                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(LeadDocDetailActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    progressDialog.dismiss();
                    Toast.makeText(LeadDocDetailActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                super.onFailure(statusCode, headers, res, t);
                progressDialog.dismiss();

                Log.e("error..is", ".." + res);
                Toast.makeText(LeadDocDetailActivity.this, "Error occured", Toast.LENGTH_LONG).show();
            }
        });
    }


    @Override
    public void onBackPressed() {
        // Back always opens the verification list and then closes this activity together with the
        // ones beneath it that share its affinity, so back never returns to earlier screens of the
        // task.
        startActivity(new Intent(LeadDocDetailActivity.this, LeadDocVerifyActivity.class));
        ActivityCompat.finishAffinity(LeadDocDetailActivity.this);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        // Up navigation runs the same path as Back, and returning false hands no further handling
        // to the support library.
        return false;
    }

    /**
     * The if-blocks are independent, but each compares v by reference with one field, so a single
     * click runs at most one block.
     */
    @Override
    public void onClick(View v) {


        // Submit: the server values loaded earlier are overwritten with the current checkbox
        // state. For example, a loaded "2" left unchecked is sent as "0", and a box ticked by the
        // user is sent as "1".
        if (v == btn_sub) {
            if (chkId.isChecked()) {
                idproofStatus = "1";
            }
            else{
                idproofStatus = "0";
            }

            if (chkId_2.isChecked()) {
                idproofStatus_2 = "1";
            }
            else{
                idproofStatus_2 = "0";
            }

            if (chkSign.isChecked()) {
                signStatus = "1";
            }
            else{
                signStatus = "0";
            }
            // Without a connection the flags are still updated in memory but nothing is sent.
            if (CheckConnection.haveNetworkConnection(LeadDocDetailActivity.this)) {

                updateStatus(idproofStatus, idproofStatus_2, signStatus);

            } else {
                Toast.makeText(LeadDocDetailActivity.this, "Network is not available", Toast.LENGTH_LONG).show();
            }


        }

        // Shows the member photo enlarged in a dialog, reusing the Drawable already in the
        // thumbnail view, so nothing is downloaded again.
        if (v == memImg) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            // The image_zoom layout must contain a view with id fullimage; the root argument is
            // looked up under the clicked ImageView.
            LayoutInflater inflater = (LayoutInflater) LeadDocDetailActivity.this.getSystemService(LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.image_zoom,
                    (ViewGroup) v.findViewById(R.id.layout_root));
            ImageView image_zoom = layout.findViewById(R.id.fullimage);
            // getDrawable returns null if Glide has not yet set an image, in which case the dialog
            // shows an empty image view.
            Drawable drawable = memImg.getDrawable(); // use memImg view

            image_zoom.setImageDrawable(drawable);
            alertDialog.setView(layout);
            // The single "Ok" button only dismisses; nothing else changes.
            alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            alertDialog.create();
            alertDialog.show();

        }

        // Same enlargement path as the member photo, using the front ID image.
        if (v == idImg) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            LayoutInflater inflater = (LayoutInflater) LeadDocDetailActivity.this.getSystemService(LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.image_zoom,
                    (ViewGroup) v.findViewById(R.id.layout_root));
            ImageView image_zoom = layout.findViewById(R.id.fullimage);
            Drawable drawable = idImg.getDrawable(); // use idImg view

            image_zoom.setImageDrawable(drawable);
            alertDialog.setView(layout);
            alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            alertDialog.create();
            alertDialog.show();

        }

        // Same enlargement path, for the back ID image.
        if (v == idImg_2) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            LayoutInflater inflater = (LayoutInflater) LeadDocDetailActivity.this.getSystemService(LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.image_zoom,
                    (ViewGroup) v.findViewById(R.id.layout_root));
            ImageView image_zoom = layout.findViewById(R.id.fullimage);
            Drawable drawable = idImg_2.getDrawable(); // use idImg_2 view

            image_zoom.setImageDrawable(drawable);
            alertDialog.setView(layout);
            alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            alertDialog.create();
            alertDialog.show();

        }

        // Same enlargement path, for the signature image.
        if (v == signImg) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            LayoutInflater inflater = (LayoutInflater) LeadDocDetailActivity.this.getSystemService(LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.image_zoom,
                    (ViewGroup) v.findViewById(R.id.layout_root));
            ImageView image_zoom = layout.findViewById(R.id.fullimage);
            Drawable drawable = signImg.getDrawable(); // use signImg view

            image_zoom.setImageDrawable(drawable);
            alertDialog.setView(layout);
            alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            alertDialog.create();
            alertDialog.show();

        }


    }
}
