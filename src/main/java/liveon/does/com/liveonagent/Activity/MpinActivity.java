package liveon.does.com.liveonagent.Activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;

import liveon.does.com.liveonagent.R;
import liveon.does.com.liveonagent.Server.Server;
import liveon.does.com.liveonagent.Session.SessionManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks for the 4-digit MPIN stored on this phone and opens the home screen. Without a stored
 * MPIN it goes to SetMpinActivity; "Forgot MPIN" verifies the user by OTP first.
 */
public class MpinActivity extends AppCompatActivity implements View.OnClickListener {

    Toolbar mToolbar;
    private EditText et_mpin;
    private Button btn_submit;
    private TextView tv_forgetmpin;
    SessionManager sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sessionManager = new SessionManager(this);
        String mpin = sessionManager.getMpin();
        if (mpin == null || mpin.equals("")) {
            startActivity(new Intent(MpinActivity.this, SetMpinActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_mpin);
        mToolbar = findViewById(R.id.toolbar);
        et_mpin = findViewById(R.id.et_mpin);
        btn_submit = findViewById(R.id.btn_submit);
        tv_forgetmpin = findViewById(R.id.tv_forgetmpin);
        btn_submit.setOnClickListener(this);
        tv_forgetmpin.setOnClickListener(this);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle("Enter MPIN");
        mToolbar.setTitleTextColor(Color.parseColor("#FFFFFF"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                if (et_mpin.getText().toString().equals(sessionManager.getMpin())) {
                    startActivity(new Intent(MpinActivity.this, HomeActivity.class));
                    ActivityCompat.finishAffinity(MpinActivity.this);
                } else {
                    et_mpin.setError("Invalid MPIN");
                    Toast.makeText(MpinActivity.this, "Invalid MPIN", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.tv_forgetmpin:
                forgetMpin();
                break;
        }
    }

    /**
     * Asks the server to send an OTP to the signed-in user's mobile.
     */
    public void forgetMpin() {
        RequestParams params = new RequestParams();
        params.put("action", "sendotp");
        params.put("sysloginid", sessionManager.getUserDetails().get("user_id"));
        params.put("mobile", sessionManager.getUserDetails().get("mobile"));
        params.put("deviceid", sessionManager.getDeviceidToken());
        Server.postcommon(this, params, new Server.Reply() {
            public void success(JSONObject response) throws JSONException {
                Intent intent = new Intent(MpinActivity.this, OtpActivity.class);
                intent.putExtra("page", "Forgetmpin");
                intent.putExtra("msg", response.getString("msg"));
                startActivity(intent);
            }
        });
    }
}
