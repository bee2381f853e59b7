/*
 * Shows one member's savings-collection transactions. It reads account and member values from the
 * launching intent into header labels, and it loads the user id, device token and service URL from
 * the session. It then posts a request and lists each returned date and amount in a RecyclerView
 * with a running total. init runs once from onCreate and calls viewtran only when a network
 * connection exists. viewtran's callback appends to the list shared with the adapter and adds to
 * totamt, so init resets both before the call.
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

public class SMemberDetails extends AppCompatActivity {

    private Toolbar mToolbar;
    private MemberDetDAO memberDetDAO;
    private ArrayList<MemberDetDAO> memberDetDAOs;

    private RecyclerView recyclerView;
    private MemberDetAdapter memberDetAdapter;
    private LinearLayoutManager layoutManager;

    private SessionManager sessionManager;

    private String userId="";
    private String deviceId="";

    /**
     * Running sum of every parsed row amount; onSuccess only adds to it, so it must be zeroed
     * before each load.
     */
    float totamt=0;

    public TextView tv_totamt,tvd_acno,tvd_memno,tvd_memname,tv_actype;

    /**
     * Bundle.getString returns null for an absent key, so a missing extra replaces the empty
     * default with null, and string concatenation then shows ": null" in the label.
     */
    private String acountno="",memberid="",daccountno="",membername="",acctype="";

    /**
     * Service_Url is the endpoint viewtran posts to; it stays empty when the session has no value.
     */
    String Service_Url="",Media_Path="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smember_details);
        init();
    }

    private void init() {
        mToolbar=(Toolbar)findViewById(R.id.toolbar);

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
        getSupportActionBar().setTitle("Payment Member Details");

        sessionManager=new SessionManager(this);

        // The adapter is given this same list instance, so later add or clear calls on
        // memberDetDAOs followed by notifyDataSetChanged are what redraw the rows.
        memberDetAdapter=new MemberDetAdapter(this,memberDetDAOs);
        recyclerView.setAdapter(memberDetAdapter);


        Bundle extras=getIntent().getExtras();
        if(extras!=null){
             acountno=extras.getString("acountno");
             memberid=extras.getString("memberid");
             daccountno=extras.getString("daccountno");
             membername=extras.getString("membername");
             acctype=extras.getString("acctype");

            tvd_acno.setText(": "+acountno);
            tvd_memno.setText(": "+memberid);
            tvd_memname.setText(membername);
            tv_actype.setText(": "+acctype);
        }

        // Each session value replaces its empty-string default only when it is non-null, so
        // missing session data sends empty strings in the request.
        if(sessionManager!=null){
            String id_token=sessionManager.getDeviceidToken();
            HashMap<String,String> user=sessionManager.getUserDetails();
            String service_url=sessionManager.getServiceUrl();
            String media_path=sessionManager.getMediaPath();

            if(user!=null){
                String userid=user.get("user_id");
                if(userid!=null){
                    userId=userid;
                }
            }
            if(id_token!=null){
                deviceId=id_token;
            }
            if(service_url!=null){
                Service_Url=service_url;
            }
            if(media_path!=null){
                Media_Path=media_path;
            }

            // Without a connection no request is made, the list stays empty and the total label
            // keeps its layout text.
            if(CheckConnection.haveNetworkConnection(getApplicationContext())){
                // Clearing first keeps a repeated load from duplicating rows and doubling the
                // total.
                totamt=0;
                memberDetDAOs.clear();
                memberDetAdapter.notifyDataSetChanged();
                viewtran();
            }else{
                Toast.makeText(getApplicationContext(),"Network is not available",Toast.LENGTH_LONG).show();
            }

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){

            // The toolbar up arrow closes this screen and returns to the one that launched it.
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds form parameters from the intent and session values and posts them. The progress
     * dialog appears in onStart and is dismissed in each branch of onSuccess and in the
     * string-body onFailure.
     */
    public void viewtran(){

        final ProgressDialog progressDialog = new ProgressDialog(SMemberDetails.this);
        progressDialog.setMessage("Loading.....");
        progressDialog.setCancelable(true);
        RequestParams params=new RequestParams();
        params.put("action","savingcollection");
        params.put("empid",userId);
        params.put("deviceid",deviceId);
        params.put("actionfor","transaction");
        params.put("saccountid",daccountno);
        params.put("accountid",acountno);
        // The database name is read from a static field of HomeActivity at call time.
        params.put("database",HomeActivity.Database_Name);

        Log.e("param",params.toString());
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
                    // Status is matched case-insensitively. A missing or different status takes
                    // the else branch, where a missing "msg" key throws JSONException into the
                    // catch.
                    if (response.has("status") && response.getString("status").equalsIgnoreCase("success")){

                        progressDialog.dismiss();

                        // Transaction rows arrive under the key "date", each holding "sdatetime"
                        // and "damount".
                        JSONArray jsonArray = response.getJSONArray("date");
                        if (jsonArray.length() > 0){

                            for (int i=0;i<jsonArray.length();i++){
                                memberDetDAO = new MemberDetDAO();
                                JSONObject jsonobject = jsonArray.getJSONObject(i);
                                String date=jsonobject.getString("sdatetime");
                                String amount=jsonobject.getString("damount");

                                // org.json's getString returns the text "null" for a JSON null, so
                                // such rows show "-" instead of being parsed.
                                if(!date.equalsIgnoreCase("null") && date!=null) {
                                    // Reformats day/month/year with slashes into the same order
                                    // with dashes. Text that does not parse throws ParseException,
                                    // which jumps to the catch with the earlier rows already in
                                    // the list.
                                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
                                    SimpleDateFormat formatter1 = new SimpleDateFormat("dd-MM-yyyy");

                                    String getDate = formatter1.format(simpleDateFormat.parse(date));
                                    memberDetDAO.setDate(getDate);
                                }else{
                                    memberDetDAO.setDate("-");
                                }
                                // The amount is stored as the raw server string; only the total
                                // below parses it.
                                memberDetDAO.setAmount(amount);

                                memberDetDAOs.add(memberDetDAO);
                                // Each row is added before its amount is parsed, so a non-numeric
                                // amount raises NumberFormatException after that row is already
                                // listed. Example: amounts "150.50" and "49.50" give totamt 200.0.
                                totamt=totamt+Float.parseFloat(amount);
                            }
                            memberDetAdapter.notifyDataSetChanged();

                            // Float concatenation keeps at least one decimal, so the example above
                            // displays "₹ 200.0".
                            tv_totamt.setText("₹ "+totamt);

                        }else{
                            // With an empty array the total label is left as it was.
                            Toast.makeText(SMemberDetails.this, "Data Not Found", Toast.LENGTH_LONG).show();

                        }

                    }else{
                        progressDialog.dismiss();
                        // A non-success status resets the displayed total to zero and shows the
                        // server's message.
                        tv_totamt.setText("₹ 0.0");
                        Toast.makeText(SMemberDetails.this, response.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                } catch (ParseException | JSONException | NumberFormatException e) {
                    progressDialog.dismiss();
                    Toast.makeText(SMemberDetails.this, "Error occured", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Called for HTTP errors or a body that is not JSON; the raw body is logged, and
                // the list and total are not touched.
                super.onFailure(statusCode, headers, responseString, throwable);
                progressDialog.dismiss();
                Log.e("error..is", ".." + responseString);
                Toast.makeText(SMemberDetails.this, "Error occured",Toast.LENGTH_LONG).show();
            }
        });
    }
}
