/*
 * Shows a searchable pop-up list of Spinner_1_DAO entries, one row per entry with its name.
 * stateDAOS is the complete list and mFilteredList the part on screen, and both begin as the list
 * passed to the constructor. The Filter from getFilter narrows mFilteredList to names containing
 * the typed text, ignoring case, and then refreshes the rows. Tapping a name delivers that entry's
 * id and name to DailyAcFromActivity.onTerritoryPopupClick, so the adapter must receive that
 * activity as its context.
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

import liveon.does.com.liveonagent.Activity.DailyAcFromActivity;
import liveon.does.com.liveonagent.R;
import liveon.does.com.liveonagent.Session.SessionManager;
import liveon.does.com.liveonagent.dao.Spinner_1_DAO;

public class DpSearchTerritoryAdapter  extends RecyclerView.Adapter<DpSearchTerritoryAdapter.ViewHolder> {

    Context context;
    View itemView;
    Spinner_1_DAO current;
    /**
     * Master list that every search reads from; this class never alters it.
     */
    private List<Spinner_1_DAO> stateDAOS;
    /**
     * List behind the visible rows; positions and the item count refer to it.
     */
    private List<Spinner_1_DAO> mFilteredList ;
    SessionManager sessionManager;

    class ViewHolder extends RecyclerView.ViewHolder {
        public TextView terryName;
        public LinearLayout terry;

        public ViewHolder(View view) {
            super(view);
            terryName = (TextView) view.findViewById(R.id.terryName);
            terry = (LinearLayout) view.findViewById(R.id.terry);

        }
    }

    /**
     * Holds the caller's list itself, not a copy, so all entries appear before the first search.
     */
    public DpSearchTerritoryAdapter(Context context, List<Spinner_1_DAO> stateDAOS) {

        this.context = context;
        this.stateDAOS = stateDAOS;
        this.mFilteredList = stateDAOS;

        sessionManager = new SessionManager(this.context);

    }

    @Override
    public DpSearchTerritoryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        itemView = LayoutInflater.from(context)
                .inflate(R.layout.dropdown_list_raw, parent, false);


        return new DpSearchTerritoryAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final DpSearchTerritoryAdapter.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {


        // Positions refer to the filtered list, so after a search this is the position-th match,
        // not that entry of stateDAOS.
        current = mFilteredList.get(position);
        holder.terryName.setText((current.getName_spinner_1()));

        holder.terryName.setOnClickListener(new View.OnClickListener() {

            // Looks up the tapped entry afresh from mFilteredList at the bound position; the cast
            // throws ClassCastException unless context is DailyAcFromActivity.
            @Override
            public void onClick(View arg0) {

                ((DailyAcFromActivity) context).onTerritoryPopupClick(mFilteredList.get(position).getId_spinner_1(), mFilteredList.get(position).getName_spinner_1());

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
                Log.e("charString", charString);

                List<Spinner_1_DAO> results;
                // An empty search returns stateDAOS directly and restores all rows.
                if (charString.isEmpty()) {
                    results = stateDAOS;
                } else {
                    ArrayList<Spinner_1_DAO> filteredList = new ArrayList<>();
                    for (Spinner_1_DAO androidVersion : stateDAOS) {
                        // Example: query "EA" lowers to "ea"; "East" becomes "east" and is kept,
                        // "North" is dropped; the kept entries retain their original order.
                        if (androidVersion.getName_spinner_1().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(androidVersion);
                        }
                    }
                    results = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = results;
                return filterResults;


            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Publishes the result by replacing the visible list and rebinding every row;
                // Android calls this on the UI thread after background filtering ends.
                mFilteredList = (ArrayList<Spinner_1_DAO>) filterResults.values;
                notifyDataSetChanged();


            }
        };
    }


}
