/*
 * Adapts a list of HomeButton entries to grid rows inflated from row_grid_home_button2. Each bind
 * sets the row's text to the entry's name and its image background to the entry's resource id, and
 * the first four positions also get their own container background. The list is held by reference,
 * and update swaps it and redraws every row.
 */
package com.zenrovik.polo.adapter.list_home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrovik.polo.R;
import com.zenrovik.polo.model.HomeButton;

import java.util.List;

public class Adapter_Home_Grid_List extends RecyclerView.Adapter<Holder_Product_List> {



    public  List<HomeButton> mDataset;
    private int selectedPosition;

    private Context context;


    public Adapter_Home_Grid_List(Context context, List<HomeButton> items) {
        this.mDataset = items;
        this.context= context;

    }
    public void update(List<HomeButton> items) {
        mDataset = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The list must not be null; an empty list shows no rows.
        return mDataset.size();
    }


    @Override
    public void onBindViewHolder(final Holder_Product_List holder, final int position) {
        holder.title.setText(mDataset.get(position).getName());
        holder.image.setBackgroundResource(mDataset.get(position).getImageId());

        // Only positions 0 to 3 set linear's background (f1 to f4); from position 4 on, this bind
        // leaves it as it is.
        if (position==0) {
            holder.linear.setBackgroundResource(R.drawable.f1);
        }else if (position==1) {
            holder.linear.setBackgroundResource(R.drawable.f2);
        }else if (position==2) {
            holder.linear.setBackgroundResource(R.drawable.f3);
        }else if (position==3) {
            holder.linear.setBackgroundResource(R.drawable.f4);
        }



    }

    @Override
    public Holder_Product_List onCreateViewHolder(ViewGroup parent, int viewtype) {
        View v = LayoutInflater.from(context).inflate(R.layout.row_grid_home_button2, parent, false);
        v.setTag(mDataset);
        return new Holder_Product_List(v);
    }

}
