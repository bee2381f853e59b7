/*
 * Shows every account of one member as a list of cards built from a JSON array kept in the
 * session, and lets the logged-in user act on each card. initialize copies session values into
 * fields, then inflates one card per array element; each card's TextViews double as storage that
 * its click listeners read back later. A deposit popup posts the amount and, on success, rewrites
 * the card and sends a notification; another icon sends a notice, and the printer icon opens a
 * dialog that connects a Bluetooth printer, renders a barcode and prints a receipt. All print
 * helpers write to one shared static stream.
 */
package liveon.does.com.liveonagent.Activity;

import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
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
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Set;
import java.util.UUID;
import java.util.Locale;

import liveon.does.com.liveonagent.Adapter.RemarkListAdapter;
import liveon.does.com.liveonagent.Custom.CheckConnection;
import liveon.does.com.liveonagent.Custom.PrinterCommands;
import liveon.does.com.liveonagent.Custom.UnicodeFormatter;
import liveon.does.com.liveonagent.Custom.Utils;
import liveon.does.com.liveonagent.R;
import liveon.does.com.liveonagent.Server.Server;
import liveon.does.com.liveonagent.Session.SessionManager;
import liveon.does.com.liveonagent.dao.RemarkListDAO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also serves as the Runnable that the connect thread runs, so run() below executes off the UI
 * thread and reports back through mHandler.
 */
public class AllTrnMemAccountActivity extends AppCompatActivity implements Runnable {

    private Toolbar mToolbar;
    ProgressDialog progressDialog;
    /**
     * Filled from the session in initialize; each stays an empty string when the session returns
     * null. Id is sent as "deviceid", AcMember as "memberid", and AcAccount holds the JSON array
     * text that becomes the cards.
     */
    public String user_id = "", Id = "", AcName = "", AcSName = "", AcHName = "", AcSHName = "", AcMember = "", AcMemberNo = "", AcAccount = "";
    public String user_name;
    TextView tv_hmemname, tv_hsname, tv_memname, tv_sname;
    SessionManager sessionManager;
    LinearLayout lay_nextdata;
    RemarkListAdapter remarkListAdapter;
    /**
     * Backing list for the remark popup's adapter. It is reassigned for each card while cards are
     * built, so the popup uses whatever list the field holds when it opens.
     */
    ArrayList<RemarkListDAO> remarkListDAOs;
    RemarkListDAO remarkListDAO;
    /**
     * Pattern "dd-MM-yyyy"; it produces formattedDate and parses each card's trndate, so both
     * sides of the today check share one pattern and both land on midnight.
     */
    SimpleDateFormat sdf;
    /**
     * Scratch dates for the today check, shared by every card iteration: d1 is today, d2 the
     * card's last transaction date.
     */
    Date d1 = null, d2 = null;
    /**
     * Two fixed decimals with '.' as the separator whatever the device locale, and no grouping:
     * 1234.5 becomes "1234.50" and 0 becomes "0.00".
     */
    DecimalFormat toTheFormat;
    /**
     * Today's date as dd-MM-yyyy, computed once in initialize; used for the today check and
     * printed as the receipt's print date.
     */
    private String formattedDate;
    /**
     * Shown by onActivityResult just before the connect thread starts, and dismissed by mHandler
     * once the socket connects.
     */
    private ProgressDialog mBluetoothConnectProgressDialog;
    /**
     * Chosen printer device; set in onActivityResult from the returned address and read by run()
     * to open the socket.
     */
    BluetoothDevice mBluetoothDevice;

    /**
     * Default adapter, fetched when Scan is pressed; onActivityResult, run and the disconnect
     * button all use it afterwards.
     */
    BluetoothAdapter mBluetoothAdapter;

    /**
     * Set by run() on the connect thread and read by the print thread; stays null until a device
     * has been chosen and connected. Closed on destroy, back and up navigation.
     */
    private BluetoothSocket mBluetoothSocket;
    private ImageView imageView;

    /**
     * Last barcode rendered by printData; printDataButton prints it below the receipt text. It is
     * only replaced when CreateImage succeeds.
     */
    private Bitmap myBitmap;
    /**
     * Service record UUID passed to createRfcommSocketToServiceRecord in run().
     */
    private UUID applicationUUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    protected static final String TAG = "TAG";

    /**
     * Edge length in pixels for the square formats in CreateImage: QR, Data Matrix, Aztec and the
     * fallback.
     */
    private int size = 660;

    /**
     * Width and height for the linear formats and PDF 417; a receipt barcode is requested at 250
     * by 50.
     */
    private int size_width = 250;
    private int size_height = 50;

    /**
     * Text to encode and format name used by printData; type is set to "Barcode" there, so
     * receipts take the CODE_128 branch.
     */
    private String message = "";
    private String type = "";

    /**
     * Request codes that onActivityResult switches on: one for the device list screen, one for the
     * system prompt that turns Bluetooth on.
     */
    private static final int REQUEST_CONNECT_DEVICE = 1;
    private static final int REQUEST_ENABLE_BT = 2;

    /**
     * Static so that the static resetPrint can write to it as well. Each print helper writes here,
     * so it must be assigned from the socket, as printDataButton does, before any of them runs.
     */
    private static OutputStream outputStream;
    /**
     * Service_Url is the endpoint every request in this class posts to; Server_key travels only
     * with the post-deposit notification. SocietyName and SocietyCity head the printed receipt.
     */
    String Service_Url = "", Media_Path = "", Server_key = "", SocietyName = "", SocietyCity = "";

    /**
     * Created with the no-argument constructor while the activity is constructed on the main
     * thread, so it is bound to the main looper. run() sends it an empty message from the connect
     * thread, and handleMessage then touches the dialog and toast on the UI thread, where view
     * changes are allowed.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            mBluetoothConnectProgressDialog.dismiss();
            Toast.makeText(AllTrnMemAccountActivity.this, "DeviceConnected", Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_trn_mem_account);
        // All loading, card building and listener wiring happen here synchronously; nothing
        // touches the network until the user taps a card action.
        initialize();
    }

    /**
     * Runs in a fixed order: toolbar and number formatter, date formatter and today's date, the
     * session copy, the header names, then the card loop, which needs all the earlier values.
     */
    private void initialize() {

        mToolbar = findViewById(R.id.toolbar);
        // Built before the loop because every balance and amount shown on the cards goes through
        // it.
        toTheFormat = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle("Member All A/c");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        lay_nextdata = findViewById(R.id.lay_nextdata);

        tv_hmemname = findViewById(R.id.tv_hmemname);
        tv_hsname = findViewById(R.id.tv_hsname);
        tv_memname = findViewById(R.id.tv_memname);
        tv_sname = findViewById(R.id.tv_sname);

        Calendar c = Calendar.getInstance();
        sdf = new SimpleDateFormat("dd-MM-yyyy");
        formattedDate = sdf.format(c.getTime());

        // Screen-level dialog; every request further down creates and dismisses its own local
        // ProgressDialog instead.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        progressDialog.setTitle("Please wait");
        progressDialog.setCancelable(false);

        sessionManager = new SessionManager(this);

        if (sessionManager != null) {
            String accidtoken = sessionManager.getDeviceidToken();
            String accName = sessionManager.getAccName();
            String accSName = sessionManager.getAccSname();
            String accHName = sessionManager.getAccHname();
            String accHSName = sessionManager.getAccHsname();
            String accMaccountid = sessionManager.getAccMemberid();
            String accMemberno = sessionManager.getAccMemberno();
            String accAccount = sessionManager.getAccAccount();

            String serviceurl = sessionManager.getServiceUrl();
            String mediapath = sessionManager.getMediaPath();
            String serverkey = sessionManager.getServerkey();

            String societyname = sessionManager.getSocietyname();
            String societycityname = sessionManager.getSocietycityname();


            // User id and name come from a map; a missing entry keeps the field's default, an
            // empty string for user_id and null for user_name.
            HashMap<String, String> user = sessionManager.getUserDetails();
            if (user != null) {
                String user_idd = user.get("user_id");
                String user_namee = user.get("username");

                if (user_idd != null) {
                    user_id = user_idd;
                }
                if (user_namee != null) {
                    user_name = user_namee;
                }
            }

            // Each copy below keeps the field's empty-string default when the session has no
            // value, so request parameters and concatenations built from these fields get text
            // rather than null.
            if (accidtoken != null) {
                Id = accidtoken;
            }
            if (accName != null) {
                AcName = accName;
            }

            if (accSName != null) {
                AcSName = accSName;
            }

            if (accHName != null) {
                AcHName = accHName;
            }

            if (accHSName != null) {
                AcSHName = accHSName;
            }
            if (accMaccountid != null) {
                AcMember = accMaccountid;
            }
            if (accMemberno != null) {
                AcMemberNo = accMemberno;
            }
            if (accAccount != null) {
                AcAccount = accAccount;
            }
            if (serviceurl != null) {
                Service_Url = serviceurl;
            }
            if (mediapath != null) {
                Media_Path = mediapath;
            }
            if (serverkey != null) {
                Server_key = serverkey;
            }
            if (societyname != null) {
                // Keeps the text before the fourth space, so "a b c d e" becomes "a b c d".
                SocietyName = firstWords(societyname, 4);
                // A name of fewer than four words has no fourth space and is kept whole.
                if (SocietyName.isEmpty()) {
                    SocietyName = societyname;
                }
                Log.e("Data..", ".." + SocietyName);
            }
            if (societycityname != null) {
                SocietyCity = societycityname;
                Log.e("Data..", ".." + SocietyCity);
            }
        }

        // The header joins the first and second name parts with a space; an absent second part
        // leaves a trailing space.
        tv_hmemname.setText(AcHName + " " + AcSHName);
        tv_hsname.setText(AcSHName);
        tv_memname.setText(AcName + " " + AcSName);
        tv_sname.setText(AcSName);

        if (AcAccount == null) {
            Toast.makeText(this, "Data Not Found", Toast.LENGTH_LONG).show();
        } else {

            try {
                // A malformed array, or an element lacking "accountid", "actype" or "acctypeid",
                // throws JSONException. The catch sits outside the loop, so building stops there
                // while the cards already added stay on screen.
                JSONArray jsonArrayone = new JSONArray(AcAccount);
                // An empty array adds no cards and shows no message.
                if (jsonArrayone.length() <= 0) {

                } else {
                    // One card per element, inflated without a parent and appended to lay_nextdata
                    // at the end of the iteration. Every listener below captures this iteration's
                    // final views, so each action works on its own card.
                    for (int i = 0; i < jsonArrayone.length(); i++) {
                        final JSONObject jsonObjectone = jsonArrayone.getJSONObject(i);
                        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                        View view = inflater.inflate(R.layout.account_list_detail_cardview, null);
                        //-------------------ADD REMARK----------------------------
                        remarkListDAOs = new ArrayList<>();

                        // These views also hold this card's state: listeners read the account ids,
                        // type id, deposit id, print number and balances back from their text at
                        // click time, and a successful deposit rewrites them.
                        final TextView acc_No = (TextView) view.findViewById(R.id.acc_No);
                        final TextView tv_lastDeposit = (TextView) view.findViewById(R.id.tv_lastDeposit);
                        final TextView tv_lastAmount = (TextView) view.findViewById(R.id.tv_lastAmount);
                        final TextView preAmount_tx = (TextView) view.findViewById(R.id.preAmount_tx);
                        final TextView preAmount2_tx = (TextView) view.findViewById(R.id.preAmount2_tx);
                        final TextView actype_tx = (TextView) view.findViewById(R.id.actype_tx);
                        final TextView tv_totalBalance = (TextView) view.findViewById(R.id.tv_totalBalance);
                        final TextView daccno_tx = (TextView) view.findViewById(R.id.daccno_tx);
                        final TextView acctypeid_tx = (TextView) view.findViewById(R.id.acctypeid_tx);
                        final TextView ddepositid_tx = (TextView) view.findViewById(R.id.ddepositid_tx);
                        final TextView printno_tx = (TextView) view.findViewById(R.id.printno_tx);
                        final ImageView img_pay = (ImageView) view.findViewById(R.id.img_pay);
                        final ImageView img_remark = (ImageView) view.findViewById(R.id.img_remark);
                        final ImageView img_message = (ImageView) view.findViewById(R.id.img_message);
                        final ImageView img_printer = (ImageView) view.findViewById(R.id.img_printer);
                        final LinearLayout lay_pay = (LinearLayout) view.findViewById(R.id.lay_pay);

                        // Every card starts with its action icons hidden. A deposit made today
                        // shows the message and printer icons.
                        img_pay.setVisibility(View.GONE);
                        img_remark.setVisibility(View.GONE);
                        img_message.setVisibility(View.GONE);
                        img_printer.setVisibility(View.GONE);
                        lay_pay.setVisibility(View.GONE);

                        final LinearLayout lay_detail = (LinearLayout) view.findViewById(R.id.lay_detail);

                        // The account number shown; later sent as "accountid" in deposits and
                        // "accountno" in notices, and passed to the detail screen.
                        acc_No.setText(jsonObjectone.getString("accountid"));

                        actype_tx.setText(jsonObjectone.getString("actype"));

                        // The type-specific id comes from the first key present in this order;
                        // with none of them, the view keeps its layout text.
                        if (jsonObjectone.has("saccountid")) {
                            daccno_tx.setText(jsonObjectone.getString("saccountid"));
                        } else if (jsonObjectone.has("daccountid")) {
                            daccno_tx.setText(jsonObjectone.getString("daccountid"));
                        } else if (jsonObjectone.has("rdaccountid")) {
                            daccno_tx.setText(jsonObjectone.getString("rdaccountid"));
                        } else if (jsonObjectone.has("loanaccountid")) {
                            daccno_tx.setText(jsonObjectone.getString("loanaccountid"));
                        }

                        // JSONObject.getString returns the text "null" for a JSON null, so that
                        // text is rejected along with the empty string. Such a card gets type id
                        // "0", which matches none of the deposit branches.
                        if (!jsonObjectone.getString("acctypeid").equalsIgnoreCase("")
                                && !jsonObjectone.getString("acctypeid").equalsIgnoreCase("null")
                                && jsonObjectone.getString("acctypeid") != null) {
                            acctypeid_tx.setText(jsonObjectone.getString("acctypeid"));
                        } else {
                            acctypeid_tx.setText("0");
                        }

                        // Without a "detail" object the card shows dashes, a print number of 0, an
                        // empty deposit id and no message or printer icon.
                        if (jsonObjectone.has("detail")) {
                            if (jsonObjectone.getJSONObject("detail").has("trndate")) {
                                if (!jsonObjectone.getJSONObject("detail").getString("trndate").equalsIgnoreCase("")
                                        && !jsonObjectone.getJSONObject("detail").getString("trndate").equalsIgnoreCase("null")
                                        && jsonObjectone.getJSONObject("detail").getString("trndate") != null) {
                                    tv_lastDeposit.setText(jsonObjectone.getJSONObject("detail").getString("trndate"));

                                    try {
                                        // Both dates go through the same pattern. An unparseable
                                        // trndate sets d2 to null, so the card is treated as
                                        // having no deposit today.
                                        d2 = sdf.parse(jsonObjectone.getJSONObject("detail").getString("trndate"));
                                        d1 = sdf.parse(formattedDate);
                                    } catch (ParseException e) {
                                        d2 = null;
                                        e.printStackTrace();
                                    }

                                    // Date.equals compares milliseconds, and both values are
                                    // midnight from the same pattern, so only a trndate of today
                                    // matches. Such a card gets its account number highlighted and
                                    // shows the message and printer icons.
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
                            if (jsonObjectone.getJSONObject("detail").has("credit")) {
                                if (!jsonObjectone.getJSONObject("detail").getString("credit").equalsIgnoreCase("")
                                        && !jsonObjectone.getJSONObject("detail").getString("credit").equalsIgnoreCase("null")
                                        && jsonObjectone.getJSONObject("detail").getString("credit") != null) {
                                    // The credit is shown with two decimals, so "250" becomes
                                    // "250.00"; empty, "null" or absent shows "0.00".
                                    double credit = Double.parseDouble(jsonObjectone.getJSONObject("detail").getString("credit"));
                                    tv_lastAmount.setText(String.valueOf(toTheFormat.format(credit)));
                                } else {
                                    tv_lastAmount.setText(String.valueOf(toTheFormat.format(0.000)));
                                }
                            } else {
                                tv_lastAmount.setText(String.valueOf(toTheFormat.format(0.000)));
                            }

                            // The print number is shown as text; empty, "null" or absent becomes
                            // "0".
                            if (jsonObjectone.getJSONObject("detail").has("printno")) {
                                if (!jsonObjectone.getJSONObject("detail").getString("printno").equalsIgnoreCase("")
                                        && !jsonObjectone.getJSONObject("detail").getString("printno").equalsIgnoreCase("null")
                                        && jsonObjectone.getJSONObject("detail").getString("printno") != null) {
                                    printno_tx.setText(jsonObjectone.getJSONObject("detail").getString("printno"));
                                } else {
                                    printno_tx.setText("0");
                                }
                            } else {
                                printno_tx.setText("0");
                            }
                            // The closing balance fills both the previous-amount view and the
                            // total, and a later deposit adds to the previous-amount text. Present
                            // but empty gives "0.00", absent gives "0".
                            if (jsonObjectone.getJSONObject("detail").has("closingbalance")) {
                                if (!jsonObjectone.getJSONObject("detail").getString("closingbalance").equalsIgnoreCase("")
                                        && !jsonObjectone.getJSONObject("detail").getString("closingbalance").equalsIgnoreCase("null")
                                        && jsonObjectone.getJSONObject("detail").getString("closingbalance") != null) {
                                    double closebalance = Double.parseDouble(jsonObjectone.getJSONObject("detail").getString("closingbalance"));
                                    preAmount_tx.setText(String.valueOf(toTheFormat.format(closebalance)));
                                    tv_totalBalance.setText(String.valueOf(toTheFormat.format(closebalance)));
                                } else {
                                    preAmount_tx.setText(String.valueOf(toTheFormat.format(0.000)));
                                    tv_totalBalance.setText(String.valueOf(toTheFormat.format(0.000)));
                                }
                            } else {
                                preAmount_tx.setText("0");
                                tv_totalBalance.setText("0");
                            }
                            // The deposit id comes from the first key present in this order. The
                            // printer dialog encodes it in the barcode and sends it when fetching
                            // and updating the print count.
                            if (jsonObjectone.getJSONObject("detail").has("ddepositid")) {
                                ddepositid_tx.setText(jsonObjectone.getJSONObject("detail").getString("ddepositid"));
                            } else if (jsonObjectone.getJSONObject("detail").has("rddepositid")) {
                                ddepositid_tx.setText(jsonObjectone.getJSONObject("detail").getString("rddepositid"));
                            } else if (jsonObjectone.getJSONObject("detail").has("sdepositid")) {
                                ddepositid_tx.setText(jsonObjectone.getJSONObject("detail").getString("sdepositid"));
                            } else if (jsonObjectone.getJSONObject("detail").has("ldepositid")) {
                                ddepositid_tx.setText(jsonObjectone.getJSONObject("detail").getString("ldepositid"));
                            } else {
                                ddepositid_tx.setText("");
                            }
                        } else {
                            tv_lastDeposit.setText("-");
                            tv_lastAmount.setText("-");
                            tv_totalBalance.setText("-");
                            ddepositid_tx.setText("");
                            printno_tx.setText("0");
                            img_message.setVisibility(View.GONE);
                            img_printer.setVisibility(View.GONE);
                        }


                        // Opens the detail screen with values read from the card's views at tap
                        // time; keys are passed as spelled here, including "acountno", and the
                        // receiving screen reads them by these exact names.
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

                                Intent intent = new Intent(AllTrnMemAccountActivity.this, AllTrnMemAccDetailActivity.class);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }
                        });
                        // Opens the amount popup for this card. The four posting methods inside
                        // this listener differ only in the action name and in which key carries
                        // the type-specific id.
                        img_pay.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                expdialog(acc_No.getText().toString(), daccno_tx.getText().toString(),
                                        AcMember, acctypeid_tx.getText().toString(), actype_tx.getText().toString());
                            }

                            // The amount must be typed twice. The two trimmed texts are compared
                            // as text, ignoring case, so "100" and "100.0" do not match. The type
                            // id and actype then pick which request is sent.
                            private void expdialog(String acc_no, String daccno, String mid, String acctypeid, final String actype) {

                                LayoutInflater factory = LayoutInflater.from(AllTrnMemAccountActivity.this);
                                final View view = factory.inflate(R.layout.popup, null);
                                LinearLayout mToolbar = (LinearLayout) view.findViewById(R.id.toolbar);

                                final TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
                                final EditText et_price = (EditText) view.findViewById(R.id.et_price);
                                final EditText et_cprice = (EditText) view.findViewById(R.id.et_cprice);
                                final EditText et_remark = (EditText) view.findViewById(R.id.et_remark);
                                Button btn_cancle = (Button) view.findViewById(R.id.btn_cancle);
                                Button btn_sub = (Button) view.findViewById(R.id.btn_sub);
                                tv_title.setText("Account No. " + acc_no);
                                AlertDialog.Builder alert_builder = new AlertDialog.Builder(AllTrnMemAccountActivity.this);
                                alert_builder.setView(view);
                                final AlertDialog alertDialog = alert_builder.create();
                                // The popup closes only through its own buttons.
                                alertDialog.setCanceledOnTouchOutside(false);

                                btn_sub.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Each field is trimmed before the checks; an empty entry
                                        // or the literal text "null" is refused with an error
                                        // shown on that field.
                                        if (!et_price.getText().toString().trim().equalsIgnoreCase("")
                                                && !et_price.getText().toString().trim().equalsIgnoreCase("null")
                                                && et_price.getText().toString().trim() != null) {
                                            if (!et_cprice.getText().toString().trim().equalsIgnoreCase("")
                                                    && !et_cprice.getText().toString().trim().equalsIgnoreCase("null")
                                                    && et_cprice.getText().toString().trim() != null) {
                                                if (!et_cprice.getText().toString().trim().equalsIgnoreCase(et_price.getText().toString().trim())) {
                                                    et_cprice.setError("Enter Correct Amount!");
                                                } else {

                                                    // Routing: "1" goes to daily collection; "2" splits
                                                    // on actype, "loandaily" to daily and "loan" to
                                                    // loan; "3" to saving; "4" to RD. Any other
                                                    // combination sends nothing, yet the popup still
                                                    // closes.
                                                    if (acctypeid.equalsIgnoreCase("1")) {
                                                        addAmountDaily(acc_no, daccno, et_price.getText().toString().trim(), et_remark.getText().toString().trim(), acctypeid);
                                                    } else if (acctypeid.equalsIgnoreCase("2") && actype.equalsIgnoreCase("loandaily")) {
                                                        addAmountDaily(acc_no, daccno, et_price.getText().toString().trim(), et_remark.getText().toString().trim(), acctypeid);
                                                    } else if (acctypeid.equalsIgnoreCase("2") && actype.equalsIgnoreCase("loan")) {
                                                        addAmountloan(acc_no, daccno, et_price.getText().toString().trim(), et_remark.getText().toString().trim(), acctypeid);
                                                    } else if (acctypeid.equalsIgnoreCase("3")) {
                                                        addAmountSaving(acc_no, daccno, et_price.getText().toString().trim(), et_remark.getText().toString().trim(), acctypeid);
                                                    } else if (acctypeid.equalsIgnoreCase("4")) {
                                                        addAmountRD(acc_no, daccno, et_price.getText().toString().trim(), et_remark.getText().toString().trim(), acctypeid);
                                                    }

                                                    // The popup closes as soon as the request is issued,
                                                    // before any reply; the outcome appears as a toast
                                                    // and on the card.
                                                    alertDialog.dismiss();
                                                }
                                            } else {
                                                et_cprice.setError("Re-Enter Amount!");
                                            }
                                        } else {
                                            et_price.setError("Enter Amount!");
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

                            // Called with the card's account number first and the type-specific id
                            // second, so "accountid" carries the account number and "saccountid"
                            // the saving id. The other three methods send the same pairing despite
                            // their different parameter names.
                            public void addAmountSaving(final String daccountid, final String accountid, final String damount, final String remark,
                                                        final String acctypeid) {

                                final ProgressDialog progressDialog = new ProgressDialog(AllTrnMemAccountActivity.this);
                                progressDialog.setMessage("Loading.....");
                                progressDialog.setCancelable(false);
                                RequestParams rp = new RequestParams();

                                rp.put("deviceid", Id);
                                rp.put("action", "savingcollection");
                                rp.put("empid", user_id);
                                rp.put("actionfor", "add");
                                rp.put("saccountid", accountid);
                                rp.put("accountid", daccountid);
                                rp.put("damount", damount);
                                rp.put("remark", remark);
                                rp.put("memberid", AcMember);
                                rp.put("acctypeid", acctypeid);
                                // v_type and nar_1 are sent empty in every collection request.
                                rp.put("v_type", "");
                                rp.put("nar_1", "");
                                // The database name is read from a static field on HomeActivity at
                                // the time the request is built.
                                rp.put("database", HomeActivity.Database_Name);

                                Log.e("Amount_para", rp.toString());

                                Server.post(Service_Url, rp, new JsonHttpResponseHandler() {

                                    @Override
                                    public void onStart() {
                                        super.onStart();
                                        // Shows the local dialog when the request starts; every
                                        // outcome path below dismisses it.
                                        if (!progressDialog.isShowing()) {
                                            progressDialog.show();
                                        }
                                    }

                                    @Override
                                    public void onSuccess(int statuscode, Header[] headers, JSONObject response) {
                                        super.onSuccess(statuscode, headers, response);
                                        Log.d("success_res", response.toString());
                                        try {
                                            // Success needs a "status" equal to "Success" in any
                                            // letter case; anything else shows the server's "msg".
                                            // On success the card is updated in place rather than
                                            // reloaded.
                                            if (response.has("status") && response.getString("status").equalsIgnoreCase("Success")) {

                                                progressDialog.dismiss();
                                                Toast.makeText(AllTrnMemAccountActivity.this, "Successfully Deposited", Toast.LENGTH_LONG).show();

                                                acc_No.setTextColor(Color.parseColor("#43A047"));

                                                String msg1 = response.getString("trndatetime");
                                                // Only the text before the first hyphen of
                                                // depositdetails is parsed, as dd/MM/yyyy, and then
                                                // reformatted to dd-MM-yyyy to match the card's
                                                // other dates.
                                                String[] ogDate = response.getString("depositdetails").split("-", 2);

                                                SimpleDateFormat originalFormat = new SimpleDateFormat("dd/MM/yyyy");
                                                SimpleDateFormat targetFormat = new SimpleDateFormat("dd-MM-yyyy");
                                                Date date = originalFormat.parse(ogDate[0]);

                                                //------------------Time Formt-----------------------------

                                                SimpleDateFormat fmt1 = new SimpleDateFormat("HH:mm a");
                                                SimpleDateFormat fmt2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                                // trndatetime must parse as yyyy-MM-dd HH:mm:ss. If
                                                // it or depositdetails fails to parse, the catch
                                                // shows an error after the success toast and colour
                                                // change have already happened, and the card's
                                                // dates, amounts and icons stay as they were.
                                                Date date1 = fmt2.parse(msg1);
                                                String timeString = targetFormat.format(date);
                                                fmt1.format(date1);
                                                tv_lastDeposit.setText(timeString);

                                                tv_lastAmount.setText(response.getString("damount"));
                                                preAmount2_tx.setText(response.getString("damount"));
                                                // lasttrnid replaces the deposit id, so a later
                                                // print of this card encodes and updates the new
                                                // transaction.
                                                ddepositid_tx.setText(response.getString("lasttrnid"));
                                                img_message.setVisibility(View.VISIBLE);
                                                img_printer.setVisibility(View.VISIBLE);
                                                // New total = previous-amount text + returned
                                                // damount. Example: "1500.00" and "200" give
                                                // "1700.00". The previous-amount view itself is left
                                                // unchanged.
                                                double preA = Double.parseDouble(preAmount_tx.getText().toString());
                                                double lastA = Double.parseDouble(response.getString("damount"));
                                                tv_totalBalance.setText(String.valueOf(toTheFormat.format(preA + lastA)));
                                                // Sends the member notification with the reformatted
                                                // date and values read from the card.
                                                sentNoti(timeString, response.getString("damount"), acc_No.getText().toString(), acctypeid, daccno_tx.getText().toString(), actype_tx.getText().toString());

                                            } else {
                                                progressDialog.dismiss();
                                                Toast.makeText(AllTrnMemAccountActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();
                                            }
                                        } catch (ParseException | JSONException e) {
                                            progressDialog.dismiss();
                                            Toast.makeText(AllTrnMemAccountActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                                        }

                                    }

                                    @Override
                                    public void onFailure(int statuscode, Header[] headers, String res, Throwable t) {
                                        super.onFailure(statuscode, headers, res, t);
                                        progressDialog.dismiss();
                                        Log.e("error..is", ".." + res.toString());
                                        Toast.makeText(AllTrnMemAccountActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                                    }
                                });
                            }

                            // Same flow as the saving method with action "loancollection"; here
                            // the first parameter is the account number, sent as "accountid", and
                            // the second goes out as "loanaccountid".
                            public void addAmountloan(final String accountid, final String daccountid, final String damount, final String remark,
                                                      final String acctypeid) {

                                final ProgressDialog progressDialog = new ProgressDialog(AllTrnMemAccountActivity.this);
                                progressDialog.setMessage("Loading.....");
                                progressDialog.setCancelable(false);
                                RequestParams rp = new RequestParams();

                                rp.put("deviceid", Id);
                                rp.put("action", "loancollection");
                                rp.put("empid", user_id);
                                rp.put("actionfor", "add");
                                rp.put("loanaccountid", daccountid);
                                rp.put("accountid", accountid);
                                rp.put("damount", damount);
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
                                    public void onSuccess(int statuscode, Header[] headers, JSONObject response) {
                                        super.onSuccess(statuscode, headers, response);
                                        Log.d("success_res", response.toString());
                                        try {
                                            if (response.has("status") && response.getString("status").equalsIgnoreCase("Success")) {

                                                progressDialog.dismiss();
                                                Toast.makeText(AllTrnMemAccountActivity.this, "Successfully Deposited", Toast.LENGTH_LONG).show();

                                                acc_No.setTextColor(Color.parseColor("#43A047"));

                                                String msg1 = response.getString("trndatetime");
                                                String[] ogDate = response.getString("depositdetails").split("-", 2);

                                                SimpleDateFormat originalFormat = new SimpleDateFormat("dd/MM/yyyy");
                                                SimpleDateFormat targetFormat = new SimpleDateFormat("dd-MM-yyyy");
                                                // For a depositdetails of the form
                                                // "dd/MM/yyyy-remaining text", split with a limit of
                                                // 2 yields the date part and the rest; only the
                                                // first element is parsed.
                                                Date date = originalFormat.parse(ogDate[0]);

                                                //------------------Time Formt-----------------------------

                                                SimpleDateFormat fmt1 = new SimpleDateFormat("HH:mm a");
                                                SimpleDateFormat fmt2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                                Date date1 = fmt2.parse(msg1);
                                                String timeString = targetFormat.format(date);
                                                fmt1.format(date1);
                                                tv_lastDeposit.setText(timeString);

                                                tv_lastAmount.setText(response.getString("damount"));
                                                preAmount2_tx.setText(response.getString("damount"));
                                                ddepositid_tx.setText(response.getString("lasttrnid"));
                                                img_message.setVisibility(View.VISIBLE);
                                                img_printer.setVisibility(View.VISIBLE);
                                                // Both amounts are parsed as doubles and summed,
                                                // then formatted with two decimals, so "1500.00"
                                                // plus "99.5" shows as "1599.50".
                                                double preA = Double.parseDouble(preAmount_tx.getText().toString());
                                                double lastA = Double.parseDouble(response.getString("damount"));
                                                tv_totalBalance.setText(String.valueOf(toTheFormat.format(preA + lastA)));
                                                sentNoti(timeString, response.getString("damount"), acc_No.getText().toString(), acctypeid, daccno_tx.getText().toString(), actype_tx.getText().toString());

                                            } else {
                                                progressDialog.dismiss();
                                                Toast.makeText(AllTrnMemAccountActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();
                                            }
                                        } catch (ParseException | JSONException e) {
                                            progressDialog.dismiss();
                                            Toast.makeText(AllTrnMemAccountActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                                        }

                                    }

                                    @Override
                                    public void onFailure(int statuscode, Header[] headers, String res, Throwable t) {
                                        super.onFailure(statuscode, headers, res, t);
                                        progressDialog.dismiss();
                                        Log.e("error..is", ".." + res.toString());
                                        Toast.makeText(AllTrnMemAccountActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                                    }
                                });
                            }


                            // Used for type "1" and for type "2" with actype "loandaily"; sends
                            // action "collection" with the type-specific id under "daccountid".
                            public void addAmountDaily(final String accountid, final String daccountid, final String damount, final String remark,
                                                       final String acctypeid) {

                                final ProgressDialog progressDialog = new ProgressDialog(AllTrnMemAccountActivity.this);
                                progressDialog.setMessage("Loading.....");
                                progressDialog.setCancelable(false);
                                RequestParams rp = new RequestParams();

                                rp.put("deviceid", Id);
                                rp.put("action", "collection");
                                rp.put("empid", user_id);
                                rp.put("actionfor", "add");
                                rp.put("daccountid", daccountid);
                                rp.put("accountid", accountid);
                                rp.put("damount", damount);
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
                                    public void onSuccess(int statuscode, Header[] headers, JSONObject response) {
                                        super.onSuccess(statuscode, headers, response);
                                        Log.d("success_res", response.toString());
                                        try {
                                            // The card updates below repeat those of the saving
                                            // method line for line; a change to one of the four
                                            // copies needs the same change in the others.
                                            if (response.has("status") && response.getString("status").equalsIgnoreCase("Success")) {

                                                progressDialog.dismiss();
                                                Toast.makeText(AllTrnMemAccountActivity.this, "Successfully Deposited", Toast.LENGTH_LONG).show();

                                                acc_No.setTextColor(Color.parseColor("#43A047"));

                                                String msg1 = response.getString("trndatetime");
                                                String[] ogDate = response.getString("depositdetails").split("-", 2);

                                                SimpleDateFormat originalFormat = new SimpleDateFormat("dd/MM/yyyy");
                                                SimpleDateFormat targetFormat = new SimpleDateFormat("dd-MM-yyyy");
                                                Date date = originalFormat.parse(ogDate[0]);

                                                //------------------Time Formt-----------------------------

                                                SimpleDateFormat fmt1 = new SimpleDateFormat("HH:mm a");
                                                SimpleDateFormat fmt2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                                Date date1 = fmt2.parse(msg1);
                                                String timeString = targetFormat.format(date);
                                                fmt1.format(date1);
                                                tv_lastDeposit.setText(timeString);

                                                tv_lastAmount.setText(response.getString("damount"));
                                                preAmount2_tx.setText(response.getString("damount"));
                                                ddepositid_tx.setText(response.getString("lasttrnid"));
                                                img_message.setVisibility(View.VISIBLE);
                                                img_printer.setVisibility(View.VISIBLE);
                                                double preA = Double.parseDouble(preAmount_tx.getText().toString());
                                                double lastA = Double.parseDouble(response.getString("damount"));
                                                tv_totalBalance.setText(String.valueOf(toTheFormat.format(preA + lastA)));
                                                sentNoti(timeString, response.getString("damount"), acc_No.getText().toString(), acctypeid, daccno_tx.getText().toString(), actype_tx.getText().toString());

                                            } else {
                                                progressDialog.dismiss();
                                                Toast.makeText(AllTrnMemAccountActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();
                                            }
                                        } catch (ParseException | JSONException e) {
                                            progressDialog.dismiss();
                                            Toast.makeText(AllTrnMemAccountActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                                        }

                                    }

                                    @Override
                                    public void onFailure(int statuscode, Header[] headers, String res, Throwable t) {
                                        super.onFailure(statuscode, headers, res, t);
                                        progressDialog.dismiss();
                                        Log.e("error..is", ".." + res.toString());
                                        Toast.makeText(AllTrnMemAccountActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                                    }
                                });
                            }

                            // Type "4", action "rdcollection". As in the saving method, the first
                            // parameter receives the account number and goes out as "accountid",
                            // the second as "rdaccountid".
                            public void addAmountRD(final String daccountid, final String accountid, final String damount, final String remark,
                                                    final String acctypeid) {

                                final ProgressDialog progressDialog = new ProgressDialog(AllTrnMemAccountActivity.this);
                                progressDialog.setMessage("Loading.....");
                                progressDialog.setCancelable(false);
                                RequestParams rp = new RequestParams();

                                rp.put("deviceid", Id);
                                rp.put("action", "rdcollection");
                                rp.put("empid", user_id);
                                rp.put("actionfor", "add");
                                rp.put("rdaccountid", accountid);
                                rp.put("accountid", daccountid);
                                rp.put("damount", damount);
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
                                    public void onSuccess(int statuscode, Header[] headers, JSONObject response) {
                                        super.onSuccess(statuscode, headers, response);
                                        Log.d("success_res", response.toString());
                                        try {
                                            if (response.has("status") && response.getString("status").equalsIgnoreCase("Success")) {

                                                progressDialog.dismiss();
                                                Toast.makeText(AllTrnMemAccountActivity.this, "Successfully Deposited", Toast.LENGTH_LONG).show();

                                                // Highlighting the account number marks the card as
                                                // deposited today, the same signal initialize gives
                                                // a card whose trndate is today.
                                                acc_No.setTextColor(Color.parseColor("#43A047"));

                                                String msg1 = response.getString("trndatetime");
                                                String[] ogDate = response.getString("depositdetails").split("-", 2);

                                                SimpleDateFormat originalFormat = new SimpleDateFormat("dd/MM/yyyy");
                                                SimpleDateFormat targetFormat = new SimpleDateFormat("dd-MM-yyyy");
                                                Date date = originalFormat.parse(ogDate[0]);

                                                //------------------Time Formt-----------------------------

                                                SimpleDateFormat fmt1 = new SimpleDateFormat("HH:mm a");
                                                SimpleDateFormat fmt2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                                Date date1 = fmt2.parse(msg1);
                                                String timeString = targetFormat.format(date);
                                                fmt1.format(date1);
                                                tv_lastDeposit.setText(timeString);

                                                tv_lastAmount.setText(response.getString("damount"));
                                                // preAmount2_tx receives the deposit amount; the
                                                // printer listener reads it back as the second
                                                // addend of the receipt's available balance.
                                                preAmount2_tx.setText(response.getString("damount"));
                                                ddepositid_tx.setText(response.getString("lasttrnid"));
                                                img_message.setVisibility(View.VISIBLE);
                                                img_printer.setVisibility(View.VISIBLE);
                                                double preA = Double.parseDouble(preAmount_tx.getText().toString());
                                                double lastA = Double.parseDouble(response.getString("damount"));
                                                tv_totalBalance.setText(String.valueOf(toTheFormat.format(preA + lastA)));
                                                sentNoti(timeString, response.getString("damount"), acc_No.getText().toString(), acctypeid, daccno_tx.getText().toString(), actype_tx.getText().toString());

                                            } else {
                                                progressDialog.dismiss();
                                                Toast.makeText(AllTrnMemAccountActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();
                                            }
                                        } catch (ParseException | JSONException e) {
                                            progressDialog.dismiss();
                                            Toast.makeText(AllTrnMemAccountActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                                        }

                                    }

                                    @Override
                                    public void onFailure(int statuscode, Header[] headers, String res, Throwable t) {
                                        super.onFailure(statuscode, headers, res, t);
                                        progressDialog.dismiss();
                                        Log.e("error..is", ".." + res.toString());
                                        Toast.makeText(AllTrnMemAccountActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                                    }
                                });
                            }
                        });


                        // Stores the card's account number in the session before opening the
                        // remark popup.
                        img_remark.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                sessionManager.setAccNo(acc_No.getText().toString());
                                all_remark();
                            }

                            // The adapter is built over the current list before any fetch. Online,
                            // the list is cleared and refilled by prepareListData, with the
                            // adapter notified after each change; offline, a toast appears and the
                            // popup still opens with whatever the list holds.
                            public void all_remark() {

                                LayoutInflater factory = LayoutInflater.from(AllTrnMemAccountActivity.this);
                                final View view = factory.inflate(R.layout.remark_list_popup, null);
                                RecyclerView recycler_pay = (RecyclerView) view.findViewById(R.id.recycler_pay);
                                recycler_pay.setLayoutManager(new LinearLayoutManager(AllTrnMemAccountActivity.this));
                                remarkListAdapter = new RemarkListAdapter(AllTrnMemAccountActivity.this, remarkListDAOs);
                                recycler_pay.setAdapter(remarkListAdapter);

                                AlertDialog.Builder alert_builder = new AlertDialog.Builder(AllTrnMemAccountActivity.this);
                                alert_builder.setView(view);
                                final AlertDialog alertDialog = alert_builder.create();
                                // Unlike the amount and printer dialogs, this popup closes on a
                                // touch outside it.
                                alertDialog.setCanceledOnTouchOutside(true);

                                if (CheckConnection.haveNetworkConnection(AllTrnMemAccountActivity.this)) {

                                    remarkListDAOs.clear();
                                    remarkListAdapter.notifyDataSetChanged();
                                    prepareListData();

                                } else {

                                    Toast.makeText(AllTrnMemAccountActivity.this, "Network is not available", Toast.LENGTH_LONG).show();

                                }

                                alertDialog.show();

                            }

                            // Fetches the remark types with action "payremark"; the request
                            // carries no account or member value.
                            public void prepareListData() {

                                final ProgressDialog progressDialog = new ProgressDialog(AllTrnMemAccountActivity.this);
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
                                    public void onSuccess(int statuscode, Header[] headers, JSONObject response) {
                                        super.onSuccess(statuscode, headers, response);
                                        Log.d("success_res", response.toString());
                                        try {
                                            // Remarks arrive under the key "date". Each element
                                            // needs remarktypeid and remarktypename, or the
                                            // JSONException path stops the fill midway, keeping
                                            // the rows already added.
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
                                                // One notify after the loop redraws the popup's list
                                                // with all the new rows.
                                                remarkListAdapter.notifyDataSetChanged();

                                            } else {
                                                progressDialog.dismiss();
                                                Toast.makeText(AllTrnMemAccountActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();
                                            }
                                        } catch (JSONException e) {
                                            progressDialog.dismiss();
                                            Toast.makeText(AllTrnMemAccountActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                                        }

                                    }

                                    @Override
                                    public void onFailure(int statuscode, Header[] headers, String res, Throwable t) {
                                        super.onFailure(statuscode, headers, res, t);
                                        progressDialog.dismiss();
                                        Toast.makeText(AllTrnMemAccountActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                                    }
                                });
                            }

                        });

                        // Reads the last amount and both balance texts as doubles, treating an
                        // empty view as 0, and passes the deposit id and type id twice: once for
                        // the barcode and once for the print-count requests.
                        img_printer.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {

                                double prin_lastAmount = 0.000;
                                double all_preAmount = 0.000;
                                double all_preAmount2 = 0.000;
                                if (!tv_lastAmount.getText().toString().equalsIgnoreCase("")) {
                                    prin_lastAmount = Double.valueOf(tv_lastAmount.getText().toString());
                                }

                                if (!preAmount_tx.getText().toString().equalsIgnoreCase("")) {
                                    all_preAmount = Double.valueOf(preAmount_tx.getText().toString());
                                }

                                if (!preAmount2_tx.getText().toString().equalsIgnoreCase("")) {
                                    all_preAmount2 = Double.valueOf(preAmount2_tx.getText().toString());
                                }
                                // Example: last amount "200", balance "1500.00" and second amount
                                // "200" give 200.0, 1500.0 and 200.0; the receipt then prints an
                                // available balance of 1700.0.
                                printData(tv_lastDeposit.getText().toString(), prin_lastAmount, acc_No.getText().toString(),
                                        daccno_tx.getText().toString(), AcName + " " + AcSName, ddepositid_tx.getText().toString(),
                                        acctypeid_tx.getText().toString(), ddepositid_tx.getText().toString(),
                                        acctypeid_tx.getText().toString(), all_preAmount, all_preAmount2);
                            }

                        });

                        // Sends the notice with the card's displayed date and amount text exactly
                        // as shown, without reformatting.
                        img_message.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                sendMessage(tv_lastDeposit.getText().toString(), tv_lastAmount.getText().toString(),
                                        acc_No.getText().toString(), AcMember, acctypeid_tx.getText().toString(),
                                        daccno_tx.getText().toString(), actype_tx.getText().toString());
                            }

                            // Posts action "notifymember". Unlike sentNoti it includes the user's
                            // name, takes memberid as a parameter and sends no server key.
                            public void sendMessage(String date, String amount, final String account, final String memberid,
                                                    String acctypeid, String accountid, String actype) {

                                final ProgressDialog progressDialog = new ProgressDialog(AllTrnMemAccountActivity.this);
                                progressDialog.setMessage("Loading.....");
                                progressDialog.setCancelable(false);
                                RequestParams rp = new RequestParams();

                                rp.put("deviceid", Id);
                                rp.put("action", "notifymember");
                                rp.put("empid", user_id);
                                rp.put("empname", user_name);
                                rp.put("amount", amount);
                                rp.put("mdate", date);
                                rp.put("accountno", account);
                                rp.put("memberid", memberid);
                                rp.put("acctypeid", acctypeid);
                                rp.put("accountid", accountid);
                                rp.put("actype", actype);
                                rp.put("database", HomeActivity.Database_Name);

                                Log.e("message_para", rp.toString());

                                // Same handler pattern as every request here: local dialog on
                                // start, dismissed on each outcome, and the server's "msg" shown
                                // when the status is not a success.
                                Server.post(Service_Url, rp, new JsonHttpResponseHandler() {
                                    @Override
                                    public void onStart() {
                                        super.onStart();
                                        if (!progressDialog.isShowing()) {
                                            progressDialog.show();
                                        }
                                    }

                                    @Override
                                    public void onSuccess(int statuscode, Header[] headers, JSONObject response) {
                                        super.onSuccess(statuscode, headers, response);
                                        Log.d("success_res", response.toString());
                                        try {
                                            if (response.has("status") && response.getString("status").equalsIgnoreCase("Success")) {
                                                progressDialog.dismiss();
                                                Toast.makeText(AllTrnMemAccountActivity.this, "Successfully Sent", Toast.LENGTH_LONG).show();

                                            } else {
                                                progressDialog.dismiss();
                                                Toast.makeText(AllTrnMemAccountActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();
                                            }
                                        } catch (JSONException e) {
                                            progressDialog.dismiss();
                                            Toast.makeText(AllTrnMemAccountActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                                        }

                                    }

                                    @Override
                                    public void onFailure(int statuscode, Header[] headers, String res, Throwable t) {
                                        super.onFailure(statuscode, headers, res, t);
                                        progressDialog.dismiss();
                                        Log.e("error..is..", ".." + res.toString());
                                        Toast.makeText(AllTrnMemAccountActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                                    }
                                });
                            }
                        });

                        lay_nextdata.addView(view);
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Called from each of the four deposit success paths; posts "notificationmember" using
     * AcMember. Its toast follows the deposit's own, so a successful deposit shows two toasts in a
     * row.
     */
    public void sentNoti(String date, String amount, final String account, String acctypeid, String accountid, String actype) {

        final ProgressDialog progressDialog = new ProgressDialog(AllTrnMemAccountActivity.this);
        progressDialog.setMessage("Loading.....");
        progressDialog.setCancelable(false);
        RequestParams rp = new RequestParams();

        rp.put("deviceid", Id);
        rp.put("action", "notificationmember");
        rp.put("empid", user_id);
        rp.put("amount", amount);
        rp.put("mdate", date);
        rp.put("accountno", account);
        rp.put("memberid", AcMember);
        rp.put("acctypeid", acctypeid);
        rp.put("accountid", accountid);
        rp.put("actype", actype);
        rp.put("database", HomeActivity.Database_Name);
        // The server key is sent with this request and no other in the class.
        rp.put("serverkey", Server_key);

        Log.e("message_para", rp.toString());

        Server.post(Service_Url, rp, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
            }

            @Override
            public void onSuccess(int statuscode, Header[] headers, JSONObject response) {
                super.onSuccess(statuscode, headers, response);
                Log.d("success_res", response.toString());
                try {
                    if (response.has("status") && response.getString("status").equalsIgnoreCase("Success")) {
                        progressDialog.dismiss();
                        Toast.makeText(AllTrnMemAccountActivity.this, "Successfully Sent", Toast.LENGTH_LONG).show();

                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(AllTrnMemAccountActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    progressDialog.dismiss();
                    Toast.makeText(AllTrnMemAccountActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFailure(int statuscode, Header[] headers, String res, Throwable t) {
                super.onFailure(statuscode, headers, res, t);
                progressDialog.dismiss();
                Log.e("error..is..", ".." + res.toString());
                Toast.makeText(AllTrnMemAccountActivity.this, "Error occured", Toast.LENGTH_LONG).show();
            }
        });
    }


    /**
     * Builds the printer dialog for one card: a Scan button that gets Bluetooth on and a device
     * chosen, a barcode of the transaction, and a Print button that fetches and bumps the print
     * count before printing. From the printer listener, pritrnid equals au_trnid and actypeid
     * equals au_acctypeid.
     */
    private void printData(final String pridate, final double priamount, final String priaccno, String pridaccno, final String primemname,
                           final String pritrnid, final String actypeid, String au_trnid, String au_acctypeid, final double preamount, final double preamount1) {

        Log.e("Data..", ".." + pridate + "..." + priamount + "..." + priaccno + "..." + primemname + "..." + pritrnid + "..." + actypeid + "..."
                + au_trnid + "..." + au_acctypeid + "..." + preamount + "..." + preamount1);

        LayoutInflater inflater = LayoutInflater.from(this);
        final View alertLayout = inflater.inflate(R.layout.printr_popup, null);
        final ImageView img_cancel = (ImageView) alertLayout.findViewById(R.id.img_cancel);
        final TextView copyTx = (TextView) alertLayout.findViewById(R.id.copyTx);
        Button Scan = (Button) alertLayout.findViewById(R.id.Scan);
        Scan.setOnClickListener(new View.OnClickListener() {


            public void onClick(View v) {

                // With no default adapter a toast is shown. If Bluetooth is off, the system prompt
                // opens and the flow resumes in onActivityResult; otherwise the device list opens
                // directly.
                mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                if (mBluetoothAdapter == null) {

                    Toast.makeText(AllTrnMemAccountActivity.this, "Printer Not Available", Toast.LENGTH_SHORT).show();

                } else {

                    if (!mBluetoothAdapter.isEnabled()) {

                        Intent enableBTIntent = new Intent(
                                BluetoothAdapter.ACTION_REQUEST_ENABLE);
                        startActivityForResult(enableBTIntent,
                                REQUEST_ENABLE_BT);

                    } else {

                        // Only logs the bonded devices; the chosen device comes back from
                        // DeviceListActivity under REQUEST_CONNECT_DEVICE.
                        ListPairedDevices();
                        Intent connectIntent = new Intent(
                                AllTrnMemAccountActivity.this,
                                DeviceListActivity.class);
                        startActivityForResult(connectIntent,
                                REQUEST_CONNECT_DEVICE);

                    }

                }


            }

        });
        message = "";

        // type is fixed here, so CreateImage takes the CODE_128 branch for receipt barcodes.
        type = "Barcode";
        imageView = (ImageView) alertLayout.findViewById(R.id.image_imageview);


        message = pritrnid;
        // An empty deposit id, as on a card without deposit details, shows an "Invalid input"
        // alert and leaves the image view and myBitmap as they were.
        if (message.equals("") || type.equals("")) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(
                    AllTrnMemAccountActivity.this);
            alertDialog.setTitle("Error");
            alertDialog.setMessage("Invalid input!");
            alertDialog.setCancelable(false);
            alertDialog.setPositiveButton("Ok",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int which) {

                        }
                    });
            alertDialog.create();
            alertDialog.show();
        } else {
            // Example: deposit id 57 with type id 3 is encoded as "TR57AT3".
            message = "TR" + pritrnid + "AT" + actypeid;
            Bitmap bitmap = null;
            try {
                // A WriterException from the encoder leaves bitmap null, so neither the image view
                // nor myBitmap changes.
                bitmap = CreateImage(message, type);
                myBitmap = bitmap;

            } catch (WriterException e) {
                e.printStackTrace();
            }

            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            }
        }


        Button mPrint = (Button) alertLayout.findViewById(R.id.mPrint);
        // Printing is a chain of three steps: fetch the current print count, post the incremented
        // count, and only after that succeeds write the receipt on a background thread.
        mPrint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final ProgressDialog progressDialog = new ProgressDialog(AllTrnMemAccountActivity.this);
                progressDialog.setMessage("Loading.....");
                progressDialog.setCancelable(false);
                RequestParams rp = new RequestParams();

                rp.put("deviceid", Id);
                rp.put("action", "noofprintcopy");
                rp.put("empid", user_id);
                // The print-count requests use the au_ pair of deposit id and type id; the barcode
                // uses the other pair.
                rp.put("depositid", au_trnid);
                rp.put("acctype", au_acctypeid);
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
                    public void onSuccess(int statuscode, Header[] headers, JSONObject response) {
                        super.onSuccess(statuscode, headers, response);
                        Log.d("success_res", response.toString());
                        try {
                            // The reply is compared against lowercase "success" ignoring case, so
                            // either spelling passes.
                            if (response.has("status") && response.getString("status").equalsIgnoreCase("success")) {
                                progressDialog.dismiss();
                                JSONArray jsonArray = response.getJSONArray("data");
                                // Every row in "data" triggers its own update and print. Each row
                                // needs a "trndate" in yyyy-MM-dd HH:mm:ss, or the print is
                                // abandoned; an empty or null "printno" counts as 0. Example:
                                // printno "2" sends "3" and the receipt shows "Print Copy-3".
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    SimpleDateFormat fmt2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                    SimpleDateFormat fmt1 = new SimpleDateFormat("hh:mm a");
                                    // "hh:mm a" gives the 12-hour hour and the marker, so a stored
                                    // 14:05:00 prints as "02:05 PM".
                                    String timechange = fmt1.format(fmt2.parse(jsonObject.getString("trndate")));
                                    int prtno = jsonObject.optInt("printno", 0);
                                    updateCopy(String.valueOf(prtno + 1), pritrnid, actypeid, timechange);

                                }
                            } else {
                                progressDialog.dismiss();
                                Toast.makeText(AllTrnMemAccountActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();
                            }
                        } catch (ParseException e) {
                            progressDialog.dismiss();
                            e.printStackTrace();
                        } catch (JSONException e) {
                            progressDialog.dismiss();
                            Toast.makeText(AllTrnMemAccountActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                        }

                    }

                    @Override
                    public void onFailure(int statuscode, Header[] headers, String res, Throwable t) {
                        super.onFailure(statuscode, headers, res, t);
                        progressDialog.dismiss();
                        Toast.makeText(AllTrnMemAccountActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                    }
                });

            }

            // Posts the new print number for the deposit. Only a "Success" reply triggers
            // printing, so the copy number on the receipt is the one the server accepted.
            public void updateCopy(final String prtno, String dpositid, String acctype, final String timechange) {

                final ProgressDialog progressDialog = new ProgressDialog(AllTrnMemAccountActivity.this);
                progressDialog.setMessage("Loading.....");
                progressDialog.setCancelable(false);
                RequestParams rp = new RequestParams();

                rp.put("deviceid", Id);
                rp.put("action", "updateprintcopy");
                rp.put("empid", user_id);
                rp.put("depositid", dpositid);
                rp.put("printno", prtno);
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
                    public void onSuccess(int statuscode, Header[] headers, JSONObject response) {
                        super.onSuccess(statuscode, headers, response);
                        Log.d("success_res", response.toString());
                        try {
                            if (response.has("status") && response.getString("status").equalsIgnoreCase("Success")) {

                                progressDialog.dismiss();
                                Toast.makeText(AllTrnMemAccountActivity.this, "Successfully Update", Toast.LENGTH_LONG).show();

                                printDataButton(timechange, prtno);

                            } else {
                                progressDialog.dismiss();
                                Toast.makeText(AllTrnMemAccountActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            progressDialog.dismiss();
                            Toast.makeText(AllTrnMemAccountActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                        }

                    }

                    @Override
                    public void onFailure(int statuscode, Header[] headers, String res, Throwable t) {
                        super.onFailure(statuscode, headers, res, t);
                        progressDialog.dismiss();
                        Log.e("error..is", ".." + res.toString());
                        Toast.makeText(AllTrnMemAccountActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                    }
                });

            }

            // Writes the receipt on a new thread because socket writes block; the one view change,
            // to copyTx, is posted back with runOnUiThread.
            public void printDataButton(final String timechange, final String prtno) {

                Thread t = new Thread() {
                    public void run() {
                        // Locking on the class lets one receipt finish before another print thread
                        // starts writing, since all of them share the static outputStream.
                        synchronized (AllTrnMemAccountActivity.class) {
                        try {
                            // Available balance = card balance + the deposit amount held in
                            // preAmount2_tx. Both strings come from String.valueOf, so 200 prints
                            // as "200.0", not with two decimals.
                            double total = preamount + preamount1;

                            final String amount = String.valueOf(priamount);
                            final String availableBal = String.valueOf(total);

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // copyTx shows on the dialog the copy number being printed.
                                    copyTx.setText(prtno);
                                }
                            });

                            // If no device has been connected, mBluetoothSocket is null; the
                            // resulting NullPointerException skips the IOException catches and
                            // lands in the outer catch, which logs it, and nothing is printed.
                            OutputStream os = null;
                            try {
                                os = mBluetoothSocket.getOutputStream();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                            outputStream = os;

                            try {
                                try {
                                    // Waits five seconds before fetching the stream again and
                                    // writing.
                                    Thread.sleep(5000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }

                                os = mBluetoothSocket.getOutputStream();

                                outputStream = os;

                                // Writes the same three-byte mode command that printCustom sends
                                // for size 0, before the first line.
                                outputStream.write(new byte[]{0x1B, 0x21, 0x03});
                                // The society name and city go out with size 1 and centred; every
                                // other line uses size 0, also centred.
                                printCustom(SocietyName, 1, 1);
                                printCustom(SocietyCity, 1, 1);
                                printCustom("Date :" + pridate + "  " + "Time :" + timechange, 0, 1);
                                printCustom("Customer-" + primemname, 0, 1);
                                printCustom("Print Date-" + formattedDate, 0, 1);
                                printCustom("Print Copy-" + prtno, 0, 1);
                                // A char array of 40 zero chars with each replaced by '-' gives a
                                // 40-dash rule.
                                String dmsg = new String(new char[40]).replace("\0", "-");
                                printCustom(dmsg, 0, 1);
                                // %1$-10s left-justifies in ten columns and %2$10s right-justifies
                                // in ten; "Account no." is 11 characters and the second text 15,
                                // so neither is padded and the line is the two joined by one
                                // space.
                                String description = String.format("%1$-10s %2$10s", "Account no.", "         Amount");
                                printCustom(description, 0, 1);
                                // The amount column already carries ten leading spaces, so %2$10s
                                // never pads it. An account "A12" is padded to ten characters,
                                // giving "A12", seven spaces, one space, ten spaces and "200.0".
                                String tk = String.format("%1$-10s %2$10s", "" + priaccno, "          " + amount);
                                printCustom(tk, 0, 1);
                                printCustom(new String(new char[40]).replace("\0", "-"), 0, 1);
                                printCustom("Total Amount: " + amount, 0, 1);
                                printCustom("Available Balance: " + availableBal, 0, 1);
                                printCustom("Coll.Agent-" + user_name, 0, 1);
                                // The barcode from printData follows the text, centred; a null
                                // bitmap is only logged.
                                printPhoto(myBitmap);

                                printNewLine();
                                printCustom("@LiveOn", 0, 1);
                                printNewLine();
                                printNewLine();
                                // Flushes so the buffered bytes reach the printer; the socket and
                                // stream stay open for later prints.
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
        // Turns the Bluetooth adapter off when Scan or onActivityResult has fetched one; the
        // socket itself is not closed here.
        Button dis = (Button) alertLayout.findViewById(R.id.dis);
        dis.setOnClickListener(new View.OnClickListener() {


            public void onClick(View v) {

                if (mBluetoothAdapter != null) {
                    mBluetoothAdapter.disable();

                }

            }

        });
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setView(alertLayout);
        final AlertDialog alertDialog = alert.create();
        // The printer dialog closes only through the cancel image.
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
     * Encodes value into a BitMatrix in the named format and turns it into an opaque
     * black-and-white bitmap. Square formats use size, the others size_width by size_height; an
     * unknown name falls back to QR. A WriterException from the encoder propagates to the caller.
     */
    public Bitmap CreateImage(String value, String type) throws WriterException {
        BitMatrix bitMatrix;
        switch (type) {
            case "QR Code":
                bitMatrix = new MultiFormatWriter().encode(value,
                        BarcodeFormat.QR_CODE, size, size);
                break;
            case "Barcode":

                bitMatrix = new MultiFormatWriter().encode(value,
                        BarcodeFormat.CODE_128, size_width, size_height);
                break;

            case "Data Matrix":

                bitMatrix = new MultiFormatWriter().encode(value,
                        BarcodeFormat.DATA_MATRIX, size, size);
                break;
            case "PDF 417":

                bitMatrix = new MultiFormatWriter().encode(value,
                        BarcodeFormat.PDF_417, size_width, size_height);
                break;
            case "Barcode-39":

                bitMatrix = new MultiFormatWriter().encode(value,
                        BarcodeFormat.CODE_39, size_width, size_height);
                break;
            case "Barcode-93":

                bitMatrix = new MultiFormatWriter().encode(value,
                        BarcodeFormat.CODE_93, size_width, size_height);
                break;
            case "AZTEC":

                bitMatrix = new MultiFormatWriter().encode(value,
                        BarcodeFormat.AZTEC, size, size);
                break;
            default:
                bitMatrix = new MultiFormatWriter().encode(value,
                        BarcodeFormat.QR_CODE, size, size);
                break;
        }
        // The matrix's own dimensions are used from here on, not the requested ones.
        int width = bitMatrix.getWidth();
        int height = bitMatrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Pixels are stored row by row: in a 250-wide matrix, (3, 2) goes to index 2*250+3
                // = 503. Set modules become opaque black, the rest opaque white.
                if (bitMatrix.get(x, y)) {
                    pixels[y * width + x] = 0xff000000;
                } else {
                    pixels[y * width + x] = 0xffffffff;
                }


            }
        }

        Bitmap bitmap = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888);
        // The stride equals the width because the array has no padding between rows; a 250 by 50
        // matrix fills 12,500 entries.
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);

        return bitmap;

    }

    /**
     * Writes a size command, an alignment command, the text bytes and a line feed (10), in that
     * order. A size outside 0 to 3 or an alignment outside 0 to 2 sends no command for that part.
     * A write failure is logged and the rest of the line is skipped.
     */
    private void printCustom(String msg, int size, int align) {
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
            // getBytes uses the platform default charset.
            outputStream.write(msg.getBytes());
            outputStream.write(10);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    //print photo
    public void printPhoto(Bitmap bitmap) {
        // Converts the bitmap to printer bytes with Utils.decodeBitmap, centres it and writes it
        // followed by a feed through printText(byte[]); a null bitmap or any exception is only
        // logged.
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

    //print unicode
    public void printUnicode() {
        // Centres and writes Utils.UNICODE_TEXT through printText; encoding and write errors are
        // logged.
        try {
            outputStream.write(PrinterCommands.ESC_ALIGN_CENTER);
            printText(Utils.UNICODE_TEXT);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    //print new line
    private void printNewLine() {
        // Writes PrinterCommands.FEED_LINE; used between receipt sections and after byte blocks.
        try {
            outputStream.write(PrinterCommands.FEED_LINE);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void resetPrint() {
        // Writes default colour, font alignment, left alignment and bold-off commands, then a line
        // feed. Being static, it relies on the shared outputStream already having been set by a
        // print.
        try {
            outputStream.write(PrinterCommands.ESC_FONT_COLOR_DEFAULT);
            outputStream.write(PrinterCommands.FS_FONT_ALIGN);
            outputStream.write(PrinterCommands.ESC_ALIGN_LEFT);
            outputStream.write(PrinterCommands.ESC_CANCEL_BOLD);
            outputStream.write(10);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    //print text
    private void printText(String msg) {
        // Writes the text as is with no line feed, unlike the byte[] overload.
        try {
            // Print normal text
            outputStream.write(msg.getBytes());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    //print byte[]
    private void printText(byte[] msg) {
        // Writes the bytes and then a feed line, so image data ends on a fresh line.
        try {
            // Print normal text
            outputStream.write(msg);
            printNewLine();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    private String leftRightAlign(String str1, String str2) {
        String ans = str1 + str2;
        if (ans.length() < 30) {
            int n = (30 - str1.length() + str2.length());
            ans = str1 + new String(new char[n]).replace("\0", " ") + str2;
        }
        return ans;
    }

    private String[] getDateTime() {
        final Calendar c = Calendar.getInstance();
        String dateTime[] = new String[2];
        dateTime[0] = c.get(Calendar.DAY_OF_MONTH) + "/" + c.get(Calendar.MONTH) + "/" + c.get(Calendar.YEAR);
        dateTime[1] = c.get(Calendar.HOUR_OF_DAY) + ":" + c.get(Calendar.MINUTE);
        return dateTime;
    }

    /**
     * Continues the Scan flow. A returned device address becomes a BluetoothDevice, a
     * non-cancelable connecting dialog is shown, and the connection runs on a new thread using
     * this activity's run(). After the enable prompt succeeds the device list opens; a refusal
     * shows a toast.
     */
    @Override
    public void onActivityResult(int mRequestCode, int mResultCode,
                                 Intent mDataIntent) {
        super.onActivityResult(mRequestCode, mResultCode, mDataIntent);

        switch (mRequestCode) {
            case REQUEST_CONNECT_DEVICE:
                if (mResultCode == RESULT_OK) {

                    // DeviceListActivity returns the address under the key "DeviceAddress".
                    Bundle mExtra = mDataIntent.getExtras();
                    String mDeviceAddress = mExtra.getString("DeviceAddress");
                    Log.v(TAG, "Coming incoming address " + mDeviceAddress);
                    mBluetoothDevice = mBluetoothAdapter
                            .getRemoteDevice(mDeviceAddress);
                    // Shown before the thread starts, so mHandler has a dialog to dismiss when the
                    // connection succeeds.
                    mBluetoothConnectProgressDialog = ProgressDialog.show(this,
                            "Connecting...", mBluetoothDevice.getName() + " : "
                                    + mBluetoothDevice.getAddress(), true, false);
                    Thread mBlutoothConnectThread = new Thread(this);
                    mBlutoothConnectThread.start();

                }
                break;

            case REQUEST_ENABLE_BT:
                if (mResultCode == RESULT_OK) {
                    ListPairedDevices();
                    Intent connectIntent = new Intent(AllTrnMemAccountActivity.this,
                            DeviceListActivity.class);
                    startActivityForResult(connectIntent,
                            REQUEST_CONNECT_DEVICE);
                } else {
                    Toast.makeText(AllTrnMemAccountActivity.this, "Message", Toast.LENGTH_SHORT)
                            .show();
                }
                break;
        }

    }

    /**
     * Logs the name and address of each bonded device; nothing is returned or stored.
     */
    private void ListPairedDevices() {
        Set<BluetoothDevice> mPairedDevices = mBluetoothAdapter
                .getBondedDevices();
        if (mPairedDevices.size() > 0) {
            for (BluetoothDevice mDevice : mPairedDevices) {
                Log.v(TAG, "PairedDevices: " + mDevice.getName() + "  "
                        + mDevice.getAddress());
            }

        }
    }

    /**
     * Runs on the thread started in onActivityResult. Creates an RFCOMM socket for the stored
     * UUID, cancels any discovery, blocks in connect, then signals mHandler. On IOException it
     * only logs, and no message is sent.
     */
    public void run() {
        try {
            mBluetoothSocket = mBluetoothDevice
                    .createRfcommSocketToServiceRecord(applicationUUID);
            mBluetoothAdapter.cancelDiscovery();
            mBluetoothSocket.connect();
            mHandler.sendEmptyMessage(0);

        } catch (IOException eConnectException) {
            Log.d(TAG, "CouldNotConnectToSocket", eConnectException);
            return;
        }
    }

    /**
     * Closes the given socket and logs; a failing close is logged, not thrown.
     */
    private void closeSocket(BluetoothSocket nOpenSocket) {
        try {

            nOpenSocket.close();
            Log.d(TAG, "SocketClosed");

        } catch (IOException ex) {
            Log.d(TAG, "CouldNotCloseSocket");
        }
    }

    /**
     * Writes value big-endian into four bytes, prints each to standard output as hex, and returns
     * the last, lowest-order byte: 0x01020304 returns 0x04, and 300 (0x0000012C) returns 44.
     */
    public static byte intToByteArray(int value) {
        byte[] b = ByteBuffer.allocate(4).putInt(value).array();
        for (int k = 0; k < b.length; k++) {
            System.out.println("Selva  [" + k + "] = " + "0x"
                    + UnicodeFormatter.byteToHex(b[k]));
        }


        return b[3];
    }

    public byte[] sel(int val) {
        ByteBuffer buffer = ByteBuffer.allocate(2);
        buffer.putInt(val);

        buffer.flip();
        return buffer.array();
    }

    @Override
    protected void onDestroy() {
        // Closes the printer socket if one was opened; errors are logged.
        super.onDestroy();
        try {
            if (mBluetoothSocket != null)
                mBluetoothSocket.close();
        } catch (Exception e) {
            Log.e("Tag", "Exe ", e);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        try {
            if (mBluetoothSocket != null)
                mBluetoothSocket.close();
        } catch (Exception e) {
            Log.e("Tag", "Exe ", e);
        }

        setResult(RESULT_CANCELED);
        finish();
        Intent intent = new Intent(AllTrnMemAccountActivity.this, AllTrnMemberListActivity.class);
        startActivity(intent);
        ActivityCompat.finishAffinity(AllTrnMemAccountActivity.this);
        return true;
    }


    @Override
    public void onBackPressed() {
        // Same steps as up navigation, without calling super, so the default back handling does
        // not run.
        try {
            if (mBluetoothSocket != null)
                mBluetoothSocket.close();
        } catch (Exception e) {
            Log.e("Tag", "Exe ", e);
        }

        setResult(RESULT_CANCELED);
        finish();
        Intent intent = new Intent(AllTrnMemAccountActivity.this, AllTrnMemberListActivity.class);
        startActivity(intent);
        ActivityCompat.finishAffinity(AllTrnMemAccountActivity.this);
    }


    /**
     * Returns str up to, but not including, its o-th space, counting every space, repeated ones
     * too. Example: "one two three four five" with o = 4 gives "one two three four". With fewer
     * than o spaces, with o of 0, or with an empty str, it returns "".
     */
    public static String firstWords(String str, int o) {
        char[] chs = str.toCharArray();

        for (int i = 0; i < str.length(); i++) {
            if (chs[i] == ' ') {
                o--;
            }
            // The check follows the decrement in the same step, so the cut falls exactly at the
            // o-th space.
            if (o == 0) {
                return str.substring(0, i);
            }
        }


        return "";
    }

}
