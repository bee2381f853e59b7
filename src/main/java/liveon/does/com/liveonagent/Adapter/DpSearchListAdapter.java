package liveon.does.com.liveonagent.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import liveon.does.com.liveonagent.R;

/**
 * The searchable pop-up lists of the forms: the items' names narrowed by a text filter; tapping a
 * name hands the item to the host screen. Each subclass says how its items are named and handed on.
 */
public abstract class DpSearchListAdapter<T> extends RecyclerView.Adapter<DpSearchListAdapter.ViewHolder> {

    protected final Context context;
    private final List<T> items;
    private List<T> mFilteredList;

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView terryName;

        ViewHolder(View view) {
            super(view);
            terryName = view.findViewById(R.id.terryName);
        }
    }

    protected DpSearchListAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
        this.mFilteredList = items;
    }

    protected abstract String name(T item);

    protected abstract void pick(T item);

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.dropdown_list_raw, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final T item = mFilteredList.get(position);
        holder.terryName.setText(name(item));
        holder.terryName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pick(item);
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
            protected FilterResults performFiltering(CharSequence query) {
                List<T> found = new ArrayList<>();
                for (T item : items) {
                    if (name(item).toLowerCase().contains(query.toString().toLowerCase())) found.add(item);
                }
                FilterResults results = new FilterResults();
                results.values = query.length() == 0 ? items : found;
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence query, FilterResults results) {
                mFilteredList = (List<T>) results.values;
                notifyDataSetChanged();
            }
        };
    }
}
