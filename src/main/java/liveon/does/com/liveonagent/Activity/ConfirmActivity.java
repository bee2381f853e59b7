/*
 * Shows a confirmation message from the previous screen, registers the device with the server and
 * then links the logged-in user to that registration. Init reads the "page" and "Cmsg" extras and
 * copies the device, user, service URL and database values from SessionManager into fields. When a
 * network is available it calls sendDetail, whose successful reply supplies the registration id
 * that sendDetail2 posts together with the user id. The second request therefore runs only after
 * the first one succeeds. The continue button opens a next screen chosen by the "page" extra.
 */
package liveon.does.com.liveonagent.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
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

import org.json.JSONException;
import org.json.JSONObject;

public class ConfirmActivity extends AppCompatActivity implements View.OnClickListener {

    Button btn_continew;
    TextView tv_confotp;
    /**
     * The "" defaults for page and msg only hold when no extras bundle arrives; if the bundle
     * lacks a key, getString returns null and replaces the default.
     */
    private String page = "";
    private String msg = "";
    Toolbar mToolbar;

    /**
     * Unlike the fields below, ID has no "" default, so it stays null when the session holds no
     * id.
     */
    String ID;
    /**
     * Filled from SessionManager in Init and read by sendDetail and sendDetail2 as request
     * parameters, so Init must set them before either request is built.
     */
    String Service_Url = "", Media_Path = "", Empid = "", Database_Name = "", BRAND = "", MODEL = "", PRODUCT = "", MYNETWORK = "", DETAILS = "", LAST_ID = "";
    SessionManager sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm);
        Init();
    }

    private void Init() {

        mToolbar = findViewById(R.id.toolbar);
        btn_continew = findViewById(R.id.btn_continew);
        tv_confotp = findViewById(R.id.txt_otpcmsg);
        btn_continew.setOnClickListener(this);

        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle("Welcome");
        mToolbar.setTitleTextColor(Color.parseColor("#FFFFFF"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            page = extras.getString("page");
            msg = extras.getString("Cmsg");

        }
        tv_confotp.setText(msg);

        sessionManager = new SessionManager(this);
        if (sessionManager != null) {
            String Service_url = sessionManager.getServiceUrl();
            String Media_path = sessionManager.getMediaPath();
            String brand = sessionManager.getBrand();
            String model = sessionManager.getModel();
            String product = sessionManager.getProduct();
            String mynetwork = sessionManager.getMynetwork();
            String id = sessionManager.getId();
            String details = sessionManager.getDetails();
            String last_id = sessionManager.getUserDev();
            String database = sessionManager.getDatabase();

            HashMap<String, String> user = sessionManager.getUserDetails();
            // The "user_id" entry becomes Empid, which sendDetail2 sends as "sysloginid".
            String Userid = null;
            if (user != null) {
                Userid = user.get("user_id");
                if (Userid != null) {
                    Empid = Userid;
                }
            }
            // Each null check keeps the field's "" default when the session has no value for that
            // key.
            if (Service_url != null) {
                Service_Url = Service_url;
            }
            if (Media_path != null) {
                Media_Path = Media_path;
            }
            if (brand != null) {
                BRAND = brand;
            }
            if (model != null) {
                MODEL = model;
            }
            if (product != null) {
                PRODUCT = product;
            }
            if (mynetwork != null) {
                MYNETWORK = mynetwork;
            }
            if (id != null) {
                ID = id;
            }
            if (details != null) {
                DETAILS = details;
            }
            if (last_id != null) {
                LAST_ID = last_id;
            }
            if (database != null) {
                Database_Name = database;
            }

        }
        // The registration is attempted once here; without a connection only a toast appears, and
        // the continue button still works.
        if (CheckConnection.haveNetworkConnection(this)) {
            sendDetail();
        } else {
            Toast.makeText(ConfirmActivity.this, "Network is not available", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        Bundle bundle = new Bundle();
        // The compare is case-sensitive: "SetMpin" and "Forgetmpin" lead to SetMpinActivity, while
        // "Dactivate" and "Devicereg" lead to MainActivity.
        if (page.equals("SetMpin")) {
            intent = new Intent(ConfirmActivity.this, SetMpinActivity.class);
        } else if (page.equals("Dactivate")) {
            intent = new Intent(ConfirmActivity.this, MainActivity.class);
        } else if (page.equals("Devicereg")) {
            intent = new Intent(ConfirmActivity.this, MainActivity.class);
        } else if (page.equals("Forgetmpin")) {
            intent = new Intent(ConfirmActivity.this, SetMpinActivity.class);
        }

        // These extras are passed on to whichever screen was chosen above.
        bundle.putString("ANIM_TYPE", "SLIDE");
        bundle.putString("TYPE", "CODE");
        intent.putExtras(bundle);
        startActivity(intent);
        // Finishing removes this screen, so going back from the next one does not return here.
        finish();
    }

    /**
     * Posts a "devicereg" action with the device fields to Service_Url; on success it chains into
     * sendDetail2.
     */
    public void sendDetail() {

        // The dialog is shown in onStart only if it is not already showing, and it is dismissed in
        // every success, error and failure branch. Being cancelable lets the user dismiss it while
        // the request continues.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading.....");
        progressDialog.setCancelable(true);

        RequestParams rp = new RequestParams();
        rp.put("action", "devicereg");
        rp.put("brand", BRAND);
        rp.put("model", MODEL);
        rp.put("product", PRODUCT);
        rp.put("myNetwork", MYNETWORK);
        rp.put("deviceid", ID);
        rp.put("version", DETAILS);
        rp.put("lastid", LAST_ID);
        rp.put("database", Database_Name);
        Log.e("update_detail_para", rp.toString());


        Server.post(Service_Url, rp, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
            }

            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.d("response.", response.toString());

                try {
                    // Success needs a "status" key equal to "Success", ignoring case; any other
                    // status shows the server's "msg". If "msg" is absent, getString throws and
                    // the generic error toast appears instead.
                    if (response.has("status") &&
                            response.getString("status").equalsIgnoreCase("Success")) {

                        progressDialog.dismiss();
                        Toast.makeText(ConfirmActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();

                        // The registration id is read from the "uderdeviceid" key exactly as
                        // spelled and sent as "userdeviceid" in the second request.
                        sendDetail2(response.getString("uderdeviceid"));

                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(ConfirmActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    progressDialog.dismiss();
                    Toast.makeText(ConfirmActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                progressDialog.dismiss();
                Log.e("error..is", ".." + responseString);

                Toast.makeText(ConfirmActivity.this, "Error occured", Toast.LENGTH_LONG).show();

            }
        });
    }

    /**
     * Posts an "adduserlogin" action linking the registration id from sendDetail with Empid and
     * the device ID; its reply only produces a toast and starts no navigation.
     */
    public void sendDetail2(String id) {

        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading.....");
        progressDialog.setCancelable(true);

        RequestParams rp = new RequestParams();
        rp.put("action", "adduserlogin");
        rp.put("userdeviceid", id);
        rp.put("sysloginid", Empid);
        rp.put("deviceid", ID);
        rp.put("database", Database_Name);
        Log.e("update_detail_para", rp.toString());


        Server.post(Service_Url, rp, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
            }

            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.d("response.", response.toString());

                try {
                    // The same status check as in sendDetail applies; both branches dismiss the
                    // dialog and show the server's "msg", so they differ only in which status
                    // arrived.
                    if (response.has("status") &&
                            response.getString("status").equalsIgnoreCase("Success")) {

                        progressDialog.dismiss();
                        Toast.makeText(ConfirmActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();

                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(ConfirmActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    progressDialog.dismiss();
                    Toast.makeText(ConfirmActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                progressDialog.dismiss();
                Log.e("error..is", ".." + responseString);

                Toast.makeText(ConfirmActivity.this, "Error occured", Toast.LENGTH_LONG).show();

            }
        });
    }

}
