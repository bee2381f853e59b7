package liveon.does.com.liveonagent.Fragment;

import liveon.does.com.liveonagent.Activity.CalculateRDActivity;
import liveon.does.com.liveonagent.R;

/**
 * RD calculator inputs: monthly instalment, tenure in months and yearly interest.
 */
public class CustomBottomSheetRD extends CalculatorSheet {

    @Override
    protected int layout() {
        return R.layout.bottom_sheet_rd;
    }

    @Override
    protected Class<?> result() {
        return CalculateRDActivity.class;
    }

    @Override
    protected Object[][] fields() {
        return new Object[][]{{R.id.et_amount, "month_install"}, {R.id.et_tenure, "rdtenure"}, {R.id.et_interest, "interest"}};
    }
}
