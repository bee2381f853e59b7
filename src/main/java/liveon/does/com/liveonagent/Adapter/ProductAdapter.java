/*
 * Lists scanned barcodes in a RecyclerView, mixing Product entries with NativeExpressAdView ads in
 * one Object list. getItemViewType chooses the ad type only for an ad at an index divisible by
 * four. onCreateViewHolder and onBindViewHolder both switch on that type to build and fill either
 * an empty ad frame or a numbered barcode row. Product rows first restore the right-hand panel's
 * original background from a ConstantState saved when the holder was made, then tint it by
 * position.
 */
package liveon.does.com.liveonagent.Adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.NativeExpressAdView;

import java.util.ArrayList;

import liveon.does.com.liveonagent.R;
import liveon.does.com.liveonagent.dao.Product;

public class ProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int PRODUCT_ITEM_VIEW_TYPE = 0;
    private static final int AD_VIEW_TYPE = 1;


    private Context context;
    /**
     * Ads may sit at indices divisible by 4; every other index must hold a Product, because those
     * positions are bound with a cast to Product.
     */
    private ArrayList<Object> productArrayList;

    public ProductAdapter(Context context, ArrayList<Object> productArrayList) {
        this.context = context;
        this.productArrayList = productArrayList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // Ads get an empty container; every other view type inflates the barcode row and gets a
        // ProductViewHolder.
        switch (viewType) {
            case AD_VIEW_TYPE:
                // The frame is created in code with no layout; the ad view itself is attached only
                // when the position is bound.
                viewHolder = new NativeExpressAdViewHolder(new FrameLayout(parent.getContext()));
                break;
            case PRODUCT_ITEM_VIEW_TYPE:
            default:
                View view = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.row_barcode, parent, false);
                viewHolder = new ProductViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Ads are placed in their container; every other view type is bound through
        // setProductView, which casts the entry to Product.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case AD_VIEW_TYPE: {
                ViewGroup adContainer = (ViewGroup) holder.itemView;
                NativeExpressAdView adView = (NativeExpressAdView) productArrayList.get(position);
                // A recycled frame may still hold the ad from its earlier position, so it is
                // emptied first.
                adContainer.removeAllViews();
                // A view can have only one parent; if the ad still sits in another recycled frame,
                // addView would throw IllegalStateException unless it is detached first.
                if (adView.getParent() != null) {
                    ((ViewGroup) adView.getParent()).removeView(adView);
                }
                adContainer.addView(adView);
                break;
            }
            case PRODUCT_ITEM_VIEW_TYPE:
            default:
                setProductView((ProductViewHolder) holder, position);
        }
    }

    private void setProductView(ProductViewHolder holder, int position) {
        Product productObj = (Product) productArrayList.get(position);

        holder.txtScanResult.setText(productObj.getProductBarcodeNo());
        // Shows a 1-based row number: position 0 is labelled 1.
        holder.txtScanNo.setText(String.valueOf(position + 1));

        // Restores the default background first, since a recycled holder may carry a tint from an
        // earlier position; newDrawable gives this row its own drawable instance.
        holder.layoutRightButtons.setBackgroundDrawable(holder.defaultRightButtonsBackground == null
                ? null : holder.defaultRightButtonsBackground.newDrawable(context.getResources()));
        // Applied in order, so the later rule wins: position 0 or 6 ends purple, 2 or 4 blue, and
        // 1 or 5 keeps the default.
        if (position % 2 == 0) {
            holder.layoutRightButtons.setBackgroundColor(context.getResources().getColor(R.color.card_right_blue));
        }
        if (position % 3 == 0) {
            holder.layoutRightButtons.setBackgroundColor(context.getResources().getColor(R.color.card_right_purple));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Both conditions must hold: an ad at index 5 is reported as a product row, while a
        // Product at index 4 stays a product row.
        if (position % 4 == 0 && productArrayList.get(position) instanceof NativeExpressAdView) {
            return AD_VIEW_TYPE;
        } else {
            return PRODUCT_ITEM_VIEW_TYPE;
        }
    }

    @Override
    public int getItemCount() {
        return productArrayList.size();
    }

    public class ProductViewHolder extends RecyclerView.ViewHolder {

        private TextView txtScanTime;
        private TextView txtScanNo;
        private TextView txtScanResult;
        private LinearLayout layoutRightButtons;
        private RelativeLayout layoutSearch;
        private RelativeLayout layoutCopy;
        private Button btnShare;
        /**
         * Saved when the holder is created, before any tint is applied, so it records the layout's
         * own background.
         */
        private Drawable.ConstantState defaultRightButtonsBackground;

        public ProductViewHolder(View itemView) {
            super(itemView);

            layoutRightButtons = (LinearLayout) itemView.findViewById(R.id.layout_right_buttons);
            Drawable background = layoutRightButtons.getBackground();
            // A panel with no background stores null, and binding then clears the background
            // before tinting.
            defaultRightButtonsBackground = background == null ? null : background.getConstantState();
            txtScanNo = (TextView) itemView.findViewById(R.id.txt_scan_no);
            txtScanResult = (TextView) itemView.findViewById(R.id.txt_scan_result);

        }
    }

    public class NativeExpressAdViewHolder extends RecyclerView.ViewHolder {
        public NativeExpressAdViewHolder(View view) {
            super(view);
        }
    }

}
