/*
 * Supplies rows for a list-style AdapterView from a list of Spinner_5_DAO items, with each row
 * showing the item's getName_spinner_5() text. getCount and getItem read the list passed to the
 * constructor directly, so later changes the caller makes to that list show up once the view
 * refreshes. getView inflates the spinner layout only when no recycled row is passed in. It keeps
 * the row's TextView in a ViewHolder stored as the view's tag, so reused rows skip the lookup.
 */
package liveon.does.com.liveonagent.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import liveon.does.com.liveonagent.R;
import liveon.does.com.liveonagent.dao.Spinner_5_DAO;

public class Spinner_5_Adapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    private Spinner_5_DAO spinnerdao;
    ArrayList<Spinner_5_DAO> spinnerdaos;

    public Spinner_5_Adapter(Context context, ArrayList<Spinner_5_DAO> spinnerdaos) {
        this.context = context;
        this.spinnerdaos = spinnerdaos;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return spinnerdaos.size();
    }

    @Override
    public Object getItem(int position) {
        return spinnerdaos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so an item's id changes if items before it are added or
        // removed.
        return position;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.spinner, null);
            holder = new ViewHolder();
            holder.profile_text = (TextView) convertView
                    .findViewById(R.id.class_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        try {
            // spinnerdao is overwritten on every call, so between calls it holds only the item of
            // the row bound last.
            spinnerdao = spinnerdaos.get(position);
            holder.profile_text.setText(spinnerdaos.get(position).getName_spinner_5());

        } catch (Exception e) {

        }

        return convertView;
    }

    private static class ViewHolder {
        private TextView id_text, profile_text;
    }
}
