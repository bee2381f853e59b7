package liveon.does.com.liveonagent.Activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;

import liveon.does.com.liveonagent.Adapter.DashboardAdapter;
import liveon.does.com.liveonagent.R;
import liveon.does.com.liveonagent.Server.Server;
import liveon.does.com.liveonagent.Session.SessionManager;
import liveon.does.com.liveonagent.dao.DashboardDAO;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The agent's home: check-in and check-out of the day with the vehicle meter reading, the
 * dashboard tiles that open the agent's screens, and logout.
 * Database_Name and checkinStatus are read by the other screens.
 */
public class HomeActivity extends AppCompatActivity implements View.OnClickListener {

    /** The society's database, sent as "database" by every screen. */
    public static String Database_Name = "";
    /** "checkin" while the agent is checked in; most dashboard screens open only then. */
    public static String checkinStatus = "";

    Toolbar mToolbar;
    private final ArrayList<DashboardDAO> tiles = new ArrayList<>();
    private TextView tv_checkin_status;
    private EditText et_reading;
    private Button btn_checkin, btn_logout;
    SessionManager sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        sessionManager = new SessionManager(this);
        mToolbar = findViewById(R.id.toolbar);
        tv_checkin_status = findViewById(R.id.tv_checkin_status);
        et_reading = findViewById(R.id.et_reading);
        btn_checkin = findViewById(R.id.btn_checkin);
        btn_logout = findViewById(R.id.btn_logout);
        btn_checkin.setOnClickListener(this);
        btn_logout.setOnClickListener(this);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle(sessionManager.getUserDetails().get("name"));
        getSupportActionBar().setSubtitle(sessionManager.getSocietyname());
        mToolbar.setTitleTextColor(Color.parseColor("#FFFFFF"));
        mToolbar.setSubtitleTextColor(Color.parseColor("#FFFFFF"));

        Database_Name = sessionManager.getDatabase();
        RecyclerView dashboardRv = findViewById(R.id.dashboardRv);
        dashboardRv.setLayoutManager(new GridLayoutManager(this, 3));
        dashboardRv.setAdapter(new DashboardAdapter(this, tiles));
        // The dated lists (leads, meter readings) open on today until the agent picks a range.
        if (sessionManager.getFromDate() == null) {
            String today = new SimpleDateFormat("dd-MM-yyyy").format(new Date());
            sessionManager.setFromDate(today);
            sessionManager.setToDate(today);
        }
        String attendance = sessionManager.getEmpAttendance();
        checkinStatus = attendance == null ? "" : attendance;
        showStatus();
        getDashboard();
    }

    /** The tiles the server lists for the agent. */
    private void getDashboard() {
        Server.post(this, sessionManager.getServiceUrl(), Server.form(sessionManager, "dashboard"), new Server.Reply() {
            public void success(JSONObject response) throws JSONException {
                JSONArray data = response.getJSONArray("data");
                tiles.clear();
                for (int i = 0; i < data.length(); i++) {
                    JSONObject t = data.getJSONObject(i);
                    DashboardDAO tile = new DashboardDAO();
                    tile.setMenu_id(t.getString("menu_id"));
                    tile.setMenu_icon(t.getString("menu_icon"));
                    tile.setMenu_name(t.getString("menu_name"));
                    tile.setMenu_hname(t.getString("menu_hname"));
                    tile.setMenu_status(t.getString("menu_status"));
                    tile.setAction_name(t.getString("action_name"));
                    tiles.add(tile);
                }
                ((RecyclerView) findViewById(R.id.dashboardRv)).getAdapter().notifyDataSetChanged();
            }
        });
    }

    private void showStatus() {
        boolean in = checkinStatus.equalsIgnoreCase("checkin");
        tv_checkin_status.setText(in ? "Checked in at " + sessionManager.getEmpIntime() : "Not checked in");
        btn_checkin.setText(in ? "Check Out" : "Check In");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_checkin:
                if (et_reading.getText().toString().trim().equals("")) {
                    et_reading.setError("Meter reading is required");
                } else {
                    checkin(!checkinStatus.equalsIgnoreCase("checkin"));
                }
                break;
            case R.id.btn_logout:
                sessionManager.logoutUser();
                finish();
                break;
        }
    }

    /**
     * Posts the meter reading; checkinstatus "1" checks in, "2" checks out.
     */
    public void checkin(final boolean in) {
        RequestParams params = Server.form(sessionManager, "checkin");
        params.put("checkinstatus", in ? "1" : "2");
        params.put("reading", et_reading.getText().toString().trim());
        Server.post(this, sessionManager.getServiceUrl(), params, new Server.Reply() {
            public void success(JSONObject response) throws JSONException {
                checkinStatus = in ? "checkin" : "checkout";
                sessionManager.setEmpAttendance(checkinStatus);
                sessionManager.setEmpDate(response.getString("date"));
                if (in) {
                    sessionManager.setEmpIntime(response.getString("time"));
                } else {
                    sessionManager.setEmpOuttime(response.getString("time"));
                }
                et_reading.setText("");
                showStatus();
                Toast.makeText(HomeActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();
            }
        });
    }
}
