/*
 * Shows a list of MilometerDAO entries as cards, each with type, amount, date, description and
 * reading text plus two images. The adapter keeps the list object passed to its constructor, and
 * addItem and removeItem change that same list, then notify the RecyclerView so only the affected
 * rows are redrawn. Each entry's image status picks the image source: bitmaps held on the entry,
 * or server paths fetched through Picasso. Tapping either image opens a dialog showing the
 * drawable the card holds at that moment.
 */
package liveon.does.com.liveonagent.Adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import liveon.does.com.liveonagent.R;
import liveon.does.com.liveonagent.dao.MilometerDAO;

public class MilometerAdapter extends RecyclerView.Adapter<MilometerAdapter.ViewHolder> {
    Context context;
    MilometerDAO expitemDAO;
    /**
     * Backing list for every position the RecyclerView asks about; it is the caller's own list
     * object, so changes made to it elsewhere need a matching notify call before the view reflects
     * them.
     */
    private ArrayList<MilometerDAO> expenseHedDAOs;

    public MilometerAdapter(Context context, ArrayList<MilometerDAO> expenseHedDAOs) {
        this.expenseHedDAOs = expenseHedDAOs;
        this.context = context;
    }

    /**
     * Looks up each card's child views once when the card is inflated, so binding a recycled card
     * does not search its view tree again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView typeTv, amountTv, dateTv, discTv, readingTv;
        ImageView milo_imgView, reciet_imgView;


        public ViewHolder(View itemView) {
            super(itemView);

            milo_imgView = itemView.findViewById(R.id.milo_imgView);
            reciet_imgView=itemView.findViewById(R.id.reciet_imgView);
            typeTv = itemView.findViewById(R.id.typeTv);
            amountTv = itemView.findViewById(R.id.amountTv);
            dateTv = itemView.findViewById(R.id.dateTv);
            discTv = itemView.findViewById(R.id.discTv);
            readingTv= itemView.findViewById(R.id.readingTv);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the card itself; passing parent still
        // lets the card's layout params take effect.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.milometer_card_view, parent, false);
        MilometerAdapter.ViewHolder viewHolder = new MilometerAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final MilometerAdapter.ViewHolder holder, final int position) {
        Log.e("trace", "trace");
        holder.typeTv.setText(expenseHedDAOs.get(position).getExp_type());
        holder.amountTv.setText(expenseHedDAOs.get(position).getExp_amount());
        holder.dateTv.setText(expenseHedDAOs.get(position).getExp_date());
        holder.discTv.setText(expenseHedDAOs.get(position).getExp_disc());
        holder.readingTv.setText(expenseHedDAOs.get(position).getExp_reading());

        // Any status other than exactly "view", null included, takes the bitmap branch; calling
        // equals on the literal keeps a null status from throwing.
        if (!"view".equals(expenseHedDAOs.get(position).getImgstatus())){
            // Setting the placeholder explicitly matters because the card may be recycled and
            // would otherwise keep the image of an earlier row.
            if (expenseHedDAOs.get(position).getRv_bitmap1() == null || expenseHedDAOs.get(position).getRv_bitmap1().equals("")) {
                holder.milo_imgView.setImageResource(R.drawable.no_image);
            } else {
                Bitmap profbitmap1 = expenseHedDAOs.get(position).getRv_bitmap1();
                holder.milo_imgView.setImageBitmap(profbitmap1);
            }
            if (expenseHedDAOs.get(position).getRv_bitmap2() == null || expenseHedDAOs.get(position).getRv_bitmap2().equals("")) {
                holder.reciet_imgView.setImageResource(R.drawable.no_image);
            } else {
                Bitmap profbitmap2 = expenseHedDAOs.get(position).getRv_bitmap2();
                holder.reciet_imgView.setImageBitmap(profbitmap2);
            }
        }else {
            // In this branch the entry holds a server-relative path rather than a bitmap; a null
            // or empty path gets the placeholder.
            if (expenseHedDAOs.get(position).getMilo_image() == null || (expenseHedDAOs.get(position).getMilo_image().equals(""))) {
                holder.milo_imgView.setImageResource(R.drawable.no_image);
            } else {
                // The path is appended directly to a fixed prefix with no separator, so it must
                // begin with a slash: a path of /img/a.jpg yields the prefix followed by
                // /img/a.jpg.
                String imageURL = "http://agent-portal.example" + expenseHedDAOs.get(position).getMilo_image();
                // Picasso fetches and decodes the image off the main thread and sets it on the
                // view when it arrives.
                Picasso.with(context).load(imageURL).into(holder.milo_imgView);
            }
            if (expenseHedDAOs.get(position).getReciept_image() == null || (expenseHedDAOs.get(position).getReciept_image().equals(""))) {
                holder.reciet_imgView.setImageResource(R.drawable.no_image);
            } else {
                String editimageURL = "http://agent-portal.example" + expenseHedDAOs.get(position).getReciept_image();
                Picasso.with(context).load(editimageURL).into(holder.reciet_imgView);
            }
        }
        holder.milo_imgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A dialog is built fresh on each tap; the adapter's context has to be one that
                // can show a dialog, such as an Activity.
                AlertDialog.Builder alert = new AlertDialog.Builder(context);
                Context mContext = context;
                LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflate the custom layout/view
                View customView = inflater.inflate(R.layout.image_zoom, (ViewGroup) v.findViewById(R.id.layout_root));
                ImageView fullimage = customView.findViewById(R.id.fullimage);
                // Reuses the thumbnail's current drawable, so the dialog shows the same image
                // larger without reloading it; if a Picasso load has not finished yet, whatever
                // the view holds now is shown.
                fullimage.setImageDrawable(holder.milo_imgView.getDrawable());
                alert.setView(customView);
                alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
                AlertDialog dialog = alert.create();
                dialog.show();
            }
        });
        holder.reciet_imgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alert = new AlertDialog.Builder(context);
                Context mContext = context;
                LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflate the custom layout/view
                View customView = inflater.inflate(R.layout.image_zoom, (ViewGroup) v.findViewById(R.id.layout_root));
                ImageView fullimage = customView.findViewById(R.id.fullimage);
                // Same dialog as for the meter image, but showing the receipt thumbnail's
                // drawable.
                fullimage.setImageDrawable(holder.reciet_imgView.getDrawable());
                alert.setView(customView);
                alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
                AlertDialog dialog = alert.create();
                dialog.show();
            }
        });

    }

    @Override
    public int getItemCount() {
        return expenseHedDAOs.size();
    }

    /**
     * Appends at the end and notifies only the new last index: with 3 items, the new entry lands
     * at index 3 and only that row is bound.
     */
    public void addItem(MilometerDAO expense) {
        Log.e("trace", "trace1");
        expenseHedDAOs.add(expense);
        notifyItemInserted(expenseHedDAOs.size() - 1);
    }

    /**
     * position must be between 0 and size minus 1, or the ArrayList throws
     * IndexOutOfBoundsException before any notify call runs.
     */
    public void removeItem(int position) {
        expenseHedDAOs.remove(position);
        notifyItemRemoved(position);
        // Rows after the removed one shift up by one index, so they are rebound from the removed
        // position on to show their new positions.
        notifyItemRangeChanged(position, expenseHedDAOs.size());
    }
}
