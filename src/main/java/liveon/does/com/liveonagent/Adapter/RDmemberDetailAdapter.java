/*
 * Binds a list of RDmemberDetailDAO entries to account cards in a RecyclerView and turns taps on
 * each card into dialogs, server calls and navigation. onBindViewHolder fills the card, marks the
 * account number green when its last deposit date equals today, and attaches listeners that keep
 * the position the row was bound at. The deposit flow runs expdialog and then addAmount, which on
 * success writes the new date and amount back into the shared list, redraws that row and calls
 * sentNoti. Remark taps load remark types into a list owned by the holder, and the message icon
 * posts a notification for the deposit shown on the card. Every request and the details screen use
 * the device id, employee id and name, member name parts and service URL, which are adapter fields
 * filled from SessionManager by each MyViewHolder constructor.
 */
package liveon.does.com.liveonagent.Adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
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

import liveon.does.com.liveonagent.Activity.AcTransDetailsActivity;
import liveon.does.com.liveonagent.Activity.HomeActivity;
import liveon.does.com.liveonagent.Custom.CheckConnection;
import liveon.does.com.liveonagent.R;
import liveon.does.com.liveonagent.Server.Server;
import liveon.does.com.liveonagent.Session.SessionManager;
import liveon.does.com.liveonagent.dao.RDmemberDetailDAO;
import liveon.does.com.liveonagent.dao.RemarkListDAO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RDmemberDetailAdapter extends RecyclerView.Adapter<RDmemberDetailAdapter.MyViewHolder> {

    /**
     * Only a reference to the caller's list is stored, so a successful deposit edits the caller's
     * entries in place and the caller sees the new last deposit and amount as well.
     */
    ArrayList<RDmemberDetailDAO> rdDetailDAOs;

    /**
     * Used to inflate and build the dialogs, show toasts, create SessionManager and start
     * AcTransDetailsActivity, so it has to be a context that can host dialogs, such as an
     * Activity.
     */
    Context context;

    /**
     * Device id token, sent as "deviceid" in every request; it stays empty when the session holds
     * none.
     */
    String Id = "";
    /**
     * Sent as "empid" in every request; it comes from the "user_id" entry of the session's user
     * details.
     */
    String user_id = "";

    /**
     * Sent as "empname", but only by the message-icon request.
     */
    String user_name = "";
    /**
     * Created in the MyViewHolder constructor, not here. The click handlers rely on it, which
     * works because a holder is always created before it can be bound and clicked.
     */
    SessionManager sessionManager;

    /**
     * AcName and AcSName are joined with a space to form the "membername" extra for
     * AcTransDetailsActivity. Each new holder replaces them with the session values whenever those
     * values are non-null.
     */
    public String AcName = "";
    public String AcSName = "";
    /**
     * Endpoint for all four request kinds (deposit, remark list, message, notification); it stays
     * empty if the session has no service URL.
     */
    String Service_Url = "";
    String Media_Path = "";
    /**
     * Stores references only; no session value is read until the first view holder is created.
     */
    public RDmemberDetailAdapter(Context context, ArrayList<RDmemberDetailDAO> rdDetailDAOs) {

        this.context = context;
        this.rdDetailDAOs = rdDetailDAOs;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rdmember_detail_card, parent, false);
        return new MyViewHolder(view);
    }

    /**
     * sdf, d1, d2 and formattedDate are fields shared by all binds rather than locals. Each bind
     * reassigns sdf and formattedDate, and d1 and d2 only when the row has a date.
     */
    SimpleDateFormat sdf;
    Date d1 = null;
    Date d2 = null;

    private String formattedDate;
    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        // The three texts come straight from the row's DAO; tv_lastDeposit and tv_lastAmount are
        // later read back by the message-icon handler.
        holder.acc_No.setText(rdDetailDAOs.get(position).getAccno());
        holder.tv_lastDeposit.setText(rdDetailDAOs.get(position).getLast_deposit());
        holder.tv_lastAmount.setText(rdDetailDAOs.get(position).getLast_amount());
        // Rows are recycled, so the default color and the hidden icon are restored first. Without
        // this, a view that was green for one account would stay green when reused for another.
        holder.acc_No.setTextColor(holder.defaultAccColor);
        holder.img_message.setVisibility(View.GONE);

        // Highlight accounts whose last deposit was made today
        Calendar calender = Calendar.getInstance();
        sdf = new SimpleDateFormat("dd-MM-yyyy");
        // Today is formatted to dd-MM-yyyy text and parsed back, so d1 is midnight today. A parsed
        // deposit date is also midnight, so Date.equals matches any deposit made today, whatever
        // the current hour.
        formattedDate = sdf.format(calender.getTime());
        // "-" marks an account with no deposit; such rows skip parsing and keep the default look.
        if (!rdDetailDAOs.get(position).getLast_deposit().equalsIgnoreCase("-"))
        {
            try {
                d2 = sdf.parse(rdDetailDAOs.get(position).getLast_deposit());
                d1 = sdf.parse(formattedDate);
            } catch (ParseException e) {
                // A date that does not fit dd-MM-yyyy leaves d2 null, so the row stays
                // unhighlighted instead of the bind throwing.
                d2 = null;
                e.printStackTrace();
            }
            if (d2 != null && d2.equals(d1))
            {
                holder.acc_No.setTextColor(Color.parseColor("#43A047"));
                // The icon appears only when the deposit is today and the amount text is not "-",
                // "0" or empty. The text is compared as is, so "0.00" still counts as an amount
                // and shows the icon.
                if (!rdDetailDAOs.get(position).getLast_amount().equalsIgnoreCase("-") && !rdDetailDAOs.get(position).getLast_amount().equalsIgnoreCase("0") && !rdDetailDAOs.get(position).getLast_amount().equalsIgnoreCase("") && rdDetailDAOs.get(position).getLast_amount() != null)
                {
                    holder.img_message.setVisibility(View.VISIBLE);
                }
                else
                {
                    holder.img_message.setVisibility(View.GONE);
                }
            }
        }

        // The pay icon opens the amount dialog; the listener reads rdDetailDAOs at the position
        // captured when this row was bound.
        holder.img_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the displayed account number, the deposit account id from getDaccno, the
                // member id and the account type id. addAmount sends the first as "accountid" and
                // the second as "daccountid".
                expdialog(rdDetailDAOs.get(position).getAccno(),rdDetailDAOs.get(position).getDaccno(),rdDetailDAOs.get(position).getMemberid(),rdDetailDAOs.get(position).getAcc_typeid());
            }

            // Builds the amount popup: the amount field, a confirmation field and a remark, with
            // Submit and Cancel buttons.
            private void expdialog(final String accountNO, final String daccountNO, final String memberId, final String actypeid) {
                LayoutInflater layoutInflaterAndroid = LayoutInflater.from(context);
                View view = layoutInflaterAndroid.inflate(R.layout.popup, null);

                LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.toolbar);
                final TextView tv_title = (TextView)view.findViewById(R.id.tv_title);

                final EditText et_amount = (EditText) view.findViewById(R.id.et_price);

                final EditText et_camount = (EditText) view.findViewById(R.id.et_cprice);

                final EditText et_remark = (EditText) view.findViewById(R.id.et_remark);

                Button btn_cancle = (Button)view.findViewById(R.id.btn_cancle);
                Button btn_sub = (Button)view.findViewById(R.id.btn_sub);
                tv_title.setText("Account No. "+accountNO);


                AlertDialog.Builder alert = new AlertDialog.Builder(context);

                alert.setView(view);

                final AlertDialog alertDialog = alert.create();
                // Touching outside does not close it, so it closes through Cancel or a submit that
                // passes validation.
                alertDialog.setCanceledOnTouchOutside(false);

                btn_sub.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Checks run in order: amount not empty, amount not the text "null",
                        // confirmation not empty, confirmation not "null", then both equal. The
                        // first failing check puts an error on its field and leaves the dialog
                        // open.
                        if (!et_amount.getText().toString().trim().equalsIgnoreCase(""))

                        {
                            if (!et_amount.getText().toString().trim().equalsIgnoreCase("null")&&et_amount.getText().toString().trim()!=null)

                            {
                                if (!et_camount.getText().toString().trim().equalsIgnoreCase("")) {
                                    if (!et_camount.getText().toString().trim().equalsIgnoreCase("null")&&et_camount.getText().toString().trim()!=null)

                                    {
                                        // The match is a text comparison of trimmed input, not a
                                        // numeric one: "500" and "500" pass, while "500" and
                                        // "500.0" fail with "Enter Correct Amount!". Nothing here
                                        // checks that the amount is a number or positive.
                                        if(et_camount.getText().toString().trim().equalsIgnoreCase(et_amount.getText().toString().trim())){
                                            // The remark may be empty and is sent as typed. The
                                            // dialog closes as soon as the request is queued, so
                                            // the outcome is shown only through the progress
                                            // dialog and toasts.
                                            addAmount(accountNO,daccountNO,memberId,""+et_amount.getText().toString().trim(),et_remark.getText().toString().trim(),actypeid);
                                            alertDialog.dismiss();

                                        }
                                        else {
                                            et_camount.setError("Enter Correct Amount!");

                                        }

                                    }
                                    else {
                                        et_camount.setError("Re-Enter Amount!");
                                    }

                                }
                                else {
                                    et_camount.setError("Re-Enter Amount!");
                                }
                            }
                            else {
                                et_amount.setError("Enter Amount!");
                            }
                        }

                        else {
                            et_amount.setError("Enter Amount!");
                        }

                    }
                });

                btn_cancle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                });

                alertDialog.show();
            }

            // s is the confirmed amount and s1 the remark; the other arguments are passed through
            // into the request unchanged.
            public void addAmount(final String accountNO, final String daccountNO, final String memberId, String s, String s1, String actypeid) {

                final ProgressDialog progressDialog;
                progressDialog = new ProgressDialog(context);
                progressDialog.setMessage("Loading.....");
                progressDialog.setCancelable(false);
                RequestParams params = new RequestParams();

                // The deposit request is a "collection" action with actionfor "add", carrying the
                // device, employee, accounts, amount, remark, member and account type.
                params.put("deviceid", Id);
                params.put("action", "collection");
                params.put("empid", user_id);
                params.put("actionfor", "add");
                params.put("daccountid", daccountNO);
                params.put("accountid",  accountNO);
                params.put("damount", s);
                params.put("remark", s1);
                params.put("memberid", memberId);
                params.put("acctypeid", actypeid);
                // v_type and nar_1 are always sent as empty strings.
                params.put("v_type", "");
                params.put("nar_1", "");

                // The database name is read from the static HomeActivity.Database_Name at the
                // moment the request is built.
                params.put("database", HomeActivity.Database_Name);

                Log.e("Amount_para", params.toString());

                // onStart shows the non-cancelable progress dialog, and each result branch below
                // dismisses it so the screen is not left blocked.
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
                        Log.d("success_res", response.toString());

                        try {
                            // The status is compared case-insensitively. Any other status, or
                            // none, shows the server's "msg", and if "msg" is missing getString
                            // throws JSONException and the generic error toast appears instead.
                            if (response.has("status") && response.getString("status").equalsIgnoreCase("Success")) {

                                progressDialog.dismiss();

                                Toast.makeText(context, "Successfully Deposited", Toast.LENGTH_LONG).show();

                                // The RDmemberDetailDAO in rdDetailDAOs takes the deposit, and
                                // its rebind turns the account green and shows the message icon.
                                // depositdetails is read as a date in dd/MM/yyyy followed by a
                                // hyphen and more text. Splitting with limit 2 cuts only at the
                                // first hyphen, and the slashed date contains none, so splitKey[0]
                                // is the whole date and any later hyphens stay in splitKey[1].
                                String string = response.getString("depositdetails");
                                String[] splitKey = string.split("-", 2);

                                SimpleDateFormat simpleDateFormats = new SimpleDateFormat("dd/MM/yyyy");
                                // A date part that does not match dd/MM/yyyy throws
                                // ParseException, which is caught below; the row is then left
                                // unchanged because the setters come after this line.
                                Date strDate = simpleDateFormats.parse(splitKey[0]);

                                // Rewritten as dd-MM-yyyy because onBindViewHolder parses
                                // last_deposit with that pattern. A slashed date would fail there
                                // and the row would never turn green.
                                SimpleDateFormat se = new SimpleDateFormat("dd-MM-yyyy");
                                String value = se.format(strDate);

                                // The entry is updated before notifyItemChanged so the rebind
                                // reads the new date and amount.
                                rdDetailDAOs.get(position).setLast_deposit(value);
                                rdDetailDAOs.get(position).setLast_amount(response.getString("damount"));
                                notifyItemChanged(position);

                                // Sends the reformatted date and the server's "damount", not the
                                // typed amount, to sentNoti, which shows its own progress dialog
                                // and result toast.
                                sentNoti(value,response.getString("damount"),rdDetailDAOs.get(position).getAccno(),rdDetailDAOs.get(position).getMemberid());

                            } else {

                                progressDialog.dismiss();

                                Toast.makeText(context, response.getString("msg"), Toast.LENGTH_LONG).show();


                            }
                        } catch (ParseException | JSONException e) {
                            // Both parse and JSON failures end the same way: the progress dialog
                            // is closed and a generic toast is shown.
                            progressDialog.dismiss();
                            Toast.makeText(context,"Error occured",Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                        super.onFailure(statusCode, headers, res, t);
                        progressDialog.dismiss();
                        Toast.makeText(context,"Error occured",Toast.LENGTH_LONG).show();

                    }
                });
            }

        });

        // Opens the remark-type list for this row.
        holder.lay_remark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The account number is saved in the session before loading; the remark request
                // itself does not send it.
                sessionManager.setAccNo(rdDetailDAOs.get(position).getAccno());
                all_remark();
            }

            // Builds the list dialog, then refreshes holder.remarkListDAOs from the server when a
            // network is available.
            public void all_remark() {
                LayoutInflater layoutInflaterAndroid = LayoutInflater.from(context);
                View view = layoutInflaterAndroid.inflate(R.layout.remark_list_popup, null);

                RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_pay);


                RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);
                recyclerView.setLayoutManager(layoutManager);
                // A fresh RemarkListAdapter is made on each open, but it wraps the holder's own
                // list, so that list outlives the dialog.
                holder.remarkListAdapter = new RemarkListAdapter(context,holder.remarkListDAOs);
                recyclerView.setAdapter(holder.remarkListAdapter);


                AlertDialog.Builder alert = new AlertDialog.Builder(context);

                alert.setView(view);

                final AlertDialog alertDialog = alert.create();
                // Unlike the amount dialog, this one closes on a tap outside.
                alertDialog.setCanceledOnTouchOutside(true);

                // Without a network no request is sent, and the dialog still opens showing
                // whatever the holder's list held from an earlier load.
                if(CheckConnection.haveNetworkConnection(context))
                {
                    // Clearing first makes reopening replace the list instead of appending to it;
                    // the notify shows the empty list while the request runs.
                    holder.remarkListDAOs.clear();
                    holder.remarkListAdapter.notifyDataSetChanged();
                    prepareListData();
                }
                else
                {
                    Toast.makeText(context, "Network is not available", Toast.LENGTH_LONG).show();
                }
                // Shown at once; the rows appear when the response arrives and
                // notifyDataSetChanged runs.
                alertDialog.show();
            }

            // Posts a "payremark" request and appends each returned remark type to the holder's
            // list.
            public void prepareListData() {

                final ProgressDialog progressDialog;
                progressDialog = new ProgressDialog(context);
                progressDialog.setMessage("Loading.....");
                progressDialog.setCancelable(false);
                RequestParams params = new RequestParams();

                params.put("deviceid", Id);
                // Only device, employee, action and database are sent; there is no account or
                // member id.
                params.put("action", "payremark");
                params.put("empid", user_id);
                params.put("actionfor", "Remark");
                params.put("database", HomeActivity.Database_Name);

                Log.e("remark_para", params.toString());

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
                        Log.d("success_res", response.toString());

                        try {
                            if (response.has("status") && response.getString("status").equalsIgnoreCase("success")) {
                                progressDialog.dismiss();

                                // The array is read from the key "date". If any entry lacks a key,
                                // the loop stops with the earlier entries already added but
                                // without a notify.
                                JSONArray data = response.getJSONArray("date");

                                for(int i=0;i<data.length();i++)
                                {
                                    // holder.remarkListDAO only serves as the loop's current item;
                                    // a new object per pass keeps each list entry distinct.
                                    holder.remarkListDAO = new RemarkListDAO();
                                    JSONObject tree_jsonobject = data.getJSONObject(i);

                                    holder.remarkListDAO.setRemarktypeid(tree_jsonobject.getString("remarktypeid"));
                                    holder.remarkListDAO.setRemarktypename(tree_jsonobject.getString("remarktypename"));

                                    holder.remarkListDAOs.add(holder.remarkListDAO);

                                }
                                // A single notify after the loop redraws all the added rows.
                                holder.remarkListAdapter.notifyDataSetChanged();
                            }
                            else {
                                progressDialog.dismiss();

                                Toast.makeText(context, response.getString("msg"), Toast.LENGTH_LONG).show();


                            }
                        } catch (JSONException e) {
                            progressDialog.dismiss();
                            Toast.makeText(context,"Error occured",Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                        super.onFailure(statusCode, headers, res, t);
                        progressDialog.dismiss();

                        Toast.makeText(context,"Error occured",Toast.LENGTH_LONG).show();

                    }
                });
            }

        });


        // The remark icon does the same as the remark layout: it saves the same account in the
        // session, opens the same dialog and fills the same holder list.
        holder.img_remark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                sessionManager.setAccNo(rdDetailDAOs.get(position).getAccno());

                all_remark();
            }
            // Same steps as the remark layout's all_remark: new adapter over the holder's list,
            // clear, then load only when a network is available.
            public void all_remark() {
                LayoutInflater layoutInflaterAndroid = LayoutInflater.from(context);
                View view = layoutInflaterAndroid.inflate(R.layout.remark_list_popup, null);

                RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_pay);


                RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);
                recyclerView.setLayoutManager(layoutManager);
                holder.remarkListAdapter = new RemarkListAdapter(context,holder.remarkListDAOs);
                recyclerView.setAdapter(holder.remarkListAdapter);


                AlertDialog.Builder alert = new AlertDialog.Builder(context);

                alert.setView(view);

                final AlertDialog alertDialog = alert.create();
                alertDialog.setCanceledOnTouchOutside(true);

                if(CheckConnection.haveNetworkConnection(context))
                {
                    holder.remarkListDAOs.clear();
                    holder.remarkListAdapter.notifyDataSetChanged();
                    prepareListData();


                }
                else
                {
                    Toast.makeText(context, "Network is not available", Toast.LENGTH_LONG).show();
                }
                alertDialog.show();
            }

            // Same request and parsing as the remark layout's prepareListData, using the key
            // "date" and appending to holder.remarkListDAOs.
            public void prepareListData() {

                final ProgressDialog progressDialog;
                progressDialog = new ProgressDialog(context);
                progressDialog.setMessage("Loading.....");
                progressDialog.setCancelable(false);
                RequestParams params = new RequestParams();

                params.put("deviceid", Id);
                params.put("action", "payremark");
                params.put("empid", user_id);
                params.put("actionfor", "Remark");
                params.put("database", HomeActivity.Database_Name);

                Log.e("remark_para", params.toString());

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
                        Log.d("success_res", response.toString());

                        try {
                            if (response.has("status") && response.getString("status").equalsIgnoreCase("success")) {
                                progressDialog.dismiss();

                                JSONArray data = response.getJSONArray("date");

                                for(int i=0;i<data.length();i++)
                                {
                                    holder.remarkListDAO = new RemarkListDAO();
                                    JSONObject tree_jsonobject = data.getJSONObject(i);

                                    holder.remarkListDAO.setRemarktypeid(tree_jsonobject.getString("remarktypeid"));
                                    holder.remarkListDAO.setRemarktypename(tree_jsonobject.getString("remarktypename"));

                                    holder.remarkListDAOs.add(holder.remarkListDAO);

                                }
                                holder.remarkListAdapter.notifyDataSetChanged();

                            }
                            else {
                                progressDialog.dismiss();

                                Toast.makeText(context, response.getString("msg"), Toast.LENGTH_LONG).show();

                            }
                        } catch (JSONException e) {
                            progressDialog.dismiss();
                            Toast.makeText(context,"Error occured",Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                        super.onFailure(statusCode, headers, res, t);
                        progressDialog.dismiss();

                        Toast.makeText(context,"Error occured",Toast.LENGTH_LONG).show();

                    }
                });
            }

        });


        // Tapping the card body opens AcTransDetailsActivity for this row.
        holder.linlayout_det.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Bundle bundle=new Bundle();
                // The key is spelled "acountno", and the receiving activity must use the same
                // spelling. "accountid" carries the deposit account id from getDaccno.
                bundle.putString("acountno",rdDetailDAOs.get(position).getAccno());
                bundle.putString("memberid",rdDetailDAOs.get(position).getMemberid());
                bundle.putString("accountid",rdDetailDAOs.get(position).getDaccno());
                // The member name comes from the adapter fields filled from the session, not from
                // the row, so every row sends the same name.
                bundle.putString("membername",AcName+" "+AcSName);

                bundle.putString("acctypeid",rdDetailDAOs.get(position).getAcc_typeid());

                // Started directly on the adapter's context, with the bundle as extras.
                Intent intent=new Intent(context, AcTransDetailsActivity.class);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });

        // The icon is only visible where onBindViewHolder showed it: a deposit dated today with a
        // non-zero amount.
        holder.img_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The date and amount are read from the card's displayed text, which the bind set
                // from the row; the account number and member id come from the list.
                sendMessage(holder.tv_lastDeposit.getText().toString(),holder.tv_lastAmount.getText().toString(),rdDetailDAOs.get(position).getAccno(),rdDetailDAOs.get(position).getMemberid());
            }

            // Posts a member notification for the shown deposit and reports the result in a toast.
            public void sendMessage(String date, String amount, String daccno, String memberId) {
                final ProgressDialog progressDialog;
                progressDialog = new ProgressDialog(context);
                progressDialog.setMessage("Loading.....");
                progressDialog.setCancelable(false);
                RequestParams params = new RequestParams();

                params.put("deviceid", Id);
                // Uses action "notifymember" and also sends "empname"; sentNoti uses
                // "notificationmember" and does not send "empname".
                params.put("action", "notifymember");
                params.put("empid", user_id);
                params.put("empname", user_name);
                params.put("amount", amount);
                params.put("mdate",  date);

                params.put("accountno",  daccno);
                params.put("memberid", memberId);
                params.put("database", HomeActivity.Database_Name);

                Log.e("message_para", params.toString());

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
                        Log.d("success_res", response.toString());

                        try {
                            if (response.has("status") && response.getString("status").equalsIgnoreCase("Success")) {

                                progressDialog.dismiss();

                                Toast.makeText(context, "Successfully Sent", Toast.LENGTH_LONG).show();

                            } else {

                                progressDialog.dismiss();

                                Toast.makeText(context, response.getString("msg"), Toast.LENGTH_LONG).show();

                            }
                        } catch (JSONException e) {
                            progressDialog.dismiss();
                            Toast.makeText(context,"Error occured",Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                        super.onFailure(statusCode, headers, res, t);
                        progressDialog.dismiss();
                        Log.e("error..is..",".."+res);
                        Toast.makeText(context,"Error occured",Toast.LENGTH_LONG).show();

                    }
                });

            }

        });
    }



    /**
     * Called by addAmount after a successful deposit, with the server's date and amount. It has
     * the same request and result handling as the message icon, apart from the action name and the
     * missing "empname".
     */
    public void sentNoti(String date, String amount, String accno, String memberId) {
        final ProgressDialog progressDialog;
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Loading.....");
        progressDialog.setCancelable(false);
        RequestParams params = new RequestParams();

        params.put("deviceid", Id);
        // The action name differs from the message icon's "notifymember".
        params.put("action", "notificationmember");
        params.put("empid", user_id);
        params.put("amount", amount);
        params.put("mdate",  date);

        params.put("accountno",  accno);
        params.put("memberid", memberId);
        params.put("database", HomeActivity.Database_Name);

        Log.e("message_para", params.toString());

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
                Log.d("success_res", response.toString());

                try {
                    if (response.has("status") && response.getString("status").equalsIgnoreCase("Success")) {

                        progressDialog.dismiss();

                        Toast.makeText(context, "Successfully Sent", Toast.LENGTH_LONG).show();

                    } else {

                        progressDialog.dismiss();

                        Toast.makeText(context, response.getString("msg"), Toast.LENGTH_LONG).show();

                    }
                } catch (JSONException e) {
                    progressDialog.dismiss();
                    Toast.makeText(context,"Error occured",Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                super.onFailure(statusCode, headers, res, t);
                progressDialog.dismiss();
                Log.e("error..is..",".."+res);
                Toast.makeText(context,"Error occured",Toast.LENGTH_LONG).show();

            }
        });

    }

    @Override
    public int getItemCount() {
        // The count comes straight from the shared list, so changes to that list need a matching
        // notify call to keep the view in step.
        return rdDetailDAOs.size();
    }

    /**
     * Holds the card's views, its default text color and a remark list of its own that both remark
     * listeners for this row fill.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder{
        TextView acc_No,tv_lastDeposit,tv_lastAmount;
        LinearLayout lay_pay,lay_remark,linlayout_det;

        ImageView img_pay, img_remark, img_message;
        /**
         * The layout's original account-number colors, captured once here so each bind can restore
         * them after a green highlight.
         */
        ColorStateList defaultAccColor;
        public RemarkListAdapter remarkListAdapter;
        /**
         * Created per holder, then cleared and refilled on each remark dialog open.
         */
        public ArrayList<RemarkListDAO> remarkListDAOs;
        /**
         * Scratch slot that prepareListData overwrites for each parsed remark entry.
         */
        public RemarkListDAO remarkListDAO;
        public MyViewHolder(View itemView) {
            super(itemView);
            acc_No = (TextView)itemView.findViewById(R.id.acc_No);
            tv_lastDeposit = (TextView)itemView.findViewById(R.id.tv_lastDeposit);
            tv_lastAmount = (TextView)itemView.findViewById(R.id.tv_lastAmount);

            lay_pay = (LinearLayout)itemView.findViewById(R.id.lay_pay);
            lay_remark = (LinearLayout)itemView.findViewById(R.id.lay_remark);

            linlayout_det = (LinearLayout)itemView.findViewById(R.id.linlayout_det);

            img_pay = (ImageView)itemView.findViewById(R.id.img_pay);
            img_remark = (ImageView)itemView.findViewById(R.id.img_remark);
            img_message = (ImageView)itemView.findViewById(R.id.img_message);
            // Must be read here, before any bind sets the green color, to get the layout's own
            // color.
            defaultAccColor = acc_No.getTextColors();

            remarkListDAOs = new ArrayList<>();
            // Each holder constructor replaces the adapter's SessionManager and refreshes the
            // adapter-wide values. A null session value leaves the previous value, which starts as
            // an empty string.
            sessionManager = new SessionManager(context);
            if (sessionManager != null)
            {
                String acnM = sessionManager.getAccName();
                String acnS = sessionManager.getAccSname();
                String did = sessionManager.getDeviceidToken();
                HashMap<String, String> user = sessionManager.getUserDetails();
                String ServiceUrl = sessionManager.getServiceUrl();
                String MediaPath = sessionManager.getMediaPath();
                if (user != null)
                {
                    // Reads the "user_id" and "username" entries of getUserDetails for the "empid"
                    // and "empname" parameters.
                    String emp_id = user.get("user_id");
                    String user_n = user.get("username");
                    if (emp_id != null) {
                        user_id = emp_id;
                    }
                    if (user_n != null) {
                        user_name = user_n;
                    }
                }
                if (did != null)
                {
                    Id = did;
                }
                if (acnM != null)
                {
                    AcName = acnM;
                }
                if (acnS != null)
                {
                    AcSName = acnS;
                }
                // Requests use Service_Url as read here; if a later holder sees a different
                // non-null URL, every later request goes to that URL.
                if (ServiceUrl != null)
                {
                    Service_Url = ServiceUrl;
                }
                if (MediaPath != null)
                {
                    Media_Path = MediaPath;
                }
            }
        }
    }
}
