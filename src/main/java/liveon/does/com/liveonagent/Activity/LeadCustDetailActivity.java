/*
 * Loads one lead's customer record from the service, shows it read-only, and keeps the raw values
 * so they can be handed to the edit screen. onCreate calls init, which binds the views and reads
 * the device id, employee id, lead id, attendance state and service URL from the session, then
 * calls getDetail if the network is up. The response handler fills the text views, loads up to
 * four images with Glide, and stores each value in a matching "_E" field. Those fields start as
 * empty strings and are written only by that handler, so tapping edit before a successful load
 * forwards blanks. Tapping a thumbnail opens it enlarged in a dialog.
 */
package liveon.does.com.liveonagent.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;

import liveon.does.com.liveonagent.Custom.CheckConnection;
import liveon.does.com.liveonagent.R;
import liveon.does.com.liveonagent.Server.Server;
import liveon.does.com.liveonagent.Session.SessionManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LeadCustDetailActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Display-only views for the customer fields, filled by the getDetail response handler.
     */
    TextView memName, fname, dob, gender, mobileno, phoneno, aadharno, panno, address,
            city, pincode, email, occupation, nominee, relation;


    /**
     * Four thumbnails that open a zoom dialog through this activity's onClick, plus the edit icon,
     * which has its own listener.
     */
    ImageView signImg, idImg, idImg_2, memImg, editImg;

    /**
     * Sent as "deviceid" with the detail request; it stays empty when the session has no device
     * token.
     */
    private String deviceid = "";
    /**
     * Taken from the "user_id" entry of the session's user details and sent as "empid".
     */
    private String Empid = "";

    /**
     * Raw values kept for the edit screen. Name-type fields hold the server string, while gender,
     * city, occupation and relation hold ids. An id falls back to "0", not "", when its display
     * name is absent.
     */
    String memName_E = "", fname_E = "", dob_E = "", genderid__E = "", mobileno_E = "", phoneno_E = "", aadharno_E = "",
            panno_E = "", address_E = "", cityid_E = "", pincode_E = "", email_E = "", occupationid_E = "",
            nominee_E = "", relationid_E = "";
    /**
     * For each of the four image slots, the server media path and the media id, stored as the
     * media entries are matched.
     */
    String imgMem_E = "", imgId_E = "", imgId_E_2 = "", imgSign_E = "", imgMemId_E = "", imgIdId_E = "",
            imgIdId_E_2 = "", imgSignId_E = "";
    /**
     * Source of every id and URL used by the request; read once in init.
     */
    SessionManager sessionManager;

    Bundle bundle;
    /**
     * Lead whose details are requested, taken from the session's call enquiry id; also forwarded
     * to the edit screen as "memberid_E".
     */
    String Lead_id = "";
    /**
     * Prefix joined to each media entry's "mediapath" to form the URL Glide loads.
     */
    String BASE_URL = "http://media-host.example/";
    /**
     * Stays "" unless the session has an attendance value; set to "checkin" only for an exact,
     * case-sensitive match and to "checkout" for any other value. Edit is allowed only in the
     * "checkin" state.
     */
    String checkinStatus = "";


    /**
     * Endpoint the detail request is posted to. If the session has no service URL it stays "".
     */
    String Service_Url = "", Media_Path = "";



    private Toolbar mToolbar;

    /**
     * Only lays out the screen and hands everything else to init, so the whole setup runs again
     * whenever the activity is recreated.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lead_cust_detail);
        init();
    }

    /**
     * Order matters here: the views must be bound before getDetail runs, because its handler
     * writes straight into them, and the session values must be read before the request is built.
     */
    public void init() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);

        // The title and up arrow are set on the support action bar, which exists only after
        // setSupportActionBar has run on the line above.
        getSupportActionBar().setTitle("Customer Details");
        int color = Color.parseColor("#FFFFFF");
        mToolbar.setTitleTextColor(color);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);


        editImg = (ImageView) findViewById(R.id.editImg);
        memImg = (ImageView) findViewById(R.id.memImg);
        idImg = (ImageView) findViewById(R.id.idImg);
        idImg_2 = (ImageView) findViewById(R.id.idImg_2);
        signImg = (ImageView) findViewById(R.id.signImg);

        // All four thumbnails share the activity's onClick, which tells them apart by object
        // identity.
        memImg.setOnClickListener(this);
        idImg.setOnClickListener(this);
        idImg_2.setOnClickListener(this);
        signImg.setOnClickListener(this);


        memName = (TextView) findViewById(R.id.memName);
        fname = (TextView) findViewById(R.id.fname);
        dob = (TextView) findViewById(R.id.dob);
        gender = (TextView) findViewById(R.id.gender);
        mobileno = (TextView) findViewById(R.id.mobileno);
        phoneno = (TextView) findViewById(R.id.phoneno);
        aadharno = (TextView) findViewById(R.id.aadharno);
        panno = (TextView) findViewById(R.id.panno);
        address = (TextView) findViewById(R.id.address);
        city = (TextView) findViewById(R.id.city);
        pincode = (TextView) findViewById(R.id.pincode);
        email = (TextView) findViewById(R.id.email);
        occupation = (TextView) findViewById(R.id.occupation);
        nominee = (TextView) findViewById(R.id.nominee);
        relation = (TextView) findViewById(R.id.relation);






        // Opens the edit screen preloaded with everything the last successful load stored, or
        // shows a toast when the agent is not checked in.
        editImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // checkinStatus is only ever "", "checkin" or "checkout", so the ignore-case
                // comparison changes nothing.
                if (checkinStatus.equalsIgnoreCase("checkin")) {

                    Intent intent = new Intent(LeadCustDetailActivity.this, AddLeadDocActivity.class);
                    // Each extra key repeats its field's name, so the receiving activity must read
                    // the same keys. Image paths and media ids are sent separately so both the
                    // picture and its server record can be identified.
                    intent.putExtra("activity_type", "edit");
                    intent.putExtra("memberid_E", Lead_id);
                    intent.putExtra("memName_E", memName_E);
                    intent.putExtra("fname_E", fname_E);
                    intent.putExtra("dob_E", dob_E);
                    intent.putExtra("genderid__E", genderid__E);
                    intent.putExtra("mobileno_E", mobileno_E);
                    intent.putExtra("phoneno_E", phoneno_E);
                    intent.putExtra("aadharno_E", aadharno_E);
                    intent.putExtra("panno_E", panno_E);
                    intent.putExtra("address_E", address_E);
                    intent.putExtra("cityid_E", cityid_E);
                    intent.putExtra("pincode_E", pincode_E);
                    intent.putExtra("email_E", email_E);
                    intent.putExtra("occupationid_E", occupationid_E);
                    intent.putExtra("nominee_E", nominee_E);
                    intent.putExtra("relationid_E", relationid_E);
                    intent.putExtra("imgMem_E", imgMem_E);
                    intent.putExtra("imgId_E", imgId_E);
                    intent.putExtra("imgId_E_2", imgId_E_2);
                    intent.putExtra("imgSign_E", imgSign_E);

                    intent.putExtra("imgMemId_E", imgMemId_E);
                    intent.putExtra("imgIdId_E", imgIdId_E);
                    intent.putExtra("imgIdId_E_2", imgIdId_E_2);
                    intent.putExtra("imgSignId_E", imgSignId_E);

                    startActivity(intent);
                }
                else{
                    Toast.makeText(LeadCustDetailActivity.this, "Please Checkin First", Toast.LENGTH_LONG).show();
                }


            }
        });

        sessionManager = new SessionManager(this);


        if (sessionManager != null) {

            // Each session value overwrites its default only when it is non-null; otherwise the
            // field keeps its initial empty string.
            String id = sessionManager.getDeviceidToken();
            String e_id = sessionManager.getEmpAttendance();
            String call_id = sessionManager.getCallEnquiryid();
            HashMap<String, String> user = sessionManager.getUserDetails();
            String serviceUrl = sessionManager.getServiceUrl();
            String mediaPath = sessionManager.getMediaPath();



            if (user != null) {
                String fcm_id = user.get("user_id");
                if (fcm_id != null) {
                    Empid = fcm_id;
                }
            }

            if (id != null) {
                deviceid = id;
            }
            if(call_id != null){
                Lead_id = call_id;
            }

            if (e_id != null) {


                // For example, a stored value of "Checkin" fails this case-sensitive test and is
                // treated as "checkout".
                if(e_id.equals("checkin")){
                    checkinStatus = "checkin";
                }else{
                    checkinStatus = "checkout";
                }
            }

            if (serviceUrl != null) {
                Service_Url = serviceUrl;
            }
            if (mediaPath != null) {
                Media_Path = mediaPath;
            }

        }


        // Without a connection no request is made, so the views stay empty and every "_E" field
        // keeps its default.
        if (CheckConnection.haveNetworkConnection(this)) {
            getDetail();

        } else {
            Toast.makeText(LeadCustDetailActivity.this, "Network is not available", Toast.LENGTH_LONG).show();

        }


    }

    /**
     * Posts one "leadmem_viewdetail" request and fills the screen from the reply. The progress
     * dialog is shown in onStart and dismissed on every path that onSuccess and the String-body
     * onFailure reach.
     */
    public void getDetail() {

        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading.....");
        // Being cancelable lets the user hide the dialog with back while the request keeps
        // running; the handler still fills the views when the reply arrives.
        progressDialog.setCancelable(true);

        RequestParams params = new RequestParams();
        params.put("deviceid", deviceid);
        params.put("action", "leadmem_viewdetail");
        params.put("leadid", Lead_id);
        params.put("empid", Empid);
        // The database name is read from a static field of HomeActivity when the request is built,
        // so that field must already be set.
        params.put("database", HomeActivity.Database_Name);


        Log.e("para", "" + params.toString());


        Server.post(Service_Url, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                // The guard keeps show from running twice on the same dialog.
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
            }

            // This overload runs when the body parses as a JSON object. loopj routes array or
            // plain-string bodies to other overloads, which are not overridden here.
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.d("response", response.toString());


                try {
                    // The status is compared case-insensitively, so "SUCCESS" also counts. A reply
                    // with no "status" key falls to the else branch.
                    if (response.has("status") && response.getString("status").equalsIgnoreCase
                            ("success")) {
                        // The dialog is dismissed before the data is read, so it is already gone
                        // both for an empty data array and for a parse error below.
                        progressDialog.dismiss();
                        JSONArray jsonArray = response.getJSONArray("data");

                        Log.e("success data length ", "" + String.valueOf(jsonArray.length()));
                        if (jsonArray.length() != 0) {
                            // Every element writes the same views and fields, so if the array
                            // holds more than one lead, the last element's values are what remain.
                            for (int j = 0; j < jsonArray.length(); j++) {
                                JSONObject object = jsonArray.getJSONObject(j);


                                // org.json's getString turns a JSON null into the text "null", so
                                // a null or empty value counts as absent: the view is cleared and
                                // the field reset. A missing "leadname" key throws JSONException
                                // instead, which ends the loop in the catch below.
                                if (!object.getString("leadname").equalsIgnoreCase("") && !object.getString("leadname").equalsIgnoreCase("null") && object.getString("leadname") != null) {
                                    memName.setText(object.getString("leadname"));
                                    memName_E = object.getString("leadname");
                                } else {
                                    memName.setText("");
                                    memName_E = "";
                                }

                                if (!object.getString("f_name").equalsIgnoreCase("") && !object.getString("f_name").equalsIgnoreCase("null") && object.getString("f_name") != null) {
                                    fname.setText(object.getString("f_name"));
                                    fname_E = object.getString("f_name");
                                } else {
                                    fname.setText("");
                                    fname_E = "";
                                }

                                if (!object.getString("dob").equalsIgnoreCase("") && !object.getString("dob").equalsIgnoreCase("null") && object.getString("dob") != null) {


                                    try {
                                        // Reorders the server's yyyy-MM-dd value into dd/MM/yyyy
                                        // for display only.
                                        DateFormat oValue = new SimpleDateFormat("yyyy-MM-dd");
                                        DateFormat nValue = new SimpleDateFormat("dd/MM/yyyy");

                                        String date = nValue.format(oValue.parse(object.getString("dob")));
                                        dob.setText(date);
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }

                                    // The edit screen receives the unformatted server date, not
                                    // the displayed one.
                                    dob_E = object.getString("dob");
                                } else {
                                    dob.setText("");
                                    dob_E = "";
                                }

                                if (!object.getString("gendername").equalsIgnoreCase("") && !object.getString("gendername").equalsIgnoreCase("null") && object.getString("gendername") != null) {
                                    gender.setText(object.getString("gendername"));
                                    // The name is shown but the id is stored. Because the presence
                                    // check looks only at "gendername", a record with a name but
                                    // no "genderid" key throws JSONException.
                                    genderid__E = object.getString("genderid");
                                } else {
                                    gender.setText("");
                                    // "0" marks that no gender is selected, as with the other id
                                    // fields below.
                                    genderid__E = "0";
                                }

                                if (!object.getString("mobno").equalsIgnoreCase("") && !object.getString("mobno").equalsIgnoreCase("null") && object.getString("mobno") != null) {
                                    mobileno.setText(object.getString("mobno"));
                                    mobileno_E = object.getString("mobno");
                                } else {
                                    mobileno.setText("");
                                    mobileno_E = "";
                                }

                                if (!object.getString("phoneno").equalsIgnoreCase("") && !object.getString("phoneno").equalsIgnoreCase("null") && object.getString("phoneno") != null) {
                                    phoneno.setText(object.getString("phoneno"));
                                    phoneno_E = object.getString("phoneno");
                                } else {
                                    phoneno.setText("");
                                    phoneno_E = "";
                                }

                                if (!object.getString("aadharno").equalsIgnoreCase("") && !object.getString("aadharno").equalsIgnoreCase("null") && object.getString("aadharno") != null) {
                                    aadharno.setText(object.getString("aadharno"));
                                    aadharno_E = object.getString("aadharno");
                                } else {
                                    aadharno.setText("");
                                    aadharno_E = "";
                                }

                                if (!object.getString("panno").equalsIgnoreCase("") && !object.getString("panno").equalsIgnoreCase("null") && object.getString("panno") != null) {
                                    panno.setText(object.getString("panno"));
                                    panno_E = object.getString("panno");
                                } else {
                                    panno.setText("");
                                    panno_E = "";
                                }

                                if (!object.getString("add1").equalsIgnoreCase("") && !object.getString("add1").equalsIgnoreCase("null") && object.getString("add1") != null) {
                                    address.setText(object.getString("add1"));
                                    address_E = object.getString("add1");
                                } else {
                                    address.setText("");
                                    address_E = "";
                                }

                                if (!object.getString("cityname").equalsIgnoreCase("") && !object.getString("cityname").equalsIgnoreCase("null") && object.getString("cityname") != null) {
                                    city.setText(object.getString("cityname"));
                                    // As with gender, the displayed city name and the stored city
                                    // id come from different keys.
                                    cityid_E = object.getString("cityid");
                                } else {
                                    city.setText("");
                                    cityid_E = "0";
                                }

                                if (!object.getString("pincode").equalsIgnoreCase("") && !object.getString("pincode").equalsIgnoreCase("null") && object.getString("pincode") != null) {
                                    pincode.setText(object.getString("pincode"));
                                    pincode_E = object.getString("pincode");
                                } else {
                                    pincode.setText("");
                                    pincode_E = "";
                                }

                                if (!object.getString("emailid").equalsIgnoreCase("") && !object.getString("emailid").equalsIgnoreCase("null") && object.getString("emailid") != null) {
                                    email.setText(object.getString("emailid"));
                                    email_E = object.getString("emailid");
                                } else {
                                    email.setText("");
                                    email_E = "";
                                }

                                if (!object.getString("occupationname").equalsIgnoreCase("") && !object.getString("occupationname").equalsIgnoreCase("null") && object.getString("occupationname") != null) {
                                    occupation.setText(object.getString("occupationname"));
                                    // The occupation id is stored while its name is displayed; the
                                    // id falls back to "0" when the name is absent.
                                    occupationid_E = object.getString("occupationid");
                                } else {
                                    occupation.setText("");
                                    occupationid_E = "0";
                                }

                                if (!object.getString("nomi1").equalsIgnoreCase("") && !object.getString("nomi1").equalsIgnoreCase("null") && object.getString("nomi1") != null) {
                                    nominee.setText(object.getString("nomi1"));
                                    nominee_E = object.getString("nomi1");
                                } else {
                                    nominee.setText("");
                                    nominee_E = "";
                                }

                                if (!object.getString("perrelationname").equalsIgnoreCase("") && !object.getString("perrelationname").equalsIgnoreCase("null") && object.getString("perrelationname") != null) {
                                    relation.setText(object.getString("perrelationname"));
                                    // The relation id comes from "perrelationid" while
                                    // "perrelationname" is displayed, so both keys must be present
                                    // once the name is set.
                                    relationid_E = object.getString("perrelationid");
                                } else {
                                    relation.setText("");
                                    relationid_E = "0";
                                }

                                // Each media entry is matched to its image view by its form element id
                                if (object.has("media")) {
                                    // Media are handled after every text field, so a JSONException
                                    // here leaves the text views already filled.
                                    JSONArray array = object.getJSONArray("media");
                                    if (array.length() != 0) {
                                        for (int m = 0; m < array.length(); m++) {
                                            JSONObject obj = array.getJSONObject(m);

                                            // Each slot accepts its plain element id or the same
                                            // id prefixed with "Bs", compared ignoring case.
                                            // Entries with any other id are skipped, and a later
                                            // match for the same slot replaces the earlier one.
                                            if (obj.getString("formelementid").equalsIgnoreCase("pedimemberpic") || obj.getString("formelementid").equalsIgnoreCase("Bspedimemberpic")) {

                                                // Path and id are read before the image load, so a
                                                // missing "mediaid" key throws before Glide is
                                                // called for that entry.
                                                imgMem_E = obj.getString("mediapath");
                                                imgMemId_E = obj.getString("mediaid");


                                                // Glide loads asynchronously and is tied to this
                                                // activity's lifecycle, so the image can appear
                                                // after the dialog has closed. Its URL is BASE_URL
                                                // followed by the mediapath value.
                                                Glide.with(LeadCustDetailActivity.this).
                                                        load(BASE_URL + obj.getString("mediapath")).
                                                        into(memImg);


                                            } else if (obj.getString("formelementid").equalsIgnoreCase("pedimemberaadhar") || obj.getString("formelementid").equalsIgnoreCase("Bspedimemberaadhar")) {


                                                // Front identity image, shown in idImg.
                                                imgId_E = obj.getString("mediapath");
                                                imgIdId_E = obj.getString("mediaid");

                                                Glide.with(LeadCustDetailActivity.this).
                                                        load(BASE_URL + obj.getString("mediapath")).
                                                        into(idImg);
                                            } else if (obj.getString("formelementid").equalsIgnoreCase("pedimemberaadharback") || obj.getString("formelementid").equalsIgnoreCase("Bspedimemberaadharback")) {

                                                // Back identity image, shown in the second id view.
                                                imgId_E_2 = obj.getString("mediapath");
                                                imgIdId_E_2 = obj.getString("mediaid");

                                                Glide.with(LeadCustDetailActivity.this).
                                                        load(BASE_URL + obj.getString("mediapath")).
                                                        into(idImg_2);
                                            } else if (obj.getString("formelementid").equalsIgnoreCase("pedimemberasign") || obj.getString("formelementid").equalsIgnoreCase("Bspedimemberasign")) {

                                                // Signature image; its path and id go to the edit
                                                // screen as the sign extras.
                                                imgSign_E = obj.getString("mediapath");
                                                imgSignId_E = obj.getString("mediaid");

                                                Glide.with(LeadCustDetailActivity.this).
                                                        load(BASE_URL + obj.getString("mediapath")).
                                                        into(signImg);


                                            }
                                        }


                                    }
                                }
                            }
                        } else {
                            // An empty data array is reported only by this toast; the views and
                            // fields keep their earlier contents.
                            Toast.makeText(LeadCustDetailActivity.this, "Data Not Found", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        progressDialog.dismiss();
                        // The server's "msg" text is shown. If the key is absent, getString throws
                        // and the catch shows the generic error instead.
                        Toast.makeText(LeadCustDetailActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    // Reached when any expected key or type is missing. Fields filled before the
                    // failure keep their values, and dismissing a dialog that is already closed
                    // has no effect.
                    progressDialog.dismiss();

                    Toast.makeText(LeadCustDetailActivity.this, "Error occured...", Toast.LENGTH_LONG).show();

                }

            }

            // Handles the failure overload that receives a plain-text body; the status code and
            // body are logged, and a generic toast is shown.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                progressDialog.dismiss();
                Log.e("error..is..", ".." + responseString);

                Toast.makeText(LeadCustDetailActivity.this, "Error occured", Toast.LENGTH_LONG).show();


            }
        });


    }


    /**
     * Back always goes to the lead registration screen. The new activity is requested first, then
     * finishAffinity closes this activity and those below it in the task that share its affinity,
     * so the user is not taken out of the app.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, LeadRegistrationActivity.class));

        ActivityCompat.finishAffinity(LeadCustDetailActivity.this);
    }


    /**
     * The up arrow behaves exactly like back. The activity is already closing when false is
     * returned.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return false;
    }




    /**
     * Four matching branches, one per thumbnail, each showing that thumbnail's current drawable
     * enlarged in a dialog with an Ok button. If Glide has not finished loading, the dialog shows
     * whatever the thumbnail holds at that moment.
     */
    @Override
    public void onClick(View v) {

        if (v == memImg) {
            AlertDialog.Builder builder= new AlertDialog.Builder(this);
            LayoutInflater inflater=(LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The root is looked up inside the tapped ImageView. When that lookup finds nothing,
            // inflate returns the zoom layout without attaching it to a parent.
            View borrowerimage= inflater.inflate(R.layout.image_zoom,(ViewGroup) v.findViewById(R.id.layout_root));
            ImageView fullimage=(ImageView)borrowerimage.findViewById(R.id.fullimage);
            // The same drawable instance is shared with the thumbnail rather than reloaded from
            // the server.
            fullimage.setImageDrawable(memImg.getDrawable());
            builder.setView(borrowerimage);
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create();
            // show builds and displays a dialog from the builder's current settings.
            builder.show();
        }
        if (v == idImg) {
            AlertDialog.Builder builder= new AlertDialog.Builder(this);
            LayoutInflater inflater=(LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Same zoom layout as the photo branch, filled from the front identity image.
            View borrowerimage= inflater.inflate(R.layout.image_zoom,(ViewGroup) v.findViewById(R.id.layout_root));
            ImageView fullimage=(ImageView)borrowerimage.findViewById(R.id.fullimage);
            fullimage.setImageDrawable(idImg.getDrawable());
            builder.setView(borrowerimage);
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create();
            builder.show();
        }
        if (v == idImg_2) {
            AlertDialog.Builder builder= new AlertDialog.Builder(this);
            LayoutInflater inflater=(LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Zoom for the back identity image, built the same way.
            View borrowerimage= inflater.inflate(R.layout.image_zoom,(ViewGroup) v.findViewById(R.id.layout_root));
            ImageView fullimage=(ImageView)borrowerimage.findViewById(R.id.fullimage);
            fullimage.setImageDrawable(idImg_2.getDrawable());
            builder.setView(borrowerimage);
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create();
            builder.show();
        }
        if (v == signImg) {
            AlertDialog.Builder builder= new AlertDialog.Builder(this);
            LayoutInflater inflater=(LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Zoom for the signature, built the same way as the branches above.
            View borrowerimage= inflater.inflate(R.layout.image_zoom,(ViewGroup) v.findViewById(R.id.layout_root));
            ImageView fullimage=(ImageView)borrowerimage.findViewById(R.id.fullimage);
            fullimage.setImageDrawable(signImg.getDrawable());
            builder.setView(borrowerimage);
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create();
            builder.show();
        }
    }


}
