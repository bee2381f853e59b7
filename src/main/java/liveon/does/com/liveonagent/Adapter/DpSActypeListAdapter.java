package liveon.does.com.liveonagent.Adapter;

import android.content.Context;

import java.util.ArrayList;

import liveon.does.com.liveonagent.Activity.WithdrawalFromActivity;
import liveon.does.com.liveonagent.dao.Spinner_4_DAO;

/**
 * Account types to pick on the voucher form.
 */
public class DpSActypeListAdapter extends DpSearchListAdapter<Spinner_4_DAO> {

    public DpSActypeListAdapter(Context context, ArrayList<Spinner_4_DAO> items) {
        super(context, items);
    }

    @Override
    protected String name(Spinner_4_DAO item) {
        return item.getName_spinner_4();
    }

    @Override
    protected void pick(Spinner_4_DAO item) {
        ((WithdrawalFromActivity) context).onActypePopupClick(item.getId_spinner_4(), item.getName_spinner_4());
    }
}
