/*
 * Shows a paged list of stage-3 leads titled Active Members, filtered by a territory spinner and a
 * from/to date range, all fetched by POST requests to the session's service URL. init restores the
 * user id, device token, dates and territory from SessionManager, wires the date pickers and the
 * spinner, then getCourseCat fills the territory list and reselects the saved territory. A spinner
 * selection or a valid date pick resets paging and calls getPrepareData. The adapter's load-more
 * callback instead adds a null footer row and advances count by 10 before calling it. All these
 * paths share the paging fields index, end and count and the row list.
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

public class LeadActiveMemActivity extends AppCompatActivity {

    private RecyclerView rv;
    LinearLayout lay_cal_app,lay_cal_app2;
    Toolbar mToolbar;
    SessionManager sessionManager;
    private TextView set_cal,set_cal2,totalEnq;
    private int mYear,mMonth,mDay;
    /**
     * Rows backing the adapter. A trailing null entry marks the loading footer added by the
     * load-more callback, and getPrepareData removes it before appending new rows.
     */
    private List<LeadListDAO> newLeadListDAOs = new ArrayList<>();
    private String formattedDate,formattedDate2;
    /**
     * Request identifiers copied from the session. Each stays an empty string when the session
     * returns null for it.
     */
    private String deviceid = "",Empid = "",Territory_Id = "";

    /**
     * Range restored from the session in dd-MM-yyyy form. It is used only at start-up, to fill the
     * labels and d1/d2.
     */
    private String From_Date = "",To_Date = "";

    /**
     * Range sent to the server, in year-month-day order. A spinner selection sets both; each date
     * picker sets only its own. Both stay empty until one of those happens.
     */
    String datefrom = "", dateto = "";
    SimpleDateFormat  sdf,sdf2;
    /**
     * Current range bounds, used only to check picker choices so that the from date is never after
     * the to date.
     */
    Date d1 = null;
    Date d2 = null;

    /**
     * Paging state. index is the row count when a page is requested (0 for a fresh list), end is
     * index plus 10, and count is the offset sent as from, growing by 10 per load-more.
     */
    private int index = 0,end=10,count=0;

    /**
     * Current territory selection. idSpinner_1 is sent as territoryid and written back to the
     * session before each list request.
     */
    String nameSpinner_1 = "";
    String idSpinner_1 = "";
    String Service_Url = "",Media_Path = "";
    Spinner catSpinner;
    Spinner_1_Adapter spinner_1_adapter;
    /**
     * Spinner entries: a Select Territory placeholder with id 0, followed by one entry per
     * territory returned by the server.
     */
    ArrayList<Spinner_1_DAO> spinner_1_daos;
    Spinner_1_DAO spinner_1_dao;

    ProgressDialog progressDialog;
    private LeadListAdapter mAdapter;
    LeadListDAO newLeadListDAO;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lead_active_mem);
        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode
                (WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        init();
    }

    /**
     * Order matters here. Session values must be read before the dates are parsed. The adapter and
     * listeners must exist before getCourseCat runs, because its response sets the spinner adapter
     * and selection, and those drive the first list request.
     */
    public void init() {

        sessionManager = new SessionManager(LeadActiveMemActivity.this);

        mToolbar = (Toolbar) findViewById(R.id.toolbar);

        lay_cal_app = (LinearLayout)findViewById(R.id.lay_cal_app);
        lay_cal_app2 = (LinearLayout)findViewById(R.id.lay_cal_app2);

        set_cal = (TextView)findViewById(R.id.set_cal);
        set_cal2 = (TextView)findViewById(R.id.set_cal2);
        totalEnq = (TextView)findViewById(R.id.totalEnq);

        catSpinner = (Spinner)findViewById(R.id.catSpinner);


        sessionManager = new SessionManager(LeadActiveMemActivity.this);

        // Each session value is copied only when non-null, so a missing value leaves the field's
        // empty-string default in place.
        if(sessionManager != null){
            String mDateFrom = sessionManager.getFromDate();
            String mDateTo = sessionManager.getToDate();
            String mDeviceId = sessionManager.getDeviceidToken();
            String mTeritid = sessionManager.getTerritoryId();

            HashMap<String, String> user = sessionManager.getUserDetails();

            String service_url = sessionManager.getServiceUrl();
            String media_url = sessionManager.getMediaPath();

            if(user != null){
                String user_id = user.get("user_id");
                if(user_id != null){
                    Empid = user_id;
                }
            }

            if(mDeviceId != null){
                deviceid = mDeviceId;
            }


            if(mDateFrom != null){
                From_Date = mDateFrom;
            }

            if(mDateTo != null){
                To_Date = mDateTo;
            }

            if(mTeritid != null){
                Territory_Id = mTeritid;
            }


            if(service_url != null){
                Service_Url = service_url;
            }

            if(media_url != null){
                Media_Path = media_url;
            }

        }

        // Converts the saved dd-MM-yyyy range to the dd-MMM-yyyy display form; for example,
        // 05-03-<year> becomes 05-Mar-<year> in an English locale. Both formats run only after
        // both parses succeed, so if either parse fails neither formatted value is set and the
        // labels show nothing.
        try{
            sdf = new SimpleDateFormat("dd-MMM-yyyy");
            sdf2 = new SimpleDateFormat("dd-MM-yyyy");

            Date date_from = sdf2.parse(From_Date);
            Date date_to = sdf2.parse(To_Date);

            formattedDate = sdf.format(date_from);
            formattedDate2= sdf.format(date_to);
        }
        catch(ParseException e){
            e.printStackTrace();
        }

        set_cal.setText(formattedDate);
        set_cal2.setText(formattedDate2);

        // Parses the range again into d1/d2 for the pickers' range check. d2 is parsed first, so a
        // failure can leave one or both bounds null, and each picker skips the check when the
        // other bound is null.
        try{
            d2 = sdf2.parse(To_Date);
            d1 = sdf2.parse(From_Date);
        }
        catch(ParseException e){
            e.printStackTrace();
        }

        // The list must exist before the spinner listener reads entries from it by position.
        spinner_1_daos = new ArrayList<Spinner_1_DAO>();

        lay_cal_app.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                setCalendar();
            }
        });

        lay_cal_app2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                setCalendar2();
            }
        });

        // The toolbar becomes the action bar with a white title and an up arrow, which is handled
        // by onSupportNavigateUp.
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle("Active Members");
        String color = "#FFFFFF";
        int i = Color.parseColor(color);
        mToolbar.setTitleTextColor(i);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        rv = (RecyclerView)findViewById(R.id.recycler_appointment);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        rv.setLayoutManager(mLayoutManager);

        // The adapter gets the same list object, so the list is refreshed by clearing or appending
        // to newLeadListDAOs and then calling a notify method.
        mAdapter = new LeadListAdapter(rv,newLeadListDAOs,LeadActiveMemActivity.this);

        // Runs when the adapter asks for the next page. The null row added here is the loading
        // footer that getPrepareData or removeLoadingFooter later takes away.
        mAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {

                newLeadListDAOs.add(null);
                mAdapter.notifyItemInserted(newLeadListDAOs.size() - 1);

                //Load more data for reyclerview

                new Handler().post(new Runnable() {
                    @Override
                    public void run() {


                        // Runs on a later pass of the main thread's message queue. index counts
                        // the rows plus the footer, so 10 rows give an index of 11 and an end of
                        // 21, while count moves from 0 to 10 and is sent as the server offset.
                        index = newLeadListDAOs.size();


                        end = index + 10;

                        count = count + 10;

                        if(CheckConnection.haveNetworkConnection(getApplicationContext())) {

                            // Saving the territory lets init preselect it the next time this
                            // screen opens.
                            sessionManager.setTerritoryId(idSpinner_1);
                            getPrepareData();

                        }

                        else{
                            // Without a network the footer is removed again, so the list does not
                            // end in a loading row.
                            removeLoadingFooter();
                            Toast.makeText(getApplicationContext(), "Network is not available", Toast.LENGTH_LONG).show();
                        }
                    }
                });

            }
        });

        catSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View arg1, int position, long id) {

                // Position 0 is the placeholder with id 0, and selecting it still starts a load
                // with territoryid 0. The adapter and selection set in getCourseCat also lead here
                // and start a load.
                nameSpinner_1 = spinner_1_daos.get(position).getName_spinner_1();
                idSpinner_1 = spinner_1_daos.get(position).getId_spinner_1();

                Log.d("Status hai", ".." + idSpinner_1);

                if(CheckConnection.haveNetworkConnection(LeadActiveMemActivity.this)){

                    // Reads the range back from the labels, so the request uses what is displayed.
                    // The dd-MMM-yyyy text is parsed and rewritten as yyyy-MM-dd. If a label is
                    // empty, the parse fails and no request is made.
                    try{
                        DateFormat inputFormat=new SimpleDateFormat("yyyy-MM-dd");
                        DateFormat outputFormat=new SimpleDateFormat("dd-MMM-yyyy");
                        Date date_from =outputFormat.parse(set_cal.getText().toString());
                        Date date_to =outputFormat.parse(set_cal2.getText().toString());

                        String sDate=inputFormat.format(date_from);
                        String gDate=inputFormat.format(date_to);

                        // Resets paging so the response handler treats this as a fresh first page
                        // with no footer to remove.
                        index = 0;
                        count = 0;
                        newLeadListDAOs.clear();
                        mAdapter.notifyDataSetChanged();
                        datefrom = sDate;
                        dateto = gDate;

                        sessionManager.setTerritoryId(idSpinner_1);
                        getPrepareData();

                    }
                    catch(ParseException e){
                        e.printStackTrace();
                    }

                }
                else{
                    Toast.makeText(LeadActiveMemActivity.this, "Network is not available", Toast.LENGTH_LONG).show();
                }

            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        // The territory list is fetched only when a network is available. Without one, the spinner
        // stays empty and no list request is made at start-up.
        if(CheckConnection.haveNetworkConnection(LeadActiveMemActivity.this)){

            getCourseCat();
        }
        else{
            Toast.makeText(LeadActiveMemActivity.this, "Network is not available", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Fetches this employee's territories with action territory, then fills the spinner and
     * reselects Territory_Id. The progress dialog cannot be cancelled; the success, error-status,
     * parse-error and failure paths each dismiss it.
     */
    public void getCourseCat(){

        final ProgressDialog progressDialog = new ProgressDialog(LeadActiveMemActivity.this);
        progressDialog.setMessage("Loading.....");
        progressDialog.setCancelable(false);

        RequestParams params = new RequestParams();
        params.put("deviceid",deviceid);
        params.put("action","territory");
        params.put("empid",Empid);
        params.put("database",HomeActivity.Database_Name);
        Log.e("para", params.toString());

        Server.post(Service_Url, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                // onStart shows the dialog when the request begins, and the check keeps it from
                // being shown twice.
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.d("success", response.toString());

                try {

                    // A missing status, or any value other than Success (case ignored), goes to
                    // the else branch, which shows the server's msg. A missing msg throws and ends
                    // in the generic error toast.
                    if (response.has("status") &&
                            response.getString("status").equalsIgnoreCase("Success")) {

                        progressDialog.dismiss();
                        JSONArray getMy_course_cat = response.getJSONArray("data");

                        if(getMy_course_cat.length() != 0) {

                            for (int i = 0; i < getMy_course_cat.length(); i++) {
                                JSONObject getMy_course_cat_obj = getMy_course_cat.getJSONObject(i);

                                // The placeholder is inserted once, before the first territory,
                                // and only when the server returned at least one territory. An
                                // empty array leaves the spinner without an adapter.
                                if (i == 0) {
                                    spinner_1_dao = new Spinner_1_DAO();
                                    spinner_1_dao.setId_spinner_1("0");
                                    spinner_1_dao.setName_spinner_1("Select Territory");

                                    spinner_1_daos.add(spinner_1_dao);
                                }

                                spinner_1_dao = new Spinner_1_DAO();
                                // cityid serves as the territory id. A missing cityid or
                                // territoryname throws JSONException, which stops the loop before
                                // the adapter is set.
                                spinner_1_dao.setId_spinner_1(getMy_course_cat_obj.getString("cityid"));
                                spinner_1_dao.setName_spinner_1(getMy_course_cat_obj.getString("territoryname"));

                                spinner_1_daos.add(spinner_1_dao);

                            }

                            spinner_1_adapter = new Spinner_1_Adapter(LeadActiveMemActivity.this, spinner_1_daos);
                            catSpinner.setAdapter(spinner_1_adapter);

                            // Reselects the saved territory by id. The loop does not stop at a
                            // match, so the last matching position wins; with no match, the
                            // placeholder stays selected.
                            if (!Territory_Id.equalsIgnoreCase("")) {

                                String getCatID = Territory_Id;

                                for (int i = 0; i < spinner_1_daos.size(); i++) {

                                    if (getCatID.equals(spinner_1_daos.get(i).getId_spinner_1())) {
                                        catSpinner.setSelection(i);

                                    }
                                }
                            }
                        }

                        else {
                            Toast.makeText(LeadActiveMemActivity.this, "Data Not found", Toast.LENGTH_LONG).show();
                        }


                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(LeadActiveMemActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();
                    }


                } catch (JSONException e) {


                    progressDialog.dismiss();
                    Toast.makeText(LeadActiveMemActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);

                progressDialog.dismiss();
                Toast.makeText(LeadActiveMemActivity.this, "Error occured", Toast.LENGTH_LONG).show();

            }


        });


    }


    /**
     * Requests one page of the enquiry list for the current range, territory and offset, then
     * appends the rows. Callers must set index and count first, and load-more must add the footer
     * row first, because the handler removes the last row whenever index is nonzero.
     */
    public void getPrepareData(){

        final ProgressDialog progressDialog = new ProgressDialog(LeadActiveMemActivity.this);
        progressDialog.setMessage("Loading.....");
        progressDialog.setCancelable(true);

        RequestParams params = new RequestParams();

        params.put("action","enquiryalllist");
        // lstageid 3 is the one stage this screen requests.
        params.put("lstageid","3");
        params.put("fromdate",datefrom);
        params.put("todate",dateto);
        // count is the offset: 0 for a fresh list, then 10, 20 and so on with each load-more.
        params.put("from",String.valueOf(count));
        params.put("deviceid",deviceid);
        params.put("empid",Empid);
        params.put("territoryid",idSpinner_1);
        params.put("database",HomeActivity.Database_Name);
        Log.e("para", params.toString());

        Server.post(Service_Url, params, new JsonHttpResponseHandler(){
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

                Log.e("getReview_res ",response.toString());

                try {
                    if (response.has("status") &&
                            response.getString("status").equalsIgnoreCase("Success")) {
                        progressDialog.dismiss();
                        JSONArray getMyEnquiry = response.getJSONArray("data");

                        // index is nonzero only for load-more, where the last row is the null
                        // footer. Removing it before appending keeps the new rows directly after
                        // the real data.
                        if (index != 0) {
                            newLeadListDAOs.remove(newLeadListDAOs.size() - 1);
                            mAdapter.notifyItemRemoved(newLeadListDAOs.size());
                        }

                        if(getMyEnquiry.length() > 0) {

                            for (int i = 0; i < getMyEnquiry.length(); i++) {
                                JSONObject getMyEnquiry_obj = getMyEnquiry.getJSONObject(i);

                                // Sets the session's activity name once per row, always to the
                                // same value.
                                sessionManager.setActivityName("Active Member");

                                // Every field goes through the same rule. An empty string, or the
                                // text null (which getString returns for a JSON null), is stored
                                // as an empty string. A missing key throws JSONException and ends
                                // in the generic error toast.
                                newLeadListDAO = new LeadListDAO();

                                //id

                                if (!getMyEnquiry_obj.getString("leadid").equalsIgnoreCase("")&&
                                        !getMyEnquiry_obj.getString("leadid").equalsIgnoreCase("null") &&
                                        getMyEnquiry_obj.getString("leadid") != null) {

                                    newLeadListDAO.setLeadid(getMyEnquiry_obj.getString("leadid"));
                                }

                                else
                                {
                                    newLeadListDAO.setLeadid("");
                                }

                                //name

                                if (!getMyEnquiry_obj.getString("leadname").equalsIgnoreCase("")&&
                                        !getMyEnquiry_obj.getString("leadname").equalsIgnoreCase("null") &&
                                        getMyEnquiry_obj.getString("leadname") != null) {

                                    newLeadListDAO.setLeadname(getMyEnquiry_obj.getString("leadname"));
                                }

                                else
                                {
                                    newLeadListDAO.setLeadname("");
                                }

                                //mobile

                                if (!getMyEnquiry_obj.getString("mobno").equalsIgnoreCase("")&&
                                        !getMyEnquiry_obj.getString("mobno").equalsIgnoreCase("null") &&
                                        getMyEnquiry_obj.getString("mobno") != null) {

                                    newLeadListDAO.setMobileNum(getMyEnquiry_obj.getString("mobno"));
                                }

                                else
                                {
                                    newLeadListDAO.setMobileNum("");
                                }


//email

                                if (!getMyEnquiry_obj.getString("emailid").equalsIgnoreCase("")&&
                                        !getMyEnquiry_obj.getString("emailid").equalsIgnoreCase("null") &&
                                        getMyEnquiry_obj.getString("emailid") != null) {

                                    newLeadListDAO.setEmail(getMyEnquiry_obj.getString("emailid"));
                                }

                                else
                                {
                                    newLeadListDAO.setEmail("");
                                }

                                //address1

                                if (!getMyEnquiry_obj.getString("add1").equalsIgnoreCase("")&&
                                        !getMyEnquiry_obj.getString("add1").equalsIgnoreCase("null") &&
                                        getMyEnquiry_obj.getString("add1") != null) {

                                    newLeadListDAO.setAddress(getMyEnquiry_obj.getString("add1"));
                                }

                                else
                                {
                                    newLeadListDAO.setAddress("");
                                }


                                //leadadddate

                                if (!getMyEnquiry_obj.getString("ladd_date").equalsIgnoreCase("")&&
                                        !getMyEnquiry_obj.getString("ladd_date").equalsIgnoreCase("null") &&
                                        getMyEnquiry_obj.getString("ladd_date") != null) {

                                    newLeadListDAO.setLadddate(getMyEnquiry_obj.getString("ladd_date"));
                                }

                                else
                                {
                                    newLeadListDAO.setLadddate("");
                                }



                                //followup

                                if (!getMyEnquiry_obj.getString("followup").equalsIgnoreCase("")&&
                                        !getMyEnquiry_obj.getString("followup").equalsIgnoreCase("null") &&
                                        getMyEnquiry_obj.getString("followup") != null) {

                                    newLeadListDAO.setFollowups(getMyEnquiry_obj.getString("followup"));
                                }

                                else
                                {
                                    newLeadListDAO.setFollowups("");
                                }

                                //dtime

                                if (!getMyEnquiry_obj.getString("dtime").equalsIgnoreCase("")&&
                                        !getMyEnquiry_obj.getString("dtime").equalsIgnoreCase("null") &&
                                        getMyEnquiry_obj.getString("dtime") != null) {

                                    // dtime arrives in 24-hour HH:mm:ss form and is shown in
                                    // 12-hour hh:mm a form; for example, 14:30:00 becomes 02:30 PM
                                    // in an English locale. An unparsable value throws
                                    // ParseException, which the catch below handles.
                                    final String OLD_FORMAT2 = "HH:mm:ss";
                                    final String NEW_FORMAT2 = "hh:mm a";
                                    String oldDateString = getMyEnquiry_obj.getString("dtime");
                                    String newDateString2;
                                    SimpleDateFormat sdf2 = new SimpleDateFormat(OLD_FORMAT2);
                                    Date d1 = sdf2.parse(oldDateString);
                                    sdf2.applyPattern(NEW_FORMAT2);
                                    newDateString2 = sdf2.format(d1);
                                    newLeadListDAO.setLtime(newDateString2);
                                }

                                else
                                {
                                    newLeadListDAO.setLtime("");
                                }

                                // lstageid

                                if (!getMyEnquiry_obj.getString("lstageid").equalsIgnoreCase("") &&
                                        !getMyEnquiry_obj.getString("lstageid").equalsIgnoreCase("null") &&
                                        getMyEnquiry_obj.getString("lstageid") != null) {

                                    newLeadListDAO.setLstageid(getMyEnquiry_obj.getString("lstageid"));
                                }

                                else
                                {
                                    newLeadListDAO.setLstageid("");
                                }


                                newLeadListDAOs.add(newLeadListDAO);

                            }

                            // The adapter is attached to the RecyclerView only when index is 0 and
                            // end still holds its initial 10, which is the case for the first page
                            // before any load-more. Later pages use the adapter already attached.
                            if (index == 0 && end == 10) {
                                rv.setAdapter(mAdapter);
                            } else {
                                Log.e("index and end", index + "," + end);
                            }

                            mAdapter.notifyDataSetChanged();
                            mAdapter.setLoaded();

                        }

                        else{

                            // An empty page reached through load-more has already lost its footer
                            // above, so only a refresh and a toast remain.
                            mAdapter.notifyDataSetChanged();
                            Toast.makeText(LeadActiveMemActivity.this,"More Data not Found",Toast.LENGTH_LONG).show();

                        }


                    }

                    else
                    {
                        progressDialog.dismiss();
                        // An error status also removes the footer, so a load-more does not leave a
                        // loading row behind.
                        removeLoadingFooter();
                        Toast.makeText(LeadActiveMemActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();
                    }

                }

                catch (ParseException | JSONException e) {

                    // Both the dtime conversion and a missing JSON key end here.
                    progressDialog.dismiss();
                    Toast.makeText(LeadActiveMemActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                }

            }
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);

                // On a network or HTTP failure, the dialog is closed, the footer is removed and a
                // generic toast is shown.
                progressDialog.dismiss();
                removeLoadingFooter();
                Log.e("error..is..",".."+responseString);
                Toast.makeText(LeadActiveMemActivity.this, "Error occured", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Removes the last row only when index is nonzero (a load-more is in progress) and that row
     * really is null. A fresh list or a real row is therefore never dropped.
     */
    private void removeLoadingFooter() {
        if (index != 0 && !newLeadListDAOs.isEmpty() && newLeadListDAOs.get(newLeadListDAOs.size() - 1) == null) {
            newLeadListDAOs.remove(newLeadListDAOs.size() - 1);
            mAdapter.notifyItemRemoved(newLeadListDAOs.size());
        }
    }


    /**
     * Picks the from date. The dialog opens on today's date, not on the date in the label. A valid
     * pick updates the label, d1, the session and datefrom, resets paging and reloads.
     */
    public void setCalendar(){
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(LeadActiveMemActivity.this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year,
                                  int monthOfYear, int dayOfMonth) {
                // The picker's month is zero-based, so mon adds one. Day 5 of month index 2 gives
                // get_date 5-3-<year> for parsing and the session, and get_date2 <year>-3-5 for
                // the request, with no zero padding.
                int mon = monthOfYear + 1;

                String get_date = dayOfMonth + "-" + mon + "-" + year;
                String get_date2 = year + "-" + mon + "-" + dayOfMonth;

                try{

                    String OLD_FORMAT = "dd-MM-yyyy";
                    String NEW_FORMAT = "dd-MMM-yyyy";

                    String oldDateString = get_date;
                    String newDateString;

                    // Parsing does not hold numbers to the pattern's digit count, so the unpadded
                    // get_date is accepted. The result is then reformatted as dd-MMM-yyyy for
                    // display.
                    SimpleDateFormat sdf = new SimpleDateFormat(OLD_FORMAT);
                    Date d  = sdf.parse(oldDateString);
                    sdf.applyPattern(NEW_FORMAT);
                    newDateString = sdf.format(d);

                    // The previous from date is kept so that an invalid pick can restore d1.
                    final Date prevD1 = d1;
                    try{
                        String k = get_date;
                        d1 = sdf2.parse(k);
                    }
                    catch(ParseException e){
                        e.printStackTrace();
                    }

                    // A from date after the to date is rejected and nothing else changes. Equal
                    // dates pass, because after is strict.
                    if( d2 != null && d1.after(d2) ) {
                        d1 = prevD1;
                        Toast.makeText(LeadActiveMemActivity.this, "Select date is not valid", Toast.LENGTH_LONG).show();
                    }

                    else{

                        set_cal.setText(newDateString);

                        index = 0;
                        count = 0;
                        newLeadListDAOs.clear();
                        mAdapter.notifyDataSetChanged();
                        // Only datefrom changes here; dateto keeps whatever the spinner or the
                        // other picker last set.
                        datefrom = get_date2;
                        // The session copy stays in dd-MM-yyyy form so that init can parse it next
                        // time.
                        sessionManager.setFromDate(get_date);
                        sessionManager.setTerritoryId(idSpinner_1);

                        getPrepareData();

                    }

                }
                catch(ParseException e){
                    e.printStackTrace();
                }

            }
        }, mYear, mMonth, mDay);
        datePickerDialog.show();
    }


    /**
     * Same flow as setCalendar, but for the to date; it updates d2, dateto and the session's to
     * date.
     */
    public void setCalendar2(){
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(LeadActiveMemActivity.this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year,
                                  int monthOfYear, int dayOfMonth) {
                int mon = monthOfYear + 1;

                String get_date = dayOfMonth + "-" + mon + "-" + year;
                String get_date2 = year + "-" + mon + "-" + dayOfMonth;

                try{

                    String OLD_FORMAT = "dd-MM-yyyy";
                    String NEW_FORMAT = "dd-MMM-yyyy";

                    String oldDateString = get_date;
                    String newDateString;

                    SimpleDateFormat sdf = new SimpleDateFormat(OLD_FORMAT);
                    Date d  = sdf.parse(oldDateString);
                    sdf.applyPattern(NEW_FORMAT);
                    newDateString = sdf.format(d);

                    try{
                        String k = get_date;
                        d2 = sdf2.parse(k);
                    }
                    catch(ParseException e){
                        e.printStackTrace();
                    }
                    Log.e("date..is2",".."+d2+".."+d1);
                    // Rejects a to date earlier than the from date. The check is skipped when d1
                    // is null.
                    if( d1 != null && d1.after(d2) ) {

                        Toast.makeText(LeadActiveMemActivity.this, "Select date is not valid", Toast.LENGTH_LONG).show();
                    }

                    else{

                        set_cal2.setText(newDateString);

                        index = 0;
                        count = 0;
                        newLeadListDAOs.clear();
                        mAdapter.notifyDataSetChanged();
                        // Only dateto changes here; datefrom is left as it was.
                        dateto = get_date2;
                        sessionManager.setToDate(get_date);


                        sessionManager.setTerritoryId(idSpinner_1);
                        getPrepareData();


                    }

                }
                catch(ParseException e){
                    e.printStackTrace();
                }

            }
        }, mYear, mMonth, mDay);
        datePickerDialog.show();
    }

    /**
     * Back starts LeadHomeActivity, and finishAffinity closes this activity and those beneath it
     * with the same affinity, so none of them are kept on the back stack.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(LeadActiveMemActivity.this, LeadHomeActivity.class));
        ActivityCompat.finishAffinity(LeadActiveMemActivity.this);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up does exactly what Back does; the navigation itself happens in onBackPressed.
        onBackPressed();
        return false;
    }
}
