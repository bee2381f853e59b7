package liveon.does.com.liveonagent.Fragment;

import liveon.does.com.liveonagent.Activity.CalculateLoanListActivity;
import liveon.does.com.liveonagent.R;

/**
 * Loan calculator inputs: amount, tenure in months, disbursement date, yearly interest and reducing or flat interest.
 */
public class CustomBottomSheetLoan extends CalculatorSheet {

    @Override
    protected int layout() {
        return R.layout.bottom_sheet_loan;
    }

    @Override
    protected Class<?> result() {
        return CalculateLoanListActivity.class;
    }

    @Override
    protected Object[][] fields() {
        return new Object[][]{{R.id.et_amount, "reqloan"}, {R.id.et_tenure, "loantenure"}, {R.id.et_date, "disbdate"}, {R.id.et_interest, "interest"}};
    }

    @Override
    protected int methodOne() {
        return R.id.rb_reducing;
    }
}
