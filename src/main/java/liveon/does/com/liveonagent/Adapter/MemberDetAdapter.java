/*
 * Binds a list of member transactions to rows showing a 1-based serial number, the date and the
 * amount after a rupee sign. Each row reads its entry by position only.
 */
package liveon.does.com.liveonagent.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import liveon.does.com.liveonagent.R;
import liveon.does.com.liveonagent.dao.MemberDetDAO;

public class MemberDetAdapter extends RecyclerView.Adapter<MemberDetAdapter.MyViewHolder> {

   private Context context;
   private ArrayList<MemberDetDAO> memberDetDAOs;
   MemberDetDAO memberDetDAO;


    public MemberDetAdapter(Context context, ArrayList<MemberDetDAO> memberDetDAOs) {
        this.context = context;
        this.memberDetDAOs = memberDetDAOs;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_membertrn, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        // The serial number is the position plus one, so the first row shows 1.
        holder.tv_sno.setText(String.valueOf(position+1));
        holder.tv_date.setText(memberDetDAOs.get(position).getDate());
        // The amount is shown as stored, after a rupee sign and a space, with no number
        // formatting.
        holder.tv_amt.setText("₹ "+memberDetDAOs.get(position).getAmount());
    }

    @Override
    public int getItemCount() {
        // The list given to the constructor must not be null, as its size is read directly.
        return memberDetDAOs.size();
    }

    /**
     * Looks up the three text views once per created row, so binding only sets their text.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder{

        private TextView tv_sno, tv_date, tv_amt;
        public MyViewHolder( View itemView) {

            super(itemView);
            tv_sno = (TextView)itemView.findViewById(R.id.tv_sno);
            tv_date = (TextView)itemView.findViewById(R.id.tv_trndate);
            tv_amt = (TextView)itemView.findViewById(R.id.tv_amount);
        }
    }
}
