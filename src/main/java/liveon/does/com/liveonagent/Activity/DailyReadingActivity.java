/*
 * Shows a paged list of daily readings for the signed-in user between a from date and a to date.
 * initialize reads the user, device token, service URL and both dates from SessionManager, shows
 * the dates on two labels and sends the first page request through getReadingData. Picking a date
 * in either dialog is checked against the other date; if accepted, the paging state and list are
 * reset, the date is saved back to the session and page zero is fetched again. Scrolling for more
 * adds a placeholder row, moves the offset by 10 and fetches the next page, which onSuccess
 * appends after removing the placeholder.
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
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import liveon.does.com.liveonagent.Adapter.DailyReadingAdapter;
import liveon.does.com.liveonagent.Custom.CheckConnection;
import liveon.does.com.liveonagent.Interface.OnLoadMoreListener;
import liveon.does.com.liveonagent.R;
import liveon.does.com.liveonagent.Server.Server;
import liveon.does.com.liveonagent.Session.SessionManager;
import liveon.does.com.liveonagent.dao.DailyReadingDAO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DailyReadingActivity extends AppCompatActivity {

    /**
     * All four fields below are shared between the load-more callback and the response handler, so
     * they must only change on the thread that runs those callbacks.
     */
    private RecyclerView readingRv;
    private RecyclerView.LayoutManager layoutManager;
    private DailyReadingAdapter dailyReadingAdapter;
    private OnLoadMoreListener loadMoreListener;
    private ArrayList<DailyReadingDAO> dailyReadingDAOS;
    private DailyReadingDAO dailyReadingDAO;
    /**
     * List size at the last load-more, placeholder included; zero means the next response is a
     * first page with no placeholder to remove.
     */
    private int index = 0;
    /**
     * Starts at 10 and changes only in load-more, so "index == 0 && end == 10" holds just until
     * the first load-more has run.
     */
    private int end = 10;
    /**
     * Row offset sent as "from"; it grows by 10 per load-more, so the second page asks for rows
     * from offset 10 and the third from offset 20.
     */
    private int count = 0;
    Toolbar mToolbar;
    /**
     * Prefixed to each row's milo_image value to build the image address stored on the row.
     */
    private String IMAGE_BASE_URL = "http://media-host.example/";

    /**
     * Static, so the values read from the session stay visible to other code after this activity
     * is gone.
     */
    public static String user_id = "", Id = "";
    SessionManager sessionManager;
    private int mYear, mMonth, mDay;
    LinearLayout lay_cal_app, lay_cal_app2;
    /**
     * Request-format dates (year first); values built by the pickers are not zero-padded, unlike
     * the yyyy-MM-dd ones made at start-up.
     */
    String datefrom = "", dateto = "";
    /**
     * Parsed from and to dates used only to reject a picked date that would reverse the range.
     */
    Date d1 = null, d2 = null;
    private TextView set_cal, set_cal2;

    /**
     * Session dates in dd-MM-yyyy, the form the pickers save back with setFromDate and setToDate.
     */
    private String From_Date = "", To_Date = "";
    String Service_Url = "", Media_Path = "";
    SimpleDateFormat sdf, sdf2;
    private String formattedDate, formattedDate2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_reading);
        // Keeps the keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        initialize();
    }

    public void initialize() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle("Daily Reading");
        int color_code = Color.parseColor("#FFFFFF");
        mToolbar.setTitleTextColor(color_code);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        readingRv = (RecyclerView) findViewById(R.id.readingRv);
        layoutManager = new LinearLayoutManager(DailyReadingActivity.this);
        readingRv.setLayoutManager(layoutManager);
        lay_cal_app = (LinearLayout) findViewById(R.id.lay_cal_app);
        lay_cal_app2 = (LinearLayout) findViewById(R.id.lay_cal_app2);
        set_cal = (TextView) findViewById(R.id.set_cal);
        set_cal2 = (TextView) findViewById(R.id.set_cal2);
        dailyReadingDAOS = new ArrayList<>();

        sessionManager = new SessionManager(this);
        // Each session value is copied only when non-null, so a missing value leaves the
        // empty-string default in place.
        if (sessionManager != null) {
            String deviceitokne = sessionManager.getDeviceidToken();
            HashMap<String, String> userid = sessionManager.getUserDetails();
            String from = sessionManager.getFromDate();
            String to = sessionManager.getToDate();
            String path = sessionManager.getServiceUrl();
            String mediapath = sessionManager.getMediaPath();

            if (from != null) {
                From_Date = from;
            }
            if (to != null) {
                To_Date = to;
            }
            if (userid != null) {
                String userd = userid.get("user_id");
                if (userd != null) {
                    user_id = userd;
                }
            }
            if (deviceitokne != null) {
                Id = deviceitokne;
            }
            if (path != null) {
                Service_Url = path;
            }
            if (mediapath != null) {
                Media_Path = mediapath;
            }
        }
        // Converts the stored dd-MM-yyyy dates to dd-MMM-yyyy for the labels; if either is missing
        // or malformed the parse throws, the trace is printed and the label text stays unset.
        try {
            sdf = new SimpleDateFormat("dd-MMM-yyyy");
            sdf2 = new SimpleDateFormat("dd-MM-yyyy");
            Date d22 = sdf2.parse(From_Date);
            Date d33 = sdf2.parse(To_Date);
            formattedDate = sdf.format(d22);
            formattedDate2 = sdf.format(d33);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        set_cal.setText(formattedDate);
        set_cal2.setText(formattedDate2);
        try {
            // To_Date is parsed first, so if it fails the jump to catch leaves d1 null as well,
            // and then neither picker check applies.
            d2 = sdf2.parse(To_Date);
            d1 = sdf2.parse(From_Date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        lay_cal_app.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setCalendar();
            }
        });
        lay_cal_app2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setCalendar2();
            }
        });
        // The adapter holds the same list object, so the clear and add calls below change what it
        // shows.
        dailyReadingAdapter = new DailyReadingAdapter(readingRv, dailyReadingDAOS,DailyReadingActivity.this);
        readingRv.setAdapter(dailyReadingAdapter);
        loadMoreListener = new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // null entry acts as the loading row until the next page arrives
                dailyReadingDAOS.add(null);
                dailyReadingAdapter.notifyItemInserted(dailyReadingDAOS.size() - 1);
                // The Handler posts the rest as a later message on this thread's looper instead of
                // running it inside onLoadMore.
                Handler handler = new Handler();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Size counts the placeholder; with 10 rows loaded it becomes 11, end
                        // becomes 21 and count goes from 0 to 10.
                        index = dailyReadingDAOS.size();
                        end = index + 10;
                        count = count + 10;
                        // A new adapter is attached for each load-more; its listener is set only
                        // in onSuccess.
                        dailyReadingAdapter = new DailyReadingAdapter(readingRv, dailyReadingDAOS,DailyReadingActivity.this);
                        readingRv.setAdapter(dailyReadingAdapter);
                        if (CheckConnection.haveNetworkConnection(DailyReadingActivity.this))
                        {
                            getReadingData(count);
                        } else {
                            Toast.makeText(DailyReadingActivity.this, "Network is not available", Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        };
        dailyReadingAdapter.setOnLoadMoreListener(loadMoreListener);
        // The first request reads the dates back from the labels and reformats them to yyyy-MM-dd,
        // so if a label could not be set the parse throws here and no request is sent.
        if (CheckConnection.haveNetworkConnection(DailyReadingActivity.this))
        {
            try {
                SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd");
                SimpleDateFormat formatter2 = new SimpleDateFormat("dd-MMM-yyyy");

                Date date3 = formatter2.parse(set_cal.getText().toString());
                Date date4 = formatter2.parse(set_cal2.getText().toString());

                String datefrom = formatter1.format(date3);
                String dateto = formatter1.format(date4);

                // Resets paging before the first page so onSuccess treats the response as page
                // zero.
                index = 0;
                count = 0;
                dailyReadingDAOS.clear();
                dailyReadingAdapter.notifyDataSetChanged();

                // The locals share names with the fields, so this. is needed to store them where
                // getReadingData reads them.
                this.datefrom = datefrom;
                this.dateto = dateto;

                getReadingData(count);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(DailyReadingActivity.this, "Network is not available", Toast.LENGTH_LONG).show();
        }
    }

    public void setCalendar() {
        // The dialog opens on today's date, not on the current from date.
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year,
                                  int monthOfYear, int dayOfMonth) { 
                // DatePicker months are zero-based, so one is added before building the text
                // dates.
                monthOfYear = monthOfYear + 1;
                // datetime is day-month-year for the session and the range check; date_ is
                // year-month-day for the request.
                String datetime = dayOfMonth + "-" + (monthOfYear) + "-" + year;
                String date_ = year + "-" + monthOfYear + "-" + dayOfMonth;
                String date2 = "";
                try {
                    SimpleDateFormat formatter3 = new SimpleDateFormat("dd-MM-yyyy");
                    Date date4 = formatter3.parse(datetime);
                    // This local sdf2 (dd-MMM-yyyy) shadows the field, so the outer instance is
                    // named below to parse datetime in dd-MM-yyyy.
                    SimpleDateFormat sdf2 = new SimpleDateFormat("dd-MMM-yyyy");
                    date2 = sdf2.format(date4);
                    Date picked = null;
                    try {
                        picked = DailyReadingActivity.this.sdf2.parse(datetime);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // The from date is applied only when it is not after the to date. The to date
                    // is held in d2 from start-up or the last accepted pick.
                    if (d2 != null && picked.after(d2)) {
                        Toast.makeText(DailyReadingActivity.this, "Select date is not valid", Toast.LENGTH_LONG).show();
                    } else {
                        // On an accepted date the list restarts from offset zero with the new
                        // range, and the date is saved so the next start of this screen uses it.
                        d1 = picked;
                        set_cal.setText(date2);
                        index = 0;
                        count = 0;
                        dailyReadingDAOS.clear();
                        dailyReadingAdapter.notifyDataSetChanged();
                        datefrom = date_;
                        sessionManager.setFromDate(datetime);
                        getReadingData(count);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }, mYear, mMonth, mDay);
        datePickerDialog.show();
    }

    /**
     * Mirrors setCalendar for the to date; the from date is checked against it instead.
     */
    public void setCalendar2() {
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year,
                                  int monthOfYear, int dayOfMonth) {
                monthOfYear = monthOfYear + 1;
                String datetime = dayOfMonth + "-" + (monthOfYear) + "-" + year;
                String date_ = year + "-" + monthOfYear + "-" + dayOfMonth;
                String date2 = "";
                try {
                    SimpleDateFormat formatter3 = new SimpleDateFormat("dd-MM-yyyy");
                    Date date4 = formatter3.parse(datetime);
                    SimpleDateFormat sdf2 = new SimpleDateFormat("dd-MMM-yyyy");
                    date2 = sdf2.format(date4);
                    Date picked = null;
                    try {
                        picked = DailyReadingActivity.this.sdf2.parse(datetime);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    Log.e("date..is2", ".." + picked + ".." + d1);
                    // A to date equal to the from date passes; only a from date after the picked
                    // date is rejected.
                    if (d1 != null && d1.after(picked)) {
                        Toast.makeText(DailyReadingActivity.this, "Select date is not valid", Toast.LENGTH_LONG).show();
                    } else {
                        d2 = picked;
                        set_cal2.setText(date2);
                        index = 0;
                        count = 0;
                        dailyReadingDAOS.clear();
                        dailyReadingAdapter.notifyDataSetChanged();
                        dateto = date_;
                        sessionManager.setToDate(datetime);
                        getReadingData(count);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }

            }
        }, mYear, mMonth, mDay);
        datePickerDialog.show();
    }

    /**
     * count is the row offset; each call builds a new progress dialog, shown when the request
     * starts and dismissed on each response path.
     */
    public void getReadingData(int count) {
        final ProgressDialog progressDialog = new ProgressDialog(DailyReadingActivity.this);
        progressDialog.setMessage("Loading.....");
        progressDialog.setCancelable(true);

        RequestParams para = new RequestParams();
        para.put("deviceid", Id);
        para.put("action", "readinglist");
        para.put("empid", user_id);
        para.put("from", String.valueOf(count));
        // Page size is fixed at 10, the same step load-more adds to count.
        para.put("to", "10");
        para.put("fromdate", datefrom);
        para.put("todate", dateto);
        // The database name comes from a static field on HomeActivity, so it is read at the moment
        // the request is built.
        para.put("database", HomeActivity.Database_Name);
        Log.e("para", "" + para.toString());
        Server.post(Service_Url, para, new JsonHttpResponseHandler() {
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
                Log.e("getReview_res ", response.toString());
                try {
                    // Only a status of "Success" (any case) is treated as data; any other status
                    // shows the server's msg text.
                    if (response.has("status") && response.getString("status").equalsIgnoreCase("Success")) {
                        progressDialog.dismiss();
                        JSONArray jsonArray = response.getJSONArray("data");

                        // A nonzero index means a load-more added the null placeholder as the last
                        // item, so it is removed before new rows are appended.
                        if (index != 0) {
                            dailyReadingDAOS.remove(dailyReadingDAOS.size() - 1);
                            dailyReadingAdapter.notifyItemRemoved(dailyReadingDAOS.size());
                        }
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {

                                // getString throws JSONException when a key is absent, which
                                // abandons the rest of the page and shows the generic error toast;
                                // rows added before that stay in the list.
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    dailyReadingDAO = new DailyReadingDAO();
                                    // Empty values and the literal text "null" are both stored as
                                    // an empty string so the row has no missing fields.
                                    if (!jsonObject.getString("reading").equalsIgnoreCase("") && !jsonObject.getString("reading").equalsIgnoreCase("null") && jsonObject.getString("reading") != null) {
                                        dailyReadingDAO.setReading(jsonObject.getString("reading"));
                                    } else {
                                        dailyReadingDAO.setReading("");
                                    }
                                    if (!jsonObject.getString("milo_image").equalsIgnoreCase("") && !jsonObject.getString("milo_image").equalsIgnoreCase("null") && jsonObject.getString("milo_image") != null) {
                                        dailyReadingDAO.setImage(IMAGE_BASE_URL + jsonObject.getString("milo_image"));
                                    } else {
                                        dailyReadingDAO.setImage("");
                                    }
                                    if (!jsonObject.getString("checkinstatus").equalsIgnoreCase("") && !jsonObject.getString("checkinstatus").equalsIgnoreCase("null") && jsonObject.getString("checkinstatus") != null) {
                                        // "1" becomes Check In and any other non-empty value
                                        // becomes Check Out.
                                        if (jsonObject.getString("checkinstatus").equalsIgnoreCase("1")) {
                                            dailyReadingDAO.setCheckinstatus("Check In");
                                        } else {
                                            dailyReadingDAO.setCheckinstatus("Check Out");
                                        }
                                    } else {
                                        dailyReadingDAO.setCheckinstatus("");
                                    }
                                    if (!jsonObject.getString("add_date").equalsIgnoreCase("") && !jsonObject.getString("add_date").equalsIgnoreCase("null") && jsonObject.getString("add_date") != null) {
                                        String orgTime = jsonObject.getString(("add_date"));
                                        String date2 = "";
                                        // add_date must be yyyy-MM-dd HH:mm:ss; it is rewritten as
                                        // day-month-year, a comma and the time, and a parse
                                        // failure ends the loop through the ParseException catch.
                                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                        SimpleDateFormat formatter2 = new SimpleDateFormat("dd-MM-yyyy,HH:mm:ss");
                                        Date date = formatter.parse(orgTime);
                                        date2 = formatter2.format(date);

                                        dailyReadingDAO.setAdd_date(date2);
                                    } else {
                                        dailyReadingDAO.setAdd_date("");
                                    }
                                    dailyReadingDAOS.add(dailyReadingDAO);
                            }

                            // Only the first page before any load-more attaches the adapter again
                            // here; later pages reuse the adapter that load-more attached.
                            if (index == 0 && end == 10) {
                                readingRv.setAdapter(dailyReadingAdapter);
                            }
                            dailyReadingAdapter.notifyDataSetChanged();
                            dailyReadingAdapter.setLoaded();
                            // The adapter made for a load-more asks for the next page only once
                            // this page's rows are in, so an empty or failed page ends the paging.
                            dailyReadingAdapter.setOnLoadMoreListener(loadMoreListener);
                        } else {
                            // An empty page still refreshes the list, since the placeholder may
                            // just have been removed above.
                            dailyReadingAdapter.notifyDataSetChanged();
                            progressDialog.dismiss();
                            Toast.makeText(DailyReadingActivity.this, "More Data not Found", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(DailyReadingActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                } catch (ParseException | JSONException e) {
                    progressDialog.dismiss();
                    Toast.makeText(DailyReadingActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                progressDialog.dismiss();
                // The placeholder is removed only if paging is under way and the last item really
                // is null, so a first-page failure or an empty list is left as is.
                if (index != 0 && !dailyReadingDAOS.isEmpty() && dailyReadingDAOS.get(dailyReadingDAOS.size() - 1) == null) {
                    dailyReadingDAOS.remove(dailyReadingDAOS.size() - 1);
                    dailyReadingAdapter.notifyItemRemoved(dailyReadingDAOS.size());
                }
                Log.e("error..is..", ".." + responseString);
                Toast.makeText(DailyReadingActivity.this, "Error occured", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Goes to HomeActivity and finishes every activity in this task below it, so back never
        // returns to the reading list.
        startActivity(new Intent(DailyReadingActivity.this, HomeActivity.class));
        ActivityCompat.finishAffinity(DailyReadingActivity.this);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation reuses the back behaviour; returning false is fine because the activity is
        // already finishing.
        onBackPressed();
        return false;
    }
}
