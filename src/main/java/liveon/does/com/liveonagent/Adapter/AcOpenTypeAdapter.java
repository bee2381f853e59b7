package liveon.does.com.liveonagent.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import liveon.does.com.liveonagent.Activity.DailyAcFromActivity;
import liveon.does.com.liveonagent.Activity.FDAcFromActivity;
import liveon.does.com.liveonagent.Activity.LoanAcFromActivity;
import liveon.does.com.liveonagent.Activity.RDAcFromActivity;
import liveon.does.com.liveonagent.Activity.SavingAcFromActivity;
import liveon.does.com.liveonagent.R;
import liveon.does.com.liveonagent.dao.LeadHomeDAO;

/**
 * The account types that can be opened, one tile each; a tile opens the form of its type by
 * acctypeid (1 daily, 2 loan, 3 saving, 4 RD, 5 FD).
 */
public class AcOpenTypeAdapter extends RecyclerView.Adapter<AcOpenTypeAdapter.ViewHolder> {

    private static final Class<?>[] FORMS = {null, DailyAcFromActivity.class, LoanAcFromActivity.class,
            SavingAcFromActivity.class, RDAcFromActivity.class, FDAcFromActivity.class};

    private final Context context;
    private final List<LeadHomeDAO> types;

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;

        ViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.name);
        }
    }

    public AcOpenTypeAdapter(Context context, List<LeadHomeDAO> types) {
        this.context = context;
        this.types = types;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.leadhome_grid_custom, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final LeadHomeDAO type = types.get(position);
        holder.name.setText(type.getSagmentName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = Integer.parseInt(type.getSagmentId());
                if (id > 0 && id < FORMS.length) {
                    context.startActivity(new Intent(context, FORMS[id]));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return types.size();
    }
}
