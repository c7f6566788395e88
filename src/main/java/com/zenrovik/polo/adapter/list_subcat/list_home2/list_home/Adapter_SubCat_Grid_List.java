/*
 * Binds SubCategory entries to row_grid_service grid cells: the title goes to the text view, and
 * the picture is requested through PicassoTrustAll from getImage. The placeholder drawable shows
 * while loading and when the load fails. Calling update swaps in a new list and selected position
 * and triggers a full rebind.
 */
package com.zenrovik.polo.adapter.list_subcat.list_home2.list_home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrovik.polo.R;
import com.zenrovik.polo.api_model.get_cat_list.SubCategory;
import com.zenrovik.polo.view.PicassoTrustAll;

import java.util.List;

public class Adapter_SubCat_Grid_List extends RecyclerView.Adapter<Holder_SubCat_List> {


    public List<SubCategory> mDataset;
    private int selectedPosition;

    private Context context;


    public Adapter_SubCat_Grid_List(Context context, List<SubCategory> data, int selectedPosition) {
        this.mDataset = data;
        this.context= context;
        this.selectedPosition = selectedPosition;

    }
    public void update(List<SubCategory> data, int selectedPosition) {
        mDataset = data;
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The list must not be null; this count bounds the positions passed to onBindViewHolder.
        return mDataset.size();
    }


    @Override
    public void onBindViewHolder(final Holder_SubCat_List holder, final int position) {
        holder.title.setText(mDataset.get(position).getTitle());

        // A null getImage makes toString throw NullPointerException; the catch then puts the
        // placeholder into the image view directly and logs the message to standard output.
        try {
            PicassoTrustAll.getInstance(context)
                    .load(mDataset.get(position).getImage().toString())
                    .error(R.drawable.placeholder)
                    .placeholder(R.drawable.placeholder)
                    .into(holder.image);
        } catch (Exception e) {
            PicassoTrustAll.getInstance(context)
                    .load(R.drawable.placeholder)
                    .into(holder.image);
            System.out.println("Error " + e.getMessage());
        }

    }

    @Override
    public Holder_SubCat_List onCreateViewHolder(ViewGroup parent, int viewtype) {
        View v = LayoutInflater.from(context).inflate(R.layout.row_grid_service, parent, false);
        v.setTag(mDataset);
        return new Holder_SubCat_List(v);
    }

}
