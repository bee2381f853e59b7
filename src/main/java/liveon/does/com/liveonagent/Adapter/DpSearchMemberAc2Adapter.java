package liveon.does.com.liveonagent.Adapter;

import android.content.Context;

import java.util.ArrayList;

import liveon.does.com.liveonagent.Activity.BulkSearchAgentCollActivity;
import liveon.does.com.liveonagent.dao.DpSearchMemberAcDAO;

/**
 * Member accounts of the picked type, on the bulk collection screen.
 */
public class DpSearchMemberAc2Adapter extends DpSearchListAdapter<DpSearchMemberAcDAO> {

    public DpSearchMemberAc2Adapter(Context context, ArrayList<DpSearchMemberAcDAO> items) {
        super(context, items);
    }

    @Override
    protected String name(DpSearchMemberAcDAO item) {
        return item.getMembername() + " " + item.getAcname();
    }

    @Override
    protected void pick(DpSearchMemberAcDAO item) {
        ((BulkSearchAgentCollActivity) context).onMemberPopupClick(item.getMemeberid(), item.getMembername(), item.getAccountid(), item.getAcname(), item.getDepositmethodid());
    }
}
