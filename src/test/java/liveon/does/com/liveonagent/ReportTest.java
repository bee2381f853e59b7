package liveon.does.com.liveonagent;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import liveon.does.com.liveonagent.Activity.AgentCollPrintActivity;
import liveon.does.com.liveonagent.Activity.AllAcReportActivity;
import liveon.does.com.liveonagent.Activity.AttendanceActivity;
import liveon.does.com.liveonagent.Activity.BulkSearchAgentCollActivity;
import liveon.does.com.liveonagent.Activity.CollectionHistory;
import liveon.does.com.liveonagent.Activity.DailyReadingActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ReportTest extends StubTest {

    private static String today(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    private static String screen(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private String one(String query) throws Exception {
        return String.valueOf(sql(query).get(0).values().iterator().next());
    }

    /** Deposits of today by agent 1: saving 100, RD 50, daily 30, loan-daily 20. */
    private void depositsOfToday() throws Exception {
        stub.update("INSERT INTO deposit (accountid, memberid, empid, damount, trndate) VALUES ('SB1001', 101, 1, 100, LOCALTIMESTAMP(0)),"
                + " ('RD2001', 101, 1, 50, LOCALTIMESTAMP(0)), ('DD4001', 103, 1, 30, LOCALTIMESTAMP(0)), ('LD5001', 104, 1, 20, LOCALTIMESTAMP(0)),"
                + " ('SB1002', 102, 1, 999, DATEADD('DAY', -3, LOCALTIMESTAMP(0)))");
    }

    @Test
    public void attendanceShowsTheDayCheckedIn() throws Exception {
        checkedIn();
        AttendanceActivity a = open(AttendanceActivity.class);
        RecyclerView rv = a.findViewById(R.id.attendaceRv);
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 1);
        assertEquals(today("dd-MM-yyyy"), text(row(rv, 0), R.id.dateTv));
    }

    @Test
    public void readingsListTheStoredCheckInsBetweenTheDates() throws Exception {
        checkedIn();
        stub.update("INSERT INTO reading (empid, reading, checkinstatus, add_date) VALUES (1, '90', '2', DATEADD('DAY', -5, LOCALTIMESTAMP(0)))");
        // three pages of today's readings: the list pages on to the last
        for (int i = 1; i < 25; i++) {
            stub.update("INSERT INTO reading (empid, reading, checkinstatus, add_date) VALUES (1, ?, '2', LOCALTIMESTAMP(0))", String.valueOf(100 + i));
        }
        DailyReadingActivity a = open(DailyReadingActivity.class);
        RecyclerView rv = a.findViewById(R.id.readingRv);
        // each layout of the list's end asks for its next page
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0 && row(rv, 0) != null && rv.getAdapter().getItemCount() == 25);
        waitForToast("More Data not Found");
        assertEquals("100 Check In", text(row(rv, 0), R.id.readingTv) + " " + text(row(rv, 0), R.id.statusTv));
        assertEquals("124 Check Out", text(row(rv, 24), R.id.readingTv) + " " + text(row(rv, 24), R.id.statusTv));
    }

    @Test
    public void collectionTotalsAddUpTheDaysDepositsByType() throws Exception {
        checkedIn();
        depositsOfToday();
        CollectionHistory a = open(CollectionHistory.class, new Intent(RuntimeEnvironment.getApplication(), CollectionHistory.class)
                .putExtra("Request", "Collection"));
        waitFor(() -> screen(a, R.id.tvcoll_totamt).equals("₹ 200.0"));
        assertEquals("₹ 100.0 ₹ 50.0 ₹ 30.0 ₹ 20.0", screen(a, R.id.tvcoll_totsaving) + " " + screen(a, R.id.tvcoll_totrd)
                + " " + screen(a, R.id.tvcoll_totdaily) + " " + screen(a, R.id.txt_totloandaily));
        // the loan rows start hidden; tapping the totals shows them, tapping again hides them
        for (String shown : new String[]{"Hide", "Show"}) {
            click(a, R.id.lay_more);
            assertEquals(shown, screen(a, R.id.txt_hide));
            int visibility = shown.equals("Hide") ? View.VISIBLE : View.GONE;
            for (int row : new int[]{R.id.lay_more1, R.id.lay_more2, R.id.lay_more3}) {
                assertEquals(visibility, a.findViewById(row).getVisibility());
            }
        }
    }

    @Test
    public void theAgentsCollectionPrintsItsRows() throws Exception {
        checkedIn();
        depositsOfToday();
        AgentCollPrintActivity a = open(AgentCollPrintActivity.class);
        RecyclerView rv = a.findViewById(R.id.recycler_list);
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() >= 4);
        assertTrue(text(row(rv, 0), R.id.tv_accno).startsWith("SB1001"));
        Printer printer = connectPrinter(a);
        print(a, printer, 1);
        String receipt = printer.text();
        assertTrue(receipt, receipt.contains("SB1001") && receipt.contains("LD5001") && receipt.contains("200.00"));
        // a picked account type narrows the list and the receipt to that type
        pick(a, R.id.ac_spinner, "Saving");
        waitFor(() -> rv.getAdapter().getItemCount() == 1 && text(row(rv, 0), R.id.tv_accno).startsWith("SB1001"));
        print(a, printer, 2);
        String saving = printer.text().substring(receipt.length());
        assertTrue(saving, saving.contains("Agent : Saving A/c") && saving.contains("SB1001") && !saving.contains("LD5001") && saving.contains("100.00"));
        // a day with no collections prints no receipt, not the last day's rows
        click(a, R.id.tv_date);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -10);
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> screen(a, R.id.tv_date).equals(new SimpleDateFormat("yyyy-MM-dd").format(day.getTime())));
        String printed = printer.text();
        print(a, printer, 3);
        assertFalse(printer.text().substring(printed.length()).contains("Total Amount"));
    }

    /** Opens the print pop-up, presses Print once its rows are in, and waits for the print to end. */
    private void print(AgentCollPrintActivity a, Printer printer, int prints) throws Exception {
        int shown = ShadowDialog.getShownDialogs().size();
        click(a, R.id.img_print);
        // the day's rows come with the print dialog: print once its loading is over
        waitFor(() -> ShadowDialog.getShownDialogs().stream().skip(shown).anyMatch(d -> d instanceof ProgressDialog)
                && ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
        dialog(R.id.mPrint).findViewById(R.id.mPrint).performClick();
        waitFor(() -> printer.flushes == prints);
    }

    /** Picks, in a form's pop-up list, the row whose text starts with the given text. */
    private void pick(Activity form, int field, String label) throws Exception {
        click(form, field);
        waitFor(() -> {
            RecyclerView rv = dialog(R.id.stateRv).findViewById(R.id.stateRv);
            for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
                if (text(row(rv, i), R.id.terryName).startsWith(label)) return true;
            }
            return false;
        });
        RecyclerView rv = dialog(R.id.stateRv).findViewById(R.id.stateRv);
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            if (text(row(rv, i), R.id.terryName).startsWith(label)) {
                row(rv, i).findViewById(R.id.terryName).performClick();
                return;
            }
        }
    }

    @Test
    public void aBulkSaveOfTwoRowsStoresTwoDepositsAndAnEmptyAmountIsRefused() throws Exception {
        checkedIn();
        BulkSearchAgentCollActivity a = open(BulkSearchAgentCollActivity.class);
        pick(a, R.id.territry_spinner, "Saving");
        pick(a, R.id.layMember, "Bharat");
        click(a, R.id.button1);
        assertEquals("Enter Amount", ShadowToast.getTextOfLatestToast());
        type(a, R.id.amount_et, "60");
        click(a, R.id.button1);
        pick(a, R.id.layMember, "Chetan");
        type(a, R.id.amount_et, "40");
        click(a, R.id.button1);
        assertEquals(2, ((ListView) a.findViewById(R.id.listView1)).getAdapter().getCount());
        click(a, R.id.button2);
        View confirm = dialog(R.id.confirm_txt);
        assertEquals("100.00", text(confirm, R.id.totamountTxt));
        confirm.findViewById(R.id.confirm_txt).performClick();
        waitForToast("Transaction Successful");
        assertEquals("SB1002 60.00, SB1003 40.00", one("SELECT LISTAGG(accountid || ' ' || damount, ', ') WITHIN GROUP (ORDER BY accountid) FROM deposit"));
        assertEquals(today("yyyy-MM-dd"), one("SELECT DISTINCT CAST(CAST(trndate AS DATE) AS VARCHAR) FROM deposit"));
    }

    @Test
    public void theAccountCountsMatchTheStoredAccounts() throws Exception {
        checkedIn();
        stub.update("INSERT INTO account (accountid, typedid, memberid, acctypeid, actype, balance) VALUES ('FD7001', 1, 101, 5, 'fd', 10000)");
        AllAcReportActivity a = open(AllAcReportActivity.class);
        waitFor(() -> screen(a, R.id.tot_savingac).equals("3"));
        assertEquals("1 1 2 3 2 1", screen(a, R.id.tot_dailyac) + " " + screen(a, R.id.tot_loandailyac) + " " + screen(a, R.id.tot_loanac)
                + " " + screen(a, R.id.tot_savingac) + " " + screen(a, R.id.tot_rdac) + " " + screen(a, R.id.tot_fdac));
    }
}
