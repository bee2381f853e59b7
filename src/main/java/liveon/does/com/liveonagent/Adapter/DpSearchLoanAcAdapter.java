package liveon.does.com.liveonagent.Adapter;

import android.content.Context;

import java.util.ArrayList;

import liveon.does.com.liveonagent.Activity.DailyAcFromActivity;
import liveon.does.com.liveonagent.dao.Spinner_3_DAO;

/**
 * The picked member's loan accounts, on the daily account form.
 */
public class DpSearchLoanAcAdapter extends DpSearchListAdapter<Spinner_3_DAO> {

    public DpSearchLoanAcAdapter(Context context, ArrayList<Spinner_3_DAO> items) {
        super(context, items);
    }

    @Override
    protected String name(Spinner_3_DAO item) {
        return item.getName_spinner_3();
    }

    @Override
    protected void pick(Spinner_3_DAO item) {
        ((DailyAcFromActivity) context).onLoanAcPopupClick(item.getId_spinner_3(), item.getName_spinner_3());
    }
}
