/*
 * Shows a searchable, territory-filtered list of RD member accounts that is loaded page by page
 * from the server at Service_Url. initialize reads the device id, user id, territory and service
 * URL from SessionManager into fields that every request reuses. memlist posts one search request
 * with a "from" offset and appends the parsed rows to rdmemberDAOS, the list the adapter displays.
 * Three things restart the list from offset 0: a pause in typing, choosing a territory in the
 * popup, and the first load. Reaching the end of the list appends a null placeholder row and asks
 * for the next page; memlist or dropLoadMoreRow removes that row again.
 */
package liveon.does.com.liveonagent.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;

import liveon.does.com.liveonagent.Adapter.DropdownSearch4Adapter;
import liveon.does.com.liveonagent.Adapter.RDMemberListAdapter;
import liveon.does.com.liveonagent.Custom.CheckConnection;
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
 * Acts as its own click listener. Only the territory field has a case in onClick.
 */
public class RDMemberListActivity extends AppCompatActivity implements View.OnClickListener {
    private Toolbar mToolbar;
    RecyclerView recycleview;
    RDmemberDAO rdmemberDAO;
    TerritoryDAO territoryDAO;
    /**
     * Backing list shared with rdmember. While a next page is being fetched, its last element is a
     * null placeholder, not a member.
     */
    ArrayList<RDmemberDAO> rdmemberDAOS;
    /**
     * Replaced by a new list each time the territory popup opens. showStatePopup compares this
     * reference to tell a current response from a stale one.
     */
    ArrayList<TerritoryDAO> territoryDAOs;
    DropdownSearch4Adapter territoryAdapter;
    private RDMemberListAdapter rdmember;
    private RecyclerView.LayoutManager layoutManager;
    SessionManager sessionManager;
    private AlertDialog alertDialog;
    String terittorname = "";
    String terittorid = "0";
    private ImageView searchMemIv;
    private EditText searchMemEt;
    /**
     * Nonzero index means a load-more is in flight, so memlist expects a trailing placeholder to
     * remove. It is reset to 0 whenever the list restarts.
     */
    private int index = 0;
    /**
     * Only the first page ever sees end at 10. After any load-more it becomes index + 10 and is
     * never reset.
     */
    private int end = 10;
    /**
     * Offset sent as "from". It advances in steps of 10 per load-more, however many rows the
     * server returned.
     */
    private int count = 0;
    /**
     * "0" is also the id the popup gives its "All Territory" row. Until the session provides a
     * territory, requests therefore ask for all territories.
     */
    String Terryid = "0";
    String Terryname = "";
    /**
     * Static, so any other class can read the device id and user id after this activity has set
     * them from the session.
     */
    public static String Id = "";
    public static String user_id = "";
    private TextView territry_spinner;
    /**
     * Prefixed to every non-blank mediapath received for a member to form its image address.
     */
    private String IMAGE_BASE_URL = "http://agency.example/";
    /**
     * Endpoint for both the member and territory posts. It stays empty unless the session holds a
     * service URL.
     */
    String Service_Url = "";
    String Media_Path = "";
    public RelativeLayout layout_rel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rdmember_list);
        initialize();
    }

    /**
     * Binds the views and the toolbar, then copies session values into fields. It wires the
     * adapter's paging hook and the debounced search box, then starts the first load if a network
     * is available.
     */
    public void initialize() {
        Log.e("name..is..", "Activity..");
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        recycleview = (RecyclerView) findViewById(R.id.memmerRv);
        layout_rel = (RelativeLayout) findViewById(R.id.layout_rel);
        searchMemEt = (EditText) findViewById(R.id.searchMemEt);
        territry_spinner = (TextView) findViewById(R.id.territry_spinner);
        searchMemIv = (ImageView) findViewById(R.id.searchMemIv);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle("Member RD A/c");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        layoutManager = new LinearLayoutManager(this);
        recycleview.setLayoutManager(layoutManager);
        rdmemberDAOS = new ArrayList<>();
        territoryDAOs = new ArrayList<>();
        //===Session Manager==////
        sessionManager = new SessionManager(this);
        searchMemIv.setOnClickListener(this);
        territry_spinner.setOnClickListener(this);
        if (sessionManager != null) {
            String deviceid = sessionManager.getDeviceidToken();
            String terryid = sessionManager.getTerritoryId();
            String terryname = sessionManager.getTerritoryName();
            HashMap<String, String> deatils = sessionManager.getUserDetails();
            String serviceurl = sessionManager.getServiceUrl();
            String mediaPath = sessionManager.getMediaPath();
            // Each session value replaces its default only when non-null. A missing value leaves
            // "0" or "" in place, and a missing territory name leaves the field's text unchanged.
            if (deatils != null) {
                String userid = deatils.get("user_id");
                if (userid != null) {
                    user_id = userid;
                }
            }
            if (deviceid != null) {
                Id = deviceid;
            }
            if (terryid != null) {
                Terryid = terryid;
            }
            if (terryname != null) {
                Terryname = terryname;
                territry_spinner.setText(Terryname);
            }
            if (serviceurl != null) {
                Service_Url = serviceurl;
            }
            if (mediaPath != null) {
                Media_Path = mediaPath;
            }
        }
        // The adapter is given the RecyclerView and the same rdmemberDAOS instance. Every add,
        // remove or clear on the list must therefore be followed by a notify call.
        rdmember = new RDMemberListAdapter(recycleview, rdmemberDAOS, RDMemberListActivity.this);
        rdmember.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                //add null , so the adapter will check view_type and show progress bar at bottom
                rdmemberDAOS.add(null);
                // Notifies at the new last position, which is where the placeholder was just
                // added.
                rdmember.notifyItemInserted(rdmemberDAOS.size() - 1);
                Handler handler = new Handler();
                // post defers the fetch to a later pass of the main looper, after this callback
                // has returned and the placeholder insert has been announced.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Size includes the placeholder. After a first page of 10 rows the size is
                        // 11, so index = 11 and end = 21, and count goes from 0 to 10, so the
                        // request asks from=10.
                        index = rdmemberDAOS.size();
                        end = index + 10;
                        count = count + 10;
                        if (CheckConnection.haveNetworkConnection(getApplicationContext())) {
                            memlist(count);
                        } else {
                            // With no network the placeholder is taken back out at once, so no
                            // progress row stays at the bottom.
                            dropLoadMoreRow();
                            Toast.makeText(getApplicationContext(), "Network is not available", Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        });
        // One-element array so the anonymous TextWatcher and Runnable can update the timestamp of
        // the last edit.
        final long[] last_text_edit = {0};
        final Handler handler = new Handler();
        ////Runnable for Stop typing in Edittext////
        final Runnable input_finish_checker = new Runnable() {
            public void run() {
                // The runnable fires 1200 ms after the stamp, and this test only needs now past
                // stamp + 700. For a stamp of 5000 ms, a run near 6200 passes the 5700 threshold
                // and searches.
                if (System.currentTimeMillis() > (last_text_edit[0] + 1200 - 500)) {
                    //search
                    rdmemberDAOS.clear();
                    index = 0;
                    count = 0;
                    recycleview.setAdapter(rdmember);
                    memlist(count);
                }
            }
        };
        ////Edittext Text Changer////
        searchMemEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every keystroke cancels the pending search, so a request is sent only once
                // typing has paused for 1200 ms.
                handler.removeCallbacks(input_finish_checker);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Both branches do the same thing. Clearing the box also reloads, listing members
                // with an empty search term.
                if (s.length() > 0) {
                    last_text_edit[0] = System.currentTimeMillis();
                    handler.postDelayed(input_finish_checker, 1200);
                } else if (s.length() == 0) {
                    last_text_edit[0] = System.currentTimeMillis();
                    handler.postDelayed(input_finish_checker, 1200);
                }
            }
        });
        // First load from offset 0. Without a network the list stays empty and only a toast is
        // shown.
        if (CheckConnection.haveNetworkConnection(getApplicationContext())) {
            index = 0;
            count = 0;
            rdmemberDAOS.clear();
            rdmember.notifyDataSetChanged();
            memlist(count);
        } else {
            Toast.makeText(getApplicationContext(), "Network is not available", Toast.LENGTH_LONG).show();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.territry_spinner:
                if (CheckConnection.haveNetworkConnection(RDMemberListActivity.this)) {
                    // A fresh list and an adapter bound to it. The new reference makes any
                    // territory response still in flight for an earlier popup stale.
                    territoryDAOs = new ArrayList<>();
                    territoryAdapter = new DropdownSearch4Adapter(RDMemberListActivity.this, territoryDAOs);
                    territoryDAOs.clear();
                    territoryAdapter.notifyDataSetChanged();
                    showStatePopup();
                } else {
                    Toast.makeText(RDMemberListActivity.this, "Network is not available", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Builds the territory dialog around territoryAdapter and starts the territory request before
     * the dialog is shown. The response fills the list later and swaps a new adapter into the
     * dialog's RecyclerView.
     */
    public void showStatePopup() {
        LayoutInflater layoutInflaterAndroid = LayoutInflater.from(RDMemberListActivity.this);
        View mView = layoutInflaterAndroid.inflate(R.layout.dropdown_search_popup, null);
        ImageView cancelIv = (ImageView) mView.findViewById(R.id.cancelIv);
        EditText searchStateEt = (EditText) mView.findViewById(R.id.searchStateEt);
        RecyclerView stateRv = (RecyclerView) mView.findViewById(R.id.stateRv);
        TextView headtxt = (TextView) mView.findViewById(R.id.headtxt);
        headtxt.setText("Select Territory");
        searchStateEt.setHint("Search Territory Name...");
        stateRv.setLayoutManager(new LinearLayoutManager(RDMemberListActivity.this));
        stateRv.setItemAnimator(new DefaultItemAnimator());
        stateRv.setAdapter(territoryAdapter);
        AlertDialog.Builder alertDialogBuilderUserInput = new AlertDialog.Builder(RDMemberListActivity.this);
        alertDialogBuilderUserInput.setView(mView);
        // The dialog is stored in a field so the cancel icon and onStatePopupClick can dismiss it.
        alertDialog = alertDialogBuilderUserInput.create();
        alertDialog.setCanceledOnTouchOutside(true);
        final ProgressDialog progressDialog = new ProgressDialog(RDMemberListActivity.this);
        progressDialog.setMessage("Loading.....");
        progressDialog.setCancelable(true);
        RequestParams params = new RequestParams();
        params.put("deviceid", Id);
        params.put("action", "territory");
        params.put("empid", user_id);
        // Database name is read from HomeActivity's static field at request time.
        params.put("database", HomeActivity.Database_Name);
        Log.e("para", params.toString());
        // Snapshot of the list reference taken when this request is sent.
        final ArrayList<TerritoryDAO> territoryList = territoryDAOs;
        Server.post(Service_Url, params, new JsonHttpResponseHandler() {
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
                // If the popup was reopened meanwhile, territoryDAOs points to a newer list. This
                // older response then only closes its own progress dialog and is dropped.
                if (territoryList != territoryDAOs) {
                    progressDialog.dismiss();
                    return;
                }
                JSONArray array = null;
                Log.d("terry_res", response.toString());
                try {
                    // Status is compared ignoring case. Any other status, or a missing one, goes
                    // to the message branch below.
                    if (response.has("status") && response.getString("status").equalsIgnoreCase("Success")) {
                        progressDialog.dismiss();
                        array = response.getJSONArray("data");
                        Log.e("success data length ", "" + array.length());
                        if (array.length() != 0) {
                            for (int i = 0; i < array.length(); i++) {
                                // A synthetic "All Territory" row with id "0" is put first, and
                                // only when the server returned at least one territory. For
                                // example, 3 territories give 4 rows.
                                if (i == 0) {
                                    territoryDAO = new TerritoryDAO();
                                    territoryDAO.setTerritoryid("0");
                                    territoryDAO.setTerritoryname("All Territory");
                                    territoryDAOs.add(territoryDAO);
                                }
                                territoryDAO = new TerritoryDAO();
                                territoryDAO.setTerritoryid(array.getJSONObject(i).getString("territoryid"));
                                // Shown name is territoryname followed by hterritoryname in
                                // parentheses.
                                territoryDAO.setTerritoryname(array.getJSONObject(i).getString("territoryname") + "(" + array.getJSONObject(i).getString("hterritoryname") + ")");
                                territoryDAOs.add(territoryDAO);
                            }
                            // A new adapter over the filled list replaces the one set at open. The
                            // search box's filter then works on the loaded data.
                            territoryAdapter = new DropdownSearch4Adapter(RDMemberListActivity.this, territoryDAOs);
                            stateRv.setAdapter(territoryAdapter);
                        } else {
                            // An empty array leaves the dialog with no rows. The progress dialog
                            // was already dismissed above.
                            Toast.makeText(RDMemberListActivity.this, "Data Not Found", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        progressDialog.dismiss();
                        // getString throws if "msg" is absent, and the catch below then shows the
                        // generic error instead.
                        Toast.makeText(RDMemberListActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    progressDialog.dismiss();
                    Toast.makeText(RDMemberListActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                progressDialog.dismiss();
                Toast.makeText(RDMemberListActivity.this, "Error occured", Toast.LENGTH_LONG).show();

            }
        });
        cancelIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        searchStateEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filters on each change through whichever adapter territoryAdapter currently
                // holds.
                if (territoryAdapter != null) {
                    territoryAdapter.getFilter().filter(s);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        alertDialog.show();
    }

    /**
     * Stores the chosen territory in the fields and in the session, so initialize starts with it
     * next time. It then reloads the member list from offset 0. It requires showStatePopup to have
     * created alertDialog first.
     */
    public void onStatePopupClick(String territory_id, String territory_str) {
        terittorid = territory_id;
        territry_spinner.setText(territory_str);
        Terryid = territory_id;
        Terryname = territory_str;
        sessionManager.setTerritoryId(territory_id);
        sessionManager.setTerritoryName(territory_str);
        rdmemberDAOS.clear();
        index = 0;
        count = 0;
        // Reattaching the adapter makes the RecyclerView rebind from the cleared list before new
        // rows arrive.
        recycleview.setAdapter(rdmember);
        memlist(count);
        alertDialog.dismiss();
    }

    /**
     * Parameter count shadows the field and is the offset sent as "from". The blocking progress
     * dialog cannot be cancelled.
     */
    public void memlist(int count) {
        final ProgressDialog progressDialog = new ProgressDialog(RDMemberListActivity.this);
        progressDialog.setMessage("Loading.....");
        progressDialog.setCancelable(false);
        RequestParams params = new RequestParams();
        params.put("action", "seachrdmember_new");
        // The search text is read when the request is built, not when the debounce started.
        params.put("searchdata", searchMemEt.getText().toString());
        params.put("empid", user_id);
        params.put("territoryid", Terryid);
        params.put("deviceid", Id);
        params.put("from", String.valueOf(count));
        params.put("database", HomeActivity.Database_Name);
        Log.e("param", params.toString());
        Server.post(Service_Url, params, new JsonHttpResponseHandler() {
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
                Log.d("Member_res", response.toString());
                try {
                    if (response.has("status") && response.getString("status").equalsIgnoreCase("success")) {
                        JSONArray jsonArray = response.getJSONArray("data");
                        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(searchMemEt.getWindowToken(), 0);
                        // During a load-more the last element is the placeholder. For example,
                        // size 11 becomes 10 after removal, and notifyItemRemoved(10) names the
                        // placeholder's old position.
                        if (index != 0) {
                            rdmemberDAOS.remove(rdmemberDAOS.size() - 1);
                            rdmember.notifyItemRemoved(rdmemberDAOS.size());
                        }
                        progressDialog.dismiss();
                        if (jsonArray.length() > 0) {
                            // i and j always move together; j is the index actually read.
                            for (int i = 0, j = 0; i < jsonArray.length(); i++, j++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(j);
                                rdmemberDAO = new RDmemberDAO();
                                // Android's JSONObject.getString turns a JSON null into the text
                                // "null". Both that text and an empty value are stored as "". A
                                // missing key throws and sends the whole response to the catch
                                // below.
                                if (!jsonObject.getString("membername").equalsIgnoreCase("") && !jsonObject.getString("membername").equalsIgnoreCase("null") && jsonObject.getString("membername") != null) {
                                    rdmemberDAO.setMembername(jsonObject.getString("membername"));
                                } else {

                                    rdmemberDAO.setMembername("");
                                }
                                if (!jsonObject.getString("memberid").equalsIgnoreCase("") && !jsonObject.getString("memberid").equalsIgnoreCase("null") && jsonObject.getString("memberid") != null) {
                                    rdmemberDAO.setMemberid(jsonObject.getString("memberid"));
                                } else {
                                    rdmemberDAO.setMemberid("");
                                }
                                if (!jsonObject.getString("memberno").equalsIgnoreCase("") && !jsonObject.getString("memberno").equalsIgnoreCase("null") && jsonObject.getString("memberno") != null) {
                                    rdmemberDAO.setMemberno(jsonObject.getString("memberno"));
                                } else {
                                    rdmemberDAO.setMemberno("");
                                }
                                if (!jsonObject.getString("hmembername").equalsIgnoreCase("") && !jsonObject.getString("hmembername").equalsIgnoreCase("null") && jsonObject.getString("hmembername") != null) {
                                    rdmemberDAO.setHmembername(jsonObject.getString("hmembername"));
                                } else {
                                    rdmemberDAO.setHmembername("");
                                }
                                if (!jsonObject.getString("sname").equalsIgnoreCase("") && !jsonObject.getString("sname").equalsIgnoreCase("null") && jsonObject.getString("sname") != null) {
                                    rdmemberDAO.setSname(jsonObject.getString("sname"));
                                } else {
                                    rdmemberDAO.setSname("");
                                }
                                if (!jsonObject.getString("hsname").equalsIgnoreCase("") && !jsonObject.getString("hsname").equalsIgnoreCase("null") && jsonObject.getString("hsname") != null) {
                                    rdmemberDAO.setHsname(jsonObject.getString("hsname"));
                                } else {
                                    rdmemberDAO.setHsname("");
                                }
                                if (!jsonObject.getString("mobno").equalsIgnoreCase("") && !jsonObject.getString("mobno").equalsIgnoreCase("null") && jsonObject.getString("mobno") != null) {
                                    rdmemberDAO.setMobno(jsonObject.getString("mobno"));
                                } else {
                                    rdmemberDAO.setMobno("");
                                }
                                if (!jsonObject.getString("mediaid").equalsIgnoreCase("") && !jsonObject.getString("mediaid").equalsIgnoreCase("null") && jsonObject.getString("mediaid") != null) {
                                    rdmemberDAO.setMem_mediaid(jsonObject.getString("mediaid"));
                                } else {
                                    rdmemberDAO.setMem_mediaid("");
                                }
                                if (!jsonObject.getString("mediapath").equalsIgnoreCase("") && !jsonObject.getString("mediapath").equalsIgnoreCase("null") && jsonObject.getString("mediapath") != null) {
                                    // Only non-blank paths get the base URL prefix. Otherwise the
                                    // image stays "".
                                    rdmemberDAO.setMem_media(IMAGE_BASE_URL + jsonObject.getString("mediapath"));
                                } else {
                                    rdmemberDAO.setMem_media("");
                                }
                                // "account" is the only field checked with has(), so it alone may
                                // be absent without failing the page.
                                if (jsonObject.has("account")) {
                                    if (!jsonObject.getString("account").equalsIgnoreCase("") && !jsonObject.getString("account").equalsIgnoreCase("null") && jsonObject.getString("account") != null) {
                                        rdmemberDAO.setAccount(jsonObject.getString("account"));
                                    } else {
                                        rdmemberDAO.setAccount("");
                                    }
                                } else {
                                    rdmemberDAO.setAccount("");
                                }
                                // This screen always leaves all_acc_no blank.
                                rdmemberDAO.setAll_acc_no("");
                                rdmemberDAOS.add(rdmemberDAO);
                            }
                            // True only before the first load-more has ever run, because end is
                            // not reset by a new search. That first page reattaches the adapter;
                            // later pages only notify.
                            if (index == 0 && end == 10) {
                                recycleview.setAdapter(rdmember);
                            } else {
                                Log.e("index and end", "" + index + "," + end);
                            }
                            rdmember.notifyDataSetChanged();
                            // setLoaded is reached only after a non-empty page. An empty page
                            // skips it, which stops paging.
                            rdmember.setLoaded();
                        } else {
                            // Empty page: any placeholder was already removed above. On a fresh
                            // search the list is simply empty.
                            rdmember.notifyDataSetChanged();
                            progressDialog.dismiss();
                            Toast.makeText(RDMemberListActivity.this, "More Data not Found", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        progressDialog.dismiss();
                        // A non-success status also takes back the placeholder before showing the
                        // server's message.
                        dropLoadMoreRow();
                        Toast.makeText(RDMemberListActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    progressDialog.dismiss();
                    Toast.makeText(RDMemberListActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                progressDialog.dismiss();
                Log.e("error..is", ".." + responseString);
                dropLoadMoreRow();
                Toast.makeText(RDMemberListActivity.this, "Error occured", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Handle navigation icon press
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                // Home in the toolbar opens HomeActivity and finishes this screen. The superclass
                // handler still runs afterwards.
                Intent i = new Intent(RDMemberListActivity.this, HomeActivity.class);
                startActivity(i);
                finish();
                break;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onBackPressed() {
        // Back opens HomeActivity and finishes this activity together with those below it in the
        // same task affinity. The default back handling is not called.
        Intent i = new Intent(RDMemberListActivity.this, HomeActivity.class);
        startActivity(i);
        ActivityCompat.finishAffinity(this);
    }

    /**
     * Removes the load-more progress row if present. Paging stays stopped, as after an empty
     * page, so a failing page is not asked again at once.
     */
    private void dropLoadMoreRow() {
        // Removes only when a load-more is in flight and the last element really is the null
        // placeholder, so a real member row is never dropped.
        if (index != 0 && !rdmemberDAOS.isEmpty() && rdmemberDAOS.get(rdmemberDAOS.size() - 1) == null) {
            rdmemberDAOS.remove(rdmemberDAOS.size() - 1);
            // After removal the size equals the placeholder's former position, which is the
            // position to notify.
            rdmember.notifyItemRemoved(rdmemberDAOS.size());
        }
    }
}
