/*
 * Shows a paged, searchable list of saving-account members and lets the user switch the territory
 * that filters it. Start-up restores the device token, user id, territory and service URL from the
 * session and then fetches the first page. The search box, the territory popup and the
 * scroll-to-end callback all reset or advance the shared paging counters and call memlist, which
 * posts to the service and appends parsed members to the list the adapter shows. While a further
 * page loads, a null entry sits at the end of that list as a loading row, and it is removed when
 * the response or an error arrives.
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
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;

import liveon.does.com.liveonagent.Adapter.DropdownSearch3Adapter;
import liveon.does.com.liveonagent.Adapter.SavingMemberAdapter;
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
 * Handles clicks on the territory label and receives the territory picked from the popup list.
 */
public class SavingMemberActivity extends AppCompatActivity implements View.OnClickListener{

    private Toolbar mToolbar;
    private SavingMemberAdapter rdmember;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Backing list shared with the adapter; a trailing null entry marks a page that is still
     * loading.
     */
    ArrayList<RDmemberDAO> rdmemberDAOS;
    RDmemberDAO rdmemberDAO;

    /**
     * Set only when a territory is picked; requests use Terryid instead.
     */
    String terittorname="";
    String terittorid="0";
    private AlertDialog alertDialog;

    /**
     * index1 is the list size when a further page was requested (0 for a fresh load), end is
     * index1 + 10, and count1 is the offset sent as "from", growing by 10 per page.
     */
    private int index1 = 0, end = 10, count1 = 0;


    /**
     * Static, so every instance of this activity shares these values; both are filled from the
     * session in initialize.
     */
    public static String Id="";
    public static String user_id="";

    RecyclerView recycleview;
    SessionManager sessionManager;
    DropdownSearch3Adapter territoryAdapter;
    ArrayList<TerritoryDAO> territoryDAOs;
    TerritoryDAO territoryDAO;
    private TextView territry_spinner;
    String Terryid="0";
    String Terryname="";

    private EditText searchMemEt;
    private ImageView searchMemIv;

    /**
     * Prepended to each member's mediapath to form the image address stored on the member.
     */
    private String IMAGE_BASE_URL = "http://media-host.example/";

    String Service_Url="",Media_Path="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saving_member);
        initialize();
    }

    public void initialize(){
        Log.e("name..is..", "Activity..");

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        recycleview = (RecyclerView) findViewById(R.id.memmerRv);
        searchMemEt = (EditText) findViewById(R.id.searchMemEt);
        territry_spinner = (TextView) findViewById(R.id.territry_spinner);
        searchMemIv = (ImageView) findViewById(R.id.searchMemIv);


        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle("Member Saving A/c");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //recycle view
        layoutManager = new LinearLayoutManager(this);
        recycleview.setLayoutManager(layoutManager);
        rdmemberDAOS = new ArrayList<>();
        territoryDAOs = new ArrayList<>();



        sessionManager = new SessionManager(this);

        searchMemIv.setOnClickListener(this);
        territry_spinner.setOnClickListener(this);

        // Each session value replaces its field's default only when the session returns a non-null
        // value.
        if (sessionManager != null) {
            String token = sessionManager.getDeviceidToken();
            String terryid = sessionManager.getTerritoryId();
            String terryname = sessionManager.getTerritoryName();
            HashMap<String, String> user = sessionManager.getUserDetails();
            String serviceUrl = sessionManager.getServiceUrl();
            String mediaPath = sessionManager.getMediaPath();
            if (user != null) {
                String user_id1 = user.get("user_id");
                if (user_id1 != null)
                    user_id = user_id1;
            }
            if (token != null)
                Id = token;
            if (terryid != null)
                Terryid = terryid;
            if (terryname != null) {
                Terryname = terryname;
                territry_spinner.setText(Terryname);
            }
            if (serviceUrl != null)
                Service_Url = serviceUrl;
            if (mediaPath != null)
                Media_Path = mediaPath;
        }

        rdmember=new SavingMemberAdapter(recycleview,rdmemberDAOS,SavingMemberActivity.this);
        // Scrolling to the end adds a null loading row first, then computes the next offset in a
        // posted runnable. For example, after a first page of 10 rows the list grows to 11, so
        // index1 becomes 11, end becomes 21, count1 becomes 10 and the request asks for rows from
        // 10.
        rdmember.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                rdmemberDAOS.add(null);
                rdmember.notifyItemInserted(rdmemberDAOS.size() - 1);
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        index1 = rdmemberDAOS.size();
                        end = index1 + 10;
                        count1 = count1 + 10;
                        if (CheckConnection.haveNetworkConnection(getApplicationContext())) {
                            //Network is available
                            memlist(count1);

                        } else {
                            // With no network no request is made, so the loading row is taken out
                            // here rather than by a response.
                            clearLoadingRow();
                            Toast.makeText(getApplicationContext(), "Network is not available", Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        });
        // A one-element array, because the anonymous classes below can only capture effectively
        // final locals but need to update the timestamp.
        final long[] last_text_edit = {0};
        final Handler handler = new Handler();
        // reloads the list once typing has paused
        final Runnable input_finish_checker = new Runnable() {
            public void run() {
                // Runs 1200 ms after the last edit and passes when more than 700 ms have gone by
                // since that edit. If the edit was at t = 5000, the runnable runs near 6200, which
                // is past 5700, so the list is cleared and page 0 is fetched with the current
                // search text.
                if (System.currentTimeMillis() > (last_text_edit[0] + 1200 - 500)) {
                    rdmemberDAOS.clear();
                    index1 = 0;
                    count1 = 0;
                    // Re-attaching the adapter after clearing makes the empty list show before the
                    // new page arrives.
                    recycleview.setAdapter(rdmember);
                    memlist(count1);

                }
            }
        };


        searchMemEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Cancels any pending reload on each keystroke, so only the check scheduled by the
                // last edit runs.
                handler.removeCallbacks(input_finish_checker);

            }
            @Override
            public void afterTextChanged(Editable s) {
                // Both branches do the same thing, so clearing the box also schedules a reload,
                // which then sends an empty search string.
                if(s.length()>0){
                    last_text_edit[0] = System.currentTimeMillis();
                    handler.postDelayed(input_finish_checker, 1200);

                }else if(s.length()==0){
                    last_text_edit[0] = System.currentTimeMillis();
                    handler.postDelayed(input_finish_checker, 1200);
                }

            }
        });

        // Initial load: resets the paging state and fetches the first page, offset 0, if a network
        // is available.
        if (CheckConnection.haveNetworkConnection(getApplicationContext())) {
            //Network is available
            index1=0;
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
        switch (view.getId()) {
            case R.id.territry_spinner:
                if (CheckConnection.haveNetworkConnection(SavingMemberActivity.this)) {
                    // A fresh list object is made on each tap; showStatePopup compares against
                    // this reference to drop responses from an earlier tap.
                    territoryDAOs = new ArrayList<>();
                    territoryAdapter = new DropdownSearch3Adapter(SavingMemberActivity.this, territoryDAOs);
                    territoryDAOs.clear();
                    territoryAdapter.notifyDataSetChanged();
                    showStatePopup();
                } else {
                    Toast.makeText(SavingMemberActivity.this, "Network is not available", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }


    /**
     * Builds the territory picker dialog, starts the territory request, wires the close button and
     * the filter box, then shows the dialog at once. The list fills in when the response arrives.
     */
    public void showStatePopup() {
        LayoutInflater inflater = LayoutInflater.from(SavingMemberActivity.this);
        View dialogView = inflater.inflate(R.layout.dropdown_search_popup, null);
        ImageView cancelIv = (ImageView) dialogView.findViewById(R.id.cancelIv);
        EditText searchStateEt = (EditText) dialogView.findViewById(R.id.searchStateEt);
        RecyclerView stateRv = (RecyclerView) dialogView.findViewById(R.id.stateRv);
        TextView headtxt = (TextView) dialogView.findViewById(R.id.headtxt);
        headtxt.setText("Select Territory");
        searchStateEt.setHint("Search Territory Name...");

        stateRv.setLayoutManager(new LinearLayoutManager(SavingMemberActivity.this));
        stateRv.setItemAnimator(new DefaultItemAnimator());
        // Starts with the empty adapter made in onClick, and is swapped for a filled one on
        // success.
        stateRv.setAdapter(territoryAdapter);

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(SavingMemberActivity.this);
        dialogBuilder.setView(dialogView);
        alertDialog = dialogBuilder.create();
        alertDialog.setCanceledOnTouchOutside(true);
        final ProgressDialog progressDialog = new ProgressDialog(SavingMemberActivity.this);
        progressDialog.setMessage("Loading.....");
        progressDialog.setCancelable(true);
        RequestParams rL = new RequestParams();
        rL.put("deviceid", Id);
        rL.put("action", "territory");
        rL.put("empid",user_id);
        rL.put("database", HomeActivity.Database_Name);
        Log.e("para", rL.toString());
        // Captures the list current at request time so the response handler can tell whether
        // another tap has replaced it.
        final ArrayList<TerritoryDAO> territoryList = territoryDAOs;
        Server.post(Service_Url, rL, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                if (!progressDialog.isShowing())
                    progressDialog.show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // A newer tap has replaced territoryDAOs, so this response is stale; it only
                // closes its own progress dialog and adds nothing.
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
                                // Before the first server row, a synthetic "All Territory" row
                                // with id "0" is added. Three server rows therefore give four
                                // choices, while an empty array adds nothing and shows a toast.
                                if (i == 0) {
                                    territoryDAO = new TerritoryDAO();
                                    territoryDAO.setTerritoryid("0");
                                    territoryDAO.setTerritoryname("All Territory");
                                    territoryDAOs.add(territoryDAO);
                                }
                                territoryDAO = new TerritoryDAO();
                                territoryDAO.setTerritoryid(jsonArray.getJSONObject(i).getString("territoryid"));
                                // The label joins both name fields, for example territoryname
                                // "North" and hterritoryname "N1" give "North(N1)". A missing key
                                // throws JSONException and lands in the catch below.
                                territoryDAO.setTerritoryname(jsonArray.getJSONObject(i).getString("territoryname") + "(" + jsonArray.getJSONObject(i).getString("hterritoryname") + ")");
                                territoryDAOs.add(territoryDAO);

                            }
                            // A new adapter is built over the filled list and attached, and the
                            // filter box below then works on this adapter.
                            territoryAdapter = new DropdownSearch3Adapter(SavingMemberActivity.this, territoryDAOs);
                            stateRv.setAdapter(territoryAdapter);

                        } else {
                            // The progress dialog was already dismissed above, so only the message
                            // is needed here.
                            Toast.makeText(SavingMemberActivity.this, "Data Not Found", Toast.LENGTH_LONG).show();
                        }


                    } else {
                        progressDialog.dismiss();
                        // On a non-success status the server's "msg" is shown; if that key is
                        // absent the JSONException path reports a generic error.
                        Toast.makeText(SavingMemberActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();

                    }
                } catch (JSONException e) {
                    progressDialog.dismiss();
                    Toast.makeText(SavingMemberActivity.this, "Error occured", Toast.LENGTH_LONG).show();

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                super.onFailure(statusCode, headers, res, t);
                progressDialog.dismiss();
                Toast.makeText(SavingMemberActivity.this, "Error occured", Toast.LENGTH_LONG).show();
            }
        });

        cancelIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        searchStateEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Filters whichever adapter is current at each keystroke, so typing before the
                // response arrives filters the empty adapter.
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
     * Applies a picked territory: it updates the label and fields, stores the id and name in the
     * session so the next start restores them, resets paging, reloads from offset 0 and closes the
     * dialog. It needs showStatePopup to have run first, since it dismisses alertDialog.
     */
    public void onStatePopupClick(String teryid, String teryname) {
        this.terittorid = teryid;
        territry_spinner.setText(teryname);
        Terryid = teryid;
        Terryname = teryname;
        sessionManager.setTerritoryId(teryid);
        sessionManager.setTerritoryName(teryname);
        rdmemberDAOS.clear();
        index1 = 0;
        count1 = 0;
        recycleview.setAdapter(rdmember);
        memlist(count1);
        alertDialog.dismiss();
    }

    /**
     * Requests one page of members starting at offset from. It reads the search text and Terryid
     * when called, so a page fetched while scrolling uses whatever filter is showing at that
     * moment.
     */
    public void memlist(int from){

        final ProgressDialog progressDialog = new ProgressDialog(SavingMemberActivity.this);
        progressDialog.setMessage("Loading.....");
        // Not cancelable, unlike the territory dialog, so the list cannot be used while a page
        // loads.
        progressDialog.setCancelable(false);
        RequestParams rL = new RequestParams();
        rL.put("action", "seachsavingmember_new");
        rL.put("searchdata",searchMemEt.getText().toString());
        rL.put("empid", user_id);
        rL.put("territoryid",Terryid);
        rL.put("deviceid", Id);
        rL.put("from",String.valueOf(from));
        rL.put("database", HomeActivity.Database_Name);
        Log.e("param",rL.toString());
        Server.post(Service_Url, rL, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                if (!progressDialog.isShowing())
                    progressDialog.show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.d("Member_res", response.toString());
                try {
                    if (response.has("status") && response.getString("status").equalsIgnoreCase("success")) {
                        JSONArray jsonArray = response.getJSONArray("data");
                        /***HIde softkeyboard**********/
                        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        // Hides the keyboard so the results that follow are not covered.
                        inputManager.hideSoftInputFromWindow(searchMemEt.getWindowToken(), 0);

                        // index1 is non-zero only for a further page, and then the last entry is
                        // the null loading row added by onLoadMore, so it is removed before new
                        // rows are added.
                        if (index1 != 0) {
                            rdmemberDAOS.remove(rdmemberDAOS.size() - 1);
                            rdmember.notifyItemRemoved(rdmemberDAOS.size());
                        }

                        progressDialog.dismiss();
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject objData = jsonArray.getJSONObject(i);

                                rdmemberDAO=new RDmemberDAO();
                                // Each field is copied when it is neither empty nor the text
                                // "null" in any case; otherwise "" is stored. getString throws for
                                // a missing key, which fails the whole page through the catch
                                // below.
                                if(!objData.getString("membername").equalsIgnoreCase("") && !objData.getString("membername").equalsIgnoreCase("null") && objData.getString("membername")!=null){
                                    rdmemberDAO.setMembername(objData.getString("membername"));
                                }else{
                                    rdmemberDAO.setMembername("");
                                }

                                if(!objData.getString("memberid").equalsIgnoreCase("") && !objData.getString("memberid").equalsIgnoreCase("null") && objData.getString("memberid")!=null){
                                    rdmemberDAO.setMemberid(objData.getString("memberid"));
                                }else{
                                    rdmemberDAO.setMemberid("");
                                }

                                if(!objData.getString("memberno").equalsIgnoreCase("") && !objData.getString("memberno").equalsIgnoreCase("null") && objData.getString("memberno")!=null){
                                    rdmemberDAO.setMemberno(objData.getString("memberno"));
                                }else{
                                    rdmemberDAO.setMemberno("");
                                }

                                if(!objData.getString("hmembername").equalsIgnoreCase("") && !objData.getString("hmembername").equalsIgnoreCase("null") && objData.getString("hmembername")!=null){
                                    rdmemberDAO.setHmembername(objData.getString("hmembername"));
                                }else{
                                    rdmemberDAO.setHmembername("");
                                }

                                if(!objData.getString("sname").equalsIgnoreCase("") && !objData.getString("sname").equalsIgnoreCase("null") && objData.getString("sname")!=null){
                                    rdmemberDAO.setSname(objData.getString("sname"));
                                }else{
                                    rdmemberDAO.setSname("");
                                }

                                if(!objData.getString("hsname").equalsIgnoreCase("") && !objData.getString("hsname").equalsIgnoreCase("null") && objData.getString("hsname")!=null){
                                    rdmemberDAO.setHsname(objData.getString("hsname"));
                                }else{
                                    rdmemberDAO.setHsname("");
                                }

                                if(!objData.getString("mobno").equalsIgnoreCase("") && !objData.getString("mobno").equalsIgnoreCase("null") && objData.getString("mobno")!=null){
                                    rdmemberDAO.setMobno(objData.getString("mobno"));
                                }else{
                                    rdmemberDAO.setMobno("");
                                }

                                if(!objData.getString("mediaid").equalsIgnoreCase("") && !objData.getString("mediaid").equalsIgnoreCase("null") && objData.getString("mediaid")!=null){
                                    rdmemberDAO.setMem_mediaid(objData.getString("mediaid"));
                                }else{
                                    rdmemberDAO.setMem_mediaid("");
                                }

                                // The stored image value is the base prefix followed by the server
                                // path, or "" when the path is empty or "null".
                                if(!objData.getString("mediapath").equalsIgnoreCase("") && !objData.getString("mediapath").equalsIgnoreCase("null") && objData.getString("mediapath")!=null){
                                    rdmemberDAO.setMem_media(IMAGE_BASE_URL+objData.getString("mediapath"));
                                }else{
                                    rdmemberDAO.setMem_media("");
                                }
                                // Unlike the fields above, account may be absent from a row
                                // without failing the page.
                                if(objData.has("account")){
                                    if(!objData.getString("account").equalsIgnoreCase("") && !objData.getString("account").equalsIgnoreCase("null") && objData.getString("account")!=null){
                                        rdmemberDAO.setAccount(objData.getString("account"));
                                    }else{
                                        rdmemberDAO.setAccount("");
                                    }
                                }else{
                                    rdmemberDAO.setAccount("");
                                }
                                // The all-accounts number is always blank in rows built here.
                                rdmemberDAO.setAll_acc_no("");
                                rdmemberDAOS.add(rdmemberDAO);
                            }

                            // The adapter is re-attached only on a first load while end still
                            // holds its starting 10; further pages just notify the adapter.
                            if (index1 == 0 && end == 10){
                                recycleview.setAdapter(rdmember);
                            } else {
                                Log.e("index and end", index1 + "," + end);
                            }
                            rdmember.notifyDataSetChanged();
                            // Reached only when the page had rows; the empty-page branch below
                            // does not call setLoaded.
                            rdmember.setLoaded();
                        } else {
                            // The loading row was already removed above, so refreshing the adapter
                            // is enough before telling the user there is no more data.
                            rdmember.notifyDataSetChanged();
                            progressDialog.dismiss();
                            Toast.makeText(SavingMemberActivity.this, "More Data not Found", Toast.LENGTH_LONG).show();
                        }

                    } else {
                        progressDialog.dismiss();
                        // On a non-success status the removal at the top of this branch did not
                        // run, so the loading row, if present, is taken out here.
                        clearLoadingRow();
                        Toast.makeText(SavingMemberActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();

                    }
                } catch (JSONException e) {
                    progressDialog.dismiss();
                    // The JSON error may occur before or after the loading row was removed;
                    // clearLoadingRow removes it only if the last entry is still null.
                    clearLoadingRow();
                    Toast.makeText(SavingMemberActivity.this, "Error occured", Toast.LENGTH_LONG).show();

                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                super.onFailure(statusCode, headers, res, t);
                progressDialog.dismiss();
                // Network or HTTP failure: closes the dialog and drops any loading row so the list
                // does not keep a blank entry.
                clearLoadingRow();
                Log.e("error..is",".."+res);
                Toast.makeText(SavingMemberActivity.this, "Error occured", Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * Removes the trailing null loading row, but only during a further page (index1 non-zero) and
     * only if the list is non-empty and its last entry is null. For a fresh load there is no such
     * row, so nothing changes.
     */
    private void clearLoadingRow() {
        if (index1 != 0 && !rdmemberDAOS.isEmpty() && rdmemberDAOS.get(rdmemberDAOS.size() - 1) == null) {
            rdmemberDAOS.remove(rdmemberDAOS.size() - 1);
            rdmember.notifyItemRemoved(rdmemberDAOS.size());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                // The Up arrow opens HomeActivity and closes this screen.
                startActivity(new Intent(SavingMemberActivity.this, HomeActivity.class));
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back opens HomeActivity and then finishAffinity closes this activity together with the
        // activities below it in the same task.
        startActivity(new Intent(SavingMemberActivity.this, HomeActivity.class));
        ActivityCompat.finishAffinity(SavingMemberActivity.this);
    }
}
