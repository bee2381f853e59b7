package liveon.does.com.liveonagent.Adapter;

import android.content.Context;

import java.util.ArrayList;

import liveon.does.com.liveonagent.Activity.WithdrawalFromActivity;
import liveon.does.com.liveonagent.dao.Spinner_5_DAO;

/**
 * Transaction types to pick on the voucher form.
 */
public class DpSTransactionListAdapter extends DpSearchListAdapter<Spinner_5_DAO> {

    public DpSTransactionListAdapter(Context context, ArrayList<Spinner_5_DAO> items) {
        super(context, items);
    }

    @Override
    protected String name(Spinner_5_DAO item) {
        return item.getName_spinner_5();
    }

    @Override
    protected void pick(Spinner_5_DAO item) {
        ((WithdrawalFromActivity) context).onTransactionPopupClick(item.getId_spinner_5(), item.getName_spinner_5());
    }
}
