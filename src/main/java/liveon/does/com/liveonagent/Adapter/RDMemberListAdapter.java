/*
 * Shows a paged list of members in a RecyclerView, with a spinner row wherever the backing list
 * holds null. A scroll listener asks the registered OnLoadMoreListener for more rows as the end
 * nears, then stays quiet until setLoaded is called. Each member row shows text and a photo, and
 * turns the member's account JSON into RDmemberAccDAO rows shown by a nested RDmemberAccAdapter
 * grid. Taps on the card copy the member into SessionManager and open RDMemDetailActivity, the
 * call area dials the mobile number once CALL_PHONE is granted, and the photo opens in a dialog.
 */
package liveon.does.com.liveonagent.Adapter;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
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

import liveon.does.com.liveonagent.Activity.RDMemDetailActivity;
import liveon.does.com.liveonagent.Interface.OnLoadMoreListener;
import liveon.does.com.liveonagent.R;
import liveon.does.com.liveonagent.Session.SessionManager;
import liveon.does.com.liveonagent.dao.RDmemberAccDAO;
import liveon.does.com.liveonagent.dao.RDmemberDAO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RDMemberListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private int totalItemCount;
    private int lastVisibleItem;
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    /**
     * How many rows from the end a load is triggered: with 20 items and the last visible at
     * position 15, 20 <= 15 + 5 fires a load.
     */
    private int visibleThreshold = 5;
    /**
     * Set after onLoadMore is fired and cleared only by setLoaded, so scrolling while a page is
     * loading fires no further requests.
     */
    private boolean isLoading;
    private OnLoadMoreListener onLoadMoreListener;
    /**
     * Shared with the caller, who appends pages to it; a null entry stands for the loading row,
     * not a member.
     */
    private ArrayList<RDmemberDAO> rDmemberDAOS;
    private Context context;
    /**
     * Assigned each time a UserViewHolder is built, and read by the click handlers when a row is
     * tapped.
     */
    SessionManager sessionManager;

    public RDMemberListAdapter(RecyclerView recyclerView, ArrayList<RDmemberDAO> rDmemberDAOS, Context context) {

        this.context = context;
        this.rDmemberDAOS = rDmemberDAOS;
        // The cast requires the RecyclerView to use a LinearLayoutManager (or a subclass); any
        // other manager throws ClassCastException here.
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();

                // Fires at most once per load: isLoading blocks repeats until the caller appends
                // rows and calls setLoaded.
                if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                    if (onLoadMoreListener != null) {
                        onLoadMoreListener.onLoadMore();
                    }
                    // Set even with no listener registered, so a listener added later gets no call
                    // until setLoaded runs.
                    isLoading = true;
                }
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // A null element selects the spinner layout, so callers show progress by adding null and
        // remove it before appending real members.
        return rDmemberDAOS.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == VIEW_TYPE_ITEM) {
            View view = LayoutInflater.from(context).inflate(R.layout.custom_rdmember, parent, false);
            return new UserViewHolder(view);
        } else if (viewType == VIEW_TYPE_LOADING) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_loading, parent, false);
            return new LoadingViewHolder(view);
        }

        // Unreachable with the current getItemViewType, which yields only the two types handled
        // above.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        if (holder instanceof UserViewHolder) {
            final RDmemberDAO rDmemberDAO = rDmemberDAOS.get(position);
            final UserViewHolder userViewHolder = (UserViewHolder) holder;

            // The full name joins first name and surname with a space; the surname also gets its
            // own view below.
            userViewHolder.tv_memname.setText(rDmemberDAO.getMembername() + " " + rDmemberDAO.getSname());
            userViewHolder.tv_sname.setText(rDmemberDAO.getSname());
            userViewHolder.tv_hmemname.setText(rDmemberDAO.getHmembername() + " " + rDmemberDAO.getHsname());
            userViewHolder.tv_hsname.setText(rDmemberDAO.getHsname());
            userViewHolder.tv_mobno.setText(rDmemberDAO.getMobno());
            userViewHolder.tv_memberno.setText(rDmemberDAO.getMemberno());

            // An empty media string shows the bundled user drawable in place of a loaded photo.
            if (rDmemberDAOS.get(position).getMem_media().equalsIgnoreCase("")) {
                Glide.with(context).load(R.drawable.user).into(userViewHolder.img_member);
            } else {
                Glide.with(context).load(rDmemberDAOS.get(position).getMem_media()).into(userViewHolder.img_member);
            }


            // The holder's account list is reused when the view is recycled, so it is emptied
            // first or one member's accounts would pile onto the last's.
            userViewHolder.rDmemberAccDAOs.clear();
            try {
                // The account field is a JSON array string; a malformed value jumps to the catch,
                // leaving any rows parsed so far in the list but no new grid adapter.
                JSONArray jArray = new JSONArray(rDmemberDAOS.get(position).getAccount());
                // An empty array leaves the grid's earlier adapter and height in place, though the
                // list that adapter reads was just cleared.
                if (jArray.length() > 0) {
                    int y = 0;
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject jobj = jArray.getJSONObject(i);
                        userViewHolder.rDmemberAccDAO = new RDmemberAccDAO();
                        userViewHolder.rDmemberAccDAO.setAccountid(jobj.getString("accountid"));
                        userViewHolder.rDmemberAccDAO.setSaccountname(jobj.getString("rdaccountname"));
                        userViewHolder.rDmemberAccDAO.setAcclosingdate(jobj.getString("acclosingdate"));
                        userViewHolder.rDmemberAccDAO.setDaccountid(jobj.getString("rdaccountid"));
                        if (jobj.has("detail")) {
                            if (jobj.getJSONObject("detail").has("trndate")) {
                                // A blank trndate or the literal text null both become the "null"
                                // marker that RDmemberAccAdapter shows as the info icon.
                                if (jobj.getJSONObject("detail").getString("trndate").equalsIgnoreCase("") || jobj.getJSONObject("detail").getString("trndate").equalsIgnoreCase("null") ||
                                        jobj.getJSONObject("detail").getString("trndate") == null){
                                    userViewHolder.rDmemberAccDAO.setCollstatus("null");
                                }else{
                                    userViewHolder.rDmemberAccDAO.setCollstatus(jobj.getJSONObject("detail").getString("trndate"));
                                }
                            } else {
                                userViewHolder.rDmemberAccDAO.setCollstatus("null");

                            }
                        } else {
                            userViewHolder.rDmemberAccDAO.setCollstatus("null");
                        }
                        // y ends equal to the number of accounts and drives the grid height below.
                        y++;
                        userViewHolder.rDmemberAccDAOs.add(userViewHolder.rDmemberAccDAO);
                    }

                    // size the grid to the number of account rows
                    if (y > 0 && y < 3) {
                        // Heights go up by pairs of accounts: 1–2 gives 65, 3–4 gives 130, up to
                        // 9–10 giving 320; eleven or more leaves the height unchanged.
                        ViewGroup.LayoutParams layoutParams = userViewHolder.gridView.getLayoutParams();
                        layoutParams.height = 65;
                        userViewHolder.gridView.setLayoutParams(layoutParams);
                    } else if (y > 2 && y < 5) {
                        ViewGroup.LayoutParams layoutParams = userViewHolder.gridView.getLayoutParams();
                        layoutParams.height = 130;
                        userViewHolder.gridView.setLayoutParams(layoutParams);
                    } else if (y > 4 && y < 7) {
                        ViewGroup.LayoutParams layoutParams = userViewHolder.gridView.getLayoutParams();
                        layoutParams.height = 200;
                        userViewHolder.gridView.setLayoutParams(layoutParams);
                    } else if (y > 6 && y < 9) {
                        ViewGroup.LayoutParams layoutParams = userViewHolder.gridView.getLayoutParams();
                        layoutParams.height = 260;
                        userViewHolder.gridView.setLayoutParams(layoutParams);
                    } else if (y > 8 && y < 11) {
                        ViewGroup.LayoutParams layoutParams = userViewHolder.gridView.getLayoutParams();
                        layoutParams.height = 320;
                        userViewHolder.gridView.setLayoutParams(layoutParams);
                    }

                    // A fresh grid adapter wraps the holder's own list for each bind, so the grid
                    // shows this member's accounts.
                    userViewHolder.rDmemberAccAdapter = new RDmemberAccAdapter(context, userViewHolder.rDmemberAccDAOs);
                    userViewHolder.gridView.setAdapter(userViewHolder.rDmemberAccAdapter);
                    userViewHolder.rDmemberAccAdapter.notifyDataSetChanged();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            userViewHolder.acc_lay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Copies the member into the session before launching, so the detail screen
                    // must read these values from SessionManager, not from the intent.
                    sessionManager.setAccName(rDmemberDAOS.get(position).getMembername());
                    sessionManager.setAccSname(rDmemberDAOS.get(position).getSname());
                    sessionManager.setAccHname(rDmemberDAOS.get(position).getHmembername());
                    sessionManager.setAccHsname(rDmemberDAOS.get(position).getHsname());
                    sessionManager.setAccMemberid(rDmemberDAOS.get(position).getMemberid());
                    sessionManager.setAccMemberno(rDmemberDAOS.get(position).getMemberno());
                    sessionManager.setAccAccount(rDmemberDAOS.get(position).getAccount());
                    sessionManager.setAccMembermobno(rDmemberDAOS.get(position).getMobno());
                    Intent intent = new Intent(context, RDMemDetailActivity.class);
                    context.startActivity(intent);
                }
            });

            // The main layout repeats the account-area handler, so either tap leads to the same
            // detail screen.
            userViewHolder.lay_main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    sessionManager.setAccName(rDmemberDAOS.get(position).getMembername());
                    sessionManager.setAccSname(rDmemberDAOS.get(position).getSname());
                    sessionManager.setAccHname(rDmemberDAOS.get(position).getHmembername());
                    sessionManager.setAccHsname(rDmemberDAOS.get(position).getHsname());
                    sessionManager.setAccMemberid(rDmemberDAOS.get(position).getMemberid());
                    sessionManager.setAccMemberno(rDmemberDAOS.get(position).getMemberno());
                    sessionManager.setAccAccount(rDmemberDAOS.get(position).getAccount());
                    sessionManager.setAccMembermobno(rDmemberDAOS.get(position).getMobno());

                    Intent intent = new Intent(context, RDMemDetailActivity.class);
                    context.startActivity(intent);
                }
            });

            userViewHolder.lay_call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without the permission the tap only asks for it; the user has to tap again
                    // once it is granted to place the call.
                    if (!checkIfAlreadyhavePermission()) {
                        requestForSpecificPermission();
                    } else {
                        String phone = rDmemberDAOS.get(position).getMobno();
                        // ACTION_CALL dials at once, with no dialer step, which is why CALL_PHONE
                        // is needed.
                        Intent intent = new Intent(Intent.ACTION_CALL);
                        intent.setData(Uri.parse("tel:" + phone));
                        context.startActivity(intent);
                    }

                }
            });
            userViewHolder.img_member.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder alert = new AlertDialog.Builder(context);
                    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View layout = inflater.inflate(R.layout.image_zoom,
                            (ViewGroup) v.findViewById(R.id.layout_root));

                    ImageView full_image = (ImageView) layout.findViewById(R.id.fullimage);
                    // Reuses whatever drawable the thumbnail holds now, so a photo still loading
                    // shows its current state.
                    Drawable image = userViewHolder.img_member.getDrawable();
                    full_image.setImageDrawable(image);

                    alert.setView(layout);

                    alert.setPositiveButton("Ok",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            });
                    alert.create();
                    alert.show();
                }
            });

        } else if (holder instanceof LoadingViewHolder) {
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
            loadingViewHolder.progressBar.setIndeterminate(true);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than throwing.
        return rDmemberDAOS == null ? 0 : rDmemberDAOS.size();
    }

    /**
     * Must be called by the loader after new rows are added, or scrolling never asks for another
     * page.
     */
    public void setLoaded() {
        isLoading = false;
    }

    /**
     * Holds the row's views plus its own account list and grid adapter, which outlive binds as the
     * holder is recycled.
     */
    private class UserViewHolder extends RecyclerView.ViewHolder {
        TextView tv_memname, tv_sname, tv_hmemname, tv_hsname, tv_mobno, tv_memberno;
        CardView membercv;
        ImageView img_member;
        LinearLayout linlayout_det, linlayout_img, lay_call,acc_lay,lay_main;
        GridView gridView;
        RDmemberAccDAO rDmemberAccDAO;
        RDmemberAccAdapter rDmemberAccAdapter;
        ArrayList<RDmemberAccDAO> rDmemberAccDAOs;

        public UserViewHolder(View v) {
            super(v);
            tv_memname = (TextView) v.findViewById(R.id.tv_memname);
            tv_sname = (TextView) v.findViewById(R.id.tv_sname);
            tv_hmemname = (TextView) v.findViewById(R.id.tv_hmemname);
            tv_hsname = (TextView) v.findViewById(R.id.tv_hsname);
            tv_mobno = (TextView) v.findViewById(R.id.tv_mobno);
            tv_memberno = (TextView) v.findViewById(R.id.tv_memberno);
            membercv = (CardView) v.findViewById(R.id.memberCv);
            img_member = (ImageView) v.findViewById(R.id.img_member);
            linlayout_det = (LinearLayout) v.findViewById(R.id.linlayout_det);
            linlayout_img = (LinearLayout) v.findViewById(R.id.linlayout_img);
            lay_call = (LinearLayout) v.findViewById(R.id.lay_call);
            acc_lay = (LinearLayout) v.findViewById(R.id.acc_lay);
            lay_main = (LinearLayout) v.findViewById(R.id.lay_main);

            gridView = (GridView) v.findViewById(R.id.gridview);
            rDmemberAccDAOs = new ArrayList<>();
            sessionManager = new SessionManager(context);

        }
    }

    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public LoadingViewHolder(View v) {
            super(v);
            progressBar = (ProgressBar) v.findViewById(R.id.progressBar1);
        }
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    private void requestForSpecificPermission() {      //handle runtime permissions
        int REQUEST_PHONE_CALL = 101;
        // Casts the context to Activity, so the adapter has to be built with an Activity context
        // or this throws. The result arrives in that Activity's onRequestPermissionsResult under
        // code 101.
        ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_PHONE_CALL);
    }

    /**
     * Returns true only when CALL_PHONE is granted now.
     */
    private boolean checkIfAlreadyhavePermission() {
        int result = ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE);
        if (result == PackageManager.PERMISSION_GRANTED) {
            Log.e("permission1", "fine");
            return true;
        } else {
            return false;
        }
    }

}
