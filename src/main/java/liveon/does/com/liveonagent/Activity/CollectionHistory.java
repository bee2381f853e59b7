/*
 * Shows one day's collection or pending-collection entries for a chosen territory, with running
 * totals. init reads values from the session and the "Request" intent extra, sets up the views,
 * and then loads the territory list. Picking a territory in the spinner, or a date in the picker,
 * clears the list and totals and posts either the collection request or the pending request for
 * the current date and territory. Both response handlers append rows to the shared collectionDAOs
 * list that CollectionAdapter displays, and add amounts into the shared total fields, so every
 * caller zeroes those totals first. Back and up navigation both return to HomeActivity and close
 * this task's earlier activities.
 */
package liveon.does.com.liveonagent.Activity;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import liveon.does.com.liveonagent.Adapter.CollectionAdapter;
import liveon.does.com.liveonagent.Adapter.TerritoryAdapter;
import liveon.does.com.liveonagent.Custom.CheckConnection;
import liveon.does.com.liveonagent.R;
import liveon.does.com.liveonagent.Server.Server;
import liveon.does.com.liveonagent.Session.SessionManager;
import liveon.does.com.liveonagent.dao.CollectionDAO;
import liveon.does.com.liveonagent.dao.TerritoryDAO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as click listener only for the calendar icon; onClick opens the date picker whichever view
 * is passed.
 */
public class CollectionHistory extends AppCompatActivity implements View.OnClickListener {
    private SessionManager sessionManager;
    private RecyclerView collectionRv;
    LinearLayoutManager layoutManager;
    private ArrayList<CollectionDAO> collectionDAOs;
    private CollectionDAO collectionDAO;
    private CollectionAdapter collectionAdapter;
    TextView tv_date;
    /**
     * Total labels written by getcoll and pendingcoll as the rupee sign followed by a double, for
     * example "₹ 350.0".
     */
    public TextView tvcoll_totamt, tvcoll_totdaily, txt_totloandaily, txt_totloanweek, txt_totloanmonth, tvcoll_totrd, tvcoll_totsaving;
    LinearLayout lay_more, lay_more1, lay_more2, lay_more3, lay_main, lay_bottom_main;
    private ImageView calendarIv;
    TextView txt_hide;
    /**
     * Request date sent as the date parameter; init sets it to today and each date picked in
     * setDate replaces it.
     */
    String date="";
    private SimpleDateFormat dateFormatter;
    private DatePickerDialog fromDatePickerDialog;
    String cyear = "";
    /**
     * Running sums shared by both response handlers. The handlers only add to them, so each caller
     * sets all seven back to 0 before it starts a request; otherwise a reload would add onto the
     * previous totals.
     */
    double totamt=0, totloanD=0, totloanW=0, totloanM=0, totdaily=0, totsaving=0, totrd=0;
    TerritoryAdapter territoryAdapter;
    TerritoryDAO territoryDAO;
    ArrayList<TerritoryDAO> territoryDAOs;
    private Spinner territry_spinner;
    /**
     * Id and name of the territory currently selected in the spinner; terittorid is sent as
     * territoryid, and is "0" while the placeholder row is selected.
     */
    String terittorname = "", terittorid = "";
    TextView textView;
    TextView typeView;
    /**
     * Endpoint that every request posts to, copied from the session; it stays empty when the
     * session has no service URL.
     */
    String Service_Url = "";
    String Media_Path = "";

    private Toolbar mToolbar;
    /**
     * Request holds the intent extra that picks the mode, "Collection" or "Pending"; user_id and
     * Id come from the session and stay null when it has none.
     */
    private String user_id, Id, Request;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection_history);

        init();
    }

    /**
     * Binds views, reads session and intent values, wires listeners, applies the mode's title and
     * layout, and only then starts the territory load. The listener and Request are therefore in
     * place before the territory response fills the spinner.
     */
    private void init() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        collectionRv = (RecyclerView) findViewById(R.id.collectionRv);
        tv_date = (TextView) findViewById(R.id.tv_date);
        tvcoll_totamt = (TextView) findViewById(R.id.tvcoll_totamt);
        tvcoll_totdaily = (TextView) findViewById(R.id.tvcoll_totdaily);
        txt_totloandaily = (TextView) findViewById(R.id.txt_totloandaily);
        txt_totloanweek = (TextView) findViewById(R.id.txt_totloanweek);
        txt_totloanmonth = (TextView) findViewById(R.id.txt_totloanmonth);
        tvcoll_totsaving = (TextView) findViewById(R.id.tvcoll_totsaving);
        tvcoll_totrd = (TextView) findViewById(R.id.tvcoll_totrd);
        territry_spinner = (Spinner)findViewById(R.id.territry_spinner);
        textView = (TextView) findViewById(R.id.textView);
        typeView = (TextView) findViewById(R.id.typeView);
        lay_more1=(LinearLayout)findViewById(R.id.lay_more1);
        lay_more2=(LinearLayout)findViewById(R.id.lay_more2);
        lay_more3=(LinearLayout)findViewById(R.id.lay_more3);
        lay_more=(LinearLayout)findViewById(R.id.lay_more);
        lay_main=(LinearLayout)findViewById(R.id.lay_main);
        lay_bottom_main=(LinearLayout)findViewById(R.id.lay_bottom_main);
        txt_hide = (TextView)findViewById(R.id.txt_hide);

        calendarIv = (ImageView) findViewById(R.id.calendarIv);
        // Created before the spinner listener is attached, because the listener looks up rows in
        // this list by position.
        territoryDAOs = new ArrayList<>();

        setSupportActionBar(mToolbar);
        int title = Color.parseColor("#FFFFFF");
        mToolbar.setTitleTextColor(title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        sessionManager = new SessionManager(this);
        layoutManager = new LinearLayoutManager(this);
        // The adapter is built over collectionDAOs itself, so clearing or filling that list and
        // calling notifyDataSetChanged is how the screen's rows change.
        collectionRv.setLayoutManager(layoutManager);

        calendarIv.setOnClickListener(this);
        collectionDAOs = new ArrayList<>();

        if (sessionManager != null) {
            String ID = sessionManager.getDeviceidToken();
            HashMap<String, String> userd = sessionManager.getUserDetails();
            String servc = sessionManager.getServiceUrl();
            String medic = sessionManager.getMediaPath();

            if (userd != null) {
                String emp = userd.get("user_id");
                if (null != emp) {
                    user_id = emp;
                }
            }

            if (ID != null) {
                Id = ID;
            }
            Intent intent = getIntent();
            if (intent != null) {
                Request = intent.getStringExtra("Request");
            }
            if (servc != null) {
                Service_Url = servc;
            }
            if (medic != null) {
                Media_Path = medic;
            }
        }

        collectionAdapter = new CollectionAdapter(this, collectionDAOs);
        collectionRv.setAdapter(collectionAdapter);

        // Each selection, including the placeholder at position 0, reloads data for that
        // territory. The spinner's initial selection of position 0 also reaches here once the
        // territory adapter is set, so the first fetch is sent with territoryid "0".
        territry_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                terittorname = String.valueOf(territoryDAOs.get(position).getTerritoryname());
                terittorid = String.valueOf(territoryDAOs.get(position).getTerritoryid());
                Log.e("ravin.", ".." + ".1.." + terittorid);

                if (CheckConnection.haveNetworkConnection(getApplicationContext())) {

                    Log.e("request", Request);

                    // "Collection" is matched after trimming and "Pending" exactly; any other
                    // Request value sends no request.
                    if (Request.trim().equals("Collection")) {
                        Log.e("request", Request);
                        totamt = 0;
                        totloanD = 0;
                        totloanW = 0;
                        totloanM = 0;
                        totdaily = 0;
                        totrd = 0;
                        totsaving = 0;
                        // The list is emptied and the view refreshed before the request, so old
                        // rows disappear while the new ones load.
                        collectionDAOs.clear();
                        collectionAdapter.notifyDataSetChanged();
                        getcoll();
                    } else if (Request.equals("Pending")) {
                        totamt = 0;
                        totloanD = 0;
                        totloanW = 0;
                        totloanM = 0;
                        totdaily = 0;
                        totrd = 0;
                        totsaving = 0;
                        collectionDAOs.clear();
                        collectionAdapter.notifyDataSetChanged();
                        pendingcoll();
                    }
                } else {
                    Toast.makeText(getApplicationContext(),"Network is not available",Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        final Calendar newCalendar = Calendar.getInstance();
        Date cd = newCalendar.getTime();
        // Locale.US keeps ASCII digits in the date parameter whatever the device locale; this
        // formats today as the initial request date.
        dateFormatter = new SimpleDateFormat("yyy-MM-d", Locale.US);
        date = dateFormatter.format(cd);
        Log.e("date",date);
        // Display format only; it uses the default locale, and the leading space is part of the
        // pattern.
        SimpleDateFormat df = new SimpleDateFormat(" d MMMM, yyyy");
        String frmat_date = df.format(cd);
        Log.e("date df",frmat_date);
        tv_date.setText(frmat_date);

        // Toggles the three extra total rows and uses txt_hide's label as the state: "Hide"
        // collapses them and relabels to "Show", "Show" expands them and relabels to "Hide", and
        // any other label changes nothing.
        lay_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(txt_hide.getText().toString().equalsIgnoreCase("Hide"))
                {
                    lay_more1.setVisibility(View.GONE);
                    lay_more2.setVisibility(View.GONE);
                    lay_more3.setVisibility(View.GONE);
                    txt_hide.setText("Show");
                }
                else if(txt_hide.getText().toString().equalsIgnoreCase("Show"))
                {
                    lay_more1.setVisibility(View.VISIBLE);
                    lay_more2.setVisibility(View.VISIBLE);
                    lay_more3.setVisibility(View.VISIBLE);
                    txt_hide.setText("Hide");
                }

            }
        });

        // Both modes start with the extra rows hidden and textView invisible; only Collection
        // shows the bottom totals bar and labels the column "Amount".
        if(Request.trim().equals("Collection")) {
            getSupportActionBar().setTitle("Today Collection");

            textView.setVisibility(View.INVISIBLE);
            lay_more1.setVisibility(View.GONE);
            lay_more2.setVisibility(View.GONE);
            lay_more3.setVisibility(View.GONE);
            lay_bottom_main.setVisibility(View.VISIBLE);

            typeView.setText("Amount");



        }
        else if(Request.equals("Pending")){
            getSupportActionBar().setTitle("Today Pending");

            textView.setVisibility(View.INVISIBLE);
            lay_more1.setVisibility(View.GONE);
            lay_more2.setVisibility(View.GONE);
            lay_more3.setVisibility(View.GONE);
            lay_bottom_main.setVisibility(View.GONE);


        }
        // Territories load only when there is a network. Without one the spinner stays empty, so
        // no selection fires and no list request is sent.
        if (CheckConnection.haveNetworkConnection(getApplicationContext())) {
            territory();
        } else {
            Toast.makeText(getApplicationContext(), "Network is not available",Toast.LENGTH_LONG ).show();
        }

    }

    /**
     * Posts the territory action. On success it fills the spinner with a "Select Territory"
     * placeholder followed by one entry per returned territory, shown as
     * territoryname(hterritoryname). Entries are appended to territoryDAOs, which init calls this
     * on once.
     */
    public void territory() {

        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading.....");
        progressDialog.setCancelable(true);
        RequestParams params = new RequestParams();
        params.put("deviceid", Id);
        params.put("action", "territory");
        params.put("empid",user_id);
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
                    // Status is compared case-insensitively; any other status shows the server's
                    // msg text.
                    if (response.has("status") && response.getString("status").equalsIgnoreCase("Success")) {
                        progressDialog.dismiss();
                        JSONArray jsonArray = response.getJSONArray("data");
                        Log.e("success data length ", String.valueOf(jsonArray.length()));
                        if (jsonArray.length() != 0) {
                            // The placeholder is added during the pass for i == 0, so it exists
                            // only when at least one territory is returned. For example, two
                            // territories give three spinner rows, and positions 1 and 2 map to
                            // data indexes 0 and 1.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // placeholder entry at the top of the spinner
                                if(i == 0){
                                    territoryDAO = new TerritoryDAO();
                                    territoryDAO.setTerritoryid("0");
                                    territoryDAO.setTerritoryname("Select Territory");
                                    territoryDAOs.add(territoryDAO);
                                }
                                territoryDAO = new TerritoryDAO();
                                territoryDAO.setTerritoryid(jsonArray.getJSONObject(i).getString("territoryid"));
                                territoryDAO.setTerritoryname(jsonArray.getJSONObject(i).getString("territoryname")
                                +"("+jsonArray.getJSONObject(i).getString("hterritoryname")+")");
                                territoryDAOs.add(territoryDAO);

                            }
                            // The adapter is set after the loop, so the selection listener always
                            // sees the complete list.
                            territoryAdapter=new TerritoryAdapter(CollectionHistory.this,territoryDAOs);
                            territry_spinner.setAdapter(territoryAdapter);
                        } else {
                            Toast.makeText(CollectionHistory.this, "Data Not Found", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        progressDialog.dismiss();

                        // If msg is absent, getString throws JSONException, and the catch below
                        // shows "Error occured" instead.
                        Toast.makeText(CollectionHistory.this, response.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    progressDialog.dismiss();
                    Toast.makeText(CollectionHistory.this, "Error occured", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

                super.onFailure(statusCode, headers, responseString, throwable);
                progressDialog.dismiss();
                Toast.makeText(CollectionHistory.this, "Error occured", Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * Posts the collection action for the current date and terittorid. It appends one
     * CollectionDAO per returned row, classifies each row by the first letter of accounttypename,
     * and adds damount into totamt and into at most one category total. Callers must zero the
     * totals and clear the list first. The dialog cannot be cancelled here, unlike the other two
     * requests.
     */
    public void getcoll() {

        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading.....");
        progressDialog.setCancelable(false);
        RequestParams params = new RequestParams();
        params.put("action", "collection");
        params.put("actionfor", "collection");
        params.put("date", date);
        params.put("empid", user_id);
        params.put("deviceid", Id);
        params.put("territoryid", terittorid);
        params.put("database", HomeActivity.Database_Name);
        Log.e("today_params", params.toString());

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
                Log.d("attedance_res", response.toString());
                try {
                    if (response.has("status") && response.getString("status").equalsIgnoreCase("success")) {
                        progressDialog.dismiss();
                        // Rows are read from the array under the "date" key, whereas territory
                        // reads "data".
                        JSONArray data = response.getJSONArray("date");
                        if (data.length() != 0) {
                            for (int i = 0; i < data.length(); i++) {

                                JSONObject jsonObject = data.getJSONObject(i);

                                collectionDAO = new CollectionDAO();
                                collectionDAO.setPage_name("collection");
                                collectionDAO.setFullname(jsonObject.getString("fullname"));
                                collectionDAO.setAmount(jsonObject.getString("damount"));
                                String a= jsonObject.getString("accounttypename");
                                // Only the first character decides the category, ignoring case: D
                                // is Daily, L is a loan split by depositmethodid, S is Saving, R
                                // is RD. A row starting with any other letter is still listed and
                                // counted in totamt, but gets no type and no category total.
                                char b=a.charAt(0);

                                // Every row is added here before classification, so totamt is the
                                // sum of all rows, including ones no category claims.
                                totamt = totamt + Double.parseDouble(jsonObject.getString("damount"));


                                if(String.valueOf(b).equalsIgnoreCase("D"))

                                {
                                    totdaily = totdaily + Double.parseDouble(jsonObject.getString("damount"));
                                    collectionDAO.setType("Daily");
                                }
                                else if(String.valueOf(b).equalsIgnoreCase("L"))

                                {
                                    // depositmethodid "1", "2" and "3" select the daily, weekly
                                    // and monthly loan totals. A loan row with any other id counts
                                    // only toward totamt and is left without a type.
                                    if (jsonObject.getString("depositmethodid").equalsIgnoreCase("1")) {
                                        collectionDAO.setType("LoanDaily");
                                        totloanD = totloanD + Double.parseDouble(jsonObject.getString("damount"));
                                    }
                                    else if (jsonObject.getString("depositmethodid").equalsIgnoreCase("2")) {
                                        collectionDAO.setType("LoanWeekly");
                                         totloanW = totloanW + Double.parseDouble(jsonObject.getString("damount"));
                                    }
                                    else if (jsonObject.getString("depositmethodid").equalsIgnoreCase("3")) {
                                        collectionDAO.setType("LoanMonthly");
                                        totloanM = totloanM + Double.parseDouble(jsonObject.getString("damount"));
                                    }
                                }
                                else if(String.valueOf(b).equalsIgnoreCase("S"))

                                {
                                    totsaving = totsaving + Double.parseDouble(jsonObject.getString("damount"));
                                    collectionDAO.setType("Saving");
                                }
                                else if(String.valueOf(b).equalsIgnoreCase("R"))
                                {
                                    totrd = totrd + Double.parseDouble(jsonObject.getString("damount"));
                                    collectionDAO.setType("RD");
                                }

                                collectionDAOs.add(collectionDAO);

                            }
                            // Worked example: rows D 100, L with method 1 at 250, and S 50 give
                            // totamt 400.0, daily "₹ 100.0", loan daily "₹ 250.0", saving "₹
                            // 50.0", and "₹ 0.0" for the other three. Concatenating a double
                            // always shows at least one decimal.
                            tvcoll_totamt.setText("\u20B9 " + totamt);
                            txt_totloandaily.setText("\u20B9 " + totloanD);
                            txt_totloanweek.setText("\u20B9 " + totloanW);
                            txt_totloanmonth.setText("\u20B9 " + totloanM);
                            tvcoll_totdaily.setText("\u20B9 " + totdaily);
                            tvcoll_totsaving.setText("\u20B9 " + totsaving);
                            tvcoll_totrd.setText("\u20B9 " + totrd);

                            collectionAdapter.notifyDataSetChanged();

                        } else {
                            // An empty array resets all seven labels to zero text; the dialog was
                            // already dismissed before the length check.
                            tvcoll_totamt.setText("\u20B9 0.0");
                            txt_totloandaily.setText("\u20B9 0.0");
                            txt_totloanweek.setText("\u20B9 0.0");
                            txt_totloanmonth.setText("\u20B9 0.0");
                            tvcoll_totdaily.setText("\u20B9 0.0");
                            tvcoll_totsaving.setText("\u20B9 0.0");
                            tvcoll_totrd.setText("\u20B9 0.0");

                            Toast.makeText(CollectionHistory.this, "Data Not Found", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        // Any non-success status is reported as "Data Not Found", not with a
                        // server message.
                        progressDialog.dismiss();

                        Toast.makeText(CollectionHistory.this, "Data Not Found", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    progressDialog.dismiss();
                    Toast.makeText(CollectionHistory.this, "Error occured", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

                super.onFailure(statusCode, headers, responseString, throwable);
                progressDialog.dismiss();
                Log.e("Collection..", "Error.." + responseString);
                Toast.makeText(CollectionHistory.this, "Error occured", Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * Posts the pendingcollection action for the current date and terittorid. Each row's insamount
     * goes into the list and into totamt only, and the row's type label is taken from actype as
     * sent. No category totals are added here.
     */
    public void pendingcoll() {

        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading.....");
        progressDialog.setCancelable(true);
        RequestParams params = new RequestParams();
        params.put("action", "pendingcollection");
        params.put("date", date);
        params.put("empid", user_id);
        params.put("deviceid", Id);
        params.put("territoryid", terittorid);
        params.put("database", HomeActivity.Database_Name);
        Log.e("today_params", params.toString());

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
                Log.d("Panding_res", response.toString());

                try {
                    if (response.has("status") && response.getString("status").equalsIgnoreCase("success")) {
                        progressDialog.dismiss();
                        JSONArray data = response.getJSONArray("date");
                        if (data.length() != 0) {
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject jsonObject = data.getJSONObject(i);

                                collectionDAO = new CollectionDAO();
                                collectionDAO.setPage_name("pending");
                                collectionDAO.setFullname(jsonObject.getString("fullname"));
                                collectionDAO.setAmount(jsonObject.getString("insamount"));
                                // insamount is both the row's displayed amount and its share of
                                // totamt; two rows of 500 and 250 give "₹ 750.0".
                                totamt = totamt + Double.parseDouble(jsonObject.getString("insamount"));

                                collectionDAO.setType(jsonObject.getString("actype"));

                                collectionDAOs.add(collectionDAO);

                            }
                            tvcoll_totamt.setText("\u20B9 " + totamt);
                            // Daily and saving totals are never added to in this handler, so these
                            // labels show the 0.0 their callers reset them to; the loan and RD
                            // labels are not written at all.
                            tvcoll_totdaily.setText("\u20B9 " + totdaily);
                            tvcoll_totsaving.setText("\u20B9 " + totsaving);
                            collectionAdapter.notifyDataSetChanged();

                        } else {
                            // An empty result zeroes only the three labels this mode writes.
                            tvcoll_totamt.setText("\u20B9 0.0");
                            tvcoll_totdaily.setText("\u20B9 0.0");
                            tvcoll_totsaving.setText("\u20B9 0.0");
                            Toast.makeText(CollectionHistory.this, "Data Not Found", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(CollectionHistory.this, "Data Not Found", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    progressDialog.dismiss();
                    Toast.makeText(CollectionHistory.this, "Error occured", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                Log.e("error....", ".." + responseString.toString());
                progressDialog.dismiss();
                Toast.makeText(CollectionHistory.this, "Error occured", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        setDate();
    }

    /**
     * Opens a date picker that starts at today and is capped at today. A chosen date becomes the
     * new request date and, when there is a network, reloads the current mode for the selected
     * territory.
     */
    public void setDate() {

        final Calendar c = Calendar.getInstance();

        final DatePickerDialog newFromDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int selectedyear, int selectedmonth, int selectedday) {
                Calendar newDate = Calendar.getInstance();
                newDate.set(selectedyear, selectedmonth, selectedday);

                // The request date uses yyyy-MM-dd in the default locale, while the label shows
                // the shorter d MMM,yyyy form.
                SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd");
                date = dateFormatter.format(newDate.getTime());
                SimpleDateFormat dateFormatter1 = new SimpleDateFormat("d MMM,yyyy");
                tv_date.setText(dateFormatter1.format(newDate.getTime()));

                Log.e("date",date);

                if (CheckConnection.haveNetworkConnection(getApplicationContext())) {
                    // The list is cleared before the mode check and again inside each branch, so
                    // with an unknown Request the screen still ends up empty.
                    collectionDAOs.clear();
                    if (Request.equals("Collection")) {
                        // The title is reset to "Today …" even when a past date is picked.
                        getSupportActionBar().setTitle("Today Collection");
                        totamt = 0;
                        totloanD = 0;
                        totloanW = 0;
                        totloanM = 0;
                        totdaily = 0;
                        totrd = 0;
                        totsaving = 0;
                        collectionDAOs.clear();
                        collectionAdapter.notifyDataSetChanged();
                        getcoll();
                    } else if (Request.equals("Pending")) {
                        getSupportActionBar().setTitle("Today Pending");
                        totamt = 0;
                        totloanD = 0;
                        totloanW = 0;
                        totloanM = 0;
                        totdaily = 0;
                        totrd = 0;
                        totsaving = 0;
                        collectionDAOs.clear();
                        collectionAdapter.notifyDataSetChanged();
                        pendingcoll();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Network is not available",Toast.LENGTH_LONG ).show();
                }

            }

        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));

        // Blocks future days, because the maximum date is the current time.
        newFromDatePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());

        newFromDatePickerDialog.show();


    }

    @Override
    public void onBackPressed() {
        // Starts HomeActivity, then finishAffinity closes this activity and those beneath it in
        // the task, so back never leads to the screens opened before this one.
        Intent intent = new Intent(this, HomeActivity.class);
        startActivity(intent);
        ActivityCompat.finishAffinity(this);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        // Navigation is already handled by onBackPressed, so the result here does not decide
        // whether the screen closes.
        return false;
    }
}
