/*
 * Shows the follow-up history of one lead. On creation it copies the lead id, device token, user
 * id, service URL and media path from the session into static fields. It also wires a floating
 * button that opens a bottom-sheet dialog and binds an empty list to a vertical RecyclerView. When
 * a network connection is available it posts a lead-details request. The JSON callback turns each
 * row of the reply's data array into an EnquiryDetailDAO, appends it to the list the adapter
 * holds, and refreshes the view. Back and up navigation both go through onBackPressed, which
 * starts a lead screen chosen by the session's activity name and then closes this task's
 * activities.
 */
package liveon.does.com.liveonagent.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import liveon.does.com.liveonagent.Adapter.EnquiryDetailAdapter;
import liveon.does.com.liveonagent.Custom.CheckConnection;
import liveon.does.com.liveonagent.Fragment.CustomBottomSheetDialogFragment;
import liveon.does.com.liveonagent.R;
import liveon.does.com.liveonagent.Server.Server;
import liveon.does.com.liveonagent.Session.SessionManager;
import liveon.does.com.liveonagent.dao.EnquiryDetailDAO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EnquiryDetailActivity extends AppCompatActivity {
    private Toolbar mToolbar;
    private EnquiryDetailAdapter mAdapter;
    private RecyclerView rv;
    SessionManager sessionManager;
    /**
     * These fields are public and static, so every instance of this screen and any other class
     * that reads them share one copy.
     */
    public static String deviceid = "", Empid = "";
    /**
     * Service_Url is the endpoint that prepareData posts to.
     */
    public static String Service_Url = "", Media_Path = "";
    EnquiryDetailDAO enquiryDetailDAO;
    /**
     * The same list object is passed to the adapter in initialize, and prepareData adds rows to it
     * before calling notifyDataSetChanged.
     */
    private List<EnquiryDetailDAO> enquiryDetailDAOList = new ArrayList<>();
    /**
     * Lead id, taken from the session's call enquiry id and sent as leadid in the request.
     */
    public static String Enqid = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enquiry_detail);
        // Keeps the soft keyboard hidden when the screen opens.
        this.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        initialize();
    }

    public void initialize() {
        sessionManager = new SessionManager(EnquiryDetailActivity.this);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        // The title is the session's activity name plus " Followups", for example "Registration
        // Followups"; the same name later decides where onBackPressed goes.
        getSupportActionBar().setTitle(sessionManager.getActivityName() + " Followups");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (sessionManager != null) {
            String enqID = sessionManager.getCallEnquiryid();
            String deviceID = sessionManager.getDeviceidToken();
            HashMap<String, String> user = sessionManager.getUserDetails();
            String serviceUrl = sessionManager.getServiceUrl();
            String mediaPath = sessionManager.getMediaPath();
            // A session value overwrites its static field only when it is non-null, so a missing
            // value leaves the earlier one in place (empty at first).
            if (user != null) {
                String id = user.get("user_id");
                if (id != null) {
                    Empid = id;
                }
            }
            if (deviceID != null) {
                deviceid = deviceID;
            }
            if (enqID != null) {
                Enqid = enqID;
            }
            if (serviceUrl != null) {
                Service_Url = serviceUrl;
            }
            if (mediaPath != null) {
                Media_Path = mediaPath;
            }
        }

        FloatingActionButton fab = (FloatingActionButton) this.findViewById(R.id.fab);
        fab.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View view) {
                // A new bottom sheet is created on every tap; it has not been added yet, so
                // getTag() gives null and it is shown without a tag.
                BottomSheetDialogFragment bottomSheetDialogFragment=new CustomBottomSheetDialogFragment();
                bottomSheetDialogFragment.show(getSupportFragmentManager(),bottomSheetDialogFragment.getTag());
            }
        });

        rv = (RecyclerView) findViewById(R.id.enqRv);
        mAdapter = new EnquiryDetailAdapter(this, enquiryDetailDAOList);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        rv.setLayoutManager(mLayoutManager);
        rv.setAdapter(mAdapter);

        // Without a connection only a toast is shown, and the list stays empty with no retry.
        if (CheckConnection.haveNetworkConnection(EnquiryDetailActivity.this)) {
            // Empties the list and tells the adapter before the request, so loading starts from
            // zero rows.
            enquiryDetailDAOList.clear();
            mAdapter.notifyDataSetChanged();
            prepareData();
        } else {
            Toast.makeText(EnquiryDetailActivity.this, "Network is not available", Toast.LENGTH_LONG).show();
        }
    }

    private void prepareData() {
        // The dialog is not cancelable, so it stays until one of the callbacks dismisses it.
        final ProgressDialog progressDialog = new ProgressDialog(EnquiryDetailActivity.this);
        progressDialog.setMessage("Loading.....");
        progressDialog.setCancelable(false);
        RequestParams para = new RequestParams();
        // The request body is action leaddetails plus the lead, device, employee and the database
        // name held by HomeActivity.
        para.put("action", "leaddetails");
        para.put("leadid", Enqid);
        para.put("deviceid", deviceid);
        para.put("empid", Empid);
        para.put("database", HomeActivity.Database_Name);
        Log.e("EnqDetail_para",para.toString());
        Server.post(Service_Url, para, new JsonHttpResponseHandler() {
            public void onStart() {
                super.onStart();
                // Shows the dialog when the request starts, and does not show it a second time if
                // it is already up.
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
            }

            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    Log.d("EnqDetail_response", response.toString());
                    // Only a status of Success, in any letter case, counts as success. Otherwise
                    // the server's msg text is toasted, and a missing msg key throws
                    // JSONException, which is handled in the catch.
                    if (response.has("status") && response.getString("status").equalsIgnoreCase("Success")) {
                        // The dialog is dismissed before parsing, so it is gone even if a row
                        // later fails to parse.
                        progressDialog.dismiss();

                        JSONArray data = response.getJSONArray("data");
                        // An empty data array leaves the list untouched and shows a Data Not Found
                        // toast.
                        if (data.length() > 0) {
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject object = data.getJSONObject(i);

                                // A fresh object is made for each row; the field only ever refers
                                // to the latest one.
                                enquiryDetailDAO = new EnquiryDetailDAO();
                                // Each value is copied when it is neither empty nor the text null
                                // in any case, else stored as an empty string; org.json returns
                                // "null" for a JSON null. getString throws JSONException for a
                                // missing key, which abandons the remaining rows and jumps to the
                                // catch.
                                if (!object.getString("leadid").equalsIgnoreCase("") && !object.getString("leadid").equalsIgnoreCase("null") && object.getString("leadid") != null)
                                    enquiryDetailDAO.setLeadid(object.getString("leadid"));
                                else
                                    enquiryDetailDAO.setLeadid("");

                                if (!object.getString("lstagename").equalsIgnoreCase("") && !object.getString("lstagename").equalsIgnoreCase("null") && object.getString("lstagename") != null)
                                    enquiryDetailDAO.seteStage(object.getString("lstagename"));
                                else
                                    enquiryDetailDAO.seteStage("");

                                if (!object.getString("lstatusid").equalsIgnoreCase("") && !object.getString("lstatusid").equalsIgnoreCase("null") && object.getString("lstatusid") != null)
                                    enquiryDetailDAO.seteStatusid(object.getString("lstatusid"));
                                else
                                    enquiryDetailDAO.seteStatusid("");

                                if (!object.getString("lstatusname").equalsIgnoreCase("") && !object.getString("lstatusname").equalsIgnoreCase("null") && object.getString("lstatusname") != null)
                                    enquiryDetailDAO.seteStatus(object.getString("lstatusname"));
                                else
                                    enquiryDetailDAO.seteStatus("");

                                if (!object.getString("remark").equalsIgnoreCase("") && !object.getString("remark").equalsIgnoreCase("null") && object.getString("remark") != null)
                                    enquiryDetailDAO.seteRemark(object.getString("remark"));
                                else
                                    enquiryDetailDAO.seteRemark("");

                                if (!object.getString("ladd_date").equalsIgnoreCase("") && !object.getString("ladd_date").equalsIgnoreCase("null") && object.getString("ladd_date") != null)
                                    enquiryDetailDAO.seteDate(object.getString("ladd_date"));
                                else
                                    enquiryDetailDAO.seteDate("");

                                if (!object.getString("add_sysloginid").equalsIgnoreCase("") && !object.getString("add_sysloginid").equalsIgnoreCase("null") && object.getString("add_sysloginid") != null)
                                    enquiryDetailDAO.setSyslogin_id(object.getString("add_sysloginid"));
                                else
                                    enquiryDetailDAO.setSyslogin_id("");

                                if (!object.getString("sysloginname").equalsIgnoreCase("") && !object.getString("sysloginname").equalsIgnoreCase("null") && object.getString("sysloginname") != null)
                                    enquiryDetailDAO.seteActionby(object.getString("sysloginname"));
                                else
                                    enquiryDetailDAO.seteActionby("");

                                // dtime is read as 24-hour HH:mm:ss and rewritten as 12-hour time
                                // with a marker, so 14:05:00 becomes 02:05 PM in an English
                                // locale. Text that does not match the input pattern raises
                                // ParseException, which is caught below.
                                if (!object.getString("dtime").equalsIgnoreCase("") && !object.getString("dtime").equalsIgnoreCase("null") && object.getString("dtime") != null) {
                                    String input = object.getString("dtime");
                                    SimpleDateFormat input_format = new SimpleDateFormat("HH:mm:ss");
                                    SimpleDateFormat output_format = new SimpleDateFormat("hh:mm a");
                                    Date date_ = input_format.parse(input);
                                    String output = output_format.format(date_);
                                    enquiryDetailDAO.seteTime(output);
                                } else
                                    enquiryDetailDAO.seteTime("");
                                enquiryDetailDAOList.add(enquiryDetailDAO);
                            }
                            // The adapter is refreshed once, after all rows are appended.
                            mAdapter.notifyDataSetChanged();
                        } else {
                            Toast.makeText(EnquiryDetailActivity.this, "Data Not Found", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(EnquiryDetailActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                } catch (ParseException | JSONException e) {
                    progressDialog.dismiss();
                    Toast.makeText(EnquiryDetailActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                // Called by the library when the request fails; it dismisses the dialog and shows
                // a generic error toast.
                progressDialog.dismiss();
                Toast.makeText(EnquiryDetailActivity.this, "Error occured", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                super.onSuccess(statusCode, headers, response);
                progressDialog.dismiss();
                Toast.makeText(EnquiryDetailActivity.this, "Error occured", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The three names differ, so at most one of the three screens starts; for any other
        // activity name none starts.
        if(sessionManager.getActivityName().equalsIgnoreCase("Registration")) {
            startActivity(new Intent(this, LeadRegistrationActivity.class));
        } else if(sessionManager.getActivityName().equalsIgnoreCase("Document Verify")){
            startActivity(new Intent(this, LeadDocVerifyActivity.class));
        }
        if(sessionManager.getActivityName().equalsIgnoreCase("Active Member")) {
            startActivity(new Intent(this, LeadActiveMemActivity.class));
        }
        // Finishes this activity and the activities below it in the task that share its affinity,
        // after the next screen has been started.
        ActivityCompat.finishAffinity(EnquiryDetailActivity.this);
    }
    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation takes the same route as Back.
        onBackPressed();
        return false;
    }
}
