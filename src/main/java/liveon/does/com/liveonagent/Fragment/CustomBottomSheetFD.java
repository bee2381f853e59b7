package liveon.does.com.liveonagent.Fragment;

import liveon.does.com.liveonagent.Activity.CalculateFDActivity;
import liveon.does.com.liveonagent.R;

/**
 * FD calculator inputs: amount, tenure in months, yearly interest and simple or quarterly compound interest.
 */
public class CustomBottomSheetFD extends CalculatorSheet {

    @Override
    protected int layout() {
        return R.layout.bottom_sheet_fd;
    }

    @Override
    protected Class<?> result() {
        return CalculateFDActivity.class;
    }

    @Override
    protected Object[][] fields() {
        return new Object[][]{{R.id.et_amount, "fdamount"}, {R.id.et_tenure, "fdtenure"}, {R.id.et_interest, "interest"}};
    }

    @Override
    protected int methodOne() {
        return R.id.rb_compound;
    }
}
