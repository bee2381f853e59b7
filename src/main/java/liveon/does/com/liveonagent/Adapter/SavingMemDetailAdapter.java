/*
 * Shows one card per savings account in a list and lets an agent post a deposit, browse remark
 * types, open member details and send a deposit notice, all through form posts to a
 * session-provided service URL. Each MyViewHolder constructor copies the session's device id, user
 * id and name, account names and service URL into adapter fields, and every request sent later
 * reads those fields. onBindViewHolder resets and then highlights the card, marking the account
 * green when its last deposit falls on today's date. A successful deposit writes the server's date
 * and amount back into the row, rebinds it, and then calls sentNoti.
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

import liveon.does.com.liveonagent.Activity.HomeActivity;
import liveon.does.com.liveonagent.Activity.SMemberDetails;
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
 * The adapter and its holders share plain fields: session values land here when holders are built,
 * and bind-time date parsing reuses sdf, formattedDate, d1 and d2 rather than locals.
 */
public class SavingMemDetailAdapter extends RecyclerView.Adapter<SavingMemDetailAdapter.MyViewHolder> {
    Context context;
    ArrayList<RDmemberDetailDAO> rdDetailDAOs;
    /**
     * Id is sent as "deviceid", user_id as "empid" and user_name as "empname"; each stays "" until
     * a holder constructor finds a non-null session value.
     */
    String Id = "", user_id = "", user_name = "";
    /**
     * Scratch dates for the today check in onBindViewHolder: d1 is today at midnight, d2 is the
     * row's last deposit day.
     */
    Date d1 = null, d2 = null;
    SessionManager sessionManager;
    private String formattedDate;
    SimpleDateFormat sdf;
    /**
     * AcName and AcSName are joined with a space to form the "membername" extra for the details
     * screen, so every row passes the same session name, not one taken from its own row.
     */
    public String AcName = "";
    public String AcSName = "";
    /**
     * Endpoint for every Server.post in this adapter; it is only as fresh as the latest holder
     * constructor made it.
     */
    String Service_Url = "";
    String Media_Path = "";

    /**
     * Keeps the caller's list object itself, so setLast_deposit and setLast_amount after a deposit
     * change the caller's row objects too.
     */
    public SavingMemDetailAdapter(Context context, ArrayList<RDmemberDetailDAO> rdDetailDAOs) {
        this.context = context;
        this.rdDetailDAOs = rdDetailDAOs;
    }

    @Override
    public SavingMemDetailAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the card itself; the parent is
        // passed only so the card's layout params resolve.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rdmember_detail_card, parent, false);

        return new SavingMemDetailAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(SavingMemDetailAdapter.MyViewHolder holder, final int position) {

        // Text comes straight from the row; tv_lastDeposit and tv_lastAmount are later read back
        // by the message icon as the values to send.
        holder.acc_No.setText(rdDetailDAOs.get(position).getAccno());
        holder.tv_lastDeposit.setText(rdDetailDAOs.get(position).getLast_deposit());
        holder.tv_lastAmount.setText(rdDetailDAOs.get(position).getLast_amount());
        // Holders are recycled, so the default color saved in the holder and the hidden message
        // icon are restored first; otherwise a card that was green for another row would stay
        // green.
        holder.acc_No.setTextColor(holder.accNoColors);
        holder.img_message.setVisibility(View.GONE);

        // Today is formatted and then parsed with the same "dd-MM-yyyy" pattern so d1 has no time
        // of day and can equal a parsed deposit day exactly.
        Calendar c = Calendar.getInstance();
        sdf = new SimpleDateFormat("dd-MM-yyyy");
        formattedDate = sdf.format(c.getTime());

        // A last deposit of "-" means no deposit, and the whole highlight check is skipped for it.
        if (!rdDetailDAOs.get(position).getLast_deposit().equalsIgnoreCase("-")) {

            try {
                d2 = sdf.parse(rdDetailDAOs.get(position).getLast_deposit());
                d1 = sdf.parse(formattedDate);
            } catch (ParseException e) {
                d2 = null;
                e.printStackTrace();
            }

            // Date.equals compares milliseconds; both values are midnight after the dd-MM-yyyy
            // round trip, so only a deposit made today matches.
            if (d2 != null && d2.equals(d1)) {
                holder.acc_No.setTextColor(Color.parseColor("#43A047"));

                // The message icon appears only for today's deposit whose amount is something
                // other than "-", "0" or empty; for example "500" shows it and "0" keeps it
                // hidden.
                if (rdDetailDAOs.get(position).getLast_amount().equalsIgnoreCase("-") || rdDetailDAOs.get(position).getLast_amount().equalsIgnoreCase("0") || rdDetailDAOs.get(position).getLast_amount().equalsIgnoreCase("") || rdDetailDAOs.get(position).getLast_amount() == null) {
                    holder.img_message.setVisibility(View.GONE);
                } else {
                    holder.img_message.setVisibility(View.VISIBLE);
                }

            }
        }


        // position is captured when the row is bound, so the pay, remark, details and message
        // listeners all act on the row that was bound at that index.
        holder.img_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                expdialog(rdDetailDAOs.get(position).getAccno(), rdDetailDAOs.get(position).getDaccno(), rdDetailDAOs.get(position).getMemberid(), rdDetailDAOs.get(position).getAcc_typeid());
            }

            // Builds the deposit popup headed with the account number; touching outside does not
            // close it, so only Cancel or a valid Submit can dismiss it.
            private void expdialog(String accountno, final String daccountNo, final String memberid, final String acctypeId) {
                View dialogView = LayoutInflater.from(context).inflate(R.layout.popup, null);
                LinearLayout toolbar = (LinearLayout) dialogView.findViewById(R.id.toolbar);
                TextView tv_title = (TextView) dialogView.findViewById(R.id.tv_title);
                final EditText et_amount = (EditText) dialogView.findViewById(R.id.et_price);
                final EditText et_camount = (EditText) dialogView.findViewById(R.id.et_cprice);
                final EditText et_remark = (EditText) dialogView.findViewById(R.id.et_remark);
                Button btn_cancle = (Button) dialogView.findViewById(R.id.btn_cancle);
                Button btn_sub = (Button) dialogView.findViewById(R.id.btn_sub);
                tv_title.setText("Account No. " + accountno);
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setView(dialogView);
                final AlertDialog alertDialog = builder.create();
                alertDialog.setCanceledOnTouchOutside(false);

                btn_sub.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The amount must be non-blank and not the literal text "null" before the
                        // confirmation field is checked; each failure marks the first field that
                        // is wrong.
                        if (!et_amount.getText().toString().trim().equalsIgnoreCase("") && !et_amount.getText().toString().trim().equalsIgnoreCase("null") && et_amount.getText().toString().trim() != null) {
                            if (!et_camount.getText().toString().trim().equalsIgnoreCase("") && !et_camount.getText().toString().trim().equalsIgnoreCase("null") && et_camount.getText().toString().trim() != null) {
                                // The check compares trimmed text, not numbers: "100" and "100"
                                // pass, but "100" and "100.0" fail with "Enter Correct Amount!".
                                if (et_camount.getText().toString().trim().equalsIgnoreCase(et_amount.getText().toString().trim())) {
                                    String accno = accountno;
                                    String daccno = daccountNo;
                                    String memberno = memberid;
                                    String amount = et_amount.getText().toString().trim();
                                    String remark = et_remark.getText().toString().trim();
                                    String actypeid = acctypeId;
                                    // addAmount only starts the asynchronous post; the popup
                                    // closes at once and the progress dialog covers the wait.
                                    addAmount(accno, daccno, memberno, amount, remark, actypeid);
                                    alertDialog.dismiss();
                                } else {
                                    et_camount.setError("Enter Correct Amount!");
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


            // Posts a savingcollection "add" for the row. On success it stores the deposit in the
            // row and rebinds it instead of reloading the list.
            public void addAmount(String accno, String daccno, String memberno, String amount, String remark, String actypeid) {
                // The progress dialog is shown in onStart if it is not showing yet, and every
                // result branch below dismisses it; setCancelable(false) keeps the user from
                // closing it early.
                final ProgressDialog progressDialog = new ProgressDialog(context);
                progressDialog.setMessage("Loading.....");
                progressDialog.setCancelable(false);
                RequestParams requestParams = new RequestParams();
                requestParams.put("deviceid", Id);
                requestParams.put("action", "savingcollection");
                requestParams.put("empid", user_id);
                requestParams.put("actionfor", "add");
                // The row's daccno is sent as "saccountid" and its accno as "accountid"; "v_type"
                // and "nar_1" always go out empty.
                requestParams.put("saccountid", daccno);
                requestParams.put("accountid", accno);
                requestParams.put("damount", amount);
                requestParams.put("remark", remark);
                requestParams.put("memberid", memberno);
                requestParams.put("acctypeid", actypeid);
                requestParams.put("v_type", "");
                requestParams.put("nar_1", "");
                // The target database name comes from a static field on HomeActivity, so it must
                // be set before any request is built.
                requestParams.put("database", HomeActivity.Database_Name);
                Log.e("Amount_para", requestParams.toString());
                Server.post(Service_Url, requestParams, new JsonHttpResponseHandler() {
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

                            // The status match ignores case; a missing or other status falls
                            // through to showing the server's "msg".
                            if (response.has("status") && response.getString("status").equalsIgnoreCase("Success")) {
                                progressDialog.dismiss();
                                Toast.makeText(context, "Successfully Deposited", Toast.LENGTH_LONG).show();
                                // The row in rdDetailDAOs takes the deposit, and its rebind
                                // turns the account green and shows the message icon.

                                String dateTime = response.getString("depositdetails");
                                // With a limit of 2 the split yields at most two pieces, so
                                // everything after the first hyphen is dropped and only the
                                // dd/MM/yyyy date part is kept for reformatting to dd-MM-yyyy.
                                String[] dateTime_arr = dateTime.split("-", 2);
                                String date = dateTime_arr[0];

                                SimpleDateFormat inputFormat = new SimpleDateFormat("dd/MM/yyyy");
                                Date dt = inputFormat.parse(date);
                                SimpleDateFormat desired_dateFormat = new SimpleDateFormat("dd-MM-yyyy");
                                String date_p = desired_dateFormat.format(dt);

                                // Storing the reformatted date lets the rebind's today test, which
                                // expects dd-MM-yyyy, recognize the new deposit.
                                rdDetailDAOs.get(position).setLast_deposit(date_p);
                                String amount = response.getString("damount");
                                rdDetailDAOs.get(position).setLast_amount(amount);
                                // notifyItemChanged reruns onBindViewHolder for this row only, so
                                // the new date, amount, green color and message icon appear
                                // without reloading the list.
                                notifyItemChanged(position);
                                // sentNoti is sent automatically after every successful deposit,
                                // using the reformatted date and the amount echoed back by the
                                // server.
                                sentNoti(date_p, amount, rdDetailDAOs.get(position).getAccno(), rdDetailDAOs.get(position).getMemberid());

                            } else {
                                progressDialog.dismiss();
                                Toast.makeText(context, response.getString("msg"), Toast.LENGTH_LONG).show();
                            }
                        } catch (ParseException | JSONException e) {
                            progressDialog.dismiss();
                            Toast.makeText(context, "Error occured", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] header, String res, Throwable t) {
                        super.onFailure(statusCode, header, res, t);
                        progressDialog.dismiss();
                        Log.e("error..is", ".." + res);
                        Toast.makeText(context, "Error occured", Toast.LENGTH_LONG).show();
                    }
                });

            }

        });

        // The row's account number is stored in the session through setAccNo before the remark
        // list opens.
        holder.lay_remark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sessionManager.setAccNo(rdDetailDAOs.get(position).getAccno());
                all_remark();

            }

            // Each opening builds a new popup and a new RemarkListAdapter over the holder's own
            // remarkListDAOs list, so the adapter and the later fetch fill the same list object.
            public void all_remark() {

                View dialogView = LayoutInflater.from(context).inflate(R.layout.remark_list_popup, null);
                RecyclerView recycler_pay = (RecyclerView) dialogView.findViewById(R.id.recycler_pay);

                recycler_pay.setLayoutManager(new LinearLayoutManager(context));

                holder.remarkListAdapter = new RemarkListAdapter(context, holder.remarkListDAOs);
                recycler_pay.setAdapter(holder.remarkListAdapter);

                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setView(dialogView);
                AlertDialog alertDialog = builder.create();
                alertDialog.setCanceledOnTouchOutside(true);

                // With a network the list is emptied before fetching, so reopening does not repeat
                // entries; without one, the popup still opens and shows whatever the holder loaded
                // earlier, which may be nothing.
                if (CheckConnection.haveNetworkConnection(context)) {
                    holder.remarkListDAOs.clear();
                    holder.remarkListAdapter.notifyDataSetChanged();
                    prepareListData();
                } else {
                    Toast.makeText(context, "Network is not available", Toast.LENGTH_LONG).show();
                }
                alertDialog.show();
            }


            // Fetches the remark types for this employee; the request carries nothing about the
            // row, so every card gets the same list.
            public void prepareListData() {
                final ProgressDialog progressDialog = new ProgressDialog(context);
                progressDialog.setMessage("Loading.....");
                progressDialog.setCancelable(false);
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
                                // Remark types are read from the "date" array; each element must
                                // have "remarktypeid" and "remarktypename", and a missing key
                                // stops the loop and shows "Error occured".
                                JSONArray jsonArray = response.getJSONArray("date");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    // A new RemarkListDAO is made for each element, so the shared
                                    // holder field is only scratch and every list entry is its own
                                    // object.
                                    holder.remarkListDAO = new RemarkListDAO();
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    holder.remarkListDAO.setRemarktypeid(jsonObject.getString("remarktypeid"));
                                    holder.remarkListDAO.setRemarktypename(jsonObject.getString("remarktypename"));

                                    holder.remarkListDAOs.add(holder.remarkListDAO);
                                }
                                // One notifyDataSetChanged after the loop refreshes the popup once
                                // all entries are added.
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
                    public void onFailure(int statusCode, Header[] header, String res, Throwable t) {
                        super.onFailure(statusCode, header, res, t);
                        progressDialog.dismiss();
                        Log.e("error..is", ".." + res);
                        Toast.makeText(context, "Error occured", Toast.LENGTH_LONG).show();
                    }
                });
            }

        });

        // The remark icon repeats the lay_remark flow exactly, with its own copies of all_remark
        // and prepareListData, so a change to one must be made in both.
        holder.img_remark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sessionManager.setAccNo(rdDetailDAOs.get(position).getAccno());
                all_remark();
            }

            // Same popup building and clearing as the lay_remark copy, sharing the holder's remark
            // list and adapter field.
            public void all_remark() {

                View dialogView = LayoutInflater.from(context).inflate(R.layout.remark_list_popup, null);
                RecyclerView recycler_pay = (RecyclerView) dialogView.findViewById(R.id.recycler_pay);

                recycler_pay.setLayoutManager(new LinearLayoutManager(context));

                holder.remarkListAdapter = new RemarkListAdapter(context, holder.remarkListDAOs);
                recycler_pay.setAdapter(holder.remarkListAdapter);

                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setView(dialogView);
                AlertDialog alertDialog = builder.create();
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


            // Same "payremark" request as the lay_remark copy; only its failure handler differs,
            // since it shows the toast without logging the response.
            public void prepareListData() {
                final ProgressDialog progressDialog = new ProgressDialog(context);
                progressDialog.setMessage("Loading.....");
                progressDialog.setCancelable(false);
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

                    @Override
                    public void onFailure(int statusCode, Header[] header, String res, Throwable t) {
                        super.onFailure(statusCode, header, res, t);
                        progressDialog.dismiss();
                        Toast.makeText(context, "Error occured", Toast.LENGTH_LONG).show();
                    }
                });
            }

        });

        // Tapping the card body opens SMemberDetails; the keys "acountno", "memberid",
        // "daccountno", "membername" and "acctype" are what that screen receives.
        holder.linlayout_det.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Bundle bundle = new Bundle();
                bundle.putString("acountno", rdDetailDAOs.get(position).getAccno());
                bundle.putString("memberid", rdDetailDAOs.get(position).getMemberid());
                bundle.putString("daccountno", rdDetailDAOs.get(position).getDaccno());
                bundle.putString("membername", AcName + " " + AcSName);
                bundle.putString("acctype", rdDetailDAOs.get(position).getAcc_type());

                Intent intent = new Intent(context, SMemberDetails.class);
                intent.putExtras(bundle);
                context.startActivity(intent);

            }

        });

        // The date and amount are read from the card's text views rather than from the row object,
        // so they match what the agent sees.
        holder.img_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mdate = holder.tv_lastDeposit.getText().toString();
                String amount = holder.tv_lastAmount.getText().toString();
                String accountno = rdDetailDAOs.get(position).getAccno();
                String memberid = rdDetailDAOs.get(position).getMemberid();
                sendMessage(mdate, amount, accountno, memberid);
            }

            // Posts "notifymember" with the employee name added; unlike sentNoti it runs only when
            // the agent taps the message icon.
            public void sendMessage(String mdate, String amount, String accountno, String memberid) {

                final ProgressDialog progressDialog = new ProgressDialog(context);
                progressDialog.setMessage("Loading.....");
                progressDialog.setCancelable(false);
                RequestParams requestParams = new RequestParams();
                requestParams.put("deviceid", Id);
                requestParams.put("action", "notifymember");
                requestParams.put("empid", user_id);
                requestParams.put("empname", user_name);
                requestParams.put("amount", amount);
                requestParams.put("mdate", mdate);
                requestParams.put("accountno", accountno);
                requestParams.put("memberid", memberid);
                requestParams.put("database", HomeActivity.Database_Name);
                Log.e("message_para", requestParams.toString());
                Server.post(Service_Url, requestParams, new JsonHttpResponseHandler() {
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

                            // A success reply only shows a toast; no row state changes.
                            if (response.has("status") && response.getString("status").equalsIgnoreCase("Success")) {
                                progressDialog.dismiss();
                                Toast.makeText(context, "Successfully Sent", Toast.LENGTH_LONG).show();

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
                    public void onFailure(int statusCode, Header[] header, String res, Throwable t) {
                        super.onFailure(statusCode, header, res, t);
                        progressDialog.dismiss();
                        Log.e("error..is..", ".." + res);
                        Toast.makeText(context, "Error occured", Toast.LENGTH_LONG).show();
                    }
                });
            }
        });
    }

    /**
     * Posts a "notificationmember" notice for one deposit; addAmount calls it after a successful
     * deposit. It sends no "empname", unlike the message icon's request.
     */
    public void sentNoti(String mdate, String amount, String accountno, String memberid) {

        // Each call makes its own progress dialog, so it runs separately from the deposit dialog
        // that addAmount has already dismissed.
        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Loading.....");
        progressDialog.setCancelable(false);
        RequestParams requestParams = new RequestParams();
        requestParams.put("deviceid", Id);
        requestParams.put("action", "notificationmember");
        requestParams.put("empid", user_id);
        requestParams.put("amount", amount);
        requestParams.put("mdate", mdate);
        requestParams.put("accountno", accountno);
        requestParams.put("memberid", memberid);
        requestParams.put("database", HomeActivity.Database_Name);
        Log.e("message_para", requestParams.toString());
        Server.post(Service_Url, requestParams, new JsonHttpResponseHandler() {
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
                    Toast.makeText(context, "Error occured", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] header, String res, Throwable t) {
                super.onFailure(statusCode, header, res, t);
                progressDialog.dismiss();
                Log.e("error..is..", ".." + res);
                Toast.makeText(context, "Error occured", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count is read live from the shared list, so any change to it must be followed by a
        // notify call.
        return rdDetailDAOs.size();
    }

    /**
     * Holds a card's views and its own remark list, and its constructor refreshes the adapter's
     * session-derived fields each time a holder is created.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView acc_No, tv_lastDeposit, tv_lastAmount;
        LinearLayout lay_pay, lay_remark, linlayout_det;
        ImageView img_pay, img_remark, img_message;
        ColorStateList accNoColors;
        public RemarkListAdapter remarkListAdapter;
        public RemarkListDAO remarkListDAO;
        public ArrayList<RemarkListDAO> remarkListDAOs;

        public MyViewHolder(View v) {
            super(v);
            acc_No = (TextView) v.findViewById(R.id.acc_No);
            tv_lastDeposit = (TextView) v.findViewById(R.id.tv_lastDeposit);
            tv_lastAmount = (TextView) v.findViewById(R.id.tv_lastAmount);
            lay_pay = (LinearLayout) v.findViewById(R.id.lay_pay);
            lay_remark = (LinearLayout) v.findViewById(R.id.lay_remark);
            linlayout_det = (LinearLayout) v.findViewById(R.id.linlayout_det);
            img_pay = (ImageView) v.findViewById(R.id.img_pay);
            img_remark = (ImageView) v.findViewById(R.id.img_remark);
            img_message = (ImageView) v.findViewById(R.id.img_message);
            // The card's starting colors are saved once so each bind can restore them before
            // deciding on green.
            accNoColors = acc_No.getTextColors();
            // Each holder gets its own remark list, so remark popups opened from different cards
            // do not share entries.
            remarkListDAOs = new ArrayList<>();

            // This assigns the adapter-wide sessionManager that the remark listeners use, so a
            // holder must be built before any listener runs, which RecyclerView's create-then-bind
            // order ensures.
            sessionManager = new SessionManager(context);
            if (sessionManager != null) {
                String accountname = sessionManager.getAccName();
                String accountsname = sessionManager.getAccSname();
                String id = sessionManager.getDeviceidToken();
                String Serviceurl = sessionManager.getServiceUrl();
                String Mediapath = sessionManager.getMediaPath();
                HashMap<String, String> user = sessionManager.getUserDetails();
                if (user != null) {
                    // This local Id shadows the field inside this block only; it carries the
                    // "user_id" entry into user_id, while the field Id is set from the device
                    // token further down.
                    String Id = user.get("user_id");
                    String Name = user.get("username");
                    if (Id != null) {
                        user_id = Id;
                    }
                    if (Name != null) {
                        user_name = Name;
                    }
                }
                // Each field is overwritten only by a non-null session value, so a missing value
                // keeps the field's earlier content or its "" default.
                if (id != null)
                    Id = id;
                if (accountname != null)
                    AcName = accountname;
                if (accountsname != null)
                    AcSName = accountsname;
                if (Serviceurl != null)
                    Service_Url = Serviceurl;

                if (Mediapath != null)
                    Media_Path = Mediapath;
            }
        }
    }
}
