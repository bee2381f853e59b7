/*
 * Shows a recurring-deposit maturity amount computed from the monthly instalment, tenure in months
 * and annual rate passed as intent extras. It sums each instalment's compounded value and displays
 * the rounded total alongside the inputs. The floating button opens a bottom sheet for new inputs.
 * Back and up return to the calculator screen.
 */
package liveon.does.com.liveonagent.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import liveon.does.com.liveonagent.Fragment.CustomBottomSheetRD;
import liveon.does.com.liveonagent.R;
import liveon.does.com.liveonagent.Session.SessionManager;

public class CalculateRDActivity extends AppCompatActivity {
    Toolbar mToolbar;
    SessionManager sessionManager;
    private String deviceId;
    Bundle bundle;
    TextView monthInst_Tx,tenure_Tx,interest_Tx,maturityAmt_Tx;
    String monthInstall="",rdTenure="",intRate="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calculate_rd);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        init();
    }

    public void init() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle("RD Calculator");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        final FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                CustomBottomSheetRD bottomSheetFragment = new CustomBottomSheetRD();
                bottomSheetFragment.show(getSupportFragmentManager(), bottomSheetFragment.getTag());
            }
        });
        sessionManager=new SessionManager(this);
        if (sessionManager!=null){
        String deviceidtoken=sessionManager.getDeviceidToken();
        if (deviceidtoken!=null){
            deviceId=deviceidtoken;
        }
    }
        maturityAmt_Tx=(TextView)findViewById(R.id.maturityAmt_Tx);
        tenure_Tx=(TextView)findViewById(R.id.tenure_Tx);
        interest_Tx=(TextView)findViewById(R.id.interest_Tx);
        monthInst_Tx=(TextView)findViewById(R.id.monthInst_Tx);

        bundle=getIntent().getExtras();
        if (bundle!=null){
        // All three extras must be numeric strings. A missing or non-numeric one makes the parse
        // calls below throw.
        monthInstall=bundle.getString("month_install");
        rdTenure=bundle.getString("rdtenure");
        intRate=bundle.getString("interest");

        Log.e("data..",".."+monthInstall+"..."+rdTenure+"..."+intRate);
        double install=Double.parseDouble(monthInstall);
        double rate=Double.parseDouble(intRate);
        double tenure=Double.parseDouble(rdTenure)/12.0;

        // Each instalment earns interest compounded quarterly, as on the FD screen, for the months
        // it stays in: 1000 monthly at 8 for 12 months gives 12529.
        double ca1=0.0;
        // Multiplying the years by 12 restores the month count, rounded, so a tenure of "12.5"
        // runs 13 instalments.
        for (int months=1; months<=Math.round(tenure*12); months++) {
            // rate / 400 is the quarterly fraction (8 gives 0.02), and months / 3.0 allows
            // fractional quarters of growth.
            ca1=ca1+install*Math.pow(1.0+rate/400.0, months/3.0);
        }
        Log.e("data..",".."+ca1);
    // A negative total only comes from a negative instalment; its absolute value, rounded, is
    // shown instead.
    if (ca1>=0.0) {
        maturityAmt_Tx.setText(String.valueOf(Math.round(ca1)));
    }else {
        maturityAmt_Tx.setText(String.valueOf(-Math.round(ca1)));
    }

        tenure_Tx.setText(rdTenure);
        interest_Tx.setText(intRate+"%");
        monthInst_Tx.setText(monthInstall);
    }
    }

    @Override
    public void onBackPressed(){
        // Back returns to CalculatorActivity and finishes this task's activities.
        startActivity(new Intent(CalculateRDActivity.this,CalculatorActivity.class));
        ActivityCompat.finishAffinity(CalculateRDActivity.this);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return false;
    }


}
