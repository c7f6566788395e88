/*
 * Adapts search result Items to row_grid_home_button cells, each showing the item title and an
 * image from getImageUrl loaded through PicassoTrustAll. A placeholder drawable covers loading and
 * errors. One position, given in the constructor or in update, is highlighted: its card turns
 * blue_frame with white text, while the rest stay white with black text. update replaces both the
 * list and the highlighted index and rebinds all rows.
 */
package com.zenrovik.polo.adapter.list_subcat_serach.list_home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrovik.polo.R;
import com.zenrovik.polo.api_model.search.Item;
import com.zenrovik.polo.view.PicassoTrustAll;

import java.util.List;

public class Adapter_Home_Grid_List extends RecyclerView.Adapter<Holder_Product_List> {



    public List<Item> mDataset;
    private int selectedPosition;

    private Context context;


    public Adapter_Home_Grid_List(Context context, List<Item> items, int selectedPosition) {
        this.mDataset = items;
        this.context= context;
        this.selectedPosition = selectedPosition;

    }
    public void update(List<Item> items, int selectedPosition) {
        mDataset = items;
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }


    @Override
    public void onBindViewHolder(final Holder_Product_List holder, final int position) {
        holder.title.setText(mDataset.get(position).getTitle());

        // When getImageUrl is null, toString throws and the catch shows the placeholder instead.
        try {
            PicassoTrustAll.getInstance(context)
                    .load(mDataset.get(position).getImageUrl().toString())
                    .error(R.drawable.placeholder)
                    .placeholder(R.drawable.placeholder)
                    .into(holder.image);
        } catch (Exception e) {
            PicassoTrustAll.getInstance(context)
                    .load(R.drawable.placeholder)
                    .into(holder.image);
            System.out.println("Error " + e.getMessage());
        }


        // An index outside the list, such as -1, leaves every row unhighlighted. Both branches set
        // the card and text colors, so recycled rows never keep an old highlight.
        if (position == selectedPosition) {
            holder.cardView_edit.setCardBackgroundColor(context.getResources().getColor(R.color.blue_frame));
            holder.title.setTextColor(context.getResources().getColor(R.color.white));

        } else {
            holder.cardView_edit.setCardBackgroundColor(context.getResources().getColor(R.color.white));
            holder.title.setTextColor(context.getResources().getColor(R.color.black));

        }
    }


    @Override
    public Holder_Product_List onCreateViewHolder(ViewGroup parent, int viewtype) {
        View v = LayoutInflater.from(context).inflate(R.layout.row_grid_home_button, parent, false);
        // The tag is the list current at inflation and is not refreshed by update.
        v.setTag(mDataset);
        return new Holder_Product_List(v);
    }

}
