/*
 * Lets the user pick a society from a list the server supplies and then switches the app's stored
 * session to that society. On start, Init copies stored session values into fields and, when a
 * network is present, getUserInfo refreshes the login name and role id. Tapping the society field
 * opens a searchable popup that a databaselist request fills. Choosing a row goes through
 * onStatePopupClick to sendDetail, which registers the device against the chosen database and, if
 * the server accepts, saves the society details and chains to sendDetail2. A successful
 * sendDetail2 opens MpinActivity and closes the task's other activities.
 */
package liveon.does.com.liveonagent.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;

import liveon.does.com.liveonagent.Adapter.UpdateSessionAdapter;
import liveon.does.com.liveonagent.Custom.CheckConnection;
import liveon.does.com.liveonagent.R;
import liveon.does.com.liveonagent.Server.Server;
import liveon.does.com.liveonagent.Session.SessionManager;
import liveon.does.com.liveonagent.dao.DatabaseDAO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each network step runs from the previous step's response callback, so the order is: society
 * list, then selection, then deviceregcheck, then adduserlogin. Role_Id, Id, mobno, user_id and
 * user_name are static, so their values outlive one instance of this screen and are shared with
 * any other code that reads them.
 */
public class UpdateSessionActivity extends AppCompatActivity implements View.OnClickListener
{
    private Toolbar mToolbar;
    /**
     * Points at whichever adapter was created last. The search box filters through this field, so
     * it always filters the adapter most recently attached to the popup list.
     */
    UpdateSessionAdapter territoryAdapter ;
    DatabaseDAO territoryDAO;
    /**
     * Backs the adapter. It is replaced on each popup open, so rows from an earlier open are not
     * carried over.
     */
    ArrayList<DatabaseDAO> territoryDAOs;
    /**
     * Name of the database for the chosen society. onStatePopupClick sets it before sendDetail and
     * sendDetail2 read it, and both send it as the "database" parameter.
     */
    String Database= "";
    /**
     * Endpoint for the deviceregcheck and adduserlogin posts. The society list and the user info
     * go through Server.postcommon instead and do not use it.
     */
    String Service_Url= "";
    public static String Role_Id = "";
    String BRAND= "";
    String MODEL= "";
    String PRODUCT= "";
    String MYNETWORK= "";
    /**
     * Filled from sessionManager.getId() and sent as "deviceid" by sendDetail and sendDetail2. It
     * is a separate value from the static Id, which holds the device id token.
     */
    String ID= "";
    String DETAILS= "";
    String LAST_ID= "";
    /**
     * Device id token, sent as "deviceid" by the databaselist and getuserinfo requests.
     */
    public static String Id = "";
    public static String mobno = "";
    public static String user_id = "";
    public static String user_name = "";
    SessionManager sessionManager;
    /**
     * The society popup. onStatePopupClick dismisses it, so it must have been built by
     * showStatePopup before a row can be chosen.
     */
    private android.support.v7.app.AlertDialog alertDialog;

    private TextView territry_spinner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_session);
        Init();
    }
    /**
     * Reads every stored value before the first request, because getUserInfo sends user_id and Id
     * straight away.
     */
    public void Init()
    {
        mToolbar=findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle("Update Session");
        mToolbar.setTitleTextAppearance(this, R.style.CustomText1);
        mToolbar.setSubtitleTextAppearance(this, R.style.CustomText2);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        territry_spinner = findViewById(R.id.territry_spinner);
        territoryDAOs= new ArrayList<>();


        territry_spinner.setOnClickListener(this);

        sessionManager = new SessionManager(this);
        if (sessionManager != null){
            String deviceidToken = sessionManager.getDeviceidToken();
            HashMap<String, String> user= sessionManager.getUserDetails();
            String serviceUrl= sessionManager.getServiceUrl();
            String Role_Id_session= sessionManager.getUserRoleid();
            String society_branch_name = sessionManager.getSocietybranchname();
            String brand = sessionManager.getBrand();
            String model = sessionManager.getModel();
            String product = sessionManager.getProduct();
            String mynetwork = sessionManager.getMynetwork();
            String id = sessionManager.getId();
            String details = sessionManager.getDetails();
            String userDev = sessionManager.getUserDev();

            // Each field is overwritten only when the stored value is non-null. A null leaves the
            // default empty string, or for the static fields, whatever an earlier instance left
            // there.
            if (serviceUrl != null) {
                Service_Url = serviceUrl;
            }
            if (Role_Id_session != null) {
                Role_Id  = Role_Id_session ;
            }
            if (brand != null) {
                BRAND = brand;
            }
            if (model != null) {
                MODEL = model;
            }
            if (product != null) {
                PRODUCT = product;
            }
            if (mynetwork != null) {
                MYNETWORK = mynetwork;
            }
            if (id != null) {
                ID = id;
            }
            if (details != null) {
                DETAILS = details;
            }
            if (userDev != null) {
                LAST_ID = userDev;
            }
            if (society_branch_name !=null)
            {
                getSupportActionBar().setSubtitle(society_branch_name);
            }
            if (user != null){
                // The "user_id", "mobile" and "username" keys must match the keys SessionManager
                // puts into the details map. A missing key gives null and leaves the field as it
                // was.
                String userId= user.get("user_id");
                String mobile= user.get("mobile");
                String username= user.get("username");
                if (userId != null) {
                    user_id = userId;
                }
                if (mobile != null) {
                    mobno = mobile;
                }
                if (username != null) {
                    user_name = username;
                }
            }
            if (deviceidToken != null){
                Id = deviceidToken;
            }
        }
        // Without a network the role id and login name stay at their stored values, and sendDetail
        // later sends those instead of the refreshed ones.
        if(CheckConnection.haveNetworkConnection(this))
        {
            getUserInfo();
        }
        else
        {
            Toast.makeText(this, "Network is not available", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the society field is registered with this listener, so other ids fall through and
        // do nothing.
        switch (v.getId())
        {
            case R.id.territry_spinner:
            {
                if(CheckConnection.haveNetworkConnection(this))
                {
                    // A fresh list and adapter on every open, so rows from an earlier popup are
                    // not shown twice. The response handler appends into the list created for
                    // this open.
                    territoryDAOs= new ArrayList<>();
                    territoryAdapter = new UpdateSessionAdapter(UpdateSessionActivity.this, territoryDAOs);
                    territoryDAOs.clear();
                    territoryAdapter.notifyDataSetChanged();

                    showStatePopup();
                }
                else
                {
                    Toast.makeText(this, "Network is not available", Toast.LENGTH_SHORT).show();
                }

            }
            break;
        }
    }

    /**
     * Builds and shows the dialog at once, while the list request runs in the background. The list
     * starts with the empty adapter from onClick and is swapped for a filled one when the response
     * arrives.
     */
    public void showStatePopup()
    {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        // Inflated with a null parent because the AlertDialog supplies the window that holds this
        // layout.
        View view = LayoutInflater.from(this).inflate(R.layout.dropdown_search_popup, null);
        ImageView cancelIv = view.findViewById(R.id.cancelIv);
        final EditText searchState = view.findViewById(R.id.searchStateEt);
        final RecyclerView state_rv = view.findViewById(R.id.stateRv);
        TextView tv = view.findViewById(R.id.headtxt);
        tv.setText("Select Society");
        searchState.setHint("Search Society Here...");
        state_rv.setLayoutManager(new LinearLayoutManager(this));
        state_rv.setItemAnimator(new DefaultItemAnimator());
        state_rv.setAdapter(territoryAdapter);

        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        builder.setView(view);
        alertDialog = builder.create();
        // A touch outside the dialog closes it without a selection, so nothing in the session
        // changes.
        alertDialog.setCanceledOnTouchOutside(true);
        progressDialog.setMessage("Loading.....");
        // Being cancelable, the progress dialog can be closed with back while the list is still
        // loading, and the popup stays open.
        progressDialog.setCancelable(true);
        final RequestParams params = new RequestParams();
        params.put("deviceid", Id);
        params.put("action", "databaselist");
        params.put("sysloginid",user_id);
        final ArrayList<DatabaseDAO> stateList = territoryDAOs;

        Log.e("para", params.toString());

        // The callbacks run after showStatePopup has returned, which is why the views and the list
        // they use are captured as final locals.
        Server.postcommon(params, new JsonHttpResponseHandler(){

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
                // the response carries server and SMS keys, so only the status is logged
                Log.d("terry_res", "status: " + response.optString("status"));

                try {
                    // The status is compared ignoring case, so "success" and "SUCCESS" are both
                    // accepted. Any other status shows the server's "msg" text.
                    if (response.has("status") && response.getString("status").equalsIgnoreCase("Success")) {
                        progressDialog.dismiss();
                        JSONArray getArray = response.getJSONArray("data");
                        Log.e("success data length ", String.valueOf(getArray.length()));

                        if (getArray.length() != 0) {
                            for (int i = 0; i < getArray.length(); i++) {
                                JSONObject object = getArray.getJSONObject(i);
                                territoryDAO = new DatabaseDAO();
                                // org.json returns a JSON null from getString as the text "null".
                                // Both that and an empty string are stored as "" so the adapter
                                // never sees the word null. A key that is absent throws
                                // JSONException, and the catch below then ends the whole loop.
                                if (!(object.getString("serverkeyid").equalsIgnoreCase("")|| object.getString("serverkeyid").equalsIgnoreCase("null")) && (object.getString("serverkeyid") != null) )
                                {
                                    territoryDAO.setServerkeyid(object.getString("serverkeyid"));
                                }
                                else
                                {
                                    territoryDAO.setServerkeyid("");
                                }
                                if (!(object.getString("societyname").equalsIgnoreCase("")|| object.getString("societyname").equalsIgnoreCase("null")) && (object.getString("societyname") != null) )
                                {
                                    territoryDAO.setSocietyname(object.getString("societyname"));
                                }
                                else
                                {
                                    territoryDAO.setSocietyname("");
                                }
                                if (!(object.getString("databasename").equalsIgnoreCase("")|| object.getString("databasename").equalsIgnoreCase("null")) && (object.getString("databasename") != null) )
                                {
                                    territoryDAO.setDatabasename(object.getString("databasename"));
                                }
                                else
                                {
                                    territoryDAO.setDatabasename("");
                                }
                                if (!(object.getString("serverkey").equalsIgnoreCase("")|| object.getString("serverkey").equalsIgnoreCase("null")) && (object.getString("serverkey") != null) )
                                {
                                    territoryDAO.setServerkey(object.getString("serverkey"));
                                }
                                else
                                {
                                    territoryDAO.setServerkey("");
                                }
                                if (!(object.getString("media_path").equalsIgnoreCase("")|| object.getString("media_path").equalsIgnoreCase("null")) && (object.getString("media_path") != null) )
                                {
                                    territoryDAO.setMedia_path(object.getString("media_path"));
                                }
                                else
                                {
                                    territoryDAO.setMedia_path("");
                                }
                                if (!(object.getString("smsauthkey").equalsIgnoreCase("")|| object.getString("smsauthkey").equalsIgnoreCase("null")) && (object.getString("smsauthkey") != null) )
                                {
                                    territoryDAO.setSmsauthkey(object.getString("smsauthkey"));
                                }
                                else
                                {
                                    territoryDAO.setSmsauthkey("");
                                }
                                if (!(object.getString("sendername").equalsIgnoreCase("")|| object.getString("sendername").equalsIgnoreCase("null")) && (object.getString("sendername") != null) )
                                {
                                    territoryDAO.setSendername(object.getString("sendername"));
                                }
                                else
                                {
                                    territoryDAO.setSendername("");
                                }
                                // Rows are added in server order. No duplicate check is made, so
                                // repeated entries show up twice.
                                stateList.add(territoryDAO);
                            }
                            // A new adapter is attached over the filled list, and the field is
                            // updated too. Keystrokes in the search box then filter these rows and
                            // not the empty adapter attached when the popup opened.
                            territoryAdapter = new UpdateSessionAdapter(UpdateSessionActivity.this, stateList);
                            state_rv.setAdapter(territoryAdapter);
                        }
                        else
                        {
                            // An empty data array leaves the popup open with no rows and shows
                            // only this message.
                            Toast.makeText(UpdateSessionActivity.this, "Data Not Found", Toast.LENGTH_LONG).show();
                        }

                    }else{

                        progressDialog.dismiss();
                        // A non-success reply without a "msg" key makes getString throw, so the
                        // user sees "Error occured" instead.
                        Toast.makeText(UpdateSessionActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();
                    }

                }catch (JSONException e){
                    progressDialog.dismiss();
                    Toast.makeText(UpdateSessionActivity.this, "Error occured", Toast.LENGTH_LONG).show();

                }
            }

            // This overload receives a failed reply as raw text. The progress dialog is closed and
            // the popup stays open and empty.
            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                super.onFailure(statusCode, headers, res, t);
                progressDialog.dismiss();
                Log.e("error..", ".." + res);
                Toast.makeText(UpdateSessionActivity.this, "Error occured", Toast.LENGTH_LONG).show();
            }
        });

        cancelIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        // Only onTextChanged does any work. Each change filters by the whole current text, not
        // just the typed characters.
        searchState.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the field at each keystroke, so the filter follows whichever adapter was
                // attached last.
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
     * Takes the chosen society's fields. Note that sendDetail receives them in a different order,
     * for example media_path first and societyname last.
     */
    public void onStatePopupClick(String serverkeyid, String societyname, String databasename,
                                  String media_path, String sendername, String serverkey, String smsauthkey)
    {

        territry_spinner.setText(societyname);

        // Set before sendDetail because that method reads this field, not its databasename
        // argument, for the "database" parameter.
        Database = databasename;

        if(CheckConnection.haveNetworkConnection(this))
        {
            sendDetail(media_path,databasename,serverkey,sendername,smsauthkey,societyname);
        }
        else
        {
            Toast.makeText(this, "Network is not available", Toast.LENGTH_SHORT).show();
        }

        // Dismissed whether or not a network was present, so a user with no connection has to
        // reopen the popup to try again.
        alertDialog.dismiss();
    }

    /**
     * Refreshes user_name and Role_Id from the server. sendDetail later sends both as sysloginname
     * and sysroleid.
     */
    public void getUserInfo()
    {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading.....");
        // Not cancelable, unlike the other progress dialogs here, so the screen stays blocked
        // until the request finishes.
        progressDialog.setCancelable(false);
        final RequestParams params = new RequestParams();
        params.put("action", "getuserinfo");
        params.put("sysloginid",user_id);
        params.put("deviceid", Id);

        Log.e("update_detail_para", params.toString());

        Server.postcommon(params, new JsonHttpResponseHandler(){

            @Override
            public void onStart() {
                super.onStart();
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
            }

            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.d("response.", response.toString());

                try {
                    if (response.has("status") && response.getString("status").equalsIgnoreCase("Success")) {

                        JSONArray user_data = null;
                        user_data = response.getJSONArray("data");
                        if (user_data.length() != 0)
                        {
                            // Each row overwrites the same two static fields. With several rows,
                            // the last row's values stand.
                            for (int i=0 ;i<user_data.length();i++)
                            {

                                JSONObject c = user_data.getJSONObject(i);
                                // An empty or "null" name clears user_name to "" instead of
                                // keeping the stored one.
                                if (!(c.getString("sysloginname").equalsIgnoreCase("")|| c.getString("sysloginname").equalsIgnoreCase("null")) && (c.getString("sysloginname") != null) )
                                {
                                    user_name = c.getString("sysloginname");
                                }
                                else
                                {
                                    user_name ="";
                                }
                                if (!(c.getString("sysroleid").equalsIgnoreCase("")|| c.getString("sysroleid").equalsIgnoreCase("null")) && (c.getString("sysroleid") != null) )
                                {
                                    Role_Id = c.getString("sysroleid");
                                }
                                else
                                {
                                    Role_Id ="";
                                }
                            }
                        }
                        else
                        {
                            Toast.makeText(UpdateSessionActivity.this, "Data Not Found", Toast.LENGTH_LONG).show();

                        }
                        // Dismissed after both the filled and the empty data cases. The failure
                        // and catch branches close it themselves.
                        progressDialog.dismiss();
                    }else{
                        progressDialog.dismiss();
                        Toast.makeText(UpdateSessionActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();
                    }

                }catch (JSONException e){
                    progressDialog.dismiss();
                    Toast.makeText(UpdateSessionActivity.this, "Error occured", Toast.LENGTH_LONG).show();

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                super.onFailure(statusCode, headers, res, t);
                progressDialog.dismiss();
                Log.e("error..is", ".." +res);
                Toast.makeText(UpdateSessionActivity.this, "Error occured", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Registers the device against the chosen database. The society values passed in are saved to
     * the session only once the server accepts, so a rejected attempt leaves the previous society
     * in place.
     */
    public void sendDetail(final String media_path_st, final String databasename_st, final String serverkey_st,
                           final String sendername_st, final String smsauthkey_st, final String societyname_st)
    {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading.....");
        progressDialog.setCancelable(true);
        final RequestParams params = new RequestParams();
        params.put("action", "deviceregcheck");
        params.put("brand", BRAND);
        params.put("model", MODEL);
        params.put("product", PRODUCT);
        params.put("myNetwork", MYNETWORK);
        // Sends the value from getId(), not the device id token used by the list and user info
        // requests.
        params.put("deviceid", ID);
        params.put("version", DETAILS);
        params.put("lastid", LAST_ID);
        // Database has already been set by onStatePopupClick, so it holds the selection's
        // databasename.
        params.put("database", Database);
        params.put("sysloginid",user_id);
        params.put("mobno",mobno);
        params.put("sysloginname",user_name);
        // Role_Id and user_name are whatever getUserInfo has stored by now, or the values from the
        // session if that request has not finished yet.
        params.put("sysroleid", Role_Id);

        Log.e("update_detail_para", params.toString());

        // Goes to the stored Service_Url. If no URL was stored, this is the empty string from the
        // field's default.
        Server.post(Service_Url, params, new JsonHttpResponseHandler(){

            @Override
            public void onStart() {
                super.onStart();
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
            }

            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.d("response.", response.toString());

                try {
                    // "Success" and "Already" are handled the same way, so a device that is
                    // already registered still switches society and moves on to adduserlogin.
                    if (response.has("status") && response.getString("status").equalsIgnoreCase("Success")) {
                        progressDialog.dismiss();
                        sessionManager.setMediaPath(media_path_st);
                        sessionManager.setDatabase(databasename_st);
                        sessionManager.setServerkey(serverkey_st);
                        sessionManager.setSendername(sendername_st);
                        sessionManager.setSmsauthkey(smsauthkey_st);
                        sessionManager.setSocietybranchname(societyname_st);
                        // The territory is reset to "0" with the name "All Territory", so no
                        // territory from the previous society carries over.
                        sessionManager.setTerritoryId("0");
                        sessionManager.setTerritoryName("All Territory");
                        Toast.makeText(UpdateSessionActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();
                        // The session has already been written by this point. If "uderdeviceid" is
                        // missing, the throw lands in the catch: the new society stays saved, but
                        // adduserlogin is never sent.
                        sendDetail2(response.getString("uderdeviceid"));

                    }
                    else if (response.has("status") && response.getString("status").equalsIgnoreCase("Already"))
                    {

                        progressDialog.dismiss();
                        sessionManager.setMediaPath(media_path_st);
                        sessionManager.setDatabase(databasename_st);
                        sessionManager.setServerkey(serverkey_st);
                        sessionManager.setSendername(sendername_st);
                        sessionManager.setSmsauthkey(smsauthkey_st);
                        sessionManager.setSocietybranchname(societyname_st);
                        sessionManager.setTerritoryId("0");
                        sessionManager.setTerritoryName("All Territory");
                        Toast.makeText(UpdateSessionActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();
                        sendDetail2(response.getString("uderdeviceid"));


                    }
                    else if (response.has("status") && response.getString("status").equalsIgnoreCase("Nouser"))
                    {
                        progressDialog.dismiss();
                        Toast.makeText(UpdateSessionActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                    else{
                        // "Nouser" and every other status both just show the server's message, and
                        // the screen stays as it is.
                        progressDialog.dismiss();
                        Toast.makeText(UpdateSessionActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();
                    }

                }catch (JSONException e){
                    progressDialog.dismiss();
                    Toast.makeText(UpdateSessionActivity.this, "Error occured", Toast.LENGTH_LONG).show();

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                super.onFailure(statusCode, headers, res, t);
                progressDialog.dismiss();
                Log.e("error..is", ".." +res);
                Toast.makeText(UpdateSessionActivity.this, "Error occured", Toast.LENGTH_LONG).show();
            }
        });
    }
    /**
     * The second step of the switch: it adds a login for the device id returned by deviceregcheck,
     * sending the same database and ids as the first request.
     */
    public void sendDetail2(String uderdeviceid)
    {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading.....");
        progressDialog.setCancelable(true);
        final RequestParams params = new RequestParams();
        params.put("action", "adduserlogin");
        params.put("userdeviceid", uderdeviceid);
        params.put("sysloginid",user_id);
        params.put("deviceid", ID);
        params.put("database", Database);


        Log.e("update_detail_para", params.toString());

        // Sends the same ID field as sendDetail, so both requests identify the device the same
        // way.
        Server.post(Service_Url, params, new JsonHttpResponseHandler(){

            @Override
            public void onStart() {
                super.onStart();
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
            }

            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.d("response.", response.toString());

                try {
                    // Only a "Success" status moves on. Any other status leaves the user here,
                    // with the new society already saved by sendDetail.
                    if (response.has("status") && response.getString("status").equalsIgnoreCase("Success")) {
                        progressDialog.dismiss();
                        Toast.makeText(UpdateSessionActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();
                        // Opens MpinActivity on success, so the user continues in the app with the
                        // new session values.
                        Intent intent = new Intent(UpdateSessionActivity.this,MpinActivity.class);
                        startActivity(intent);
                        // Closes this screen and the activities below it in the same task, so back
                        // cannot return to the old society's screens.
                        ActivityCompat.finishAffinity(UpdateSessionActivity.this);

                    }
                    else{
                        // A missing "msg" key makes getString throw, and the catch then shows
                        // "Error occured".
                        progressDialog.dismiss();
                        Toast.makeText(UpdateSessionActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();
                    }

                }catch (JSONException e){
                    progressDialog.dismiss();
                    Toast.makeText(UpdateSessionActivity.this, "Error occured", Toast.LENGTH_LONG).show();

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                super.onFailure(statusCode, headers, res, t);
                progressDialog.dismiss();
                Log.e("error..is", ".." +res);
                Toast.makeText(UpdateSessionActivity.this, "Error occured", Toast.LENGTH_LONG).show();
            }
        });
    }

   /**
    * Back always goes to HomeActivity and clears the rest of the task, rather than returning to
    * whatever screen opened this one.
    */
   @Override
        public void onBackPressed() {
            Intent intent=new Intent(this, HomeActivity.class);
            startActivity(intent);
            ActivityCompat.finishAffinity(this);
    }

    /**
     * Makes the toolbar's up arrow behave exactly like back.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        // Returns false because onBackPressed has already started HomeActivity and finished the
        // task.
        return false;
    }
}
