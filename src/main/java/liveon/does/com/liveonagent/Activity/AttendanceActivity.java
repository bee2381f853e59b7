/*
 * Shows one employee's attendance for a month as a list fetched from the server. On start it reads
 * the user id, device token and service URL from the session. It then formats the current month
 * and year and requests that month. The calendar icon opens a month picker; choosing a month
 * clears the list and requests the new month. Each successful response appends rows to the shared
 * list and binds a new adapter over it. Back and up navigation start the home screen and finish
 * this task's activities.
 */
package liveon.does.com.liveonagent.Activity;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.kal.rackmonthpicker.RackMonthPicker;
import com.kal.rackmonthpicker.listener.DateMonthDialogListener;
import com.kal.rackmonthpicker.listener.OnCancelMonthDialogListener;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import liveon.does.com.liveonagent.Adapter.AttedaceAdapter;
import liveon.does.com.liveonagent.Custom.CheckConnection;
import liveon.does.com.liveonagent.R;
import liveon.does.com.liveonagent.Server.Server;
import liveon.does.com.liveonagent.Session.SessionManager;
import liveon.does.com.liveonagent.dao.AttedaceDAO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AttendanceActivity extends AppCompatActivity implements View.OnClickListener {
    private RecyclerView attendaceRv;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Backing list for the adapter. onSuccess appends to it and a month pick clears it, so it
     * holds one month's rows only when a clear precedes each request.
     */
    private ArrayList<AttedaceDAO> attedaceDAOS;
    private AttedaceAdapter attedaceAdapter;
    private AttedaceDAO attedaceDAO;
    /**
     * month holds the two-digit "MM" form of the month and cyear the four-digit year. Both are
     * sent as the request's monthno and year.
     */
    String month="",cyear="";
    private Toolbar mToolbar;
    private ImageView calendarIv;
    TextView tv_date;
    SessionManager sessionManager;
    String Service_Url="",Media_Path="";
    private String deviceId,userId;
    private DatePickerDialog fromDatePickerDialog;
    /**
     * Left holding the "MM" pattern after initialize, and onClick reuses it to format the picked
     * month. Reordering the two assignments in initialize changes what month receives.
     */
    private SimpleDateFormat dateFormatter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance);
        initialize();
    }
    public void initialize(){
        mToolbar=(Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle("Attendance");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        attendaceRv=(RecyclerView)findViewById(R.id.attendaceRv);
        tv_date=(TextView)findViewById(R.id.tv_date);
        layoutManager=new LinearLayoutManager(this);
        attendaceRv.setLayoutManager(layoutManager);
        attedaceDAOS=new ArrayList<>();
        calendarIv=(ImageView)findViewById(R.id.calendarIv);
        calendarIv.setOnClickListener(this);

        sessionManager=new SessionManager(this);
        if (sessionManager!=null){
            String deviceidtoken=sessionManager.getDeviceidToken();
            HashMap<String,String> userDetails=sessionManager.getUserDetails();
            String serviceUrl=sessionManager.getServiceUrl();
            String mediaPath=sessionManager.getMediaPath();
            // Missing session values leave the defaults: userId and deviceId stay null, and
            // Service_Url and Media_Path stay empty strings.
            if (userDetails!=null){
                String userid=userDetails.get("user_id");
                if (userid!=null){
                    userId=userid;
                }
            }
            if (deviceidtoken!=null){
                deviceId=deviceidtoken;
            }
            if (serviceUrl!=null){
                Service_Url=serviceUrl;
            }
            if (mediaPath!=null){
                Media_Path=mediaPath;
            }
        }
        // One captured instant feeds the year, the month and the header label, so all three
        // describe the same month.
        Date date = Calendar.getInstance().getTime();
        dateFormatter = new SimpleDateFormat("yyyy", Locale.US);
        cyear =dateFormatter.format(date);
        dateFormatter = new SimpleDateFormat("MM", Locale.US);
        month =dateFormatter.format(date);
        // The adapter is bound to the still-empty list, so the screen shows no rows until a
        // response arrives.
        attedaceAdapter=new AttedaceAdapter(AttendanceActivity.this,attedaceDAOS);
        attendaceRv.setAdapter(attedaceAdapter);
        //For Display month name only...
        SimpleDateFormat month_date = new SimpleDateFormat("MMMM, yyyy");
        String month_name = month_date.format(date);
        tv_date.setText(month_name);
        // With no network the request is skipped, a toast is shown and the list stays empty.
        if (CheckConnection.haveNetworkConnection(AttendanceActivity.this)) {
            getAttedanceData(month,cyear);
        } else {
            Toast.makeText(AttendanceActivity.this, "Network is not available", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Posts a form with action "areport", the employee id, month, year, device id and the database
     * name held statically by HomeActivity. The result arrives later through the handler
     * callbacks, which show the progress dialog at start and dismiss it on every outcome handled
     * below.
     */
    public void getAttedanceData(String monthno,String year) {
        final ProgressDialog progressDialog = new ProgressDialog(AttendanceActivity.this);
        progressDialog.setMessage("Loading.....");
        // Cancelable only hides the dialog; the request keeps running and its callbacks still fill
        // the list.
        progressDialog.setCancelable(true);
        RequestParams params = new RequestParams();
        params.put("action", "areport");
        params.put("empid", userId);
        params.put("monthno", monthno);
        params.put("year",year);
        params.put("deviceid", deviceId);
        params.put("database", HomeActivity.Database_Name);
        Log.e("today_params", String.valueOf(params));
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
                Log.d("attedance_res", response.toString());

                try {
                    // Only a "status" equal to "success", ignoring case, counts as data; any other
                    // status shows "Data Not Found" and adds no rows.
                    if (response.has("status") && response.getString("status").equalsIgnoreCase("success")) {
                        progressDialog.dismiss();
                        // Each entry of the "date" array must carry date, intime, outtime and
                        // attendance. A missing key throws JSONException into the catch, and rows
                        // added before that entry stay in the list.
                        JSONArray jsonArray = response.getJSONArray("date");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            attedaceDAO = new AttedaceDAO();
                            attedaceDAO.setDate(jsonObject.getString("date"));
                            attedaceDAO.setInTime(jsonObject.getString("intime"));
                            attedaceDAO.setOutTime(jsonObject.getString("outtime"));
                            attedaceDAO.setStatus(jsonObject.getString("attendance"));
                            attedaceDAOS.add(attedaceDAO);
                        }
                        // A new adapter over the same list replaces the old one, which refreshes
                        // the view with the appended rows.
                        attedaceAdapter = new AttedaceAdapter(AttendanceActivity.this, attedaceDAOS);
                        attendaceRv.setAdapter(attedaceAdapter);
                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(AttendanceActivity.this, "Data Not Found ", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    progressDialog.dismiss();
                    Toast.makeText(AttendanceActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                super.onFailure(statusCode, headers, res, t);
                progressDialog.dismiss();
                Toast.makeText(AttendanceActivity.this, "Error occured", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id=v.getId();
        if (id==R.id.calendarIv){
            new RackMonthPicker(AttendanceActivity.this)
                    .setLocale(Locale.ENGLISH)
                    .setPositiveButton(new DateMonthDialogListener() {
                        @Override
                        public void onDateMonth(int month, int startDate, int endDate, int year, String monthLabel) {
                            Calendar calendar = Calendar.getInstance();
                            calendar.set(year,month-1,1);
                            AttendanceActivity.this.month=dateFormatter.format(calendar.getTime());

                            calendar.set(Calendar.MONTH,month-1);
                            // The "MMMM" pattern yields the full month name for the header, for
                            // example "March , " followed by the year.
                            SimpleDateFormat format_month = new SimpleDateFormat("MMMM");
                            format_month.setCalendar(calendar);
                            String name_month = format_month.format(calendar.getTime());

                            Log.e("date","month"+AttendanceActivity.this.month+"year"+year+"monthname"+name_month);
                            tv_date.setText(name_month+" , "+year);
                            cyear=String.valueOf(year);
                            // Clearing first keeps the new month's rows from being appended after
                            // the old ones. The notify empties the view at once, before the
                            // response arrives.
                            attedaceDAOS.clear();
                            attedaceAdapter.notifyDataSetChanged();
                            if (CheckConnection.haveNetworkConnection(AttendanceActivity.this)) {
                                // This sends the picker's raw number unpadded, for example "3",
                                // while the first request sends the zero-padded field, for example
                                // "03".
                                getAttedanceData(String.valueOf(month),cyear);
                            } else {
                                Toast.makeText(AttendanceActivity.this, "Network is not available", Toast.LENGTH_LONG).show();
                            }
                        }
                    })
                    .setNegativeButton(new OnCancelMonthDialogListener() {
                        @Override
                        public void onCancel(AlertDialog dialog) {
                            dialog.dismiss();
                        }
                    })
                    .show();
        }
    }

    @Override
    public void onBackPressed(){
        // Starts HomeActivity, then finishAffinity closes this activity and those below it in the
        // task that share its affinity.
        startActivity(new Intent(AttendanceActivity.this,HomeActivity.class));
        ActivityCompat.finishAffinity(AttendanceActivity.this);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        // Navigation is already handled by onBackPressed, so false is returned.
        return false;
    }
}
