/*
 * Supplies spinner rows from a list of Spinner_4_DAO, showing each item's getName_spinner_4 text
 * in the spinner layout. Rows are recycled: a new view gets a ViewHolder stored as its tag, and a
 * reused view reads it back. BaseAdapter's default drop-down view calls getView, so the drop-down
 * uses the same layout.
 */
package liveon.does.com.liveonagent.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import liveon.does.com.liveonagent.R;
import liveon.does.com.liveonagent.dao.Spinner_4_DAO;

public class Spinner_4_Adapter extends BaseAdapter {

    private Context context;

    ArrayList<Spinner_4_DAO> spinnerdaos;
    private Spinner_4_DAO spinnerdao;
    private LayoutInflater inflater;

    public Spinner_4_Adapter(Context vContext,ArrayList<Spinner_4_DAO> spinnerdaos) {
        context = vContext;
        this.spinnerdaos = spinnerdaos;

        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        // The list must not be null; count and items come straight from it, and the id is just the
        // position.
        return spinnerdaos.size();
    }

    @Override
    public Object getItem(int position) {
        return spinnerdaos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Spinner_4_Adapter.ViewHolder holder;
        if (convertView == null) {

            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with a null parent, so the layout's root layout_* attributes are not
            // applied.
            convertView = inflater.inflate(R.layout.spinner, null);
            holder = new Spinner_4_Adapter.ViewHolder();

            holder.profile_text = (TextView) convertView.findViewById(R.id.class_text);
            convertView.setTag(holder);

        } else {
            // view already defined, retrieve view holder
            holder = (Spinner_4_Adapter.ViewHolder) convertView.getTag();
        }

        // Any exception while binding is swallowed, leaving a recycled view's earlier text;
        // spinnerdao keeps the last bound item.
        try {
            spinnerdao = spinnerdaos.get(position);
            holder.profile_text.setText(spinnerdaos.get(position).getName_spinner_4());

        } catch (Exception e) {
        }
        return convertView;
    }

    private static class ViewHolder {
        private TextView profile_text;
        private TextView id_text;

    }
}
