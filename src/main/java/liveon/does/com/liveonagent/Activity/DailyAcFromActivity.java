/*
 * Runs a form that opens a daily account. On start it reads the device id, employee id and service
 * URL from the session. The user then picks a member, scheme, account type, territory and loan
 * account from searchable popups, and each popup loads its options with its own POST to that one
 * URL. The user also enters the open date, period, interest rate and opening balance. Each pick is
 * kept as an id and name pair of string fields, and the submit button checks them in a fixed order
 * before sendDetail posts everything. All lookup popups share one alertDialog field, and back and
 * up navigation both go through a confirmation dialog.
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

import liveon.does.com.liveonagent.Adapter.DpSearchActypeAdapter;
import liveon.does.com.liveonagent.Adapter.DpSearchLoanAcAdapter;
import liveon.does.com.liveonagent.Adapter.DpSearchMemberListAdapter;
import liveon.does.com.liveonagent.Adapter.DpSearchSchemeAdapter;
import liveon.does.com.liveonagent.Adapter.DpSearchTerritoryAdapter;
import liveon.does.com.liveonagent.Custom.CheckConnection;
import liveon.does.com.liveonagent.R;
import liveon.does.com.liveonagent.Server.Server;
import liveon.does.com.liveonagent.Session.SessionManager;
import liveon.does.com.liveonagent.dao.Spinner_1_DAO;
import liveon.does.com.liveonagent.dao.Spinner_2_DAO;
import liveon.does.com.liveonagent.dao.Spinner_3_DAO;
import liveon.does.com.liveonagent.dao.Spinner_4_DAO;
import liveon.does.com.liveonagent.dao.Spinner_5_DAO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for every tappable view on the form, so onClick tells the sources
 * apart by comparing the view reference with the stored view fields.
 */
public class DailyAcFromActivity extends AppCompatActivity implements View.OnClickListener {
    private Toolbar mToolbar;
    /**
     * Tappable labels that open the lookup popups. Each one shows the chosen name, while the
     * matching id field holds the value that is sent to the server.
     */
    TextView memberTxt,schemeTxt,actypeTxt,territoryTxt,loanAcTxt;
    /**
     * Free-text inputs. acopendateEt only shows the picked date in a readable form; the value
     * actually posted is kept separately in acopen_Send.
     */
    EditText acnumberEt,acopendateEt,periodEt,intrateEt,openingBalEt;
    LinearLayout btn_subLay;
    ImageView acopencalImg;
    private String formattedDate;
    //Search popup
    Spinner_1_DAO territoryDAO;
    /**
     * Lists behind the search popups. Before opening its popup, onClick replaces each list with a
     * new instance, and the response handlers compare against that instance to drop results from
     * an older request.
     */
    ArrayList<Spinner_1_DAO> territoryDAOs;
    /**
     * Adapter for the territory list. It is rebuilt whenever a response arrives, and the popup's
     * search box filters whichever adapter this field holds at the moment of typing.
     */
    DpSearchTerritoryAdapter territoryAdapter;
    Spinner_2_DAO actypeDAO;
    ArrayList<Spinner_2_DAO> actypeDAOs;
    DpSearchActypeAdapter actypeAdapter;
    Spinner_3_DAO loanacDAO;
    ArrayList<Spinner_3_DAO> loanacDAOs;
    DpSearchLoanAcAdapter loanacAdapter;
    Spinner_4_DAO memberDAO;
    ArrayList<Spinner_4_DAO> memberDAOs;
    DpSearchMemberListAdapter memberAdapter;
    Spinner_5_DAO schemeDAO;
    ArrayList<Spinner_5_DAO> schemeDAOs;
    DpSearchSchemeAdapter schemeAdapter;
    //Search popup
    SessionManager sessionManager;
    /**
     * Both start as empty strings and are only overwritten by non-null session values in init, so
     * requests send an empty string rather than null when the session lacks them.
     */
    private String deviceid = "", Empid = "";
    /**
     * Service_Url is the single endpoint for every lookup and for the submit; the action parameter
     * of each request chooses the operation.
     */
    String Service_Url = "",Media_Path="";
    /**
     * Filled from the current date just before the picker opens, so the picker always starts on
     * today.
     */
    private int mYear, mMonth, mDay;
    /**
     * Server-format open date as year-month-day without zero padding. It stays empty until a date
     * is picked, and the submit checks rely on that.
     */
    String acopen_Send="";
    /**
     * Holds the most recently created lookup popup. Every show*Popup method overwrites it and
     * every on*PopupClick handler dismisses it, so only the newest popup can be closed through
     * this field.
     */
    private AlertDialog alertDialog;
    /**
     * Id and name pairs for each lookup. The ids stay empty until chosen, and the submit checks
     * treat an empty id or "0" as not chosen for member, scheme, account type and territory.
     */
    String territoryname="",territoryid="",membername="",memberid="",schemename="",schemeid="",actypename="",actypeid="",loanacname="",loanacid="";
    SimpleDateFormat sdf;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Sets the layout before init runs, so the findViewById calls inside init can find their
        // views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_ac_from);
        init();
    }
    /**
     * Binds the views, registers this activity as their click listener and copies the session
     * values into fields. It must run after setContentView, because every lookup here searches the
     * inflated layout.
     */
    public void init() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle("Create Daily A/c");
        // "#FFFFFF" parses to opaque white, which is used for the toolbar title.
        int color = Color.parseColor("#FFFFFF");
        mToolbar.setTitleTextColor(color);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        memberTxt=findViewById(R.id.memberTxt);
        schemeTxt=findViewById(R.id.schemeTxt);
        actypeTxt=findViewById(R.id.actypeTxt);
        loanAcTxt=findViewById(R.id.loanAcTxt);
        territoryTxt=findViewById(R.id.territoryTxt);
        //Edittext
        acnumberEt=findViewById(R.id.acnumberEt);
        acopendateEt=findViewById(R.id.acopendateEt);
        // Disabled so the date cannot be typed in; a date reaches acopen_Send only through the
        // picker's callback.
        acopendateEt.setEnabled(false);
        periodEt=findViewById(R.id.periodEt);
        intrateEt=findViewById(R.id.intrateEt);
        openingBalEt=findViewById(R.id.openingBalEt);
        //LinearLayout
        btn_subLay=(LinearLayout)findViewById(R.id.btn_subLay);
        //ImageView
        acopencalImg=(ImageView)findViewById(R.id.acopencalImg);
        //Calendar
        acopendateEt.setOnClickListener(this);
        acopencalImg.setOnClickListener(this);
        btn_subLay.setOnClickListener(this);
        memberTxt.setOnClickListener(this);
        schemeTxt.setOnClickListener(this);
        actypeTxt.setOnClickListener(this);
        loanAcTxt.setOnClickListener(this);
        territoryTxt.setOnClickListener(this);

        // Session values are read once here. If the session changes while this screen is open,
        // these fields keep the values read at start.
        sessionManager = new SessionManager(this);
        if (sessionManager != null) {
            String deviceidToken = sessionManager.getDeviceidToken();
            HashMap<String, String> userDetails = sessionManager.getUserDetails();
            String Service_Url_Val = sessionManager.getServiceUrl();
            String Media_Path_Val = sessionManager.getMediaPath();
            if (userDetails != null) {
                // The employee id comes from the user_id entry of the session's user details map.
                // It is sent as empid on lookups and as sysloginid on submit.
                String eid = userDetails.get("user_id");
                if (eid != null) {
                    this.Empid = eid;
                }
            }
            if (deviceidToken != null) {
                this.deviceid = deviceidToken;
            }
            if (Service_Url_Val != null) {
                Service_Url = Service_Url_Val;
            }
            if (Media_Path_Val != null) {
                Media_Path = Media_Path_Val;
            }
        }
    }
    @Override
    public void onClick(View view) {
        // Each source is tested with a separate if, but a tap matches only one branch because
        // every compared view is a distinct object.
        if (view == acopencalImg || view == acopendateEt) {
            acopen_calendar();
        }
        if (view == btn_subLay) {
            // Submitting needs a network connection. Without one, only a toast is shown and none
            // of the fields are checked.
            if (CheckConnection.haveNetworkConnection(DailyAcFromActivity.this)) {
                // Checks run in a fixed order and stop at the first failure, so each tap shows
                // only one message. Member, scheme, account type and territory report through a
                // toast, while date, period, rate and balance put an error on their own field. An
                // id of "0" counts as unselected, the same as an empty id. The loan account is not
                // among the checks, so loanacid can be posted empty.
                if (memberid.equalsIgnoreCase("0") || memberid.equalsIgnoreCase("") || memberid == null) {
                    Toast.makeText(DailyAcFromActivity.this, "Select Member", Toast.LENGTH_LONG).show();
                } else if (schemeid.equalsIgnoreCase("0") || schemeid.equalsIgnoreCase("") || schemeid == null) {
                    Toast.makeText(DailyAcFromActivity.this, "Select Scheme", Toast.LENGTH_LONG).show();
                } else if (actypeid.equalsIgnoreCase("0") || actypeid.equalsIgnoreCase("") || actypeid == null) {
                    Toast.makeText(DailyAcFromActivity.this, "Select A/c Type", Toast.LENGTH_LONG).show();
                } else if (territoryid.equalsIgnoreCase("0") || territoryid.equalsIgnoreCase("") || territoryid == null) {
                    Toast.makeText(DailyAcFromActivity.this, "Select Territory", Toast.LENGTH_LONG).show();
                } else  if (acopen_Send.equalsIgnoreCase("") || acopen_Send == null) {
                    acopendateEt.setError("Select A/c Open Date");
                } else if (periodEt.getText().toString().equalsIgnoreCase("") || periodEt.getText().toString() == null) {
                    periodEt.setError("Enter Period");
                } else if (intrateEt.getText().toString().equalsIgnoreCase("") || intrateEt.getText().toString() == null) {
                    intrateEt.setError("Enter Interest Rate");
                } else if (openingBalEt.getText().toString().equalsIgnoreCase("") || openingBalEt.getText().toString() == null) {
                    openingBalEt.setError("Enter Opening Balance");
                }  else {
                    // Reached only when all eight checks pass.
                    sendDetail();
                }
            } else {
                Toast.makeText(DailyAcFromActivity.this, "Network is not available", Toast.LENGTH_LONG).show();
            }
        }
        if (view == memberTxt) {
            if (CheckConnection.haveNetworkConnection(DailyAcFromActivity.this)) {
                // A fresh list is created before each popup opens, and showMemberPopup captures
                // this instance. If a later tap replaces the list before the server answers, that
                // answer is discarded. The popup therefore starts empty and fills in when the
                // response arrives.
                memberDAOs = new ArrayList<>();
                memberAdapter = new DpSearchMemberListAdapter(this, memberDAOs);
                memberDAOs.clear();
                memberAdapter.notifyDataSetChanged();
                showMemberPopup();
            } else {
                Toast.makeText(DailyAcFromActivity.this, "Network is not available", Toast.LENGTH_SHORT).show();
            }
        }
        if (view == schemeTxt) {
            if (CheckConnection.haveNetworkConnection(DailyAcFromActivity.this)) {
                // Same pattern as the member lookup, applied to the scheme list.
                schemeDAOs = new ArrayList<>();
                schemeAdapter = new DpSearchSchemeAdapter(this, schemeDAOs);
                schemeDAOs.clear();
                schemeAdapter.notifyDataSetChanged();
                showSchemePopup();
            } else {
                Toast.makeText(DailyAcFromActivity.this, "Network is not available", Toast.LENGTH_SHORT).show();
            }
        }
        if (view == territoryTxt) {
            if (CheckConnection.haveNetworkConnection(DailyAcFromActivity.this)) {
                // Same pattern, applied to the territory list.
                territoryDAOs = new ArrayList<>();
                territoryAdapter = new DpSearchTerritoryAdapter(this, territoryDAOs);
                territoryDAOs.clear();
                territoryAdapter.notifyDataSetChanged();
                showTerritoryPopup();
            } else {
                Toast.makeText(DailyAcFromActivity.this, "Network is not available", Toast.LENGTH_SHORT).show();
            }
        }
        if (view == actypeTxt) {
            if (CheckConnection.haveNetworkConnection(DailyAcFromActivity.this)) {
                // Same pattern, applied to the account type list.
                actypeDAOs = new ArrayList<>();
                actypeAdapter = new DpSearchActypeAdapter(this, actypeDAOs);
                actypeDAOs.clear();
                actypeAdapter.notifyDataSetChanged();
                showActypePopup();
            } else {
                Toast.makeText(DailyAcFromActivity.this, "Network is not available", Toast.LENGTH_SHORT).show();
            }
        }
        if (view == loanAcTxt) {
            if (CheckConnection.haveNetworkConnection(DailyAcFromActivity.this)) {
                // The loan account request sends the current memberid, so the list depends on the
                // member chosen before this tap. With no member picked, the request carries an
                // empty memberid.
                loanacDAOs = new ArrayList<>();
                loanacAdapter = new DpSearchLoanAcAdapter(this, loanacDAOs);
                loanacDAOs.clear();
                loanacAdapter.notifyDataSetChanged();
                showLoanAcPopup();
            } else {
                Toast.makeText(DailyAcFromActivity.this, "Network is not available", Toast.LENGTH_SHORT).show();
            }
        }
    }
    public void acopen_calendar() {
        // Opens a date picker set to today; the chosen date fills both the visible field and the
        // server-format string.
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        // Calendar months are zero-based, which is what DatePickerDialog expects, so mMonth is
        // passed in unchanged.
        DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // monthOfYear is zero-based, so one is added before formatting. For
                        // example, day 7 of month index 2 is shown as "7 / 3 / " plus the year,
                        // and stored as the year plus "-3-7", with no zero padding.
                        String myValue = dayOfMonth + " / " + (monthOfYear + 1) + " / " + year;
                        acopen_Send= year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                        acopendateEt.setText(myValue);
                    }
                }, mYear, mMonth, mDay);
        // The maximum date is the current time minus one second, which limits the choice to today
        // or earlier.
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis() - 1000);
        datePickerDialog.show();
    }

    /**
     * Builds the member search popup, starts the member request and shows the popup without
     * waiting for the answer. The list fills in later, when the handler adds rows to memberDAOs
     * and sets a new adapter on this popup's RecyclerView.
     */
    public void showMemberPopup() {
        LayoutInflater inflater = LayoutInflater.from(DailyAcFromActivity.this);
        View deleteDialogView = inflater.inflate(R.layout.dropdown_search_popup, null);
        ImageView cancelIv = deleteDialogView.findViewById(R.id.cancelIv);
        EditText searchEt = deleteDialogView.findViewById(R.id.searchStateEt);
        RecyclerView stateRv = deleteDialogView.findViewById(R.id.stateRv);
        TextView headtxt = deleteDialogView.findViewById(R.id.headtxt);
        headtxt.setText("Select Member");
        stateRv.setLayoutManager(new LinearLayoutManager(DailyAcFromActivity.this));
        stateRv.setItemAnimator(new DefaultItemAnimator());
        // At this point memberAdapter wraps the empty list that onClick just created.
        stateRv.setAdapter(memberAdapter);
        AlertDialog.Builder alerDialog = new AlertDialog.Builder(DailyAcFromActivity.this);
        alerDialog.setView(deleteDialogView);
        // Overwrites the shared alertDialog field; onMemberPopupClick and the cancel icon later
        // dismiss whatever this field holds.
        alertDialog = alerDialog.create();
        alertDialog.setCanceledOnTouchOutside(true);

        final ProgressDialog progressDialog = new ProgressDialog(DailyAcFromActivity.this);
        progressDialog.setMessage("Loading.....");
        // Cancelable, so the user can close the spinner with back while the request is still
        // running. The response is still handled when it arrives.
        progressDialog.setCancelable(true);

        RequestParams params = new RequestParams();
        params.put("deviceid", deviceid);
        // The action value selects the server operation. The device id, employee id and database
        // name travel with every lookup from this screen.
        params.put("action", "allmemberlist");
        params.put("empid",Empid);
        // The database name is read from a static field of HomeActivity at the moment of the call.
        params.put("database", HomeActivity.Database_Name);
        Log.e("para", params.toString());
        // Captured so a newer popup can be detected. If the member label is tapped again before
        // this response arrives, memberDAOs points to a new list and this response is dropped.
        final ArrayList<Spinner_4_DAO> memberList = memberDAOs;
        Server.post(Service_Url, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                // The guard avoids calling show on a progress dialog that is already visible.
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // This compares references, not contents; two empty lists can still differ and
                // cause the drop.
                if (memberList != memberDAOs) {
                    progressDialog.dismiss();
                    return;
                }
                Log.d("terry_res", response.toString());
                try {
                    // Any status other than a case-insensitive "Success" is treated as a failure,
                    // and the server's msg is shown. If msg is missing, getString throws
                    // JSONException and the catch shows its generic toast instead.
                    if (!response.has("status") || !response.getString("status").equalsIgnoreCase("Success")) {
                        progressDialog.dismiss();
                        Toast.makeText(DailyAcFromActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();
                    } else {
                        progressDialog.dismiss();
                        JSONArray sessobjarray = response.getJSONArray("data");
                        Log.e("success data length ", String.valueOf(sessobjarray.length()));
                        // An empty data array leaves the list empty and shows "Data Not Found".
                        if (sessobjarray.length() != 0) {
                            for (int i = 0; i < sessobjarray.length(); i++) {
                                // Each element must have the keys memberid, membername and mobno.
                                // If a key is missing partway through, the earlier elements are
                                // already in memberDAOs, but no new adapter is set and the error
                                // toast appears.
                                memberDAO = new Spinner_4_DAO();
                                memberDAO.setId_spinner_4(sessobjarray.getJSONObject(i).getString("memberid"));
                                memberDAO.setName_spinner_4(sessobjarray.getJSONObject(i).getString("membername"));
                                memberDAO.setMob_spinner_4(sessobjarray.getJSONObject(i).getString("mobno"));
                                memberDAOs.add(memberDAO);
                            }
                            // A new adapter is set on the RecyclerView instead of notifying the
                            // old one. Storing it in the field makes the search box filter this
                            // new adapter.
                            memberAdapter = new DpSearchMemberListAdapter(DailyAcFromActivity.this,memberDAOs);
                            stateRv.setAdapter(memberAdapter);
                        } else {
                            Toast.makeText(DailyAcFromActivity.this, "Data Not Found", Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (JSONException e) {
                    progressDialog.dismiss();
                    Toast.makeText(DailyAcFromActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                progressDialog.dismiss();
                Toast.makeText(DailyAcFromActivity.this, "Error occured", Toast.LENGTH_LONG).show();
            }
        });
        // The cancel icon closes the dialog held in the shared field. That is this popup unless
        // another one has been opened since.
        cancelIv.setOnClickListener(new View.OnClickListener() {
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
                // Reads the field on every keystroke. Typing before the response arrives filters
                // the initial empty adapter; typing after it filters the rebuilt one.
                if (memberAdapter != null) {
                    memberAdapter.getFilter().filter(s);
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Shown right away, without waiting for the request to finish.
        alertDialog.show();
    }

    /**
     * Records the chosen member. The loan lookup is requested with memberid, so choosing a
     * different member clears the loan account id, name and label. Picking the same member again
     * keeps the loan account as it is.
     */
    public void onMemberPopupClick(String id, String name) {
        memberTxt.setText(name);
        if (!memberid.equals(id)) {
            loanacid = "";
            loanacname = "";
            loanAcTxt.setText("");
        }
        memberid = id;
        membername = name;
        // Dismisses the popup held in the shared field.
        alertDialog.dismiss();
    }

    /**
     * Same flow as showMemberPopup, using the dailyschemelist action. Each data element is read
     * from dschemeid and dschemename, and stale responses are dropped by comparing against the
     * captured schemeDAOs list.
     */
    public void showSchemePopup() {
        LayoutInflater inflater = LayoutInflater.from(DailyAcFromActivity.this);
        View deleteDialogView = inflater.inflate(R.layout.dropdown_search_popup, null);
        ImageView cancelIv = deleteDialogView.findViewById(R.id.cancelIv);
        EditText searchEt = deleteDialogView.findViewById(R.id.searchStateEt);
        RecyclerView stateRv = deleteDialogView.findViewById(R.id.stateRv);
        TextView headtxt = deleteDialogView.findViewById(R.id.headtxt);
        headtxt.setText("Select Scheme");
        stateRv.setLayoutManager(new LinearLayoutManager(DailyAcFromActivity.this));
        stateRv.setItemAnimator(new DefaultItemAnimator());
        stateRv.setAdapter(schemeAdapter);
        AlertDialog.Builder alerDialog = new AlertDialog.Builder(DailyAcFromActivity.this);
        alerDialog.setView(deleteDialogView);
        alertDialog = alerDialog.create();
        alertDialog.setCanceledOnTouchOutside(true);

        final ProgressDialog progressDialog = new ProgressDialog(DailyAcFromActivity.this);
        progressDialog.setMessage("Loading.....");
        progressDialog.setCancelable(true);

        RequestParams params = new RequestParams();
        params.put("deviceid", deviceid);
        params.put("action", "dailyschemelist");
        params.put("empid",Empid);
        params.put("database", HomeActivity.Database_Name);
        Log.e("para", params.toString());
        final ArrayList<Spinner_5_DAO> schemeList = schemeDAOs;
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
                if (schemeList != schemeDAOs) {
                    progressDialog.dismiss();
                    return;
                }
                Log.d("terry_res", response.toString());
                try {
                    if (!response.has("status") || !response.getString("status").equalsIgnoreCase("Success")) {
                        progressDialog.dismiss();
                        Toast.makeText(DailyAcFromActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();
                    } else {
                        progressDialog.dismiss();
                        JSONArray sessobjarray = response.getJSONArray("data");
                        Log.e("success data length ", String.valueOf(sessobjarray.length()));
                        if (sessobjarray.length() != 0) {
                            for (int i = 0; i < sessobjarray.length(); i++) {
                                schemeDAO = new Spinner_5_DAO();
                                // A missing dschemeid or dschemename key throws JSONException and
                                // leads to the generic error toast.
                                schemeDAO.setId_spinner_5(sessobjarray.getJSONObject(i).getString("dschemeid"));
                                schemeDAO.setName_spinner_5(sessobjarray.getJSONObject(i).getString("dschemename"));
                                schemeDAOs.add(schemeDAO);
                            }
                            schemeAdapter = new DpSearchSchemeAdapter(DailyAcFromActivity.this,schemeDAOs);
                            stateRv.setAdapter(schemeAdapter);
                        } else {
                            Toast.makeText(DailyAcFromActivity.this, "Data Not Found", Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (JSONException e) {
                    progressDialog.dismiss();
                    Toast.makeText(DailyAcFromActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                progressDialog.dismiss();
                Toast.makeText(DailyAcFromActivity.this, "Error occured", Toast.LENGTH_LONG).show();
            }
        });
        cancelIv.setOnClickListener(new View.OnClickListener() {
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
     * Unlike the member handler, changing the scheme clears no other selection.
     */
    public void onSchemePopupClick(String id, String name) {
        schemeTxt.setText(name);
        schemeid = id;
        schemename = name;
        alertDialog.dismiss();
    }

    /**
     * Same flow as the member popup, using the searchterritory action and reading territoryid and
     * territoryname from each element.
     */
    public void showTerritoryPopup() {
        LayoutInflater inflater = LayoutInflater.from(DailyAcFromActivity.this);
        View deleteDialogView = inflater.inflate(R.layout.dropdown_search_popup, null);
        ImageView cancelIv = deleteDialogView.findViewById(R.id.cancelIv);
        EditText searchEt = deleteDialogView.findViewById(R.id.searchStateEt);
        RecyclerView stateRv = deleteDialogView.findViewById(R.id.stateRv);
        TextView headtxt = deleteDialogView.findViewById(R.id.headtxt);
        headtxt.setText("Select Territory");
        stateRv.setLayoutManager(new LinearLayoutManager(DailyAcFromActivity.this));
        stateRv.setItemAnimator(new DefaultItemAnimator());
        stateRv.setAdapter(territoryAdapter);
        AlertDialog.Builder alerDialog = new AlertDialog.Builder(DailyAcFromActivity.this);
        alerDialog.setView(deleteDialogView);
        alertDialog = alerDialog.create();
        alertDialog.setCanceledOnTouchOutside(true);
        final ProgressDialog progressDialog = new ProgressDialog(DailyAcFromActivity.this);
        progressDialog.setMessage("Loading.....");
        progressDialog.setCancelable(true);
        RequestParams params = new RequestParams();
        params.put("deviceid", deviceid);
        params.put("action", "searchterritory");
        params.put("empid",Empid);
        params.put("database", HomeActivity.Database_Name);
        Log.e("para", params.toString());
        final ArrayList<Spinner_1_DAO> territoryList = territoryDAOs;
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
                if (territoryList != territoryDAOs) {
                    progressDialog.dismiss();
                    return;
                }
                Log.d("terry_res", response.toString());
                try {
                    if (!response.has("status") || !response.getString("status").equalsIgnoreCase("Success")) {
                        progressDialog.dismiss();
                        Toast.makeText(DailyAcFromActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();
                    } else {
                        progressDialog.dismiss();
                        JSONArray sessobjarray = response.getJSONArray("data");
                        Log.e("success data length ", String.valueOf(sessobjarray.length()));
                        if (sessobjarray.length() != 0) {
                            for (int i = 0; i < sessobjarray.length(); i++) {
                                territoryDAO = new Spinner_1_DAO();
                                territoryDAO.setId_spinner_1(sessobjarray.getJSONObject(i).getString("territoryid"));
                                territoryDAO.setName_spinner_1(sessobjarray.getJSONObject(i).getString("territoryname"));
                                territoryDAOs.add(territoryDAO);
                            }
                            territoryAdapter = new DpSearchTerritoryAdapter(DailyAcFromActivity.this,territoryDAOs);
                            stateRv.setAdapter(territoryAdapter);
                        } else {
                            Toast.makeText(DailyAcFromActivity.this, "Data Not Found", Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (JSONException e) {
                    progressDialog.dismiss();
                    Toast.makeText(DailyAcFromActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                progressDialog.dismiss();
                Toast.makeText(DailyAcFromActivity.this, "Error occured", Toast.LENGTH_LONG).show();
            }
        });
        cancelIv.setOnClickListener(new View.OnClickListener() {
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
     * Stores the territory id that the submit checks and sendDetail both use.
     */
    public void onTerritoryPopupClick(String id, String name) {
        territoryTxt.setText(name);
        territoryid = id;
        territoryname = name;
        alertDialog.dismiss();
    }

    /**
     * Same flow as the member popup, using the acctypelist action and reading acctypeid and
     * acctypename from each element.
     */
    public void showActypePopup() {
        LayoutInflater inflater = LayoutInflater.from(DailyAcFromActivity.this);
        View deleteDialogView = inflater.inflate(R.layout.dropdown_search_popup, null);
        ImageView cancelIv = deleteDialogView.findViewById(R.id.cancelIv);
        EditText searchEt = deleteDialogView.findViewById(R.id.searchStateEt);
        RecyclerView stateRv = deleteDialogView.findViewById(R.id.stateRv);
        TextView headtxt = deleteDialogView.findViewById(R.id.headtxt);
        headtxt.setText("Select A/c Type");
        stateRv.setLayoutManager(new LinearLayoutManager(DailyAcFromActivity.this));
        stateRv.setItemAnimator(new DefaultItemAnimator());
        stateRv.setAdapter(actypeAdapter);
        AlertDialog.Builder alerDialog = new AlertDialog.Builder(DailyAcFromActivity.this);
        alerDialog.setView(deleteDialogView);
        alertDialog = alerDialog.create();
        alertDialog.setCanceledOnTouchOutside(true);

        final ProgressDialog progressDialog = new ProgressDialog(DailyAcFromActivity.this);
        progressDialog.setMessage("Loading.....");
        progressDialog.setCancelable(true);

        RequestParams params = new RequestParams();
        params.put("deviceid", deviceid);
        params.put("action", "acctypelist");
        params.put("empid",Empid);
        params.put("database", HomeActivity.Database_Name);
        Log.e("para", params.toString());
        final ArrayList<Spinner_2_DAO> actypeList = actypeDAOs;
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
                if (actypeList != actypeDAOs) {
                    progressDialog.dismiss();
                    return;
                }
                Log.d("terry_res", response.toString());
                try {
                    if (!response.has("status") || !response.getString("status").equalsIgnoreCase("Success")) {
                        progressDialog.dismiss();
                        Toast.makeText(DailyAcFromActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();
                    } else {
                        progressDialog.dismiss();
                        JSONArray sessobjarray = response.getJSONArray("data");
                        Log.e("success data length ", String.valueOf(sessobjarray.length()));
                        if (sessobjarray.length() != 0) {
                            for (int i = 0; i < sessobjarray.length(); i++) {
                                actypeDAO = new Spinner_2_DAO();
                                actypeDAO.setId_spinner_2(sessobjarray.getJSONObject(i).getString("acctypeid"));
                                actypeDAO.setName_spinner_2(sessobjarray.getJSONObject(i).getString("acctypename"));
                                actypeDAOs.add(actypeDAO);
                            }
                            actypeAdapter = new DpSearchActypeAdapter(DailyAcFromActivity.this,actypeDAOs);
                            stateRv.setAdapter(actypeAdapter);
                        } else {
                            Toast.makeText(DailyAcFromActivity.this, "Data Not Found", Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (JSONException e) {
                    progressDialog.dismiss();
                    Toast.makeText(DailyAcFromActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                progressDialog.dismiss();
                Toast.makeText(DailyAcFromActivity.this, "Error occured", Toast.LENGTH_LONG).show();
            }
        });
        cancelIv.setOnClickListener(new View.OnClickListener() {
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
                if (actypeAdapter != null) {
                    actypeAdapter.getFilter().filter(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        alertDialog.show();
    }

    /**
     * Stores the account type id that is posted as acctypeid on submit.
     */
    public void onActypePopupClick(String id, String name) {
        actypeTxt.setText(name);
        actypeid = id;
        actypename = name;
        alertDialog.dismiss();
    }

    /**
     * Same flow as the member popup, using the dailyloanmemberlist action. It also posts memberid,
     * so the list depends on the member chosen when the popup opens.
     */
    public void showLoanAcPopup() {
        LayoutInflater inflater = LayoutInflater.from(DailyAcFromActivity.this);
        View deleteDialogView = inflater.inflate(R.layout.dropdown_search_popup, null);
        ImageView cancelIv = deleteDialogView.findViewById(R.id.cancelIv);
        EditText searchEt = deleteDialogView.findViewById(R.id.searchStateEt);
        RecyclerView stateRv = deleteDialogView.findViewById(R.id.stateRv);
        TextView headtxt = deleteDialogView.findViewById(R.id.headtxt);
        headtxt.setText("Select Loan A/c");
        stateRv.setLayoutManager(new LinearLayoutManager(DailyAcFromActivity.this));
        stateRv.setItemAnimator(new DefaultItemAnimator());
        stateRv.setAdapter(loanacAdapter);
        AlertDialog.Builder alerDialog = new AlertDialog.Builder(DailyAcFromActivity.this);
        alerDialog.setView(deleteDialogView);
        alertDialog = alerDialog.create();
        alertDialog.setCanceledOnTouchOutside(true);

        final ProgressDialog progressDialog = new ProgressDialog(DailyAcFromActivity.this);
        progressDialog.setMessage("Loading.....");
        progressDialog.setCancelable(true);

        RequestParams params = new RequestParams();
        params.put("deviceid", deviceid);
        params.put("action", "dailyloanmemberlist");
        // When no member has been picked, memberid is an empty string and is sent unchanged.
        params.put("memberid",memberid);
        params.put("empid",Empid);
        params.put("database", HomeActivity.Database_Name);
        Log.e("para", params.toString());
        final ArrayList<Spinner_3_DAO> loanacList = loanacDAOs;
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
                if (loanacList != loanacDAOs) {
                    progressDialog.dismiss();
                    return;
                }
                Log.d("terry_res", response.toString());
                try {
                    if (!response.has("status") || !response.getString("status").equalsIgnoreCase("Success")) {
                        progressDialog.dismiss();
                        Toast.makeText(DailyAcFromActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();
                    } else {
                        progressDialog.dismiss();
                        JSONArray sessobjarray = response.getJSONArray("data");
                        Log.e("success data length ", String.valueOf(sessobjarray.length()));
                        if (sessobjarray.length() != 0) {
                            for (int i = 0; i < sessobjarray.length(); i++) {
                                loanacDAO = new Spinner_3_DAO();
                                // Reads loanaccountid and loanaccountname from each element.
                                loanacDAO.setId_spinner_3(sessobjarray.getJSONObject(i).getString("loanaccountid"));
                                loanacDAO.setName_spinner_3(sessobjarray.getJSONObject(i).getString("loanaccountname"));
                                loanacDAOs.add(loanacDAO);
                            }
                            loanacAdapter = new DpSearchLoanAcAdapter(DailyAcFromActivity.this,loanacDAOs);
                            stateRv.setAdapter(loanacAdapter);
                        } else {
                            Toast.makeText(DailyAcFromActivity.this, "Data Not Found", Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (JSONException e) {
                    progressDialog.dismiss();
                    Toast.makeText(DailyAcFromActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                progressDialog.dismiss();
                Toast.makeText(DailyAcFromActivity.this, "Error occured", Toast.LENGTH_LONG).show();
            }
        });
        cancelIv.setOnClickListener(new View.OnClickListener() {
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
                if (loanacAdapter != null) {
                    loanacAdapter.getFilter().filter(s);
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        alertDialog.show();
    }
    /**
     * Sets the loan account, which the submit checks do not require. onMemberPopupClick clears it
     * again whenever the member changes.
     */
    public void onLoanAcPopupClick(String id, String name) {
        loanAcTxt.setText(name);
        loanacid = id;
        loanacname = name;
        alertDialog.dismiss();
    }
    /**
     * Posts all collected values under the dailyacopen_new action. It relies on onClick's checks
     * having passed; any field that was not checked is posted as it stands.
     */
    public void sendDetail() {
        final ProgressDialog progressDialog = new ProgressDialog(DailyAcFromActivity.this);
        progressDialog.setMessage("Loading.....");
        progressDialog.setCancelable(true);
        RequestParams params = new RequestParams();
        params.put("action", "dailyacopen_new");
        params.put("sysloginid", Empid);
        params.put("deviceid", deviceid);
        // Posts the unpadded year-month-day string, not the text shown in the date field.
        params.put("acopendt",acopen_Send);
        params.put("memberid",memberid);
        params.put("dschemeid",schemeid);
        params.put("acctypeid",actypeid);
        // Text fields are posted as raw strings, with no numeric parsing on the device.
        params.put("acopeningbal",openingBalEt.getText().toString());
        params.put("intrate",intrateEt.getText().toString());
        // The account name comes from acnumberEt and is not among the checked fields, so it may be
        // posted empty.
        params.put("daccountname",acnumberEt.getText().toString());
        params.put("territoryid",territoryid);
        params.put("period",periodEt.getText().toString());
        // Empty when no loan account was picked, or after the member was changed.
        params.put("loanaccountid",loanacid);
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

            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.d("response.", response.toString());
                try {
                    if (!response.has("status") || !response.getString("status").equalsIgnoreCase("Success")) {
                        progressDialog.dismiss();
                        Toast.makeText(DailyAcFromActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();
                    } else {
                        progressDialog.dismiss();
                        // On success the server's msg is shown too, so a success response must
                        // carry msg. Without it, the catch shows the generic error toast.
                        Toast.makeText(DailyAcFromActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();
                        // Starts a new instance of this same screen to show an empty form. This
                        // instance is not finished, so it stays on the back stack beneath the new
                        // one.
                        Intent intent = new Intent(DailyAcFromActivity.this, DailyAcFromActivity.class);
                        startActivity(intent);
                    }
                } catch (JSONException e) {
                    progressDialog.dismiss();
                    Toast.makeText(DailyAcFromActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                progressDialog.dismiss();
                // Logs the raw failure body for debugging before the generic toast.
                Log.e("error..is", ".." + responseString);
                Toast.makeText(DailyAcFromActivity.this, "Error occured", Toast.LENGTH_LONG).show();
            }
        });
    }
    /**
     * Does not call super, so back never closes the screen directly; it only opens the
     * confirmation dialog.
     */
    @Override
    public void onBackPressed() {
        close_Activity();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Returns false after opening the dialog, so the toolbar up arrow does not navigate on its
        // own.
        close_Activity();
        return false;
    }

    /**
     * Builds a yes/no dialog in a local variable, separate from the shared field used by the
     * lookup popups. A selection handler's dismiss therefore never closes this dialog.
     */
    private void close_Activity() {
        LayoutInflater inflaterDelete = LayoutInflater.from(DailyAcFromActivity.this);
        View deleteDialogView = inflaterDelete.inflate(R.layout.on_backpress_popup, null);
        Button notButton = deleteDialogView.findViewById(R.id.notButton);
        Button yesButton = deleteDialogView.findViewById(R.id.yesButton);
        AlertDialog.Builder alerDialog = new AlertDialog.Builder(DailyAcFromActivity.this);
        alerDialog.setView(deleteDialogView);
        AlertDialog alertDialog = alerDialog.create();
        // Touches outside the dialog are ignored, so the user must answer yes or no.
        alertDialog.setCanceledOnTouchOutside(false);
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Yes starts AcOpenTypeActivity, then finishAffinity closes this activity and
                // those below it in the task with the same affinity. That includes earlier
                // instances of this form left behind by successful submits.
                Intent intent = new Intent(DailyAcFromActivity.this, AcOpenTypeActivity.class);
                startActivity(intent);
                ActivityCompat.finishAffinity(DailyAcFromActivity.this);
                alertDialog.dismiss();
            }
        });
        notButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No only closes the dialog, leaving the form and its selections as they were.
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }
}
