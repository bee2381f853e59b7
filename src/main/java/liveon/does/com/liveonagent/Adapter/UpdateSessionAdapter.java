/*
 * Shows a searchable RecyclerView list of DatabaseDAO entries by society name and hands the tapped
 * entry back to the hosting UpdateSessionActivity. stateDAOS is the full list from the
 * constructor, and mFilteredList is the list rows are bound from; both start as the same list
 * object. getFilter narrows mFilteredList by a text query and calls notifyDataSetChanged, which
 * makes onBindViewHolder rebind rows from the narrowed list. Tapping a row's name passes seven of
 * that entry's fields to onStatePopupClick.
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

import liveon.does.com.liveonagent.Activity.UpdateSessionActivity;
import liveon.does.com.liveonagent.R;
import liveon.does.com.liveonagent.Session.SessionManager;
import liveon.does.com.liveonagent.dao.DatabaseDAO;

public class UpdateSessionAdapter extends RecyclerView.Adapter<UpdateSessionAdapter.ViewHolder> {

    View view1;
    DatabaseDAO current;
    Context context1;
    SessionManager sessionManager;
    private List<DatabaseDAO> mFilteredList;
    private List<DatabaseDAO> stateDAOS;

    public UpdateSessionAdapter(Context context1, List<DatabaseDAO> stateDAOS) {
        this.context1 = context1;
        this.stateDAOS = stateDAOS;

        // Because the reference is shared, changes the caller makes to its list before any
        // filtering are seen by getItemCount and binding.
        this.mFilteredList = this.stateDAOS;
        sessionManager = new SessionManager(context1);


    }


    @Override
    public UpdateSessionAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view1 = LayoutInflater.from(context1).inflate(R.layout.dropdown_list_raw, parent, false);

        return new ViewHolder(view1);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // current is overwritten on every bind, so it reflects the last row bound and not the row
        // that is tapped.
        current = mFilteredList.get(position);


        holder.terryName.setText(current.getSocietyname());
        // The listener reads mFilteredList at tap time with the position captured at bind time,
        // and the context must be an UpdateSessionActivity or the cast fails.
        holder.terryName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ((UpdateSessionActivity) context1).onStatePopupClick(mFilteredList.get(position).getServerkeyid(), mFilteredList.get(position).getSocietyname(), mFilteredList.get(position).getDatabasename(),mFilteredList.get(position).getMedia_path(),mFilteredList.get(position).getSendername(),mFilteredList.get(position).getServerkey(),mFilteredList.get(position).getSmsauthkey());
            }
        });


    }


    @Override
    public int getItemCount() {
        return mFilteredList.size();
    }


    /**
     * Each call builds a new Filter. Android runs performFiltering on a worker thread and
     * publishResults on the main thread.
     */
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                Log.e("charString", charString);
                List<DatabaseDAO> result;
                // An empty query restores the full list rather than producing an empty one.
                if (charString.isEmpty()) {
                    result = stateDAOS;
                } else {

                    ArrayList<DatabaseDAO> filteredList = new ArrayList<>();

                    for (DatabaseDAO androidVersion : stateDAOS) {

                        // The match is on the society name shown in the row, and ignores case: the
                        // query "Abc" keeps the name "xabcy".
                        if (androidVersion.getSocietyname().toLowerCase().contains(charString.toLowerCase())) {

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
                // The cast needs the result to be an ArrayList. On an empty query the result is
                // the constructor's list, so that list must be an ArrayList too.
                mFilteredList = (ArrayList<DatabaseDAO>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public TextView terryName;
        public LinearLayout terry;

        public ViewHolder(View itemView) {
            super(itemView);

            // Both views are looked up once, when the row is created, so binding does not search
            // the row's view tree again.
            terryName = (TextView) itemView.findViewById(R.id.terryName);
            terry = (LinearLayout) itemView.findViewById(R.id.terry);
        }
    }
}
