/*
 * Lists territories in a RecyclerView with a name filter, like the dropdown used by the member
 * list. The full list stays in stateDAOS, and mFilteredList is what the adapter shows. It starts
 * as the same object and is replaced whenever getFilter publishes a result, followed by
 * notifyDataSetChanged. A row tap sends the territory id and name to CustomerListSearchActivity,
 * so the adapter must be created with that activity as its Context.
 */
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

import liveon.does.com.liveonagent.Activity.CustomerListSearchActivity;
import liveon.does.com.liveonagent.R;
import liveon.does.com.liveonagent.Session.SessionManager;
import liveon.does.com.liveonagent.dao.TerritoryDAO;

public class DropdownSearchAdapter extends RecyclerView.Adapter<DropdownSearchAdapter.ViewHolder> {
    Context context;
    SessionManager sessionManager;
    TerritoryDAO current;
    View view;
    private List<TerritoryDAO> stateDAOS, mFilteredList;

    public DropdownSearchAdapter(Context c, List<TerritoryDAO> stateDAOS) {
        this.context = c;
        this.stateDAOS = stateDAOS;
        // No copy is made here, so the shown list and the source list are one object until the
        // first filter result arrives.
        mFilteredList = stateDAOS;
        sessionManager = new SessionManager(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        view = LayoutInflater.from(context).inflate(R.layout.dropdown_list_raw, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // current holds only the row bound most recently; the click handler does not rely on it.
        current = mFilteredList.get(position);
        holder.terryName.setText(current.getTerritoryname());

        // The click reads mFilteredList at the bound position when the tap happens, so it uses the
        // list published most recently.
        holder.terryName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((CustomerListSearchActivity) context).onStatePopupClick(mFilteredList.get(position).getTerritoryid(), mFilteredList.get(position).getTerritoryname());
            }
        });
    }


    @Override
    public int getItemCount() {
        return mFilteredList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {


        public TextView terryName;
        public LinearLayout terry;


        public ViewHolder(View itemView) {
            super(itemView);

            terryName = (TextView) itemView.findViewById(R.id.terryName);
            terry = (LinearLayout) itemView.findViewById(R.id.terry);

        }
    }

    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // The matching is a plain substring test on lowercased text. For example, the
                // query "Pur" matches "Raipur" and "Purnia" but not "Patna".
                String charString = charSequence.toString();
                Log.e("charString", charString);
                List<TerritoryDAO> resultList;
                if (charString.isEmpty()) {

                    // An empty query gives back the source list itself rather than a new list.
                    resultList = stateDAOS;
                } else {

                    ArrayList<TerritoryDAO> filteredList = new ArrayList<>();

                    // case-insensitive match on the territory name
                    for (TerritoryDAO androidVersion : stateDAOS) {

                        if (androidVersion.getTerritoryname().toLowerCase().contains(charString.toLowerCase())) {

                            filteredList.add(androidVersion);
                        }
                    }

                    resultList = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = resultList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // For an empty query, values is the constructor's list, so the cast succeeds only
                // if that list is an ArrayList.
                mFilteredList = (ArrayList<TerritoryDAO>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

}
