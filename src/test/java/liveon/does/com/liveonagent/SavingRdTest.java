package liveon.does.com.liveonagent;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import liveon.does.com.liveonagent.Activity.AcTransDetailsActivity;
import liveon.does.com.liveonagent.Activity.RDMemDetailActivity;
import liveon.does.com.liveonagent.Activity.RDMemberListActivity;
import liveon.does.com.liveonagent.Activity.SavingMemDetailActivity;
import liveon.does.com.liveonagent.Activity.SavingMemberActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SavingRdTest extends MemberTest {

    private SavingMemberActivity savingList() throws Exception {
        return openList(SavingMemberActivity.class);
    }

    @Test
    public void savingSearchMatchesTextAndTerritory() throws Exception {
        SavingMemberActivity a = savingList();
        assertEquals("M101 M102 M103", names(a));

        type(a, R.id.searchMemEt, "sharma");
        waitFor(() -> names(a).equals("M101 M103"));

        click(a, R.id.territry_spinner);
        waitFor(() -> ((RecyclerView) dialog(R.id.stateRv).findViewById(R.id.stateRv)).getAdapter().getItemCount() == 3);
        row(dialog(R.id.stateRv).findViewById(R.id.stateRv), 2).findViewById(R.id.terryName).performClick();
        waitFor(() -> names(a).equals("M103"));
        assertEquals("2", new liveon.does.com.liveonagent.Session.SessionManager(a).getTerritoryId());
    }

    @Test
    public void savingDepositsAreStoredAndTheCardAndNextListShowTheBalance() throws Exception {
        SavingMemDetailActivity detail = member(savingList(), 0, SavingMemDetailActivity.class);
        View card = card(detail, 0);
        assertEquals("SB1001", text(card, R.id.acc_No));
        assertEquals("1000.00", text(card, R.id.tv_totalBalance));

        deposit(card, "200", "200");
        waitForToast("Successfully Sent");
        deposit(card, "300", "300");
        waitFor(() -> one("SELECT COUNT(*) FROM notification WHERE action = 'notificationmember'").equals("2"));
        assertEquals("1500.00", text(card, R.id.tv_totalBalance));
        assertEquals("300.00", text(card, R.id.tv_lastAmount));
        assertEquals(1500.0, ((Number) sql("SELECT balance FROM account WHERE accountid = 'SB1001'").get(0).get("balance")).doubleValue(), 0);

        SavingMemberActivity next = open(SavingMemberActivity.class);
        waitFor(() -> list(next).getAdapter() != null && names(next).length() > 0);
        View again = card(member(next, 0, SavingMemDetailActivity.class), 0);
        assertEquals("1500.00", text(again, R.id.tv_totalBalance));
        assertEquals("300.00", text(again, R.id.tv_lastAmount));
    }

    @Test
    public void differentOrMissingAmountsAreRefused() throws Exception {
        View card = card(member(savingList(), 0, SavingMemDetailActivity.class), 0);
        deposit(card, "200", "250");
        assertEquals("Enter Correct Amount!", ((EditText) dialog(R.id.et_cprice).findViewById(R.id.et_cprice)).getError().toString());
        ((EditText) dialog(R.id.et_price).findViewById(R.id.et_price)).setText("");
        dialog(R.id.btn_sub).findViewById(R.id.btn_sub).performClick();
        assertEquals("Enter Amount!", ((EditText) dialog(R.id.et_price).findViewById(R.id.et_price)).getError().toString());
        assertEquals(0, sql("SELECT * FROM deposit").size());
    }

    @Test
    public void remarkAndNotificationAreStored() throws Exception {
        View card = card(member(savingList(), 1, SavingMemDetailActivity.class), 0);
        card.findViewById(R.id.img_remark).performClick();
        waitFor(() -> ((RecyclerView) dialog(R.id.recycler_pay).findViewById(R.id.recycler_pay)).getAdapter().getItemCount() == 3);
        row(dialog(R.id.recycler_pay).findViewById(R.id.recycler_pay), 1).findViewById(R.id.txt_remarkName).performClick();
        waitForToast("Remark saved");
        assertEquals("102 SB1002 2 Will pay tomorrow", one("SELECT memberid || ' ' || accountid || ' ' || remarktypeid || ' ' || remark FROM payremark"));

        assertEquals(View.GONE, card.findViewById(R.id.img_message).getVisibility());
        deposit(card, "50", "50");
        waitForToast("Successfully Sent");
        card.findViewById(R.id.img_message).performClick();
        waitFor(() -> one("SELECT COUNT(*) FROM notification WHERE action = 'notifymember'").equals("1"));
        assertEquals("102 SB1002 50.00", one("SELECT memberid || ' ' || accountno || ' ' || amount FROM notification WHERE action = 'notifymember'"));
    }

    @Test
    public void monthlyTransactionsListWhatWasDepositedWithItsTotal() throws Exception {
        SavingMemDetailActivity detail = member(savingList(), 0, SavingMemDetailActivity.class);
        View card = card(detail, 0);
        deposit(card, "200", "200");
        waitForToast("Successfully Sent");
        deposit(card, "50", "50");
        waitFor(() -> text(card, R.id.tv_totalBalance).equals("1250.00"));
        stub.update("INSERT INTO deposit (accountid, memberid, damount, trndate) VALUES ('SB1001', 101, 999, '2020-01-05 12:30:00')");

        card.findViewById(R.id.lay_detail).performClick();
        AcTransDetailsActivity trans = follow(detail, AcTransDetailsActivity.class);
        RecyclerView rv = trans.findViewById(R.id.rv_memtrn);
        waitFor(() -> rv.getAdapter().getItemCount() == 2);
        assertEquals("250.00", text(trans.getWindow().getDecorView(), R.id.tv_totamt).replaceAll("[^0-9.]", ""));
        assertEquals("₹ 50.00", text(row(rv, 1), R.id.tv_amount));

        click(trans, R.id.calendarLay);
        NumberPicker[] wheels = wheels(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        wheels[0].setValue(1);
        wheels[1].setValue(2020);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> rv.getAdapter().getItemCount() == 1);
        assertEquals("₹ 999.00", text(row(rv, 0), R.id.tv_amount));
        // a deposit in the noon hour is shown as after noon
        assertEquals("05/01/2020 12:30 PM", text(row(rv, 0), R.id.tv_trndate));
    }

    private static NumberPicker[] wheels(View root) {
        java.util.List<NumberPicker> found = new java.util.ArrayList<>();
        java.util.ArrayDeque<View> todo = new java.util.ArrayDeque<>(Collections.singleton(root));
        while (!todo.isEmpty()) {
            View v = todo.pop();
            if (v instanceof NumberPicker) found.add((NumberPicker) v);
            else if (v instanceof android.view.ViewGroup) {
                for (int i = ((android.view.ViewGroup) v).getChildCount() - 1; i >= 0; i--) todo.push(((android.view.ViewGroup) v).getChildAt(i));
            }
        }
        return found.toArray(new NumberPicker[0]);
    }

    @Test
    public void receiptIsPrintedWithMemberAmountAndCopyNumberAndTheCountRises() throws Exception {
        SavingMemDetailActivity detail = member(savingList(), 0, SavingMemDetailActivity.class);
        Printer printer = connectPrinter(detail);
        View card = card(detail, 0);
        deposit(card, "200", "200");
        waitForToast("Successfully Sent");

        card.findViewById(R.id.img_printer).performClick();
        dialog(R.id.mPrint).findViewById(R.id.mPrint).performClick();
        waitFor(() -> printer.text().contains("Copy No"));
        waitFor(() -> printer.text().contains("Asha Sharma") && printer.text().contains("1200.00"));
        String receipt = printer.text();
        assertTrue(receipt, receipt.contains("200.00") && receipt.contains("LiveOn Co-op Credit Society"));
        assertTrue(receipt, receipt.matches("(?s).*Copy No\\s*:?\\s*1.*"));
        assertEquals("1", one("SELECT printno FROM deposit"));

        // a reprint of a deposit made after noon gives its time on the 12-hour clock
        stub.update("UPDATE deposit SET trndate = DATEADD('MINUTE', 14 * 60 + 5, CAST(CAST(trndate AS DATE) AS TIMESTAMP))");
        printer.bytes.reset();
        dialog(R.id.mPrint).findViewById(R.id.mPrint).performClick();
        waitFor(() -> one("SELECT printno FROM deposit").equals("2"));
        waitFor(() -> printer.text().contains("Copy No"));
        assertTrue(printer.text(), printer.text().contains("02:05 PM"));
    }

    @Test
    public void rdSearchAndDepositWork() throws Exception {
        RDMemberListActivity a = openList(RDMemberListActivity.class);
        assertEquals("M101 M104", names(a));
        type(a, R.id.searchMemEt, "deepa");
        waitFor(() -> names(a).equals("M104"));

        View card = card(member(a, 0, RDMemDetailActivity.class), 0);
        assertEquals("RD2002", text(card, R.id.acc_No));
        deposit(card, "100", "100");
        waitFor(() -> text(card, R.id.tv_totalBalance).equals("1300.00"));
        assertEquals("RD2002 100.00 1300.00", one("SELECT accountid || ' ' || damount || ' ' || closingbalance FROM deposit"));
    }

}
