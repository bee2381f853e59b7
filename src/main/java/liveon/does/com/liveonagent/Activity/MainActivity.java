package liveon.does.com.liveonagent.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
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

/**
 * Sign-in. Posts the user name, password and this device's id to the common URL. A known device
 * goes on to the MPIN; a device the server does not know goes through OTP to registration.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    private EditText et_username, et_password;
    private Button btn_login;
    private TextView tv_dactivate;
    SessionManager sessionManager;
    private String deviceid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sessionManager = new SessionManager(this);
        // Signed in on a registered device (a device still to be registered has no user device id).
        String userDev = sessionManager.getUserDev();
        if (sessionManager.isLoggedIn() && userDev != null && !userDev.equals("")) {
            startActivity(new Intent(MainActivity.this, MpinActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_main);
        Init();
    }

    private void Init() {
        et_username = findViewById(R.id.et_username);
        et_password = findViewById(R.id.et_password);
        btn_login = findViewById(R.id.btn_login);
        tv_dactivate = findViewById(R.id.tv_dactivate);
        btn_login.setOnClickListener(this);
        tv_dactivate.setOnClickListener(this);
        deviceid = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                if (validate()) {
                    if (CheckConnection.haveNetworkConnection(this)) {
                        login();
                    } else {
                        Toast.makeText(getApplicationContext(), "Network is not available", Toast.LENGTH_LONG).show();
                    }
                }
                break;
            case R.id.tv_dactivate:
                startActivity(new Intent(MainActivity.this, DactivateActivity.class));
                break;
        }
    }

    public Boolean validate() {
        Boolean valid = true;
        if (et_username.getText().toString().trim().equals("")) {
            et_username.setError("field is required");
            valid = false;
        } else {
            et_username.setError(null);
        }
        if (et_password.getText().toString().trim().equals("")) {
            et_password.setError("field is required");
            valid = false;
        } else {
            et_password.setError(null);
        }
        return valid;
    }

    public void login() {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading.....");
        progressDialog.setCancelable(true);
        RequestParams params = new RequestParams();
        params.put("action", "login");
        params.put("username", et_username.getText().toString().trim());
        params.put("password", et_password.getText().toString());
        params.put("deviceid", deviceid);
        Server.postcommon(params, new JsonHttpResponseHandler() {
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
                progressDialog.dismiss();
                try {
                    String status = response.has("status") ? response.getString("status") : "";
                    // "Devicereg": right user, but this device is not registered to the user yet.
                    if (status.equalsIgnoreCase("Success") || status.equalsIgnoreCase("Devicereg")) {
                        JSONObject data = response.getJSONObject("data");
                        sessionManager.createLoginSession(data.getString("sysloginid"), data.getString("sysroleid"),
                                data.getString("username"), data.getString("name"), data.getString("userdeviceid"),
                                data.getString("mobile"), deviceid, data.getString("serviceurl"), data.getString("media_path"),
                                data.getString("databasename"), data.getString("serverkey"), data.getString("sendername"),
                                data.getString("smsauthkey"));
                        sessionManager.deviceSession(Build.BRAND, Build.MODEL, Build.PRODUCT, Build.HARDWARE, deviceid,
                                Build.VERSION.RELEASE, data.getString("userdeviceid"));
                        sessionManager.setDeviceid_Token(deviceid);
                        sessionManager.setSocietyname(data.getString("societyname"));
                        sessionManager.setSocietycityname(data.getString("societycityname"));
                        sessionManager.setSocietyphno(data.getString("societyphno"));
                        // the day's check-in as the server has stored it, so Home shows it again
                        sessionManager.setEmpAttendance(data.getString("attendance"));
                        sessionManager.setEmpIntime(data.getString("intime"));
                        Intent intent;
                        if (status.equalsIgnoreCase("Success")) {
                            intent = new Intent(MainActivity.this, MpinActivity.class);
                        } else {
                            intent = new Intent(MainActivity.this, OtpActivity.class);
                            intent.putExtra("page", "Devicereg");
                            intent.putExtra("msg", response.getString("msg"));
                        }
                        startActivity(intent);
                        finish();
                    } else {
                        Toast.makeText(MainActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(MainActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                progressDialog.dismiss();
                Toast.makeText(MainActivity.this, "Error occured", Toast.LENGTH_LONG).show();
            }
        });
    }
}
