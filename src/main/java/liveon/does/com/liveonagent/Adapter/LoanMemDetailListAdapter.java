/*
 * Binds a list of account rows into cards and wires each card to the network actions a collecting
 * agent performs on it. When a row is bound, its account number turns green and a message icon
 * appears if its last deposit date is today. Tapping pay opens a dialog that checks a
 * twice-entered amount and posts the collection through Server.post. On success the row is updated
 * in place and sentNoti notifies the member. The remark icon or layout fetches remark types into a
 * list owned by that card's holder and shows them in a popup. The detail layout opens
 * LoanMemAccCollectionActivity, and the message icon posts a notice for the values the card shows.
 * Each holder's constructor copies session values (device id, user id, service URL and account
 * names) into adapter fields, and every request reads those fields.
 */
package liveon.does.com.liveonagent.Adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import liveon.does.com.liveonagent.Activity.HomeActivity;
import liveon.does.com.liveonagent.Activity.LoanMemAccCollectionActivity;
import liveon.does.com.liveonagent.Custom.CheckConnection;
import liveon.does.com.liveonagent.R;
import liveon.does.com.liveonagent.Server.Server;
import liveon.does.com.liveonagent.Session.SessionManager;
import liveon.does.com.liveonagent.dao.RDmemberDetailDAO;
import liveon.does.com.liveonagent.dao.RemarkListDAO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Items come from the list passed to the constructor, and getItemCount reports its size. addAmount
 * changes entries of that same list through their setters, so the caller's list sees deposits made
 * here.
 */
public class LoanMemDetailListAdapter extends RecyclerView.Adapter<LoanMemDetailListAdapter.MyViewHolder> {

    /**
     * Caches the views of one card and owns the remark list state for that card's popup. Its
     * constructor also fills the outer adapter's session fields, so those fields are loaded before
     * any row is bound.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder{

        TextView acc_No,tv_lastDeposit,tv_lastAmount;
        LinearLayout lay_pay,lay_remark,linlayout_det;
        ImageView img_pay,img_remark,img_message;
        /**
         * Read at inflation, before any bind can recolour the text. onBindViewHolder uses it to
         * restore recycled holders that an earlier row had turned green.
         */
        int defaultAccColor;
        /**
         * Shared by the popup's RemarkListAdapter and the network callback that fills it. It is
         * cleared before each fetch so that opening the popup again does not stack old entries.
         */
        public ArrayList<RemarkListDAO> remarkListDAOs;
        public RemarkListDAO remarkListDAO;
        public RemarkListAdapter remarkListAdapter;

        public MyViewHolder(View itemView) {
            super(itemView);
            acc_No = (TextView) itemView.findViewById(R.id.acc_No);
            tv_lastDeposit = (TextView) itemView.findViewById(R.id.tv_lastDeposit);
            tv_lastAmount = (TextView) itemView.findViewById(R.id.tv_lastAmount);
            lay_pay = (LinearLayout) itemView.findViewById(R.id.lay_pay);
            lay_remark = (LinearLayout) itemView.findViewById(R.id.lay_remark);
            linlayout_det = (LinearLayout) itemView.findViewById(R.id.linlayout_det);
            img_pay = (ImageView) itemView.findViewById(R.id.img_pay);
            img_remark = (ImageView) itemView.findViewById(R.id.img_remark);
            img_message = (ImageView) itemView.findViewById(R.id.img_message);
            defaultAccColor = acc_No.getCurrentTextColor();

            remarkListDAOs = new ArrayList<>();

            // Assigns the adapter-wide sessionManager field, so each new holder replaces it. It
            // uses the outer context, which the adapter constructor sets before RecyclerView can
            // ask for any holder.
            sessionManager = new SessionManager(context);
            if (sessionManager != null) {

                String Name = sessionManager.getAccName();
                String Sname = sessionManager.getAccSname();
                String deviceid = sessionManager.getDeviceidToken();
                HashMap<String, String> user = sessionManager.getUserDetails();
                String url = sessionManager.getServiceUrl();
                String media = sessionManager.getMediaPath();

                // Each value is copied only when the session returns one. A missing key leaves the
                // field at its "" default, or at the value an earlier holder stored.
                if (user != null) {
                    String id = user.get("user_id");
                    String un = user.get("username");
                    if (id != null) {
                        user_id = id;
                    }
                    if (un != null) {
                        user_name = un;
                    }
                }
                if (deviceid != null) {
                    Id = deviceid;
                }
                if (Name != null) {
                    AcName = Name;
                }
                if (Sname != null) {
                    AcSName = Sname;
                }
                if (url != null) {
                    Service_Url = url;
                }
                if (media != null) {
                    Media_Path = media;
                }
            }
        }
    }

    Context context;
    ArrayList<RDmemberDetailDAO> rdDetailDAOs;
    SessionManager sessionManager;
    /**
     * Filled by the holder constructor and sent with requests as deviceid, empid and (for the
     * message icon only) empname.
     */
    String Id = "",user_id="",user_name="";
    /**
     * Shared across all binds rather than kept per row. d1 holds today's date and d2 holds the
     * bound row's last deposit date, both parsed to midnight.
     */
    Date d1=null,d2=null;
    private String formattedDate;
    /**
     * Rebuilt on each bind with dd-MM-yyyy. The same format turns today into text and parses the
     * row's date, so both Dates drop the time of day and can be compared with equals.
     */
    SimpleDateFormat sdf;
    public String AcName="",AcSName="";
    String Service_Url="",Media_Path="";

    /**
     * Keeps a reference to the caller's list and does not copy it. Session fields are loaded
     * later, when the first holder is created.
     */
    public LoanMemDetailListAdapter(Context context, ArrayList<RDmemberDetailDAO> rdDetailDAOs){
        this.context = context;
        this.rdDetailDAOs = rdDetailDAOs;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // infalte the item Layout
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rdmember_detail_card, parent, false);
        MyViewHolder vh = new MyViewHolder(v); // pass the view to View Holder
        return vh;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // The three texts come straight from the row. tv_lastDeposit and tv_lastAmount are also
        // what the message icon sends, so they must show the server-format values.
        holder.acc_No.setText(rdDetailDAOs.get(position).getAccno());
        holder.tv_lastDeposit.setText(rdDetailDAOs.get(position).getLast_deposit());
        holder.tv_lastAmount.setText(rdDetailDAOs.get(position).getLast_amount());

        // Today is formatted and then parsed back by the same sdf, which strips hours and minutes.
        // Without that round trip, d1 would carry the current time and would never equal a parsed
        // deposit date.
        Calendar c = Calendar.getInstance();
        sdf = new SimpleDateFormat("dd-MM-yyyy");
        formattedDate = sdf.format(c.getTime());

        // "-" marks an account with no deposit. Such rows skip the date parse and show the
        // default colour with no message icon.
        holder.acc_No.setTextColor(holder.defaultAccColor);
        // Both resets run before the branch because holders are recycled. Without them, a card
        // reused for a row with no deposit today would keep the previous row's green text and
        // visible icon.
        holder.img_message.setVisibility(View.GONE);
        if (!rdDetailDAOs.get(position).getLast_deposit().equalsIgnoreCase("-")){
            try {
                // A last deposit that does not start with a dd-MM-yyyy date throws ParseException.
                // The catch then sets d2 to null, and the row keeps the default look.
                d2 = sdf.parse(rdDetailDAOs.get(position).getLast_deposit());
                d1 = sdf.parse(formattedDate);
            } catch (ParseException e) {
                d2 = null;
                e.printStackTrace();
            }
            // Equal only when the deposit date, at midnight, matches today at midnight. A deposit
            // made yesterday gives two different millisecond values and stays uncoloured.
            if (d2 != null && d2.equals(d1)) {
                holder.acc_No.setTextColor(Color.parseColor("#43A047"));

                // The icon appears only for a real amount on today's deposit. "-", "0" and "" hide
                // it. Because the test compares text, an amount such as "0.00" still shows the
                // icon.
                if (!rdDetailDAOs.get(position).getLast_amount().equalsIgnoreCase("-") &&
                        !rdDetailDAOs.get(position).getLast_amount().equalsIgnoreCase("0") &&
                        !rdDetailDAOs.get(position).getLast_amount().equalsIgnoreCase("") &&
                        rdDetailDAOs.get(position).getLast_amount()!=null ) {
                    holder.img_message.setVisibility(View.VISIBLE);
                }else {
                    holder.img_message.setVisibility(View.GONE);}
            }
        }

        // position is captured as final at bind time. The pay, remark, detail and message
        // listeners all index rdDetailDAOs with it when tapped.
        holder.img_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String acno = rdDetailDAOs.get(position).getAccno();
                String daccno = rdDetailDAOs.get(position).getDaccno();
                String membid = rdDetailDAOs.get(position).getMemberid();
                String acctypId = rdDetailDAOs.get(position).getAcc_typeid();
                expdialog(acno,daccno,membid,acctypId);
            }

            // Inflates the popup layout and titles it with the account number. Nothing is sent
            // until submit passes validation.
            private void expdialog(final String accountNO, final String daccountNO, final String memberId,
                                   final String actypeid) {
                LayoutInflater factory = LayoutInflater.from(context);
                View deleteDialogView = factory.inflate(R.layout.popup, null);

                LinearLayout toolbar_layout = (LinearLayout) deleteDialogView.findViewById(R.id.toolbar);
                TextView tv_title = (TextView) deleteDialogView.findViewById(R.id.tv_title);
                final EditText et_amount = (EditText) deleteDialogView.findViewById(R.id.et_price);
                final EditText et_camount = (EditText) deleteDialogView.findViewById(R.id.et_cprice);
                final EditText et_remark = (EditText) deleteDialogView.findViewById(R.id.et_remark);
                Button btn_cancle = (Button) deleteDialogView.findViewById(R.id.btn_cancle);
                Button btn_sub = (Button) deleteDialogView.findViewById(R.id.btn_sub);
                
                tv_title.setText("Account No. "+accountNO);

                final AlertDialog.Builder add = new AlertDialog.Builder(context);
                add.setView(deleteDialogView);
                final AlertDialog dialog = add.create();
                // Outside taps do not dismiss the dialog, so only cancel or a valid submit closes
                // it and half-typed amounts are not lost by accident.
                dialog.setCanceledOnTouchOutside(false);
                btn_sub.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The checks nest in order: amount present, confirmation present, then the
                        // two must match. The matching test compares text case-insensitively, so
                        // "500" and "500.0" count as a mismatch and set an error on the
                        // confirmation field.
                        if (!et_amount.getText().toString().trim().equalsIgnoreCase("") &&
                                !et_amount.getText().toString().trim().equalsIgnoreCase("null") &&
                                et_amount.getText().toString().trim()!=null ){

                            if (!et_camount.getText().toString().trim().equalsIgnoreCase("") &&
                                    !et_camount.getText().toString().trim().equalsIgnoreCase("null") &&
                                    et_camount.getText().toString().trim()!=null ){

                                if (et_camount.getText().toString().trim().equalsIgnoreCase(et_amount.getText().toString().trim())) {

                                    // Arguments shift position here. accountNO arrives in
                                    // addAmount as account_id (sent as accountid), and daccountNO
                                    // arrives as accountNo (sent as loanaccountid).
                                    addAmount(accountNO,daccountNO,memberId,
                                            et_amount.getText().toString().trim(),et_remark.getText().toString().trim(),actypeid);
                                    // The dialog closes as soon as the request starts, without
                                    // waiting for its result. The outcome is reported only through
                                    // the progress dialog and toasts from the handler.
                                    dialog.dismiss();
                                }else {
                                    et_camount.setError("Enter Correct Amount!");}
                            }else {
                                et_camount.setError("Re-Enter Amount!");}
                        }else {
                            et_amount.setError("Enter Amount!");}
                    }
                });
                btn_cancle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }

            // Posts a loancollection add request with the adapter's device, employee and service
            // values. The success path rewrites the row and chains sentNoti, so one deposit
            // produces two requests.
            public void addAmount(String account_id,String accountNo,String memberId,String enter_amt,
                                  String remark,String aachtypeid) {
                // Not cancelable, so the user cannot interact until a callback dismisses it.
                // onStart shows it, and every branch of onSuccess and onFailure dismisses it.
                final ProgressDialog progressDialog = new ProgressDialog(context);
                progressDialog.setMessage("Loading.....");
                progressDialog.setCancelable(false);
                RequestParams params = new RequestParams();
                params.put("deviceid", Id);
                params.put("action", "loancollection");
                params.put("empid", user_id);
                params.put("actionfor", "add");
                params.put("loanaccountid", accountNo);
                params.put("accountid", account_id);
                params.put("damount", enter_amt);
                params.put("remark", remark);
                params.put("memberid", memberId);
                params.put("acctypeid", aachtypeid);
                params.put("v_type", "");
                params.put("nar_1", "");
                // The database name is read from HomeActivity's static field at request time, not
                // stored in this adapter.
                params.put("database", HomeActivity.Database_Name);
                Log.e("Amount_para",params.toString());
                Server.post(Service_Url, params, new JsonHttpResponseHandler() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        if (!progressDialog.isShowing())
                            progressDialog.show();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        Log.d("success_res", response.toString());
                        try {
                            // The status is matched case-insensitively. Any other status, or a
                            // missing one, shows the server's msg instead.
                            if (response.has("status") && response.getString("status").equalsIgnoreCase("Success")) {
                                progressDialog.dismiss();
                                Toast.makeText(context,"Successfully Deposited",Toast.LENGTH_LONG).show();
                                // The row in rdDetailDAOs takes the deposit, and its rebind
                                // turns the account green and shows the message icon.


                                String txt  = response.getString("depositdetails");
                                // Splits depositdetails at its first "-" only. For text shaped
                                // "dd/MM/yyyy-rest", array[0] is the date part. If there is no
                                // "-", array[0] is the whole string, and parse reads a leading
                                // date and ignores trailing text.
                                String array[] = txt.split("-", 2);

                                // The server sends dd/MM/yyyy, but onBindViewHolder parses
                                // dd-MM-yyyy. Converting here keeps the rebound row's date
                                // comparable with today.
                                String inputPattern = "dd/MM/yyyy";
                                SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);

                                String outputPattern = "dd-MM-yyyy";
                                SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);
                                Date date = inputFormat.parse(array[0]);
                                String formattedDate = outputFormat.format(date);
                                // The row's data is updated before notifyItemChanged, so the
                                // rebind reads the new date and the server-returned damount rather
                                // than the typed amount.
                                rdDetailDAOs.get(position).setLast_deposit(formattedDate);
                                rdDetailDAOs.get(position).setLast_amount(response.getString("damount"));
                                notifyItemChanged(position);

                                // Runs only after the row update succeeds. It passes the converted
                                // date and the server's damount, matching what the row now shows.
                                sentNoti(formattedDate,response.getString("damount"),
                                        rdDetailDAOs.get(position).getAccno(),
                                        rdDetailDAOs.get(position).getMemberid());
                            }else {
                                progressDialog.dismiss();
                                Toast.makeText(context,response.getString("msg"),Toast.LENGTH_LONG).show();
                            }
                        } catch (ParseException | JSONException e) {
                            progressDialog.dismiss();
                            Toast.makeText(context,"Error occured", Toast.LENGTH_LONG).show();
                        }
                    }

                    // This overload receives a failure whose body arrived as text. It dismisses
                    // the progress dialog and logs that body.
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String errorResponse, Throwable t) {
                        super.onFailure(statusCode, headers, errorResponse, t);
                        progressDialog.dismiss();
                        Log.e("error..is", ".." + errorResponse);
                        Toast.makeText(context, "Error occured", Toast.LENGTH_LONG).show();
                    }
                });
            }

        });

        // The tapped row's account number is stored in the session before the popup opens, so code
        // that reads the session later sees this account.
        holder.lay_remark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                sessionManager.setAccNo(rdDetailDAOs.get(position).getAccno());

                all_remark();
            }

            // A new RemarkListAdapter is built on each open, over the holder's own list. The
            // dialog is shown even without a network, in which case the list stays empty.
            public void all_remark() {
                LayoutInflater factory = LayoutInflater.from(context);
                View deleteDialogView = factory.inflate(R.layout.remark_list_popup, null);

                RecyclerView recyclerView = (RecyclerView) deleteDialogView.findViewById(R.id.recycler_pay);

                RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);
                recyclerView.setLayoutManager(layoutManager);

                holder.remarkListAdapter = new RemarkListAdapter(context,
                        holder.remarkListDAOs);
                recyclerView.setAdapter(holder.remarkListAdapter);

                final AlertDialog.Builder add = new AlertDialog.Builder(context);
                add.setView(deleteDialogView);
                final AlertDialog dialog = add.create();
                // Unlike the pay dialog, tapping outside closes this popup because it only
                // displays data.
                dialog.setCanceledOnTouchOutside(true);

                if (CheckConnection.haveNetworkConnection(context)) {
                    // Cleared and redrawn before the request, so the popup starts empty and
                    // entries are not duplicated when the fetch is repeated.
                    holder.remarkListDAOs.clear();
                    holder.remarkListAdapter.notifyDataSetChanged();

                    prepareListData();
                } else {
                    Toast.makeText(context, "Network is not available", Toast.LENGTH_LONG).show();
                }
                dialog.show();
            }

            // Posts a payremark request. On success it reads the array under the key "date", where
            // each item gives remarktypeid and remarktypename. The request carries no account, so
            // every row receives the same list.
            public void prepareListData() {
                final ProgressDialog progressDialog = new ProgressDialog(context);
                progressDialog.setMessage("Loading.....");
                progressDialog.setCancelable(false);
                RequestParams params = new RequestParams();
                params.put("deviceid", Id);
                params.put("action", "payremark");
                params.put("empid", user_id);
                params.put("actionfor", "Remark");
                params.put("database", HomeActivity.Database_Name);
                Log.e("remark_para",params.toString());
                Server.post(Service_Url, params, new JsonHttpResponseHandler() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        if (!progressDialog.isShowing())
                            progressDialog.show();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        Log.d("success_res", response.toString());
                        try {
                            if (response.has("status") && response.getString("status").equalsIgnoreCase("success")) {
                                progressDialog.dismiss();
                                JSONArray jsonArray = response.getJSONArray("date");
                                // Appends one RemarkListDAO per array item and redraws once after
                                // the loop. An empty array leaves the popup empty without showing
                                // an error.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    // holder.remarkListDAO is reassigned for each item, so after
                                    // the loop it points to the last entry added.
                                    holder.remarkListDAO = new RemarkListDAO();
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                                    holder.remarkListDAO.setRemarktypeid(jsonObject.getString("remarktypeid"));
                                    holder.remarkListDAO.setRemarktypename(jsonObject.getString("remarktypename"));

                                    holder.remarkListDAOs.add(holder.remarkListDAO);
                                }
                                holder.remarkListAdapter.notifyDataSetChanged();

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
                    public void onFailure(int statusCode, Header[] headers, String errorResponse, Throwable t) {
                        super.onFailure(statusCode, headers, errorResponse, t);
                        progressDialog.dismiss();
                        Log.e("error..is", ".." + errorResponse);
                        Toast.makeText(context, "Error occured", Toast.LENGTH_LONG).show();
                    }
                });
            }
        });

        // Runs the same flow as the remark layout listener: it saves the account number to the
        // session, opens the popup, and refills the holder's list from payremark.
        holder.img_remark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                sessionManager.setAccNo(rdDetailDAOs.get(position).getAccno());

                all_remark();
            }

            // Same as the layout version: a fresh adapter over holder.remarkListDAOs, cleared
            // before fetching, and the dialog shown whether or not the network is present.
            public void all_remark() {
                LayoutInflater factory = LayoutInflater.from(context);
                View deleteDialogView = factory.inflate(R.layout.remark_list_popup, null);

                RecyclerView recyclerView = (RecyclerView) deleteDialogView.findViewById(R.id.recycler_pay);

                RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);
                recyclerView.setLayoutManager(layoutManager);

                holder.remarkListAdapter = new RemarkListAdapter(context,
                        holder.remarkListDAOs);
                recyclerView.setAdapter(holder.remarkListAdapter);

                final AlertDialog.Builder add = new AlertDialog.Builder(context);
                add.setView(deleteDialogView);
                final AlertDialog dialog = add.create();
                dialog.setCanceledOnTouchOutside(true);

                if (CheckConnection.haveNetworkConnection(context)) {
                    holder.remarkListDAOs.clear();
                    holder.remarkListAdapter.notifyDataSetChanged();

                    prepareListData();
                } else {
                    Toast.makeText(context, "Network is not available", Toast.LENGTH_LONG).show();
                }
                dialog.show();
            }

            // Same payremark request and parsing as the layout listener. Items are appended to
            // this holder's list and redrawn once at the end.
            public void prepareListData() {
                final ProgressDialog progressDialog = new ProgressDialog(context);
                progressDialog.setMessage("Loading.....");
                progressDialog.setCancelable(false);
                RequestParams params = new RequestParams();
                params.put("deviceid", Id);
                params.put("action", "payremark");
                params.put("empid", user_id);
                params.put("actionfor", "Remark");
                params.put("database", HomeActivity.Database_Name);
                Log.e("remark_para",params.toString());
                Server.post(Service_Url, params, new JsonHttpResponseHandler() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        if (!progressDialog.isShowing())
                            progressDialog.show();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        Log.d("success_res", response.toString());
                        try {
                            if (response.has("status") && response.getString("status").equalsIgnoreCase("success")) {
                                progressDialog.dismiss();
                                JSONArray jsonArray = response.getJSONArray("date");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    holder.remarkListDAO = new RemarkListDAO();
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                                    holder.remarkListDAO.setRemarktypeid(jsonObject.getString("remarktypeid"));
                                    holder.remarkListDAO.setRemarktypename(jsonObject.getString("remarktypename"));

                                    holder.remarkListDAOs.add(holder.remarkListDAO);
                                }
                                holder.remarkListAdapter.notifyDataSetChanged();

                            } else {
                                progressDialog.dismiss();
                                Toast.makeText(context, response.getString("msg"), Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            progressDialog.dismiss();
                            Toast.makeText(context, "Error occured", Toast.LENGTH_LONG).show();
                        }
                    }

                    // Dismisses the progress dialog and shows a generic toast. Unlike the other
                    // handlers, it does not log the response body.
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String errorResponse, Throwable t) {
                        super.onFailure(statusCode, headers, errorResponse, t);
                        progressDialog.dismiss();
                        Toast.makeText(context, "Error occured", Toast.LENGTH_LONG).show();
                    }
                });
            }
        });

        // Opens the collection screen for this account. The bundle key "acountno" is spelled as
        // the receiving activity must expect it. membername is built from the session's AcName and
        // AcSName, not from the row.
        holder.linlayout_det.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Bundle bundle = new Bundle();
                bundle.putString("acountno",rdDetailDAOs.get(position).getAccno());
                bundle.putString("memberid",rdDetailDAOs.get(position).getMemberid());
                bundle.putString("daccountno",rdDetailDAOs.get(position).getDaccno());
                bundle.putString("membername",AcName+" "+AcSName);
                bundle.putString("acctype",rdDetailDAOs.get(position).getAcc_type());
                Intent i = new Intent(context, LoanMemAccCollectionActivity.class);
                i.putExtras(bundle);
                context.startActivity(i);
            }
        });

        // Sends the date and amount as currently shown on the card's text views. After a deposit
        // they match the updated row, because notifyItemChanged rebinds them.
        holder.img_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                sendMessage(holder.tv_lastDeposit.getText().toString(),holder.tv_lastAmount.getText().toString(),
                        rdDetailDAOs.get(position).getAccno(),
                        rdDetailDAOs.get(position).getMemberid());
            }

            // Posts a notifymember request that, unlike sentNoti, also includes the employee's
            // name. It shows "Successfully Sent" or the server's msg.
            public void sendMessage(String date,String amount,String accno,String memid) {
                final ProgressDialog progressDialog = new ProgressDialog(context);
                progressDialog.setMessage("Loading.....");
                progressDialog.setCancelable(false);
                RequestParams params = new RequestParams();
                params.put("deviceid", Id);
                params.put("action", "notifymember");
                params.put("empid", user_id);
                params.put("empname", user_name);
                params.put("amount", amount);
                params.put("mdate", date);
                params.put("accountno", accno);
                params.put("memberid", memid);
                params.put("database", HomeActivity.Database_Name);
                Log.e("message_para",params.toString());
                Server.post(Service_Url, params, new JsonHttpResponseHandler() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        if (!progressDialog.isShowing())
                            progressDialog.show();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        Log.d("success_res", response.toString());
                        try {
                            if (response.has("status") && response.getString("status").equalsIgnoreCase("Success")) {
                                progressDialog.dismiss();
                                Toast.makeText(context,"Successfully Sent",Toast.LENGTH_LONG).show();

                            }else {
                                progressDialog.dismiss();
                                Toast.makeText(context,response.getString("msg"),Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            progressDialog.dismiss();
                            Toast.makeText(context,"Error occured", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String errorResponse, Throwable t) {
                        super.onFailure(statusCode, headers, errorResponse, t);
                        progressDialog.dismiss();
                        Log.e("error..is..", ".." + errorResponse);
                        Toast.makeText(context, "Error occured", Toast.LENGTH_LONG).show();
                    }
                });
            }
        });

    }

    /**
     * Posts a notificationmember request for a completed deposit, called from addAmount's success
     * path. It uses the adapter's context and session fields, and its progress dialog is dismissed
     * on every outcome.
     */
    public void sentNoti(String date,String amount,String accno,String memid) {
        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Loading.....");
        progressDialog.setCancelable(false);
        RequestParams params = new RequestParams();
        params.put("deviceid", Id);
        params.put("action", "notificationmember");
        params.put("empid", user_id);
        params.put("amount", amount);
        params.put("mdate", date);
        params.put("accountno", accno);
        params.put("memberid", memid);
        params.put("database", HomeActivity.Database_Name);
        Log.e("message_para",params.toString());
        Server.post(Service_Url, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                    if (!progressDialog.isShowing())
                        progressDialog.show();
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    Log.d("success_res", response.toString());
                    try {
                        if (response.has("status") && response.getString("status").equalsIgnoreCase("Success")) {
                            progressDialog.dismiss();
                            Toast.makeText(context,"Successfully Sent",Toast.LENGTH_LONG).show();

                        }else {
                            progressDialog.dismiss();
                            Toast.makeText(context,response.getString("msg"),Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        progressDialog.dismiss();
                        Toast.makeText(context,"Error occured", Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String errorResponse, Throwable t) {
                    super.onFailure(statusCode, headers, errorResponse, t);
                    progressDialog.dismiss();
                    Log.e("error..is..", ".." + errorResponse);
                    Toast.makeText(context, "Error occured", Toast.LENGTH_LONG).show();
                }
            });
    }

    /**
     * The count follows the list passed in, so adding or removing rows there requires the caller
     * to notify this adapter.
     */
    @Override
    public int getItemCount() {
        return rdDetailDAOs.size();
    }
}
