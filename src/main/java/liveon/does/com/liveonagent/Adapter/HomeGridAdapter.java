/*
 * Shows home grid tiles from a list of HomeGridDAO, each with an image, an English name and a
 * Hindi name. getView inflates home_grid_custom once per recycled cell and keeps its three views
 * in a ViewHolder tag. The image is stored as text that is parsed into a drawable resource id.
 */
package liveon.does.com.liveonagent.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import liveon.does.com.liveonagent.R;
import liveon.does.com.liveonagent.dao.HomeGridDAO;

public class HomeGridAdapter extends BaseAdapter {
    private Context context;
    LayoutInflater inflater;
    private ArrayList<HomeGridDAO> homeGridDAOS;
    private HomeGridDAO homeGridDAO;

    public HomeGridAdapter(Context context, ArrayList<HomeGridDAO> homeGridDAOS) {
        this.context = context;
        this.homeGridDAOS = homeGridDAOS;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return homeGridDAOS.size();
    }

    @Override
    public Object getItem(int i) {
        return homeGridDAOS.get(i);
    }

    @Override
    public long getItemId(int i) {
        // indexOf returns the first element equal to item i, so the id equals i unless an earlier
        // element is equal to it. For example, in [A, B, A2] with A2.equals(A), getItemId(2) is 0.
        return homeGridDAOS.indexOf(getItem(i));
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        final ViewHolder hold;
        // The holder is built only for a freshly inflated cell; recycled cells get it back from
        // their tag.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.home_grid_custom, null);
            hold = new ViewHolder();
            hold.imageView = (ImageView) view.findViewById(R.id.gridview_image);
            hold.engNameTv = (TextView) view.findViewById(R.id.gridview_text);
            hold.hindiNameTv = (TextView) view.findViewById(R.id.hindiNameTv);
            view.setTag(hold);
        } else {
            hold = (ViewHolder) view.getTag();
        }

        // If the image text is not a number, parseInt throws before the names are set. The error
        // is swallowed, so that cell keeps the image and names of whatever view it recycled.
        try {
            homeGridDAO = homeGridDAOS.get(position);
            // the image field holds a drawable resource id as text
            hold.imageView.setImageResource(Integer.parseInt(homeGridDAOS.get(position).getImage()));
            hold.engNameTv.setText(homeGridDAOS.get(position).getEngName());
            hold.hindiNameTv.setText(homeGridDAOS.get(position).getHindiName());

        } catch (Exception e) {
        }


        return view;

    }

    private static class ViewHolder {
        private ImageView imageView;
        /**
         * These fields are filled once per inflated cell and reused for every later bind of that
         * view.
         */
        private TextView  engNameTv, hindiNameTv;
    }
}
