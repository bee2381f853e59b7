/*
 * Shows a paged list of members, each row with name, mobile number, member number, photo and a
 * grid of that member's accounts. The grid is built from the JSON array in the member's account
 * field. A scroll listener calls OnLoadMoreListener when the view nears the end of the list, then
 * stays quiet until setLoaded is called. The caller appends a null entry to show a spinner row.
 * Tapping a row copies the member's fields into SessionManager and opens AllTrnMemAccountActivity.
 * The call button dials the mobile number once CALL_PHONE is granted, and tapping the photo shows
 * it enlarged in a dialog.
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

import liveon.does.com.liveonagent.Activity.AllTrnMemAccountActivity;
import liveon.does.com.liveonagent.Interface.OnLoadMoreListener;
import liveon.does.com.liveonagent.R;
import liveon.does.com.liveonagent.Session.SessionManager;
import liveon.does.com.liveonagent.dao.RDmemberAccDAO;
import liveon.does.com.liveonagent.dao.RDmemberDAO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllTrnMemberListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type for a real member row, returned by getItemViewType for any non-null entry.
     */
    private final int VIEW_TYPE_ITEM = 0;
    /**
     * View type for the spinner row, returned when the list entry at that position is null.
     */
    private final int VIEW_TYPE_LOADING = 1;
    /**
     * Set in each UserViewHolder constructor, so it exists once the first member row is created;
     * the click handlers depend on it.
     */
    SessionManager sessionManager;
    /**
     * Refreshed on every scroll event and used only for the load-more check.
     */
    private int lastVisibleItem, totalItemCount;
    /**
     * Set to true after onLoadMore fires and cleared only by setLoaded, so each approach to the
     * end triggers at most one load.
     */
    private boolean isLoading;
    /**
     * Number of rows from the end at which loading starts.
     */
    private int visibleThreshold = 5;
    private OnLoadMoreListener onLoadMoreListener;

    private Context context;
    private ArrayList<RDmemberDAO> rDmemberDAOS;

    /**
     * The RecyclerView must already have a LinearLayoutManager, because it is cast to one here and
     * used in the scroll listener.
     */
    public AllTrnMemberListAdapter(RecyclerView recyclerView, ArrayList<RDmemberDAO> dayDAOArrayList, Context context) {

        this.context = context;
        rDmemberDAOS = dayDAOArrayList;

        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView
                .getLayoutManager();

        recyclerView
                .addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView,
                                           int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);

                        // Example: with 20 items and the last visible position at 15, 20 <= 15 + 5
                        // holds, so a load is requested; at position 14 it is not.
                        totalItemCount = linearLayoutManager.getItemCount();
                        lastVisibleItem = linearLayoutManager
                                .findLastVisibleItemPosition();
                        if (!isLoading
                                && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                            if (onLoadMoreListener != null) {
                                onLoadMoreListener.onLoadMore();
                            }
                            // isLoading is set even when no listener is registered, so later
                            // scrolling does nothing until setLoaded is called.
                            isLoading = true;
                        }
                    }
                });

    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry stands for the spinner row; any other entry is a member row.
        return rDmemberDAOS.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_ITEM) {
            final View root = LayoutInflater.from(context).inflate(R.layout.custom_rdmember, parent, false);
            return new UserViewHolder(root);
        } else if (viewType == VIEW_TYPE_LOADING) {
            final View root = LayoutInflater.from(context).inflate(R.layout.item_loading, parent, false);
            return new LoadingViewHolder(root);
        }
        // getItemViewType only produces the two types above.
        return null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        if (holder instanceof UserViewHolder) {
            final RDmemberDAO rDmemberDAO = rDmemberDAOS.get(position);
            UserViewHolder userViewHolder = (UserViewHolder) holder;
            // The full name joins given name and surname with a space, and the surname is also
            // shown on its own.
            userViewHolder.tv_memname.setText(rDmemberDAO.getMembername() + " " + rDmemberDAO.getSname());
            userViewHolder.tv_sname.setText(rDmemberDAO.getSname());
            userViewHolder.tv_hmemname.setText(rDmemberDAO.getHmembername() + " " + rDmemberDAO.getHsname());
            userViewHolder.tv_hsname.setText(rDmemberDAO.getHsname());
            userViewHolder.tv_mobno.setText(rDmemberDAO.getMobno());
            userViewHolder.tv_memberno.setText(rDmemberDAO.getMemberno());
            // An empty media string shows the bundled user drawable; otherwise Glide loads the
            // stored value.
            if (rDmemberDAOS.get(position).getMem_media().equalsIgnoreCase("")) {
                Glide.with(context).load(R.drawable.user).into(userViewHolder.img_member);
            } else {
                Glide.with(context).load(rDmemberDAOS.get(position).getMem_media()).into(userViewHolder.img_member);
            }

            // The holder's account list is reused across recycled rows, so it is emptied first,
            // and the old grid adapter is told so it stops showing the previous member's accounts.
            userViewHolder.rDmemberAccDAOs.clear();
            if (userViewHolder.rDmemberAccAdapter != null) {
                userViewHolder.rDmemberAccAdapter.notifyDataSetChanged();
            }
            try {

                // The account field must hold a JSON array string; a parse failure drops to the
                // catch block, leaving any accounts already added in the list but skipping the
                // height and adapter steps.
                JSONArray jsonArray = new JSONArray(rDmemberDAOS.get(position).getAccount());
                // With an empty array, the grid is collapsed and its previous adapter shows the
                // emptied list.
                if (jsonArray.length() > 0) {
                    int lnt = 0;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        // A new account object is made for each array entry; the holder field only
                        // holds the one most recently built.
                        userViewHolder.rDmemberAccDAO = new RDmemberAccDAO();
                        userViewHolder.rDmemberAccDAO.setAccountid(jsonObject.getString("accountid"));
                        userViewHolder.rDmemberAccDAO.setAcclosingdate(jsonObject.getString("acclosingdate"));

                        if (jsonObject.has("detail")) {
                            if (jsonObject.getJSONObject("detail").has("trndate")) {
                                // The collection status is the detail's trndate when present and
                                // not empty or the text "null"; in every other case it is the
                                // literal string "null".
                                if (!jsonObject.getJSONObject("detail").getString("trndate").equalsIgnoreCase("") && !jsonObject.getJSONObject("detail").getString("trndate").equalsIgnoreCase("null") && jsonObject.getJSONObject("detail").getString("trndate") != null)
                                    userViewHolder.rDmemberAccDAO.setCollstatus(jsonObject.getJSONObject("detail").getString("trndate"));
                                else
                                    userViewHolder.rDmemberAccDAO.setCollstatus("null");
                            } else
                                userViewHolder.rDmemberAccDAO.setCollstatus("null");
                        } else {
                            userViewHolder.rDmemberAccDAO.setCollstatus("null");
                        }

                        // lnt ends equal to the number of accounts, which drives the grid height
                        // below.
                        lnt++;
                        userViewHolder.rDmemberAccDAOs.add(userViewHolder.rDmemberAccDAO);
                    }
                    // Grid height steps up in pairs of accounts: 1–2 gives 65, 3–4 gives 130, 5–6
                    // gives 200, 7–8 gives 260 and 9–10 gives 320. These values are in dp and are
                    // scaled to pixels. With 11 or more accounts, each pair of accounts adds 65.
                    float density = context.getResources().getDisplayMetrics().density;
                    if (lnt > 0 && lnt < 3) {
                        ViewGroup.LayoutParams params = userViewHolder.gridView.getLayoutParams();
                        params.height = (int) (65 * density);
                        userViewHolder.gridView.setLayoutParams(params);
                    } else if (lnt > 2 && lnt < 5) {
                        ViewGroup.LayoutParams params = userViewHolder.gridView.getLayoutParams();
                        params.height = (int) (130 * density);
                        userViewHolder.gridView.setLayoutParams(params);
                    } else if (lnt > 4 && lnt < 7) {
                        ViewGroup.LayoutParams params = userViewHolder.gridView.getLayoutParams();
                        params.height = (int) (200 * density);
                        userViewHolder.gridView.setLayoutParams(params);
                    } else if (lnt > 6 && lnt < 9) {
                        ViewGroup.LayoutParams params = userViewHolder.gridView.getLayoutParams();
                        params.height = (int) (260 * density);
                        userViewHolder.gridView.setLayoutParams(params);
                    } else if (lnt > 8 && lnt < 11) {
                        ViewGroup.LayoutParams params = userViewHolder.gridView.getLayoutParams();
                        params.height = (int) (320 * density);
                        userViewHolder.gridView.setLayoutParams(params);
                    } else if (lnt > 10) {
                        ViewGroup.LayoutParams params = userViewHolder.gridView.getLayoutParams();
                        // Integer division rounds an odd count up to a full pair. For example, 13
                        // accounts give (14 / 2) * 65 = 455 dp.
                        params.height = (int) (((lnt + 1) / 2) * 65 * density);
                        userViewHolder.gridView.setLayoutParams(params);
                    }


                    // The new grid adapter wraps the holder's own list object, which is the same
                    // list cleared at the start of the next bind.
                    userViewHolder.rDmemberAccAdapter = new RDmemberAccAdapter(context, userViewHolder.rDmemberAccDAOs);
                    userViewHolder.gridView.setAdapter(userViewHolder.rDmemberAccAdapter);
                    userViewHolder.rDmemberAccAdapter.notifyDataSetChanged();
                } else {
                    // With no accounts, the grid's height is set to 0.
                    ViewGroup.LayoutParams params = userViewHolder.gridView.getLayoutParams();
                    params.height = 0;
                    userViewHolder.gridView.setLayoutParams(params);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The account area and the main area do the same thing: they store the tapped member's
            // names, id, number and raw account JSON in the session, then start the account
            // activity.
            userViewHolder.acc_lay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sessionManager.setAccName(rDmemberDAOS.get(position).getMembername());
                    sessionManager.setAccSname(rDmemberDAOS.get(position).getSname());
                    sessionManager.setAccHname(rDmemberDAOS.get(position).getHmembername());
                    sessionManager.setAccHsname(rDmemberDAOS.get(position).getHsname());
                    sessionManager.setAccMemberid(rDmemberDAOS.get(position).getMemberid());
                    sessionManager.setAccMemberno(rDmemberDAOS.get(position).getMemberno());
                    sessionManager.setAccAccount(rDmemberDAOS.get(position).getAccount());

                    Intent intent = new Intent(context, AllTrnMemAccountActivity.class);
                    context.startActivity(intent);
                }
            });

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

                    Intent intent = new Intent(context, AllTrnMemAccountActivity.class);
                    context.startActivity(intent);
                }
            });

            userViewHolder.lay_call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without CALL_PHONE, the tap only asks for the permission with request code
                    // 101, and the user must tap again after granting it.
                    if (!checkIfAlreadyhavePermission()) {
                        requestForSpecificPermission();
                    } else {
                        String mobNo = rDmemberDAOS.get(position).getMobno();

                        Intent callIntent = new Intent(Intent.ACTION_CALL);
                        // ACTION_CALL dials straight away using a tel: URI built from the stored
                        // mobile number.
                        callIntent.setData(Uri.parse("tel:" + mobNo));
                        context.startActivity(callIntent);

                    }
                }
            });

            userViewHolder.img_member.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The dialog shows whatever drawable the row's image view currently holds, so
                    // it matches what Glide loaded or the default user icon.
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);

                    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
                    final View textEntryView = inflater.inflate(R.layout.image_zoom, (ViewGroup) v.findViewById(R.id.layout_root));
                    final ImageView img = (ImageView) textEntryView.findViewById(R.id.fullimage);

                    img.setImageDrawable(userViewHolder.img_member.getDrawable());
                    builder.setView(textEntryView);
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create();
                    builder.show();
                }
            });
        } else if (holder instanceof LoadingViewHolder) {
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
            // The spinner row only needs its progress bar set to indeterminate; it has no data to
            // bind.
            loadingViewHolder.progressBar.setIndeterminate(true);
        }
    }

    @Override
    public int getItemCount() {
        // A null backing list is treated as empty.
        return rDmemberDAOS == null ? 0 : rDmemberDAOS.size();
    }

    /**
     * Must be called once a load has finished, or the scroll listener never asks for more items
     * again.
     */
    public void setLoaded() {
        isLoading = false;
    }

    /**
     * Looks up the row views once, and gives each holder its own account list for the grid, which
     * is refilled on every bind.
     */
    private class UserViewHolder extends RecyclerView.ViewHolder {
        TextView tv_memname, tv_sname, tv_hmemname, tv_hsname, tv_mobno, tv_memberno;
        CardView membercv;
        LinearLayout linlayout_det, linlayout_img, lay_call, acc_lay, lay_main;
        ImageView img_member;
        GridView gridView;
        RDmemberAccDAO rDmemberAccDAO;
        RDmemberAccAdapter rDmemberAccAdapter;
        ArrayList<RDmemberAccDAO> rDmemberAccDAOs;

        public UserViewHolder(View view) {
            super(view);
            tv_memname = (TextView) view.findViewById(R.id.tv_memname);
            tv_sname = (TextView) view.findViewById(R.id.tv_sname);
            tv_hmemname = (TextView) view.findViewById(R.id.tv_hmemname);
            tv_hsname = (TextView) view.findViewById(R.id.tv_hsname);
            tv_mobno = (TextView) view.findViewById(R.id.tv_mobno);
            tv_memberno = (TextView) view.findViewById(R.id.tv_memberno);
            membercv = (CardView) view.findViewById(R.id.memberCv);
            img_member = (ImageView) view.findViewById(R.id.img_member);
            linlayout_det = (LinearLayout) view.findViewById(R.id.linlayout_det);
            linlayout_img = (LinearLayout) view.findViewById(R.id.linlayout_img);
            lay_call = (LinearLayout) view.findViewById(R.id.lay_call);
            acc_lay = (LinearLayout) view.findViewById(R.id.acc_lay);
            lay_main = (LinearLayout) view.findViewById(R.id.lay_main);
            gridView = (GridView) view.findViewById(R.id.gridview);
            rDmemberAccDAOs = new ArrayList<>();

            // This writes the adapter-wide sessionManager, so each new holder replaces it with a
            // fresh SessionManager for the same context.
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

    /**
     * The context is cast to Activity here, so the adapter must be built with an Activity for the
     * permission request to work.
     */
    private void requestForSpecificPermission() {
        ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.CALL_PHONE}, 101);

    }

    /**
     * Returns true only when CALL_PHONE is currently granted, and logs a line when it is.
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
