package liveon.does.com.liveonagent.Adapter;

import android.content.Context;

import java.util.ArrayList;

import liveon.does.com.liveonagent.Activity.BulkSearchAgentCollActivity;
import liveon.does.com.liveonagent.dao.AccountTypeDAO;

/**
 * Account types to pick on the bulk collection screen.
 */
public class AccountType3Adapter extends DpSearchListAdapter<AccountTypeDAO> {

    public AccountType3Adapter(Context context, ArrayList<AccountTypeDAO> items) {
        super(context, items);
    }

    @Override
    protected String name(AccountTypeDAO item) {
        return item.getAccounttypename();
    }

    @Override
    protected void pick(AccountTypeDAO item) {
        ((BulkSearchAgentCollActivity) context).onStatePopupClick(item.getAccounttypeid(), item.getAccounttypename());
    }
}
