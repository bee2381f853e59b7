/*
 * Shows a paged list of leads for one territory and a from/to date range, requested with lstageid
 * "2", under the toolbar title "Document Verification". init reads the employee id, device token,
 * saved dates, territory and service URL from SessionManager. It shows the saved dates, wires the
 * two date pickers and the territory spinner, and calls getCourseCat to fill the spinner. Picking
 * a territory or a valid date resets paging and calls getPrepareData, which posts to the service
 * URL and appends rows to the list that LeadListAdapter draws. The adapter's load-more callback
 * adds a null placeholder row and advances count by 10 before calling getPrepareData again; the
 * fields index, end, count, datefrom, dateto and idSpinner_1 carry this state between calls.
 */
package liveon.does.com.liveonagent.Activity;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import liveon.does.com.liveonagent.Adapter.LeadListAdapter;
import liveon.does.com.liveonagent.Adapter.Spinner_1_Adapter;
import liveon.does.com.liveonagent.Custom.CheckConnection;
import liveon.does.com.liveonagent.Interface.OnLoadMoreListener;
import liveon.does.com.liveonagent.R;
import liveon.does.com.liveonagent.Server.Server;
import liveon.does.com.liveonagent.Session.SessionManager;
import liveon.does.com.liveonagent.dao.LeadListDAO;
import liveon.does.com.liveonagent.dao.Spinner_1_DAO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LeadDocVerifyActivity extends AppCompatActivity {

    private RecyclerView rv;
    private LeadListAdapter mAdapter;

    /**
     * Backing list shared with LeadListAdapter. A null entry at the end is the load-more
     * placeholder row. The list is cleared whenever the territory or either date changes.
     */
    private List<LeadListDAO> newLeadListDAOs = new ArrayList<>();
    LeadListDAO newLeadListDAO;
    /**
     * Territory choices backing catSpinner; when the server returns rows, entry 0 is a "Select
     * Territory" item with id "0".
     */
    ArrayList<Spinner_1_DAO> spinner_1_daos;

    Spinner_1_Adapter spinner_1_adapter;
    Spinner_1_DAO spinner_1_dao;

    /**
     * Tap targets that open the from-date and to-date pickers.
     */
    LinearLayout lay_cal_app,lay_cal_app2;

    Toolbar mToolbar;

    private TextView set_cal,set_cal2;
    private TextView totalEnq;
    /**
     * Session values default to "" so that neither the request parameters nor the equalsIgnoreCase
     * checks ever see null.
     */
    private String deviceid = "";
    private String Empid = "";
    private String Territory_Id = "";
    private String From_Date = "";
    private String To_Date = "";

    /**
     * Dates sent as fromdate and todate. The spinner handler sets them as yyyy-MM-dd, while the
     * pickers set unpadded year-month-day text. Both stay "" until one of those runs.
     */
    String datefrom = "";
    String dateto = "";

    ProgressDialog progressDialog;

    /**
     * Parsed from and to bounds used only to reject a range whose from date is after its to date;
     * each stays null if its session string fails to parse.
     */
    Date d1 = null;
    Date d2 = null;
    private int mYear, mMonth, mDay;
    /**
     * sdf is the dd-MMM-yyyy display format and sdf2 is the dd-MM-yyyy format used for session
     * dates; both are created in init.
     */
    SimpleDateFormat sdf;
    private String formattedDate;
    private String formattedDate2;
    SimpleDateFormat sdf2;
    /**
     * index is the list size when load-more fires, and 0 marks a first page. end is index + 10 and
     * only matters when compared with 10 before attaching the adapter. count is the offset sent as
     * "from". Example: after a first page of 10 rows, the placeholder makes the size 11, so index
     * = 11, end = 21 and count = 10.
     */
    private int index = 0;
    private int end = 10;
    private int count = 0;
    SessionManager sessionManager;
    Spinner catSpinner;
    /**
     * The selected territory; idSpinner_1 is sent as territoryid and written back to the session
     * before each list request.
     */
    String nameSpinner_1 = "";
    String idSpinner_1 = "";
    /**
     * Endpoint that both getCourseCat and getPrepareData post to.
     */
    String Service_Url = "";
    String Media_Path = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lead_doc_verify);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        init();
    }

    public void init() {
        sessionManager = new SessionManager(this);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        lay_cal_app  = (LinearLayout)findViewById(R.id.lay_cal_app);
        lay_cal_app2  = (LinearLayout)findViewById(R.id.lay_cal_app2);

        set_cal  = (TextView)findViewById(R.id.set_cal);
        set_cal2  = (TextView)findViewById(R.id.set_cal2);
        totalEnq  = (TextView)findViewById(R.id.totalEnq);
        catSpinner = (Spinner) findViewById(R.id.catSpinner);

        sessionManager = new SessionManager(LeadDocVerifyActivity.this);

        if (sessionManager != null) {
            String getFromDate = sessionManager.getFromDate();
            String getToDate = sessionManager.getToDate();
            String getDeviceIDToken = sessionManager.getDeviceidToken();
            String getjson_Territory_Id = sessionManager.getTerritoryId();
            HashMap<String, String> user = sessionManager.getUserDetails();
            String getService_Url = sessionManager.getServiceUrl();
            String getMedia_Path = sessionManager.getMediaPath();
            // Only non-null session values overwrite the "" defaults; the employee id comes from
            // the "user_id" entry.
            if (user != null) {
                String id = user.get("user_id");
                if (id != null)
                    Empid = id;
            }
            if (getDeviceIDToken != null) {
                deviceid = getDeviceIDToken;
            }

            if (getFromDate != null) {
                From_Date = getFromDate;
            }
            if (getToDate != null) {
                To_Date = getToDate;
            }

            if (getjson_Territory_Id != null) {
                Territory_Id = getjson_Territory_Id;
            }
            if (getService_Url != null) {
                Service_Url = getService_Url;
            }
            if (getMedia_Path != null) {
                Media_Path = getMedia_Path;
            }
        }

        // Session dates are stored as dd-MM-yyyy and shown as dd-MMM-yyyy, so a month of 03 is
        // displayed as Mar. If the first parse fails, the second is skipped, and both labels get
        // whatever formattedDate and formattedDate2 held (null on first run).
        try {
            sdf = new SimpleDateFormat("dd-MMM-yyyy");
            sdf2 = new SimpleDateFormat("dd-MM-yyyy");
            Date date1 = sdf2.parse(From_Date);
            Date date2 = sdf2.parse(To_Date);

            formattedDate = sdf.format(date1); // change formate
            formattedDate2 = sdf.format(date2);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Later code reads the dates back from these labels, so the spinner handler depends on
        // them holding dd-MMM-yyyy text.
        set_cal.setText(formattedDate);
        set_cal2.setText(formattedDate2);

        // To_Date is parsed first, so a bad To_Date leaves d1 unparsed as well.
        try {
            d2 = sdf2.parse(To_Date);
            d1 = sdf2.parse(From_Date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Must exist before getCourseCat adds to it and before the spinner listener indexes into
        // it.
        spinner_1_daos = new ArrayList<>();

        lay_cal_app.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                setCalendar();
            }
        });

        lay_cal_app2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                setCalendar2();
            }
        });

        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle("Document Verification");
        int color = Color.parseColor("#FFFFFF");
        mToolbar.setTitleTextColor(color);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // The adapter is built here but only attached to the RecyclerView once the first page
        // arrives.
        rv = (RecyclerView) findViewById(R.id.recycler_appointment);
        LinearLayoutManager llm = new LinearLayoutManager(getApplicationContext());
        rv.setLayoutManager(llm);
        mAdapter = new LeadListAdapter(rv, newLeadListDAOs, LeadDocVerifyActivity.this);

        // Load-more handling: a null row is appended so the adapter can show a progress row at the
        // bottom, and the request itself is posted to a later main-thread message.
        mAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                //add null , so the adapter will check view_type and show progress bar at bottom
                newLeadListDAOs.add(null);
                mAdapter.notifyItemInserted(newLeadListDAOs.size() - 1);

                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        // The size includes the just-added placeholder, so index is nonzero here
                        // and getPrepareData knows to strip the placeholder first.
                        index = newLeadListDAOs.size();
                        end = index + 10;
                        // The offset advances by a fixed 10 whatever the previous page actually
                        // returned.
                        count = count + 10;
                        if (CheckConnection.haveNetworkConnection(getApplicationContext())) {
                            // call function to get more data
                            sessionManager.setTerritoryId(idSpinner_1);
                            getPrepareData();
                        } else {
                            // Offline: drop the placeholder. notifyItemRemoved receives the new
                            // size, which equals the removed row's old position.
                            newLeadListDAOs.remove(newLeadListDAOs.size() - 1);
                            mAdapter.notifyItemRemoved(newLeadListDAOs.size());
                            Toast.makeText(getApplicationContext(), "Network is not available", Toast.LENGTH_LONG).show();
                        }

                    }
                });
            }
        });

        // Runs for user picks and for selections reported after getCourseCat sets the adapter or
        // calls setSelection. pos indexes spinner_1_daos because the adapter was built from that
        // list.
        catSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int pos, long arg3) {

                nameSpinner_1 = spinner_1_daos.get(pos).getName_spinner_1();
                idSpinner_1 = spinner_1_daos.get(pos).getId_spinner_1();
                Log.d("Status hai", ".." + idSpinner_1);
                if (CheckConnection.haveNetworkConnection(LeadDocVerifyActivity.this)) {
                    try {
                        // The range is read back from the displayed dd-MMM-yyyy labels and
                        // converted to yyyy-MM-dd. If a label does not parse, the catch only logs
                        // and no request is made.
                        DateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                        DateFormat simpleDateFormat2 = new SimpleDateFormat("dd-MMM-yyyy");
                        Date dateFrom = simpleDateFormat2.parse(set_cal.getText().toString());
                        Date dateTo = simpleDateFormat2.parse(set_cal2.getText().toString());

                        String postFromDate = simpleDateFormat.format(dateFrom);
                        String postToDate = simpleDateFormat.format(dateTo);
                        // A new territory restarts paging from offset 0 with an empty list.
                        index = 0 ;
                        count=0;
                        newLeadListDAOs.clear();
                        mAdapter.notifyDataSetChanged();

                        datefrom = postFromDate;
                        dateto = postToDate;
                        sessionManager.setTerritoryId(idSpinner_1);
                        getPrepareData();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                } else {
                    Toast.makeText(LeadDocVerifyActivity.this, "Network is not available", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }

        });

        // Everything else starts from the territory list; without a network here, the spinner gets
        // no items and no list request is made.
        if (CheckConnection.haveNetworkConnection(LeadDocVerifyActivity.this)) {
            getCourseCat();
        } else {
            Toast.makeText(LeadDocVerifyActivity.this, "Network is not available", Toast.LENGTH_LONG).show();
        }

    }


    /**
     * Posts action "territory" and fills catSpinner from the "data" array's cityid and
     * territoryname fields. It then reselects the territory saved in the session, which triggers
     * the list load through the spinner listener.
     */
    public void getCourseCat() {

        // Not cancelable, so the user waits until the territory response or failure dismisses it.
        final ProgressDialog progressDialog = new ProgressDialog(LeadDocVerifyActivity.this);
        progressDialog.setMessage("Loading.....");
        progressDialog.setCancelable(false);
        String path = Service_Url;
        RequestParams requestParams = new RequestParams();
        requestParams.put("deviceid", deviceid);
        requestParams.put("action", "territory");
        requestParams.put("empid", Empid);
        requestParams.put("database", HomeActivity.Database_Name);

        Log.e("para", requestParams.toString());
        Server.post(path, requestParams, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                if (!progressDialog.isShowing())
                    progressDialog.show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.d("success", response.toString());
                try {
                    // Success requires a "status" key equal to "Success" in any case; otherwise
                    // the server's "msg" is shown.
                    if (response.has("status") && response.getString("status").equalsIgnoreCase("Success")) {
                        progressDialog.dismiss();
                        JSONArray jsonArray = response.getJSONArray("data");
                        if (jsonArray.length() != 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                // The "Select Territory" header is added only when i is 0, so it
                                // appears only if the server returned at least one territory.
                                if (i == 0) {
                                    spinner_1_dao = new Spinner_1_DAO();
                                    spinner_1_dao.setId_spinner_1("0");
                                    spinner_1_dao.setName_spinner_1("Select Territory");
                                    spinner_1_daos.add(spinner_1_dao);
                                }
                                spinner_1_dao = new Spinner_1_DAO();
                                spinner_1_dao.setId_spinner_1(jsonObject.getString("cityid"));
                                spinner_1_dao.setName_spinner_1(jsonObject.getString("territoryname"));
                                spinner_1_daos.add(spinner_1_dao);
                            }
                            spinner_1_adapter = new Spinner_1_Adapter(LeadDocVerifyActivity.this, spinner_1_daos);
                            catSpinner.setAdapter(spinner_1_adapter);

                            // The loop does not break, so the last entry whose id matches the
                            // saved territory is the one selected.
                            if (!Territory_Id.equalsIgnoreCase("")) {
                                String TerritoryID =Territory_Id;
                                for (int k = 0; k < spinner_1_daos.size(); k++) {
                                    if (TerritoryID.equals(spinner_1_daos.get(k).getId_spinner_1())) {
                                        catSpinner.setSelection(k);
                                    }
                                }
                            }
                        } else {
                            // With an empty array the dialog is already dismissed and no adapter
                            // is set, so the spinner stays empty.
                            Toast.makeText(LeadDocVerifyActivity.this, "Data Not found", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(LeadDocVerifyActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    // A missing "data", "cityid" or "territoryname" key, or a missing "msg" in the
                    // failure branch, lands here.
                    progressDialog.dismiss();
                    Toast.makeText(LeadDocVerifyActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                progressDialog.dismiss();
                Toast.makeText(LeadDocVerifyActivity.this, "Error occured", Toast.LENGTH_LONG).show();
            }
        });
    }


    /**
     * Posts action "enquiryalllist" with the current date range, territory and offset count. It
     * appends the returned rows to newLeadListDAOs, removing the load-more placeholder first when
     * index is nonzero.
     */
    public void getPrepareData() {

        final ProgressDialog progressDialog = new ProgressDialog(LeadDocVerifyActivity.this);
        progressDialog.setMessage("Loading.....");
        // Unlike the territory dialog, this one can be cancelled, which only hides it; the request
        // continues.
        progressDialog.setCancelable(true);
        String path = Service_Url;
        RequestParams requestParams = new RequestParams();

        requestParams.put("action", "enquiryalllist");
        requestParams.put("lstageid", "2");
        requestParams.put("fromdate", datefrom);
        requestParams.put("todate", dateto);
        requestParams.put("from", String.valueOf(count));
        requestParams.put("deviceid", deviceid);
        requestParams.put("empid", Empid);
        requestParams.put("territoryid", idSpinner_1);
        requestParams.put("database", HomeActivity.Database_Name);

        Log.e("para", requestParams.toString());
        Server.post(path, requestParams, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                if (!progressDialog.isShowing())
                    progressDialog.show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.e("getReview_res ", response.toString());
                try {
                    if (response.has("status") && response.getString("status").equalsIgnoreCase("Success")) {
                        progressDialog.dismiss();
                        JSONArray jsonArray = response.getJSONArray("data");

                        // A nonzero index means load-more appended a null placeholder, which must
                        // go before real rows are added.
                        if (index != 0) {
                            newLeadListDAOs.remove(newLeadListDAOs.size() - 1);
                            mAdapter.notifyItemRemoved(newLeadListDAOs.size());
                        }

                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                // The same "Document Verify" name is written to the session on
                                // every row, so it is set once any row exists.
                                sessionManager.setActivityName("Document Verify");

                                newLeadListDAO = new LeadListDAO();
                                // Each field treats "" and the literal text "null" as empty and
                                // stores "". getString throws JSONException for a missing key,
                                // which abandons the rest of the page at the catch below.
                                if (!jsonObject.getString("leadid").equalsIgnoreCase("") && !jsonObject.getString("leadid").equalsIgnoreCase("null") && jsonObject.getString("leadid") != null) {
                                    newLeadListDAO.setLeadid(jsonObject.getString("leadid"));
                                } else {
                                    newLeadListDAO.setLeadid("");
                                }

                                if (!jsonObject.getString("leadname").equalsIgnoreCase("") && !jsonObject.getString("leadname").equalsIgnoreCase("null") && jsonObject.getString("leadname") != null) {
                                    newLeadListDAO.setLeadname(jsonObject.getString("leadname"));
                                } else {
                                    newLeadListDAO.setLeadname("");
                                }

                                if (!jsonObject.getString("mobno").equalsIgnoreCase("") && !jsonObject.getString("mobno").equalsIgnoreCase("null") && jsonObject.getString("mobno") != null) {
                                    newLeadListDAO.setMobileNum(jsonObject.getString("mobno"));
                                } else {
                                    newLeadListDAO.setMobileNum("");
                                }

                                if (!jsonObject.getString("emailid").equalsIgnoreCase("") && !jsonObject.getString("emailid").equalsIgnoreCase("null") && jsonObject.getString("emailid") != null) {
                                    newLeadListDAO.setEmail(jsonObject.getString("emailid"));
                                } else {
                                    newLeadListDAO.setEmail("");
                                }

                                if (!jsonObject.getString("add1").equalsIgnoreCase("") && !jsonObject.getString("add1").equalsIgnoreCase("null") && jsonObject.getString("add1") != null) {
                                    newLeadListDAO.setAddress(jsonObject.getString("add1"));
                                } else {
                                    newLeadListDAO.setAddress("");
                                }

                                if (!jsonObject.getString("ladd_date").equalsIgnoreCase("") && !jsonObject.getString("ladd_date").equalsIgnoreCase("null") && jsonObject.getString("ladd_date") != null) {
                                    newLeadListDAO.setLadddate(jsonObject.getString("ladd_date"));
                                } else {
                                    newLeadListDAO.setLadddate("");
                                }

                                if (!jsonObject.getString("followup").equalsIgnoreCase("") && !jsonObject.getString("followup").equalsIgnoreCase("null") && jsonObject.getString("followup") != null) {
                                    newLeadListDAO.setFollowups(jsonObject.getString("followup"));
                                } else {
                                    newLeadListDAO.setFollowups("");
                                }

                                // Converts 24-hour HH:mm:ss text to 12-hour form, e.g. "14:05:00"
                                // becomes "02:05 PM", with the AM/PM text following the default
                                // locale. Text that doesn't match throws ParseException and
                                // abandons the page.
                                if (!jsonObject.getString("dtime").equalsIgnoreCase("") && !jsonObject.getString("dtime").equalsIgnoreCase("null") && jsonObject.getString("dtime") != null) {

                                    String timestamp = jsonObject.getString("dtime");
                                    final SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
                                    final Date dateObj = sdf.parse(timestamp);
                                    final String newDateStr = new SimpleDateFormat("hh:mm a").format(dateObj);
                                    newLeadListDAO.setLtime(newDateStr);
                                } else {
                                    newLeadListDAO.setLtime("");
                                }

                                if (!jsonObject.getString("lstageid").equalsIgnoreCase("") && !jsonObject.getString("lstageid").equalsIgnoreCase("null") && jsonObject.getString("lstageid") != null) {
                                    newLeadListDAO.setLstageid(jsonObject.getString("lstageid"));
                                } else {
                                    newLeadListDAO.setLstageid("");
                                }

                                newLeadListDAOs.add(newLeadListDAO);
                            }

                            // The adapter is attached only while index is 0 and end is still 10,
                            // meaning no load-more has happened yet. Later pages rely on it
                            // already being attached.
                            if (index == 0 && end == 10) {
                                rv.setAdapter(mAdapter);
                            } else {
                                Log.e("index and end", index + "," + end);
                            }

                            // Full refresh after the batch insert; setLoaded is called only on
                            // this branch, after rows were added.
                            mAdapter.notifyDataSetChanged();
                            mAdapter.setLoaded();

                        } else {
                            // An empty page has already lost its placeholder above, so only a
                            // refresh and a message remain.
                            mAdapter.notifyDataSetChanged();
                            Toast.makeText(LeadDocVerifyActivity.this, "More Data not Found", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(LeadDocVerifyActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                } catch (ParseException | JSONException e) {
                    progressDialog.dismiss();
                    Toast.makeText(LeadDocVerifyActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                progressDialog.dismiss();
                // The placeholder is removed only for a load-more request whose last row is still
                // null, so a first-page failure leaves the list as it was.
                if (index != 0 && !newLeadListDAOs.isEmpty() && newLeadListDAOs.get(newLeadListDAOs.size() - 1) == null) {
                    newLeadListDAOs.remove(newLeadListDAOs.size() - 1);
                    mAdapter.notifyItemRemoved(newLeadListDAOs.size());
                }
                Log.e("error..is..", ".." + responseString);
                Toast.makeText(LeadDocVerifyActivity.this, "Error occured", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Opens a date picker on today's date for the from bound. An accepted date resets paging,
     * saves the date to the session and reloads the list.
     */
    public void setCalendar() {
        // Process to get Current Date
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // DatePicker months are 0-based, so 1 is added. Both strings are unpadded:
                        // day 5 of month 3 gives "5-3-" plus the year, which the dd-MM-yyyy parse
                        // still accepts.
                        monthOfYear = monthOfYear + 1;

                        String date = dayOfMonth + "-"
                                + monthOfYear + "-" + year;

                        String postDate = year + "-"
                                + monthOfYear + "-" + dayOfMonth;
                        try {
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy");
                            SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("dd-MMM-yyyy");
                            Date dateFrom = simpleDateFormat.parse(date);

                            String change_date = simpleDateFormat2.format(dateFrom);

                            // Kept so a rejected pick can restore the previous bound.
                            Date prevD1 = d1;
                            try {
                                d1 = sdf2.parse(date);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                            // Only a from date strictly after the to date is rejected; equal dates
                            // pass because after is strict.
                            if (d1.after(d2)) {
                                Toast.makeText(LeadDocVerifyActivity.this, "Select date is not valid", Toast.LENGTH_LONG).show();
                                d1 = prevD1;

                            } else {
                                set_cal.setText(change_date);
                                index = 0 ;
                                count= 0;
                                newLeadListDAOs.clear();
                                mAdapter.notifyDataSetChanged();
                                datefrom = postDate;
                                // Saved in d-M-yyyy form, which init parses with sdf2 on the next
                                // launch.
                                sessionManager.setFromDate(date);
                                sessionManager.setTerritoryId(idSpinner_1);
                                getPrepareData();
                            }

                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                }, mYear, mMonth, mDay);
        datePickerDialog.show();
    }

    /**
     * Same flow as setCalendar for the to bound. Picking a to date earlier than d1 is rejected and
     * d2 is restored.
     */
    public void setCalendar2() {
        // Process to get Current Date
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        monthOfYear = monthOfYear + 1;

                        String date = dayOfMonth + "-"
                                + monthOfYear + "-" + year;

                        String postDate = year + "-"
                                + monthOfYear + "-" + dayOfMonth;
                        try {
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy");
                            SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("dd-MMM-yyyy");
                            Date dateFrom = simpleDateFormat.parse(date);

                            String change_date = simpleDateFormat2.format(dateFrom);

                            Date prevD2 = d2;
                            try {
                                d2 = sdf2.parse(date);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            Log.e("date..is2", ".." + d2 + ".." + d1);
                            if (d1.after(d2)) {
                                Toast.makeText(LeadDocVerifyActivity.this, "Select date is not valid", Toast.LENGTH_LONG).show();
                                d2 = prevD2;

                            } else {
                                // On acceptance, paging restarts at offset 0, dateto is updated
                                // and the session's to date is saved before the reload.
                                set_cal2.setText(change_date);
                                index = 0 ;
                                count= 0;
                                newLeadListDAOs.clear();
                                mAdapter.notifyDataSetChanged();

                                dateto = postDate;
                                sessionManager.setToDate(date);
                                sessionManager.setTerritoryId(idSpinner_1);
                                getPrepareData();
                            }

                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                }, mYear, mMonth, mDay);
        datePickerDialog.show();
    }

    /**
     * Returns to LeadHomeActivity and then finishAffinity closes this activity and the others
     * below it in the task, so back never returns here.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(LeadDocVerifyActivity.this, LeadHomeActivity.class);
        startActivity(intent);
        ActivityCompat.finishAffinity(this);
    }

    /**
     * Navigation is fully handled by onBackPressed, which has already finished the activity when
     * false is returned.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return false;
    }
}
