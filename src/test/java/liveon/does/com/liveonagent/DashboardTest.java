package liveon.does.com.liveonagent;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import liveon.does.com.liveonagent.Activity.AcOpenTypeActivity;
import liveon.does.com.liveonagent.Activity.AddCustomerActivity;
import liveon.does.com.liveonagent.Activity.AgentCollPrintActivity;
import liveon.does.com.liveonagent.Activity.AllAcReportActivity;
import liveon.does.com.liveonagent.Activity.AllAccountMemberActivity;
import liveon.does.com.liveonagent.Activity.AllTrnMemberListActivity;
import liveon.does.com.liveonagent.Activity.AttendanceActivity;
import liveon.does.com.liveonagent.Activity.BulkSearchAgentCollActivity;
import liveon.does.com.liveonagent.Activity.CalculatorActivity;
import liveon.does.com.liveonagent.Activity.CollectionHistory;
import liveon.does.com.liveonagent.Activity.CustomerListSearchActivity;
import liveon.does.com.liveonagent.Activity.DailyMemberActivity;
import liveon.does.com.liveonagent.Activity.DailyReadingActivity;
import liveon.does.com.liveonagent.Activity.HomeActivity;
import liveon.does.com.liveonagent.Activity.LeadHomeActivity;
import liveon.does.com.liveonagent.Activity.LoanMemberListActivity;
import liveon.does.com.liveonagent.Activity.MilometerActivity;
import liveon.does.com.liveonagent.Activity.MpinActivity;
import liveon.does.com.liveonagent.Activity.NonKYCMemListActivity;
import liveon.does.com.liveonagent.Activity.RDMemberListActivity;
import liveon.does.com.liveonagent.Activity.SavingMemberActivity;
import liveon.does.com.liveonagent.Activity.UpdateSessionActivity;
import liveon.does.com.liveonagent.Activity.WithdrawalFromActivity;
import liveon.does.com.liveonagent.Server.Server;
import liveon.does.com.liveonagent.Session.SessionManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DashboardTest extends StubTest {

    /** The screen each seeded tile opens, in the tiles' order. */
    private static final Class<?>[] SCREENS = {AttendanceActivity.class, CalculatorActivity.class, SavingMemberActivity.class,
            RDMemberListActivity.class, LoanMemberListActivity.class, DailyMemberActivity.class, AllAccountMemberActivity.class,
            AllTrnMemberListActivity.class, AddCustomerActivity.class, CustomerListSearchActivity.class, NonKYCMemListActivity.class,
            AcOpenTypeActivity.class, WithdrawalFromActivity.class, LeadHomeActivity.class, CollectionHistory.class, CollectionHistory.class,
            AgentCollPrintActivity.class, BulkSearchAgentCollActivity.class, AllAcReportActivity.class, DailyReadingActivity.class,
            MilometerActivity.class, UpdateSessionActivity.class};

    private RecyclerView dashboard(HomeActivity home) throws Exception {
        RecyclerView rv = home.findViewById(R.id.dashboardRv);
        waitFor(() -> rv.getAdapter().getItemCount() == SCREENS.length);
        return rv;
    }

    private static Intent tap(HomeActivity home, RecyclerView rv, int tile) {
        row(rv, tile).findViewById(R.id.lay_card).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void gatedTilesWaitForCheckInAndThenEveryTileOpensItsScreen() throws Exception {
        HomeActivity home = signIn();
        RecyclerView rv = dashboard(home);
        assertEquals("Saving A/c", text(row(rv, 2), R.id.enameTv));
        assertNull(tap(home, rv, 2));
        assertEquals("Please Checkin First", ShadowToast.getTextOfLatestToast());
        assertEquals(AttendanceActivity.class.getName(), tap(home, rv, 0).getComponent().getClassName());

        type(home, R.id.et_reading, "100");
        click(home, R.id.btn_checkin);
        waitForToast("Checked in");
        for (int i = 0; i < SCREENS.length; i++) {
            assertEquals(text(row(rv, i), R.id.enameTv), SCREENS[i].getName(), tap(home, rv, i).getComponent().getClassName());
        }
    }

    @Test
    public void switchingSocietyStoresItsDatabaseAndTheNextRequestCarriesIt() throws Exception {
        HomeActivity home = checkedIn();
        RecyclerView rv = dashboard(home);
        UpdateSessionActivity update = open(UpdateSessionActivity.class, tap(home, rv, SCREENS.length - 1));
        click(update, R.id.territry_spinner);
        waitFor(() -> ((RecyclerView) dialog(R.id.stateRv).findViewById(R.id.stateRv)).getAdapter().getItemCount() == 2);
        ((EditText) dialog(R.id.searchStateEt).findViewById(R.id.searchStateEt)).setText("ajmer");
        RecyclerView societies = dialog(R.id.stateRv).findViewById(R.id.stateRv);
        waitFor(() -> societies.getAdapter().getItemCount() == 1);
        row(societies, 0).findViewById(R.id.terryName).performClick();
        waitForStart(update);
        MpinActivity mpin = follow(update, MpinActivity.class);
        assertEquals("liveon_ajmer", new SessionManager(mpin).getDatabase());

        type(mpin, R.id.et_mpin, "1234");
        click(mpin, R.id.btn_submit);
        HomeActivity again = follow(mpin, HomeActivity.class);
        dashboard(again);
        assertEquals("liveon_ajmer", HomeActivity.Database_Name);
        assertTrue(Server.form(new SessionManager(again), "dashboard").toString().contains("database=liveon_ajmer"));
    }
}
