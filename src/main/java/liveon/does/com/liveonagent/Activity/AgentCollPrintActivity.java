/*
 * Lists one day's collection rows for a chosen account type, fetched from the service in offset
 * pages, and prints that day's full list as a 32-character-wide receipt on a Bluetooth printer.
 * init reads the session values (device id, service URL, media path, user id, society name), sets
 * today's date and loads the first page. Picking a new date or an account type from the search
 * popup resets the paging fields and reloads from offset 0. getPrepareData fills collectionDAOS,
 * which the adapter also reads, and uses index, end and count as shared paging state. printData
 * fetches the unpaged rows into out_array and totalAmount; its Print button hands them to a
 * background thread that writes padded lines to the static outputStream, taken from
 * PrinterConnectionActivity's socket.
 */
package liveon.does.com.liveonagent.Activity;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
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
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.IOException;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import liveon.does.com.liveonagent.Adapter.AcTypeListAdapter;
import liveon.does.com.liveonagent.Adapter.AgentWiseCollectionAdapter;
import liveon.does.com.liveonagent.Custom.CheckConnection;
import liveon.does.com.liveonagent.Custom.PrinterCommands;
import liveon.does.com.liveonagent.Custom.Utils;
import liveon.does.com.liveonagent.Interface.OnLoadMoreListener;
import liveon.does.com.liveonagent.R;
import liveon.does.com.liveonagent.Server.Server;
import liveon.does.com.liveonagent.Session.SessionManager;
import liveon.does.com.liveonagent.dao.AgentWiseCollectionDAO;
import liveon.does.com.liveonagent.dao.Spinner_4_DAO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AgentCollPrintActivity extends AppCompatActivity implements View.OnClickListener {

    Toolbar mToolbar;
    ImageView img_printer;
    private TextView tv_date;
    private SimpleDateFormat sdf;
    private DatePickerDialog fromDatePickerDialog;
    /**
     * Holds the selected date in sdf's yyyy-MM-dd pattern and starts as today. Both the list
     * request and the print request send it as "fromdate", so the list and the printout always use
     * the same day.
     */
    private String changeDate = "";
    private String deviceId = "";
    /**
     * Header line of the printout. init keeps it at 32 characters or fewer, and leaves it empty
     * when no leading-word prefix of a long name fits.
     */
    private String SocietyName = "";
    SessionManager sessionManager;
    private String user_id = "";
    /**
     * The adapter reads this same list. While a further page is loading, its last element is a
     * null placeholder, which getPrepareData removes when the response arrives.
     */
    private List<AgentWiseCollectionDAO> collectionDAOS = new ArrayList<>();
    private AgentWiseCollectionAdapter mAdapter;
    /**
     * count is the row offset sent as "from". index is the list size when a page was requested,
     * and 0 means a fresh load. end is index plus 15. All three are reset together on a fresh
     * load, except end, which only onLoadMore changes.
     */
    private int index = 0, end = 15, count = 0;
    private RecyclerView rv;
    AgentWiseCollectionDAO collectionDAO;
    ArrayList<Spinner_4_DAO> agentNameDAOS = new ArrayList<>();
    AcTypeListAdapter agentNameAdapter;
    TextView ac_spinner;
    Spinner_4_DAO agentNameDAO;
    String agentName = "";
    /**
     * Stays empty until an account type is picked. It is sent as "acctypeid" even when empty, and
     * an empty value makes the Print button label the receipt "All Agent".
     */
    String agentId = "";
    String Service_Url = "";
    String Media_Path = "";
    /**
     * Formatted total of the last successful print fetch. A fetch that returns no rows leaves the
     * previous value in place.
     */
    String totalAmount="";
    private AlertDialog alertDialog;
    private ImageView calendarIv;

    ImageView img_print;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agent_coll_print);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        init();
    }

    public void init() {
        // Both getPrepareData and printData format amounts with this, so it has to exist before
        // the first request below. Example: 1500 becomes "1500.00".
        toTheFormat = new DecimalFormat("0.00");

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle("Agent Collection");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);


        img_printer = (ImageView) findViewById(R.id.img_printer);
        img_print = (ImageView) findViewById(R.id.img_print);

        // Opens the printer connection screen. The print thread later takes its stream from that
        // screen's static mBluetoothSocket.
        img_printer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(AgentCollPrintActivity.this, PrinterConnectionActivity.class);
                startActivity(in);
            }
        });

        // The print flow only starts with a network, because printData fetches the rows from the
        // service before anything can be printed.
        img_print.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CheckConnection.haveNetworkConnection(getApplicationContext())) {
                    printData();
                } else {
                    Toast.makeText(getApplicationContext(), "Network is not available", Toast.LENGTH_LONG).show();
                }
            }
        });


        tv_date = (TextView) findViewById(R.id.tv_date);
        sessionManager = new SessionManager(this);
        // Each session value replaces its field's empty default only when it is non-null, so a
        // missing value is sent to the server as an empty string.
        if (sessionManager != null) {
            String device_id_token = sessionManager.getDeviceidToken();
            String service_url = sessionManager.getServiceUrl();
            String media_path = sessionManager.getMediaPath();
            String society_name = sessionManager.getSocietyname();
            HashMap<String, String> getUserDetails = sessionManager.getUserDetails();
            if (getUserDetails != null) {
                String userId = getUserDetails.get("user_id");
                if (userId != null) {
                    user_id = userId;
                }
            }
            if (device_id_token != null) {
                deviceId = device_id_token;
            }
            if (service_url != null) {
                Service_Url = service_url;
            }
            if (media_path != null) {
                Media_Path = media_path;
            }
            if (society_name != null) {


                // Names of 32 characters or fewer are kept whole. Longer names try the 4-, 3-, 2-
                // and 1-word prefixes in turn. If every prefix is empty or too long (for example,
                // a long name with no spaces), SocietyName stays empty.
                if (society_name.length() > 32) {

                    // Shorten long names to the most leading words that fit one 32-char printer line
                    String newString = firstWords(society_name, 4);
                    // Example: four words of 10, 10, 10 and 5 letters make 38 characters.
                    // firstWords(…,4) finds only three spaces and returns "". firstWords(…,3) ends
                    // at the third space, at index 32, so it returns exactly 32 characters, and
                    // the first three words are used.
                    if (!newString.isEmpty() && newString.length() <= 32) {
                        SocietyName = firstWords(society_name, 4);
                    } else if (!firstWords(society_name, 3).isEmpty() && firstWords(society_name, 3).length() <= 32) {
                        SocietyName = firstWords(society_name, 3);
                    } else if (!firstWords(society_name, 2).isEmpty() && firstWords(society_name, 2).length() <= 32) {
                        SocietyName = firstWords(society_name, 2);
                    } else if (!firstWords(society_name, 1).isEmpty() && firstWords(society_name, 1).length() <= 32) {
                        SocietyName = firstWords(society_name, 1);
                    }


                } else {
                    SocietyName = society_name;
                }
            }
        }

        Calendar c = Calendar.getInstance();
        Date d = c.getTime();
        // sdf is kept as a field because onDateSet formats the picked date with the same pattern,
        // which keeps the label and "fromdate" in one format.
        sdf = new SimpleDateFormat("yyyy-MM-dd");
        changeDate = sdf.format(d);
        tv_date.setText(changeDate);
        // The dialog has to exist before the date label's click listener can show it.
        setDateTimeField();
        tv_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fromDatePickerDialog.show();
            }
        });


        ac_spinner = (TextView) findViewById(R.id.ac_spinner);
        ac_spinner.setOnClickListener(this);
        rv = (RecyclerView) findViewById(R.id.recycler_list);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        rv.setLayoutManager(mLayoutManager);
        mAdapter = new AgentWiseCollectionAdapter(rv, collectionDAOS, this);
        rv.setAdapter(mAdapter);

        // Called by the adapter when more rows are wanted. It appends a loading placeholder, then
        // moves the paging fields forward by one page and requests the next rows.
        mAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The null entry is the loading row. getPrepareData removes the last element
                // whenever index is non-zero, so this add has to happen before that request's
                // response.
                collectionDAOS.add(null);
                mAdapter.notifyItemInserted(collectionDAOS.size() - 1);
                // Runs on a later pass of the main thread's message queue, after the placeholder
                // insertion has been notified.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        // index counts the placeholder. Example: after a first page of 15 rows,
                        // the list holds 16, so index is 16, end is 31 and count goes from 0 to
                        // 15, and the request sends from=15.
                        index = collectionDAOS.size();
                        end = index + 15;
                        count = count + 15;
                        if (CheckConnection.haveNetworkConnection(getApplicationContext())) {

                            getPrepareData();
                        } else {
                            Toast.makeText(getApplicationContext(), "Network is not available", Toast.LENGTH_LONG).show();
                        }


                    }
                });
            }
        });
        // First load. The offsets are zeroed and the list is cleared so getPrepareData treats the
        // response as a fresh page and does not remove a placeholder.
        if (CheckConnection.haveNetworkConnection(AgentCollPrintActivity.this)) {
            index = 0;
            count = 0;
            collectionDAOS.clear();
            mAdapter.notifyDataSetChanged();
            getPrepareData();
        } else {
            Toast.makeText(AgentCollPrintActivity.this, "Network is not available", Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public void onClick(View view) {
        // Each opening creates a new list and adapter, so the popup starts empty. The new list
        // reference also lets showRequestPopup recognise a reply meant for an earlier opening.
        int i = view.getId();
        if (i == R.id.ac_spinner) {
            if (CheckConnection.haveNetworkConnection(AgentCollPrintActivity.this)) {
                agentNameDAOS = new ArrayList<>();
                agentNameAdapter = new AcTypeListAdapter(AgentCollPrintActivity.this, agentNameDAOS);
                agentNameDAOS.clear();
                agentNameAdapter.notifyDataSetChanged();

                showRequestPopup();
            } else {
                Toast.makeText(AgentCollPrintActivity.this, "Network is not available", Toast.LENGTH_SHORT).show();
            }
        }


    }


    /**
     * Builds the searchable account-type popup and shows it at once, then fills it when the
     * "acctypelist" reply arrives. The dialog is kept in the alertDialog field because
     * onMemberPopupClick closes it.
     */
    public void showRequestPopup() {
        View mView = null;

        mView = LayoutInflater.from(this).inflate(R.layout.dropdown_search_popup, null);


        ImageView cancelIv = (ImageView) mView.findViewById(R.id.cancelIv);
        EditText searchEt = (EditText) mView.findViewById(R.id.searchStateEt);
        TextView headtxt = (TextView) mView.findViewById(R.id.headtxt);
        headtxt.setText("Select A/c Type");
        RecyclerView stateRv = (RecyclerView) mView.findViewById(R.id.stateRv);
        stateRv.setLayoutManager(new LinearLayoutManager(this));
        stateRv.setItemAnimator(new DefaultItemAnimator());
        // The adapter is still empty at this point; the success handler replaces it once the rows
        // are parsed.
        stateRv.setAdapter(agentNameAdapter);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(mView);
        alertDialog = builder.create();
        // A tap outside does not close the popup; the cancel icon does.
        alertDialog.setCanceledOnTouchOutside(false);


        final ProgressDialog progressDialog = new ProgressDialog(AgentCollPrintActivity.this);
        progressDialog.setMessage("Loading.....");
        progressDialog.setCancelable(true);

        RequestParams para = new RequestParams();
        para.put("deviceid", deviceId);
        para.put("action", "acctypelist");
        para.put("database", HomeActivity.Database_Name);
        Log.e("para", para.toString());

        // Captures the list this opening was made for. onClick puts a new list in agentNameDAOS on
        // every opening, so a reply that arrives after a later opening sees a different reference
        // and is dropped, with only the spinner dismissed.
        final ArrayList<Spinner_4_DAO> agentNameList = agentNameDAOS;
        Server.post(Service_Url, para, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
            }

            @Override
            public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                if (agentNameList != agentNameDAOS) {
                    progressDialog.dismiss();
                    return;
                }
                Log.d("terry_res", response.toString());
                try {
                    // The status match ignores case. Any other status shows the server's "msg"; if
                    // "msg" is missing, getString throws JSONException and the generic error is
                    // shown instead.
                    if (response.has("status") && response.getString("status").equalsIgnoreCase("Success")) {
                        progressDialog.dismiss();
                        JSONArray array = response.getJSONArray("data");
                        Log.e("success data length ", String.valueOf(array.length()));

                        if (array.length() != 0) {

                            // Each row needs both "acctypeid" and "acctypename". A missing key
                            // throws JSONException, which stops the parse at that row and shows
                            // the generic error.
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = array.getJSONObject(i);
                                agentNameDAO = new Spinner_4_DAO();
                                agentNameDAO.setId_spinner_4(object.getString("acctypeid"));
                                agentNameDAO.setName_spinner_4(object.getString("acctypename"));

                                agentNameDAOS.add(agentNameDAO);
                            }
                            // A new adapter is built over the filled list and set on the view. The
                            // field is updated too, so the search box filters the adapter that
                            // actually holds the rows.
                            agentNameAdapter = new AcTypeListAdapter(AgentCollPrintActivity.this, agentNameDAOS);
                            stateRv.setAdapter(agentNameAdapter);

                        } else {
                            Toast.makeText(AgentCollPrintActivity.this, "Data Not Found", Toast.LENGTH_LONG).show();
                        }

                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(AgentCollPrintActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    progressDialog.dismiss();
                    Toast.makeText(AgentCollPrintActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                super.onFailure(statusCode, headers, res, t);
                progressDialog.dismiss();
                Toast.makeText(AgentCollPrintActivity.this, "Error occured", Toast.LENGTH_LONG).show();

            }
        });


        cancelIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                alertDialog.dismiss();

            }
        });


        // Only onTextChanged acts. It filters whichever adapter the field holds at that moment,
        // and it is skipped while the field is null.
        searchEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (agentNameAdapter != null) {
                    agentNameAdapter.getFilter().filter(s);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        alertDialog.show();


    }

    /**
     * Stores the chosen id and name, resets paging and reloads the list from offset 0, then closes
     * the popup. agentId is sent as "acctypeid" with the list and print requests, and it also
     * decides the printed agent label.
     */
    public void onMemberPopupClick(String id, String name) {

        agentId = id;
        ac_spinner.setText(name);
        index = 0;
        count = 0;
        collectionDAOS.clear();
        // Reattaching the adapter makes the view rebind from the now-empty list before the new
        // page arrives.
        rv.setAdapter(mAdapter);
        getPrepareData();
        alertDialog.dismiss();
    }


    /**
     * Builds the date dialog once, preset to today. Each picked date replaces changeDate, updates
     * the label and, when a network is available, reloads from offset 0.
     */
    private void setDateTimeField() {
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        fromDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                // The picker's month is zero-based, as Calendar.set expects, so it is passed
                // through unchanged.
                newDate.set(year, monthOfYear, dayOfMonth);
                changeDate = sdf.format(newDate.getTime());
                tv_date.setText(changeDate);
                if (CheckConnection.haveNetworkConnection(AgentCollPrintActivity.this)) {
                    index = 0;
                    count = 0;
                    collectionDAOS.clear();
                    rv.setAdapter(mAdapter);
                    getPrepareData();
                } else {
                    Toast.makeText(AgentCollPrintActivity.this, "Network is not available", Toast.LENGTH_LONG).show();
                }
            }
        }, year, month, day);

    }

    /**
     * Requests one page of collection rows for changeDate and agentId, starting at offset count.
     * It appends the parsed rows to collectionDAOS and refreshes the adapter. When index is
     * non-zero, the response is treated as a further page and the trailing placeholder is dropped
     * first.
     */
    public void getPrepareData() {
        final ProgressDialog progressDialog = new ProgressDialog(AgentCollPrintActivity.this);
        progressDialog.setMessage("Loading.....");
        progressDialog.setCancelable(true);

        RequestParams para = new RequestParams();
        para.put("action", "angentwisecollection");
        para.put("deviceid", deviceId);
        para.put("sysloginid", user_id);
        // The offset is count, not index. index includes the placeholder row, while count moves in
        // steps of 15: 0, 15, 30 and so on.
        para.put("from", String.valueOf(count));
        para.put("fromdate", changeDate);
        para.put("acctypeid", agentId);
        para.put("database", HomeActivity.Database_Name);
        Log.e("para", para.toString());

        Server.post(Service_Url, para, new JsonHttpResponseHandler() {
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
                Log.e("getReview_res ", response.toString());
                try {
                    if (response.has("status") && response.getString("status").equalsIgnoreCase("Success")) {
                        progressDialog.dismiss();
                        JSONArray array = response.getJSONArray("data");
                        // A further page always follows an onLoadMore that appended a null, so the
                        // last element is that placeholder. Removing it before adding rows keeps
                        // the new rows contiguous.
                        if (index != 0) {
                            //Removing loading item
                            collectionDAOS.remove(collectionDAOS.size() - 1);
                            mAdapter.notifyItemRemoved(collectionDAOS.size());
                        }

                        if (array.length() > 0) {
                            int x = 0;
                            for (int i = 0; i < array.length(); i++) {


                                // x advances in step with i, so it reads the same row.
                                JSONObject object = array.getJSONObject(x);
                                collectionDAO = new AgentWiseCollectionDAO();
                                // Each text field falls back to "" when the value is empty or the
                                // literal text "null". A key missing from a row throws
                                // JSONException, which drops the rest of the page and shows the
                                // generic error.
                                if (!object.getString("acno").equalsIgnoreCase("") &&
                                        !object.getString("acno").equalsIgnoreCase("null") &&
                                        object.getString("acno") != null) {
                                    collectionDAO.setName(object.getString("acno"));
                                } else {
                                    collectionDAO.setName("");
                                }

                                // A present amount is parsed and formatted with a rupee sign, for
                                // example "1500" becomes "₹ 1500.00". An empty or "null" amount
                                // becomes the plain text "0.0".
                                if (!object.getString("damount").equalsIgnoreCase("") &&
                                        !object.getString("damount").equalsIgnoreCase("null") &&
                                        object.getString("damount") != null) {
                                    double sumDamount = Double.parseDouble(object.getString("damount"));
                                    collectionDAO.setAmount("\u20B9 " + toTheFormat.format(sumDamount));
                                } else {
                                    collectionDAO.setAmount("0.0");
                                }

                                if (!object.getString("actype").equalsIgnoreCase("") &&
                                        !object.getString("actype").equalsIgnoreCase("null") &&
                                        object.getString("actype") != null) {
                                    collectionDAO.setAcctype(object.getString("actype"));
                                } else {
                                    collectionDAO.setAcctype("");
                                }

                                // The surname is appended only when present. Example: "Ravi" with
                                // sname "Kumar" becomes "Ravi Kumar", and with an empty sname it
                                // stays "Ravi".
                                if (!object.getString("membername").equalsIgnoreCase("") &&
                                        !object.getString("membername").equalsIgnoreCase("null") &&
                                        object.getString("membername") != null) {
                                    if (!object.getString("sname").equalsIgnoreCase("") &&
                                            !object.getString("sname").equalsIgnoreCase("null") &&
                                            object.getString("sname") != null) {
                                        collectionDAO.setMembername(object.getString("membername") + " " + object.getString("sname"));
                                    } else {
                                        collectionDAO.setMembername(object.getString("membername"));
                                    }
                                } else {
                                    collectionDAO.setMembername("");
                                }

                                // Built the same way as the member name, but wrapped in
                                // parentheses, for example "(Ravi Kumar)". It stays empty when no
                                // name is given.
                                if (!object.getString("hmembername").equalsIgnoreCase("") &&
                                        !object.getString("hmembername").equalsIgnoreCase("null") &&
                                        object.getString("hmembername") != null) {
                                    if (!object.getString("hsname").equalsIgnoreCase("") &&
                                            !object.getString("hsname").equalsIgnoreCase("null") &&
                                            object.getString("hsname") != null) {

                                        collectionDAO.setHmembername("(" + object.getString("hmembername") + " " + object.getString("hsname") + ")");
                                    } else {
                                        collectionDAO.setHmembername("(" + object.getString("hmembername") + ")");
                                    }

                                } else {
                                    collectionDAO.setHmembername("");
                                }

                                collectionDAOS.add(collectionDAO);
                                x++;
                            }
                            // The adapter is reattached only while index and end still hold their
                            // starting values 0 and 15. Otherwise the pair is only logged, and the
                            // notifyDataSetChanged below refreshes the view either way.
                            if (index == 0 && end == 15) {
                                rv.setAdapter(mAdapter);
                            } else {
                                Log.e("index and end", index + "," + end);

                            }


                            mAdapter.notifyDataSetChanged();
                            // Reached only after a non-empty page.
                            mAdapter.setLoaded();

                        } else {
                            // An empty page still refreshes the view, because the placeholder may
                            // have just been removed above.
                            mAdapter.notifyDataSetChanged();
                            Toast.makeText(AgentCollPrintActivity.this, "More Data not Found", Toast.LENGTH_LONG).show();

                        }
                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(AgentCollPrintActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();
                    }


                } catch (JSONException e) {
                    progressDialog.dismiss();
                    Toast.makeText(AgentCollPrintActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                super.onFailure(statusCode, headers, res, t);
                progressDialog.dismiss();
                Log.e("error..is..", ".." + res.toString());
                Toast.makeText(AgentCollPrintActivity.this, "Error occured", Toast.LENGTH_LONG).show();

            }
        });

    }

    /**
     * Rows for the Print button, each holding "account", "damount" and "actype" strings. printData
     * replaces it before every fetch.
     */
    JSONArray out_array;
    /**
     * Two-decimal pattern shared by the list amounts, the print rows and the total. Example: 7.5
     * becomes "7.50".
     */
    DecimalFormat toTheFormat;

    /**
     * Fetches the whole day's collection, with no "from" offset, into out_array and totalAmount,
     * and opens the print popup at once. The Print button uses whatever those fields hold when it
     * is pressed: nothing is printed until this fetch's rows have arrived.
     */
    private void printData() {


        // The popup is shown before the fetch completes, so the Print button may be pressed while
        // out_array is still empty.
        View mView = LayoutInflater.from(this).inflate(R.layout.printr_popup, null);
        ImageView img_cancel = (ImageView) mView.findViewById(R.id.img_cancel);
        final Button mPrintBtn = (Button) mView.findViewById(R.id.mPrint);
        final ProgressDialog progressDialog = new ProgressDialog(AgentCollPrintActivity.this);
        progressDialog.setMessage("Loading.....");
        progressDialog.setCancelable(true);


        RequestParams para = new RequestParams();
        para.put("action", "agentwisecollprint");
        para.put("deviceid", deviceId);
        para.put("sysloginid", user_id);
        para.put("fromdate", changeDate);
        para.put("acctypeid", agentId);
        para.put("database", HomeActivity.Database_Name);
        Log.e("para", para.toString());
        // Reset before the request. A fetch that fails or returns no rows leaves an empty array,
        // and printing an empty array writes no receipt body.
        out_array = new JSONArray();

        Server.post(Service_Url, para, new JsonHttpResponseHandler() {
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
                Log.e("getAll_res ", response.toString());
                try {
                    if (response.has("status") && response.getString("status").equalsIgnoreCase("Success")) {
                        JSONArray array = response.getJSONArray("data");
                        // out_array.put returns the same array, so after the first row out_array
                        // refers to this new array.
                        JSONArray out_array_temp = new JSONArray();
                        Log.e("length....", ".." + array.length());
                        if (array.length() > 0) {
                            // Running total of the parsed amounts. Example: rows of 100 and 50.5
                            // give 150.5, which is stored as "150.50".
                            double totAmount = 0.0;
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = array.getJSONObject(i);

                                String acno = "";
                                String actype = "";
                                if (!object.getString("acno").equalsIgnoreCase("") &&
                                        !object.getString("acno").equalsIgnoreCase("null") &&
                                        object.getString("acno") != null) {
                                    acno = object.getString("acno");
                                } else {
                                    acno = "";
                                }

                                // An empty or "null" amount stays 0. It prints as "0.00" and adds
                                // nothing to the total.
                                double sumDamount = 0;
                                if (!object.getString("damount").equalsIgnoreCase("") &&
                                        !object.getString("damount").equalsIgnoreCase("null") &&
                                        object.getString("damount") != null) {
                                    sumDamount = Double.parseDouble(object.getString("damount"));

                                    totAmount = totAmount + sumDamount;
                                }

                                if (!object.getString("actype").equalsIgnoreCase("") &&
                                        !object.getString("actype").equalsIgnoreCase("null") &&
                                        object.getString("actype") != null) {
                                    actype = object.getString("actype");
                                } else {
                                    actype = "";
                                }





                                try {
                                    JSONObject mainJsonObject = new JSONObject();
                                    mainJsonObject.put("account", acno);
                                    mainJsonObject.put("damount", String.valueOf(toTheFormat.format(sumDamount)));
                                    mainJsonObject.put("actype", actype);
                                    // The row is copied through its JSON text before being added.
                                    out_array = out_array_temp.put(new JSONObject(mainJsonObject.toString()));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }


                            }

                            // Set only when at least one row arrived.
                            totalAmount = String.valueOf(toTheFormat.format(totAmount));

                        } else {
                            // With no rows, out_array stays the empty array from the reset above
                            // and totalAmount keeps its earlier value.
                            Toast.makeText(AgentCollPrintActivity.this, "More Data not Found", Toast.LENGTH_LONG).show();
                        }
                        progressDialog.dismiss();
                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(AgentCollPrintActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();
                    }


                } catch (JSONException e) {
                    progressDialog.dismiss();
                    Toast.makeText(AgentCollPrintActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                super.onFailure(statusCode, headers, res, t);
                progressDialog.dismiss();
                Log.e("error..is..", ".." + res.toString());
                Toast.makeText(AgentCollPrintActivity.this, "Error occured", Toast.LENGTH_LONG).show();

            }
        });


        mPrintBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty agentId, meaning no account type was chosen, prints "All Agent".
                // Otherwise the label shown in ac_spinner is printed.
                if (!agentId.equalsIgnoreCase("") && !agentId.equalsIgnoreCase("null") && agentId!=null) {

                    printDataButton(out_array, totalAmount, String.valueOf(tv_date.getText().toString()),String.valueOf(ac_spinner.getText().toString()));
                }else
                {
                    printDataButton(out_array, totalAmount, String.valueOf(tv_date.getText().toString()),"All Agent");
                }

            }

            // Prints on a separate thread, so the Bluetooth writes and the pause below do not
            // block the UI thread. The arguments are final so that thread can read them.
            public void printDataButton(final JSONArray jsarray, final String totmt, final String dat,final String agtname) {

                    Thread t = new Thread() {
                        public void run() {
                            // Locks on the class object, so two print jobs, even from two
                            // instances of this screen, never write to the shared static stream at
                            // the same time.
                            synchronized (AgentCollPrintActivity.class) {
                            try {
                                OutputStream os = null;
                            try {
                                // If the socket is null, the NullPointerException skips the inner
                                // handlers and reaches the outer catch, where it is logged and
                                // nothing is printed.
                                os = PrinterConnectionActivity.mBluetoothSocket.getOutputStream();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            outputStream = os;
                            try {
                                try {
                                    // Waits five seconds before taking the stream again and
                                    // writing. An interruption is only logged, and printing
                                    // continues.
                                    Thread.sleep(5000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }

                                outputStream = PrinterConnectionActivity.mBluetoothSocket.getOutputStream();
                                // Same mode bytes as printCustom's size 0, written before anything
                                // else.
                                byte[] printformat = {0x1B, 0X21, 0x03};
                                outputStream.write(printformat);

                                // With no rows, nothing but the mode bytes is written before the
                                // flush.
                                if(jsarray.length()>0){

                                    printCustom(SocietyName, 0, 1);
                                    printText(leftRightAlign("Coll.Date : " + dat, ""));
                                    printNewLine();
                                    printText(leftRightAlign("Agent : " + agtname, ""));
                                    printNewLine();
                                    // new char[32] holds 32 NUL characters; replacing each one
                                    // gives a rule of 32 dashes, the full line width the padding
                                    // assumes.
                                    printCustom(new String(new char[32]).replace("\0", "-"), 0, 1);
                                    printText(leftRightAlign("Account No.", "Amount"));
                                    printNewLine();

                                   for(int i=0;i<jsarray.length();i++)
                                   {
                                       JSONObject jsonObject = jsarray.getJSONObject(i);
                                       // Each row prints as "account (actype)" on the left and the
                                       // amount on the right. Example: "1020 (SB)" with "150.00".
                                       String str_ac = jsonObject.getString("account") + " " + "(" + jsonObject.getString("actype") + ")";

                                       printText(leftRightAlign(str_ac, jsonObject.getString("damount")));
                                       printNewLine();

                                   }



                                    printCustom(new String(new char[32]).replace("\0", "-"), 0, 1);
                                    // Three line feeds follow the total.
                                    printText(leftRightAlign("Total Amount:", totmt));
                                    printNewLine();
                                    printNewLine();
                                    printNewLine();

                                }
                                // Flushes the buffered bytes so they reach the printer before the
                                // thread leaves the lock.
                                outputStream.flush();

                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        } catch (Exception e) {
                            Log.e("MainActivity", "Exe ", e);
                        }
                        }
                    }
                };
                    t.start();




            }

        });


        // The dialog opens immediately, while the fetch may still be running.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(mView);

        final AlertDialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(false);

        img_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

        alertDialog.show();


    }

    /**
     * Static and shared by every print helper. Only the print thread assigns it, and the helpers
     * write to whatever it holds.
     */
    private static OutputStream outputStream;

    protected static final String TAG = "TAG";

    /**
     * Writes a size mode chosen from 0 to 3 and an alignment chosen from 0 to 2, then the message
     * and a line feed. A size or align value outside those ranges writes nothing for that setting,
     * so the previous setting stays in effect.
     */
    private void printCustom(String msg, int size, int align) {
        //Print config "mode"
        byte[] cc = new byte[]{0x1B, 0X21, 0x03};  // 0- normal size text
        byte[] bb = new byte[]{0x1B, 0X21, 0x08};  // 1- only bold text
        byte[] bb2 = new byte[]{0x1B, 0X21, 0x20}; // 2- bold with medium text
        byte[] bb3 = new byte[]{0x1B, 0X21, 0x10}; // 3- bold with large text
        try {
            switch (size) {
                case 0:
                    outputStream.write(cc);
                    break;
                case 1:
                    outputStream.write(bb);
                    break;
                case 2:
                    outputStream.write(bb2);
                    break;
                case 3:
                    outputStream.write(bb3);
                    break;
            }

            switch (align) {
                case 0:
                    //left align
                    outputStream.write(PrinterCommands.ESC_ALIGN_LEFT);
                    break;
                case 1:
                    //center align
                    outputStream.write(PrinterCommands.ESC_ALIGN_CENTER);
                    break;
                case 2:
                    //right align
                    outputStream.write(PrinterCommands.ESC_ALIGN_RIGHT);
                    break;
            }
            outputStream.write(msg.getBytes());
            // Byte 10 is the ASCII line feed, so every printCustom call ends its own line.
            outputStream.write(10);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * When the bitmap is non-null, it sends the centring command and then the bytes that
     * Utils.decodeBitmap builds from the bitmap, through printText(byte[]), which adds a line
     * feed. A null bitmap or any exception is only logged.
     */
    public void printPhoto(Bitmap bitmap) {
        try {

            if (bitmap != null) {
                byte[] command = Utils.decodeBitmap(bitmap);
                outputStream.write(PrinterCommands.ESC_ALIGN_CENTER);
                printText(command);
            } else {
                Log.e("Print Photo error", "the file isn't exists");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("PrintTools", "the file isn't exists");
        }
    }

    private void printNewLine() {
        try {
            // Writes PrinterCommands.FEED_LINE. Callers use it to end each text line that
            // printText(String) leaves open.
            outputStream.write(PrinterCommands.FEED_LINE);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    //print text
    private void printText(String msg) {
        // Adds no line feed; the caller follows with printNewLine. getBytes uses the platform's
        // default charset.
        try {
            // Print normal text
            outputStream.write(msg.getBytes());

        } catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    //print byte[]
    private void printText(byte[] msg) {
        // Unlike the String version, it ends the line itself by calling printNewLine.
        try {
            // Print normal text
            outputStream.write(msg);
            printNewLine();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Pads the gap so the two texts span 32 characters. Example: "Total Amount:" (13) and "150.00"
     * (6) get 13 spaces between them. At 32 characters or more the two texts are joined with no
     * space and nothing is cut.
     */
    private String leftRightAlign(String str1, String str2) {
        String ans = str1 + str2;
        if (ans.length() < 32) {
            int n = (32 - (str1.length() + str2.length()));
            ans = str1 + new String(new char[n]).replace("\0", " ") + str2;
        }
        return ans;
    }

    /**
     * Returns the date and time as two strings. The fields are joined without zero padding, for
     * example 9:5 for five past nine.
     */
    private String[] getDateTime() {
        final Calendar c = Calendar.getInstance();
        String dateTime[] = new String[2];
        dateTime[0] = c.get(Calendar.DAY_OF_MONTH) + "/" + c.get(Calendar.MONTH) + "/" + c.get(Calendar.YEAR); //date
        dateTime[1] = c.get(Calendar.HOUR_OF_DAY) + ":" + c.get(Calendar.MINUTE); //time
        return dateTime;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    // Text up to the number-th space; empty if there are fewer spaces
    public static String firstWords(String text, int number)
    {
        // Example: in "aa bb cc", with number 2, the second space is at index 5, so it returns "aa
        // bb". Empty text, or a number of 0 or less, gives "" (at i=0 for 0, never reaching 0 for
        // negatives).
        for (int i = 0; i < text.length(); i++)
        {
            if (text.charAt(i) == ' ')
            {
                number--;
            }
            if (number == 0)
            {
                return text.substring(0, i);
            }
        }

        return "";
    }


    /**
     * Counts the spaces within the first trimmed-length characters and adds one. Example: "a b c"
     * has 2 spaces, so it gives 3. Blank text gives 0.
     */
    public static int totalWords(String s) {
        int counter = 0;

        // If s is blank then 'there are' 0 words in it
        if (s.trim().length() == 0)
            return 0;

        // Iterate and look for white space characters
        for (int i = 0; i < s.trim().length(); i++)
            if (s.charAt(i) == ' ')
                counter++;

        // In case of regular sentences number of words is equal to number of spaces + 1
        return counter + 1;
    }

    /**
     * Back always goes to a fresh HomeActivity, and finishAffinity closes this screen and the
     * activities beneath it in the task.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(AgentCollPrintActivity.this, HomeActivity.class));
        ActivityCompat.finishAffinity(AgentCollPrintActivity.this);
    }

    /**
     * Up navigation takes the same path as Back. Returning false leaves the navigation to the code
     * above.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return false;
    }
}
