package liveon.does.com.liveonagent.Activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;

import liveon.does.com.liveonagent.R;
import liveon.does.com.liveonagent.Server.Server;
import liveon.does.com.liveonagent.Session.SessionManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the server's message, takes the OTP sent to the mobile and has the server check it. A
 * good OTP opens ConfirmActivity for the flow named by the "page" extra.
 */
public class OtpActivity extends AppCompatActivity implements View.OnClickListener {

    Toolbar mToolbar;
    private TextView txt_otpmsg;
    private EditText et_otp;
    private Button btn_verify;
    private String page = "", mobile, empid;
    SessionManager sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp);
        sessionManager = new SessionManager(this);
        mToolbar = findViewById(R.id.toolbar);
        txt_otpmsg = findViewById(R.id.txt_otpmsg);
        et_otp = findViewById(R.id.et_otp);
        btn_verify = findViewById(R.id.btn_verify);
        btn_verify.setOnClickListener(this);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle("Verify OTP");
        mToolbar.setTitleTextColor(Color.parseColor("#FFFFFF"));

        // Deactivation passes the employee and mobile it was asked for; the other flows use the
        // signed-in user's.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            page = extras.getString("page", "");
            txt_otpmsg.setText(extras.getString("msg"));
            mobile = extras.getString("mobile", sessionManager.getUserDetails().get("mobile"));
            empid = extras.getString("empid", sessionManager.getUserDetails().get("username"));
        }
    }

    @Override
    public void onClick(View v) {
        if (et_otp.getText().toString().trim().equals("")) {
            et_otp.setError("field is required");
        } else {
            verify();
        }
    }

    public void verify() {
        RequestParams params = new RequestParams();
        params.put("action", "verifyotp");
        params.put("mobile", mobile);
        params.put("empusername", empid);
        params.put("otp", et_otp.getText().toString().trim());
        params.put("page", page);
        params.put("deviceid", sessionManager.getDeviceidToken());
        Server.postcommon(this, params, new Server.Reply() {
            public void success(JSONObject response) throws JSONException {
                Intent intent = new Intent(OtpActivity.this, ConfirmActivity.class);
                intent.putExtra("page", page);
                intent.putExtra("Cmsg", response.getString("msg"));
                startActivity(intent);
                finish();
            }
        });
    }
}
