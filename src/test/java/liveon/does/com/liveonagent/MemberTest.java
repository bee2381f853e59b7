package liveon.does.com.liveonagent;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

/** Drives the member lists and the member-account cards. */
public abstract class MemberTest extends StubTest {

    protected RecyclerView list(Activity a) {
        return a.findViewById(R.id.memmerRv);
    }

    protected String names(Activity a) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < list(a).getAdapter().getItemCount(); i++) {
            View row = row(list(a), i);
            if (row.findViewById(R.id.tv_memberno) != null) b.append(text(row, R.id.tv_memberno)).append(' ');
        }
        return b.toString().trim();
    }

    /** Checked in, the member list open and its first page shown. */
    protected <T extends Activity> T openList(Class<T> type) throws Exception {
        checkedIn();
        T a = open(type);
        waitFor(() -> list(a).getAdapter() != null && names(a).length() > 0);
        return a;
    }

    /** Opens the detail screen of the member in row `position` of a member list. */
    protected <T extends Activity> T member(Activity list, int position, Class<T> type) {
        row(list(list), position).findViewById(R.id.lay_main).performClick();
        return follow(list, type);
    }

    protected View card(Activity detail, int i) {
        return ((LinearLayout) detail.findViewById(R.id.lay_nextdata)).getChildAt(i);
    }

    protected void deposit(View card, String amount, String again) throws Exception {
        card.findViewById(R.id.img_pay).performClick();
        View d = dialog(R.id.et_price);
        ((EditText) d.findViewById(R.id.et_price)).setText(amount);
        ((EditText) d.findViewById(R.id.et_cprice)).setText(again);
        d.findViewById(R.id.btn_sub).performClick();
    }

    protected String one(String query) {
        try {
            return String.valueOf(sql(query).get(0).values().iterator().next());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
