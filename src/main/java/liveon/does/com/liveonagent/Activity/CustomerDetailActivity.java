/*
 * Shows one member's record to an agent. init reads the device id, employee id, member id,
 * check-in state and service URL from SessionManager, then, when a network is present, getDetail
 * posts a member_viewdetail request through Server.post. The success callback copies each JSON
 * field into its TextView and into a matching _E string, and loads up to four photos with Glide
 * into the thumbnails. The _E strings are shared state that the edit icon forwards as extras to
 * AddCustomerActivity, but only while the session reports a check-in. Tapping a thumbnail opens a
 * dialog with an enlarged copy of its current drawable, and back or up returns to
 * CustomerListSearchActivity.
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
 * Acts as the click listener for the four image thumbnails itself. The edit icon gets its own
 * anonymous listener, so onClick only has to tell the thumbnails apart.
 */
public class CustomerDetailActivity extends AppCompatActivity implements View.OnClickListener{

    private Toolbar mToolbar;
    /**
     * Display-only views filled by getDetail's success callback. For gender, city, occupation and
     * relation they show the readable name, while the matching _E field keeps the numeric id.
     */
    TextView memName,fname,dob,gender,mobileno,phoneno,aadharno,panno,address,city,pincode,email,occupation,nominee,relation;
    /**
     * editImg starts the edit screen. The other four show the member photo, the front and back of
     * the id card and the signature.
     */
    ImageView editImg,memImg,idImg,idImg_2,signImg;
    SessionManager sessionManager;
    /**
     * deviceid and Empid start empty and keep that value when the session has none, so the request
     * then sends empty strings for them.
     */
    private String deviceid = "";
    private String Empid = "";

    /**
     * Raw server values kept so the edit screen can be prefilled. They stay empty until a response
     * arrives, so tapping edit before the load finishes forwards empty strings. The id-type fields
     * fall back to "0" rather than "" when the server sends no name, and dob_E keeps the server's
     * yyyy-MM-dd text, not the dd/MM/yyyy text shown on screen.
     */
    String memName_E="",fname_E="",dob_E="",genderid__E="",mobileno_E="",phoneno_E="",
            aadharno_E="",panno_E="",address_E="",cityid_E="",pincode_E="",email_E="",
            occupationid_E="",nominee_E="",relationid_E="",imgMem_E="",imgId_E="",
            imgId_E_2="",imgSign_E="",imgMemId_E="",imgIdId_E="",imgIdId_E_2="",imgSignId_E="";
    /**
     * Taken from the session in init. It is used both as the memberid request parameter and as the
     * memberid_E extra for editing.
     */
    String Member_id = "";
    /**
     * Prefix for every Glide image URL. It ends in a slash, so each mediapath is concatenated
     * straight onto it.
     */
    String BASE_URL ="https://media.example/";
    Bundle bundle;
    /**
     * Holds "checkin" or "checkout" once the session supplies an attendance value, and otherwise
     * stays "", which blocks editing just like "checkout" does.
     */
    String checkinStatus = "";
    /**
     * Service_Url is the endpoint getDetail posts to. If the session has none it stays "" and the
     * request goes to that empty URL.
     */
    String Service_Url = "",Media_Path = "";

    /**
     * The layout must be set before init runs, because init looks up every view by id.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_detail);
        init();

    }

    /**
     * Order matters here: the views are bound and the session values are loaded before getDetail
     * runs, because the request reads those fields and its callback writes into those views.
     */
    public void init()
    {
        // The up arrow enabled here is handled by onSupportNavigateUp, which reuses the back-press
        // behaviour.
        mToolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle("Member Details");
        int mToolbarTitleColor = Color.parseColor("#FFFFFF");
        mToolbar.setTitleTextColor(mToolbarTitleColor);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        editImg = (ImageView)findViewById(R.id.editImg);
        memImg = (ImageView)findViewById(R.id.memImg);
        idImg = (ImageView)findViewById(R.id.idImg);
        idImg_2 = (ImageView)findViewById(R.id.idImg_2);
        signImg = (ImageView)findViewById(R.id.signImg);

        // The four thumbnails route to this activity's onClick, which compares the clicked view by
        // reference.
        memImg.setOnClickListener(this);
        idImg.setOnClickListener(this);
        idImg_2.setOnClickListener(this);
        signImg.setOnClickListener(this);

        memName = (TextView)findViewById(R.id.memName);
        fname = (TextView)findViewById(R.id.fname);
        dob = (TextView)findViewById(R.id.dob);
        gender = (TextView)findViewById(R.id.gender);
        mobileno = (TextView)findViewById(R.id.mobileno);
        phoneno = (TextView)findViewById(R.id.phoneno);
        aadharno = (TextView)findViewById(R.id.aadharno);
        panno = (TextView)findViewById(R.id.panno);
        address = (TextView)findViewById(R.id.address);
        city = (TextView)findViewById(R.id.city);
        pincode = (TextView)findViewById(R.id.pincode);
        email = (TextView)findViewById(R.id.email);
        occupation = (TextView)findViewById(R.id.occupation);
        nominee = (TextView)findViewById(R.id.nominee);
        relation = (TextView)findViewById(R.id.relation);

        // Editing is gated on attendance. Without a check-in only a toast appears and nothing is
        // passed on.
        editImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The comparison ignores case, but checkinStatus only ever holds lower-case
                // "checkin", "checkout" or "".
                if(checkinStatus.equalsIgnoreCase("checkin")) {
                    // Every extra is a plain String. The receiving screen gets the current _E
                    // values, which may still be their empty or "0" defaults if the detail load
                    // failed or has not finished.
                    Intent intent = new Intent(CustomerDetailActivity.this, AddCustomerActivity.class);
                    intent.putExtra("activity_type", "edit");
                    intent.putExtra("memberid_E", Member_id);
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
                }else{
                    Toast.makeText(CustomerDetailActivity.this,"Please Checkin First", Toast.LENGTH_LONG).show();
                }
            }
        });


        // Each session getter is null-checked separately, so a missing value leaves the field's
        // initial default in place instead of overwriting it with null.
        sessionManager = new SessionManager(this);
        if (sessionManager != null) {
            String devicid = sessionManager.getDeviceidToken();
            String emp_checkin = sessionManager.getEmpAttendance();
            String member_id = sessionManager.getMemberId();
            String serviceurl = sessionManager.getServiceUrl();
            String mediapath = sessionManager.getMediaPath();

            // The employee id comes from the user-details map under "user_id", not from a
            // dedicated getter.
            HashMap<String, String> user = sessionManager.getUserDetails();
            if (user != null) {
                String empid = user.get("user_id");
                if (empid != null) {
                    Empid = empid;
                }
            }

            if (devicid != null) {
                deviceid = devicid;
            }

            if (member_id != null) {
                Member_id = member_id;
            }

            // The session value is compared case-sensitively and reduced to two states. For
            // example, "checkin" maps to "checkin", while "CheckIn" or any other non-null text
            // maps to "checkout".
            if (emp_checkin != null) {
                if (emp_checkin.equals("checkin")) {
                    checkinStatus = "checkin";
                } else {
                    checkinStatus = "checkout";
                }
            }

            if (serviceurl != null) {
                Service_Url = serviceurl;
            }
            if (mediapath != null) {
                Media_Path = mediapath;
            }
        }

        // When offline no request is sent, so every text view stays blank and every _E field keeps
        // its default.
        if(CheckConnection.haveNetworkConnection(this)) {
            getDetail();
        }
        else
        {
            Toast.makeText(CustomerDetailActivity.this,"Network is not available", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Fetches one member's record and fills the screen asynchronously. The method returns at once,
     * and all view and field updates happen later in the handler callbacks.
     */
    public void getDetail() {
        final ProgressDialog progressDialog = new ProgressDialog(CustomerDetailActivity.this);
        progressDialog.setMessage("Loading.....");
        // Being cancelable, the dialog can be dismissed by the user. The request keeps running,
        // and its callback still fills the views.
        progressDialog.setCancelable(true);

        // The server picks its operation from the "action" value, and the target database comes
        // from the static HomeActivity.Database_Name, which must already be set before this screen
        // opens.
        RequestParams params = new RequestParams();
        params.put("deviceid", deviceid);
        params.put("action", "member_viewdetail");
        params.put("memberid", Member_id);
        params.put("empid", Empid);
        params.put("database", HomeActivity.Database_Name);

        Log.e("para",params.toString());

        // onStart shows the spinner. Each exit path of onSuccess and onFailure dismisses it, so a
        // new branch added there must do the same.
        Server.post(Service_Url, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                // show the progress bar
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);

                Log.d("response", response.toString());

                try {
                    // A missing "status" key or any value other than "Success" (compared ignoring
                    // case) takes the error branch, which shows the server's "msg" text.
                    if (response.has("status") && response.getString("status").equalsIgnoreCase("Success")) {
                        progressDialog.dismiss();

                        // If "data" is missing or is not an array, getJSONArray throws, and the
                        // catch block shows the generic error toast.
                        JSONArray jsonArray = response.getJSONArray("data");
                        Log.e("success data length ", String.valueOf(jsonArray.length()));
                        if(jsonArray.length()!=0) {
                            // Each element overwrites the same views and fields, so when the array
                            // holds more than one object the last one wins.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);

                                // Each field is shown only when it is neither empty nor the
                                // literal text "null". Otherwise both the view and its _E copy are
                                // cleared. A key that is absent makes getString throw, so the
                                // remaining fields are not filled.
                                if(!jsonObject.getString("membername").equalsIgnoreCase("") && !jsonObject.getString("membername").equalsIgnoreCase("null") && jsonObject.getString("membername")!=null) {
                                    memName.setText(jsonObject.getString("membername"));
                                    memName_E = jsonObject.getString("membername");
                                }else{memName.setText("");memName_E = "";}

                                if(!jsonObject.getString("f_name").equalsIgnoreCase("") && !jsonObject.getString("f_name").equalsIgnoreCase("null") && jsonObject.getString("f_name")!=null) {
                                    fname.setText(jsonObject.getString("f_name"));
                                    fname_E = jsonObject.getString("f_name");
                                }else{fname.setText("");fname_E = "";}

                                // The date is reformatted for display only. For example,
                                // "1990-05-17" is shown as "17/05/1990".
                                if(!jsonObject.getString("dob").equalsIgnoreCase("") && !jsonObject.getString("dob").equalsIgnoreCase("null") && jsonObject.getString("dob")!=null) {
                                    try {
                                        DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
                                        DateFormat outputFormat = new SimpleDateFormat("dd/MM/yyyy");
                                        String inputDateStr= jsonObject.getString("dob");
                                        Date date = inputFormat.parse(inputDateStr);
                                        String outputDateStr = outputFormat.format(date);
                                        dob.setText(outputDateStr);
                                    }catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                    // The raw server string is stored, not the reformatted one, so
                                    // the edit screen receives yyyy-MM-dd.
                                    dob_E = jsonObject.getString("dob");
                                }else{dob.setText("");dob_E = "";}

                                // Presence is judged by "gendername", but the stored value is
                                // "genderid". That key is read without its own check, so an absent
                                // id throws JSONException. The same pattern holds for city,
                                // occupation and relation.
                                if(!jsonObject.getString("gendername").equalsIgnoreCase("") && !jsonObject.getString("gendername").equalsIgnoreCase("null") && jsonObject.getString("gendername")!=null) {
                                    gender.setText(jsonObject.getString("gendername"));
                                    genderid__E = jsonObject.getString("genderid");
                                }else{gender.setText("");genderid__E = "0";}

                                if(!jsonObject.getString("mobno").equalsIgnoreCase("") && !jsonObject.getString("mobno").equalsIgnoreCase("null") && jsonObject.getString("mobno")!=null) {
                                    mobileno.setText(jsonObject.getString("mobno"));
                                    mobileno_E = jsonObject.getString("mobno");
                                }else{mobileno.setText("");mobileno_E = "";}

                                if(!jsonObject.getString("phoneno").equalsIgnoreCase("") && !jsonObject.getString("phoneno").equalsIgnoreCase("null") && jsonObject.getString("phoneno")!=null) {
                                    phoneno.setText(jsonObject.getString("phoneno"));
                                    phoneno_E = jsonObject.getString("phoneno");
                                }else{phoneno.setText("");phoneno_E = "";}

                                if(!jsonObject.getString("aadharno").equalsIgnoreCase("") && !jsonObject.getString("aadharno").equalsIgnoreCase("null") && jsonObject.getString("aadharno")!=null) {
                                    aadharno.setText(jsonObject.getString("aadharno"));
                                    aadharno_E = jsonObject.getString("aadharno");
                                }else{aadharno.setText("");aadharno_E = "";}

                                if(!jsonObject.getString("panno").equalsIgnoreCase("") && !jsonObject.getString("panno").equalsIgnoreCase("null") && jsonObject.getString("panno")!=null) {
                                    panno.setText(jsonObject.getString("panno"));
                                    panno_E = jsonObject.getString("panno");
                                }else{panno.setText("");panno_E = "";}

                                if(!jsonObject.getString("add1").equalsIgnoreCase("") && !jsonObject.getString("add1").equalsIgnoreCase("null") && jsonObject.getString("add1")!=null) {
                                    address.setText(jsonObject.getString("add1"));
                                    address_E = jsonObject.getString("add1");
                                }else{address.setText("");address_E = "";}

                                if(!jsonObject.getString("cityname").equalsIgnoreCase("") && !jsonObject.getString("cityname").equalsIgnoreCase("null") && jsonObject.getString("cityname")!=null) {
                                    city.setText(jsonObject.getString("cityname"));
                                    cityid_E = jsonObject.getString("cityid");
                                }else{city.setText("");cityid_E = "0";}

                                if(!jsonObject.getString("pincode").equalsIgnoreCase("") && !jsonObject.getString("pincode").equalsIgnoreCase("null") && jsonObject.getString("pincode")!=null) {
                                    pincode.setText(jsonObject.getString("pincode"));
                                    pincode_E = jsonObject.getString("pincode");
                                }else{pincode.setText("");pincode_E = "";}

                                if(!jsonObject.getString("emailid").equalsIgnoreCase("") && !jsonObject.getString("emailid").equalsIgnoreCase("null") && jsonObject.getString("emailid")!=null) {
                                    email.setText(jsonObject.getString("emailid"));
                                    email_E = jsonObject.getString("emailid");
                                }else{email.setText("");email_E = "";}

                                if(!jsonObject.getString("occupationname").equalsIgnoreCase("") && !jsonObject.getString("occupationname").equalsIgnoreCase("null") && jsonObject.getString("occupationname")!=null) {
                                    occupation.setText(jsonObject.getString("occupationname"));
                                    occupationid_E = jsonObject.getString("occupationid");
                                }else{occupation.setText("");occupationid_E = "0";}

                                if(!jsonObject.getString("nomi1").equalsIgnoreCase("") && !jsonObject.getString("nomi1").equalsIgnoreCase("null") && jsonObject.getString("nomi1")!=null) {
                                    nominee.setText(jsonObject.getString("nomi1"));
                                    nominee_E = jsonObject.getString("nomi1");
                                }else{nominee.setText("");nominee_E = "";}

                                if(!jsonObject.getString("perrelationname").equalsIgnoreCase("") && !jsonObject.getString("perrelationname").equalsIgnoreCase("null") && jsonObject.getString("perrelationname")!=null) {
                                    relation.setText(jsonObject.getString("perrelationname"));
                                    relationid_E = jsonObject.getString("perrelationid");
                                }else{relation.setText("");relationid_E = "0";}

                                // The media array is optional, and when it is missing all four
                                // thumbnails keep their layout default.
                                if (jsonObject.has("media")) {
                                    JSONArray jsonMedia = jsonObject.getJSONArray("media");
                                    if (jsonMedia.length() != 0) {
                                        for (int k = 0; k < jsonMedia.length(); k++) {
                                            JSONObject objectMedia = jsonMedia.getJSONObject(k);
                                            // Each photo slot accepts two form-element ids,
                                            // matched ignoring case. An entry whose id matches
                                            // none of the four slots is skipped. If two entries
                                            // target one slot, the later one overwrites both the
                                            // stored path and the image.
                                            if (objectMedia.getString("formelementid").equalsIgnoreCase("pedimemberpic") || objectMedia.getString("formelementid").equalsIgnoreCase("Bspedimemberpic")) {
                                                //memImg
                                                imgMem_E = objectMedia.getString("mediapath");
                                                imgMemId_E = objectMedia.getString("mediaid");
                                                // The image loads asynchronously into the thumbnail.
                                                // Enlarging it before the load completes shows
                                                // whatever drawable the view held at that moment.
                                                Glide.with(CustomerDetailActivity.this)
                                                        .load(BASE_URL+objectMedia.getString("mediapath"))
                                                        .into(memImg);

                                            } else if (objectMedia.getString("formelementid").equalsIgnoreCase("pedimemberaadhar") || objectMedia.getString("formelementid").equalsIgnoreCase("Bspedimemberaadhar")) {
                                                //idImg
                                                imgId_E = objectMedia.getString("mediapath");
                                                imgIdId_E = objectMedia.getString("mediaid");
                                                Glide.with(CustomerDetailActivity.this)
                                                        .load(BASE_URL+objectMedia.getString("mediapath"))
                                                        .into(idImg);

                                            } else if (objectMedia.getString("formelementid").equalsIgnoreCase("pedimemberaadharback") || objectMedia.getString("formelementid").equalsIgnoreCase("Bspedimemberaadharback")) {
                                                //idImg_2
                                                imgId_E_2 = objectMedia.getString("mediapath");
                                                imgIdId_E_2 = objectMedia.getString("mediaid");
                                                Glide.with(CustomerDetailActivity.this)
                                                        .load(BASE_URL+objectMedia.getString("mediapath"))
                                                        .into(idImg_2);

                                            } else if (objectMedia.getString("formelementid").equalsIgnoreCase("pedimemberasign") || objectMedia.getString("formelementid").equalsIgnoreCase("Bspedimemberasign")) {
                                                //signImg
                                                imgSign_E = objectMedia.getString("mediapath");
                                                imgSignId_E = objectMedia.getString("mediaid");
                                                Glide.with(CustomerDetailActivity.this)
                                                        .load(BASE_URL+objectMedia.getString("mediapath"))
                                                        .into(signImg);
                                            }
                                        }
                                    }
                                }
                            }
                        }else{
                            // An empty data array still counts as success. The dialog is already
                            // dismissed, and all views keep their earlier contents.
                            Toast.makeText(CustomerDetailActivity.this, "Data Not Found",Toast.LENGTH_LONG).show();
                        }

                    }
                    else {
                        // If "msg" is absent, getString throws here, and the catch block replaces
                        // this message with the generic error toast.
                        progressDialog.dismiss();
                        String msg = response.getString("msg");
                        Toast.makeText(CustomerDetailActivity.this, msg,Toast.LENGTH_LONG).show();
                    }
                }catch (JSONException e) {
                    // Reached when any expected key is missing or has the wrong type. Fields
                    // filled before the failing key keep their new values.
                    progressDialog.dismiss();
                    Toast.makeText(CustomerDetailActivity.this, "Error occured...",Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                super.onFailure(statusCode, headers, res, t);
                // Covers every failure, as Server.post hands transport errors and JSON error replies
                // on here too. res may be null, which the log line prints as "null".
                progressDialog.dismiss();
                Log.e("error..is..", ".." + res);
                // The user only sees a generic toast. The status code and body are written to the
                // log alone.
                Toast.makeText(CustomerDetailActivity.this, "Error occured",Toast.LENGTH_LONG).show();

            }
        });


    }

    /**
     * Back does not pop to the previous screen. It opens CustomerListSearchActivity, and
     * finishAffinity then closes this activity together with those beneath it in the task.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(CustomerDetailActivity.this,CustomerListSearchActivity.class));
        ActivityCompat.finishAffinity(this);
    }

    @Override
    public boolean onSupportNavigateUp(){
        // Up navigation reuses the back behaviour, so both paths end on the member list.
        onBackPressed();
        return false;
    }

    /**
     * The four blocks differ only in which thumbnail's drawable they copy. The clicked view is
     * compared by reference, so the checks are exclusive and at most one dialog opens per tap.
     */
    @Override
    public void onClick(View v) {
        if (v == memImg) {
            AlertDialog.Builder builder = new AlertDialog.Builder(CustomerDetailActivity.this);
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The zoom layout is inflated fresh on each tap, so every dialog gets its own
            // full-size ImageView.
            View layout = inflater.inflate(R.layout.image_zoom,  (ViewGroup) v.findViewById(R.id.layout_root));

            ImageView imageView = (ImageView) layout.findViewById(R.id.fullimage);
            // The drawable object is shared with the thumbnail rather than reloaded, so the dialog
            // shows exactly what the thumbnail currently holds.
            imageView.setImageDrawable(memImg.getDrawable());
            builder.setView(layout);
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // "Ok" only closes the dialog and changes nothing on the screen.
                    dialog.dismiss();
                }
            });
            builder.create();
            // show() builds and displays its own dialog, so the dialog from the create() call
            // above is never shown.
            builder.show();
        }

        // Same zoom dialog, showing the front of the id card.
        if (v == idImg) {
            AlertDialog.Builder builder = new AlertDialog.Builder(CustomerDetailActivity.this);
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.image_zoom,  (ViewGroup) v.findViewById(R.id.layout_root));

            ImageView imageView = (ImageView) layout.findViewById(R.id.fullimage);
            imageView.setImageDrawable(idImg.getDrawable());
            builder.setView(layout);
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create();
            builder.show();
        }

        // Same zoom dialog, showing the back of the id card.
        if (v == idImg_2) {
            AlertDialog.Builder builder = new AlertDialog.Builder(CustomerDetailActivity.this);
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.image_zoom,  (ViewGroup) v.findViewById(R.id.layout_root));

            ImageView imageView = (ImageView) layout.findViewById(R.id.fullimage);
            imageView.setImageDrawable(idImg_2.getDrawable());
            builder.setView(layout);
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create();
            builder.show();
        }

        // Same zoom dialog, showing the signature image.
        if (v == signImg) {
            AlertDialog.Builder builder = new AlertDialog.Builder(CustomerDetailActivity.this);
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.image_zoom,  (ViewGroup) v.findViewById(R.id.layout_root));

            ImageView imageView = (ImageView) layout.findViewById(R.id.fullimage);
            imageView.setImageDrawable(signImg.getDrawable());
            builder.setView(layout);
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
