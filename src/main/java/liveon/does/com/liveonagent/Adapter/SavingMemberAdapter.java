/*
 * Feeds a RecyclerView with member rows from a list of RDmemberDAO, where a null entry stands for
 * a loading row with a progress bar. The constructor attaches a scroll listener that asks the
 * OnLoadMoreListener for more data near the end of the list, and it asks no more until setLoaded
 * is called. Each member row shows names, mobile number and photo, plus a grid of accounts parsed
 * from the member's JSON account text. Tapping the row copies the member's fields into the session
 * and opens the detail screen, tapping the call area dials the number once CALL_PHONE is granted,
 * and tapping the photo shows it in a dialog.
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

import liveon.does.com.liveonagent.Activity.SavingMemDetailActivity;
import liveon.does.com.liveonagent.Interface.OnLoadMoreListener;
import liveon.does.com.liveonagent.R;
import liveon.does.com.liveonagent.Session.SessionManager;
import liveon.does.com.liveonagent.dao.RDmemberAccDAO;
import liveon.does.com.liveonagent.dao.RDmemberDAO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SavingMemberAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * Used for inflating, image loading, the session, permission checks and starting activities;
     * the permission request casts it to Activity, so it must be one.
     */
    private Context context;
    /**
     * Held by reference, not copied, so items the caller appends show here; rows and click
     * handlers read it by position at bind and tap time.
     */
    private ArrayList<RDmemberDAO> rDmemberDAOS;

    /**
     * These are the only values getItemViewType returns, and onCreateViewHolder picks the layout
     * from them.
     */
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;

    private OnLoadMoreListener onLoadMoreListener;
    /**
     * True from the moment a load is triggered until setLoaded is called, so further scrolling in
     * between triggers no second request.
     */
    private boolean isLoading;
    /**
     * How close the last visible item may come to the end of the list before more data is
     * requested.
     */
    private int visibleThreshold = 5;
    private int lastVisibleItem, totalItemCount;

    /**
     * Created in each UserViewHolder constructor, so it is set once the first member row exists;
     * the click handlers store the tapped member in it.
     */
    SessionManager sessionManager;

    public SavingMemberAdapter(RecyclerView recyclerView, ArrayList<RDmemberDAO> rDmemberDAOS, Context context){

        this.context=context;
        this.rDmemberDAOS=rDmemberDAOS;

        // The cast means the RecyclerView must already have a LinearLayoutManager set when this
        // adapter is constructed.
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                // Example: with 20 items, last visible position 15 gives 20 <= 15 + 5 and triggers
                // a load; position 14 gives 20 <= 19, which is false.
                if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                    if (onLoadMoreListener != null) {
                        onLoadMoreListener.onLoadMore();
                    }
                    // The flag is set even when no listener is registered, so a listener set later
                    // is not called until setLoaded runs.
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
        // A null entry makes that position a loading row; any other entry is a member row.
        return rDmemberDAOS.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder vh = null;
        View view;
        if (viewType == VIEW_TYPE_ITEM) {
            view = LayoutInflater.from(context).inflate(R.layout.custom_rdmember, parent, false);
            vh = new UserViewHolder(view);
        } else if (viewType == VIEW_TYPE_LOADING) {
            view = LayoutInflater.from(context).inflate(R.layout.item_loading, parent, false);
            vh = new LoadingViewHolder(view);
        }
        return vh;

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder,@SuppressLint("RecyclerView") final int position) {

        if(holder instanceof UserViewHolder){

            RDmemberDAO rDmemberDAO = rDmemberDAOS.get(position);
            UserViewHolder userViewHolder = (UserViewHolder)holder;
            // The full name joins first name and surname with a space, and the surname also gets
            // its own view; the h-prefixed name pair is shown the same way.
            userViewHolder.tv_memname.setText(rDmemberDAO.getMembername() +" "+ rDmemberDAO.getSname());
            userViewHolder.tv_sname.setText(rDmemberDAO.getSname());
            userViewHolder.tv_hmemname.setText(rDmemberDAO.getHmembername() +" "+ rDmemberDAO.getHsname());
            userViewHolder.tv_hsname.setText(rDmemberDAO.getHsname());
            userViewHolder.tv_mobno.setText(rDmemberDAO.getMobno());
            userViewHolder.tv_memberno.setText(rDmemberDAO.getMemberno());

            // An empty media string loads the bundled user drawable; any other string is passed to
            // Glide as the image source.
            if (rDmemberDAOS.get(position).getMem_media().equalsIgnoreCase("")) {
                Glide.with(context).load(R.drawable.user)
                        .into(userViewHolder.img_member);
            }
            else{
                Glide.with(context).load(rDmemberDAOS.get(position).getMem_media())
                        .into(userViewHolder.img_member);
            }

            // Holders are recycled across rows, so the account list is emptied and the grid hidden
            // first; without this a reused row would keep or add to the previous member's
            // accounts.
            userViewHolder.rDmemberAccDAOs.clear();
            userViewHolder.gridView.setVisibility(View.GONE);

            try {

                // getAccount holds a JSON array of accounts as text. If parsing fails, the
                // exception is only printed and the grid stays hidden.
                JSONArray rname = new JSONArray(rDmemberDAOS.get(position).getAccount());

                // With an empty array the grid stays hidden.
                if(rname.length()>0){

                    // Counts the accounts added; when the loop ends it equals the array length.
                    int size=0;
                    for (int i = 0; i < rname.length(); i++) {

                        JSONObject obj = rname.getJSONObject(i);

                        // A fresh object for each account, since the list keeps every one; the
                        // holder field only points at the latest.
                        userViewHolder.rDmemberAccDAO=new RDmemberAccDAO();
                        // A missing accountid, saccountname, acclosingdate or saccountid throws
                        // JSONException. That ends the loop, and the grid stays hidden for this
                        // row.
                        userViewHolder.rDmemberAccDAO.setAccountid(obj.getString("accountid"));
                        userViewHolder.rDmemberAccDAO.setSaccountname(obj.getString("saccountname"));
                        userViewHolder.rDmemberAccDAO.setAcclosingdate(obj.getString("acclosingdate"));
                        userViewHolder.rDmemberAccDAO.setDaccountid(obj.getString("saccountid"));

                        // collstatus gets the trndate text from the detail object, or the string
                        // "null" when detail or trndate is missing or trndate is empty or "null"
                        // in any letter case; for example {"detail":{"trndate":"NULL"}} gives
                        // "null".
                        if(obj.has("detail")){

                            if(obj.getJSONObject("detail").has("trndate")){

                                if(obj.getJSONObject("detail").getString("trndate").equalsIgnoreCase("") || obj.getJSONObject("detail").getString("trndate").equalsIgnoreCase("null") || obj.getJSONObject("detail").getString("trndate")==null){

                                    userViewHolder.rDmemberAccDAO.setCollstatus("null");
                                }else{

                                    userViewHolder.rDmemberAccDAO.setCollstatus(obj.getJSONObject("detail").getString("trndate"));
                                }
                            }else{

                                userViewHolder.rDmemberAccDAO.setCollstatus("null");
                            }
                        }else{

                            userViewHolder.rDmemberAccDAO.setCollstatus("null");
                        }

                        userViewHolder.rDmemberAccDAOs.add(userViewHolder.rDmemberAccDAO);
                        size=size+1;
                    }

                    // The grid height steps every two accounts: 1–2 gives 65, 3–4 gives 130, 5–6
                    // gives 200, 7–8 gives 260 and 9–10 gives 320. These are dp, converted to pixels.
                    // With more than 10 accounts each pair of accounts adds 65.
                    if(size>0 && size<3)
                    {
                        ViewGroup.LayoutParams params = userViewHolder.gridView.getLayoutParams();
                        // Example: at density 2.0, one or two accounts give 130 px; the int cast
                        // drops any fractional pixel.
                        params.height = (int) (65 * context.getResources().getDisplayMetrics().density);
                        userViewHolder.gridView.setLayoutParams(params);
                    }
                    else if(size>2 && size<5)
                    {
                        ViewGroup.LayoutParams params = userViewHolder.gridView.getLayoutParams();
                        params.height = (int) (130 * context.getResources().getDisplayMetrics().density);
                        userViewHolder.gridView.setLayoutParams(params);
                    }
                    else if(size>4 && size<7)
                    {
                        ViewGroup.LayoutParams params = userViewHolder.gridView.getLayoutParams();
                        params.height = (int) (200 * context.getResources().getDisplayMetrics().density);
                        userViewHolder.gridView.setLayoutParams(params);
                    }
                    else if(size>6 && size<9)
                    {
                        ViewGroup.LayoutParams params = userViewHolder.gridView.getLayoutParams();
                        params.height = (int) (260 * context.getResources().getDisplayMetrics().density);
                        userViewHolder.gridView.setLayoutParams(params);
                    }
                    else if(size>8 && size<11)
                    {
                        ViewGroup.LayoutParams params = userViewHolder.gridView.getLayoutParams();
                        params.height = (int) (320 * context.getResources().getDisplayMetrics().density);
                        userViewHolder.gridView.setLayoutParams(params);
                    }
                    else if(size>10)
                    {
                        ViewGroup.LayoutParams params = userViewHolder.gridView.getLayoutParams();
                        // Example: 11 accounts give (11 + 1) / 2 = 6 by integer division, so 65 *
                        // 6 = 390 dp; 12 accounts also give 6 and 390 dp.
                        params.height = (int) (65 * ((size + 1) / 2) * context.getResources().getDisplayMetrics().density);
                        userViewHolder.gridView.setLayoutParams(params);
                    }


                    // A new child adapter is built on every bind over the holder's refilled list,
                    // and the grid is shown only when every account parsed.
                    userViewHolder.rDmemberAccAdapter=new RDmemberAccAdapter(context,userViewHolder.rDmemberAccDAOs);
                    userViewHolder.gridView.setAdapter(userViewHolder.rDmemberAccAdapter);
                    userViewHolder.gridView.setVisibility(View.VISIBLE);
                    userViewHolder.rDmemberAccAdapter.notifyDataSetChanged();

                }

            } catch (JSONException e) {
                // A parse error is only printed, and the row still gets its click handlers below.
                e.printStackTrace();
            }

            // Each handler captures the position at bind time and reads the list again when
            // tapped.
            userViewHolder.acc_lay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Copies the member's fields, including the raw account JSON, into the session
                    // before SavingMemDetailActivity starts.
                    sessionManager.setAccName(rDmemberDAOS.get(position).getMembername());
                    sessionManager.setAccSname(rDmemberDAOS.get(position).getSname());
                    sessionManager.setAccHname(rDmemberDAOS.get(position).getHmembername());
                    sessionManager.setAccHsname(rDmemberDAOS.get(position).getHsname());
                    sessionManager.setAccMemberid(rDmemberDAOS.get(position).getMemberid());
                    sessionManager.setAccMemberno(rDmemberDAOS.get(position).getMemberno());
                    sessionManager.setAccAccount(rDmemberDAOS.get(position).getAccount());
                    sessionManager.setAccMembermobno(rDmemberDAOS.get(position).getMobno());

                    Intent mIntent = new Intent(context, SavingMemDetailActivity.class);
                    context.startActivity(mIntent);

                }
            });

            // Tapping the main layout does the same as tapping the account area.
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

                    Intent mIntent = new Intent(context, SavingMemDetailActivity.class);
                    context.startActivity(mIntent);
                }
            });

            userViewHolder.lay_call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Without CALL_PHONE, the tap only asks for it and starts no call; the user
                    // has to tap again after granting.
                    if (!checkIfAlreadyhavePermission()) {
                        requestForSpecificPermission();
                    } else {

                        String mobno = rDmemberDAOS.get(position).getMobno();

                        Intent intent = new Intent(Intent.ACTION_CALL);
                        // ACTION_CALL with a tel: URI places the call straight away, which is why
                        // the runtime permission is needed.
                        intent.setData(Uri.parse("tel:"+mobno));
                        context.startActivity(intent);
                    }
                }
            });

            userViewHolder.img_member.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View layout = inflater.inflate(R.layout.image_zoom,  (ViewGroup) v.findViewById(R.id.layout_root));
                        ImageView image = (ImageView) layout.findViewById(R.id.fullimage);
                        // The dialog reuses the drawable already in the row's image view, whether
                        // the default or a Glide-loaded photo, so nothing is loaded again.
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


        }else if(holder instanceof LoadingViewHolder){
            ((LoadingViewHolder) holder).progressBar.setIndeterminate(true);
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return rDmemberDAOS == null ? 0 : rDmemberDAOS.size();
    }

    /**
     * The owner must call this once new items are in place, or no further onLoadMore fires.
     */
    public void setLoaded() {
        isLoading = false;
    }

    /*IMPLEMENTING PERMISSION*/
    private void requestForSpecificPermission() {

        // The result goes to the hosting activity's onRequestPermissionsResult with request code
        // 101.
        ActivityCompat.requestPermissions((Activity)context,
                new String[]{Manifest.permission.CALL_PHONE},
                101);

    }

    private boolean checkIfAlreadyhavePermission() {

        // Checked on every tap, so a permission revoked in settings is noticed on the next tap.
        int result = ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE);
        if (result == PackageManager.PERMISSION_GRANTED) {

            Log.e("permission1","fine");
            return true;
        } else {

            return false;
        }
    }

    /**
     * Besides its views, each holder owns an account list that every bind refills.
     */
    private class UserViewHolder extends RecyclerView.ViewHolder{

        TextView tv_memname, tv_sname, tv_hmemname, tv_hsname, tv_mobno, tv_memberno;
        LinearLayout linlayout_det, linlayout_img, lay_call, acc_lay, lay_main;
        ImageView img_member;
        CardView membercv;
        GridView gridView;
        RDmemberAccDAO rDmemberAccDAO;
        ArrayList<RDmemberAccDAO> rDmemberAccDAOs;
        RDmemberAccAdapter rDmemberAccAdapter;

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
            rDmemberAccDAOs = new ArrayList<>();

            // Each new holder replaces the adapter's shared sessionManager with a new
            // SessionManager over the same context.
            sessionManager = new SessionManager(context);

        }
    }

    /**
     * Row shown for a null list entry; binding only sets its progress bar to indeterminate.
     */
    private class LoadingViewHolder  extends RecyclerView.ViewHolder{

        public ProgressBar progressBar;

        public LoadingViewHolder(View item_view) {
            super(item_view);
            progressBar = (ProgressBar)item_view.findViewById(R.id.progressBar1);
        }
    }

}
