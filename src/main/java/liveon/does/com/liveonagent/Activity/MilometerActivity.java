package liveon.does.com.liveonagent.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import liveon.does.com.liveonagent.Adapter.ExpenseHedAdapter;
import liveon.does.com.liveonagent.Adapter.MilometerAdapter;
import liveon.does.com.liveonagent.Custom.Utils;
import liveon.does.com.liveonagent.R;
import liveon.does.com.liveonagent.Server.Server;
import liveon.does.com.liveonagent.Session.SessionManager;
import liveon.does.com.liveonagent.dao.ExpenseHedDAO;
import liveon.does.com.liveonagent.dao.MilometerDAO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Vehicle expenses: the agent's expenses from the server, and a new one (head, amount,
 * description, meter reading, date, and photos of the meter and the receipt) sent and added to
 * the list.
 */
public class MilometerActivity extends AppCompatActivity implements View.OnClickListener {

    private static final int METER_PHOTO = 1, RECEIPT_PHOTO = 2;

    private final ArrayList<ExpenseHedDAO> heads = new ArrayList<>();
    private final ArrayList<MilometerDAO> expenses = new ArrayList<>();
    private MilometerAdapter milometerAdapter;
    private Spinner head_spinner;
    private EditText et_amount, et_disc, et_reading, et_date;
    private Bitmap meterPhoto, receiptPhoto;
    SessionManager sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_milometer);
        sessionManager = new SessionManager(this);
        Toolbar mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle("Vehicle Expenses");
        mToolbar.setTitleTextColor(Color.parseColor("#FFFFFF"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        head_spinner = findViewById(R.id.head_spinner);
        et_amount = findViewById(R.id.et_amount);
        et_disc = findViewById(R.id.et_disc);
        et_reading = findViewById(R.id.et_reading);
        et_date = findViewById(R.id.et_date);
        et_date.setText(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        findViewById(R.id.img_meter).setOnClickListener(this);
        findViewById(R.id.img_receipt).setOnClickListener(this);
        findViewById(R.id.btn_add).setOnClickListener(this);
        RecyclerView expenseRv = findViewById(R.id.expenseRv);
        expenseRv.setLayoutManager(new LinearLayoutManager(this));
        milometerAdapter = new MilometerAdapter(this, expenses);
        expenseRv.setAdapter(milometerAdapter);

        Server.post(this, sessionManager.getServiceUrl(), Server.form(sessionManager, "expensehead"), new Server.Reply() {
            public void success(JSONObject response) throws JSONException {
                JSONArray data = response.getJSONArray("data");
                for (int i = 0; i < data.length(); i++) {
                    ExpenseHedDAO head = new ExpenseHedDAO();
                    head.setHeadid(data.getJSONObject(i).getString("headid"));
                    head.setHeadname(data.getJSONObject(i).getString("headname"));
                    heads.add(head);
                }
                head_spinner.setAdapter(new ExpenseHedAdapter(MilometerActivity.this, heads));
            }
        });
        Server.post(this, sessionManager.getServiceUrl(), Server.form(sessionManager, "expenselist"), new Server.Reply() {
            public void success(JSONObject response) throws JSONException {
                JSONArray data = response.getJSONArray("data");
                for (int i = 0; i < data.length(); i++) {
                    JSONObject e = data.getJSONObject(i);
                    MilometerDAO expense = new MilometerDAO();
                    expense.setExp_id(e.getString("exp_id"));
                    expense.setExp_typeid(e.getString("exp_typeid"));
                    expense.setExp_type(e.getString("exp_type"));
                    expense.setExp_amount(e.getString("exp_amount"));
                    expense.setExp_disc(e.getString("exp_disc"));
                    expense.setExp_reading(e.getString("exp_reading"));
                    expense.setExp_date(e.getString("exp_date"));
                    expense.setMilo_image(e.getString("milo_image"));
                    expense.setReciept_image(e.getString("reciept_image"));
                    expense.setImgstatus("view");
                    expenses.add(expense);
                }
                milometerAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_meter || v.getId() == R.id.img_receipt) {
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), v.getId() == R.id.img_meter ? METER_PHOTO : RECEIPT_PHOTO);
        } else if (heads.isEmpty()) {
            Toast.makeText(this, "Select Expense Head", Toast.LENGTH_LONG).show();
        } else if (et_amount.getText().toString().trim().equals("")) {
            et_amount.setError("Enter Amount");
        } else {
            add();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null && data.getExtras() != null) {
            Bitmap photo = (Bitmap) data.getExtras().get("data");
            if (requestCode == METER_PHOTO) meterPhoto = photo;
            if (requestCode == RECEIPT_PHOTO) receiptPhoto = photo;
            ((ImageView) findViewById(requestCode == METER_PHOTO ? R.id.img_meter : R.id.img_receipt)).setImageBitmap(photo);
        }
    }

    private void add() {
        final MilometerDAO expense = new MilometerDAO();
        ExpenseHedDAO head = heads.get(head_spinner.getSelectedItemPosition());
        expense.setExp_typeid(head.getHeadid());
        expense.setExp_type(head.getHeadname());
        expense.setExp_amount(et_amount.getText().toString().trim());
        expense.setExp_disc(et_disc.getText().toString().trim());
        expense.setExp_reading(et_reading.getText().toString().trim());
        expense.setExp_date(et_date.getText().toString().trim());
        expense.setRv_bitmap1(meterPhoto);
        expense.setRv_bitmap2(receiptPhoto);
        RequestParams params = Server.form(sessionManager, "addexpense");
        params.put("headid", expense.getExp_typeid());
        params.put("amount", expense.getExp_amount());
        params.put("description", expense.getExp_disc());
        params.put("reading", expense.getExp_reading());
        params.put("expdate", expense.getExp_date());
        params.put("milo_image", Utils.jpeg(meterPhoto));
        params.put("reciept_image", Utils.jpeg(receiptPhoto));
        Server.post(this, sessionManager.getServiceUrl(), params, new Server.Reply() {
            public void success(JSONObject response) throws JSONException {
                Toast.makeText(MilometerActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();
                expense.setExp_id(response.getString("exp_id"));
                milometerAdapter.addItem(expense);
                et_amount.setText("");
                et_disc.setText("");
                et_reading.setText("");
                meterPhoto = null;
                receiptPhoto = null;
                ((ImageView) findViewById(R.id.img_meter)).setImageResource(R.drawable.no_image);
                ((ImageView) findViewById(R.id.img_receipt)).setImageResource(R.drawable.no_image);
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return false;
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, HomeActivity.class));
        ActivityCompat.finishAffinity(this);
    }
}
