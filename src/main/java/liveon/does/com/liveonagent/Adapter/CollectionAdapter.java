/*
 * Binds collection entries to rows showing a full name and one coloured value. On rows whose page
 * name is "collection", ignoring case, the value is the amount with a rupee sign in the text
 * view's original colour. On other rows it is the entry's type in green. The separate amount view
 * is hidden on every row.
 */
package liveon.does.com.liveonagent.Adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import liveon.does.com.liveonagent.R;
import liveon.does.com.liveonagent.dao.CollectionDAO;

public class CollectionAdapter extends RecyclerView.Adapter<CollectionAdapter.MyViewHolder> {
    Context context;
    CollectionDAO collectionDAO;

    ArrayList<CollectionDAO> collectionDAOs;


    int totamt = 0;
    int totloan = 0;
    int totdaily = 0;

    public CollectionAdapter(Context context, ArrayList<CollectionDAO> collectionDAOs) {
        this.context = context;
        this.collectionDAOs = collectionDAOs;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.coollection_row, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
            // Both branches set the colour, because a recycled holder may still carry the green
            // from an earlier non-collection row.
            if (collectionDAOs.get(position).getPage_name().equalsIgnoreCase("collection")) {
                holder.tvcol_amount.setVisibility(View.GONE);
                holder.tvcol_type.setText("\u20b9 " + collectionDAOs.get(position).getAmount());
                holder.tvcol_type.setTextColor(holder.defaultTypeColors);
            }else{
                // The amount view is hidden in both branches, so only tvcol_type and tvcol_name
                // are ever visible.
                holder.tvcol_amount.setVisibility(View.GONE);
                holder.tvcol_type.setText(collectionDAOs.get(position).getType());
                holder.tvcol_type.setTextColor(Color.parseColor("#43A047"));
            }
                holder.tvcol_name.setText(collectionDAOs.get(position).getFullname());

        }



    @Override
    public int getItemCount() {
        return collectionDAOs.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvcol_amount, tvcol_name, tvcol_type;
        ColorStateList defaultTypeColors;


        public MyViewHolder(View view) {
            super(view);
            tvcol_amount = (TextView) view.findViewById(R.id.tvcol_amount);
            tvcol_name = (TextView) view.findViewById(R.id.tvcol_name);
            tvcol_type = (TextView) view.findViewById(R.id.tvcol_type);
            // Saves the layout's original text colours when the holder is created, so collection
            // rows can restore them after the view has been used for a green row.
            defaultTypeColors = tvcol_type.getTextColors();
        }
    }
}
