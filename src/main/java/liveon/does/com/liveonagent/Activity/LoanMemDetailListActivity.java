/*
 * Shows one member's accounts as cards and lets the user post a deposit, view remarks, notify the
 * member and print a receipt from each card. initialize copies session values into fields and
 * fills the header. It then starts the smsTemplate request, whose success starts preDatePer, which
 * sets PreDatePermission and the date filter, and finally inflates one card per element of the
 * account JSON array. Each card's text views double as per-card state: a successful deposit
 * rewrites the same views that the printer and message handlers read later. Printing goes through
 * printData, two server calls that fetch and bump the copy number, and then a background thread
 * that writes the receipt through the shared static outputStream.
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
 * The activity keeps its state in fields, and the anonymous listeners created per card read them
 * at click time. Session strings, the dated-posting flag, the SMS template and the printer stream
 * are shared by every card, while account-specific values live in each card's own views. Every
 * network call goes through Server.post to Service_Url with a "database" parameter taken from
 * HomeActivity.Database_Name, and each one branches on the response's "status" field.
 */
public class LoanMemDetailListActivity extends AppCompatActivity {

    //Defining Variables
    private String formattedDate;
    /**
     * Filled with today's date by setDateFiler only to seed the date picker. mMonth is zero-based,
     * as Calendar returns it, and that is also the form DatePickerDialog expects for its initial
     * month.
     */
    private int mYear, mMonth, mDay;
    /**
     * All of these start as "" and are overwritten in initialize only when the session returns a
     * non-null value, so request parameters built from them carry empty strings rather than null.
     * Id is the device token sent as "deviceid" on every request. AcAccount holds the JSON array
     * text that the card loop parses, and AcMember is the member id sent with deposits and
     * notifications.
     */
    public String user_id = "", user_name = "", user_mob = "", Id = "", AcName = "", AcSName = "", AcHName = "", AcSHName = "", AcMember = "", AcMemberNo = "", AcMemberMobno = "",
            AcAccount = "";
    private Toolbar mToolbar;
    LinearLayout lay_nextdata, lay_datefilter;
    /**
     * sdf (dd-MM-yyyy) formats today's date and parses each card's trndate so the two can be
     * compared. sdf1 and sdf2 convert the session date from yyyy-MM-dd to dd-MM-yyyy for display.
     */
    SimpleDateFormat sdf, sdf1, sdf2;
    /**
     * Reused by every card during the build loop: each iteration overwrites both values before
     * comparing them, so nothing from an earlier card carries over.
     */
    Date depositDate = null, todayDate = null;
    SessionManager sessionManager;
    TextView tv_hmemname, tv_hsname, tv_memname, tv_sname, txt_datefilter;
    ProgressDialog progressDialog;

    /**
     * remarkListDAO is rebuilt for each row of a remark response, and remarkListDAOs collects
     * those rows for RemarkListAdapter in the remark popup.
     */
    RemarkListDAO remarkListDAO;
    ArrayList<RemarkListDAO> remarkListDAOs;
    RemarkListAdapter remarkListAdapter;
    /**
     * Pattern "0.00" with US symbols always yields a dot decimal separator and no grouping, for
     * example 1234.5 becomes "1234.50". That matters because the deposit and printer handlers read
     * these texts back with Double.parseDouble and Double.valueOf, which accept only the dot form.
     */
    DecimalFormat toTheFormat;

    //Printer  side
    private Bitmap myBitmap;
    /**
     * The toolbar printer icon, which only opens PrinterConnectionActivity. Each card declares its
     * own local img_printer, which hides this field inside the loop.
     */
    ImageView img_printer;
    /**
     * Declared as the activity's log tag; the log calls below pass their own literal tags.
     */
    protected static final String TAG = "TAG";
    /**
     * Request code for the SMS permission; onRequestPermissionsResult sends the SMS only when the
     * returned code equals this value.
     */
    private static final int MY_PERMISSIONS_REQUEST_SEND_SMS = 1;
    private ImageView imageView;
    /**
     * message and type feed CreateImage: printData sets type to "Barcode" and builds message from
     * the transaction id and account type id.
     */
    private String message = "";
    private String type = "";
    /**
     * size is the square edge for 2D formats in CreateImage, and size_width by size_height is the
     * box used for linear barcodes such as CODE_128.
     */
    private int size = 660;
    private int size_width = 250;
    private int size_height = 50;

    //Message Side
    String Service_Url = "", Media_Path = "", Server_key = "", Sender_Name = "", SmsAuth_key = "", SocietyName = "", SocietyCity = "", SocietyPh = "",
            USERAcMESSAGE = "", SMStemplate = "";
    /**
     * PreDatePermission is "1" only after preDatePer reads that value from the server; only then
     * do the deposit methods switch to their "_date" actions and send SendDate as trndate.
     * SendDate keeps the yyyy-MM-dd form, and dateSet is its dd-MM-yyyy display form.
     */
    String PreDatePermission = "", CurrDate = "", dateSet = "", SendDate = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout has to be set before initialize runs, because initialize looks up every view
        // with findViewById and would get null without it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loan_mem_detail_list);

        initialize();
    }

    private void initialize() {
        mToolbar = findViewById(R.id.toolbar);
        // The format is built before any card is filled, because the loop below formats every
        // amount with it.
        toTheFormat = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
        setSupportActionBar(mToolbar);
        // getSupportActionBar is used only after setSupportActionBar has installed the toolbar as
        // the action bar, which is why these two steps come in this order.
        getSupportActionBar().setTitle("Member Loan A/c");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        lay_nextdata = findViewById(R.id.lay_nextdata);
        tv_hmemname = findViewById(R.id.tv_hmemname);
        tv_hsname = findViewById(R.id.tv_hsname);
        tv_memname = findViewById(R.id.tv_memname);
        tv_sname = findViewById(R.id.tv_sname);

        img_printer = findViewById(R.id.img_printer);
        // The toolbar icon only opens the printer connection screen. The print thread later reads
        // the socket that screen is expected to hold in
        // PrinterConnectionActivity.mBluetoothSocket.
        img_printer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoanMemDetailListActivity.this, PrinterConnectionActivity.class);
                startActivity(intent);
            }
        });

        //Date Side
        Calendar calender = Calendar.getInstance();
        sdf = new SimpleDateFormat("dd-MM-yyyy");
        // formattedDate is today's date in dd-MM-yyyy. It is fixed when the activity is created
        // and is used both to decide which cards were deposited today and as the print date on
        // receipts.
        formattedDate = sdf.format(calender.getTime());

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        progressDialog.setTitle("Please wait");
        progressDialog.setCancelable(false);

        //Date side
        txt_datefilter = findViewById(R.id.txt_datefilter);
        lay_datefilter = findViewById(R.id.lay_datefilter);

        //Get Session data
        sessionManager = new SessionManager(this);
        // Every getter result below is copied into its field only when it is non-null, so a
        // missing session value leaves the field at its "" default instead of putting null into
        // later requests or labels.
        if (sessionManager != null) {
            String deviceidToken = sessionManager.getDeviceidToken();
            String acc_Name = sessionManager.getAccName();
            String acc_Sname = sessionManager.getAccSname();
            String acc_Hname = sessionManager.getAccHname();
            String acc_Hsname = sessionManager.getAccHsname();
            String acc_Memberid = sessionManager.getAccMemberid();
            String acc_Memberno = sessionManager.getAccMemberno();
            String acc_Membermobno = sessionManager.getAccMembermobno();
            String acc_Account = sessionManager.getAccAccount();

            //Message and image side
            String serviceUrl = sessionManager.getServiceUrl();
            String mediaPath = sessionManager.getMediaPath();

            String serverkey = sessionManager.getServerkey();
            String sendername = sessionManager.getSendername();
            String smsauthkey = sessionManager.getSmsauthkey();
            String societyname = sessionManager.getSocietyname();
            String societycityname = sessionManager.getSocietycityname();
            String societyphno = sessionManager.getSocietyphno();

            //Session Date
            String currDate = sessionManager.getCurrDate();

            // The user map supplies the id sent as "empid" and the name and mobile number printed
            // on receipts as the collection agent.
            HashMap<String, String> userDetails = sessionManager.getUserDetails();
            if (userDetails != null) {
                String userid = userDetails.get("user_id");
                String username = userDetails.get("username");
                String mobile = userDetails.get("mobile");

                if (userid != null) {
                    user_id = userid;
                }
                if (username != null) {
                    user_name = username;
                }
                if (mobile != null) {
                    user_mob = mobile;
                }
            }
            if (deviceidToken != null) {
                Id = deviceidToken;
            }
            if (acc_Name != null) {
                AcName = acc_Name;
            }
            if (acc_Sname != null) {
                AcSName = acc_Sname;
            }
            if (acc_Hname != null) {
                AcHName = acc_Hname;
            }
            if (acc_Hsname != null) {
                AcSHName = acc_Hsname;
            }
            if (acc_Memberid != null) {
                AcMember = acc_Memberid;
            }
            if (acc_Memberno != null) {
                AcMemberNo = acc_Memberno;
            }
            if (acc_Membermobno != null) {
                AcMemberMobno = acc_Membermobno;
            }
            if (acc_Account != null) {
                AcAccount = acc_Account;
            }

            if (serviceUrl != null) {
                Service_Url = serviceUrl;
            }
            if (mediaPath != null) {
                Media_Path = mediaPath;
            }
            if (serverkey != null) {
                Server_key = serverkey;
            }
            if (sendername != null) {
                Sender_Name = sendername;
            }
            if (smsauthkey != null) {
                SmsAuth_key = smsauthkey;
            }
            // Society names longer than 32 characters are cut to the longest prefix of 4, 3, 2 or
            // 1 words that fits in 32. For example, a 40-character name whose first four words
            // take 35 characters but first three take 26 keeps those three words. If even the
            // first word is longer than 32, or the name has no space, every firstWords call
            // returns "" or fails the test, and SocietyName stays "".
            if (societyname != null) {
                if (societyname.length() > 32) {
                    // firstWords returns "" when the name has fewer than n spaces, so the isEmpty
                    // test skips word counts the name cannot supply before the length test is
                    // applied.
                    if (!firstWords(societyname, 4).isEmpty() && firstWords(societyname, 4).length() <= 32) {
                        SocietyName = firstWords(societyname, 4);
                        Log.e("Datalen..", ".." + SocietyName);
                    } else if (!firstWords(societyname, 3).isEmpty() && firstWords(societyname, 3).length() <= 32) {
                        SocietyName = firstWords(societyname, 3);
                        Log.e("Datalen..", ".." + SocietyName);
                    } else if (!firstWords(societyname, 2).isEmpty() && firstWords(societyname, 2).length() <= 32) {
                        SocietyName = firstWords(societyname, 2);
                        Log.e("Datalen..", ".." + SocietyName);
                    } else if (!firstWords(societyname, 1).isEmpty() && firstWords(societyname, 1).length() <= 32) {
                        SocietyName = firstWords(societyname, 1);
                        Log.e("Datalen..", ".." + SocietyName);
                    }
                } else {
                    SocietyName = societyname;
                }
            }
            if (societycityname != null) {
                SocietyCity = societycityname;
                Log.e("Data..", ".." + SocietyCity);
            }
            if (societyphno != null) {
                SocietyPh = societyphno;
            }

            // The session stores the working date as yyyy-MM-dd. It is shown in the filter as
            // dd-MM-yyyy, while SendDate keeps the stored form for the trndate parameter. If
            // parsing fails, the filter text and SendDate keep their earlier values and only the
            // stack trace is printed.
            if (currDate != null) {
                CurrDate = currDate;
                Log.e("Data..", ".." + CurrDate);

                try {
                    sdf1 = new SimpleDateFormat("yyyy-MM-dd");
                    sdf2 = new SimpleDateFormat("dd-MM-yyyy");
                    Date d = sdf1.parse(CurrDate);
                    dateSet = sdf2.format(d);
                    txt_datefilter.setText(dateSet);
                    SendDate = CurrDate;
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }

        // The header shows the full name built from the session name parts; AcSHName and AcSName
        // are also shown on their own.
        tv_hmemname.setText(AcHName + " " + AcSHName);
        tv_hsname.setText(AcSHName);
        tv_memname.setText(AcName + " " + AcSName);
        tv_sname.setText(AcSName);

        // The filter opens the date picker, whose choice becomes SendDate. The layout is only made
        // visible by preDatePer when the server grants the dated-posting permission.
        lay_datefilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDateFiler();
            }
        });

        // The template request only runs when a network is present, and preDatePer runs only from
        // its success. Offline, PreDatePermission stays "" and every deposit uses the plain,
        // undated action.
        if (CheckConnection.haveNetworkConnection(getApplicationContext())) {
            smsTemplate();
        } else {
            Toast.makeText(getApplicationContext(), "Network is not available", Toast.LENGTH_LONG).show();
        }

        try {

            if (AcAccount == null) {
                Toast.makeText(this, "Data Not Found", Toast.LENGTH_LONG).show();
                return;
            }

            // An empty or malformed AcAccount string makes this constructor throw JSONException,
            // which the catch at the end prints, so the screen then shows no cards.
            JSONArray jsonArray = new JSONArray(AcAccount);
            if (jsonArray.length() > 0) {
                // One card is inflated and appended per array element, in array order. A
                // JSONException or ParseException in any element stops the loop; cards already
                // added stay on screen and later ones are never built.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View promptView = inflater.inflate(R.layout.rdmember_detail_printcard, null);

                    // A fresh list is created for each card, and the remark popup fills whichever
                    // list the field refers to when it opens.
                    remarkListDAOs = new ArrayList<RemarkListDAO>();

                    // These views are per card and final so that the listeners below can capture
                    // them. The ones holding the account id, type id, deposit id and print number
                    // serve as that card's state for the pay, print and message handlers.
                    TextView acc_No = promptView.findViewById(R.id.acc_No);
                    TextView tv_lastDeposit = promptView.findViewById(R.id.tv_lastDeposit);
                    TextView tv_lastAmount = promptView.findViewById(R.id.tv_lastAmount);
                    final TextView preAmount_tx = promptView.findViewById(R.id.preAmount_tx);
                    final TextView preAmount2_tx = promptView.findViewById(R.id.preAmount2_tx);
                    final TextView actype_tx = promptView.findViewById(R.id.actype_tx);
                    final TextView tv_totalBalance = promptView.findViewById(R.id.tv_totalBalance);
                    final TextView acopendate_tx = promptView.findViewById(R.id.acopendate_tx);
                    final TextView daccno_tx = promptView.findViewById(R.id.daccno_tx);
                    final TextView acctypeid_tx = promptView.findViewById(R.id.acctypeid_tx);
                    final TextView ddepositid_tx = promptView.findViewById(R.id.ddepositid_tx);
                    final TextView printno_tx = promptView.findViewById(R.id.printno_tx);

                    ImageView payButton = promptView.findViewById(R.id.img_pay);
                    ImageView remarkButton = promptView.findViewById(R.id.img_remark);
                    final ImageView img_message = promptView.findViewById(R.id.img_message);
                    // This local icon hides the toolbar field of the same name, so every handler
                    // below acts on this card's own printer icon.
                    final ImageView img_printer = promptView.findViewById(R.id.img_printer);

                    LinearLayout detailLayout = promptView.findViewById(R.id.lay_detail);
                    // getString throws JSONException when a key is missing, so an element without
                    // "accountid" or "actype" ends the card loop through the outer catch.
                    acc_No.setText(jsonObject.getString("accountid"));
                    actype_tx.setText(jsonObject.getString("actype"));

                    // The type-specific account id is taken from the first key present in the
                    // order saving, daily, RD, loan. If none is present, daccno_tx keeps its
                    // layout text.
                    if (jsonObject.has("saccountid")) {
                        daccno_tx.setText(jsonObject.getString("saccountid"));
                    } else if (jsonObject.has("daccountid")) {
                        daccno_tx.setText(jsonObject.getString("daccountid"));
                    } else if (jsonObject.has("rdaccountid")) {
                        daccno_tx.setText(jsonObject.getString("rdaccountid"));
                    } else if (jsonObject.has("loanaccountid")) {
                        daccno_tx.setText(jsonObject.getString("loanaccountid"));
                    }
                    // org.json returns the text "null" for a JSON null, so both "" and "null" fall
                    // back to "0". A type id of "0" matches none of the deposit routes in the pay
                    // dialog.
                    if (!jsonObject.getString("acctypeid").equalsIgnoreCase("") && !jsonObject.getString("acctypeid").equalsIgnoreCase("null")
                            && jsonObject.getString("acctypeid") != null) {
                        acctypeid_tx.setText(jsonObject.getString("acctypeid"));
                    } else {
                        acctypeid_tx.setText("0");
                    }

                    // The opening date is converted from yyyy-MM-dd to dd-MM-yyyy. A
                    // ParseException here is not caught locally; it reaches the outer catch and
                    // stops the building of the remaining cards.
                    if (!jsonObject.getString("acopendate").equalsIgnoreCase("") && !jsonObject.getString("acopendate").equalsIgnoreCase("null")
                            && jsonObject.getString("acopendate") != null) {
                        String acopendate = jsonObject.getString("acopendate");

                        DateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd");
                        DateFormat targetFormat = new SimpleDateFormat("dd-MM-yyyy");
                        Date date = originalFormat.parse(acopendate);
                        String formattedDate = targetFormat.format(date);
                        acopendate_tx.setText(formattedDate);

                    } else {
                        acopendate_tx.setText("");
                    }

                    // When there is no "detail" object, the else branch at the end shows
                    // placeholders and hides the message and printer icons.
                    if (jsonObject.has("detail")) {

                        if (jsonObject.getJSONObject("detail").has("trndate")) {
                            if (!jsonObject.getJSONObject("detail").getString("trndate").equalsIgnoreCase("") && !jsonObject.getJSONObject("detail").getString("trndate").equalsIgnoreCase("null")
                                    && jsonObject.getJSONObject("detail").getString("trndate") != null) {

                                tv_lastDeposit.setText(jsonObject.getJSONObject("detail").getString("trndate"));

                                try {
                                    // Both dates are parsed with the same day-only pattern, so
                                    // each becomes midnight of its day, and equals is true exactly
                                    // when trndate is today. If trndate does not parse,
                                    // depositDate becomes null and the card gets no highlight.
                                    depositDate = sdf.parse(jsonObject.getJSONObject("detail").getString("trndate"));
                                    todayDate = sdf.parse(formattedDate);
                                } catch (ParseException e) {
                                    depositDate = null;
                                    e.printStackTrace();
                                }

                                // Only a card whose last deposit is dated today gets the highlight
                                // colour and visible message and print icons; for other dates the
                                // icons keep whatever visibility the layout gives them.
                                if (depositDate != null && depositDate.equals(todayDate)) {
                                    acc_No.setTextColor(Color.parseColor("#43A047"));
                                    img_message.setVisibility(View.VISIBLE);
                                    img_printer.setVisibility(View.VISIBLE);
                                }

                            } else {
                                tv_lastDeposit.setText("-");
                                img_message.setVisibility(View.GONE);
                                img_printer.setVisibility(View.GONE);
                            }
                        } else {
                            tv_lastDeposit.setText("-");
                            img_message.setVisibility(View.GONE);
                            img_printer.setVisibility(View.GONE);
                        }

                        // A credit of "250" is shown as "250.00". A missing, empty or "null"
                        // credit is shown as "0.00", which keeps the text parseable for the
                        // printer handler.
                        if (jsonObject.getJSONObject("detail").has("credit")) {
                            if (!jsonObject.getJSONObject("detail").getString("credit").equalsIgnoreCase("") && !jsonObject.getJSONObject("detail").getString("credit").equalsIgnoreCase("null")
                                    && jsonObject.getJSONObject("detail").getString("credit") != null) {

                                double lastBa = Double.parseDouble(jsonObject.getJSONObject("detail").getString("credit"));
                                tv_lastAmount.setText(String.valueOf(toTheFormat.format(lastBa)));
                            } else {

                                tv_lastAmount.setText(String.valueOf(toTheFormat.format(0.00)));
                            }
                        } else {

                            tv_lastAmount.setText(String.valueOf(toTheFormat.format(0.00)));
                        }

                        // printno falls back to "0" when it is absent, empty or "null". The copy
                        // number that is actually printed comes from the server in the print flow,
                        // not from this view.
                        if (jsonObject.getJSONObject("detail").has("printno")) {
                            if (!jsonObject.getJSONObject("detail").getString("printno").equalsIgnoreCase("") && !jsonObject.getJSONObject("detail").getString("printno").equalsIgnoreCase("null")
                                    && jsonObject.getJSONObject("detail").getString("printno") != null) {
                                printno_tx.setText(jsonObject.getJSONObject("detail").getString("printno"));

                            } else {
                                printno_tx.setText("0");
                            }
                        } else {
                            printno_tx.setText("0");
                        }

                        // preAmount_tx and tv_totalBalance both start at the closing balance. A
                        // later deposit moves the old total into preAmount_tx and adds the
                        // deposited amount to tv_totalBalance. Without a closing balance both show
                        // "0", which still parses as a number.
                        if (jsonObject.getJSONObject("detail").has("closingbalance")) {
                            if (!jsonObject.getJSONObject("detail").getString("closingbalance").equalsIgnoreCase("") && !jsonObject.getJSONObject("detail").getString("closingbalance").equalsIgnoreCase("null")
                                    && jsonObject.getJSONObject("detail").getString("closingbalance") != null) {

                                double rdBal = Double.parseDouble(jsonObject.getJSONObject("detail").getString("closingbalance"));
                                preAmount_tx.setText(String.valueOf(toTheFormat.format(rdBal)));
                                tv_totalBalance.setText(String.valueOf(toTheFormat.format(rdBal)));
                            } else {
                                preAmount_tx.setText(String.valueOf(toTheFormat.format(0.00)));
                                tv_totalBalance.setText(String.valueOf(toTheFormat.format(0.00)));
                            }
                        } else {
                            preAmount_tx.setText("0");
                            tv_totalBalance.setText("0");
                        }

                        // The deposit id comes from the first key found in the order daily, RD,
                        // saving, loan. It becomes the transaction id in the receipt barcode and
                        // the depositid sent in the copy-count requests.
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
                        // Without detail, tv_lastAmount shows "-", which Double.valueOf cannot
                        // parse. The printer icon is hidden in this branch, so the print handler
                        // is only reachable here after a successful deposit has rewritten that
                        // text.
                        tv_lastDeposit.setText("-");
                        tv_lastAmount.setText("-");
                        ddepositid_tx.setText("");
                        printno_tx.setText("0");
                        img_message.setVisibility(View.GONE);
                        img_printer.setVisibility(View.GONE);
                    }

                    detailLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            // The values are read from the card's views at click time, so after a
                            // deposit the details screen receives the same ids the card shows.
                            // Note that the key is spelled "acountno".
                            bundle.putString("acountno", acc_No.getText().toString());
                            bundle.putString("memberid", AcMember);
                            bundle.putString("memberno", AcMemberNo);
                            bundle.putString("accountid", daccno_tx.getText().toString());
                            bundle.putString("membername", AcName + " " + AcSName);
                            bundle.putString("acctypeid", acctypeid_tx.getText().toString());
                            Intent intent = new Intent(LoanMemDetailListActivity.this, AcTransDetailsActivity.class);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    });

                    payButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The five values are read from the card's views at click time and
                            // passed to the dialog. The type id together with the actype text
                            // decides which deposit request is sent.
                            expdialog(acc_No.getText().toString(), daccno_tx.getText().toString(), AcMember, acctypeid_tx.getText().toString(), actype_tx.getText().toString());
                        }

                        // Builds the amount-entry popup, titled with the account number. The
                        // dialog cannot be closed by touching outside it, so only the submit and
                        // cancel buttons dismiss it.
                        private void expdialog(final String accountNo, final String daccountNo, final String memberId, final String actypeid, final String actype) {
                            View v = LayoutInflater.from(LoanMemDetailListActivity.this).inflate(R.layout.popup, null);

                            LinearLayout gool = v.findViewById(R.id.toolbar);
                            TextView tv_title = v.findViewById(R.id.tv_title);
                            final EditText et_amount = v.findViewById(R.id.et_price);
                            final EditText et_camount = v.findViewById(R.id.et_cprice);
                            final EditText et_remark = v.findViewById(R.id.et_remark);
                            Button btn_cancle = v.findViewById(R.id.btn_cancle);
                            Button btn_sub = v.findViewById(R.id.btn_sub);
                            tv_title.setText("Account No. " + accountNo);

                            AlertDialog.Builder alertDialog2 = new AlertDialog.Builder(
                                    LoanMemDetailListActivity.this);
                            alertDialog2.setView(v);

                            final AlertDialog alertDialog = alertDialog2.create();
                            alertDialog.setCanceledOnTouchOutside(false);

                            btn_sub.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    // The amount must be non-empty, and the confirmation field
                                    // must also be non-empty, before the two are compared. Each
                                    // failed check puts an error on the field at fault and keeps
                                    // the dialog open.
                                    if (!et_amount.getText().toString().trim().equalsIgnoreCase("") && !et_amount.getText().toString().trim().equalsIgnoreCase("null")
                                            && et_amount.getText().toString().trim() != null) {

                                        if (!et_camount.getText().toString().trim().equalsIgnoreCase("") && !et_camount.getText().toString().trim().equalsIgnoreCase("null")
                                                && et_camount.getText().toString().trim() != null) {

                                            // The comparison is on the trimmed text, not on
                                            // numbers, so "200" and "200.00" count as different
                                            // and are rejected with "Enter Correct Amount!".
                                            if (!et_camount.getText().toString().trim().equalsIgnoreCase(et_amount.getText().toString().trim())) {
                                                et_camount.setError("Enter Correct Amount!");

                                            } else {

                                                // Routing: type "1" and type "2" with actype
                                                // "loandaily" go to the daily collection; type "2"
                                                // with actype "loan" goes to the loan collection;
                                                // "3" goes to saving and "4" to RD. Any other
                                                // pairing sends no request, yet the dialog below is
                                                // still dismissed.
                                                if (actypeid.equalsIgnoreCase("1")) {
                                                    addAmountDaily(accountNo, daccountNo, et_amount.getText().toString().trim(), et_remark.getText().toString().trim(), actypeid);

                                                } else if (actypeid.equalsIgnoreCase("2") && actype.equalsIgnoreCase("loandaily")) {
                                                    addAmountDaily(accountNo, daccountNo, et_amount.getText().toString().trim(), et_remark.getText().toString().trim(), actypeid);

                                                } else if (actypeid.equalsIgnoreCase("2") && actype.equalsIgnoreCase("loan")) {
                                                    addAmountloan(accountNo, daccountNo, et_amount.getText().toString().trim(), et_remark.getText().toString().trim(), actypeid);

                                                } else if (actypeid.equalsIgnoreCase("3")) {
                                                    addAmountSaving(accountNo, daccountNo, et_amount.getText().toString().trim(), et_remark.getText().toString().trim(), actypeid);

                                                } else if (actypeid.equalsIgnoreCase("4")) {
                                                    addAmountRD(accountNo, daccountNo, et_amount.getText().toString().trim(), et_remark.getText().toString().trim(), actypeid);
                                                }
                                                // The dialog closes as soon as the request has been
                                                // queued. Success or failure is reported later by
                                                // the request's own progress dialog and toast.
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

                        // Posts a saving deposit. When PreDatePermission is "1", the action
                        // switches to the dated variant and the trndate is SendDate, which is
                        // either the session date or the date picked in the filter. Otherwise the
                        // server uses its own date.
                        public void addAmountSaving(final String accountNo, final String daccountNo, final String amount, String remark, final String actyid) {

                            final ProgressDialog prog = new ProgressDialog(LoanMemDetailListActivity.this);
                            prog.setMessage("Loading.....");
                            prog.setCancelable(false);

                            RequestParams params = new RequestParams();
                            params.put("deviceid", Id);
                            if (LoanMemDetailListActivity.this.PreDatePermission.equalsIgnoreCase("1")) {
                                params.put("action", "savingcollection_date");
                                params.put("trndate", SendDate);
                            } else {
                                params.put("action", "savingcollection");
                            }
                            params.put("empid", user_id);
                            params.put("actionfor", "add");
                            // Each deposit method sends the type-specific account id under its own
                            // key (saccountid, loanaccountid, daccountid or rdaccountid), next to
                            // the general accountid.
                            params.put("saccountid", daccountNo);
                            params.put("accountid", accountNo);
                            params.put("damount", amount);
                            params.put("remark", remark);
                            params.put("memberid", AcMember);
                            params.put("acctypeid", actyid);
                            params.put("v_type", "");
                            params.put("nar_1", "");
                            params.put("database", HomeActivity.Database_Name);
                            Log.e("Amount_para", params.toString());
                            // The progress dialog is shown in onStart and is dismissed on every
                            // outcome path below: status success, other status, parse or JSON
                            // error, and transport failure.
                            Server.post(Service_Url, params, new JsonHttpResponseHandler() {
                                @Override
                                public void onStart() {
                                    super.onStart();

                                    if (!prog.isShowing()) {
                                        prog.show();
                                    }
                                }

                                @Override
                                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                                    super.onSuccess(statusCode, headers, response);

                                    Log.d("success_res", response.toString());

                                    try {

                                        // Any status other than "Success" (compared ignoring case)
                                        // is treated as a refusal, and the server's "msg" is shown
                                        // in a toast. A response without "status" goes the same
                                        // way, and a missing "msg" then ends in the JSONException
                                        // catch.
                                        if (response.has("status") && response.getString("status").equalsIgnoreCase("Success")) {
                                            prog.dismiss();
                                            Toast.makeText(LoanMemDetailListActivity.this, "Successfully Deposited", Toast.LENGTH_LONG).show();
                                            acc_No.setTextColor(Color.parseColor("#43A047"));

                                            String trndatetime = response.getString("trndatetime");
                                            String acDate = response.getString("depositdetails");
                                            // Only the text before the first '-' of depositdetails
                                            // is used. It is parsed as dd/MM/yyyy and written back
                                            // as dd-MM-yyyy, so the card shows the same dash form
                                            // that the initial build produced from trndate.
                                            String[] sof = acDate.split("-", 2);

                                            SimpleDateFormat simpl = new SimpleDateFormat("dd/MM/yyyy");
                                            SimpleDateFormat simpl2 = new SimpleDateFormat("dd-MM-yyyy");
                                            SimpleDateFormat simplTime1 = new SimpleDateFormat("HH:mm a");
                                            SimpleDateFormat simplTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                                            Date date = simpl.parse(sof[0]);
                                            String dateee = simpl2.format(date);
                                            Date time = simplTime.parse(trndatetime);
                                            simplTime1.format(time);

                                            tv_lastDeposit.setText(dateee);
                                            // The confirmed amount from the server, not the typed
                                            // one, is what the card shows. preAmount2_tx keeps it
                                            // for the receipt, and lasttrnid becomes the deposit
                                            // id that the print flow encodes and counts copies
                                            // for.
                                            double amou = Double.parseDouble(response.getString("damount"));
                                            tv_lastAmount.setText(String.valueOf(toTheFormat.format(amou)));

                                            preAmount2_tx.setText(String.valueOf(toTheFormat.format(amou)));
                                            ddepositid_tx.setText(response.getString("lasttrnid"));

                                            // The icons are shown now because the card has a
                                            // deposit to print or notify about, even if its
                                            // earlier last deposit was not today.
                                            img_message.setVisibility(View.VISIBLE);
                                            img_printer.setVisibility(View.VISIBLE);

                                            // The card's total before this deposit becomes
                                            // preAmount_tx; the new total is that plus the amount
                                            // the server confirms, for example 1500.00 + 200 =
                                            // 1700.00.
                                            double cBal = Double.parseDouble(tv_totalBalance.getText().toString());
                                            preAmount_tx.setText(String.valueOf(toTheFormat.format(cBal)));
                                            double addBal = Double.parseDouble(response.getString("damount"));

                                            tv_totalBalance.setText(String.valueOf(toTheFormat.format(cBal + addBal)));

                                            // After the card is updated, a notification request is
                                            // sent with the new date and amount and the card's
                                            // ids. It has its own progress dialog and toasts.
                                            sentNoti(dateee, response.getString("damount"), acc_No.getText().toString(), actyid, daccno_tx.getText().toString(), actype_tx.getText().toString());

                                        } else {
                                            prog.dismiss();
                                            Toast.makeText(LoanMemDetailListActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();
                                        }

                                    } catch (ParseException e) {
                                        prog.dismiss();
                                        Toast.makeText(LoanMemDetailListActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                                    } catch (JSONException e) {
                                        prog.dismiss();
                                        Toast.makeText(LoanMemDetailListActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                                    }
                                }

                                @Override
                                public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                                    super.onFailure(statusCode, headers, res, t);
                                    prog.dismiss();

                                    // res is the raw response body passed to the string form of
                                    // onFailure, and it is logged before the error toast.
                                    Log.e("error..is", ".." + res.toString());
                                    Toast.makeText(LoanMemDetailListActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                                }
                            });
                        }

                        // Posts a loan repayment, used only for type "2" with actype "loan". It
                        // sends loancollection, or loancollection_date with SendDate when dated
                        // posting is allowed, and the account id under loanaccountid.
                        public void addAmountloan(final String accountNo, final String daccountNo, final String amount, String remark, final String actyid) {

                            final ProgressDialog prog = new ProgressDialog(LoanMemDetailListActivity.this);
                            prog.setMessage("Loading.....");
                            prog.setCancelable(false);

                            RequestParams params = new RequestParams();
                            params.put("deviceid", Id);
                            if (LoanMemDetailListActivity.this.PreDatePermission.equalsIgnoreCase("1")) {
                                params.put("action", "loancollection_date");
                                params.put("trndate", SendDate);
                            } else {
                                params.put("action", "loancollection");
                            }

                            params.put("empid", user_id);
                            params.put("actionfor", "add");
                            params.put("loanaccountid", daccountNo);
                            params.put("accountid", accountNo);
                            params.put("damount", amount);
                            params.put("remark", remark);
                            params.put("memberid", AcMember);
                            params.put("acctypeid", actyid);
                            params.put("v_type", "");
                            params.put("nar_1", "");
                            params.put("database", HomeActivity.Database_Name);
                            Log.e("Amount_para", params.toString());
                            Server.post(Service_Url, params, new JsonHttpResponseHandler() {
                                @Override
                                public void onStart() {
                                    super.onStart();

                                    if (!prog.isShowing()) {
                                        prog.show();
                                    }
                                }

                                @Override
                                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                                    super.onSuccess(statusCode, headers, response);

                                    Log.d("success_res", response.toString());

                                    try {

                                        // Success handling matches the saving path: the card's
                                        // date, last amount, deposit id, icons and totals are
                                        // rewritten from the server reply, then sentNoti runs.
                                        if (response.has("status") && response.getString("status").equalsIgnoreCase("Success")) {
                                            prog.dismiss();
                                            Toast.makeText(LoanMemDetailListActivity.this, "Successfully Deposited", Toast.LENGTH_LONG).show();

                                            acc_No.setTextColor(Color.parseColor("#43A047"));

                                            String trndatetime = response.getString("trndatetime");
                                            String acDate = response.getString("depositdetails");
                                            // The split limit of 2 keeps everything after the
                                            // first dash together in the second element, which is
                                            // never read; only the date part before it matters.
                                            String[] sof = acDate.split("-", 2);

                                            SimpleDateFormat simpl = new SimpleDateFormat("dd/MM/yyyy");
                                            SimpleDateFormat simpl2 = new SimpleDateFormat("dd-MM-yyyy");
                                            SimpleDateFormat simplTime1 = new SimpleDateFormat("HH:mm a");
                                            SimpleDateFormat simplTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                                            Date date = simpl.parse(sof[0]);
                                            String dateee = simpl2.format(date);
                                            Date time = simplTime.parse(trndatetime);
                                            simplTime1.format(time);

                                            tv_lastDeposit.setText(dateee);

                                            double amou = Double.parseDouble(response.getString("damount"));
                                            tv_lastAmount.setText(String.valueOf(toTheFormat.format(amou)));

                                            preAmount2_tx.setText(String.valueOf(toTheFormat.format(amou)));
                                            ddepositid_tx.setText(response.getString("lasttrnid"));

                                            img_message.setVisibility(View.VISIBLE);
                                            img_printer.setVisibility(View.VISIBLE);

                                            // The loan total is computed the same way as the
                                            // saving one: the card's total plus confirmed damount.
                                            double cBal = Double.parseDouble(tv_totalBalance.getText().toString());
                                            preAmount_tx.setText(String.valueOf(toTheFormat.format(cBal)));
                                            double addBal = Double.parseDouble(response.getString("damount"));

                                            tv_totalBalance.setText(String.valueOf(toTheFormat.format(cBal + addBal)));

                                            sentNoti(dateee, response.getString("damount"), acc_No.getText().toString(), actyid, daccno_tx.getText().toString(), actype_tx.getText().toString());

                                        } else {
                                            prog.dismiss();
                                            Toast.makeText(LoanMemDetailListActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();
                                        }

                                    } catch (ParseException e) {
                                        prog.dismiss();
                                        Toast.makeText(LoanMemDetailListActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                                    } catch (JSONException e) {
                                        prog.dismiss();
                                        Toast.makeText(LoanMemDetailListActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                                    }
                                }

                                @Override
                                public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                                    super.onFailure(statusCode, headers, res, t);
                                    prog.dismiss();

                                    Log.e("error..is", ".." + res.toString());
                                    Toast.makeText(LoanMemDetailListActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                                }
                            });
                        }

                        // Posts a daily collection for type "1" and for type "2" with actype
                        // "loandaily". It sends collection, or collection_date with SendDate, and
                        // the account id under daccountid.
                        public void addAmountDaily(final String accountNo, final String daccountNo, final String amount, String remark, final String actyid) {

                            final ProgressDialog prog = new ProgressDialog(LoanMemDetailListActivity.this);
                            prog.setMessage("Loading.....");
                            prog.setCancelable(false);

                            RequestParams params = new RequestParams();
                            params.put("deviceid", Id);
                            if (LoanMemDetailListActivity.this.PreDatePermission.equalsIgnoreCase("1")) {
                                params.put("action", "collection_date");
                                params.put("trndate", SendDate);
                            } else {
                                params.put("action", "collection");
                            }

                            params.put("empid", user_id);
                            params.put("actionfor", "add");
                            params.put("daccountid", daccountNo);
                            params.put("accountid", accountNo);
                            params.put("damount", amount);
                            params.put("remark", remark);
                            params.put("memberid", AcMember);
                            params.put("acctypeid", actyid);
                            params.put("v_type", "");
                            params.put("nar_1", "");
                            params.put("database", HomeActivity.Database_Name);
                            Log.e("Amount_para", params.toString());
                            Server.post(Service_Url, params, new JsonHttpResponseHandler() {
                                @Override
                                public void onStart() {
                                    super.onStart();

                                    if (!prog.isShowing()) {
                                        prog.show();
                                    }
                                }

                                @Override
                                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                                    super.onSuccess(statusCode, headers, response);

                                    Log.d("success_res", response.toString());

                                    try {

                                        if (response.has("status") && response.getString("status").equalsIgnoreCase("Success")) {
                                            prog.dismiss();
                                            Toast.makeText(LoanMemDetailListActivity.this, "Successfully Deposited", Toast.LENGTH_LONG).show();

                                            acc_No.setTextColor(Color.parseColor("#43A047"));

                                            String trndatetime = response.getString("trndatetime");
                                            String acDate = response.getString("depositdetails");
                                            String[] sof = acDate.split("-", 2);

                                            SimpleDateFormat simpl = new SimpleDateFormat("dd/MM/yyyy");
                                            SimpleDateFormat simpl2 = new SimpleDateFormat("dd-MM-yyyy");
                                            SimpleDateFormat simplTime1 = new SimpleDateFormat("HH:mm a");
                                            SimpleDateFormat simplTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                                            // Both dates are parsed before any view changes, so a
                                            // ParseException here leaves the card's last-deposit
                                            // views untouched.
                                            Date date = simpl.parse(sof[0]);
                                            String dateee = simpl2.format(date);
                                            Date time = simplTime.parse(trndatetime);
                                            simplTime1.format(time);

                                            tv_lastDeposit.setText(dateee);

                                            double amou = Double.parseDouble(response.getString("damount"));
                                            tv_lastAmount.setText(String.valueOf(toTheFormat.format(amou)));

                                            preAmount2_tx.setText(String.valueOf(toTheFormat.format(amou)));
                                            ddepositid_tx.setText(response.getString("lasttrnid"));

                                            img_message.setVisibility(View.VISIBLE);
                                            img_printer.setVisibility(View.VISIBLE);

                                            // tv_totalBalance has to be read before it is
                                            // overwritten, because this same read provides the
                                            // pre-deposit value stored in preAmount_tx. Swapping
                                            // the two steps would make the receipt's previous
                                            // amount include the new deposit.
                                            double cBal = Double.parseDouble(tv_totalBalance.getText().toString());
                                            preAmount_tx.setText(String.valueOf(toTheFormat.format(cBal)));
                                            double addBal = Double.parseDouble(response.getString("damount"));

                                            tv_totalBalance.setText(String.valueOf(toTheFormat.format(cBal + addBal)));

                                            sentNoti(dateee, response.getString("damount"), acc_No.getText().toString(), actyid, daccno_tx.getText().toString(), actype_tx.getText().toString());

                                        } else {
                                            prog.dismiss();
                                            Toast.makeText(LoanMemDetailListActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();
                                        }

                                    } catch (ParseException e) {
                                        prog.dismiss();
                                        Toast.makeText(LoanMemDetailListActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                                    } catch (JSONException e) {
                                        prog.dismiss();
                                        Toast.makeText(LoanMemDetailListActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                                    }
                                }

                                @Override
                                public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                                    super.onFailure(statusCode, headers, res, t);
                                    prog.dismiss();

                                    Log.e("error..is", ".." + res.toString());
                                    Toast.makeText(LoanMemDetailListActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                                }
                            });
                        }

                        // Posts an RD instalment for type "4". It sends rdcollection, or
                        // rdcollection_date with SendDate, and the account id under rdaccountid.
                        // Its reply handling is the same as in the other three deposit methods.
                        public void addAmountRD(final String accountNo, final String daccountNo, final String amount, String remark, final String actyid) {

                            final ProgressDialog prog = new ProgressDialog(LoanMemDetailListActivity.this);
                            prog.setMessage("Loading.....");
                            prog.setCancelable(false);

                            RequestParams params = new RequestParams();
                            params.put("deviceid", Id);
                            if (LoanMemDetailListActivity.this.PreDatePermission.equalsIgnoreCase("1")) {
                                params.put("action", "rdcollection_date");
                                params.put("trndate", SendDate);
                            } else {
                                params.put("action", "rdcollection");
                            }

                            params.put("empid", user_id);
                            params.put("actionfor", "add");
                            params.put("rdaccountid", daccountNo);
                            params.put("accountid", accountNo);
                            params.put("damount", amount);
                            params.put("remark", remark);
                            params.put("memberid", AcMember);
                            params.put("acctypeid", actyid);
                            params.put("v_type", "");
                            params.put("nar_1", "");
                            params.put("database", HomeActivity.Database_Name);
                            Log.e("Amount_para", params.toString());
                            Server.post(Service_Url, params, new JsonHttpResponseHandler() {
                                @Override
                                public void onStart() {
                                    super.onStart();

                                    if (!prog.isShowing()) {
                                        prog.show();
                                    }
                                }

                                @Override
                                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                                    super.onSuccess(statusCode, headers, response);

                                    Log.d("success_res", response.toString());

                                    try {

                                        // The status comparison ignores case, so "success" and
                                        // "SUCCESS" both take this branch.
                                        if (response.has("status") && response.getString("status").equalsIgnoreCase("Success")) {
                                            prog.dismiss();
                                            Toast.makeText(LoanMemDetailListActivity.this, "Successfully Deposited", Toast.LENGTH_LONG).show();

                                            acc_No.setTextColor(Color.parseColor("#43A047"));

                                            String trndatetime = response.getString("trndatetime");
                                            String acDate = response.getString("depositdetails");
                                            String[] sof = acDate.split("-", 2);

                                            SimpleDateFormat simpl = new SimpleDateFormat("dd/MM/yyyy");
                                            SimpleDateFormat simpl2 = new SimpleDateFormat("dd-MM-yyyy");
                                            SimpleDateFormat simplTime1 = new SimpleDateFormat("HH:mm a");
                                            SimpleDateFormat simplTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                                            Date date = simpl.parse(sof[0]);
                                            String dateee = simpl2.format(date);
                                            Date time = simplTime.parse(trndatetime);
                                            simplTime1.format(time);

                                            tv_lastDeposit.setText(dateee);

                                            double amou = Double.parseDouble(response.getString("damount"));
                                            tv_lastAmount.setText(String.valueOf(toTheFormat.format(amou)));

                                            preAmount2_tx.setText(String.valueOf(toTheFormat.format(amou)));
                                            ddepositid_tx.setText(response.getString("lasttrnid"));

                                            img_message.setVisibility(View.VISIBLE);
                                            img_printer.setVisibility(View.VISIBLE);

                                            double cBal = Double.parseDouble(tv_totalBalance.getText().toString());
                                            preAmount_tx.setText(String.valueOf(toTheFormat.format(cBal)));
                                            double addBal = Double.parseDouble(response.getString("damount"));

                                            // The new total is the pre-deposit total plus the
                                            // confirmed amount, formatted to two decimals so the
                                            // print handler can parse it back.
                                            tv_totalBalance.setText(String.valueOf(toTheFormat.format(cBal + addBal)));

                                            sentNoti(dateee, response.getString("damount"), acc_No.getText().toString(), actyid, daccno_tx.getText().toString(), actype_tx.getText().toString());

                                        } else {
                                            prog.dismiss();
                                            Toast.makeText(LoanMemDetailListActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();
                                        }

                                    } catch (ParseException e) {
                                        prog.dismiss();
                                        Toast.makeText(LoanMemDetailListActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                                    } catch (JSONException e) {
                                        prog.dismiss();
                                        Toast.makeText(LoanMemDetailListActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                                    }
                                }

                                @Override
                                public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                                    super.onFailure(statusCode, headers, res, t);
                                    prog.dismiss();

                                    Log.e("error..is", ".." + res.toString());
                                    Toast.makeText(LoanMemDetailListActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                                }
                            });
                        }
                    });

                    // Opening remarks first stores this card's account number in the session, then
                    // builds the popup and loads the remark types.
                    remarkButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            sessionManager.setAccNo(acc_No.getText().toString());
                            all_remark();
                        }

                        // The adapter is bound to remarkListDAOs before the rows arrive. The list
                        // is cleared and the adapter notified first, so the popup starts empty and
                        // fills in when prepareListData succeeds. Offline, the popup still opens,
                        // with no rows.
                        public void all_remark() {
                            LayoutInflater layoutInflater = LayoutInflater.from(LoanMemDetailListActivity.this);
                            View promptView = layoutInflater.inflate(R.layout.remark_list_popup, null);

                            RecyclerView recycler_12 = promptView.findViewById(R.id.recycler_pay);
                            recycler_12.setLayoutManager(new LinearLayoutManager(LoanMemDetailListActivity.this));
                            remarkListAdapter = new RemarkListAdapter(LoanMemDetailListActivity.this, remarkListDAOs);
                            recycler_12.setAdapter(remarkListAdapter);

                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(LoanMemDetailListActivity.this);
                            alertDialogBuilder.setView(promptView);

                            final AlertDialog alertDialog = alertDialogBuilder.create();
                            // Unlike the amount dialog, this popup closes on an outside touch,
                            // since it only displays rows.
                            alertDialog.setCanceledOnTouchOutside(true);

                            if (CheckConnection.haveNetworkConnection(LoanMemDetailListActivity.this)) {
                                remarkListDAOs.clear();
                                remarkListAdapter.notifyDataSetChanged();

                                prepareListData();
                            } else {
                                Toast.makeText(LoanMemDetailListActivity.this, "Network is not available", Toast.LENGTH_LONG).show();
                            }
                            alertDialog.show();
                        }

                        // Requests the list of remark types. It sends no account or member id, so
                        // every card receives the same list.
                        public void prepareListData() {

                            final ProgressDialog prog = new ProgressDialog(LoanMemDetailListActivity.this);
                            prog.setMessage("Loading.....");
                            prog.setCancelable(false);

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

                                    if (!prog.isShowing()) {
                                        prog.show();
                                    }
                                }

                                @Override
                                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                                    super.onSuccess(statusCode, headers, response);

                                    Log.d("success_res", response.toString());

                                    try {

                                        if (response.has("status") && response.getString("status").equalsIgnoreCase("success")) {
                                            prog.dismiss();
                                            // The rows are read from the array under the key
                                            // "date". Each one becomes a RemarkListDAO with its id
                                            // and name and is appended to the list, and the
                                            // adapter is notified once after the loop.
                                            JSONArray dataArray = response.getJSONArray("date");

                                            for (int i = 0; i < dataArray.length(); i++) {
                                                remarkListDAO = new RemarkListDAO();

                                                JSONObject checkobj = dataArray.getJSONObject(i);
                                                remarkListDAO.setRemarktypeid(checkobj.getString("remarktypeid"));
                                                remarkListDAO.setRemarktypename(checkobj.getString("remarktypename"));

                                                remarkListDAOs.add(remarkListDAO);
                                            }
                                            remarkListAdapter.notifyDataSetChanged();

                                        } else {
                                            prog.dismiss();
                                            Toast.makeText(LoanMemDetailListActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();
                                        }

                                    } catch (JSONException e) {
                                        prog.dismiss();
                                        Toast.makeText(LoanMemDetailListActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                                    }
                                }

                                @Override
                                public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                                    super.onFailure(statusCode, headers, res, t);

                                    prog.dismiss();
                                    Toast.makeText(LoanMemDetailListActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                                }
                            });
                        }
                    });

                    //Printer
                    img_printer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Empty texts count as 0.00. Otherwise the texts must parse as
                            // numbers; they do, because toTheFormat wrote them with a dot
                            // separator. The print icon is only visible when tv_lastAmount holds a
                            // formatted amount rather than "-".
                            double lastAmou = !tv_lastAmount.getText().toString().equalsIgnoreCase("") ? Double.valueOf(tv_lastAmount.getText().toString()) : 0.00;
                            double prevAmou = !preAmount_tx.getText().toString().equalsIgnoreCase("") ? Double.valueOf(preAmount_tx.getText().toString()) : 0.00;
                            double prevAmou2 = !preAmount2_tx.getText().toString().equalsIgnoreCase("") ? Double.valueOf(preAmount2_tx.getText().toString()) : 0.00;

                            // The card's deposit id is passed twice: once as the transaction id
                            // encoded in the barcode and once as the deposit id sent to the
                            // copy-count requests. The member name comes from the session, the
                            // account values from the card.
                            printData(tv_lastDeposit.getText().toString(), lastAmou, acc_No.getText().toString(), daccno_tx.getText().toString(), AcName + " " + AcSName, ddepositid_tx.getText().toString(), ddepositid_tx.getText().toString(), acctypeid_tx.getText().toString(), prevAmou, prevAmou2, actype_tx.getText().toString(), acopendate_tx.getText().toString());

                        }
                    });

                    //Send Message
                    img_message.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            sendMessage(tv_lastDeposit.getText().toString(), tv_lastAmount.getText().toString(), acc_No.getText().toString(), AcMember, acctypeid_tx.getText().toString(), daccno_tx.getText().toString(), actype_tx.getText().toString());
                        }

                        // Asks the server to notify the member about the card's last deposit. The
                        // sender name and SMS key from the session are sent with the request, and
                        // only the server's status is reported in a toast.
                        public void sendMessage(String date, String amount, String acc_num, String memberid, String acctypeId, String acctId, String acType) {

                            final ProgressDialog prog = new ProgressDialog(LoanMemDetailListActivity.this);
                            prog.setMessage("Loading.....");
                            prog.setCancelable(false);

                            RequestParams params = new RequestParams();
                            params.put("deviceid", Id);
                            params.put("action", "notifymember");
                            params.put("empid", user_id);
                            params.put("empname", user_name);
                            params.put("amount", amount);
                            params.put("mdate", date);
                            params.put("accountno", acc_num);
                            params.put("memberid", memberid);
                            params.put("acctypeid", acctypeId);
                            params.put("accountid", acctId);
                            params.put("actype", acType);
                            params.put("sendername", Sender_Name);
                            params.put("smsauthkey", SmsAuth_key);
                            params.put("database", HomeActivity.Database_Name);
                            Log.e("message_para", params.toString());
                            Server.post(Service_Url, params, new JsonHttpResponseHandler() {
                                @Override
                                public void onStart() {
                                    super.onStart();

                                    if (!prog.isShowing()) {
                                        prog.show();
                                    }
                                }

                                @Override
                                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                                    super.onSuccess(statusCode, headers, response);

                                    Log.d("success_res", response.toString());

                                    try {

                                        if (response.has("status") && response.getString("status").equalsIgnoreCase("Success")) {
                                            prog.dismiss();
                                            Toast.makeText(LoanMemDetailListActivity.this, "Successfully Sent", Toast.LENGTH_LONG).show();

                                        } else {
                                            prog.dismiss();
                                            Toast.makeText(LoanMemDetailListActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();
                                        }

                                    } catch (JSONException e) {
                                        prog.dismiss();
                                        Toast.makeText(LoanMemDetailListActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                                    }
                                }

                                @Override
                                public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                                    super.onFailure(statusCode, headers, res, t);
                                    prog.dismiss();

                                    Log.e("error..is..", ".." + res.toString());
                                    Toast.makeText(LoanMemDetailListActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                                }
                            });
                        }
                    });

                    // The finished card is appended to the container, so cards appear in the same
                    // order as the account array.
                    lay_nextdata.addView(promptView);

                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the post-deposit notification. Compared with the card's message button, it uses the
     * action "notificationmember", passes the FCM-style server key instead of the sender name and
     * SMS key, and takes the member id from the AcMember field.
     */
    public void sentNoti(String date, String amount, String acc_num, String acctypeId, String acctId, String acType) {

        final ProgressDialog prog = new ProgressDialog(LoanMemDetailListActivity.this);
        prog.setMessage("Loading.....");
        prog.setCancelable(false);

        RequestParams params = new RequestParams();
        params.put("deviceid", Id);
        params.put("action", "notificationmember");
        params.put("empid", user_id);
        params.put("amount", amount);
        params.put("mdate", date);
        params.put("accountno", acc_num);
        params.put("memberid", AcMember);
        params.put("acctypeid", acctypeId);
        params.put("accountid", acctId);
        params.put("actype", acType);
        params.put("database", HomeActivity.Database_Name);
        params.put("serverkey", Server_key);
        Log.e("message_para", params.toString());
        Server.post(Service_Url, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();

                if (!prog.isShowing()) {
                    prog.show();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);

                Log.d("success_res", response.toString());

                try {

                    if (response.has("status") && response.getString("status").equalsIgnoreCase("Success")) {
                        prog.dismiss();
                        Toast.makeText(LoanMemDetailListActivity.this, "Successfully Sent", Toast.LENGTH_LONG).show();

                    } else {
                        prog.dismiss();
                        Toast.makeText(LoanMemDetailListActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    prog.dismiss();
                    Toast.makeText(LoanMemDetailListActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                super.onFailure(statusCode, headers, res, t);
                prog.dismiss();

                Log.e("error..is..", ".." + res.toString());
                Toast.makeText(LoanMemDetailListActivity.this, "Error occured", Toast.LENGTH_LONG).show();
            }
        });
    }

    //Printer code
    private static OutputStream outputStream;

    /**
     * Builds the receipt popup for one card. The barcode is created right away, while the actual
     * print happens only when the print button completes its two server calls. preAmount is the
     * pre-deposit total and preAmount2 the confirmed amount.
     */
    private void printData(String priDate, double priAmount, String priAccNo, String daccountNo, String priMemName, String priTrnId, String ddpositid, final String acctypeid,
                           double preAmount, double preAmount2, String actypename, String acopendate) {

        Log.e("Data..", ".." + priDate + "..." + priAmount + "..." + priAccNo + "..." + priMemName + "..." + priTrnId + "..." + ddpositid + "..." + acctypeid+ "..." + preAmount + "..." + preAmount2 + "..." + actypename + "..." + acopendate);

        LayoutInflater inflater = LayoutInflater.from(LoanMemDetailListActivity.this);
        View holder = inflater.inflate(R.layout.printr_popup, null);

        final ImageView closeImage = holder.findViewById(R.id.img_cancel);
        final TextView copyTx2 = holder.findViewById(R.id.copyTx);

        message = "";
        type = "Barcode";

        imageView = holder.findViewById(R.id.image_imageview);

        message = priTrnId;

        if (!message.equals("") && !type.equals("")) {

            // The barcode text joins the transaction id and the account type id, for example id
            // "57" with type "3" gives "TR57AT3". This text is encoded as CODE_128 in the 250×50
            // box.
            message = "TR" + priTrnId+"AT"+acctypeid;
            Bitmap bitmap = null;

            try {
                bitmap = CreateImage(message, type);
                // myBitmap is the field that printDataButton prints, so it holds the last bitmap
                // CreateImage returned. If encoding throws, the field keeps its earlier value and
                // the image view stays empty.
                myBitmap = bitmap;
            } catch (WriterException e) {
                e.printStackTrace();
            }
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            }

        } else {

            // An empty transaction id shows "Invalid input!" and creates no barcode. The receipt
            // popup is still built and shown below, and its print button is still wired.
            AlertDialog.Builder builder = new AlertDialog.Builder(LoanMemDetailListActivity.this);
            builder.setTitle("Error");
            builder.setMessage("Invalid input!");
            builder.setCancelable(false);
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                }
            });
            AlertDialog alert = builder.create();
            alert.show();
        }

        Button mPrint = holder.findViewById(R.id.mPrint);
        mPrint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final ProgressDialog prog = new ProgressDialog(LoanMemDetailListActivity.this);
                prog.setMessage("Loading.....");
                prog.setCancelable(false);

                // Asks the server for the deposit's current copy data before printing. Each
                // returned row leads to an update call and, when that succeeds, to one print job.
                RequestParams params = new RequestParams();
                params.put("deviceid", Id);
                params.put("action", "noofprintcopy");
                params.put("empid", user_id);
                params.put("depositid", ddpositid);
                params.put("acctype", acctypeid);
                params.put("database", HomeActivity.Database_Name);
                Log.e("remark_para", params.toString());
                Server.post(Service_Url, params, new JsonHttpResponseHandler() {
                    @Override
                    public void onStart() {
                        super.onStart();

                        if (!prog.isShowing()) {
                            prog.show();
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);

                        Log.d("success_res", response.toString());

                        try {

                            if (response.has("status") && response.getString("status").equalsIgnoreCase("success")) {
                                prog.dismiss();
                                JSONArray dataArray = response.getJSONArray("data");

                                for (int i = 0; i < dataArray.length(); i++) {

                                    JSONObject checkobj = dataArray.getJSONObject(i);

                                    // The row's trndate must be yyyy-MM-dd HH:mm:ss. It is
                                    // reprinted in twelve-hour form, for example 09:30:00 becomes
                                    // "09:30 AM". Any other format falls to the ParseException
                                    // catch, which only logs.
                                    SimpleDateFormat simplTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                    SimpleDateFormat simplTime1 = new SimpleDateFormat("hh:mm a");
                                    Date time = simplTime.parse(checkobj.getString("trndate"));
                                    String ti = simplTime1.format(time);

                                    // The next copy number is the stored printno plus one, so a
                                    // row reporting 2 prints copy "3", and a row without printno
                                    // prints copy "1".
                                    String prtNo = String.valueOf(checkobj.optInt("printno", 0) + 1);
                                    String priTime = ti;

                                    updateCopy(prtNo, priTrnId, acctypeid, priTime);

                                }
                            } else {
                                prog.dismiss();
                                Toast.makeText(LoanMemDetailListActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();
                            }

                        } catch (ParseException e) {
                            prog.dismiss();
                            e.printStackTrace();
                        } catch (JSONException e) {
                            prog.dismiss();
                            Toast.makeText(LoanMemDetailListActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                        super.onFailure(statusCode, headers, res, t);

                        prog.dismiss();
                        Toast.makeText(LoanMemDetailListActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                    }
                });
            }

            // Stores the new copy number on the server. The receipt is printed only after the
            // server confirms, so the printed copy number is one the server has accepted.
            public void updateCopy(final String priNo, String depoistId, String accTypeid, final String priTime) {

                final ProgressDialog prog = new ProgressDialog(LoanMemDetailListActivity.this);
                prog.setMessage("Loading.....");
                prog.setCancelable(false);

                RequestParams params = new RequestParams();
                params.put("deviceid", Id);
                params.put("action", "updateprintcopy");
                params.put("empid", user_id);
                params.put("depositid", depoistId);
                params.put("printno", priNo);
                params.put("acctype", accTypeid);
                params.put("database", HomeActivity.Database_Name);
                Log.e("para", params.toString());
                Server.post(Service_Url, params, new JsonHttpResponseHandler() {
                    @Override
                    public void onStart() {
                        super.onStart();

                        if (!prog.isShowing()) {
                            prog.show();
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);

                        Log.d("success_res", response.toString());

                        try {

                            if (response.has("status") && response.getString("status").equalsIgnoreCase("Success")) {
                                prog.dismiss();
                                Toast.makeText(LoanMemDetailListActivity.this, "Successfully Update", Toast.LENGTH_LONG).show();

                                printDataButton(priTime, priNo);

                            } else {
                                prog.dismiss();
                                Toast.makeText(LoanMemDetailListActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();
                            }

                        } catch (JSONException e) {
                            prog.dismiss();
                            Toast.makeText(LoanMemDetailListActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                        super.onFailure(statusCode, headers, res, t);

                        prog.dismiss();
                        Log.e("error..is", ".." + res.toString());
                        Toast.makeText(LoanMemDetailListActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                    }
                });
            }

            // Printing runs on a new thread because the socket writes and the sleep below block.
            // Locking on the class object makes overlapping print requests take turns writing to
            // the one shared stream.
            public void printDataButton(final String priTime, final String priNo) {
                new Thread() {
                    public void run() {
                        synchronized (LoanMemDetailListActivity.class) {

                        try {
                            double availPreAmount = 0.0;
                            // Available balance is the pre-deposit total plus the confirmed
                            // amount, and the printed previous amount is that minus the card's
                            // last amount. For example 1500.00 + 200.00 = 1700.00 available, and
                            // 1700.00 − 200.00 = 1500.00 previous.
                            availPreAmount = preAmount + preAmount2;

                            double availPreAmount2 = 0.0;
                            availPreAmount2 = availPreAmount - priAmount;

                            final String collAmount = String.valueOf(toTheFormat.format(priAmount));
                            final String availAmount = String.valueOf(toTheFormat.format(availPreAmount));
                            final String availPre2Amount = String.valueOf(toTheFormat.format(availPreAmount2));

                            // The copy number is shown in the popup through runOnUiThread, because
                            // views may only be changed from the UI thread and this code runs on
                            // the worker thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    copyTx2.setText(priNo);
                                }
                            });

                            // An IOException from getOutputStream is only printed. If
                            // PrinterConnectionActivity has no socket, the call throws
                            // NullPointerException instead, which the outermost catch logs, and
                            // nothing is printed.
                            OutputStream os = null;
                            try {
                                os = PrinterConnectionActivity.mBluetoothSocket
                                        .getOutputStream();

                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                            outputStream = os;

                            try {
                                try {
                                    // The print waits 5000 ms before writing. This blocks only the
                                    // worker thread; an interrupt is printed and the print goes
                                    // ahead.
                                    Thread.sleep(5000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }

                                // The stream is fetched again after the wait and stored in the
                                // static outputStream, because printCustom, printText,
                                // printNewLine and printPhoto all write through that field.
                                outputStream = PrinterConnectionActivity.mBluetoothSocket
                                        .getOutputStream();

                                // A fixed three-byte command is written before the header. The
                                // society name and city are then centred with size code 1 and the
                                // phone line with code 0.
                                byte[] format = {27, 33, 3};
                                outputStream.write(format);
                                printCustom(SocietyName, 1, 1);
                                printCustom(SocietyCity, 1, 1);
                                printCustom("Ph.No. " + SocietyPh, 0, 1);

                                // The collection date comes from the card's last deposit. The time
                                // uses "hh:mm a", so 14:05 prints as "02:05 PM".
                                printText(leftRightAlign("Coll.Dt:"+priDate +" "+priTime,""));
                                printNewLine();

                                printText(leftRightAlign("Name:" +priMemName,""));
                                printNewLine();

                                // The print date is formattedDate, the day the activity was
                                // created, and the copy number comes from updateCopy. Both sides
                                // are padded to 32 characters by leftRightAlign.
                                printText(leftRightAlign("Pnt.Dt:"+formattedDate, "Copy No:"+ priNo));
                                printNewLine();

                                printText(leftRightAlign("A/c Dt:"+acopendate, "Type:"+actypename));
                                printNewLine();

                                // Thirty-two NUL characters, each replaced by '-', give a 32-dash
                                // rule, the same line width leftRightAlign pads to.
                                String equals = new String(new char[32]).replace("\0", "-");
                                printCustom(equals, 0, 1);

                                printText(leftRightAlign("Account No.", "Amount"));
                                printNewLine();

                                // The account number is left-aligned and the collected amount
                                // right-aligned on one 32-character line, under the "Account No."
                                // and "Amount" header above.
                                printText(leftRightAlign(priAccNo, collAmount));
                                printNewLine();

                                String equals2 = new String(new char[32]).replace("\0", "-");
                                printCustom(equals2, 0, 1);

                                // The three balance lines use the strings computed at the start of
                                // the thread, so they match the card's values at the moment the
                                // print began.
                                printText(leftRightAlign("Previous Amount:", availPre2Amount));
                                printNewLine();

                                printText(leftRightAlign("Coll. Amount:", collAmount));
                                printNewLine();

                                printText(leftRightAlign("Available Balance:", availAmount));
                                printNewLine();

                                printText(leftRightAlign("Coll.Agent:", user_name));
                                printNewLine();

                                printText(leftRightAlign("Agent Mob:", user_mob));
                                printNewLine();

                                // The barcode bitmap from printData is printed centred and
                                // followed by a feed line. A null bitmap is only logged, and the
                                // rest of the receipt still prints.
                                printPhoto(myBitmap);
                                printNewLine();

                                printCustom("@LiveOn", 0, 1);

                                printNewLine();

                                // flush pushes any buffered bytes to the printer. An IOException
                                // from any write in this block is printed and the remaining lines
                                // are skipped.
                                outputStream.flush();

                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                        } catch (Exception e) {
                            Log.e("MainActivity", "Exe ", e);
                        }
                        }
                    }
                }
                .start();
            }
        });

        // The popup closes only through its cancel image, since outside touches are disabled.
        // Printing can therefore be repeated from the same popup, and each print adds another
        // server copy.
        AlertDialog.Builder builder = new AlertDialog.Builder(LoanMemDetailListActivity.this);
        builder.setView(holder);

        final AlertDialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(false);

        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        alertDialog.show();
    }

    /**
     * Encodes message into a BitMatrix in the format named by type, using the square size for 2D
     * formats and the size_width by size_height box for linear ones. Any unknown type falls back
     * to QR. The encoder throws WriterException when it cannot encode the text.
     */
    public Bitmap CreateImage(String message, String type) throws WriterException {

        BitMatrix bitMatrix;
        switch (type) {
            case "QR Code":
                bitMatrix = new MultiFormatWriter().encode(
                        message,
                        BarcodeFormat.QR_CODE,
                        size, size
                );
                break;
            case "Barcode":
                bitMatrix = new MultiFormatWriter().encode(
                        message,
                        BarcodeFormat.CODE_128,
                        size_width, size_height
                );
                break;
            case "Data Matrix":
                bitMatrix = new MultiFormatWriter().encode(
                        message,
                        BarcodeFormat.DATA_MATRIX,
                        size, size
                );
                break;
            case "PDF 417":
                bitMatrix = new MultiFormatWriter().encode(
                        message,
                        BarcodeFormat.PDF_417,
                        size_width, size_height
                );
                break;
            case "Barcode-39":
                bitMatrix = new MultiFormatWriter().encode(
                        message,
                        BarcodeFormat.CODE_39,
                        size_width, size_height
                );
                break;
            case "Barcode-93":
                bitMatrix = new MultiFormatWriter().encode(
                        message,
                        BarcodeFormat.CODE_93,
                        size_width, size_height
                );
                break;
            case "AZTEC":
                bitMatrix = new MultiFormatWriter().encode(
                        message,
                        BarcodeFormat.AZTEC,
                        size, size
                );
                break;
            default:
                bitMatrix = new MultiFormatWriter().encode(
                        message,
                        BarcodeFormat.QR_CODE,
                        size, size
                );
                break;

        }
        // The matrix may be larger than requested, so the pixel array is sized from the matrix
        // itself. Each set module becomes an opaque black pixel and each clear one opaque white.
        int bitMatrixWidth = bitMatrix.getWidth();
        int bitMatrixHeight = bitMatrix.getHeight();
        int[] pixels = new int[bitMatrixWidth * bitMatrixHeight];
        for (int y = 0; y < bitMatrixHeight; y++) {
            // Pixels are stored row-major: row y starts at y × width, so with a width of 250,
            // pixel (3, 2) lands at index 503.
            int offset = y * bitMatrixWidth;
            for (int x = 0; x < bitMatrixWidth; x++) {
                pixels[offset + x] = bitMatrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
            }
        }
        // ARGB_8888 keeps the full opaque black and white values written into the pixel array, and
        // the same width is passed as the stride when the pixels are copied in.
        Bitmap bitmap = Bitmap.createBitmap(bitMatrixWidth, bitMatrixHeight, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, bitMatrixWidth, 0, 0, bitMatrixWidth, bitMatrixHeight);
        return bitmap;
    }

    //print custom
    private void printCustom(String msg, int size, int align) {
        //Print config "mode"
        byte[] cc = new byte[]{0x1B, 0x21, 0x03};  // 0- normal size text
        byte[] bb = new byte[]{0x1B, 0x21, 0x08};  // 1- only bold text
        byte[] bb2 = new byte[]{0x1B, 0x21, 0x20}; // 2- bold with medium text
        byte[] bb3 = new byte[]{0x1B, 0x21, 0x10}; // 3- bold with large text
        // Writes the mode bytes chosen by the size code, then the alignment, then the text and a
        // line-feed byte (10). A size outside 0–3 or an align outside 0–2 writes nothing for that
        // step, so the printer keeps its previous setting. The size parameter hides the barcode
        // size field inside this method.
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
            // getBytes uses the platform default charset, so characters outside it may not print
            // as shown on screen.
            outputStream.write(msg.getBytes());
            outputStream.write(10);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    //print photo
    public void printPhoto(Bitmap bitmap) {
        // The bitmap is turned into printer bytes by Utils.decodeBitmap and sent centred. Any
        // exception while converting or writing is caught here and logged, so a failed image does
        // not stop the rest of the receipt.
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
     * This overload writes the text with no line ending. Every caller in the receipt follows it
     * with printNewLine.
     */
    private void printText(String msg) {
        try {
            // Print normal text
            outputStream.write(msg.getBytes());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void printNewLine() {
        try {
            // Writes the FEED_LINE command from PrinterCommands; an IOException is only printed.
            outputStream.write(PrinterCommands.FEED_LINE);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Pads the gap so that the line fills exactly 32 characters. For example "Account No." (11)
     * and "Amount" (6) get 15 spaces between them. When the two parts together reach 32 or more
     * characters, they are joined with no space and the line is not shortened.
     */
    private String leftRightAlign(String str1, String str2) {
        String ans = str1 + str2;
        if (ans.length() < 32) {
            int n = (32 - (str1.length() + str2.length()));
            ans = str1 + new String(new char[n]).replace("\0", " ") + str2;
        }
        return ans;
    }

    /**
     * Unlike the String overload, this one ends with a feed line, so the image is followed by the
     * extra printNewLine in the receipt.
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

    /**
     * Only calls through to the superclass. Nothing in this activity closes the shared
     * outputStream or the socket.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Going up or back finishes this screen, starts the loan member list, and finishes every
     * activity in the task's affinity. The member list is therefore left as the screen to return
     * to.
     */
    @Override
    public boolean onSupportNavigateUp() {
        finish();
        startActivity(new Intent(this, LoanMemberListActivity.class));
        ActivityCompat.finishAffinity(this);
        return true;
    }

    @Override
    public void onBackPressed() {
        finish();
        startActivity(new Intent(this, LoanMemberListActivity.class));
        ActivityCompat.finishAffinity(this);
    }

    /**
     * Returns the text before the nth space, or "" when the source has fewer than n spaces. For
     * example "A B C" with n = 2 returns "A B", while with n = 3 it returns "".
     */
    public static String firstWords(String source, int n) {

        char space = ' ';
        for (int i = 0; i < source.length(); i++) {
            if (source.charAt(i) == space) n--;
            if (n == 0) return source.substring(0, i);
        }
        return "";
    }

    /**
     * Only the SMS request code is handled. A grant sends USERAcMESSAGE to the member's mobile
     * number; an empty result array, which a cancelled request produces, or a denial shows a
     * failure toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_SEND_SMS: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //sending sms
                    sendSMSToUser(AcMemberMobno, USERAcMESSAGE);

                } else {
                    Toast.makeText(getApplicationContext(), "SMS faild, please try again.", Toast.LENGTH_LONG).show();
                    return;
                }
            }
        }
    }

    /**
     * The PendingIntent broadcasts "SMS_SENT" when the platform reports the send result. The "SMS
     * Sent..." toast appears as soon as the message is handed to SmsManager, without waiting for
     * that broadcast.
     */
    public void sendSMSToUser(String numbr, String sms) {
        PendingIntent sentPI = PendingIntent.getBroadcast(this, 0, new Intent("SMS_SENT"), 0);
        SmsManager smsMgr = SmsManager.getDefault();
        smsMgr.sendTextMessage(numbr, null, sms, sentPI, null);
        Log.e("datamag", "..." + numbr + "..." + sms);
        Toast.makeText(getApplicationContext(), "SMS Sent...", Toast.LENGTH_LONG).show();
    }

    //Message Data side
    public void smsTemplate() {

        // The request sends only the device id and database name. Because the dialog is
        // cancelable, the user can dismiss it while the request is still running.
        final ProgressDialog prog = new ProgressDialog(this);
        prog.setMessage("Loading.....");
        prog.setCancelable(true);

        RequestParams params = new RequestParams();
        params.put("deviceid", Id);
        params.put("action", "smstemplate");
        params.put("database", HomeActivity.Database_Name);
        Log.e("para", params.toString());
        Server.post(Service_Url, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();

                if (!prog.isShowing()) {
                    prog.show();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.d("success", response.toString());

                try {
                    if (response.has("status") && response.getString("status").equalsIgnoreCase("Success")) {
                        prog.dismiss();
                        JSONArray dataArray = response.getJSONArray("data");

                        // With several rows, each row overwrites SMStemplate, so the last row
                        // wins, and an empty or "null" value resets it to "".
                        if (dataArray.length() > 0) {
                            for (int i = 0; i < dataArray.length(); i++) {
                                JSONObject checkobject = dataArray.getJSONObject(i);

                                if (!checkobject.getString("smstemplate").equalsIgnoreCase("") && checkobject.getString("smstemplate") != null
                                        && !checkobject.getString("smstemplate").equalsIgnoreCase("null")) {
                                    SMStemplate = checkobject.getString("smstemplate");
                                } else {
                                    SMStemplate = "";
                                }

                            }
                        }

                        //pre date permission
                        if (CheckConnection.haveNetworkConnection(getApplicationContext())) {
                            preDatePer();
                        } else {
                            Toast.makeText(getApplicationContext(), "Network is not available", Toast.LENGTH_LONG).show();
                        }

                    } else {
                        prog.dismiss();
                        Toast.makeText(LoanMemDetailListActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    prog.dismiss();
                    Toast.makeText(LoanMemDetailListActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                super.onFailure(statusCode, headers, res, t);
                prog.dismiss();

                Toast.makeText(LoanMemDetailListActivity.this, "Error occured", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Reads whether back-dated posting is allowed. That decides the visibility of the date filter
     * and whether deposits use the dated actions with SendDate.
     */
    public void preDatePer() {

        final ProgressDialog prog = new ProgressDialog(this);
        prog.setMessage("Loading.....");
        prog.setCancelable(true);

        RequestParams params = new RequestParams();
        params.put("deviceid", Id);
        params.put("action", "predatepermisson");
        params.put("database", HomeActivity.Database_Name);
        Log.e("para", params.toString());
        Server.post(Service_Url, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();

                prog.isShowing();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.d("success", response.toString());

                try {
                    if (response.has("status") && response.getString("status").equalsIgnoreCase("Success")) {
                        prog.dismiss();
                        JSONArray dataArray = response.getJSONArray("data");

                        if (dataArray.length() > 0) {
                            for (int i = 0; i < dataArray.length(); i++) {
                                JSONObject checkobject = dataArray.getJSONObject(i);

                                // Like the template loop, the last row decides: "1" shows the date
                                // filter, while any other value, or an empty or "null" one, hides
                                // it, and the empty cases also store "0".
                                if (!checkobject.getString("permissionid").equalsIgnoreCase("") && checkobject.getString("permissionid") != null
                                        && !checkobject.getString("permissionid").equalsIgnoreCase("null")) {
                                    PreDatePermission = checkobject.getString("permissionid");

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
                        prog.dismiss();
                        Toast.makeText(LoanMemDetailListActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    prog.dismiss();
                    Toast.makeText(LoanMemDetailListActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                super.onFailure(statusCode, headers, res, t);
                prog.dismiss();

                Toast.makeText(LoanMemDetailListActivity.this, "Error occured", Toast.LENGTH_LONG).show();
            }
        });
    }

    //Date Filter
    public void setDateFiler() {

        // The picker opens on today's date, not on the date shown in the filter. Its choice
        // updates the label, SendDate and the session date.
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR); // current year
        mMonth = c.get(Calendar.MONTH); // current month
        mDay = c.get(Calendar.DAY_OF_MONTH); // current day
        // date picker dialog
        DatePickerDialog datePickerDialog = new DatePickerDialog(LoanMemDetailListActivity.this,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // set day of month , month and year value in the edit text
                        String display = dayOfMonth + "-" + (monthOfYear + 1) + "-" + year;
                        // DatePicker months are zero-based, hence the +1. Parts are not
                        // zero-padded, so day 5 of month index 2 gives "5-3-" followed by the year
                        // for display, and the year followed by "-3-5" for SendDate.
                        String backDate = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                        txt_datefilter.setText(display);
                        SendDate = backDate;
                        // Saving the chosen date in the session means the next initialize reads it
                        // back as CurrDate, so the chosen posting date persists when the screen is
                        // opened again.
                        sessionManager.setCurrDate(backDate);

                    }
                }, mYear, mMonth, mDay);
        datePickerDialog.show();
    }

}
