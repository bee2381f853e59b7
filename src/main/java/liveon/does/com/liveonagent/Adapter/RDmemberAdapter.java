/*
 * Shows a paged list of members in a RecyclerView, where a null entry in the shared list stands
 * for a loading row with a spinner. A scroll listener attached in the constructor calls the
 * OnLoadMoreListener once the last visible row is within five of the end. It then blocks further
 * calls until setLoaded is called. Each member row parses its JSON account string into account
 * objects, which fill a nested GridView whose height is set from the account count. Tapping the
 * row or its account area copies the member into SessionManager and opens
 * DailymemberDetailActivity; other taps dial the member's number or enlarge the photo.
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

import liveon.does.com.liveonagent.Activity.DailymemberDetailActivity;
import liveon.does.com.liveonagent.Interface.OnLoadMoreListener;
import liveon.does.com.liveonagent.R;
import liveon.does.com.liveonagent.Session.SessionManager;
import liveon.does.com.liveonagent.dao.RDmemberAccDAO;
import liveon.does.com.liveonagent.dao.RDmemberDAO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RDmemberAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Updated on every scroll event and read only inside the scroll listener to decide whether to
     * request more data.
     */
    private int lastVisibleItem, totalItemCount;
    /**
     * True from the moment onLoadMore is fired until the owner calls setLoaded, so a burst of
     * scroll events triggers at most one load.
     */
    private boolean isLoading;
    private OnLoadMoreListener onLoadMoreListener;
    /**
     * Assigned by each UserViewHolder constructor, not here; the click listeners that use it exist
     * only on member rows, so a holder has always set it first.
     */
    SessionManager sessionManager;
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    /**
     * How many rows before the end of the list the next page is requested.
     */
    private int visibleThreshold = 5;
    private Context context;
    /**
     * Shared with the caller, who appends pages and null loading markers to it; the shown code
     * only reads it.
     */
    private ArrayList<RDmemberDAO> rDmemberDAOS;

    public RDmemberAdapter(RecyclerView recyclerView, ArrayList<RDmemberDAO> rDmemberDAOS, Context context) {
        this.context = context;
        this.rDmemberDAOS = rDmemberDAOS;
        // The RecyclerView must already have a LinearLayoutManager: another manager type fails
        // this cast, and a null manager makes the listener throw on the first scroll.
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager
                        .findLastVisibleItemPosition();
                // Example: with 20 items and last visible position 15, 20 <= 15 + 5 holds and a
                // load is requested; at position 14 it does not (20 > 19).
                if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                    if (onLoadMoreListener != null) {
                        onLoadMoreListener.onLoadMore();
                    }
                    // Set even when no listener is registered, so loading stays blocked until
                    // setLoaded is called.
                    isLoading = true;
                }
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // The caller marks the loading footer by adding a null element; any other element is a
        // member row.
        return rDmemberDAOS.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener mOnLoadMoreListener) {
        this.onLoadMoreListener = mOnLoadMoreListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null only for a view type other than the two that getItemViewType returns.
        RecyclerView.ViewHolder vh = null;

        if (viewType == VIEW_TYPE_ITEM) {
            View view = LayoutInflater.from(context).inflate(R.layout.custom_rdmember, parent, false);
            vh = new RDmemberAdapter.UserViewHolder(view);
        } else if (viewType == VIEW_TYPE_LOADING) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_loading, parent, false);
            vh = new RDmemberAdapter.LoadingViewHolder(view);
        }

        return vh;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // Loading rows need no data; member rows read the entry at this position, which is
        // non-null because its view type was ITEM.
        if (holder instanceof RDmemberAdapter.UserViewHolder) {
            final RDmemberDAO rDmemberDAO = rDmemberDAOS.get(position);
            final UserViewHolder userViewHolder = (UserViewHolder) holder;
            userViewHolder.tv_memname.setText(rDmemberDAO.getMembername() + " " + rDmemberDAO.getSname());
            userViewHolder.tv_sname.setText(rDmemberDAO.getSname());
            userViewHolder.tv_hmemname.setText(rDmemberDAO.getHmembername() + " " + rDmemberDAO.getHsname());
            userViewHolder.tv_hsname.setText(rDmemberDAO.getHsname());
            userViewHolder.tv_mobno.setText(rDmemberDAO.getMobno());
            userViewHolder.tv_memberno.setText(rDmemberDAO.getMemberno());
            // An empty media path falls back to the bundled user drawable; a null path would throw
            // here.
            if (rDmemberDAOS.get(position).getMem_media().equalsIgnoreCase("")) {
                Glide.with(context).load(R.drawable.user).into(userViewHolder.img_member);
            } else {
                Glide.with(context).load(rDmemberDAOS.get(position).getMem_media()).into(userViewHolder.img_member);
            }

            // Holders are reused across rows, so the previous row's accounts must be dropped
            // before this row's are parsed.
            userViewHolder.rDmemberAccDAOs.clear();
            try {
                // The account field holds a JSON array as text. Invalid JSON, or an entry without
                // accountid, acctypeid, acclosingdate or daccountid, raises JSONException and
                // skips the rest of this row's grid setup.
                JSONArray jsonArray = new JSONArray(rDmemberDAOS.get(position).getAccount());
                int count = 0;
                if (jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        // A new object per entry keeps each list element distinct even though the
                        // holder field is reused as a temporary.
                        userViewHolder.rDmemberAccDAO = new RDmemberAccDAO();
                        userViewHolder.rDmemberAccDAO.setAccountid(jsonObject.getString("accountid"));
                        userViewHolder.rDmemberAccDAO.setAcctypeid(jsonObject.getString("acctypeid"));
                        userViewHolder.rDmemberAccDAO.setAcclosingdate(jsonObject.getString("acclosingdate"));
                        userViewHolder.rDmemberAccDAO.setDaccountid(jsonObject.getString("daccountid"));
                        if (jsonObject.has("detail")) {
                            if (jsonObject.getJSONObject("detail").has("trndate")) {
                                // Collstatus becomes the literal string "null" when trndate is
                                // empty or the text null, which is what org.json returns for a
                                // JSON null; otherwise it carries the date string.
                                if (jsonObject.getJSONObject("detail").getString("trndate").equalsIgnoreCase("") || jsonObject.getJSONObject("detail").getString("trndate").equalsIgnoreCase("null") || jsonObject.getJSONObject("detail").getString("trndate") == null) {
                                    userViewHolder.rDmemberAccDAO.setCollstatus("null");
                                } else {
                                    userViewHolder.rDmemberAccDAO.setCollstatus(jsonObject.getJSONObject("detail").getString("trndate"));
                                }
                            } else {
                                userViewHolder.rDmemberAccDAO.setCollstatus("null");
                            }
                        } else {
                            userViewHolder.rDmemberAccDAO.setCollstatus("null");
                        }
                        // Ends equal to the array length, since every entry is added or an
                        // exception leaves the loop.
                        count = count + 1;
                        userViewHolder.rDmemberAccDAOs.add(userViewHolder.rDmemberAccDAO);
                    }
                    // grid height grows with the number of accounts, two per row
                    if (count > 0 && count < 3) {
                        // Heights are dp, scaled to pixels. For example, 3 or 4 accounts make two
                        // rows at 130. With more than ten accounts, each row gets 65.
                        ViewGroup.LayoutParams layoutParams = userViewHolder.gridView.getLayoutParams();
                        layoutParams.height = (int) (65 * context.getResources().getDisplayMetrics().density);
                        userViewHolder.gridView.setLayoutParams(layoutParams);
                    } else if (count > 2 && count < 5) {
                        ViewGroup.LayoutParams layoutParams = userViewHolder.gridView.getLayoutParams();
                        layoutParams.height = (int) (130 * context.getResources().getDisplayMetrics().density);
                        userViewHolder.gridView.setLayoutParams(layoutParams);
                    } else if (count > 4 && count < 7) {
                        ViewGroup.LayoutParams layoutParams = userViewHolder.gridView.getLayoutParams();
                        // 5 or 6 accounts make three rows, given 200 dp.
                        layoutParams.height = (int) (200 * context.getResources().getDisplayMetrics().density);
                        userViewHolder.gridView.setLayoutParams(layoutParams);
                    } else if (count > 6 && count < 9) {
                        ViewGroup.LayoutParams layoutParams = userViewHolder.gridView.getLayoutParams();
                        layoutParams.height = (int) (260 * context.getResources().getDisplayMetrics().density);
                        userViewHolder.gridView.setLayoutParams(layoutParams);
                    } else if (count > 8 && count < 11) {
                        ViewGroup.LayoutParams layoutParams = userViewHolder.gridView.getLayoutParams();
                        layoutParams.height = (int) (320 * context.getResources().getDisplayMetrics().density);
                        userViewHolder.gridView.setLayoutParams(layoutParams);
                    } else if (count > 10) {
                        ViewGroup.LayoutParams layoutParams = userViewHolder.gridView.getLayoutParams();
                        // Example: 13 accounts give (13 + 1) / 2 = 7 rows by integer division, so
                        // 7 * 65 = 455 dp before scaling by density.
                        layoutParams.height = (int) (((count + 1) / 2) * 65 * context.getResources().getDisplayMetrics().density);
                        userViewHolder.gridView.setLayoutParams(layoutParams);
                    }
                    // A fresh RDmemberAccAdapter over the holder's own list is set on each bind,
                    // so the grid shows exactly this row's accounts.
                    userViewHolder.rDmemberAccAdapter = new RDmemberAccAdapter(context, userViewHolder.rDmemberAccDAOs);
                    userViewHolder.gridView.setAdapter(userViewHolder.rDmemberAccAdapter);
                    userViewHolder.rDmemberAccAdapter.notifyDataSetChanged();
                } else {
                    // No accounts: the grid is collapsed and given an adapter over the empty list.
                    ViewGroup.LayoutParams layoutParams = userViewHolder.gridView.getLayoutParams();
                    layoutParams.height = 0;
                    userViewHolder.gridView.setLayoutParams(layoutParams);
                    userViewHolder.rDmemberAccAdapter = new RDmemberAccAdapter(context, userViewHolder.rDmemberAccDAOs);
                    userViewHolder.gridView.setAdapter(userViewHolder.rDmemberAccAdapter);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The position is captured at bind time. The handler stores this row's membername,
            // sname, hmembername, hsname, member id, member number, raw account JSON and mobile
            // number in SessionManager, then starts DailymemberDetailActivity.
            userViewHolder.acc_lay.setOnClickListener(new View.OnClickListener() {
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
                    Intent intent = new Intent(context, DailymemberDetailActivity.class);
                    context.startActivity(intent);
                }
            });

            // Same session copy and navigation as the account area, so a tap on the main layout
            // opens the same detail screen.
            userViewHolder.lay_main.setOnClickListener(new View.OnClickListener() {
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
                    Intent intent = new Intent(context, DailymemberDetailActivity.class);
                    context.startActivity(intent);
                }
            });

            userViewHolder.lay_call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Without CALL_PHONE the tap only asks for the permission and does not dial;
                    // the user has to tap again once it is granted.
                    if (!checkIfAlreadyhavePermission()) {
                        requestForSpecificPermission();
                    } else {
                        String mobno = rDmemberDAOS.get(position).getMobno();
                        // ACTION_CALL places the call directly rather than opening the dialer,
                        // which is why the runtime permission is checked first.
                        Intent intent = new Intent(Intent.ACTION_CALL);
                        intent.setData(Uri.parse("tel:" + mobno));
                        context.startActivity(intent);
                    }
                }
            });

            userViewHolder.img_member.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View layout = inflater.inflate(R.layout.image_zoom, (ViewGroup) view.findViewById(R.id.layout_root));
                    ImageView image = (ImageView) layout.findViewById(R.id.fullimage);
                    // Reuses the drawable Glide already placed in the row's image, so the dialog
                    // shows the same picture without loading it again.
                    image.setImageDrawable(userViewHolder.img_member.getDrawable());
                    builder.setView(layout);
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
        } else if (holder instanceof RDmemberAdapter.LoadingViewHolder) {
            RDmemberAdapter.LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
            // Indeterminate, since the loading row carries no progress value.
            loadingViewHolder.progressBar.setIndeterminate(true);
        }
    }

    private void requestForSpecificPermission() {
        // Requires context to be an Activity; the result for request code 101 is delivered to that
        // Activity's onRequestPermissionsResult.
        ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.CALL_PHONE}, 101);
    }

    private boolean checkIfAlreadyhavePermission() {
        // Checked at tap time; any result other than granted returns false.
        int result = ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE);
        if (result == PackageManager.PERMISSION_GRANTED) {
            Log.e("permission1", "fine");
            return true;
        } else {
            return false;
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return rDmemberDAOS == null ? 0 : rDmemberDAOS.size();
    }

    /**
     * The owner must call this after each load finishes, or the scroll listener never requests
     * another page.
     */
    public void setLoaded() {
        isLoading = false;
    }

    private class UserViewHolder extends RecyclerView.ViewHolder {
        TextView tv_memname, tv_sname, tv_hmemname, tv_hsname, tv_mobno, tv_memberno;
        CardView membercv;
        ImageView img_member;
        LinearLayout linlayout_det, linlayout_img, lay_call, acc_lay, lay_main;
        GridView gridView;
        RDmemberAccAdapter rDmemberAccAdapter;
        RDmemberAccDAO rDmemberAccDAO;
        ArrayList<RDmemberAccDAO> rDmemberAccDAOs;

        public UserViewHolder(View itemView) {
            super(itemView);
            tv_memname = (TextView) itemView.findViewById(R.id.tv_memname);
            tv_sname = (TextView) itemView.findViewById(R.id.tv_sname);
            tv_hmemname = (TextView) itemView.findViewById(R.id.tv_hmemname);
            tv_hsname = (TextView) itemView.findViewById(R.id.tv_hsname);
            tv_mobno = (TextView) itemView.findViewById(R.id.tv_mobno);
            tv_memberno = (TextView) itemView.findViewById(R.id.tv_memberno);
            membercv = (CardView) itemView.findViewById(R.id.memberCv);
            img_member = (ImageView) itemView.findViewById(R.id.img_member);
            linlayout_det = (LinearLayout) itemView.findViewById(R.id.linlayout_det);
            linlayout_img = (LinearLayout) itemView.findViewById(R.id.linlayout_img);
            lay_call = (LinearLayout) itemView.findViewById(R.id.lay_call);
            acc_lay = (LinearLayout) itemView.findViewById(R.id.acc_lay);
            lay_main = (LinearLayout) itemView.findViewById(R.id.lay_main);
            gridView = (GridView) itemView.findViewById(R.id.gridview);
            // Each holder owns its account list, and the nested grid adapter is built on it.
            rDmemberAccDAOs = new ArrayList<>();
            // Sets the outer adapter's shared sessionManager field; every new holder replaces it
            // with a fresh SessionManager on the same context.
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
