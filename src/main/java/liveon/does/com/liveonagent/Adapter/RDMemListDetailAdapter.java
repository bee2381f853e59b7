/*
 * Shows a list of account records as cards with the account number, the last deposit date and the
 * last amount, and marks in the colour set in onBindViewHolder the accounts whose last deposit
 * falls on today. From each card the user can enter a deposit in a dialog that asks for the amount
 * twice, open a popup listing remark types fetched from the service, open a details screen, or
 * send the member a deposit message. Every request is a form post to the service URL and carries
 * the device token, employee id and database name. These values are read from SessionManager into
 * adapter fields whenever a view holder is created, so they are set before any card can be tapped.
 * A successful deposit updates that row's record in place, rebinds the row, then posts a second
 * notification request through sentNoti.
 */
package liveon.does.com.liveonagent.Adapter;

import android.annotation.SuppressLint;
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

import liveon.does.com.liveonagent.Activity.HomeActivity;
import liveon.does.com.liveonagent.Activity.RDMemberDetails;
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
 * Adapter for the account cards; the list passed in is kept by reference and its records are
 * changed in place after a successful deposit, so the caller's list sees the new date and amount.
 */
public class RDMemListDetailAdapter extends RecyclerView.Adapter<RDMemListDetailAdapter.MyViewHolder> {
    /**
     * Device token sent as "deviceid" in every request; stays the empty string unless the session
     * supplies one.
     */
    String Id = "";
    /**
     * Employee id and name, taken from the session's user details under the keys "user_id" and
     * "username"; the name is sent only with the member message.
     */
    String user_id = "";
    String user_name = "";
    /**
     * Today's date and the row's last deposit date, both parsed in onBindViewHolder and compared
     * there; they are shared by all rows and overwritten on each bind that parses.
     */
    Date d1 = null;
    Date d2 = null;
    /**
     * Replaced each time a MyViewHolder is built; the remark handlers use it to record the tapped
     * account number in the session.
     */
    SessionManager sessionManager;
    /**
     * Account holder first and second name from the session, joined with a space as the
     * "membername" extra; the value is the same for every row.
     */
    public String AcName = "";
    public String AcSName = "";
    /**
     * Endpoint used by every post in this adapter; it stays the empty string if the session
     * returns null.
     */
    String Service_Url = "", Media_Path = "";
    Context context;
    ArrayList<RDmemberDetailDAO> rdDetailDAOs;
    /**
     * Today formatted as dd-MM-yyyy together with the formatter that made it; both are rebuilt on
     * every bind.
     */
    private String formattedDate;
    SimpleDateFormat sdf;

    /**
     * Stores the context used for inflating dialogs, toasts and starting the details screen, along
     * with the row list that getItemCount and every handler read.
     */
    public RDMemListDetailAdapter(Context context, ArrayList<RDmemberDetailDAO> rdDetailDAO) {
        this.context = context;
        this.rdDetailDAOs = rdDetailDAO;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the card to itself once it is bound.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.rdmember_detail_card, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(itemView);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        holder.acc_No.setText(rdDetailDAOs.get(position).getAccno());
        holder.tv_lastDeposit.setText(rdDetailDAOs.get(position).getLast_deposit());
        holder.tv_lastAmount.setText(rdDetailDAOs.get(position).getLast_amount());
        // Colour and message icon are reset first because holders are recycled; without this a
        // card reused from a row deposited today would stay coloured and keep its icon.
        holder.acc_No.setTextColor(holder.defaultAccColor);
        holder.img_message.setVisibility(View.GONE);


        // Formatting today as dd-MM-yyyy and parsing it back drops the time of day, so d1 is
        // midnight today and can match a date parsed with the same pattern.
        Calendar currentDate = Calendar.getInstance();
        sdf = new SimpleDateFormat("dd-MM-yyyy");
        formattedDate = sdf.format(currentDate.getTime());

        // A last deposit of "-" means no deposit is on record, so the row keeps the default look
        // set above.
        if (!rdDetailDAOs.get(position).getLast_deposit().equalsIgnoreCase("-")) {
            try {
                d2 = sdf.parse(rdDetailDAOs.get(position).getLast_deposit());
                d1 = sdf.parse(formattedDate);
            } catch (ParseException e) {
                d2 = null;
                e.printStackTrace();
            }
            // Date.equals compares exact instants, and both dates sit at local midnight, so they
            // match only when the last deposit is on today's calendar day, whatever the time of
            // the bind.
            if (d2 != null && d2.equals(d1)) {
                holder.acc_No.setTextColor(Color.parseColor("#43A047"));
                // The message icon shows only when today's amount is a real value: "-", "0" and
                // the empty string all keep it hidden.
                if (!rdDetailDAOs.get(position).getLast_amount().equalsIgnoreCase("-") && !rdDetailDAOs.get(position).getLast_amount().equalsIgnoreCase("0") && !rdDetailDAOs.get(position).getLast_amount().equalsIgnoreCase("") && rdDetailDAOs.get(position).getLast_amount() != null) {
                    holder.img_message.setVisibility(View.VISIBLE);
                } else {
                    holder.img_message.setVisibility(View.GONE);
                }
            }
        }

        /**************Call Pay Dialog method On click *********/
        holder.img_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the row's account number, deposit account number, member id and account
                // type id so the dialog and the request need no further lookups.
                expdialog(rdDetailDAOs.get(position).getAccno(), rdDetailDAOs.get(position).getDaccno(),
                        rdDetailDAOs.get(position).getMemberid(), rdDetailDAOs.get(position).getAcc_typeid());
            }

            /*************Add Amount POP up Screen Method *****************/
            private void expdialog(final String accno, final String daaccno, final String memberid, final String typeid) {
                // Inflated without a parent because the AlertDialog supplies the container through
                // setView.
                View v = LayoutInflater.from(context).inflate(R.layout.popup, null);
                LinearLayout layout = (LinearLayout) v.findViewById(R.id.toolbar);
                TextView tv_title = (TextView) v.findViewById(R.id.tv_title);
                final EditText et_amount = (EditText) v.findViewById(R.id.et_price);
                final EditText et_camount = (EditText) v.findViewById(R.id.et_cprice);
                final EditText et_remark = (EditText) v.findViewById(R.id.et_remark);
                Button btn_cancle = (Button) v.findViewById(R.id.btn_cancle);
                Button btn_sub = (Button) v.findViewById(R.id.btn_sub);
                tv_title.setText("Account No. " + accno);
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setView(v);
                final AlertDialog alertDialog = builder.create();
                // Only touches outside the dialog are blocked here; the cancel button dismisses it
                // explicitly.
                alertDialog.setCanceledOnTouchOutside(false);
                btn_sub.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Submission needs a non-blank amount that is not the literal text "null",
                        // then a matching confirmation; errors are shown on the field that fails
                        // first and the dialog stays open.
                        if (!et_amount.getText().toString().trim().equalsIgnoreCase("")
                                && !et_amount.getText().toString().trim().equalsIgnoreCase("null")
                                && et_amount.getText().toString().trim() != null) {
                            if (!et_camount.getText().toString().trim().equalsIgnoreCase("")
                                    && !et_camount.getText().toString().trim().equalsIgnoreCase("null")
                                    && et_camount.getText().toString().trim() != null) {
                                // The check compares text, not numbers: "500" and "500" pass,
                                // while "500" and "0500" fail with the error even though the
                                // values are equal.
                                if (!et_camount.getText().toString().trim().equalsIgnoreCase(et_amount.getText().toString().trim())) {
                                    et_camount.setError("Enter Correct Amount!");
                                } else {
                                    // Values are read as strings before dismiss, so closing the
                                    // dialog does not affect the request already built.
                                    addAmount(accno, daaccno, memberid, et_amount.getText().toString().trim(),
                                            et_remark.getText().toString().trim(), typeid);
                                    alertDialog.dismiss();
                                }
                            } else {
                                et_camount.setError("Re-Enter Amount!");
                            }
                        } else {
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

            /****************Call webservice of Add Amount *************/
            public void addAmount(String accno, String daaccno, String memberid, String addAmount, String remark, String typeid) {
                // Progress dialog is shown from onStart and dismissed on success, on a server
                // error status, on a JSON or date error, and on failure.
                final ProgressDialog dialog = new ProgressDialog(context);
                dialog.setMessage("Loading.....");
                dialog.setCancelable(false);
                // The "add" action of "rdcollection" posts the row's identifiers with the typed
                // amount and remark; v_type and nar_1 are sent as empty strings.
                RequestParams rp = new RequestParams();
                rp.put("deviceid", Id);
                rp.put("action", "rdcollection");
                rp.put("empid", user_id);
                rp.put("actionfor", "add");
                rp.put("rdaccountid", daaccno);
                rp.put("accountid", accno);
                rp.put("damount", addAmount);
                rp.put("remark", remark);
                rp.put("memberid", memberid);
                rp.put("acctypeid", typeid);
                rp.put("v_type", "");
                rp.put("nar_1", "");
                // The database name is read from HomeActivity's static field when the request is
                // built, not when the adapter is created.
                rp.put("database", HomeActivity.Database_Name);
                Log.e("Amount_para", rp.toString());
                Server.post(Service_Url, rp, new JsonHttpResponseHandler() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        if (!dialog.isShowing())
                            dialog.show();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        Log.d("success_res", response.toString());
                        try {
                            // A status other than "Success", ignoring case, or no status at all,
                            // goes to the else branch and shows the server's msg.
                            if (response.has("status") && response.getString("status").equalsIgnoreCase("Success")) {
                                dialog.dismiss();
                                Toast.makeText(context, "Successfully Deposited", Toast.LENGTH_LONG).show();
                                // The row in rdDetailDAOs takes the deposit, and its rebind
                                // turns the account green and shows the message icon.
                                // depositdetails is split only at its first '-'. The part before
                                // it is read as dd/MM/yyyy and rewritten as dd-MM-yyyy, the same
                                // form the list binds and compares. For example, "dd/MM/yyyy-rest"
                                // keeps only the date part.
                                String[] date = response.getString("depositdetails").split("-", 2);
                                SimpleDateFormat sdf1 = new SimpleDateFormat("dd/MM/yyyy");
                                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                                // A date part that does not match dd/MM/yyyy throws ParseException
                                // into the catch below, which shows the generic error toast after
                                // the success toast; the row is then left unchanged.
                                String sDate = sdf.format(sdf1.parse(date[0]));
                                // The row's record is changed before notifyItemChanged, so the
                                // rebind reads the new date and amount and runs the today check on
                                // them.
                                rdDetailDAOs.get(position).setLast_deposit(sDate);
                                rdDetailDAOs.get(position).setLast_amount(response.getString("damount"));
                                notifyItemChanged(position);
                                // The notification uses the amount the server returned in
                                // "damount", not the amount typed into the dialog.
                                sentNoti(sDate, response.getString("damount"), rdDetailDAOs.get(position).getAccno(), rdDetailDAOs.get(position).getMemberid());
                            } else {
                                dialog.dismiss();
                                // If the response has no "msg" key, getString throws JSONException
                                // and the catch shows the generic error toast instead.
                                Toast.makeText(context, response.getString("msg"), Toast.LENGTH_LONG).show();
                            }
                        } catch (ParseException | JSONException e) {
                            dialog.dismiss();
                            Toast.makeText(context, "Error occured", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] h, String res, Throwable t) {
                        super.onFailure(statusCode, h, res, t);
                        dialog.dismiss();
                        // res can be null for failures without a body; the ".." prefix keeps the
                        // log call from receiving null.
                        Log.e("error..is", ".." + res);
                        Toast.makeText(context, "Error occured", Toast.LENGTH_LONG).show();
                    }
                });
            }
        });

        /**************Call Remark popup Screen**************/
        holder.lay_remark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tapped account number goes into the session before the popup is built.
                sessionManager.setAccNo(rdDetailDAOs.get(position).getAccno());
                all_remark();
            }

            public void all_remark() {
                View v = LayoutInflater.from(context).inflate(R.layout.remark_list_popup, null);
                RecyclerView recyclerView = (RecyclerView) v.findViewById(R.id.recycler_pay);
                recyclerView.setLayoutManager(new LinearLayoutManager(context));
                // A new adapter is created on every open but wraps the holder's list, so the list
                // object is shared by every popup opened from this card.
                holder.remarkListAdapter = new RemarkListAdapter(context, holder.remarkListDAOs);
                recyclerView.setAdapter(holder.remarkListAdapter);
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setView(v);
                final AlertDialog alertDialog = builder.create();
                alertDialog.setCanceledOnTouchOutside(true);
                // Without a connection the toast appears and the popup still opens, showing
                // whatever the holder's list last held.
                if (CheckConnection.haveNetworkConnection(context)) {
                    // Clearing before the fetch keeps repeated opens from appending the same
                    // remark types twice.
                    holder.remarkListDAOs.clear();
                    holder.remarkListAdapter.notifyDataSetChanged();
                    prepareListData();
                } else {
                    Toast.makeText(context, "Network is not available", Toast.LENGTH_LONG).show();
                }
                // The popup is shown at once; the list fills in when the response arrives and
                // notifyDataSetChanged runs.
                alertDialog.show();
            }

            // The "payremark" request sends no account or member field, so every card receives the
            // same remark list.
            public void prepareListData() {
                final ProgressDialog dialog = new ProgressDialog(context);
                dialog.setMessage("Loading.....");
                dialog.setCancelable(false);
                RequestParams requestParams = new RequestParams();
                requestParams.put("deviceid", Id);
                requestParams.put("action", "payremark");
                requestParams.put("empid", user_id);
                requestParams.put("actionfor", "Remark");
                requestParams.put("database", HomeActivity.Database_Name);
                Log.e("remark_para", requestParams.toString());
                Server.post(Service_Url, requestParams, new JsonHttpResponseHandler() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        if (!dialog.isShowing())
                            dialog.show();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        Log.d("success_res", response.toString());
                        try {
                            if (response.has("status") && response.getString("status").equalsIgnoreCase("success")) {
                                dialog.dismiss();
                                // The remark types arrive in an array under the key "date"; a
                                // missing key or a missing field in an element throws
                                // JSONException and the generic error toast shows.
                                JSONArray array = response.getJSONArray("date");
                                for (int i = 0; i < array.length(); i++) {
                                    // Each element gets its own record; the holder's remarkListDAO
                                    // field ends up holding only the last one added.
                                    holder.remarkListDAO = new RemarkListDAO();
                                    JSONObject object = array.getJSONObject(i);
                                    holder.remarkListDAO.setRemarktypeid(object.getString("remarktypeid"));
                                    holder.remarkListDAO.setRemarktypename(object.getString("remarktypename"));
                                    holder.remarkListDAOs.add(holder.remarkListDAO);
                                }
                                // One notification after the loop refreshes the popup's list with
                                // every remark type added.
                                holder.remarkListAdapter.notifyDataSetChanged();
                            } else {
                                dialog.dismiss();
                                Toast.makeText(context, response.getString("msg"), Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            dialog.dismiss();
                            Toast.makeText(context, "Error occured", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] h, String res, Throwable t) {
                        super.onFailure(statusCode, h, res, t);
                        dialog.dismiss();
                        Log.e("error..is", ".." + res);
                        Toast.makeText(context, "Error occured", Toast.LENGTH_LONG).show();
                    }
                });
            }
        });

        /**************Call Remark popup Screen from remark icon**************/
        holder.img_remark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sessionManager.setAccNo(rdDetailDAOs.get(position).getAccno());
                all_remark();
            }

            public void all_remark() {
                View v = LayoutInflater.from(context).inflate(R.layout.remark_list_popup, null);
                RecyclerView recyclerView = (RecyclerView) v.findViewById(R.id.recycler_pay);
                recyclerView.setLayoutManager(new LinearLayoutManager(context));
                holder.remarkListAdapter = new RemarkListAdapter(context, holder.remarkListDAOs);
                recyclerView.setAdapter(holder.remarkListAdapter);
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setView(v);
                final AlertDialog alertDialog = builder.create();
                alertDialog.setCanceledOnTouchOutside(true);
                if (CheckConnection.haveNetworkConnection(context)) {
                    holder.remarkListDAOs.clear();
                    holder.remarkListAdapter.notifyDataSetChanged();
                    prepareListData();
                } else {
                    Toast.makeText(context, "Network is not available", Toast.LENGTH_LONG).show();
                }
                alertDialog.show();
            }

            public void prepareListData() {
                final ProgressDialog dialog = new ProgressDialog(context);
                dialog.setMessage("Loading.....");
                dialog.setCancelable(false);
                RequestParams requestParams = new RequestParams();
                requestParams.put("deviceid", Id);
                requestParams.put("action", "payremark");
                requestParams.put("empid", user_id);
                requestParams.put("actionfor", "Remark");
                requestParams.put("database", HomeActivity.Database_Name);
                Log.e("remark_para", requestParams.toString());
                Server.post(Service_Url, requestParams, new JsonHttpResponseHandler() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        if (!dialog.isShowing())
                            dialog.show();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        Log.d("success_res", response.toString());
                        try {
                            if (response.has("status") && response.getString("status").equalsIgnoreCase("success")) {
                                dialog.dismiss();
                                JSONArray array = response.getJSONArray("date");
                                for (int i = 0; i < array.length(); i++) {
                                    holder.remarkListDAO = new RemarkListDAO();
                                    JSONObject object = array.getJSONObject(i);
                                    holder.remarkListDAO.setRemarktypeid(object.getString("remarktypeid"));
                                    holder.remarkListDAO.setRemarktypename(object.getString("remarktypename"));
                                    holder.remarkListDAOs.add(holder.remarkListDAO);
                                }
                                holder.remarkListAdapter.notifyDataSetChanged();
                            } else {
                                dialog.dismiss();
                                Toast.makeText(context, response.getString("msg"), Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            dialog.dismiss();
                            Toast.makeText(context, "Error occured", Toast.LENGTH_LONG).show();
                        }
                    }

                    // On failure this handler shows the toast without logging the response.
                    @Override
                    public void onFailure(int statusCode, Header[] h, String res, Throwable t) {
                        super.onFailure(statusCode, h, res, t);
                        dialog.dismiss();
                        Toast.makeText(context, "Error occured", Toast.LENGTH_LONG).show();
                    }
                });
            }
        });

        /*************Call RD  Member Details of Account*********/
        holder.linlayout_det.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("acountno", rdDetailDAOs.get(position).getAccno());
                bundle.putString("memberid", rdDetailDAOs.get(position).getMemberid());
                bundle.putString("daccountno", rdDetailDAOs.get(position).getDaccno());
                // The member name comes from the session fields, not from the row's record.
                bundle.putString("membername", AcName + " " + AcSName);
                bundle.putString("acctype", rdDetailDAOs.get(position).getAcc_type());
                Intent intent = new Intent(context, RDMemberDetails.class);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });

        //********************************send deposit message to member********************************//
        holder.img_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Date and amount come from the card's text views, which after a deposit rebind
                // hold the values the server returned.
                sendMessage(holder.tv_lastDeposit.getText().toString(), holder.tv_lastAmount.getText().toString(),
                        rdDetailDAOs.get(position).getAccno(), rdDetailDAOs.get(position).getMemberid());
            }

            // Posts "notifymember" with the employee name included; only a toast reports the
            // result, and the card is not changed.
            public void sendMessage(String ldate, String lamount, String number, String memberid) {
                final ProgressDialog dialog = new ProgressDialog(context);
                dialog.setMessage("Loading.....");
                dialog.setCancelable(false);
                RequestParams requestParams = new RequestParams();
                requestParams.put("deviceid", Id);
                requestParams.put("action", "notifymember");
                requestParams.put("empid", user_id);
                requestParams.put("empname", user_name);
                requestParams.put("amount", lamount);
                requestParams.put("mdate", ldate);
                requestParams.put("accountno", number);
                requestParams.put("memberid", memberid);
                requestParams.put("database", HomeActivity.Database_Name);
                Log.e("message_para", requestParams.toString());
                Server.post(Service_Url, requestParams, new JsonHttpResponseHandler() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        if (!dialog.isShowing())
                            dialog.show();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        Log.d("success_res", response.toString());
                        try {
                            if (response.has("status") && response.getString("status").equalsIgnoreCase("Success")) {
                                dialog.dismiss();
                                Toast.makeText(context, "Successfully Sent", Toast.LENGTH_LONG).show();
                            } else {
                                dialog.dismiss();
                                Toast.makeText(context, response.getString("msg"), Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            dialog.dismiss();
                            Toast.makeText(context, "Error occured", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] h, String res, Throwable t) {
                        super.onFailure(statusCode, h, res, t);
                        dialog.dismiss();
                        Log.e("error..is..", ".." + res);
                        Toast.makeText(context, "Error occured", Toast.LENGTH_LONG).show();
                    }
                });
            }
        });
    }

    /**
     * Called after a successful deposit with the reformatted date and the server's amount; it
     * posts "notificationmember" without the employee name and shows its own progress dialog and
     * result toast.
     */
    public void sentNoti(String sDate, String damount, String accno, String memberid) {
        final ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage("Loading.....");
        dialog.setCancelable(false);
        RequestParams requestParams = new RequestParams();
        // Device token, employee id and database name are sent the same way as in the other
        // requests.
        requestParams.put("deviceid", Id);
        requestParams.put("action", "notificationmember");
        requestParams.put("empid", user_id);
        requestParams.put("amount", damount);
        requestParams.put("mdate", sDate);
        requestParams.put("accountno", accno);
        requestParams.put("memberid", memberid);
        requestParams.put("database", HomeActivity.Database_Name);
        Log.e("message_para", requestParams.toString());
        Server.post(Service_Url, requestParams, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                if (!dialog.isShowing())
                    dialog.show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.d("success_res", response.toString());
                try {
                    // Success is a case-insensitive "Success" status; any other status shows the
                    // server's msg, and a missing msg ends in the generic error toast.
                    if (response.has("status") && response.getString("status").equalsIgnoreCase("Success")) {
                        dialog.dismiss();
                        Toast.makeText(context, "Successfully Sent", Toast.LENGTH_LONG).show();
                    } else {
                        dialog.dismiss();
                        Toast.makeText(context, response.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    dialog.dismiss();
                    Toast.makeText(context, "Error occured", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] h, String res, Throwable t) {
                super.onFailure(statusCode, h, res, t);
                dialog.dismiss();
                Log.e("error..is..", ".." + res);
                Toast.makeText(context, "Error occured", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public int getItemCount() {
        return rdDetailDAOs.size();
    }

    /**
     * Holds the card's views and a remark list owned by this holder; its constructor also loads
     * session values into the adapter's shared fields.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView acc_No, tv_lastDeposit, tv_lastAmount;
        LinearLayout lay_pay, lay_remark, linlayout_det;
        ImageView img_pay, img_remark, img_message;
        /**
         * Captured at creation, before any bind recolours the text, so onBindViewHolder can
         * restore the layout's own colour on reused cards.
         */
        ColorStateList defaultAccColor;
        public RemarkListAdapter remarkListAdapter;
        /**
         * Created once per holder and kept across recycling; the remark popup clears it before
         * each fetch.
         */
        public ArrayList<RemarkListDAO> remarkListDAOs;
        public RemarkListDAO remarkListDAO;

        public MyViewHolder(View view) {
            super(view);
            acc_No = (TextView) view.findViewById(R.id.acc_No);
            tv_lastDeposit = (TextView) view.findViewById(R.id.tv_lastDeposit);
            tv_lastAmount = (TextView) view.findViewById(R.id.tv_lastAmount);
            lay_pay = (LinearLayout) view.findViewById(R.id.lay_pay);
            lay_remark = (LinearLayout) view.findViewById(R.id.lay_remark);
            linlayout_det = (LinearLayout) view.findViewById(R.id.linlayout_det);
            img_pay = (ImageView) view.findViewById(R.id.img_pay);
            img_remark = (ImageView) view.findViewById(R.id.img_remark);
            img_message = (ImageView) view.findViewById(R.id.img_message);
            defaultAccColor = acc_No.getTextColors();
            remarkListDAOs = new ArrayList<>();

            // Runs for every holder created, so the adapter fields are reloaded from the session
            // each time the list creates a card.
            sessionManager = new SessionManager(context);
            if (sessionManager != null) {
                String Acc_Name = sessionManager.getAccName();
                String Acc_SName = sessionManager.getAccSname();
                String id_token = sessionManager.getDeviceidToken();
                String Ser_Url = sessionManager.getServiceUrl();
                String Med_Path = sessionManager.getMediaPath();
                HashMap<String, String> user = sessionManager.getUserDetails();
                // Only non-null session values overwrite the fields, so a field keeps its previous
                // value or the empty string when the session returns null.
                if (Ser_Url != null) {
                    Service_Url = Ser_Url;
                }
                if (Med_Path != null) {
                    Media_Path = Med_Path;
                }
                if (user != null) {
                    String str_id = user.get("user_id");
                    String username = user.get("username");
                    if (str_id != null)
                        user_id = str_id;
                    if (username != null)
                        user_name = username;
                }
                if (id_token != null)
                    Id = id_token;
                if (Acc_Name != null)
                    AcName = Acc_Name;
                if (Acc_SName != null)
                    AcSName = Acc_SName;
            }
        }
    }
}
