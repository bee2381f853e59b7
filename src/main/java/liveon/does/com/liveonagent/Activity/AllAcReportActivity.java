/*
 * Loads and shows six account totals for the signed-in agent. onCreate sets the layout and calls
 * initialize, which copies session values into fields, binds the six total labels and their rows,
 * and, when a network is present, calls getAcdata. getAcdata posts a "totalnoofac" request and its
 * success callback writes each count into its label, showing "0" when a value is empty or "null".
 * Both the toolbar home button and the back key restart HomeActivity and close this task's stack.
 */
package liveon.does.com.liveonagent.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;

import liveon.does.com.liveonagent.Custom.CheckConnection;
import liveon.does.com.liveonagent.R;
import liveon.does.com.liveonagent.Server.Server;
import liveon.does.com.liveonagent.Session.SessionManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen that reports how many accounts of each kind the agent holds, filled from a single server
 * call.
 */
public class AllAcReportActivity extends AppCompatActivity {


    /**
     * Labels for the six per-type totals, written only by the success callback in getAcdata.
     */
    TextView tot_dailyac,tot_loandailyac,tot_loanac,tot_savingac,tot_rdac,tot_fdac;

    /**
     * Clickable rows that hold each total label, looked up in initialize.
     */
    LinearLayout  lay_dailyac,lay_loandailyac,lay_loanac,lay_savingac,lay_rdac,lay_fdac;

    private Toolbar mToolbar;

    SessionManager sessionManager;
    /**
     * user_id and Id start as empty strings, so the request still carries empty values when the
     * session lacks them, while user_name stays null in that case.
     */
    public String user_id = "",Id="",user_name;
    /**
     * These keep their empty defaults unless the session returns non-null values in initialize.
     */
    String Service_Url = "", Media_Path = "", Server_key = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initialize runs, because every findViewById there reads
        // from it.
        setContentView(R.layout.activity_all_ac_report);

        initialize();
    }

    private void initialize() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar has to be installed as the action bar first, or getSupportActionBar would
        // return null on the next line.
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle("All A/c Report");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        sessionManager = new SessionManager(AllAcReportActivity.this);

        if (sessionManager != null) {
            String server = sessionManager.getDeviceidToken();
            String surl = sessionManager.getServiceUrl();
            String murl = sessionManager.getMediaPath();
            // This local shadows the Server_key field, which is why the assignment further down
            // goes through this.Server_key.
            String Server_key = sessionManager.getServerkey();
            HashMap<String, String> userDetails = sessionManager.getUserDetails();

            // Each value is copied only when non-null, so a missing entry leaves the field's
            // earlier default in place.
            if (userDetails != null) {
                String user_id1 = userDetails.get("user_id");
                String username_new = userDetails.get("username");
                if (user_id1 != null) {
                    user_id = user_id1;
                }
                if (username_new != null) {
                    user_name = username_new;
                }
                
            }
            if (server != null) {
                Id = server;
            }
            if (surl != null) {
                Service_Url = surl;
            }
            if (murl != null) {
                Media_Path = murl;
            }
            if (Server_key != null) {
                this.Server_key = Server_key;
            }
        }

        tot_dailyac = (TextView)findViewById(R.id.tot_dailyac);
        tot_loandailyac = (TextView)findViewById(R.id.tot_loandailyac);
        tot_loanac = (TextView)findViewById(R.id.tot_loanac);
        tot_savingac = (TextView)findViewById(R.id.tot_savingac);
        tot_rdac = (TextView)findViewById(R.id.tot_rdac);
        tot_fdac = (TextView)findViewById(R.id.tot_fdac);

        lay_dailyac = (LinearLayout)findViewById(R.id.lay_dailyac);
        lay_loandailyac = (LinearLayout)findViewById(R.id.lay_loandailyac);
        lay_loanac = (LinearLayout)findViewById(R.id.lay_loanac);
        lay_savingac = (LinearLayout)findViewById(R.id.lay_savingac);
        lay_rdac = (LinearLayout)findViewById(R.id.lay_rdac);
        lay_fdac = (LinearLayout)findViewById(R.id.lay_fdac);


        lay_dailyac.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        lay_loandailyac.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        lay_loanac.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        lay_savingac.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        lay_rdac.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        lay_fdac.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });


        // The fetch runs only with a connection; without one a toast is shown and the labels keep
        // whatever the layout defines.
        if (CheckConnection.haveNetworkConnection(getApplicationContext()))  //checking internet connection
        {
            getAcdata();
        }
        else {
            Toast.makeText(getApplicationContext(),"Network is not available",Toast.LENGTH_LONG).show();
        }

    }

    //get  all Account data
    public void getAcdata() {

        // The dialog cannot be cancelled by the user, so every outcome in the handler below
        // dismisses it.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        String data = "Loading.....";
        progressDialog.setMessage(data);
        progressDialog.setCancelable(false);

        RequestParams params = new RequestParams();
        // action names the server operation, empid and deviceid come from the session, and
        // database is read from the static HomeActivity.Database_Name.
        params.put("action", "totalnoofac");
        params.put("empid", user_id);
        params.put("deviceid", Id);
        params.put("database", HomeActivity.Database_Name);

        Log.e("param", params.toString());

        // loopj delivers these callbacks on the thread that created the handler, here the UI
        // thread, so they can update views directly.
        Server.post(Service_Url, params, new JsonHttpResponseHandler() {


            @Override
            public void onStart() {
                super.onStart();
                // Guards against showing the dialog a second time if it is already up.
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);

                Log.d("ac_res",response.toString());
                try {
                    // A reply with no "status" key, or with a status other than "success", shows
                    // the server's "msg"; if "msg" is also missing, getString throws and the catch
                    // shows "Error occured".
                    if (response.has("status")){
                        if (response.getString("status").equalsIgnoreCase("success")){
                            progressDialog.dismiss();

                            // A missing "data" key throws JSONException, and the catch below
                            // handles it even though the dialog was already dismissed.
                            JSONArray array = response.getJSONArray("data");
                            if (array.length()>0){

                                    // Each element overwrites all six labels, so with several rows
                                    // the last one wins; for example, rows with dailyac 3 then 7
                                    // leave "7" on screen.
                                    for (int i =0 ; i < array.length();i++) {
                                        JSONObject jsonObject = array.getJSONObject(i);

                                        // getString turns numbers into text and a JSON null into
                                        // the string "null", so {"dailyac": 12} shows "12", while
                                        // "" or null shows "0". A missing key throws and ends in
                                        // the catch instead.
                                        if (!jsonObject.getString("dailyac").equalsIgnoreCase("") && !jsonObject.getString("dailyac").equalsIgnoreCase("null") && jsonObject.getString("dailyac")!=null){
                                            tot_dailyac.setText(jsonObject.getString("dailyac"));
                                        }else{
                                            tot_dailyac.setText("0");
                                        }
                                        if (!jsonObject.getString("loandailyac").equalsIgnoreCase("") && !jsonObject.getString("loandailyac").equalsIgnoreCase("null") && jsonObject.getString("loandailyac")!=null){
                                            tot_loandailyac.setText(jsonObject.getString("loandailyac"));
                                        }else{
                                            tot_loandailyac.setText("0");
                                        }
                                        if (!jsonObject.getString("loanac").equalsIgnoreCase("") && !jsonObject.getString("loanac").equalsIgnoreCase("null") && jsonObject.getString("loanac")!=null){
                                            tot_loanac.setText(jsonObject.getString("loanac"));
                                        }else{
                                            tot_loanac.setText("0");
                                        }
                                        if (!jsonObject.getString("savingac").equalsIgnoreCase("") && !jsonObject.getString("savingac").equalsIgnoreCase("null") && jsonObject.getString("savingac")!=null){
                                            tot_savingac.setText(jsonObject.getString("savingac"));
                                        }else{
                                            tot_savingac.setText("0");
                                        }
                                        if (!jsonObject.getString("rdac").equalsIgnoreCase("") && !jsonObject.getString("rdac").equalsIgnoreCase("null") && jsonObject.getString("rdac")!=null){
                                            tot_rdac.setText(jsonObject.getString("rdac"));
                                        }else{
                                            tot_rdac.setText("0");
                                        }
                                        if (!jsonObject.getString("fdac").equalsIgnoreCase("") && !jsonObject.getString("fdac").equalsIgnoreCase("null") && jsonObject.getString("fdac")!=null){
                                            tot_fdac.setText(jsonObject.getString("fdac"));
                                        }else{
                                            tot_fdac.setText("0");
                                        }


                                    }

                            }else{
                                // The dialog was already dismissed above, so only the toast is
                                // needed for an empty list.
                                Toast.makeText(AllAcReportActivity.this, "Data Not Found", Toast.LENGTH_LONG).show();
                            }
                        }else{
                            progressDialog.dismiss();
                            Toast.makeText(AllAcReportActivity.this,response.getString("msg"), Toast.LENGTH_LONG).show();
                        }
                    }else{
                        progressDialog.dismiss();
                        Toast.makeText(AllAcReportActivity.this,response.getString("msg"), Toast.LENGTH_LONG).show();
                    }


                } catch (JSONException e) {
                    progressDialog.dismiss();
                    Toast.makeText(AllAcReportActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                super.onFailure(statusCode, headers, res, t);

                progressDialog.dismiss();
                Log.e("error..is", ".." + res);
                Toast.makeText(AllAcReportActivity.this, "Error occured", Toast.LENGTH_LONG).show();
            }

        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The case has no break, so after navigating, control still reaches the super call.
        switch (item.getItemId()){
            case android.R.id.home:
                startActivity(new Intent(AllAcReportActivity.this, HomeActivity.class));
                // finishAffinity closes this activity and those below it in the task that share
                // its affinity, leaving the new HomeActivity as the visible screen.
                ActivityCompat.finishAffinity(AllAcReportActivity.this);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back always goes to a fresh HomeActivity rather than popping to
        // the previous screen.
        startActivity(new Intent(AllAcReportActivity.this, HomeActivity.class));
        ActivityCompat.finishAffinity(AllAcReportActivity.this);
    }
}
