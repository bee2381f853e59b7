/*
 * Shows a paged, searchable list of members fetched from the service URL stored in the session,
 * with a city filter chosen from a popup. Startup, a search, a city pick and a scroll to the end
 * all call memlist, which posts to the server and appends the parsed rows to rdmemberDAOS, the
 * list that the RecyclerView adapter displays. The fields index, end and count hold the paging
 * state that these callers reset or advance, and the session supplies device token, user id, city
 * and URLs before any request is made. A chosen city is written back to the session so later
 * launches start with it.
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

import liveon.does.com.liveonagent.Adapter.NonKYCMemListAdapter;
import liveon.does.com.liveonagent.Adapter.DropdownSearchAdapter;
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

public class CustomerListSearchActivity extends AppCompatActivity implements View.OnClickListener {

    private AlertDialog alertDialog;
    /**
     * Static, so the value is shared by every instance of this activity and stays set after the
     * activity is gone.
     */
    public static RelativeLayout layout_rel;
    RecyclerView recycleview;
    SessionManager sessionManager;
    /**
     * Device token sent as "deviceid" with every request; static, so a value from an earlier
     * instance remains if the session has none.
     */
    public static String Id = "";
    public static String user_id = "";
    private Toolbar mToolbar;
    private NonKYCMemListAdapter rdmember;
    CustomerListDAO rdmemberDAO;
    ArrayList<CustomerListDAO> rdmemberDAOS;
    private RecyclerView.LayoutManager layoutManager;
    private ImageView searchMemIv;
    private EditText searchMemEt;

    DropdownSearchAdapter territoryAdapter;
    TerritoryDAO territoryDAO;
    ArrayList<TerritoryDAO> territoryDAOs;
    private TextView territry_spinner;
    TextView terry_textView;
    String terittorname = "";
    /**
     * Territory id sent as "territoryid" to the member search; "0" is also the id given to the
     * "All City" entry in the city popup.
     */
    String terittorid = "0";
    private String IMAGE_BASE_URL = "http://app-host.example/";
    /**
     * Paging state: count is the "from" offset sent to the server, index is the list size when a
     * page was requested (0 means a fresh first page), and end is index + 10.
     */
    private int index = 0, end = 10, count = 0;
    String Service_Url = "";
    String Media_Path = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_list_search);
        initialize();
    }

    private void initialize() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);

        recycleview = (RecyclerView) findViewById(R.id.memmerRv);
        layout_rel = findViewById(R.id.layout_rel);
        searchMemIv = findViewById(R.id.searchMemIv);
        searchMemEt = findViewById(R.id.searchMemEt);
        territry_spinner = findViewById(R.id.territry_spinner);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle("Member");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The activity's lifetime session; its saved values are read once below and fill the
        // static ids, the city and the URLs.
        sessionManager = new SessionManager(CustomerListSearchActivity.this);
        layoutManager = new LinearLayoutManager(this);
        recycleview.setLayoutManager(layoutManager);
        rdmemberDAOS = new ArrayList<CustomerListDAO>();
        searchMemIv.setOnClickListener(this);
        territoryDAOs = new ArrayList<>();


        // Each session value replaces the field default only when it is non-null, so a missing
        // city keeps terittorid at "0" and a missing URL leaves Service_Url empty.
        if (sessionManager != null) {
            String idtoken = sessionManager.getDeviceidToken();
            HashMap<String, String> user = sessionManager.getUserDetails();
            String city_id = sessionManager.getCityId();
            String city_name = sessionManager.getCityName();
            String Url = sessionManager.getServiceUrl();
            String Media = sessionManager.getMediaPath();
            if (user != null) {
                String uid = user.get("user_id");
                if (uid != null) {
                    user_id = uid;
                }
            }
            if (idtoken != null) {
                Id = idtoken;
            }
            if (city_id != null) {
                terittorid = city_id;
            }
            if (city_name != null) {
                territry_spinner.setText(city_name);
            }
            if (Url != null) {
                Service_Url = Url;
            }
            if (Media != null) {
                Media_Path = Media;
            }
        }

        territry_spinner.setOnClickListener(this);

        rdmember = new NonKYCMemListAdapter(recycleview, rdmemberDAOS, CustomerListSearchActivity.this);
        rdmember.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // A null entry is appended as a loading row; memlist removes the last element when
                // index is non-zero, so this entry must stay last until the response arrives.
                rdmemberDAOS.add(null);
                rdmember.notifyItemInserted(rdmemberDAOS.size() - 1);
                //Load more data for reyclerview
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        // The size counts the placeholder, so with 10 rows loaded index becomes
                        // 11, end 21 and count moves from 0 to 10, asking the server for rows from
                        // offset 10.
                        index = rdmemberDAOS.size();
                        end = index + 10;
                        count = count + 10;
                        if (CheckConnection.haveNetworkConnection(getApplicationContext())) {
                            memlist(count);
                        } else {
                            Toast.makeText(getApplicationContext(), "Network is not available", Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        });


        searchMemEt.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed (returns true); other actions
                // return false so default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (searchMemEt.getText().toString().length() == 0) {
                        searchMemEt.requestFocus();
                        searchMemEt.setError("Enter some character for search!");
                    } else if (searchMemEt.getText().toString().length() < 3) {
                        searchMemEt.requestFocus();
                        searchMemEt.setError("Enter minimum three character for search!");
                    } else {

                        // A new search empties the list and resets index and count to 0 so memlist
                        // treats the reply as a first page and does not drop a trailing row.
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


        // The first page loads at startup with whatever the search box holds; the length checks
        // used by the search button and keyboard action are not applied here.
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

            // Same validation and reset as the keyboard search action, so both entry points behave
            // the same.
            case R.id.searchMemIv:
                if (searchMemEt.getText().toString().length() == 0) {
                    searchMemEt.requestFocus();
                    searchMemEt.setError("Enter some character for search!");
                    return;
                } else if (searchMemEt.getText().toString().length() < 3) {
                    searchMemEt.requestFocus();
                    searchMemEt.setError("Enter minimum three character for search!");
                    return;
                } else {

                    rdmemberDAOS.clear();
                    index = 0;
                    count = 0;
                    recycleview.setAdapter(rdmember);
                    memlist(count);
                }
                break;

            case R.id.territry_spinner:
                if (CheckConnection.haveNetworkConnection(CustomerListSearchActivity.this)) {
                    // A new list object is created on each popup open; showStatePopup's reply
                    // handler compares it against the list it captured to discard replies from an
                    // earlier open.
                    territoryDAOs = new ArrayList<>();
                    territoryAdapter = new DropdownSearchAdapter(CustomerListSearchActivity.this, territoryDAOs);
                    territoryDAOs.clear();
                    territoryAdapter.notifyDataSetChanged();
                    showStatePopup();
                } else {
                    Toast.makeText(CustomerListSearchActivity.this, "Network is not available", Toast.LENGTH_SHORT).show();
                }
                break;
        }


    }


    /**
     * Builds the city picker dialog, starts the city request and then shows the dialog, so the
     * list appears empty until the reply fills it. The adapter set here is the empty one created
     * in onClick; the reply replaces it with a filled one.
     */
    public void showStatePopup() {

        View view = LayoutInflater.from(CustomerListSearchActivity.this).inflate(R.layout.dropdown_search_popup, null);
        ImageView cancelIv = (ImageView) view.findViewById(R.id.cancelIv);
        EditText searchStateEt = (EditText) view.findViewById(R.id.searchStateEt);
        RecyclerView stateRv = (RecyclerView) view.findViewById(R.id.stateRv);
        TextView headtxt = (TextView) view.findViewById(R.id.headtxt);
        headtxt.setText("Select City");
        searchStateEt.setHint("Search City Name...");

        stateRv.setLayoutManager(new LinearLayoutManager(this));
        stateRv.setItemAnimator(new DefaultItemAnimator());
        stateRv.setAdapter(territoryAdapter);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        alertDialogBuilder.setView(view);

        alertDialog = alertDialogBuilder.create();


        // Tapping outside closes the picker without choosing a city, leaving terittorid unchanged.
        alertDialog.setCanceledOnTouchOutside(true);
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading.....");
        // Unlike the member search dialog, this progress dialog can be cancelled by the user.
        progressDialog.setCancelable(true);
        RequestParams params = new RequestParams();
        params.put("deviceid", Id);

        params.put("action", "membercity");
        // The state id is fixed at "1"; only the cities for that state are requested.
        params.put("stateid", "1");
        params.put("empid", user_id);

        // The database name comes from a static field on HomeActivity, so it must already be set
        // before this activity sends requests.
        params.put("database", HomeActivity.Database_Name);
        Log.e("para", params.toString());


        // Captures the list used by this popup so a reply can detect that the popup was reopened
        // in the meantime.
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
                // If onClick has since replaced territoryDAOs, this reply belongs to an older
                // popup; it only closes its progress dialog and adds nothing.
                if (territoryList != territoryDAOs) {
                    progressDialog.dismiss();
                    return;
                }
                Log.d("terry_res", response.toString());


                try {
                    // The status check ignores case, so "success" and "SUCCESS" are both accepted;
                    // a missing "status" key counts as failure.
                    if (response.has("status") && response.getString("status").equalsIgnoreCase("Success")) {
                        progressDialog.dismiss();
                        JSONArray data = response.getJSONArray("data");
                        Log.e("success data length ", String.valueOf(data.length()));

                        // With three cities returned the list ends up with four entries: "All
                        // City" (id "0") followed by the three in server order. An empty array
                        // adds nothing, not even "All City".
                        if (data.length() != 0) {
                            for (int i = 0; i < data.length(); i++) {

                                // Prepend an "All City" entry ahead of the returned cities
                                if (i == 0) {
                                    territoryDAO = new TerritoryDAO();
                                    territoryDAO.setTerritoryid("0");
                                    territoryDAO.setTerritoryname("All City");
                                    territoryDAOs.add(territoryDAO);
                                }

                                territoryDAO = new TerritoryDAO();
                                territoryDAO.setTerritoryid(data.getJSONObject(i).getString("cityid"));
                                territoryDAO.setTerritoryname(data.getJSONObject(i).getString("cityname"));
                                territoryDAOs.add(territoryDAO);
                            }

                            // The field is replaced, so the search box listener below filters this
                            // filled adapter rather than the empty one set earlier.
                            territoryAdapter = new DropdownSearchAdapter(CustomerListSearchActivity.this, territoryDAOs);

                            stateRv.setAdapter(territoryAdapter);


                        } else {
                            Toast.makeText(CustomerListSearchActivity.this, "Data Not Found", Toast.LENGTH_LONG).show();
                        }


                    } else {
                        progressDialog.dismiss();
                        // A missing "msg" key throws JSONException, which the catch below turns
                        // into the generic error toast.
                        Toast.makeText(CustomerListSearchActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    progressDialog.dismiss();
                    Toast.makeText(CustomerListSearchActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                }


            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                super.onFailure(statusCode, headers, res, t);
                progressDialog.dismiss();
                Toast.makeText(CustomerListSearchActivity.this, "Error occured", Toast.LENGTH_LONG).show();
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
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Filters the current adapter on each keystroke; the null check covers typing
                // before any adapter exists.
                if (territoryAdapter != null)
                    territoryAdapter.getFilter().filter(charSequence);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


        alertDialog.show();
    }

    /**
     * Applies a chosen city: updates the label, saves id and name to the session for the next
     * launch, restarts paging from offset 0 and closes the picker. It expects alertDialog to have
     * been created by showStatePopup.
     */
    public void onStatePopupClick(String id, String tername) {

        terittorid = id;
        territry_spinner.setText(tername);

        sessionManager.setCity_id(id);
        sessionManager.setCityName(tername);

        rdmemberDAOS.clear();
        index = 0;
        count = 0;
        recycleview.setAdapter(rdmember);
        memlist(count);

        alertDialog.dismiss();
    }

    /**
     * Posts one page request and appends its rows. The count parameter becomes "from"; the search
     * text and territory are read at call time, so they must be set before calling. Reset callers
     * pass 0 with index 0; onLoadMore passes the advanced count with index non-zero and a null row
     * at the end.
     */
    public void memlist(final int count) {
        final ProgressDialog progressDialog = new ProgressDialog(CustomerListSearchActivity.this);
        progressDialog.setMessage("Loading.....");
        // The user cannot dismiss this dialog; it closes only through one of the response paths
        // below.
        progressDialog.setCancelable(false);
        RequestParams params = new RequestParams();
        params.put("action", "searchmember");
        params.put("searchdata", searchMemEt.getText().toString());
        params.put("empid", user_id);
        params.put("territoryid", terittorid);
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
                JSONObject jsonObject;
                Log.d("Member_res", response.toString());
                try {
                    if (response.has("status") && response.getString("status").equalsIgnoreCase("success")) {
                        JSONArray data = response.getJSONArray("data");
                        // The soft keyboard is hidden only after a successful reply, so it stays
                        // open on errors.
                        InputMethodManager imm = (InputMethodManager) CustomerListSearchActivity.this.getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(searchMemEt.getWindowToken(), 0);
                        // Drop the loading placeholder added by onLoadMore
                        if (index != 0) {
                            rdmemberDAOS.remove(rdmemberDAOS.size() - 1);
                            rdmember.notifyItemRemoved(rdmemberDAOS.size());
                        }
                        progressDialog.dismiss();

                        if (data.length() > 0) {
                            // i and j advance together, so each pass reads element i.
                            for (int i = 0, j = 0; i < data.length(); i++, j++) {
                                jsonObject = data.getJSONObject(j);
                                rdmemberDAO = new CustomerListDAO();
                                // A field that is empty or the literal text "null" is stored as an
                                // empty string; a missing key throws JSONException and stops the
                                // rest of the page.
                                if (jsonObject.getString("membername").equalsIgnoreCase("") || jsonObject.getString("membername").equalsIgnoreCase("null") || jsonObject.getString("membername") == null) {
                                    rdmemberDAO.setMemberName("");


                                } else {
                                    rdmemberDAO.setMemberName(jsonObject.getString("membername"));
                                }
                                if (jsonObject.getString("memberid").equalsIgnoreCase("") || jsonObject.getString("memberid").equalsIgnoreCase("null") || jsonObject.getString("memberid") == null) {
                                    rdmemberDAO.setMember_id("");


                                } else {
                                    rdmemberDAO.setMember_id(jsonObject.getString("memberid"));
                                }

                                if (jsonObject.getString("hmembername").equalsIgnoreCase("") || jsonObject.getString("hmembername").equalsIgnoreCase("null") || jsonObject.getString("hmembername") == null) {
                                    rdmemberDAO.setMemberHname("");


                                } else {
                                    rdmemberDAO.setMemberHname(jsonObject.getString("hmembername"));
                                }


                                if (jsonObject.getString("sname").equalsIgnoreCase("") || jsonObject.getString("sname").equalsIgnoreCase("null") || jsonObject.getString("sname") == null) {
                                    rdmemberDAO.setMemberSname("");


                                } else {
                                    rdmemberDAO.setMemberSname(jsonObject.getString("sname"));
                                }

                                if (jsonObject.getString("hsname").equalsIgnoreCase("") || jsonObject.getString("hsname").equalsIgnoreCase("null") || jsonObject.getString("hsname") == null) {
                                    rdmemberDAO.setMemberHSname("");


                                } else {
                                    rdmemberDAO.setMemberHSname(jsonObject.getString("hsname"));
                                }


                                if (jsonObject.getString("mobno").equalsIgnoreCase("") || jsonObject.getString("mobno").equalsIgnoreCase("null") || jsonObject.getString("mobno") == null) {
                                    rdmemberDAO.setMemberMobile("");


                                } else {
                                    rdmemberDAO.setMemberMobile(jsonObject.getString("mobno"));
                                }


                                if (jsonObject.getString("mediaid").equalsIgnoreCase("") || jsonObject.getString("mediaid").equalsIgnoreCase("null") || jsonObject.getString("mediaid") == null) {
                                    rdmemberDAO.setMem_mediaid("");


                                } else {
                                    rdmemberDAO.setMem_mediaid(jsonObject.getString("mediaid"));
                                }


                                if (jsonObject.getString("mediapath").equalsIgnoreCase("") || jsonObject.getString("mediapath").equalsIgnoreCase("null") || jsonObject.getString("mediapath") == null) {
                                    rdmemberDAO.setMem_media("");


                                } else {
                                    // Only non-empty media paths get the base prefix, so a path
                                    // "a/b.jpg" becomes the base URL followed by "a/b.jpg" while
                                    // an empty path stays empty.
                                    rdmemberDAO.setMem_media(IMAGE_BASE_URL + jsonObject.getString("mediapath"));
                                }

                                rdmemberDAOS.add(rdmemberDAO);

                            }
                            // For a first page (index 0, end still 10) the adapter is reattached;
                            // for later pages only the index and end values are logged.
                            if (index == 0 && end == 10) {

                                recycleview.setAdapter(rdmember);
                            } else {
                                Log.e("index and end", index + "," + end);
                            }
                            rdmember.notifyDataSetChanged();
                            // Called only after rows were added; an empty page skips it.
                            rdmember.setLoaded();

                        } else {
                            // Zero rows: for a load-more page the placeholder was already removed
                            // above, so this only refreshes the view and reports that nothing more
                            // was found.
                            rdmember.notifyDataSetChanged();
                            progressDialog.dismiss();
                            Toast.makeText(CustomerListSearchActivity.this, "More Data not Found", Toast.LENGTH_LONG).show();
                        }


                    } else {
                        progressDialog.dismiss();
                        // A non-success reply must still remove the loading row a load-more added,
                        // or the null entry would stay in the list.
                        dropPlaceholder();
                        Toast.makeText(CustomerListSearchActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();
                    }


                } catch (JSONException e) {
                    progressDialog.dismiss();
                    Toast.makeText(CustomerListSearchActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                }


            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                super.onFailure(statusCode, headers, res, t);
                progressDialog.dismiss();
                // Same cleanup as the non-success path, so a failed load-more leaves no null row
                // behind.
                dropPlaceholder();
                Log.e("error...", ".." + res.toString());
                Toast.makeText(CustomerListSearchActivity.this, "Error occured", Toast.LENGTH_LONG).show();
            }
        });


    }


    /**
     * Removes the trailing null only when a load-more was pending (index non-zero) and the last
     * element really is the placeholder, so a first-page failure or a list already cleaned up is
     * left alone.
     */
    private void dropPlaceholder() {
        if (index != 0 && !rdmemberDAOS.isEmpty() && rdmemberDAOS.get(rdmemberDAOS.size() - 1) == null) {
            rdmemberDAOS.remove(rdmemberDAOS.size() - 1);
            rdmember.notifyItemRemoved(rdmemberDAOS.size());
        }
    }

    /**
     * Back opens HomeActivity and finishes every activity in this task below it, so back never
     * returns to an earlier screen.
     */
    @Override
    public void onBackPressed() {

        Intent ii = new Intent(this, HomeActivity.class);
        startActivity(ii);
        ActivityCompat.finishAffinity(CustomerListSearchActivity.this);

    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar up arrow takes the same path as the back key; returning false leaves the
        // navigation to onBackPressed.
        onBackPressed();
        return false;
    }


}
