package liveon.does.com.liveonagent.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import liveon.does.com.liveonagent.Adapter.AllTrnMemberListAdapter;
import liveon.does.com.liveonagent.Adapter.DropdownSearch8Adapter;
import liveon.does.com.liveonagent.Interface.OnLoadMoreListener;
import liveon.does.com.liveonagent.R;
import liveon.does.com.liveonagent.Server.Server;
import liveon.does.com.liveonagent.Session.SessionManager;
import liveon.does.com.liveonagent.dao.RDmemberDAO;
import liveon.does.com.liveonagent.dao.TerritoryDAO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The members with all their accounts, as AllAccountMemberActivity lists them (same layout and
 * search), for reading each account's transactions: a row opens AllTrnMemAccountActivity.
 */
public class AllTrnMemberListActivity extends AppCompatActivity implements View.OnClickListener {
    RecyclerView recycleview;
    SessionManager sessionManager;
    ArrayList<RDmemberDAO> rdmemberDAOS = new ArrayList<>();
    ArrayList<TerritoryDAO> territoryDAOs = new ArrayList<>();
    private int from = 0;
    private int searchGeneration = 0;
    private EditText searchMemEt;
    private TextView territry_spinner;
    private AllTrnMemberListAdapter rdmember;
    private DropdownSearch8Adapter territoryAdapter;
    private AlertDialog alertDialog;
    String Terryid = "0", Id = "", user_id = "", Service_Url = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_account_member);
        Toolbar mToolbar = findViewById(R.id.toolbar);
        recycleview = findViewById(R.id.memmerRv);
        searchMemEt = findViewById(R.id.searchMemEt);
        territry_spinner = findViewById(R.id.territry_spinner);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle("Member All Transaction");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        recycleview.setLayoutManager(new LinearLayoutManager(this));
        territry_spinner.setOnClickListener(this);
        sessionManager = new SessionManager(this);
        user_id = sessionManager.getUserDetails().get("user_id");
        Id = sessionManager.getDeviceidToken();
        Service_Url = sessionManager.getServiceUrl();
        if (sessionManager.getTerritoryId() != null) {
            Terryid = sessionManager.getTerritoryId();
            territry_spinner.setText(sessionManager.getTerritoryName());
        }
        rdmember = new AllTrnMemberListAdapter(recycleview, rdmemberDAOS, this);
        rdmember.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                rdmemberDAOS.add(null);
                rdmember.notifyItemInserted(rdmemberDAOS.size() - 1);
                memlist(from + 10);
            }
        });
        // the search runs once the text has rested for a second
        final Handler handler = new Handler();
        final Runnable search = new Runnable() {
            public void run() {
                reload();
            }
        };
        searchMemEt.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                handler.removeCallbacks(search);
                handler.postDelayed(search, 1000);
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        reload();
    }

    private void reload() {
        searchGeneration++;
        rdmemberDAOS.clear();
        rdmember.notifyDataSetChanged();
        memlist(0);
    }

    @Override
    public void onClick(View view) {
        View popup = LayoutInflater.from(this).inflate(R.layout.dropdown_search_popup, null);
        ((TextView) popup.findViewById(R.id.headtxt)).setText("Select Territory");
        RecyclerView stateRv = popup.findViewById(R.id.stateRv);
        stateRv.setLayoutManager(new LinearLayoutManager(this));
        territoryDAOs.clear();
        territoryAdapter = new DropdownSearch8Adapter(this, territoryDAOs);
        stateRv.setAdapter(territoryAdapter);
        ((EditText) popup.findViewById(R.id.searchStateEt)).addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                territoryAdapter.getFilter().filter(s);
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });
        popup.findViewById(R.id.cancelIv).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog = new AlertDialog.Builder(this).setView(popup).create();
        alertDialog.show();
        RequestParams params = new RequestParams();
        params.put("deviceid", Id);
        params.put("action", "territory");
        params.put("empid", user_id);
        params.put("database", HomeActivity.Database_Name);
        Server.post(this, Service_Url, params, new Server.Reply() {
            public void success(JSONObject response) throws JSONException {
                JSONArray array = response.getJSONArray("data");
                territoryDAOs.add(territory("0", "All Territory"));
                for (int i = 0; i < array.length(); i++) {
                    JSONObject t = array.getJSONObject(i);
                    territoryDAOs.add(territory(t.getString("territoryid"), t.getString("territoryname") + "(" + t.getString("hterritoryname") + ")"));
                }
                territoryAdapter.notifyDataSetChanged();
            }
        });
    }

    private static TerritoryDAO territory(String id, String name) {
        TerritoryDAO t = new TerritoryDAO();
        t.setTerritoryid(id);
        t.setTerritoryname(name);
        return t;
    }

    public void onStatePopupClick(String territoryId, String territoryName) {
        Terryid = territoryId;
        territry_spinner.setText(territoryName);
        sessionManager.setTerritoryId(territoryId);
        sessionManager.setTerritoryName(territoryName);
        alertDialog.dismiss();
        reload();
    }

    /** One page (10 rows from "from") of the members matching the search and territory. */
    public void memlist(final int from) {
        RequestParams params = new RequestParams();
        params.put("action", "seachallacmem_new");
        params.put("searchdata", searchMemEt.getText().toString());
        params.put("empid", user_id);
        params.put("territoryid", Terryid);
        params.put("deviceid", Id);
        params.put("from", String.valueOf(from));
        params.put("database", HomeActivity.Database_Name);
        final int generation = searchGeneration;
        Server.post(this, Service_Url, params, new Server.Reply() {
            public void success(JSONObject response) throws JSONException {
                if (generation != searchGeneration) {
                    return;
                }
                if (!rdmemberDAOS.isEmpty() && rdmemberDAOS.get(rdmemberDAOS.size() - 1) == null) {
                    rdmemberDAOS.remove(rdmemberDAOS.size() - 1);
                }
                JSONArray array = response.getJSONArray("data");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject m = array.getJSONObject(i);
                    RDmemberDAO dao = new RDmemberDAO();
                    dao.setMembername(text(m, "membername"));
                    dao.setMemberid(text(m, "memberid"));
                    dao.setMemberno(text(m, "memberno"));
                    dao.setHmembername(text(m, "hmembername"));
                    dao.setSname(text(m, "sname"));
                    dao.setHsname(text(m, "hsname"));
                    dao.setMobno(text(m, "mobno"));
                    dao.setMem_mediaid(text(m, "mediaid"));
                    dao.setMem_media("");
                    dao.setAccount(m.has("account") ? text(m, "account") : "");
                    dao.setAll_acc_no("");
                    rdmemberDAOS.add(dao);
                }
                // the list is shown once its first page is there, so paging starts from it
                if (from == 0) {
                    recycleview.setAdapter(rdmember);
                }
                rdmember.notifyDataSetChanged();
                // paging goes on only while pages bring rows
                if (array.length() > 0) {
                    AllTrnMemberListActivity.this.from = from;
                    rdmember.setLoaded();
                }
            }
        });
    }

    private static String text(JSONObject o, String key) throws JSONException {
        String v = o.getString(key);
        return v.equalsIgnoreCase("null") ? "" : v;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, HomeActivity.class));
        ActivityCompat.finishAffinity(this);
    }
}
