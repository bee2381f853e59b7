/*
 * Collects and submits the details for opening a recurring deposit account: a member, a scheme, a
 * territory, an opening date and three amounts typed by the user. Session values (device id,
 * employee id, service URL) are loaded once in init and sent with every request to the same
 * service URL, each request told apart by its "action" parameter. Member, territory and scheme are
 * picked from searchable popups whose lists are fetched from the server each time a popup opens.
 * The chosen ids are stored in fields, and the submit handler checks them in a fixed order before
 * sendDetail posts the form. Back and Up both go through a confirmation dialog before leaving.
 */
package liveon.does.com.liveonagent.Activity;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import liveon.does.com.liveonagent.Adapter.DpSearchMemberList2Adapter;
import liveon.does.com.liveonagent.Adapter.DpSearchScheme2Adapter;
import liveon.does.com.liveonagent.Adapter.DpSearchTerritory2Adapter;
import liveon.does.com.liveonagent.Custom.CheckConnection;
import liveon.does.com.liveonagent.R;
import liveon.does.com.liveonagent.Server.Server;
import liveon.does.com.liveonagent.Session.SessionManager;
import liveon.does.com.liveonagent.dao.Spinner_1_DAO;
import liveon.does.com.liveonagent.dao.Spinner_4_DAO;
import liveon.does.com.liveonagent.dao.Spinner_5_DAO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Single click listener for every interactive view on the form; onClick tells them apart by
 * comparing the clicked view against the stored fields.
 */
public class RDAcFromActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Tappable labels that open the member, territory and scheme popups and then show the chosen
     * name.
     */
    TextView schemeTxt, memberTxt, territoryTxt;
    /**
     * Form inputs; the three amount fields and the date are required by the submit check, while
     * acnumberEt's text is sent without being checked.
     */
    EditText rateEt, openingBalEt, acnumberEt, acopendateEt, monthlydepositEt;
    ImageView acopencalImg;
    /**
     * Today's date, refreshed every time the calendar opens and used as the picker's starting
     * date.
     */
    private int mYear, mMonth, mDay;
    LinearLayout btn_subLay;
    /**
     * Default to empty strings so request parameters are never null when the session has no value
     * stored.
     */
    private String deviceid = "",Empid="";
    private String formattedDate;
    /**
     * Service_Url is the endpoint for every request in this screen; it stays empty if the session
     * holds no URL.
     */
    String Service_Url = "", Media_Path = "";
    SessionManager sessionManager;
    private Toolbar mToolbar;
    /**
     * The popup currently on screen; each show*Popup call replaces it, and the matching
     * on*PopupClick and cancel button dismiss whichever one is current.
     */
    private AlertDialog alertDialog;

    /**
     * Selection state filled by the picker and popups; an empty string (or "0" for the ids) means
     * nothing is chosen yet, which is what the submit check rejects.
     */
    String acopen_Send = "", territoryname = "", territoryid = "", membername = "", memberid = "", schemename = "", schemeid = "";

    /**
     * Territory popup data: the row being parsed, the list the server response is appended to, and
     * the adapter showing it.
     */
    Spinner_1_DAO territoryDAO;
    ArrayList<Spinner_1_DAO> territoryDAOs;
    DpSearchTerritory2Adapter territoryAdapter;

    /**
     * Scheme popup data, used in the same way as the territory fields.
     */
    Spinner_5_DAO schemeDAO;
    ArrayList<Spinner_5_DAO> schemeDAOs;
    DpSearchScheme2Adapter schemeAdapter;

    /**
     * Member popup data; each member row also carries a mobile number from the response.
     */
    Spinner_4_DAO memberDAO;
    ArrayList<Spinner_4_DAO> memberDAOs;
    DpSearchMemberList2Adapter memberAdapter;

    SimpleDateFormat sdf;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Layout must be set before init looks up the views inside it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_r_d_ac_from);
        init();
    }

    public void init() {
        // Toolbar becomes the action bar so the title and the Up arrow handled by
        // onSupportNavigateUp appear.
        mToolbar =  findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle("Create RD A/c");
        int color = Color.parseColor("#FFFFFF");
        mToolbar.setTitleTextColor(color);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        memberTxt = findViewById(R.id.memberTxt);
        territoryTxt = findViewById(R.id.territoryTxt);
        schemeTxt = findViewById(R.id.schemeTxt);

        acnumberEt = findViewById(R.id.acnumberEt);
        acopendateEt = findViewById(R.id.acopendateEt);
        // Disabled so the date cannot be typed into; it is only filled by the date picker, which
        // also sets acopen_Send.
        acopendateEt.setEnabled(false);
        openingBalEt = findViewById(R.id.openingBalEt);
        monthlydepositEt = findViewById(R.id.monthlydepositEt);
        rateEt = findViewById(R.id.rateEt);
        acopencalImg = findViewById(R.id.acopencalImg);
        btn_subLay = findViewById(R.id.btn_subLay);

        // Each session value is copied only when it is non-null, so the fields keep their
        // empty-string defaults otherwise.
        sessionManager = new SessionManager(this);
        if (sessionManager != null) {
            String device_id = sessionManager.getDeviceidToken();
            HashMap<String, String> user = sessionManager.getUserDetails();
            String web_url = sessionManager.getServiceUrl();
            String media_url = sessionManager.getMediaPath();

            if (user != null) {
                String uploader_id = user.get("user_id");
                if (uploader_id != null) {
                    Empid = uploader_id;
                }
            }
            if (device_id != null) {
                deviceid = device_id;
            }
            if (web_url != null) {
                Service_Url = web_url;
            }
            if (media_url != null) {
                Media_Path = media_url;
            }
        }

        // Every listener is this activity; onClick routes by view identity.
        memberTxt.setOnClickListener(this);
        territoryTxt.setOnClickListener(this);
        schemeTxt.setOnClickListener(this);
        acopendateEt.setOnClickListener(this);
        acopencalImg.setOnClickListener(this);
        btn_subLay.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The calendar icon and the date field both open the same picker.
        if (v == acopencalImg || v == acopendateEt) {
            acopen_calendar();
        }
        // Submit checks run in a fixed order and stop at the first failure, so only one message
        // appears at a time: network, member, scheme, territory, open date, opening balance,
        // monthly deposit, then interest rate. Selections are reported by a toast, and empty text
        // inputs by an error on that field.
        if (v == btn_subLay) {

            if (CheckConnection.haveNetworkConnection(this)) {
                // An id counts as missing when it is "0" or empty. The starting value is "", so
                // submitting before a member is picked shows "Select Member".
                if (!memberid.equalsIgnoreCase("0") && !memberid.equalsIgnoreCase("") && memberid!=null) {
                    if (!schemeid.equalsIgnoreCase("0") && !schemeid.equalsIgnoreCase("") && schemeid!=null) {
                        if (!territoryid.equalsIgnoreCase("0") && !territoryid.equalsIgnoreCase("") && territoryid!=null) {
                            // acopen_Send is set only by the date picker, so this fails until a
                            // date has been chosen.
                            if (!acopen_Send.equalsIgnoreCase("") && acopen_Send!=null) {
                                if (!openingBalEt.getText().toString().equalsIgnoreCase("") && openingBalEt.getText().toString()!=null) {
                                    if (!monthlydepositEt.getText().toString().equalsIgnoreCase("") && monthlydepositEt.getText().toString()!=null) {
                                        if (!rateEt.getText().toString().equalsIgnoreCase("") && rateEt.getText().toString()!=null) {
                                            // Reached only when every check passed; the field
                                            // values are read again inside sendDetail.
                                            sendDetail();
                                        }else {
                                            rateEt.setError("Enter Interest Rate");
                                        }
                                    }else {
                                        monthlydepositEt.setError("Enter Monthly Deposit");
                                    }
                                }else {
                                    openingBalEt.setError("Enter Opening Balance");
                                }
                            }else {
                                acopendateEt.setError("Select A/c Open Date");
                            }
                        }else {
                            Toast.makeText(RDAcFromActivity.this, "Select Territory", Toast.LENGTH_LONG).show();
                        }
                    }else {
                        Toast.makeText(RDAcFromActivity.this, "Select Scheme", Toast.LENGTH_LONG).show();
                    }
                }else {
                    Toast.makeText(RDAcFromActivity.this, "Select Member", Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(RDAcFromActivity.this, "Network is not available", Toast.LENGTH_LONG).show();
            }

        }

        // The separate if blocks (not else-if) are harmless because a view matches at most one of
        // them.
        if (v == memberTxt) {
            if (CheckConnection.haveNetworkConnection(RDAcFromActivity.this)) {
                // A fresh list replaces the previous one. Its identity is what the response
                // handler in showMemberPopup compares against, so a reply to an earlier opening of
                // the popup is dropped instead of being appended to this list.
                memberDAOs = new ArrayList<>();
                // The popup starts out bound to this empty adapter and is refilled when the server
                // replies.
                memberAdapter = new DpSearchMemberList2Adapter(RDAcFromActivity.this, memberDAOs);
                memberDAOs.clear();
                memberAdapter.notifyDataSetChanged();
                showMemberPopup();
            } else {
                Toast.makeText(RDAcFromActivity.this, "Network is not available", Toast.LENGTH_SHORT).show();
            }
        }

        if (v == territoryTxt) {
            if (CheckConnection.haveNetworkConnection(RDAcFromActivity.this)) {
                // Same fresh-list reset as for members, so that stale territory responses are
                // discarded.
                territoryDAOs = new ArrayList<>();
                territoryAdapter = new DpSearchTerritory2Adapter(RDAcFromActivity.this, territoryDAOs);
                territoryDAOs.clear();
                territoryAdapter.notifyDataSetChanged();
                showTerritoryPopup();
            } else {
                Toast.makeText(RDAcFromActivity.this, "Network is not available", Toast.LENGTH_SHORT).show();
            }
        }

        if (v == schemeTxt) {
            if (CheckConnection.haveNetworkConnection(RDAcFromActivity.this)) {
                // Same fresh-list reset for schemes.
                schemeDAOs = new ArrayList<>();
                schemeAdapter = new DpSearchScheme2Adapter(RDAcFromActivity.this, schemeDAOs);
                schemeDAOs.clear();
                schemeAdapter.notifyDataSetChanged();
                showSchemePopup();
            } else {
                Toast.makeText(RDAcFromActivity.this, "Network is not available", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Opens a date picker starting at today and records the chosen date in two formats: one for
     * display and one for the request.
     */
    public void acopen_calendar() {
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(RDAcFromActivity.this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // DatePicker months are zero-based, so 1 is added. Picking day 5 of the third
                // month of year Y arrives as monthOfYear 2 and becomes "5 / 3 / Y" on screen and
                // "Y-3-5" in acopen_Send; neither is zero-padded.
                monthOfYear = monthOfYear + 1;
                String DateSS = dayOfMonth + " / " + monthOfYear + " / " + year;
                acopen_Send = year + "-" + monthOfYear + "-" + dayOfMonth;
                acopendateEt.setText(DateSS);
            }
        }, mYear, mMonth, mDay);
        // Caps the picker at the current moment minus one second, so future dates cannot be
        // chosen.
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis() - 1000);
        datePickerDialog.show();
    }

    /**
     * Builds the searchable member popup, starts the "allmemberlist" request, and shows the popup
     * right away; the list fills in when the response arrives.
     */
    public void showMemberPopup() {
        LayoutInflater layoutInflater = LayoutInflater.from(RDAcFromActivity.this);
        // The shared search-popup layout is used by all three pickers; only the heading text
        // differs.
        View promptView = layoutInflater.inflate(R.layout.dropdown_search_popup, null);
        ImageView cancelIv = (ImageView) promptView.findViewById(R.id.cancelIv);
        EditText searchEditText = (EditText) promptView.findViewById(R.id.searchStateEt);
        RecyclerView stateRv = (RecyclerView) promptView.findViewById(R.id.stateRv);
        TextView headtxt = (TextView) promptView.findViewById(R.id.headtxt);
        headtxt.setText("Select Member");

        stateRv.setLayoutManager(new LinearLayoutManager(RDAcFromActivity.this));
        stateRv.setItemAnimator(new DefaultItemAnimator());
        // memberAdapter was just built over an empty list in onClick, so the list shows nothing
        // until the response is parsed.
        stateRv.setAdapter(memberAdapter);

        android.support.v7.app.AlertDialog.Builder builder = new android.support
                .v7.app.AlertDialog.Builder(RDAcFromActivity.this);
        builder.setView(promptView);

        // Stored in the shared field so that onMemberPopupClick and the cancel button can dismiss
        // this popup.
        alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(true);


        // Cancelable, so the user can dismiss the spinner; the request keeps running and its
        // handler still runs.
        final ProgressDialog progressDialog = new ProgressDialog(RDAcFromActivity.this);
        progressDialog.setMessage("Loading.....");
        progressDialog.setCancelable(true);

        RequestParams params = new RequestParams();
        params.put("deviceid", deviceid);
        params.put("action", "allmemberlist");
        params.put("empid", Empid);
        // The database name is read from a static field of HomeActivity when the request is built.
        params.put("database", HomeActivity.Database_Name);
        Log.e("para", params.toString());
        // Captures the list this request belongs to; compared in onSuccess to detect that the
        // popup was reopened in the meantime.
        final ArrayList<Spinner_4_DAO> memberList = memberDAOs;
        Server.post(Service_Url, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                //show dialog
                if (!progressDialog.isShowing())
                    progressDialog.show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject obj) {
                super.onSuccess(statusCode, headers, obj);

                Log.d("terry_res", obj.toString());
                // If memberDAOs was replaced by a newer click, this reply belongs to an old popup
                // and is discarded. Without the check, two quick opens could append both responses
                // into the newest list and show duplicate members.
                if (memberList != memberDAOs) {
                    progressDialog.dismiss();
                    return;
                }
                try {
                    // Only a "status" of "Success" (in any letter case) leads to parsing; any
                    // other status shows the server's "msg".
                    if (obj.has("status") && obj.getString("status").equalsIgnoreCase("Success")) {

                        progressDialog.dismiss();
                        // A missing "data" key throws JSONException and ends in the generic error
                        // toast.
                        JSONArray jArray = obj.getJSONArray("data");
                        Log.e("success data length ", String.valueOf(jArray.length()));
                        if (jArray.length() != 0) {
                            for (int i = 0; i < jArray.length(); i++) {
                                memberDAO = new Spinner_4_DAO();
                                // Each row needs "memberid", "membername" and "mobno"; a missing
                                // key throws, which stops the loop and leads to the generic error
                                // toast.
                                memberDAO.setId_spinner_4(jArray.getJSONObject(i).getString("memberid"));
                                memberDAO.setName_spinner_4(jArray.getJSONObject(i).getString("membername"));
                                memberDAO.setMob_spinner_4(jArray.getJSONObject(i).getString("mobno"));
                                memberDAOs.add(memberDAO);
                            }
                            // The field is reassigned so the search watcher below filters this
                            // adapter, which wraps the filled list.
                            memberAdapter = new DpSearchMemberList2Adapter(RDAcFromActivity.this, memberDAOs);
                            stateRv.setAdapter(memberAdapter);
                        } else {
                            // An empty "data" array is treated as success with nothing to show;
                            // the popup stays open and empty.
                            Toast.makeText(RDAcFromActivity.this, "Data Not Found", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        progressDialog.dismiss();
                        // If the failure response has no "msg", getString throws and the catch
                        // shows the generic error instead.
                        Toast.makeText(RDAcFromActivity.this, obj.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {

                    progressDialog.dismiss();
                    Toast.makeText(RDAcFromActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                super.onFailure(statusCode, headers, res, t);
                // Network or HTTP failures close the spinner and leave the popup open with an
                // empty list.
                progressDialog.dismiss();
                Toast.makeText(RDAcFromActivity.this, "Error occured", Toast.LENGTH_LONG).show();

            }
        });

        cancelIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses the shared field, which is this popup as long as no other popup was
                // opened after it.
                alertDialog.dismiss();

            }
        });

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (memberAdapter != null) {
                    // Reads the field on every keystroke, so filtering uses whichever adapter is
                    // current, including the one rebuilt after the response. Before any load it
                    // filters the empty adapter.
                    memberAdapter.getFilter().filter(charSequence);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Shown right after the request is queued, so the popup and the loading spinner can appear
        // together.
        alertDialog.show();
    }

    /**
     * Stores the chosen member for the submit check and for sendDetail, then closes the current
     * popup.
     */
    public void onMemberPopupClick(String id, String name) {
        memberTxt.setText(name);
        memberid = id;
        membername = name;
        alertDialog.dismiss();
    }

    /**
     * Territory version of the search popup; it sends action "searchterritory" and fills the list
     * from the response.
     */
    public void showTerritoryPopup() {
        LayoutInflater layoutInflater = LayoutInflater.from(RDAcFromActivity.this);
        View promptView = layoutInflater.inflate(R.layout.dropdown_search_popup, null);
        ImageView cancelIv = (ImageView) promptView.findViewById(R.id.cancelIv);
        EditText searchEditText = (EditText) promptView.findViewById(R.id.searchStateEt);
        RecyclerView stateRv = (RecyclerView) promptView.findViewById(R.id.stateRv);
        TextView headtxt = (TextView) promptView.findViewById(R.id.headtxt);
        headtxt.setText("Select Territory");

        stateRv.setLayoutManager(new LinearLayoutManager(RDAcFromActivity.this));
        stateRv.setItemAnimator(new DefaultItemAnimator());
        // Bound to the empty adapter created in onClick until the response arrives.
        stateRv.setAdapter(territoryAdapter);

        android.support.v7.app.AlertDialog.Builder builder = new android.support
                .v7.app.AlertDialog.Builder(RDAcFromActivity.this);
        builder.setView(promptView);

        // Replaces the shared popup field so that onTerritoryPopupClick dismisses this dialog.
        alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(true);


        final ProgressDialog progressDialog = new ProgressDialog(RDAcFromActivity.this);
        progressDialog.setMessage("Loading.....");
        progressDialog.setCancelable(true);

        RequestParams params = new RequestParams();
        params.put("deviceid", deviceid);
        params.put("action", "searchterritory");
        params.put("empid", Empid);
        params.put("database", HomeActivity.Database_Name);
        Log.e("para", params.toString());
        // Identity token for this request; a newer opening of the territory popup makes it stale.
        final ArrayList<Spinner_1_DAO> territoryList = territoryDAOs;
        Server.post(Service_Url, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                //show dialog
                if (!progressDialog.isShowing())
                    progressDialog.show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject obj) {
                super.onSuccess(statusCode, headers, obj);
                // Stale replies are dropped before logging or parsing, unlike the member handler,
                // which logs first.
                if (territoryList != territoryDAOs) {
                    progressDialog.dismiss();
                    return;
                }
                Log.d("terry_res", obj.toString());
                try {
                    if (obj.has("status") && obj.getString("status").equalsIgnoreCase("Success")) {

                        progressDialog.dismiss();
                        JSONArray jArray = obj.getJSONArray("data");
                        Log.e("success data length ", String.valueOf(jArray.length()));
                        if (jArray.length() != 0) {
                            for (int i = 0; i < jArray.length(); i++) {
                                territoryDAO = new Spinner_1_DAO();
                                // Each row needs "territoryid" and "territoryname"; a missing key
                                // throws and ends in the generic error toast.
                                territoryDAO.setId_spinner_1(jArray.getJSONObject(i).getString("territoryid"));
                                territoryDAO.setName_spinner_1(jArray.getJSONObject(i).getString("territoryname"));
                                territoryDAOs.add(territoryDAO);
                            }
                            // A new adapter over the filled list is attached, and the field is
                            // updated so the search box filters it.
                            territoryAdapter = new DpSearchTerritory2Adapter(RDAcFromActivity.this, territoryDAOs);
                            stateRv.setAdapter(territoryAdapter);
                        } else {
                            Toast.makeText(RDAcFromActivity.this, "Data Not Found", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        progressDialog.dismiss();
                        // A non-success reply shows the server's "msg", or the generic error if
                        // "msg" is absent.
                        Toast.makeText(RDAcFromActivity.this, obj.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {

                    progressDialog.dismiss();
                    Toast.makeText(RDAcFromActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                super.onFailure(statusCode, headers, res, t);
                progressDialog.dismiss();
                Toast.makeText(RDAcFromActivity.this, "Error occured", Toast.LENGTH_LONG).show();

            }
        });

        cancelIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();

            }
        });

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (territoryAdapter != null) {
                    // Filters the current territory adapter with the typed text.
                    territoryAdapter.getFilter().filter(charSequence);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        alertDialog.show();
    }

    /**
     * Records the territory id checked before submitting and sent as "territoryid".
     */
    public void onTerritoryPopupClick(String id, String name) {
        territoryTxt.setText(name);
        territoryid = id;
        territoryname = name;
        alertDialog.dismiss();
    }

    /**
     * Scheme version of the search popup; it sends action "rdschemelist" and fills the list from
     * the response.
     */
    public void showSchemePopup() {
        LayoutInflater layoutInflater = LayoutInflater.from(RDAcFromActivity.this);
        View promptView = layoutInflater.inflate(R.layout.dropdown_search_popup, null);
        ImageView cancelIv = (ImageView) promptView.findViewById(R.id.cancelIv);
        EditText searchEditText = (EditText) promptView.findViewById(R.id.searchStateEt);
        RecyclerView stateRv = (RecyclerView) promptView.findViewById(R.id.stateRv);
        TextView headtxt = (TextView) promptView.findViewById(R.id.headtxt);
        headtxt.setText("Select Scheme");

        stateRv.setLayoutManager(new LinearLayoutManager(RDAcFromActivity.this));
        stateRv.setItemAnimator(new DefaultItemAnimator());
        // Starts with the empty adapter from onClick.
        stateRv.setAdapter(schemeAdapter);

        android.support.v7.app.AlertDialog.Builder builder = new android.support
                .v7.app.AlertDialog.Builder(RDAcFromActivity.this);
        builder.setView(promptView);

        // Replaces the shared popup field so that onSchemePopupClick dismisses this dialog.
        alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(true);


        final ProgressDialog progressDialog = new ProgressDialog(RDAcFromActivity.this);
        progressDialog.setMessage("Loading.....");
        progressDialog.setCancelable(true);

        RequestParams params = new RequestParams();
        params.put("deviceid", deviceid);
        params.put("action", "rdschemelist");
        params.put("empid", Empid);
        params.put("database", HomeActivity.Database_Name);
        Log.e("para", params.toString());
        // Identity token for this request, checked in onSuccess.
        final ArrayList<Spinner_5_DAO> schemeList = schemeDAOs;
        Server.post(Service_Url, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                //show dialog
                if (!progressDialog.isShowing())
                    progressDialog.show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject obj) {
                super.onSuccess(statusCode, headers, obj);
                // A reply from an earlier opening is ignored so its rows are not added to the
                // current list.
                if (schemeList != schemeDAOs) {
                    progressDialog.dismiss();
                    return;
                }

                Log.d("terry_res", obj.toString());
                try {
                    if (obj.has("status") && obj.getString("status").equalsIgnoreCase("Success")) {

                        progressDialog.dismiss();
                        JSONArray jArray = obj.getJSONArray("data");
                        Log.e("success data length ", String.valueOf(jArray.length()));
                        if (jArray.length() != 0) {
                            for (int i = 0; i < jArray.length(); i++) {
                                schemeDAO = new Spinner_5_DAO();
                                // Scheme rows use the keys "rschemeid" and "rschemename"; the id
                                // is later sent under the same "rschemeid" name.
                                schemeDAO.setId_spinner_5(jArray.getJSONObject(i).getString("rschemeid"));
                                schemeDAO.setName_spinner_5(jArray.getJSONObject(i).getString("rschemename"));
                                schemeDAOs.add(schemeDAO);
                            }
                            // Rebuilt adapter replaces the field so searching works on the loaded
                            // schemes.
                            schemeAdapter = new DpSearchScheme2Adapter(RDAcFromActivity.this, schemeDAOs);
                            stateRv.setAdapter(schemeAdapter);
                        } else {
                            Toast.makeText(RDAcFromActivity.this, "Data Not Found", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(RDAcFromActivity.this, obj.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {

                    progressDialog.dismiss();
                    Toast.makeText(RDAcFromActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                super.onFailure(statusCode, headers, res, t);
                progressDialog.dismiss();
                Toast.makeText(RDAcFromActivity.this, "Error occured", Toast.LENGTH_LONG).show();

            }
        });

        cancelIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Filters the current scheme adapter as the user types.
                if (schemeAdapter != null) {
                    schemeAdapter.getFilter().filter(charSequence);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        alertDialog.show();
    }

    /**
     * Records the scheme id checked before submitting and sent by sendDetail.
     */
    public void onSchemePopupClick(String id, String name) {
        schemeTxt.setText(name);
        schemeid = id;
        schemename = name;
        alertDialog.dismiss();
    }

    /**
     * Posts the account-opening form (action "rdacopen_new") using the selections stored by the
     * popups and the current text of the inputs. The amounts are sent as the raw text the user
     * typed, with no numeric parsing here.
     */
    public void sendDetail() {
        final ProgressDialog progressDialog = new ProgressDialog(RDAcFromActivity.this);
        progressDialog.setMessage("Loading.....");
        progressDialog.setCancelable(true);

        RequestParams params = new RequestParams();
        params.put("action", "rdacopen_new");
        params.put("sysloginid", Empid);
        params.put("deviceid", deviceid);
        // The date is sent in the unpadded year-month-day form built by the date picker, for
        // example "Y-3-5".
        params.put("acopendt", acopen_Send);
        params.put("memberid", memberid);
        params.put("rschemeid", schemeid);
        params.put("acopeningbal", openingBalEt.getText().toString());
        params.put("intrate", rateEt.getText().toString());
        params.put("mdeposit", monthlydepositEt.getText().toString());
        // The account number field is sent under the "rdaccountname" key.
        params.put("rdaccountname", acnumberEt.getText().toString());
        params.put("territoryid", territoryid);
        params.put("database", HomeActivity.Database_Name);
        Log.e("detail_para", params.toString());
        Server.post(Service_Url, params, new JsonHttpResponseHandler() {
            @Override

            public void onStart() {
                super.onStart();
                //show dialog
                if (!progressDialog.isShowing())
                    progressDialog.show();
            }

            @RequiresApi(api = 21)
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject obj) {
                super.onSuccess(statusCode, headers, obj);
                Log.d("response.", obj.toString());
                try {
                    // Success is decided by the "status" field, not by the HTTP code; a 200 reply
                    // with any other status is shown as the server's message.
                    if (obj.has("status") && obj.getString("status").equalsIgnoreCase("Success")) {
                        progressDialog.dismiss();
                        Toast.makeText(RDAcFromActivity.this, obj.getString("msg"), Toast.LENGTH_LONG).show();
                        // Starts a fresh instance of this activity so the user gets an empty form
                        // for the next account; this instance is not finished here.
                        Intent intent = new Intent(RDAcFromActivity.this, RDAcFromActivity.class);
                        startActivity(intent);
                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(RDAcFromActivity.this, obj.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    progressDialog.dismiss();
                    Toast.makeText(RDAcFromActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                super.onFailure(statusCode, headers, res, t);
                progressDialog.dismiss();
                // Logs the raw response body, which can help when the server returns a non-JSON
                // error page.
                Log.e("error..is", ".." + res);
                Toast.makeText(RDAcFromActivity.this, "Error occured", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Back does not leave directly; it asks for confirmation first.
     */
    @Override
    public void onBackPressed() {
        close_Activity();
    }

    @Override
    public boolean onSupportNavigateUp() {
        close_Activity();
        // Returns false because leaving is decided by the confirmation dialog rather than by
        // default Up handling.
        return false;
    }

    /**
     * Shows a yes/no dialog; only "yes" leaves, opening AcOpenTypeActivity.
     */
    private void close_Activity() {
        LayoutInflater layoutInflater = LayoutInflater.from(RDAcFromActivity.this);
        View promptView = layoutInflater.inflate(R.layout.on_backpress_popup, null);
        Button notButton = (Button) promptView.findViewById(R.id.notButton);
        Button yesButton = (Button) promptView.findViewById(R.id.yesButton);
        android.support.v7.app.AlertDialog.Builder builder = new android.support
                .v7.app.AlertDialog.Builder(RDAcFromActivity.this);
        builder.setView(promptView);
        // A local dialog that shadows the field, so it never replaces the popup held in
        // alertDialog.
        final android.support.v7.app.AlertDialog alertDialog = builder.create();
        // Touching outside does not close it, so the user must press one of the two buttons.
        alertDialog.setCanceledOnTouchOutside(false);
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(RDAcFromActivity.this, AcOpenTypeActivity.class);
                startActivity(intent);
                // Finishes this activity along with those below it in the task that share its
                // affinity, so going back from the next screen does not return to this form.
                ActivityCompat.finishAffinity(RDAcFromActivity.this);
                alertDialog.dismiss();
            }
        });
        notButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }
}
