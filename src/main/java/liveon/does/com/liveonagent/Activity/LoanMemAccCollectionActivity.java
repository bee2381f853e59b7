/*
 * Shows one loan account's collection history. It reads account and member values from the
 * launching intent into header labels and takes the user, device and service URL from the session.
 * When a network is available it posts a "loancollection" transaction request. The response
 * handler turns each entry of the "date" array into a MemberDetDAO row with a reformatted date and
 * the raw amount, appends it to the list shared with the RecyclerView adapter, and writes the
 * decimal sum to the total label. Non-success statuses and errors dismiss the progress dialog and
 * show a toast.
 */
package liveon.does.com.liveonagent.Activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import liveon.does.com.liveonagent.Adapter.MemberDetAdapter;
import liveon.does.com.liveonagent.Custom.CheckConnection;
import liveon.does.com.liveonagent.R;
import liveon.does.com.liveonagent.Server.Server;
import liveon.does.com.liveonagent.Session.SessionManager;
import liveon.does.com.liveonagent.dao.MemberDetDAO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoanMemAccCollectionActivity extends AppCompatActivity {

    /**
     * Static labels, looked up in init and written again from the response callback; tv_totamt
     * receives the collected total.
     */
    public static TextView tvd_acno,tvd_memno,tvd_memname,tv_actype,tv_totamt;
    private String userId = "";
    private String deviceId = "";
    private SessionManager sessionManager;
    private MemberDetDAO memberDetDAO;
    private ArrayList<MemberDetDAO> memberDetDAOs;
    private Toolbar mToolbar;
    private LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;
    private MemberDetAdapter memberDetAdapter;
    /**
     * acountno is sent as accountid and daccountno as loanaccountid. All five stay empty strings
     * when the intent has no extras, but Bundle.getString gives null for a missing key, which then
     * replaces the empty default.
     */
    private String acountno="",memberid="",daccountno="",membername="",acctype="";
    String Service_Url="",Media_Path="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loan_mem_acc_collection);
        init();
    }
    /**
     * Order matters: views and adapter are bound first, then intent extras and session values are
     * read, and only then is the request made, because viewtran reads userId, deviceId,
     * Service_Url and the account fields when building its parameters.
     */
    private void init() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        recyclerView=(RecyclerView)findViewById(R.id.rv_memtrn);
        tv_totamt=(TextView)findViewById(R.id.tv_totamt);
        tvd_memname=(TextView)findViewById(R.id.tvd_memname);
        tvd_acno=(TextView)findViewById(R.id.tvd_acno);
        tvd_memno=(TextView)findViewById(R.id.tvd_memno);
        tv_actype=(TextView)findViewById(R.id.tv_actype);

        layoutManager=new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        memberDetDAOs=new ArrayList<>();
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Loan Member Details");
        sessionManager=new SessionManager(this);
        memberDetAdapter=new MemberDetAdapter(this, memberDetDAOs);
        recyclerView.setAdapter(memberDetAdapter);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            acountno= extras.getString("acountno");
            memberid= extras.getString("memberid");
            daccountno= extras.getString("daccountno");
            membername= extras.getString("membername");
            acctype= extras.getString("acctype");

            tvd_acno.setText(": "+acountno);
            tvd_memno.setText(": "+memberid);
            tvd_memname.setText(membername);
            tv_actype.setText(": "+acctype);
        }

        if (sessionManager != null) {
            String deviceidToken = sessionManager.getDeviceidToken();
            HashMap<String, String> userDetails = sessionManager.getUserDetails();
            String serviceUrl = sessionManager.getServiceUrl();
            String mediaPath = sessionManager.getMediaPath();
            String userId1;
            // userId is replaced only when the map holds a non-null "user_id"; otherwise it stays
            // an empty string and is sent that way.
            if (userDetails != null && (userId1 = userDetails.get("user_id")) != null) {
                userId = userId1;
            }
            if (deviceidToken != null)
                deviceId = deviceidToken;
            if (serviceUrl != null)
                Service_Url = serviceUrl;
            if (mediaPath != null)
                Media_Path = mediaPath;
            // Offline, no request is made, so the list stays empty and the total label keeps its
            // layout text.
            if(CheckConnection.haveNetworkConnection(getApplicationContext())){
                // Clears the list before fetching so a new load never adds onto earlier rows.
                memberDetDAOs.clear();
                memberDetAdapter.notifyDataSetChanged();
                viewtran();
            } else {
                Toast.makeText(getApplicationContext(), "Network is not available", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the screen; the item still goes to super, whose value is returned.
        if (item.getItemId() == android.R.id.home)
            finish();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds the request parameters and posts them; results arrive later in the handler callbacks.
     * The database name is read from a static field of HomeActivity at the moment of the call.
     */
    public void viewtran() {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading.....");
        // Cancelable, so the user can close the dialog with back; the request itself keeps
        // running.
        progressDialog.setCancelable(true);
        RequestParams param = new RequestParams();
        param.put("action","loancollection");
        param.put("empid",userId);
        param.put("deviceid",deviceId);
        param.put("actionfor","transaction");
        param.put("loanaccountid",daccountno);
        param.put("accountid",acountno);
        param.put("database",HomeActivity.Database_Name);

        Log.e("param",param.toString());
        Server.post(Service_Url, param, new JsonHttpResponseHandler() {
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
                    // Success needs a "status" equal to "success" ignoring case. Any other or
                    // missing status takes the else branch, which reads "msg"; if that key is
                    // absent getString throws and the catch shows "Error occured" instead.
                    if (response.has("status") && response.getString("status").equalsIgnoreCase("success")) {
                        progressDialog.dismiss();
                        JSONArray datearray = response.getJSONArray("date");
                        // An empty array only shows "Data Not Found"; the list and total label are
                        // left as they were.
                        if (datearray.length() > 0) {
                            BigDecimal total = BigDecimal.ZERO;
                            for (int i = 0; i < datearray.length(); i++) {
                                // Each iteration creates a new object in the shared field, so no
                                // two rows share one instance.
                                memberDetDAO = new MemberDetDAO();
                                JSONObject jsonObject1 = datearray.getJSONObject(i);
                                String sdatetime = jsonObject1.getString("sdatetime");
                                String damount = jsonObject1.getString("damount");

                                // org.json's getString turns a JSON null into the text "null", and
                                // such rows get "-" as their date.
                                if (!sdatetime.equalsIgnoreCase("null") && sdatetime != null) {
                                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
                                    SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("dd-MM-yyyy");
                                    // Input must be dd/MM/yyyy and is rewritten with hyphens in
                                    // the same day, month, year order. Text that does not parse
                                    // throws ParseException, which ends the loop: rows added so
                                    // far stay in the list, but the adapter is not notified and
                                    // the total is not written.
                                    Date date = simpleDateFormat.parse(sdatetime);

                                    String dateString = simpleDateFormat1.format(date);
                                    memberDetDAO.setDate(dateString);
                                } else {
                                    memberDetDAO.setDate("-");
                                }
                                // The amount is stored as sent, while the sum below trims it
                                // first.
                                memberDetDAO.setAmount(damount);
                                memberDetDAOs.add(memberDetDAO);
                                // The sum uses decimal arithmetic. For example, amounts "150.50"
                                // and "49.50" display as "₹ 200.00".
                                total=total.add(new BigDecimal(damount.trim()));
                            }
                            // One notification after the loop refreshes every new row at once.
                            memberDetAdapter.notifyDataSetChanged();
                             // toPlainString writes the sum without exponent notation and keeps
                             // the scale of the inputs, with no rounding.
                             tv_totamt.setText("\u20b9 "+total.toPlainString());

                        } else {
                            Toast.makeText(LoanMemAccCollectionActivity.this, "Data Not Found", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        progressDialog.dismiss();
                        // A non-success status sets the total to the fixed text "₹ 0.0" without
                        // clearing any rows already in the list.
                        tv_totamt.setText("\u20b9 0.0");
                        Toast.makeText(LoanMemAccCollectionActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                } catch (ParseException | JSONException | NumberFormatException e) {
                    // Reached for date, JSON or amount errors; rows added before the failing entry
                    // remain in the list.
                    progressDialog.dismiss();
                    Toast.makeText(LoanMemAccCollectionActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
                super.onFailure(statusCode, headers, response, throwable);
                // Transport or HTTP failure: the dialog is closed, the body is logged, and a
                // generic toast is shown.
                progressDialog.dismiss();
                Log.e("error..is", ".." + response);
                Toast.makeText(LoanMemAccCollectionActivity.this, "Error occured", Toast.LENGTH_LONG).show();

            }
        });
    }
}
