/*
 * Shows one member account's transactions for a chosen month, with their total. init reads the
 * account details from the launching intent and the user id, device id and service URL from
 * SessionManager, labels the account type, then requests the current month. Tapping the calendar
 * row opens a month picker, and picking a month clears the list and requests that month. viewtran
 * posts the query and fills the memberDetDAOs list that backs the RecyclerView adapter. requestSeq
 * numbers each request so that only the newest reply is applied, and onDestroy raises it so a
 * pending reply is discarded.
 */
package liveon.does.com.liveonagent.Activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.kal.rackmonthpicker.RackMonthPicker;
import com.kal.rackmonthpicker.listener.DateMonthDialogListener;
import com.kal.rackmonthpicker.listener.OnCancelMonthDialogListener;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import liveon.does.com.liveonagent.Adapter.MemberDetAdapter;
import liveon.does.com.liveonagent.Custom.CheckConnection;
import liveon.does.com.liveonagent.R;
import liveon.does.com.liveonagent.Server.Server;
import liveon.does.com.liveonagent.Session.SessionManager;
import liveon.does.com.liveonagent.dao.MemberDetDAO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener itself, so the calendar row can pass this as its listener.
 */
public class AllTrnMemAccDetailActivity extends AppCompatActivity implements  View.OnClickListener {

    private Toolbar mToolbar;
    private SessionManager sessionManager;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private MemberDetAdapter memberDetAdapter;
    /**
     * Backing list shared with memberDetAdapter; it is cleared and refilled in place, so the
     * adapter sees changes after notifyDataSetChanged without being replaced.
     */
    private ArrayList<MemberDetDAO> memberDetDAOs;
    /**
     * Holds the row being built inside the response loop; a new object is created for each array
     * element before it is added.
     */
    private MemberDetDAO memberDetDAO;
    private String userId = "";
    private String deviceId = "";
    /**
     * These account fields keep their empty defaults only when no extras bundle is supplied; a
     * missing key inside a bundle yields null instead.
     */
    private String acountno ="";
    private String memberid ="";
    private String memberno ="";
    private String accountid ="";
    private String membername ="";
    private String acctypeid ="";
    /**
     * At the end of init this holds the "MM" pattern, and onClick relies on that to format the
     * picked month as two digits.
     */
    private SimpleDateFormat dateFormatter;
    /**
     * "0.00" formats every amount with exactly two decimals and no grouping, so 1234.5 becomes
     * 1234.50.
     */
    DecimalFormat toTheFormat;
    Bundle bundle;
    private LinearLayout calendarLay;
    String Service_Url = "";
    String Media_Path = "";
    public TextView tv_totamt;
    public TextView tvd_memname;
    public TextView tvd_acno;
    public TextView tvd_memno;
    public TextView tv_actype;
    TextView tv_date;
    /**
     * month and cyear hold the period currently requested, as a two-digit month string such as
     * "03" and a four-digit year string.
     */
    String month="";
    String cyear="";
    /**
     * Counter of issued requests; a reply is applied only while the number captured for it still
     * equals this value.
     */
    private int requestSeq = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_trn_mem_acc_detail);
        init();
    }

    /**
     * Binds the views and attaches the adapter to the still empty list before any data arrives,
     * then loads the current month if the network is up.
     */
    private void init() {

        toTheFormat = new DecimalFormat("0.00");
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        recyclerView = (RecyclerView) findViewById(R.id.rv_memtrn);
        tv_totamt = (TextView) findViewById(R.id.tv_totamt);
        tvd_memname = (TextView) findViewById(R.id.tvd_memname);
        tvd_acno = (TextView) findViewById(R.id.tvd_acno);
        tvd_memno = (TextView) findViewById(R.id.tvd_memno);
        tv_actype = (TextView) findViewById(R.id.tv_actype);
        calendarLay = (LinearLayout) findViewById(R.id.calendarLay);
        calendarLay.setOnClickListener(this);
        tv_date = (TextView) findViewById(R.id.tv_date);

        layoutManager = new LinearLayoutManager(this);

        recyclerView.setLayoutManager(layoutManager);

        memberDetDAOs = new ArrayList<MemberDetDAO>();

        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("A/c Transactions");


        sessionManager = new SessionManager(this);
        memberDetAdapter = new MemberDetAdapter(this,memberDetDAOs);
        recyclerView.setAdapter(memberDetAdapter);
        bundle =getIntent().getExtras();
        // Without extras the header labels are not set, and the request sends empty account
        // fields.
        if(bundle!=null){
            acountno = bundle.getString("acountno");
            memberid = bundle.getString("memberid");
            memberno = bundle.getString("memberno");
            accountid = bundle.getString("accountid");
            membername = bundle.getString("membername");
            acctypeid = bundle.getString("acctypeid");

            tvd_acno.setText(acountno);
            tvd_memno.setText(memberno);
            tvd_memname.setText(membername);
            // The account type code from the intent picks the label: 1 daily, 2 loan, 3 saving, 4
            // RD, anything else a dash.
            if (acctypeid.equalsIgnoreCase("1")){
                tv_actype.setText("Daily A/c");
            }else if (acctypeid.equalsIgnoreCase("2")){
                tv_actype.setText("Loan A/c");
            }else if (acctypeid.equalsIgnoreCase("3")){
                tv_actype.setText("Saving A/c");
            }else if (acctypeid.equalsIgnoreCase("4")){
                tv_actype.setText("RD A/c");
            }else{
                tv_actype.setText("-");
            }
        }

        // Each session value replaces its empty default only when non-null, so a missing value is
        // sent as an empty string.
        if (sessionManager != null) {
            String deviceIdToken = sessionManager.getDeviceidToken();
            HashMap<String, String> userDetail = sessionManager.getUserDetails();
            String serviceUrl = sessionManager.getServiceUrl();
            String mediaPath = sessionManager.getMediaPath();

            if (userDetail != null) {
                String user = userDetail.get("user_id");
                if (user != null) {
                    userId = user;
                }
            }
            if (deviceIdToken != null) {
                deviceId = deviceIdToken;
            }

            if (serviceUrl != null) {
                Service_Url = serviceUrl;
            }
            if (mediaPath != null) {
                Media_Path = mediaPath;
            }
            // One instant supplies the request's year and month and the header label, so in March
            // the request gets "03" and the label reads "Mar, " followed by the year.
            Date Todate = Calendar.getInstance().getTime();
            dateFormatter = new SimpleDateFormat("yyyy", Locale.US);
            cyear =dateFormatter.format(Todate);

            dateFormatter = new SimpleDateFormat("MM", Locale.US);
            month = dateFormatter.format(Todate);

            SimpleDateFormat df = new SimpleDateFormat("MMM, yyyy");
            String date2 = df.format(Todate);

            tv_date.setText(date2);
            // The list is emptied before the request so nothing stale shows while loading; when
            // offline no request is made and only a toast appears.
            if (CheckConnection.haveNetworkConnection(getApplicationContext())) {
                memberDetDAOs.clear();
                memberDetAdapter.notifyDataSetChanged();
                viewtran(month,cyear);
            } else {
                Toast.makeText(getApplicationContext(), "Network is not available", Toast.LENGTH_LONG).show();

            }
        }
    }
    @Override
    public void onClick(View v) {
        // Only the calendar row is registered with this listener.
        int id = v.getId();
        if (id == R.id.calendarLay) {
            new RackMonthPicker(AllTrnMemAccDetailActivity.this)
                    .setLocale(Locale.ENGLISH)
                    .setPositiveButton(new DateMonthDialogListener() {
                        @Override
                        public void onDateMonth(int month, int startDate, int endDate, int year, String monthLabel) {
                            Calendar calendar = Calendar.getInstance();
                            calendar.set(year, month - 1, (month - 1));
                            // Formats the calendar with the "MM" pattern left in dateFormatter by
                            // init.
                            AllTrnMemAccDetailActivity.this.month = (AllTrnMemAccDetailActivity.this.dateFormatter.format(calendar.getTime()));

                            // SimpleDateFormat "MMM" gives the abbreviated month name in the
                            // default locale, so month 3 gives Mar.
                            calendar.set(Calendar.MONTH, (month - 1));
                            SimpleDateFormat simpleDateformat = new SimpleDateFormat("MMM"); // the month abbreviated
                            simpleDateformat.setCalendar(calendar);
                            String dayOfTheWeek = simpleDateformat.format(calendar.getTime());
                            Log.e("date", "month" + AllTrnMemAccDetailActivity.this.month + "year" + year+"monthname"+dayOfTheWeek);
                            // The label keeps a space before the comma, for example "Mar , "
                            // followed by the year.
                            tv_date.setText(dayOfTheWeek + " , " + year);
                            cyear = String.valueOf(year);
                            // Old rows are cleared even when offline, so the list stays empty
                            // until a later successful load.
                            memberDetDAOs.clear();
                            memberDetAdapter.notifyDataSetChanged();

                            if (CheckConnection.haveNetworkConnection(AllTrnMemAccDetailActivity.this)) {
                                // The request uses the picker's int month as given, so March is
                                // sent as "3", while the field month holds the formatted value.
                                viewtran(String.valueOf(month),cyear);
                            } else {
                                Toast.makeText(AllTrnMemAccDetailActivity.this, "Network is not available", Toast.LENGTH_LONG).show();

                            }
                        }
                    })
                    .setNegativeButton(new OnCancelMonthDialogListener() {
                        @Override
                        public void onCancel(AlertDialog dialog) {
                            // Cancel only closes the picker; the shown month and the list stay as
                            // they were.
                            dialog.dismiss();
                        }
                    })
                    .show();
        }
    }
    /**
     * Posts the transaction query for one month and year and, when its reply is the newest,
     * appends rows to memberDetDAOs and shows their total. Callers clear the list first, because
     * this method only adds to it.
     */
    public void viewtran(final String month, final String cyear) {

        final ProgressDialog progressDialog = new ProgressDialog(AllTrnMemAccDetailActivity.this);
        // Capturing the number before posting ties the reply to this call; a later call or
        // onDestroy changes requestSeq and makes this reply stale.
        final int seq = ++requestSeq;
        progressDialog.setMessage("Loading.....");
        // The user can dismiss the dialog; the request keeps running and its reply is still
        // handled.
        progressDialog.setCancelable(true);

        RequestParams requestParams = new RequestParams();
        requestParams.put("action", "allacctransation");
        requestParams.put("empid", userId);
        requestParams.put("deviceid", deviceId);
        requestParams.put("acctypeid", acctypeid);
        requestParams.put("accountid", accountid);
        requestParams.put("viewmonth", month);
        requestParams.put("viewyear", cyear);
        // The database name comes from a static field on HomeActivity, not from the session.
        requestParams.put("database", HomeActivity.Database_Name);

        Log.e("param", requestParams.toString());

        Server.post(Service_Url, requestParams, new JsonHttpResponseHandler() {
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
                // A stale reply only closes its own dialog and leaves the list untouched, so
                // picking April while March is loading drops March's reply.
                if (seq != requestSeq) {
                    progressDialog.dismiss();
                    return;
                }

                Log.d("attedance_res", response.toString());
                try {
                    // Only a status of "success", in any letter case, counts; any other or absent
                    // status shows the server's msg, and a missing msg throws JSONException into
                    // the catch.
                    if (response.has("status") && response.getString("status").equalsIgnoreCase("success")) {
                        progressDialog.dismiss();
                        JSONArray jsonArray = response.getJSONArray("data");
                        // With an empty data array the toast is shown and tv_totamt shows 0.00.
                        if (jsonArray.length() > 0) {
                            double totamt =0.0;
                            double amount =0.0;
                            // Each element needs depositeid, accountid, trndatetime and damount
                            // keys; getString throws JSONException for a missing one, and the
                            // catch then leaves the rows added so far in the list without a
                            // notifyDataSetChanged call.
                            for (int i = 0; i < jsonArray.length(); i++) {

                                memberDetDAO = new MemberDetDAO();
                                JSONObject jsonObject = jsonArray.getJSONObject(i);

                                // An empty string or the text "null" counts as no value in this
                                // check and the ones that follow.
                                if (jsonObject.getString("depositeid").equalsIgnoreCase("") || jsonObject.getString("depositeid").equalsIgnoreCase("null")) {

                                } else {
                                    String billdate = jsonObject.getString("depositeid");
                                }
                                if (jsonObject.getString("accountid").equalsIgnoreCase("") || jsonObject.getString("accountid").equalsIgnoreCase("null")) {

                                } else {

                                    String accountid = jsonObject.getString("accountid");
                                }

                                if (jsonObject.getString("trndatetime").equalsIgnoreCase("") || jsonObject.getString("trndatetime").equalsIgnoreCase("null")) {
                                    // A missing date shows a dash in that row.
                                    memberDetDAO.setDate("-");
                                } else {
                                    String date = jsonObject.getString("trndatetime");
                                    SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy hh:mm a");
                                    SimpleDateFormat dfom = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                                    // The server value is read as yyyy-MM-dd HH:mm:ss and shown as
                                    // dd/MM/yyyy hh:mm a. A ParseException jumps to the catch
                                    // below, so one bad date ends the loop and the total is not
                                    // shown.
                                    memberDetDAO.setDate(df.format(dfom.parse(date)));

                                }
                                // A missing amount shows an empty cell and adds 0 to the total, so
                                // amounts "150", "" and "25.5" give rows 150.00, blank and 25.50,
                                // and a total of 175.50.
                                if (jsonObject.getString("damount").equalsIgnoreCase("") || jsonObject.getString("damount").equalsIgnoreCase("null")) {
                                    memberDetDAO.setAmount("");
                                    amount = 0.0;
                                } else {
                                    amount = Double.parseDouble(jsonObject.getString("damount"));
                                    memberDetDAO.setAmount(String.valueOf(toTheFormat.format(amount)));
                                }
                                memberDetDAOs.add(memberDetDAO);
                                totamt += amount;

                            }
                            // A single notify after the loop refreshes all the appended rows at
                            // once.
                            memberDetAdapter.notifyDataSetChanged();
                            tv_totamt.setText("\u20B9 "+ toTheFormat.format(totamt));
                        }
                        else{
                            tv_totamt.setText("\u20B9 "+ toTheFormat.format(0.0));
                            Toast.makeText(AllTrnMemAccDetailActivity.this, "Data Not Found", Toast.LENGTH_LONG).show();
                        }

                    } else {
                        progressDialog.dismiss();
                        // This path uses String.valueOf, so the total reads "₹ 0.0" with one
                        // decimal, unlike the 0.00 shown for an empty data array.
                        tv_totamt.setText("\u20B9 " + String.valueOf(0.0));
                        Toast.makeText(AllTrnMemAccDetailActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException | ParseException e) {
                    progressDialog.dismiss();
                    Toast.makeText(AllTrnMemAccDetailActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

                super.onFailure(statusCode, headers, responseString, throwable);
                progressDialog.dismiss();
                Log.e("error..is", ".." + responseString);
                Toast.makeText(AllTrnMemAccDetailActivity.this, "Error occured", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // a reply still on its way is dropped, as for a month no longer shown
        requestSeq++;
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow, enabled in init, closes this screen; every item is still passed
        // to the superclass.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

}
