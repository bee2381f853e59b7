/*
 * Lets an agent build a batch of up to 50 collection deposits and post them to the server in one
 * request. The agent first picks an account type from a server-loaded search popup, then picks
 * member accounts from a second popup filtered by that type and the working date. Each chosen
 * account is filled into an entry form, and the add button copies the form and the typed amount
 * into mNavItems, which DrawerListAdapter shows. The show button copies the listed rows into a
 * confirmation popup with a member count and an amount total. Confirm turns those popup rows into
 * the outer JSON, and sendData posts it with the agent, device, date and account type id. Changing
 * the account type clears any rows already collected.
 */
package liveon.does.com.liveonagent.Activity;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import liveon.does.com.liveonagent.Adapter.AccountType3Adapter;
import liveon.does.com.liveonagent.Adapter.DpSearchMemberAc2Adapter;
import liveon.does.com.liveonagent.Custom.CheckConnection;
import liveon.does.com.liveonagent.R;
import liveon.does.com.liveonagent.Server.Server;
import liveon.does.com.liveonagent.Session.SessionManager;
import liveon.does.com.liveonagent.dao.AccountTypeDAO;
import liveon.does.com.liveonagent.dao.DpSearchMemberAcDAO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BulkSearchAgentCollActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * These are plain TextViews used as pickers. Tapping acounttype_spinner opens the account type
     * search popup. agent_spinner only shows the logged-in user's name read from the session, and
     * no click handler is set on it.
     */
    private TextView acounttype_spinner, agent_spinner, txt_datefilter;
    /**
     * Holds whichever search popup, account type or member, was created last. The cancel icons and
     * both selection callbacks dismiss through this field, so opening a new search popup replaces
     * the one they close. The show, remove and back dialogs use their own local dialogs instead.
     */
    private AlertDialog alertDialog;
    /**
     * Refreshed to today each time the date picker opens; mMonth is zero-based, as Calendar
     * returns it.
     */
    private int mYear, mMonth, mDay;
    View popview;
    Button showButton, addButton;
    String membername = "", memberid = "";
    String acounttypename = "", acounttypeid = "";
    ListView listview;
    TextView member_name_Tv, memberid_txt, accountid_txt, depositmethodid_txt, ac_name_Tv;
    EditText amount_et;
    ArrayList<String> ListElementsArrayList;
    ArrayAdapter<String> adapter;
    /**
     * Empty array, so the ArrayAdapter built from it has no rows. The list shows that adapter
     * before the first row is added and again after the account type changes.
     */
    String[] ListElements = new String[]{};
    LinearLayout layMember, lay_datefilter;
    /**
     * Rows entered on this screen. DrawerListAdapter keeps a reference to this same list object,
     * so the list shows what is added here or removed there once the adapter is rebound or
     * notified.
     */
    ArrayList<NavItem> mNavItems = new ArrayList<NavItem>();
    SessionManager sessionManager;
    /**
     * Empid is filled from the session's "user_id". It stays "" when the session has none, and the
     * member popup then refuses to open.
     */
    private String deviceid = "", Empid = "", EmpName = "";
    DrawerListAdapter adapter2;
    /**
     * Both formatters are reassigned with swapped patterns inside onCreate. First sdf is
     * yyyy-MM-dd and sdf2 is dd-MM-yyyy; later sdf is dd-MM-yyyy and sdf2 is yyyy-MM-dd.
     */
    SimpleDateFormat sdf, sdf2;
    String Service_Url = "", Media_Path = "", Server_key = "";
    /**
     * Built by the confirm handler and read by sendData. It is null until the first confirm, so
     * sendData must only run after the confirm loop has filled it.
     */
    JSONObject outer;
    /**
     * Always shows exactly two decimals, so a total of 1200 is shown as "1200.00".
     */
    DecimalFormat toTheFormat;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bulk_search_agent_coll);
        toTheFormat = new DecimalFormat("0.00");
        listview = (ListView) findViewById(R.id.listView1);
        addButton = findViewById(R.id.button1);
        showButton = findViewById(R.id.button2);
        layMember = (LinearLayout) findViewById(R.id.layMember);
        amount_et = findViewById(R.id.amount_et);
        member_name_Tv = findViewById(R.id.member_name_Tv);
        memberid_txt = findViewById(R.id.memberid_txt);
        accountid_txt = findViewById(R.id.accountid_txt);
        depositmethodid_txt = findViewById(R.id.depositmethodid_txt);
        ac_name_Tv = findViewById(R.id.ac_name_Tv);
        layMember.setOnClickListener(this);

        acounttype_spinner = (TextView) findViewById(R.id.territry_spinner);
        agent_spinner = (TextView) findViewById(R.id.agent_spinner);
        txt_datefilter = (TextView) findViewById(R.id.txt_datefilter);
        lay_datefilter = (LinearLayout) findViewById(R.id.lay_datefilter);

        acounttype_spinner.setOnClickListener(this);
        lay_datefilter.setOnClickListener(this);
        // Gives acounttypeDAOs a non-null list before any popup has opened.
        acounttypeDAOs = new ArrayList<>();

        try {
            // SendDate starts as today in yyyy-MM-dd for the server, and dateSet holds the same
            // day in dd-MM-yyyy for display. Parsing SendDate back is only a format conversion.
            Calendar c = Calendar.getInstance();
            sdf = new SimpleDateFormat("yyyy-MM-dd");
            sdf2 = new SimpleDateFormat("dd-MM-yyyy");
            SendDate = sdf.format(c.getTime());
            Date date = sdf.parse(SendDate);
            dateSet = sdf2.format(date);
            txt_datefilter.setText(dateSet);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        sessionManager = new SessionManager(BulkSearchAgentCollActivity.this);
        // Each session value replaces its field default only when it is non-null. Otherwise the
        // field keeps "", which later makes requests carry empty values.
        if (sessionManager != null) {
            String token = sessionManager.getDeviceidToken();
            HashMap<String, String> users = sessionManager.getUserDetails();

            String date = sessionManager.getFromDate();

            String serviceurl = sessionManager.getServiceUrl();
            String mediapath = sessionManager.getMediaPath();
            String serverkey = sessionManager.getServerkey();
            if (users != null) {
                String Empid_nm = users.get("user_id");

                String Empname = users.get("username");

                if (Empid_nm != null) {
                    Empid = Empid_nm;

                }
                if (Empname != null) {
                    EmpName = Empname;

                    agent_spinner.setText(Empname);
                }
            }
            if (token != null) {
                deviceid = token;
            }
            // A stored from-date replaces today's date for both the label and dateSet. It must be
            // in dd-MM-yyyy, because the block at the end of onCreate parses dateSet with that
            // pattern.
            if (date != null) {
                txt_datefilter.setText(date);
                dateSet = date;
            }
            if (serviceurl != null) {
                Service_Url = serviceurl;
            }
            if (mediapath != null) {
                Media_Path = mediapath;
            }
            if (serverkey != null) {
                Server_key = serverkey;
            }
        }

        ListElementsArrayList = new ArrayList<String>(Arrays.asList(ListElements));
        // The list starts on the empty ArrayAdapter, and the add button switches it to adapter2.
        adapter = new ArrayAdapter<String>(BulkSearchAgentCollActivity.this, android.R.layout.simple_list_item_1, ListElementsArrayList);
        listview.setAdapter(adapter);
        // Built once over the shared mNavItems. The add button sets it on the list each time, and
        // the account type callback swaps the empty adapter back in.
        adapter2 = new DrawerListAdapter(BulkSearchAgentCollActivity.this, mNavItems);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order. An account must be chosen (its id not "" or "0"), the
                // amount must be non-empty and numeric, and the list must be under the cap. The
                // first failing check shows its toast and nothing is added.
                if (accountid_txt.getText().toString().equalsIgnoreCase("") || accountid_txt.getText().toString().equalsIgnoreCase("0")) {
                    Toast.makeText(getApplicationContext(), "Select Member A/c", Toast.LENGTH_LONG).show();
                } else if (amount_et.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(getApplicationContext(), "Enter Amount", Toast.LENGTH_LONG).show();
                } else if (!isNumber(amount_et.getText().toString())) {
                    Toast.makeText(getApplicationContext(), "Enter Amount", Toast.LENGTH_LONG).show();
                } else if (listview.getAdapter().getCount() <= 49) {
                    // The new row copies the form's current text, including the amount as typed.
                    // Setting adapter2 again makes the list redraw with the new row. The form is
                    // then blanked, so each further row needs a fresh member choice and amount.
                    mNavItems.add(new NavItem(member_name_Tv.getText().toString(), memberid_txt.getText().toString(), ac_name_Tv.getText().toString(), accountid_txt.getText().toString(), depositmethodid_txt.getText().toString(), amount_et.getText().toString()));
                    listview.setAdapter(adapter2);
                    member_name_Tv.setText("");
                    memberid_txt.setText("");
                    ac_name_Tv.setText("");
                    accountid_txt.setText("");
                    depositmethodid_txt.setText("");
                    amount_et.setText("");
                } else {
                    Toast.makeText(getApplicationContext(), "Maximum 50 A/c Only ", Toast.LENGTH_LONG).show();
                }
            }
        });

        //-----------------Show Button Alert----------------
        showButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The rows are read back from the list's row views rather than from mNavItems.
                // getViewByPosition builds any rows that are scrolled off-screen from the adapter.
                final ListAdapter listadp = listview.getAdapter();
                final LayoutInflater li = LayoutInflater.from(BulkSearchAgentCollActivity.this);
                popview = li.inflate(R.layout.bulk_trans_confirm_popup2, null);
                TextView cancel = (TextView) popview.findViewById(R.id.cancel_txt);
                TextView confirm = (TextView) popview.findViewById(R.id.confirm_txt);

                TextView totmember = (TextView) popview.findViewById(R.id.totmemberTxt);
                TextView totamount = (TextView) popview.findViewById(R.id.totamountTxt);
                final LinearLayout lay_ac_conf_list = (LinearLayout) popview.findViewById(R.id.lay_ac_conf_list);
                AlertDialog.Builder alert = new AlertDialog.Builder(BulkSearchAgentCollActivity.this);
                alert.setView(popview);
                final AlertDialog alertDialog = alert.create();
                // Touching outside does not close this popup; only cancel, or confirm with a
                // network connection, closes it.
                alertDialog.setCanceledOnTouchOutside(false);
                double totamt = 0.0;
                int totmem = 0;
                // Copy every listed row with an amount into the confirmation popup
                for (int i = 0; i < listadp.getCount(); i++) {
                    // The cast and the id lookups rely on each row being the
                    // bulk_tran_confirm_cardview layout that DrawerListAdapter inflates. The popup
                    // rows use that same layout, so the same ids work in both places.
                    LinearLayout ll = (LinearLayout) getViewByPosition(i, listview);
                    TextView member_name_Tv = ll.findViewById(R.id.member_name_Tv);
                    TextView memberid_txt = ll.findViewById(R.id.memberid_txt);
                    TextView accountid_txt = ll.findViewById(R.id.accountid_txt);
                    TextView depositmethodid_txt = ll.findViewById(R.id.depositmethodid_txt);
                    TextView ac_name_Tv = ll.findViewById(R.id.ac_name_Tv);
                    TextView amount_et = ll.findViewById(R.id.amount_et);
                    if (!amount_et.getText().toString().equalsIgnoreCase("") && amount_et.getText().toString() != null) {
                        final LinearLayout view = (LinearLayout) getLayoutInflater().inflate(R.layout.bulk_tran_confirm_cardview, null);
                        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

                        TextView tmember_name_Tv = view.findViewById(R.id.member_name_Tv);
                        TextView tmemberid_txt = view.findViewById(R.id.memberid_txt);
                        TextView taccountid_txt = view.findViewById(R.id.accountid_txt);
                        TextView tdepositmethodid_txt = view.findViewById(R.id.depositmethodid_txt);
                        TextView tac_name_Tv = view.findViewById(R.id.ac_name_Tv);
                        TextView tamount_et = view.findViewById(R.id.amount_et);
                        LinearLayout ac_name_lay = (LinearLayout) view.findViewById(R.id.ac_name_lay);
                        // Only the account name line is hidden in the popup row. Its text is still
                        // set below, because confirm reads it back and sends it as acno.
                        ac_name_lay.setVisibility(View.GONE);

                        tmember_name_Tv.setText(member_name_Tv.getText().toString());
                        tmemberid_txt.setText(memberid_txt.getText().toString());
                        taccountid_txt.setText(accountid_txt.getText().toString());
                        tdepositmethodid_txt.setText(depositmethodid_txt.getText().toString());
                        tac_name_Tv.setText(ac_name_Tv.getText().toString());
                        tamount_et.setText(amount_et.getText().toString());
                        // Each amount was checked to be a number when its row was added. With
                        // amounts "100" and "250.5", totamt is 350.5 and is shown as "350.50".
                        totamt = totamt + Double.parseDouble(amount_et.getText().toString());
                        totmem++;
                        lay_ac_conf_list.addView(view);
                    }

                }
                // Both totals cover only the rows copied into the popup. Every added row passed
                // the numeric check, so with the list unchanged they match the listed rows.
                totmember.setText(String.valueOf(totmem));
                totamount.setText(String.valueOf(toTheFormat.format(totamt)));
                confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Builds a fresh outer on every confirm press from the popup's row views,
                        // in display order. Keys are row indexes as strings, so two rows give
                        // {"0":{...},"1":{...}}. Each entry carries accountid, acno (the account
                        // name text), damount and depositmethodid, all as text.
                        outer = new JSONObject();
                        for (int i = 0; i < lay_ac_conf_list.getChildCount(); i++) {
                            LinearLayout oll = (LinearLayout) lay_ac_conf_list.getChildAt(i);
                            TextView omember_name_Tv = oll.findViewById(R.id.member_name_Tv);
                            TextView omemberid_txt = oll.findViewById(R.id.memberid_txt);
                            TextView oaccountid_txt = oll.findViewById(R.id.accountid_txt);
                            TextView odepositmethodid_txt = oll.findViewById(R.id.depositmethodid_txt);
                            TextView oac_name_Tv = oll.findViewById(R.id.ac_name_Tv);
                            TextView oamount_et = oll.findViewById(R.id.amount_et);
                            try {
                                JSONObject orderjson = new JSONObject();
                                orderjson.put("accountid", oaccountid_txt.getText().toString());
                                orderjson.put("acno", oac_name_Tv.getText().toString());
                                orderjson.put("damount", oamount_et.getText().toString());
                                orderjson.put("depositmethodid", odepositmethodid_txt.getText().toString());
                                // Stores a copy parsed from orderjson's text, holding the same
                                // four string values.
                                outer.put(String.valueOf(i), new JSONObject(orderjson.toString()));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // Without a network connection only a toast shows, and the popup stays
                        // open so confirm can be pressed again. Otherwise the popup closes as soon
                        // as the request is started, before its reply arrives; the progress dialog
                        // in sendData covers the wait.
                        if (CheckConnection.haveNetworkConnection(BulkSearchAgentCollActivity.this)) {
                            Log.d("Dat_array", "...." + outer.length() + ".." + outer.toString());
                            if (Empid.equalsIgnoreCase("0")) {
                                sendData(Empid);
                            } else {
                                sendData(Empid);
                            }
                            alertDialog.dismiss();
                        } else
                            Toast.makeText(BulkSearchAgentCollActivity.this, "Network is not available", Toast.LENGTH_LONG).show();
                    }
                });
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                });
                alertDialog.show();
            }
        });
        // Converts dateSet (dd-MM-yyyy, possibly the session's from-date) into SendDate in
        // yyyy-MM-dd. This runs only when a connection is present; otherwise SendDate keeps
        // today's value from the first block.
        if (CheckConnection.haveNetworkConnection(getApplicationContext())) {
            try {
                sdf = new SimpleDateFormat("dd-MM-yyyy");
                sdf2 = new SimpleDateFormat("yyyy-MM-dd");
                Date date = sdf.parse(dateSet);
                SendDate = sdf2.format(date);

            } catch (ParseException e) {
                e.printStackTrace();
            }


        } else {
            Toast.makeText(getApplicationContext(), "Network is not available", Toast.LENGTH_LONG).show();
        }


    }

    /**
     * Returns true for any text Double.parseDouble accepts and false on NumberFormatException. For
     * example "250.5" gives true and "12a" gives false. It only gates the amount before a row is
     * added.
     */
    private boolean isNumber(String s) {
        try {
            Double.parseDouble(s);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    // Returns the row view at the position, building it from the adapter when it is off-screen
    public View getViewByPosition(int pos, ListView listView) {
        // Example: if the first visible position is 3 and four rows are attached, the last visible
        // position is 6. Position 5 maps to child index 2. Position 8 is outside that range, so
        // the adapter builds a new unattached row for it with no view to reuse.
        final int firstListItemPosition = listView.getFirstVisiblePosition();
        final int lastListItemPosition = firstListItemPosition + listView.getChildCount() - 1;

        if (pos < firstListItemPosition || pos > lastListItemPosition) {
            return listView.getAdapter().getView(pos, null, listView);
        } else {
            final int childIndex = pos - firstListItemPosition;
            return listView.getChildAt(childIndex);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == layMember) {
            // An account type and an agent id are required first, because the member request sends
            // both as parameters.
            if (acounttypeid.equalsIgnoreCase("") || acounttypeid.equalsIgnoreCase("0")) {
                Toast.makeText(BulkSearchAgentCollActivity.this, "Please Select A/c Type", Toast.LENGTH_SHORT).show();
            } else if (Empid.equalsIgnoreCase("") || Empid.equalsIgnoreCase("null") || Empid == null) {
                Toast.makeText(BulkSearchAgentCollActivity.this, "Please Select Agent", Toast.LENGTH_SHORT).show();
            } else {
                if (Empid.equalsIgnoreCase("") || Empid.equalsIgnoreCase("null") || Empid == null) {
                    Empid = "0";
                }
                if (CheckConnection.haveNetworkConnection(BulkSearchAgentCollActivity.this)) {
                    // A new memberDAOs list is created before each member popup. The popup's reply
                    // handler compares its captured list against this field, so a late reply from
                    // an earlier popup is dropped instead of being mixed into the new one.
                    memberDAOs = new ArrayList<>();
                    memberAdapter = new DpSearchMemberAc2Adapter(BulkSearchAgentCollActivity.this, memberDAOs);
                    memberDAOs.clear();
                    memberAdapter.notifyDataSetChanged();
                    showMemberPopup();
                } else {
                    Toast.makeText(BulkSearchAgentCollActivity.this, "Network is not available", Toast.LENGTH_SHORT).show();
                }
            }
        }
        if (v == lay_datefilter) {
            setDateFiler();
        }
        if (v == acounttype_spinner) {
            if (CheckConnection.haveNetworkConnection(BulkSearchAgentCollActivity.this)) {
                // Same fresh-list step as for members. It lets the account type reply handler
                // discard replies that belong to an earlier popup.
                acounttypeDAOs = new ArrayList<>();
                acounttypeAdapter = new AccountType3Adapter(BulkSearchAgentCollActivity.this, acounttypeDAOs);
                acounttypeDAOs.clear();
                acounttypeAdapter.notifyDataSetChanged();
                showStatePopup();

            } else {
                Toast.makeText(BulkSearchAgentCollActivity.this, "Network is not available", Toast.LENGTH_SHORT).show();
            }


        }
    }

    //---------------------------------Date Filter-----------------------------------------------//
    String dateSet = "", SendDate = "";

    /**
     * Opens the picker at today's date, not the date currently shown. Only the label and SendDate
     * change here. The member popup then sends SendDate, so it lists accounts for the picked day.
     */
    public void setDateFiler() {
        // Get Current Date
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(BulkSearchAgentCollActivity.this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // monthOfYear is zero-based, hence the +1. Neither string is zero-padded. For
                // example day 5 with monthOfYear 2 in year Y gives the label "5-3-Y" and SendDate
                // "Y-3-5", unlike the yyyy-MM-dd form built in onCreate.
                String dateSet = dayOfMonth + "-" + (monthOfYear + 1) + "-" + year;
                String serverdate = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                txt_datefilter.setText(dateSet);
                SendDate = serverdate;
            }
        }, mYear, mMonth, mDay);
        datePickerDialog.show();
    }

    /**
     * Posts the batch in outer with action "multiagentcollsave", along with the logged-in Empid,
     * the given agent id, the device id, SendDate, the current account type id, the database name
     * and the server key. The confirm handler passes Empid, so empid and agentid carry the same
     * value.
     */
    public void sendData(String agentid) {
        final ProgressDialog progress = new ProgressDialog(BulkSearchAgentCollActivity.this);
        progress.setMessage("Please Wait...");
        // The progress dialog cannot be cancelled, so the screen stays blocked until the reply or
        // the failure callback dismisses it.
        progress.setCancelable(false);
        RequestParams params = new RequestParams();
        params.put("empid", Empid);
        params.put("agentid", agentid);
        params.put("deviceid", deviceid);
        params.put("trndate", SendDate);
        params.put("actypeid", acounttypeid);
        params.put("dataarray", outer.toString());
        params.put("action", "multiagentcollsave");
        params.put("database", HomeActivity.Database_Name);
        params.put("serverkey", Server_key);

        Log.e("send_para", params.toString());

        Server.post(Service_Url, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                if (!progress.isShowing()) {
                    progress.show();
                }
            }

            @Override
            public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.d("notifi_res ", response.toString());
                try {
                    // Success is a case-insensitive match on "status"; any other status shows the
                    // server's "msg". If "msg" is missing, getString throws inside the try, and
                    // the generic error toast shows instead.
                    if (response.has("status") && response.getString("status").equalsIgnoreCase("Success")) {
                        progress.dismiss();
                        Toast.makeText(BulkSearchAgentCollActivity.this, "Transaction Successful", Toast.LENGTH_SHORT).show();
                        // On success a new instance of this activity is started, so the next batch
                        // begins with an empty form and an empty list.
                        Intent intent = new Intent(BulkSearchAgentCollActivity.this, BulkSearchAgentCollActivity.class);
                        startActivity(intent);
                    } else {
                        progress.dismiss();
                        Toast.makeText(BulkSearchAgentCollActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    progress.dismiss();
                    Toast.makeText(BulkSearchAgentCollActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, String errorResponse, Throwable throwable) {
                super.onFailure(statusCode, headers, errorResponse, throwable);
                progress.dismiss();
                Log.e("error...", "..." + errorResponse.toString());
                Toast.makeText(BulkSearchAgentCollActivity.this, "Error occured", Toast.LENGTH_LONG).show();
            }
        });
    }

    //----------------------------- Search AccountType --------------------------------------//
    AccountTypeDAO acounttypeDAO;
    ArrayList<AccountTypeDAO> acounttypeDAOs;
    AccountType3Adapter acounttypeAdapter;

    /**
     * Shows the search popup right away with the current, still empty, account type adapter, then
     * requests "acctypelist" for this device and Empid. The list fills in when the reply arrives.
     * Both the popup, by touching outside, and the progress dialog, by back press, can be
     * dismissed while the request is pending.
     */
    public void showStatePopup() {
        View promptsView = LayoutInflater.from(this).inflate(R.layout.dropdown_search_popup, null);
        ImageView cancelIv = (ImageView) promptsView.findViewById(R.id.cancelIv);
        EditText searchEt = (EditText) promptsView.findViewById(R.id.searchStateEt);
        RecyclerView stateRv = (RecyclerView) promptsView.findViewById(R.id.stateRv);
        TextView heading = (TextView) promptsView.findViewById(R.id.headtxt);
        heading.setText("Select A/c Type");
        stateRv.setLayoutManager(new LinearLayoutManager(this));
        stateRv.setItemAnimator(new DefaultItemAnimator());
        stateRv.setAdapter(acounttypeAdapter);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setView(promptsView);
        alertDialog = alertDialogBuilder.create();
        alertDialog.setCanceledOnTouchOutside(true);


        final ProgressDialog progress = new ProgressDialog(BulkSearchAgentCollActivity.this);
        progress.setMessage("Loading.....");
        progress.setCancelable(true);
        RequestParams params = new RequestParams();
        params.put("deviceid", deviceid);
        params.put("action", "acctypelist");
        params.put("empid", Empid);
        params.put("database", HomeActivity.Database_Name);
        Log.e("para", params.toString());
        // Remembers which list this request belongs to. If acounttypeDAOs has been replaced by a
        // newer popup before the reply comes, the reply is discarded after closing its progress
        // dialog.
        final ArrayList<AccountTypeDAO> acounttypeList = acounttypeDAOs;
        Server.post(Service_Url, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                if (!progress.isShowing()) {
                    progress.show();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                if (acounttypeList != acounttypeDAOs) {
                    progress.dismiss();
                    return;
                }
                Log.d("terry_res", response.toString());
                try {

                    if (response.has("status") && response.getString("status").equalsIgnoreCase("Success")) {
                        progress.dismiss();
                        JSONArray jsonArray = response.getJSONArray("data");
                        Log.e("success data length ", String.valueOf(jsonArray.length()));
                        // Every entry needs both acctypeid and acctypename; a missing key throws
                        // JSONException and ends in the error toast. The loaded types get a new
                        // adapter on this popup's RecyclerView. acounttypeAdapter is updated as
                        // well, so the search box filters the loaded list.
                        if (jsonArray.length() != 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                acounttypeDAO = new AccountTypeDAO();
                                acounttypeDAO.setAccounttypeid(jsonArray.getJSONObject(i).getString("acctypeid"));
                                acounttypeDAO.setAccounttypename(jsonArray.getJSONObject(i).getString("acctypename"));
                                acounttypeDAOs.add(acounttypeDAO);
                            }
                            acounttypeAdapter = new AccountType3Adapter(BulkSearchAgentCollActivity.this, acounttypeDAOs);
                            stateRv.setAdapter(acounttypeAdapter);
                        } else {
                            // An empty data array only shows a toast, and the popup stays open
                            // with no rows.
                            Toast.makeText(BulkSearchAgentCollActivity.this, "Data Not Found", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        progress.dismiss();
                        Toast.makeText(BulkSearchAgentCollActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    progress.dismiss();
                    Toast.makeText(BulkSearchAgentCollActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String errorResponse, Throwable throwable) {
                super.onFailure(statusCode, headers, errorResponse, throwable);
                progress.dismiss();
                Log.e("error..is..", ".." + errorResponse.toString());
                Toast.makeText(BulkSearchAgentCollActivity.this, "Error occured", Toast.LENGTH_LONG).show();
            }
        });
        cancelIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filters through the adapter's Filter on every text change. The field is read at
                // call time, so once the reply has arrived it filters the newly set adapter.
                if (acounttypeAdapter != null) {
                    acounttypeAdapter.getFilter().filter(s);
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
     * Records the chosen type id and shows its name. Collected rows and the pending member choice
     * belong to the previous type, so it clears mNavItems, puts back the empty ArrayAdapter and
     * blanks the form. It then closes the popup through the shared alertDialog field.
     */
    public void onStatePopupClick(String st_id, String st_nm) {
        acounttypeid = st_id;
        acounttype_spinner.setText(st_nm);
        mNavItems.clear();
        adapter.notifyDataSetChanged();
        listview.setAdapter(adapter);
        memberid_txt.setText("");
        member_name_Tv.setText("");
        member_name_Tv.setText("");
        accountid_txt.setText("");
        ac_name_Tv.setText("");
        depositmethodid_txt.setText("");
        amount_et.setText("");

        alertDialog.dismiss();
    }

    //------------------- Member Search ---------------------//
    ArrayList<DpSearchMemberAcDAO> memberDAOs;
    DpSearchMemberAcDAO memberDAO;
    DpSearchMemberAc2Adapter memberAdapter;

    /**
     * Follows the same flow as the account type popup: it shows immediately, then requests
     * "collectionlistagentwise" with the chosen account type id, Empid as sysloginid and SendDate
     * as trndate. Each returned entry becomes a DpSearchMemberAcDAO in memberDAOs.
     */
    public void showMemberPopup() {
        View promptsView = LayoutInflater.from(BulkSearchAgentCollActivity.this).inflate(R.layout.dropdown_search_popup, null);
        ImageView cancelIv = (ImageView) promptsView.findViewById(R.id.cancelIv);
        EditText searchEt = (EditText) promptsView.findViewById(R.id.searchStateEt);
        RecyclerView stateRv = (RecyclerView) promptsView.findViewById(R.id.stateRv);
        TextView heading = (TextView) promptsView.findViewById(R.id.headtxt);
        heading.setText("Select Member A/c");
        stateRv.setLayoutManager(new LinearLayoutManager(BulkSearchAgentCollActivity.this));
        stateRv.setItemAnimator(new DefaultItemAnimator());
        stateRv.setAdapter(memberAdapter);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(BulkSearchAgentCollActivity.this);
        alertDialogBuilder.setView(promptsView);
        alertDialog = alertDialogBuilder.create();
        alertDialog.setCanceledOnTouchOutside(true);


        final ProgressDialog progress = new ProgressDialog(BulkSearchAgentCollActivity.this);
        progress.setMessage("Loading.....");
        progress.setCancelable(true);
        RequestParams params = new RequestParams();
        params.put("deviceid", deviceid);
        params.put("action", "collectionlistagentwise");
        params.put("actypeid", acounttypeid);
        params.put("sysloginid", Empid);
        params.put("trndate", SendDate);
        params.put("database", HomeActivity.Database_Name);

        Log.e("para", params.toString());
        // Remembers which list this request belongs to. A reply arriving after onClick has created
        // a newer memberDAOs is discarded.
        final ArrayList<DpSearchMemberAcDAO> memberList = memberDAOs;
        Server.post(Service_Url, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                if (!progress.isShowing()) {
                    progress.show();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                if (memberList != memberDAOs) {
                    progress.dismiss();
                    return;
                }
                Log.d("terry_res", response.toString());
                try {

                    if (response.has("status") && response.getString("status").equalsIgnoreCase("Success")) {
                        progress.dismiss();
                        JSONArray jsonArray = response.getJSONArray("data");
                        Log.e("success data length ", String.valueOf(jsonArray.length()));
                        if (jsonArray.length() != 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                memberDAO = new DpSearchMemberAcDAO();
                                // Text equal to "" or "null" is stored as "". org.json returns
                                // JSON null from getString as the text "null". A missing
                                // "membername" key throws JSONException and ends in the error
                                // toast.
                                if (!object.getString("membername").equalsIgnoreCase("") && !object.getString("membername").equalsIgnoreCase("null") && object.getString("membername") != null) {
                                    memberDAO.setMembername(object.getString("membername"));
                                } else {
                                    memberDAO.setMembername("");
                                }
                                // The account name comes from "lacname" when that key exists.
                                // Otherwise it comes from "acname", which must then be present.
                                if (object.has("lacname")) {
                                    if (!object.getString("lacname").equalsIgnoreCase("") && !object.getString("lacname").equalsIgnoreCase("null") && object.getString("lacname") != null) {
                                        memberDAO.setAcname(object.getString("lacname"));
                                    } else {
                                        memberDAO.setAcname("");
                                    }
                                } else {
                                    if (!object.getString("acname").equalsIgnoreCase("") && !object.getString("acname").equalsIgnoreCase("null") && object.getString("acname") != null) {
                                        memberDAO.setAcname(object.getString("acname"));
                                    } else {
                                        memberDAO.setAcname("");
                                    }
                                }

                                if (!object.getString("memberid").equalsIgnoreCase("") && !object.getString("memberid").equalsIgnoreCase("null") && object.getString("memberid") != null) {
                                    memberDAO.setMemeberid(object.getString("memberid"));
                                } else {
                                    memberDAO.setMemeberid("");
                                }
                                // The account id comes from the first key present in this order:
                                // daccountid, saccountid, faccountid, rdaccountid, loanaccountid.
                                // For example, an entry with both saccountid and loanaccountid
                                // uses saccountid. If none is present, setAccountid is not called
                                // for that entry.
                                if (object.has("daccountid")) {
                                    if (!object.getString("daccountid").equalsIgnoreCase("") && !object.getString("daccountid").equalsIgnoreCase("null") && object.getString("daccountid") != null) {
                                        memberDAO.setAccountid(object.getString("daccountid"));
                                    } else {
                                        memberDAO.setAccountid("");
                                    }
                                } else if (object.has("saccountid")) {
                                    if (!object.getString("saccountid").equalsIgnoreCase("") && !object.getString("saccountid").equalsIgnoreCase("null") && object.getString("saccountid") != null) {
                                        memberDAO.setAccountid(object.getString("saccountid"));
                                    } else {
                                        memberDAO.setAccountid("");
                                    }
                                } else if (object.has("faccountid")) {
                                    if (!object.getString("faccountid").equalsIgnoreCase("") && !object.getString("faccountid").equalsIgnoreCase("null") && object.getString("faccountid") != null) {
                                        memberDAO.setAccountid(object.getString("faccountid"));
                                    } else {
                                        memberDAO.setAccountid("");
                                    }
                                } else if (object.has("rdaccountid")) {
                                    if (!object.getString("rdaccountid").equalsIgnoreCase("") && !object.getString("rdaccountid").equalsIgnoreCase("null") && object.getString("rdaccountid") != null) {
                                        memberDAO.setAccountid(object.getString("rdaccountid"));
                                    } else {
                                        memberDAO.setAccountid("");
                                    }
                                } else if (object.has("loanaccountid")) {
                                    if (!object.getString("loanaccountid").equalsIgnoreCase("") && !object.getString("loanaccountid").equalsIgnoreCase("null") && object.getString("loanaccountid") != null) {
                                        memberDAO.setAccountid(object.getString("loanaccountid"));
                                    } else {
                                        memberDAO.setAccountid("");
                                    }
                                }
                                // The deposit method is set only when its key is present.
                                // Otherwise setDepositmethodid is not called.
                                if (object.has("depositmethodid")) {
                                    if (!object.getString("depositmethodid").equalsIgnoreCase("") && !object.getString("depositmethodid").equalsIgnoreCase("null") && object.getString("depositmethodid") != null) {
                                        memberDAO.setDepositmethodid(object.getString("depositmethodid"));
                                    } else {
                                        memberDAO.setDepositmethodid("");
                                    }
                                }
                                memberDAOs.add(memberDAO);
                            }
                            // A new adapter over the filled list is set on this popup's
                            // RecyclerView. memberAdapter is updated too, so the search box
                            // filters the loaded rows.
                            memberAdapter = new DpSearchMemberAc2Adapter(BulkSearchAgentCollActivity.this, memberDAOs);
                            stateRv.setAdapter(memberAdapter);
                        } else {
                            Toast.makeText(BulkSearchAgentCollActivity.this, "Data Not Found", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        progress.dismiss();
                        Toast.makeText(BulkSearchAgentCollActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    progress.dismiss();
                    Toast.makeText(BulkSearchAgentCollActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String errorResponse, Throwable throwable) {
                super.onFailure(statusCode, headers, errorResponse, throwable);
                progress.dismiss();
                Log.e("error..is..", ".." + errorResponse.toString());
                Toast.makeText(BulkSearchAgentCollActivity.this, "Error occured", Toast.LENGTH_LONG).show();
            }
        });
        cancelIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (memberAdapter != null) {
                    memberAdapter.getFilter().filter(s);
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
     * Fills the entry form with the chosen member account. The add button reads these fields, so
     * the next added row takes these values plus the amount typed. It then closes the member popup
     * through the shared alertDialog field.
     */
    public void onMemberPopupClick(String mid, String mname, String accountid_str, String acname, String depositMethod_id) {
        memberid = mid;
        memberid_txt.setText(mid);
        member_name_Tv.setText(mname);
        accountid_txt.setText(accountid_str);
        ac_name_Tv.setText(acname);
        depositmethodid_txt.setText(depositMethod_id);
        alertDialog.dismiss();

    }

    //-----------ListView Adapter--------------
    class DrawerListAdapter extends BaseAdapter {
        Context mContext;
        ArrayList<NavItem> mNavItems;

        public DrawerListAdapter(Context context, ArrayList<NavItem> navItems) {
            mContext = context;
            mNavItems = navItems;
        }

        @Override
        public int getCount() {
            return mNavItems.size();
        }

        @Override
        public Object getItem(int position) {
            return mNavItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Always 0; row ids are not used anywhere on this screen.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses convertView when the list passes one back. Every text field is set on each
            // call, so a reused view never keeps a previous row's values.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.bulk_tran_confirm_cardview, null);
            }
            TextView member_name_Tv = convertView.findViewById(R.id.member_name_Tv);
            TextView memberid_txt = convertView.findViewById(R.id.memberid_txt);
            TextView accountid_txt = convertView.findViewById(R.id.accountid_txt);
            TextView depositmethodid_txt = convertView.findViewById(R.id.depositmethodid_txt);
            TextView ac_name_Tv = convertView.findViewById(R.id.ac_name_Tv);
            TextView amount_et = convertView.findViewById(R.id.amount_et);

            member_name_Tv.setText(mNavItems.get(position).mMemberName);
            memberid_txt.setText(mNavItems.get(position).mMemberid);
            accountid_txt.setText(mNavItems.get(position).mAccountid);
            depositmethodid_txt.setText(mNavItems.get(position).mDepositid);
            ac_name_Tv.setText(mNavItems.get(position).mAccountName);
            amount_et.setText(mNavItems.get(position).mAmount);
            // Each getView call installs the list's item click listener again, replacing the
            // earlier one. The listener removes by the position the click reports, not by this
            // call's position.
            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                    // Fades the tapped row over 1000 ms, then asks for confirmation. Confirm
                    // removes that position from the shared list and notifies the adapter. Both
                    // buttons reset the alpha, because the faded view can be reused for another
                    // row.
                    view.animate().setDuration(1000).alpha(0).withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            final LayoutInflater li = LayoutInflater.from(BulkSearchAgentCollActivity.this);
                            popview = li.inflate(R.layout.remove_data_confirmation, null);
                            TextView headingTxt = popview.findViewById(R.id.headingTxt);
                            headingTxt.setText("Do You Want To Remove !");
                            TextView cancel = (TextView) popview.findViewById(R.id.cancel_txt);
                            TextView confirm = (TextView) popview.findViewById(R.id.confirm_txt);
                            AlertDialog.Builder alert = new AlertDialog.Builder(BulkSearchAgentCollActivity.this);
                            alert.setView(popview);
                            final AlertDialog alertDialog = alert.create();
                            alertDialog.setCanceledOnTouchOutside(false);
                            confirm.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mNavItems.remove(position);
                                    adapter2.notifyDataSetChanged();
                                    view.setAlpha(1);
                                    alertDialog.dismiss();
                                }
                            });
                            cancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    view.setAlpha(1);
                                    alertDialog.dismiss();
                                }
                            });
                            alertDialog.show();
                        }
                    });
                }
            });
            return convertView;
        }
    }

    @Override
    public void onBackPressed() {
        close_Activity();
    }

    @Override
    public boolean onSupportNavigateUp() {
        close_Activity();
        // Returns false after showing the popup; leaving the screen happens only through its yes
        // button.
        return false;
    }

    /**
     * Yes starts HomeActivity first, then finishAffinity finishes this activity and those below it
     * in the task with the same affinity, leaving Home on screen. No only closes the popup.
     */
    private void close_Activity() {
        final LayoutInflater li = LayoutInflater.from(BulkSearchAgentCollActivity.this);
        View popview = li.inflate(R.layout.on_backpress_popup, null);
        Button no_button = (Button) popview.findViewById(R.id.notButton);
        Button yes_button = (Button) popview.findViewById(R.id.yesButton);
        AlertDialog.Builder alert = new AlertDialog.Builder(BulkSearchAgentCollActivity.this);
        alert.setView(popview);
        final AlertDialog alertDialog = alert.create();
        alertDialog.setCanceledOnTouchOutside(false);
        yes_button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BulkSearchAgentCollActivity.this, HomeActivity.class);
                startActivity(intent);
                ActivityCompat.finishAffinity(BulkSearchAgentCollActivity.this);
                alertDialog.dismiss();
            }
        });
        no_button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                alertDialog.dismiss();

            }
        });
        alertDialog.show();

    }

    /**
     * One entered row, stored entirely as text. The amount stays as typed and is parsed only when
     * the show handler totals the popup rows.
     */
    class NavItem {
        String mMemberName;
        String mMemberid;
        String mAccountName;
        String mAccountid;
        String mDepositid;
        String mAmount;


        public NavItem(String member_name, String memberid, String ac_name, String accountid, String desposite_method_id, String amount) {
            mMemberName = member_name;
            mMemberid = memberid;
            mAccountName = ac_name;
            mAccountid = accountid;
            mDepositid = desposite_method_id;
            mAmount = amount;

        }

    }
}
