package liveon.does.com.liveonagent.Adapter;

import android.content.Context;

import java.util.ArrayList;

import liveon.does.com.liveonagent.Activity.AgentCollPrintActivity;
import liveon.does.com.liveonagent.dao.Spinner_4_DAO;

/**
 * Account types to pick on the agent collection print screen.
 */
public class AcTypeListAdapter extends DpSearchListAdapter<Spinner_4_DAO> {

    public AcTypeListAdapter(Context context, ArrayList<Spinner_4_DAO> items) {
        super(context, items);
    }

    @Override
    protected String name(Spinner_4_DAO item) {
        return item.getName_spinner_4();
    }

    @Override
    protected void pick(Spinner_4_DAO item) {
        ((AgentCollPrintActivity) context).onMemberPopupClick(item.getId_spinner_4(), item.getName_spinner_4());
    }
}
