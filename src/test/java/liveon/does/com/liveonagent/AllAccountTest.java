package liveon.does.com.liveonagent;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;

import java.util.Collections;

import liveon.does.com.liveonagent.Activity.AllAccountMemDetailActivity;
import liveon.does.com.liveonagent.Activity.AllAccountMemberActivity;
import liveon.does.com.liveonagent.Activity.AllTrnMemAccDetailActivity;
import liveon.does.com.liveonagent.Activity.AllTrnMemAccountActivity;
import liveon.does.com.liveonagent.Activity.AllTrnMemberListActivity;
import liveon.does.com.liveonagent.Activity.DeviceListActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class AllAccountTest extends MemberTest {

    @Test
    public void allAccountListMatchesTextAndTerritory() throws Exception {
        AllAccountMemberActivity a = openList(AllAccountMemberActivity.class);
        assertEquals("M101 M102 M103 M104", names(a));
        type(a, R.id.searchMemEt, "sharma");
        waitFor(() -> names(a).equals("M101 M103"));
        click(a, R.id.territry_spinner);
        waitFor(() -> ((RecyclerView) dialog(R.id.stateRv).findViewById(R.id.stateRv)).getAdapter().getItemCount() == 3);
        row(dialog(R.id.stateRv).findViewById(R.id.stateRv), 1).findViewById(R.id.terryName).performClick();
        waitFor(() -> names(a).equals("M101"));
    }

    @Test
    public void savingAndRdDepositsOfOneMemberReachTheirAccounts() throws Exception {
        AllAccountMemDetailActivity detail = member(openList(AllAccountMemberActivity.class), 0, AllAccountMemDetailActivity.class);
        View rd = card(detail, 0), saving = card(detail, 1);
        assertEquals("RD2001 SB1001", text(rd, R.id.acc_No) + " " + text(saving, R.id.acc_No));
        deposit(saving, "100", "100");
        waitFor(() -> text(saving, R.id.tv_totalBalance).equals("1100.00"));
        deposit(saving, "60", "60");
        waitFor(() -> text(saving, R.id.tv_lastAmount).equals("60.00"));
        assertEquals("1100.00 1160.00", text(saving, R.id.preAmount_tx) + " " + text(saving, R.id.tv_totalBalance));
        deposit(rd, "200", "200");
        waitFor(() -> text(rd, R.id.tv_totalBalance).equals("3200.00"));
        assertEquals("SB1001 100.00 1100.00", one("SELECT accountid || ' ' || damount || ' ' || closingbalance FROM deposit ORDER BY depositid"));
        assertEquals("3200.00", one("SELECT balance FROM account WHERE accountid = 'RD2001'"));
    }

    private AllTrnMemAccountActivity allTrnCards() throws Exception {
        stub.update("INSERT INTO deposit (accountid, memberid, damount, closingbalance, trndate) VALUES ('SB1001', 101, 75, 1075, NOW())");
        return member(openList(AllTrnMemberListActivity.class), 0, AllTrnMemAccountActivity.class);
    }

    @Test
    public void allTransactionListOpensTheCardsAndTheMonthsTransactions() throws Exception {
        AllTrnMemAccountActivity cards = allTrnCards();
        View saving = card(cards, 1);
        assertEquals("SB1001", text(saving, R.id.acc_No));
        saving.findViewById(R.id.lay_detail).performClick();
        AllTrnMemAccDetailActivity month = follow(cards, AllTrnMemAccDetailActivity.class);
        RecyclerView rv = month.findViewById(R.id.rv_memtrn);
        waitFor(() -> rv.getAdapter().getItemCount() == 1);
        assertEquals("₹ 75.00", text(row(rv, 0), R.id.tv_amount));
        assertEquals("Saving A/c", text(month.getWindow().getDecorView(), R.id.tv_actype));
    }

    @Test
    public void printerConnectionReachesThePairedBluetoothPrinter() throws Exception {
        AllTrnMemAccountActivity cards = allTrnCards();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice printer = adapter.getRemoteDevice("00:11:22:33:44:66");
        shadowOf(printer).setName("Counter Printer");
        shadowOf(adapter).setBondedDevices(Collections.singleton(printer));

        View saving = card(cards, 1);
        assertEquals(View.VISIBLE, saving.findViewById(R.id.img_printer).getVisibility());
        saving.findViewById(R.id.img_printer).performClick();
        dialog(R.id.Scan).findViewById(R.id.Scan).performClick();
        Intent pick = startedForResult(cards);
        DeviceListActivity devices = open(DeviceListActivity.class, pick);
        shadowOf((ListView) devices.findViewById(R.id.paired_devices)).performItemClick(0);
        assertEquals("00:11:22:33:44:66", shadowOf(devices).getResultIntent().getStringExtra("DeviceAddress"));
        shadowOf(cards).receiveResult(pick, Activity.RESULT_OK, shadowOf(devices).getResultIntent());
        waitForToast("DeviceConnected");
    }
}
