package liveon.does.com.liveonagent.Activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import liveon.does.com.liveonagent.R;
import liveon.does.com.liveonagent.Session.SessionManager;

/**
 * The MPIN is typed twice; four digits that match are stored on this phone.
 */
public class SetMpinActivity extends AppCompatActivity implements View.OnClickListener {

    Toolbar mToolbar;
    private EditText et_mpin, et_confirm_mpin;
    private Button btn_submit;
    SessionManager sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_mpin);
        sessionManager = new SessionManager(this);
        mToolbar = findViewById(R.id.toolbar);
        et_mpin = findViewById(R.id.et_mpin);
        et_confirm_mpin = findViewById(R.id.et_confirm_mpin);
        btn_submit = findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle("Set MPIN");
        mToolbar.setTitleTextColor(Color.parseColor("#FFFFFF"));
    }

    @Override
    public void onClick(View v) {
        String mpin = et_mpin.getText().toString();
        if (!mpin.matches("\\d{4}")) {
            et_mpin.setError("MPIN is 4 Digit");
        } else if (!mpin.equals(et_confirm_mpin.getText().toString())) {
            et_confirm_mpin.setError("MPIN does not match");
        } else {
            sessionManager.setMpin(mpin);
            startActivity(new Intent(SetMpinActivity.this, MpinActivity.class));
            finish();
        }
    }
}
