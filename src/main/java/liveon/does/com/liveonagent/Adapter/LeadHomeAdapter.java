/*
 * Renders the lead section's home tiles in a RecyclerView, showing each segment's English and
 * Hindi name from LeadHomeDAO. Tapping a tile opens a screen chosen by the row's action name.
 * "addlead", "registration", "document" and "activemember" map to the add-document, registration,
 * document-check and active-member activities. The tile layout and the thumbnail carry identical
 * click handlers, so both areas of a tile behave the same. Nothing changes the list inside the
 * adapter; it only reads it on bind and count.
 */
package liveon.does.com.liveonagent.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import liveon.does.com.liveonagent.Activity.AddLeadDocActivity;
import liveon.does.com.liveonagent.Activity.LeadActiveMemActivity;
import liveon.does.com.liveonagent.Activity.LeadDocVerifyActivity;
import liveon.does.com.liveonagent.Activity.LeadRegistrationActivity;
import liveon.does.com.liveonagent.R;
import liveon.does.com.liveonagent.dao.LeadHomeDAO;

public class LeadHomeAdapter extends RecyclerView.Adapter<LeadHomeAdapter.ViewHolder> {
    Context context;
    LeadHomeDAO current;
    private List<LeadHomeDAO> homeDAOS;
    View view;

    /**
     * The list is kept by reference, and changes to it appear only after the caller notifies the
     * adapter.
     */
    public LeadHomeAdapter(Context context, List<LeadHomeDAO> homeDAOS) {
        this.context = context;
        this.homeDAOS = homeDAOS;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The view field is overwritten by each new row, so it only refers to the row created
        // last.
        view = LayoutInflater.from(context).inflate(R.layout.leadhome_grid_custom, parent, false);

        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // current is replaced on every bind; the click handlers look the row up again by position
        // instead.
        current = homeDAOS.get(position);
        holder.englishName.setText(current.getSagmentName());
        holder.hindiName.setText(current.getSagmentHname());

        // Action names are compared without regard to case, so "AddLead" and "ADDLEAD" both open
        // AddLeadDocActivity. A name matching none of the four branches makes the tap do nothing,
        // and a null name throws NullPointerException at the first comparison.
        holder.categoryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (homeDAOS.get(position).getAction_name().equalsIgnoreCase("addlead")) {
                    // The Intent carries no extras, so the opened screen receives nothing about
                    // the tapped tile.
                    Intent i = new Intent(context, AddLeadDocActivity.class);
                    context.startActivity(i);

                }
                else if (homeDAOS.get(position).getAction_name().equalsIgnoreCase("registration")) {
                    Intent i = new Intent(context, LeadRegistrationActivity.class);
                    context.startActivity(i);

                }
                else if (homeDAOS.get(position).getAction_name().equalsIgnoreCase("document")) {
                    Intent i = new Intent(context, LeadDocVerifyActivity.class);
                    context.startActivity(i);

                }
                else if (homeDAOS.get(position).getAction_name().equalsIgnoreCase("activemember")) {
                    Intent i = new Intent(context, LeadActiveMemActivity.class);
                    context.startActivity(i);

                }
            }
        });
        // This handler repeats the dispatch above so a tap on the image acts like a tap on the
        // tile; a new action has to be added to both handlers to behave the same on either area.
        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (homeDAOS.get(position).getAction_name().equalsIgnoreCase("addlead")) {
                    Intent i = new Intent(context, AddLeadDocActivity.class);
                    context.startActivity(i);

                }
                else if (homeDAOS.get(position).getAction_name().equalsIgnoreCase("registration")) {
                    Intent i = new Intent(context, LeadRegistrationActivity.class);
                    context.startActivity(i);

                }
                else if (homeDAOS.get(position).getAction_name().equalsIgnoreCase("document")) {
                    Intent i = new Intent(context, LeadDocVerifyActivity.class);
                    context.startActivity(i);

                }
                else if (homeDAOS.get(position).getAction_name().equalsIgnoreCase("activemember")) {
                    Intent i = new Intent(context, LeadActiveMemActivity.class);
                    context.startActivity(i);

                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The tile count follows the list size, so an empty list shows no tiles.
        return homeDAOS.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public TextView englishName, hindiName;
        public ImageView thumbnail;
        public LinearLayout card_lay, categoryLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            englishName = (TextView) itemView.findViewById(R.id.name);
            hindiName = (TextView) itemView.findViewById(R.id.hindiNameTv);
            thumbnail = (ImageView) itemView.findViewById(R.id.pic);
            // card_lay is looked up here but not used when binding; only categoryLayout and
            // thumbnail get click handlers.
            card_lay = (LinearLayout) itemView.findViewById(R.id.home_grid_lay);
            categoryLayout = (LinearLayout) itemView.findViewById(R.id.categoryLayout);
        }
    }
}
