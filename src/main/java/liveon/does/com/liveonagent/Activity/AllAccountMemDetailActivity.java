/*
 * Shows one member's accounts as a column of cards built from a JSON array held in the session,
 * and lets a collection agent post a deposit, browse remark types, notify the member and print a
 * receipt for each card. initialize copies session values into fields, starts the startup
 * requests, then inflates one card per account into lay_nextdata and wires that card's listeners,
 * which read the card's own TextViews back at click time instead of keeping separate state. Every
 * server call goes through Server.post to Service_Url with an action name and
 * HomeActivity.Database_Name, and treats a status of Success as the only good outcome. At startup
 * smsTemplate runs first and then starts preDatePer, whose answer in PreDatePermission decides
 * whether deposits carry the date picked in the filter. Printing asks the server for the copy
 * count, stores the next number, then a background thread writes the receipt to the shared
 * Bluetooth output stream.
 */
package liveon.does.com.liveonagent.Activity;

import android.app.DatePickerDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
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
 * Session-derived strings start empty and are overwritten only by non-null session values, so
 * later code concatenates, prints and sends them without null checks. Each account card is a
 * standalone inflated view, not an adapter item, so every card carries its own listeners and
 * closures.
 */
public class AllAccountMemDetailActivity extends AppCompatActivity {
    protected static final String TAG = "TAG";
    /**
     * Static and shared by every print helper; printDataButton assigns it from the Bluetooth
     * socket before writing. printCustom, printText, printNewLine and printPhoto all write through
     * this field, so they may only run after that assignment in the print thread.
     */
    private static OutputStream outputStream;
    SessionManager sessionManager;
    RemarkListAdapter remarkListAdapter;
    RemarkListDAO remarkListDAO;
    private Toolbar mToolbar;
    /**
     * Reassigned to a new list on every pass of the card loop. Clicks only happen after initialize
     * returns, so every card's remark dialog reads, clears and refills the list created in the
     * last pass, not one of its own.
     */
    ArrayList<RemarkListDAO> remarkListDAOs;
    ProgressDialog progressDialog;
    /**
     * Two decimals with US symbols, so the decimal mark is always a point whatever the device
     * locale. The amounts it writes into card TextViews are later read back with
     * Double.parseDouble when a deposit updates the total and when a receipt is printed; for
     * example 250 is shown as 250.00 and parses back to 250.0.
     */
    DecimalFormat toTheFormat;
    /**
     * Today's date as dd-MM-yyyy, set once in initialize. The card loop compares each account's
     * last deposit date with it, and the receipt prints it as the print date.
     */
    private String formattedDate;
    /**
     * Parser in dd-MM-yyyy; the card loop uses it to turn both a card's trndate and formattedDate
     * into Dates that can be compared with equals.
     */
    SimpleDateFormat sdf;
    /**
     * Both are created only when the session holds a current date; sdf1 reads it as yyyy-MM-dd and
     * sdf2 writes it as dd-MM-yyyy for the filter label.
     */
    SimpleDateFormat sdf1;
    SimpleDateFormat sdf2;
    /**
     * Member, device and account values copied from SessionManager. Id goes out as deviceid and
     * user_id as empid in every request, AcMember as memberid in deposits and notifications, and
     * AcAccount holds the JSON array of accounts that becomes the cards.
     */
    public String user_id = "",user_name = "",user_mob = "",Id = "",AcName = "",AcSName = "",AcHName = "",AcSHName = "",AcMember = "",AcMemberNo = "",
            AcMemberMobno = "",AcAccount = "";
    LinearLayout lay_nextdata,lay_datefilter;
    TextView tv_hmemname,tv_hsname,tv_memname,tv_sname;
   /**
    * Scratch Dates reused across all cards: during each pass d1 holds today and d2 that card's
    * last deposit date.
    */
   Date d1 = null;
    Date d2 = null;
    /**
     * Barcode bitmap from the most recent printData call. printPhoto prints this field, so the
     * barcode on paper is the one built for the receipt dialog opened last.
     */
    private Bitmap myBitmap;
    private ImageView imageView;
    /**
     * message is the text encoded into the barcode and type names the symbology that CreateImage
     * switches on.
     */
    private String message = "", type = "";
    /**
     * Pixel sizes handed to the barcode writer: two-dimensional formats use size by size, linear
     * ones size_width by size_height, so the receipt's CODE_128 barcode is requested at 250 by 50.
     */
    private int size=660,size_width=250,size_height=50;
    /**
     * Endpoint for every request in this activity; stays empty when the session has no value.
     */
    String Service_Url = "";
    //SMS
    String Media_Path = "", Server_key = "", Sender_Name = "", SmsAuth_key = "";
    /**
     * SocietyName, SocietyCity and SocietyPh form the receipt header; SocietyName may be shortened
     * in initialize to fit one printer line. SMStemplate is filled by smsTemplate from the server
     * reply.
     */
    String SocietyName = "", SocietyCity = "", SocietyPh = "", USERAcMESSAGE = "", SMStemplate = "";
    /**
     * Request code matched in onRequestPermissionsResult to recognise the SMS permission answer.
     */
    private static final int MY_PERMISSIONS_REQUEST_SEND_SMS =1;

    //date filter
    String PreDatePermission = "",CurrDate = "",dateSet = "",SendDate = "";
    /**
     * PreDatePermission, declared just above, is written only by preDatePer and stays empty until
     * that reply arrives; when it equals 1 the deposit posts switch to their dated actions and
     * send SendDate, a yyyy-MM-dd string taken from the session or from the picker. mYear, mMonth
     * and mDay hold today's parts only to open the picker on today.
     */
    private int mYear, mMonth, mDay;
    /**
     * Shows the collection date: dd-MM-yyyy when it comes from the session, d-M-yyyy without zero
     * padding after a pick in setDateFiler.
     */
    TextView txt_datefilter;

    /**
     * Toolbar printer icon that opens PrinterConnectionActivity; inside the card loop a local of
     * the same name shadows it, so those listeners act on each card's own icon.
     */
    ImageView img_printer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_account_mem_detail);
        // All view lookups, session reads, startup requests and card building happen in
        // initialize; nothing is restored from savedInstanceState, so a recreated activity reloads
        // everything from the session.
        initialize();
    }

    /**
     * Must run after setContentView, since every lookup targets the inflated layout. The order
     * inside matters: session values fill the fields before the header labels are set and before
     * any request uses Id or Service_Url, and the cards are built last from AcAccount.
     */
    private void initialize() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        toTheFormat = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle("Member All A/c");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        lay_nextdata = (LinearLayout) findViewById(R.id.lay_nextdata);
        tv_hmemname = (TextView) findViewById(R.id.tv_hmemname);
        tv_hsname = (TextView) findViewById(R.id.tv_hsname);
        tv_memname = (TextView) findViewById(R.id.tv_memname);
        tv_sname = (TextView) findViewById(R.id.tv_sname);
        img_printer = (ImageView)findViewById(R.id.img_printer);
        // Opens the printer connection screen; the receipt thread later writes to that activity's
        // static mBluetoothSocket, so a receipt can only reach the printer after a connection has
        // been made there.
        img_printer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(AllAccountMemDetailActivity.this,PrinterConnectionActivity.class);
                startActivity(i);
            }
        });

        Calendar c = Calendar.getInstance();
        sdf = new SimpleDateFormat("dd-MM-yyyy");
        // Captured once here, so a screen left open past midnight keeps comparing cards and
        // printing receipts against the day it was opened.
        formattedDate = sdf.format(c.getTime());
        // Dialog created here for the activity; each network call below builds and dismisses its
        // own dialog instead.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        progressDialog.setTitle("Please wait");
        progressDialog.setCancelable(false);
        txt_datefilter = (TextView) findViewById(R.id.txt_datefilter);
        lay_datefilter = (LinearLayout) findViewById(R.id.lay_datefilter);

        // Each value below is copied into its field only when SessionManager returns non-null, so
        // a missing value leaves the field's empty default in place.
        sessionManager = new SessionManager(AllAccountMemDetailActivity.this);
        if (sessionManager != null) {
            String Deviceid = sessionManager.getDeviceidToken();
            String AccName = sessionManager.getAccName();
            String AccSName = sessionManager.getAccSname();
            String AccHName = sessionManager.getAccHname();
            String AccSHName = sessionManager.getAccHsname();
            String AccMId = sessionManager.getAccMemberid();
            String AccMNo = sessionManager.getAccMemberno();
            String AccMMobNo = sessionManager.getAccMembermobno();
            String AccAccount = sessionManager.getAccAccount();
            String ServiceUrl = sessionManager.getServiceUrl();
            String MediaPath = sessionManager.getMediaPath();
            String Serverkey = sessionManager.getServerkey();
            String SenderName = sessionManager.getSendername();
            String SmsauthKey = sessionManager.getSmsauthkey();
            // These locals shadow the fields SocietyName and CurrDate, which is why those two are
            // written through this. further down while the others are assigned directly.
            String SocietyName = sessionManager.getSocietyname();
            String ScoietyCity = sessionManager.getSocietycityname();
            String SocietyPhno = sessionManager.getSocietyphno();
            String CurrDate = sessionManager.getCurrDate();

            // Any absent key leaves user_id, user_name or user_mob empty; user_id is later sent as
            // empid with every request, and the name and mobile number are printed on the receipt
            // as the collecting agent.
            HashMap<String, String> user = sessionManager.getUserDetails();
            if (user != null) {
                String userid = user.get("user_id");
                String username = user.get("username");
                String mobileno = user.get("mobile");
                if (userid != null) {
                    user_id = userid;
                }
                if (username != null) {
                    user_name = username;
                }
                if (mobileno != null) {
                    user_mob = mobileno;
                }
            }

            if (Deviceid != null) {
                Id = Deviceid;
            }
            if (AccName != null) {
                AcName = AccName;
            }
            if (AccSName != null) {
                AcSName = AccSName;
            }
            if (AccHName != null) {
                AcHName = AccHName;
            }
            if (AccSHName != null) {
                AcSHName = AccSHName;
            }
            if (AccMId != null) {
                AcMember = AccMId;
            }
            if (AccMNo != null) {
                AcMemberNo = AccMNo;
            }
            if (AccMMobNo != null) {
                AcMemberMobno = AccMMobNo;
            }
            if (AccAccount != null) {
                AcAccount = AccAccount;
            }
            if (ServiceUrl != null) {
                Service_Url = ServiceUrl;
            }
            if (SenderName != null) {
                Sender_Name = SenderName;
                Log.e("Sender..", ".." + Sender_Name);
            }
            if (SmsauthKey != null) {
                SmsAuth_key = SmsauthKey;
            }
            if (MediaPath != null) {
                Media_Path = MediaPath;
            }
            if (Serverkey != null) {
                Server_key = Serverkey;
            }
            if (SocietyName != null) {
                int i = SocietyName.length();
                // the printer line holds 32 characters, so long names are cut to their first words
                if (i > 32) {
                    // Tries the first four words, then three, two and one, keeping the first
                    // result that is non-empty and at most 32 characters. firstWords returns an
                    // empty string when the name has fewer spaces than asked for, which fails the
                    // c > 0 test and moves on. Example: a 40-character name whose first four words
                    // take 28 characters prints those 28. If no attempt fits, the field keeps its
                    // empty default.
                    String chk = firstWords(SocietyName, 4);
                    int c1 = chk.length();
                    if (c1 > 0 && c1 <= 32) {
                        this.SocietyName = firstWords(SocietyName, 4);
                        Log.e("Datalen..", ".." + this.SocietyName);
                    } else {
                        String chk2 = firstWords(SocietyName, 3);
                        int c2 = chk2.length();
                        if (c2 > 0 && c2 <= 32) {
                            this.SocietyName = firstWords(SocietyName, 3);
                            Log.e("Datalen..", ".." + this.SocietyName);
                        } else {
                            String chk3 = firstWords(SocietyName, 2);
                            int c3 = chk3.length();
                            if (c3 > 0 && c3 <= 32) {
                                this.SocietyName = firstWords(SocietyName, 2);
                                Log.e("Datalen..", ".." + this.SocietyName);
                            } else {
                                String chk4 = firstWords(SocietyName, 1);
                                int c4 = chk4.length();
                                if (c4 > 0 && c4 <= 32) {
                                    this.SocietyName = firstWords(SocietyName, 1);
                                    Log.e("Datalen..", ".." + this.SocietyName);
                                }
                            }
                        }
                    }
                } else {
                    // Names of 32 characters or fewer go to the receipt unchanged.
                    this.SocietyName = SocietyName;
                }
            }
            if (ScoietyCity != null) {
                SocietyCity = ScoietyCity;
            }

            if (SocietyPhno != null) {
                SocietyPh = SocietyPhno;
                Log.e("Datalen..", ".." + SocietyPh);
            }
            // The session date must be yyyy-MM-dd. It is shown in the filter label as dd-MM-yyyy
            // and also becomes SendDate, the trndate of dated deposits, until the picker replaces
            // it.
            if (CurrDate != null) {
                this.CurrDate = CurrDate;
                Log.e("Data..", ".." + this.CurrDate);

                try {
                    sdf1 = new SimpleDateFormat("yyyy-MM-dd");
                    sdf2 = new SimpleDateFormat("dd-MM-yyyy");
                    Date data = sdf1.parse(this.CurrDate);
                    dateSet = sdf2.format(data);
                    txt_datefilter.setText(dateSet);
                    SendDate = this.CurrDate;
                } catch (ParseException e) {
                    // When parsing fails the label stays empty and SendDate keeps its empty
                    // default.
                    e.printStackTrace();
                }
            }
        }

        // The h-prefixed labels take AcHName and AcSHName, the plain ones AcName and AcSName; each
        // first label joins the two names with a space, and each second label repeats the surname
        // alone.
        tv_hmemname.setText(AcHName + " " + AcSHName);
        tv_hsname.setText(AcSHName);
        tv_memname.setText(AcName + " " + AcSName);
        tv_sname.setText(AcSName);

        /*---------Date filter work------------*/
        lay_datefilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setDateFiler();
            }
        });

        /*-----------SMS Template and PreDatePermission-----------*/
        if (CheckConnection.haveNetworkConnection(getApplicationContext())) {
            // Starts the startup chain; preDatePer is started only from smsTemplate's success
            // handler. Without a connection neither runs, PreDatePermission stays empty and every
            // deposit posts its undated action.
            smsTemplate();
        } else {
            Toast.makeText(getApplicationContext(), "Network is not available", Toast.LENGTH_LONG).show();
        }

        try {
            // AcAccount starts as an empty string and is replaced only by a non-null session
            // value. An empty string makes the JSONArray constructor throw, which lands in the
            // JSONException catch at the end and builds no cards.
            if (AcAccount == null) {
                Toast.makeText(AllAccountMemDetailActivity.this, "Data Not Found", Toast.LENGTH_LONG).show();
                return;
            }
            JSONArray jsonArray = new JSONArray(AcAccount);
            // An empty array builds no cards and leaves lay_nextdata as inflated.
            if (jsonArray.length() <= 0) {
                return;
            }
            // One card per account, appended to lay_nextdata in array order. A JSONException or
            // ParseException on any entry jumps to the outer catch, so later entries get no card
            // while cards already added stay on screen.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                // Inflated without a parent and attached by addView at the end of this pass. The
                // final TextViews below serve as this card's state: the pay, print, message and
                // detail listeners read their text when clicked, and the deposit handlers write
                // new values into them.
                final View addView = inflater.inflate(R.layout.rdmember_detail_printcard, null);
                remarkListDAOs = new ArrayList<>();
                final TextView acc_No = (TextView) addView.findViewById(R.id.acc_No);
                final TextView tv_lastDeposit = (TextView) addView.findViewById(R.id.tv_lastDeposit);
                final TextView tv_lastAmount = (TextView) addView.findViewById(R.id.tv_lastAmount);
                final TextView preAmount_tx = (TextView) addView.findViewById(R.id.preAmount_tx);
                final TextView preAmount2_tx = (TextView) addView.findViewById(R.id.preAmount2_tx);
                final TextView actype_tx = (TextView) addView.findViewById(R.id.actype_tx);
                final TextView tv_totalBalance = (TextView) addView.findViewById(R.id.tv_totalBalance);
                final TextView acopendate_tx = (TextView) addView.findViewById(R.id.acopendate_tx);
                final TextView daccno_tx = (TextView) addView.findViewById(R.id.daccno_tx);
                final TextView acctypeid_tx = (TextView) addView.findViewById(R.id.acctypeid_tx);
                final TextView ddepositid_tx = (TextView) addView.findViewById(R.id.ddepositid_tx);
                final TextView printno_tx = (TextView) addView.findViewById(R.id.printno_tx);
                ImageView img_pay = (ImageView) addView.findViewById(R.id.img_pay);
                ImageView img_remark = (ImageView) addView.findViewById(R.id.img_remark);
                final ImageView img_message = (ImageView) addView.findViewById(R.id.img_message);
                final ImageView img_printer = (ImageView) addView.findViewById(R.id.img_printer);
                LinearLayout lay_detail = (LinearLayout) addView.findViewById(R.id.lay_detail);

                // accountid and actype are required keys; getString throws when either is missing,
                // which ends the loop at this entry.
                acc_No.setText(jsonObject.getString("accountid"));
                actype_tx.setText(jsonObject.getString("actype"));
                // The typed account id is taken from the first key present in the order
                // saccountid, daccountid, rdaccountid, loanaccountid; with none present daccno_tx
                // keeps its inflated text. Deposits, notifications and the detail screen send this
                // value.
                if (jsonObject.has("saccountid")) {
                    daccno_tx.setText(jsonObject.getString("saccountid"));
                } else if (jsonObject.has("daccountid")) {
                    daccno_tx.setText(jsonObject.getString("daccountid"));
                } else if (jsonObject.has("rdaccountid")) {
                    daccno_tx.setText(jsonObject.getString("rdaccountid"));
                } else if (jsonObject.has("loanaccountid")) {
                    daccno_tx.setText(jsonObject.getString("loanaccountid"));
                }

                // A blank or literal null acctypeid is stored as 0, which matches none of the type
                // branches in the pay dialog, so submitting an amount on such a card posts
                // nothing.
                if (jsonObject.getString("acctypeid").equalsIgnoreCase("") || jsonObject.getString("acctypeid").equalsIgnoreCase("null") || jsonObject.getString("acctypeid") == null) {
                    acctypeid_tx.setText("0");
                } else {
                    acctypeid_tx.setText(jsonObject.getString("acctypeid"));
                }

                // acopendate arrives as yyyy-MM-dd and is shown and printed as dd-MM-yyyy; any
                // other shape throws ParseException and ends the loop at this entry.
                if (jsonObject.getString("acopendate").equalsIgnoreCase("") || jsonObject.getString("acopendate").equalsIgnoreCase("null") || jsonObject.getString("acopendate") == null) {
                    acopendate_tx.setText("");
                } else {
                    String date = jsonObject.getString("acopendate");
                    SimpleDateFormat sdfrm = new SimpleDateFormat("yyyy-MM-dd");
                    SimpleDateFormat op = new SimpleDateFormat("dd-MM-yyyy");
                    Date donedate = sdfrm.parse(date);
                    String pdate = op.format(donedate);
                    acopendate_tx.setText(pdate);
                }

                // With a detail object the card shows its last transaction; without one every
                // field gets a placeholder in the else branch below.
                if (jsonObject.has("detail")) {
                    if (jsonObject.getJSONObject("detail").has("trndate")) {
                        // No last transaction date: the message and print icons are hidden, since
                        // there is no deposit to notify about or print.
                        if (jsonObject.getJSONObject("detail").getString("trndate").equalsIgnoreCase("") || jsonObject.getJSONObject("detail").getString("trndate").equalsIgnoreCase("null") || jsonObject.getJSONObject("detail").getString("trndate") == null) {
                            tv_lastDeposit.setText("-");
                            img_message.setVisibility(View.GONE);
                            img_printer.setVisibility(View.GONE);
                        } else {
                            tv_lastDeposit.setText(jsonObject.getJSONObject("detail").getString("trndate"));
                            try {
                                // Both dates go through the dd-MM-yyyy parser so they can be
                                // compared as Dates; a parse failure clears d2, which makes the
                                // test below skip this card.
                                d2 = sdf.parse(jsonObject.getJSONObject("detail").getString("trndate"));
                                d1 = sdf.parse(formattedDate);
                            } catch (ParseException e) {
                                d2 = null;
                                e.printStackTrace();
                            }
                            // Only a deposit dated today highlights the account number and shows
                            // the message and print icons; an older deposit leaves them as
                            // inflated.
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

                    // A missing, blank or null credit shows 0.00; otherwise the credit is parsed
                    // and shown with two decimals, so 250 appears as 250.00. The print listener
                    // later reads this text back as the last deposit amount.
                    if (jsonObject.getJSONObject("detail").has("credit")) {
                        if (jsonObject.getJSONObject("detail").getString("credit").equalsIgnoreCase("") || jsonObject.getJSONObject("detail").getString("credit").equalsIgnoreCase("null") || jsonObject.getJSONObject("detail").getString("credit") == null) {
                            tv_lastAmount.setText(String.valueOf(toTheFormat.format(0.0)));
                        } else {
                            Double amount = Double.parseDouble(jsonObject.getJSONObject("detail").getString("credit"));
                            tv_lastAmount.setText(String.valueOf(toTheFormat.format(amount)));
                        }
                    } else {
                        tv_lastAmount.setText(String.valueOf(toTheFormat.format(0.0)));
                    }

                    // printno is the number of copies already printed for the last deposit; it
                    // defaults to 0 when missing, blank or null.
                    if (jsonObject.getJSONObject("detail").has("printno")) {
                        if (jsonObject.getJSONObject("detail").getString("printno").equalsIgnoreCase("") || jsonObject.getJSONObject("detail").getString("printno").equalsIgnoreCase("null") || jsonObject.getJSONObject("detail").getString("printno") == null) {
                            printno_tx.setText("0");
                        } else {
                            printno_tx.setText(jsonObject.getJSONObject("detail").getString("printno"));
                        }
                    } else {
                        printno_tx.setText("0");
                    }

                    // closingbalance fills both preAmount_tx and tv_totalBalance, so right after
                    // loading the card's previous amount equals its total. A missing key writes a
                    // plain 0 rather than 0.00; both still parse as numbers.
                    if (jsonObject.getJSONObject("detail").has("closingbalance")) {
                        if (jsonObject.getJSONObject("detail").getString("closingbalance").equalsIgnoreCase("") || jsonObject.getJSONObject("detail").getString("closingbalance").equalsIgnoreCase("null") || jsonObject.getJSONObject("detail").getString("closingbalance") == null) {
                            preAmount_tx.setText(String.valueOf(toTheFormat.format(0.0)));
                            tv_totalBalance.setText(String.valueOf(toTheFormat.format(0.0)));
                        } else {
                            Double perAmount = Double.parseDouble(jsonObject.getJSONObject("detail").getString("closingbalance"));
                            preAmount_tx.setText(String.valueOf(toTheFormat.format(perAmount)));
                            tv_totalBalance.setText(String.valueOf(toTheFormat.format(perAmount)));
                        }
                    } else {
                        preAmount_tx.setText("0");
                        tv_totalBalance.setText("0");
                    }

                    // The deposit id comes from the first key present among ddepositid,
                    // rddepositid, sdepositid and ldepositid, else empty. It feeds the receipt
                    // barcode, the copy-count lookup and the print update, and a successful
                    // deposit replaces it with lasttrnid.
                    if (jsonObject.getJSONObject("detail").has("ddepositid")) {
                        ddepositid_tx.setText(jsonObject.getJSONObject("detail").getString("ddepositid"));
                    } else if (jsonObject.getJSONObject("detail").has("rddepositid")) {
                        ddepositid_tx.setText(jsonObject.getJSONObject("detail").getString("rddepositid"));
                    } else if (jsonObject.getJSONObject("detail").has("sdepositid")) {
                        ddepositid_tx.setText(jsonObject.getJSONObject("detail").getString("sdepositid"));
                    } else if (jsonObject.getJSONObject("detail").has("ldepositid")) {
                        ddepositid_tx.setText(jsonObject.getJSONObject("detail").getString("ldepositid"));
                    } else {
                        ddepositid_tx.setText("");
                    }

                } else {
                    // Without detail the amounts show a dash, the print count is 0, the deposit id
                    // is empty and both action icons are hidden.
                    tv_lastDeposit.setText("-");
                    tv_lastAmount.setText("-");
                    tv_totalBalance.setText("-");
                    ddepositid_tx.setText("");
                    printno_tx.setText("0");
                    img_message.setVisibility(View.GONE);
                    img_printer.setVisibility(View.GONE);

                }


                // Opens the transaction history with the card number, the typed account id and the
                // type id read from the card at click time, plus the member id, number and full
                // name from the session.
                lay_detail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle bundle = new Bundle();
                        bundle.putString("acountno", acc_No.getText().toString());
                        bundle.putString("memberid", AcMember);
                        bundle.putString("memberno", AcMemberNo);
                        bundle.putString("accountid", daccno_tx.getText().toString());
                        bundle.putString("membername", AcName + " " + AcSName);
                        bundle.putString("acctypeid", acctypeid_tx.getText().toString());

                        Intent i = new Intent(AllAccountMemDetailActivity.this, AcTransDetailsActivity.class);
                        i.putExtras(bundle);
                        startActivity(i);
                    }
                });

                // The card's ids, type id and type name are read when the icon is clicked, so a
                // deposit made earlier on the same card is reflected in what the dialog sends.
                img_pay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        expdialog(acc_No.getText().toString(), daccno_tx.getText().toString(), AcMember, acctypeid_tx.getText().toString(), actype_tx.getText().toString());
                    }

                    // Builds and shows the amount dialog for one card. Submit only proceeds when
                    // the amount is entered twice and both trimmed texts match exactly, so 100 and
                    // 100.0 are refused as different.
                    private void expdialog(final String accountNO, final String daccountNO, String memberid, final String acctypeid, final String actypeN) {

                        View viewInflated = LayoutInflater.from(AllAccountMemDetailActivity.this).inflate(R.layout.popup, null);
                        LinearLayout lay_toolbar = (LinearLayout) viewInflated.findViewById(R.id.toolbar);
                        TextView tv_title = (TextView) viewInflated.findViewById(R.id.tv_title);
                        final EditText et_amount = (EditText) viewInflated.findViewById(R.id.et_price);
                        final EditText et_camount = (EditText) viewInflated.findViewById(R.id.et_cprice);
                        final EditText et_remark = (EditText) viewInflated.findViewById(R.id.et_remark);
                        Button btn_cancle = (Button) viewInflated.findViewById(R.id.btn_cancle);
                        Button btn_sub = (Button) viewInflated.findViewById(R.id.btn_sub);

                        tv_title.setText("Account No. " + accountNO);
                        AlertDialog.Builder builder = new AlertDialog.Builder(AllAccountMemDetailActivity.this);
                        builder.setView(viewInflated);
                        final AlertDialog alertDialog = builder.create();
                        // Only the two buttons close it, so a tap outside does not lose an entered
                        // amount.
                        alertDialog.setCanceledOnTouchOutside(false);
                        btn_sub.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                // Each field is rejected when blank or holding the literal text
                                // null, before the two are compared.
                                if (et_amount.getText().toString().trim().equalsIgnoreCase("") || et_amount.getText().toString().trim().equalsIgnoreCase("null") || et_amount.getText().toString().trim() == null) {
                                    et_amount.setError("Enter Amount!");
                                } else if (et_camount.getText().toString().trim().equalsIgnoreCase("") || et_camount.getText().toString().trim().equalsIgnoreCase("null") || et_camount.getText().toString().trim() == null) {
                                    et_camount.setError("Re-Enter Amount!");
                                } else if (!et_camount.getText().toString().trim().equalsIgnoreCase(et_amount.getText().toString().trim())) {
                                    et_camount.setError("Enter Correct Amount!");
                                } else {
                                    // Dispatch by type id and type name: 1 and 2 with loandaily go
                                    // to the daily collection, 2 with loan to the loan collection,
                                    // 3 to saving and 4 to RD. Any other pairing posts nothing.
                                    if (acctypeid.equalsIgnoreCase("1")) {
                                        addAmountDaily(accountNO, daccountNO, et_amount.getText().toString().trim(), et_remark.getText().toString().trim(), acctypeid);
                                    } else if (acctypeid.equalsIgnoreCase("2") && actypeN.equalsIgnoreCase("loandaily")) {
                                        addAmountDaily(accountNO, daccountNO, et_amount.getText().toString().trim(), et_remark.getText().toString().trim(), acctypeid);
                                    } else if (acctypeid.equalsIgnoreCase("2") && actypeN.equalsIgnoreCase("loan")) {
                                        addAmountloan(accountNO, daccountNO, et_amount.getText().toString().trim(), et_remark.getText().toString().trim(), acctypeid);
                                    } else if (acctypeid.equalsIgnoreCase("3")) {
                                        addAmountSaving(accountNO, daccountNO, et_amount.getText().toString().trim(), et_remark.getText().toString().trim(), acctypeid);
                                    } else if (acctypeid.equalsIgnoreCase("4")) {
                                        addAmountRD(accountNO, daccountNO, et_amount.getText().toString().trim(), et_remark.getText().toString().trim(), acctypeid);
                                    }
                                    // Closes the dialog as soon as a request is started, or when
                                    // no branch matched; the request result arrives later through
                                    // its own progress dialog and toast.
                                    alertDialog.dismiss();
                                }
                            }
                        });

                        btn_cancle.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                alertDialog.dismiss();
                            }
                        });

                        alertDialog.show();

                    }

                    // Posts an RD deposit and, on success, updates this card in place and sends
                    // the member notification. The loan, daily and saving methods below take the
                    // same steps and differ only in their action names and the key that carries
                    // daccno.
                    public void addAmountRD(String accountNo, String daccno, String amount, String reamrk, final String acctypeid) {

                        final ProgressDialog progressDialog = new ProgressDialog(AllAccountMemDetailActivity.this);
                        progressDialog.setMessage("Loading.....");
                        progressDialog.setCancelable(false);

                        // v_type and nar_1 are always sent empty by all four deposit posts.
                        RequestParams params = new RequestParams();
                        params.put("deviceid", Id);
                        // A permission of 1 switches to the dated action and adds trndate from
                        // SendDate; any other value, including the empty default before preDatePer
                        // answers, posts the undated action without a date.
                        if (PreDatePermission.equalsIgnoreCase("1")){
                            params.put("action", "rdcollection_date");
                            params.put("trndate", SendDate);
                        }else {
                            params.put("action", "rdcollection");
                        }
                        params.put("empid", user_id);
                        params.put("actionfor", "add");
                        params.put("rdaccountid", daccno);
                        params.put("accountid", accountNo);
                        params.put("damount", amount);
                        params.put("remark", reamrk);
                        params.put("memberid", AcMember);
                        params.put("acctypeid", acctypeid);
                        params.put("v_type", "");
                        params.put("nar_1", "");
                        params.put("database", HomeActivity.Database_Name);
                        Log.e("Amount_para", params.toString());
                        // The dialog appears in onStart and each outcome below dismisses it.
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
                                    // Only a status of Success counts as a deposit; any other
                                    // status shows the server's msg text and leaves the card
                                    // unchanged.
                                    if (response.has("status") && response.getString("status").equalsIgnoreCase("Success")) {
                                        progressDialog.dismiss();
                                        Toast.makeText(AllAccountMemDetailActivity.this, "Successfully Deposited", Toast.LENGTH_LONG).show();
                                        acc_No.setTextColor(Color.parseColor("#43A047"));
                                        // depositdetails must begin with a dd/MM/yyyy date before
                                        // its first hyphen; split with limit 2 keeps everything
                                        // after that hyphen together in the second part.
                                        // trndatetime must parse as yyyy-MM-dd HH:mm:ss, otherwise
                                        // the catch shows an error even though the success toast
                                        // has already appeared.
                                        String data = response.getString("trndatetime");
                                        String v = response.getString("depositdetails");
                                        String[] separated = v.split("-", 2);
                                        SimpleDateFormat originalFormat = new SimpleDateFormat("dd/MM/yyyy");
                                        SimpleDateFormat targetFormat = new SimpleDateFormat("dd-MM-yyyy");
                                        SimpleDateFormat originalFormat2 = new SimpleDateFormat("HH:mm a");
                                        SimpleDateFormat targetFormat2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                        Date date = originalFormat.parse(separated[0]);
                                        String formattedDate = targetFormat.format(date);
                                        Date date2 = targetFormat2.parse(data);
                                        originalFormat2.format(date2);
                                        tv_lastDeposit.setText(formattedDate);

                                        // The server's damount, not the typed text, drives the
                                        // card: it becomes the last amount and the content of
                                        // preAmount2_tx, which printing adds back as the new
                                        // deposit. lasttrnid replaces the deposit id so the
                                        // barcode and copy count refer to this deposit.
                                        final Double amount = Double.parseDouble(response.getString("damount"));
                                        tv_lastAmount.setText(String.valueOf(toTheFormat.format(amount)));
                                        preAmount2_tx.setText(String.valueOf(toTheFormat.format(amount)));
                                        ddepositid_tx.setText(response.getString("lasttrnid"));
                                        img_message.setVisibility(View.VISIBLE);
                                        img_printer.setVisibility(View.VISIBLE);
                                        // The card's total before this deposit becomes
                                        // preAmount_tx, and the new total is that plus this
                                        // deposit. For example, 1500.00 plus 250 shows 1750.00.
                                        // A card showing "-" has no deposit yet and keeps 0.
                                        if (!tv_totalBalance.getText().toString().equalsIgnoreCase("-")) {
                                            preAmount_tx.setText(tv_totalBalance.getText().toString());
                                        }
                                        double preAmount = Double.parseDouble(preAmount_tx.getText().toString());
                                        double amount1 = Double.parseDouble(response.getString("damount"));
                                        tv_totalBalance.setText(String.valueOf(toTheFormat.format(preAmount + amount1)));

                                        // The notification carries the reformatted dd-MM-yyyy
                                        // date, the server's amount and the card's ids as they
                                        // stand after the update above.
                                        sentNoti(formattedDate,response.getString("damount"),acc_No.getText().toString(),acctypeid,daccno_tx.getText().toString(),actype_tx.getText().toString());
                                    } else {
                                        progressDialog.dismiss();
                                        Toast.makeText(AllAccountMemDetailActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();
                                    }
                                } catch (ParseException | JSONException e) {
                                    // Parse and JSON errors share one message; by then parts of
                                    // the card may already show the new deposit.
                                    progressDialog.dismiss();
                                    Toast.makeText(AllAccountMemDetailActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                                }
                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                                super.onFailure(statusCode, headers, res, t);
                                progressDialog.dismiss();
                                Log.e("error..is", ".." + res.toString());
                                Toast.makeText(AllAccountMemDetailActivity.this, "Error occured", Toast.LENGTH_LONG).show();

                            }
                        });

                    }

                    // Loan deposit for type 2 accounts whose type name is loan: the same flow as
                    // addAmountRD, with loancollection actions and the typed id sent as
                    // loanaccountid.
                    public void addAmountloan(String accountNo, String daccno, String amount, String reamrk, final String acctypeid) {

                        final ProgressDialog progressDialog = new ProgressDialog(AllAccountMemDetailActivity.this);
                        progressDialog.setMessage("Loading.....");
                        progressDialog.setCancelable(false);
                        RequestParams params = new RequestParams();
                        params.put("deviceid", Id);
                        // Same permission switch as the RD post: loancollection_date with trndate
                        // when it is 1, loancollection otherwise.
                        if (PreDatePermission.equalsIgnoreCase("1")){
                            params.put("action", "loancollection_date");
                            params.put("trndate", SendDate);
                        }else {
                            params.put("action", "loancollection");
                        }
                        params.put("empid", user_id);
                        params.put("actionfor", "add");
                        params.put("loanaccountid", daccno);
                        params.put("accountid", accountNo);
                        params.put("damount", amount);
                        params.put("remark", reamrk);
                        params.put("memberid", AcMember);
                        params.put("acctypeid", acctypeid);
                        params.put("v_type", "");
                        params.put("nar_1", "");
                        params.put("database", HomeActivity.Database_Name);
                        Log.e("Amount_para", params.toString());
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
                                    // Success handling matches the RD handler line for line, so a
                                    // change to how the card is updated must be repeated in all
                                    // four deposit methods.
                                    if (response.has("status") && response.getString("status").equalsIgnoreCase("Success")) {
                                        progressDialog.dismiss();
                                        Toast.makeText(AllAccountMemDetailActivity.this, "Successfully Deposited", Toast.LENGTH_LONG).show();
                                        acc_No.setTextColor(Color.parseColor("#43A047"));
                                        String data = response.getString("trndatetime");
                                        String v = response.getString("depositdetails");
                                        // Splits the deposit details at the first hyphen only; the
                                        // date part must be dd/MM/yyyy.
                                        String[] separated = v.split("-", 2);
                                        SimpleDateFormat originalFormat = new SimpleDateFormat("dd/MM/yyyy");
                                        SimpleDateFormat targetFormat = new SimpleDateFormat("dd-MM-yyyy");
                                        SimpleDateFormat originalFormat2 = new SimpleDateFormat("HH:mm a");
                                        SimpleDateFormat targetFormat2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                        Date date = originalFormat.parse(separated[0]);
                                        String formattedDate = targetFormat.format(date);
                                        Date date2 = targetFormat2.parse(data);
                                        originalFormat2.format(date2);
                                        tv_lastDeposit.setText(formattedDate);

                                        final Double amount = Double.parseDouble(response.getString("damount"));
                                        tv_lastAmount.setText(String.valueOf(toTheFormat.format(amount)));
                                        preAmount2_tx.setText(String.valueOf(toTheFormat.format(amount)));
                                        ddepositid_tx.setText(response.getString("lasttrnid"));
                                        img_message.setVisibility(View.VISIBLE);
                                        img_printer.setVisibility(View.VISIBLE);
                                        // Running total as in the RD handler: a card whose total
                                        // reads 900.00 receiving 100 shows 900.00 as its previous
                                        // amount and 1000.00 as its total.
                                        if (!tv_totalBalance.getText().toString().equalsIgnoreCase("-")) {
                                            preAmount_tx.setText(tv_totalBalance.getText().toString());
                                        }
                                        double preAmount = Double.parseDouble(preAmount_tx.getText().toString());
                                        double amount1 = Double.parseDouble(response.getString("damount"));
                                        tv_totalBalance.setText(String.valueOf(toTheFormat.format(preAmount + amount1)));

                                        sentNoti(formattedDate,response.getString("damount"),acc_No.getText().toString(),acctypeid,daccno_tx.getText().toString(),actype_tx.getText().toString());

                                    } else {
                                        progressDialog.dismiss();
                                        Toast.makeText(AllAccountMemDetailActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();
                                    }
                                } catch (ParseException | JSONException e) {
                                    progressDialog.dismiss();
                                    Toast.makeText(AllAccountMemDetailActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                                }

                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                                super.onFailure(statusCode, headers, res, t);
                                progressDialog.dismiss();
                                Log.e("error..is", ".." + res.toString());
                                Toast.makeText(AllAccountMemDetailActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                            }
                        });
                    }

                    // Daily collection for type 1 and for type 2 accounts named loandaily; sends
                    // the collection actions with the typed id as daccountid.
                    public void addAmountDaily(String accountno, String daccno, String amount, String reamrk, final String acctypeid) {

                        final ProgressDialog progressDialog = new ProgressDialog(AllAccountMemDetailActivity.this);
                        progressDialog.setMessage("Loading.....");
                        progressDialog.setCancelable(false);
                        RequestParams params = new RequestParams();
                        params.put("deviceid", Id);
                        // collection_date with trndate when the permission is 1, collection
                        // otherwise.
                        if (PreDatePermission.equalsIgnoreCase("1")){
                            params.put("action", "collection_date");
                            params.put("trndate", SendDate);
                        }else {
                            params.put("action", "collection");
                        }
                        params.put("empid", user_id);
                        params.put("actionfor", "add");
                        params.put("daccountid", daccno);
                        params.put("accountid", accountno);
                        params.put("damount", amount);
                        params.put("remark", reamrk);
                        params.put("memberid", AcMember);
                        params.put("acctypeid", acctypeid);
                        params.put("v_type", "");
                        params.put("nar_1", "");
                        params.put("database", HomeActivity.Database_Name);
                        Log.e("Amount_para", params.toString());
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
                                        Toast.makeText(AllAccountMemDetailActivity.this, "Successfully Deposited", Toast.LENGTH_LONG).show();
                                        acc_No.setTextColor(Color.parseColor("#43A047"));
                                        String data = response.getString("trndatetime");
                                        String v = response.getString("depositdetails");
                                        // As in the other handlers, only the text before the first
                                        // hyphen is parsed as the deposit date.
                                        String[] separated = v.split("-", 2);
                                        SimpleDateFormat originalFormat = new SimpleDateFormat("dd/MM/yyyy");
                                        SimpleDateFormat targetFormat = new SimpleDateFormat("dd-MM-yyyy");
                                        SimpleDateFormat originalFormat2 = new SimpleDateFormat("HH:mm a");
                                        SimpleDateFormat targetFormat2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                        Date date = originalFormat.parse(separated[0]);
                                        String formattedDate = targetFormat.format(date);
                                        Date date2 = targetFormat2.parse(data);
                                        originalFormat2.format(date2);
                                        tv_lastDeposit.setText(formattedDate);

                                        final Double amount = Double.parseDouble(response.getString("damount"));
                                        tv_lastAmount.setText(String.valueOf(toTheFormat.format(amount)));
                                        preAmount2_tx.setText(String.valueOf(toTheFormat.format(amount)));
                                        ddepositid_tx.setText(response.getString("lasttrnid"));
                                        img_message.setVisibility(View.VISIBLE);
                                        img_printer.setVisibility(View.VISIBLE);
                                        // A card that loaded without detail shows a dash as its
                                        // total, so the old total is not copied and preAmount_tx
                                        // is parsed as the card holds it.
                                        if (!tv_totalBalance.getText().toString().equalsIgnoreCase("-")) {
                                            preAmount_tx.setText(tv_totalBalance.getText().toString());
                                        }
                                        double preAmount = Double.parseDouble(preAmount_tx.getText().toString());
                                        double amount1 = Double.parseDouble(response.getString("damount"));
                                        tv_totalBalance.setText(String.valueOf(toTheFormat.format(preAmount + amount1)));

                                        sentNoti(formattedDate,response.getString("damount"),acc_No.getText().toString(),acctypeid,daccno_tx.getText().toString(),actype_tx.getText().toString());
                                    } else {
                                        progressDialog.dismiss();
                                        Toast.makeText(AllAccountMemDetailActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();
                                    }
                                } catch (ParseException | JSONException e) {
                                    progressDialog.dismiss();
                                    Toast.makeText(AllAccountMemDetailActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                                }

                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                                super.onFailure(statusCode, headers, res, t);
                                progressDialog.dismiss();
                                Log.e("error..is", ".." + res.toString());
                                Toast.makeText(AllAccountMemDetailActivity.this, "Error occured", Toast.LENGTH_LONG).show();

                            }
                        });

                    }

                    // Saving deposit for type 3 accounts: savingcollection actions, with the typed
                    // id sent as saccountid.
                    public void addAmountSaving(String accountno, String daccno, String amount, String reamrk, final String acctypeid) {

                        final ProgressDialog progressDialog = new ProgressDialog(AllAccountMemDetailActivity.this);
                        progressDialog.setMessage("Loading.....");
                        progressDialog.setCancelable(false);
                        RequestParams params = new RequestParams();
                        params.put("deviceid", Id);
                        // savingcollection_date with trndate when the permission is 1,
                        // savingcollection otherwise.
                        if (PreDatePermission.equalsIgnoreCase("1")){
                            params.put("action", "savingcollection_date");
                            params.put("trndate", SendDate);
                        }else {
                            params.put("action", "savingcollection");
                        }
                        params.put("empid", user_id);
                        params.put("actionfor", "add");
                        params.put("saccountid", daccno);
                        params.put("accountid", accountno);
                        params.put("damount", amount);
                        params.put("remark", reamrk);
                        params.put("memberid", AcMember);
                        params.put("acctypeid", acctypeid);
                        params.put("v_type", "");
                        params.put("nar_1", "");
                        params.put("database", HomeActivity.Database_Name);
                        Log.e("Amount_para", params.toString());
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
                                        Toast.makeText(AllAccountMemDetailActivity.this, "Successfully Deposited", Toast.LENGTH_LONG).show();
                                        acc_No.setTextColor(Color.parseColor("#43A047"));
                                        String data = response.getString("trndatetime");
                                        String v = response.getString("depositdetails");
                                        // Same parse of depositdetails as the other three
                                        // handlers: the date before the first hyphen must be
                                        // dd/MM/yyyy.
                                        String[] separated = v.split("-",2);
                                        SimpleDateFormat originalFormat = new SimpleDateFormat("dd/MM/yyyy");
                                        SimpleDateFormat targetFormat = new SimpleDateFormat("dd-MM-yyyy");
                                        SimpleDateFormat originalFormat2 = new SimpleDateFormat("HH:mm a");
                                        SimpleDateFormat targetFormat2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                        Date date = originalFormat.parse(separated[0]);
                                        String formattedDate = targetFormat.format(date);
                                        Date date2 = targetFormat2.parse(data);
                                        originalFormat2.format(date2);
                                        tv_lastDeposit.setText(formattedDate);

                                        final Double amount = Double.parseDouble(response.getString("damount"));
                                        tv_lastAmount.setText(String.valueOf(toTheFormat.format(amount)));
                                        preAmount2_tx.setText(String.valueOf(toTheFormat.format(amount)));
                                        ddepositid_tx.setText(response.getString("lasttrnid"));
                                        img_message.setVisibility(View.VISIBLE);
                                        img_printer.setVisibility(View.VISIBLE);
                                        // The total update here follows the other three handlers,
                                        // so the next receipt computes its previous amount from
                                        // these values.
                                        if (!tv_totalBalance.getText().toString().equalsIgnoreCase("-")) {
                                            preAmount_tx.setText(tv_totalBalance.getText().toString());
                                        }
                                        double preAmount = Double.parseDouble(preAmount_tx.getText().toString());
                                        double amount1 = Double.parseDouble(response.getString("damount"));
                                        tv_totalBalance.setText(String.valueOf(toTheFormat.format(preAmount + amount1)));

                                        sentNoti(formattedDate,response.getString("damount"),acc_No.getText().toString(),acctypeid,daccno_tx.getText().toString(),actype_tx.getText().toString());

                                    } else {
                                        progressDialog.dismiss();
                                        Toast.makeText(AllAccountMemDetailActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();
                                    }
                                } catch (ParseException | JSONException e) {
                                    progressDialog.dismiss();
                                    Toast.makeText(AllAccountMemDetailActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                                }

                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                                super.onFailure(statusCode, headers, res, t);
                                progressDialog.dismiss();
                                Log.e("error..is", ".." + res.toString());
                                Toast.makeText(AllAccountMemDetailActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                            }
                        });
                    }

                });


                // Stores this card's account number in the session before loading the remark list,
                // so whatever reads the session account number afterwards sees the last card whose
                // remark icon was tapped.
                img_remark.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        sessionManager.setAccNo(acc_No.getText().toString());
                        all_remark();
                    }

                    // Builds a dialog over the shared remarkListDAOs, clears it and requests fresh
                    // items; the dialog shows at once and the adapter is notified again when items
                    // arrive. Offline, the list is not cleared and the dialog opens with the items
                    // from the previous load.
                    public void all_remark() {
                        View viewInflated = LayoutInflater.from(AllAccountMemDetailActivity.this).inflate(R.layout.remark_list_popup, null);
                        RecyclerView recycler_pay = (RecyclerView) viewInflated.findViewById(R.id.recycler_pay);
                        recycler_pay.setLayoutManager(new LinearLayoutManager(AllAccountMemDetailActivity.this));
                        // A new adapter is made for each dialog, but it wraps the same shared list
                        // that prepareListData appends to.
                        remarkListAdapter = new RemarkListAdapter(AllAccountMemDetailActivity.this, remarkListDAOs);
                        recycler_pay.setAdapter(remarkListAdapter);

                        AlertDialog.Builder builder = new AlertDialog.Builder(AllAccountMemDetailActivity.this);
                        builder.setView(viewInflated);
                        final AlertDialog alertDialog = builder.create();
                        alertDialog.setCanceledOnTouchOutside(true);
                        if (CheckConnection.haveNetworkConnection(AllAccountMemDetailActivity.this)) {
                            remarkListDAOs.clear();
                            remarkListAdapter.notifyDataSetChanged();
                            prepareListData();

                        } else {
                            Toast.makeText(AllAccountMemDetailActivity.this, "Network is not available", Toast.LENGTH_LONG).show();
                        }
                        alertDialog.show();
                    }

                    // Requests the remark types with action payremark. Items are read from the
                    // array under the key date, each adding one RemarkListDAO with remarktypeid
                    // and remarktypename to the shared list.
                    public void prepareListData() {
                        final ProgressDialog progressDialog = new ProgressDialog(AllAccountMemDetailActivity.this);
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
                                    // Compared with equalsIgnoreCase, so success and Success are
                                    // both accepted here as in the other handlers.
                                    if (response.has("status") && response.getString("status").equalsIgnoreCase("success")) {
                                        progressDialog.dismiss();
                                        JSONArray jsonArray = response.getJSONArray("date");
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            remarkListDAO = new RemarkListDAO();
                                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                                            remarkListDAO.setRemarktypeid(jsonObject.getString("remarktypeid"));
                                            remarkListDAO.setRemarktypename(jsonObject.getString("remarktypename"));
                                            remarkListDAOs.add(remarkListDAO);
                                        }
                                        remarkListAdapter.notifyDataSetChanged();

                                    } else {
                                        progressDialog.dismiss();
                                        Toast.makeText(AllAccountMemDetailActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();
                                    }
                                } catch (JSONException e) {
                                    progressDialog.dismiss();
                                    Toast.makeText(AllAccountMemDetailActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                                }

                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                                super.onFailure(statusCode, headers, res, t);
                                progressDialog.dismiss();
                                Toast.makeText(AllAccountMemDetailActivity.this, "Error occured", Toast.LENGTH_LONG).show();

                            }
                        });

                    }

                });


                // Gathers the card's amounts and opens the receipt dialog. An empty text counts as
                // 0 so Double.valueOf has a number to parse; the amounts were written with two
                // decimals and a point, which Double.valueOf accepts.
                img_printer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        String PrAmount = "";
                        String PRePAmount = "", Preamount2 = "";
                        if (!tv_lastAmount.getText().toString().equalsIgnoreCase("")) {
                            PrAmount = tv_lastAmount.getText().toString();
                        } else {
                            PrAmount = "0";
                        }
                        if (!preAmount_tx.getText().toString().equalsIgnoreCase("")) {
                            PRePAmount = preAmount_tx.getText().toString();
                        } else {
                            PRePAmount = "0";
                        }
                        if (!preAmount2_tx.getText().toString().equalsIgnoreCase("")) {
                            Preamount2 = preAmount2_tx.getText().toString();
                        } else {
                            Preamount2 = "0";
                        }

                        // After a deposit of 250 on a card whose total was 1500.00: lastDiposit is
                        // 250, Preamount 1500 and PreamountTwo 250. preAmount2_tx is written only
                        // by the deposit handlers, so on a card just loaded it holds its inflated
                        // text.
                        double lastDiposit = Double.valueOf(PrAmount);
                        double Preamount = Double.valueOf(PRePAmount);
                        double PreamountTwo = Double.valueOf(Preamount2);
                        // ddepositid_tx is passed twice, once as the transaction id that goes into
                        // the barcode and once as the deposit id for the copy-count requests.
                        printData(tv_lastDeposit.getText().toString(), lastDiposit, acc_No.getText().toString(), daccno_tx.getText().toString(), AcName + " " + AcSName, ddepositid_tx.getText().toString(), ddepositid_tx.getText().toString(), acctypeid_tx.getText().toString(), Preamount, PreamountTwo, actype_tx.getText().toString(),acopendate_tx.getText().toString());
                    }
                });

                // Asks the server to notify the member about the last deposit exactly as the card
                // displays it.
                img_message.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        sendMessage(tv_lastDeposit.getText().toString(), tv_lastAmount.getText().toString(), acc_No.getText().toString(), AcMember, acctypeid_tx.getText().toString(), daccno_tx.getText().toString(),actype_tx.getText().toString());
                    }

                    // Differs from sentNoti in the action notifymember and in sending the agent's
                    // name, the SMS sender name and auth key; date and amount are taken as
                    // displayed, so the amount goes with two decimals.
                    public void sendMessage(String mdate, String amount, String accountno, String accid, String acctypeid, String daccno,String actypeN) {
                        final ProgressDialog progressDialog = new ProgressDialog(AllAccountMemDetailActivity.this);
                        progressDialog.setMessage("Loading.....");
                        progressDialog.setCancelable(false);

                        RequestParams params = new RequestParams();
                        params.put("deviceid", Id);
                        params.put("action", "notifymember");
                        params.put("empid", user_id);
                        params.put("empname", user_name);
                        params.put("amount", amount);
                        params.put("mdate", mdate);
                        params.put("accountno", accountno);
                        params.put("memberid", accid);
                        params.put("acctypeid", acctypeid);
                        params.put("accountid", daccno);
                        params.put("actype",actypeN);
                        params.put("sendername", Sender_Name);
                        params.put("smsauthkey", SmsAuth_key);
                        params.put("database",HomeActivity.Database_Name);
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
                                        Toast.makeText(AllAccountMemDetailActivity.this, "Successfully Sent", Toast.LENGTH_LONG).show();
                                    } else {
                                        progressDialog.dismiss();
                                        Toast.makeText(AllAccountMemDetailActivity.this,response.getString("msg"), Toast.LENGTH_LONG).show();
                                    }
                                } catch (JSONException e) {
                                    progressDialog.dismiss();
                                    Toast.makeText(AllAccountMemDetailActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                                }
                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                                super.onFailure(statusCode, headers, res, t);
                                progressDialog.dismiss();
                                Log.e("error..is..", ".." + res.toString());
                                Toast.makeText(AllAccountMemDetailActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                            }

                        });
                    }

                });
                // Attached only after every listener is set, so an entry that throws earlier in
                // this pass never shows a half-built card.
                lay_nextdata.addView(addView);
            }

        } catch (ParseException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Posts notificationmember after each successful deposit, with the server key. Its own dialog
     * and toasts run independently of the deposit handler that called it, so two toasts can follow
     * one deposit.
     */
    public void sentNoti(String Sdate , String SAmount , String SAccNo,String Acctypeid,String SDaccno,String actypeN) {

        final ProgressDialog progressDialog = new ProgressDialog(AllAccountMemDetailActivity.this);
        progressDialog.setMessage("Loading.....");
        progressDialog.setCancelable(false);
        RequestParams params = new RequestParams();
        params.put("deviceid", Id);
        params.put("action", "notificationmember");
        params.put("empid", user_id);
        params.put("amount", SAmount);
        params.put("mdate",Sdate);
        params.put("accountno", SAccNo);
        params.put("memberid", AcMember);
        params.put("acctypeid", Acctypeid);
        params.put("accountid", SDaccno);
        params.put("actype",actypeN);
        params.put("database", HomeActivity.Database_Name);
        params.put("serverkey",Server_key);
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
                        Toast.makeText(AllAccountMemDetailActivity.this, "Successfully Sent", Toast.LENGTH_LONG).show();
                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(AllAccountMemDetailActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    progressDialog.dismiss();
                    Toast.makeText(AllAccountMemDetailActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                super.onFailure(statusCode, headers, res, t);
                progressDialog.dismiss();
                Log.e("error..is..", ".." + res.toString());
                Toast.makeText(AllAccountMemDetailActivity.this, "Error occured", Toast.LENGTH_LONG).show();
            }

        });
    }

    /**
     * Opens the receipt dialog for one card. The barcode is built at once, but nothing reaches the
     * printer until mPrint is pressed, which chains noofprintcopy, updateprintcopy and the print
     * thread. The parameters are final in effect and are captured by those nested callbacks.
     */
    private void printData(String date, double damount, String baccountno, String daccountno, String membername, String trnId, String depositid, String acctypeid, double pamount, double pamount2, String actypeN,String oddate) {
        Log.e("Data..", ".." + date + "..." + damount + "..." + baccountno + "..." + membername + "..." + trnId + "..." + depositid + "..." + acctypeid + "..." + pamount + "..." + pamount2 + "..." + actypeN+"..."+oddate+"...."+SocietyPh);
        View viewInflated = LayoutInflater.from(AllAccountMemDetailActivity.this).inflate(R.layout.printr_popup, null);
        ImageView img_cancel = (ImageView) viewInflated.findViewById(R.id.img_cancel);
        final TextView copyTx2 = (TextView) viewInflated.findViewById(R.id.copyTx);

        // type is fixed here, so receipts always go through CreateImage's CODE_128 branch.
        message = "";
        type ="Barcode";
        imageView = (ImageView)viewInflated.findViewById(R.id.image_imageview);
        message = trnId;
        // An empty trnId shows an Invalid input alert instead of a barcode; the receipt dialog
        // still opens below.
        if (!message.equals("") && !type.equals("")) {
            // The barcode text joins the ids with fixed markers: trnId 57 and acctypeid 3 give
            // TR57AT3.
            message = "TR"+trnId+"AT"+acctypeid;
            Bitmap bitmap = null;
            try {
                bitmap = CreateImage(message, type);
                // Kept in the field because the print thread reads myBitmap, not this local; an
                // encoding failure leaves the previous barcode in the field.
                myBitmap = bitmap;
            } catch (WriterException e) {
                e.printStackTrace();
            }
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);

            }
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Error")
                    .setMessage("Invalid input!")
                    .setCancelable(false)
                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();
        }

        Button mPrint = (Button) viewInflated.findViewById(R.id.mPrint);
        // Each press first asks the server for this deposit's copies, then records the next copy
        // number, and only after that update succeeds starts printing; a failure at either step
        // prints nothing.
        mPrint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {

                final ProgressDialog progressDialog = new ProgressDialog(AllAccountMemDetailActivity.this);
                progressDialog.setMessage("Loading.....");
                progressDialog.setCancelable(false);
                RequestParams params = new RequestParams();
                params.put("deviceid", Id);
                params.put("action", "noofprintcopy");
                params.put("empid", user_id);
                params.put("depositid", depositid);
                params.put("acctype",acctypeid);
                params.put("database", HomeActivity.Database_Name);
                Log.e("remark_para", params.toString());
                // The response must carry a "data" array whose entries have trndate in yyyy-MM-dd
                // HH:mm:ss; printno is the count printed so far.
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
                                JSONArray jsonArray = response.getJSONArray("data");

                                // Every entry in data triggers its own update and print, so a
                                // reply with two entries prints two receipts.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                    // Time for the receipt on a 12-hour clock with an AM/PM
                                    // marker, so 14:05:00 prints as 02:05 PM.
                                    SimpleDateFormat targetFormat2 = new SimpleDateFormat("hh:mm a");
                                    Date date2 = sdf.parse(jsonObject.getString("trndate"));
                                    String formattedTime = targetFormat2.format(date2);
                                    // The next copy number is the stored print count plus one, so
                                    // "2" becomes "3". An empty or null printno counts as 0.
                                    String copyno = String.valueOf(jsonObject.optInt("printno", 0) + 1);
                                    updateCopy(copyno,trnId,acctypeid,formattedTime);
                                }
                            } else {
                                progressDialog.dismiss();
                                Toast.makeText(AllAccountMemDetailActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();
                            }
                        } catch (ParseException e) {
                            // An unparsable trndate closes the dialog without a message, and
                            // entries after it are not processed.
                            progressDialog.dismiss();
                            e.printStackTrace();
                        } catch (JSONException e) {
                            progressDialog.dismiss();
                            Toast.makeText(AllAccountMemDetailActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                        }

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                        super.onFailure(statusCode, headers, res, t);
                        progressDialog.dismiss();
                        Toast.makeText(AllAccountMemDetailActivity.this, "Error occured", Toast.LENGTH_LONG).show();

                    }
                });

            }

            // Saves the new copy number for this deposit; only on Success does it print, passing
            // the time and copy number it was given.
            public void updateCopy(String copyNo , final String depositid, String acctypeId, final String formattedtime){

                final ProgressDialog progressDialog = new ProgressDialog(AllAccountMemDetailActivity.this);
                progressDialog.setMessage("Loading.....");
                progressDialog.setCancelable(false);
                RequestParams params = new RequestParams();
                params.put("deviceid", Id);
                params.put("action", "updateprintcopy");
                params.put("empid", user_id);
                params.put("depositid", depositid);
                params.put("printno",copyNo);
                params.put("acctype",acctypeId);
                params.put("database", HomeActivity.Database_Name);
                Log.e("para",params.toString());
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
                                Toast.makeText(AllAccountMemDetailActivity.this, "Successfully Update", Toast.LENGTH_LONG).show();
                                String time = formattedtime;
                                String printno = copyNo;
                                printDataButton(time,printno);
                            } else {
                                progressDialog.dismiss();
                                Toast.makeText(AllAccountMemDetailActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            progressDialog.dismiss();
                            Toast.makeText(AllAccountMemDetailActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                        super.onFailure(statusCode, headers, res, t);
                        progressDialog.dismiss();
                        Log.e("error..is", ".." + res.toString());

                        Toast.makeText(AllAccountMemDetailActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                    }
                });
            }

            // Runs the Bluetooth writes off the main thread and locks on the activity class, so
            // two receipts started close together do not interleave on the shared stream.
            public void printDataButton(final String formattedTime, final String copyno){
                new Thread() {
                    @Override
                    public void run() {
                        synchronized (AllAccountMemDetailActivity.class) {
                        try {
                            // Amounts are rebuilt from the card: total is pamount plus pamount2
                            // and previous is total minus damount. After a deposit of 250 on
                            // 1500.00 this gives 1750.00 and 1500.00; a loaded card with closing
                            // balance 1750.00, last credit 250 and pamount2 of 0 yields the same
                            // pair.
                            double ttamount = pamount + pamount2;

                            double paddamount = ttamount - damount;

                            String amountt = String.valueOf(toTheFormat.format(damount));
                            String ttTotal = String.valueOf(toTheFormat.format(ttamount));
                            String previousTotal = String.valueOf(toTheFormat.format(paddamount));
                            // The copy label belongs to the dialog's view tree, so it is set on
                            // the main thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    copyTx2.setText(copyno);
                                }
                            });

                            OutputStream os1 = null;
                            try {
                                // The stream comes from the socket held statically by
                                // PrinterConnectionActivity; it is fetched again after the pause
                                // below and that second fetch is the one written to.
                                os1 = PrinterConnectionActivity.mBluetoothSocket.getOutputStream();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            outputStream = os1;

                            try {
                                try {
                                    // Waits five seconds on this background thread before fetching
                                    // the stream and writing.
                                    Thread.sleep(5000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                OutputStream opstream = PrinterConnectionActivity.mBluetoothSocket.getOutputStream();
                                outputStream = opstream;

                                //print command
                                byte[] format = {27, 33, 0};
                                // The mode bytes are sent once before the header; the third byte
                                // starts at 0, so OR-ing 0x3 leaves it 3.
                                format[2] = ((byte) (0x3 | format[2]));
                                outputStream.write(format);

                                // Header: society name and city with size 1, phone with size 0,
                                // all centered, each ending in a newline byte.
                                printCustom(SocietyName, 1, 1);
                                printCustom(SocietyCity, 1, 1);
                                printCustom("Ph.No. "+SocietyPh, 0, 1);

                                // Each body line is padded to 32 characters by leftRightAlign and
                                // followed by a feed command, since printText writes no line end
                                // itself.
                                printText(leftRightAlign("Coll.Dt:" + date + " " + formattedTime, ""));
                                printNewLine();
                                printText(leftRightAlign("Name:" + membername, ""));
                                printNewLine();
                                printText(leftRightAlign("Pnt.Dt:" + formattedDate, "Copy No:" + copyno));
                                printNewLine();
                                printText(leftRightAlign("A/c Dt:" +oddate,"Type:"+actypeN));
                                printNewLine();
                                // A row of 32 hyphens, made by turning a 32-slot char array of NUL
                                // characters into a string and replacing each NUL.
                                printCustom(new String(new char[32]).replace("\0", "-"), 0, 1);
                                printText(leftRightAlign("Account No.", "Amount"));
                                printNewLine();
                                printText(leftRightAlign(baccountno, amountt));
                                printNewLine();
                                printCustom(new String(new char[32]).replace("\0", "-"), 0, 1);
                                printText(leftRightAlign("Previous Amount:", previousTotal));
                                printNewLine();
                                printText(leftRightAlign("Coll. Amount:", amountt));
                                printNewLine();
                                printText(leftRightAlign("Available Balance:", ttTotal));
                                printNewLine();
                                printText(leftRightAlign("Coll.Agent:", user_name));
                                printNewLine();
                                printText(leftRightAlign("Agent Mob:", user_mob));
                                printNewLine();
                                // Prints the barcode from the most recent printData call, centered
                                // and followed by a feed.
                                printPhoto(myBitmap);
                                printNewLine();
                                printCustom("@LiveOn",0,1);
                                printNewLine();
                                // Flushed once at the end; the socket and stream stay open for
                                // later receipts.
                                outputStream.flush();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        } catch (Exception e) {
                            // Any other exception is only logged, and the user gets no message
                            // about a receipt that did not print.
                            Log.e("MainActivity", "Exe ", e);
                        }
                        }
                    }
                }.start();
            }

        });



        // Created after the print button is wired; only img_cancel closes it, since a tap outside
        // is ignored.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(viewInflated);
        final AlertDialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(false);

        img_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();

            }
        });

        alertDialog.show();

    }

    /**
     * Encodes message with the ZXing MultiFormatWriter in the symbology named by type, falling
     * back to QR for unknown names, then paints the module grid into an ARGB_8888 bitmap pixel by
     * pixel. Throws WriterException when the text cannot be encoded in that format.
     */
    public Bitmap CreateImage(String message, String type) throws WriterException {
        BitMatrix bitMatrix;
        switch (type) {
            case "QR Code":
                bitMatrix = new MultiFormatWriter().encode(message, BarcodeFormat.QR_CODE,
                        size, size);
                break;

            case "Barcode":
                bitMatrix = new MultiFormatWriter().encode(message, BarcodeFormat.CODE_128,
                        size_width, size_height);
                break;

            case "Data Matrix":
                bitMatrix = new MultiFormatWriter().encode(message, BarcodeFormat.DATA_MATRIX,
                        size, size);
                break;
            case "PDF 417":
                bitMatrix = new MultiFormatWriter().encode(message, BarcodeFormat.PDF_417,
                        size_width, size_height);
                break;

            case "Barcode-39":
                bitMatrix = new MultiFormatWriter().encode(message, BarcodeFormat.CODE_39,
                        size_width, size_height);
                break;

            case "Barcode-93":
                bitMatrix = new MultiFormatWriter().encode(message, BarcodeFormat.CODE_93,
                        size_width, size_height);
                break;

            case "AZTEC":
                bitMatrix = new MultiFormatWriter().encode(message, BarcodeFormat.AZTEC,
                        size, size);
                break;
            default:
                bitMatrix = new MultiFormatWriter().encode(message, BarcodeFormat.QR_CODE,
                        size, size);
                break;
        }
        // Dimensions are taken from the returned matrix rather than from the requested size.
        int bitWidth = bitMatrix.getWidth();

        int bitHeight = bitMatrix.getHeight();

        // Row-major layout: the pixel at x j and y i sits at i times width plus j, so with width
        // 250 the pixel at x 3, y 2 is index 503. Set modules become opaque black and all others
        // opaque white.
        int[] bitPixels = new int[bitWidth * bitHeight];

        for (int i = 0; i < bitHeight; i++) {
            int offset = i * bitWidth;
            for (int j = 0; j < bitWidth; j++)
            {
                if (bitMatrix.get(j, i))        bitPixels[offset + j] = 0xFF000000;
            else
                bitPixels[offset + j] = 0xFFFFFFFF;
            }
        }


        Bitmap bitmap1 = Bitmap.createBitmap(bitWidth, bitHeight, Bitmap.Config.ARGB_8888);

        // The stride equals the width because the array has no padding between rows.
        bitmap1.setPixels(bitPixels, 0, bitWidth, 0, 0, bitWidth, bitHeight);

        return bitmap1;

    }

    /**
     * Writes one line: a mode prefix chosen by size 0 to 3, an alignment command chosen by align 0
     * to 2, the text, then the newline byte 10. A size or alignment outside those ranges sends no
     * command for that step. Write errors are only printed to the log.
     */
    private void printCustom(String msg, int size, int align) {
        //Print config "mode"
        byte[] cc = new byte[]{0x1B, 0x21, 0x03}; // 0- normal size text
        byte[] bb = new byte[]{0x1B, 0x21, 0x08}; // 1- only bold text
        byte[] bb2 = new byte[]{0x1B, 0x21, 0x20}; // 2- bold with medium text
        byte[] bb3 = new byte[]{0x1B, 0x21, 0x10}; // 3- bold with large text
        try {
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
            // getBytes uses the platform default charset.
            outputStream.write(msg.getBytes());
            outputStream.write(10);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Converts the bitmap with Utils.decodeBitmap, sends the center alignment command and writes
     * the result followed by a feed; a null bitmap is only logged.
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
     * Sends the FEED_LINE command from PrinterCommands; every text line of the receipt is followed
     * by one.
     */
    private void printNewLine() {
        try {
            outputStream.write(PrinterCommands.FEED_LINE);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes text with no line end; callers follow it with printNewLine.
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
     * Used by printPhoto for the converted barcode bytes.
     */
    private void printText(byte[] msg) {
        try {
            // Print raw bytes followed by a line feed
            outputStream.write(msg);
            printNewLine();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Pads between the two parts so the line fills the 32-column width. Example: Account No. with
     * 11 characters and Amount with 6 get 15 spaces between them. When the pair already reaches 32
     * characters they are joined with no gap and nothing is cut.
     */
    private String leftRightAlign(String str1, String str2) {
        String ans = str1 + str2;
        if (ans.length() < 32) {
            int n = (32 - (str1.length() + str2.length()));
            ans = str1 + new String(new char[n]).replace("\0", " ") + str2;
        }
        return ans;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Up restarts AllAccountMemberActivity, then finishAffinity finishes this activity and the
     * activities below it in the task with the same affinity, so the list screen is left as the
     * way back.
     */
    @Override
    public boolean onSupportNavigateUp() {
        finish();
        startActivity(new Intent(this, AllAccountMemberActivity.class));
        ActivityCompat.finishAffinity(this);
        return true;
    }

    /**
     * Back takes the same route as the Up arrow.
     */
    @Override
    public void onBackPressed() {
        finish();
        startActivity(new Intent(this, AllAccountMemberActivity.class));
        ActivityCompat.finishAffinity(this);
    }

    /**
     * Returns the text before the number-th space, or an empty string when there are fewer spaces
     * than that. Example: Alpha Beta Gamma Delta with 2 gives Alpha Beta; with 4 it gives an empty
     * string because there are only three spaces.
     */
    public static String firstWords(String text, int number) {
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == ' ' && --number == 0) {
                return text.substring(0, i);
            }
        }
        return "";
    }

    /**
     * Returns 0 for blank text; otherwise counts one word plus one per space found within the
     * trimmed length. Example: a b c gives 3.
     */
    public static int totalWords(String text) {
        if (text.trim().length() == 0) {
            return 0;
        }
        int words = 1;
        for (int i = 0; i < text.trim().length(); i++) {
            if (text.charAt(i) == ' ') {
                words++;
            }
        }
        return words;
    }

    /**
     * Handles only the SMS permission request; on a grant it sends USERAcMESSAGE to the member
     * mobile number read from the session, and an empty or denied result shows a failure toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_SEND_SMS: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    sendSMSToUser(AcMemberMobno, USERAcMESSAGE);
                } else {
                    Toast.makeText(getApplicationContext(), "SMS faild, please try again.", Toast.LENGTH_LONG).show();
                    return;
                }
                return;
            }

        }
    }

    /**
     * Sends one text through the default SmsManager with an SMS_SENT broadcast as the sent intent;
     * the toast appears once the send is handed off, not when it is delivered.
     */
    public void sendSMSToUser(final String MobileNo, String mess) {

        PendingIntent pi = PendingIntent.getBroadcast(this, 0, new Intent("SMS_SENT"), 0);
        SmsManager sms = SmsManager.getDefault();
        sms.sendTextMessage(MobileNo, null, mess, pi, null);
        Log.e("datamag", "..." + MobileNo + "..." + mess);
        Toast.makeText(getApplicationContext(), "SMS Sent...", Toast.LENGTH_LONG).show();

    }

    /**
     * Fetches the SMS template with action smstemplate; when several entries come back the last
     * one wins, and a blank or null smstemplate becomes an empty string. A Success reply with a
     * connection then starts preDatePer, the only place it is called.
     */
    public void smsTemplate() {
        final ProgressDialog progressDialog = new ProgressDialog(AllAccountMemDetailActivity.this);
        progressDialog.setMessage("Loading.....");
        progressDialog.setCancelable(true);
        RequestParams params = new RequestParams();
        params.put("deviceid", Id);
        params.put("action", "smstemplate");
        params.put("database", HomeActivity.Database_Name);
        Log.e("para", params.toString());
        Server.post(Service_Url, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.d("success", response.toString());
                try {
                    if (response.has("status") && response.getString("status").equalsIgnoreCase("Success")) {
                        progressDialog.dismiss();
                        JSONArray jsonArray = response.getJSONArray("data");
                        if (jsonArray.length() > 0) {

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                if (!jsonObject.getString("smstemplate").equalsIgnoreCase("") && !jsonObject.getString("smstemplate").equalsIgnoreCase("null") && jsonObject.getString("smstemplate") != null) {

                                    SMStemplate = jsonObject.getString("smstemplate");
                                } else {
                                    SMStemplate = "";
                                }
                            }

                        }

                        if (CheckConnection.haveNetworkConnection(getApplicationContext())) {
                            preDatePer();
                        } else {
                            Toast.makeText(getApplicationContext(), "Network is not available", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(AllAccountMemDetailActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    progressDialog.dismiss();
                    Toast.makeText(AllAccountMemDetailActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                }


            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                super.onFailure(statusCode, headers, res, t);
                progressDialog.dismiss();
                Toast.makeText(AllAccountMemDetailActivity.this, "Error occured", Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * Reads the pre-date permission; the last entry with a usable permissionid wins, 1 reveals the
     * date filter and any other value hides it, and an entry without one sets 0. An error or empty
     * reply leaves PreDatePermission unchanged.
     */
    public void preDatePer() {
        final ProgressDialog progressDialog = new ProgressDialog(AllAccountMemDetailActivity.this);
        progressDialog.setMessage("Loading.....");
        progressDialog.setCancelable(true);
        RequestParams params = new RequestParams();
        params.put("deviceid", Id);
        params.put("action", "predatepermisson");
        params.put("database", HomeActivity.Database_Name);
        Log.e("para", params.toString());
        Server.post(Service_Url, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.d("success", response.toString());
                try {
                    if (response.has("status") && response.getString("status").equalsIgnoreCase("Success")) {
                        progressDialog.dismiss();
                        JSONArray jsonArray = response.getJSONArray("data");
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                if (!jsonObject.getString("permissionid").equalsIgnoreCase("") && jsonObject.getString("permissionid") != null && !jsonObject.getString("permissionid").equalsIgnoreCase("null")) {
                                    PreDatePermission = jsonObject.getString("permissionid");

                                    if (PreDatePermission.equalsIgnoreCase("1")) {
                                        lay_datefilter.setVisibility(View.VISIBLE);
                                    } else {
                                        lay_datefilter.setVisibility(View.GONE);
                                    }

                                } else {
                                    PreDatePermission = "0";
                                    lay_datefilter.setVisibility(View.GONE);
                                }
                            }
                        }
                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(AllAccountMemDetailActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    progressDialog.dismiss();
                    Toast.makeText(AllAccountMemDetailActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                super.onFailure(statusCode, headers, res, t);
                progressDialog.dismiss();
                Toast.makeText(AllAccountMemDetailActivity.this, "Error occured", Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * Opens a picker starting on today, not on the date already shown. monthOfYear is zero-based,
     * so 1 is added: the fifth day of month index 0 shows as 5-1- followed by the year and is sent
     * as the year followed by -1-5, without zero padding.
     */
    public void setDateFiler() {
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        String showDate = dayOfMonth + "-" + (monthOfYear + 1) + "-" + year;
                        String sentDate = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                        txt_datefilter.setText(showDate);
                        SendDate = sentDate;
                        // The pick goes into SendDate for the next dated deposit and is also
                        // handed to sessionManager.setCurrDate.
                        sessionManager.setCurrDate(SendDate);
                    }
                }, mYear, mMonth, mDay);
        datePickerDialog.show();
    }


}
