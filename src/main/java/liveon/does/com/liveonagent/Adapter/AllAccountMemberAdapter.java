/*
 * Feeds a RecyclerView of members, each row showing names, mobile number, member number, photo and
 * a grid of that member's accounts parsed from a JSON string. A null entry in the list is drawn as
 * a progress row instead of a member. The scroll listener attached in the constructor asks the
 * load-more listener for data as the end nears, then blocks further requests until setLoaded is
 * called. Tapping a row copies the member's details into the session manager and opens the detail
 * activity. Tapping the call area dials the number once CALL_PHONE is granted, and tapping the
 * photo shows it enlarged in a dialog.
 */
package liveon.does.com.liveonagent.Adapter;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import liveon.does.com.liveonagent.Activity.AllAccountMemDetailActivity;
import liveon.does.com.liveonagent.Interface.OnLoadMoreListener;
import liveon.does.com.liveonagent.R;
import liveon.does.com.liveonagent.Session.SessionManager;
import liveon.does.com.liveonagent.dao.RDmemberAccDAO;
import liveon.does.com.liveonagent.dao.RDmemberDAO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllAccountMemberAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These two values are what getItemViewType returns and what onCreateViewHolder switches on to
     * pick a layout.
     */
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    /**
     * The count of rows left below the last visible one that triggers loading: with 20 items and
     * row 15 last visible, 20 <= 15 + 5 holds, so the next page is requested.
     */
    private int visibleThreshold = 5;
    private int lastVisibleItem, totalItemCount;
    /**
     * Set true as soon as the load condition is met and reset only by setLoaded, so while it stays
     * true scrolling never calls onLoadMore again.
     */
    private boolean isLoading;
    private OnLoadMoreListener onLoadMoreListener;
    private Context context;
    private ArrayList<RDmemberDAO> rDmemberDAOS;
    /**
     * Assigned by every UserViewHolder constructor rather than here, so it is non-null by the time
     * any row's click listener can run.
     */
    SessionManager sessionManager;

    public AllAccountMemberAdapter(RecyclerView recyclerView, ArrayList<RDmemberDAO> rDmemberDAOS, Context context) {
        this.context = context;
        this.rDmemberDAOS = rDmemberDAOS;

        // The RecyclerView must already hold a LinearLayoutManager or this cast throws; it is read
        // once, so a layout manager set later is not seen.
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();

                // isLoading is set even when no listener is registered, so without a listener the
                // check fires only once until setLoaded clears it.
                if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                    if (onLoadMoreListener != null) {
                        onLoadMoreListener.onLoadMore();
                    }
                    isLoading = true;
                }
            }
        });
    }

    public void setOnLoadMoreListener(OnLoadMoreListener mOnLoadMoreListener) {
        this.onLoadMoreListener = mOnLoadMoreListener;
    }

    @Override
    public int getItemViewType(int position) {
        // A null element is the marker for the progress row at that position.
        return rDmemberDAOS.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only the two known view types are ever produced by getItemViewType, so the null start
        // value is not returned in practice.
        RecyclerView.ViewHolder vh = null;
        if (viewType == VIEW_TYPE_ITEM) {
            View view = LayoutInflater.from(context).inflate(R.layout.custom_rdmember, parent, false);
            vh = new UserViewHolder(view);
        } else if (viewType == VIEW_TYPE_LOADING) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_loading, parent, false);
            vh = new LoadingViewHolder(view);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        if (holder instanceof UserViewHolder) {
            // Holders are reused for different positions, so every view in the row, including the
            // account grid, is reset here from this position's member.
            final RDmemberDAO rDmemberDAO = rDmemberDAOS.get(position);
            final UserViewHolder userViewHolder = (UserViewHolder) holder;


            ((UserViewHolder) holder).tv_memname.setText(rDmemberDAO.getMembername() + " " + rDmemberDAO.getSname());
            ((UserViewHolder) holder).tv_sname.setText(rDmemberDAO.getSname());

            ((UserViewHolder) holder).tv_hmemname.setText(rDmemberDAO.getHmembername() + " " + rDmemberDAO.getHsname());
            ((UserViewHolder) holder).tv_hsname.setText(rDmemberDAO.getHsname());

            ((UserViewHolder) holder).tv_mobno.setText(rDmemberDAO.getMobno());

            ((UserViewHolder) holder).tv_memberno.setText(rDmemberDAO.getMemberno());


            // getMem_media must not be null here; an empty string shows the bundled user drawable
            // instead of loading a remote image.
            if (rDmemberDAOS.get(position).getMem_media().equalsIgnoreCase("")) {
                Glide.with(context).load(R.drawable.user).into(((UserViewHolder) holder).img_member);
            }
            else
            {
                Glide.with(context).load(rDmemberDAOS.get(position).getMem_media()).into(((UserViewHolder) holder).img_member);
            }


            /*
              Acccount List Grid View
             */
            ((UserViewHolder) holder).rDmemberAccDAOs.clear();
            // The holder's account list was just emptied; the grid's previous adapter shares that
            // list, so notifying it drops the rows left over from whichever member this holder
            // showed before.
            if (((UserViewHolder) holder).rDmemberAccAdapter != null) {
                ((UserViewHolder) holder).rDmemberAccAdapter.notifyDataSetChanged();
            }

            try {
                int listcount=0;
                // getAccount() holds a JSON array string. Only a non-empty array rebuilds the grid
                // adapter, an empty one collapses the grid, and a parse error is only logged.
                JSONArray jsonArray = new JSONArray(rDmemberDAOS.get(position).getAccount());

                if (jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // A missing accountid or acclosingdate key makes getString throw, which
                        // jumps to the catch below and leaves the grid with its old adapter and
                        // height, while accounts already added stay in the list.
                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        ((UserViewHolder) holder).rDmemberAccDAO = new RDmemberAccDAO();
                        ((UserViewHolder) holder).rDmemberAccDAO.setAccountid(jsonObject.getString("accountid"));
                        ((UserViewHolder) holder).rDmemberAccDAO.setAcclosingdate(jsonObject.getString("acclosingdate"));


                        // Collection status takes the detail's trndate only when it exists and is
                        // neither empty nor the text null; every other case stores the literal
                        // string "null", so later code compares against that text rather than a
                        // Java null.
                        if (jsonObject.has("detail")) {
                            if (jsonObject.getJSONObject("detail").has("trndate")) {
                                if (!jsonObject.getJSONObject("detail").getString("trndate").equalsIgnoreCase("") && !jsonObject.getJSONObject("detail").getString("trndate").equalsIgnoreCase("null") && jsonObject.getJSONObject("detail").getString("trndate") != null) {
                                    ((UserViewHolder) holder).rDmemberAccDAO.setCollstatus(jsonObject.getJSONObject("detail").getString("trndate"));
                                }
                                else
                                {
                                    ((UserViewHolder) holder).rDmemberAccDAO.setCollstatus("null");
                                }
                            }
                            else
                            {
                                ((UserViewHolder) holder).rDmemberAccDAO.setCollstatus("null");
                            }
                        }
                        else
                        {
                            ((UserViewHolder) holder).rDmemberAccDAO.setCollstatus("null");
                        }
                        // listcount ends equal to jsonArray.length(), since any failed entry
                        // aborts the whole loop through the exception.
                        listcount++;
                        ((UserViewHolder) holder).rDmemberAccDAOs.add(((UserViewHolder) holder).rDmemberAccDAO);

                    }


                    // The grid height rises every two accounts: 1-2 give 65, 3-4 give 130, 5-6
                    // give 200, 7-8 give 260 and 9-10 give 320. These values are dp, scaled to
                    // pixels. With more than 10 accounts the height is 65 for every two accounts.
                    if (listcount > 0 && listcount < 3) {
                        android.view.ViewGroup.LayoutParams params = ((UserViewHolder) holder).gridView.getLayoutParams();
                        // Multiplying by display density turns dp into pixels; at density 2.0, 65
                        // dp becomes 130 px.
                        params.height = (int) (65 * context.getResources().getDisplayMetrics().density);
                        ((UserViewHolder) holder).gridView.setLayoutParams(params);
                    }
                    else if (listcount > 2 && listcount < 5) {
                        android.view.ViewGroup.LayoutParams params = ((UserViewHolder) holder).gridView.getLayoutParams();
                        params.height = (int) (130 * context.getResources().getDisplayMetrics().density);
                        ((UserViewHolder) holder).gridView.setLayoutParams(params);
                    }
                    else if (listcount > 4 && listcount < 7) {
                        android.view.ViewGroup.LayoutParams params = ((UserViewHolder) holder).gridView.getLayoutParams();
                        params.height = (int) (200 * context.getResources().getDisplayMetrics().density);
                        ((UserViewHolder) holder).gridView.setLayoutParams(params);
                    }
                    else if (listcount > 6 && listcount < 9) {
                        android.view.ViewGroup.LayoutParams params = ((UserViewHolder) holder).gridView.getLayoutParams();
                        params.height = (int) (260 * context.getResources().getDisplayMetrics().density);
                        ((UserViewHolder) holder).gridView.setLayoutParams(params);
                    }
                    else if (listcount > 8 && listcount < 11) {
                        android.view.ViewGroup.LayoutParams params = ((UserViewHolder) holder).gridView.getLayoutParams();
                        params.height = (int) (320 * context.getResources().getDisplayMetrics().density);
                        ((UserViewHolder) holder).gridView.setLayoutParams(params);
                    }
                    else if (listcount > 10) {
                        android.view.ViewGroup.LayoutParams params = ((UserViewHolder) holder).gridView.getLayoutParams();
                        // Integer division rounds an odd count up to a full row: 11 accounts give
                        // (11 + 1) / 2 = 6 rows, so 6 * 65 = 390 dp.
                        params.height = (int) (65 * ((listcount + 1) / 2) * context.getResources().getDisplayMetrics().density);
                        ((UserViewHolder) holder).gridView.setLayoutParams(params);
                    }

                    ((UserViewHolder) holder).rDmemberAccAdapter = new RDmemberAccAdapter(context, ((UserViewHolder) holder).rDmemberAccDAOs);
                    ((UserViewHolder) holder).gridView.setAdapter(((UserViewHolder) holder).rDmemberAccAdapter);
                    ((UserViewHolder) holder).rDmemberAccAdapter.notifyDataSetChanged();
                } else {
                    // With no accounts the grid is collapsed to zero height, so a holder reused
                    // from a member with accounts shows no empty grid space.
                    android.view.ViewGroup.LayoutParams params = ((UserViewHolder) holder).gridView.getLayoutParams();
                    params.height = 0;
                    ((UserViewHolder) holder).gridView.setLayoutParams(params);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            /*
              Click Event
             */
            ((UserViewHolder) holder).acc_lay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both tap targets store the same eight member fields in the session and then
                    // start the detail activity with a bare intent, so that screen gets this
                    // member only through the session manager.
                    sessionManager.setAccName(rDmemberDAOS.get(position).getMembername());
                    sessionManager.setAccSname(rDmemberDAOS.get(position).getSname());
                    sessionManager.setAccHname(rDmemberDAOS.get(position).getHmembername());
                    sessionManager.setAccHsname(rDmemberDAOS.get(position).getHsname());
                    sessionManager.setAccMemberid(rDmemberDAOS.get(position).getMemberid());
                    sessionManager.setAccMemberno(rDmemberDAOS.get(position).getMemberno());
                    sessionManager.setAccAccount(rDmemberDAOS.get(position).getAccount());
                    sessionManager.setAccMembermobno(rDmemberDAOS.get(position).getMobno());

                    Intent intent = new Intent(context, AllAccountMemDetailActivity.class);
                    context.startActivity(intent);
                }
            });

            ((UserViewHolder) holder).lay_main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sessionManager.setAccName(rDmemberDAOS.get(position).getMembername());
                    sessionManager.setAccSname(rDmemberDAOS.get(position).getSname());
                    sessionManager.setAccHname(rDmemberDAOS.get(position).getHmembername());
                    sessionManager.setAccHsname(rDmemberDAOS.get(position).getHsname());
                    sessionManager.setAccMemberid(rDmemberDAOS.get(position).getMemberid());
                    sessionManager.setAccMemberno(rDmemberDAOS.get(position).getMemberno());
                    sessionManager.setAccAccount(rDmemberDAOS.get(position).getAccount());
                    sessionManager.setAccMembermobno(rDmemberDAOS.get(position).getMobno());

                    Intent intent = new Intent(context, AllAccountMemDetailActivity.class);
                    context.startActivity(intent);
                }
            });

            ((UserViewHolder) holder).lay_call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // When CALL_PHONE is missing this tap only asks for it and places no call; the
                    // user has to tap again after granting.
                    if (!checkIfAlreadyhavePermission()) {
                        requestForSpecificPermission();
                    } else {
                        String mobno = rDmemberDAOS.get(position).getMobno();
                        Intent intent = new Intent(Intent.ACTION_CALL);
                        // ACTION_CALL with a tel: URI starts the call directly rather than opening
                        // the dialer, which is why the CALL_PHONE check above comes first.
                        intent.setData(Uri.parse("tel:" + mobno));
                        context.startActivity(intent);
                    }

                }
            });

            ((UserViewHolder) holder).img_member.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    // The inflated zoom layout is filled from the row's current ImageView
                    // drawable, so the dialog shows whatever Glide has already loaded, or the
                    // placeholder, without fetching it again.
                    @SuppressLint("InflateParams") View dialogLayout = inflater.inflate(R.layout.image_zoom, (ViewGroup) v.findViewById(R.id.layout_root));
                    ImageView image = dialogLayout.findViewById(R.id.fullimage);
                    image.setImageDrawable(((UserViewHolder) holder).img_member.getDrawable());
                    builder.setView(dialogLayout);


                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    // show() builds the dialog itself before displaying it, so the separate
                    // create() result is not used.
                    builder.create();
                    builder.show();
                }
            });
        } else if (holder instanceof LoadingViewHolder) {
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
            // The progress row has no data to bind; it only makes the bar spin with no fixed
            // progress value.
            loadingViewHolder.progressBar.setIndeterminate(true);
        }

    }


    @Override
    public int getItemCount() {
        // A null list is treated as empty, so the RecyclerView shows nothing rather than failing.
        return rDmemberDAOS == null ? 0 : rDmemberDAOS.size();
    }

    /**
     * Clears the busy flag so the scroll listener can request the next page; until this is called
     * after a load, no further onLoadMore calls happen.
     */
    public void setLoaded() {
        isLoading = false;
    }

    /**
     * Besides its views, each row holder owns the account list and grid adapter for the member it
     * currently shows, and both are rebuilt in onBindViewHolder.
     */
    private class UserViewHolder extends RecyclerView.ViewHolder {
        TextView tv_memname, tv_sname, tv_hmemname, tv_hsname, tv_memberno, tv_mobno;
        CardView membercv;
        LinearLayout linlayout_det, linlayout_img, lay_call, lay_main, acc_lay;
        ImageView img_member;

        GridView gridView;
        ArrayList<RDmemberAccDAO> rDmemberAccDAOs;
        RDmemberAccDAO rDmemberAccDAO;
        RDmemberAccAdapter rDmemberAccAdapter;

        public UserViewHolder(View itemView) {
            super(itemView);
            tv_memname = itemView.findViewById(R.id.tv_memname);
            tv_sname = itemView.findViewById(R.id.tv_sname);
            tv_hmemname = itemView.findViewById(R.id.tv_hmemname);
            tv_hsname = itemView.findViewById(R.id.tv_hsname);
            tv_mobno = itemView.findViewById(R.id.tv_mobno);
            tv_memberno = itemView.findViewById(R.id.tv_memberno);
            membercv = itemView.findViewById(R.id.memberCv);
            img_member = itemView.findViewById(R.id.img_member);
            linlayout_det = itemView.findViewById(R.id.linlayout_det);
            linlayout_img = itemView.findViewById(R.id.linlayout_img);
            lay_call = itemView.findViewById(R.id.lay_call);
            acc_lay = itemView.findViewById(R.id.acc_lay);
            lay_main = itemView.findViewById(R.id.lay_main);


            gridView = itemView.findViewById(R.id.gridview);
            // Created once per holder and reused across binds, which is why onBindViewHolder
            // clears it before refilling.
            rDmemberAccDAOs = new ArrayList<>();

            sessionManager = new SessionManager(context);
        }
    }


    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public LoadingViewHolder(View itemView) {
            super(itemView);

            // progressBar1 must exist in item_loading, or the bind step that sets it indeterminate
            // fails.
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar1);
        }
    }

    private void requestForSpecificPermission() {
        // The context must be an Activity for this cast to succeed; the request code 101 is what
        // the Activity's permission result callback receives.
        ActivityCompat.requestPermissions((Activity) context,
                new String[]{Manifest.permission.CALL_PHONE}, 101);
    }

    private boolean checkIfAlreadyhavePermission() {
        // Returns true only when CALL_PHONE is currently granted, and that decides whether a tap
        // dials or asks for the permission.
        int result = ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE);
        if (result == PackageManager.PERMISSION_GRANTED) {
            Log.e("permission1", "fine");
            return true;
        } else {
            return false;
        }
    }

}
