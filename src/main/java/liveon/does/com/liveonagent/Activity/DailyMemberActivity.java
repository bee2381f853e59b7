/*
 * Shows a paged, searchable list of members for the signed-in agent, filtered by territory and
 * fetched from a JSON service. initialize restores user, device, territory and endpoint values
 * from the session, wires the adapter's load-more callback and a delayed search box, then requests
 * the first page. Every list request goes through memlist, which posts the search text, territory
 * id and an offset and appends the parsed rows to the shared rdmemberDAOS list. index1, end and
 * count1 hold the paging state that memlist and the load-more callback both read and reset. The
 * territory picker loads territories into a popup; choosing one saves it in the session and
 * restarts the list from offset zero.
 */
package liveon.does.com.liveonagent.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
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

import liveon.does.com.liveonagent.Adapter.DropdownSearch7Adapter;
import liveon.does.com.liveonagent.Adapter.RDmemberAdapter;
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
 * The activity is its own click listener, and onClick reacts only to the territory selector view.
 */
public class DailyMemberActivity extends AppCompatActivity implements View.OnClickListener {
    private android.support.v7.widget.Toolbar mToolbar;
    private RDmemberAdapter rdmember;
    RDmemberDAO rdmemberDAO;
    ArrayList<RDmemberDAO> rdmemberDAOS;
    RecyclerView recycleview;
    private TextView territry_spinner;
    public RelativeLayout layout_rel;
    /**
     * These are static, so they outlive any one instance; initialize overwrites them only when the
     * session returns non-null values.
     */
    public static String user_id = "";
    public static String Id = "";
    SessionManager sessionManager;
    //-----------------------------Search-------------------
    private EditText searchMemEt;
    private ImageView searchMemIv;
    TerritoryDAO territoryDAO;
    ArrayList<TerritoryDAO> territoryDAOs;
    DropdownSearch7Adapter territoryAdapter;
    private RecyclerView.LayoutManager layoutManager;
    private AlertDialog alertDialog;
    /**
     * count1 is the offset sent to the server as "from" and rises by 10 per load-more. index1 is
     * the list size when a load-more fires, so 0 means a first-page request. end is index1 plus
     * 10.
     */
    private int index1 = 0, end = 10, count1 = 0;
    /**
     * Terryid falls back to "0" when the session has no territory, the same id the picker gives
     * its "All Territory" row.
     */
    String Terryid = "0", Terryname = "";
    /**
     * Prefixed to each member's mediapath to form the image address stored on the row.
     */
    private String IMAGE_BASE_URL = "http://media-host.example/";
    String terittorname = "", terittorid = "0";
    /**
     * Service_Url is the endpoint every Server.post in this activity targets; it stays empty
     * unless the session supplies one.
     */
    String Service_Url = "", Media_Path = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_rdmember);
        // All view lookups happen in initialize, so it must run after setContentView.
        initialize();
    }

    public void initialize() {
        Log.e("name..is..", "Activity..");
        mToolbar = (android.support.v7.widget.Toolbar) findViewById(R.id.toolbar);
        recycleview = (RecyclerView) findViewById(R.id.memmerRv);
        layout_rel = (RelativeLayout) findViewById(R.id.layout_rel);
        searchMemEt = (EditText) findViewById(R.id.searchMemEt);
        territry_spinner = (TextView) findViewById(R.id.territry_spinner);
        searchMemIv = (ImageView) findViewById(R.id.searchMemIv);

        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle("Member Daily A/c");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        layoutManager = new LinearLayoutManager(this);
        recycleview.setLayoutManager(layoutManager);
        rdmemberDAOS = new ArrayList<RDmemberDAO>();
        territoryDAOs = new ArrayList<TerritoryDAO>();
        sessionManager = new SessionManager(DailyMemberActivity.this);

        searchMemIv.setOnClickListener(this);
        territry_spinner.setOnClickListener(this);

        // Each session value replaces a field default only when non-null, so missing entries keep
        // the initial values ("0" for the territory, empty strings elsewhere).
        if (sessionManager != null) {
            String deviceId = sessionManager.getDeviceidToken();
            HashMap<String, String> user = sessionManager.getUserDetails();
            String tTerryname = sessionManager.getTerritoryName();
            String tTerryId = sessionManager.getTerritoryId();
            String serviceUrl = sessionManager.getServiceUrl();
            String mediaPath = sessionManager.getMediaPath();

            if (user != null) {
                String u_id = user.get("user_id");
                if (u_id != null) {
                    user_id = u_id;
                }
            }
            if (deviceId != null) {
                Id = deviceId;
            }
            if (tTerryname != null) {
                Terryname = tTerryname;
                // The selector label is set only when a territory name was saved; otherwise the
                // layout's own text stays.
                territry_spinner.setText(Terryname);
            }
            if (tTerryId != null) {
                Terryid = tTerryId;
            }
            if (serviceUrl != null) {
                Service_Url = serviceUrl;
            }
            if (mediaPath != null) {
                Media_Path = mediaPath;
            }
        }

        // The adapter wraps the same rdmemberDAOS list that memlist fills, so each change to that
        // list is followed by a notify call.
        rdmember = new RDmemberAdapter(recycleview, rdmemberDAOS, this);
        rdmember.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // A null entry is appended as a placeholder last row. memlist's handlers remove
                // the last element whenever index1 is not 0, which takes this placeholder out
                // again.
                rdmemberDAOS.add(null);
                rdmember.notifyItemInserted(rdmemberDAOS.size() - 1);

                // Posting defers the request to a later pass of the main loop, after the
                // placeholder insertion has been notified.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        // Example: after a first page of 10 rows plus the placeholder, size is 11,
                        // so index1 becomes 11, end 21, and count1 goes from 0 to 10, which
                        // requests offset 10.
                        index1 = rdmemberDAOS.size();
                        end = index1 + 10;

                        //------------------------------------------API Call Load data from Server---------------
                        count1 = count1 + 10;
                        if (CheckConnection.haveNetworkConnection(getApplicationContext())) {
                            memlist(count1);
                        } else {
                            // With no network memlist never runs, so the placeholder is removed
                            // here; after removal the size equals the removed position.
                            rdmemberDAOS.remove(rdmemberDAOS.size() - 1);
                            rdmember.notifyItemRemoved(rdmemberDAOS.size());
                            Toast.makeText(getApplicationContext(), "Network is not available", Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        });

        //-------------------------Search Logic-----------------------------
        final long[] last_text_edit = {0};
        // The handler runs on the main thread and is used only to schedule the delayed search
        // check.
        final Handler handler = new Handler();

        final Runnable input_finish_checker = new Runnable() {
            public void run() {
                // The checker runs about 1200 ms after the last edit. Example: edit at t=0 and run
                // at t≈1200, which is greater than 0+700, so the search proceeds.
                if (System.currentTimeMillis() > (last_text_edit[0] + 1200 - 500)) {
                    // A new search restarts paging at offset 0 and clears old rows before the
                    // first page is requested.
                    rdmemberDAOS.clear();
                    index1 = 0;
                    count1 = 0;
                    recycleview.setAdapter(rdmember);
                    memlist(count1);
                }
            }
        };
        searchMemEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Any pending check is cancelled on each change, so only the last edit in a burst
                // leads to a request.
                handler.removeCallbacks(input_finish_checker);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Both branches do the same thing, so clearing the box also reloads the list,
                // sending an empty "searchdata".
                if (s.length() > 0) {
                    last_text_edit[0] = System.currentTimeMillis();
                    handler.postDelayed(input_finish_checker, 1200);
                } else if (s.length() == 0) {
                    last_text_edit[0] = System.currentTimeMillis();
                    handler.postDelayed(input_finish_checker, 1200);
                }
            }
        });

        //-------------------------API Call --------------------
        if (CheckConnection.haveNetworkConnection(getApplicationContext())) {
            // The first load clears the list and resets paging so the first response is treated as
            // page one.
            index1 = 0;
            count1 = 0;
            rdmemberDAOS.clear();
            rdmember.notifyDataSetChanged();
            memlist(count1);
        } else {
            Toast.makeText(getApplicationContext(), "Network is not available", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the territory selector is handled; other clicks fall through without effect.
        if (v.getId() == R.id.territry_spinner) {
            if (CheckConnection.haveNetworkConnection(DailyMemberActivity.this)) {
                // A fresh list is made on every open. An earlier territory response still in
                // flight compares its captured list with this field and discards itself when they
                // differ.
                territoryDAOs = new ArrayList<TerritoryDAO>();
                territoryAdapter = new DropdownSearch7Adapter(DailyMemberActivity.this, territoryDAOs);
                territoryDAOs.clear();
                territoryAdapter.notifyDataSetChanged();
                showStatePopup();
            } else {
                Toast.makeText(DailyMemberActivity.this, "Network is not available", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void showStatePopup() {
        LayoutInflater inflater = LayoutInflater.from(DailyMemberActivity.this);
        // The layout is inflated with no parent because it becomes the dialog's content view.
        View new_edit_layout = inflater.inflate(R.layout.dropdown_search_popup, null);

        ImageView cancelIcon = (ImageView) new_edit_layout.findViewById(R.id.cancelIv);
        EditText searchStateEt = (EditText) new_edit_layout.findViewById(R.id.searchStateEt);
        RecyclerView stateRv = (RecyclerView) new_edit_layout.findViewById(R.id.stateRv);
        TextView headtxt = (TextView) new_edit_layout.findViewById(R.id.headtxt);
        headtxt.setText("Select Territory");
        searchStateEt.setHint("Search Territory Name...");
        stateRv.setLayoutManager(new LinearLayoutManager(DailyMemberActivity.this));
        stateRv.setItemAnimator(new DefaultItemAnimator());
        // The popup starts with the empty adapter; a successful response replaces it.
        stateRv.setAdapter(territoryAdapter);

        AlertDialog.Builder alert = new AlertDialog.Builder(DailyMemberActivity.this);
        alert.setView(new_edit_layout);

        alertDialog = alert.create();
        alertDialog.setCanceledOnTouchOutside(true);

        final ProgressDialog progressDialog = new ProgressDialog(DailyMemberActivity.this);
        progressDialog.setMessage("Loading.....");
        // This dialog can be cancelled, unlike the one in memlist.
        progressDialog.setCancelable(true);

        RequestParams params = new RequestParams();
        params.put("deviceid", Id);
        params.put("action", "territory");
        params.put("empid", user_id);
        params.put("database", HomeActivity.Database_Name);
        Log.e("para", params.toString());

        // Captures the list this request belongs to, for the staleness check in onSuccess.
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
                // A mismatch means the popup was reopened and territoryDAOs replaced, so this
                // older response is dropped without touching the new list.
                if (territoryList != territoryDAOs) {
                    progressDialog.dismiss();
                    return;
                }
                Log.d("terry_res", response.toString());

                // A missing "msg", "data" or territory field throws JSONException, which the catch
                // turns into a generic error toast.
                try {
                    // Checking the status in JSON Response
                    if (!response.has("status") ||
                            !response.getString("status").equalsIgnoreCase("Success")) {
                        // If json response has error message
                        progressDialog.dismiss();
                        // A failed status still needs a "msg" key, or the catch below handles it.
                        String errorMessage = response.getString("msg");
                        Toast.makeText(DailyMemberActivity.this, errorMessage, Toast.LENGTH_LONG).show();

                    } else {
                        // If json response has no error messages
                        progressDialog.dismiss();
                        JSONArray terry_jsonArray = response.getJSONArray("data");
                        Log.e("success data length ", String.valueOf(terry_jsonArray.length()));
                        // "All Territory" with id "0" is added ahead of the first entry, and only
                        // when the server returned at least one territory.
                        if (terry_jsonArray.length() != 0) {
                            for (int i = 0; i < terry_jsonArray.length(); i++) {
                                if (i == 0) {
                                    //------------Add Default Territory Details(ALL)
                                    territoryDAO = new TerritoryDAO();
                                    territoryDAO.setTerritoryid("0");
                                    territoryDAO.setTerritoryname("All Territory");
                                    territoryDAOs.add(territoryDAO);
                                }
                                //------------------Other Territory details
                                territoryDAO = new TerritoryDAO();
                                territoryDAO.setTerritoryid(terry_jsonArray.getJSONObject(i).getString("territoryid"));
                                // Example: territoryname "North" and hterritoryname "Uttar" give
                                // the label "North(Uttar)".
                                territoryDAO.setTerritoryname(terry_jsonArray.getJSONObject(i).getString("territoryname") + "(" + terry_jsonArray.getJSONObject(i).getString("hterritoryname") + ")");
                                territoryDAOs.add(territoryDAO);
                            }
                            // The filled list gets a new adapter, stored in territoryAdapter so
                            // the popup's search box filters this one.
                            territoryAdapter = new DropdownSearch7Adapter(DailyMemberActivity.this, territoryDAOs);
                            stateRv.setAdapter(territoryAdapter);
                        } else {
                            Toast.makeText(DailyMemberActivity.this, "Data Not Found", Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (JSONException e) {
                    progressDialog.dismiss();
                    Toast.makeText(DailyMemberActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                super.onFailure(statusCode, headers, res, t);
                progressDialog.dismiss();
                Log.e("error..is..", ".." + res);
                Toast.makeText(DailyMemberActivity.this, "Error occured", Toast.LENGTH_LONG).show();
            }
        });

        cancelIcon.setOnClickListener(new View.OnClickListener() {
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
                if (territoryAdapter != null) {
                    // Each keystroke filters whatever adapter territoryAdapter holds at that
                    // moment.
                    territoryAdapter.getFilter().filter(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // The dialog shows right after the asynchronous request is sent; results fill it later.
        alertDialog.show();
    }

    /**
     * The choice is stored both in the fields memlist reads and in the session, so the next
     * initialize restores it. Paging is then reset and the first page for the new territory is
     * requested with the current search text.
     */
    public void onStatePopupClick(String id, String name) {
        terittorid = id;
        territry_spinner.setText(name);
        Terryid = id;
        Terryname = name;
        sessionManager.setTerritoryId(id);
        sessionManager.setTerritoryName(name);

        rdmemberDAOS.clear();
        index1 = 0;
        count1 = 0;

        recycleview.setAdapter(rdmember);
        memlist(count1);

        alertDialog.dismiss();
    }

    /**
     * from is the row offset sent to the server: 0 for a fresh list, and count1 for later pages.
     */
    public void memlist(final int from) {

        final ProgressDialog progressDialog = new ProgressDialog(DailyMemberActivity.this);
        progressDialog.setMessage("Loading.....");
        // Not cancelable, so the user cannot dismiss it while the page request is pending.
        progressDialog.setCancelable(false);

        RequestParams params = new RequestParams();
        params.put("action", "searchdailymember_new");
        // The search text is read when the request is sent, not when the search was scheduled.
        params.put("searchdata", searchMemEt.getText().toString());
        params.put("empid", user_id);
        params.put("territoryid", Terryid);
        params.put("deviceid", Id);
        params.put("from", String.valueOf(from));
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
                    // Checking the status in JSON Response
                    if (!response.has("status") ||
                            !response.getString("status").equalsIgnoreCase("success")) {
                        // If json response has error message
                        progressDialog.dismiss();
                        // Only load-more requests (index1 not 0) added a placeholder, so only they
                        // remove the last row here.
                        if (index1 != 0) {
                            rdmemberDAOS.remove(rdmemberDAOS.size() - 1);
                            rdmember.notifyItemRemoved(rdmemberDAOS.size());
                        }
                        String errorMessage = response.getString("msg");
                        Toast.makeText(DailyMemberActivity.this, errorMessage, Toast.LENGTH_LONG).show();

                    } else {
                        // If json response has no error messages
                        JSONArray data = response.getJSONArray("data");
                        // hide keyboard on successful search
                        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(searchMemEt.getWindowToken(), 0);

                        // The placeholder is removed before new rows are appended, so it does not
                        // end up among the real items.
                        if (index1 != 0) {
                            rdmemberDAOS.remove(rdmemberDAOS.size() - 1);
                            rdmember.notifyItemRemoved(rdmemberDAOS.size());
                        }
                        progressDialog.dismiss();
                        if (data.length() > 0) {
                            // l advances in step with i, so each array element is read once in
                            // order.
                            for (int i = 0, l = 0; i < data.length(); i++) {
                                JSONObject object = data.getJSONObject(l);

                                // For each field, an empty string or the text "null" (what
                                // org.json's getString gives for a JSON null) is stored as "". A
                                // missing key throws and ends the whole page through the catch.
                                rdmemberDAO = new RDmemberDAO();

                                // Name
                                if (!object.getString("membername").equalsIgnoreCase("") && !object.getString("membername").equalsIgnoreCase("null") && object.getString("membername") != null) {
                                    rdmemberDAO.setMembername(object.getString("membername"));
                                } else {
                                    rdmemberDAO.setMembername("");
                                }

                                // ID
                                if (!object.getString("memberid").equalsIgnoreCase("") && !object.getString("memberid").equalsIgnoreCase("null") && object.getString("memberid") != null) {
                                    rdmemberDAO.setMemberid(object.getString("memberid"));
                                } else {
                                    rdmemberDAO.setMemberid("");
                                }

                                // No
                                if (!object.getString("memberno").equalsIgnoreCase("") && !object.getString("memberno").equalsIgnoreCase("null") && object.getString("memberno") != null) {
                                    rdmemberDAO.setMemberno(object.getString("memberno"));
                                } else {
                                    rdmemberDAO.setMemberno("");
                                }

                                if (!object.getString("hmembername").equalsIgnoreCase("") && !object.getString("hmembername").equalsIgnoreCase("null") && object.getString("hmembername") != null) {
                                    rdmemberDAO.setHmembername(object.getString("hmembername"));
                                } else {
                                    rdmemberDAO.setHmembername("");
                                }

                                // S/Name
                                if (!object.getString("sname").equalsIgnoreCase("") && !object.getString("sname").equalsIgnoreCase("null") && object.getString("sname") != null) {
                                    rdmemberDAO.setSname(object.getString("sname"));
                                } else {
                                    rdmemberDAO.setSname("");
                                }

                                if (!object.getString("hsname").equalsIgnoreCase("") && !object.getString("hsname").equalsIgnoreCase("null") && object.getString("hsname") != null) {
                                    rdmemberDAO.setHsname(object.getString("hsname"));
                                } else {
                                    rdmemberDAO.setHsname("");
                                }

                                // Mobile
                                if (!object.getString("mobno").equalsIgnoreCase("") && !object.getString("mobno").equalsIgnoreCase("null") && object.getString("mobno") != null) {
                                    rdmemberDAO.setMobno(object.getString("mobno"));
                                } else {
                                    rdmemberDAO.setMobno("");
                                }

                                // When the row has no "mediaid" key, neither media setter runs and
                                // the DAO keeps its own defaults.
                                if (object.has("mediaid")) {
                                    // Media Id
                                    if (!object.getString("mediaid").equalsIgnoreCase("") && !object.getString("mediaid").equalsIgnoreCase("null") && object.getString("mediaid") != null) {
                                        rdmemberDAO.setMem_mediaid(object.getString("mediaid"));
                                    } else {
                                        rdmemberDAO.setMem_mediaid("");
                                    }

                                    //  Media Path
                                    if (!object.getString("mediapath").equalsIgnoreCase("") && !object.getString("mediapath").equalsIgnoreCase("null") && object.getString("mediapath") != null) {
                                        // The stored image address is IMAGE_BASE_URL followed
                                        // directly by the returned path, with no separator added.
                                        rdmemberDAO.setMem_media(IMAGE_BASE_URL + object.getString("mediapath"));
                                    } else {
                                        rdmemberDAO.setMem_media("");
                                    }
                                }

                                // A missing "account" key is treated like an empty value.
                                if (object.has("account")) {
                                    // Account
                                    if (!object.getString("account").equalsIgnoreCase("") && !object.getString("account").equalsIgnoreCase("null") && object.getString("account") != null) {
                                        rdmemberDAO.setAccount(object.getString("account"));
                                    } else {
                                        rdmemberDAO.setAccount("");
                                    }
                                } else {
                                    rdmemberDAO.setAccount("");
                                }

                                // All_acc_no is always set to an empty string for rows from this
                                // request.
                                rdmemberDAO.setAll_acc_no("");
                                rdmemberDAOS.add(rdmemberDAO);
                                l++;
                            }
                            // The adapter is reattached only while index1 is 0 and end is still
                            // 10. end changes only in the load-more callback and is not reset
                            // elsewhere, so after the first load-more this branch is skipped and
                            // the notify below updates the list.
                            if (index1 == 0 && end == 10) {
                                recycleview.setAdapter(rdmember);
                            } else {
                                Log.e("index and end", index1 + "," + end);
                            }
                            rdmember.notifyDataSetChanged();
                            // setLoaded is called only when rows were appended; the empty-page
                            // branch below skips it.
                            rdmember.setLoaded();
                        } else {
                            // An empty page still refreshes the view, because a placeholder may
                            // have just been removed.
                            rdmember.notifyDataSetChanged();
                            progressDialog.dismiss();
                            Toast.makeText(DailyMemberActivity.this, "More Data not Found", Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (JSONException e) {
                    // Any JSON error ends the request with a generic toast; rows parsed before the
                    // error are already in the list but no notify is sent here.
                    progressDialog.dismiss();
                    Toast.makeText(DailyMemberActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                super.onFailure(statusCode, headers, res, t);
                progressDialog.dismiss();
                Log.e("error..is..", ".." + res);
                // On a failed load-more the placeholder is removed, so no loading row stays at the
                // end.
                if (index1 != 0) {
                    rdmemberDAOS.remove(rdmemberDAOS.size() - 1);
                    rdmember.notifyItemRemoved(rdmemberDAOS.size());
                }
                Toast.makeText(DailyMemberActivity.this, "Error occured", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar up arrow goes through the same path as the back key.
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back does not just pop this screen: it starts HomeActivity, and finishAffinity closes
        // this activity and those below it in the same task.
        Intent i = new Intent(DailyMemberActivity.this, HomeActivity.class);
        startActivity(i);
        ActivityCompat.finishAffinity(DailyMemberActivity.this);
    }
}
