/*
 * Displays the history of an enquiry as a RecyclerView of cards, one per EnquiryDetailDAO. Each
 * card shows the stage, who acted, date, time, status and remark, taken from the list given to the
 * constructor. The list is read on every bind and count, so changes to it show only after the
 * caller notifies the adapter.
 */
package liveon.does.com.liveonagent.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import liveon.does.com.liveonagent.R;
import liveon.does.com.liveonagent.dao.EnquiryDetailDAO;

public class EnquiryDetailAdapter extends RecyclerView.Adapter<EnquiryDetailAdapter.ViewHolder> {
    Context context;
    EnquiryDetailDAO current;
    /**
     * The adapter holds this list by reference, so a caller that changes it must notify the
     * adapter itself.
     */
    private List<EnquiryDetailDAO> enquiryDetailDAOs;



    public EnquiryDetailAdapter(Context context, List<EnquiryDetailDAO> enquiryDetailDAOs) {
        this.enquiryDetailDAOs = enquiryDetailDAOs;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout is inflated with the parent's context rather than the stored one, so the
        // stored context is not needed to create rows.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.enquiry_detail_card, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // current is reassigned on each bind and keeps only the row bound last.
        current = enquiryDetailDAOs.get(position);
        holder.eStage.setText(current.geteStage());
        holder.eActionby.setText(current.geteActionby());
        holder.eDate.setText(current.geteDate());
        holder.eTime.setText(current.geteTime());
        holder.eStatus.setText(current.geteStatus());
        holder.eRemark.setText(current.geteRemark());

    }

    @Override
    public int getItemCount() {
        return enquiryDetailDAOs.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Each of these views is filled once per bind from the matching getter of the DAO at that
         * position.
         */
        public TextView eStage, eActionby, eDate, eTime, eStatus, eRemark;

        public ViewHolder(View itemView) {
            super(itemView);
            eStage = (TextView) itemView.findViewById(R.id.eStage);
            eActionby = (TextView) itemView.findViewById(R.id.eActionby);
            eDate = (TextView) itemView.findViewById(R.id.eDate);
            eTime = (TextView) itemView.findViewById(R.id.eTime);
            eStatus = (TextView) itemView.findViewById(R.id.eStatus);
            eRemark = (TextView) itemView.findViewById(R.id.eRemark);
        }
    }
}
