package liveon.does.com.liveonagent.Adapter;

import android.content.Context;

import java.util.ArrayList;

import liveon.does.com.liveonagent.Activity.DailyAcFromActivity;
import liveon.does.com.liveonagent.dao.Spinner_2_DAO;

/**
 * Account types to pick on the daily account form.
 */
public class DpSearchActypeAdapter extends DpSearchListAdapter<Spinner_2_DAO> {

    public DpSearchActypeAdapter(Context context, ArrayList<Spinner_2_DAO> items) {
        super(context, items);
    }

    @Override
    protected String name(Spinner_2_DAO item) {
        return item.getName_spinner_2();
    }

    @Override
    protected void pick(Spinner_2_DAO item) {
        ((DailyAcFromActivity) context).onActypePopupClick(item.getId_spinner_2(), item.getName_spinner_2());
    }
}
