/*
 * Shows a paged list of loan members, where a null entry in the list is drawn as a spinner row
 * instead of a member. The constructor adds a scroll listener to the given RecyclerView that asks
 * for more data when the end is near; the host then calls setLoaded to allow the next request.
 * Each member row shows names, numbers and a photo, and turns the member's account JSON into a
 * nested grid sized by account count. Row taps copy the member into the shared SessionManager and
 * open the detail screen, the call area dials the member, and the photo opens a zoom dialog.
 */
package liveon.does.com.liveonagent.Adapter;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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

import liveon.does.com.liveonagent.Activity.LoanMemDetailListActivity;
import liveon.does.com.liveonagent.Interface.OnLoadMoreListener;
import liveon.does.com.liveonagent.R;
import liveon.does.com.liveonagent.Session.SessionManager;
import liveon.does.com.liveonagent.dao.RDmemberAccDAO;
import liveon.does.com.liveonagent.dao.RDmemberDAO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoanMemberListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Backing list kept by reference, not copied; appending to it and notifying the adapter is how
     * new pages and the loading row appear.
     */
    ArrayList<RDmemberDAO> rDmemberDAOS;
    /**
     * Created in each UserViewHolder constructor rather than here, so it is set only once a member
     * row has been created; the click handlers rely on it.
     */
    SessionManager sessionManager;
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    /**
     * How close, in rows, the last visible row may come to the end before more data is requested.
     */
    private int visibleThreshold = 5;
    private int lastVisibleItem, totalItemCount;
    /**
     * Set when a load-more request fires and cleared only by setLoaded, so at most one request is
     * outstanding at a time.
     */
    private boolean isLoading;
    private Context context;
    private OnLoadMoreListener onLoadMoreListener;

    public LoanMemberListAdapter(RecyclerView ListView, ArrayList<RDmemberDAO> rDmemberDAOS, Context ctx) {
        this.context = ctx;
        this.rDmemberDAOS = rDmemberDAOS;
        // The RecyclerView must already have a LinearLayoutManager or subclass set, since this
        // manager is read once here and used on every scroll.
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) ListView.getLayoutManager();
        ListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                // Example: with 20 items and the last visible row at position 15, 20 <= 15 + 5
                // holds, so one request fires; later scrolls are ignored until setLoaded clears
                // the flag.
                if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                    if (onLoadMoreListener != null) {
                        onLoadMoreListener.onLoadMore();
                    }
                    // The flag is set even when no listener is registered, and then stays set
                    // until setLoaded is called.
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
        // A null entry marks the loading footer, so adding a null to the list is how a spinner row
        // is shown.
        return rDmemberDAOS.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only the two types returned by getItemViewType reach here, so the final null return is
        // not hit in practice.
        if (viewType == VIEW_TYPE_ITEM) {
            View view = LayoutInflater.from(context).inflate(R.layout.custom_rdmember, parent, false);
            return new UserViewHolder(view);
        } else if (viewType == VIEW_TYPE_LOADING) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_loading, parent, false);
            return new LoadingViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // Loading rows go to the else branch at the end, which only starts the spinner.
        if (holder instanceof UserViewHolder) {
            final RDmemberDAO rDmemberDAO = rDmemberDAOS.get(position);
            final UserViewHolder userViewHolder = (UserViewHolder) holder;
            // The full-name views join first name and surname with a space, while the separate
            // surname views show the surname alone.
            userViewHolder.tv_memname.setText(rDmemberDAO.getMembername() + " " + rDmemberDAO.getSname());
            userViewHolder.tv_sname.setText(rDmemberDAO.getSname());
            userViewHolder.tv_hmemname.setText(rDmemberDAO.getHmembername() + " " + rDmemberDAO.getHsname());
            userViewHolder.tv_hsname.setText(rDmemberDAO.getHsname());
            userViewHolder.tv_mobno.setText(rDmemberDAO.getMobno());
            userViewHolder.tv_memberno.setText(rDmemberDAO.getMemberno());

            // An empty media value loads the bundled placeholder image; any other value is handed
            // to Glide as the image source.
            if (rDmemberDAOS.get(position).getMem_media().equalsIgnoreCase("")) {
                Glide.with(context).load(R.drawable.user).into(userViewHolder.img_member);
            } else {
                Glide.with(context).load(rDmemberDAOS.get(position).getMem_media()).into(userViewHolder.img_member);
            }
            // Holders are recycled, so the previous member's accounts are cleared and the grid
            // hidden before this member's accounts are parsed; otherwise an old grid could appear
            // under the new name.
            userViewHolder.rDmemberAccDAOs.clear();
            if (userViewHolder.rDmemberAccAdapter != null) {
                userViewHolder.rDmemberAccAdapter.notifyDataSetChanged();
            }
            userViewHolder.gridView.setVisibility(View.GONE);
            try {
                // The account field is expected to be a JSON array string. On a parse error, the
                // texts above stay set and the grid is hidden.
                JSONArray jsonArray = new JSONArray(rDmemberDAOS.get(position).getAccount());
                if (jsonArray.length() > 0) {
                    // j ends equal to the array length and sets the grid height below.
                    int j = 0;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        j++;
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        // A fresh account object is made for each entry; the holder field is only
                        // a temporary, and the list keeps every object.
                        userViewHolder.rDmemberAccDAO = new RDmemberAccDAO();
                        userViewHolder.rDmemberAccDAO.setAccountid(jsonObject.getString("accountid"));
                        userViewHolder.rDmemberAccDAO.setSaccountname(jsonObject.getString("loanaccountname"));
                        userViewHolder.rDmemberAccDAO.setAcclosingdate(jsonObject.getString("acclosingdate"));
                        userViewHolder.rDmemberAccDAO.setDaccountid(jsonObject.getString("loanaccountid"));
                        // Collection status becomes detail.trndate; a missing detail, a missing
                        // trndate, an empty value or the text null all store the literal string
                        // null instead.
                        if (jsonObject.has("detail")) {
                            if (jsonObject.getJSONObject("detail").has("trndate")) {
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
                        userViewHolder.rDmemberAccDAOs.add(userViewHolder.rDmemberAccDAO);
                    }
                    // Height steps up every two accounts, in dp: 1–2 gives 65, 3–4 gives 130,
                    // 5–6 gives 200, 7–8 gives 260 and 9–10 gives 320. With 11 or more accounts,
                    // each pair of accounts adds 65.
                    if (j > 0 && j < 3) {
                        ViewGroup.LayoutParams params = userViewHolder.gridView.getLayoutParams();
                        // The dp value is multiplied by screen density and truncated to whole
                        // pixels; for example 65 dp at density 1.5 gives 97 px.
                        params.height = (int) (65 * 1 * context.getResources().getDisplayMetrics().density);
                        userViewHolder.gridView.setLayoutParams(params);
                    } else if (j > 2 && j < 5) {
                        ViewGroup.LayoutParams params = userViewHolder.gridView.getLayoutParams();
                        params.height = (int) (65 * 2 * context.getResources().getDisplayMetrics().density);
                        userViewHolder.gridView.setLayoutParams(params);
                    } else if (j > 4 && j < 7) {
                        ViewGroup.LayoutParams params = userViewHolder.gridView.getLayoutParams();
                        params.height = (int) (200 * context.getResources().getDisplayMetrics().density);
                        userViewHolder.gridView.setLayoutParams(params);
                    } else if (j > 6 && j < 9) {
                        ViewGroup.LayoutParams params = userViewHolder.gridView.getLayoutParams();
                        params.height = (int) (65 * 4 * context.getResources().getDisplayMetrics().density);
                        userViewHolder.gridView.setLayoutParams(params);
                    } else if (j > 8 && j < 11) {
                        ViewGroup.LayoutParams params = userViewHolder.gridView.getLayoutParams();
                        params.height = (int) (320 * context.getResources().getDisplayMetrics().density);
                        userViewHolder.gridView.setLayoutParams(params);
                    } else if (j > 10) {
                        ViewGroup.LayoutParams params = userViewHolder.gridView.getLayoutParams();
                        // (j + 1) / 2 is integer division, so 11 accounts give 6 rows of 65 dp,
                        // 390 dp, and 12 accounts give the same 390 dp.
                        params.height = (int) (65 * ((j + 1) / 2) * context.getResources().getDisplayMetrics().density);
                        userViewHolder.gridView.setLayoutParams(params);
                    }
                    // A fresh grid adapter is built on every bind. With an empty array this is
                    // skipped and the grid stays hidden.
                    userViewHolder.rDmemberAccAdapter = new RDmemberAccAdapter(context, userViewHolder.rDmemberAccDAOs);
                    userViewHolder.gridView.setAdapter(userViewHolder.rDmemberAccAdapter);
                    userViewHolder.rDmemberAccAdapter.notifyDataSetChanged();
                    userViewHolder.gridView.setVisibility(View.VISIBLE);

                }

            } catch (JSONException e1) {
                e1.printStackTrace();
                // Entries added before the failing one are removed and any grid adapter from an
                // earlier bind is notified, so the holder keeps no partial account list.
                userViewHolder.rDmemberAccDAOs.clear();
                if (userViewHolder.rDmemberAccAdapter != null) {
                    userViewHolder.rDmemberAccAdapter.notifyDataSetChanged();
                }
            }

            // The account area and the main area act the same: copy the member's names, ids,
            // number, account JSON and mobile into the SessionManager, then start
            // LoanMemDetailListActivity with an intent that carries no extras.
            userViewHolder.acc_lay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The member is read again at tap time using the position captured when the
                    // row was bound, not the object bound above.
                    sessionManager.setAccName(rDmemberDAOS.get(position).getMembername());
                    sessionManager.setAccSname(rDmemberDAOS.get(position).getSname());
                    sessionManager.setAccHname(rDmemberDAOS.get(position).getHmembername());
                    sessionManager.setAccHsname(rDmemberDAOS.get(position).getHsname());
                    sessionManager.setAccMemberid(rDmemberDAOS.get(position).getMemberid());
                    sessionManager.setAccMemberno(rDmemberDAOS.get(position).getMemberno());
                    sessionManager.setAccAccount(rDmemberDAOS.get(position).getAccount());
                    sessionManager.setAccMembermobno(rDmemberDAOS.get(position).getMobno());
                    Intent smintent = new Intent(context, LoanMemDetailListActivity.class);
                    context.startActivity(smintent);
                }
            });
            // Same handling as the account area tap, for taps elsewhere on the row.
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
                    Intent smintent = new Intent(context, LoanMemDetailListActivity.class);
                    context.startActivity(smintent);
                }
            });
            userViewHolder.lay_call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without CALL_PHONE the tap only shows the permission request and places no
                    // call; the user must tap again once it is granted.
                    if (!checkIfAlreadyhavePermission()) {
                        requestForSpecificPermission();
                    } else {
                        String mobileno = rDmemberDAOS.get(position).getMobno();
                        // ACTION_CALL dials at once instead of opening the dialer, which is why
                        // the CALL_PHONE check comes first.
                        Intent callIntent = new Intent(Intent.ACTION_CALL);
                        callIntent.setData(Uri.parse("tel:" + mobileno));
                        context.startActivity(callIntent);
                    }

                }
            });

            userViewHolder.img_member.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog shows whatever drawable the thumbnail holds at tap time, so it
                    // shows the placeholder if the photo has not loaded yet; nothing is fetched
                    // again at a larger size.
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    LayoutInflater inflater = (LayoutInflater) context
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View layout = inflater.inflate(R.layout.image_zoom,
                            (ViewGroup) v.findViewById(R.id.layout_root));
                    ImageView imagezoom = (ImageView) layout.findViewById(R.id.fullimage);
                    imagezoom.setImageDrawable(userViewHolder.img_member.getDrawable());
                    builder.setView(layout);
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });

                    AlertDialog alertDialog = builder.create();

                    alertDialog.show();
                }
            });


        } else if (holder instanceof LoadingViewHolder) {
            ((LoadingViewHolder) holder).progressBar.setIndeterminate(true);
        }

    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows instead of failing.
        return rDmemberDAOS == null ? 0 : rDmemberDAOS.size();
    }

    /**
     * The host must call this after each load-more request is handled, or no further request will
     * ever fire.
     */
    public void setLoaded() {
        isLoading = false;
    }

    /**
     * Each member row holder owns its own account list, reused across binds and cleared at the
     * start of each bind.
     */
    private class UserViewHolder extends RecyclerView.ViewHolder {
        RDmemberAccAdapter rDmemberAccAdapter;
        RDmemberAccDAO rDmemberAccDAO;
        TextView tv_memname, tv_sname, tv_hmemname, tv_hsname, tv_memberno, tv_mobno;
        CardView membercv;
        ImageView img_member;
        LinearLayout linlayout_det, linlayout_img, lay_call, lay_main, acc_lay;
        GridView gridView;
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
            // Each new holder replaces the adapter's SessionManager with a new one built from the
            // adapter's context.
            sessionManager = new SessionManager(context);
        }
    }

    /**
     * Holder for the null footer entry, holding only its progress bar.
     */
    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public LoadingViewHolder(View view) {
            super(view);

            progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
        }
    }

    private void requestForSpecificPermission() {
        // The adapter's context must be an Activity for this cast; the answer arrives through that
        // Activity's permission callback under request code 101.
        ActivityCompat.requestPermissions((Activity) context,
                new String[]{Manifest.permission.CALL_PHONE},
                101);
    }

    private boolean checkIfAlreadyhavePermission() {
        int result = ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE);
        // 0 is the value of PackageManager.PERMISSION_GRANTED, so this returns true only when
        // CALL_PHONE is already granted.
        if (result == 0) {
            Log.e("permission1", "fine");
            return true;
        } else {
            return false;
        }
    }
}
