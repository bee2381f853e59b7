/*
 * Shows the lead dashboard as a two-column grid of menu tiles fetched from the server. init sets
 * up the toolbar and copies the user id, device token, service URL and media path from the
 * session. It then binds an empty list to the grid and calls prepareData when the network is up.
 * prepareData posts a lead_dashboard request, and its callback turns each data entry into a
 * LeadHomeDAO, appends it to the adapter's list and refreshes the grid. Back and up both return to
 * HomeActivity and close this task's earlier activities. The inner decoration class sets the
 * spacing of each cell from its column.
 */
package liveon.does.com.liveonagent.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import liveon.does.com.liveonagent.Adapter.LeadHomeAdapter;
import liveon.does.com.liveonagent.Custom.CheckConnection;
import liveon.does.com.liveonagent.R;
import liveon.does.com.liveonagent.Server.Server;
import liveon.does.com.liveonagent.Session.SessionManager;
import liveon.does.com.liveonagent.dao.LeadHomeDAO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LeadHomeActivity extends AppCompatActivity {
    RecyclerView.LayoutManager mLayoutManager;
    RecyclerView rv1;
    private LeadHomeAdapter homeAdapter;
    SessionManager sessionManager;
    private LeadHomeDAO homeDAO;
    private RecyclerView.LayoutManager layoutManager;
    private List<LeadHomeDAO> homeDAOS;
    private Toolbar mToolbar;

    /**
     * These are public and static, so other classes can read them. user_id is sent as empid and Id
     * as deviceid, and each keeps its earlier value when the session returns null.
     */
    public static String user_id = "", Id = "";
    /**
     * Service_Url is the endpoint that prepareData posts to.
     */
    String Service_Url = "", Media_Path = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lead_home);
        this.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        init();
    }

    public void init() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        // Draws the toolbar title in white.
        mToolbar.setTitleTextColor(Color.parseColor("#FFFFFF"));
        getSupportActionBar().setTitle("Lead Dashboard");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        rv1 = (RecyclerView) findViewById(R.id.rv);
        // This list object is handed to the adapter below, and prepareData appends tiles to it.
        homeDAOS = new ArrayList<LeadHomeDAO>();

        sessionManager = new SessionManager(LeadHomeActivity.this);
        if (sessionManager != null) {
            String deviceID = sessionManager.getDeviceidToken();
            HashMap<String, String> user = sessionManager.getUserDetails();
            String serviceUrl = sessionManager.getServiceUrl();
            String mediaPath = sessionManager.getMediaPath();
            if (user != null) {
                String id = user.get("user_id");
                if (id != null) {
                    user_id = id;
                }
            }
            if (deviceID != null) {
                Id = deviceID;
            }
            if (serviceUrl != null) {
                Service_Url = serviceUrl;
            }
            if (mediaPath != null) {
                Media_Path = mediaPath;
            }
        }
        homeAdapter = new LeadHomeAdapter(this, homeDAOS);
        // Two columns, matching the span count given to the spacing decoration.
        mLayoutManager = new GridLayoutManager(this, 2);
        rv1.setLayoutManager(mLayoutManager);
        // Spacing is dpToPx(0), which is 0, so every offset the decoration computes is 0 and the
        // cells sit flush.
        rv1.addItemDecoration(new GridSpacingItemDecoration(2, dpToPx(0), true));
        rv1.setItemAnimator(new DefaultItemAnimator());
        rv1.setAdapter(homeAdapter);

        // When offline, a toast is shown and the grid stays empty with no retry.
        if (CheckConnection.haveNetworkConnection(LeadHomeActivity.this)) {
            prepareData();
        } else {
            Toast.makeText(LeadHomeActivity.this, "Network is not available", Toast.LENGTH_LONG).show();
        }
    }

    public void prepareData() {
        final ProgressDialog progressDialog = new ProgressDialog(LeadHomeActivity.this);
        progressDialog.setMessage("Loading.....");
        // The dialog is cancelable, so Back can dismiss it; no cancel listener is set, so the
        // request keeps running.
        progressDialog.setCancelable(true);
        RequestParams para = new RequestParams();
        // The request body is the device token, action lead_dashboard, the employee id and the
        // database name held by HomeActivity.
        para.put("deviceid", Id);
        para.put("action", "lead_dashboard");
        para.put("empid", user_id);
        para.put("database", HomeActivity.Database_Name);
        Log.e("exp_para", para.toString());
        Server.post(Service_Url, para, new JsonHttpResponseHandler() {
            public void onStart() {
                super.onStart();
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
            }

            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.d("success_expense", response.toString());
                try {
                    // A status of success in any letter case counts as success. Any other status
                    // toasts the server's msg, and a missing msg key throws JSONException into the
                    // catch.
                    if (response.has("status") && response.getString("status").equalsIgnoreCase("success")) {
                        progressDialog.dismiss();
                        JSONArray jsonArray = response.getJSONArray("data");
                        // An empty data array only shows a Data Not Found toast.
                        if (jsonArray.length() != 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                homeDAO = new LeadHomeDAO();
                                // Each value is kept unless it is empty or the text null in any
                                // case, which org.json returns for a JSON null. A missing key
                                // throws JSONException and ends the loop.
                                if (!object.getString("menuid").equalsIgnoreCase("") && !object.getString("menuid").equalsIgnoreCase("null") && object.getString("menuid") != null)
                                    homeDAO.setSagmentId(object.getString("menuid"));
                                else
                                    homeDAO.setSagmentId("");

                                if (!object.getString("menuname").equalsIgnoreCase("") && !object.getString("menuname").equalsIgnoreCase("null") && object.getString("menuname") != null)
                                    homeDAO.setSagmentName(object.getString("menuname"));
                                else
                                    homeDAO.setSagmentName("");

                                if (!object.getString("menuhname").equalsIgnoreCase("") && !object.getString("menuhname").equalsIgnoreCase("null") && object.getString("menuhname") != null)
                                    homeDAO.setSagmentHname(object.getString("menuhname"));
                                else
                                    homeDAO.setSagmentHname("");

                                if (!object.getString("actionname").equalsIgnoreCase("") && !object.getString("actionname").equalsIgnoreCase("null") && object.getString("actionname") != null)
                                    homeDAO.setAction_name(object.getString("actionname"));
                                else
                                    homeDAO.setAction_name("");
                                // Tiles are appended to the list without clearing it first.
                                homeDAOS.add(homeDAO);
                            }
                            // The grid is refreshed once, after every tile is added.
                            homeAdapter.notifyDataSetChanged();
                        } else {
                            Toast.makeText(LeadHomeActivity.this, "Data Not Found", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(LeadHomeActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    progressDialog.dismiss();
                    Toast.makeText(LeadHomeActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                progressDialog.dismiss();
                Toast.makeText(LeadHomeActivity.this, "Error occured", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Converts dp to pixels using the screen's display metrics and rounds the result, so 8 dp at
     * density 2.0 gives 16 px.
     */
    private int dpToPx(int dp) {
        Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }

    @Override
    public void onBackPressed() {
        // Always returns to HomeActivity, then finishes this activity and those below it that
        // share its affinity.
        Intent homeIntent = new Intent(LeadHomeActivity.this, HomeActivity.class);
        startActivity(homeIntent);
        ActivityCompat.finishAffinity(LeadHomeActivity.this);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation takes the same route as Back.
        onBackPressed();
        return false;
    }

    /**
     * Sets the offsets of each cell in a grid of spanCount columns, using only the item's adapter
     * position and its column, which is position % spanCount.
     */
    public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

        private int spanCount;
        private int spacing;
        private boolean includeEdge;

        public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view); // item position
            int column = position % spanCount; // item column

            if (includeEdge) {
                // The arithmetic is integer, and the multiply is done before the divide. With
                // spanCount 2 and spacing 20, column 0 gets left 20 - 1*20/2 = 10 and right 0, and
                // column 1 gets left 20 - 2*20/2 = 0 and right 10.
                outRect.left = spacing - (column + 1) * spacing / spanCount;
                outRect.right = column * spacing / spanCount;

                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // With spanCount 2 and spacing 20, column 0 gets left 0 and right 20 - 20/2 = 10,
                // and column 1 gets left 10 and right 0. Only the rows after the first get top
                // spacing.
                outRect.left = column * spacing / spanCount;
                outRect.right = spacing - (column + 1) * spacing / spanCount;
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }

    }
}
