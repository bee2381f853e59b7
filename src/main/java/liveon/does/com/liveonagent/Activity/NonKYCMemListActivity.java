/*
 * Shows a searchable, paged list of members fetched from the server, narrowed by the search text
 * and by a territory picked from a popup list. initialize reads the device token, user id and
 * service URL from the session once, and every request reuses them. memlist posts the search with
 * the offset held in count and appends the parsed rows to rdmemberDAOS, which NonKYCMemListAdapter
 * renders. The adapter's load-more callback adds a null progress row, raises count by 10 and calls
 * memlist again, and the reply removes that row. A new search or territory choice clears the list
 * and resets index and count to 0 before fetching from the start.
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
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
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

import liveon.does.com.liveonagent.Adapter.DropdownSearch2Adapter;
import liveon.does.com.liveonagent.Adapter.NonKYCMemListAdapter;
import liveon.does.com.liveonagent.Custom.CheckConnection;
import liveon.does.com.liveonagent.Interface.OnLoadMoreListener;
import liveon.does.com.liveonagent.R;
import liveon.does.com.liveonagent.Server.Server;
import liveon.does.com.liveonagent.Session.SessionManager;
import liveon.does.com.liveonagent.dao.CustomerListDAO;
import liveon.does.com.liveonagent.dao.TerritoryDAO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NonKYCMemListActivity extends AppCompatActivity implements View.OnClickListener {
    private Toolbar mToolbar;
    SessionManager sessionManager;
    RecyclerView recycleview;
    private RecyclerView.LayoutManager layoutManager;
    private EditText searchMemEt;
    private ImageView searchMemIv;
    CustomerListDAO rdmemberDAO;
    /**
     * Device token from the session, sent as deviceid in both the member and territory requests;
     * it stays "" when the session has none.
     */
    public static String Id = "";
    /**
     * Employee id from the session's user details, sent as empid; it stays "" when the key is
     * absent.
     */
    public static String user_id = "";
    TextView terry_textView;
    public static RelativeLayout layout_rel;

    String terittorname = "";
    /**
     * Sent as territoryid with every member search. "0" matches the id given to the "Select
     * Territory" row, so choosing that row searches as if no territory had been picked.
     */
    String terittorid = "0";
    /**
     * Rows for the territory popup. Opening the popup replaces this with a fresh list, and the
     * popup's reply compares its captured list against this field to drop answers meant for an
     * earlier popup.
     */
    ArrayList<TerritoryDAO> territoryDAOs;
    TerritoryDAO territoryDAO;
    private AlertDialog alertDialog;
    private TextView territry_spinner;
    DropdownSearch2Adapter territoryAdapter;

    //implement pagination
    ArrayList<CustomerListDAO> rdmemberDAOS;
    private NonKYCMemListAdapter rdmember;
    /**
     * index is the list size when a page is requested, including the progress row, and 0 marks a
     * fresh search with no progress row to remove. end is index + 10. count is the offset sent as
     * "from". Example: after a first page of 10 rows, load-more makes the size 11, so index = 11,
     * end = 21 and count = 10.
     */
    private int index = 0, end = 10, count = 0;

    /**
     * Endpoint for every post in this screen, taken from the session; it stays "" when the session
     * has no value.
     */
    String Service_Url = "";
    String Media_Path = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_non_kycmem_list);

        // All view binding, session reading and the first fetch happen in initialize.
        initialize();

    }

    /**
     * Reads the session values before the first memlist call, so that request already carries the
     * device id, user id and URL.
     */
    private void initialize() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        recycleview = (RecyclerView) findViewById(R.id.memmerRv);
        layout_rel = (RelativeLayout) findViewById(R.id.layout_rel);

        searchMemIv = (ImageView) findViewById(R.id.searchMemIv);
        searchMemEt = (EditText) findViewById(R.id.searchMemEt);
        territry_spinner = (TextView) findViewById(R.id.territry_spinner);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle("Member");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        sessionManager = new SessionManager(NonKYCMemListActivity.this);
        layoutManager = new LinearLayoutManager(this);
        recycleview.setLayoutManager(layoutManager);

        rdmemberDAOS = new ArrayList<>();

        searchMemIv.setOnClickListener(this);
        territoryDAOs = new ArrayList<>();
        if (sessionManager != null) {
            String deviceidToken = sessionManager.getDeviceidToken();
            HashMap<String, String> user = sessionManager.getUserDetails();
            String serviceUrl = sessionManager.getServiceUrl();

            String mediaPath = sessionManager.getMediaPath();

            // Each session value overwrites its field only when present, so missing keys leave the
            // empty-string defaults.
            if (user != null) {
                String userId = user.get("user_id");
                if (userId != null) {
                    user_id = userId;
                }
            }

            if (deviceidToken != null) {
                Id = deviceidToken;
            }

            if (serviceUrl != null) {
                Service_Url = serviceUrl;
            }

            if (mediaPath != null) {
                Media_Path = mediaPath;
            }
        }



        territry_spinner.setOnClickListener(this);
        // The adapter is built over rdmemberDAOS itself, so the adds, removes and clears made in
        // this class appear once the matching notify call runs.
        rdmember = new NonKYCMemListAdapter(recycleview, rdmemberDAOS, NonKYCMemListActivity.this);
        rdmember.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                //add progress item
                rdmemberDAOS.add(null);
                rdmember.notifyItemInserted(rdmemberDAOS.size() - 1);

                Handler handler = new Handler();
                // Defers the page request to a later pass of the main thread's message queue
                // instead of running it inside the adapter's callback.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        //  Generate more data
                        index = rdmemberDAOS.size();
                        end = index + 10;
                        count = count + 10;
                        if (CheckConnection.haveNetworkConnection(getApplicationContext())) {
                            memlist(count);
                        } else {
                            // No request will run, so the progress row has to be removed here.
                            stopLoadMore();
                            Toast.makeText(getApplicationContext(), "Network is not available", Toast.LENGTH_LONG).show();
                        }

                    }
                });
            }
        });

        // keyboard submit click event
        searchMemEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled. Returning false for other actions
                // leaves them to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (searchMemEt.getText().toString().length() == 0) {
                        searchMemEt.requestFocus();
                        searchMemEt.setError("Enter some character for search!");
                    } else if (searchMemEt.getText().toString().length() < 3) {
                        searchMemEt.requestFocus();
                        searchMemEt.setError("Enter minimum three character for search!");
                    } else {

                        // A new search starts from an empty list at offset 0. Re-setting the
                        // adapter makes the RecyclerView rebind from that empty state.
                        rdmemberDAOS.clear();
                        index = 0;
                        count = 0;
                        recycleview.setAdapter(rdmember);

                        memlist(count);
                    }
                    return true;
                }
                return false;
            }
        });

        // The first load runs with empty search text and territory "0". Clearing and notifying
        // first means any earlier rows are gone before the reply arrives.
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
    public void onClick(View view) {
        switch (view.getId()) {
            // The search icon runs the same validation and reset as the keyboard search action.
            case R.id.searchMemIv:
                if (searchMemEt.getText().toString().length() == 0) {
                    searchMemEt.requestFocus();
                    searchMemEt.setError("Enter some character for search!");
                } else if (searchMemEt.getText().toString().length() < 3) {
                    searchMemEt.requestFocus();
                    searchMemEt.setError("Enter minimum three character for search!");
                } else {

                    rdmemberDAOS.clear();
                    index = 0;
                    count = 0;
                    recycleview.setAdapter(rdmember);
                    memlist(count);
                }
                break;
            case R.id.territry_spinner:
                if (CheckConnection.haveNetworkConnection(NonKYCMemListActivity.this)) {
                    // Each popup opening gets a new list and adapter. Replacing the field is what
                    // makes a reply from an earlier popup fail the identity check in onSuccess.
                    territoryDAOs = new ArrayList<>();
                    territoryAdapter = new DropdownSearch2Adapter(NonKYCMemListActivity.this, territoryDAOs);
                    territoryDAOs.clear();
                    territoryAdapter.notifyDataSetChanged();

                    showStatePopup();
                } else {
                    Toast.makeText(NonKYCMemListActivity.this, "Network is not available", Toast.LENGTH_SHORT).show();
                }
                break;

        }

    }

    /**
     * Builds the territory dialog, starts the territory request and wires the search box to the
     * adapter's filter. The dialog is shown at once while the request runs behind a progress
     * dialog.
     */
    public void showStatePopup() {

        View convertView = (View) LayoutInflater.from(this).inflate(R.layout.dropdown_search_popup, null);
        ImageView cancel_IV = (ImageView) convertView.findViewById(R.id.cancelIv);
        final EditText searchEditText = (EditText) convertView.findViewById(R.id.searchStateEt);
        final RecyclerView stateRv = (RecyclerView) convertView.findViewById(R.id.stateRv);
        stateRv.setLayoutManager(new LinearLayoutManager(this));
        stateRv.setItemAnimator(new DefaultItemAnimator());
        stateRv.setAdapter(territoryAdapter);
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setView(convertView);
        alertDialog = alert.create();
        alertDialog.setCanceledOnTouchOutside(true);
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading.....");
        progressDialog.setCancelable(true);

        RequestParams params = new RequestParams();

        params.put("deviceid", Id);
        params.put("action", "territory");
        params.put("empid", user_id);
        params.put("database", HomeActivity.Database_Name);

        Log.e("para", params.toString());
        // Captures the list that belongs to this popup, so onSuccess can tell whether a newer
        // popup has replaced it.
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
                // Another popup was opened before this reply arrived, so its data is discarded and
                // only the progress dialog is closed.
                if (territoryList != territoryDAOs) {
                    progressDialog.dismiss();
                    return;
                }

                Log.d("terry_res", response.toString());

                try {
                    if (response.has("status") && response.getString("status").equalsIgnoreCase("Success")) {
                        progressDialog.dismiss();

                        JSONArray jsonArray = response.getJSONArray("data");
                        Log.e("success data length ", String.valueOf(jsonArray.length()));

                        if (jsonArray.length() != 0) {

                            for (int i = 0; i < jsonArray.length(); i++) {
                                // The placeholder is added only on the first pass, so it appears
                                // only when the reply is non-empty. Example: three territories
                                // give four rows, with "Select Territory" first.
                                if (i == 0) {
                                    territoryDAO = new TerritoryDAO();
                                    territoryDAO.setTerritoryid("0");
                                    territoryDAO.setTerritoryname("Select Territory");
                                    territoryDAOs.add(territoryDAO);
                                }

                                territoryDAO = new TerritoryDAO();
                                territoryDAO.setTerritoryid(jsonArray.getJSONObject(i).getString("territoryid"));
                                // Each row's label is the territory name followed by the second
                                // name in parentheses, as in "A(B)".
                                territoryDAO.setTerritoryname(jsonArray.getJSONObject(i).getString("territoryname") + "(" + jsonArray.getJSONObject(i).getString("hterritoryname") + ")");
                                territoryDAOs.add(territoryDAO);
                            }

                            // A new adapter replaces the one on stateRv. The text watcher reads
                            // the territoryAdapter field on each change, so filtering then uses
                            // this new adapter.
                            territoryAdapter = new DropdownSearch2Adapter(NonKYCMemListActivity.this, territoryDAOs);
                            stateRv.setAdapter(territoryAdapter);
                        } else {
                            // The progress dialog was already dismissed above, so an empty reply
                            // only shows a message.
                            Toast.makeText(NonKYCMemListActivity.this, "Data Not Found", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(NonKYCMemListActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    progressDialog.dismiss();
                    Toast.makeText(NonKYCMemListActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                progressDialog.dismiss();


                Toast.makeText(NonKYCMemListActivity.this, "Error occured", Toast.LENGTH_LONG).show();
            }
        });

        cancel_IV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke passes the whole current text to the adapter's filter. The null
                // check covers a filter call before any adapter exists.
                if (territoryAdapter != null)
                    territoryAdapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        alertDialog.show();
    }

    /**
     * Called with the chosen territory row. It stores the id, shows the name and restarts the
     * member search at offset 0 with the current search text, then closes the popup.
     */
    public void onStatePopupClick(String id, String name) {

        terittorid = id;
        territry_spinner.setText(name);
        rdmemberDAOS.clear();
        index = 0;
        count = 0;
        recycleview.setAdapter(rdmember);
        memlist(count);
        alertDialog.dismiss();
    }

    /**
     * cou is the offset sent as "from". The search text is read at call time, so load-more pages
     * use whatever the box holds when they run.
     */
    public void memlist(int cou) {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading.....");
        // Not cancelable, unlike the territory dialog, so the user waits for each member reply.
        progressDialog.setCancelable(false);
        RequestParams params = new RequestParams();

        params.put("action", "searchmember");
        params.put("searchdata", searchMemEt.getText().toString());
        params.put("empid", user_id);
        params.put("territoryid", terittorid);
        params.put("deviceid", Id);
        params.put("from", String.valueOf(cou));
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
                    if (response.has("status") && response.getString("status").equalsIgnoreCase("success")
                            ) {
                        JSONArray jsonArray = response.getJSONArray("data");


                        // The keyboard is hidden only when the reply status is success.
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(searchMemEt.getWindowToken(), 0);

                        // On a load-more reply, the last element is the null progress row. It is
                        // removed before the new rows are appended.
                        if (index != 0) {
                            rdmemberDAOS.remove(rdmemberDAOS.size() - 1);
                            rdmember.notifyItemRemoved(rdmemberDAOS.size());
                        }

                        progressDialog.dismiss();
                        if (jsonArray.length() > 0) {

                            // k always equals i, so each pass reads one object from the array.
                            for (int i = 0, k = 0; i < jsonArray.length(); i++, k++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(k);

                                rdmemberDAO = new CustomerListDAO();

                                // getString throws JSONException when the key is missing, which
                                // sends the whole page to the catch block. An empty value or the
                                // literal text "null" is stored as an empty name. The same rule
                                // applies to each field below.
                                if (!jsonObject.getString("membername").equalsIgnoreCase("") && !jsonObject.getString("membername").equalsIgnoreCase("null") && jsonObject.getString("membername") != null) {
                                    rdmemberDAO.setMemberName(jsonObject.getString("membername"));
                                } else {
                                    rdmemberDAO.setMemberName("");
                                }

                                if (!jsonObject.getString("memberid").equalsIgnoreCase("") && !jsonObject.getString("memberid").equalsIgnoreCase("null") && jsonObject.getString("memberid") != null) {
                                    rdmemberDAO.setMember_id(jsonObject.getString("memberid"));
                                } else {
                                    rdmemberDAO.setMember_id("");
                                }


                                if (!jsonObject.getString("hmembername").equalsIgnoreCase("") && !jsonObject.getString("hmembername").equalsIgnoreCase("null") && jsonObject.getString("hmembername") != null) {
                                    rdmemberDAO.setMemberHname(jsonObject.getString("hmembername"));
                                } else {
                                    rdmemberDAO.setMemberHname("");
                                }

                                if (!jsonObject.getString("sname").equalsIgnoreCase("") && !jsonObject.getString("sname").equalsIgnoreCase("null") && jsonObject.getString("sname") != null) {
                                    rdmemberDAO.setMemberSname(jsonObject.getString("sname"));
                                } else {
                                    rdmemberDAO.setMemberSname("");
                                }


                                if (!jsonObject.getString("hsname").equalsIgnoreCase("") && !jsonObject.getString("hsname").equalsIgnoreCase("null") && jsonObject.getString("hsname") != null) {
                                    rdmemberDAO.setMemberHSname(jsonObject.getString("hsname"));
                                } else {
                                    rdmemberDAO.setMemberHSname("");
                                }

                                if (!jsonObject.getString("mobno").equalsIgnoreCase("") && !jsonObject.getString("mobno").equalsIgnoreCase("null") && jsonObject.getString("mobno") != null) {
                                    rdmemberDAO.setMemberMobile(jsonObject.getString("mobno"));
                                } else {
                                    rdmemberDAO.setMemberMobile("");
                                }

                                // Rows are appended, so pages build up until a new search clears
                                // the list.
                                rdmemberDAOS.add(rdmemberDAO);
                            }

                            // On a first page that no load-more has touched, index is 0 and end is
                            // 10, so the adapter is attached again. Otherwise notifyDataSetChanged
                            // below refreshes the existing rows.
                            if (index == 0 && end == 10) {
                                recycleview.setAdapter(rdmember);
                            } else {
                                Log.e("index and end", index + "," + end);
                            }
                            rdmember.notifyDataSetChanged();
                            rdmember.setLoaded();

                        } else {
                            // An empty page leaves the list as it was, apart from the progress row
                            // removed above.
                            rdmember.notifyDataSetChanged();
                            progressDialog.dismiss();

                            Toast.makeText(NonKYCMemListActivity.this, "More Data not Found", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        progressDialog.dismiss();
                        // A non-success status shows the server's msg text. If that key is
                        // missing, the catch block shows the generic error instead.
                        Toast.makeText(NonKYCMemListActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    progressDialog.dismiss();

                    Toast.makeText(NonKYCMemListActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                progressDialog.dismiss();
                // On network failure, the progress row from a load-more is removed, just as on
                // success.
                stopLoadMore();

                Toast.makeText(NonKYCMemListActivity.this, "Error occured", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Removes the last element when index is non-zero. This relies on that element being the null
     * progress row added by onLoadMore.
     */
    private void stopLoadMore() {
        if (index != 0) {
            rdmemberDAOS.remove(rdmemberDAOS.size() - 1);
            rdmember.notifyItemRemoved(rdmemberDAOS.size());
        }
    }

    @Override
    public void onBackPressed() {

        // Back always goes to HomeActivity. finishAffinity then closes this activity and the ones
        // below it with the same affinity.
        Intent dashbrdIntent = new Intent(NonKYCMemListActivity.this, HomeActivity.class);
        startActivity(dashbrdIntent);
        ActivityCompat.finishAffinity(this);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return false;
    }
}
