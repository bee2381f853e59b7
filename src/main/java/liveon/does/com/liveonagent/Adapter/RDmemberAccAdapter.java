/*
 * Fills the grid of RD accounts for one member, one card per RDmemberAccDAO with its account id
 * and a collection icon. The icon is info when the status is the "null" marker, right when the
 * status date in dd-MM-yyyy matches today's date, and wrong otherwise. Any failure while binding a
 * card clears the icon instead.
 */
package liveon.does.com.liveonagent.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import liveon.does.com.liveonagent.R;
import liveon.does.com.liveonagent.dao.RDmemberAccDAO;


public class RDmemberAccAdapter extends BaseAdapter {
    private Context context;
    private RDmemberAccDAO rDmemberAccDAO;
    private ArrayList<RDmemberAccDAO> rDmemberAccDAOs;
    private String formattedDate;
    LayoutInflater inflater;
    SimpleDateFormat sdf;

    /**
     * Scratch dates reused across getView calls: d1 is today and d2 is the account's last
     * transaction date.
     */
    Date d1 = null;
    Date d2 = null;


    public RDmemberAccAdapter(Context c, ArrayList<RDmemberAccDAO> rDmemberAccDAOs) {
        this.context = c;
        this.rDmemberAccDAOs = rDmemberAccDAOs;
        this.inflater = LayoutInflater.from(this.context);

    }

    private static class ViewHolder {
        private TextView tv_accno;
        ImageView coll_status;
    }

    @Override
    public int getCount() {
        return rDmemberAccDAOs.size();
    }

    @Override
    public Object getItem(int position) {
        return rDmemberAccDAOs.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Gives the first index of an equal element, so it matches position unless an earlier
        // element counts as equal.
        return rDmemberAccDAOs.indexOf(getItem(position));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder view;

        if (convertView == null) {
            LayoutInflater inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with no parent, so the card's root layout parameters are ignored.
            convertView = inflator.inflate(R.layout.rd_account_card, null);
            view = new ViewHolder();
            view.tv_accno = (TextView) convertView.findViewById(R.id.tv_accno);
            view.coll_status = (ImageView) convertView.findViewById(R.id.coll_status);
            convertView.setTag(view);
        } else {
            view = (ViewHolder) convertView.getTag();
        }
        try {
            rDmemberAccDAO = rDmemberAccDAOs.get(position);

            view.tv_accno.setText(rDmemberAccDAO.getAccountid());


            Calendar cal = Calendar.getInstance();
            // Today is formatted then parsed with the same pattern, which drops the time of day so
            // equals compares calendar dates only.
            sdf = new SimpleDateFormat("dd-MM-yyyy");
            formattedDate = sdf.format(cal.getTime());


            // The marker is set by RDMemberListAdapter when no transaction date came back.
            if (rDmemberAccDAO.getCollstatus().equalsIgnoreCase("null")){
                Glide.with(context).load(R.drawable.info2).into(view.coll_status);
            }else{

                try {
                    // Collection status must be a dd-MM-yyyy date to compare. Otherwise the outer
                    // catch ends this row's binding and the icon is cleared.
                    d2 = sdf.parse(rDmemberAccDAO.getCollstatus());
                    d1 = sdf.parse(formattedDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                    throw new IllegalArgumentException(e);
                }

                // collected today when the last transaction date is the current date
                if (d2.equals(d1)) {
                    Glide.with(context).load(R.drawable.right2).into(view.coll_status);
                } else {
                    Glide.with(context).load(R.drawable.wrong2).into(view.coll_status);
                }
            }


        } catch (Exception e) {
            // Catches any failure, including a null status or an unparsable date, and leaves the
            // card with no icon.
            view.coll_status.setImageDrawable(null);
        }
        return convertView;
    }
}
