/*
 * Builds a month-by-month loan repayment schedule from the amount, tenure in months, annual rate
 * and method flag passed as intent extras. It inflates one card per instalment into a linear
 * layout, then shows the total principal and total interest. Method 1 uses a reducing-balance EMI
 * computed by PMT. Other values use a flat scheme: an equal principal share plus interest on the
 * original principal. The disbursal date is read but only logged.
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import liveon.does.com.liveonagent.Fragment.CustomBottomSheetLoan;
import liveon.does.com.liveonagent.R;
import liveon.does.com.liveonagent.Session.SessionManager;

public class CalculateLoanListActivity extends AppCompatActivity {
    Toolbar mToolbar;
    SessionManager sessionManager;
    private String deviceId;
    Bundle bundle;
    TextView tot_princEMI_Tx,tot_intrEMI_Tx;
    String loanAmt="",loanTenure="",disbDate="",intRate="",calMethode="";
    LinearLayout linearLayoutLot;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calculate_loan_list);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        init();
    }

    public void init() {
    mToolbar = (Toolbar) findViewById(R.id.toolbar);
    setSupportActionBar(mToolbar);
    getSupportActionBar().setTitle("Loan Calculator");
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setDisplayShowHomeEnabled(true);

        final FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            CustomBottomSheetLoan bottomSheetFragment = new CustomBottomSheetLoan();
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
        linearLayoutLot=(LinearLayout) findViewById(R.id.lay_nextplaces);

        tot_princEMI_Tx=(TextView)findViewById(R.id.tot_princEMI_Tx);
        tot_intrEMI_Tx=(TextView)findViewById(R.id.tot_intrEMI_Tx);

        bundle=getIntent().getExtras();
        if (bundle!=null){
        loanAmt=bundle.getString("reqloan");
        loanTenure=bundle.getString("loantenure");
        disbDate=bundle.getString("disbdate");
        intRate=bundle.getString("interest");
        calMethode=bundle.getString("Method");
        Log.e("data..",".."+loanAmt+"..."+loanTenure+"..."+disbDate+"..."+intRate+"..."+calMethode);

        // Only the amount is checked: an empty string shows a toast and builds no schedule. A null
        // amount throws here, and the other extras are not checked before parsing.
        if (loanAmt.equalsIgnoreCase("")){
        Toast.makeText(this,"Enter Loan Amount",Toast.LENGTH_LONG).show();
    }else {
        // Totals and rows are cleared before the schedule is rebuilt.
        tot_princEMI_Tx.setText("");
        tot_intrEMI_Tx.setText("");
        linearLayoutLot.removeAllViews();
        getPrepareData();
    }
    }
    }

    private void getPrepareData() {
        double principal = Double.parseDouble(loanAmt);
        // Converts the annual percentage to a monthly fraction: 12 becomes 0.01.
        double interest = (Double.parseDouble(intRate)/100)/12;
        int n = Integer.parseInt(loanTenure);
        int calmeth=Integer.parseInt(calMethode);
        // The principal is passed as negative so PMT returns a positive payment, which is rounded
        // to whole units. For 100000 at 12 over 12 months, PMT gives 8884.88, so pmt is 8885.
        double pmt = Math.round(this.PMT(interest, n, 0 - principal));
        double payment=pmt;
        double interestPayment,principalPayment;
        double endBalance = principal;
        // Flat principal share per month, 100000 / 12 = 8333.33 in the example. The reducing
        // branch overwrites it every month.
        principalPayment=endBalance/n;
        for (int i = 0; i < n; i++) {
            if (calmeth==1){
        // Reducing method: interest falls on the remaining balance and the fixed EMI covers the
        // rest. Month 1 gives 1000 interest, 7885 principal and a balance of 92115.
        interestPayment = endBalance * interest;
        principalPayment = payment - interestPayment;
         }
         else{
        // Flat method: interest always falls on the original principal, so each payment is 8333.33
        // + 1000 = 9333.33.
        interestPayment = principal * interest;
        payment = principalPayment + interestPayment;
         }
            // Because pmt is rounded, the reducing method's last balance can end a few units away
            // from zero.
            endBalance=endBalance-principalPayment;
            Log.e("Hell..." + (i + 1), "..." + Math.round(payment) + "..." + Math.round(principalPayment) + "..." + Math.round(interestPayment) + "..." + Math.round(endBalance));
            // Inflated without a parent, so the layout params are set explicitly before the card
            // is added.
            LinearLayout s1 = (LinearLayout) getLayoutInflater().inflate(R.layout.installment_list_cardview, null);
            s1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            TextView snoTx = (TextView) s1.findViewById(R.id.sno_Tx);
            TextView emi_tx = (TextView) s1.findViewById(R.id.emi_Tx);
            TextView princ_emi_tx = (TextView) s1.findViewById(R.id.princEMI_Tx);
            TextView inte_emi_tx = (TextView) s1.findViewById(R.id.interEMI_Tx);
            TextView closing_emi_tx = (TextView) s1.findViewById(R.id.closing_Tx);
            snoTx.setText(String.valueOf(i+1));
            emi_tx.setText(String.valueOf(Math.round(payment)));
            princ_emi_tx.setText(String.valueOf(Math.round(principalPayment)));
            inte_emi_tx.setText(String.valueOf(Math.round(interestPayment)));
            closing_emi_tx.setText(String.valueOf(Math.round(endBalance)));
            linearLayoutLot.addView(s1);
        }

        tot_princEMI_Tx.setText(String.valueOf(Math.round(principal)));
        // Total interest is the last payment times n minus the principal. Flat: 9333.33 * 12 -
        // 100000 = 12000. Reducing: 8885 * 12 - 100000 = 6620.
        tot_intrEMI_Tx.setText(String.valueOf(Math.round((payment*n)-principal)));
    }

    /**
     * Level payment per period for present value pv over np periods at rate ir; the sign is
     * opposite to pv. A zero rate splits pv evenly across periods.
     */
    public double PMT(double ir, int np, double pv) {
        if(ir==0) // Interest rate is 0
            return -(pv + 0) / np;
        // Growth over the whole term: 1.01 to the 12th power is 1.1268 in the example.
        double pvif = Math.pow(1 + ir, np);

        return -(pv * ir * (0 + pvif)) / (pvif - 1);
    }
    @Override
    public void onBackPressed(){
        // Back returns to CalculatorActivity and finishes this task's activities.
        startActivity(new Intent(CalculateLoanListActivity.this,CalculatorActivity.class));
        ActivityCompat.finishAffinity(CalculateLoanListActivity.this);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return false;
    }
}
