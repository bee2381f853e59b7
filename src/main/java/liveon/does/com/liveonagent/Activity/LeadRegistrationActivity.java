/*
 * Shows a paged list of leads for one territory and a from/to date range, fetched from the service
 * URL stored in the session. On create, init copies the saved dates, device token, territory, user
 * id and URLs from SessionManager into fields, shows the dates as labels and requests the
 * territory list. Filling the territory spinner and restoring the saved territory leads to
 * onItemSelected, which resets the paging state, clears the list and calls getPrepareData for the
 * first page. The two date pickers check that the from-date is not after the to-date, save the new
 * date to the session and reload from the first page. Loading more appends a null placeholder row,
 * moves the server offset forward by 10 and requests again, and the response handlers remove that
 * placeholder when index is nonzero.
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

public class LeadRegistrationActivity extends AppCompatActivity {
    SessionManager sessionManager;
    /**
     * Backing list shared with mAdapter. Besides lead rows it briefly holds a null entry that
     * stands for the loading row while a further page is requested.
     */
    private List<LeadListDAO> newLeadListDAOs = new ArrayList<LeadListDAO>();
    Toolbar mToolbar;
    private RecyclerView rv;
    private LeadListAdapter mAdapter;
/**
 * Copied from the session in init and left as empty strings when the session returns null.
 * Territory_Id is used only to restore the spinner selection after the territory list arrives.
 */
private String deviceid="", Empid="", Territory_Id="", From_Date="",To_Date="";
    /**
     * Dates sent as fromdate and todate. The spinner path sets both from the labels in yyyy-MM-dd
     * form, and each date picker sets one of them in year-month-day form without zero padding.
     */
    String datefrom = "", dateto = "";
    /**
     * Bounds of the chosen range, parsed in dd-MM-yyyy form. The pickers compare them to reject a
     * from-date later than the to-date.
     */
    Date d1 = null;
    Date d2 = null;
    ProgressDialog progressDialog;
    Spinner catSpinner;
    Spinner_1_Adapter spinner_1_adapter;
    Spinner_1_DAO spinner_1_dao;
    ArrayList<Spinner_1_DAO> spinner_1_daos;
    /**
     * Set to the list size when more rows are requested; zero means a fresh first page.
     * getPrepareData relies on a nonzero index to know that a placeholder row sits at the end of
     * the list.
     */
    private int index = 0;
    /**
     * Always index + 10 after a load-more. Together with index == 0 it decides whether the adapter
     * is attached to the RecyclerView.
     */
    private int end = 10;

    /**
     * Server offset sent as the "from" parameter. It goes up by 10 per load-more and back to 0
     * whenever the filter changes.
     */
    private int count = 0;
    /**
     * Name and id of the currently selected spinner entry. The id is sent as territoryid and saved
     * to the session before each lead request.
     */
    String nameSpinner_1 = "", idSpinner_1 = "";



    LinearLayout lay_cal_app,lay_cal_app2;
    /**
     * Filled with today's date just before a picker opens, and used as the picker's initial date.
     */
    private int mYear, mMonth, mDay;
    private TextView set_cal,set_cal2;
    private TextView  totalEnq;
    private String formattedDate;
    private String formattedDate2;
    /**
     * sdf is the dd-MMM-yyyy label format and sdf2 the dd-MM-yyyy form the session stores. The
     * pickers refer to this sdf2 explicitly because they declare a local variable with the same
     * name.
     */
    SimpleDateFormat sdf;
    SimpleDateFormat sdf2;
    /**
     * Endpoint passed to Server.post for both the territory request and the lead request.
     */
    String Service_Url="",Media_Path="";
    /**
     * Reassigned for every row parsed in getPrepareData, so it ends up holding the last row added.
     */
    LeadListDAO newLeadListDAO;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lead_registration);
        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        init();
    }

    public void init(){
        sessionManager=new SessionManager(this);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        lay_cal_app=(LinearLayout) findViewById(R.id.lay_cal_app);
        lay_cal_app2=(LinearLayout) findViewById(R.id.lay_cal_app2);
        set_cal = (TextView) findViewById(R.id.set_cal);
        set_cal2= (TextView) findViewById(R.id.set_cal2);
        totalEnq= (TextView) findViewById(R.id.totalEnq);
        catSpinner=(Spinner)findViewById(R.id.catSpinner);
        sessionManager = new SessionManager(this);

        // Each session value is copied only when it is non-null, so a missing value leaves the
        // field's empty-string default in place.
        if(sessionManager!=null){

            String fdate=sessionManager.getFromDate();
            String tdate=sessionManager.getToDate();
            String deviceidToken=sessionManager.getDeviceidToken();
            String territId=sessionManager.getTerritoryId();
            HashMap user = sessionManager.getUserDetails();
            String serviceUrl=sessionManager.getServiceUrl();
            String mediaPath=sessionManager.getMediaPath();

            if (user!= null){
                // The employee id comes from the "user_id" entry of the user details map.
                String userId = (String) user.get("user_id");
                if (userId!= null)
                    Empid = userId;
            }
            if(deviceidToken!=null)
                deviceid=deviceidToken;
            //get detail
            if(fdate!=null)
                From_Date=fdate;
            if(tdate!=null)
                To_Date=tdate;
            if(territId!=null)
                Territory_Id=territId;
            if(serviceUrl!=null)
                Service_Url=serviceUrl;
            if(mediaPath!=null)
                Media_Path=mediaPath;


        }
        //date
        try {
            // Turns the stored dd-MM-yyyy dates into dd-MMM-yyyy labels. A parse failure ends the
            // block early, so any label after the failing date stays unformatted.
            sdf=new SimpleDateFormat("dd-MMM-yyyy");
            sdf2=new SimpleDateFormat("dd-MM-yyyy");
            Date fromDate2=sdf2.parse(From_Date);
            Date toDate2= sdf2.parse(To_Date);
            formattedDate = sdf.format(fromDate2);
            formattedDate2 = sdf.format(toDate2);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        set_cal.setText(formattedDate);
        set_cal2.setText(formattedDate2);
        try {
            // Parses the range bounds once at startup. To_Date is parsed first, so if it fails d1
            // also stays null.
            d2= sdf2.parse(To_Date);
            d1 = sdf2.parse(From_Date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        //  spinner
        spinner_1_daos = new ArrayList<Spinner_1_DAO>();

        // Tapping the first date area opens the from-date picker.
        lay_cal_app.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setCalendar();
            }
        });

        // Tapping the second date area opens the to-date picker.
        lay_cal_app2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setCalendar2();

            }
        });
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle("Registrations");
        int tlt_color = Color.parseColor("#FFFFFF");
        //changing the title color
        mToolbar.setTitleTextColor(tlt_color);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        rv = (RecyclerView) findViewById(R.id.recycler_appointment);
        LinearLayoutManager layoutMgr = new LinearLayoutManager(getApplicationContext());
        rv.setLayoutManager(layoutMgr);

        // The listener set below is what the adapter calls when it needs more rows. The list
        // object is shared, so later changes to newLeadListDAOs must be followed by a notify call.
        mAdapter = new LeadListAdapter(rv, newLeadListDAOs, LeadRegistrationActivity.this);
        mAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Adds the null placeholder as the last item so a loading row can appear.
                // getPrepareData or the offline branch below removes it again.
                newLeadListDAOs.add(null);
                mAdapter.notifyItemInserted(newLeadListDAOs.size() - 1);
                Handler handler = new Handler();
                // Posting moves the size reading and the request to a later turn of the main
                // looper, after the placeholder insert has been announced.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // After a first page of 10 rows plus the placeholder the size is 11, so
                        // index becomes 11, end 21, and count becomes 10, which is sent as "from".
                        index=newLeadListDAOs.size();
                        end=index+10;
                        count=count+10;
                            if (CheckConnection.haveNetworkConnection(getApplicationContext())) {

                                // Saves the current territory to the session before each page
                                // request, as the other request paths also do.
                                sessionManager.setTerritoryId(idSpinner_1);
                                //get data
                                getPrepareData();
                            }else{
                                // Offline: removes the placeholder. After the removal the size
                                // equals the removed position, which is why notifyItemRemoved
                                // receives the size.
                                newLeadListDAOs.remove(newLeadListDAOs.size() - 1);
                                mAdapter.notifyItemRemoved(newLeadListDAOs.size());
                                Toast.makeText(getApplicationContext(), "Network is not available",
                                        Toast.LENGTH_LONG).show();
                            }
                    }
                });
            }
        });


       // A selection change starts a fresh lead query for the new territory, using the dates in
       // the two labels.
       catSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
           @Override
           public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
               // Position 0 is the "Select Territory" entry added by getCourseCat, so choosing it
               // still sends a request, with territory id "0".
               nameSpinner_1 = spinner_1_daos.get(position).getName_spinner_1();
               idSpinner_1 = spinner_1_daos.get(position).getId_spinner_1();
               Log.d("Status hai", ".." + idSpinner_1);
               //get data
               if (CheckConnection.haveNetworkConnection(LeadRegistrationActivity.this)) {
                   DateFormat df = null;
                   try {
                       // Converts the dd-MMM-yyyy labels back into yyyy-MM-dd for the request. If
                       // a label does not parse, the exception is printed and nothing is
                       // requested.
                       df = new SimpleDateFormat("yyyy-MM-dd");
                       DateFormat inputFormat = new SimpleDateFormat("dd-MMM-yyyy");
                       Date dd1 = inputFormat.parse(set_cal.getText().toString());
                       Date dd2 = inputFormat.parse(set_cal2.getText().toString());
                       String dfrom = df.format(dd1);
                       String dto = df.format(dd2);
                       // Resets paging and empties the list before the request. With index at 0,
                       // the success handler treats the response as a first page and removes no
                       // placeholder.
                       index = 0;
                       count = 0;
                       newLeadListDAOs.clear();
                       // resetting list
                       mAdapter.notifyDataSetChanged();
                           datefrom = dfrom;
                           dateto = dto;
                           sessionManager.setTerritoryId(idSpinner_1);
                           getPrepareData();
                   } catch (ParseException e) {
                       e.printStackTrace();
                   }
               }else{
                   Toast.makeText(LeadRegistrationActivity.this, "Network is not available",
                           Toast.LENGTH_LONG).show();
               }
           }

           @Override
           public void onNothingSelected(AdapterView<?> parent) {

           }
       });

        //check internet connection
        if (CheckConnection.haveNetworkConnection(this)){
            // Only the territory list is requested at startup. The first lead request happens
            // through the spinner selection that follows once the territory list is filled.
            getCourseCat();

        } else {
            Toast.makeText(LeadRegistrationActivity.this, "Network is not available",
                    Toast.LENGTH_LONG).show();
        }
    }

    ///////// get course cat
    public void getCourseCat() {
        // This local dialog, not the field of the same name, is the one the handler below shows
        // and dismisses. It cannot be cancelled by the user.
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading.....");
        progressDialog.setCancelable(false);

        RequestParams params = new RequestParams();
        // Territory request: the device id, the fixed action "territory", the employee id and a
        // database name.
        params.put("deviceid",deviceid);
        params.put("action", "territory");
        params.put("empid", Empid);
        params.put("database", HomeActivity.Database_Name);
        Log.e("para", params.toString());

        Server.post(Service_Url, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                // onStart runs before the request is sent, so the dialog covers the whole wait.
                if (!progressDialog.isShowing())
                    progressDialog.show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.d("success", response.toString());
                try {
                    // Success requires a "status" key equal to "Success" in any letter case. Any
                    // other status shows the server's "msg" text instead.
                    if (response.has("status")&&response.getString("status").equalsIgnoreCase("Success")) {
                        progressDialog.dismiss();
                        JSONArray namejsonarr = response.getJSONArray("data");
                        if(namejsonarr.length()!=0){
                            for (int i = 0; i < namejsonarr.length(); i++) {
                                JSONObject jobj = namejsonarr.getJSONObject(i);
                                // Only on the first array item, an entry with id "0" and the text
                                // "Select Territory" is added in front. An empty array adds
                                // nothing, and the server entries take positions 1 to n.
                                if(i==0){
                                    spinner_1_dao=new Spinner_1_DAO();
                                    spinner_1_dao.setId_spinner_1("0");
                                    spinner_1_dao.setName_spinner_1("Select Territory");
                                    spinner_1_daos.add(spinner_1_dao);
                                }
                                spinner_1_dao = new Spinner_1_DAO();

                                // Each server entry gives its "cityid" as the id and
                                // "territoryname" as the shown name. A missing key throws
                                // JSONException, which ends up in the generic error toast.
                                spinner_1_dao.setId_spinner_1(jobj.getString("cityid"));
                                spinner_1_dao.setName_spinner_1(jobj.getString("territoryname"));
                                spinner_1_daos.add(spinner_1_dao);
                            }
                            // A new adapter is built over the list and set on the spinner only
                            // after every entry has been added.
                            spinner_1_adapter = new Spinner_1_Adapter(LeadRegistrationActivity.this, spinner_1_daos);
                            catSpinner.setAdapter(spinner_1_adapter);

                            // Restores the territory saved in the session by matching ids. If
                            // several entries share the id, the last match wins. The resulting
                            // selection goes through onItemSelected and loads the first page.
                            if(!Territory_Id.equalsIgnoreCase("")){
                                String TerrId=Territory_Id;
                                for(int k=0;k<spinner_1_daos.size();k++) {
                                    if (TerrId.equals(spinner_1_daos.get(k).getId_spinner_1())) {
                                        catSpinner.setSelection(k);

                                    }
                                }
                            }


                        }else{
                            // A successful response with an empty data array leaves the spinner
                            // without an adapter, so no lead request follows.
                            Toast.makeText(LeadRegistrationActivity.this, "Data Not found",
                                    Toast.LENGTH_LONG).show();
                        }

                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(LeadRegistrationActivity.this, response.getString("msg"),
                                Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    // A malformed success response, such as one missing "data" or "msg", ends here
                    // after dismissing the dialog.
                    progressDialog.dismiss();
                    Toast.makeText(LeadRegistrationActivity.this, "Error occured",
                            Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                // A network or HTTP failure only dismisses the dialog and shows a toast. The
                // spinner stays empty.
                progressDialog.dismiss();
                Toast.makeText(LeadRegistrationActivity.this, "Error occured", Toast.LENGTH_LONG).show();
            }
        });

    }

    public void getPrepareData() {
        // Unlike the territory dialog, this one can be cancelled by the user.
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading.....");
        progressDialog.setCancelable(true);

        RequestParams params = new RequestParams();

        // Lead request: fixed action "enquiryalllist" with lstageid "1", the current dates, offset
        // count, device and employee ids, and the selected territory.
        params.put("action", "enquiryalllist");
        params.put("lstageid", "1");
        params.put("fromdate", datefrom);
        params.put("todate", dateto);
        params.put("from", String.valueOf(count));
        params.put("deviceid",deviceid);
        params.put("empid", Empid);
        params.put("territoryid", idSpinner_1);
        params.put("database", HomeActivity.Database_Name);
        Log.e("para", params.toString());

        Server.post(Service_Url, params, new JsonHttpResponseHandler() {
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
                JSONArray reviewArr;

                try {
                    if ( response.has("status")&&response.getString("status").equalsIgnoreCase("Success")) {
                        progressDialog.dismiss();
                        reviewArr = response.getJSONArray("data");
                        // A nonzero index means a load-more added the placeholder at the end of
                        // the list, so it is removed before new rows are appended.
                        // notifyItemRemoved receives the new size, which equals the removed
                        // position.
                        if (index!=0) {
                            newLeadListDAOs.remove(newLeadListDAOs.size() - 1);
                            mAdapter.notifyItemRemoved(newLeadListDAOs.size());
                        }
                        int j=0;
                        if (reviewArr.length() > 0) {

                            for (int i = 0; i < reviewArr.length(); i++) {
                                // j goes up in step with i, so every array item is read once, in
                                // order.
                                JSONObject jobj = reviewArr.getJSONObject(j);
                                // Saves the activity name to the session once for each parsed row.
                                sessionManager.setActivityName("Registration");

                                newLeadListDAO = new LeadListDAO();
                                // Each field gets the same treatment: an empty string or the text
                                // "null" (what getString returns for a JSON null) is stored as "".
                                // A missing key throws JSONException and the whole page is
                                // reported as an error.
                                if (!jobj.getString("leadid").equalsIgnoreCase("") && !jobj.getString("leadid").equalsIgnoreCase("null")&&jobj.getString("leadid") != null)
                                    newLeadListDAO.setLeadid(jobj.getString("leadid"));
                                else
                                    newLeadListDAO.setLeadid("");

                                if (!jobj.getString("leadname").equalsIgnoreCase("") && !jobj.getString("leadname").equalsIgnoreCase("null")&&jobj.getString("leadname") != null)
                                    newLeadListDAO.setLeadname(jobj.getString("leadname"));
                                else
                                    newLeadListDAO.setLeadname("");

                                if (!jobj.getString("mobno").equalsIgnoreCase("") && !jobj.getString("mobno").equalsIgnoreCase("null")&&jobj.getString("mobno") != null)
                                    newLeadListDAO.setMobileNum(jobj.getString("mobno"));
                                else
                                    newLeadListDAO.setMobileNum("");
                                if (!jobj.getString("emailid").equalsIgnoreCase("") && !jobj.getString("emailid").equalsIgnoreCase("null")&&jobj.getString("emailid") != null)
                                    newLeadListDAO.setEmail(jobj.getString("emailid"));
                                else
                                    newLeadListDAO.setEmail("");
                                if (!jobj.getString("add1").equalsIgnoreCase("") && !jobj.getString("add1").equalsIgnoreCase("null")&&jobj.getString("add1") != null)
                                    newLeadListDAO.setAddress(jobj.getString("add1"));
                                else
                                    newLeadListDAO.setAddress("");

                                if (!jobj.getString("ladd_date").equalsIgnoreCase("") && !jobj.getString("ladd_date").equalsIgnoreCase("null")&&jobj.getString("ladd_date") != null)
                                    newLeadListDAO.setLadddate(jobj.getString("ladd_date"));
                                else
                                    newLeadListDAO.setLadddate("");

                                if (!jobj.getString("followup").equalsIgnoreCase("") && !jobj.getString("followup").equalsIgnoreCase("null")&&jobj.getString("followup") != null)
                                    newLeadListDAO.setFollowups(jobj.getString("followup"));
                                else
                                    newLeadListDAO.setFollowups("");

                                // Converts the 24-hour time to a 12-hour display with a marker,
                                // for example "14:30:00" becomes "02:30 PM" in an English locale.
                                // An unparsable time throws ParseException and the page goes to
                                // the error toast.
                                if (!jobj.getString("dtime").equalsIgnoreCase("") && !jobj.getString("dtime").equalsIgnoreCase("null") && jobj.getString("dtime") != null) {
                                    String time = jobj.getString("dtime");
                                    SimpleDateFormat parseFormat = new SimpleDateFormat("HH:mm:ss");
                                    SimpleDateFormat displayFormat = new SimpleDateFormat("hh:mm a");
                                    String timeA = displayFormat.format(parseFormat.parse(time));
                                    newLeadListDAO.setLtime(timeA);
                                } else
                                    newLeadListDAO.setLtime("");

                                if (!jobj.getString("lstageid").equalsIgnoreCase("")&&!jobj.getString("lstageid").equalsIgnoreCase("null")&&jobj.getString("lstageid") != null)
                                    newLeadListDAO.setLstageid(jobj.getString("lstageid"));
                                else
                                    newLeadListDAO.setLstageid("");



                                newLeadListDAOs.add(newLeadListDAO);
                                j++;
                            }
                            // The adapter is attached only for a first page while end still holds
                            // its starting value of 10. Other pages just log the paging values.
                            if (index == 0 && end == 10) {
                                rv.setAdapter(mAdapter);
                            } else {
                                Log.e("index and end", index+","+end);
                            }
                            // After appending rows, setLoaded is called on the adapter. The
                            // empty-page branch below does not call it.
                            mAdapter.notifyDataSetChanged();
                            mAdapter.setLoaded();

                        } else {
                            // An empty page adds no rows. Any placeholder was already removed
                            // above, so only a refresh and a toast follow.
                            mAdapter.notifyDataSetChanged();
                            Toast.makeText(LeadRegistrationActivity.this, "More Data not Found",
                                    Toast.LENGTH_LONG).show();
                        }

                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(LeadRegistrationActivity.this, response.getString("msg"),
                                Toast.LENGTH_LONG).show();
                    }
                } catch (ParseException | JSONException e) {
                    progressDialog.dismiss();
                    Toast.makeText(LeadRegistrationActivity.this, "Error occured",
                            Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                progressDialog.dismiss();
                Log.e("error..is..",".."+responseString);
                // On failure the placeholder is removed the same way as on success, but only when
                // the request came from a load-more.
                if (index!=0) {
                    newLeadListDAOs.remove(newLeadListDAOs.size() - 1);
                    mAdapter.notifyItemRemoved(newLeadListDAOs.size());
                }
                Toast.makeText(LeadRegistrationActivity.this, "Error occured", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Opens the from-date picker on today's date rather than the current from-date.
     */
    public void setCalendar() {
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR); // current year

        mMonth = c.get(Calendar.MONTH); // current month

        mDay = c.get(Calendar.DAY_OF_MONTH); // current day
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                // DatePicker months start at 0, so adding 1 gives the calendar month. Day 5 with
                // month index 2 gives nmonth "3".
                String  nmonth=(month+1)+"";
                // build the date as dd-MM-yyyy and yyyy-MM-dd
                String date_src=day+"-"+nmonth+"-"+year;
                // Built without zero padding, for example day 5 of month 3 appears as year-3-5.
                // This string becomes datefrom.
                String date_src2=year+"-"+nmonth+"-"+day;
                // This local sdf2 hides the field of the same name, and the label is formatted
                // with the local pair.
                SimpleDateFormat sdf2 = null;
                String formattedDate = "";
                try {
                    sdf2 =new SimpleDateFormat("dd-MM-yyyy");
                    Date fromDate2 = sdf2.parse(date_src);
                    SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy");
                    formattedDate = sdf.format(fromDate2);

                    // The previous value is kept so a rejected date can be put back.
                    Date prevD1 = d1;
                    try {
                        d1 = LeadRegistrationActivity.this.sdf2.parse(date_src);

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // Only a from-date strictly after the to-date is rejected, so a range of one
                    // day is accepted.
                    if ( d1.after(d2)) {
                        Toast.makeText(LeadRegistrationActivity.this, "Select date is not valid", Toast.LENGTH_LONG).show();
                        d1 = prevD1;

                    }
                    else {
                        // On an accepted date the label changes, paging resets, the list empties,
                        // and datefrom plus the session from-date are updated before the reload.
                        // dateto keeps its current value.
                        set_cal.setText(formattedDate);
                        index = 0;
                        count = 0;
                        newLeadListDAOs.clear();
                        // resetting list
                        mAdapter.notifyDataSetChanged();
                           datefrom = date_src2;
                           // The session keeps the dd-MM-yyyy form, which init parses the next
                           // time the screen opens.
                           sessionManager.setFromDate(date_src);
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
     * Works like setCalendar but for the to-date: it changes d2, the second label, dateto and the
     * session to-date.
     */
    public void setCalendar2() {
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR); // current year

        mMonth = c.get(Calendar.MONTH); // current month

        mDay = c.get(Calendar.DAY_OF_MONTH); // current day
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                String  nmonth=(month+1)+"";
                // build the date as dd-MM-yyyy and yyyy-MM-dd
                String date_src=day+"-"+nmonth+"-"+year;
                String date_src2=year+"-"+nmonth+"-"+day;
                SimpleDateFormat sdf2 = null;
                String formattedDate = "";
                try {
                    sdf2 =new SimpleDateFormat("dd-MM-yyyy");
                    Date fromDate2 = sdf2.parse(date_src);
                    SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy");
                    formattedDate = sdf.format(fromDate2);

                    Date prevD2 = d2;
                    try {
                        // Updates the end of the range before the check below. A rejected
                        // to-date is put back to the previous d2 afterwards.
                        d2 = LeadRegistrationActivity.this.sdf2.parse(date_src);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    Log.e("date..is2",".."+d2+".."+d1);
                    // Runs the same check as the from-date picker, now with the newly chosen end
                    // date.
                    if ( d1.after(d2)) {
                        Toast.makeText(LeadRegistrationActivity.this, "Select date is not valid", Toast.LENGTH_LONG).show();
                        d2 = prevD2;

                    }
                    else {
                        // On an accepted end date the list resets and reloads from the first page,
                        // and datefrom keeps its current value.
                        set_cal2.setText(formattedDate);
                        index = 0;
                        count = 0;
                        newLeadListDAOs.clear();
                        // resetting list
                        mAdapter.notifyDataSetChanged();
                        dateto = date_src2;
                            sessionManager.setToDate(date_src);
                            sessionManager.setTerritoryId(idSpinner_1);
                            getPrepareData();
                        }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }}, mYear, mMonth, mDay);

        datePickerDialog.show();
    }


    @Override
    public void onBackPressed() {
        // Back always opens LeadHomeActivity. finishAffinity then closes this activity and the
        // activities below it in the task that share its affinity.
        Intent i = new Intent(this, LeadHomeActivity.class);
        startActivity(i);
        ActivityCompat.finishAffinity(LeadRegistrationActivity.this);
    }


    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation takes the same path as Back. Returning false tells the support library
        // that this method did not navigate up itself.
        onBackPressed();
        return false;
    }
}
