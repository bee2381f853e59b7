package liveon.does.com.liveonagent.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import liveon.does.com.liveonagent.Activity.DailyMemberActivity;
import liveon.does.com.liveonagent.R;
import liveon.does.com.liveonagent.Session.SessionManager;
import liveon.does.com.liveonagent.dao.TerritoryDAO;

/**
 * Feeds a searchable territory list in a RecyclerView to DailyMemberActivity. One list keeps every
 * territory, and a second holds what is on screen. The Filter computes the on-screen list from the
 * full one, and publishResults installs it and redraws. A tapped row passes its territory id and
 * name to the activity's onStatePopupClick.
 */
public class DropdownSearch7Adapter extends RecyclerView.Adapter<DropdownSearch7Adapter.ViewHolder> {
    Context context;
    View itemView;
    TerritoryDAO current;
    SessionManager sessionManager;

    /**
     * Every territory; queries always match against this whole list, so clearing text brings back
     * all rows.
     */
    private List<TerritoryDAO> stateDAOS;
    /**
     * On-screen list read by binding, taps and the item count; the filter swaps in a new one.
     */
    private List<TerritoryDAO> mFilteredList;

    class ViewHolder extends RecyclerView.ViewHolder {
        public TextView terryName;
        public LinearLayout terry;

        public ViewHolder(View view) {
            super(view);
            terryName = (TextView)view.findViewById(R.id.terryName);
            terry = (LinearLayout) view.findViewById(R.id.terry);

        }
    }

    public DropdownSearch7Adapter(Context context2, List<TerritoryDAO> blocks) {
        this.context = context2;
        stateDAOS = blocks;
        // Starts as the caller's list object, so all territories show until the user types.
        mFilteredList = blocks;
        sessionManager = new SessionManager(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Not attached here, because RecyclerView adds row views itself.
        itemView = LayoutInflater.from(context).inflate(R.layout.dropdown_list_raw, parent, false);
        return new ViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        current = mFilteredList.get(position);
        holder.terryName.setText(current.getTerritoryname());
        // Tapping throws a cast error unless the context is a DailyMemberActivity. The territory
        // is taken from the on-screen list when the tap happens, at the bound position.
        holder.terryName.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ((DailyMemberActivity) context).onStatePopupClick(mFilteredList.get(position).getTerritoryid(), mFilteredList.get(position).getTerritoryname());

            }
        });
    }

    @Override
    public int getItemCount() {
        return mFilteredList.size();
    }

    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                Log.e("charString",charString);
                List<TerritoryDAO> result;
                // An empty query returns the whole list again.
                if (charString.isEmpty()) {
                    result = stateDAOS;
                } else {

                    ArrayList<TerritoryDAO> filteredList = new ArrayList<>();

                    for (TerritoryDAO androidBaseVersion : stateDAOS) {
                        // Matches ignore case and keep source order: the query "an" keeps "Anand"
                        // and "Jalandhar" but drops "Surat".
                        if (androidBaseVersion.getTerritoryname().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(androidBaseVersion);
                        }
                    }

                    result = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Filter calls this on the UI thread after matching on a worker thread;
                // notifyDataSetChanged then rebinds rows from the new list.
                mFilteredList = (ArrayList<TerritoryDAO>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

}
