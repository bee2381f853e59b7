/*
 * Shows the transactions of one account for a chosen month, as a list with a total. init reads the
 * account and member from the launching intent, takes the user id, device id and service URL from
 * the session, labels the current month and calls viewtran for it. Tapping the calendar row opens
 * a month picker; its choice clears the list and calls viewtran again. viewtran posts the request
 * with the loopj client and fills the shared memberDetDAOs list that the adapter shows. Each call
 * bumps requestSeq, so only the newest reply fills that list.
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

public class AcTransDetailsActivity extends AppCompatActivity implements View.OnClickListener {

    private Toolbar mToolbar;
    private SessionManager sessionManager;
    private LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;
    private LinearLayout calendarLay;
    private ArrayList<MemberDetDAO> memberDetDAOs;
    private MemberDetDAO memberDetDAO;
    private MemberDetAdapter memberDetAdapter;
    private String userId = "",deviceId="";

    public TextView tvd_memno,tvd_acno,tv_actype,tvd_memname,tv_totamt;
    /**
     * Counts viewtran calls. Each response handler captures its own number and compares it with
     * this field to tell whether a newer request has started since.
     */
    private int requestSeq = 0;
    /**
     * Filled from the intent extras in init and sent with every request. Each stays "" when the
     * intent carries no extras.
     */
    private String acountno="",memberid="",memberno="",accountid="",membername="",acctypeid="";
    Bundle bundle;
    private SimpleDateFormat dateFormatter;
    TextView tv_date;
    String Service_Url="", Media_Path="";

    /**
     * Pattern "0.00" always gives two decimals, e.g. 7 becomes "7.00". It is used for both the row
     * amounts and the total.
     */
    DecimalFormat toTheFormat;
    /**
     * Month and year of the shown period. init sets them from the current date as a two-digit
     * month and a four-digit year, and the picker overwrites both.
     */
    String month="",cyear="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ac_trans_details);

        init();
    }

    /**
     * Order matters here. The adapter is bound to memberDetDAOs before any request, so later
     * notifyDataSetChanged calls reach it. The session values are read before viewtran, which
     * sends them.
     */
    private void init() {
        toTheFormat = new DecimalFormat("0.00");

        mToolbar=findViewById(R.id.toolbar);
        recyclerView=findViewById(R.id.rv_memtrn);
        
        tv_totamt=findViewById(R.id.tv_totamt);
        tvd_memname=findViewById(R.id.tvd_memname);
        tvd_acno=findViewById(R.id.tvd_acno);
        tvd_memno=findViewById(R.id.tvd_memno);
        tv_actype=findViewById(R.id.tv_actype);
        calendarLay=findViewById(R.id.calendarLay);
        calendarLay.setOnClickListener(this);
        tv_date=findViewById(R.id.tv_date);
        
        layoutManager=new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        
        memberDetDAOs=new ArrayList<>();

        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("A/c Transactions");
        
        sessionManager=new SessionManager(this);

        memberDetAdapter=new MemberDetAdapter(this,memberDetDAOs);
        recyclerView.setAdapter(memberDetAdapter);
        

        bundle=getIntent().getExtras();
        if (bundle!=null){
            acountno=bundle.getString("acountno");
            memberid=bundle.getString("memberid");
            memberno=bundle.getString("memberno");
            accountid=bundle.getString("accountid");
            membername=bundle.getString("membername");
            acctypeid=bundle.getString("acctypeid");

            tvd_acno.setText(acountno);
            tvd_memno.setText(memberno);
            tvd_memname.setText(membername);
            // Maps the account type code to a label: 1 is daily, 2 loan, 3 saving and 4 RD. Any
            // other code shows "-".
            if (acctypeid.equalsIgnoreCase("1")){
                tv_actype.setText("Daily A/c");
            }else if(acctypeid.equalsIgnoreCase("2")){
                tv_actype.setText("Loan A/c");
            }else if(acctypeid.equalsIgnoreCase("3")){
                tv_actype.setText("Saving A/c");
            }else if(acctypeid.equalsIgnoreCase("4")){
                tv_actype.setText("RD A/c");
            }else {
                tv_actype.setText("-");
            }
        }

        
        // Each session value is copied only when non-null, so a missing one leaves its field at
        // "".
        if (sessionManager!=null){
            String device_id= sessionManager.getDeviceidToken();
            HashMap<String, String> user = sessionManager.getUserDetails();
            String service_url= sessionManager.getServiceUrl();
            String media_path= sessionManager.getMediaPath();
            if (user != null) {
                String user_id = user.get("user_id");
                if (user_id != null) {
                    userId=user_id;
                }
            }
            if (device_id != null) {
                deviceId=device_id;
            }
            if (service_url != null) {
                Service_Url=service_url;
            }
            if (media_path != null) {
                Media_Path=media_path;
            }


            // The year and the month are both cut from this one Date, so they describe the same
            // instant.
            Date currentTime = Calendar.getInstance().getTime();

            dateFormatter = new SimpleDateFormat("yyyy", Locale.US);
            String year = dateFormatter.format(currentTime);
            cyear=year;

            // dateFormatter is left holding the "MM" pattern. The picker callback reuses it to
            // turn a chosen month into two digits, so changing this pattern changes that value
            // too.
            dateFormatter = new SimpleDateFormat("MM", Locale.US);
            String month1 = dateFormatter.format(currentTime);
            month=month1;
            // The header label uses the default locale: a three-letter month, a comma and the
            // four-digit year.
            SimpleDateFormat sdf = new SimpleDateFormat("MMM, yyyy");
            String date = sdf.format(currentTime);
            tv_date.setText(date);

            // The list is emptied before the call because viewtran only appends rows.
            if (CheckConnection.haveNetworkConnection(getApplicationContext())){
                memberDetDAOs.clear();
                memberDetAdapter.notifyDataSetChanged();

                viewtran(month,cyear);
            }else {
                Toast.makeText(getApplicationContext(), "Network is not available", Toast.LENGTH_LONG).show();
            }
            
        }
    }

    /**
     * The calendar row is the only view that registers this listener, so it is the single case
     * handled.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.calendarLay:

                RackMonthPicker rackMonthPicker = new RackMonthPicker(this)
                        .setLocale(Locale.ENGLISH)
                        .setPositiveButton(new DateMonthDialogListener() {
                            @Override
                            public void onDateMonth(int month, int startDate, int endDate, int year, String monthLabel) {
                                final Calendar cq = Calendar.getInstance();

                                // The picker's month is 1-based while Calendar months are 0-based,
                                // hence month-1. For month 3 the calendar lands on March, the "MM"
                                // formatter yields "03" and the "MMM" formatter below yields
                                // "Mar".
                                cq.set(year, (month-1), 1);

                                AcTransDetailsActivity.this.month= AcTransDetailsActivity.this.dateFormatter.format(cq.getTime());

                                cq.set(Calendar.MONTH, (month-1));
                                SimpleDateFormat month_date = new SimpleDateFormat("MMM");
                                month_date.setCalendar(cq);
                                String monthName = month_date.format(cq.getTime());

                                Log.e("date","month"+AcTransDetailsActivity.this.month+"year"+year+"monthname"+monthName);
                                // The label joins the month name, " , " and the year, so it
                                // differs slightly from the label init writes.
                                AcTransDetailsActivity.this.tv_date.setText(monthName+" , "+year);

                                AcTransDetailsActivity.this.cyear=String.valueOf(year);

                                // The list is cleared before the network check, so with no network
                                // it stays empty and only a toast is shown.
                                AcTransDetailsActivity.this.memberDetDAOs.clear();
                                AcTransDetailsActivity.this.memberDetAdapter.notifyDataSetChanged();
                                if (CheckConnection.haveNetworkConnection(AcTransDetailsActivity.this)){

                                    viewtran(String.valueOf(month),cyear);
                                }
                                else {
                                    Toast.makeText(AcTransDetailsActivity.this, "Network is not available", Toast.LENGTH_LONG).show();
                                }

                            }
                        })
                        .setNegativeButton(new OnCancelMonthDialogListener() {
                            @Override
                            public void onCancel(AlertDialog dialog) {
                                // Cancel only closes the picker; month, year and the list keep
                                // their values.
                                dialog.dismiss();
                            }
                        });


                rackMonthPicker.show();


                break;
        }
    }


    /**
     * Sends one transaction request for the given month and year and appends the returned rows to
     * memberDetDAOs, so callers clear the list first. The other request values come from fields
     * set in init.
     */
    public void viewtran(String month,String year){
        final ProgressDialog dialog=new ProgressDialog(this);
        // The counter is incremented before the request goes out, so a reply to an earlier call
        // sees a larger requestSeq and is dropped in onSuccess.
        final int seq = ++requestSeq;
        dialog.setMessage("Loading.....");
        // The user can cancel the dialog, but that only hides it; the request keeps running.
        dialog.setCancelable(true);

        RequestParams params=new RequestParams();
        params.put("action","acctransationdetail");
        params.put("empid",userId);
        params.put("deviceid",deviceId);
        params.put("acctypeid",acctypeid);
        params.put("accountid",accountid);
        params.put("viewmonth",month);
        params.put("viewyear",year);
        params.put("database",HomeActivity.Database_Name);
        
        Log.e("param",params.toString());

        // Server.post sends params to the service URL taken from the session. The handler
        // callbacks below drive the dialog and the list.
        Server.post(Service_Url,params,new JsonHttpResponseHandler(){
            @Override
            public void onStart() {
                super.onStart();

                // The dialog is shown in onStart and dismissed on every exit path of onSuccess and
                // in onFailure.
                if (!dialog.isShowing())
                    dialog.show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // A month picked while an earlier month was loading drops that earlier reply.
                if (seq != requestSeq) {
                    dialog.dismiss();
                    return;
                }
                Log.d("attedance_res",response.toString());
                try{
                    // Success needs a "status" key whose value equals "success", ignoring case.
                    // Anything else shows the server's "msg" text.
                    if (response.has("status") && response.getString("status").equalsIgnoreCase("success")) {
                        dialog.dismiss();
                        double total_amount=0;

                        JSONArray array=response.getJSONArray("data");
                        // An empty data array shows a toast and a total of 0.00. The list stays
                        // empty.
                        if (array.length()>0) {
                            // Each item must have depositeid, accountid, trndatetime and damount
                            // keys. getString throws JSONException on a missing key, and that ends
                            // the loop in the catch below.
                            for (int i=0; i<array.length(); i++){
                                double amount=0;
                                memberDetDAO=new MemberDetDAO();

                                JSONObject jsonObject=array.getJSONObject(i);
                                if(!jsonObject.getString("depositeid").equalsIgnoreCase("") && !jsonObject.getString("depositeid").equalsIgnoreCase("null")){
                                    jsonObject.getString("depositeid");
                                }
                                if(!jsonObject.getString("accountid").equalsIgnoreCase("") && !jsonObject.getString("accountid").equalsIgnoreCase("null")){
                                    jsonObject.getString("accountid");
                                }
                                // Reformats the server time from 24-hour "yyyy-MM-dd HH:mm:ss" to
                                // a day-first 12-hour form, so a time of 14:05:00 is shown as
                                // 02:05 PM after the date.
                                if (!jsonObject.getString("trndatetime").equalsIgnoreCase("") && !jsonObject.getString("trndatetime").equalsIgnoreCase("null") && jsonObject.getString("trndatetime")!=null){
                                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                    java.util.Date date=sdf.parse(jsonObject.getString("trndatetime"));
                                    sdf = new SimpleDateFormat("dd/MM/yyyy hh:mm a");
                                    String trn_date=sdf.format(date);

                                    memberDetDAO.setDate(trn_date);
                                }else {
                                    memberDetDAO.setDate("-");
                                }
                                // The amount is shown with two decimals, so "150.5" becomes
                                // "150.50". An empty or "null" amount shows "" and adds 0 to the
                                // total.
                                if(!jsonObject.getString("damount").equalsIgnoreCase("") && !jsonObject.getString("damount").equalsIgnoreCase("null") && jsonObject.getString("damount")!=null){
                                    amount=Double.parseDouble(jsonObject.getString("damount"));
                                    memberDetDAO.setAmount(String.valueOf(toTheFormat.format(amount)));
                                }else {
                                    memberDetDAO.setAmount("");
                                }

                                memberDetDAOs.add(memberDetDAO);

                                // total_amount sums the parsed amounts, so rows of 150.5 and 49.5
                                // make the total label read "₹ 200.00".
                                total_amount+=amount;
                            }
                            // The adapter is notified once, after the loop, rather than once per
                            // row.
                            memberDetAdapter.notifyDataSetChanged();

                            tv_totamt.setText("₹ "+toTheFormat.format(total_amount));
                        }else {
                            tv_totamt.setText("₹ "+toTheFormat.format(total_amount));
                            Toast.makeText(AcTransDetailsActivity.this, "Data Not Found", Toast.LENGTH_LONG).show();
                        }

                    }else {
                        // On a non-success status the total is reset. The list keeps whatever the
                        // caller left, which is empty after a clear.
                        dialog.dismiss();
                        tv_totamt.setText("₹ 0.0");

                        Toast.makeText(AcTransDetailsActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                }catch (ParseException | JSONException e){
                    dialog.dismiss();
                    Toast.makeText(AcTransDetailsActivity.this, "Error occured", Toast.LENGTH_LONG).show();

                }
            }

            // Called when the request fails. It only closes the dialog, logs the raw body and
            // shows a toast; the list and the total are left unchanged.
            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                super.onFailure(statusCode, headers, res, t);

                dialog.dismiss();
                Log.e("error..is", ".." + res);
                Toast.makeText(AcTransDetailsActivity.this, "Error occured", Toast.LENGTH_LONG).show();
            }

        });

    }

    /**
     * The toolbar's up arrow finishes this screen and returns to the one below it.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
       int id = item.getItemId();

        if (id==android.R.id.home){
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

}
