package liveon.does.com.liveonagent.Adapter;

import android.content.Context;

import java.util.ArrayList;

import liveon.does.com.liveonagent.Activity.WithdrawalFromActivity;
import liveon.does.com.liveonagent.dao.MemAcListDAO;

/**
 * Member accounts of the picked type, on the voucher form.
 */
public class DpSAccountListAdapter extends DpSearchListAdapter<MemAcListDAO> {

    public DpSAccountListAdapter(Context context, ArrayList<MemAcListDAO> items) {
        super(context, items);
    }

    @Override
    protected String name(MemAcListDAO item) {
        return item.getAccountname() + " " + item.getMembername() + " " + item.getSname();
    }

    @Override
    protected void pick(MemAcListDAO item) {
        ((WithdrawalFromActivity) context).onAccountPopupClick(item.getMemberid(), item.getMembername(), item.getAccountid(), item.getAccountname(), item.getCurbal());
    }
}
