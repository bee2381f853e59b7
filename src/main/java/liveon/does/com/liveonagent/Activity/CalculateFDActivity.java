/*
 * Shows a fixed-deposit maturity amount computed from the amount, tenure in months, annual rate
 * and method flag passed as intent extras. Method "0" applies simple interest; any other value
 * compounds quarterly through power. The floating button opens a bottom sheet for new inputs. Back
 * and up return to the calculator screen.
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

import liveon.does.com.liveonagent.Fragment.CustomBottomSheetFD;
import liveon.does.com.liveonagent.R;
import liveon.does.com.liveonagent.Session.SessionManager;

public class CalculateFDActivity extends AppCompatActivity {
    Toolbar mToolbar;
    SessionManager sessionManager;
    private String deviceId;
    Bundle bundle;
    TextView fdAmount_Tx,fdtenure_Tx,interest_Tx,maturityAmt_Tx;
    String fdAmount="",fdTenure="",intRate="",calMethode="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calculate_fd);
        // The keyboard stays hidden because this screen only displays results.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        init();
    }

    public void init() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle("FD Calculator");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        final FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                CustomBottomSheetFD bottomSheetFragment = new CustomBottomSheetFD();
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
        fdtenure_Tx=(TextView)findViewById(R.id.fdtenure_Tx);
        interest_Tx=(TextView)findViewById(R.id.interest_Tx);
        fdAmount_Tx=(TextView)findViewById(R.id.fdAmount_Tx);

        bundle=getIntent().getExtras();
        // All four extras must be numeric strings. A missing or non-numeric one makes the parse
        // calls throw while the screen is being built.
        if (bundle!=null){
            fdAmount=bundle.getString("fdamount");
            fdTenure=bundle.getString("fdtenure");
            intRate=bundle.getString("interest");
            calMethode=bundle.getString("Method");
            Log.e("data..",".."+fdAmount+"..."+fdTenure+"..."+intRate+"..."+calMethode);
            double amt=Double.parseDouble(fdAmount);
            double rate=Double.parseDouble(intRate);
            // Tenure arrives in months and is converted to years.
            double tenure=Double.parseDouble(fdTenure)/12.0;
            // For example, 10000 at 8 for 12 months gives 10000 * 8 * 1 / 100 = 800, so maturity
            // is 10800.
            double si=(amt*rate*tenure)/100.0;  //simple interest

            double interestRate=rate/100.0; //compound
            // Whole quarters are counted and the remainder is truncated. 14 months gives 4.67,
            // which becomes 4, so the extra 2 months earn nothing.
            int years=(int)(tenure*4);
            // Quarterly growth factor: a rate of 8 gives 1 + 0.08 / 4 = 1.02.
            double power=1.0+((interestRate)/4.0);
            if (Integer.parseInt(calMethode)==0){ //simple
                maturityAmt_Tx.setText(String.valueOf(Math.round(amt+si)));
            }else {
                // Continuing the example, 1.02 to the 4th power is 1.0824, so 10000 matures to
                // 10824.
                power=CalculateFDActivity.power(power,years);
                Log.e("power",".."+power);
                // Converting the double to a string and back yields the same value.
                double ca=(amt*(Double.parseDouble(String.valueOf(power))));
                maturityAmt_Tx.setText(String.valueOf(Math.round(ca)));
            }

            fdtenure_Tx.setText(fdTenure);
            interest_Tx.setText(intRate+"%");
            fdAmount_Tx.setText(fdAmount);
        }

    }

    /**
     * Raises bse to the power years. For 0 periods (a tenure under 3 months) it returns 1, so no
     * interest is added.
     */
    public static double power(double bse, int years) {
        Log.e("Data",".."+bse+"...."+years);
        double ans = 1;
        // A negative count skips the loop as well and returns 1.
        for(int i=0;i<years;i++) {
            ans *= bse;
        }
        return ans;
    }
    @Override
    public void onBackPressed(){
        // Back returns to CalculatorActivity and finishes this task's activities.
        startActivity(new Intent(CalculateFDActivity.this,CalculatorActivity.class));
        ActivityCompat.finishAffinity(CalculateFDActivity.this);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return false;
    }


}
