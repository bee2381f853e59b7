/*
 * Shows a paged, searchable list of loan members fetched from a server and filtered by a territory
 * the user picks from a popup. initialize copies ids, the territory and the service URL from
 * SessionManager into fields, builds the adapter, wires the delayed search box and the load-more
 * callback, then fetches the first page through memlist. memlist posts the search text, territory
 * id and offset, and appends parsed RDmemberDAO rows to rdmemberDAOS, the same list the adapter
 * displays. The counters index1, count1 and end tell memlist whether a loading placeholder must be
 * removed and whether the adapter is reattached. showStatePopup loads territories into a dialog,
 * and onStatePopupClick saves the chosen one in the session and restarts the list from offset 0.
 */
package liveon.does.com.liveonagent.Activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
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

import liveon.does.com.liveonagent.Adapter.DropdownSearch5Adapter;
import liveon.does.com.liveonagent.Adapter.LoanMemberListAdapter;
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

public class LoanMemberListActivity extends AppCompatActivity implements View.OnClickListener {
    private Toolbar mToolbar;
    RecyclerView recycleview;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Id and user_id are static, so they outlive this instance and can be read from other classes;
     * initialize replaces them only when the session value is non-null, so otherwise they keep an
     * earlier value or "".
     */
    public static String Id = "" , user_id = "";
    /**
     * terittorid is written in onStatePopupClick alongside Terryid, but the member and territory
     * requests send Terryid.
     */
    String terittorname = "", terittorid = "0";

    SessionManager sessionManager;
    public RelativeLayout layout_rel;
    private TextView territry_spinner;
    private ImageView searchMemIv;
    private EditText searchMemEt;

    private LoanMemberListAdapter rdmember;
    /**
     * Prefix joined to each member's mediapath in memlist to build the image address passed to
     * setMem_media.
     */
    private String IMAGE_BASE_URL = "http://members.example/";

    ArrayList<RDmemberDAO> rdmemberDAOS;
    RDmemberDAO rdmemberDAO;
    ArrayList<TerritoryDAO> territoryDAOs;
    TerritoryDAO territoryDAO;
    DropdownSearch5Adapter territoryAdapter;
    private AlertDialog alertDialog;

    /**
     * index1 is the list size when a load-more starts (0 for a fresh load), and memlist uses it to
     * tell whether a null placeholder row ends the list. count1 is the server offset sent as
     * "from" and grows by 10 per load-more. end is index1 + 10, and together with index1 == 0 it
     * decides whether memlist reattaches the adapter.
     */
    private int index1 = 0, end = 10, count1 = 0;
    /**
     * Terryid is sent as "territoryid"; "0" is also the id given to the "All Territory" entry the
     * popup adds, so the default asks for every territory the same way that entry does.
     */
    String Terryid = "0", Terryname="";

    /**
     * Service_Url is the endpoint for every post in this class; it stays "" when the session holds
     * no value.
     */
    String Service_Url = "" , Media_Path = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loan_member_list);
        initialize();
    }

    public void initialize() {
        Log.e("name..is..", "Activity..");
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        recycleview = (RecyclerView) findViewById(R.id.memmerRv);
        layout_rel=(RelativeLayout) findViewById(R.id.layout_rel);

        searchMemEt = (EditText) findViewById(R.id.searchMemEt);
        territry_spinner = (TextView) findViewById(R.id.territry_spinner);
        searchMemIv = (ImageView) findViewById(R.id.searchMemIv);

        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle("Member Loan A/c");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        layoutManager = new LinearLayoutManager(this);
        recycleview.setLayoutManager(layoutManager);

        rdmemberDAOS = new ArrayList<>();
        territoryDAOs = new ArrayList<>();

        sessionManager = new SessionManager(this);
        searchMemIv.setOnClickListener(this);
        territry_spinner.setOnClickListener(this);

        // Each session value below replaces its field default only when it is non-null, so a
        // missing value leaves "" or "0" in place.
        if (sessionManager != null) {

            String id = sessionManager.getDeviceidToken();
            String terry_id = sessionManager.getTerritoryId();
            String terry_name = sessionManager.getTerritoryName();

            HashMap<String, String> user = sessionManager.getUserDetails();
            String s = null;
            if (user != null) {
                s = user.get("user_id");
            }

            String service_url = sessionManager.getServiceUrl();
            String media_url = sessionManager.getMediaPath();


            if (s != null) {
                user_id = s;
            }
            if (id != null) {
                Id = id;
            }
            if (terry_id != null) {
                Terryid = terry_id;
            }
            if (terry_name != null) {
                Terryname = terry_name;
                // The label shows the saved territory name only when one is stored; otherwise it
                // keeps the text from the layout.
                territry_spinner.setText(Terryname);
            }

            if (service_url != null) {
                Service_Url = service_url;
            }

            if (media_url!= null) {
                Media_Path = media_url;
            }

        }

        // The adapter gets the same rdmemberDAOS object, so rows appear by changing that list and
        // notifying the adapter. memlist calls setLoaded after each non-empty page.
        rdmember = new LoanMemberListAdapter(recycleview, rdmemberDAOS, this);
        rdmember.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {

                // A null row is appended as a loading placeholder. memlist removes the last item
                // whenever index1 != 0, which relies on this null still being last when the
                // response arrives.
                rdmemberDAOS.add(null);

                rdmember.notifyItemInserted(rdmemberDAOS.size() - 1);

                //Load more data for recyclerview
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        // index1 counts the placeholder, so it is at least 1 here and memlist
                        // knows to remove it. Example: after a first page of 10 rows the list
                        // holds 11 items, so index1 = 11, end = 21 and count1 = 10, which is sent
                        // as from = 10.
                        index1 = rdmemberDAOS.size();
                        end = index1 + 10;
                        count1 = count1 + 10;

                        if (CheckConnection.haveNetworkConnection(getApplicationContext())) {
                            memlist(count1);
                        } else {
                            // With no network no request will remove the placeholder, so it is
                            // taken out here; size() after the removal is the index the null
                            // occupied.
                            rdmemberDAOS.remove(rdmemberDAOS.size() - 1);
                            rdmember.notifyItemRemoved(rdmemberDAOS.size());
                            Toast.makeText(getApplicationContext(), "Network is not available", Toast.LENGTH_LONG).show();
                        }

                    }
                });
            }
        });

        /*Reload the member list if the search box is not edited again within 1.2 seconds*/
        final long DELAY = 1200; // milliseconds
        // A one-element array lets the anonymous runnable and watcher share a mutable timestamp,
        // since captured locals must be final.
        final long[] last_text_edit = {0};
        final Handler handler = new Handler();

        final Runnable input_finish_checker = new Runnable() {
            public void run() {
                // The check passes once more than DELAY - 500 = 700 ms have gone by since the last
                // edit. The runnable is posted DELAY after that edit, so it normally passes: an
                // edit at t = 0 runs at about t = 1200, and 1200 > 700.
                if (System.currentTimeMillis() > (last_text_edit[0] + DELAY - 500)) {

                    // Clearing the list and zeroing index1 and count1 makes memlist treat the
                    // reply as a first page, so it removes no placeholder and asks from offset 0.
                    // The adapter is reattached here because memlist reattaches it only while end
                    // is still 10, and end may have grown during load-more.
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
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every keystroke cancels the pending reload, so only the runnable posted after
                // the last edit survives to run.
                handler.removeCallbacks(input_finish_checker);

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Both branches do the same thing: any change, including clearing the box,
                // schedules a reload after DELAY, so an empty box reloads the list without a
                // search term.
                if (s.length() > 0) {
                    last_text_edit[0] = System.currentTimeMillis();
                    handler.postDelayed(input_finish_checker, DELAY);
                } else if (s.length() == 0) {
                    last_text_edit[0] = System.currentTimeMillis();
                    handler.postDelayed(input_finish_checker, DELAY);
                }
            }
        });


        // Initial load: counters reset and an empty list shown before page 0 is requested.
        if (CheckConnection.haveNetworkConnection(getApplicationContext())) {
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
    public void onClick(View view) {
        // Only the territory label has a case here.
        switch (view.getId()) {

            case R.id.territry_spinner:

                if (CheckConnection.haveNetworkConnection(this)) {
                    // Each popup gets a fresh list and adapter. showStatePopup captures this list
                    // object, and its response handler compares it with the territoryDAOs field so
                    // it can drop a response meant for an earlier popup.
                    territoryDAOs = new ArrayList<>();
                    territoryAdapter = new DropdownSearch5Adapter(this, territoryDAOs);
                    territoryDAOs.clear();
                    territoryAdapter.notifyDataSetChanged();

                    showStatePopup();

                } else {
                    Toast.makeText(this, "Network is not available", Toast.LENGTH_SHORT).show();
                }


                break;
        }

    }


    public void showStatePopup() {
        LayoutInflater li = LayoutInflater.from(this);
        // Inflated with a null parent because the dialog supplies the container when the view is
        // set on it.
        @SuppressLint("InflateParams") View view = li.inflate(R.layout.dropdown_search_popup, null);

        ImageView cancelIv = (ImageView) view.findViewById(R.id.cancelIv);
        final EditText searchStateEt = (EditText) view.findViewById(R.id.searchStateEt);
        final RecyclerView stateRv = (RecyclerView) view.findViewById(R.id.stateRv);
        TextView headtxt = (TextView) view.findViewById(R.id.headtxt);
        headtxt.setText("Select Territory");
        searchStateEt.setHint("Search Territory Name...");

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        stateRv.setLayoutManager(layoutManager);
        stateRv.setItemAnimator(new DefaultItemAnimator());
        // The adapter starts empty; once the territory response arrives, a new adapter over the
        // filled list replaces it.
        stateRv.setAdapter(territoryAdapter);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        // use the popup layout as the view of the alert dialog
        alertDialogBuilder.setView(view);

        // create alert dialog
        alertDialog = alertDialogBuilder.create();
        // Touching outside the popup closes it without choosing a territory.
        alertDialog.setCanceledOnTouchOutside(true);

        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading.....");
        progressDialog.setCancelable(true);

        RequestParams params = new RequestParams();
        params.put("deviceid", Id);
        params.put("action", "territory");
        params.put("empid", user_id);
        params.put("database", HomeActivity.Database_Name);

        //************* Server Calling ************
        Log.e("para", params.toString());
        // Snapshot of the list for this popup. If the label is tapped again before this response,
        // territoryDAOs points to a newer list, and the check in onSuccess only dismisses the
        // progress dialog and returns.
        final ArrayList<TerritoryDAO> territoryList = territoryDAOs;
        Server.post(Service_Url, params,
                new JsonHttpResponseHandler() {

                    public void onStart() {
                        super.onStart();
                        if (!progressDialog.isShowing()) {
                            progressDialog.show();
                        }
                    }

                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject jsonObject) {
                        super.onSuccess(statusCode, headers, jsonObject);
                        if (territoryList != territoryDAOs) {
                            progressDialog.dismiss();
                            return;
                        }

                        Log.d("terry_res", jsonObject.toString());

                        try {
                            // The status must be present and equal "Success" ignoring case;
                            // anything else shows the server's msg.
                            if (jsonObject.has("status")
                                    && jsonObject.getString("status")
                                    .equalsIgnoreCase("Success")) {
                                progressDialog.dismiss();

                                JSONArray data = jsonObject
                                        .getJSONArray("data");
                                Log.e("success data length ", String.valueOf(data.length()));
                                if (data.length() != 0) {

                                    for (int i = 0; i < data.length(); i++) {

                                        // On the first pass a synthetic "All Territory" entry with
                                        // id "0" is put first, so the list holds data.length() + 1
                                        // entries. Example: 3 territories from the server give 4
                                        // rows.
                                        if (i == 0) {
                                            territoryDAO = new TerritoryDAO();
                                            territoryDAO.setTerritoryid("0");
                                            territoryDAO.setTerritoryname("All Territory");
                                            territoryDAOs.add(territoryDAO);

                                        }
                                        territoryDAO = new TerritoryDAO();
                                        territoryDAO.setTerritoryid(data.getJSONObject(i).getString("territoryid"));
                                        // Display name is built as territoryname(hterritoryname)
                                        // from the two server fields.
                                        territoryDAO.setTerritoryname(data.getJSONObject(i).getString("territoryname")+ "("+ data.getJSONObject(i).getString("hterritoryname")+")");
                                        territoryDAOs.add(territoryDAO);
                                    }

                                    // The field is pointed at the new adapter so the popup's
                                    // search box, which reads territoryAdapter at each keystroke,
                                    // filters the filled list.
                                    territoryAdapter = new DropdownSearch5Adapter(LoanMemberListActivity.this, territoryDAOs);
                                    stateRv.setAdapter(territoryAdapter);

                                } else {
                                    // The progress dialog was already dismissed above, so only the
                                    // toast is needed here.
                                    Toast.makeText(LoanMemberListActivity.this, "Data Not Found", Toast.LENGTH_LONG).show();
                                }
                            } else {
                                progressDialog.dismiss();
                                // If msg is missing, getString throws and the catch shows the
                                // generic error instead.
                                Toast.makeText(LoanMemberListActivity.this, jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            progressDialog.dismiss();
                            Toast.makeText(LoanMemberListActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);
                        progressDialog.dismiss();

                        Toast.makeText(LoanMemberListActivity.this, "Error occured", Toast.LENGTH_LONG).show();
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
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                if (territoryAdapter != null) {
                    // territoryAdapter is read when the text changes, so the filter reaches
                    // whichever adapter the response installed last.
                    territoryAdapter.getFilter().filter(charSequence);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        // The dialog opens while the request is still running; the progress dialog is shown from
        // onStart.
        alertDialog.show();

    }

    /**
     * Applies a chosen territory: updates the label and fields, saves both values in the session
     * so the next initialize restores them, restarts the member list from offset 0 and closes the
     * popup.
     */
    public void onStatePopupClick(String stateId, String stateName) {

        terittorid = stateId;
        territry_spinner.setText(stateName);
        Terryid = stateId;
        Terryname = stateName;

        sessionManager.setTerritoryId(Terryid);
        sessionManager.setTerritoryName(Terryname);

        rdmemberDAOS.clear();
        index1 = 0;
        count1 = 0;
        // Reattached here for the same reason as in the search reload: memlist reattaches only
        // while end is 10.
        recycleview.setAdapter(rdmember);

        memlist(count1);

        // alertDialog always refers to the popup built by the latest showStatePopup call.
        alertDialog.dismiss();
    }

    /**
     * The int parameter is the row offset sent to the server as "from"; callers pass count1, which
     * is 0 for a fresh list and grows by 10 per load-more.
     */
    public void memlist(int view) {

        final ProgressDialog progressDialog = new ProgressDialog(LoanMemberListActivity.this);
        progressDialog.setMessage("Loading.....");
        // Not cancelable, so the user cannot dismiss it while a page loads; each branch of the
        // response handler dismisses it.
        progressDialog.setCancelable(false);

        RequestParams params = new RequestParams();
        params.put("action", "searchloanmember_new");
        // The current box text is sent every time, so load-more pages use the same search term as
        // long as the box is unchanged.
        params.put("searchdata", searchMemEt.getText().toString());
        params.put("empid", user_id);
        params.put("territoryid", Terryid);
        params.put("deviceid", Id);
        params.put("from", String.valueOf(view));
        params.put("database", HomeActivity.Database_Name);

        Log.e("param", params.toString());

        Server.post(Service_Url, params,
                new JsonHttpResponseHandler() {
                    public void onStart() {

                        super.onStart();
                        if (!progressDialog.isShowing()) {
                            progressDialog.show();
                        }
                    }

                    public void onSuccess(int statusCode, Header[] headers, JSONObject jsonObject) {
                        super.onSuccess(statusCode, headers, jsonObject);

                        Log.d("Member_res", jsonObject.toString());

                        try {
                            if (jsonObject.has("status") && jsonObject.getString("status").equalsIgnoreCase("success")) {
                                JSONArray jsonArray = jsonObject
                                        .getJSONArray("data");
                                // The soft keyboard is hidden after each successful reply so the
                                // results are visible.
                                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                                IBinder windowToken = searchMemEt.getWindowToken();
                                imm.hideSoftInputFromWindow(windowToken, 0);


                                // index1 != 0 means this call came from load-more and the list
                                // ends with the null placeholder, which is removed before new rows
                                // are appended. Fresh loads set index1 to 0, so nothing is removed
                                // for them.
                                if (index1 != 0) {
                                    rdmemberDAOS.remove(rdmemberDAOS.size() - 1);
                                    rdmember.notifyItemRemoved(rdmemberDAOS.size());
                                }

                                progressDialog.dismiss();

                                if (jsonArray.length() > 0) {

                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject object = jsonArray
                                                .getJSONObject(i);
                                        rdmemberDAO = new RDmemberDAO();

                                        // Each field below becomes "" when the server sends an
                                        // empty string or the text "null". A field that is missing
                                        // makes getString throw, which ends the whole page in the
                                        // catch with "Error occured".
                                        if (object.getString("membername").equalsIgnoreCase("")
                                                || object.getString("membername").equalsIgnoreCase("null")
                                                || object.getString("membername") == null) {

                                            rdmemberDAO.setMembername("");
                                        } else {
                                            rdmemberDAO.setMembername(object.getString("membername"));
                                        }

                                        if (object.getString("memberid").equalsIgnoreCase("")
                                                || object.getString("memberid").equalsIgnoreCase("null")
                                                || object.getString("memberid") == null) {

                                            rdmemberDAO.setMemberid("");
                                        } else {
                                            rdmemberDAO.setMemberid(object.getString("memberid"));
                                        }

                                        if (object.getString("memberno").equalsIgnoreCase("")
                                                || object.getString("memberno").equalsIgnoreCase("null")
                                                || object.getString("memberno") == null) {

                                            rdmemberDAO.setMemberno("");
                                        } else {
                                            rdmemberDAO.setMemberno(object.getString("memberno"));
                                        }

                                        if (object.getString("hmembername").equalsIgnoreCase("")
                                                || object.getString("hmembername").equalsIgnoreCase("null")
                                                || object.getString("hmembername") == null) {

                                            rdmemberDAO.setHmembername("");
                                        } else {
                                            rdmemberDAO.setHmembername(object.getString("hmembername"));
                                        }

                                        if (object.getString("sname").equalsIgnoreCase("")
                                                || object.getString("sname").equalsIgnoreCase("null")
                                                || object.getString("sname") == null) {

                                            rdmemberDAO.setSname("");
                                        } else {
                                            rdmemberDAO.setSname(object.getString("sname"));
                                        }

                                        if (object.getString("hsname").equalsIgnoreCase("")
                                                || object.getString("hsname").equalsIgnoreCase("null")
                                                || object.getString("hsname") == null) {

                                            rdmemberDAO.setHsname("");
                                        } else {
                                            rdmemberDAO.setHsname(object.getString("hsname"));
                                        }

                                        if (object.getString("mobno").equalsIgnoreCase("")
                                                || object.getString("mobno").equalsIgnoreCase("null")
                                                || object.getString("mobno") == null) {

                                            rdmemberDAO.setMobno("");
                                        } else {
                                            rdmemberDAO.setMobno(object.getString("mobno"));
                                        }

                                        if (object.getString("mediaid").equalsIgnoreCase("")
                                                || object.getString("mediaid").equalsIgnoreCase("null")
                                                || object.getString("mediaid") == null) {
                                            rdmemberDAO.setMem_mediaid("");
                                        } else {

                                            rdmemberDAO.setMem_mediaid(object.getString("mediaid"));

                                        }

                                        if (object.getString("mediapath").equalsIgnoreCase("")
                                                || object.getString("mediapath").equalsIgnoreCase("null")
                                                || object.getString("mediapath") == null) {
                                            rdmemberDAO.setMem_media("");
                                        } else {

                                            // Stored as prefix + mediapath, so the adapter
                                            // receives a full image address.
                                            rdmemberDAO.setMem_media(IMAGE_BASE_URL+ object.getString("mediapath"));

                                        }

                                        // account is the one optional field: it is checked with
                                        // has(), and a missing key gives "" instead of an
                                        // exception.
                                        if (object.has("account")) {

                                            if (object.getString("account").equalsIgnoreCase("")
                                                    || object.getString("account").equalsIgnoreCase("null")
                                                    || object.getString("account") == null) {
                                                rdmemberDAO.setAccount("");
                                            } else {

                                                rdmemberDAO.setAccount(object.getString("account"));

                                            }

                                        } else {

                                            rdmemberDAO.setAccount("");

                                        }

                                        // all_acc_no is always "" for rows built here.
                                        rdmemberDAO.setAll_acc_no("");

                                        rdmemberDAOS.add(rdmemberDAO);


                                    }
                                    // The adapter is set again only for a first page with end
                                    // still 10; later pages just notify. Example: initial load
                                    // index1 = 0, end = 10, so the adapter is set; after one
                                    // load-more index1 = 11, end = 21, so only the log runs.
                                    if (index1 == 0 && end == 10) {
                                        recycleview.setAdapter(rdmember);
                                    } else {
                                        Log.e("index and end", index1 + "," + end);
                                    }

                                    rdmember.notifyDataSetChanged();
                                    rdmember.setLoaded();
                                } else {
                                    // Empty page: any placeholder was already removed above, so
                                    // this notify only refreshes the view before the toast.
                                    rdmember.notifyDataSetChanged();
                                    progressDialog.dismiss();
                                    Toast.makeText(LoanMemberListActivity.this, "More Data not Found", Toast.LENGTH_LONG).show();
                                }
                            } else {
                                progressDialog.dismiss();
                                Toast.makeText(LoanMemberListActivity.this, jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            progressDialog.dismiss();
                            Toast.makeText(LoanMemberListActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                        }
                    }

                    // On failure the progress dialog closes, and for a load-more the null
                    // placeholder is removed so the list does not keep a loading row.
                    public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable e) {
                        super.onFailure(statusCode, headers, responseBody, e);
                        progressDialog.dismiss();
                        if (index1 != 0) {
                            rdmemberDAOS.remove(rdmemberDAOS.size() - 1);
                            rdmember.notifyItemRemoved(rdmemberDAOS.size());
                        }
                        Log.e("error..is", ".." + responseBody);
                        Toast.makeText(LoanMemberListActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                    }

                });
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Home opens HomeActivity and finishes this screen; the switch then falls through
                // to the superclass call, whose result is returned.
                Intent i = new Intent(LoanMemberListActivity.this, HomeActivity.class);
                startActivity(i);
                finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        Intent i = new Intent(LoanMemberListActivity.this, HomeActivity.class);
        startActivity(i);

        // finishAffinity closes this activity and those below it in the task with the same
        // affinity, leaving the HomeActivity just started above it.
        ActivityCompat.finishAffinity(this);
    }

}
