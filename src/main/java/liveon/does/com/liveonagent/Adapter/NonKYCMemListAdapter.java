/*
 * Shows customer cards in a RecyclerView with endless scrolling. A scroll listener added to the
 * given RecyclerView asks the OnLoadMoreListener for more data when the user nears the end, and
 * any null entry in the list is drawn as a progress row. After a load finishes, setLoaded must be
 * called, or no further request is made. Tapping a card stores the member id in the session and
 * opens CustomerDetailActivity.
 */
package liveon.does.com.liveonagent.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;

import liveon.does.com.liveonagent.Activity.CustomerDetailActivity;
import liveon.does.com.liveonagent.Interface.OnLoadMoreListener;
import liveon.does.com.liveonagent.R;
import liveon.does.com.liveonagent.Session.SessionManager;
import liveon.does.com.liveonagent.dao.CustomerListDAO;

public class NonKYCMemListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    /**
     * Assigned in UserViewHolder's constructor, so it exists once any customer card has been
     * inflated, which always happens before any card can be tapped.
     */
    SessionManager sessionManager;
    private OnLoadMoreListener onLoadMoreListener;
    /**
     * Blocks repeat load requests while scrolling continues; only setLoaded clears it.
     */
    private boolean isLoading;
    /**
     * How many rows from the end the last visible row may be before more data is requested.
     */
    private int visibleThreshold = 5;
    private int lastVisibleItem, totalItemCount;
    private Context context;
    private ArrayList<CustomerListDAO> rDmemberDAOS;


    /**
     * The RecyclerView must already have a LinearLayoutManager set, since the listener casts its
     * layout manager and calls it on every scroll.
     */
    public NonKYCMemListAdapter(RecyclerView recyclerView,ArrayList<CustomerListDAO> newrDmemberDAOS, Context newContext) {
        context=newContext;
        rDmemberDAOS=newrDmemberDAOS;

        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();


                // Example: with 20 items and row 15 the last visible, 20 <= 15 + 5 holds and a
                // load is requested; at row 14 it does not.
                if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                    if (onLoadMoreListener != null) {
                        onLoadMoreListener.onLoadMore();
                    }
                    // Set even when no listener is attached, so a listener added later is not
                    // called until setLoaded runs.
                    isLoading = true;
                }

            }
        });
    }

    public void setOnLoadMoreListener(OnLoadMoreListener mLListener) {
        this.onLoadMoreListener = mLListener;
    }



    @Override
    public int getItemViewType(int position) {
        // A null entry marks the loading row; every other entry is a customer card.
        return rDmemberDAOS.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        if (viewType == VIEW_TYPE_ITEM) {
            View view = LayoutInflater.from(context).inflate(R.layout.customer_cardview, parent, false);

            vh = new UserViewHolder(view);
            return vh;
        } else if (viewType == VIEW_TYPE_LOADING) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_loading, parent, false);
            vh = new LoadingViewHolder(view);
            return vh;
        }
        // Not reached, since getItemViewType returns only the two types handled above.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof NonKYCMemListAdapter.UserViewHolder) {
            CustomerListDAO database = rDmemberDAOS.get(position);

            final NonKYCMemListAdapter.UserViewHolder userViewHolder = (NonKYCMemListAdapter.UserViewHolder) holder;

            // Name parts are joined with a space, so a null part prints as the text null.
            userViewHolder.nameEng.setText(database.getMemberName() + " "+ database.getMemberSname());
            userViewHolder.nameHin.setText(database.getMemberHname()+ " "+ database.getMemberHSname());
            userViewHolder.mobile.setText(database.getMemberMobile());
            // The listener is reset on every bind, so a recycled card opens the member now shown
            // at its position.
            userViewHolder.card_view_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // CustomerDetailActivity reads the member from the session.
                    sessionManager.setMemberId(rDmemberDAOS.get(position).getMember_id());
                    // Starting an activity this way expects an Activity context; a plain
                    // application context needs a new-task flag to start one.
                    context.startActivity(new Intent(context, CustomerDetailActivity.class));
                }
            });

        } else if (holder instanceof NonKYCMemListAdapter.LoadingViewHolder) {
            NonKYCMemListAdapter.LoadingViewHolder loadingViewHolder = (NonKYCMemListAdapter.LoadingViewHolder) holder;
            // Indeterminate because the adapter has no measure of how far the load has got.
            loadingViewHolder.progressBar.setIndeterminate(true);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than throwing.
        return rDmemberDAOS == null ? 0 : rDmemberDAOS.size();
    }

    /**
     * Re-arms the scroll check so the next approach to the end can trigger another load.
     */
    public void setLoaded() {
        isLoading = false;
    }

    private class UserViewHolder extends RecyclerView.ViewHolder {

        TextView nameEng, nameHin, mobile;
        ImageView img_member;
        CardView card_view_2;

        public UserViewHolder(View view) {
            super(view);
            nameEng = (TextView) view.findViewById(R.id.nameEng);
            nameHin = (TextView) view.findViewById(R.id.nameHin);
            mobile = (TextView) view.findViewById(R.id.mobile);
            card_view_2 = (CardView) view.findViewById(R.id.card_view_2);


            sessionManager = new SessionManager(context);

        }

    }

    private class LoadingViewHolder extends RecyclerView.ViewHolder {

        public ProgressBar progressBar;

        public LoadingViewHolder(View view) {
            super(view);

            progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
        }
    }
}
