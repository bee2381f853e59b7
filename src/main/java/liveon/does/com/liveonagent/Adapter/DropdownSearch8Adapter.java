/*
 * Shows territory names in a RecyclerView and narrows them with a text filter. The constructor
 * keeps the full list in stateDAOS and points mFilteredList at that same list. getFilter builds a
 * narrowed list from stateDAOS, and publishResults swaps it into mFilteredList before a full
 * refresh, so getItemCount and onBindViewHolder read whichever list was published last. Tapping a
 * row hands its territory id and name to the host activity, so the Context passed in must be an
 * AllTrnMemberListActivity.
 */
package liveon.does.com.liveonagent.Adapter;

import android.annotation.SuppressLint;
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

import liveon.does.com.liveonagent.Activity.AllTrnMemberListActivity;
import liveon.does.com.liveonagent.R;
import liveon.does.com.liveonagent.Session.SessionManager;
import liveon.does.com.liveonagent.dao.TerritoryDAO;

public class DropdownSearch8Adapter extends RecyclerView.Adapter<DropdownSearch8Adapter.ViewHolder> {
    Context context;
    SessionManager sessionManager;
    TerritoryDAO current;
    View view;
    private List<TerritoryDAO> stateDAOS, mFilteredList;

    public DropdownSearch8Adapter(Context c, List<TerritoryDAO> stateDAOS) {
        this.context = c;
        this.stateDAOS = stateDAOS;
        // Both fields point to the same list object rather than a copy, so every territory is
        // shown until a filter result is published.
        mFilteredList = stateDAOS;
        sessionManager = new SessionManager(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        view = LayoutInflater.from(context).inflate(R.layout.dropdown_list_raw, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // current is overwritten on every bind, so it only holds the row bound last; the click
        // handler below reads mFilteredList again instead of using it.
        current = mFilteredList.get(position);
        holder.terryName.setText(current.getTerritoryname());

        // The handler looks the row up in mFilteredList at click time using the position captured
        // when the row was bound; the cast throws ClassCastException if the adapter was built with
        // another kind of Context.
        holder.terryName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((AllTrnMemberListActivity) context).onStatePopupClick(mFilteredList.get(position).getTerritoryid(), mFilteredList.get(position).getTerritoryname());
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
                // For example, with names "East Zone" and "West", the query "ST" becomes "st" and
                // keeps both rows, while "zo" keeps only "East Zone".
                String charString = charSequence.toString();
                Log.e("charString", charString);
                List<TerritoryDAO> result;
                if (charString.isEmpty()) {

                    // An empty query publishes the original list itself, which restores every row.
                    result = stateDAOS;
                } else {

                    ArrayList<TerritoryDAO> filteredList = new ArrayList<>();

                    // case-insensitive match on the territory name
                    for (TerritoryDAO androidVersion : stateDAOS) {

                        if (androidVersion.getTerritoryname().toLowerCase().contains(charString.toLowerCase())) {

                            filteredList.add(androidVersion);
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
                // When the query was empty, values holds the list given to the constructor, so
                // this cast needs that list to be an ArrayList.
                mFilteredList = (ArrayList<TerritoryDAO>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

}
