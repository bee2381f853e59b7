package liveon.does.com.liveonagent.Adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import liveon.does.com.liveonagent.R;
import liveon.does.com.liveonagent.dao.DailyReadingDAO;

/**
 * The vehicle meter readings, a page at a time: reading, check-in or check-out, when, and the
 * photo of the meter.
 */
public class DailyReadingAdapter extends PagedListAdapter<DailyReadingDAO> {

    public DailyReadingAdapter(RecyclerView recyclerView, ArrayList<DailyReadingDAO> readings, Activity activity) {
        super(recyclerView, readings, activity);
    }

    @Override
    protected int rowLayout() {
        return R.layout.daily_reading_row;
    }

    @Override
    protected void bind(View row, DailyReadingDAO reading) {
        ((TextView) row.findViewById(R.id.readingTv)).setText(reading.getReading());
        ((TextView) row.findViewById(R.id.statusTv)).setText(reading.getCheckinstatus());
        ((TextView) row.findViewById(R.id.dateTv)).setText(reading.getAdd_date());
        ImageView photo = row.findViewById(R.id.milo_imgView);
        if (reading.getImage().equals("")) {
            photo.setImageResource(R.drawable.no_image);
        } else {
            Glide.with(context).load(reading.getImage()).into(photo);
        }
    }
}
