/*
 * Shows one member's accounts as a stack of cards and lets a collection agent record a deposit on
 * a card, send notifications, load remark types and print a receipt on a Bluetooth printer.
 * initialize copies session values into fields, turns the account JSON array into one inflated
 * card per element, and wires each card's icons to listeners that read and rewrite that card's own
 * text views, which serve as the card's state. Separately, smsTemplate runs first and on success
 * calls preDatePer, whose PreDatePermission result decides whether deposits are sent with the
 * chosen SendDate. Printing runs printData, a print-count query, updateCopy and then
 * printDataButton, which writes to the static outputStream taken from PrinterConnectionActivity's
 * Bluetooth socket and prints the barcode that printData stored in myBitmap.
 */
package liveon.does.com.liveonagent.Activity;

import android.annotation.SuppressLint;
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

public class SavingMemDetailActivity extends AppCompatActivity {

    /**
     * These public string fields start as "" and initialize replaces each one only when the
     * session returns a non-null value, so labels and request parameters built from them show
     * empty text rather than the word null when a session value is missing.
     */
    public String user_id = "";
    public String user_name = "";
    public String user_mob = "";
    /**
     * Filled from the session's device token and sent as the "deviceid" parameter of every request
     * this screen makes.
     */
    public String Id = "";
    public String AcName = "";
    public String AcSName = "";
    public String AcHName = "";
    public String AcSHName = "";
    /**
     * AcMember is the member id; every deposit, notification and the transaction-details bundle
     * send it as "memberid", whichever card triggered the call.
     */
    public String AcMember = "";
    public String AcMemberNo = "";
    public String AcMemberMobno = "";
    /**
     * Holds the text of a JSON array of account objects; initialize parses it and inflates one
     * card per element.
     */
    public String AcAccount = "";
    TextView tv_memname, tv_sname, tv_hmemname, tv_hsname;
    TextView txt_datefilter;
    LinearLayout lay_nextdata, lay_datefilter;
    ProgressDialog progressDialog;
    /**
     * sdf uses dd-MM-yyyy both to build formattedDate and to parse each card's last transaction
     * date, so the two are compared as whole days. sdf1 and sdf2 convert the session date from
     * yyyy-MM-dd to dd-MM-yyyy for the filter label.
     */
    SimpleDateFormat sdf, sdf1, sdf2;
    /**
     * Today's date in dd-MM-yyyy, taken once when the screen opens. Cards compare their last
     * deposit against it, and receipts print it as the print date.
     */
    private String formattedDate;
    /**
     * Shared by all cards and overwritten on each loop pass; each pass sets and reads them in that
     * same pass only.
     */
    Date d1 = null, d2 = null;
    RemarkListAdapter remarkListAdapter;
    //RemarkListDAO
    RemarkListDAO remarkListDAO;
    ImageView img_printer;
    /**
     * A new list is assigned here for every card in the loop, so once the loop ends this field
     * refers to the list made for the last card, and every card's remark dialog fills and shows
     * that one list.
     */
    ArrayList<RemarkListDAO> remarkListDAOs;
    SessionManager sessionManager;
    private Toolbar mToolbar;
    /**
     * Formats amounts with exactly two decimals, with no grouping, and with US symbols so the
     * separator is a point whatever the device locale. This matters because the cards later read
     * these strings back with Double.parseDouble, for example 1200 becomes "1200.00" and parses
     * back to 1200.0.
     */
    DecimalFormat toTheFormat;
    //print
    protected static final String TAG = "TAG";
    /**
     * Static and set by printDataButton from the Bluetooth socket. printCustom, printText,
     * printNewLine and printPhoto all write to it, so they must only run after printDataButton has
     * assigned it.
     */
    private static OutputStream outputStream;
    /**
     * The barcode payload. printData resets it and then builds it from the deposit id and account
     * type id.
     */
    private String message = "";
    private String type = "";
    /**
     * Keeps the barcode bitmap from the latest successful encode in printData; printDataButton
     * prints it at the foot of the receipt.
     */
    private Bitmap myBitmap;
    private ImageView imageView;
    /**
     * Pixel sizes passed to CreateImage: size is used for both sides of square two-dimensional
     * codes, while size_width and size_height are used for the linear barcode formats.
     */
    private int size = 660;
    private int size_width = 250;
    private int size_height = 50;
    //Data Store
    String Service_Url = "";
    String Media_Path = "";
    String Server_key = "";
    String Sender_Name = "";
    /**
     * Sent as "smsauthkey" by the card's message request; that request adds it to the parameters
     * only after they have been logged.
     */
    String SmsAuth_key = "";
    /**
     * Receipt header line, filled in initialize and shortened there so it fits a 32 character
     * printer line.
     */
    String SocietyName = "";
    String SocietyCity = "";
    String SocietyPh = "";
    /**
     * Request code matched in onRequestPermissionsResult to tell the SMS permission answer apart
     * from any other request.
     */
    private static final int MY_PERMISSIONS_REQUEST_SEND_SMS = 1;
    /**
     * Body of the text that onRequestPermissionsResult hands to sendSMSToUser once the SMS
     * permission is granted.
     */
    String USERAcMESSAGE = "";
    /**
     * Set by smsTemplate; when the server returns several rows, the last row's template wins.
     */
    String SMStemplate = "";
    //Date Time Filter
    String PreDatePermission = "", CurrDate = "", dateSet = "",SendDate = "";
    /**
     * Filled with today's date by setDateFiler just before the picker opens, and used as the
     * picker's starting date.
     */
    private int mYear, mMonth, mDay;

    /**
     * The whole screen is built in initialize; nothing else happens on creation.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saving_mem_detail);
        initialize();
    }

    /**
     * Builds the screen in one pass: toolbar, header labels and session values come first, then
     * the network chain starts, and last one card per account is inflated with listeners that
     * capture that card's views.
     */
    @SuppressLint("SetTextI18n")
    private void initialize() {
        mToolbar = findViewById(R.id.toolbar);
        // Created before the card loop because the loop formats every amount with it.
        toTheFormat = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
        // The toolbar must be installed as the action bar before getSupportActionBar is used on
        // the next lines.
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle("Member Saving A/c");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        //Linear Next Deposit
        lay_nextdata = findViewById(R.id.lay_nextdata);
        //Header
        tv_hmemname = findViewById(R.id.tv_hmemname);
        tv_hsname = findViewById(R.id.tv_hsname);
        tv_memname = findViewById(R.id.tv_memname);
        tv_sname = findViewById(R.id.tv_sname);
        img_printer = findViewById(R.id.img_printer);
        // The header printer icon only opens PrinterConnectionActivity. Receipts are later written
        // to that activity's static mBluetoothSocket, so a printer must be connected there first.
        img_printer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SavingMemDetailActivity.this, PrinterConnectionActivity.class);
                startActivity(intent);
            }
        });
        //Get Current Date
        Calendar currentDate = Calendar.getInstance();
        // Built without an explicit locale, so both formatting and parsing use the device default
        // locale for this numeric pattern.
        sdf = new SimpleDateFormat("dd-MM-yyyy");
        formattedDate = sdf.format(currentDate.getTime());
        // The network calls below each create their own local progress dialog, which hides this
        // field inside those methods.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        progressDialog.setTitle("Please wait");
        progressDialog.setCancelable(false);
        txt_datefilter = findViewById(R.id.txt_datefilter);
        lay_datefilter = findViewById(R.id.lay_datefilter);
        //Session Store
        sessionManager = new SessionManager(this);
        if (sessionManager != null) {
            String deviceToken = sessionManager.getDeviceidToken();
            String acName = sessionManager.getAccName();
            String acSName = sessionManager.getAccSname();
            String acHName = sessionManager.getAccHname();
            String acSHName = sessionManager.getAccHsname();
            String acMember = sessionManager.getAccMemberid();
            String acMemberNo = sessionManager.getAccMemberno();
            String acMemberMobNo = sessionManager.getAccMembermobno();
            String acAccount = sessionManager.getAccAccount();
            String serviceUrl = sessionManager.getServiceUrl();
            String mediaPath = sessionManager.getMediaPath();
            String serverKey = sessionManager.getServerkey();
            String senderName = sessionManager.getSendername();
            String smsAuthkey = sessionManager.getSmsauthkey();
            String societyName = sessionManager.getSocietyname();
            String SocietyCityName = sessionManager.getSocietycityname();
            String SocietyPhNo = sessionManager.getSocietyphno();
            //date
            String currDate = sessionManager.getCurrDate();
            // The user map supplies the agent id, name and mobile; the id goes into requests as
            // "empid", and the name and mobile are printed on receipts.
            HashMap<String, String> user = sessionManager.getUserDetails();
            if (user != null) {
                String id = user.get("user_id");
                String name = user.get("username");
                String mobileno = user.get("mobile");
                if (id != null) {
                    user_id = id;
                }
                if (name != null) {
                    user_name = name;
                }
                if (mobileno != null) {
                    user_mob = mobileno;
                }
            }
            if (deviceToken != null) {
                Id = deviceToken;
            }
            if (acName != null) {
                AcName = acName;
            }
            if (acSName != null) {
                AcSName = acSName;
            }
            if (acHName != null) {
                AcHName = acHName;
            }
            if (acSHName != null) {
                AcSHName = acSHName;
            }
            if (acMember != null) {
                AcMember = acMember;
            }
            if (acMemberNo != null) {
                AcMemberNo = acMemberNo;
            }
            if (acMemberMobNo != null) {
                AcMemberMobno = acMemberMobNo;
            }
            if (acAccount != null) {
                AcAccount = acAccount;
            }
            if (serviceUrl != null) {
                Service_Url = serviceUrl;
            }
            if (mediaPath != null) {
                Media_Path = mediaPath;
            }
            if (serverKey != null) {
                Server_key = serverKey;
            }
            if (senderName != null) {
                Sender_Name = senderName;
            }
            if (smsAuthkey != null) {
                SmsAuth_key = smsAuthkey;
            }
            if (societyName != null) {
                 // shorten long names to the first words that fit a 32 character printer line
                 if (societyName.length() > 32){
                     // firstWords(s, n) returns the text before the n-th space, so the tries drop
                     // one word at a time from four down to one and take the first result of at
                     // most 32 characters. A 42 character name made of words of 8, 6, 6, 11 and 7
                     // letters gives 34 characters for four words, which is too long, and then 22
                     // characters for three, which is used. If the name has no space, or even its
                     // first word is longer than 32 characters, no branch matches and SocietyName
                     // stays "".
                     if (!firstWords(societyName, 4).isEmpty() && firstWords(societyName, 4).length() <= 32) {
                         SocietyName = firstWords(societyName, 4);
                         Log.e("Datalen..", ".." + SocietyName);
                     } else if (!firstWords(societyName, 3).isEmpty() && firstWords(societyName, 3).length() <= 32) {
                         SocietyName = firstWords(societyName, 3);
                         Log.e("Datalen..", ".." + SocietyName);
                     } else if (!firstWords(societyName, 2).isEmpty() && firstWords(societyName, 2).length() <= 32) {
                         SocietyName = firstWords(societyName, 2);
                         Log.e("Datalen..", ".." + SocietyName);
                     } else if (!firstWords(societyName, 1).isEmpty() && firstWords(societyName, 1).length() <= 32) {
                         SocietyName = firstWords(societyName, 1);
                         Log.e("Datalen..", ".." + SocietyName);
                     }
                 } else {
                     // Names of 32 characters or fewer are printed whole.
                     SocietyName = societyName;
                 }
            }
            // City and phone are copied as they are; they are printed in the receipt header
            // without any length check.
            if (SocietyCityName != null) {
                SocietyCity = SocietyCityName;
                Log.e("Data..", ".." + SocietyCity);
            }
            if (SocietyPhNo != null) {
                SocietyPh = SocietyPhNo;
            }
            //date
            if (currDate != null) {
                // CurrDate keeps the session form yyyy-MM-dd. If parsing fails, the label, dateSet
                // and SendDate stay at their previous values, and dated deposits would then send
                // an empty trndate.
                CurrDate = currDate;
                Log.e("Data..", ".." + CurrDate);
                try {
                    sdf1 = new SimpleDateFormat("yyyy-MM-dd");
                    sdf2 = new SimpleDateFormat("dd-MM-yyyy");
                    Date d = sdf1.parse(CurrDate);
                    // Only the display copy is reformatted; SendDate below keeps the yyyy-MM-dd
                    // text because the dated collection actions send it unchanged as trndate.
                    dateSet = sdf2.format(d);
                    txt_datefilter.setText(dateSet);
                    //set send date
                    SendDate = CurrDate;
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
        // Name labels join two session values with one space, so a missing second part leaves a
        // trailing space.
        tv_hmemname.setText(AcHName + " " + AcSHName);
        tv_hsname.setText(AcSHName);
        tv_memname.setText(AcName + " " + AcSName);
        tv_sname.setText(AcSName);
        // preDatePer decides whether this row is visible; tapping it opens the date picker, which
        // rewrites SendDate.
        lay_datefilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDateFiler();
            }
        });

        // smsTemplate starts a chain: only when it succeeds does it call preDatePer. Until that
        // reply arrives, PreDatePermission is "", so a deposit made sooner uses the undated
        // action.
        if (CheckConnection.haveNetworkConnection(getApplicationContext())) {
            smsTemplate();
        } else {
            Toast.makeText(getApplicationContext(), "Network is not available", Toast.LENGTH_LONG).show();
        }

        // One try covers the whole loop, so a JSONException or ParseException on any card stops
        // the loop there: cards already added stay on screen and the rest are never built.
        try {
            // An empty or malformed AcAccount makes the JSONArray constructor throw JSONException,
            // which the catch at the end only logs, so the screen shows no cards.
            if (AcAccount != null) {
                JSONArray jsonArray = new JSONArray(AcAccount);
                // An empty array adds no cards and shows no message.
                if (jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        final JSONObject jsonObject = jsonArray.getJSONObject(i);
                        // Each card is inflated without a parent and appended to lay_nextdata at
                        // the end of its pass, so cards appear in array order.
                        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        @SuppressLint("InflateParams") View rowView = inflater.inflate(R.layout.rdmember_detail_printcard, null);
                        remarkListDAOs = new ArrayList<>();
                        // These are final locals so that the listeners below capture this card's
                        // own views. The text views double as the card's data store: the pay,
                        // print and message handlers read ids and amounts back from them, and
                        // successful deposits rewrite them.
                        final TextView acc_No = rowView.findViewById(R.id.acc_No);
                        final TextView tv_lastDeposit = rowView.findViewById(R.id.tv_lastDeposit);
                        final TextView tv_lastAmount = rowView.findViewById(R.id.tv_lastAmount);
                        final TextView preAmount_tx = rowView.findViewById(R.id.preAmount_tx);
                        final TextView preAmount2_tx = rowView.findViewById(R.id.preAmount2_tx);
                        final TextView actype_tx = rowView.findViewById(R.id.actype_tx);
                        final TextView tv_totalBalance = rowView.findViewById(R.id.tv_totalBalance);
                        final TextView acopendate_tx = rowView.findViewById(R.id.acopendate_tx);
                        final TextView daccno_tx = rowView.findViewById(R.id.daccno_tx);
                        final TextView acctypeid_tx = rowView.findViewById(R.id.acctypeid_tx);
                        final TextView ddepositid_tx = rowView.findViewById(R.id.ddepositid_tx);
                        final TextView printno_tx = rowView.findViewById(R.id.printno_tx);
                        final ImageView img_pay = rowView.findViewById(R.id.img_pay);
                        final ImageView img_remark = rowView.findViewById(R.id.img_remark);
                        final ImageView img_message = rowView.findViewById(R.id.img_message);
                        // This local shadows the header's img_printer field; inside the loop it is
                        // the card's own print icon.
                        final ImageView img_printer = rowView.findViewById(R.id.img_printer);
                        final LinearLayout lay_detail = rowView.findViewById(R.id.lay_detail);
                        // accountid and actype are read with getString, which throws when a key is
                        // absent and so ends the loop at this card.
                        acc_No.setText(jsonObject.getString("accountid"));
                        actype_tx.setText(jsonObject.getString("actype"));
                        //set daccountId
                        if (jsonObject.has("saccountid")){
                            daccno_tx.setText(jsonObject.getString("saccountid"));
                        }else if (jsonObject.has("daccountid")){
                            daccno_tx.setText(jsonObject.getString("daccountid"));
                        }else if (jsonObject.has("rdaccountid")){
                            daccno_tx.setText(jsonObject.getString("rdaccountid"));
                        }else if (jsonObject.has("loanaccountid")){
                            daccno_tx.setText(jsonObject.getString("loanaccountid"));
                        }

                        // org.json's getString returns a JSON null as the text "null", which is
                        // why that text is tested alongside the empty string; both become "0", and
                        // "0" then matches no branch of the pay dialog's type dispatch.
                        if (jsonObject.getString("acctypeid").equalsIgnoreCase("") || jsonObject.getString("acctypeid").equalsIgnoreCase("null") || jsonObject.getString("acctypeid") == null) {
                            acctypeid_tx.setText("0");
                        } else {
                            acctypeid_tx.setText(jsonObject.getString("acctypeid"));
                        }
                        // The opening date arrives as yyyy-MM-dd and is shown as dd-MM-yyyy. A
                        // value that does not parse throws ParseException out to the outer catch
                        // and stops card building.
                        if (jsonObject.getString("acopendate").equalsIgnoreCase("") || jsonObject.getString("acopendate").equalsIgnoreCase("null") || jsonObject.getString("acopendate") == null) {
                            acopendate_tx.setText("");
                        } else {
                            String strat = jsonObject.getString("acopendate");
                            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
                            SimpleDateFormat sdf2 = new SimpleDateFormat("dd-MM-yyyy");
                            Date dateFormat = sdf1.parse(strat);
                            String DateStart = sdf2.format(dateFormat);
                            acopendate_tx.setText(DateStart);
                        }
                        // The "detail" object describes the account's latest transaction and feeds
                        // the last-deposit labels, print count, balance and deposit id.
                        if (jsonObject.has("detail")) {
                            if (jsonObject.getJSONObject("detail").has("trndate")) {
                                // Without a last transaction date there is nothing to notify about
                                // or print, so both icons are hidden.
                                if (jsonObject.getJSONObject("detail").getString("trndate").equalsIgnoreCase("") || jsonObject.getJSONObject("detail").getString("trndate").equalsIgnoreCase("null") || jsonObject.getJSONObject("detail").getString("trndate") == null) {
                                    tv_lastDeposit.setText("-");
                                    img_message.setVisibility(View.GONE);
                                    img_printer.setVisibility(View.GONE);
                                } else {
                                    tv_lastDeposit.setText(jsonObject.getJSONObject("detail").getString("trndate"));
                                    try {
                                        // The transaction date must be in dd-MM-yyyy to parse. On
                                        // failure d2 becomes null, and the icons keep whatever
                                        // visibility the layout gives them.
                                        d2 = sdf.parse(jsonObject.getJSONObject("detail").getString("trndate"));
                                        d1 = sdf.parse(formattedDate);
                                    } catch (ParseException e) {
                                        d2 = null;
                                        e.printStackTrace();
                                    }
                                    // Only a last transaction dated today highlights the account
                                    // number and shows the message and print icons. An older date
                                    // leaves their visibility as the layout sets it.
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
                            if (jsonObject.getJSONObject("detail").has("credit")) {
                                if (jsonObject.getJSONObject("detail").getString("credit").equalsIgnoreCase("") || jsonObject.getJSONObject("detail").getString("credit").equalsIgnoreCase("null") || jsonObject.getJSONObject("detail").getString("credit") == null) {
                                    tv_lastAmount.setText(String.valueOf(toTheFormat.format(0.00)));
                                } else {
                                    // A credit value that is not numeric throws
                                    // NumberFormatException, which none of this method's catch
                                    // clauses handle.
                                    double lastAmount = Double.parseDouble(jsonObject.getJSONObject("detail").getString("credit"));
                                    tv_lastAmount.setText(String.valueOf(toTheFormat.format(lastAmount)));
                                }
                            } else {
                                tv_lastAmount.setText(String.valueOf(toTheFormat.format(0.00)));
                            }
                            //Set Print no
                            if (jsonObject.getJSONObject("detail").has("printno")) {
                                if (jsonObject.getJSONObject("detail").getString("printno").equalsIgnoreCase("") || jsonObject.getJSONObject("detail").getString("printno").equalsIgnoreCase("null") || jsonObject.getJSONObject("detail").getString("printno") == null) {
                                    printno_tx.setText("0");
                                } else {
                                    printno_tx.setText(jsonObject.getJSONObject("detail").getString("printno"));
                                }
                            } else {
                                printno_tx.setText("0");
                            }
                            //Set PreviousAmount
                            if (jsonObject.getJSONObject("detail").has("closingbalance")) {
                                if (jsonObject.getJSONObject("detail").getString("closingbalance").equalsIgnoreCase("") || jsonObject.getJSONObject("detail").getString("closingbalance").equalsIgnoreCase("null") || jsonObject.getJSONObject("detail").getString("closingbalance") == null) {
                                    preAmount_tx.setText(String.valueOf(toTheFormat.format(0.00)));
                                    tv_totalBalance.setText(String.valueOf(toTheFormat.format(0.00)));
                                } else {
                                    double doubleArcb = Double.parseDouble(jsonObject.getJSONObject("detail").getString("closingbalance"));
                                    preAmount_tx.setText(String.valueOf(toTheFormat.format(doubleArcb)));
                                    tv_totalBalance.setText(String.valueOf(toTheFormat.format(doubleArcb)));
                                }
                            } else {
                                preAmount_tx.setText("0");
                                tv_totalBalance.setText("0");
                            }
                            //set deposit no
                            if (jsonObject.getJSONObject("detail").has("ddepositid")) {
                                ddepositid_tx.setText(jsonObject.getJSONObject("detail").getString("ddepositid"));
                            }else if (jsonObject.getJSONObject("detail").has("rddepositid")) {
                                ddepositid_tx.setText(jsonObject.getJSONObject("detail").getString("rddepositid"));
                            }
                            else if (jsonObject.getJSONObject("detail").has("sdepositid")) {
                                ddepositid_tx.setText(jsonObject.getJSONObject("detail").getString("sdepositid"));
                            }
                            else if (jsonObject.getJSONObject("detail").has("ldepositid")) {
                                ddepositid_tx.setText(jsonObject.getJSONObject("detail").getString("ldepositid"));
                            } else {
                                ddepositid_tx.setText("");
                            }
                        } else {
                            tv_lastDeposit.setText("-");
                            tv_lastAmount.setText("-");
                            ddepositid_tx.setText("");
                            printno_tx.setText("0");
                            img_message.setVisibility(View.GONE);
                            img_printer.setVisibility(View.GONE);
                        }
                        // Tapping the card body opens AcTransDetailsActivity; the bundle keys,
                        // including the spelling "acountno", are the names that activity reads.
                        lay_detail.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Bundle bundle = new Bundle();
                                bundle.putString("acountno", acc_No.getText().toString());
                                bundle.putString("memberid", AcMember);
                                bundle.putString("memberno", AcMemberNo);
                                bundle.putString("accountid", daccno_tx.getText().toString());
                                bundle.putString("membername", AcName + " " + AcSName);
                                bundle.putString("acctypeid", acctypeid_tx.getText().toString());
                                Intent intent = new Intent(SavingMemDetailActivity.this, AcTransDetailsActivity.class);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }
                        });
                        // The pay icon opens the amount dialog. The card's values are read from
                        // its views at click time, so they reflect any earlier deposit on this
                        // card.
                        img_pay.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                expdialog(acc_No.getText().toString(), daccno_tx.getText().toString(), AcMember, acctypeid_tx.getText().toString(), actype_tx.getText().toString());
                            }

                            // Shows the amount popup for one account. Submitting checks the
                            // amount, its confirmation and the account type before choosing which
                            // deposit request to send.
                            private void expdialog(final String AccountNO, final String daccNO, final String memid, final String acctypeid, final String actype) {
                                LayoutInflater inflater = LayoutInflater.from(SavingMemDetailActivity.this);
                                View subView = inflater.inflate(R.layout.popup, null);
                                final LinearLayout toolbar = subView.findViewById(R.id.toolbar);
                                final TextView tv_title = subView.findViewById(R.id.tv_title);
                                final EditText et_amount = subView.findViewById(R.id.et_price);
                                final EditText et_camount = subView.findViewById(R.id.et_cprice);
                                final EditText et_remark = subView.findViewById(R.id.et_remark);
                                final Button btn_cancle = subView.findViewById(R.id.btn_cancle);
                                final Button btn_sub = subView.findViewById(R.id.btn_sub);
                                // The title shows the card's accountid value, which is also the
                                // first argument of each deposit request.
                                tv_title.setText("Account No. " + AccountNO);
                                AlertDialog.Builder builder = new AlertDialog.Builder(SavingMemDetailActivity.this);
                                builder.setView(subView);
                                final AlertDialog alertDialog = builder.create();
                                // Tapping outside does not close the popup; only Submit with valid
                                // input or Cancel closes it.
                                alertDialog.setCanceledOnTouchOutside(false);
                                btn_sub.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The amount must be non-blank and not the text "null".
                                        // The amount itself is never parsed here: the trimmed text
                                        // goes to the server unchanged.
                                        if (!et_amount.getText().toString().trim().equalsIgnoreCase("") && !et_amount.getText().toString().trim().equalsIgnoreCase("null") && et_amount.getText().toString().trim() != null) {
                                            if (!et_camount.getText().toString().trim().equalsIgnoreCase("") && !et_camount.getText().toString().trim().equalsIgnoreCase("null") && et_camount.getText().toString().trim() != null) {
                                                // The confirmation is compared as text, ignoring
                                                // case, so "100" and "100.0" count as different
                                                // amounts and show the error.
                                                if (!et_camount.getText().toString().trim().equalsIgnoreCase(et_amount.getText().toString().trim()))
                                                    et_camount.setError("Enter Correct Amount!");
                                                else {
                                                    // Dispatch by type id, then type name: "1" goes to
                                                    // the daily request, "2" goes to daily when actype
                                                    // is "loandaily" and to loan when it is "loan", "3"
                                                    // goes to saving and "4" to RD. Any other
                                                    // combination sends no request.
                                                    if (acctypeid.equalsIgnoreCase("1")) {
                                                        addAmountDaily(AccountNO, daccNO, et_amount.getText().toString().trim(), et_remark.getText().toString().trim(), acctypeid);
                                                    } else if (acctypeid.equalsIgnoreCase("2") && actype.equalsIgnoreCase("loandaily")) {
                                                        addAmountDaily(AccountNO, daccNO, et_amount.getText().toString().trim(), et_remark.getText().toString().trim(), acctypeid);
                                                    } else if (acctypeid.equalsIgnoreCase("2") && actype.equalsIgnoreCase("loan")) {
                                                        addAmountloan(AccountNO, daccNO, et_amount.getText().toString().trim(), et_remark.getText().toString().trim(), acctypeid);
                                                    } else if (acctypeid.equalsIgnoreCase("3")) {
                                                        addAmountSaving(AccountNO, daccNO, et_amount.getText().toString().trim(), et_remark.getText().toString().trim(), acctypeid);
                                                    } else if (acctypeid.equalsIgnoreCase("4")) {
                                                        addAmountRD(AccountNO, daccNO, et_amount.getText().toString().trim(), et_remark.getText().toString().trim(), acctypeid);
                                                    }
                                                    // The popup closes as soon as the request is
                                                    // started, before any reply, and it also closes when
                                                    // no branch matched.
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


                            //Add Amount (Saving)
                            public void addAmountSaving(final String Account_NO, final String Daccount_NO, String Amount, String Remark, final String ActypeId) {
                                // Posts one deposit for a saving account. The four add methods
                                // build the same parameters and differ only in their action names
                                // and in the key that carries the account-specific id, here
                                // "saccountid". On success they all update the card the same way
                                // and then call sentNoti.
                                final ProgressDialog progressDialog = new ProgressDialog(SavingMemDetailActivity.this);
                                progressDialog.setMessage("Loading.....");
                                progressDialog.setCancelable(false);
                                RequestParams requestParams = new RequestParams();
                                requestParams.put("deviceid", Id);
                                //Select Date Wise
                                if (PreDatePermission.equalsIgnoreCase("1")){
                                    requestParams.put("action", "savingcollection_date");
                                    requestParams.put("trndate", SendDate);
                                }else {
                                    requestParams.put("action", "savingcollection");
                                }
                                requestParams.put("empid", user_id);
                                requestParams.put("actionfor", "add");
                                requestParams.put("saccountid", Daccount_NO);
                                requestParams.put("accountid", Account_NO);
                                requestParams.put("damount", Amount);
                                requestParams.put("remark", Remark);
                                requestParams.put("memberid", AcMember);
                                requestParams.put("acctypeid", ActypeId);
                                requestParams.put("v_type", "");
                                requestParams.put("nar_1", "");
                                // The database name comes from a static field of HomeActivity and
                                // is sent with every request on this screen.
                                requestParams.put("database", HomeActivity.Database_Name);
                                Log.e("Amount_para", requestParams.toString());
                                Server.post(Service_Url, requestParams, new JsonHttpResponseHandler() {
                                    @Override
                                    public void onStart() {
                                        super.onStart();
                                        // The isShowing check keeps the dialog from being shown
                                        // twice if onStart runs again for the same request.
                                        if (!progressDialog.isShowing()) {
                                            progressDialog.show();
                                        }
                                    }

                                    @Override
                                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                                        super.onSuccess(statusCode, headers, response);
                                        Log.d("success_res", response.toString());
                                        try {
                                            // The status check ignores case, so "Success" and
                                            // "success" both count; any other reply shows the
                                            // server's "msg".
                                            if (response.has("status") && response.getString("status").equalsIgnoreCase("Success")) {
                                                progressDialog.dismiss();
                                                Toast.makeText(SavingMemDetailActivity.this, "Successfully Deposited", Toast.LENGTH_LONG).show();
                                                acc_No.setTextColor(Color.parseColor("#43A047"));
                                                //date
                                                String depositdDate = response.getString("trndatetime");
                                                String data = response.getString("depositdetails");
                                                // depositdetails is split at its first hyphen only,
                                                // and the part before it must be a dd/MM/yyyy date;
                                                // it is rewritten as dd-MM-yyyy for the card.
                                                String[] as = data.split("-", 2);
                                                SimpleDateFormat sdf1 = new SimpleDateFormat("dd/MM/yyyy");
                                                SimpleDateFormat sdf3 = new SimpleDateFormat("dd-MM-yyyy");
                                                SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm a");
                                                // trndatetime must parse as yyyy-MM-dd HH:mm:ss. If
                                                // it or the deposit date fails to parse, the catch
                                                // shows "Error occured" after the success toast, and
                                                // the card is left as it was before this deposit.
                                                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                                String sendDate = sdf3.format(sdf1.parse(as[0]));
                                                String sendTime = sdf2.format(dateFormat.parse(depositdDate));
                                                tv_lastDeposit.setText(sendDate);
                                                //amount
                                                double et_amount = Double.parseDouble(response.getString("damount"));
                                                tv_lastAmount.setText(String.valueOf(toTheFormat.format(et_amount)));
                                                preAmount2_tx.setText(String.valueOf(toTheFormat.format(et_amount)));
                                                // lasttrnid becomes the card's deposit id, so the
                                                // next print encodes this deposit in the barcode and
                                                // looks up its print count.
                                                ddepositid_tx.setText(response.getString("lasttrnid"));
                                                // Showing the icons lets this new deposit be
                                                // notified or printed even if the card's earlier
                                                // transaction was not from today.
                                                img_message.setVisibility(View.VISIBLE);
                                                img_printer.setVisibility(View.VISIBLE);
                                                // The card's total before this deposit becomes
                                                // preAmount_tx, and the new total is that plus this
                                                // deposit. A loaded 1000.00 plus a 200 deposit shows
                                                // 1200.00. preAmount2_tx keeps the 200 so the
                                                // printout can rebuild the same total.
                                                double previousAmt = Double.parseDouble(tv_totalBalance.getText().toString());
                                                preAmount_tx.setText(String.valueOf(toTheFormat.format(previousAmt)));
                                                double currAmt = Double.parseDouble(response.getString("damount"));
                                                double totalAmt = previousAmt + currAmt;
                                                // Once the card's totals are updated, a notification
                                                // request is sent with the new date, the server's
                                                // amount and the card's ids, read from the views
                                                // just rewritten.
                                                tv_totalBalance.setText(String.valueOf(toTheFormat.format(totalAmt)));
                                                //send noti
                                                sentNoti(sendDate, response.getString("damount"), acc_No.getText().toString(), ActypeId,daccno_tx.getText().toString(),actype_tx.getText().toString());
                                            } else {
                                                // A non-success status leaves the card unchanged and
                                                // shows the server's message.
                                                progressDialog.dismiss();
                                                Toast.makeText(SavingMemDetailActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();
                                            }
                                        } catch (ParseException | JSONException e) {
                                            progressDialog.dismiss();
                                            Toast.makeText(SavingMemDetailActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                                        }
                                    }

                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                                        super.onFailure(statusCode, headers, res, t);
                                        // Network or HTTP failures dismiss the dialog and show a
                                        // generic toast; the card is left as it was.
                                        progressDialog.dismiss();
                                        Log.e("error..is", ".." + res.toString());
                                        Toast.makeText(SavingMemDetailActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                                    }
                                });
                            }

                            //Add Loan
                            public void addAmountloan(final String Account_NO, final String Daccount_NO, String Amount, String Remark, final String ActypeId) {
                                // Loan deposit: same steps as the saving deposit, but with the
                                // loan actions and the account-specific id sent as
                                // "loanaccountid". The success path rewrites the card in the same
                                // way.
                                final ProgressDialog progressDialog = new ProgressDialog(SavingMemDetailActivity.this);
                                progressDialog.setMessage("Loading.....");
                                progressDialog.setCancelable(false);
                                RequestParams requestParams = new RequestParams();
                                requestParams.put("deviceid", Id);
                                //Select Date Wise
                                if (PreDatePermission.equalsIgnoreCase("1")){
                                    requestParams.put("action", "loancollection_date");
                                    requestParams.put("trndate", SendDate);
                                }else {
                                    requestParams.put("action", "loancollection");
                                }
                                requestParams.put("empid", user_id);
                                requestParams.put("actionfor", "add");
                                requestParams.put("loanaccountid", Daccount_NO);
                                requestParams.put("accountid", Account_NO);
                                requestParams.put("damount", Amount);
                                requestParams.put("remark", Remark);
                                requestParams.put("memberid", AcMember);
                                requestParams.put("acctypeid", ActypeId);
                                requestParams.put("v_type", "");
                                requestParams.put("nar_1", "");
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
                                            if (response.has("status") && response.getString("status").equalsIgnoreCase("Success")) {
                                                progressDialog.dismiss();
                                                Toast.makeText(SavingMemDetailActivity.this, "Successfully Deposited", Toast.LENGTH_LONG).show();
                                                acc_No.setTextColor(Color.parseColor("#43A047"));
                                                //date
                                                String depositdDate = response.getString("trndatetime");
                                                String data = response.getString("depositdetails");
                                                String[] as = data.split("-", 2);
                                                SimpleDateFormat sdf1 = new SimpleDateFormat("dd/MM/yyyy");
                                                SimpleDateFormat sdf3 = new SimpleDateFormat("dd-MM-yyyy");
                                                SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm a");
                                                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                                String sendDate = sdf3.format(sdf1.parse(as[0]));
                                                String sendTime = sdf2.format(dateFormat.parse(depositdDate));
                                                tv_lastDeposit.setText(sendDate);
                                                //amount
                                                double et_amount = Double.parseDouble(response.getString("damount"));
                                                tv_lastAmount.setText(String.valueOf(toTheFormat.format(et_amount)));
                                                preAmount2_tx.setText(String.valueOf(toTheFormat.format(et_amount)));
                                                ddepositid_tx.setText(response.getString("lasttrnid"));
                                                img_message.setVisibility(View.VISIBLE);
                                                img_printer.setVisibility(View.VISIBLE);
                                                double previousAmt = Double.parseDouble(tv_totalBalance.getText().toString());
                                                preAmount_tx.setText(String.valueOf(toTheFormat.format(previousAmt)));
                                                double currAmt = Double.parseDouble(response.getString("damount"));
                                                double totalAmt = previousAmt + currAmt;
                                                tv_totalBalance.setText(String.valueOf(toTheFormat.format(totalAmt)));
                                                //send noti
                                                sentNoti(sendDate, response.getString("damount"), acc_No.getText().toString(), ActypeId,daccno_tx.getText().toString(),actype_tx.getText().toString());
                                            } else {
                                                progressDialog.dismiss();
                                                Toast.makeText(SavingMemDetailActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();
                                            }
                                        } catch (ParseException | JSONException e) {
                                            progressDialog.dismiss();
                                            Toast.makeText(SavingMemDetailActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                                        }
                                    }

                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                                        super.onFailure(statusCode, headers, res, t);
                                        progressDialog.dismiss();
                                        Log.e("error..is", ".." + res.toString());
                                        Toast.makeText(SavingMemDetailActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                                    }
                                });
                            }

                            //Add Amount(Daily)
                            public void addAmountDaily(final String Account_NO, final String Daccount_NO, String Amount, String Remark, final String ActypeId) {
                                // Daily deposit, also used for type "2" accounts named
                                // "loandaily": the actions are collection and collection_date, and
                                // the account-specific id is sent as "daccountid".
                                final ProgressDialog progressDialog = new ProgressDialog(SavingMemDetailActivity.this);
                                progressDialog.setMessage("Loading.....");
                                progressDialog.setCancelable(false);
                                RequestParams requestParams = new RequestParams();
                                requestParams.put("deviceid", Id);
                                //Select Date Wise
                                if (PreDatePermission.equalsIgnoreCase("1")){
                                    requestParams.put("action", "collection_date");
                                    requestParams.put("trndate", SendDate);
                                }else {
                                    requestParams.put("action", "collection");
                                }
                                requestParams.put("empid", user_id);
                                requestParams.put("actionfor", "add");
                                requestParams.put("daccountid", Daccount_NO);
                                requestParams.put("accountid", Account_NO);
                                requestParams.put("damount", Amount);
                                requestParams.put("remark", Remark);
                                requestParams.put("memberid", AcMember);
                                requestParams.put("acctypeid", ActypeId);
                                requestParams.put("v_type", "");
                                requestParams.put("nar_1", "");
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
                                            if (response.has("status") && response.getString("status").equalsIgnoreCase("Success")) {
                                                progressDialog.dismiss();
                                                Toast.makeText(SavingMemDetailActivity.this, "Successfully Deposited", Toast.LENGTH_LONG).show();
                                                acc_No.setTextColor(Color.parseColor("#43A047"));
                                                //date
                                                String depositdDate = response.getString("trndatetime");
                                                String data = response.getString("depositdetails");
                                                String[] as = data.split("-", 2);
                                                SimpleDateFormat sdf1 = new SimpleDateFormat("dd/MM/yyyy");
                                                SimpleDateFormat sdf3 = new SimpleDateFormat("dd-MM-yyyy");
                                                SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm a");
                                                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                                String sendDate = sdf3.format(sdf1.parse(as[0]));
                                                String sendTime = sdf2.format(dateFormat.parse(depositdDate));
                                                tv_lastDeposit.setText(sendDate);
                                                //amount
                                                double et_amount = Double.parseDouble(response.getString("damount"));
                                                tv_lastAmount.setText(String.valueOf(toTheFormat.format(et_amount)));
                                                preAmount2_tx.setText(String.valueOf(toTheFormat.format(et_amount)));
                                                ddepositid_tx.setText(response.getString("lasttrnid"));
                                                img_message.setVisibility(View.VISIBLE);
                                                img_printer.setVisibility(View.VISIBLE);
                                                double previousAmt = Double.parseDouble(tv_totalBalance.getText().toString());
                                                preAmount_tx.setText(String.valueOf(toTheFormat.format(previousAmt)));
                                                double currAmt = Double.parseDouble(response.getString("damount"));
                                                double totalAmt = previousAmt + currAmt;
                                                tv_totalBalance.setText(String.valueOf(toTheFormat.format(totalAmt)));
                                                //send noti
                                                sentNoti(sendDate, response.getString("damount"), acc_No.getText().toString(), ActypeId,daccno_tx.getText().toString(),actype_tx.getText().toString());
                                            } else {
                                                progressDialog.dismiss();
                                                Toast.makeText(SavingMemDetailActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();
                                            }
                                        } catch (ParseException | JSONException e) {
                                            progressDialog.dismiss();
                                            Toast.makeText(SavingMemDetailActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                                        }
                                    }

                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                                        super.onFailure(statusCode, headers, res, t);
                                        progressDialog.dismiss();
                                        Log.e("error..is", ".." + res.toString());
                                        Toast.makeText(SavingMemDetailActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                                    }
                                });
                            }

                            //Add Amount (RD)
                            public void addAmountRD(final String Account_NO, final String Daccount_NO, String Amount, String Remark, final String ActypeId) {
                                // RD deposit: the actions are rdcollection and rdcollection_date,
                                // and the account-specific id is sent as "rdaccountid"; the rest
                                // matches the other deposit methods.
                                final ProgressDialog progressDialog = new ProgressDialog(SavingMemDetailActivity.this);
                                progressDialog.setMessage("Loading.....");
                                progressDialog.setCancelable(false);
                                RequestParams requestParams = new RequestParams();
                                requestParams.put("deviceid", Id);
                                //Select Date Wise
                                if (PreDatePermission.equalsIgnoreCase("1")){
                                    requestParams.put("action", "rdcollection_date");
                                    requestParams.put("trndate", SendDate);
                                }else {
                                    requestParams.put("action", "rdcollection");
                                }
                                requestParams.put("empid", user_id);
                                requestParams.put("actionfor", "add");
                                requestParams.put("rdaccountid", Daccount_NO);
                                requestParams.put("accountid", Account_NO);
                                requestParams.put("damount", Amount);
                                requestParams.put("remark", Remark);
                                requestParams.put("memberid", AcMember);
                                requestParams.put("acctypeid", ActypeId);
                                requestParams.put("v_type", "");
                                requestParams.put("nar_1", "");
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
                                            if (response.has("status") && response.getString("status").equalsIgnoreCase("Success")) {
                                                progressDialog.dismiss();
                                                Toast.makeText(SavingMemDetailActivity.this, "Successfully Deposited", Toast.LENGTH_LONG).show();
                                                acc_No.setTextColor(Color.parseColor("#43A047"));
                                                //date
                                                String depositdDate = response.getString("trndatetime");
                                                String data = response.getString("depositdetails");
                                                String[] as = data.split("-", 2);
                                                SimpleDateFormat sdf1 = new SimpleDateFormat("dd/MM/yyyy");
                                                SimpleDateFormat sdf3 = new SimpleDateFormat("dd-MM-yyyy");
                                                SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm a");
                                                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                                String sendDate = sdf3.format(sdf1.parse(as[0]));
                                                String sendTime = sdf2.format(dateFormat.parse(depositdDate));
                                                tv_lastDeposit.setText(sendDate);
                                                //amount
                                                double et_amount = Double.parseDouble(response.getString("damount"));
                                                tv_lastAmount.setText(String.valueOf(toTheFormat.format(et_amount)));
                                                preAmount2_tx.setText(String.valueOf(toTheFormat.format(et_amount)));
                                                ddepositid_tx.setText(response.getString("lasttrnid"));
                                                img_message.setVisibility(View.VISIBLE);
                                                img_printer.setVisibility(View.VISIBLE);
                                                double previousAmt = Double.parseDouble(tv_totalBalance.getText().toString());
                                                preAmount_tx.setText(String.valueOf(toTheFormat.format(previousAmt)));
                                                double currAmt = Double.parseDouble(response.getString("damount"));
                                                double totalAmt = previousAmt + currAmt;
                                                tv_totalBalance.setText(String.valueOf(toTheFormat.format(totalAmt)));
                                                //send noti
                                                sentNoti(sendDate, response.getString("damount"), acc_No.getText().toString(), ActypeId,daccno_tx.getText().toString(),actype_tx.getText().toString());
                                            } else {
                                                progressDialog.dismiss();
                                                Toast.makeText(SavingMemDetailActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();
                                            }
                                        } catch (ParseException | JSONException e) {
                                            progressDialog.dismiss();
                                            Toast.makeText(SavingMemDetailActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                                        }
                                    }

                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                                        super.onFailure(statusCode, headers, res, t);
                                        progressDialog.dismiss();
                                        Log.e("error..is", ".." + res.toString());
                                        Toast.makeText(SavingMemDetailActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                                    }
                                });
                            }
                        });
                        // Stores this card's account number in the session before the remark list
                        // opens, then shows the list.
                        img_remark.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                sessionManager.setAccNo(acc_No.getText().toString());
                                all_remark();
                            }

                            // Builds the remark dialog over the shared remarkListDAOs list and
                            // shows it at once. The list empties first and fills when
                            // prepareListData's reply arrives. Offline, the dialog still opens and
                            // shows whatever the list held before.
                            public void all_remark() {
                                LayoutInflater inflater = LayoutInflater.from(SavingMemDetailActivity.this);
                                View subView = inflater.inflate(R.layout.remark_list_popup, null);
                                final RecyclerView recyclerView = subView.findViewById(R.id.recycler_pay);
                                RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(SavingMemDetailActivity.this);
                                recyclerView.setLayoutManager(layoutManager);
                                remarkListAdapter = new RemarkListAdapter(SavingMemDetailActivity.this, remarkListDAOs);
                                recyclerView.setAdapter(remarkListAdapter);
                                AlertDialog.Builder builder = new AlertDialog.Builder(SavingMemDetailActivity.this);
                                builder.setView(subView);
                                final AlertDialog alertDialog = builder.create();
                                alertDialog.setCanceledOnTouchOutside(true);
                                if (CheckConnection.haveNetworkConnection(SavingMemDetailActivity.this)) {
                                    // Clearing and notifying before the fetch removes entries from
                                    // an earlier opening, so the dialog never shows them alongside
                                    // new ones.
                                    remarkListDAOs.clear();
                                    remarkListAdapter.notifyDataSetChanged();
                                    prepareListData();
                                } else {
                                    Toast.makeText(SavingMemDetailActivity.this, "Network is not available", Toast.LENGTH_LONG).show();
                                }
                                alertDialog.show();
                            }

                            // Fetches remark types with action "payremark". Each element of the
                            // reply's array, read under the key "date", becomes one RemarkListDAO
                            // with an id and a name, appended to the shared list.
                            public void prepareListData() {
                                final ProgressDialog progressDialog = new ProgressDialog(SavingMemDetailActivity.this);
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
                                            // This status check ignores case, like the others on
                                            // this screen.
                                            if (response.has("status") && response.getString("status").equalsIgnoreCase("success")) {
                                                progressDialog.dismiss();
                                                JSONArray jsonArray = response.getJSONArray("date");
                                                for (int i = 0; i < jsonArray.length(); i++) {
                                                    // The remarkListDAO field is reassigned for every
                                                    // element, so after the loop it holds the last
                                                    // remark loaded.
                                                    remarkListDAO = new RemarkListDAO();
                                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                                    remarkListDAO.setRemarktypeid(jsonObject.getString("remarktypeid"));
                                                    remarkListDAO.setRemarktypename(jsonObject.getString("remarktypename"));
                                                    remarkListDAOs.add(remarkListDAO);
                                                }
                                                // The adapter is notified once, after every element
                                                // has been appended.
                                                remarkListAdapter.notifyDataSetChanged();
                                            } else {
                                                progressDialog.dismiss();
                                                Toast.makeText(SavingMemDetailActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();
                                            }
                                        } catch (JSONException e) {
                                            progressDialog.dismiss();
                                            Toast.makeText(SavingMemDetailActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                                        }
                                    }

                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                                        super.onFailure(statusCode, headers, res, t);
                                        progressDialog.dismiss();
                                        Toast.makeText(SavingMemDetailActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                                    }
                                });
                            }
                        });
                        // Builds a receipt from the card's current views. An empty amount view is
                        // read as "0"; other texts must be numbers, such as the "0.00" style
                        // values this screen writes. The deposit id is passed twice, as the
                        // barcode id and as the id for the print-count lookup.
                        img_printer.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String lastAmt = tv_lastAmount.getText().toString().equalsIgnoreCase("") ? "0" : tv_lastAmount.getText().toString();
                                double websamt = Double.valueOf(lastAmt);
                                String preAmt = preAmount_tx.getText().toString().equalsIgnoreCase("") ? "0" : preAmount_tx.getText().toString();
                                double preSAmt = Double.valueOf(preAmt);
                                String preAmt2 = preAmount2_tx.getText().toString().equalsIgnoreCase("") ? "0" : preAmount2_tx.getText().toString();
                                double preSAmt2 = Double.valueOf(preAmt2);
                                printData(tv_lastDeposit.getText().toString(), websamt, acc_No.getText().toString(), daccno_tx.getText().toString(), AcName + " " + AcSName, ddepositid_tx.getText().toString(), ddepositid_tx.getText().toString(), acctypeid_tx.getText().toString(), preSAmt, preSAmt2,actype_tx.getText().toString(),acopendate_tx.getText().toString());
                            }
                        });
                        // Sends the card's last deposit date and amount through the server's
                        // notify action, using the card's values as they stand when tapped.
                        img_message.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                sendMessage(tv_lastDeposit.getText().toString(), tv_lastAmount.getText().toString(), acc_No.getText().toString(), AcMember, acctypeid_tx.getText().toString(),daccno_tx.getText().toString(),actype_tx.getText().toString());
                            }

                            // Posts action "notifymember" with the agent's name, the sender name,
                            // the card's deposit data and the SMS key; the reply only produces a
                            // toast.
                            public void sendMessage(String mDate, String amount, String AccountNo, String MemberId, String AcTypeId,String Accountd_no,String actype) {
                                final ProgressDialog progressDialog = new ProgressDialog(SavingMemDetailActivity.this);
                                progressDialog.setMessage("Loading.....");
                                progressDialog.setCancelable(false);
                                RequestParams requestParams = new RequestParams();
                                requestParams.put("deviceid", Id);
                                requestParams.put("action", "notifymember");
                                requestParams.put("empid", user_id);
                                requestParams.put("empname", user_name);
                                requestParams.put("amount", amount);
                                requestParams.put("mdate", mDate);
                                requestParams.put("accountno", AccountNo);
                                requestParams.put("memberid", MemberId);
                                requestParams.put("acctypeid", AcTypeId);
                                requestParams.put("accountid", Accountd_no);
                                requestParams.put("actype", actype);
                                requestParams.put("sendername", Sender_Name);
                                requestParams.put("database", HomeActivity.Database_Name);
                                Log.e("message_para", requestParams.toString());
                                // added after logging so the key stays out of the log
                                requestParams.put("smsauthkey", SmsAuth_key);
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
                                            // Success and failure both end in a toast; no state on
                                            // the card changes here.
                                            if (response.has("status") && response.getString("status").equalsIgnoreCase("Success")) {
                                                progressDialog.dismiss();
                                                Toast.makeText(SavingMemDetailActivity.this, "Successfully Sent", Toast.LENGTH_LONG).show();
                                            } else {
                                                progressDialog.dismiss();
                                                Toast.makeText(SavingMemDetailActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();
                                            }
                                        } catch (JSONException e) {
                                            progressDialog.dismiss();
                                            Toast.makeText(SavingMemDetailActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                                        }
                                    }

                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                                        super.onFailure(statusCode, headers, res, t);
                                        progressDialog.dismiss();
                                        Log.e("error..is..", ".." + res.toString());
                                        Toast.makeText(SavingMemDetailActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                                    }
                                });
                            }
                        });
                        // Added only after all listeners are attached, so a card that failed
                        // partway is never shown.
                        lay_nextdata.addView(rowView);
                    }
                }
            } else {
                Toast.makeText(this, "Data Not Found", Toast.LENGTH_LONG).show();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }




    //Sent Noti
    public void sentNoti(String mDate, String amount, String AccountNo, String ActypeId, String Accountd_no,String actype) {
        // Called by each deposit method after success: posts "notificationmember" with the
        // deposit's date, amount and ids. memberid comes from the AcMember field rather than a
        // parameter, and the server key is added only after the parameters have been logged.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading.....");
        progressDialog.setCancelable(false);
        RequestParams requestParams = new RequestParams();
        requestParams.put("deviceid", Id);
        requestParams.put("action", "notificationmember");
        requestParams.put("empid", user_id);
        requestParams.put("amount", amount);
        requestParams.put("mdate", mDate);
        requestParams.put("accountno", AccountNo);
        requestParams.put("memberid", AcMember);
        requestParams.put("acctypeid", ActypeId);
        requestParams.put("accountid", Accountd_no);
        requestParams.put("actype", actype);
        requestParams.put("database", HomeActivity.Database_Name);
        Log.e("message_para", requestParams.toString());
        // added after logging so the key stays out of the log
        requestParams.put("serverkey", Server_key);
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
                    // The toast appears on top of the deposit's own success toast, so one deposit
                    // can show two toasts in a row.
                    if (response.has("status") && response.getString("status").equalsIgnoreCase("Success")) {
                        progressDialog.dismiss();
                        Toast.makeText(SavingMemDetailActivity.this, "Successfully Sent", Toast.LENGTH_LONG).show();
                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(SavingMemDetailActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    progressDialog.dismiss();
                    Toast.makeText(SavingMemDetailActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                super.onFailure(statusCode, headers, res, t);
                progressDialog.dismiss();
                Log.e("error..is..", ".." + res.toString());
                Toast.makeText(SavingMemDetailActivity.this, "Error occured", Toast.LENGTH_LONG).show();
            }
        });
    }


    /**
     * Opens the print popup for one deposit: encodes a barcode from the deposit id and account
     * type id, shows it, and wires the Print button to fetch the current copy count, store it plus
     * one, and then print. Cancel just closes the popup.
     */
    @SuppressLint("SetTextI18n")
    private void printData(final String priDate, final double priAmount, final String priAccNo, String daccNo, final String priMemName, String priTrnId, final String ddpositid, final String acctypeid, final double preAmount, final double preAmount2, final String actypename,final String acopendate) {
        Log.e("Data..", ".." + priDate + "..." + priAmount + "..." + priAccNo + "..." + priMemName + "..." + priTrnId + "..." + ddpositid + "..." + acctypeid + "..." + preAmount + "..." + preAmount2+"..."+actypename+"..."+acopendate);
        LayoutInflater inflater = LayoutInflater.from(SavingMemDetailActivity.this);
        @SuppressLint("InflateParams") View subView = inflater.inflate(R.layout.printr_popup, null);
        final Button mPrint = subView.findViewById(R.id.mPrint);
        ImageView cancelImage = subView.findViewById(R.id.img_cancel);
        final TextView copyTx2 = subView.findViewById(R.id.copyTx);
        message = "";
        // The type is fixed to "Barcode", so CreateImage encodes CODE_128 at 250 by 50 pixels.
        type = "Barcode";
        imageView = subView.findViewById(R.id.image_imageview);
        message = priTrnId;
        // An empty deposit id shows an error dialog instead of a barcode; the print popup still
        // opens below it with the Print button wired.
        if (message.equals("") || type.equals("")) {
            AlertDialog.Builder builder1 = new AlertDialog.Builder(SavingMemDetailActivity.this);
            builder1.setTitle("Error");
            builder1.setMessage("Invalid input!");

            builder1.setCancelable(false);

            builder1.setPositiveButton(
                    "Ok",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
            AlertDialog alert11 = builder1.create();
            alert11.show();
        } else {
            // The payload is "TR", the deposit id, "AT" and the type id; deposit 57 on type 3
            // gives "TR57AT3".
            message = "TR" + priTrnId + "AT" + acctypeid;
            Bitmap bitmap = null;
            // If encoding fails, bitmap stays null, the image view stays empty and myBitmap keeps
            // its previous value.
            try {
                bitmap = CreateImage(message, type);
                myBitmap = bitmap;
            } catch (WriterException e) {
                e.printStackTrace();
            }
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            }
        }
        mPrint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Print starts with "noofprintcopy", which returns the deposit's current print
                // count and transaction time, before anything is sent to the printer.
                final ProgressDialog progressDialog = new ProgressDialog(SavingMemDetailActivity.this);
                progressDialog.setMessage("Loading.....");
                progressDialog.setCancelable(false);
                RequestParams requestParams = new RequestParams();
                requestParams.put("deviceid", Id);
                requestParams.put("action", "noofprintcopy");
                requestParams.put("empid", user_id);
                requestParams.put("depositid", ddpositid);
                requestParams.put("acctype", acctypeid);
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
                                // Each element gives the time for the receipt, formatted as hh:mm
                                // a from trndate in yyyy-MM-dd HH:mm:ss, and the next copy number.
                                // A printno of 2 gives "3", and a missing printno counts as 0,
                                // giving "1". Each element starts its own update and print.
                                JSONArray jsonArray = response.getJSONArray("data");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    //date
                                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                    SimpleDateFormat sdf2 = new SimpleDateFormat("hh:mm a");
                                    String sendTime = sdf2.format(format.parse(jsonObject.getString("trndate")));
                                    String NewCopy = String.valueOf(jsonObject.optInt("printno", 0) + 1);
                                    updateCopy(NewCopy, priTrnId, acctypeid, sendTime);
                                }
                            } else {
                                progressDialog.dismiss();
                                Toast.makeText(SavingMemDetailActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();
                            }
                        } catch (ParseException e) {
                            progressDialog.dismiss();
                            e.printStackTrace();
                        } catch (JSONException e) {
                            progressDialog.dismiss();
                            Toast.makeText(SavingMemDetailActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                        super.onFailure(statusCode, headers, res, t);
                        progressDialog.dismiss();
                        Toast.makeText(SavingMemDetailActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                    }
                });
            }

            // Stores the new copy count with "updateprintcopy". Only after the server confirms
            // does printing start, so the server counts a copy even if the printer later fails.
            public void updateCopy(final String NewCopy, final String PriTrnId, final String Acctypeid, final String sendtime) {
                final ProgressDialog progressDialog = new ProgressDialog(SavingMemDetailActivity.this);
                progressDialog.setMessage("Loading.....");
                progressDialog.setCancelable(false);
                RequestParams requestParams = new RequestParams();
                requestParams.put("deviceid", Id);
                requestParams.put("action", "updateprintcopy");
                requestParams.put("empid", user_id);
                requestParams.put("depositid", PriTrnId);
                requestParams.put("printno", NewCopy);
                requestParams.put("acctype", Acctypeid);
                requestParams.put("database", HomeActivity.Database_Name);
                Log.e("para", requestParams.toString());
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
                                Toast.makeText(SavingMemDetailActivity.this, "Successfully Update", Toast.LENGTH_LONG).show();
                                //print
                                printDataButton(sendtime, NewCopy);
                            } else {
                                progressDialog.dismiss();
                                Toast.makeText(SavingMemDetailActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            progressDialog.dismiss();
                            Toast.makeText(SavingMemDetailActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                        super.onFailure(statusCode, headers, res, t);
                        progressDialog.dismiss();
                        Log.e("error..is", ".." + res.toString());
                        Toast.makeText(SavingMemDetailActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                    }
                });
            }

            // Printing runs on a new thread because it sleeps and writes to the Bluetooth stream.
            // Locking on the class keeps two receipts from interleaving their bytes on the shared
            // static outputStream.
            public void printDataButton(final String priTime, final String priNo) {
                Thread t = new Thread() {
                    @Override
                    public void run() {
                        synchronized (SavingMemDetailActivity.class) {
                        try {
                            // preAmount holds the balance before the latest deposit and preAmount2
                            // the deposit itself, so their sum is the current balance and
                            // subtracting the printed amount gives the previous one. With 1000.00,
                            // 200.00 and a printed amount of 200.00, the receipt shows previous
                            // 1000.00, collected 200.00 and available 1200.00.
                            double sumPreAmonut = preAmount + preAmount2;
                            double previousAmount = sumPreAmonut - priAmount;

                            // Despite its name, totalAmount is the collected amount, formatted
                            // with two decimals.
                            final String totalAmount = String.valueOf(toTheFormat.format(priAmount));
                            final String currentBalance = String.valueOf(toTheFormat.format(sumPreAmonut));
                            final String preAmount = String.valueOf(toTheFormat.format(previousAmount));
                            // The copy-number label is a view, so it is updated through
                            // runOnUiThread rather than from this background thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    copyTx2.setText(priNo);
                                }
                            });
                            //Print Work
                            OutputStream opstream = null;
                            try {
                                // An IOException here leaves the stream null; the receipt writes
                                // below then fail and are only logged.
                                opstream = PrinterConnectionActivity.mBluetoothSocket.getOutputStream();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            outputStream = opstream;

                            try {
                                // Receipt bytes are sent only after a fixed pause of 5000 ms.
                                Thread.sleep(5000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            //print command
                            try {
                                // The stream is fetched again from the socket; if
                                // PrinterConnectionActivity has no socket, the
                                // NullPointerException reaches the outer catch (Exception) and is
                                // only logged.
                                outputStream = PrinterConnectionActivity.mBluetoothSocket.getOutputStream();
                                // These are the same three bytes printCustom writes for size 0,
                                // sent before the header.
                                byte[] printformat = {0x1B, 0x21, 0x03};
                                outputStream.write(printformat);
                                //print title
                                printCustom(SocietyName, 1, 1);
                                printCustom(SocietyCity, 1, 1);
                                printCustom("Ph.No. " + SocietyPh, 0, 1);
                                //collection date and time
                                printText(leftRightAlign("Coll.Dt:" + priDate + " " + priTime, ""));
                                printNewLine();
                                //name
                                printText(leftRightAlign("Name:" + priMemName, ""));
                                printNewLine();
                                // The print date is formattedDate, set when the screen opened, and
                                // the copy number sits at the right of the same line.
                                printText(leftRightAlign("Pnt.Dt:" + formattedDate, "Copy No:" + priNo));
                                printNewLine();
                                printText(leftRightAlign("A/c Dt:" + acopendate, "Type:"+actypename));
                                printNewLine();
                                // new char[32] holds 32 NUL characters, and replacing each one
                                // with "-" gives a 32 character rule line.
                                printCustom(new String(new char[32]).replace("\0", "-"), 0, 1);
                                printText(leftRightAlign("Account No.", "Amount"));
                                printNewLine();
                                printText(leftRightAlign(priAccNo, totalAmount));
                                printNewLine();
                                printCustom(new String(new char[32]).replace("\0", "-"), 0, 1);
                                printText(leftRightAlign("Previous Amount:", preAmount));
                                printNewLine();
                                printText(leftRightAlign("Coll. Amount:", totalAmount));
                                printNewLine();
                                printText(leftRightAlign("Available Balance:", currentBalance));
                                printNewLine();
                                printText(leftRightAlign("Coll.Agent:", user_name));
                                printNewLine();
                                printText(leftRightAlign("Agent Mob:", user_mob));
                                printNewLine();

                                // Prints the barcode that printData stored in myBitmap; printPhoto
                                // only logs when it is null.
                                printPhoto(myBitmap);
                                printNewLine();

                                printCustom("@LiveOn", 0, 1);
                                printNewLine();

                                // Flushing pushes any buffered bytes to the printer; an
                                // IOException here is only logged and the user gets no message.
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
        });
        AlertDialog.Builder builder = new AlertDialog.Builder(SavingMemDetailActivity.this);
        builder.setView(subView);
        final AlertDialog alertDialog = builder.create();
        // The popup can only be closed with the cancel image, which also leaves any print thread
        // running.
        alertDialog.setCanceledOnTouchOutside(false);
        cancelImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Encodes message with zxing's MultiFormatWriter. The type text picks the format: square
     * formats use size by size, linear ones use size_width by size_height, and an unknown type
     * falls back to QR. The resulting matrix is then copied into a bitmap pixel by pixel.
     */
    public Bitmap CreateImage(String message, String type) throws WriterException {
        BitMatrix bitMatrix;
        switch (type) {
            case "QR Code":
                bitMatrix = new MultiFormatWriter().encode(message, BarcodeFormat.QR_CODE, size, size);
                break;
            case "Data Matrix":
                bitMatrix = new MultiFormatWriter().encode(message, BarcodeFormat.DATA_MATRIX, size, size);
                break;
            case "Barcode":
                bitMatrix = new MultiFormatWriter().encode(message, BarcodeFormat.CODE_128, size_width, size_height);
                break;
            case "PDF 417":
                bitMatrix = new MultiFormatWriter().encode(message, BarcodeFormat.PDF_417, size_width, size_height);
                break;
            case "Barcode-39":
                bitMatrix = new MultiFormatWriter().encode(message, BarcodeFormat.CODE_39, size_width, size_height);
                break;
            case "Barcode-93":
                bitMatrix = new MultiFormatWriter().encode(message, BarcodeFormat.CODE_93, size_width, size_height);
                break;
            case "AZTEC":
                bitMatrix = new MultiFormatWriter().encode(message, BarcodeFormat.AZTEC, size, size);
                break;
            default:
                bitMatrix = new MultiFormatWriter().encode(message, BarcodeFormat.QR_CODE, size, size);
                break;
        }

        // The bitmap takes its dimensions from the matrix rather than from the requested size, so
        // it matches what the writer actually produced.
        int bitMatrixWidth = bitMatrix.getWidth();

        int bitMatrixHeight = bitMatrix.getHeight();

        // Pixels are stored row by row, so pixel (x, y) sits at y * width + x; in a 250 pixel wide
        // matrix, (3, 2) is index 503.
        int[] pixels = new int[bitMatrixWidth * bitMatrixHeight];

        for (int y = 0; y < bitMatrixHeight; y++) {
            int offset = y * bitMatrixWidth;

            for (int x = 0; x < bitMatrixWidth; x++) {
                // Set modules become black and unset ones white, giving a fully opaque image.
                pixels[offset + x] = bitMatrix.get(x, y) ?
                        Color.BLACK : Color.WHITE;
            }
        }
        // ARGB_8888 gives each pixel in the array its own colour value, matching the int colours
        // written above.
        Bitmap bitmap = Bitmap.createBitmap(bitMatrixWidth, bitMatrixHeight, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, bitMatrixWidth, 0, 0, bitMatrixWidth, bitMatrixHeight);
        return bitmap;
    }

    /**
     * Writes one printed line: a print-mode command chosen by size, then an alignment command,
     * then the text and a newline byte. A size outside 0 to 3 or an align outside 0 to 2 writes no
     * command, so the printer keeps the mode or alignment it had before.
     */
    @SuppressLint("SetTextI18n")
    private void printCustom(String msg, int size, int align) {
        //Print config "mode"
        byte[] cc = new byte[]{0x1B, 0x21, 0x03};  // 0- normal size text
        byte[] bb = new byte[]{0x1B, 0x21, 0x08};  // 1- only bold text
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
                default:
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
                default:
                    break;
            }
            // getBytes uses the platform default charset, so characters it cannot map may print
            // differently.
            outputStream.write(msg.getBytes());
            // 0x0A is the line feed that ends the line, so callers do not add printNewLine after
            // printCustom.
            outputStream.write(0x0A);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    //print photo
    public void printPhoto(Bitmap bitmap) {
        // Converts the bitmap with Utils.decodeBitmap, sends a centre-align command, then writes
        // the bytes and a line feed through printText(byte[]). A null bitmap only logs, and any
        // exception during conversion or writing is caught and logged.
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
     * Feeds one line with PrinterCommands.FEED_LINE; write errors are only logged.
     */
    private void printNewLine() {
        try {
            outputStream.write(PrinterCommands.FEED_LINE);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the text with no line ending; the receipt code follows each call with printNewLine.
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
     * Fills the gap between the two texts with spaces so the line is exactly 32 characters.
     * "Account No." with 11 characters and "Amount" with 6 characters get 15 spaces between them.
     * When the two together reach 32 characters or more, they are joined with no space at all.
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
     * Writes raw bytes, such as the converted barcode, and then feeds a line.
     */
    private void printText(byte[] msg) {
        try {
            outputStream.write(msg);
            printNewLine();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * No cleanup happens here; the static outputStream and the Bluetooth socket are left as they
     * are.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Up navigation finishes this screen, starts SavingMemberActivity and calls finishAffinity to
     * close the other activities of this task with the same affinity; the back button does the
     * same.
     */
    @Override
    public boolean onSupportNavigateUp() {
        finish();
        startActivity(new Intent(SavingMemDetailActivity.this, SavingMemberActivity.class));
        ActivityCompat.finishAffinity(this);
        return true;
    }

    /**
     * Back behaves like up: it reopens the member list instead of returning to whatever screen was
     * there before.
     */
    @Override
    public void onBackPressed() {
        finish();
        startActivity(new Intent(SavingMemDetailActivity.this, SavingMemberActivity.class));
        ActivityCompat.finishAffinity(this);
    }

    //sendsms
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only the SMS request code is handled. A grant sends USERAcMESSAGE to the member's
        // mobile, while a denial or an empty result array, as when the request is interrupted,
        // shows the failure toast.
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_SEND_SMS: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    sendSMSToUser(AcMemberMobno, USERAcMESSAGE);
                } else {
                    Toast.makeText(getApplicationContext(), "SMS faild, please try again.", Toast.LENGTH_LONG).show();
                }
                break;
            }
        }
    }

    /**
     * Sends one text through the default SmsManager with a sent-status PendingIntent for the
     * "SMS_SENT" action and no delivery intent. The toast appears as soon as the message is handed
     * over, before any sent result.
     */
    public void sendSMSToUser(String memberMobNo, String memberAcMESSAGE) {
        SmsManager smgr = SmsManager.getDefault();
        smgr.sendTextMessage(memberMobNo, null, memberAcMESSAGE, PendingIntent.getBroadcast(this, 0, new Intent("SMS_SENT"), 0), null);
        Log.e("datamag", "..." + memberMobNo + "..." + memberAcMESSAGE);
        Toast.makeText(getApplicationContext(), "SMS Sent...", Toast.LENGTH_LONG).show();
    }

    //SMS template
    public void smsTemplate() {
        // Fetches the SMS template with action "smstemplate". Unlike the deposit dialogs, this one
        // can be cancelled.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading.....");
        progressDialog.setCancelable(true);
        RequestParams requestParams = new RequestParams();
        requestParams.put("deviceid", Id);
        requestParams.put("action", "smstemplate");
        requestParams.put("database", HomeActivity.Database_Name);
        Log.e("para", requestParams.toString());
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
                Log.d("success", response.toString());
                try {
                    if (response.has("status") && response.getString("status").equalsIgnoreCase("Success")) {
                        progressDialog.dismiss();
                        JSONArray jsonArray = response.getJSONArray("data");
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                // An empty or "null" template resets SMStemplate to ""; each row
                                // overwrites the last one.
                                if (jsonObject.getString("smstemplate").equalsIgnoreCase("") || jsonObject.getString("smstemplate") == null || jsonObject.getString("smstemplate").equalsIgnoreCase("null")) {
                                    SMStemplate = "";
                                } else {
                                    SMStemplate = jsonObject.getString("smstemplate");
                                }
                            }
                        }

                        // preDatePer runs only after a successful template reply, so a failed
                        // template request also leaves PreDatePermission at "" and the date filter
                        // in its layout state.
                        if (CheckConnection.haveNetworkConnection(getApplicationContext())) {
                            preDatePer();
                        } else {
                            Toast.makeText(getApplicationContext(), "Network is not available", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(SavingMemDetailActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    progressDialog.dismiss();
                    Toast.makeText(SavingMemDetailActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                super.onFailure(statusCode, headers, res, t);
                progressDialog.dismiss();
                Toast.makeText(SavingMemDetailActivity.this, "Error occured", Toast.LENGTH_LONG).show();
            }
        });
    }

    //Previous Date Permission
    public void preDatePer() {
        // Asks the server, with action "predatepermisson", whether this agent may post collections
        // on a chosen date. Each returned row sets PreDatePermission and the date filter's
        // visibility, so the last row decides.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading.....");
        progressDialog.setCancelable(true);
        RequestParams requestParams = new RequestParams();
        requestParams.put("deviceid", Id);
        requestParams.put("action", "predatepermisson");
        requestParams.put("database", HomeActivity.Database_Name);
        Log.e("para", requestParams.toString());
        Server.post(Service_Url, requestParams, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                if (!progressDialog.isShowing()) {
                    progressDialog.isShowing();
                }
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
                                // A blank or "null" id is stored as "0" and hides the filter.
                                if (jsonObject.getString("permissionid").equalsIgnoreCase("") || jsonObject.getString("permissionid") == null || jsonObject.getString("permissionid").equalsIgnoreCase("null")) {
                                    PreDatePermission = "0";
                                    lay_datefilter.setVisibility(View.GONE);
                                } else {
                                    PreDatePermission = jsonObject.getString("permissionid");
                                    // Only "1" shows the date filter; this is the same value the
                                    // deposit methods test to switch to their dated actions.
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
                        Toast.makeText(SavingMemDetailActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    progressDialog.dismiss();
                    Toast.makeText(SavingMemDetailActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                super.onFailure(statusCode, headers, res, t);
                progressDialog.dismiss();
                Toast.makeText(SavingMemDetailActivity.this, "Error occured", Toast.LENGTH_LONG).show();
            }
        });
    }

    //Date Filter
    @SuppressLint("SetTextI18n")
    public void setDateFiler() {
        // The picker opens at today's date, not at the date already held in SendDate.
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // DatePicker months start at 0, so one is added. Day 5 of month index 2 shows as
                // "5-3-" plus the year, and is stored year first as the year plus "-3-5", without
                // zero padding.
                int mm = monthOfYear + 1;
                String date = dayOfMonth + "-" + mm + "-" + year;
                String savedate = year + "-" + mm + "-" + dayOfMonth;
                //set date
                txt_datefilter.setText(date);
                SendDate = savedate;
                // The picked date is also saved to the session, so the next time the screen opens
                // it starts with this date; SimpleDateFormat parsing there accepts the
                // single-digit month and day.
                sessionManager.setCurrDate(savedate);
            }

        }, mYear, mMonth, mDay).show();
    }

    // text before the nb-th space, or "" when the text has fewer spaces
    public static String firstWords(String s, int nb) {
        // Consecutive spaces each count. firstWords("ab cd ef", 2) returns "ab cd", and
        // firstWords("a  b", 2) returns "a " because the second space directly follows the first.
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) == ' ') {
                nb--;
            }
            if (nb == 0) {
                return s.substring(0, i);
            }
        }
        // Reached when the text has fewer than nb spaces; the society name check treats this empty
        // result as a reason to try fewer words.
        return "";
    }

}
