/*
 * Builds the dashboard's grid of menu cards from a list of DashboardDAO items, and turns a tap on
 * a card into navigation to another screen. RecyclerView calls onCreateViewHolder for a card
 * inflated from dashboard_cardview and wraps it in a ViewHolder that caches its four child views.
 * It then calls onBindViewHolder to fill the two labels and the icon for one list position.
 * Binding also installs two click listeners, one on the card layout and one on the icon, and both
 * run the same chain of action-name checks. Most actions open their screen only while the static
 * HomeActivity.checkinStatus reads "checkin" at tap time; otherwise a long toast asks the user to
 * check in. getItemCount ties the number of cards to the list size.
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
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.util.List;

import liveon.does.com.liveonagent.Activity.AcOpenTypeActivity;
import liveon.does.com.liveonagent.Activity.AddCustomerActivity;
import liveon.does.com.liveonagent.Activity.AgentCollPrintActivity;
import liveon.does.com.liveonagent.Activity.AllAcReportActivity;
import liveon.does.com.liveonagent.Activity.AllAccountMemberActivity;
import liveon.does.com.liveonagent.Activity.AllTrnMemberListActivity;
import liveon.does.com.liveonagent.Activity.AttendanceActivity;
import liveon.does.com.liveonagent.Activity.BulkSearchAgentCollActivity;
import liveon.does.com.liveonagent.Activity.CalculatorActivity;
import liveon.does.com.liveonagent.Activity.CollectionHistory;
import liveon.does.com.liveonagent.Activity.CustomerListSearchActivity;
import liveon.does.com.liveonagent.Activity.DailyMemberActivity;
import liveon.does.com.liveonagent.Activity.DailyReadingActivity;
import liveon.does.com.liveonagent.Activity.HomeActivity;
import liveon.does.com.liveonagent.Activity.LeadHomeActivity;
import liveon.does.com.liveonagent.Activity.LoanMemberListActivity;
import liveon.does.com.liveonagent.Activity.MilometerActivity;
import liveon.does.com.liveonagent.Activity.NonKYCMemListActivity;
import liveon.does.com.liveonagent.Activity.RDMemberListActivity;
import liveon.does.com.liveonagent.Activity.SavingMemberActivity;
import liveon.does.com.liveonagent.Activity.UpdateSessionActivity;
import liveon.does.com.liveonagent.Activity.WithdrawalFromActivity;
import liveon.does.com.liveonagent.R;
import liveon.does.com.liveonagent.Session.SessionManager;
import liveon.does.com.liveonagent.dao.DashboardDAO;

/**
 * The adapter keeps the list reference it was given and reads it on every bind and count request.
 * Edits the caller makes to that list appear once RecyclerView rebinds, for example after one of
 * the adapter's notify methods is called.
 */
public class DashboardAdapter extends RecyclerView.Adapter<DashboardAdapter.ViewHolder> {
    /**
     * Used to inflate cards, to start Glide loads, to start activities and to show toasts, and
     * handed to each SessionManager built in ViewHolder.
     */
    Context context;
    /**
     * Holds only the most recently inflated card, because every onCreateViewHolder call overwrites
     * it.
     */
    View itemView;
    private List<DashboardDAO> homeDAOS;
    /**
     * Reassigned on every onBindViewHolder call. With several cards on screen it refers to
     * whichever position bound last, not to any one row, which is why the listeners look items up
     * by position instead.
     */
    DashboardDAO current;
    /**
     * Written from inside ViewHolder's constructor, so each new holder replaces it with a fresh
     * SessionManager built from the same context.
     */
    SessionManager sessionManager;

    /**
     * Stores both arguments as given, without copying the list or checking for null. A null list
     * would first fail in getItemCount, where size() is called on it.
     */
    public DashboardAdapter(Context context, List<DashboardDAO> homeDAOS) {
        this.context = context;
        this.homeDAOS = homeDAOS;


    }

    /**
     * RecyclerView calls this only when it has no spare holder to recycle. The holder returned
     * here is later reused for other positions through onBindViewHolder, so nothing
     * position-specific belongs in this method.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView adds the card itself. The parent is passed
        // only so the layout's root params are resolved against the list.
        itemView = LayoutInflater.from(context).inflate(R.layout.dashboard_cardview, parent, false);
        return new ViewHolder(itemView);

    }

    /**
     * The position captured here as final is the one both listeners use, so a tap looks up
     * homeDAOS at the index this holder was last bound to.
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, @SuppressLint("RecyclerView") final int position) {


        // The two labels take menu_name and menu_hname from the item at this position. Every bind
        // overwrites the texts, so a recycled card shows nothing left over from its previous item.
        current = homeDAOS.get(position);
        holder.enameTv.setText(current.getMenu_name());
        holder.hnameTv.setText(current.getMenu_hname());

        if (homeDAOS.get(position).getMenu_icon().equalsIgnoreCase("")) {

            Glide.with(context)
                    .load(R.drawable.todo_icon)
                    .into(holder.menu_image);
        } else {
            // Glide loads asynchronously into menu_image. Starting a new load into the same view
            // replaces the earlier request, so a recycled card does not keep showing the previous
            // item's icon once its new load finishes.
            Glide.with(context)
                    .load(homeDAOS.get(position).getMenu_icon())
                    .into(holder.menu_image);

        }
        // The card layout and the icon each get their own listener with the same branches, so a
        // tap anywhere on the card routes the same way. A change to one chain has to be repeated
        // in the other to keep the two in step.
        holder.lay_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Action names are compared case-insensitively in the order written, and the first
                // match wins. For example "AddCustomer" matches this branch. An action name that
                // matches none of the 22 branches does nothing at all: no screen opens and no
                // toast appears.
                if (homeDAOS.get(position).getAction_name().equalsIgnoreCase("addcustomer")) {
                    // checkinStatus is read when the tap happens, not when the card is bound, so
                    // checking in while the grid is already shown unlocks the cards without a
                    // rebind. "CheckIn" passes this test; any other value, for example "checkout",
                    // takes the toast branch.
                    if (HomeActivity.checkinStatus.equalsIgnoreCase("checkin")) {

                        // A new intent is built on every tap, so nothing is carried over between
                        // launches.
                        Intent intent = new Intent(context, AddCustomerActivity.class);
                        context.startActivity(intent);
                    } else {
                        // No screen opens on this path; the long toast is the only feedback, and
                        // the tap has no other effect.
                        Toast.makeText(context, "Please Checkin First", Toast.LENGTH_LONG).show();
                    }


                } else if (homeDAOS.get(position).getAction_name().equalsIgnoreCase("attendance")) {
                    // Attendance is one of only two actions that skip the check-in test, so it
                    // stays reachable before the user checks in.
                    Intent intent = new Intent(context, AttendanceActivity.class);
                    context.startActivity(intent);
                } else if (homeDAOS.get(position).getAction_name().equalsIgnoreCase("allaccount")) {

                    if (HomeActivity.checkinStatus.equalsIgnoreCase("checkin")) {
                        // From here on, each gated branch follows the same pattern: test the
                        // check-in status, then either start the matching activity or show the
                        // same toast.
                        Intent intent = new Intent(context, AllAccountMemberActivity.class);
                        context.startActivity(intent);
                    } else {
                        Toast.makeText(context, "Please Checkin First", Toast.LENGTH_LONG).show();
                    }

                } else if (homeDAOS.get(position).getAction_name().equalsIgnoreCase("dailyaccount")) {

                    if (HomeActivity.checkinStatus.equalsIgnoreCase("checkin")) {
                        Intent intent = new Intent(context, DailyMemberActivity.class);
                        context.startActivity(intent);
                    } else {
                        Toast.makeText(context, "Please Checkin First", Toast.LENGTH_LONG).show();
                    }

                } else if (homeDAOS.get(position).getAction_name().equalsIgnoreCase("loanaccount")) {
                    if (HomeActivity.checkinStatus.equalsIgnoreCase("checkin")) {
                        Intent intent = new Intent(context, LoanMemberListActivity.class);
                        context.startActivity(intent);
                    } else {
                        Toast.makeText(context, "Please Checkin First", Toast.LENGTH_LONG).show();
                    }

                } else if (homeDAOS.get(position).getAction_name().equalsIgnoreCase("rdaccount")) {

                    if (HomeActivity.checkinStatus.equalsIgnoreCase("checkin")) {
                        Intent intent = new Intent(context, RDMemberListActivity.class);
                        context.startActivity(intent);
                    } else {
                        Toast.makeText(context, "Please Checkin First", Toast.LENGTH_LONG).show();
                    }

                } else if (homeDAOS.get(position).getAction_name().equalsIgnoreCase("savingaccount")) {

                    if (HomeActivity.checkinStatus.equalsIgnoreCase("checkin")) {
                        // savingaccount, like the loan and RD branches above, opens its own member
                        // list screen behind the same check-in gate.
                        Intent intent = new Intent(context, SavingMemberActivity.class);
                        context.startActivity(intent);
                    } else {
                        Toast.makeText(context, "Please Checkin First", Toast.LENGTH_LONG).show();
                    }

                } else if (homeDAOS.get(position).getAction_name().equalsIgnoreCase("collection")) {

                    if (HomeActivity.checkinStatus.equalsIgnoreCase("checkin")) {
                        // collection and pencollection open the same CollectionHistory screen and
                        // differ only in the Request extra, "Collection" here and "Pending" below.
                        Intent intent = new Intent(context, CollectionHistory.class);
                        intent.putExtra("Request", "Collection");
                        context.startActivity(intent);
                    } else {
                        Toast.makeText(context, "Please Checkin First", Toast.LENGTH_LONG).show();
                    }

                } else if (homeDAOS.get(position).getAction_name().equalsIgnoreCase("pencollection")) {

                    if (HomeActivity.checkinStatus.equalsIgnoreCase("checkin")) {
                        Intent intent = new Intent(context, CollectionHistory.class);
                        // The extra key "Request" and its values have to match what
                        // CollectionHistory reads, or that screen cannot tell the two entries
                        // apart.
                        intent.putExtra("Request", "Pending");
                        context.startActivity(intent);
                    } else {
                        Toast.makeText(context, "Please Checkin First", Toast.LENGTH_LONG).show();
                    }

                } else if (homeDAOS.get(position).getAction_name().equalsIgnoreCase("customer")) {
                    if (HomeActivity.checkinStatus.equalsIgnoreCase("checkin")) {
                        // The customer action opens the customer search list screen, while
                        // addcustomer at the top of the chain opens the add screen.
                        Intent intent = new Intent(context, CustomerListSearchActivity.class);
                        context.startActivity(intent);
                    } else {
                        Toast.makeText(context, "Please Checkin First", Toast.LENGTH_LONG).show();
                    }

                } else if (homeDAOS.get(position).getAction_name().equalsIgnoreCase("nonkycmember")) {
                    if (HomeActivity.checkinStatus.equalsIgnoreCase("checkin")) {
                        Intent intent = new Intent(context, NonKYCMemListActivity.class);
                        context.startActivity(intent);
                    } else {
                        Toast.makeText(context, "Please Checkin First", Toast.LENGTH_LONG).show();
                    }

                } else if (homeDAOS.get(position).getAction_name().equalsIgnoreCase("vehiexpence")) {
                    if (HomeActivity.checkinStatus.equalsIgnoreCase("checkin")) {
                        // The action name vehiexpence opens MilometerActivity, and vehireading
                        // below opens DailyReadingActivity. Both are gated like the account lists.
                        Intent intent = new Intent(context, MilometerActivity.class);
                        context.startActivity(intent);
                    } else {
                        Toast.makeText(context, "Please Checkin First", Toast.LENGTH_LONG).show();
                    }

                } else if (homeDAOS.get(position).getAction_name().equalsIgnoreCase("vehireading")) {

                    if (HomeActivity.checkinStatus.equalsIgnoreCase("checkin")) {
                        Intent intent = new Intent(context, DailyReadingActivity.class);
                        context.startActivity(intent);
                    } else {
                        Toast.makeText(context, "Please Checkin First", Toast.LENGTH_LONG).show();
                    }

                } else if (homeDAOS.get(position).getAction_name().equalsIgnoreCase("leaddashboard")) {

                    if (HomeActivity.checkinStatus.equalsIgnoreCase("checkin")) {
                        Intent intent = new Intent(context, LeadHomeActivity.class);
                        context.startActivity(intent);
                    } else {
                        Toast.makeText(context, "Please Checkin First", Toast.LENGTH_LONG).show();
                    }

                } else if (homeDAOS.get(position).getAction_name().equalsIgnoreCase("emicalculator")) {

                    // emicalculator is the second ungated action besides attendance, so the
                    // calculator opens whatever the check-in status is.
                    Intent intent = new Intent(context, CalculatorActivity.class);
                    context.startActivity(intent);

                } else if (homeDAOS.get(position).getAction_name().equalsIgnoreCase("alltrnlist")) {
                    if (HomeActivity.checkinStatus.equalsIgnoreCase("checkin")) {
                        Intent intent = new Intent(context, AllTrnMemberListActivity.class);
                        context.startActivity(intent);
                    } else {
                        Toast.makeText(context, "Please Checkin First", Toast.LENGTH_LONG).show();
                    }

                } else if (homeDAOS.get(position).getAction_name().equalsIgnoreCase("allacopen")) {

                    if (HomeActivity.checkinStatus.equalsIgnoreCase("checkin")) {
                        // allacopen leads to AcOpenTypeActivity, and allacreport below leads to
                        // AllAcReportActivity. The action strings do not spell out the activity
                        // names, so the mapping lives only in this chain.
                        Intent intent = new Intent(context, AcOpenTypeActivity.class);
                        context.startActivity(intent);
                    } else {
                        Toast.makeText(context, "Please Checkin First", Toast.LENGTH_LONG).show();
                    }

                } else if (homeDAOS.get(position).getAction_name().equalsIgnoreCase("allacreport")) {
                    if (HomeActivity.checkinStatus.equalsIgnoreCase("checkin")) {
                        Intent intent = new Intent(context, AllAcReportActivity.class);
                        context.startActivity(intent);
                    } else {
                        Toast.makeText(context, "Please Checkin First", Toast.LENGTH_LONG).show();
                    }

                } else if (homeDAOS.get(position).getAction_name().equalsIgnoreCase("updatesession")) {
                    if (HomeActivity.checkinStatus.equalsIgnoreCase("checkin")) {
                        // updatesession is gated as well, so UpdateSessionActivity cannot be
                        // reached before check-in.
                        Intent intent = new Intent(context, UpdateSessionActivity.class);
                        context.startActivity(intent);
                    } else {
                        Toast.makeText(context, "Please Checkin First", Toast.LENGTH_LONG).show();
                    }

                } else if (homeDAOS.get(position).getAction_name().equalsIgnoreCase("collprint")) {

                    if (HomeActivity.checkinStatus.equalsIgnoreCase("checkin")) {
                        Intent intent = new Intent(context, AgentCollPrintActivity.class);
                        context.startActivity(intent);
                    } else {
                        Toast.makeText(context, "Please Checkin First", Toast.LENGTH_LONG).show();
                    }
                } else if (homeDAOS.get(position).getAction_name().equalsIgnoreCase("voucherform")) {
                    if (HomeActivity.checkinStatus.equalsIgnoreCase("checkin")) {
                        // The action name and the screen name differ here: voucherform starts
                        // WithdrawalFromActivity.
                        Intent intent = new Intent(context, WithdrawalFromActivity.class);
                        context.startActivity(intent);
                    } else {
                        Toast.makeText(context, "Please Checkin First", Toast.LENGTH_LONG).show();
                    }
                } else if (homeDAOS.get(position).getAction_name().equalsIgnoreCase("bulkagentcoll")) {

                    if (HomeActivity.checkinStatus.equalsIgnoreCase("checkin")) {
                        // bulkagentcoll is the last branch. A new action needs a branch in this
                        // chain and a matching one in the icon listener below, or taps on the two
                        // views would behave differently.
                        Intent intent = new Intent(context, BulkSearchAgentCollActivity.class);
                        context.startActivity(intent);
                    } else {
                        Toast.makeText(context, "Please Checkin First", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
        // The icon sits inside the card but has its own listener, and that listener decides a tap
        // on it. It repeats the card's chain branch for branch, including the two ungated actions.
        holder.menu_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The same case-insensitive, first-match comparison as the card listener, against
                // the item at the captured position.
                if (homeDAOS.get(position).getAction_name().equalsIgnoreCase("addcustomer")) {
                    if (HomeActivity.checkinStatus.equalsIgnoreCase("checkin")) {
                        Intent intent = new Intent(context, AddCustomerActivity.class);
                        context.startActivity(intent);
                    } else {
                        Toast.makeText(context, "Please Checkin First", Toast.LENGTH_LONG).show();
                    }

                } else if (homeDAOS.get(position).getAction_name().equalsIgnoreCase("attendance")) {
                    // Ungated, as in the card listener, so the icon and the card agree for
                    // attendance.
                    Intent intent = new Intent(context, AttendanceActivity.class);
                    context.startActivity(intent);
                } else if (homeDAOS.get(position).getAction_name().equalsIgnoreCase("allaccount")) {

                    if (HomeActivity.checkinStatus.equalsIgnoreCase("checkin")) {
                        Intent intent = new Intent(context, AllAccountMemberActivity.class);
                        context.startActivity(intent);
                    } else {
                        Toast.makeText(context, "Please Checkin First", Toast.LENGTH_LONG).show();
                    }

                } else if (homeDAOS.get(position).getAction_name().equalsIgnoreCase("dailyaccount")) {

                    if (HomeActivity.checkinStatus.equalsIgnoreCase("checkin")) {
                        Intent intent = new Intent(context, DailyMemberActivity.class);
                        context.startActivity(intent);
                    } else {
                        Toast.makeText(context, "Please Checkin First", Toast.LENGTH_LONG).show();
                    }

                } else if (homeDAOS.get(position).getAction_name().equalsIgnoreCase("loanaccount")) {
                    if (HomeActivity.checkinStatus.equalsIgnoreCase("checkin")) {
                        Intent intent = new Intent(context, LoanMemberListActivity.class);
                        context.startActivity(intent);
                    } else {
                        Toast.makeText(context, "Please Checkin First", Toast.LENGTH_LONG).show();
                    }

                } else if (homeDAOS.get(position).getAction_name().equalsIgnoreCase("rdaccount")) {

                    if (HomeActivity.checkinStatus.equalsIgnoreCase("checkin")) {
                        Intent intent = new Intent(context, RDMemberListActivity.class);
                        context.startActivity(intent);
                    } else {
                        Toast.makeText(context, "Please Checkin First", Toast.LENGTH_LONG).show();
                    }

                } else if (homeDAOS.get(position).getAction_name().equalsIgnoreCase("savingaccount")) {

                    if (HomeActivity.checkinStatus.equalsIgnoreCase("checkin")) {
                        Intent intent = new Intent(context, SavingMemberActivity.class);
                        context.startActivity(intent);
                    } else {
                        Toast.makeText(context, "Please Checkin First", Toast.LENGTH_LONG).show();
                    }

                } else if (homeDAOS.get(position).getAction_name().equalsIgnoreCase("collection")) {

                    if (HomeActivity.checkinStatus.equalsIgnoreCase("checkin")) {
                        Intent intent = new Intent(context, CollectionHistory.class);
                        // Same Request extra as the card listener's collection branch, so either
                        // tap reaches CollectionHistory in the same mode.
                        intent.putExtra("Request", "Collection");
                        context.startActivity(intent);
                    } else {
                        Toast.makeText(context, "Please Checkin First", Toast.LENGTH_LONG).show();
                    }

                } else if (homeDAOS.get(position).getAction_name().equalsIgnoreCase("pencollection")) {

                    if (HomeActivity.checkinStatus.equalsIgnoreCase("checkin")) {
                        Intent intent = new Intent(context, CollectionHistory.class);
                        // "Pending" again, matching the card listener's pencollection branch.
                        intent.putExtra("Request", "Pending");
                        context.startActivity(intent);
                    } else {
                        Toast.makeText(context, "Please Checkin First", Toast.LENGTH_LONG).show();
                    }

                } else if (homeDAOS.get(position).getAction_name().equalsIgnoreCase("customer")) {
                    if (HomeActivity.checkinStatus.equalsIgnoreCase("checkin")) {
                        Intent intent = new Intent(context, CustomerListSearchActivity.class);
                        context.startActivity(intent);
                    } else {
                        Toast.makeText(context, "Please Checkin First", Toast.LENGTH_LONG).show();
                    }

                } else if (homeDAOS.get(position).getAction_name().equalsIgnoreCase("nonkycmember")) {
                    if (HomeActivity.checkinStatus.equalsIgnoreCase("checkin")) {
                        Intent intent = new Intent(context, NonKYCMemListActivity.class);
                        context.startActivity(intent);
                    } else {
                        Toast.makeText(context, "Please Checkin First", Toast.LENGTH_LONG).show();
                    }

                } else if (homeDAOS.get(position).getAction_name().equalsIgnoreCase("vehiexpence")) {
                    if (HomeActivity.checkinStatus.equalsIgnoreCase("checkin")) {
                        Intent intent = new Intent(context, MilometerActivity.class);
                        context.startActivity(intent);
                    } else {
                        Toast.makeText(context, "Please Checkin First", Toast.LENGTH_LONG).show();
                    }

                } else if (homeDAOS.get(position).getAction_name().equalsIgnoreCase("vehireading")) {

                    if (HomeActivity.checkinStatus.equalsIgnoreCase("checkin")) {
                        Intent intent = new Intent(context, DailyReadingActivity.class);
                        context.startActivity(intent);
                    } else {
                        Toast.makeText(context, "Please Checkin First", Toast.LENGTH_LONG).show();
                    }

                } else if (homeDAOS.get(position).getAction_name().equalsIgnoreCase("leaddashboard")) {

                    if (HomeActivity.checkinStatus.equalsIgnoreCase("checkin")) {
                        Intent intent = new Intent(context, LeadHomeActivity.class);
                        context.startActivity(intent);
                    } else {
                        Toast.makeText(context, "Please Checkin First", Toast.LENGTH_LONG).show();
                    }

                } else if (homeDAOS.get(position).getAction_name().equalsIgnoreCase("emicalculator")) {

                    // Ungated, matching the card listener's emicalculator branch.
                    Intent intent = new Intent(context, CalculatorActivity.class);
                    context.startActivity(intent);

                } else if (homeDAOS.get(position).getAction_name().equalsIgnoreCase("alltrnlist")) {
                    if (HomeActivity.checkinStatus.equalsIgnoreCase("checkin")) {
                        Intent intent = new Intent(context, AllTrnMemberListActivity.class);
                        context.startActivity(intent);
                    } else {
                        Toast.makeText(context, "Please Checkin First", Toast.LENGTH_LONG).show();
                    }

                } else if (homeDAOS.get(position).getAction_name().equalsIgnoreCase("allacopen")) {

                    if (HomeActivity.checkinStatus.equalsIgnoreCase("checkin")) {
                        Intent intent = new Intent(context, AcOpenTypeActivity.class);
                        context.startActivity(intent);
                    } else {
                        Toast.makeText(context, "Please Checkin First", Toast.LENGTH_LONG).show();
                    }

                } else if (homeDAOS.get(position).getAction_name().equalsIgnoreCase("allacreport")) {
                    if (HomeActivity.checkinStatus.equalsIgnoreCase("checkin")) {
                        Intent intent = new Intent(context, AllAcReportActivity.class);
                        context.startActivity(intent);
                    } else {
                        Toast.makeText(context, "Please Checkin First", Toast.LENGTH_LONG).show();
                    }

                } else if (homeDAOS.get(position).getAction_name().equalsIgnoreCase("updatesession")) {
                    if (HomeActivity.checkinStatus.equalsIgnoreCase("checkin")) {
                        Intent intent = new Intent(context, UpdateSessionActivity.class);
                        context.startActivity(intent);
                    } else {
                        Toast.makeText(context, "Please Checkin First", Toast.LENGTH_LONG).show();
                    }

                } else if (homeDAOS.get(position).getAction_name().equalsIgnoreCase("collprint")) {

                    if (HomeActivity.checkinStatus.equalsIgnoreCase("checkin")) {
                        Intent intent = new Intent(context, AgentCollPrintActivity.class);
                        context.startActivity(intent);
                    } else {
                        Toast.makeText(context, "Please Checkin First", Toast.LENGTH_LONG).show();
                    }
                } else if (homeDAOS.get(position).getAction_name().equalsIgnoreCase("voucherform")) {
                    if (HomeActivity.checkinStatus.equalsIgnoreCase("checkin")) {
                        Intent intent = new Intent(context, WithdrawalFromActivity.class);
                        context.startActivity(intent);
                    } else {
                        Toast.makeText(context, "Please Checkin First", Toast.LENGTH_LONG).show();
                    }
                } else if (homeDAOS.get(position).getAction_name().equalsIgnoreCase("bulkagentcoll")) {

                    if (HomeActivity.checkinStatus.equalsIgnoreCase("checkin")) {
                        // The final icon branch; as in the card listener, an unmatched action name
                        // falls through and nothing happens.
                        Intent intent = new Intent(context, BulkSearchAgentCollActivity.class);
                        context.startActivity(intent);
                    } else {
                        Toast.makeText(context, "Please Checkin First", Toast.LENGTH_LONG).show();
                    }
                }


            }
        });
    }

    /**
     * The number of cards equals the list size. For example, a list of 8 items gives 8 cards, and
     * an empty list shows an empty grid without calling onBindViewHolder.
     */
    @Override
    public int getItemCount() {
        return homeDAOS.size();
    }


    /**
     * An inner, non-static class, so its constructor can read the adapter's context and write its
     * sessionManager field.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        public TextView enameTv;
        public TextView hnameTv;
        public ImageView menu_image;
        public LinearLayout lay_card;

        public ViewHolder(View view) {
            super(view);
            // The lookups rely on these ids existing in dashboard_cardview, and the casts require
            // lay_card to be a LinearLayout and menu_image an ImageView in that layout.
            enameTv = (TextView) view.findViewById(R.id.enameTv);
            hnameTv = (TextView) view.findViewById(R.id.hnameTv);
            menu_image = (ImageView) view.findViewById(R.id.menu_image);
            lay_card = (LinearLayout) view.findViewById(R.id.lay_card);
            // This runs once per created holder, not once per bind, so the adapter's
            // sessionManager is replaced each time RecyclerView inflates a new card.
            sessionManager = new SessionManager(context);

        }


    }

}
