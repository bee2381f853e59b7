package liveon.does.com.liveonagent.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import liveon.does.com.liveonagent.Adapter.Spinner_1_Adapter;
import liveon.does.com.liveonagent.Custom.Utils;
import liveon.does.com.liveonagent.R;
import liveon.does.com.liveonagent.Server.Server;
import liveon.does.com.liveonagent.Session.SessionManager;
import liveon.does.com.liveonagent.dao.Spinner_1_DAO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adds a lead with its documents (photo, ID front and back, signature from the camera), or edits
 * one: LeadCustDetailActivity hands over its fields as extras with activity_type "edit". A saved
 * lead is listed among the registrations.
 */
public class AddLeadDocActivity extends AppCompatActivity implements View.OnClickListener {

    /** Text fields: view, the extra that fills it in edit mode, the posted name. */
    private static final Object[][] FIELDS = {{R.id.etMemName, "memName_E", "leadname"}, {R.id.etFname, "fname_E", "f_name"},
            {R.id.etDOB, "dob_E", "dob"}, {R.id.etMob_no, "mobileno_E", "mobno"}, {R.id.etPh_no, "phoneno_E", "phoneno"},
            {R.id.etEmail, "email_E", "emailid"}, {R.id.etAdd1, "address_E", "add1"}, {R.id.etPincode, "pincode_E", "pincode"},
            {R.id.etAadharno, "aadharno_E", "aadharno"}, {R.id.etPanno, "panno_E", "panno"}, {R.id.etNominee, "nominee_E", "nomi1"}};
    /** Lists: view, list action, its id and name keys, the extra, the posted name. */
    private static final Object[][] LISTS = {{R.id.gender_spinner, "gender", "genderid", "gendername", "genderid__E", "genderid"},
            {R.id.city_spinner, "city", "cityid", "cityname", "cityid_E", "cityid"},
            {R.id.occupation_spinner, "occupation", "occupationid", "occupationname", "occupationid_E", "occupationid"},
            {R.id.relation_spinner, "relation", "perrelationid", "perrelationname", "relationid_E", "perrelationid"}};
    /** Photos: view, the extra with the present image, the posted name. */
    private static final Object[][] PHOTOS = {{R.id.memImg, "imgMem_E", "pedimemberpic"}, {R.id.idImg, "imgId_E", "pedimemberaadhar"},
            {R.id.idImg_2, "imgId_E_2", "pedimemberaadharback"}, {R.id.signImg, "imgSign_E", "pedimemberasign"}};

    private final Bitmap[] photos = new Bitmap[PHOTOS.length];
    private final ArrayList<ArrayList<Spinner_1_DAO>> lists = new ArrayList<>();
    private Bundle edit;
    SessionManager sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_lead_doc);
        sessionManager = new SessionManager(this);
        edit = getIntent().getExtras();
        Toolbar mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle(edit != null ? "Edit Lead" : "Add Lead");
        mToolbar.setTitleTextColor(Color.parseColor("#FFFFFF"));
        for (Object[] f : FIELDS) {
            if (edit != null) ((EditText) findViewById((Integer) f[0])).setText(edit.getString((String) f[1]));
        }
        for (Object[] p : PHOTOS) {
            ImageView slot = findViewById((Integer) p[0]);
            slot.setOnClickListener(this);
            String present = edit == null ? null : edit.getString((String) p[1]);
            if (present != null && !present.equals("")) {
                Glide.with(this).load(present).into(slot);
            }
        }
        for (Object[] l : LISTS) {
            lists.add(load(l));
        }
        findViewById(R.id.btn_sub).setOnClickListener(this);
    }

    /** Fills a list from the server, selecting the lead's present value in edit mode. */
    private ArrayList<Spinner_1_DAO> load(final Object[] l) {
        final ArrayList<Spinner_1_DAO> items = new ArrayList<>();
        final Spinner spinner = findViewById((Integer) l[0]);
        RequestParams params = Server.form(sessionManager, (String) l[1]);
        params.put("stateid", "1");
        Server.post(this, sessionManager.getServiceUrl(), params, new Server.Reply() {
            public void success(JSONObject response) throws JSONException {
                items.add(item("0", "Select"));
                JSONArray data = response.getJSONArray("data");
                for (int i = 0; i < data.length(); i++) {
                    items.add(item(data.getJSONObject(i).getString((String) l[2]), data.getJSONObject(i).getString((String) l[3])));
                }
                spinner.setAdapter(new Spinner_1_Adapter(AddLeadDocActivity.this, items));
                for (int i = 0; edit != null && i < items.size(); i++) {
                    if (items.get(i).getId_spinner_1().equals(edit.getString((String) l[4]))) spinner.setSelection(i);
                }
            }
        });
        return items;
    }

    private static Spinner_1_DAO item(String id, String name) {
        Spinner_1_DAO item = new Spinner_1_DAO();
        item.setId_spinner_1(id);
        item.setName_spinner_1(name);
        return item;
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < PHOTOS.length; i++) {
            if (v.getId() == (Integer) PHOTOS[i][0]) {
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), i);
                return;
            }
        }
        EditText name = findViewById(R.id.etMemName), mobile = findViewById(R.id.etMob_no);
        if (name.getText().toString().trim().equals("")) {
            name.setError("Enter Name");
        } else if (!mobile.getText().toString().matches("\\d{10}")) {
            mobile.setError("Enter 10 Digits Mobile No.");
        } else {
            save();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode < PHOTOS.length && data != null && data.getExtras() != null) {
            photos[requestCode] = (Bitmap) data.getExtras().get("data");
            ((ImageView) findViewById((Integer) PHOTOS[requestCode][0])).setImageBitmap(photos[requestCode]);
        }
    }

    private void save() {
        RequestParams params = Server.form(sessionManager, edit != null ? "updatelead" : "addlead");
        if (edit != null) params.put("leadid", edit.getString("memberid_E"));
        for (Object[] f : FIELDS) {
            params.put((String) f[2], ((EditText) findViewById((Integer) f[0])).getText().toString().trim());
        }
        for (int i = 0; i < LISTS.length; i++) {
            int at = ((Spinner) findViewById((Integer) LISTS[i][0])).getSelectedItemPosition();
            params.put((String) LISTS[i][5], at > 0 ? lists.get(i).get(at).getId_spinner_1() : "0");
        }
        for (int i = 0; i < PHOTOS.length; i++) {
            if (photos[i] != null) {
                params.put((String) PHOTOS[i][2], Utils.jpeg(photos[i]));
            }
        }
        Server.post(this, sessionManager.getServiceUrl(), params, new Server.Reply() {
            public void success(JSONObject response) throws JSONException {
                Toast.makeText(AddLeadDocActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();
                startActivity(new Intent(AddLeadDocActivity.this, LeadRegistrationActivity.class));
                ActivityCompat.finishAffinity(AddLeadDocActivity.this);
            }
        });
    }
}
