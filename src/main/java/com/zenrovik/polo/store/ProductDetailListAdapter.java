/*
 * Adapter that turns a list of Attribute objects into rows, each showing an attribute's name
 * beside its value. onCreateViewHolder inflates one row layout, and PhoneHolder looks up both text
 * views once per row. onBindViewHolder fills those views for a position, and update swaps in a new
 * list and redraws every row.
 */
package com.zenrovik.polo.store;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrovik.polo.R;
import com.zenrovik.polo.majazi_type.api_model.product_detail.Attribute;

import java.util.List;

public class ProductDetailListAdapter extends RecyclerView.Adapter<ProductDetailListAdapter.PhoneHolder> {

    List<Attribute> mDataset;
    Context context;


    /**
     * Caches the two TextViews so that binding a recycled row does no view lookups.
     */
    public static class PhoneHolder extends RecyclerView.ViewHolder {
        TextView txt_title,txt_value;

        public PhoneHolder(View itemView) {
            super(itemView);

            txt_title = (TextView) itemView.findViewById(R.id.txt_title);
            txt_value = (TextView) itemView.findViewById(R.id.txt_value);

        }
    }

    /**
     * Keeps the caller's list by reference, so the RecyclerView learns of later changes to it only
     * through a notify call such as the one in update.
     */
    public ProductDetailListAdapter(Context c, List<Attribute> myDataset) {
        mDataset = myDataset;
        context = c;

    }

    @Override
    public PhoneHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row to its parent itself.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_recycler_p_detail, parent, false);
        PhoneHolder mh = new ProductDetailListAdapter.PhoneHolder(v);
        return mh;
    }

    @Override
    public void onBindViewHolder(final PhoneHolder holder, final int position) {

        holder.txt_title.setText(mDataset.get(position).getAttributeName());
        holder.txt_value.setText(mDataset.get(position).getAttributeValue());




    }

    /**
     * Replaces the whole data set, and notifyDataSetChanged rebinds every visible row because no
     * per-item change is tracked.
     */
    public void update(List<Attribute> list) {
        mDataset = list;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

}
