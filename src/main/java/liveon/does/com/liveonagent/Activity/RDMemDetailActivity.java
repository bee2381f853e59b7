/*
 * Shows one member's accounts as cards and lets a collection agent record deposits, open
 * transaction history, pick payment remarks, notify the member and print a receipt on a Bluetooth
 * printer. initialize copies member, society and server settings from SessionManager into fields
 * and builds one card per element of the stored account JSON array. It also starts smsTemplate,
 * whose success starts preDatePer, which sets PreDatePermission and shows or hides the back-date
 * filter. Every server call goes through Server.post to Service_Url with a deviceid, an action
 * name and HomeActivity.Database_Name, and each shows its own progress dialog. Deposits rewrite
 * the card's text views in place, and the print flow reads those views back, fetches and stores
 * the next copy number, then writes the receipt to the static outputStream taken from
 * PrinterConnectionActivity's Bluetooth socket.
 */
package liveon.does.com.liveonagent.Activity;

import android.app.DatePickerDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.telephony.SmsManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.IOException;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import liveon.does.com.liveonagent.Adapter.RemarkListAdapter;
import liveon.does.com.liveonagent.Custom.CheckConnection;
import liveon.does.com.liveonagent.Custom.PrinterCommands;
import liveon.does.com.liveonagent.Custom.Utils;
import liveon.does.com.liveonagent.R;
import liveon.does.com.liveonagent.Server.Server;
import liveon.does.com.liveonagent.Session.SessionManager;
import liveon.does.com.liveonagent.dao.RemarkListDAO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds screen state shared by the card listeners, the deposit callbacks and the print helpers.
 * Most String fields start as empty strings and are replaced only by non-null session values, so
 * later code calls string methods on them without null checks.
 */
public class RDMemDetailActivity extends AppCompatActivity {
    private Toolbar mToolbar;
    TextView tv_hmemname, tv_hsname, tv_memname, tv_sname;
    /**
     * sdf uses dd-MM-yyyy and serves both today's date and each card's last transaction date, so
     * the two compare as whole days; sdf1 and sdf2 turn the session's yyyy-MM-dd current date into
     * the dd-MM-yyyy text of the date filter.
     */
    SimpleDateFormat sdf, sdf1, sdf2;
    RemarkListAdapter remarkListAdapter;
    RemarkListDAO remarkListDAO;
    /**
     * Reassigned to a new list for every card while the cards are built, so after the loop it
     * refers to the list made for the last card, and every card's remark dialog fills and shows
     * that one list.
     */
    ArrayList<RemarkListDAO> remarkListDAOs;
    SessionManager sessionManager;
    ProgressDialog progressDialog;
    /**
     * Filled with today's date each time the date picker opens, so the picker starts on today
     * rather than on the date chosen before.
     */
    private int mYear, mMonth, mDay;
    ImageView img_printer;
    TextView txt_datefilter;
    LinearLayout lay_datefilter;

    protected static final String TAG = "TAG";
    /**
     * The pattern has no grouping, and the US symbols fix the decimal separator to a point, so a
     * value such as 1234.5 shows as "1234.50" and Double.parseDouble can read the text back later
     * from tv_totalBalance.
     */
    DecimalFormat toTheFormat;
    public String user_id = "", user_name = "", user_mob = "";
    /**
     * Id holds the device token sent as deviceid with every request; AcAccount holds the member's
     * accounts as a JSON array string that initialize turns into cards.
     */
    public String Id = "", AcName = "", AcSName = "", AcHName = "", AcSHName = "", AcMember = "", AcMemberNo = "", AcMemberMobno = "", AcAccount = "";
    /**
     * Shared by every card while the cards are built: d1 is today and d2 is the card's last
     * transaction date, both parsed with sdf.
     */
    Date d1 = null;
    Date d2 = null;
    /**
     * printData builds the barcode text in message and picks the symbology by the type name;
     * CreateImage receives both.
     */
    private String message = "", type = "";
    /**
     * Today as dd-MM-yyyy, computed once in initialize; compared with each card's last transaction
     * date and printed as the print date on receipts.
     */
    private String formattedDate;
    /**
     * size is the side of square symbols; size_width by size_height is the box for linear codes
     * and PDF 417 in CreateImage.
     */
    private int size = 660, size_width = 250, size_height = 50;
    private ImageView imageView;
    /**
     * The barcode bitmap from the most recent printData call; printDataButton prints this field,
     * not a per-card value.
     */
    private Bitmap myBitmap;
    LinearLayout lay_nextdata;
    String Service_Url = "", Media_Path = "", Server_key = "", Sender_Name = "", SmsAuth_key = "";
    /**
     * SocietyName, SocietyCity and SocietyPh head each receipt; PreDatePermission is "1" when
     * back-dated deposits are allowed, and deposit requests check it at send time.
     */
    String SocietyName = "", SocietyCity = "", SocietyPh = "", USERAcMESSAGE = "", SMStemplate = "", PreDatePermission = "";
    /**
     * The request code matched in onRequestPermissionsResult.
     */
    private static final int MY_PERMISSIONS_REQUEST_SEND_SMS = 1;
    /**
     * SendDate is the yyyy-MM-dd date sent as trndate with back-dated deposits; it starts as the
     * session's current date and is replaced from the date picker.
     */
    String CurrDate = "", dateSet = "", SendDate = "";
    /**
     * Static so the print helpers share one stream; printDataButton assigns it before any helper
     * writes, and every helper writes to whatever it holds at that moment.
     */
    private static OutputStream outputStream;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rdmem_detail);

        // All setup, including the network calls and the account cards, happens here, so each
        // recreation of the activity repeats the requests.
        initialize();
    }

    private void initialize() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        // Must be created before the card loop, which formats balances with it.
        toTheFormat = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle("Member RD A/c");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        lay_nextdata = (LinearLayout) findViewById(R.id.lay_nextdata);

        tv_hmemname = (TextView) findViewById(R.id.tv_hmemname);
        tv_hsname = (TextView) findViewById(R.id.tv_hsname);
        tv_memname = (TextView) findViewById(R.id.tv_memname);
        tv_sname = (TextView) findViewById(R.id.tv_sname);

        Calendar c = Calendar.getInstance();
        // formattedDate is fixed when the screen opens; a screen left open past midnight keeps
        // comparing against the earlier day.
        sdf = new SimpleDateFormat("dd-MM-yyyy");
        formattedDate = sdf.format(c.getTime());

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        progressDialog.setTitle("Please wait");
        progressDialog.setCancelable(false);

        img_printer = (ImageView) findViewById(R.id.img_printer);
        // The toolbar printer icon only opens the printer connection screen; the field is shadowed
        // inside the card loop by each card's own printer icon.
        img_printer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(RDMemDetailActivity.this, PrinterConnectionActivity.class);
                startActivity(i);
            }
        });

        txt_datefilter = (TextView) findViewById(R.id.txt_datefilter);
        lay_datefilter = (LinearLayout) findViewById(R.id.lay_datefilter);

        // Copies every session value into a field, keeping the field's empty default when the
        // session returns null.
        sessionManager = new SessionManager(RDMemDetailActivity.this);
        if (sessionManager != null) {
            String device_id = sessionManager.getDeviceidToken();
            String accounName = sessionManager.getAccName();
            String accountSName = sessionManager.getAccSname();
            String accountHNName = sessionManager.getAccHname();
            String accountHSName = sessionManager.getAccHsname();
            String accountMID = sessionManager.getAccMemberid();
            String accountMNo = sessionManager.getAccMemberno();
            String accountMMobNo = sessionManager.getAccMembermobno();
            String accAccount = sessionManager.getAccAccount();
            String service_url = sessionManager.getServiceUrl();
            String media_path = sessionManager.getMediaPath();
            String server_key = sessionManager.getServerkey();
            String sender_name = sessionManager.getSendername();
            String SMS_AUTH_KEY = sessionManager.getSmsauthkey();
            String Society_Name = sessionManager.getSocietyname();
            String Society_City = sessionManager.getSocietycityname();
            String Society_Ph = sessionManager.getSocietyphno();
            String curr_date = sessionManager.getCurrDate();

            // The user id, name and mobile are sent as empid and printed as the collecting agent
            // on receipts.
            HashMap<String, String> user = sessionManager.getUserDetails();
            if (user != null) {
                String id = user.get("user_id");
                String name = user.get("username");
                String mobile = user.get("mobile");
                if (id != null) {
                    user_id = id;
                }
                if (name != null) {
                    user_name = name;
                }
                if (mobile != null) {
                    user_mob = mobile;
                }

            }
            if (device_id != null) {
                Id = device_id;
            }
            if (accounName != null) {
                AcName = accounName;
            }
            if (accountSName != null) {
                AcSName = accountSName;
            }
            if (accountHNName != null) {
                AcHName = accountHNName;
            }
            if (accountHSName != null) {
                AcSHName = accountHSName;
            }
            if (accountMID != null) {
                AcMember = accountMID;
            }
            if (accountMNo != null) {
                AcMemberNo = accountMNo;
            }
            if (accountMMobNo != null) {
                AcMemberMobno = accountMMobNo;
            }
            if (accAccount != null) {
                AcAccount = accAccount;
            }

            if (service_url != null) {
                Service_Url = service_url;
            }
            if (media_path != null) {
                Media_Path = media_path;
            }
            if (server_key != null) {
                Server_key = server_key;
            }
            if (sender_name != null) {
                Sender_Name = sender_name;
            }
            if (SMS_AUTH_KEY != null) {
                SmsAuth_key = SMS_AUTH_KEY;
            }

            // Receipt lines hold 32 characters, so a longer society name is cut to its first 4, 3,
            // 2 or 1 words, taking the first prefix that is non-empty and at most 32 characters;
            // if none fits, SocietyName stays empty. For example, a 40-character name whose first
            // four words take 35 characters but first three take 24 prints those three words.
            if (Society_Name != null) {
                if (Society_Name.length() > 32) {
                    // firstWords returns an empty string when the name has fewer spaces than the
                    // word count asked for, which is why each branch checks isEmpty before the
                    // length.
                    if (!firstWords(Society_Name, 4).isEmpty() && firstWords(Society_Name, 4).length() <= 32) {
                        SocietyName = firstWords(Society_Name, 4);
                        Log.e("Datalen..", ".." + SocietyName);

                    } else if (!firstWords(Society_Name, 3).isEmpty() && firstWords(Society_Name, 3).length() <= 32) {
                        SocietyName = firstWords(Society_Name, 3);
                        Log.e("Datalen..", ".." + SocietyName);

                    } else if (!firstWords(Society_Name, 2).isEmpty() && firstWords(Society_Name, 2).length() <= 32) {
                        SocietyName = firstWords(Society_Name, 2);
                        Log.e("Datalen..", ".." + SocietyName);

                    } else if (!firstWords(Society_Name, 1).isEmpty() && firstWords(Society_Name, 1).length() <= 32) {
                        SocietyName = firstWords(Society_Name, 1);
                        Log.e("Datalen..", ".." + SocietyName);
                    }

                } else {
                    SocietyName = Society_Name;
                }
            }

            if (Society_City != null) {
                SocietyCity = Society_City;
                Log.e("Data..", ".." + SocietyCity);
            }
            if (Society_Ph != null) {
                SocietyPh = Society_Ph;
            }
            // The session stores the current date as yyyy-MM-dd; it is shown as dd-MM-yyyy and
            // also becomes SendDate. If parsing fails, SendDate stays empty and the filter keeps
            // its layout text.
            if (curr_date != null) {
                CurrDate = curr_date;
                Log.e("Data..", ".." + CurrDate);
                try {
                    sdf1 = new SimpleDateFormat("yyyy-MM-dd");
                    sdf2 = new SimpleDateFormat("dd-MM-yyyy");
                    Date date = sdf1.parse(CurrDate);
                    dateSet = sdf2.format(date);
                    txt_datefilter.setText(dateSet);
                    SendDate = CurrDate;
                } catch (ParseException e) {
                    e.printStackTrace();
                }

            }
        }

        // The header shows the first and second name pairs, each joined with one space, which
        // stays even when a part is empty.
        tv_hmemname.setText(AcHName + " " + AcSHName);
        tv_hsname.setText(AcSHName);
        tv_memname.setText(AcName + " " + AcSName);
        tv_sname.setText(AcSName);

        // The date filter lets the agent change SendDate; it is shown only when preDatePer finds
        // permission "1".
        lay_datefilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDateFiler();
            }
        });

        // Starts the settings chain: smsTemplate on success calls preDatePer. Without a network
        // neither runs, and PreDatePermission stays empty, so deposits go out without a trndate.
        if (CheckConnection.haveNetworkConnection(getApplicationContext())) {
            smsTemplate();
        } else {
            Toast.makeText(getApplicationContext(), "Network is not available", Toast.LENGTH_LONG).show();
        }

        // An empty AcAccount makes the JSONArray constructor throw, and the catch at the end of
        // this method swallows it, so no cards appear and no message is shown.
        try {
            if (AcAccount != null) {
                JSONArray jarray = new JSONArray(AcAccount);
                // An empty array returns at once, leaving the screen with no cards.
                if (jarray.length() > 0) {
                    for (int i = 0; i < jarray.length(); i++) {
                        JSONObject object = jarray.getJSONObject(i);
                        LayoutInflater inf = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        // Each element gets its own inflated card; its text views double as that
                        // card's storage for the values the listeners read later.
                        final View cardRow = inf.inflate(R.layout.rdmember_detail_printcard, null);
                        // Replaces the shared remark list for every card; see the field.
                        remarkListDAOs = new ArrayList<RemarkListDAO>();

                        // The views are final so the listeners and server callbacks created below
                        // can capture and update this card's views.
                        final TextView acc_No = (TextView) cardRow.findViewById(R.id.acc_No);
                        final TextView tv_lastDeposit = (TextView) cardRow.findViewById(R.id.tv_lastDeposit);
                        final TextView tv_lastAmount = (TextView) cardRow.findViewById(R.id.tv_lastAmount);
                        final TextView preAmount_tx = (TextView) cardRow.findViewById(R.id.preAmount_tx);
                        final TextView preAmount2_tx = (TextView) cardRow.findViewById(R.id.preAmount2_tx);
                        final TextView actype_tx = (TextView) cardRow.findViewById(R.id.actype_tx);
                        final TextView tv_totalBalance = (TextView) cardRow.findViewById(R.id.tv_totalBalance);
                        final TextView acopendate_tx = (TextView) cardRow.findViewById(R.id.acopendate_tx);
                        final TextView daccno_tx = (TextView) cardRow.findViewById(R.id.daccno_tx);
                        final TextView acctypeid_tx = (TextView) cardRow.findViewById(R.id.acctypeid_tx);
                        final TextView ddepositid_tx = (TextView) cardRow.findViewById(R.id.ddepositid_tx);
                        final TextView copyTx = (TextView) cardRow.findViewById(R.id.printno_tx);
                        ImageView img_pay = (ImageView) cardRow.findViewById(R.id.img_pay);
                        ImageView img_remark = (ImageView) cardRow.findViewById(R.id.img_remark);
                        final ImageView img_message = (ImageView) cardRow.findViewById(R.id.img_message);
                        // Shadows the toolbar printer field; from here on img_printer means this
                        // card's print icon.
                        final ImageView img_printer = (ImageView) cardRow.findViewById(R.id.img_printer);
                        LinearLayout lay_detail = (LinearLayout) cardRow.findViewById(R.id.lay_detail);
                        acc_No.setText(object.getString("accountid"));
                        actype_tx.setText(object.getString("actype"));
                        // The first key present decides the sub-account id, checked in the order
                        // saving, daily, RD, loan; if none is present the view keeps its layout
                        // text.
                        if (object.has("saccountid")) {
                            daccno_tx.setText(object.getString("saccountid"));
                        } else if (object.has("daccountid")) {
                            daccno_tx.setText(object.getString("daccountid"));
                        } else if (object.has("rdaccountid")) {
                            daccno_tx.setText(object.getString("rdaccountid"));
                        } else if (object.has("loanaccountid")) {
                            daccno_tx.setText(object.getString("loanaccountid"));
                        }

                        // An empty or "null" type id shows as "0", which matches no deposit branch
                        // in expdialog, so paying such an account sends nothing.
                        if (object.getString("acctypeid").equalsIgnoreCase("") || object.getString("acctypeid").equalsIgnoreCase("null") || object.getString("acctypeid") == null) {
                            acctypeid_tx.setText("0");
                        } else {
                            acctypeid_tx.setText(object.getString("acctypeid"));
                        }

                        // The open date arrives as yyyy-MM-dd and is shown as dd-MM-yyyy. A
                        // ParseException here leaves this card and every later one out, since the
                        // catch sits outside the loop.
                        if (object.getString("acopendate").equalsIgnoreCase("") || object.getString("acopendate").equalsIgnoreCase("null") || object.getString("acopendate") == null) {
                            acopendate_tx.setText("");
                        } else {

                            String dtStart = object.getString("acopendate");
                            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                            SimpleDateFormat format1 = new SimpleDateFormat("dd-MM-yyyy");

                            String dateStr = format1.format(format.parse(dtStart));
                            acopendate_tx.setText(dateStr);
                        }

                        // A card without a detail object shows dashes, hides message and print,
                        // and has no deposit id.
                        if (object.has("detail")) {
                            if (object.getJSONObject("detail").has("trndate")) {
                                // An empty or "null" last date hides the message and print icons,
                                // because there is nothing to notify or print.
                                if (object.getJSONObject("detail").getString("trndate").equalsIgnoreCase("") || object.getJSONObject("detail").getString("trndate").equalsIgnoreCase("null") || object.getJSONObject("detail").getString("trndate") == null) {
                                    tv_lastDeposit.setText("-");
                                    img_message.setVisibility(View.GONE);
                                    img_printer.setVisibility(View.GONE);
                                } else {
                                    tv_lastDeposit.setText(object.getJSONObject("detail").getString("trndate"));
                                    try {
                                        // Both dates are parsed with the same sdf, so
                                        // d2.equals(d1) holds only for a transaction dated today;
                                        // an unparsable date sets d2 to null and skips the
                                        // highlight.
                                        d2 = sdf.parse(object.getJSONObject("detail").getString("trndate"));
                                        d1 = sdf.parse(formattedDate);
                                    } catch (ParseException e) {
                                        d2 = null;
                                        e.printStackTrace();
                                    }

                                    // A deposit made today colors the account number and shows the
                                    // message and print icons; any other date leaves their
                                    // visibility as inflated.
                                    if (d2 != null && d2.equals(d1)) {
                                        acc_No.setTextColor(Color.parseColor("#43A047"));
                                        img_message.setVisibility(View.VISIBLE);
                                        img_printer.setVisibility(View.VISIBLE);
                                    }
                                }
                            } else {
                                tv_lastDeposit.setText("-");
                                img_message.setVisibility(View.GONE);
                                img_printer.setVisibility(View.GONE);
                            }

                            if (object.getJSONObject("detail").has("credit")) {
                                if (object.getJSONObject("detail").getString("credit").equalsIgnoreCase("") || object.getJSONObject("detail").getString("credit").equalsIgnoreCase("null") || object.getJSONObject("detail").getString("credit") == null) {
                                    // A missing, empty or "null" credit shows as 0.00, so the
                                    // print click can still parse the last amount.
                                    tv_lastAmount.setText(String.valueOf(toTheFormat.format(0.0)));
                                } else {
                                    double val1 = Double.parseDouble(object.getJSONObject("detail").getString("credit"));
                                    tv_lastAmount.setText(String.valueOf(toTheFormat.format(val1)));
                                }
                            } else {
                                tv_lastAmount.setText(String.valueOf(toTheFormat.format(0.0)));
                            }
                            // printno is the server's count of receipt copies already printed; the
                            // print flow fetches it again instead of reading this view.
                            if (object.getJSONObject("detail").has("printno")) {
                                if (object.getJSONObject("detail").getString("printno").equalsIgnoreCase("") || object.getJSONObject("detail").getString("printno").equalsIgnoreCase("null") || object.getJSONObject("detail").getString("printno") == null) {
                                    copyTx.setText("0");
                                } else {
                                    copyTx.setText(object.getJSONObject("detail").getString("printno"));
                                }
                            } else {
                                copyTx.setText("0");
                            }

                            // The closing balance fills both the previous-amount and total fields.
                            // The deposit handlers later add the new amount to the total.
                            if (object.getJSONObject("detail").has("closingbalance")) {
                                if (object.getJSONObject("detail").getString("closingbalance").equalsIgnoreCase("") || object.getJSONObject("detail").getString("closingbalance").equalsIgnoreCase("null") || object.getJSONObject("detail").getString("closingbalance") == null) {
                                    preAmount_tx.setText(String.valueOf(toTheFormat.format(0.0)));
                                    tv_totalBalance.setText(String.valueOf(toTheFormat.format(0.0)));
                                } else {
                                    double val1 = Double.parseDouble(object.getJSONObject("detail").getString("closingbalance"));
                                    preAmount_tx.setText(String.valueOf(toTheFormat.format(val1)));
                                    tv_totalBalance.setText(String.valueOf(toTheFormat.format(val1)));

                                }
                            } else {
                                // Without a closing balance both views show an unformatted "0",
                                // which still parses in the deposit and print handlers.
                                preAmount_tx.setText("0");
                                tv_totalBalance.setText("0");
                            }

                            // The deposit id key depends on account type; the first present key
                            // wins. It feeds the barcode and the copy-count requests when
                            // printing.
                            if (object.getJSONObject("detail").has("ddepositid")) {
                                ddepositid_tx.setText(object.getJSONObject("detail").getString("ddepositid"));
                            } else if (object.getJSONObject("detail").has("rddepositid")) {
                                ddepositid_tx.setText(object.getJSONObject("detail").getString("rddepositid"));
                            } else if (object.getJSONObject("detail").has("sdepositid")) {
                                ddepositid_tx.setText(object.getJSONObject("detail").getString("sdepositid"));
                            } else if (object.getJSONObject("detail").has("ldepositid")) {
                                ddepositid_tx.setText(object.getJSONObject("detail").getString("ldepositid"));
                            } else {
                                ddepositid_tx.setText("");
                            }

                        } else {
                            tv_lastDeposit.setText("-");
                            tv_lastAmount.setText("-");
                            ddepositid_tx.setText("");
                            copyTx.setText("0");
                            img_message.setVisibility(View.GONE);
                            img_printer.setVisibility(View.GONE);
                        }

                        // Tapping the card body opens the transaction history for this account;
                        // the bundle keys, including the spelling "acountno", are what that screen
                        // reads.
                        lay_detail.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                final Bundle b1 = new Bundle();
                                b1.putString("acountno", acc_No.getText().toString());
                                b1.putString("memberid", AcMember);
                                b1.putString("memberno", AcMemberNo);
                                b1.putString("accountid", daccno_tx.getText().toString());
                                b1.putString("membername", AcName + " " + AcSName);
                                b1.putString("acctypeid", acctypeid_tx.getText().toString());
                                Intent i = new Intent(RDMemDetailActivity.this, AcTransDetailsActivity.class);
                                i.putExtras(b1);
                                startActivity(i);
                            }
                        });

                        // The pay icon passes the card's current view texts, so a deposit made
                        // earlier in this session does not change which account is paid.
                        img_pay.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                expdialog(acc_No.getText().toString(), daccno_tx.getText().toString(), AcMember, acctypeid_tx.getText().toString(), actype_tx.getText().toString());
                            }

                            // Builds and shows the deposit popup for one account; the title shows
                            // the account number so the agent can confirm the target.
                            private void expdialog(final String acno, final String daccno, final String memberid, final String acctypeid, final String actype) {
                                LayoutInflater li = LayoutInflater.from(RDMemDetailActivity.this);
                                View promptsView = li.inflate(R.layout.popup, null);
                                LinearLayout fragment_tool_bar = (LinearLayout) promptsView.findViewById(R.id.toolbar);
                                TextView tv_title = (TextView) promptsView.findViewById(R.id.tv_title);
                                final EditText et_amount = (EditText) promptsView.findViewById(R.id.et_price);
                                final EditText et_camount = (EditText) promptsView.findViewById(R.id.et_cprice);
                                final EditText et_remark = (EditText) promptsView.findViewById(R.id.et_remark);
                                Button btnCancel = (Button) promptsView.findViewById(R.id.btn_cancle);
                                Button btnSubcribe = (Button) promptsView.findViewById(R.id.btn_sub);

                                tv_title.setText("Account No. " + acno);

                                final AlertDialog.Builder builder = new AlertDialog.Builder(RDMemDetailActivity.this);
                                builder.setView(promptsView);
                                // Touching outside does not close the popup; only Cancel or a sent
                                // deposit does.
                                final AlertDialog alertDialog = builder.create();
                                alertDialog.setCanceledOnTouchOutside(false);

                                btnSubcribe.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        // The amount is rejected when empty or the literal "null"
                                        // after trimming.
                                        if (et_amount.getText().toString().trim().equalsIgnoreCase("") || et_amount.getText().toString().trim().equalsIgnoreCase("null") || et_amount.getText().toString().trim() == null) {
                                            et_amount.setError("Enter Amount!");
                                        } else if (et_camount.getText().toString().trim().equalsIgnoreCase("") || et_camount.getText().toString().trim().equalsIgnoreCase("null") || et_camount.getText().toString().trim() == null) {
                                            et_camount.setError("Re-Enter Amount!");

                                        } else {
                                            // Amount and confirmation must match as trimmed text,
                                            // not as numbers, so "200" and "200.0" are rejected as
                                            // different.
                                            if (!et_camount.getText().toString().trim().equalsIgnoreCase(et_amount.getText().toString().trim())) {
                                                et_camount.setError("Enter Correct Amount!");
                                            } else {
                                                // Picks the request by type id and type name: "1"
                                                // and "2" with "loandaily" go to the daily
                                                // collection, "2" with "loan" to loan, "3" to saving
                                                // and "4" to RD. Any other pair sends nothing,
                                                // though the popup still closes.
                                                if (acctypeid.equalsIgnoreCase("1")) {
                                                    addAmountDaily(acno, daccno, et_amount.getText().toString().trim(), et_remark.getText().toString().trim(), acctypeid);
                                                } else if (acctypeid.equalsIgnoreCase("2") && (actype.equalsIgnoreCase("loandaily"))) {
                                                    addAmountDaily(acno, daccno, et_amount.getText().toString().trim(), et_remark.getText().toString().trim(), acctypeid);
                                                } else if (acctypeid.equalsIgnoreCase("2") && (actype.equalsIgnoreCase("loan"))) {
                                                    addAmountloan(acno, daccno, et_amount.getText().toString().trim(), et_remark.getText().toString().trim(), acctypeid);
                                                } else if (acctypeid.equalsIgnoreCase("3")) {
                                                    addAmountSaving(acno, daccno, et_amount.getText().toString().trim(), et_remark.getText().toString().trim(), acctypeid);
                                                } else if (acctypeid.equalsIgnoreCase("4")) {
                                                    addAmountRD(acno, daccno, et_amount.getText().toString().trim(), et_remark.getText().toString().trim(), acctypeid);
                                                }
                                                // The popup closes as soon as the request is queued;
                                                // success or failure is reported later by toast and
                                                // card updates.
                                                alertDialog.dismiss();
                                            }
                                        }
                                    }

                                    // Posts a saving deposit and, on success, updates this card in
                                    // place and sends the member notification through sentNoti.
                                    public void addAmountSaving(final String acno, final String daccno, final String amount, final String remark, final String acctypeid) {
                                        final ProgressDialog progressDialog = new ProgressDialog(RDMemDetailActivity.this);
                                        progressDialog.setMessage("Loading.....");
                                        progressDialog.setCancelable(false);
                                        RequestParams rp = new RequestParams();
                                        rp.put("deviceid", Id);
                                        // With back-date permission the "_date" action is used and
                                        // SendDate is sent as trndate; otherwise the server
                                        // decides the date.
                                        if (PreDatePermission.equalsIgnoreCase("1")) {
                                            rp.put("action", "savingcollection_date");
                                            rp.put("trndate", SendDate);
                                        } else {
                                            rp.put("action", "savingcollection");
                                        }
                                        rp.put("empid", user_id);
                                        rp.put("actionfor", "add");
                                        // Saving deposits send the sub-account id under
                                        // saccountid; the other deposit methods differ mainly in
                                        // this key and the action name.
                                        rp.put("saccountid", daccno);
                                        rp.put("accountid", acno);
                                        rp.put("damount", amount);
                                        rp.put("remark", remark);
                                        rp.put("memberid", AcMember);
                                        rp.put("acctypeid", acctypeid);
                                        rp.put("v_type", "");
                                        rp.put("nar_1", "");
                                        rp.put("database", HomeActivity.Database_Name);

                                        Log.e("Amount_para", rp.toString());
                                        // The handler runs on the main thread, which lets it
                                        // update the card views and show toasts directly.
                                        Server.post(Service_Url, rp, new JsonHttpResponseHandler() {

                                            @Override
                                            public void onStart() {
                                                super.onStart();
                                                // The dialog shows when the request starts and is
                                                // dismissed in every success, error and failure
                                                // branch below.
                                                if (!progressDialog.isShowing()) {
                                                    progressDialog.show();
                                                }
                                            }

                                            @Override
                                            public void onSuccess(int statusCode, Header[] headers, JSONObject responseBody) {
                                                super.onSuccess(statusCode, headers, responseBody);
                                                Log.d("success_res", responseBody.toString());

                                                try {

                                                    // Only a status of "Success", in any letter case,
                                                    // counts; any other status shows the server's msg.
                                                    if (responseBody.has("status") && responseBody.getString("status").equalsIgnoreCase("Success")) {
                                                        progressDialog.dismiss();
                                                        Toast.makeText(RDMemDetailActivity.this, "Successfully Deposited", Toast.LENGTH_LONG).show();
                                                        acc_No.setTextColor(Color.parseColor("#43A047"));

                                                        // depositdetails is split at its first hyphen only;
                                                        // the part before it must be a dd/MM/yyyy date, or
                                                        // the ParseException lands in the catch after the
                                                        // success toast has already shown.
                                                        String date = responseBody.getString("trndatetime");
                                                        String dep = responseBody.getString("depositdetails");
                                                        String[] data = dep.split("-", 2);

                                                        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                                                        SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MM-yyyy");
                                                        SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm a");
                                                        SimpleDateFormat sdf3 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                                                        String convertedDATE = sdf1.format(sdf.parse(data[0]));
                                                        sdf2.format(sdf3.parse(date));

                                                        // The last deposit and amount views now show this
                                                        // deposit, and preAmount2_tx keeps the amount for
                                                        // the receipt.
                                                        tv_lastDeposit.setText(convertedDATE);
                                                        double val1 = Double.parseDouble(responseBody.getString("damount"));
                                                        tv_lastAmount.setText(String.valueOf(toTheFormat.format(val1)));
                                                        preAmount2_tx.setText(String.valueOf(toTheFormat.format(val1)));

                                                        // The new transaction id replaces the deposit id, so
                                                        // the receipt barcode and copy count refer to this
                                                        // deposit.
                                                        ddepositid_tx.setText(responseBody.getString("lasttrnid"));
                                                        // A successful deposit makes message and print
                                                        // available even if the card started with them
                                                        // hidden.
                                                        img_message.setVisibility(View.VISIBLE);
                                                        img_printer.setVisibility(View.VISIBLE);

                                                        // The card's total before this deposit becomes
                                                        // preAmount_tx; the total shown is that plus this
                                                        // deposit, for example 1000.00 + 200 = 1200.00.
                                                        double val2 = Double.parseDouble(tv_totalBalance.getText().toString());
                                                        preAmount_tx.setText(String.valueOf(toTheFormat.format(val2)));
                                                        double val3 = Double.parseDouble(responseBody.getString("damount"));
                                                        tv_totalBalance.setText(String.valueOf(toTheFormat.format(val2 + val3)));

                                                        // Passes the converted date and the server's amount,
                                                        // so the notification matches what the card shows.
                                                        sentNoti(convertedDATE, responseBody.getString("damount"), acc_No.getText().toString(), acctypeid, daccno_tx.getText().toString(), actype_tx.getText().toString());

                                                    } else {
                                                        progressDialog.dismiss();
                                                        Toast.makeText(RDMemDetailActivity.this, responseBody.getString("msg"), Toast.LENGTH_LONG).show();
                                                    }
                                                } catch (ParseException | JSONException e) {
                                                    progressDialog.dismiss();
                                                    Toast.makeText(RDMemDetailActivity.this, "Error occured", Toast.LENGTH_LONG).show();

                                                }

                                            }

                                            @Override
                                            public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
                                                super.onFailure(statusCode, headers, responseBody, error);
                                                progressDialog.dismiss();
                                                Log.e("error..is", ".." + responseBody.toString());
                                                Toast.makeText(RDMemDetailActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                                            }
                                        });

                                    }

                                    // Posts a loan repayment; the flow and card updates match
                                    // addAmountSaving.
                                    public void addAmountloan(final String acno, final String daccno, final String amount, final String remark, final String acctypeid) {
                                        final ProgressDialog progressDialog = new ProgressDialog(RDMemDetailActivity.this);
                                        progressDialog.setMessage("Loading.....");
                                        progressDialog.setCancelable(false);
                                        RequestParams rp = new RequestParams();
                                        rp.put("deviceid", Id);
                                        // Loan collection uses the loancollection actions, with or
                                        // without trndate as for savings.
                                        if (PreDatePermission.equalsIgnoreCase("1")) {
                                            rp.put("action", "loancollection_date");
                                            rp.put("trndate", SendDate);
                                        } else {
                                            rp.put("action", "loancollection");
                                        }
                                        rp.put("empid", user_id);
                                        rp.put("actionfor", "add");
                                        // Loan deposits send the sub-account id under
                                        // loanaccountid.
                                        rp.put("loanaccountid", daccno);
                                        rp.put("accountid", acno);
                                        rp.put("damount", amount);
                                        rp.put("remark", remark);
                                        rp.put("memberid", AcMember);
                                        rp.put("acctypeid", acctypeid);
                                        rp.put("v_type", "");
                                        rp.put("nar_1", "");
                                        rp.put("database", HomeActivity.Database_Name);

                                        Log.e("Amount_para", rp.toString());
                                        Server.post(Service_Url, rp, new JsonHttpResponseHandler() {

                                            @Override
                                            public void onStart() {
                                                super.onStart();
                                                if (!progressDialog.isShowing()) {
                                                    progressDialog.show();
                                                }
                                            }

                                            @Override
                                            public void onSuccess(int statusCode, Header[] headers, JSONObject responseBody) {
                                                super.onSuccess(statusCode, headers, responseBody);
                                                Log.d("success_res", responseBody.toString());

                                                try {

                                                    // On success the card is updated exactly as for a
                                                    // saving deposit.
                                                    if (responseBody.has("status") && responseBody.getString("status").equalsIgnoreCase("Success")) {
                                                        progressDialog.dismiss();
                                                        Toast.makeText(RDMemDetailActivity.this, "Successfully Deposited", Toast.LENGTH_LONG).show();
                                                        acc_No.setTextColor(Color.parseColor("#43A047"));

                                                        String date = responseBody.getString("trndatetime");
                                                        String dep = responseBody.getString("depositdetails");
                                                        String[] data = dep.split("-", 2);

                                                        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                                                        SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MM-yyyy");
                                                        SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm a");
                                                        SimpleDateFormat sdf3 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                                                        String convertedDATE = sdf1.format(sdf.parse(data[0]));
                                                        sdf2.format(sdf3.parse(date));

                                                        tv_lastDeposit.setText(convertedDATE);
                                                        double val1 = Double.parseDouble(responseBody.getString("damount"));
                                                        tv_lastAmount.setText(String.valueOf(toTheFormat.format(val1)));
                                                        preAmount2_tx.setText(String.valueOf(toTheFormat.format(val1)));

                                                        ddepositid_tx.setText(responseBody.getString("lasttrnid"));
                                                        img_message.setVisibility(View.VISIBLE);
                                                        img_printer.setVisibility(View.VISIBLE);

                                                        // Adds the repayment to the shown total the same way
                                                        // as savings, so for this card the total goes up
                                                        // rather than down.
                                                        double val2 = Double.parseDouble(tv_totalBalance.getText().toString());
                                                        preAmount_tx.setText(String.valueOf(toTheFormat.format(val2)));
                                                        double val3 = Double.parseDouble(responseBody.getString("damount"));
                                                        tv_totalBalance.setText(String.valueOf(toTheFormat.format(val2 + val3)));

                                                        // Sends the same member notification as the other
                                                        // deposit types.
                                                        sentNoti(convertedDATE, responseBody.getString("damount"), acc_No.getText().toString(), acctypeid, daccno_tx.getText().toString(), actype_tx.getText().toString());

                                                    } else {
                                                        progressDialog.dismiss();
                                                        Toast.makeText(RDMemDetailActivity.this, responseBody.getString("msg"), Toast.LENGTH_LONG).show();
                                                    }
                                                } catch (ParseException | JSONException e) {
                                                    progressDialog.dismiss();
                                                    Toast.makeText(RDMemDetailActivity.this, "Error occured", Toast.LENGTH_LONG).show();

                                                }

                                            }

                                            @Override
                                            public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
                                                super.onFailure(statusCode, headers, responseBody, error);
                                                progressDialog.dismiss();
                                                Log.e("error..is", ".." + responseBody.toString());
                                                Toast.makeText(RDMemDetailActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                                            }
                                        });

                                    }

                                    // Posts a daily collection, used for type "1" and for type "2"
                                    // with actype "loandaily".
                                    public void addAmountDaily(final String acno, final String daccno, final String amount, final String remark, final String acctypeid) {
                                        final ProgressDialog progressDialog = new ProgressDialog(RDMemDetailActivity.this);
                                        progressDialog.setMessage("Loading.....");
                                        progressDialog.setCancelable(false);
                                        RequestParams rp = new RequestParams();
                                        rp.put("deviceid", Id);
                                        // Daily deposits use the collection actions, with the
                                        // "_date" variant when back-dating is allowed.
                                        if (PreDatePermission.equalsIgnoreCase("1")) {
                                            rp.put("action", "collection_date");
                                            rp.put("trndate", SendDate);
                                        } else {
                                            rp.put("action", "collection");
                                        }
                                        rp.put("empid", user_id);
                                        rp.put("actionfor", "add");
                                        // Daily deposits send the sub-account id under daccountid.
                                        rp.put("daccountid", daccno);
                                        rp.put("accountid", acno);
                                        rp.put("damount", amount);
                                        rp.put("remark", remark);
                                        rp.put("memberid", AcMember);
                                        rp.put("acctypeid", acctypeid);
                                        rp.put("v_type", "");
                                        rp.put("nar_1", "");
                                        rp.put("database", HomeActivity.Database_Name);

                                        Log.e("Amount_para", rp.toString());
                                        Server.post(Service_Url, rp, new JsonHttpResponseHandler() {

                                            @Override
                                            public void onStart() {
                                                super.onStart();
                                                if (!progressDialog.isShowing()) {
                                                    progressDialog.show();
                                                }
                                            }

                                            @Override
                                            public void onSuccess(int statusCode, Header[] headers, JSONObject responseBody) {
                                                super.onSuccess(statusCode, headers, responseBody);
                                                Log.d("success_res", responseBody.toString());

                                                try {

                                                    // On success the card is updated as for savings.
                                                    if (responseBody.has("status") && responseBody.getString("status").equalsIgnoreCase("Success")) {
                                                        progressDialog.dismiss();
                                                        Toast.makeText(RDMemDetailActivity.this, "Successfully Deposited", Toast.LENGTH_LONG).show();
                                                        acc_No.setTextColor(Color.parseColor("#43A047"));

                                                        String date = responseBody.getString("trndatetime");
                                                        String dep = responseBody.getString("depositdetails");
                                                        String[] data = dep.split("-", 2);

                                                        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                                                        SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MM-yyyy");
                                                        SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm a");
                                                        SimpleDateFormat sdf3 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                                                        String convertedDATE = sdf1.format(sdf.parse(data[0]));
                                                        sdf2.format(sdf3.parse(date));

                                                        tv_lastDeposit.setText(convertedDATE);
                                                        double val1 = Double.parseDouble(responseBody.getString("damount"));
                                                        tv_lastAmount.setText(String.valueOf(toTheFormat.format(val1)));
                                                        preAmount2_tx.setText(String.valueOf(toTheFormat.format(val1)));

                                                        ddepositid_tx.setText(responseBody.getString("lasttrnid"));
                                                        img_message.setVisibility(View.VISIBLE);
                                                        img_printer.setVisibility(View.VISIBLE);

                                                        // The previous total becomes the previous amount and
                                                        // the deposit is added to the total.
                                                        double val2 = Double.parseDouble(tv_totalBalance.getText().toString());
                                                        preAmount_tx.setText(String.valueOf(toTheFormat.format(val2)));
                                                        double val3 = Double.parseDouble(responseBody.getString("damount"));
                                                        tv_totalBalance.setText(String.valueOf(toTheFormat.format(val2 + val3)));

                                                        sentNoti(convertedDATE, responseBody.getString("damount"), acc_No.getText().toString(), acctypeid, daccno_tx.getText().toString(), actype_tx.getText().toString());

                                                    } else {
                                                        progressDialog.dismiss();
                                                        Toast.makeText(RDMemDetailActivity.this, responseBody.getString("msg"), Toast.LENGTH_LONG).show();
                                                    }
                                                } catch (ParseException | JSONException e) {
                                                    progressDialog.dismiss();
                                                    Toast.makeText(RDMemDetailActivity.this, "Error occured", Toast.LENGTH_LONG).show();

                                                }

                                            }

                                            @Override
                                            public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
                                                super.onFailure(statusCode, headers, responseBody, error);
                                                progressDialog.dismiss();
                                                Log.e("error..is", ".." + responseBody.toString());
                                                Toast.makeText(RDMemDetailActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                                            }
                                        });

                                    }

                                    // Posts an RD installment for type "4"; the flow matches the
                                    // other deposit methods.
                                    public void addAmountRD(final String acno, final String daccno, final String amount, final String remark, final String acctypeid) {
                                        final ProgressDialog progressDialog = new ProgressDialog(RDMemDetailActivity.this);
                                        progressDialog.setMessage("Loading.....");
                                        progressDialog.setCancelable(false);
                                        RequestParams rp = new RequestParams();
                                        rp.put("deviceid", Id);
                                        // RD uses the rdcollection actions, with trndate only
                                        // under back-date permission.
                                        if (PreDatePermission.equalsIgnoreCase("1")) {
                                            rp.put("action", "rdcollection_date");
                                            rp.put("trndate", SendDate);
                                        } else {
                                            rp.put("action", "rdcollection");
                                        }
                                        rp.put("empid", user_id);
                                        rp.put("actionfor", "add");
                                        // RD deposits send the sub-account id under rdaccountid.
                                        rp.put("rdaccountid", daccno);
                                        rp.put("accountid", acno);
                                        rp.put("damount", amount);
                                        rp.put("remark", remark);
                                        rp.put("memberid", AcMember);
                                        rp.put("acctypeid", acctypeid);
                                        rp.put("v_type", "");
                                        rp.put("nar_1", "");
                                        rp.put("database", HomeActivity.Database_Name);

                                        Log.e("Amount_para", rp.toString());
                                        Server.post(Service_Url, rp, new JsonHttpResponseHandler() {

                                            @Override
                                            public void onStart() {
                                                super.onStart();
                                                if (!progressDialog.isShowing()) {
                                                    progressDialog.show();
                                                }
                                            }

                                            @Override
                                            public void onSuccess(int statusCode, Header[] headers, JSONObject responseBody) {
                                                super.onSuccess(statusCode, headers, responseBody);
                                                Log.d("success_res", responseBody.toString());

                                                try {

                                                    // On success the card is updated as for savings.
                                                    if (responseBody.has("status") && responseBody.getString("status").equalsIgnoreCase("Success")) {
                                                        progressDialog.dismiss();
                                                        Toast.makeText(RDMemDetailActivity.this, "Successfully Deposited", Toast.LENGTH_LONG).show();
                                                        acc_No.setTextColor(Color.parseColor("#43A047"));

                                                        String date = responseBody.getString("trndatetime");
                                                        String dep = responseBody.getString("depositdetails");
                                                        String[] data = dep.split("-", 2);

                                                        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                                                        SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MM-yyyy");
                                                        SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm a");
                                                        SimpleDateFormat sdf3 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                                                        String convertedDATE = sdf1.format(sdf.parse(data[0]));
                                                        sdf2.format(sdf3.parse(date));

                                                        tv_lastDeposit.setText(convertedDATE);
                                                        double val1 = Double.parseDouble(responseBody.getString("damount"));
                                                        tv_lastAmount.setText(String.valueOf(toTheFormat.format(val1)));
                                                        preAmount2_tx.setText(String.valueOf(toTheFormat.format(val1)));

                                                        ddepositid_tx.setText(responseBody.getString("lasttrnid"));
                                                        img_message.setVisibility(View.VISIBLE);
                                                        img_printer.setVisibility(View.VISIBLE);

                                                        // Reads the total back from the view; this works
                                                        // because toTheFormat writes a point decimal with no
                                                        // grouping.
                                                        double val2 = Double.parseDouble(tv_totalBalance.getText().toString());
                                                        preAmount_tx.setText(String.valueOf(toTheFormat.format(val2)));
                                                        double val3 = Double.parseDouble(responseBody.getString("damount"));
                                                        tv_totalBalance.setText(String.valueOf(toTheFormat.format(val2 + val3)));

                                                        sentNoti(convertedDATE, responseBody.getString("damount"), acc_No.getText().toString(), acctypeid, daccno_tx.getText().toString(), actype_tx.getText().toString());

                                                    } else {
                                                        progressDialog.dismiss();
                                                        Toast.makeText(RDMemDetailActivity.this, responseBody.getString("msg"), Toast.LENGTH_LONG).show();
                                                    }
                                                } catch (ParseException | JSONException e) {
                                                    progressDialog.dismiss();
                                                    Toast.makeText(RDMemDetailActivity.this, "Error occured", Toast.LENGTH_LONG).show();

                                                }

                                            }

                                            @Override
                                            public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
                                                super.onFailure(statusCode, headers, responseBody, error);
                                                progressDialog.dismiss();
                                                Log.e("error..is", ".." + responseBody.toString());
                                                Toast.makeText(RDMemDetailActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                                            }
                                        });

                                    }
                                });

                                // Cancel closes the popup without sending anything.
                                btnCancel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        alertDialog.dismiss();
                                    }
                                });

                                alertDialog.show();
                            }
                        });

                        // The remark icon stores this card's account number in the session before
                        // opening the remark list.
                        img_remark.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                sessionManager.setAccNo(acc_No.getText().toString());
                                all_remark();

                            }

                            // Shows the remark dialog at once; the list fills when
                            // prepareListData's response arrives.
                            public void all_remark() {
                                LayoutInflater inflaterLayout = LayoutInflater.from(RDMemDetailActivity.this);
                                View dialogLayout = inflaterLayout.inflate(R.layout.remark_list_popup, null);
                                RecyclerView recyclerView = (RecyclerView) dialogLayout.findViewById(R.id.recycler_pay);
                                recyclerView.setLayoutManager(new LinearLayoutManager(RDMemDetailActivity.this));
                                // Binds the adapter to the shared remark list, which the response
                                // handler fills.
                                remarkListAdapter = new RemarkListAdapter(RDMemDetailActivity.this, remarkListDAOs);
                                recyclerView.setAdapter(remarkListAdapter);

                                AlertDialog.Builder builder = new AlertDialog.Builder(RDMemDetailActivity.this);
                                builder.setView(dialogLayout);

                                AlertDialog alertDialog = builder.create();
                                alertDialog.setCanceledOnTouchOutside(true);

                                // Clearing before the request keeps entries from a previous
                                // opening from appearing twice; without a network the old entries
                                // stay and the dialog still opens.
                                if (CheckConnection.haveNetworkConnection(RDMemDetailActivity.this)) {
                                    remarkListDAOs.clear();
                                    remarkListAdapter.notifyDataSetChanged();
                                    prepareListData();
                                } else {
                                    Toast.makeText(RDMemDetailActivity.this, "Network is not available", Toast.LENGTH_LONG).show();
                                }
                                alertDialog.show();
                            }

                            // Fetches the remark types for the agent and appends them to the
                            // shared list.
                            public void prepareListData() {
                                final ProgressDialog progressDialog = new ProgressDialog(RDMemDetailActivity.this);
                                progressDialog.setMessage("Loading.....");
                                progressDialog.setCancelable(false);
                                RequestParams rp = new RequestParams();
                                rp.put("deviceid", Id);
                                rp.put("action", "payremark");
                                rp.put("empid", user_id);
                                rp.put("actionfor", "Remark");
                                rp.put("database", HomeActivity.Database_Name);

                                Log.e("remark_para", rp.toString());
                                Server.post(Service_Url, rp, new JsonHttpResponseHandler() {

                                    @Override
                                    public void onStart() {
                                        super.onStart();
                                        if (!progressDialog.isShowing()) {
                                            progressDialog.show();
                                        }
                                    }

                                    @Override
                                    public void onSuccess(int statusCode, Header[] headers, JSONObject responseBody) {
                                        super.onSuccess(statusCode, headers, responseBody);
                                        Log.d("success_res", responseBody.toString());

                                        try {

                                            if (responseBody.has("status") && responseBody.getString("status").equalsIgnoreCase("success")) {
                                                progressDialog.dismiss();
                                                // The server returns the remark rows under the key
                                                // "date".
                                                JSONArray jarray = responseBody.getJSONArray("date");
                                                for (int i = 0; i < jarray.length(); i++) {
                                                    remarkListDAO = new RemarkListDAO();
                                                    JSONObject object = jarray.getJSONObject(i);
                                                    remarkListDAO.setRemarktypeid(object.getString("remarktypeid"));
                                                    remarkListDAO.setRemarktypename(object.getString("remarktypename"));
                                                    // Each row becomes one RemarkListDAO with its id and
                                                    // name; notifyDataSetChanged after the loop redraws
                                                    // the list once.
                                                    remarkListDAOs.add(remarkListDAO);

                                                }
                                                remarkListAdapter.notifyDataSetChanged();
                                            } else {
                                                progressDialog.dismiss();
                                                Toast.makeText(RDMemDetailActivity.this, responseBody.getString("msg"), Toast.LENGTH_LONG).show();
                                            }
                                        } catch (JSONException e) {
                                            progressDialog.dismiss();
                                            Toast.makeText(RDMemDetailActivity.this, "Error occured", Toast.LENGTH_LONG).show();

                                        }

                                    }

                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
                                        super.onFailure(statusCode, headers, responseBody, error);
                                        progressDialog.dismiss();
                                        Toast.makeText(RDMemDetailActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                                    }
                                });
                            }
                        });

                        // Reads the amounts back from this card's views, treating empty text as 0,
                        // and opens the receipt preview.
                        img_printer.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                double val1;
                                // tv_lastAmount holds the last deposit amount, formatted to two
                                // decimals when a credit was present.
                                if (tv_lastAmount.getText().toString().equalsIgnoreCase("")) {
                                    val1 = 0;
                                } else {
                                    val1 = Double.valueOf(tv_lastAmount.getText().toString());
                                }


                                double val2;
                                // preAmount_tx holds the total before the last deposit made in
                                // this session, or the closing balance if none was made.
                                if (preAmount_tx.getText().toString().equalsIgnoreCase("")) {
                                    val2 = 0;
                                } else {
                                    val2 = Double.valueOf(preAmount_tx.getText().toString());
                                }

                                double val3;
                                // preAmount2_tx is set only by a deposit in this session; until
                                // then an empty text counts as 0.
                                if (preAmount2_tx.getText().toString().equalsIgnoreCase("")) {
                                    val3 = 0;
                                } else {
                                    val3 = Double.valueOf(preAmount2_tx.getText().toString());
                                }

                                // The deposit id is passed twice, once as the barcode transaction
                                // id and once for the copy-count requests.
                                printData(tv_lastDeposit.getText().toString(), val1, acc_No.getText().toString(), daccno_tx.getText().toString(), AcName + " " + AcSName, ddepositid_tx.getText().toString(), ddepositid_tx.getText().toString(), acctypeid_tx.getText().toString(), val2, val3, actype_tx.getText().toString(), acopendate_tx.getText().toString());
                            }
                        });

                        // The message icon asks the server to notify the member about the last
                        // deposit shown on the card.
                        img_message.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                sendMessage(tv_lastDeposit.getText().toString(), tv_lastAmount.getText().toString(), acc_No.getText().toString(), AcMember, acctypeid_tx.getText().toString(), daccno_tx.getText().toString(), actype_tx.getText().toString());

                            }

                            // Posts a notifymember request with the card's date, amount and ids
                            // plus the SMS sender name and key from the session; the server's
                            // status decides the toast.
                            public void sendMessage(final String date, final String amount, final String acctnno, final String memberid, final String acctype, final String accid, final String actype) {
                                final ProgressDialog progressDialog = new ProgressDialog(RDMemDetailActivity.this);
                                progressDialog.setMessage("Loading.....");
                                progressDialog.setCancelable(false);
                                RequestParams rp = new RequestParams();
                                rp.put("deviceid", Id);
                                rp.put("action", "notifymember");
                                rp.put("empid", user_id);
                                rp.put("empname", user_name);
                                rp.put("amount", amount);
                                rp.put("mdate", date);
                                rp.put("accountno", acctnno);
                                rp.put("memberid", memberid);
                                rp.put("acctypeid", acctype);
                                rp.put("accountid", accid);
                                rp.put("actype", actype);
                                rp.put("sendername", Sender_Name);
                                rp.put("smsauthkey", SmsAuth_key);
                                rp.put("database", HomeActivity.Database_Name);

                                Server.post(Service_Url, rp, new JsonHttpResponseHandler() {

                                    @Override
                                    public void onStart() {
                                        super.onStart();
                                        if (!progressDialog.isShowing()) {
                                            progressDialog.show();
                                        }
                                    }

                                    @Override
                                    public void onSuccess(int statusCode, Header[] headers, JSONObject responseBody) {
                                        super.onSuccess(statusCode, headers, responseBody);
                                        Log.d("success_res", responseBody.toString());

                                        try {

                                            if (responseBody.has("status") && responseBody.getString("status").equalsIgnoreCase("Success")) {
                                                progressDialog.dismiss();
                                                Toast.makeText(RDMemDetailActivity.this, "Successfully Sent", Toast.LENGTH_LONG).show();
                                            } else {
                                                progressDialog.dismiss();
                                                Toast.makeText(RDMemDetailActivity.this, responseBody.getString("msg"), Toast.LENGTH_LONG).show();
                                            }
                                        } catch (JSONException e) {
                                            progressDialog.dismiss();
                                            Toast.makeText(RDMemDetailActivity.this, "Error occured", Toast.LENGTH_LONG).show();

                                        }

                                    }

                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
                                        super.onFailure(statusCode, headers, responseBody, error);
                                        progressDialog.dismiss();
                                        Log.e("error..is..", ".." + responseBody.toString());
                                        Toast.makeText(RDMemDetailActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                                    }
                                });
                            }
                        });

                        // The card is added only after all its listeners are set, so a card in the
                        // list is fully wired.
                        lay_nextdata.addView(cardRow);
                    }
                } else {
                    return;
                }
            } else {
                // Reached only when AcAccount is null.
                Toast.makeText(this, "Data Not Found", Toast.LENGTH_LONG).show();
            }
        } catch (ParseException | JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts a notificationmember request after a successful deposit, sending the server key from
     * the session; a failure only shows a toast and does not undo the deposit.
     */
    public void sentNoti(final String date, final String amount, final String acctnno, final String acctypeid, final String accid, final String actype) {
        final ProgressDialog progressDialog = new ProgressDialog(RDMemDetailActivity.this);
        progressDialog.setMessage("Loading.....");
        progressDialog.setCancelable(false);
        RequestParams rp = new RequestParams();
        rp.put("deviceid", Id);
        rp.put("action", "notificationmember");
        rp.put("empid", user_id);
        rp.put("amount", amount);
        rp.put("mdate", date);
        rp.put("accountno", acctnno);
        rp.put("memberid", AcMember);
        rp.put("acctypeid", acctypeid);
        rp.put("accountid", accid);
        rp.put("actype", actype);
        rp.put("database", HomeActivity.Database_Name);
        // The server key is the only value this request adds over the member notify request.
        rp.put("serverkey", Server_key);

        Server.post(Service_Url, rp, new JsonHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                Log.d("success_res", responseBody.toString());

                try {

                    // A "Success" status in any case shows "Successfully Sent"; otherwise the
                    // server's msg is shown.
                    if (responseBody.has("status") && responseBody.getString("status").equalsIgnoreCase("Success")) {
                        progressDialog.dismiss();
                        Toast.makeText(RDMemDetailActivity.this, "Successfully Sent", Toast.LENGTH_LONG).show();
                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(RDMemDetailActivity.this, responseBody.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    progressDialog.dismiss();
                    Toast.makeText(RDMemDetailActivity.this, "Error occured", Toast.LENGTH_LONG).show();

                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                progressDialog.dismiss();
                Log.e("error..is..", ".." + responseBody.toString());
                Toast.makeText(RDMemDetailActivity.this, "Error occured", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Opens the receipt preview for one card: builds a Code 128 barcode from the deposit id and
     * type id, and wires the print button to the copy-count and print chain.
     */
    private void printData(final String priDate, final double priAmount, final String priAccNo, final String daccountNo, final String priMemName, final String priTrnId, final String ddpositid, final String acctypeid, final double preAmount, final double preAmount2, final String actypename, final String acopendate) {
        Log.e("Data..", ".." + priDate + "..." + priAmount + "..." + priAccNo + "..." + priMemName + "..." + priTrnId + "..." + ddpositid + "..." + acctypeid + "..." + preAmount + "..." + preAmount2 + "..." + actypename + "..." + acopendate);
        LayoutInflater inflaterLayout = LayoutInflater.from(this);
        View dialogLayout = inflaterLayout.inflate(R.layout.printr_popup, null);

        ImageView img_cancel = (ImageView) dialogLayout.findViewById(R.id.img_cancel);
        final TextView copyTx2 = (TextView) dialogLayout.findViewById(R.id.copyTx);
        message = "";
        // Forces the linear barcode branch in CreateImage.
        type = "Barcode";
        imageView = (ImageView) dialogLayout.findViewById(R.id.image_imageview);
        message = priTrnId;
        // An empty deposit id shows an "Invalid input!" dialog instead of a barcode, and the
        // preview still opens.
        if (!message.equals("") && !type.equals("")) {
            // The barcode text joins the deposit id and type id, for example deposit id "57" and
            // type "4" give "TR57AT4".
            message = "TR" + priTrnId + "AT" + acctypeid;
            Bitmap bitmap = null;
            try {
                // The bitmap is also kept in myBitmap because the print thread prints that field.
                bitmap = CreateImage(message, type);
                myBitmap = bitmap;
            } catch (WriterException e) {
                e.printStackTrace();
            }

            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            }
        } else {
            AlertDialog.Builder dialog = new AlertDialog.Builder(RDMemDetailActivity.this);
            dialog.setTitle("Error");
            dialog.setMessage("Invalid input!");
            dialog.setCancelable(false);
            dialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });

            AlertDialog d = dialog.create();
            d.show();
        }

        // Printing is a chain of three steps: fetch the stored copy count, store the count plus
        // one, then print with that number.
        Button btnPrint = (Button) dialogLayout.findViewById(R.id.mPrint);
        btnPrint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final ProgressDialog progressDialog = new ProgressDialog(RDMemDetailActivity.this);
                progressDialog.setMessage("Loading.....");
                progressDialog.setCancelable(false);
                RequestParams rp = new RequestParams();
                rp.put("deviceid", Id);
                // Asks how many copies of this deposit's receipt have been printed.
                rp.put("action", "noofprintcopy");
                rp.put("empid", user_id);
                rp.put("depositid", ddpositid);
                rp.put("acctype", acctypeid);
                rp.put("database", HomeActivity.Database_Name);

                Log.e("remark_para", rp.toString());
                Server.post(Service_Url, rp, new JsonHttpResponseHandler() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        if (!progressDialog.isShowing()) {
                            progressDialog.show();
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);
                        Log.d("success_res", responseBody.toString());

                        try {

                            // Only a "success" status, in any case, starts the chain; otherwise
                            // the server's msg is shown.
                            if (responseBody.has("status") && responseBody.getString("status").equalsIgnoreCase("success")) {
                                progressDialog.dismiss();
                                // Each row in the data array starts its own update and print, so a
                                // response with two rows prints two receipts.
                                JSONArray jarray = responseBody.getJSONArray("data");
                                for (int i = 0; i < jarray.length(); i++) {

                                    JSONObject object = jarray.getJSONObject(i);

                                    String dateString = object.getString("trndate");
                                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                                    // "hh" is the 12-hour hour and "a" adds the marker, so
                                    // 14:05 is printed as "02:05 PM".
                                    DateFormat dfTime = new SimpleDateFormat("hh:mm a");
                                    // trndate must be yyyy-MM-dd HH:mm:ss; a mismatch is caught
                                    // below, dismisses the dialog and prints nothing.
                                    Date dateParse = sdf.parse(dateString);

                                    String printTime = dfTime.format(dateParse);
                                    // The next copy number is the stored count plus one. For
                                    // example, "2" becomes "3". An empty or null printno counts as 0.
                                    String printNo = String.valueOf(object.optInt("printno", 0) + 1);
                                    // Passes the deposit id given as priTrnId with the new copy
                                    // number and the formatted time.
                                    updateCopy(printNo, priTrnId, acctypeid, printTime);
                                }
                            } else {
                                progressDialog.dismiss();
                                Toast.makeText(RDMemDetailActivity.this, responseBody.getString("msg"), Toast.LENGTH_LONG).show();
                            }

                        } catch (ParseException e) {
                            progressDialog.dismiss();
                            e.printStackTrace();
                        } catch (JSONException e) {
                            progressDialog.dismiss();
                            Toast.makeText(RDMemDetailActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                        }

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
                        super.onFailure(statusCode, headers, responseBody, error);
                        progressDialog.dismiss();
                        Toast.makeText(RDMemDetailActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                    }
                });
            }


            // Stores the new copy number on the server and prints only after the server reports
            // success, so the printed copy number matches the stored one.
            public void updateCopy(final String printNo, final String depositId, final String acctype, final String time) {
                final ProgressDialog progressDialog = new ProgressDialog(RDMemDetailActivity.this);
                progressDialog.setMessage("Loading.....");
                progressDialog.setCancelable(false);
                RequestParams rp = new RequestParams();
                rp.put("deviceid", Id);
                rp.put("action", "updateprintcopy");
                rp.put("empid", user_id);
                rp.put("depositid", depositId);
                // printNo is the stored count plus one, computed in the previous step.
                rp.put("printno", printNo);
                rp.put("acctype", acctype);
                rp.put("database", HomeActivity.Database_Name);

                Log.e("para", rp.toString());
                Server.post(Service_Url, rp, new JsonHttpResponseHandler() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        if (!progressDialog.isShowing()) {
                            progressDialog.show();
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);
                        Log.d("success_res", responseBody.toString());

                        try {

                            if (responseBody.has("status") && responseBody.getString("status").equalsIgnoreCase("Success")) {
                                progressDialog.dismiss();
                                Toast.makeText(RDMemDetailActivity.this, "Successfully Update", Toast.LENGTH_LONG).show();
                                final String priTime = time;
                                final String priNo = printNo;
                                // Prints with the time from the transaction date and the new copy
                                // number.
                                printDataButton(priTime, priNo);

                            } else {
                                progressDialog.dismiss();
                                Toast.makeText(RDMemDetailActivity.this, responseBody.getString("msg"), Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            progressDialog.dismiss();
                            Toast.makeText(RDMemDetailActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                        }

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
                        super.onFailure(statusCode, headers, responseBody, error);
                        progressDialog.dismiss();
                        Log.e("error..is", ".." + responseBody.toString());
                        Toast.makeText(RDMemDetailActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                    }
                });
            }

            // Prints the receipt on a background thread, keeping the Bluetooth writes and the
            // pause off the main thread.
            public void printDataButton(final String priTime, final String priNo) {
                {
                    Thread t = new Thread() {
                        @Override
                        public void run() {
                            // Locking on the class lets only one receipt write at a time, since
                            // all print helpers share the static outputStream.
                            synchronized (RDMemDetailActivity.class) {
                            try {
                                // Available balance is the earlier total plus this session's
                                // deposit, and the previous amount is that minus the last deposit.
                                // For example 1000 + 200 gives 1200.00 available and 1200 - 200
                                // gives 1000.00 previous; with no deposit this session a closing
                                // balance of 1200 and a last credit of 200 print the same figures.
                                double val3 = preAmount + preAmount2;
                                double val4 = val3 - priAmount;

                                final String finalamt = String.valueOf(toTheFormat.format(priAmount));
                                final String totalAmt = String.valueOf(toTheFormat.format(val3));
                                // This String named preAmount shadows the double parameter only
                                // from here on, so val3 above still uses the number.
                                final String preAmount = String.valueOf(toTheFormat.format(val4));

                                // The preview's copy number view can only be changed on the main
                                // thread.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        copyTx2.setText(priNo);
                                    }
                                });
                                OutputStream opstream = null;
                                try {
                                    // Reads the socket set up by the printer connection screen; a
                                    // null socket throws a NullPointerException that the outer
                                    // catch logs, so nothing prints.
                                    opstream = PrinterConnectionActivity.mBluetoothSocket
                                            .getOutputStream();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }

                                outputStream = opstream;
                                try {
                                    try {
                                        // Waits five seconds before any byte is written; an
                                        // interrupt only logs and printing goes on.
                                        Thread.sleep(5000);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }

                                    // The stream is taken again after the pause and stored in the
                                    // static field that every print helper writes to.
                                    outputStream = PrinterConnectionActivity.mBluetoothSocket
                                            .getOutputStream();
                                    // Starts with the same three bytes printCustom writes for size
                                    // 0.
                                    byte[] printformat = {0x1B, 0x21, 0x03};
                                    outputStream.write(printformat);
                                    String msg = "", msg2 = "", msg4 = "", msg5 = "";

                                    // The header is the society name, city and phone, then the
                                    // collection date with the transaction time.
                                    msg = SocietyName;
                                    msg2 = SocietyCity;
                                    msg4 = "Ph.No. " + SocietyPh;

                                    // Padding to 32 characters fills the line; for example
                                    // "Coll.Dt:" (8) plus a 10-character date, a space and "02:05
                                    // PM" (8) is 27, so 5 spaces follow.
                                    msg5 = leftRightAlign("Coll.Dt:" + priDate + " " + priTime, "");
                                    printCustom(msg, 1, 1);
                                    printCustom(msg2, 1, 1);
                                    printCustom(msg4, 0, 1);
                                    printText(msg5);
                                    printNewLine();

                                    // The name line has an empty right part, so it is padded with
                                    // trailing spaces; a name line of 32 characters or more prints
                                    // unpadded.
                                    String str1 = "Name:" + priMemName;
                                    String str12 = "";
                                    String str2 = "Pnt.Dt:" + formattedDate;
                                    String str22 = "Copy No:" + priNo;
                                    String Strg3 = leftRightAlign(str1, str12);
                                    printText(Strg3);
                                    printNewLine();

                                    // Print date on the left, copy number pushed to the right
                                    // edge.
                                    String Strg4 = leftRightAlign(str2, str22);
                                    printText(Strg4);
                                    printNewLine();

                                    // Account open date and account type name share one line.
                                    String str3 = "A/c Dt:" + acopendate;
                                    String str32 = "Type:" + actypename;
                                    String Strg5 = leftRightAlign(str3, str32);
                                    printText(Strg5);
                                    printNewLine();

                                    // A 32-character array of zero chars becomes a row of 32
                                    // hyphens, the receipt's line width.
                                    int length = 32;
                                    char[] array = new char[length];
                                    String string = new String(array);
                                    String dashes = string.replace("\0", "-");
                                    printCustom(dashes, 0, 1);

                                    // Column headings, then the account number with the collected
                                    // amount at the right edge.
                                    String st2 = "Account No.";
                                    String st21 = "Amount";
                                    String Strgst2 = leftRightAlign(st2, st21);
                                    printText(Strgst2);
                                    printNewLine();

                                    String st3 = priAccNo;
                                    String st31 = finalamt;
                                    String Strgst3 = leftRightAlign(st3, st31);
                                    printText(Strgst3);
                                    printNewLine();

                                    int length2 = 32;
                                    char[] array2 = new char[length2];
                                    String string2 = new String(array2);
                                    String dashes2 = string2.replace("\0", "-");
                                    printCustom(dashes2, 0, 1);

                                    // The totals section prints previous amount, collected amount
                                    // and available balance, each right-aligned by leftRightAlign.
                                    String st_preamt = "Previous Amount:";
                                    String st_preamt2 = preAmount;
                                    String Strg_preamt = leftRightAlign(st_preamt, st_preamt2);
                                    printText(Strg_preamt);
                                    printNewLine();

                                    String st_colamt = "Coll. Amount:";
                                    String st_colamt2 = finalamt;
                                    String Strg_colamt = leftRightAlign(st_colamt, st_colamt2);
                                    printText(Strg_colamt);
                                    printNewLine();
                                    String st_frwamt = "Available Balance:";
                                    String st_frwamt2 = totalAmt;
                                    String Strg_frwamt = leftRightAlign(st_frwamt, st_frwamt2);
                                    printText(Strg_frwamt);
                                    printNewLine();

                                    // The agent's name and mobile come from the session's user
                                    // details.
                                    String st4 = "Coll.Agent:";
                                    String st42 = user_name;
                                    String Strgst4 = leftRightAlign(st4, st42);
                                    printText(Strgst4);
                                    printNewLine();

                                    String st41 = "Agent Mob:";
                                    String st421 = user_mob;
                                    String Strgst41 = leftRightAlign(st41, st421);
                                    printText(Strgst41);
                                    printNewLine();

                                    // Prints the barcode kept in myBitmap, centered, followed by a
                                    // blank line.
                                    printPhoto(myBitmap);
                                    printNewLine();

                                    String st18 = "@LiveOn";
                                    printCustom(st18, 0, 1);
                                    printNewLine();

                                    // Flushing pushes any buffered bytes to the printer before the
                                    // thread ends.
                                    outputStream.flush();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }

                            } catch (Exception e) {
                                Log.e("MainActivity", "Exe ", e);
                            }
                            }
                        }
                    };
                    t.start();
                }
            }
        });
        // The preview closes only through its cancel icon, not by touching outside.
        AlertDialog.Builder builder = new AlertDialog.Builder(RDMemDetailActivity.this);
        builder.setView(dialogLayout);
        final AlertDialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(false);

        img_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }


    /**
     * Encodes the text in the symbology named by csv and turns the bit matrix into an opaque black
     * and white bitmap; encode errors reach the caller as WriterException.
     */
    public Bitmap CreateImage(String message3, String csv) throws WriterException {
        BitMatrix bitMatrix;
        // Square symbologies use size by size; linear codes and PDF 417 use size_width by
        // size_height.
        switch (csv) {
            case "QR Code":
                bitMatrix = new MultiFormatWriter().encode(
                        message3,
                        BarcodeFormat.QR_CODE,
                        size,
                        size
                );
                break;
            case "Barcode":
                bitMatrix = new MultiFormatWriter().encode(
                        message3,
                        BarcodeFormat.CODE_128,
                        size_width,
                        size_height
                );
                break;
            case "Data Matrix":
                bitMatrix = new MultiFormatWriter().encode(
                        message3,
                        BarcodeFormat.DATA_MATRIX,
                        size,
                        size
                );
                break;
            case "PDF 417":
                bitMatrix = new MultiFormatWriter().encode(
                        message3,
                        BarcodeFormat.PDF_417,
                        size_width,
                        size_height
                );
                break;
            case "Barcode-39":
                bitMatrix = new MultiFormatWriter().encode(
                        message3,
                        BarcodeFormat.CODE_39,
                        size_width,
                        size_height
                );
                break;
            case "Barcode-93":
                bitMatrix = new MultiFormatWriter().encode(
                        message3,
                        BarcodeFormat.CODE_93,
                        size_width,
                        size_height
                );
                break;
            case "AZTEC":
                bitMatrix = new MultiFormatWriter().encode(
                        message3,
                        BarcodeFormat.AZTEC,
                        size,
                        size
                );
                break;
            // An unknown name falls back to a QR code.
            default:
                bitMatrix = new MultiFormatWriter().encode(
                        message3,
                        BarcodeFormat.QR_CODE,
                        size,
                        size
                );
                break;
        }
        final int WHITE = 0xFFFFFFFF;
        final int BLACK = 0xFF000000;

        int width = bitMatrix.getWidth();
        int height = bitMatrix.getHeight();
        // One ARGB value per module, stored row by row.
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                // The pixel at column x of row y sits at y * width + x; with width 250, column 3
                // of row 2 is index 503.
                pixels[offset + x] = bitMatrix.get(x, y) ? BLACK : WHITE;
            }
        }

        // ARGB_8888 keeps the full opaque colors written above.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * Writes one centered or aligned line: a mode sequence chosen by size, an alignment command
     * chosen by align, the text, then a line feed.
     */
    private void printCustom(String msg, int size, int align) {
        //Print config "mode"
        byte[] cc = new byte[]{0x1B, 0x21, 0x03};  // 0- normal size text
        byte[] bb = new byte[]{0x1B, 0x21, 0x08};  // 1- only bold text
        byte[] bb2 = new byte[]{0x1B, 0x21, 0x20};
        byte[] bb3 = new byte[]{0x1B, 0x21, 0x10};
        try {
            // Sizes 0 to 3 each write one three-byte sequence; any other size writes none and the
            // printer keeps its last mode.
            switch (size) {
                case 0:
                    outputStream.write(cc);
                    break;
                case 1:
                    outputStream.write(bb);
                    break;
                case 2:
                    outputStream.write(bb2);
                    break;
                case 3:
                    outputStream.write(bb3);
                    break;
            }

            // Any align other than 0, 1 or 2 writes no command, so the last alignment stays.
            switch (align) {
                case 0:
                    //left align
                    outputStream.write(PrinterCommands.ESC_ALIGN_LEFT);
                    break;
                case 1:
                    //center align
                    outputStream.write(PrinterCommands.ESC_ALIGN_CENTER);
                    break;
                case 2:
                    //right align
                    outputStream.write(PrinterCommands.ESC_ALIGN_RIGHT);
                    break;
            }
            // getBytes uses the platform's default charset.
            outputStream.write(msg.getBytes());
            // Byte 10 is the ASCII line feed, ending the line after the text.
            outputStream.write(10);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Converts the bitmap with Utils.decodeBitmap, centers it and writes it followed by a feed; a
     * null bitmap is only logged.
     */
    public void printPhoto(Bitmap bitmap) {
        try {
            if (bitmap != null) {
                byte[] command = Utils.decodeBitmap(bitmap);
                outputStream.write(PrinterCommands.ESC_ALIGN_CENTER);
                printText(command);
            } else {
                Log.e("Print Photo error", "the file isn't exists");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("PrintTools", "the file isn't exists");
        }
    }

    /**
     * Writes PrinterCommands.FEED_LINE, used after every text line written with printText.
     */
    private void printNewLine() {
        try {
            outputStream.write(PrinterCommands.FEED_LINE);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the text with no mode, alignment or line feed, so it uses the mode and alignment left
     * by the last printCustom.
     */
    private void printText(String msg) {
        try {
            // Print normal text
            outputStream.write(msg.getBytes());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Pads between two strings so the pair fills a 32-character line; for example "Account No."
     * (11) and "Amount" (6) get 15 spaces to make 32. Pairs of 32 characters or more are returned
     * joined without any space.
     */
    private String leftRightAlign(String str1, String str2) {
        String ans = str1 + str2;
        if (ans.length() < 32) {
            int n = (32 - (str1.length() + str2.length()));
            int len = n;
            // A new char array is all zero chars; replacing them gives n spaces.
            char[] array = new char[len];
            String strrr = new String(array);
            String str = strrr.replace("\0", " ");
            ans = str1 + str + str2;
        }
        return ans;
    }

    /**
     * Writes raw bytes and then a line feed, used for the converted barcode image.
     */
    private void printText(byte[] msg) {
        try {
            // Print normal text
            outputStream.write(msg);
            printNewLine();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Up and Back both leave by starting the member list and then finishing this activity and the
     * ones below it in the task that share its affinity.
     */
    @Override
    public boolean onSupportNavigateUp() {
        finish();
        startActivity(new Intent(RDMemDetailActivity.this, RDMemberListActivity.class));
        ActivityCompat.finishAffinity(RDMemDetailActivity.this);
        return true;
    }

    @Override
    public void onBackPressed() {
        finish();
        startActivity(new Intent(RDMemDetailActivity.this, RDMemberListActivity.class));
        ActivityCompat.finishAffinity(RDMemDetailActivity.this);

    }

    /**
     * Returns the text before the space that ends the given word count, counting every space, or
     * an empty string when there are fewer spaces. For example "A B C" with 2 returns "A B", and
     * with 3 returns "".
     */
    public static String firstWords(String s, int wordCount) {
        for (int i = 0; i < s.length(); i++) {
            char ch = s.charAt(i);
            if (ch == ' ') {
                wordCount--;
            }
            if (wordCount == 0) {
                return s.substring(0, i);
            }
        }
        // Reaching the end means the string had fewer spaces than wordCount, so the last word
        // never ends in a space and is not returned.
        return "";
    }

    /**
     * Only the SMS request code is handled; on grant the member's mobile number receives
     * USERAcMESSAGE, otherwise a failure toast is shown.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_SEND_SMS: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    sendSMSToUser(AcMemberMobno, USERAcMESSAGE);
                } else {

                    Toast.makeText(getApplicationContext(),
                            "SMS faild, please try again.", Toast.LENGTH_LONG).show();
                    return;
                }
            }
        }
    }

    /**
     * Queues one SMS and registers an "SMS_SENT" broadcast for when it leaves the device; the
     * toast appears right away and does not wait for that broadcast.
     */
    public void sendSMSToUser(String Mobileno, String Message) {
        PendingIntent sentPI = PendingIntent.getBroadcast(this, 0, new Intent(
                "SMS_SENT"), 0);
        SmsManager.getDefault().sendTextMessage(Mobileno, null, Message, sentPI, null);
        Log.e("datamag", "..." + Mobileno + "..." + Message);
        Toast.makeText(getApplicationContext(), "SMS Sent...",
                Toast.LENGTH_LONG).show();
    }

    /**
     * Loads the SMS template and, on success with a network, starts preDatePer; a failure here
     * means the permission check never runs.
     */
    public void smsTemplate() {
        final ProgressDialog progressDialog = new ProgressDialog(RDMemDetailActivity.this);
        progressDialog.setMessage("Loading.....");
        // Unlike the other dialogs this one can be cancelled, which only hides it while the
        // request continues.
        progressDialog.setCancelable(true);
        RequestParams rp = new RequestParams();
        rp.put("deviceid", Id);
        rp.put("action", "smstemplate");
        rp.put("database", HomeActivity.Database_Name);
        Log.e("para", rp.toString());
        Server.post(Service_Url, rp, new JsonHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                Log.d("success", responseBody.toString());
                try {
                    if (responseBody.has("status") && responseBody.getString("status").equalsIgnoreCase("Success")) {
                        progressDialog.dismiss();
                        JSONArray jsonarray = responseBody.getJSONArray("data");
                        if (jsonarray.length() > 0) {
                            // Each row overwrites SMStemplate, so the last row decides the value,
                            // and an empty or "null" template becomes an empty string.
                            for (int i = 0; i < jsonarray.length(); i++) {
                                JSONObject object = jsonarray.getJSONObject(i);
                                if (object.getString("smstemplate").equalsIgnoreCase("") || object.getString("smstemplate") == null || object.getString("smstemplate").equalsIgnoreCase("null")) {
                                    SMStemplate = "";
                                } else {
                                    SMStemplate = object.getString("smstemplate");
                                }
                            }
                        }

                        // Chained here so the permission request starts only after the template
                        // request has succeeded.
                        if (CheckConnection.haveNetworkConnection(getApplicationContext())) {
                            preDatePer();
                        } else {
                            Toast.makeText(getApplicationContext(), "Network is not available", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(RDMemDetailActivity.this, responseBody.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    progressDialog.dismiss();
                    Toast.makeText(RDMemDetailActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                progressDialog.dismiss();
                Toast.makeText(RDMemDetailActivity.this, "Error occured", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Reads the back-date permission; the last row decides PreDatePermission and whether the date
     * filter is visible. An empty data array leaves both unchanged.
     */
    public void preDatePer() {
        final ProgressDialog progressDialog = new ProgressDialog(RDMemDetailActivity.this);
        progressDialog.setMessage("Loading.....");
        progressDialog.setCancelable(true);
        RequestParams rp = new RequestParams();
        rp.put("deviceid", Id);
        rp.put("action", "predatepermisson");
        rp.put("database", HomeActivity.Database_Name);
        Log.e("para", rp.toString());
        Server.post(Service_Url, rp, new JsonHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
                progressDialog.isShowing();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                Log.d("success", responseBody.toString());
                try {
                    if (responseBody.has("status") && responseBody.getString("status").equalsIgnoreCase("Success")) {
                        progressDialog.dismiss();
                        JSONArray jsonarray = responseBody.getJSONArray("data");
                        if (jsonarray.length() > 0) {
                            for (int i = 0; i < jsonarray.length(); i++) {
                                JSONObject object = jsonarray.getJSONObject(i);
                                // An empty or "null" permission id becomes "0" and hides the
                                // filter; only "1" shows it, and any other value hides it.
                                if (object.getString("permissionid").equalsIgnoreCase("") || object.getString("permissionid") == null || object.getString("permissionid").equalsIgnoreCase("null")) {
                                    PreDatePermission = "0";
                                    lay_datefilter.setVisibility(View.GONE);
                                } else {
                                    PreDatePermission = object.getString("permissionid");
                                    if (PreDatePermission.equalsIgnoreCase("1")) {
                                        lay_datefilter.setVisibility(View.VISIBLE);
                                    } else {
                                        lay_datefilter.setVisibility(View.GONE);
                                    }
                                }
                            }
                        }
                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(RDMemDetailActivity.this, responseBody.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    progressDialog.dismiss();
                    Toast.makeText(RDMemDetailActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                progressDialog.dismiss();
                Toast.makeText(RDMemDetailActivity.this, "Error occured", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Opens a date picker on today; the chosen date is shown, sent with back-dated deposits and
     * saved in the session as the current date.
     */
    public void setDateFiler() {
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog dp = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // DatePicker months start at 0, so one is added before building the strings.
                monthOfYear = monthOfYear + 1;
                // Parts are not zero-padded: day 5 and month index 2 give "5-3-" followed by the
                // year for display, and the year followed by "-3-5" for sending.
                String getdate = dayOfMonth + "-" + monthOfYear + "-" + year;
                String send = year + "-" + monthOfYear + "-" + dayOfMonth;
                txt_datefilter.setText(getdate);
                SendDate = send;
                // Saving to the session makes the next opening of this screen start with the
                // chosen date in the filter and in SendDate.
                sessionManager.setCurrDate(SendDate);
            }
        }, mYear, mMonth, mDay);
        dp.show();
    }
}
