/*
 * Collects a voucher entry (account type, member account, voucher date, transaction type, amount
 * and an optional receipt number) and posts it to the service URL stored in the session. Each
 * chooser opens a searchable popup: account types and member accounts are fetched from the server,
 * while the transaction type list holds one fixed local entry. The on...PopupClick methods write
 * the chosen ids, names and the account balance into shared fields, and the submit handler
 * validates those fields in a fixed order before sendDetail posts them. An account type must be
 * chosen before the account chooser will open, and changing the type clears the chosen account.
 * Every popup is held in the same alertDialog field, so a popup click method closes whichever
 * popup was opened last.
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

import liveon.does.com.liveonagent.Adapter.DpSAccountListAdapter;
import liveon.does.com.liveonagent.Adapter.DpSActypeListAdapter;
import liveon.does.com.liveonagent.Adapter.DpSTransactionListAdapter;
import liveon.does.com.liveonagent.Custom.CheckConnection;
import liveon.does.com.liveonagent.R;
import liveon.does.com.liveonagent.Server.Server;
import liveon.does.com.liveonagent.Session.SessionManager;
import liveon.does.com.liveonagent.dao.MemAcListDAO;
import liveon.does.com.liveonagent.dao.Spinner_4_DAO;
import liveon.does.com.liveonagent.dao.Spinner_5_DAO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick serves every tappable view on the form; it tells them apart by comparing the view
 * reference, so each new tappable view must be both registered in init and matched there.
 */
public class WithdrawalFromActivity extends AppCompatActivity implements View.OnClickListener {

    private Toolbar mToolbar;

    TextView actypeTxt, accountTxt, transactiontypeTxt;
    EditText amountEt, voucherdateEt, receiptnoEt;
    LinearLayout btn_subLay;

    /**
     * Both stay empty strings when the session has no value, and both are sent with every request.
     */
    private String Empid = "", deviceid = "";
    String Service_Url = "", Media_Path = "";

    SessionManager sessionManager;

    Spinner_4_DAO actypeDAO;
    ArrayList<Spinner_4_DAO> actypeDAOs;
    DpSActypeListAdapter actypeAdapter;

    /**
     * Shared by the three chooser popups; each show...Popup method overwrites it, and the
     * on...PopupClick methods dismiss whatever it holds at that moment.
     */
    private AlertDialog alertDialog;

    /**
     * Selection state read by validation and sendDetail; an empty id means nothing has been chosen
     * yet. acopen_Send holds the date in the year-month-day form sent to the server, separate from
     * the form shown on screen.
     */
    String acopen_Send = "", actypename = "", actypeid = "", accountname = "", accountid = "", trntypename = "", trntypeid = "";

    MemAcListDAO accountDAO;
    ArrayList<MemAcListDAO> accountDAOs;
    DpSAccountListAdapter accountAdapter;

    ImageView vouchercalImg;
    SimpleDateFormat sdf;
    private String formattedDate;
    /**
     * Reset to the current date each time the picker opens, so the picker always starts on today
     * rather than on the last chosen date.
     */
    private int mYear, mMonth, mDay;

    Spinner_5_DAO trntypeDAO;
    ArrayList<Spinner_5_DAO> trntypeDAOs;
    DpSTransactionListAdapter trntypeAdapter;

    /**
     * Balance of the chosen account, used as the upper limit for the amount on submit; it is 0.0
     * until an account is chosen and is reset to 0.0 when the account type changes.
     */
    double CAmt = 0.0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawal_from);

        init();
    }

    /**
     * Binds the form views, wires them to onClick and copies the session values into fields. It
     * must run before any click, because every request reads Service_Url, Empid and deviceid from
     * these fields.
     */
    public void init() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle("Voucher Form");
        int color = Color.parseColor("#FFFFFF");
        mToolbar.setTitleTextColor(color);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        actypeTxt = (TextView) findViewById(R.id.actypeTxt);
        accountTxt = (TextView) findViewById(R.id.accountTxt);
        transactiontypeTxt = (TextView) findViewById(R.id.transactiontypeTxt);
        amountEt = (EditText) findViewById(R.id.amountEt);
        receiptnoEt = (EditText) findViewById(R.id.receiptnoEt);
        voucherdateEt = (EditText) findViewById(R.id.voucherdateEt);
        // Typing into the date box is blocked, so the date can only come from the picker, which
        // also fills acopen_Send.
        voucherdateEt.setEnabled(false);
        btn_subLay = (LinearLayout) findViewById(R.id.btn_subLay);
        vouchercalImg = (ImageView) findViewById(R.id.vouchercalImg);

        voucherdateEt.setOnClickListener(this);
        vouchercalImg.setOnClickListener(this);
        btn_subLay.setOnClickListener(this);
        actypeTxt.setOnClickListener(this);
        accountTxt.setOnClickListener(this);
        transactiontypeTxt.setOnClickListener(this);

        sessionManager = new SessionManager(this);
        if (sessionManager != null) {
            String deviceToken = sessionManager.getDeviceidToken();
            HashMap<String, String> user = sessionManager.getUserDetails();
            String url = sessionManager.getServiceUrl();
            String media_path = sessionManager.getMediaPath();

            // Each session value replaces its empty-string default only when it is non-null, so a
            // missing value results in an empty parameter instead of a null one.
            if (user != null) {
                String EmpId = user.get("user_id");
                if (EmpId != null) {
                    Empid = EmpId;
                }
            }

            if (deviceToken != null) {
                deviceid = deviceToken;
            }

            if (url != null) {
                Service_Url = url;
            }

            if (media_path != null) {
                Media_Path = media_path;
            }
        }
    }

    @Override
    public void onClick(View v) {

        // The text box and the calendar icon open the same picker.
        if (v == voucherdateEt || v == vouchercalImg) {
            acopen_calendar();
        }

        if (v == btn_subLay) {
            // The network is checked before validation, so with no connection only the network
            // toast appears, even if fields are missing.
            if (CheckConnection.haveNetworkConnection(this)) {

                // The checks run in form order and stop at the first failure, showing one message
                // per tap. Their order is type, account, date, transaction type, empty amount,
                // non-numeric amount, then the balance limit.
                if (actypeid.equalsIgnoreCase("0") || actypeid.equalsIgnoreCase("") || actypeid == null) {

                    Toast.makeText(this, "Select A/c Type", Toast.LENGTH_LONG).show();

                } else if (accountid.equalsIgnoreCase("0") || accountid.equalsIgnoreCase("") || accountid == null) {

                    Toast.makeText(this, "Select Member A/c", Toast.LENGTH_LONG).show();

                } else if (voucherdateEt.getText().toString().equalsIgnoreCase("")
                        || voucherdateEt.getText().toString().equalsIgnoreCase("")
                        || voucherdateEt.getText().toString() == null) {

                    Toast.makeText(this, "Select Voucher Date", Toast.LENGTH_LONG).show();

                } else if (trntypeid.equalsIgnoreCase("0") || trntypeid.equalsIgnoreCase("") || trntypeid == null) {

                    Toast.makeText(this, "Select Transaction Type", Toast.LENGTH_LONG).show();

                } else if (amountEt.getText().toString().equalsIgnoreCase("")
                        || amountEt.getText().toString().equalsIgnoreCase("null")
                        || amountEt.getText().toString() == null) {

                    amountEt.setError("Please Enter Amount");

                } else if (!isNumber(amountEt.getText().toString().trim())) {

                    // Rejects text that Double.parseDouble cannot read, for example "12a". Text
                    // such as "1e3" passes and counts as 1000.
                    amountEt.setError("Please Enter Amount");

                } else if (Double.parseDouble(amountEt.getText().toString().trim()) > CAmt) {

                    // Reached when the amount is above CAmt. For example, with a balance of
                    // "500.00", CAmt is 500.0, so "600" lands here while "500" or "0" passes. When
                    // no usable balance was given, CAmt is 0.0 and every positive amount lands
                    // here.
                    Toast.makeText(this, "Insufficient Balance", Toast.LENGTH_LONG).show();

                } else {


                    // Only ids "1" to "5" are mapped to these lower-case names before sending. Any
                    // other id keeps whatever name the type chooser stored in actypename.
                    if (actypeid.equalsIgnoreCase("1")) {
                        actypename = "daily";
                    } else if (actypeid.equalsIgnoreCase("2")) {
                        actypename = "loan";
                    } else if (actypeid.equalsIgnoreCase("3")) {
                        actypename = "saving";
                    } else if (actypeid.equalsIgnoreCase("4")) {
                        actypename = "rd";
                    } else if (actypeid.equalsIgnoreCase("5")) {
                        actypename = "fd";
                    }

                    sendDetail();

                }

            } else {
                Toast.makeText(this, "Network is not available", Toast.LENGTH_LONG).show();
            }
        }

        if (v == accountTxt) {
            // The account request filters by the chosen type, so the chooser refuses to open until
            // a type is set.
            if (actypeid.equalsIgnoreCase("")) {

                Toast.makeText(this, "Select A/c Type First!", Toast.LENGTH_LONG).show();

            } else {

                if (CheckConnection.haveNetworkConnection(WithdrawalFromActivity.this)) {

                    // A new list and adapter are made on every opening, so rows from an earlier
                    // fetch do not pile up when the server results are appended again.
                    accountDAOs = new ArrayList<MemAcListDAO>();
                    accountAdapter = new DpSAccountListAdapter(WithdrawalFromActivity.this, accountDAOs);
                    accountDAOs.clear();
                    accountAdapter.notifyDataSetChanged();

                    showAccountPopup();


                } else {
                    Toast.makeText(WithdrawalFromActivity.this, "Network is not available", Toast.LENGTH_SHORT).show();
                }

            }
        }

        if (v == transactiontypeTxt) {

            if (CheckConnection.haveNetworkConnection(WithdrawalFromActivity.this)) {

                // Fresh list per opening; without it, showTrntypePopup would add a second "DEBIT
                // CASH" row every time the popup is reopened.
                trntypeDAOs = new ArrayList<Spinner_5_DAO>();
                trntypeAdapter = new DpSTransactionListAdapter(WithdrawalFromActivity.this, trntypeDAOs);
                trntypeDAOs.clear();
                trntypeAdapter.notifyDataSetChanged();

                showTrntypePopup();

            } else {
                Toast.makeText(WithdrawalFromActivity.this, "Network is not available", Toast.LENGTH_SHORT).show();
            }

        }

        if (v == actypeTxt) {

            if (CheckConnection.haveNetworkConnection(WithdrawalFromActivity.this)) {

                // Fresh list per opening, for the same reason as the account list, since the type
                // fetch appends to actypeDAOs.
                actypeDAOs = new ArrayList<Spinner_4_DAO>();
                actypeAdapter = new DpSActypeListAdapter(WithdrawalFromActivity.this, actypeDAOs);
                actypeDAOs.clear();
                actypeAdapter.notifyDataSetChanged();

                showActypePopup();

            } else {
                Toast.makeText(WithdrawalFromActivity.this, "Network is not available", Toast.LENGTH_SHORT).show();
            }

        }

    }

    /**
     * Opens a date picker on today's date and writes the chosen date in two formats: a spaced
     * day/month/year text for the screen and a hyphenated year-month-day value in acopen_Send for
     * the request.
     */
    public void acopen_calendar() {

        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                // monthOfYear counts from zero, hence the +1. Picking day 5 of month index 2 in
                // year Y gives "5 / 3 / Y" on screen and "Y-3-5" to send, with no zero padding.
                String dateString = dayOfMonth + " / " + (monthOfYear + 1) + " / " + year;
                acopen_Send = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                voucherdateEt.setText(dateString);
            }
        }, mYear, mMonth, mDay);
        datePickerDialog.show();

    }

    /**
     * Builds the account popup, then posts a memaccountlist request for the chosen type and fills
     * the list when the response arrives. The popup is shown right away, before the response, and
     * starts with the empty adapter prepared in onClick.
     */
    public void showAccountPopup() {

        View view = LayoutInflater.from(WithdrawalFromActivity.this).inflate(R.layout.dropdown_search_popup, null);

        ImageView cancelIv = (ImageView) view.findViewById(R.id.cancelIv);
        EditText searchEt = (EditText) view.findViewById(R.id.searchStateEt);
        RecyclerView stateRv = (RecyclerView) view.findViewById(R.id.stateRv);
        TextView headtxt = (TextView) view.findViewById(R.id.headtxt);
        headtxt.setText("Select Account");

        stateRv.setLayoutManager(new LinearLayoutManager(WithdrawalFromActivity.this));
        stateRv.setItemAnimator(new DefaultItemAnimator());
        // This adapter is empty at first; the success handler later swaps in a new adapter built
        // from the fetched rows.
        stateRv.setAdapter(accountAdapter);

        AlertDialog.Builder alert = new AlertDialog.Builder(WithdrawalFromActivity.this);
        alert.setView(view);
        // Replaces the shared field, so onAccountPopupClick dismisses this popup.
        alertDialog = alert.create();
        alertDialog.setCanceledOnTouchOutside(true);

        final ProgressDialog progressDialog = new ProgressDialog(WithdrawalFromActivity.this);
        progressDialog.setMessage("Loading.....");
        // The user can cancel the progress dialog, but that does not stop the request; its handler
        // still runs and fills the list.
        progressDialog.setCancelable(true);

        RequestParams params = new RequestParams();
        params.put("deviceid", deviceid);
        params.put("action", "memaccountlist");
        // Sends actypename as it is at this moment, which is normally the name stored by
        // onActypePopupClick.
        params.put("actype", actypename);
        params.put("acctypeid", actypeid);
        params.put("empid", Empid);
        params.put("database", HomeActivity.Database_Name);

        Log.e("para", params.toString());

        // The request runs asynchronously. onStart shows the progress dialog, and every outcome
        // (success, server-reported failure, JSON error, transport failure) dismisses it.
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
                    // Only a "status" of "Success", compared without regard to case, counts as
                    // success. Any other status, or no status at all, shows the server's "msg"
                    // text instead.
                    if (response.has("status") && response.getString("status").equalsIgnoreCase("Success")) {
                        progressDialog.dismiss();
                        JSONArray jsonArray = response.getJSONArray("data");
                        Log.e("success data length ", String.valueOf(jsonArray.length()));
                        // An empty "data" array leaves the popup open with no rows and shows a
                        // toast.
                        if (jsonArray.length() != 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {

                                JSONObject jsonObject = jsonArray.getJSONObject(i);

                                accountDAO = new MemAcListDAO();
                                // Every field follows the same rule: an empty value or the text
                                // "null" (which org.json's getString returns for a JSON null) is
                                // stored as "". A missing key makes getString throw, which aborts
                                // the whole loop and goes to the catch below.
                                if (!jsonObject.getString("accountid").equalsIgnoreCase("") && !jsonObject.getString("accountid").equalsIgnoreCase("null") && jsonObject.getString("accountid") != null) {
                                    accountDAO.setAccountid(jsonObject.getString("accountid"));
                                } else {
                                    accountDAO.setAccountid("");
                                }
                                if (!jsonObject.getString("accountname").equalsIgnoreCase("") && !jsonObject.getString("accountname").equalsIgnoreCase("null") && jsonObject.getString("accountname") != null) {
                                    accountDAO.setAccountname(jsonObject.getString("accountname"));
                                } else {
                                    accountDAO.setAccountname("");
                                }
                                if (!jsonObject.getString("memberid").equalsIgnoreCase("") && !jsonObject.getString("memberid").equalsIgnoreCase("null") && jsonObject.getString("memberid") != null) {
                                    accountDAO.setMemberid(jsonObject.getString("memberid"));
                                } else {
                                    accountDAO.setMemberid("");
                                }
                                if (!jsonObject.getString("membername").equalsIgnoreCase("") && !jsonObject.getString("membername").equalsIgnoreCase("null") && jsonObject.getString("membername") != null) {
                                    accountDAO.setMembername(jsonObject.getString("membername"));
                                } else {
                                    accountDAO.setMembername("");
                                }
                                if (!jsonObject.getString("sname").equalsIgnoreCase("") && !jsonObject.getString("sname").equalsIgnoreCase("null") && jsonObject.getString("sname") != null) {
                                    accountDAO.setSname(jsonObject.getString("sname"));
                                } else {
                                    accountDAO.setSname("");
                                }
                                if (!jsonObject.getString("curbal").equalsIgnoreCase("") && !jsonObject.getString("curbal").equalsIgnoreCase("null") && jsonObject.getString("curbal") != null) {
                                    accountDAO.setCurbal(jsonObject.getString("curbal"));
                                } else {
                                    accountDAO.setCurbal("");
                                }

                                // Rows go into accountDAOs, the list created in onClick, so each
                                // opening starts with no rows.
                                accountDAOs.add(accountDAO);

                            }

                            // A new adapter is needed because the RecyclerView still holds the
                            // empty one. Reassigning the field also makes the search watcher
                            // filter the filled adapter, since it reads the field on each
                            // keystroke.
                            accountAdapter = new DpSAccountListAdapter(WithdrawalFromActivity.this, accountDAOs);
                            stateRv.setAdapter(accountAdapter);

                        } else {
                            Toast.makeText(WithdrawalFromActivity.this, "Data Not Found", Toast.LENGTH_LONG).show();
                        }

                    } else {
                        progressDialog.dismiss();
                        // Reading "msg" also throws JSONException when the key is absent, which
                        // falls into the catch with a generic message.
                        Toast.makeText(WithdrawalFromActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    // Any malformed or partial response ends here, and rows added before the
                    // failure stay in accountDAOs but are not shown.
                    progressDialog.dismiss();
                    Toast.makeText(WithdrawalFromActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                // Transport errors and non-JSON bodies end here with a generic message; the popup
                // stays open with whatever rows it had.
                progressDialog.dismiss();
                Toast.makeText(WithdrawalFromActivity.this, "Error occured", Toast.LENGTH_LONG).show();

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
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Filtering is handed to the adapter's Filter using the typed text; the null check
                // covers a keystroke before any adapter exists.
                if (accountAdapter != null) {
                    accountAdapter.getFilter().filter(s);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The popup is shown right after the request is queued; the list fills in once the
        // response arrives.
        alertDialog.show();
    }

    /**
     * Records the chosen account and its balance, updates the label and closes the popup currently
     * in alertDialog.
     */
    public void onAccountPopupClick(String memberid, String membername, String accountid, String accountname, String curbal) {
        // The label joins name, member name and balance with " ,"; for example "A12", "Ravi",
        // "500" gives "A12 ,Ravi ,500".
        accountTxt.setText(accountname + " ," + membername + " ," + curbal);
        this.accountid = accountid;
        this.accountname = accountname;
        // CAmt is the limit used by the amount check on submit. A curbal that does not parse as a
        // double counts as 0.
        CAmt = isNumber(curbal) ? Double.parseDouble(curbal) : 0.0;
        alertDialog.dismiss();
    }

    private boolean isNumber(String value) {
        try {
            Double.parseDouble(value);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Builds the transaction type popup with no server request; its list holds one fixed entry, id
     * "1" named "DEBIT CASH".
     */
    public void showTrntypePopup() {

        View view = LayoutInflater.from(WithdrawalFromActivity.this).inflate(R.layout.dropdown_search_popup, null);

        ImageView cancelIv = (ImageView) view.findViewById(R.id.cancelIv);
        EditText searchEt = (EditText) view.findViewById(R.id.searchStateEt);
        RecyclerView stateRv = (RecyclerView) view.findViewById(R.id.stateRv);
        TextView headtxt = (TextView) view.findViewById(R.id.headtxt);
        headtxt.setText("Select Transaction");

        stateRv.setLayoutManager(new LinearLayoutManager(WithdrawalFromActivity.this));
        stateRv.setItemAnimator(new DefaultItemAnimator());
        stateRv.setAdapter(trntypeAdapter);

        AlertDialog.Builder alert = new AlertDialog.Builder(WithdrawalFromActivity.this);
        alert.setView(view);
        alertDialog = alert.create();
        alertDialog.setCanceledOnTouchOutside(true);

        // Appended to the list created in onClick, so reopening the popup still shows a single
        // entry.
        trntypeDAO = new Spinner_5_DAO();
        trntypeDAO.setId_spinner_5("1");
        trntypeDAO.setName_spinner_5("DEBIT CASH");
        trntypeDAOs.add(trntypeDAO);

        // The adapter is rebuilt over the filled list so the search watcher reads an adapter that
        // holds the entry.
        trntypeAdapter = new DpSTransactionListAdapter(WithdrawalFromActivity.this, trntypeDAOs);
        stateRv.setAdapter(trntypeAdapter);

        cancelIv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        searchEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (trntypeAdapter != null) {
                    trntypeAdapter.getFilter().filter(s);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        alertDialog.show();
    }

    /**
     * Stores the chosen transaction type for validation and closes the popup currently held in
     * alertDialog.
     */
    public void onTransactionPopupClick(String trntypeid, String trntypename) {
        transactiontypeTxt.setText(trntypename);
        this.trntypeid = trntypeid;
        this.trntypename = trntypename;
        alertDialog.dismiss();
    }

    /**
     * Builds the account type popup and posts an acctypelist request; the fetched types fill the
     * list in the same way as in showAccountPopup.
     */
    public void showActypePopup() {

        View view = LayoutInflater.from(WithdrawalFromActivity.this).inflate(R.layout.dropdown_search_popup, null);

        ImageView cancelIv = (ImageView) view.findViewById(R.id.cancelIv);
        EditText searchEt = (EditText) view.findViewById(R.id.searchStateEt);
        RecyclerView stateRv = (RecyclerView) view.findViewById(R.id.stateRv);
        TextView headtxt = (TextView) view.findViewById(R.id.headtxt);
        headtxt.setText("Select A/c Type");

        stateRv.setLayoutManager(new LinearLayoutManager(WithdrawalFromActivity.this));
        stateRv.setItemAnimator(new DefaultItemAnimator());
        stateRv.setAdapter(actypeAdapter);

        AlertDialog.Builder alert = new AlertDialog.Builder(WithdrawalFromActivity.this);
        alert.setView(view);
        alertDialog = alert.create();
        alertDialog.setCanceledOnTouchOutside(true);

        final ProgressDialog progressDialog = new ProgressDialog(WithdrawalFromActivity.this);
        progressDialog.setMessage("Loading.....");
        progressDialog.setCancelable(true);

        RequestParams params = new RequestParams();
        params.put("deviceid", deviceid);
        // No type filter is sent here, only the identity fields, the action and the database name.
        params.put("action", "acctypelist");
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
                            for (int i = 0; i < jsonArray.length(); i++) {
                                actypeDAO = new Spinner_4_DAO();
                                // Unlike the account rows, these values are stored as returned; a
                                // missing key throws and goes to the catch below.
                                actypeDAO.setId_spinner_4(jsonArray.getJSONObject(i).getString("acctypeid"));
                                actypeDAO.setName_spinner_4(jsonArray.getJSONObject(i).getString("acctypename"));
                                actypeDAOs.add(actypeDAO);
                            }

                            // Rebuilt over the filled list so both the RecyclerView and the search
                            // watcher use the fetched rows.
                            actypeAdapter = new DpSActypeListAdapter(WithdrawalFromActivity.this, actypeDAOs);
                            stateRv.setAdapter(actypeAdapter);

                        } else {
                            Toast.makeText(WithdrawalFromActivity.this, "Data Not Found", Toast.LENGTH_LONG).show();
                        }

                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(WithdrawalFromActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    progressDialog.dismiss();
                    Toast.makeText(WithdrawalFromActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                progressDialog.dismiss();
                Toast.makeText(WithdrawalFromActivity.this, "Error occured", Toast.LENGTH_LONG).show();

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
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (actypeAdapter != null) {
                    actypeAdapter.getFilter().filter(s);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        alertDialog.show();
    }

    /**
     * Stores the chosen account type and closes the popup. Choosing a different type also clears
     * the chosen account and its balance, so an account of another type cannot be submitted under
     * the new type.
     */
    public void onActypePopupClick(String acctypeid, String acctypename) {
        // Reselecting the same type keeps the current account. For example, choosing id "2" while
        // actypeid is already "2" leaves accountid and CAmt untouched.
        if (!acctypeid.equals(actypeid)) {
            accountTxt.setText("");
            accountid = "";
            accountname = "";
            CAmt = 0.0;
        }
        actypeTxt.setText(acctypename);
        actypeid = acctypeid;
        // This is the name shown in the chooser; on submit, onClick replaces it with a lower-case
        // name for ids "1" to "5".
        actypename = acctypename;
        alertDialog.dismiss();
    }


    /**
     * Posts the validated voucher. onClick calls it only after every check has passed, and it
     * reads the selection fields and text boxes as they stand at that moment.
     */
    public void sendDetail() {

        final ProgressDialog progressDialog = new ProgressDialog(WithdrawalFromActivity.this);
        progressDialog.setMessage("Loading.....");
        progressDialog.setCancelable(true);

        RequestParams params = new RequestParams();

        params.put("action", "addvoucherentry");
        params.put("empid", Empid);
        params.put("deviceid", deviceid);
        params.put("accountid", accountid);
        params.put("acctypeid", actypeid);
        params.put("actype", actypename);
        // acno carries the account name stored from the account chooser, not its id.
        params.put("acno", accountname);
        // acopen_Send is filled only by the date picker, so it matches the date text that
        // validation checked.
        params.put("trndate", acopen_Send);
        // Sends the amount text as typed, while the checks in onClick parsed its trimmed form.
        params.put("damount", amountEt.getText().toString());
        // The receipt number is not validated, so an empty box is sent as an empty string.
        params.put("receiptno", receiptnoEt.getText().toString());
        params.put("database", HomeActivity.Database_Name);

        Log.e("detail_para", params.toString());

        // Works like the list requests: the progress dialog shows on start and is dismissed on
        // every outcome.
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
                    // On success the server's "msg" is shown and a new instance of this activity
                    // is started, which presents an empty form.
                    if (response.has("status") && response.getString("status").equalsIgnoreCase("Success")) {
                        progressDialog.dismiss();
                        Toast.makeText(WithdrawalFromActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(WithdrawalFromActivity.this, WithdrawalFromActivity.class);
                        startActivity(intent);

                    } else {
                        // A non-success status shows the server's "msg" and keeps the form as
                        // filled, so the user can correct it and submit again.
                        progressDialog.dismiss();
                        Toast.makeText(WithdrawalFromActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    progressDialog.dismiss();
                    Toast.makeText(WithdrawalFromActivity.this, "Error occured", Toast.LENGTH_LONG).show();

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                progressDialog.dismiss();
                Log.e("error..is", ".." + responseString);
                Toast.makeText(WithdrawalFromActivity.this, "Error occured", Toast.LENGTH_LONG).show();

            }
        });
    }


    /**
     * Back always asks for confirmation through close_Activity instead of simply leaving.
     */
    @Override
    public void onBackPressed() {
        close_Activity();
    }

    /**
     * Up goes through the same confirmation dialog, and the false return leaves leaving to that
     * dialog's Yes button.
     */
    @Override
    public boolean onSupportNavigateUp() {
        close_Activity();
        return false;
    }

    /**
     * Asks whether to leave the form. Yes opens HomeActivity and finishes this task's activities;
     * No only closes the dialog.
     */
    private void close_Activity() {

        LayoutInflater inflater = LayoutInflater.from(WithdrawalFromActivity.this);
        View view = inflater.inflate(R.layout.on_backpress_popup, null);
        final Button notButton = (Button) view.findViewById(R.id.notButton);
        Button yesButton = (Button) view.findViewById(R.id.yesButton);

        final android.support.v7.app.AlertDialog.Builder dialogBuilder = new android.support.v7.app.AlertDialog.Builder(WithdrawalFromActivity.this);
        dialogBuilder.setView(view);
        // A local dialog shadows the alertDialog field, so this confirmation does not replace the
        // popup reference used by the chooser methods.
        final android.support.v7.app.AlertDialog alertDialog = dialogBuilder.create();
        // A tap outside does not close it, so only the two buttons end the dialog.
        alertDialog.setCanceledOnTouchOutside(false);

        yesButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // HomeActivity is started before finishAffinity, so the app still has an activity
                // on screen once the activities of this task are finished.
                Intent dashboard = new Intent(WithdrawalFromActivity.this, HomeActivity.class);
                startActivity(dashboard);
                ActivityCompat.finishAffinity(WithdrawalFromActivity.this);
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
