/*
 * Screen for opening a savings account: the user picks a member, a savings scheme and a territory
 * from searchable popups, chooses an open date, enters an opening balance and an account number,
 * and submits them with Server.post. init reads the service URL, device id and employee id from
 * SessionManager, and every request depends on them. Each picker click builds a fresh list and
 * adapter, then the matching show…Popup method sends a request and fills the list when the
 * response arrives. The on…PopupClick methods store the chosen id and close the dialog. The submit
 * button checks the fields in a fixed order before calling sendDetail. The shared alertDialog
 * field always holds the most recently opened picker dialog, and the Back and Up actions open a
 * confirmation dialog instead of leaving directly.
 */
package liveon.does.com.liveonagent.Activity;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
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

import liveon.does.com.liveonagent.Adapter.DpSearchMemberList3Adapter;
import liveon.does.com.liveonagent.Adapter.DpSearchScheme3Adapter;
import liveon.does.com.liveonagent.Adapter.DpSearchTerritory3Adapter;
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
 * The selected ids start as empty strings, so submission is refused until a member, a scheme and a
 * territory have each been picked through their popups.
 */
public class SavingAcFromActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * mYear, mMonth and mDay hold today's date when the picker opens and only set its starting
     * selection; mMonth is zero-based, as Calendar reports it.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    private Toolbar mToolbar;
    SessionManager sessionManager;
    TextView territoryTxt, schemeTxt,memberTxt;
    Spinner_1_DAO territoryDAO;
    Spinner_4_DAO memberDAO;
    Spinner_5_DAO schemeDAO;
    /**
     * acopendateEt shows the date in display form, while acopen_Send holds the form that is sent
     * to the server.
     */
    EditText acopendateEt, openingBalEt,acnumberEt;
    ImageView acopencalImg;
    private AlertDialog alertDialog;
    LinearLayout btn_subLay;
    DpSearchMemberList3Adapter memberAdapter;
    DpSearchScheme3Adapter schemeAdapter;
    DpSearchTerritory3Adapter territoryAdapter;
    SimpleDateFormat sdf;
    /**
     * These default to empty strings, so requests still carry every key even when the session has
     * no value for one of them.
     */
    private String deviceid = "", Empid = "";
    String Service_Url = "", Media_Path = "";
    String acopen_Send = "";
    String territoryname = "", territoryid = "";
    String membername = "", memberid = "";
    String schemename = "", schemeid = "";
    private String formattedDate;
    /**
     * Each list reference also works as a generation marker: a popup captures the current list,
     * and its response handler discards the result if a later click has replaced the field with a
     * new list.
     */
    ArrayList<Spinner_4_DAO> memberDAOs;
    ArrayList<Spinner_5_DAO> schemeDAOs;
    ArrayList<Spinner_1_DAO> territoryDAOs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saving_ac_from);
        // init must run after setContentView, because every findViewById in it resolves against
        // the inflated layout.
        init();
    }

    public void init() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        // getSupportActionBar is non-null here because setSupportActionBar has just installed the
        // toolbar.
        getSupportActionBar().setTitle("Create Saving A/c");
        int mytoolbarTextColor = Color.parseColor("#FFFFFF");
        mToolbar.setTitleTextColor(mytoolbarTextColor);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        memberTxt = (TextView) findViewById(R.id.memberTxt);
        territoryTxt = (TextView) findViewById(R.id.territoryTxt);
        schemeTxt = (TextView) findViewById(R.id.schemeTxt);
        acnumberEt = (EditText)findViewById(R.id.acnumberEt);
        acopendateEt = (EditText) findViewById(R.id.acopendateEt);
        // Disabling the field stops typing, so the date can only come from the picker, which also
        // fills acopen_Send.
        acopendateEt.setEnabled(false);
        openingBalEt = (EditText) findViewById(R.id.openingBalEt);
        acopencalImg = (ImageView) findViewById(R.id.acopencalImg);
        btn_subLay = (LinearLayout) findViewById(R.id.btn_subLay);
        sessionManager = new SessionManager(this);
        // A session value is copied only when it is non-null, so a missing value keeps the
        // empty-string default.
        if (sessionManager != null) {
            String id = sessionManager.getDeviceidToken();
            HashMap<String, String> user = sessionManager.getUserDetails();
            String serv = sessionManager.getServiceUrl();
            String media = sessionManager.getMediaPath();
            if (user != null) {
                // The employee id comes from the "user_id" entry of the user details map and is
                // sent as empid and sysloginid.
                String emp_id = user.get("user_id");
                if (emp_id != null) {
                    Empid = emp_id;
                }
            }
            if (id != null) {
                deviceid = id;
            }
            if (serv != null) {
                Service_Url = serv;
            }
            if (media != null) {
                Media_Path = media;
            }
        }
        // All six views share this activity as their listener, and onClick tells them apart by
        // identity.
        memberTxt.setOnClickListener(this);
        territoryTxt.setOnClickListener(this);
        schemeTxt.setOnClickListener(this);
        acopendateEt.setOnClickListener(this);
        acopencalImg.setOnClickListener(this);
        btn_subLay.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The checks are separate if statements, not else-if, but a view matches at most one of
        // them, so each click runs one branch.
        if (v == acopencalImg || v == acopendateEt) {
            acopen_calendar();
        }
        if (v == btn_subLay) {
            if (CheckConnection.haveNetworkConnection(this)) {
                // Checks run in a fixed order: member, scheme, territory, date, balance. The first
                // failure shows its message and stops, and an id of "0" counts as unselected, the
                // same as an empty one.
                if (memberid.equalsIgnoreCase("0") || memberid.equalsIgnoreCase("") || memberid == null) {
                    Toast.makeText(this, "Select Member", Toast.LENGTH_LONG).show();
                }
                else if (schemeid.equalsIgnoreCase("0") || schemeid.equalsIgnoreCase("") || schemeid == null) {
                    Toast.makeText(this, "Select Scheme", Toast.LENGTH_LONG).show();
                } else if (territoryid.equalsIgnoreCase("0") || territoryid.equalsIgnoreCase("") || territoryid == null) {
                    Toast.makeText(this, "Select Territory", Toast.LENGTH_LONG).show();
                }  else if (acopen_Send.equalsIgnoreCase("") || acopen_Send == null) {
                    acopendateEt.setError("Select A/c Open Date");
                } else if (openingBalEt.getText().toString().equalsIgnoreCase("") || openingBalEt.getText().toString() == null) {
                    openingBalEt.setError("Enter Opening Balance");
                } else {
                    sendDetail();
                }
            } else {
                Toast.makeText(this, "Network is not available", Toast.LENGTH_LONG).show();
            }
        }
        if (v == memberTxt) {
            if (CheckConnection.haveNetworkConnection(this)) {
                // A new list and adapter replace the old ones on every open. The popup starts
                // empty, and any response still pending from an earlier open is ignored because
                // its captured list no longer matches.
                memberDAOs = new ArrayList<>();
                memberAdapter = new DpSearchMemberList3Adapter(this, memberDAOs);
                memberDAOs.clear();
                memberAdapter.notifyDataSetChanged();
                showMemberPopup();
            } else {
                Toast.makeText(this, "Network is not available", Toast.LENGTH_SHORT).show();
            }
        }
        if (v == territoryTxt) {
            if (CheckConnection.haveNetworkConnection(this)) {
                territoryDAOs = new ArrayList<>();
                territoryAdapter = new DpSearchTerritory3Adapter(this, territoryDAOs);
                territoryDAOs.clear();
                territoryAdapter.notifyDataSetChanged();
                showTerritoryPopup();
            } else {
                Toast.makeText(this, "Network is not available", Toast.LENGTH_SHORT).show();
            }
        }
        if (v == schemeTxt) {
            if (CheckConnection.haveNetworkConnection(this)) {
                schemeDAOs = new ArrayList<>();
                schemeAdapter = new DpSearchScheme3Adapter(this, schemeDAOs);
                schemeDAOs.clear();
                schemeAdapter.notifyDataSetChanged();
                showSchemePopup();
            } else {
                Toast.makeText(this, "Network is not available", Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * Opens a date picker set to today; the chosen date fills both the visible field and
     * acopen_Send.
     */
    public void acopen_calendar() {
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {

                    public void onDateSet(DatePicker view,
                                          int year,
                                          int monthOfYear,
                                          int dayOfMonth) {
                        // DatePicker reports months from zero, so one is added before building
                        // either string.
                        monthOfYear = monthOfYear+1;
                        // Example: for month index 0, day 5 and year Y, the field shows "5 / 1 /
                        // Y" and acopen_Send becomes "Y-1-5". Neither form pads with zeros.
                        String tym = dayOfMonth + " / " + monthOfYear + " / " +
                                year;
                        acopen_Send=year+"-"+monthOfYear+"-"+dayOfMonth;
                        acopendateEt.setText(tym);
                    }
                }, mYear, mMonth, mDay);
        // Setting the maximum one second before now keeps future days unselectable while still
        // allowing today.
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis() - 1000);
        datePickerDialog.show();
    }
    /*member popup*/
    public void showMemberPopup() {
        // Builds the member picker dialog, sends the "allmemberlist" request and shows the dialog
        // at once. At first the list is bound to the empty adapter created in onClick, and the
        // loaded rows appear when the response arrives.
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.dropdown_search_popup, null);

        ImageView cancelView = (ImageView) view.findViewById(R.id.cancelIv);
        final EditText searchEt = (EditText) view.findViewById(R.id.searchStateEt);
        final RecyclerView stateRv = (RecyclerView) view.findViewById(R.id.stateRv);
        TextView headtxt = (TextView) view.findViewById(R.id.headtxt);
        headtxt.setText("Select Member");
        stateRv.setLayoutManager(new LinearLayoutManager(this));
        stateRv.setItemAnimator(new DefaultItemAnimator());
        stateRv.setAdapter(memberAdapter);
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setView(view);
        // Overwriting the shared field means the cancel button and onMemberPopupClick both dismiss
        // this newest dialog.
        alertDialog = alert.create();
        alertDialog.setCanceledOnTouchOutside(true);
        // The progress dialog can be cancelled by the user, but that only hides it; the request
        // keeps running and its handler still runs.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading.....");
        progressDialog.setCancelable(true);

        RequestParams params = new RequestParams();
        params.put("deviceid", deviceid);
        params.put("action", "allmemberlist");
        params.put("empid", Empid);
        // The database name is read from a static field on HomeActivity at request time, not from
        // the session.
        params.put("database", HomeActivity.Database_Name);
        Log.e("para", params.toString());

        // This captures the list that existed when the request was sent, for the stale-response
        // check in onSuccess.
        final ArrayList<Spinner_4_DAO> memberList = memberDAOs;
        Server.post(Service_Url, params, new JsonHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
                // onStart runs as the request begins, so the spinner appears even before the
                // dialog has loaded any rows.
                if (progressDialog != null && !progressDialog.isShowing()) {
                    progressDialog.show();
                }

            }

            @Override
            public void onSuccess(final int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // If the member picker was opened again, memberDAOs now points to a newer list, so
                // this older response is dropped and only its spinner is closed.
                if (memberList != memberDAOs) {
                    progressDialog.dismiss();
                    return;
                }
                Log.d("terry_res", response.toString());
                try {
                    // Success needs a "status" equal to "Success", ignoring case. Any other status
                    // shows the server's "msg", and if "msg" is missing the JSONException branch
                    // shows the generic error instead.
                    if (response.has("status") && response.getString("status").equalsIgnoreCase("Success")) {
                        progressDialog.dismiss();

                        JSONArray respData = response.getJSONArray("data");
                        Log.e("success data length ", String.valueOf(respData.length()));

                        // Each row must have memberid, membername and mobno. A missing key throws
                        // a JSONException, which ends the loop and shows the generic error.
                        if (respData.length() != 0) {
                            for (int i = 0; i < respData.length(); i++) {
                                // memberDAO is a scratch field reused for each row; only the list
                                // keeps the objects.
                                memberDAO = new Spinner_4_DAO();
                                JSONObject sessionObject = respData.getJSONObject(i);
                                memberDAO.setId_spinner_4(sessionObject.getString("memberid"));
                                memberDAO.setName_spinner_4(sessionObject.getString("membername"));
                                memberDAO.setMob_spinner_4(sessionObject.getString("mobno"));

                                memberDAOs.add(memberDAO);
                            }
                            // The new adapter replaces the one bound at opening, so the search
                            // watcher, which reads the memberAdapter field, filters the loaded
                            // rows.
                            memberAdapter = new DpSearchMemberList3Adapter(SavingAcFromActivity.this, memberDAOs);
                            stateRv.setAdapter(memberAdapter);

                        } else {
                            // With an empty data array the dialog stays open with no rows and a
                            // toast is shown.
                            Toast.makeText(SavingAcFromActivity.this, "Data Not Found", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(SavingAcFromActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();

                    }

                } catch (JSONException e) {
                    progressDialog.dismiss();
                    Toast.makeText(SavingAcFromActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                super.onFailure(statusCode, headers, res, t);
                // Any transport or parse failure that reaches this handler closes the spinner and
                // shows a generic message; the dialog itself stays open.
                progressDialog.dismiss();
                Toast.makeText(SavingAcFromActivity.this, "Error occured", Toast.LENGTH_LONG).show();
            }
        });


        // The cancel icon closes the dialog through the shared field, which at this point refers
        // to this dialog.
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke filters whichever adapter the field currently holds, so typing
                // before the response arrives filters the empty list.
                if (memberAdapter != null) {
                    memberAdapter.getFilter().filter(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // The dialog is shown right after the request is queued, not after the data arrives, so it
        // can appear empty while loading.
        alertDialog.show();
    }

    /**
     * Stores the chosen member id and name, shows the name, and closes the dialog held in the
     * shared alertDialog field.
     */
    public void onMemberPopupClick(String id, String station) {
        memberTxt.setText(station);
        this.memberid = id;
        this.membername = station;
        alertDialog.dismiss();
    }

    /*territory popup*/
    public void showTerritoryPopup() {
        // Territory picker: the same flow as the member popup, using the "searchterritory" action
        // and the rows' territoryid and territoryname keys.
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.dropdown_search_popup, null);

        ImageView cancelView = (ImageView) view.findViewById(R.id.cancelIv);
        final EditText searchEt = (EditText) view.findViewById(R.id.searchStateEt);
        final RecyclerView stateRv = (RecyclerView) view.findViewById(R.id.stateRv);
        TextView headtxt = (TextView) view.findViewById(R.id.headtxt);
        headtxt.setText("Select Territory");
        stateRv.setLayoutManager(new LinearLayoutManager(this));
        stateRv.setItemAnimator(new DefaultItemAnimator());
        stateRv.setAdapter(territoryAdapter);
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setView(view);
        alertDialog = alert.create();
        alertDialog.setCanceledOnTouchOutside(true);
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading.....");
        progressDialog.setCancelable(true);

        RequestParams params = new RequestParams();
        params.put("deviceid", deviceid);
        params.put("action", "searchterritory");
        params.put("empid", Empid);
        params.put("database", HomeActivity.Database_Name);
        Log.e("para", params.toString());

        // This snapshot lets onSuccess detect that the territory picker was reopened while this
        // request was still pending.
        final ArrayList<Spinner_1_DAO> territoryList = territoryDAOs;
        Server.post(Service_Url, params, new JsonHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
                if (progressDialog != null && !progressDialog.isShowing()) {
                    progressDialog.show();
                }

            }

            @Override
            public void onSuccess(final int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // A newer territory list means this response is out of date; only the spinner is
                // closed.
                if (territoryList != territoryDAOs) {
                    progressDialog.dismiss();
                    return;
                }
                Log.d("terry_res", response.toString());
                try {
                    if (response.has("status") && response.getString("status").equalsIgnoreCase("Success")) {
                        progressDialog.dismiss();

                        JSONArray respData = response.getJSONArray("data");
                        Log.e("success data length ", String.valueOf(respData.length()));

                        if (respData.length() != 0) {
                            for (int i = 0; i < respData.length(); i++) {
                                territoryDAO = new Spinner_1_DAO();
                                JSONObject sessionObject = respData.getJSONObject(i);
                                // Both keys are required; a missing one throws and is reported
                                // through the generic error toast.
                                territoryDAO.setId_spinner_1(sessionObject.getString("territoryid"));
                                territoryDAO.setName_spinner_1(sessionObject.getString("territoryname"));

                                territoryDAOs.add(territoryDAO);
                            }
                            // The adapter is rebuilt around the filled list so both the
                            // RecyclerView and the search filter use the loaded territories.
                            territoryAdapter = new DpSearchTerritory3Adapter(SavingAcFromActivity.this, territoryDAOs);
                            stateRv.setAdapter(territoryAdapter);

                        } else {
                            Toast.makeText(SavingAcFromActivity.this, "Data Not Found", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(SavingAcFromActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();

                    }

                } catch (JSONException e) {
                    progressDialog.dismiss();
                    Toast.makeText(SavingAcFromActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                super.onFailure(statusCode, headers, res, t);
                progressDialog.dismiss();
                Toast.makeText(SavingAcFromActivity.this, "Error occured", Toast.LENGTH_LONG).show();
            }
        });


        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (territoryAdapter != null) {
                    territoryAdapter.getFilter().filter(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        alertDialog.show();
    }

    /**
     * Stores the chosen territory id and name for validation and submission, and closes the
     * current picker dialog.
     */
    public void onTerritoryPopupClick(String id, String station) {
        territoryTxt.setText(station);
        this.territoryid = id;
        this.territoryname = station;
        alertDialog.dismiss();
    }

    /*scheme popup*/
    public void showSchemePopup() {
        // Scheme picker: the same flow as the member popup, using the "savingschemelist" action
        // and the rows' sschemeid and sschemename keys.
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.dropdown_search_popup, null);

        ImageView cancelView = (ImageView) view.findViewById(R.id.cancelIv);
        final EditText searchEt = (EditText) view.findViewById(R.id.searchStateEt);
        final RecyclerView stateRv = (RecyclerView) view.findViewById(R.id.stateRv);
        TextView headtxt = (TextView) view.findViewById(R.id.headtxt);
        headtxt.setText("Select Scheme");
        stateRv.setLayoutManager(new LinearLayoutManager(this));
        stateRv.setItemAnimator(new DefaultItemAnimator());
        stateRv.setAdapter(schemeAdapter);
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setView(view);
        alertDialog = alert.create();
        alertDialog.setCanceledOnTouchOutside(true);
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading.....");
        progressDialog.setCancelable(true);

        RequestParams params = new RequestParams();
        params.put("deviceid", deviceid);
        params.put("action", "savingschemelist");
        params.put("empid", Empid);
        params.put("database", HomeActivity.Database_Name);
        Log.e("para", params.toString());

        // This captured list guards against a slower response from an earlier opening of the
        // scheme picker.
        final ArrayList<Spinner_5_DAO> schemeList = schemeDAOs;
        Server.post(Service_Url, params, new JsonHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
                if (progressDialog != null && !progressDialog.isShowing()) {
                    progressDialog.show();
                }

            }

            @Override
            public void onSuccess(final int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // If the scheme picker was reopened, this response belongs to an old list and is
                // ignored.
                if (schemeList != schemeDAOs) {
                    progressDialog.dismiss();
                    return;
                }
                Log.d("terry_res", response.toString());
                try {
                    if (response.has("status") && response.getString("status").equalsIgnoreCase("Success")) {
                        progressDialog.dismiss();

                        JSONArray respData = response.getJSONArray("data");
                        Log.e("success data length ", String.valueOf(respData.length()));

                        if (respData.length() != 0) {
                            for (int i = 0; i < respData.length(); i++) {
                                schemeDAO = new Spinner_5_DAO();
                                JSONObject sessionObject = respData.getJSONObject(i);
                                // The scheme id read here is later sent unchanged as the sschemeid
                                // parameter in sendDetail.
                                schemeDAO.setId_spinner_5(sessionObject.getString("sschemeid"));
                                schemeDAO.setName_spinner_5(sessionObject.getString("sschemename"));

                                schemeDAOs.add(schemeDAO);
                            }
                            // The rebuilt adapter makes the search field filter the loaded schemes
                            // instead of the empty list bound at opening.
                            schemeAdapter = new DpSearchScheme3Adapter(SavingAcFromActivity.this, schemeDAOs);
                            stateRv.setAdapter(schemeAdapter);

                        } else {
                            Toast.makeText(SavingAcFromActivity.this, "Data Not Found", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(SavingAcFromActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();

                    }

                } catch (JSONException e) {
                    progressDialog.dismiss();
                    Toast.makeText(SavingAcFromActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                super.onFailure(statusCode, headers, res, t);
                progressDialog.dismiss();
                Toast.makeText(SavingAcFromActivity.this, "Error occured", Toast.LENGTH_LONG).show();
            }
        });


        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (schemeAdapter != null) {
                    schemeAdapter.getFilter().filter(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        alertDialog.show();
    }

    /**
     * Stores the chosen scheme id and name and closes the dialog currently held in alertDialog.
     */
    public void onSchemePopupClick(String id, String station) {
        schemeTxt.setText(station);
        this.schemeid = id;
        this.schemename = station;
        alertDialog.dismiss();
    }
    /*send detail to server*/
    public void sendDetail() {

        // Posts the validated form with the "savingacopen_new" action. It relies on onClick having
        // checked the selections, date and balance first.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading.....");
        progressDialog.setCancelable(true);

        RequestParams params = new RequestParams();
        params.put("action", "savingacopen_new");
        params.put("sysloginid", Empid);
        params.put("deviceid", deviceid);
        // The date goes out as year-month-day without zero padding, as built in the picker
        // callback.
        params.put("acopendt", acopen_Send);
        params.put("memberid", memberid);
        params.put("acopeningbal", openingBalEt.getText().toString());
        // The account number field is sent under the saccountname key and is not checked before
        // sending.
        params.put("saccountname", acnumberEt.getText().toString());
        params.put("territoryid", territoryid);
        params.put("sschemeid", schemeid);
        params.put("database", HomeActivity.Database_Name);
        Log.e("detail_para", params.toString());
        Server.post(Service_Url, params, new JsonHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
                if (progressDialog != null && !progressDialog.isShowing()) {
                    progressDialog.show();
                }

            }

            // RequiresApi is only an annotation for lint and does not change what runs on older
            // devices.
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onSuccess(final int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.d("response.", response.toString());
                try {

                    // On success the server message is shown and a new instance of this activity
                    // is started to give a blank form; this instance is not finished, so it stays
                    // on the back stack.
                    if (response.has("status") && response.getString("status").equalsIgnoreCase("Success")) {
                        progressDialog.dismiss();
                        Toast.makeText(SavingAcFromActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(SavingAcFromActivity.this, SavingAcFromActivity.class);
                        startActivity(intent);
                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(SavingAcFromActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();

                    }

                } catch (JSONException e) {
                    progressDialog.dismiss();
                    Toast.makeText(SavingAcFromActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                super.onFailure(statusCode, headers, res, t);
                progressDialog.dismiss();
                // The raw response body is logged here to help diagnose failed submissions.
                Log.e("error..is", ".." + res);
                Toast.makeText(SavingAcFromActivity.this, "Error occured", Toast.LENGTH_LONG).show();
            }
        });
    }
    /**
     * Back does not leave directly; it opens the confirmation dialog.
     */
    @Override
    public void onBackPressed() {
        close_Activity();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Returning false leaves navigation to the confirmation dialog's buttons instead of the
        // default Up behaviour.
        close_Activity();
        return false;
    }
    /**
     * Shows a yes/no confirmation. Yes opens AcOpenTypeActivity and finishes this activity along
     * with those below it that share its task affinity, so extra copies stacked by successful
     * submissions are closed too.
     */
    private void close_Activity() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.on_backpress_popup, null);
        Button noButton = (Button) view.findViewById(R.id.notButton);
        Button yesButton = (Button) view.findViewById(R.id.yesButton);

        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setView(view);
        // This local dialog shadows the shared field, so opening the confirmation does not change
        // which dialog the picker callbacks dismiss.
        final AlertDialog alertDialog = alert.create();
        // Touching outside does not close this dialog, so the user has to press one of the two
        // buttons.
        alertDialog.setCanceledOnTouchOutside(false);
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(SavingAcFromActivity.this, AcOpenTypeActivity.class);
                startActivity(i);
                // finishAffinity clears this screen and the matching ones beneath it, so Back from
                // AcOpenTypeActivity does not return to an old form.
                ActivityCompat.finishAffinity(SavingAcFromActivity.this);
                alertDialog.dismiss();
            }
        });

        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No only closes the dialog and keeps the form and its selections as they were.
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }
}
