/*
 * Supplies rows for a list-style AdapterView from a list of TerritoryDAO items, showing each
 * territory name in the territorypinner layout. The constructor takes an Activity as its context,
 * and getView later uses it to get the inflater service. Rows are reused: a new view and
 * ViewHolder are created only when convertView is null, and the holder travels with the view as
 * its tag.
 */
package liveon.does.com.liveonagent.Adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import liveon.does.com.liveonagent.R;
import liveon.does.com.liveonagent.dao.TerritoryDAO;

public class TerritoryAdapter extends BaseAdapter {
    private ArrayList<TerritoryDAO> territoryDAOs;
    private TerritoryDAO territoryDAO;
    private Context context;
    LayoutInflater inflater;
    int currentpos;

    @SuppressLint("ValidFragment")
    public TerritoryAdapter(Activity context, ArrayList<TerritoryDAO> territoryDAOs) {
        this.context = context;
        this.territoryDAOs = territoryDAOs;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return territoryDAOs.size();
    }

    @Override
    public Object getItem(int position) {
        return territoryDAOs.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it carries no identity taken from the TerritoryDAO
        // itself.
        return position;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.territorypinner, null);
            holder = new ViewHolder();
            holder.profile_text = (TextView) convertView
                    .findViewById(R.id.class_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        try {
            // The item is fetched once into territoryDAO and its name is read from there, so
            // between calls the field holds the last bound item.
            territoryDAO = territoryDAOs.get(position);
            holder.profile_text.setText(territoryDAO.getTerritoryname());

        } catch (Exception e) {

        }

        return convertView;
    }

    private static class ViewHolder {
        private TextView id_text, profile_text;
    }
}
