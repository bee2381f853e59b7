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
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.loopj.android.http.RequestParams;

import liveon.does.com.liveonagent.Custom.Utils;
import liveon.does.com.liveonagent.R;
import liveon.does.com.liveonagent.Server.Server;
import liveon.does.com.liveonagent.Session.SessionManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Second step of adding or editing a customer: the camera takes the member's photo, the ID card's
 * front and back and the signature, and each is uploaded for AddCustomerActivity.Member_id. In
 * edit mode the static fields carry the member's present images (address and media id), and a
 * new picture replaces the one in its slot.
 */
public class AddCustomer2Activity extends AppCompatActivity implements View.OnClickListener {

    public static String memImg2 = "", idImg2 = "", idImg2_2 = "", signImg2 = "";
    public static String memImgId2 = "", idImgId2 = "", idImgId2_2 = "", signImgId2 = "";

    /** The four slots: their views and the form element each is stored under. */
    private static final int[] SLOTS = {R.id.memImg, R.id.idImg, R.id.idImg_2, R.id.signImg};
    private static final String[] FORM_ELEMENTS = {"pedimemberpic", "pedimemberaadhar", "pedimemberaadharback", "pedimemberasign"};

    private final Bitmap[] photos = new Bitmap[4];
    private String[] mediaIds;
    private int pending;
    SessionManager sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_customer2);
        sessionManager = new SessionManager(this);
        Toolbar mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle("Customer Photos");
        mToolbar.setTitleTextColor(Color.parseColor("#FFFFFF"));
        boolean edit = getIntent().hasExtra("activity_type2");
        String[] present = {memImg2, idImg2, idImg2_2, signImg2};
        mediaIds = edit ? new String[]{memImgId2, idImgId2, idImgId2_2, signImgId2} : new String[4];
        for (int i = 0; i < SLOTS.length; i++) {
            ImageView slot = findViewById(SLOTS[i]);
            slot.setOnClickListener(this);
            if (edit && present[i] != null && !present[i].equals("")) {
                Glide.with(this).load(present[i]).into(slot);
            }
        }
        findViewById(R.id.btn_upload).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < SLOTS.length; i++) {
            if (v.getId() == SLOTS[i]) {
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), i);
                return;
            }
        }
        upload();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode < SLOTS.length && data != null && data.getExtras() != null) {
            photos[requestCode] = (Bitmap) data.getExtras().get("data");
            ((ImageView) findViewById(SLOTS[requestCode])).setImageBitmap(photos[requestCode]);
        }
    }

    private void upload() {
        pending = 0;
        for (Bitmap photo : photos) {
            if (photo != null) pending++;
        }
        if (pending == 0) {
            Toast.makeText(this, "Take the customer's photos first", Toast.LENGTH_LONG).show();
        } else {
            for (int i = 0; i < photos.length; i++) {
                if (photos[i] != null) send(i);
            }
        }
    }

    private void send(int slot) {
        RequestParams params = Server.form(sessionManager, "uploadmemberimage");
        params.put("memberid", AddCustomerActivity.Member_id);
        params.put("formelementid", FORM_ELEMENTS[slot]);
        params.put("mediaid", mediaIds[slot]);
        params.put("image", Utils.jpeg(photos[slot]));
        Server.post(this, sessionManager.getServiceUrl(), params, new Server.Reply() {
            public void success(JSONObject response) throws JSONException {
                Toast.makeText(AddCustomer2Activity.this, response.getString("msg"), Toast.LENGTH_LONG).show();
                // Once every picture is stored the customer's details are shown.
                if (--pending == 0) {
                    sessionManager.setMemberId(AddCustomerActivity.Member_id);
                    startActivity(new Intent(AddCustomer2Activity.this, CustomerDetailActivity.class));
                    ActivityCompat.finishAffinity(AddCustomer2Activity.this);
                }
            }
        });
    }
}
