/*
 * Shows one member's accounts as cards, records collection deposits against them, and prints
 * receipts on a Bluetooth printer. Startup copies the agent, member and society settings from
 * SessionManager. It then builds one inflated card per entry of the stored account JSON array and
 * chains two requests: the SMS template, then the back-dated entry permission that decides whether
 * deposits carry a chosen date. Every request goes through Server.post to Service_Url with the
 * device id and HomeActivity.Database_Name, shows its own ProgressDialog and reports failures by
 * Toast. A successful deposit rewrites its card's text views, which later supply every receipt
 * figure. Printing first reads and bumps a copy counter on the server, then writes printer
 * commands and text through one static OutputStream on a worker thread.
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
 * No card view is kept in a field. Each card's listeners capture that card's final views, so the
 * card's TextViews are its only state between the deposit, print and message taps, and each tap
 * reads their current text.
 */
public class DailymemberDetailActivity extends AppCompatActivity {

    protected static final String TAG = "TAG";
    /**
     * Request code that onRequestPermissionsResult matches; a result with any other code falls
     * through the switch and does nothing.
     */
    private static final int MY_PERMISSIONS_REQUEST_SEND_SMS = 1;

    /**
     * Agent fields are filled in initialize from SessionManager.getUserDetails, and each keeps its
     * empty default when its key is missing. user_id is sent as empid on every request, while the
     * name and mobile number are printed on receipts.
     */
    public String user_id = "";
    public String user_name = "";
    public String user_mob = "";

    /**
     * Id is the device token sent as deviceid with every request. The Ac fields describe the
     * member whose accounts are shown, and AcAccount holds the JSON array text that the cards are
     * built from.
     */
    public String Id = "";
    public String AcName = "";
    public String AcSName = "";
    public String AcHName = "";
    public String AcSHName = "";
    public String AcMember = "";
    public String AcMemberNo = "";
    public String AcMemberMobno = "";
    public String AcAccount = "";

    /**
     * Shared by every card during the build loop. d2 holds the card's last transaction date and d1
     * today's date, both parsed with sdf; the two must be equal before the message and printer
     * icons are revealed.
     */
    Date d1 = null;
    Date d2 = null;
    /**
     * remarkListDAOs is replaced on every pass of the card loop, so once the loop ends every
     * card's remark dialog fills the list made in the final pass. The adapter is recreated each
     * time a remark dialog opens.
     */
    RemarkListAdapter remarkListAdapter;
    RemarkListDAO remarkListDAO;
    ArrayList<RemarkListDAO> remarkListDAOs;
    LinearLayout lay_nextdata, lay_datefilter;
    SessionManager sessionManager;
    TextView tv_hmemname, tv_hsname, tv_memname, tv_sname;
    ImageView img_printer;

    /**
     * Set up in initialize. Every network method creates and dismisses its own local dialog
     * instead of this one.
     */
    ProgressDialog progressDialog;
    /**
     * sdf reads and writes dd-MM-yyyy, the same pattern as formattedDate. sdf1 and sdf2 convert
     * the stored yyyy-MM-dd current date into the form shown in the date filter.
     */
    SimpleDateFormat sdf, sdf1, sdf2;
    /**
     * Two fixed decimals with US symbols, so amounts always use a dot whatever the device locale,
     * and Double.parseDouble can read them back later. For example, 1234.5 becomes 1234.50, with
     * no grouping separators.
     */
    DecimalFormat toTheFormat;
    /**
     * Today's year, zero-based month and day, refreshed each time just before the date picker
     * opens.
     */
    private int mDay;
    private int mMonth;
    private int mYear;
    TextView txt_datefilter;

    /**
     * CreateImage reads these two when a receipt dialog opens, and printData always sets type to
     * Barcode.
     */
    private String message = "";
    private String type = "";
    /**
     * size is the side length requested for the square symbologies in CreateImage. size_width and
     * size_height are the width and height requested for the linear ones.
     */
    private int size = 660;
    private int size_width = 250;
    private int size_height = 50;
    private ImageView imageView;
    /**
     * Barcode made for the most recent receipt dialog, printed near the end of the receipt by
     * printPhoto.
     */
    private Bitmap myBitmap;
    /**
     * Printer stream shared by printCustom, printText, printNewLine and printPhoto. It must be set
     * from the Bluetooth socket before any of them writes, and because it is static every instance
     * of this activity shares it.
     */
    private static OutputStream outputStream;

    /**
     * Today in dd-MM-yyyy, fixed when the screen starts. It is compared with each card's last
     * transaction date and printed as the print date on receipts.
     */
    private String formattedDate;
    /**
     * Copied from the session in initialize. Service_Url is the endpoint for every request,
     * Server_key goes with deposit notifications, the sender name and SMS key go with member
     * messages, and the society name, city and phone head each receipt.
     */
    String Service_Url = "", Media_Path = "", Server_key = "", Sender_Name = "", SmsAuth_key = "", SocietyName = "", SocietyCity = "", SocietyPh = "";
    /**
     * PreDatePermission is "1" when back-dated deposits are allowed, and SendDate is the
     * yyyy-MM-dd date then sent as trndate. SMStemplate holds whatever the last template entry
     * from the server was.
     */
    String USERAcMESSAGE = "", SMStemplate = "", PreDatePermission = "", CurrDate = "", dateSet = "", SendDate = "";
    private Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rdmember_detail);
        initialize();
    }

    /**
     * Runs once from onCreate. The session values are copied first because the date filter, the
     * header names and every card read them. The card build comes after the SMS template request
     * starts, and that request's success then starts the permission request.
     */
    private void initialize() {

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        toTheFormat = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle("Daily A/c");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        lay_nextdata = (LinearLayout) findViewById(R.id.lay_nextdata);

        tv_hmemname = (TextView) findViewById(R.id.tv_hmemname);
        tv_hsname = (TextView) findViewById(R.id.tv_hsname);
        tv_memname = (TextView) findViewById(R.id.tv_memname);
        tv_sname = (TextView) findViewById(R.id.tv_sname);
        img_printer = (ImageView) findViewById(R.id.img_printer);
        // Opens PrinterConnectionActivity, whose static mBluetoothSocket is the socket that
        // receipt printing writes to.
        img_printer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i=new Intent(DailymemberDetailActivity.this,PrinterConnectionActivity.class);
                startActivity(i);
            }
        });

        // sdf must exist before the card loop, which uses it to parse each card's last transaction
        // date against formattedDate.
        Calendar c = Calendar.getInstance();
        sdf = new SimpleDateFormat("dd-MM-yyyy");
        formattedDate = sdf.format(c.getTime());

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        progressDialog.setTitle("Please wait");
        progressDialog.setCancelable(false);

        txt_datefilter = (TextView) findViewById(R.id.txt_datefilter);
        lay_datefilter = (LinearLayout) findViewById(R.id.lay_datefilter);

        sessionManager = new SessionManager(DailymemberDetailActivity.this);

        if (sessionManager != null) {

            // Each session value is copied only when it is non-null, so a missing value leaves the
            // empty default declared above instead of a null that would later fail in string
            // calls.
            String deviceid = sessionManager.getDeviceidToken();
            String accname = sessionManager.getAccName();
            String accsname = sessionManager.getAccSname();
            String achname = sessionManager.getAccHname();
            String achsname = sessionManager.getAccHsname();
            String accmemberid = sessionManager.getAccMemberid();
            String accmemberno = sessionManager.getAccMemberno();
            String accmembermob = sessionManager.getAccMembermobno();
            String accAccount = sessionManager.getAccAccount();
            String ServiceUrl = sessionManager.getServiceUrl();
            String MediaPath = sessionManager.getMediaPath();
            String Serverkey = sessionManager.getServerkey();

            String Sendername = sessionManager.getSendername();
            String Smsauthkey = sessionManager.getSmsauthkey();
            String Societyname = sessionManager.getSocietyname();
            String Societycityname = sessionManager.getSocietycityname();
            String Societyphno = sessionManager.getSocietyphno();
            String currdate = sessionManager.getCurrDate();


            // The map keys read are user_id, username and mobile. A null map or a missing key
            // leaves the matching agent field empty.
            HashMap<String, String> user = sessionManager.getUserDetails();
            if (user != null) {
                String userid = user.get("user_id");
                String username = user.get("username");
                String usermob = user.get("mobile");

                if (userid != null) {
                    user_id = userid;
                }
                if (username != null) {
                    user_name = username;
                }
                if (usermob != null) {
                    user_mob = usermob;
                }

            }

            if (deviceid != null) {
                Id = deviceid;
            }
            if (accname != null) {
                AcName = accname;
            }
            if (accsname != null) {
                AcSName = accsname;
            }
            if (achname != null) {
                AcHName = achname;
            }
            if (achsname != null) {
                AcSHName = achsname;
            }
            if (accmemberid != null) {
                AcMember = accmemberid;
            }
            if (accmemberno != null) {
                AcMemberNo = accmemberno;
            }
            if (accmembermob != null) {
                AcMemberMobno = accmembermob;
            }
            if (accAccount != null) {
                AcAccount = accAccount;
            }
            if (ServiceUrl != null) {
                Service_Url = ServiceUrl;
            }
            if (MediaPath != null) {
                Media_Path = MediaPath;
            }
            if (Serverkey != null) {
                Server_key = Serverkey;
            }
            if (Sendername != null) {
                Sender_Name = Sendername;
            }
            if (Smsauthkey != null) {
                SmsAuth_key = Smsauthkey;
            }
            if (Societyname != null) {
                // Receipt header fits 32 characters; long names are cut to their first words
                if (Societyname.length() > 32) {
                    // firstWords(name, n) returns the text before the n-th space, or an empty
                    // string when the name has fewer spaces. The cascade tries four, three, two
                    // and then one word, keeping the first result that is non-empty and at most 32
                    // characters. If even one word fails, SocietyName keeps its initial value.
                    // Example: a 40-character name whose first four words take 28 characters keeps
                    // those 28.
                    String firstWord = firstWords(Societyname, 4);
                    if (!firstWord.isEmpty() && firstWord.length() <= 32) {
                        SocietyName = firstWord;
                        Log.e("Datalen..", ".." + SocietyName);
                    } else {
                        String firstWord3 = firstWords(Societyname, 3);
                        if (!firstWord3.isEmpty() && firstWord3.length() <= 32) {
                            SocietyName = firstWord3;
                            Log.e("Datalen..", ".." + SocietyName);
                        } else {
                            String firstWord2 = firstWords(Societyname, 2);
                            if (!firstWord2.isEmpty() && firstWord2.length() <= 32) {
                                SocietyName = firstWord2;
                                Log.e("Datalen..", ".." + SocietyName);
                            } else {
                                String firstWord1 = firstWords(Societyname, 1);
                                if (!firstWord1.isEmpty() && firstWord1.length() <= 32) {
                                    SocietyName = firstWord1;
                                    Log.e("Datalen..", ".." + SocietyName);
                                }
                            }
                        }
                    }
                } else {
                    SocietyName = Societyname;
                }
            }
            if (Societycityname != null) {
                SocietyCity = Societycityname;
                Log.e("Data..", ".." + SocietyCity);
            }
            if (Societyphno != null) {
                SocietyPh = Societyphno;
            }

            if (currdate != null) {
                CurrDate = currdate;
                Log.e("Data..", ".." + CurrDate);

                // The session stores the date as yyyy-MM-dd. It is shown in the filter as
                // dd-MM-yyyy and sent unchanged as SendDate. A parse failure only logs, leaving
                // both the filter text and SendDate as they were.
                try {
                    sdf1 = new SimpleDateFormat("yyyy-MM-dd");
                    sdf2 = new SimpleDateFormat("dd-MM-yyyy");
                    Date parse = sdf1.parse(CurrDate);
                    dateSet = sdf2.format(parse);
                    txt_datefilter.setText(dateSet);
                    SendDate=CurrDate;

                } catch (ParseException e) {
                    e.printStackTrace();
                }


            }

        }


        // Built from the copied fields, so a member without a session name shows blanks rather
        // than the text null.
        tv_hmemname.setText(AcHName + " " + AcSHName);
        tv_hsname.setText(AcSHName);
        tv_memname.setText(AcName + " " + AcSName);
        tv_sname.setText(AcSName);


        // Only reachable when preDatePer has made lay_datefilter visible, which requires the
        // permission id "1".
        lay_datefilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setDateFiler();
            }
        });

        // Starts the chain smsTemplate then preDatePer. With no network neither runs, so
        // PreDatePermission stays empty and every deposit uses the plain action without trndate.
        if (CheckConnection.haveNetworkConnection(getApplicationContext())) {
            smsTemplate();
        } else {
            Toast.makeText(getApplicationContext(), "Network is not available", Toast.LENGTH_LONG).show();
        }

        // Each array entry becomes one card appended to lay_nextdata. A JSONException or
        // ParseException from any entry stops the loop at that entry, and cards already added stay
        // on screen.
        try {
            if (AcAccount != null) {
                // AcAccount starts as an empty string, so text that is not a JSON array throws
                // here and is caught below, and no cards are built.
                JSONArray jsonArray = new JSONArray(AcAccount);
                if (jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        // Inflated with no parent; it is attached to lay_nextdata only at the end
                        // of the pass, after all its listeners are set.
                        View view = inflater.inflate(R.layout.rdmember_detail_printcard, null);

                        remarkListDAOs=new ArrayList<>();

                        // Declared final so the listeners and nested helpers below can capture
                        // them; each card's handlers therefore always act on their own views.
                        final TextView acc_No = (TextView) view.findViewById(R.id.acc_No);
                        final TextView tv_lastDeposit = (TextView) view.findViewById(R.id.tv_lastDeposit);
                        final TextView tv_lastAmount = (TextView) view.findViewById(R.id.tv_lastAmount);
                        final TextView preAmount_tx = (TextView) view.findViewById(R.id.preAmount_tx);
                        final TextView preAmount2_tx = (TextView) view.findViewById(R.id.preAmount2_tx);
                        final TextView actype_tx = (TextView) view.findViewById(R.id.actype_tx);
                        final TextView tv_totalBalance = (TextView) view.findViewById(R.id.tv_totalBalance);
                        final TextView acopendate_tx = (TextView) view.findViewById(R.id.acopendate_tx);
                        final TextView daccno_tx = (TextView) view.findViewById(R.id.daccno_tx);
                        final TextView acctypeid_tx = (TextView) view.findViewById(R.id.acctypeid_tx);
                        final TextView ddepositid_tx = (TextView) view.findViewById(R.id.ddepositid_tx);
                        final TextView printno_tx = (TextView) view.findViewById(R.id.printno_tx);
                        final ImageView img_pay = (ImageView) view.findViewById(R.id.img_pay);
                        final ImageView img_remark = (ImageView) view.findViewById(R.id.img_remark);
                        final ImageView img_message = (ImageView) view.findViewById(R.id.img_message);
                        final ImageView img_printer = (ImageView) view.findViewById(R.id.img_printer);
                        final LinearLayout lay_detail = (LinearLayout) view.findViewById(R.id.lay_detail);


                        // getString throws when accountid or actype is missing, which ends the
                        // whole loop through the outer catch.
                        acc_No.setText(jsonObject.getString("accountid"));
                        actype_tx.setText(jsonObject.getString("actype"));

                        // The sub-account id comes from the first key present, in the order
                        // saccountid, daccountid, rdaccountid, loanaccountid. With none present
                        // the view keeps its layout text. This id is sent as the sub-account
                        // parameter on deposits and as accountid on messages.
                        if (jsonObject.has("saccountid")) {
                            daccno_tx.setText(jsonObject.getString("saccountid"));
                        } else {
                            if (jsonObject.has("daccountid")) {
                                daccno_tx.setText(jsonObject.getString("daccountid"));
                            } else {
                                if (jsonObject.has("rdaccountid")) {
                                    daccno_tx.setText(jsonObject.getString("rdaccountid"));
                                } else {
                                    if (jsonObject.has("loanaccountid")) {
                                        daccno_tx.setText(jsonObject.getString("loanaccountid"));
                                    }
                                }
                            }
                        }

                        // A blank value or the text null becomes "0". The value later routes
                        // deposits and is sent as acctypeid or acctype, and it forms the barcode
                        // suffix.
                        if (!jsonObject.getString("acctypeid").equalsIgnoreCase("") && !jsonObject.getString("acctypeid").equalsIgnoreCase("null") && jsonObject.getString("acctypeid") != null) {
                            acctypeid_tx.setText(jsonObject.getString("acctypeid"));
                        } else {
                            acctypeid_tx.setText("0");
                        }

                        // Server dates arrive as yyyy-MM-dd and are shown as dd-MM-yyyy. This text
                        // is printed as the account date on receipts, and a missing value prints
                        // as an empty field.
                        if (!jsonObject.getString("acopendate").equalsIgnoreCase("") && !jsonObject.getString("acopendate").equalsIgnoreCase("null") && jsonObject.getString("acopendate") != null) {
                            String acopendate = jsonObject.getString("acopendate");
                            DateFormat sdf_1 = new SimpleDateFormat("yyyy-MM-dd");
                            SimpleDateFormat sdf_2 = new SimpleDateFormat("dd-MM-yyyy");
                            Date date = sdf_1.parse(acopendate);
                            String sendErrordate = sdf_2.format(date);
                            acopendate_tx.setText(sendErrordate);
                        } else {
                            acopendate_tx.setText("");
                        }

                        // detail describes the last transaction. Each missing or blank key falls
                        // back to a dash, 0.00 or "0", so the card still renders.
                        if (jsonObject.has("detail")) {
                            if (jsonObject.getJSONObject("detail").has("trndate")) {
                                if (!jsonObject.getJSONObject("detail").getString("trndate").equalsIgnoreCase("")
                                        && !jsonObject.getJSONObject("detail").getString("trndate").equalsIgnoreCase("null")
                                        && jsonObject.getJSONObject("detail").getString("trndate") != null) {
                                    // The date is shown exactly as sent, but it is compared by
                                    // parsing with sdf, so only a dd-MM-yyyy value can match
                                    // today. A parse failure clears d2, and the icons are then
                                    // left alone.
                                    tv_lastDeposit.setText(jsonObject.getJSONObject("detail").getString("trndate"));
                                    try {
                                        d2 = sdf.parse(jsonObject.getJSONObject("detail").getString("trndate"));
                                        d1 = sdf.parse(formattedDate);
                                    } catch (ParseException e) {
                                        d2 = null;
                                        e.printStackTrace();
                                    }
                                    // Only a last transaction dated today turns the account number
                                    // to the highlight colour and reveals the message and printer
                                    // icons. Any other date leaves their visibility as the layout
                                    // sets it.
                                    if (d2 != null && d2.equals(d1)) {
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

                            // The formatted credit goes into tv_lastAmount, which the print
                            // handler later reads back as the collected amount.
                            if (jsonObject.getJSONObject("detail").has("credit")) {
                                if (!jsonObject.getJSONObject("detail").getString("credit").equalsIgnoreCase("") && !jsonObject.getJSONObject("detail").getString("credit").equalsIgnoreCase("null") && jsonObject.getJSONObject("detail").getString("credit") != null) {
                                    double credit = Double.parseDouble(jsonObject.getJSONObject("detail").getString("credit"));
                                    tv_lastAmount.setText(String.valueOf(toTheFormat.format(credit)));
                                } else {
                                    tv_lastAmount.setText(String.valueOf(toTheFormat.format(0.00)));
                                }
                            } else {
                                tv_lastAmount.setText(String.valueOf(toTheFormat.format(0.00)));
                            }
                            // printno shows the copies already printed, "0" when missing. The
                            // print flow fetches its own count from the server rather than reading
                            // this view.
                            if (jsonObject.getJSONObject("detail").has("printno")) {
                                if (!jsonObject.getJSONObject("detail").getString("printno").equalsIgnoreCase("") && !jsonObject.getJSONObject("detail").getString("printno").equalsIgnoreCase("null") && jsonObject.getJSONObject("detail").getString("printno") != null) {
                                    printno_tx.setText(jsonObject.getJSONObject("detail").getString("printno"));
                                } else {
                                    printno_tx.setText("0");
                                }
                            } else {
                                printno_tx.setText("0");
                            }
                            // The closing balance fills both the before-deposit view and the
                            // total. When the key is absent both get the bare "0", which
                            // Double.parseDouble still accepts in the deposit handlers.
                            if (jsonObject.getJSONObject("detail").has("closingbalance")) {
                                if (!jsonObject.getJSONObject("detail").getString("closingbalance").equalsIgnoreCase("") && !jsonObject.getJSONObject("detail").getString("closingbalance").equalsIgnoreCase("null") && jsonObject.getJSONObject("detail").getString("closingbalance") != null) {
                                    double closingbalance = Double.parseDouble(jsonObject.getJSONObject("detail").getString("closingbalance"));
                                    preAmount_tx.setText(String.valueOf(toTheFormat.format(closingbalance)));
                                    tv_totalBalance.setText(String.valueOf(toTheFormat.format(closingbalance)));
                                } else {
                                    preAmount_tx.setText(String.valueOf(toTheFormat.format(0.00)));
                                    tv_totalBalance.setText(String.valueOf(toTheFormat.format(0.00)));
                                }
                            } else {
                                preAmount_tx.setText("0");
                                tv_totalBalance.setText("0");
                            }

                            // The deposit id comes from the first key present, in the order
                            // ddepositid, rddepositid, sdepositid, ldepositid. It becomes the
                            // barcode's transaction id and the depositid for the copy counter; an
                            // empty id makes printData show the Invalid input alert.
                            if (jsonObject.getJSONObject("detail").has("ddepositid")) {
                                ddepositid_tx.setText(jsonObject.getJSONObject("detail").getString("ddepositid"));
                            } else {
                                if (jsonObject.getJSONObject("detail").has("rddepositid")) {
                                    ddepositid_tx.setText(jsonObject.getJSONObject("detail").getString("rddepositid"));
                                } else {
                                    if (jsonObject.getJSONObject("detail").has("sdepositid")) {
                                        ddepositid_tx.setText(jsonObject.getJSONObject("detail").getString("sdepositid"));
                                    } else {
                                        if (jsonObject.getJSONObject("detail").has("ldepositid")) {
                                            ddepositid_tx.setText(jsonObject.getJSONObject("detail").getString("ldepositid"));
                                        } else {
                                            ddepositid_tx.setText("");
                                        }
                                    }
                                }
                            }

                        } else {
                            // Without a detail block the card starts as never collected: dashes,
                            // no deposit id, copy count 0, and no message or printer icon. The
                            // printer icon is hidden here, so the dash in tv_lastAmount never
                            // reaches the parse in the printer handler.
                            tv_lastDeposit.setText("-");
                            tv_lastAmount.setText("-");
                            ddepositid_tx.setText("");
                            printno_tx.setText("0");
                            img_message.setVisibility(View.GONE);
                            img_printer.setVisibility(View.GONE);
                        }

                        // Opens the transaction list for this card, passing the account number,
                        // sub-account id, type id and member identity as read from the card's
                        // views at tap time.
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

                                Intent intent = new Intent(DailymemberDetailActivity.this, AcTransDetailsActivity.class);
                                intent.putExtras(bundle);
                                startActivity(intent);

                            }
                        });

                        // Opens the deposit dialog. The request helpers are declared inside this
                        // anonymous listener so their success handlers can update this card's
                        // captured views directly.
                        img_pay.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                expdialog(acc_No.getText().toString(), daccno_tx.getText().toString(), AcMember, acctypeid_tx.getText().toString(), actype_tx.getText().toString());

                            }

                            // Builds the amount dialog, which touches outside do not close. Only
                            // Submit with a valid amount or Cancel dismisses it, and the values
                            // passed in are fixed for the dialog's life.
                            private void expdialog(final String accountNO, final String daccountNO, String accountMember, final String actypeid, final String actype) {
                                LayoutInflater layoutInflater = LayoutInflater.from(DailymemberDetailActivity.this);
                                View promptView = layoutInflater.inflate(R.layout.popup, null);
                                LinearLayout toolbar = (LinearLayout) promptView.findViewById(R.id.toolbar);
                                TextView tv_title = (TextView) promptView.findViewById(R.id.tv_title);
                                final EditText et_amount = (EditText) promptView.findViewById(R.id.et_price);
                                final EditText et_camount = (EditText) promptView.findViewById(R.id.et_cprice);
                                final EditText et_remark = (EditText) promptView.findViewById(R.id.et_remark);
                                Button btn_cancle = (Button) promptView.findViewById(R.id.btn_cancle);
                                Button btn_sub = (Button) promptView.findViewById(R.id.btn_sub);
                                tv_title.setText("Account No. " + accountNO);

                                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(DailymemberDetailActivity.this);
                                alertDialogBuilder.setView(promptView);
                                final AlertDialog alertDialog = alertDialogBuilder.create();
                                alertDialog.setCanceledOnTouchOutside(false);

                                btn_sub.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {

                                        // Accepts the amount only when both entries are non-blank,
                                        // neither is the text null, and the two strings match
                                        // exactly. For example, 100 and 100.0 are rejected as
                                        // different even though they are equal numbers.
                                        if (!et_amount.getText().toString().trim().equalsIgnoreCase("") && !et_amount.getText().toString().trim().equalsIgnoreCase("null") && et_amount.getText().toString().trim() != null) {
                                            if (!et_camount.getText().toString().trim().equalsIgnoreCase("") && !et_camount.getText().toString().trim().equalsIgnoreCase("null") && et_camount.getText().toString().trim() != null) {
                                                if (et_camount.getText().toString().trim().equalsIgnoreCase(et_amount.getText().toString().trim())) {

                                                    // Routing by type id and type name: 1 goes to the
                                                    // daily collection, 2 with loandaily also goes to
                                                    // daily, 2 with loan goes to the loan collection, 3
                                                    // goes to saving and 4 goes to RD. Any other
                                                    // combination sends nothing, and the dialog still
                                                    // closes below.
                                                    if (actypeid.equalsIgnoreCase("1")) {
                                                        addAmountDaily(accountNO, daccountNO, et_amount.getText().toString().trim(), et_remark.getText().toString().trim(), actypeid);
                                                    } else {
                                                        if (actypeid.equalsIgnoreCase("2") && actype.equalsIgnoreCase("loandaily")) {
                                                            addAmountDaily(accountNO, daccountNO, et_amount.getText().toString().trim(), et_remark.getText().toString().trim(), actypeid);
                                                        } else {
                                                            if (actypeid.equalsIgnoreCase("2") && actype.equalsIgnoreCase("loan")) {
                                                                addAmountloan(accountNO, daccountNO, et_amount.getText().toString().trim(), et_remark.getText().toString().trim(), actypeid);
                                                            } else {
                                                                if (actypeid.equalsIgnoreCase("3")){
                                                                    addAmountSaving(accountNO, daccountNO, et_amount.getText().toString().trim(), et_remark.getText().toString().trim(), actypeid);
                                                                }else {
                                                                    if (actypeid.equalsIgnoreCase("4")){
                                                                        addAmountRD(accountNO, daccountNO, et_amount.getText().toString().trim(), et_remark.getText().toString().trim(), actypeid);
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                    // The deposit's outcome is reported by the request
                                                    // handler's own toast, not here.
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
                                    public void onClick(View view) {
                                        alertDialog.dismiss();
                                    }
                                });

                                alertDialog.show();
                            }

                            // Posts a saving deposit. The four add methods differ only in the
                            // action name and in the key that carries the sub-account id, which is
                            // saccountid here. When PreDatePermission is "1" the dated action is
                            // used and SendDate goes as trndate.
                            public void addAmountSaving(final String accountNO, final String daccountNO, String amount, String remark, String actypeid) {

                                // A local dialog for this one request. onStart shows it only if it
                                // is not already showing, and every reply branch dismisses it.
                                final ProgressDialog progressDialog = new ProgressDialog(DailymemberDetailActivity.this);
                                progressDialog.setMessage("Loading.....");
                                progressDialog.setCancelable(false);

                                RequestParams params = new RequestParams();
                                params.put("deviceid", Id);
                                if (PreDatePermission.equalsIgnoreCase("1")){
                                    params.put("action", "savingcollection_date");
                                    params.put("trndate", SendDate);
                                }else {
                                    params.put("action", "savingcollection");
                                }
                                params.put("empid", user_id);
                                params.put("actionfor", "add");
                                params.put("saccountid", daccountNO);
                                params.put("accountid", accountNO);
                                params.put("damount", amount);
                                params.put("remark", remark);
                                params.put("memberid", AcMember);
                                params.put("acctypeid", actypeid);
                                params.put("v_type", "");
                                params.put("nar_1", "");
                                params.put("database", HomeActivity.Database_Name);
                                Log.e("Amount_para", params.toString());

                                // All deposit requests go to the same Service_Url; the action
                                // parameter alone tells the server which collection to record.
                                Server.post(Service_Url, params, new JsonHttpResponseHandler() {
                                    @Override
                                    public void onStart() {
                                        super.onStart();
                                        if (!progressDialog.isShowing()) {
                                            progressDialog.show();
                                        }
                                    }

                                    // A Success reply must also carry trndatetime, depositdetails,
                                    // damount and lasttrnid. A missing key or an unreadable date
                                    // jumps to the catch, after the success toast and the
                                    // highlight colour have already been applied.
                                    @Override
                                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                                        super.onSuccess(statusCode, headers, response);
                                        Log.d("success_res", response.toString());
                                        try {
                                            if (response.has("status") && response.getString("status").equalsIgnoreCase("Success")) {
                                                progressDialog.dismiss();
                                                Toast.makeText(DailymemberDetailActivity.this, "Successfully Deposited", Toast.LENGTH_LONG).show();
                                                acc_No.setTextColor(Color.parseColor("#43A047"));
                                                String trndatetime = response.getString("trndatetime");
                                                String depositdetails = response.getString("depositdetails");
                                                // Only the part before the first hyphen of
                                                // depositdetails is used. It is read as dd/MM/yyyy
                                                // and rewritten as dd-MM-yyyy for the card and the
                                                // notification.
                                                String[] split = depositdetails.split("-", 2);
                                                SimpleDateFormat trndate=new SimpleDateFormat("dd/MM/yyyy");
                                                SimpleDateFormat trndate1=new SimpleDateFormat("dd-MM-yyyy");
                                                SimpleDateFormat trntime=new SimpleDateFormat("HH:mm a");
                                                SimpleDateFormat trndttime=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                                String sendErrordate = trndate1.format(trndate.parse(split[0]));
                                                // Parsing trndatetime here makes a malformed value
                                                // throw ParseException into the catch below.
                                                trntime.format(trndttime.parse(trndatetime));

                                                tv_lastDeposit.setText(sendErrordate);
                                                double damount = Double.parseDouble(response.getString("damount"));

                                                tv_lastAmount.setText(String.valueOf(toTheFormat.format(damount)));
                                                // preAmount2_tx holds this deposit for the receipt.
                                                preAmount2_tx.setText(String.valueOf(toTheFormat.format(damount)));
                                                // lasttrnid replaces the card's deposit id, so the
                                                // next print uses this new deposit's barcode and
                                                // copy counter.
                                                ddepositid_tx.setText(response.getString("lasttrnid"));

                                                // Revealed after any successful deposit, even when
                                                // the card was built with the icons hidden.
                                                img_message.setVisibility(View.VISIBLE);
                                                img_printer.setVisibility(View.VISIBLE);

                                                // New total = the card's total before this deposit
                                                // (kept in preAmount_tx for the receipt) + this
                                                // deposit, so 500.00 with 100 gives 600.00.
                                                double camount = Double.parseDouble(tv_totalBalance.getText().toString());
                                                preAmount_tx.setText(String.valueOf(toTheFormat.format(camount)));
                                                double damount1 = Double.parseDouble(response.getString("damount"));
                                                tv_totalBalance.setText(String.valueOf(toTheFormat.format(camount+damount1)));

                                                // Sent only after the card views are updated. It
                                                // carries the reformatted date and the amount the
                                                // server confirmed, not the amount typed in.
                                                sentNoti(sendErrordate, response.getString("damount"), acc_No.getText().toString(), actypeid, daccno_tx.getText().toString(), actype_tx.getText().toString());

                                            } else {
                                                // Any non-Success status shows the server's msg
                                                // text; if msg itself is missing, getString throws
                                                // and the generic error toast is shown instead.
                                                progressDialog.dismiss();
                                                Toast.makeText(DailymemberDetailActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();
                                            }

                                        } catch (ParseException | JSONException e) {

                                            progressDialog.dismiss();
                                            Toast.makeText(DailymemberDetailActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                                        }
                                    }

                                    // A transport or HTTP failure dismisses the dialog and shows a
                                    // generic error, leaving the card exactly as it was.
                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                                        super.onFailure(statusCode, headers, res, t);
                                        progressDialog.dismiss();
                                        Log.e("error..is", ".." + res.toString());
                                        Toast.makeText(DailymemberDetailActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                                    }
                                });
                            }

                            // Same flow and card update as addAmountSaving. It uses the loan
                            // actions and sends the sub-account as loanaccountid, and it is
                            // reached for type id 2 with type name loan.
                            public void addAmountloan(final String accountNO, final String daccountNO, String amount, String remark, String actypeid) {

                                final ProgressDialog progressDialog = new ProgressDialog(DailymemberDetailActivity.this);
                                progressDialog.setMessage("Loading.....");
                                progressDialog.setCancelable(false);

                                RequestParams params = new RequestParams();
                                params.put("deviceid", Id);
                                if (PreDatePermission.equalsIgnoreCase("1")){
                                    params.put("action", "loancollection_date");
                                    params.put("trndate", SendDate);
                                }else {
                                    params.put("action", "loancollection");
                                }
                                params.put("empid", user_id);
                                params.put("actionfor", "add");
                                params.put("loanaccountid", daccountNO);
                                params.put("accountid", accountNO);
                                params.put("damount", amount);
                                params.put("remark", remark);
                                params.put("memberid", AcMember);
                                params.put("acctypeid", actypeid);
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
                                                Toast.makeText(DailymemberDetailActivity.this, "Successfully Deposited", Toast.LENGTH_LONG).show();
                                                acc_No.setTextColor(Color.parseColor("#43A047"));
                                                String trndatetime = response.getString("trndatetime");
                                                String depositdetails = response.getString("depositdetails");
                                                String[] split = depositdetails.split("-", 2);
                                                SimpleDateFormat trndate=new SimpleDateFormat("dd/MM/yyyy");
                                                SimpleDateFormat trndate1=new SimpleDateFormat("dd-MM-yyyy");
                                                SimpleDateFormat trntime=new SimpleDateFormat("HH:mm a");
                                                SimpleDateFormat trndttime=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                                String sendErrordate = trndate1.format(trndate.parse(split[0]));
                                                trntime.format(trndttime.parse(trndatetime));

                                                tv_lastDeposit.setText(sendErrordate);
                                                double damount = Double.parseDouble(response.getString("damount"));

                                                tv_lastAmount.setText(String.valueOf(toTheFormat.format(damount)));
                                                preAmount2_tx.setText(String.valueOf(toTheFormat.format(damount)));
                                                ddepositid_tx.setText(response.getString("lasttrnid"));

                                                img_message.setVisibility(View.VISIBLE);
                                                img_printer.setVisibility(View.VISIBLE);

                                                double camount = Double.parseDouble(tv_totalBalance.getText().toString());
                                                preAmount_tx.setText(String.valueOf(toTheFormat.format(camount)));
                                                double damount1 = Double.parseDouble(response.getString("damount"));
                                                tv_totalBalance.setText(String.valueOf(toTheFormat.format(camount+damount1)));

                                                sentNoti(sendErrordate, response.getString("damount"), acc_No.getText().toString(), actypeid, daccno_tx.getText().toString(), actype_tx.getText().toString());

                                            } else {
                                                progressDialog.dismiss();
                                                Toast.makeText(DailymemberDetailActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();
                                            }

                                        } catch (ParseException | JSONException e) {

                                            progressDialog.dismiss();
                                            Toast.makeText(DailymemberDetailActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                                        }
                                    }

                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                                        super.onFailure(statusCode, headers, res, t);
                                        progressDialog.dismiss();
                                        Log.e("error..is", ".." + res.toString());
                                        Toast.makeText(DailymemberDetailActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                                    }
                                });
                            }

                            // Used for type id 1 and for type id 2 named loandaily. The action is
                            // collection or collection_date, and the sub-account goes as
                            // daccountid.
                            public void addAmountDaily(final String accountNO, final String daccountNO, String amount, String remark, String actypeid) {

                                final ProgressDialog progressDialog = new ProgressDialog(DailymemberDetailActivity.this);
                                progressDialog.setMessage("Loading.....");
                                progressDialog.setCancelable(false);

                                RequestParams params = new RequestParams();
                                params.put("deviceid", Id);
                                if (PreDatePermission.equalsIgnoreCase("1")){
                                    params.put("action", "collection_date");
                                    params.put("trndate", SendDate);
                                }else {
                                    params.put("action", "collection");
                                }

                                params.put("empid", user_id);
                                params.put("actionfor", "add");
                                params.put("daccountid", daccountNO);
                                params.put("accountid", accountNO);
                                params.put("damount", amount);
                                params.put("remark", remark);
                                params.put("memberid", AcMember);
                                params.put("acctypeid", actypeid);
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
                                                Toast.makeText(DailymemberDetailActivity.this, "Successfully Deposited", Toast.LENGTH_LONG).show();
                                                acc_No.setTextColor(Color.parseColor("#43A047"));
                                                String trndatetime = response.getString("trndatetime");
                                                String depositdetails = response.getString("depositdetails");
                                                String[] split = depositdetails.split("-", 2);
                                                SimpleDateFormat trndate=new SimpleDateFormat("dd/MM/yyyy");
                                                SimpleDateFormat trndate1=new SimpleDateFormat("dd-MM-yyyy");
                                                SimpleDateFormat trntime=new SimpleDateFormat("HH:mm a");
                                                SimpleDateFormat trndttime=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                                String sendErrordate = trndate1.format(trndate.parse(split[0]));
                                                trntime.format(trndttime.parse(trndatetime));

                                                    tv_lastDeposit.setText(sendErrordate);
                                                    double damount = Double.parseDouble(response.getString("damount"));

                                                    tv_lastAmount.setText(String.valueOf(toTheFormat.format(damount)));
                                                    preAmount2_tx.setText(String.valueOf(toTheFormat.format(damount)));
                                                    ddepositid_tx.setText(response.getString("lasttrnid"));

                                                    img_message.setVisibility(View.VISIBLE);
                                                    img_printer.setVisibility(View.VISIBLE);

                                                    // Same arithmetic as the saving handler: the total
                                                    // is read before it is overwritten. For example, a
                                                    // total of 250.00 and a deposit of 50 leave
                                                    // preAmount_tx at 250.00 and the total at 300.00.
                                                    double camount = Double.parseDouble(tv_totalBalance.getText().toString());
                                                    preAmount_tx.setText(String.valueOf(toTheFormat.format(camount)));
                                                    double damount1 = Double.parseDouble(response.getString("damount"));
                                                    tv_totalBalance.setText(String.valueOf(toTheFormat.format(camount+damount1)));

                                                sentNoti(sendErrordate, response.getString("damount"), acc_No.getText().toString(), actypeid, daccno_tx.getText().toString(), actype_tx.getText().toString());

                                            } else {
                                                progressDialog.dismiss();
                                                Toast.makeText(DailymemberDetailActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();
                                            }

                                        } catch (ParseException | JSONException e) {

                                            progressDialog.dismiss();
                                            Toast.makeText(DailymemberDetailActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                                        }
                                    }

                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                                        super.onFailure(statusCode, headers, res, t);
                                        progressDialog.dismiss();
                                        Log.e("error..is", ".." + res.toString());
                                        Toast.makeText(DailymemberDetailActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                                    }
                                });
                            }

                            // Type id 4 only. The action is rdcollection or rdcollection_date with
                            // rdaccountid, and its success handler updates the card exactly as the
                            // other three do.
                            public void addAmountRD(final String accountNO, final String rdaccountNO, String amount, String remark, String actypeid) {

                                final ProgressDialog progressDialog = new ProgressDialog(DailymemberDetailActivity.this);
                                progressDialog.setMessage("Loading.....");
                                progressDialog.setCancelable(false);

                                RequestParams params = new RequestParams();
                                params.put("deviceid", Id);
                                if (PreDatePermission.equalsIgnoreCase("1")){
                                    params.put("action", "rdcollection_date");
                                    params.put("trndate", SendDate);
                                }else {
                                    params.put("action", "rdcollection");
                                }
                                params.put("empid", user_id);
                                params.put("actionfor", "add");
                                params.put("rdaccountid", rdaccountNO);
                                params.put("accountid", accountNO);
                                params.put("damount", amount);
                                params.put("remark", remark);
                                params.put("memberid", AcMember);
                                params.put("acctypeid", actypeid);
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
                                                Toast.makeText(DailymemberDetailActivity.this, "Successfully Deposited", Toast.LENGTH_LONG).show();
                                                acc_No.setTextColor(Color.parseColor("#43A047"));
                                                String trndatetime = response.getString("trndatetime");
                                                String depositdetails = response.getString("depositdetails");
                                                String[] split = depositdetails.split("-", 2);
                                                SimpleDateFormat trndate=new SimpleDateFormat("dd/MM/yyyy");
                                                SimpleDateFormat trndate1=new SimpleDateFormat("dd-MM-yyyy");
                                                SimpleDateFormat trntime=new SimpleDateFormat("HH:mm a");
                                                SimpleDateFormat trndttime=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                                String sendErrordate = trndate1.format(trndate.parse(split[0]));
                                                trntime.format(trndttime.parse(trndatetime));

                                                tv_lastDeposit.setText(sendErrordate);
                                                double damount = Double.parseDouble(response.getString("damount"));

                                                tv_lastAmount.setText(String.valueOf(toTheFormat.format(damount)));
                                                preAmount2_tx.setText(String.valueOf(toTheFormat.format(damount)));
                                                ddepositid_tx.setText(response.getString("lasttrnid"));

                                                img_message.setVisibility(View.VISIBLE);
                                                img_printer.setVisibility(View.VISIBLE);

                                                // The total must be read before it is overwritten,
                                                // so preAmount_tx receives the balance from before
                                                // this deposit.
                                                double camount = Double.parseDouble(tv_totalBalance.getText().toString());
                                                preAmount_tx.setText(String.valueOf(toTheFormat.format(camount)));
                                                double damount1 = Double.parseDouble(response.getString("damount"));
                                                tv_totalBalance.setText(String.valueOf(toTheFormat.format(camount+damount1)));

                                                sentNoti(sendErrordate, response.getString("damount"), acc_No.getText().toString(), actypeid, daccno_tx.getText().toString(), actype_tx.getText().toString());
                                            } else {
                                                progressDialog.dismiss();
                                                Toast.makeText(DailymemberDetailActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();
                                            }

                                        } catch (ParseException | JSONException e) {

                                            progressDialog.dismiss();
                                            Toast.makeText(DailymemberDetailActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                                        }
                                    }

                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                                        super.onFailure(statusCode, headers, res, t);
                                        progressDialog.dismiss();
                                        Log.e("error..is", ".." + res.toString());
                                        Toast.makeText(DailymemberDetailActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                                    }
                                });
                            }
                        });

                        // Stores this card's account number in the session before the remark list
                        // opens, so whatever reads the session during the dialog sees the tapped
                        // account.
                        img_remark.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                sessionManager.setAccNo(acc_No.getText().toString());
                                all_remark();
                            }

                            // Binds a fresh adapter to the current list before fetching, so
                            // entries appended by prepareListData appear once it notifies.
                            // Clearing first stops a reopened dialog from showing the same entries
                            // twice. Without a network the dialog still opens, showing whatever
                            // the list already held.
                            public void all_remark() {
                                LayoutInflater layoutInflater = LayoutInflater.from(DailymemberDetailActivity.this);
                                View promptView = layoutInflater.inflate(R.layout.remark_list_popup, null);
                                RecyclerView recycler_pay = (RecyclerView) promptView.findViewById(R.id.recycler_pay);
                                recycler_pay.setLayoutManager(new LinearLayoutManager(DailymemberDetailActivity.this));
                                remarkListAdapter=new RemarkListAdapter(DailymemberDetailActivity.this,remarkListDAOs);
                                recycler_pay.setAdapter(remarkListAdapter);

                                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(DailymemberDetailActivity.this);
                                alertDialogBuilder.setView(promptView);
                                final AlertDialog alertDialog = alertDialogBuilder.create();
                                alertDialog.setCanceledOnTouchOutside(true);

                                if (CheckConnection.haveNetworkConnection(DailymemberDetailActivity.this)) {
                                    remarkListDAOs.clear();
                                    remarkListAdapter.notifyDataSetChanged();
                                    prepareListData();
                                } else {
                                    Toast.makeText(DailymemberDetailActivity.this, "Network is not available", Toast.LENGTH_LONG).show();
                                }

                                alertDialog.show();
                            }

                            // Fetches the remark types with action payremark. Nothing in the
                            // request names the card or account, so every card receives the same
                            // types.
                            public void prepareListData() {
                                final ProgressDialog progressDialog = new ProgressDialog(DailymemberDetailActivity.this);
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

                                                // The entries sit under the key date, and each needs
                                                // remarktypeid and remarktypename; a missing one
                                                // stops the fill at that entry through the catch.
                                                JSONArray jsonArray = response.getJSONArray("date");
                                                for (int i = 0; i < jsonArray.length(); i++) {
                                                    // A new object for each entry; reusing one would
                                                    // make every row point to the same object and show
                                                    // the last entry.
                                                    remarkListDAO = new RemarkListDAO();
                                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                                    remarkListDAO.setRemarktypeid(jsonObject.getString("remarktypeid"));
                                                    remarkListDAO.setRemarktypename(jsonObject.getString("remarktypename"));
                                                    remarkListDAOs.add(remarkListDAO);
                                                }
                                                remarkListAdapter.notifyDataSetChanged();
                                            } else {
                                                progressDialog.dismiss();
                                                Toast.makeText(DailymemberDetailActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();
                                            }

                                        } catch (JSONException e) {

                                            progressDialog.dismiss();
                                            Toast.makeText(DailymemberDetailActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                                        }
                                    }

                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                                        super.onFailure(statusCode, headers, res, t);
                                        progressDialog.dismiss();
                                        Toast.makeText(DailymemberDetailActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                                    }
                                });
                            }
                        });

                        img_printer.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                // Amounts are read back from the card's text, and an empty view
                                // counts as 0.00. Each path that writes a dash into tv_lastAmount
                                // also hides this icon, so only numeric text reaches the parse.
                                double credit = !tv_lastAmount.getText().toString().equalsIgnoreCase("") ? Double.valueOf(tv_lastAmount.getText().toString()) : 0.00;
                                double preamount = !preAmount_tx.getText().toString().equalsIgnoreCase("") ? Double.valueOf(preAmount_tx.getText().toString()) : 0.00;
                                double preamount2 = !preAmount2_tx.getText().toString().equalsIgnoreCase("") ? Double.valueOf(preAmount2_tx.getText().toString()) : 0.00;

                                // ddepositid_tx is passed twice, once as the transaction id for
                                // the barcode and once as the deposit id for the copy counter.
                                printData(tv_lastDeposit.getText().toString(), credit, acc_No.getText().toString(), daccno_tx.getText().toString(), AcName + " " + AcSName, ddepositid_tx.getText().toString(), ddepositid_tx.getText().toString(), acctypeid_tx.getText().toString(), preamount, preamount2, actype_tx.getText().toString(), acopendate_tx.getText().toString());
                            }
                        });
                        // Asks the server to notify the member about the card's last deposit,
                        // using the date and amount text the card shows at tap time.
                        img_message.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                sendMessage(tv_lastDeposit.getText().toString(), tv_lastAmount.getText().toString(), acc_No.getText().toString(), AcMember, acctypeid_tx.getText().toString(), daccno_tx.getText().toString(), actype_tx.getText().toString());
                            }

                            // Action notifymember. Unlike sentNoti, it sends the agent name, SMS
                            // sender name and SMS key instead of the server key.
                            public void sendMessage(final String lastdate, final String lastamount, final String accountNO, String accountMember, final String actypeid, String accountID, final String actype) {
                                final ProgressDialog progressDialog = new ProgressDialog(DailymemberDetailActivity.this);
                                progressDialog.setMessage("Loading.....");
                                progressDialog.setCancelable(false);

                                RequestParams params = new RequestParams();
                                params.put("deviceid", Id);
                                params.put("action", "notifymember");
                                params.put("empid", user_id);
                                params.put("empname", user_name);
                                params.put("amount", lastamount);
                                params.put("mdate", lastdate);
                                params.put("accountno", accountNO);
                                params.put("memberid", accountMember);
                                params.put("acctypeid", actypeid);
                                params.put("accountid", accountID);
                                params.put("actype", actype);
                                params.put("sendername", Sender_Name);
                                params.put("smsauthkey", SmsAuth_key);
                                params.put("database", HomeActivity.Database_Name);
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
                                            if (response.has("status")
                                                    && response.getString("status").equalsIgnoreCase("Success")) {
                                                progressDialog.dismiss();
                                                Toast.makeText(DailymemberDetailActivity.this, "Successfully Sent", Toast.LENGTH_LONG).show();
                                            } else {
                                                progressDialog.dismiss();
                                                Toast.makeText(DailymemberDetailActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();
                                            }
                                        } catch (JSONException e) {
                                            progressDialog.dismiss();
                                            Toast.makeText(DailymemberDetailActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                                        }
                                    }

                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                                        super.onFailure(statusCode, headers, res, t);
                                        progressDialog.dismiss();
                                        Log.e("error..is..", ".." + res.toString());
                                        Toast.makeText(DailymemberDetailActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                                    }
                                });
                            }
                        });

                        // Attached last, once every listener on this card is wired.
                        lay_nextdata.addView(view);
                    }
                } else {
                    // An empty array builds no cards and leaves lay_nextdata as the layout defines
                    // it.
                    return;
                }
            } else {
                Toast.makeText(this, "Data Not Found", Toast.LENGTH_LONG).show();
                return;
            }

        } catch (ParseException | JSONException e) {
            // Printing the trace is the only report; cards added before the failing entry remain
            // on screen.
            e.printStackTrace();
            return;
        }
    }

    /**
     * Called from each deposit success handler with action notificationmember and Server_key. Its
     * own toast follows the deposit toast, so the agent sees both results.
     */
    public void sentNoti(final String lastdate, final String lastamount, final String accountNO, final String actypeid, String accountID, final String actype) {
        final ProgressDialog progressDialog = new ProgressDialog(DailymemberDetailActivity.this);
        progressDialog.setMessage("Loading.....");
        progressDialog.setCancelable(false);

        RequestParams params = new RequestParams();
        params.put("deviceid", Id);
        params.put("action", "notificationmember");
        params.put("empid", user_id);
        params.put("amount", lastamount);
        params.put("mdate", lastdate);
        params.put("accountno", accountNO);
        params.put("memberid", AcMember);
        params.put("acctypeid", actypeid);
        params.put("accountid", accountID);
        params.put("actype", actype);
        params.put("database", HomeActivity.Database_Name);
        params.put("serverkey", Server_key);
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
                    if (response.has("status")
                            && response.getString("status").equalsIgnoreCase("Success")) {
                        progressDialog.dismiss();
                        Toast.makeText(DailymemberDetailActivity.this, "Successfully Sent", Toast.LENGTH_LONG).show();
                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(DailymemberDetailActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    progressDialog.dismiss();
                    Toast.makeText(DailymemberDetailActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                super.onFailure(statusCode, headers, res, t);
                progressDialog.dismiss();
                Log.e("error..is..", ".." + res.toString());
                Toast.makeText(DailymemberDetailActivity.this, "Error occured", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Builds the receipt dialog for one card. The barcode is created now; Print then asks the
     * server for the copy count, stores the count plus one, and writes the receipt only after that
     * update succeeds. priAmount is the collected amount, preAmount the balance before it, and
     * preAmount2 the deposit kept from the card's latest success.
     */
    private void printData(final String priDate, final double priAmount, final String priAccNo, final String s2, final String priMemName, final String priTrnId, final String ddpositid,  final String acctypeid, final double preAmount, final double preAmount2, final String actypename ,final String acopendate) {

        Log.e("Data..", ".." + priDate + "..." + priAmount + "..." + priAccNo + "..." + priMemName + "..." + priTrnId + "..." + ddpositid + "..." + acctypeid+ "..." + preAmount  + "..." + preAmount2+ "..." + actypename+ "..." + acopendate);

        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View promptView = layoutInflater.inflate(R.layout.printr_popup, null);
        final ImageView img_cancel = (ImageView) promptView.findViewById(R.id.img_cancel);
        final TextView copyTx2=(TextView)promptView.findViewById(R.id.copyTx);
        final Button btnPrint=(Button)promptView.findViewById(R.id.mPrint);
        // Reset on every call, so the check below reflects only this card's deposit id.
        message = "";
        type = "Barcode";
        imageView = (ImageView) promptView.findViewById(R.id.image_imageview);

        // The payload joins the deposit id and the type id. For example, deposit 57 of type 1
        // encodes TR57AT1 as a Code 128 symbol. An empty deposit id shows the Invalid input alert
        // instead, but the receipt dialog still opens below.
        message = priTrnId;
        if (!message.equals("") && !type.equals("")) {
            message="TR"+priTrnId+"AT"+acctypeid;
            Bitmap bitmap = null;
            try {
                // myBitmap keeps this barcode so printPhoto can print it at the end of the
                // receipt.
                bitmap = CreateImage(message, type);
                myBitmap = bitmap;
            } catch (WriterException e) {
                e.printStackTrace();
            }
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            }

        } else {
            AlertDialog.Builder dlgAlert = new AlertDialog.Builder(this);
            dlgAlert.setTitle("Error");
            dlgAlert.setMessage("Invalid input!");
            dlgAlert.setCancelable(false);
            dlgAlert.setPositiveButton("Ok",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int which) {
                        }
                    });

            dlgAlert.create();
            dlgAlert.show();
        }

        // Step one of three: action noofprintcopy asks for this deposit's current print count by
        // deposit id and type id.
        btnPrint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                final ProgressDialog progressDialog = new ProgressDialog(DailymemberDetailActivity.this);
                progressDialog.setMessage("Loading.....");
                progressDialog.setCancelable(false);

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
                        if (!progressDialog.isShowing()) {
                            progressDialog.show();
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        Log.d("success_res", response.toString());
                        try {
                            if (response.has("status")
                                    && response.getString("status").equalsIgnoreCase("success")) {
                                progressDialog.dismiss();
                                JSONArray jsonArray = response.getJSONArray("data");
                                // Each returned entry starts its own update and print. Its trndate
                                // must be yyyy-MM-dd HH:mm:ss, and only the 12-hour clock part is
                                // kept, so hour 14 and minute 5 print as 02:05 with the afternoon
                                // marker.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    SimpleDateFormat gooddatetime =new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                    SimpleDateFormat getgoodtime =new SimpleDateFormat("hh:mm a");
                                    String parse = getgoodtime.format(gooddatetime.parse(jsonObject.getString("trndate")));

                                    // printno is the number of copies already printed, and a
                                    // missing key counts as 0. So the first print is copy 1, and a
                                    // stored 2 becomes copy 3.
                                    int i1 = jsonObject.optInt("printno", 0) + 1;
                                    String currPrintCopy=String.valueOf(i1);
                                    updateCopy(currPrintCopy,priTrnId,acctypeid,parse);
                                }
                            } else {
                                progressDialog.dismiss();
                                Toast.makeText(DailymemberDetailActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();
                            }
                        } catch (ParseException e) {
                            // A bad trndate only dismisses the dialog and logs; no toast appears
                            // and nothing is printed.
                            progressDialog.dismiss();
                            e.printStackTrace();
                        } catch (JSONException e) {
                            progressDialog.dismiss();
                            Toast.makeText(DailymemberDetailActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                        super.onFailure(statusCode, headers, res, t);
                        progressDialog.dismiss();
                        Toast.makeText(DailymemberDetailActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                    }
                });
            }

            // Step two: stores the new copy number with action updateprintcopy. printDataButton is
            // called only from its Success branch, so every printed copy number is one the server
            // accepted.
            public void updateCopy(final String prtno, final String depositId, final String acType,final String time) {
                final ProgressDialog progressDialog = new ProgressDialog(DailymemberDetailActivity.this);
                progressDialog.setMessage("Loading.....");
                progressDialog.setCancelable(false);

                RequestParams params = new RequestParams();
                params.put("deviceid", Id);
                params.put("action", "updateprintcopy");
                params.put("empid", user_id);
                params.put("depositid", depositId);
                params.put("printno", prtno);
                params.put("acctype", acType);
                params.put("database", HomeActivity.Database_Name);
                Log.e("para", params.toString());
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
                            if (response.has("status")
                                    && response.getString("status").equalsIgnoreCase("Success")) {
                                progressDialog.dismiss();
                                Toast.makeText(DailymemberDetailActivity.this, "Successfully Update", Toast.LENGTH_LONG).show();
                                // time and prtno are the values from step one, passed unchanged to
                                // the print thread.
                                printDataButton(time,prtno);
                            } else {
                                progressDialog.dismiss();
                                Toast.makeText(DailymemberDetailActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            progressDialog.dismiss();
                            Toast.makeText(DailymemberDetailActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                        super.onFailure(statusCode, headers, res, t);
                        progressDialog.dismiss();
                        Log.e("error..is", ".." + res.toString());
                        Toast.makeText(DailymemberDetailActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                    }
                });
            }

            // Step three: writes the receipt on a new thread, keeping the pause and the socket
            // writes off the main thread. Holding the class lock makes concurrent print jobs take
            // turns on the shared static stream, so their bytes never interleave.
            public void printDataButton(final String priTime,final String priNo) {

                Thread t = new Thread() {
                    public void run() {
                        synchronized (DailymemberDetailActivity.class) {

                        try {

                            // Receipt figures: available equals preAmount plus preAmount2, and
                            // previous equals available minus priAmount. Right after a deposit of
                            // 100 on a balance of 500, preAmount is 500 and both preAmount2 and
                            // priAmount are 100, which prints 600.00 available and 500.00
                            // previous.
                            double amount2 = preAmount + preAmount2;
                            double PerAmount2 = amount2 - priAmount;

                            // Despite its name, printDate holds the formatted collected amount; it
                            // fills both the amount column and the collection amount line.
                            String printDate=String.valueOf(toTheFormat.format(priAmount));

                            String printDataAmount=String.valueOf(toTheFormat.format(amount2));
                            String printPreAmount=String.valueOf(toTheFormat.format(PerAmount2));

                            // Views may only be changed on the main thread, so the copy number
                            // reaches the dialog through runOnUiThread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    copyTx2.setText(priNo);
                                }
                            });

                            // An IOException from this first fetch is only logged. The second
                            // fetch after the pause has no local catch, so its failure goes to the
                            // outer IOException handler and nothing is printed.
                            OutputStream opstream1 = null;
                            try {
                                opstream1 = PrinterConnectionActivity.mBluetoothSocket.getOutputStream();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            outputStream = opstream1;

                            try {
                                // Pauses five seconds before writing; an interrupt is logged and
                                // printing continues.
                                Thread.sleep(5000);
                            } catch (InterruptedException e1) {
                                e1.printStackTrace();
                            }
                            outputStream = PrinterConnectionActivity.mBluetoothSocket.getOutputStream();
                            // The same three bytes that printCustom writes for size 0, sent once
                            // before the header lines.
                            byte[] printformat = {0x1B, 0x21, 0x03};
                            outputStream.write(printformat);

                            // Header lines are centred (align 1): the society name and city at
                            // size 1, and the phone number at size 0.
                            printCustom(SocietyName, 1, 1);
                            printCustom(SocietyCity, 1, 1);
                            printCustom("Ph.No. " + SocietyPh, 0, 1);

                            // Each labelled line goes through leftRightAlign to fill the 32-column
                            // width and is followed by a feed. Text already 32 characters or
                            // longer is sent unpadded.
                            String dline1= "Coll.Dt:"+priDate+" "+priTime;
                            printText(leftRightAlign(dline1, ""));
                            printNewLine();
                            String dline2="Name:"+priMemName;
                            printText(leftRightAlign(dline2,""));
                            printNewLine();
                            // The print date is the day this screen opened, while the collection
                            // date comes from the card, so a reprint shows both.
                            String dline3= "Pnt.Dt:"+formattedDate;
                            String dline3copy= "Copy No:"+priNo;
                            printText(leftRightAlign(dline3,dline3copy));
                            printNewLine();
                            String dline4= "A/c Dt:"+acopendate;
                            String dline5= "Type:"+actypename;
                            printText(leftRightAlign(dline4,dline5));

                            printNewLine();


                            // A new char array holds only '\0' characters, so replacing them gives
                            // a rule of 32 hyphens, one full line.
                            printCustom(new String(new char[32]).replace("\0", "-"), 0, 1);
                            String line2 = "Account No.";
                            String line3 = "Amount";
                            printText(leftRightAlign(line2, line3));
                            printNewLine();
                            // The account number sits at the left, and the collected amount is
                            // pushed to the right edge.
                            printText(leftRightAlign(priAccNo, printDate));
                            printNewLine();
                            printCustom(new String(new char[32]).replace("\0", "-"), 0, 1);
                            String line4 = "Previous Amount:";
                            String line5 = printPreAmount;
                            printText(leftRightAlign(line4, line5));
                            printNewLine();
                            String line6 = "Coll. Amount:";
                            String line7 = printDate;
                            printText(leftRightAlign(line6, line7));
                            printNewLine();
                            String line8 = "Available Balance:";
                            String line9 = printDataAmount;
                            printText(leftRightAlign(line8, line9));
                            printNewLine();
                            // The agent's name and mobile come from the session user details and
                            // print empty when those were missing.
                            String line10 = "Coll.Agent:";
                            String line11 = user_name;
                            printText(leftRightAlign(line10, line11));
                            printNewLine();
                            String line12 = "Agent Mob:";
                            String line13 = user_mob;
                            printText(leftRightAlign(line12, line13));
                            printNewLine();
                            // The barcode is printed centred; with no bitmap, printPhoto only logs
                            // and the receipt goes on.
                            printPhoto(myBitmap);
                            printNewLine();

                            printCustom("@LiveOn", 0, 1);
                            printNewLine();
                            // Flushes so every buffered byte reaches the socket before the thread
                            // ends.
                            outputStream.flush();


                        } catch (IOException e) {

                            // Write failures are only logged; the dialog stays open and gives no
                            // sign that the receipt was not printed.
                            e.printStackTrace();

                        } catch (Exception e) {

                            // Any other exception, including one from a missing socket, is logged
                            // here and ends this print job.
                            Log.e("MainActivity", "Exe ", e);

                        }
                        }

                    }

                };
                t.start();
            }
        });

        // Touches outside do not close the receipt dialog; the cancel icon closes it.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setView(promptView);
        final AlertDialog alertDialog = alertDialogBuilder.create();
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
     * Encodes contents in the symbology named by format, with QR Code as the default for any
     * unknown name. Square codes are requested at size by size and linear ones at size_width by
     * size_height. The bitmap takes its dimensions from the returned matrix, not from the
     * requested ones.
     */
    public Bitmap CreateImage(String contents, String format) throws WriterException {
        BitMatrix result = null;
        switch (format) {
            case "QR Code":
                result = new MultiFormatWriter().encode(contents, BarcodeFormat.QR_CODE, size, size);
                break;
            case "Barcode":
                result = new MultiFormatWriter().encode(contents, BarcodeFormat.CODE_128, size_width, size_height);
                break;
            case "Data Matrix":
                result = new MultiFormatWriter().encode(contents, BarcodeFormat.DATA_MATRIX, size, size);
                break;
            case "PDF 417":
                result = new MultiFormatWriter().encode(contents, BarcodeFormat.PDF_417, size_width, size_height);
                break;
            case "Barcode-39":
                result = new MultiFormatWriter().encode(contents, BarcodeFormat.CODE_39, size_width, size_height);
                break;
            case "Barcode-93":
                result = new MultiFormatWriter().encode(contents, BarcodeFormat.CODE_93, size_width, size_height);
                break;
            case "AZTEC":
                result = new MultiFormatWriter().encode(contents, BarcodeFormat.AZTEC, size, size);
                break;
            default:
                result = new MultiFormatWriter().encode(contents, BarcodeFormat.QR_CODE, size, size);
                break;
        }
        // Pixels are stored row by row, so module (x, y) lands at index y * w + x. For example, in
        // a matrix 250 wide, module (3, 2) is pixel 503; set modules become black and the rest
        // white.
        int w = result.getWidth();
        int h = result.getHeight();
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            int offset = y * w;
            for (int x = 0; x < w; x++) {
                pixels[offset + x] = result.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap;
        bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }
    /**
     * size 0 to 3 picks one of the mode sequences below, and align 0 to 2 picks one of the
     * alignment commands. Any other value writes nothing for that setting, leaving the printer's
     * previous one in effect.
     */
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
            // The text is encoded with the platform default charset and ended with a line feed
            // (byte 10). An IOException is only logged.
            outputStream.write(msg.getBytes());
            outputStream.write(10);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * Converts the bitmap with Utils.decodeBitmap, centres it, and sends the bytes followed by a
     * feed. Any failure, including a conversion error, is caught and logged, so the receipt
     * continues.
     */
    public void printPhoto(Bitmap bmp) {
        try {
            if (bmp != null) {
                byte[] command = Utils.decodeBitmap(bmp);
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
     * Writes PrinterCommands.FEED_LINE; a failure is only logged.
     */
    private void printNewLine() {
        try {
            outputStream.write(PrinterCommands.FEED_LINE);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * Adds no line feed of its own; the callers follow it with printNewLine.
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
     * Pads with spaces so str1 starts at the left and str2 ends at column 32. For example, Account
     * No. (11 characters) and Amount (6) get 15 spaces between them. A pair that already fills 32
     * or more characters is joined with no space.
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
     * Used by printPhoto for the barcode image bytes; write errors are only logged.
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
    @Override
    protected void onDestroy() {


        super.onDestroy();
    }

    /**
     * Up starts DailyMemberActivity, then finishAffinity ends this activity and the activities
     * below it in the task that share its affinity. Returning therefore lands on a fresh member
     * list with no older screens beneath it.
     */
    @Override
    public boolean onSupportNavigateUp() {
        Intent i = new Intent(this, DailyMemberActivity.class);
        finish();
        startActivity(i);
        ActivityCompat.finishAffinity(DailymemberDetailActivity.this);
        return true;
    }

    /**
     * Same navigation as onSupportNavigateUp.
     */
    @Override
    public void onBackPressed() {

        Intent i = new Intent(this, DailyMemberActivity.class);
        finish();
        startActivity(i);
        ActivityCompat.finishAffinity(DailymemberDetailActivity.this);
    }

    /**
     * Counts spaces and returns everything before the n-th one, or an empty string if there are
     * fewer. For example, firstWords("Alpha Beta Gamma", 2) stops at the second space and returns
     * Alpha Beta, while asking for 3 returns an empty string.
     */
    public static String firstWords(String s, int n) {
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) == ' ')
                n--;
            if (n == 0)
                return s.substring(0, i);
        }
        return "";
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_SEND_SMS: {
                // An empty grantResults means the request was interrupted, and it is handled the
                // same as a refusal.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // permission was granted
                    sendSMSToUser(AcMemberMobno, USERAcMESSAGE);
                } else {
                    Toast.makeText(getApplicationContext(), "SMS faild, please try again.", Toast.LENGTH_LONG).show();
                    return;
                }
            }
        }

    }

    /**
     * Sends one SMS through the default SmsManager to the given number. The toast appears as soon
     * as the message is handed over; the sent PendingIntent only broadcasts SMS_SENT later with
     * the outcome.
     */
    public void sendSMSToUser(String phone, String message) {

        String SENT = "SMS_SENT";

        PendingIntent sentPI = PendingIntent.getBroadcast(this, 0,
                new Intent(SENT), 0);

        SmsManager sms = SmsManager.getDefault();
        sms.sendTextMessage(phone, null, message, sentPI, null);
        Log.e("datamag", "..." + phone + "..." + message);
        Toast.makeText(getApplicationContext(), "SMS Sent...", Toast.LENGTH_LONG).show();
    }

    /**
     * First request of the startup chain. The SMS template is read, and only a Success reply goes
     * on to preDatePer, so a failure here also leaves the back-dating permission unset.
     */
    public void smsTemplate() {
        final ProgressDialog progressDialog = new ProgressDialog(DailymemberDetailActivity.this);
        progressDialog.setMessage("Loading.....");
        // Cancelable, unlike the deposit dialogs, so the agent can dismiss it while the startup
        // chain runs.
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

                                // Every entry overwrites SMStemplate, and a blank or null entry
                                // sets it to empty, so the last entry in the array decides its
                                // value.
                                if (!jsonObject.getString("smstemplate").equalsIgnoreCase("")
                                        && jsonObject.getString("smstemplate") != null
                                        && !jsonObject.getString("smstemplate").equalsIgnoreCase("null")) {
                                    SMStemplate = jsonObject.getString("smstemplate");

                                } else {
                                    SMStemplate = "";
                                }
                            }
                        }
                        // The network is checked again before chaining, because the connection may
                        // have dropped while the template request ran.
                        if (CheckConnection.haveNetworkConnection(getApplicationContext())) {
                            preDatePer();

                        } else {
                            Toast.makeText(getApplicationContext(), "Network is not available", Toast.LENGTH_LONG).show();
                        }

                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(DailymemberDetailActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    progressDialog.dismiss();
                    Toast.makeText(DailymemberDetailActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                super.onFailure(statusCode, headers, res, t);
                progressDialog.dismiss();
                Toast.makeText(DailymemberDetailActivity.this, "Error occured", Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * Reads the back-dating permission with action predatepermisson. Its answer sets
     * PreDatePermission, which every later deposit checks at tap time, and shows or hides the date
     * filter.
     */
    public void preDatePer() {
        final ProgressDialog progressDialog = new ProgressDialog(DailymemberDetailActivity.this);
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
                progressDialog.isShowing();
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

                                // As with the template, each entry overwrites the permission, so
                                // the last entry decides. Only "1" shows the date filter; anything
                                // else, including blank or null, hides it, and blank or null also
                                // stores "0".
                                if (!jsonObject.getString("permissionid").equalsIgnoreCase("")
                                        && jsonObject.getString("permissionid") != null
                                        && !jsonObject.getString("permissionid").equalsIgnoreCase("null")) {
                                    PreDatePermission = jsonObject.getString("permissionid");
                                    if (PreDatePermission.equalsIgnoreCase("1")){
                                        lay_datefilter.setVisibility(View.VISIBLE);

                                    }else {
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
                        Toast.makeText(DailymemberDetailActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    progressDialog.dismiss();

                    Toast.makeText(DailymemberDetailActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                super.onFailure(statusCode, headers, res, t);
                progressDialog.dismiss();
                Toast.makeText(DailymemberDetailActivity.this, "Error occured", Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * Opens a date picker starting on today. The chosen date becomes the trndate for later
     * deposits and is also stored in the session.
     */
    public void setDateFiler() {
        // Get Current Date
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                        // The picker's month is zero-based, so 1 is added. Day and month are not
                        // zero-padded, so day 5 of month index 2 shows as 5-3 followed by the
                        // year, and it is sent with the year first.
                        String date = (dayOfMonth + "-"
                                + (monthOfYear + 1) + "-" + year);
                        String date_res = (year + "-"
                                + (monthOfYear + 1) + "-" + dayOfMonth);

                        txt_datefilter.setText(date);
                        SendDate=date_res;
                        // Saved to the session so the next start of this screen shows the chosen
                        // date and sends it as SendDate.
                        sessionManager.setCurrDate(date_res);
                    }
                }, mYear, mMonth, mDay);
        datePickerDialog.show();
    }
}
