package liveon.does.com.liveonagent;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;

import java.util.ArrayList;

import liveon.does.com.liveonagent.Activity.AcTransDetailsActivity;
import liveon.does.com.liveonagent.Activity.DailyMemberActivity;
import liveon.does.com.liveonagent.Activity.DailymemberDetailActivity;
import liveon.does.com.liveonagent.Activity.HomeActivity;
import liveon.does.com.liveonagent.Activity.LoanMemAccCollectionActivity;
import liveon.does.com.liveonagent.Activity.LoanMemDetailListActivity;
import liveon.does.com.liveonagent.Activity.LoanMemberListActivity;
import liveon.does.com.liveonagent.Activity.RDMemberDetails;
import liveon.does.com.liveonagent.Activity.SMemberDetails;
import liveon.does.com.liveonagent.Adapter.LoanMemDetailListAdapter;
import liveon.does.com.liveonagent.Adapter.RDMemListDetailAdapter;
import liveon.does.com.liveonagent.Adapter.RDmemberDetailAdapter;
import liveon.does.com.liveonagent.Adapter.SavingMemDetailAdapter;
import liveon.does.com.liveonagent.dao.RDmemberDetailDAO;

import static org.junit.Assert.assertEquals;

public class LoanDailyTest extends MemberTest {

    private static ArrayList<RDmemberDetailDAO> account(String accno, String typedId, String memberid, String typeid) {
        RDmemberDetailDAO dao = new RDmemberDetailDAO();
        dao.setAccno(accno);
        dao.setDaccno(typedId);
        dao.setMemberid(memberid);
        dao.setAcc_typeid(typeid);
        dao.setAcc_type("");
        dao.setLast_deposit("-");
        dao.setLast_amount("-");
        ArrayList<RDmemberDetailDAO> list = new ArrayList<>();
        list.add(dao);
        return list;
    }

    /** Taps the account row of one of the account-card adapters and opens the screen it starts. */
    private <T extends Activity> T transactions(Activity host, RecyclerView.Adapter<?> adapter, Class<T> type) throws Exception {
        RecyclerView rv = new RecyclerView(host);
        rv.setLayoutManager(new LinearLayoutManager(host));
        rv.setAdapter(adapter);
        row(rv, 0).findViewById(R.id.linlayout_det).performClick();
        T screen = follow(host, type);
        RecyclerView trn = screen.findViewById(R.id.rv_memtrn);
        waitFor(() -> trn.getAdapter().getItemCount() > 0);
        return screen;
    }

    private static String total(Activity a) {
        return text(a.getWindow().getDecorView(), R.id.tv_totamt);
    }

    private static int rows(Activity a) {
        return ((RecyclerView) a.findViewById(R.id.rv_memtrn)).getAdapter().getItemCount();
    }

    @Test
    public void loanDepositIsStoredShownAndListedOnItsTransactionScreen() throws Exception {
        LoanMemberListActivity list = openList(LoanMemberListActivity.class);
        assertEquals("M102 M104", names(list));
        LoanMemDetailListActivity detail = member(list, 0, LoanMemDetailListActivity.class);
        View card = card(detail, 0);
        assertEquals("LN3001", text(card, R.id.acc_No));

        deposit(card, "", "");
        assertEquals("Enter Amount!", ((EditText) dialog(R.id.et_price).findViewById(R.id.et_price)).getError().toString());
        dialog(R.id.btn_cancle).findViewById(R.id.btn_cancle).performClick();

        deposit(card, "250", "250");
        waitFor(() -> text(card, R.id.tv_totalBalance).equals("5250.00"));
        assertEquals("LN3001 250.00 5250.00", one("SELECT accountid || ' ' || damount || ' ' || closingbalance FROM deposit"));

        LoanMemAccCollectionActivity trn = transactions(detail, new LoanMemDetailListAdapter(detail, account("LN3001", "1", "102", "2")),
                LoanMemAccCollectionActivity.class);
        assertEquals(1, rows(trn));
        assertEquals("₹ 250.00", total(trn));

        // a total past what a float holds to the paisa still adds up exactly
        stub.update("INSERT INTO deposit (accountid, memberid, damount, trndate) VALUES ('LN3001', 102, 299750.01, NOW())");
        trn = transactions(detail, new LoanMemDetailListAdapter(detail, account("LN3001", "1", "102", "2")), LoanMemAccCollectionActivity.class);
        assertEquals(2, rows(trn));
        assertEquals("₹ 300000.01", total(trn));
    }

    @Test
    public void dailyAndLoanDailyDepositsAreStoredAndShown() throws Exception {
        DailyMemberActivity list = openList(DailyMemberActivity.class);
        assertEquals("M103 M104", names(list));
        DailymemberDetailActivity detail = member(list, 1, DailymemberDetailActivity.class);
        View card = card(detail, 0);
        assertEquals("LD5001", text(card, R.id.acc_No));
        deposit(card, "70", "70");
        waitFor(() -> text(card, R.id.tv_totalBalance).equals("770.00"));
        assertEquals("LD5001 70.00", one("SELECT accountid || ' ' || damount FROM deposit"));
        assertEquals("770.00", one("SELECT balance FROM account WHERE accountid = 'LD5001'"));

        // the loan LN3002 is not taken for the loan-daily account
        stub.update("INSERT INTO deposit (accountid, memberid, damount, trndate) VALUES ('LN3002', 104, 111, NOW())");
        card.findViewById(R.id.lay_detail).performClick();
        AcTransDetailsActivity month = follow(detail, AcTransDetailsActivity.class);
        waitFor(() -> rows(month) == 1);
        assertEquals("₹ 70.00", text(row(month.findViewById(R.id.rv_memtrn), 0), R.id.tv_amount));
    }

    @Test
    public void savingAndRdTransactionScreensListTheirAccountWithItsTotal() throws Exception {
        HomeActivity home = checkedIn();
        stub.update("INSERT INTO deposit (accountid, memberid, damount, trndate) VALUES ('SB1001', 101, 100, NOW()),"
                + " ('SB1001', 101, 50.5, NOW()), ('RD2001', 101, 300, NOW()), ('SB1002', 102, 999, NOW())");

        SMemberDetails saving = transactions(home, new SavingMemDetailAdapter(home, account("SB1001", "1", "101", "3")), SMemberDetails.class);
        assertEquals(2, rows(saving));
        assertEquals("₹ 150.5", total(saving));

        RDMemberDetails rd = transactions(home, new RDMemListDetailAdapter(home, account("RD2001", "1", "101", "4")), RDMemberDetails.class);
        assertEquals(1, rows(rd));
        assertEquals("₹ 300.0", total(rd));

        AcTransDetailsActivity month = transactions(home, new RDmemberDetailAdapter(home, account("RD2001", "1", "101", "4")), AcTransDetailsActivity.class);
        assertEquals(1, rows(month));
        assertEquals("RD A/c", text(month.getWindow().getDecorView(), R.id.tv_actype));
    }
}
