package liveon.does.com.liveonagent;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import liveon.does.com.liveonagent.Activity.CalculateFDActivity;
import liveon.does.com.liveonagent.Activity.CalculateLoanListActivity;
import liveon.does.com.liveonagent.Activity.CalculateRDActivity;
import liveon.does.com.liveonagent.Activity.CalculatorActivity;
import liveon.does.com.liveonagent.Activity.MilometerActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CalculatorExpenseTest extends StubTest {

    /** Opens a calculator from the menu tile, fills its sheet and answers the result screen. */
    private <T extends Activity> T calculate(int tile, Class<T> type, int method, String... values) throws Exception {
        CalculatorActivity menu = open(CalculatorActivity.class);
        GridView grid = menu.findViewById(R.id.gridview);
        shadowOf(grid).performItemClick(tile);
        T screen = follow(menu, type);
        click(screen, R.id.fab);
        int[] fields = {R.id.et_amount, R.id.et_tenure, R.id.et_interest, R.id.et_date};
        waitFor(() -> dialog(R.id.btn_calculate) != null);
        View sheet = dialog(R.id.btn_calculate);
        for (int i = 0; i < values.length; i++) {
            ((EditText) sheet.findViewById(fields[i])).setText(values[i]);
        }
        if (method != 0) ((RadioButton) sheet.findViewById(method)).setChecked(true);
        sheet.findViewById(R.id.btn_calculate).performClick();
        return follow(screen, type);
    }

    private static String shown(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    @Test
    public void fdMaturityIsSimpleOrQuarterlyCompound() throws Exception {
        signIn();
        assertEquals("11200", shown(calculate(2, CalculateFDActivity.class, 0, "10000", "18", "8"), R.id.maturityAmt_Tx));
        assertEquals("11262", shown(calculate(2, CalculateFDActivity.class, R.id.rb_compound, "10000", "18", "8"), R.id.maturityAmt_Tx));
        // under 3 months no quarter is complete, so no interest is added
        assertEquals("10000", shown(calculate(2, CalculateFDActivity.class, R.id.rb_compound, "10000", "2", "8"), R.id.maturityAmt_Tx));
    }

    @Test
    public void rdMaturityIsTheInstalmentsWithTheirInterest() throws Exception {
        signIn();
        assertEquals("12529", shown(calculate(1, CalculateRDActivity.class, 0, "1000", "12", "8"), R.id.maturityAmt_Tx));
    }

    @Test
    public void aReducingLoanListsItsInstalmentsAndTotals() throws Exception {
        signIn();
        CalculateLoanListActivity loan = calculate(3, CalculateLoanListActivity.class, R.id.rb_reducing, "100000", "12", "12", "2026-01-01");
        LinearLayout rows = loan.findViewById(R.id.lay_nextplaces);
        assertEquals(12, rows.getChildCount());
        long principal = 0;
        for (int i = 0; i < 12; i++) {
            assertEquals("8885", text(rows.getChildAt(i), R.id.emi_Tx));
            principal += Long.parseLong(text(rows.getChildAt(i), R.id.princEMI_Tx));
        }
        assertTrue(String.valueOf(principal), Math.abs(principal - 100000) <= 6);
        assertEquals("100000 6620", shown(loan, R.id.tot_princEMI_Tx) + " " + shown(loan, R.id.tot_intrEMI_Tx));
    }

    @Test
    public void anEmptySheetFieldIsRefused() throws Exception {
        signIn();
        CalculateRDActivity rd = open(CalculateRDActivity.class);
        click(rd, R.id.fab);
        waitFor(() -> dialog(R.id.btn_calculate) != null);
        View sheet = dialog(R.id.btn_calculate);
        ((EditText) sheet.findViewById(R.id.et_amount)).setText("1000");
        sheet.findViewById(R.id.btn_calculate).performClick();
        assertEquals("field is required", ((EditText) sheet.findViewById(R.id.et_tenure)).getError().toString());
        assertNull(shadowOf(rd).getNextStartedActivity());
    }

    @Test
    public void anExpenseIsStoredWithItsHeadAndListedAndAnEmptyAmountIsRefused() throws Exception {
        checkedIn();
        stub.update("INSERT INTO expense (empid, headid, amount, description, reading, expdate) VALUES (1, 3, 20, 'old', '90', '2026-01-02')");
        MilometerActivity expenses = open(MilometerActivity.class);
        RecyclerView rv = expenses.findViewById(R.id.expenseRv);
        waitFor(() -> rv.getAdapter().getItemCount() == 1 && ((Spinner) expenses.findViewById(R.id.head_spinner)).getCount() == 3);
        click(expenses, R.id.btn_add);
        assertEquals("Enter Amount", ((EditText) expenses.findViewById(R.id.et_amount)).getError().toString());

        ((Spinner) expenses.findViewById(R.id.head_spinner)).setSelection(0);
        type(expenses, R.id.et_amount, "450");
        type(expenses, R.id.et_reading, "12600");
        type(expenses, R.id.et_disc, "diesel");
        click(expenses, R.id.img_meter);
        shadowOf(expenses).receiveResult(startedForResult(expenses), Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888)));
        click(expenses, R.id.btn_add);
        waitFor(() -> rv.getAdapter().getItemCount() == 2);
        assertTrue(ShadowToast.showedToast("Expense added"));
        assertEquals("Fuel 450.00 12600 diesel TRUE", String.valueOf(sql("SELECT h.headname || ' ' || e.amount || ' ' || e.reading || ' ' || e.description"
                + " || ' ' || (e.milo_data IS NOT NULL) FROM expense e JOIN expensehead h ON h.headid = e.headid WHERE e.exp_id = 2").get(0).values().iterator().next()));
        assertEquals("Fuel", text(row(rv, 1), R.id.typeTv));
    }
}
