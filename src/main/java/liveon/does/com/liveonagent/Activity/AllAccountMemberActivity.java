/*
 * Shows a paged, searchable list of members fetched from the service URL stored in the session,
 * with an optional territory filter chosen from a popup. memlist posts the search text, territory
 * id and a "from" offset, then appends the parsed rows to rdmemberDAOS, which the adapter renders.
 * Load-more requests, search edits and territory choices all reach the server through memlist. The
 * fields index1, end and count1 hold the paging state these paths share: resetting them to zero
 * starts a fresh first page, while load-more first appends a null placeholder row that memlist or
 * removeLoadMoreRow later removes. Back and home navigation both return to HomeActivity.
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

import liveon.does.com.liveonagent.Adapter.AllAccountMemberAdapter;
import liveon.does.com.liveonagent.Adapter.DropdownSearch6Adapter;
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

public class AllAccountMemberActivity extends AppCompatActivity implements View.OnClickListener {
    private RecyclerView.LayoutManager layoutManager;
    RecyclerView recycleview;
    SessionManager sessionManager;
    RDmemberDAO rdmemberDAO;
    ArrayList<RDmemberDAO> rdmemberDAOS;
    TerritoryDAO territoryDAO;
    ArrayList<TerritoryDAO> territoryDAOs;
    String terittorname="",terittorid="0";
    /**
     * index1 is the list size when the latest load-more began, or 0 for a fresh first page;
     * memlist and removeLoadMoreRow drop the last row only when it is non-zero. end starts at 10
     * and load-more moves it to index1 + 10; no reset path sets it back.
     */
    private int index1 = 0, end = 10;
    /**
     * Row offset sent as "from": 0 for a first page and raised by 10 on each load-more, so pages
     * are requested at 0, 10, 20 and so on.
     */
    private int count1 = 0;
    private Toolbar mToolbar;
    private EditText searchMemEt;
    private AllAccountMemberAdapter rdmember;
    /**
     * Public static, so other classes can reach the layout without an instance; each new activity
     * overwrites it in initialize.
     */
    public static RelativeLayout layout_rel;
    /**
     * Territory id sent with every member request; "0" is also the id of the "All Territory"
     * choice, and it stays "0" when the session holds none.
     */
    String Terryid="0",Terryname="";
    private TextView territry_spinner;
    private AlertDialog alertDialog;
    /**
     * Device id and user id are copied from the session into public static fields, so all
     * instances share them and other classes can read them; they stay empty when the session lacks
     * them.
     */
    public static String Id = "",user_id="";
    /**
     * Prepended to each row's non-empty mediapath to form the image address stored in the row.
     */
    private String IMAGE_BASE_URL = "http://agent-media.example/";
    DropdownSearch6Adapter territoryAdapter;
    /**
     * Service_Url is the endpoint for every Server.post here and stays empty if the session has
     * none.
     */
    String Service_Url = "", Media_Path = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_account_member);
        initialize();
    }

    /**
     * Wires the views and copies session values into fields. It then builds the adapter with its
     * load-more hook and sets up the debounced search, and finally loads the first page if a
     * network is present. The adapter must exist before the search and the first load, because
     * both go through memlist, which notifies it.
     */
    public void initialize() {
        Log.e("name..is..", "Activity..");
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        recycleview = (RecyclerView) findViewById(R.id.memmerRv);
        layout_rel = (RelativeLayout) findViewById(R.id.layout_rel);
        searchMemEt = (EditText) findViewById(R.id.searchMemEt);
        territry_spinner = (TextView) findViewById(R.id.territry_spinner);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle("Member All A/c");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        layoutManager = new LinearLayoutManager(this);
        recycleview.setLayoutManager(layoutManager);
        rdmemberDAOS = new ArrayList<RDmemberDAO>();
        territoryDAOs = new ArrayList<TerritoryDAO>();
        sessionManager = new SessionManager(this);
        territry_spinner.setOnClickListener(this);
        // A session value replaces its field default only when it is non-null, so missing entries
        // leave "0" or "" in place.
        if (sessionManager != null) {
            String device_id = sessionManager.getDeviceidToken();
            String territryid = sessionManager.getTerritoryId();
            String territry = sessionManager.getTerritoryName();
            HashMap<String, String> userDetail = sessionManager.getUserDetails();
            String service_Url = sessionManager.getServiceUrl();
            String media_Path = sessionManager.getMediaPath();

            if (userDetail != null) {
                String user_id2 = userDetail.get("user_id");
                if (user_id2 != null) {
                    user_id = user_id2;
                }
            }
            if (device_id != null) {
                Id = device_id;
            }
            if(territryid!=null)
            {
                Terryid=territryid;
            }
            if(territry!=null)
            {
                Terryname=territry;
                // The label shows the territory stored in the session, which onStatePopupClick
                // writes, so the last choice is shown again when the screen reopens.
                territry_spinner.setText(Terryname);
            }

            if(service_Url!=null)
            {
                Service_Url=service_Url;
            }
            if(media_Path!=null)
            {
                Media_Path=media_Path;
            }
        }

        // Built over rdmemberDAOS; memlist appends to that list and then notifies this adapter.
        rdmember = new AllAccountMemberAdapter(recycleview, rdmemberDAOS, this);
        rdmember.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {

                //add null , so the adapter will check view_type and show progress bar at bottom
                rdmemberDAOS.add(null);
                // The placeholder is the last element, so the later removal of the last row takes
                // it off.
                rdmember.notifyItemInserted(rdmemberDAOS.size() - 1);

                // The fetch runs on a later pass of the main thread's queue and reads the list
                // size after the placeholder was added.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        // Example: with 10 rows loaded, the placeholder makes the size 11, so
                        // index1 = 11, end = 21 and count1 goes from 0 to 10, which requests rows
                        // from offset 10.
                        index1 = rdmemberDAOS.size();
                        end = index1 + 10;
                        count1 = count1 + 10;
                        if (CheckConnection.haveNetworkConnection(getApplicationContext())) {
                            memlist(count1);
                        } else {
                            // No request is made without a network, so the placeholder is taken
                            // off here instead.
                            removeLoadMoreRow();
                            Toast.makeText(getApplicationContext(), "Network is not available", Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        });

        // Debounce the search box: reload the list once typing has paused
        final long[] last_text_edit = {0};
        final Handler handler = new Handler();
        // Clears the list, resets paging to a first page and reattaches the adapter before it
        // requests offset 0 with the current search text.
        final Runnable input_finish_checker = new Runnable() {
            public void run() {
                // The check passes once more than 500 ms have passed since the last edit. Because
                // the runnable is posted with a 1000 ms delay, a run that arrives on time reloads.
                // Example: an edit at time t runs at about t + 1000, which is greater than t +
                // 500.
                if (System.currentTimeMillis() > (last_text_edit[0] + 1000 - 500)) {
                    rdmemberDAOS.clear();
                    index1 = 0;
                    count1 = 0;
                    recycleview.setAdapter(rdmember);
                    memlist(count1);
                }
            }
        };
        searchMemEt.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                // Both branches do the same thing, so clearing the box also schedules a reload,
                // which then requests with an empty search.
                if (s.length() > 0) {
                    last_text_edit[0] = System.currentTimeMillis();
                    handler.postDelayed(input_finish_checker, 1000);
                } else if (s.length() == 0) {
                    last_text_edit[0] = System.currentTimeMillis();
                    handler.postDelayed(input_finish_checker, 1000);
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Cancels the pending reload on each edit before afterTextChanged schedules a new
                // one, so a burst of typing yields one request after the last key.
                handler.removeCallbacks(input_finish_checker);
            }
        });

        // Without a network the list stays empty, and nothing here retries the load later.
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
        // Only the territory label is registered. Each tap starts from a new empty list and
        // adapter, so territories from an earlier popup are not kept, and the network is checked
        // first because the popup's content comes only from the server.
        if (view.getId() == R.id.territry_spinner) {
            if (CheckConnection.haveNetworkConnection(this)) {
                territoryDAOs = new ArrayList<TerritoryDAO>();
                territoryAdapter = new DropdownSearch6Adapter(this, territoryDAOs);
                territoryDAOs.clear();
                territoryAdapter.notifyDataSetChanged();
                showStatePopup();
            } else {
                Toast.makeText(this, "Network is not available", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Builds the dialog around an initially empty territory list, posts the "territory" request
     * and shows the dialog at once; the list fills when the response arrives. alertDialog is kept
     * in a field so the cancel icon and onStatePopupClick can dismiss it.
     */
    public void showStatePopup() {
        View view = LayoutInflater.from(this).inflate(R.layout.dropdown_search_popup, null);

        ImageView cancelIv = (ImageView) view.findViewById(R.id.cancelIv);
        EditText searchStateEt = (EditText) view.findViewById(R.id.searchStateEt);
        final RecyclerView stateRv = (RecyclerView) view.findViewById(R.id.stateRv);
        TextView headLableTv = (TextView) view.findViewById(R.id.headtxt);

        headLableTv.setText("Select Territory");
        searchStateEt.setHint("Search Territory Name...");

        stateRv.setLayoutManager(new LinearLayoutManager(this));
        stateRv.setItemAnimator(new DefaultItemAnimator());
        // Starts with the empty adapter made in onClick; a successful response replaces it.
        stateRv.setAdapter(territoryAdapter);


        AlertDialog.Builder bb = new AlertDialog.Builder(this);
        bb.setView(view);
        alertDialog = bb.create();
        alertDialog.setCanceledOnTouchOutside(true);

        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading.....");
        // Unlike the member loader's dialog, this one can be cancelled with back, which only hides
        // it; the request keeps running.
        progressDialog.setCancelable(true);

        RequestParams re = new RequestParams();
        re.put("deviceid", Id);
        re.put("action", "territory");
        re.put("empid", user_id);
        re.put("database", HomeActivity.Database_Name);
        Log.e("para", re.toString());
        Server.post(Service_Url, re, new JsonHttpResponseHandler() {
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
                Log.d("terry_res", response.toString());
                try {
                    // The status is compared ignoring case. In the other branch, getString("msg")
                    // throws if the key is absent, which leads to the catch.
                    if (response.has("status") && response.getString("status").equalsIgnoreCase("Success")) {
                        progressDialog.dismiss();
                        JSONArray array = response.getJSONArray("data");
                        Log.e("success data length ", String.valueOf(array.length()));
                        // Example: a data array with two entries gives three rows, "All Territory"
                        // with id "0" first and then each entry as
                        // "territoryname(hterritoryname)". An empty array adds no rows at all, not
                        // even the sentinel.
                        if (array.length() != 0) {
                            for (int i = 0; i <array.length(); i++) {
                                if(i==0)
                                {
                                    territoryDAO = new TerritoryDAO();
                                    territoryDAO.setTerritoryid("0");
                                    territoryDAO.setTerritoryname("All Territory");
                                    territoryDAOs.add(territoryDAO);
                                }
                                territoryDAO = new TerritoryDAO();
                                territoryDAO.setTerritoryid(array.getJSONObject(i).getString("territoryid"));
                                territoryDAO.setTerritoryname(array.getJSONObject(i).getString("territoryname") + "(" + array.getJSONObject(i).getString("hterritoryname") + ")");
                                territoryDAOs.add(territoryDAO);
                            }
                            // The field is updated along with the view, so the search box below
                            // filters the filled list rather than the empty one.
                            territoryAdapter = new DropdownSearch6Adapter(AllAccountMemberActivity.this, territoryDAOs);
                            stateRv.setAdapter(territoryAdapter);
                        } else {
                            Toast.makeText(AllAccountMemberActivity.this, "Data Not Found", Toast.LENGTH_LONG).show();
                        }

                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(AllAccountMemberActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    progressDialog.dismiss();
                    Toast.makeText(AllAccountMemberActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                // The progress dialog is dismissed on every outcome, including transport failure.
                progressDialog.dismiss();
                Toast.makeText(AllAccountMemberActivity.this, "Error occured", Toast.LENGTH_LONG).show();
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
                // Filters whichever adapter the field holds at the time, which is the filled one
                // once loading has succeeded.
                if (territoryAdapter != null) {
                    territoryAdapter.getFilter().filter(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Shown before the response arrives, so the progress dialog and the empty list appear
        // together.
        alertDialog.show();

    }

    /**
     * Stores the chosen territory in the fields and the session, then restarts the list from
     * offset 0 with the new territory id, the same way a search edit does, and closes the popup.
     * alertDialog must already exist, which is true only after showStatePopup has run.
     */
    public void onStatePopupClick(String territoryId, String territoryName) {
        terittorid = territoryId;
        territry_spinner.setText(territoryName);
        Terryid=territoryId;
        Terryname=territoryName;
        sessionManager.setTerritoryId(territoryId);
        sessionManager.setTerritoryName(territoryName);
        rdmemberDAOS.clear();
        index1 = 0;
        count1 = 0;
        recycleview.setAdapter(rdmember);
        memlist(count1);
        alertDialog.dismiss();

    }

    /**
     * Posts one page request; the parameter hides the field and is the value sent as "from". On
     * success it hides the keyboard, removes the load-more placeholder when index1 is non-zero,
     * appends one RDmemberDAO per returned object and notifies the adapter. Callers must set
     * index1 to 0 for a fresh page so that no real row is removed.
     */
    public void memlist(int count1) {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading.....");
        // Not cancellable, so the screen stays blocked until the request ends.
        progressDialog.setCancelable(false);
        RequestParams rure = new RequestParams();
        rure.put("action", "seachallacmem_new");
        // The search text is read when the request is built, so every path, including load-more,
        // uses the current text.
        rure.put("searchdata", searchMemEt.getText().toString());
        rure.put("empid", user_id);
        rure.put("territoryid", Terryid);
        rure.put("deviceid", Id);
        rure.put("from", String.valueOf(count1));
        rure.put("database", HomeActivity.Database_Name);
        Log.e("param", rure.toString());
        Server.post(Service_Url, rure, new JsonHttpResponseHandler() {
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
                        JSONArray responseArray = response.getJSONArray("data");
                        InputMethodManager inputManager = (InputMethodManager)
                                getSystemService(INPUT_METHOD_SERVICE);

                        inputManager.hideSoftInputFromWindow(searchMemEt.getWindowToken(), 0);
                        // This runs before the empty check, so a load-more that returns no rows
                        // still loses its placeholder.
                        if (index1 != 0) {
                            rdmemberDAOS.remove(rdmemberDAOS.size() - 1);
                            rdmember.notifyItemRemoved(rdmemberDAOS.size());
                        }
                        progressDialog.dismiss();

                        if (responseArray.length() > 0) {
                            int k = 0;
                            // k advances in step with j, so both index the same object.
                            for (int j = 0; j < responseArray.length(); j++) {
                                JSONObject jsonObject = responseArray.getJSONObject(k);
                                rdmemberDAO = new RDmemberDAO();

                                // On Android, org.json getString throws for a missing key, which
                                // sends the whole page to the catch, and it returns the text
                                // "null" for a JSON null. Such values and empty strings are stored
                                // as "". Only "account" is checked with has, so it alone may be
                                // missing.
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
                                    // Example: a mediapath "x.jpg" is stored as IMAGE_BASE_URL
                                    // followed by "x.jpg".
                                    rdmemberDAO.setMem_media(IMAGE_BASE_URL + jsonObject.getString("mediapath"));
                                } else {
                                    rdmemberDAO.setMem_media("");
                                }
                                if (jsonObject.has("account")) {
                                    if (!jsonObject.getString("account").equalsIgnoreCase("") && !jsonObject.getString("account").equalsIgnoreCase("null") && jsonObject.getString("account") != null) {
                                        rdmemberDAO.setAccount(jsonObject.getString("account"));
                                    } else {
                                        rdmemberDAO.setAccount("");
                                    }

                                } else {
                                    rdmemberDAO.setAccount("");
                                }
                                // Not filled from the response; every row gets an empty value.
                                rdmemberDAO.setAll_acc_no("");


                                rdmemberDAOS.add(rdmemberDAO);
                                k++;
                            }
                            // The adapter is reattached only on a first page while end is still
                            // 10. After any load-more, end stays higher, so later fresh pages rely
                            // on the setAdapter call made by the search or territory path.
                            if (index1 == 0 && end == 10) {
                                recycleview.setAdapter(rdmember);
                            } else {
                                Log.e("index and end", index1 + "," + end);
                            }
                            rdmember.notifyDataSetChanged();
                            // Reported to the adapter after the new rows are in place; the
                            // empty-page branch below does not call it.
                            rdmember.setLoaded();
                        } else {
                            // Nothing is appended; the same "More Data not Found" message also
                            // appears for an empty first page.
                            rdmember.notifyDataSetChanged();
                            progressDialog.dismiss();
                            Toast.makeText(AllAccountMemberActivity.this, "More Data not Found", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        // A non-success status removes the placeholder and shows the server's
                        // "msg".
                        progressDialog.dismiss();
                        removeLoadMoreRow();
                        Toast.makeText(AllAccountMemberActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    // Rows appended before the object that failed to parse stay in the list.
                    progressDialog.dismiss();
                    Toast.makeText(AllAccountMemberActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                progressDialog.dismiss();
                // Transport failure also removes the load-more placeholder so no progress row is
                // left at the bottom.
                removeLoadMoreRow();
                Log.e("error..is", ".." + responseString);
                Toast.makeText(AllAccountMemberActivity.this, "Error occured", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Takes off the null placeholder added by onLoadMore. index1 is non-zero only during a
     * load-more, so the guard keeps real rows from being removed on a first page.
     * notifyItemRemoved gets the new size, which is the placeholder's old position: with 11 rows
     * and the placeholder at 10, 10 rows remain and position 10 is reported.
     */
    private void removeLoadMoreRow() {
        if (index1 != 0) {
            rdmemberDAOS.remove(rdmemberDAOS.size() - 1);
            rdmember.notifyItemRemoved(rdmemberDAOS.size());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // finishAffinity closes this activity and those beneath it in the task that share its
            // affinity after HomeActivity has been started.
            startActivity(new Intent(this, HomeActivity.class));
            ActivityCompat.finishAffinity(this);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // super is not called; back navigates the same way as the home button.
        startActivity(new Intent(this, HomeActivity.class));
        ActivityCompat.finishAffinity(this);
    }
}
