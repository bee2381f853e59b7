/*
 * Shows a scrolling list of sales leads as cards, with a progress-spinner row wherever the list
 * holds a null entry, and asks a listener for more leads as the user nears the end. Each card
 * shows the lead's details and has buttons to call, text or message on WhatsApp, open a detail
 * screen, or add or verify documents. Which document button appears depends on an activity name
 * read from SessionManager. Click handlers pass the chosen lead id to the next screen only through
 * SessionManager. Calling also starts a CallRecord receiver before dialling. The owner must call
 * setLoaded after each load so that later scrolls can trigger another one.
 */
package liveon.does.com.liveonagent.Adapter;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.List;

import liveon.does.com.liveonagent.Activity.EnquiryDetailActivity;
import liveon.does.com.liveonagent.Activity.LeadCustDetailActivity;
import liveon.does.com.liveonagent.Activity.LeadDocDetailActivity;
import liveon.does.com.liveonagent.Custom.CallRecord;
import liveon.does.com.liveonagent.Interface.OnLoadMoreListener;
import liveon.does.com.liveonagent.R;
import liveon.does.com.liveonagent.Session.SessionManager;
import liveon.does.com.liveonagent.dao.LeadListDAO;

public class LeadListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference, so the caller adds or removes leads and the null loading placeholder in
     * this same list and then notifies the adapter.
     */
    private List<LeadListDAO> appointmentListDAOS;
    private String Id = "", app_id = "", p_id = "", due = "";
    /**
     * Overwritten on every bind, so it only ever holds the last card bound; the click handlers
     * read from the list by position instead.
     */
    LeadListDAO current;
    Context context1;
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;

    /**
     * Starts empty and keeps the last non-null activity name from the session, so a null from the
     * session reuses the previous mode.
     */
    public String act_Name = "";
    SessionManager sessionManager;
    /**
     * Replaced with a new recorder on every call click; only the latest one stays reachable here.
     */
    public CallRecord callRecord;

    private OnLoadMoreListener onLoadMoreListener;
    private boolean isLoading;
    /**
     * Number of rows from the end at which more loading starts.
     */
    private int visibleThreshold = 5;
    private int lastVisibleItem, totalItemCount;

    /**
     * The RecyclerView must already have a LinearLayoutManager set, since the constructor casts it
     * and uses it in the scroll listener.
     */
    public LeadListAdapter(RecyclerView recyclerView, List<LeadListDAO> appointmentListDAOS, Context context1) {
        this.appointmentListDAOS = appointmentListDAOS;
        this.context1 = context1;

        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView
                .getLayoutManager();

        // Requests more items once the list is scrolled close to its end
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager
                        .findLastVisibleItemPosition();
                // With 20 items and row 15 as the last visible one, 20 <= 15 + 5 holds, so a load
                // fires; at row 14 it does not.
                if (!isLoading
                        && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                    if (onLoadMoreListener != null) {
                        onLoadMoreListener.onLoadMore();
                    }
                    // Set even when no listener is registered, and it stays true until setLoaded
                    // is called, so no further load fires in between.
                    isLoading = true;
                }
            }
        });
    }

    public void setOnLoadMoreListener(
            OnLoadMoreListener mOnLoadMoreListener) {
        this.onLoadMoreListener = mOnLoadMoreListener;
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry marks the row where the loading spinner is drawn.
        return appointmentListDAOS.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType only returns the two types handled below, so holder is always assigned
        // before it is returned.
        RecyclerView.ViewHolder holder = null;
        if (viewType == VIEW_TYPE_ITEM) {
            View v = LayoutInflater.from(context1).inflate(R.layout.leadlist_card_view, parent, false);
            holder = new ViewHolder(v);
        } else if (viewType == VIEW_TYPE_LOADING) {
            View v = LayoutInflater.from(context1)
                    .inflate(R.layout.item_loading, parent, false);
            holder = new LoadingViewHolder(v);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        if (holder instanceof ViewHolder) {
            current = appointmentListDAOS.get(position);
            ViewHolder cardHolder = (ViewHolder) holder;
            cardHolder.name.setText(current.getLeadname());
            cardHolder.contact.setText(current.getMobileNum());
            cardHolder.desc.setText(current.getAddress());
            cardHolder.email.setText(current.getEmail());
            cardHolder.appoin_date.setText(current.getLadddate());
            cardHolder.appoin_time.setText(current.getLtime());
            cardHolder.follow.setText(current.getFollowups());

            // The session manager is created by the ViewHolder constructor, so it exists once any
            // card holder has been made.
            if (sessionManager != null) {
                String act_Names = sessionManager.getActivityName();
                if (act_Names != null) {
                    act_Name = act_Names;
                }
            }
            // Exactly one action button is shown: add-document in Registration mode,
            // verify-document in Document Verify mode, and mail otherwise; the name comparison
            // ignores case.
            if (act_Name.equalsIgnoreCase("Registration")) {
                cardHolder.add_doc.setVisibility(View.VISIBLE);
                cardHolder.mail.setVisibility(View.GONE);
                cardHolder.verify_doc.setVisibility(View.GONE);
            } else if (act_Name.equalsIgnoreCase("Document Verify")) {
                cardHolder.verify_doc.setVisibility(View.VISIBLE);
                cardHolder.mail.setVisibility(View.GONE);
                cardHolder.add_doc.setVisibility(View.GONE);
            } else {
                cardHolder.mail.setVisibility(View.VISIBLE);
                cardHolder.verify_doc.setVisibility(View.GONE);
                cardHolder.add_doc.setVisibility(View.GONE);
            }
            cardHolder.lay_card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(context1, EnquiryDetailActivity.class);
                    String cat = appointmentListDAOS.get(position).getLeadid();
                    // The intent carries no extras, so the lead id reaches the next screen only
                    // through SessionManager.
                    sessionManager.setCallEnquiryid(cat);
                    context1.startActivity(i);
                }
            });
            cardHolder.call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dialling needs CALL_PHONE itself, as well as the general check below, which
                    // passes when any one of its permissions is granted; otherwise all permissions
                    // are requested and nothing is dialled.
                    if (!checkIfAlreadyhavePermission() || ContextCompat.checkSelfPermission(context1, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        requestForSpecificPermission();
                    } else {
                        String cat = appointmentListDAOS.get(position).getLeadid();
                        String lsate = appointmentListDAOS.get(position).getLstageid();
                        sessionManager.setCallEnquiryid(cat);
                        sessionManager.setLstage(lsate);
                        String phone = appointmentListDAOS.get(position).getMobileNum();
                        Intent intent1 = new Intent(Intent.ACTION_CALL);
                        intent1.setData(Uri.parse("tel:" + phone));
                        // Recordings use fixed file and folder names and take audio from the
                        // voice-communication source.
                        callRecord = new CallRecord.Builder(context1)
                                .setRecordFileName("SpeedReco")
                                .setRecordDirName("SpeedEarnRecording")
                                .setAudioSource(MediaRecorder.AudioSource.VOICE_COMMUNICATION)
                                .setShowSeed(true)
                                .build();
                        Log.e("record..", "..");
                        // The receiver is started before the dial intent, so it is already running
                        // when the call is placed.
                        callRecord.startCallReceiver();
                        context1.startActivity(intent1);
                    }
                }
            });
            cardHolder.message.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Texting only needs the general check; it opens the SMS app with the number
                    // and an empty body and sends nothing itself.
                    if (!checkIfAlreadyhavePermission()) {
                        requestForSpecificPermission();
                    } else {
                        String phone = appointmentListDAOS.get(position).getMobileNum();
                        Intent sms_intent = new Intent(Intent.ACTION_VIEW, Uri.parse("sms:" + phone));
                        sms_intent.putExtra("sms_body", "");
                        context1.startActivity(sms_intent);
                    }

                }
            });

            cardHolder.whatsup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The number is appended to a fixed prefix as stored; any failure to build
                        // or launch the intent is only printed, and the tap then does nothing.
                        Uri uri = Uri.parse("https://wa.me/91" + appointmentListDAOS.get(position).getMobileNum());
                        Intent sendIntent = new Intent(Intent.ACTION_VIEW, uri);
                        context1.startActivity(sendIntent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
            });
            // Opens the customer detail screen for the lead, passing the lead id through the
            // session just as the card tap does.
            cardHolder.add_doc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent1 = new Intent(context1, LeadCustDetailActivity.class);
                    sessionManager.setCallEnquiryid(appointmentListDAOS.get(position).getLeadid());
                    context1.startActivity(intent1);
                }
            });
            // Opens the document detail screen for the lead, passing the lead id through the
            // session.
            cardHolder.verify_doc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent1 = new Intent(context1, LeadDocDetailActivity.class);
                    sessionManager.setCallEnquiryid(appointmentListDAOS.get(position).getLeadid());
                    context1.startActivity(intent1);
                }
            });
        } else if (holder instanceof LoadingViewHolder) {
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
            // The spinner runs without a set progress value, because the load's length is unknown.
            loadingViewHolder.progressBar.setIndeterminate(true);
        }
    }

    @Override
    public int getItemCount() {
        // Returns zero for a null list, so the adapter can exist before any leads arrive.
        return appointmentListDAOS == null ? 0 : appointmentListDAOS.size();
    }

    /**
     * Lets the next scroll near the end trigger another load.
     */
    public void setLoaded() {
        isLoading = false;
    }

    /**
     * Holder for the null placeholder row at the end of the list.
     */
    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar1);
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public TextView name, contact, desc, email, follow, appoin_date, appoin_time;
        public ImageView call, message, info, add_doc, verify_doc, whatsup, mail;
        public LinearLayout lay_card;

        public ViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.name);
            contact = (TextView) view.findViewById(R.id.contact);
            email = (TextView) view.findViewById(R.id.email);
            desc = (TextView) view.findViewById(R.id.desc);
            follow = (TextView) view.findViewById(R.id.follow);
            appoin_date = (TextView) view.findViewById(R.id.appoin_date);
            appoin_time = (TextView) view.findViewById(R.id.appoin_time);
            call = (ImageView) view.findViewById(R.id.call);
            whatsup = (ImageView) view.findViewById(R.id.whatsup);
            message = (ImageView) view.findViewById(R.id.message);
            info = (ImageView) view.findViewById(R.id.info);
            add_doc = (ImageView) view.findViewById(R.id.add_doc);
            mail = (ImageView) view.findViewById(R.id.mail);
            verify_doc = (ImageView) view.findViewById(R.id.verify_doc);
            lay_card = (LinearLayout) view.findViewById(R.id.lay_card);
            // Assigns the adapter's shared field, so each new holder replaces the session manager
            // used by every card.
            sessionManager = new SessionManager(context1);
        }
    }

    private void requestForSpecificPermission() {
        // The context must be an Activity or this cast fails; the result goes to that activity's
        // onRequestPermissionsResult with request code 101.
        ActivityCompat.requestPermissions((Activity) context1, new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.READ_CALL_LOG,
                        Manifest.permission.CALL_PHONE,
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.GET_ACCOUNTS

                }
                , 101);
    }

    private boolean checkIfAlreadyhavePermission() {
        int result = ContextCompat.checkSelfPermission(context1, Manifest.permission.READ_EXTERNAL_STORAGE);
        int result1 = ContextCompat.checkSelfPermission(context1, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int result2 = ContextCompat.checkSelfPermission(context1, Manifest.permission.READ_PHONE_STATE);
        int result3 = ContextCompat.checkSelfPermission(context1, Manifest.permission.READ_CALL_LOG);
        int result4 = ContextCompat.checkSelfPermission(context1, Manifest.permission.CALL_PHONE);
        int result5 = ContextCompat.checkSelfPermission(context1, Manifest.permission.RECORD_AUDIO);
        int result6 = ContextCompat.checkSelfPermission(context1, Manifest.permission.GET_ACCOUNTS);
        // Returns true as soon as any one of the seven permissions is granted, checked in this
        // order; it returns false only when none is granted.
        if (result == PackageManager.PERMISSION_GRANTED) {

            Log.e("permission2", "coarse");
            return true;
        } else if (result1 == PackageManager.PERMISSION_GRANTED) {

            Log.e("permission2", "coarse");
            return true;
        } else if (result2 == PackageManager.PERMISSION_GRANTED) {

            Log.e("permission2", "coarse");
            return true;
        } else if (result3 == PackageManager.PERMISSION_GRANTED) {

            Log.e("permission2", "coarse");
            return true;
        } else if (result4 == PackageManager.PERMISSION_GRANTED) {

            Log.e("permission2", "coarse");
            return true;
        } else if (result5 == PackageManager.PERMISSION_GRANTED) {

            Log.e("permission2", "coarse");
            return true;
        } else if (result6 == PackageManager.PERMISSION_GRANTED) {

            Log.e("permission2", "coarse");
            return true;
        }
        return false;
    }
}
