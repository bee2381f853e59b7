/*
 * Lists remark types as tappable text rows. Tapping one posts a payremark Add request with that
 * remark's name and type id, plus the device, employee, member and account ids read from
 * SessionManager. Those ids and the service URL are copied into adapter fields whenever a view
 * holder is created, so a request uses the session values from the latest holder creation, with
 * empty strings for any the session lacked. A ProgressDialog covers the request and is closed on
 * every outcome, and the server's msg is shown in a toast.
 */
package liveon.does.com.liveonagent.Adapter;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;

import liveon.does.com.liveonagent.Activity.HomeActivity;
import liveon.does.com.liveonagent.R;
import liveon.does.com.liveonagent.Server.Server;
import liveon.does.com.liveonagent.Session.SessionManager;
import liveon.does.com.liveonagent.dao.RemarkListDAO;

import org.json.JSONException;
import org.json.JSONObject;

public class RemarkListAdapter extends RecyclerView.Adapter<RemarkListAdapter.MyViewHolder> {
    private Context context;
    private ArrayList<RemarkListDAO> remarkListDAOs;
    /**
     * The empty defaults stay when the matching session value is null, so the request still puts
     * each key, with an empty value.
     */
    String Id = "", user_id = "", AcMemid = "", AccNo = "", Service_Url = "", Media_Path = "";
    SessionManager sessionManager;


    public RemarkListAdapter(Context context, ArrayList<RemarkListDAO> remarkListDAOs) {
        this.context = context;
        this.remarkListDAOs = remarkListDAOs;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.pay_remark_card, parent, false);
        return new MyViewHolder(itemView);
    }


    @SuppressLint("ResourceAsColor")
    @Override
    public void onBindViewHolder(final MyViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        holder.txt_remarkName.setText(remarkListDAOs.get(position).getRemarktypename());

        holder.txt_remarkName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                remarkSend();
            }

            public void remarkSend() {
                // Not shown yet; onStart shows it once the request begins.
                final ProgressDialog progressDialog = new ProgressDialog(context);
                progressDialog.setMessage("Loading.....");
                progressDialog.setCancelable(false);

                RequestParams params = new RequestParams();
                params.put("deviceid", Id);
                params.put("action", "payremark");
                params.put("empid", user_id);
                params.put("memberid", AcMemid);
                params.put("accountid", AccNo);
                // The position is captured at bind time, so the request uses the remark this row
                // was bound to.
                params.put("remark", remarkListDAOs.get(position).getRemarktypename());
                params.put("remarktypeid", remarkListDAOs.get(position).getRemarktypeid());
                params.put("actionfor", "Add");
                // The database name is read from a static field on HomeActivity at the moment of
                // the tap.
                params.put("database", HomeActivity.Database_Name);

                Log.e("remark_para", params.toString());

                Server.post(Service_Url, params, new JsonHttpResponseHandler() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        // Avoids showing the same dialog twice.
                        if (!progressDialog.isShowing()) {
                            progressDialog.show();
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        Log.d("success_res", response.toString());

                        try {
                            // Both outcomes show the server's msg. A response without msg throws
                            // JSONException and falls through to the generic error toast.
                            if (response.has("status") && response.getString("status").equalsIgnoreCase("success")) {
                                progressDialog.dismiss();
                                Toast.makeText(context, response.getString("msg"), Toast.LENGTH_LONG).show();
                            } else {
                                progressDialog.dismiss();
                                Toast.makeText(context, response.getString("msg"), Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            progressDialog.dismiss();
                            Toast.makeText(context, "Error occured", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);
                        // Network and HTTP errors also close the dialog, which the user cannot
                        // cancel because it was made non-cancelable.
                        progressDialog.dismiss();
                        Toast.makeText(context, "Error occured", Toast.LENGTH_LONG).show();
                    }
                });
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list passed to the constructor must be non-null.
        return remarkListDAOs.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txt_remarkName;

        public MyViewHolder(View itemView) {
            super(itemView);
            txt_remarkName = (TextView) itemView.findViewById(R.id.txt_remarkName);
            // Writes the adapter-level sessionManager and id fields, so the values read by the
            // most recently created holder apply to every row's request.
            sessionManager = new SessionManager(context);


            if (sessionManager != null) {
                String ad_mid = sessionManager.getAccMemberid();
                String ad_ano = sessionManager.getAccNo();
                String deviceidToken = sessionManager.getDeviceidToken();
                HashMap<String, String> user = sessionManager.getUserDetails();
                final String service_url = sessionManager.getServiceUrl();
                final String encode_media_path = sessionManager.getMediaPath();

                if (user != null) {
                    // Only the user_id entry of the user details map is used, sent as empid.
                    String id = user.get("user_id");
                    if (id != null) {
                        user_id = id;

                    }
                }

                if (deviceidToken != null) {
                    Id = deviceidToken;
                }

                if (ad_mid != null) {
                    AcMemid = ad_mid;
                }

                if (ad_ano != null) {
                    AccNo = ad_ano;
                }

                if (service_url != null) {
                    Service_Url = service_url;
                }

                if (encode_media_path != null) {
                    Media_Path = encode_media_path;
                }
            }
        }
    }
}
