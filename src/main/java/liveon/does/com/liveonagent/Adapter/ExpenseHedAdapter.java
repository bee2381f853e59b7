/*
 * Feeds expense head names to a list-style widget through BaseAdapter. Each row is a
 * territorypinner layout whose single text view shows a head name. Recycled rows carry a
 * ViewHolder in their tag so that the view lookup happens only once per row.
 */
package liveon.does.com.liveonagent.Adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import liveon.does.com.liveonagent.R;
import liveon.does.com.liveonagent.dao.ExpenseHedDAO;

public class ExpenseHedAdapter extends BaseAdapter {

    private ExpenseHedAdapter expenseHedAdapter;
    private ExpenseHedDAO expenseHedDAO;
    private Context context;
    ArrayList<ExpenseHedDAO> expenseHedDAOs;
    private LayoutInflater inflater;

    public ExpenseHedAdapter(Activity context, ArrayList<ExpenseHedDAO> expenseHedDAOs) {
        this.context = context;
        this.expenseHedDAOs = expenseHedDAOs;
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return expenseHedDAOs.size();
    }

    @Override
    public Object getItem(int pos) {
        return expenseHedDAOs.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        // The position doubles as the item id, so ids shift whenever the list changes order or
        // size.
        return pos;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        final ViewHolder hold;
        // A new row is inflated only when no recycled view is offered; otherwise the holder stored
        // in the view's tag is reused.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.territorypinner, null);
            hold = new ViewHolder();
            hold.profile_text = (TextView) view.findViewById(R.id.class_text);
            view.setTag(hold);
        } else {
            hold = (ViewHolder) view.getTag();
        }

        // Any exception while binding, such as a position outside the list, is swallowed, and the
        // row then keeps whatever text a recycled view last held.
        try {
            expenseHedDAO = expenseHedDAOs.get(position);
            hold.profile_text.setText(expenseHedDAOs.get(position).getHeadname());

        } catch (Exception e) {
        }

        return view;
    }

    private static class ViewHolder {
        private TextView id_text, profile_text;
    }
}
