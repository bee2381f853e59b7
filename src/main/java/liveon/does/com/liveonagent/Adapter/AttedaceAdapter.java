/*
 * Binds attendance records to rows showing date, in time, out time and status. A time that is
 * "00:00:00" or empty is shown as "-". A status of exactly "P" gets a green background and any
 * other status an orange-red one, so every bind sets the colour and recycled rows never keep a
 * previous one.
 */
package liveon.does.com.liveonagent.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import liveon.does.com.liveonagent.R;
import liveon.does.com.liveonagent.dao.AttedaceDAO;

public class AttedaceAdapter extends RecyclerView.Adapter<AttedaceAdapter.MyViewHolder> {
    private ArrayList<AttedaceDAO> attedaceDAOS;
    private Context context;

    /**
     * The list is held by reference, so changes the caller makes appear after the caller notifies
     * the adapter.
     */
    public AttedaceAdapter(Context context, ArrayList<AttedaceDAO> attedaceDAOS) {
        this.context = context;
        this.attedaceDAOS = attedaceDAOS;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.attendace_row, parent, false);


        return new MyViewHolder(itemView);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        holder.dateTv.setText(attedaceDAOS.get(position).getDate());

        // Both time getters must return non-null strings, since equals is called on them. For
        // example, "00:00:00" and "" both show "-", while "09:15:00" is shown as is.
        if(attedaceDAOS.get(position).getOutTime().equals("00:00:00")||attedaceDAOS.get(position).getOutTime().equals("")){
            holder.outTimeTv.setText("-");
        }else {
            holder.outTimeTv.setText(attedaceDAOS.get(position).getOutTime());
        }
        if(attedaceDAOS.get(position).getInTime().equals("00:00:00")||attedaceDAOS.get(position).getInTime().equals("")){
            holder.inTimeTv.setText("-");
        }else {
            holder.inTimeTv.setText(attedaceDAOS.get(position).getInTime());
        }
        holder.statusTv.setText(attedaceDAOS.get(position).getStatus());

        // The check is case-sensitive, so "p" falls into the orange-red branch.
        if(attedaceDAOS.get(position).getStatus().equals("P")){
            holder.statusTv.setBackgroundColor(Color.parseColor("#1bbc9b"));
        }else {
            holder.statusTv.setBackgroundColor(Color.parseColor("#E64A19"));

        }


    }

    @Override
    public int getItemCount() {
        return attedaceDAOS.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView dateTv, inTimeTv, outTimeTv, statusTv;

        public MyViewHolder(View view) {
            super(view);
            dateTv = (TextView) view.findViewById(R.id.dateTv);
            inTimeTv = (TextView) view.findViewById(R.id.inTimeTv);
            outTimeTv = (TextView) view.findViewById(R.id.outTimeTv);
            statusTv = (TextView) view.findViewById(R.id.statusTv);

        }
    }


}
