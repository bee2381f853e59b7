package liveon.does.com.liveonagent.Adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import liveon.does.com.liveonagent.R;
import liveon.does.com.liveonagent.dao.AgentWiseCollectionDAO;

/**
 * The agent's collections of a day, a page at a time: account, member and amount.
 */
public class AgentWiseCollectionAdapter extends PagedListAdapter<AgentWiseCollectionDAO> {

    public AgentWiseCollectionAdapter(RecyclerView recyclerView, List<AgentWiseCollectionDAO> collections, Activity activity) {
        super(recyclerView, collections, activity);
    }

    @Override
    protected int rowLayout() {
        return R.layout.agent_collection_row;
    }

    @Override
    protected void bind(View row, AgentWiseCollectionDAO collection) {
        ((TextView) row.findViewById(R.id.tv_accno)).setText(collection.getName() + "  " + collection.getAcctype());
        ((TextView) row.findViewById(R.id.tv_memname)).setText(collection.getMembername() + " " + collection.getHmembername());
        ((TextView) row.findViewById(R.id.tv_amount)).setText(collection.getAmount());
    }
}
