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

import liveon.does.com.liveonagent.Adapter.AcOpenTypeAdapter;
import liveon.does.com.liveonagent.Custom.CheckConnection;
import liveon.does.com.liveonagent.R;
import liveon.does.com.liveonagent.Server.Server;
import liveon.does.com.liveonagent.Session.SessionManager;
import liveon.does.com.liveonagent.dao.LeadHomeDAO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AcOpenTypeActivity extends AppCompatActivity {
    private Toolbar mToolbar;
    private RecyclerView.LayoutManager layoutManager;
    private AcOpenTypeAdapter homeAdapter;
    private List<LeadHomeDAO> homeDAOS;
    private LeadHomeDAO homeDAO;


    String Service_Url = "";
    String Media_Path = "";
    SessionManager sessionManager;
    private String IMAGE_BASE_URL = "http://media-host.example/";
    /**
     * Static, so these values outlive this activity and are shared with other instances. init()
     * overwrites them only when the session returns a non-null value.
     */
    public static String Id = "";
    public static String user_id = "";
    RecyclerView rv1;
    RecyclerView.LayoutManager mLayoutManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ac_open_type);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        init();

    }

    public void init(){
        mToolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        int c_W_ashed = Color.parseColor("#FFFFFF");
        mToolbar.setTitleTextColor(c_W_ashed);
        getSupportActionBar().setTitle("Open Member A/c");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);


        rv1 = (RecyclerView) findViewById(R.id.rv);
        homeDAOS = new ArrayList<LeadHomeDAO>();
        sessionManager = new SessionManager(AcOpenTypeActivity.this);
        // Always true here, because the manager was just constructed.
        if(sessionManager !=  null){
            String deviceID = sessionManager.getDeviceidToken();
            HashMap<String, String> user = sessionManager.getUserDetails();
            String s_url = sessionManager.getServiceUrl();
            String m_url = sessionManager.getMediaPath();

            // A null value leaves the field's earlier value in place: the empty default, or
            // whatever a previous instance stored in the static fields.
            if(user != null){
                String id = user.get("user_id");
                if(id != null){
                    user_id = id;
                }
            }

            if(deviceID != null){
                Id = deviceID;
            }
            if(s_url != null){
                Service_Url = s_url;
            }

            if(m_url != null){
                Media_Path = m_url;
            }

        }
        homeAdapter = new AcOpenTypeAdapter(AcOpenTypeActivity.this,homeDAOS);
        mLayoutManager = new GridLayoutManager(this, 2);
        rv1.setLayoutManager(mLayoutManager);
        // The span count must match the grid's 2 columns. With a spacing of dpToPx(0), every
        // offset is 0.
        rv1.addItemDecoration(new GridSpacingItemDecoration(2, dpToPx(0), true));
        rv1.setItemAnimator(new DefaultItemAnimator());
        rv1.setAdapter(homeAdapter);

        if(CheckConnection.haveNetworkConnection(AcOpenTypeActivity.this)==true) {
            prepareData();
        }
        else{
            Toast.makeText(AcOpenTypeActivity.this, "Network is not available", Toast.LENGTH_LONG).show();
        }


    }

    /**
     * Appends to homeDAOS without clearing it, so each call adds the list again.
     */
    public void prepareData(){
        final ProgressDialog progressDialog = new ProgressDialog(AcOpenTypeActivity.this);
        progressDialog.setMessage("Loading.....");
        // Cancelling the dialog only hides it. The request keeps running, and the callbacks below
        // still fire.
        progressDialog.setCancelable(true);
        RequestParams exp_para = new RequestParams();
        exp_para.put("deviceid", Id);
        exp_para.put("action", "acopentypelist");
        exp_para.put("empid", user_id);
        exp_para.put("database", HomeActivity.Database_Name);
        Log.e("exp_para", exp_para.toString());
        Server.post(Service_Url, exp_para, new JsonHttpResponseHandler() {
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
                Log.d("success_expense", response.toString());
                try{
                    // Only a status of "success" (any case) is parsed. Any other response shows
                    // "msg"; if that key is missing, the JSONException handler below runs instead.
                    if(response.has("status") && response.getString("status").equalsIgnoreCase("success")){
                        progressDialog.dismiss();
                        JSONArray array = response.getJSONArray("data");
                        if(array.length()!=0) {
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject obj = array.getJSONObject(i);
                                homeDAO = new LeadHomeDAO();
                                // A literal "null" string, which is how org.json returns a JSON
                                // null, becomes an empty string. A missing key throws, which stops
                                // the loop; rows added before that stay in the list, but the
                                // adapter is not notified.
                                if(obj.getString("acctypeid").equalsIgnoreCase("") || obj.getString("acctypeid").equalsIgnoreCase("null") || obj.getString("acctypeid")==null){
                                    homeDAO.setSagmentId("");
                                }
                                else{
                                    homeDAO.setSagmentId(obj.getString("acctypeid"));
                                }
                                if(obj.getString("acctypename").equalsIgnoreCase("") || obj.getString("acctypename").equalsIgnoreCase("null") || obj.getString("acctypename")==null){
                                    homeDAO.setSagmentName("");
                                }
                                else{
                                    homeDAO.setSagmentName(obj.getString("acctypename"));
                                }

                                if(obj.getString("mediapath").equalsIgnoreCase("") || obj.getString("mediapath").equalsIgnoreCase("null") || obj.getString("mediapath")==null){
                                    homeDAO.setSamentImage("");
                                }
                                else{
                                    homeDAO.setSamentImage(IMAGE_BASE_URL+ obj.getString("mediapath"));
                                }
                                homeDAOS.add(homeDAO);
                            }
                            homeAdapter.notifyDataSetChanged();
                        }else{
                            // The dialog has already been dismissed above, so an empty list only
                            // shows this toast.
                            Toast.makeText(AcOpenTypeActivity.this, "Data Not Found", Toast.LENGTH_LONG).show();
                        }

                    } else{

                        progressDialog.dismiss();
                        Toast.makeText(AcOpenTypeActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                }catch (JSONException je){
                    progressDialog.dismiss();
                    Toast.makeText(AcOpenTypeActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                progressDialog.dismiss();
                Toast.makeText(AcOpenTypeActivity.this, "Error occured", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * RecyclerView item decoration - spacing around grid items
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
                outRect.left = spacing - (column + 1) * spacing / spanCount;
                outRect.right = column * spacing / spanCount;

                // Only the first row gets a top offset, so rows below are separated by the bottom
                // offsets alone.
                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // Integer division. With spanCount 2 and spacing 10, column 0 gets left 0 and
                // right 5, and column 1 gets left 5 and right 0. That leaves a 10px gap between
                // the columns and none at the outer edges.
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                // Every row after the first gets a top gap, and the first row sits flush with the
                // top.
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }


    /**
     * Converting dp to pixel
     */
    private int dpToPx(int dp) {
        Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(AcOpenTypeActivity.this, HomeActivity.class);
        startActivity(intent);
        // Clears this task's stack, so the new HomeActivity becomes its only screen and a back
        // press from there leaves the task.
        ActivityCompat.finishAffinity(this);
    }
    @Override
    public boolean onSupportNavigateUp() {

        onBackPressed();
        // Navigation is already handled by onBackPressed, so no further up handling is requested.
        return false;
    }
}
