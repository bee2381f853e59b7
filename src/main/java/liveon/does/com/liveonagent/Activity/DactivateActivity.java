/*
 * Collects an employee id, a mobile number and a reason from a form and posts a device
 * deactivation request that also carries the device token stored in the session. Init binds the
 * views, sets up the toolbar and reads that token. A click on the submit button runs validate,
 * then a network check, then submit. Submit sends the parameters through Server.postcommon. A
 * "Success" status opens OtpActivity with the entered values and closes this screen; any other
 * outcome shows a toast and leaves the form open.
 */
package liveon.does.com.liveonagent.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import liveon.does.com.liveonagent.Custom.CheckConnection;
import liveon.does.com.liveonagent.R;
import liveon.does.com.liveonagent.Server.Server;
import liveon.does.com.liveonagent.Session.SessionManager;

import org.json.JSONException;
import org.json.JSONObject;

public class DactivateActivity extends AppCompatActivity implements View.OnClickListener {
    Toolbar mToolbar;
    SessionManager sessionManager;
    private Button btn_sub;
    private EditText et_empiid, et_mobile, et_reason;
    /**
     * Set in Init only when the session holds a token; otherwise it stays null and submit sends it
     * as is.
     */
    private String deviceid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dactivate);
        Init();

    }

    /**
     * Must run after setContentView, because the findViewById lookups need the inflated layout;
     * getSupportActionBar is used only after setSupportActionBar has installed the toolbar.
     */
    private void Init() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        btn_sub = (Button) findViewById(R.id.btn_sub);
        et_empiid = (EditText) findViewById(R.id.et_empid);
        et_mobile = (EditText) findViewById(R.id.et_mobile);
        et_reason = (EditText) findViewById(R.id.et_reason);
        sessionManager = new SessionManager(this);
        btn_sub.setOnClickListener(this);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle("Dactivation Request");
        String colorString = "#FFFFFF";
        int intColor = Color.parseColor(colorString);
        mToolbar.setTitleTextColor(intColor);
        // Shows the up arrow in the toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getIntent().getExtras();
        if (sessionManager != null) {
            String deviceidToken = sessionManager.getDeviceidToken();

            if (deviceidToken != null) {
                deviceid = deviceidToken;
            }
        }

    }

    @Override
    public void onClick(View v) {
        // Only the submit button is registered with this listener, so other ids fall through and
        // nothing happens.
        switch (v.getId()) {
            case R.id.btn_sub:
                if (validate()) {
                    if (CheckConnection.haveNetworkConnection(getApplicationContext())) {
                        Log.e("dev", "login");
                        submit();

                    } else {
                        Toast.makeText(getApplicationContext(), "Network is not available", Toast.LENGTH_LONG).show();
                    }


                }


                break;

        }

    }


    /**
     * Every field is checked instead of stopping at the first failure, so all invalid fields show
     * their errors at once. The result is true only when none of the checks cleared valid.
     */
    public Boolean validate() {
        Boolean valid = true;

        // The text is trimmed first, so an entry of only spaces counts as empty.
        if (et_empiid.getText().toString().trim().equalsIgnoreCase("")) {


            valid = false;
            et_empiid.setError("field is required");
        } else {
            et_empiid.setError(null);
        }

        if (et_mobile.getText().toString().trim().equals("")) {
            et_mobile.setError("mobile number is invalid");
            valid = false;
        } else {
            et_mobile.setError(null);
        }

        // Counts the raw characters without trimming, so "98765 43210" (11 characters) fails. An
        // empty field also fails here, so this message replaces the one set just above.
        if (et_mobile.length() != 10) {
            valid = false;
            et_mobile.setError("Mobile length is 10 Digit");
        } else {
            et_mobile.setError(null);
        }

        if (et_reason.getText().toString().trim().equals("")) {
            et_reason.setError("field is required");
            valid = false;
        } else {
            et_reason.setError(null);
        }

        return valid;
    }

    public void submit() {
        // A new dialog is made on each call. Because it is cancelable, the user can close it with
        // back while the request is still running.
        final ProgressDialog progressDialog = new ProgressDialog(DactivateActivity.this);
        progressDialog.setMessage("Loading.....");
        progressDialog.setCancelable(true);
        RequestParams params = new RequestParams();
        // Values are sent untrimmed, even though validation trimmed them, so leading or trailing
        // spaces reach the server.
        params.put("empusername", et_empiid.getText().toString());
        params.put("mobile", et_mobile.getText().toString());
        params.put("deviceid", deviceid);
        params.put("reason", et_reason.getText().toString());
        params.put("action", "dactivatedevice");
        Log.e("para", params.toString());
        Server.postcommon(params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                // The guard avoids calling show again on a dialog that is already visible.
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.d("success", response.toString());
                try {

                    // The status is compared ignoring case, for example "SUCCESS" also passes. A
                    // missing status goes to the else branch, which still reads "msg".
                    if (response.has("status") && response.getString("status").equalsIgnoreCase("Success")) {
                        progressDialog.dismiss();
                        Bundle bundle = new Bundle();
                        Toast.makeText(DactivateActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();
                        // The bundle passes the entered id, the mobile number and the server
                        // message to OtpActivity. Calling finish removes this form, so pressing
                        // back does not return to it.
                        Intent i = new Intent(DactivateActivity.this, OtpActivity.class);
                        bundle.putString("ANIM_TYPE", "SLIDE");
                        bundle.putString("TYPE", "CODE");
                        bundle.putString("empid", et_empiid.getText().toString());
                        bundle.putString("mobile", et_mobile.getText().toString());
                        bundle.putString("page", "Dactivate");
                        bundle.putString("msg", response.getString("msg"));
                        i.putExtras(bundle);
                        startActivity(i);
                        finish();
                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(DactivateActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    progressDialog.dismiss();
                    Toast.makeText(DactivateActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                // Dismissing here keeps the dialog from staying on screen after a failed request.
                progressDialog.dismiss();
                Toast.makeText(DactivateActivity.this, "Error occured", Toast.LENGTH_LONG).show();

            }
        });


    }
}
