/*
 * Loads and shows the deposit transactions of one RD account, with their total. The launching
 * intent supplies the account numbers, member id, name and account type, which fill the header
 * labels. The session supplies the user id, device token and service URL. If a network is
 * available, viewtran posts a request with these values. On success it turns each returned entry
 * into a MemberDetDAO row in the list the adapter shows, sums the amounts into totamt and writes
 * the total to tv_totamt.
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

public class RDMemberDetails extends AppCompatActivity {

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private ArrayList<MemberDetDAO> memberDetDAOs;
    private MemberDetDAO memberDetDAO;
    /**
     * These views are static, so each init call points them at the newest instance's layout views.
     */
    public static TextView tv_totamt;
    public static TextView tvd_memname,tvd_acno,tvd_memno,tv_actype;
    private MemberDetAdapter memberDetAdapter;
    private Toolbar mToolbar;
    private SessionManager sessionManager;
    private String userId = "";
    private String deviceId = "";
    /**
     * Running sum of the parsed amounts. init resets it to 0 before each request so a reload does
     * not add to an old total.
     */
    float totamt=0;
    private String acountno="";
    private String memberid="";
    /**
     * Sent as rdaccountid, while acountno is sent as accountid.
     */
    private String daccountno="";
    private String membername="",acctype="";
    String Service_Url = "";
    String Media_Path = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rdmember_details);
        // init must follow setContentView, since every findViewById in it needs the inflated
        // layout.
        init();
    }
    private void init() {
        mToolbar = findViewById(R.id.toolbar);
        recyclerView = findViewById(R.id.rv_memtrn);
        tv_totamt = findViewById(R.id.tv_totamt);

        tvd_memname = findViewById(R.id.tvd_memname);
        tvd_acno = findViewById(R.id.tvd_acno);
        tvd_memno = findViewById(R.id.tvd_memno);
        tv_actype = findViewById(R.id.tv_actype);

        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        memberDetDAOs = new ArrayList<>();
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("RD Member Details");

        sessionManager = new SessionManager(this);
        // The adapter gets this same list instance, so onSuccess adds rows to it directly and only
        // has to call notifyDataSetChanged.
        memberDetAdapter = new MemberDetAdapter(this, memberDetDAOs);
        recyclerView.setAdapter(memberDetAdapter);

        // Without extras the ids stay empty strings, the labels keep their layout text, and the
        // request is still sent with empty ids.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            acountno = bundle.getString("acountno");
            memberid = bundle.getString("memberid");
            daccountno = bundle.getString("daccountno");
            membername = bundle.getString("membername");
            acctype = bundle.getString("acctype");
            tvd_acno.setText(": "+acountno);
            tvd_memno.setText(": "+memberid);
            tvd_memname.setText(membername);
            tv_actype.setText(": "+acctype);
        }

        // Each session value replaces its "" default only when non-null, so the request never gets
        // a null field from here.
        if (sessionManager !=null) {
            String deviceidToken = sessionManager.getDeviceidToken();
            HashMap<String, String> stringStringHashMap = sessionManager.getUserDetails();
            String Service_Url1 = sessionManager.getServiceUrl();
            String Media_Path1 = sessionManager.getMediaPath();
            if (stringStringHashMap !=null) {
                String user_id = stringStringHashMap.get("user_id");
                if (user_id !=null) {
                    userId = user_id;
                }
            }
            if (deviceidToken !=null) {
                deviceId = deviceidToken;
            }
            if (Service_Url1 !=null) {
                Service_Url = Service_Url1;
            }
            if (Media_Path1 !=null) {
                Media_Path = Media_Path1;
            }
            // With no connection no request is made and no dialog is shown, so the list stays
            // empty.
            if (CheckConnection.haveNetworkConnection(getApplicationContext())) {
                totamt = 0;
                memberDetDAOs.clear();
                memberDetAdapter.notifyDataSetChanged();
                viewtran();
            }else {
                Toast.makeText(getApplicationContext(), "Network is not available", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow closes this screen; the item is still passed on to super.
        if (item.getItemId() == android.R.id.home)
            finish();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds form parameters and posts them asynchronously, so the callbacks below run after this
     * method returns. The dialog is cancelable, so the user can close it while the request is
     * still running.
     */
    public void viewtran() {
        final ProgressDialog progressDialog = new ProgressDialog(RDMemberDetails.this);
        progressDialog.setMessage("Loading.....");
        progressDialog.setCancelable(true);
        RequestParams params = new RequestParams();
        params.put("action", "rdcollection");
        params.put("empid", userId);
        params.put("deviceid", deviceId);
        params.put("actionfor","transaction");
        params.put("rdaccountid",daccountno);
        params.put("accountid",acountno);
        params.put("database",HomeActivity.Database_Name);
        Log.e("param",params.toString());
        Server.post(Service_Url, params, new JsonHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
                // Shows the dialog only if it is not already up.
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.d("attedance_res", response.toString());
                try {
                    // Status is matched ignoring case. A missing status goes to the else branch,
                    // where a missing "msg" throws JSONException, which the catch turns into an
                    // error toast.
                    if (response.has("status") && response.getString("status").equalsIgnoreCase("success")) {
                        progressDialog.dismiss();
                        JSONArray jsonArray = response.getJSONArray("date");
                        if (jsonArray.length() > 0) {
                            String sdateString;
                            for (int i=0;i<jsonArray.length();i++){
                                memberDetDAO = new MemberDetDAO();
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                // A JSON null read with getString comes back as the text "null",
                                // which the check below treats as no date.
                                sdateString = jsonObject.getString("sdatetime");
                                String  damount = jsonObject.getString("damount");

                                if(!sdateString.equalsIgnoreCase("null") && sdateString!= null) {
                                    // Reparses a slash-separated day/month/year string and formats
                                    // it with hyphens. Text that does not match throws
                                    // ParseException and ends the loop.
                                    SimpleDateFormat sdft = new SimpleDateFormat("dd/MM/yyyy");
                                    Date dt1 = sdft.parse(sdateString);

                                    SimpleDateFormat sdft2 = new SimpleDateFormat("dd-MM-yyyy");
                                    String shtime = sdft2.format(dt1);
                                    memberDetDAO.setDate(shtime);
                                }else {
                                    memberDetDAO.setDate("-");
                                }
                                memberDetDAO.setAmount(damount);
                                memberDetDAOs.add(memberDetDAO);
                                // Each amount must parse as a float or NumberFormatException ends
                                // the loop. For example, amounts "500" and "250.5" give totamt
                                // 750.5, shown as "₹ 750.5".
                                totamt = totamt + Float.parseFloat(damount);
                            }
                            memberDetAdapter.notifyDataSetChanged();
                            tv_totamt.setText("\u20B9 " +totamt);
                        }else {
                            Toast.makeText(RDMemberDetails.this, "Data Not Found", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        progressDialog.dismiss();
                        // Any non-success status shows a zero total together with the server's
                        // message.
                        tv_totamt.setText("\u20B9 0.0");
                        Toast.makeText(RDMemberDetails.this, response.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                } catch (ParseException | JSONException | NumberFormatException e) {
                    progressDialog.dismiss();
                    Toast.makeText(RDMemberDetails.this, "Error occured", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                // Called when the response is not parsed as a JSON object or the request fails.
                // The dialog is dismissed here too, so it never stays open after a failure.
                progressDialog.dismiss();
                Log.e("error..is", ".." + responseString);
                Toast.makeText(RDMemberDetails.this, "Error occured", Toast.LENGTH_LONG).show();

            }
        });


    }
}
