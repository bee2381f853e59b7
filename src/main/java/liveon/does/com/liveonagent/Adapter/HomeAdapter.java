/*
 * Fills a grid from three parallel arrays: English labels, Hindi labels and image resource ids.
 * The number of cells comes from the label array alone, so the Hindi and image arrays must each be
 * at least that long, or binding throws ArrayIndexOutOfBoundsException. Rows are recycled, but
 * their child views are looked up again on every call.
 */
package liveon.does.com.liveonagent.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Arrays;

import liveon.does.com.liveonagent.R;

public class HomeAdapter extends BaseAdapter {
    private final String string[];
    private final String hindiName[];
    private final int Imageid[];
    private final Context mContext;

    public HomeAdapter(Context mContext, String[] string, String[] hindiName, int[] Imageid) {
        this.mContext = mContext;
        this.Imageid = Imageid;
        this.string = string;
        this.hindiName = hindiName;
    }

    @Override
    public int getCount() {
        // With five labels the grid has five cells, and positions 0 to 4 index all three arrays.
        return string.length;
    }

    @Override
    public Object getItem(int position) {
        return string[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View gridView;

        // Both arrays are printed to standard output each time a fresh cell is inflated.
        if (convertView == null) {
            System.out.println("ARRAY_IS " + Arrays.deepToString(string));
            System.out.println("ARRAY_IS " + Arrays.deepToString(hindiName));
            gridView = new View(mContext);
            gridView = layoutInflater.inflate(R.layout.home_grid_custom, null);
        } else {
            gridView = (View) convertView;
        }
        // No holder is cached, so these lookups run for every cell on every call, whether the view
        // is new or recycled.
        TextView textView = (TextView) gridView.findViewById(R.id.gridview_text);
        TextView hindiName = (TextView) gridView.findViewById(R.id.hindiNameTv);
        ImageView imageView = (ImageView) gridView.findViewById(R.id.gridview_image);

        // Each Imageid entry must be a drawable resource id.
        imageView.setImageResource(Imageid[position]);

        textView.setText(string[position]);
        // this.hindiName refers to the array field, because the local TextView with the same name
        // hides it inside this method.
        hindiName.setText(this.hindiName[position]);

        System.out.println("NAAAAAAAAAAA " + textView.getText().toString());

        return gridView;

    }
}
